/*
 * Shows a paged, pull-to-refresh list of the file folders of one group and lets the user open,
 * create, edit, delete and share them. Each page is fetched with the current sort string and page
 * index. The JSON reply is parsed by hand into FileFolderBean objects and appended to the shared
 * datas list, which is re-sorted by year and handed to the adapter. Pull-down and the
 * publish/refresh observers restart at page one, while pull-up asks for the next page. The menu
 * and popup callbacks change the sort string or switch between the folder list and the subject
 * grid, then trigger a new load.
 */
package com.selvinia.cc.ui.file_new;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.loopj.android.http.RequestParams;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.selvinia.cc.R;
import com.selvinia.cc.bean.FileFolderBean;
import com.selvinia.cc.bean.FileFolderListResultBean;
import com.selvinia.cc.bean.QXTTYPE;
import com.selvinia.cc.bean.ShareLoveDeleteBean;
import com.selvinia.cc.bean.ShareMessageBean;
import com.selvinia.cc.bean.StatusBean;
import com.selvinia.cc.bean.UploadResult;
import com.selvinia.cc.bean.sql.Mygroup;
import com.selvinia.cc.http.QGClient;
import com.selvinia.cc.http.QGHttpHandler;
import com.selvinia.cc.http.QGHttpRequest;
import com.selvinia.cc.ui.BaseActivity;
import com.selvinia.cc.ui.listener.IMoreView;
import com.selvinia.cc.ui.notice.bannounceNew.DownloadFileManager;
import com.selvinia.cc.ui.observer.PublishDataObserver;
import com.selvinia.cc.ui.observer.PublishDataSubject;
import com.selvinia.cc.ui.observer.RefreshDataObserver;
import com.selvinia.cc.ui.observer.RefreshUserSubject;
import com.selvinia.cc.ui.observer.YLHAdvertDataManagerSubject;
import com.selvinia.cc.ui.other.DialogNewActivity;
import com.selvinia.cc.ui.photo_new.DatePickerAcitivity;
import com.selvinia.cc.ui.photo_new.SearchActivity;
import com.selvinia.cc.ui.share.ShareLoveDelete;
import com.selvinia.cc.ui.widget.GridViewWithHeaderAndFooter;
import com.selvinia.cc.util.CommonDialogNew2;
import com.selvinia.cc.util.DateUtil;
import com.selvinia.cc.util.Utils;
import com.selvinia.cc.util.XwgUtils;
import com.selvinia.cc.util.cache.SharePrefrenceUtil;
import com.selvinia.cc.util.image.ImageUtil;
import com.selvinia.cc.util.permission.PermissionUtils;
import com.selvinia.cc.util.popubwindow.PopupWindowUtil2;
import com.selvinia.cc.util.string.StringUtil;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FileFolderListActivity extends BaseActivity implements OnClickListener , OnItemClickListener, DownloadFileManager.DownloadFileListener, PublishDataObserver, IDocumentViewNew, IMoreView, RefreshDataObserver{
	/**
	 * Load modes stored in mode: refresh() sets REFRESH, loadMore() sets LOADMORE, and getDateList
	 * passes "mode == MODE_INIT" to its handler.
	 */
	public static final int MODE_INIT=0;
	public static final int MODE_REFRESH=1;
	public static final int MODE_LOADMORE=2;
	
	private PullToRefreshListView pListView;
	private LinearLayout layout_no_result;
	private TextView tvCreate;
	private TextView tips;
	private View header;
	private ImageView image_banner;
	private ImageView head_image;
	private TextView tv_nick_name;
	private TextView tv_date;
	private RelativeLayout layout_search;
	private TextView tv_search;
	private FileFolderList2Adapter adapter;//第一个adapter

	/**
	 * Page size sent to the server, and the divisor hasMore() uses to decide whether pull-up stays
	 * enabled.
	 */
	private int pageCount = 20;
	/**
	 * One-based page number. refresh() resets it to 1, loadMore() increments it, and a failed
	 * non-first page steps it back.
	 */
	private int pageIndex = 1;
	/**
	 * Set from the request's first-page flag just before parseData runs, so that a first-page
	 * reply replaces datas instead of appending to it.
	 */
	private boolean clearOnParse = true;
	/**
	 * Paging state for the subject grid; refreshSubject() resets the index to 0 rather than 1.
	 */
	private int pageCountSuject = 100;
	private int pageIndexSubject = 0;
	private int dataCountSubject;
	public int mode = MODE_INIT;
	/**
	 * The same list object is given to the adapter in findViews and again through setDataList, so
	 * clearing or appending here changes what the adapter shows once it is notified.
	 */
	private List<FileFolderBean> datas = new ArrayList<FileFolderBean>();

	private DisplayImageOptions options = ImageUtil.getImageOptionRound(R.drawable.album_loading_2);

	/**
	 * Year picked in the date picker, read back in onActivityResult; 0 means none was chosen, and
	 * clickDate then starts from the current calendar year.
	 */
	private  int year;
	
	public  String ccid;
	public  String user_name;
	public  String face_img;
	public  String tag;
	public  boolean isMinePage;
	/**
	 * Total count reported by the last successful reply; paging does not use it.
	 */
	private  int total;
	public  boolean isCacheAll;//全部缓存
	public  int content_type; //内容类型
	/**
	 * This is the launcher that supplies a group. bfileFolderGetList returns without a request
	 * when group is null.
	 */
	public static void actionStart(Context context,Mygroup group){
		context.startActivity(new Intent(context, FileFolderListActivity.class).putExtra("group", group));
	}
	
	/**
	 * These launchers pass ccid and profile extras but no group, so the folder list is not
	 * requested when the activity is opened this way.
	 */
	public static void actionStart(Activity context,String ccid){
		context.startActivity(new Intent(context, FileFolderListActivity.class).putExtra("ccid", ccid));
	}
	
	public static void actionStart(Activity context,String ccid,String user_name,String face_img){
		context.startActivity(new Intent(context, FileFolderListActivity.class).putExtra("ccid", ccid).putExtra("user_name", user_name).putExtra("face_img", face_img));
	}
	
	@Override
	protected View getCenterView() {
		return LayoutInflater.from(this).inflate(R.layout.activity_document_folder_list, null);
	}
	
	private RelativeLayout layout_searchSubject;
	private  GridViewWithHeaderAndFooter lvAlbumListSubject;//专题列表
	private View headerSubject;
	private TextView tv_nick_nameSubject;
	private TextView tv_dateSubject;
	private ImageView image_bannerSubject;
	private ImageView head_imageSubject;
	private TextView tv_switchSubject;
	private TextView tv_switch;
	private TextView tv_date_search;

	private Mygroup group;
	private PopupWindow popupWindow;
	/**
	 * Reads the launch extras into fields, sets the title from the group name when there is one,
	 * and starts the first load.
	 */
	@Override
	protected void initData() {
		SharePrefrenceUtil.instance(getApplicationContext()).saveBoolean("FIL", false);
		mode = MODE_INIT;
		group = (Mygroup) getIntent().getSerializableExtra("group");
		ccid = getIntent().getStringExtra("ccid");
		user_name = getIntent().getStringExtra("user_name");
		face_img = getIntent().getStringExtra("face_img");
		tag = getIntent().getStringExtra("key_from");
		content_type = 1; 
		if (group != null && !StringUtil.isEmpty(group.getName())) {
			changeCenterContent(group.getName());// 班级名称
		}
		
		// refresh() clears datas and requests page one; the reply arrives asynchronously through
		// the handler callbacks.
		refresh();
		
		initTitleView();
		initHeadDataView();
	}


	private void initTitleView() {

	}

	private void initHeadDataView() {

	}

	@Override
	protected void findViews() {
		pListView = (PullToRefreshListView) findViewById(R.id.lvAlbumList);
		lvAlbumListSubject = (GridViewWithHeaderAndFooter) findViewById(R.id.lvAlbumListSubject);
		// The adapter is created once and bound to datas, so later loads only need to notify it
		// instead of rebinding the list.
		if(adapter==null){
			adapter = new FileFolderList2Adapter(this, datas,this);
			pListView.setAdapter(adapter);
		}
		
		header = LayoutInflater.from(this).inflate(R.layout.layout_list_head_view2, pListView, false);
		// Both headers are inflated from the same layout, and each one's views are looked up
		// inside their own header. Here only the first header is added to a list.
		headerSubject = LayoutInflater.from(this).inflate(R.layout.layout_list_head_view2, lvAlbumListSubject,false);
		
		layout_no_result = (LinearLayout) header.findViewById(R.id.layout_no_result);
	 	tvCreate = (TextView) header.findViewById(R.id.tvCreate);
	 	tips = (TextView) header.findViewById(R.id.tips);
	 	
		image_banner =(ImageView) header.findViewById(R.id.image_banner);
		image_banner.setImageDrawable(getResources().getDrawable(R.drawable.file_banner_2));
		
		head_image = (ImageView) header.findViewById(R.id.head_image);
		tv_nick_name = (TextView) header.findViewById(R.id.tv_nick_name);
		tv_date = (TextView) header.findViewById(R.id.tv_date);
		tv_date_search = (TextView) header.findViewById(R.id.tv_date_search);
		tv_switch = (TextView) header.findViewById(R.id.tv_switch);
		
		layout_search = (RelativeLayout) header.findViewById(R.id.layout_search);
		tv_search = (TextView) header.findViewById(R.id.tv_search);
		
		layout_search.setVisibility(View.GONE);
		tv_switch.setVisibility(View.GONE);

		image_bannerSubject =(ImageView) headerSubject.findViewById(R.id.image_banner);
		image_bannerSubject.setImageDrawable(getResources().getDrawable(R.drawable.file_banner_2));
		head_imageSubject = (ImageView) headerSubject.findViewById(R.id.head_image);
		tv_nick_nameSubject = (TextView) headerSubject.findViewById(R.id.tv_nick_name);
		tv_dateSubject = (TextView) headerSubject.findViewById(R.id.tv_date);
		tv_switchSubject = (TextView) headerSubject.findViewById(R.id.tv_switch);
		tv_switchSubject.setBackground(getResources().getDrawable(R.drawable.icon_switch_3));
		
		layout_searchSubject = (RelativeLayout) headerSubject.findViewById(R.id.layout_search);
		
		layout_searchSubject.setVisibility(View.GONE);
		tv_switchSubject.setVisibility(View.GONE);
		
		tv_switch.setBackgroundResource(R.drawable.detail_more_5);
		
		tv_date.setText("新建文件夹");
		// setCompoundDrawables uses the drawable's existing bounds, so they are set to its minimum
		// size first; otherwise the icon would have empty bounds and not show.
		Drawable drawable_left3 = getResources().getDrawable(R.drawable.publish_add_3);
		drawable_left3.setBounds(0, 0, drawable_left3.getMinimumWidth(), drawable_left3.getMinimumHeight());
		tv_date.setCompoundDrawables(drawable_left3, null, null, null);
		tv_date.setBackground(null);
		
		tv_search.setText("搜索文档...");
				
		tv_dateSubject.setText(getString(R.string.str_space_87));
		tv_dateSubject.setCompoundDrawables(drawable_left3, null, null, null);
		tv_dateSubject.setBackground(null);
		
		// The create-folder entry in the header is shown only to teachers; tvCreate in the
		// no-result area is not gated here.
		if(XwgUtils.isTeacher(this)){
			tv_date.setVisibility(View.VISIBLE);
		}else{
			tv_date.setVisibility(View.GONE);
		}
		
		// A view added as a ListView header needs AbsListView.LayoutParams; this gives the header
		// full width and wrap-content height.
		AbsListView.LayoutParams params = new AbsListView.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		header.setLayoutParams(params);
		pListView.getRefreshableView().addHeaderView(header);
		
		// A transparent selector stops the list from drawing a highlight when a row is pressed.
		Drawable transparentDrawable = getResources().getDrawable(R.color.transparent);
		pListView.getRefreshableView().setSelector(transparentDrawable);
		
		tvCreate.setText("新建文件夹");
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// 前两项为下拉刷新头部和列表头部
		if (position > 1) {
			// getItemAtPosition is called on the parent with the raw position, so the header
			// offset is handled by the parent's adapter. Any failure while opening the folder is
			// caught and printed.
			try {
				FileListActivity.actionStart(this, (FileFolderBean) parent.getItemAtPosition(position), group);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	protected void setListener() {
		tv_date_search.setOnClickListener(this);
		
		right.setOnClickListener(this);
		
		tvCreate.setOnClickListener(this);
		tv_date.setOnClickListener(this);
		
		tv_switch.setOnClickListener(this);
		
		layout_search.setOnClickListener(this);

		// Both subjects call back into publishSuccess/publishError or refreshData, which reload
		// the list. onDestroy unregisters them.
		PublishDataSubject.getInstance().registerDataSubject(this);
		RefreshUserSubject.getInstance().registerDataSubject(this);

		// Pulling down restarts at page one, and pulling up requests the next page. Pull-up is
		// only available when parseData has set the mode to BOTH.
		pListView.setOnRefreshListener(new OnRefreshListener2<ListView>() {
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				refresh();
			}
			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				loadMore();
			}
		});
		pListView.setOnItemClickListener(this);
		right.setOnClickListener(this);
		
		tv_dateSubject.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
			}
		});
		
		lvAlbumListSubject.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
			}
			
		});
	}
	
	@Override
	public void onClick(View v) {
		// Dispatches clicks from the header views, the title bar's right button and the popup
		// built by showMgrPop, which registers this activity as its click listener.
		switch (v.getId()) {
		case R.id.tv_date_search:
			SearchActivity.actionStart(this, group,6);
			break;
		case R.id.tv_date:
		case R.id.tvCreate:
			startActivity(new Intent(this, FileFolderCreateActivity.class).putExtra("group", group));
			break;
		case R.id.tv_switch:
			
			showMgrPop();
			break;
		// The mark items live in the popup, so it is dismissed before the action runs.
		case R.id.tvMarkAll:
			dimissPopuWindow();
			mark();
			break;
		case R.id.tvMarkAllClear:
			dimissPopuWindow();
			markClear();
			break;

		case R.id.ivRight:
			clickIvRight();
			break;
		
		default:
			break;
		}
	}
	
	/**
	 * Tells the popup which view is showing: 1 for the folder list, 3 for the subject grid. The
	 * grid check runs second, so it wins if both are visible. The activity is passed as the
	 * callback target for the popup's choices.
	 */
	private void clickIvRight(){
		int photoSubject = 0; 
		if (pListView.getVisibility() == View.VISIBLE) {
			photoSubject = 1;
		}
		if (lvAlbumListSubject.getVisibility() == View.VISIBLE) {
			photoSubject = 3;
		}
		
		PopupWindowUtil2.getInstance().showFileFolderPop5(this, right, this,6,photoSubject);
	}

	/**
	 * Clears datas before the request so that rows from the previous sort or page set are gone
	 * even if the reply fails.
	 */
	private void refresh() {
		mode = MODE_REFRESH;
		pageIndex = 1;
		if (datas != null)
			datas.clear();
		
		bfileFolderGetList();
	}
	
	/**
	 * Requests page pageIndex of the group's folders with the current sort string. On success it
	 * parses the raw JSON, and on failure it reports the error and ends the pull-to-refresh
	 * spinner.
	 */
	private void bfileFolderGetList() {
		boolean isNotify = false;
		if(pageIndex==1){
			isNotify = true;
		}
		// True only for page one. It is captured as final so that the callbacks see the value from
		// when the request was sent, even if pageIndex changes meanwhile.
		final boolean clear = isNotify;
		 String user_uuid = XwgUtils.getUserUUID(this);
		 if(group==null)return;
		 String oid = group.getGid();
		 // The first-page flag is also passed to the handler constructor, together with a second
		 // flag that is always true.
		 QGHttpRequest.getInstance().bfileFolderGetList(this,user_uuid,oid,pageIndex, pageCount, sort,new QGHttpHandler<FileFolderListResultBean>(this,isNotify,true)  {
			@Override
            public void onGetDataSuccess(String result) {
				super.onGetDataSuccess(result);
				pListView.onRefreshComplete();
				// Set right before parsing because parseData reads the field instead of taking a
				// parameter.
				clearOnParse = clear;
				parseData(result);
			}

			@Override
			public void onGetDataSuccess(FileFolderListResultBean result) {
				pListView.onRefreshComplete();
			}

			@Override
			public void onNetWorkFailure() {
				// Undoes loadMore's increment so the next pull-up asks for the same page again.
				// For example, if page 3 fails, pageIndex goes back to 2 and the next pull-up
				// requests 3. A failed page one is left at 1.
				if (!clear) {
					pageIndex--;
				}
				showNoDataView();
				Utils.showToast(FileFolderListActivity.this,"网络连接失败，请检查您的网络设置");
				pListView.onRefreshComplete();
			}

			@Override
			public void onNetWorkTimeOut() {
				if (!clear) {
					pageIndex--;
				}
				showNoDataView();
				Utils.showToast(FileFolderListActivity.this,"网络连接超时，请重试");
				pListView.onRefreshComplete();
			}
		});
	}
	/**
	 * Only a reply with status 1 is read. A non-empty "list" array is turned into beans, which are
	 * added to datas, sorted and shown. Status other than 1 or an empty array goes to
	 * showNoDataView. Any missing or mistyped field throws JSONException, which is caught and
	 * printed, so that whole page is dropped without changing the list.
	 */
	protected void parseData(String result){
		try {
			FileFolderListResultBean listResultBean = new FileFolderListResultBean();
			JSONObject data = new JSONObject(result);
			int status = data.getInt("status");
			listResultBean.status = status;
			if (status == 1) {
				// The assignment stores the total in the result bean and in the activity field at
				// once.
				int total1 = listResultBean.total = data.getInt("total");
				this.total = total1;
				String list_string = data.getString("list");
				
				if(!StringUtil.isEmpty(list_string)){
					JSONArray jsonArray = new JSONArray(list_string);
					if(jsonArray.length()>0){
						 List<FileFolderBean> list = new  ArrayList<>();
						 for(int i=0;i<jsonArray.length();i++){
							 // The getString/getInt/getLong calls require every field to be
							 // present. A single bad item aborts the whole loop, and no partial
							 // list is added.
							 FileFolderBean bean = new FileFolderBean();
							 JSONObject jsonObject = jsonArray.getJSONObject(i);
							 bean.setFilefolder_id(jsonObject.getString("_id"));
							 bean.setCcid(jsonObject.getString("ccid"));
							 bean.setOid(jsonObject.getString("oid"));
							 bean.setTitle(jsonObject.getString("title")); 
							 bean.setDesc(jsonObject.getString("desc")); 
							 bean.setPrivates(jsonObject.getInt("private")); 
							 bean.setCreat_at(jsonObject.getLong("creat_at")); 
							 bean.setModify_at(jsonObject.getLong("modify_at")); 
							 bean.setRealname(jsonObject.getString("realname")); 
							 bean.setFaceimg(jsonObject.getString("faceimg")); 
							 bean.setOrgname(jsonObject.getString("orgname")); 
							 bean.setPhoto_num(jsonObject.getInt("photo_num")); 
							 bean.setTopname(jsonObject.getString("topname")); 
							 bean.setTopoid(jsonObject.getInt("topoid")); 
							 bean.setDesc(jsonObject.getString("desc")); 
							 // The year sort reads the first four characters of this text, so the
							 // "year" field is used as a fallback when "mediatime_txt" is absent.
							 if(jsonObject.has("mediatime_txt")){
								 bean.setMediatime_txt(jsonObject.getString("mediatime_txt")); 
							 }
							 else
								 bean.setMediatime_txt(jsonObject.getString("year")); 
							 bean.setFilesizes(jsonObject.getLong("filesizes")); 
							 
							 list.add(bean);
						 }
						 
						listResultBean.list = list;

						if (listResultBean.list != null && listResultBean.list.size() > 0) {
							// When this is a first-page reply the list is cleared again here, so a
							// reply to a later refresh fully replaces the rows.
							if (clearOnParse) {
								datas.clear();
							}
							pListView.setVisibility(View.VISIBLE);
							datas.addAll(listResultBean.list);
							// Collections.sort is stable, so folders from the same year keep the
							// order the server returned them in, that is, the order chosen by the
							// sort string.
							Collections.sort(datas, new MyComparator());
							adapter.setDataList(datas);
							
							adapter.notifyDataSetChanged();
							
							// Pull-up stays enabled only while hasMore() holds for the accumulated
							// list. For example, 20 or 40 rows keep BOTH, while 35 rows switch to
							// pull-down only.
							if (!hasMore(datas)) {
								pListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
							} else {
								pListView.setMode(PullToRefreshBase.Mode.BOTH);
							}
						} else {
							showNoDataView();
						}
						
					}else{
						showNoDataView();
					}
				}
				
			} else {
				showNoDataView();
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	

	/**
	 * On page one it rebinds the adapter to datas, which refresh() has already emptied, so the
	 * list shows no rows. On later pages the rows already loaded stay visible.
	 */
	private void showNoDataView() {
		if (pageIndex == 1 && datas!=null) {
			adapter.setDataList(datas);
			adapter.notifyDataSetChanged();
		}
		baseHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
			}
		}, 50);
	}
	
	private void initCacheData(){
		initCacheStatusView();
	}

	/**
	 * Advances the page before requesting it. The failure callbacks undo this step.
	 */
	private void loadMore() {
		mode = MODE_LOADMORE;
		pageIndex = pageIndex+1;
		bfileFolderGetList();
	}

	/**
	 * Posts the same paging, sort and group parameters as the list request to a different
	 * endpoint. The success callback does nothing, so only network errors give feedback. The year
	 * and offset arguments are not sent.
	 */
	private void getDateList(int year, int offset) {
		if (group == null) {
			return;
		}
		RequestParams params = new RequestParams();
		params.add("uuid", XwgUtils.getUserUUID(this));
		params.add("p", "" + pageIndex);
		params.add("pagesize", String.valueOf(pageCount));
		params.add("sort", sort);
		params.add("oid", group.getGid());
		// The handler's flag is true only while the activity is still in init mode.
		QGClient.getInstance().post(this, "https://cc.example/Bfiledir/get_list_byccid", params, new QGHttpHandler<Object>(this, mode == MODE_INIT) {
			@Override
			public void onNetWorkTimeOut() {
				Utils.showToast(FileFolderListActivity.this.getApplicationContext(), "网络连接超时，请重试");
			}

			@Override
			public void onNetWorkFailure() {
				Utils.showToast(FileFolderListActivity.this.getApplicationContext(), "网络连接失败，请检查您的网络设置");
			}

			@Override
			public void onGetDataSuccess(Object result) {
			}
		});
	}

	/**
	 * Colors two two-character ranges in the tips text, starting where the highlight string is
	 * found, and disables pulling entirely.
	 */
	private void showNoResultView() {
		String tipsText = getString(R.string.str_space_275);
		SpannableString spannable = new SpannableString(tipsText);
		int indexOf = tipsText.indexOf(getString(R.string.str_space_287));
		// For example, if the highlight string starts at index 4, characters 4–5 and 7–8 are
		// colored and character 6 stays plain. The tips text must contain that string; indexOf
		// would otherwise give -1 and setSpan would be called with a negative start.
		spannable.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.color_54)), indexOf, indexOf + 2, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
		spannable.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.color_54)), indexOf + 3, indexOf + 5, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
		tips.setText(spannable);
		layout_no_result.setVisibility(View.VISIBLE);
		pListView.setMode(PullToRefreshBase.Mode.DISABLED);
	}

	@Override
	protected void onRestart() {
		super.onRestart();
	}

	public void saveData(List<FileFolderBean> list) {
		if (list != null && list.size() > 0) {
			for (int i = 0; i < list.size(); i++) {
				boolean isFolderBean = list.get(i) instanceof FileFolderBean;
			}
		}
	}

	
	public void updateOrSaveData(FileFolderBean bean) {
	}
	
	public List<FileFolderBean> getCacheList() {
		return new ArrayList<FileFolderBean>();
	}

	@Override
	protected void rightMarkClick() {
		super.rightMarkClick();
		
		List<FileFolderBean> selectPhotoBean2List = new ArrayList<FileFolderBean>();
	}

	/**
	 * Storage permission is requested with code 3, which onRequestPermissionsResult checks. The
	 * method returns at that point, so the cache action has to be triggered again after permission
	 * is granted. isCacheAll decides whether this click clears the cache or starts caching.
	 */
	private void clickRight() {
		//权限获取
		if (!PermissionUtils.isGranted(this,
				Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
			requestPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE, 3);
			return;
		}
		
		if (isCacheAll) {//取消缓存
			clearCacheData();
		}else{//开始缓存
			clickCache();
		}
	}

	/**
	 * Uses the total number of loaded rows, not the size of the last page. It is true only when
	 * that count is at least pageCount and an exact multiple of it.
	 */
	protected boolean hasMore(List<FileFolderBean> list) {
		if (list == null) {
			return false;
		}
		if (list.size() < pageCount) {
			return false;
		}
		return list.size() % pageCount == 0;
	}

	private void initCacheStatusView() {
	}
	
	private void clearCacheData() {
	}

	private void clickCache() {
	}

	private void cacheSuccess() {
	}

	private void downlowdCacheData() {
	}
	
	@Override
	public void startPublishData(Object obj) {
	}
	
	protected void attachSubject(String request_ccid,String photo_path){
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		
		// Reads the picked year from the result Intent when request code 66 returns OK, then
		// reloads. data must be non-null in that case.
		if(resultCode == Activity.RESULT_OK && requestCode == 66){
			year = data.getIntExtra("year", 0);
			refresh();
		}
	}
	
	@Override
	public void refreshData() {
		refresh();
	}
	
	/**
	 * Requests the ad before the activity is torn down, then removes this activity from both
	 * observer subjects so that they stop calling back into it.
	 */
	@Override
	protected void onDestroy() {
		YLHAdvertDataManagerSubject.getInstance().showAd(2, "wenjianjialiebiao");
		super.onDestroy(); 
		PublishDataSubject.getInstance().unregisterDataSubject(this);
		RefreshUserSubject.getInstance().unregisterDataSubject(this);
	}

	@Override
	public void publishSuccess(Object obj, String json) {
		refresh();
	}

	/**
	 * Shows the error object's text in a dialog; a null object shows nothing.
	 */
	@Override
	public void publishError(Object obj, String json) {
		if(obj!=null){
			try {
				String msg = ""+obj.toString();
				DialogNewActivity.actionStart(this, ""+msg);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		
	}

	@Override
	public void progress(int progress, UploadResult result, int successed,String mesage) {
		
	}
	
	@Override
	public void uploadSuccess(Object value, String response) {
	}
	
	/**
	 * Opens the picker at the last chosen year, or at the current year when none has been picked
	 * yet.
	 */
	private void clickDate(){
		if(year==0)
			year = Calendar.getInstance().get(Calendar.YEAR);

		DatePickerAcitivity.actionStart(this, year);
	}

	public void setPublishText() {
	}

	public void onClickPublish() {
	}
	
	/**
	 * Builds a new focusable popup on each call, wires its two items back to onClick, and shows it
	 * below tv_switch. The field keeps the latest popup so that dimissPopuWindow can close it.
	 */
	private void showMgrPop(){
		View contentView = LayoutInflater.from(getApplicationContext()).inflate( R.layout.pop_work_list_new, null);
		contentView.findViewById(R.id.tvMarkAll).setOnClickListener(this);
		contentView.findViewById(R.id.tvMarkAllClear).setOnClickListener(this);
		
		popupWindow = new PopupWindow(contentView,LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT, true);
		popupWindow.setOutsideTouchable(true);
		// A background drawable must be set for outside touches to dismiss a PopupWindow on older
		// Android versions.
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
		popupWindow.update();
		
		popupWindow.showAsDropDown(tv_switch);
	}
	
	private void dimissPopuWindow(){
		if(popupWindow!=null){
			popupWindow.dismiss();
		}
	}
	
	@Override
	public void clickUpload(FileFolderBean bean) {
	}
	
	@Override
	public void clickSubject(FileFolderBean bean) {

	}
	
	@Override
	public void clickShow() {
	}
	
	@Override
	public void clickShow(FileFolderBean bean) {
	}
	
	/**
	 * Deleting is allowed only when the space-folder permission check passes for the folder's
	 * ccid. It then asks for confirmation in a dialog that outside touches do not close.
	 */
	@Override
	public void clickDelete(final FileFolderBean folderInfo) {

		if(folderInfo!=null){
			String ccid = folderInfo.getCcid();
			if (XwgUtils.isSpaceFolderPermit(getApplicationContext(),ccid)) {
				new CommonDialogNew2.Builder(this)
				.setOnConfirmListener(new OnClickListener() {
					@Override
					public void onClick(View arg0) {
						deleteFileFolder(folderInfo);
					}
				}).setContent("您确定删除吗？").setOutTouchDismiss(false).create().show();
			}else{
				// Without permission, the message is sent to baseHandler under code 100014 instead
				// of being shown here.
				baseHandler.obtainMessage(100014, "您没有使用此功能的权限！").sendToTarget();
			}
		}
	}
	
	/**
	 * Sends the user, the folder id and the group id when there is a group. On status 1 it shows a
	 * toast and reloads from page one; otherwise it shows the server's message, or a default text
	 * when there is none.
	 */
	private void deleteFileFolder(FileFolderBean folderBean) {
		RequestParams params = new RequestParams();
		params.put("uuid", XwgUtils.getUserUUID(getApplicationContext()));
		params.put("id", folderBean.getFilefolder_id());
		
		if(group!=null){
			params.put("oid", group.getGid());
		}
		
		QGClient.getInstance().post(this, "https://cc.example/Bfiledir/remove", params, new QGHttpHandler<StatusBean>(this,true,false) {
			@Override
			public void onGetDataSuccess(StatusBean result) {
				if(result!=null && result.getStatus()==1){
					Toast.makeText(FileFolderListActivity.this, "删除文件夹成功", Toast.LENGTH_SHORT).show();
					refresh();
				}else{
					if (result!=null && !StringUtil.isEmpty(result.getMessage())) {
						DialogNewActivity.actionStart(FileFolderListActivity.this, result.getMessage());
					}else{
						DialogNewActivity.actionStart(FileFolderListActivity.this, "删除文件夹失败");
					}
				}
			}

			@Override
			public void onNetWorkFailure() {
				Utils.showToast(FileFolderListActivity.this.getApplicationContext(), "网络连接失败，请检查您的网络设置");
			}

			@Override
			public void onNetWorkTimeOut() {
				Utils.showToast(FileFolderListActivity.this.getApplicationContext(), "网络连接超时，请重试");
				
			}

		});
	
	}

	private void mark(){
	}
	
	private void markClear(){
	}
	
	private void markPhoto(String photo_id){
		StringUtil.isEmpty(photo_id);
	}
	
	private void markPhotoClear(String photo_id){
	}
	
	private void deleteWorks(String work_id){
	}

	private void getSubjectList() {
	}

	/**
	 * Resets the subject paging to its zero-based first page before requesting it.
	 */
	private void refreshSubject() {
		mode = MODE_REFRESH;
		pageIndexSubject = 0;
		getSubjectList();
	}
	
	/**
	 * Orders folders by the year at the start of their media time text, newest first. Pairs that
	 * are not both FileFolderBean compare as equal. The hash set is not used by compare.
	 */
	public class MyComparator implements Comparator<Object>{
		private HashSet<String> set;

		public MyComparator(){
			if (set == null) {
				set = new HashSet<String>();
			} else {
				set.clear();
			}
		}

		public HashSet<String> getHashSet(){
			return set;
		}

		public void clear(){
			if (set != null)
				set.clear();
			else
				set = new HashSet<String>();
		}
		
		/**
		 * For example, "2021-05" against "2019" gives 2021 > 2019 and returns -1, so the 2021
		 * folder comes first. Equal years return 0.
		 */
		@Override
		public int compare(Object arg0, Object arg1) {
			int result = 0;
			try {
				if (arg0 instanceof FileFolderBean && arg1 instanceof FileFolderBean) {
					FileFolderBean ms0 = (FileFolderBean)arg0;
					FileFolderBean ms1 = (FileFolderBean)arg1;
					long photo_time0 = yearOf(ms0);//取年份
					long photo_time1 = yearOf(ms1);
					
					
					if(photo_time0 == photo_time1){
						result = 0;
					}
					//降序
					else if(photo_time0 < photo_time1){
						result = 1;
					}else if(photo_time0 > photo_time1){
						result = -1;
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			return result;
		}

		// A text shorter than four characters or not numeric counts as the oldest year.
		private long yearOf(FileFolderBean bean) {
			try {
				return Long.parseLong(bean.getMediatime_txt().substring(0, 4));
			} catch (Exception e) {
				return Long.MIN_VALUE;
			}
		}
		
	}
	
	/**
	 * Orders folders by title ascending using String.compareTo, which is case-sensitive and
	 * compares UTF-16 code units. Any exception, such as a null title, is caught and the pair is
	 * treated as equal.
	 */
	public class MyComparatorName implements Comparator<Object>{
		private HashSet<String> set;

		public MyComparatorName(){
			if (set == null) {
				set = new HashSet<String>();
			} else {
				set.clear();
			}
		}
		
		public HashSet<String> getHashSet(){
			return set;
		}
		
		public void clear(){
			if (set != null)
				set.clear();
			else
				set = new HashSet<String>();
		}
		
		@Override
		public int compare(Object arg0, Object arg1) {
			int result = 0;
			try {
				if (arg0 instanceof FileFolderBean && arg1 instanceof FileFolderBean) {
					FileFolderBean ms0 = (FileFolderBean)arg0;
					FileFolderBean ms1 = (FileFolderBean)arg1;
					
					String date0 = ms0.getTitle();
					String date1 = ms1.getTitle();
					
					result = date0.compareTo(date1); 
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			return result;
		}
		
	}
	
	/**
	 * Orders folders by last-open time, newest first, after converting each value through
	 * DateUtil.getTimedate2. If the conversion throws, the pair compares as equal.
	 */
	public class MyComparatorTime implements Comparator<Object>{
		private HashSet<String> set;

		public MyComparatorTime(){
			if (set == null) {
				set = new HashSet<String>();
			} else {
				set.clear();
			}
		}
		
		public HashSet<String> getHashSet(){
			return set;
		}
		
		public void clear(){
			if (set != null)
				set.clear();
			else
				set = new HashSet<String>();
		}
		
		@Override
		public int compare(Object arg0, Object arg1) {
			int result = 0;
			try {
				if (arg0 instanceof FileFolderBean && arg1 instanceof FileFolderBean) {
					FileFolderBean ms0 = (FileFolderBean)arg0;
					FileFolderBean ms1 = (FileFolderBean)arg1;
					
					long date0 = DateUtil.getTimedate2(ms0.getLastopen_at());
					long date1 = DateUtil.getTimedate2(ms1.getLastopen_at());
					
					if(date0==date1){
						result = 0;
					}
					//降序
					else if(date0 < date1){
						result = 1;
					}
					else{
						result = -1;
					}
					
					
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			return result;
		}
		
	}
	
	/**
	 * Sort expression sent with every list request. The sort callbacks replace it, and the next
	 * refresh asks the server for that order.
	 */
	private String sort = "timestamp desc";//最新
	
	/**
	 * Shows the folder list, hides the subject grid and retitles the screen. It does not reload
	 * the data.
	 */
	@Override
	public void clickSwitch() {
		pListView.setVisibility(View.VISIBLE);
		lvAlbumListSubject.setVisibility(View.GONE);
		changeCenterContent(getString(R.string.str_space_107));
	}

	@Override
	public void clickSwitch2() {
		pListView.setVisibility(View.VISIBLE);
		lvAlbumListSubject.setVisibility(View.GONE);
		changeCenterContent(getString(R.string.str_space_110));
	}

	/**
	 * Shows the subject grid instead of the folder list and requests subject data for it.
	 */
	@Override
	public void clickSwitch3() {
		pListView.setVisibility(View.GONE);
		lvAlbumListSubject.setVisibility(View.VISIBLE);
		
		getSubjectList();
		
		changeCenterContent(getString(R.string.str_space_109));
	}
	

	@Override
	public void clickMarkAll(FileFolderBean albumBean) {
	}

	@Override
	public void clickMarkAllClear(FileFolderBean albumBean) {
	}

	@Override
	public void clickMark() {
		mark();
	}

	@Override
	public void clickMarkClear() {
		markClear();
	}
	
	@Override
	public void clickSearch() {
		
	}
	
	@Override
	public void clickTips() {
		
	}

	@Override
	public void clickCreate() {
	}

	/**
	 * Each sort choice stores a new server sort string and reloads from page one. The local year
	 * sort in parseData is still applied to the reply.
	 */
	@Override
	public void clickSortCreatAt() {
		sort = "create_at desc";
		refresh();
	}
	
	@Override
	public void clickSortUsed() {
		sort = "last_open_at desc";
		refresh();
	}
	
	@Override
	public void clickSortName() {
		sort = "title asc";
		refresh();
	}

	@Override
	public void clickSubjectModify() {
	}

	@Override
	public void clickSubjectDelete() {
	}
	
	@Override
	public void clickSubjectSort() {

	}
	
	/**
	 * Uses the same permission gate as deleting, and passes both the folder and the group to the
	 * edit screen.
	 */
	@Override
	public void clickEdit(FileFolderBean folderInfo) {
		if(folderInfo!=null){
			String ccid = folderInfo.getCcid();
			if (XwgUtils.isSpaceFolderPermit(getApplicationContext(),ccid)) {
				Intent intent = new Intent(this, FileFolderEditActivity.class);
				intent.putExtra("data", folderInfo);
				intent.putExtra("group", group);
				startActivity(intent);
			}else{
				baseHandler.obtainMessage(100014, "您没有使用此功能的权限！").sendToTarget();
			}
		}
	}

	@Override
	public void clickFileManage(FileFolderBean bean) {
		//进入文件夹
		FileListActivity.actionStart(this,bean,group);
	}

	/**
	 * Code 3 matches the storage request in clickRight; a denial shows a toast explaining that
	 * storage access is needed.
	 */
	@Override
	public void onRequestPermissionsResult(int requestCode,String[] permissions,int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		if (requestCode == 3) {
			try {
				if (!PermissionUtils.isPermissionGranted(grantResults)) {
					Utils.showToast(getApplicationContext(), getString(R.string.str_external_storage_set));
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		
	}
	
	/**
	 * Builds a folder-type share bean from the folder id and the share URL derived from it, uses
	 * the folder title as the message title, and opens the share screen. Any exception is caught
	 * and printed.
	 */
	@Override
	public void clickShare(FileFolderBean folderInfo) {
		try {
			ShareLoveDeleteBean shareLoveDeleteBean = new ShareLoveDeleteBean();
			
			shareLoveDeleteBean.type = QXTTYPE.FILE;
			shareLoveDeleteBean.wx_type = "fdr";
			shareLoveDeleteBean.rid = folderInfo.getFilefolder_id();
			
			ShareMessageBean shareMessageBean = new ShareMessageBean();
			shareMessageBean.url = XwgUtils.getShareUrl(shareLoveDeleteBean);
			
			if(folderInfo!=null){
				String title = "";
				title+=folderInfo.getTitle();
				shareMessageBean.title = title; 
			}else{
				shareMessageBean.title = "文件";
			}
			
			shareLoveDeleteBean.shareMessageBean = shareMessageBean;
			
			ShareLoveDelete.activityStart(this, shareLoveDeleteBean);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	@Override
	public void downloadSuccess(String uri, boolean success) {
	}
	
	@Override
	public void downloadFailed(String uri, int failReason, boolean success) {
	}
}
