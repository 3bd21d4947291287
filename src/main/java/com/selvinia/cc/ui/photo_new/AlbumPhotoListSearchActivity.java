/*
 * Shows photo search results handed over by actionStart in a grid, and fetches further pages from
 * the server when the user scrolls to the last loaded cell. The list is kept in datas, which
 * initData sets and later pages append to, while pageIndex and loadingPage keep page requests in
 * order. A long press puts the grid into selection mode: the adapter holds the selection, and
 * longClick turns it into the comma-joined ids string that the share, download, mark, delete and
 * move actions send. Download callbacks from DownloadFileManager add up bytes and completed files,
 * then post messages to handler, which updates the progress popup and shows the finish dialog.
 * Observer registrations made during setup are removed again in onDestroy.
 */
package com.selvinia.cc.ui.photo_new;

import android.Manifest;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Message;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.loopj.android.http.RequestParams;
import com.selvinia.cc.R;
import com.selvinia.cc.bean.PhotoListBean;
import com.selvinia.cc.bean.QXTTYPE;
import com.selvinia.cc.bean.ShareLoveDeleteBean;
import com.selvinia.cc.bean.ShareMessageBean;
import com.selvinia.cc.bean.StatusBean;
import com.selvinia.cc.bean.UploadResult;
import com.selvinia.cc.bean.sql.AblumBean;
import com.selvinia.cc.bean.sql.MessageInfo;
import com.selvinia.cc.bean.sql.Mygroup;
import com.selvinia.cc.bean.sql.PhotoBean;
import com.selvinia.cc.http.QGClient;
import com.selvinia.cc.http.QGHttpHandler;
import com.selvinia.cc.http.QGHttpRequest;
import com.selvinia.cc.ui.BaseActivity;
import com.selvinia.cc.ui.listener.ItemLongClickListener;
import com.selvinia.cc.ui.notice.bannounceNew.DownloadFileManager;
import com.selvinia.cc.ui.observer.AlbumObserver;
import com.selvinia.cc.ui.observer.AlbumUserSubject;
import com.selvinia.cc.ui.observer.DownloaddataObserver;
import com.selvinia.cc.ui.observer.DownloaddataUserSubject;
import com.selvinia.cc.ui.observer.PublishDataObserver;
import com.selvinia.cc.ui.observer.PublishDataSubject;
import com.selvinia.cc.ui.observer.RefreshUserSubject;
import com.selvinia.cc.ui.other.DialogNewActivity;
import com.selvinia.cc.ui.share.ShareLoveDelete;
import com.selvinia.cc.util.CommonDialog;
import com.selvinia.cc.util.CommonDialogNew2;
import com.selvinia.cc.util.DebugUtils;
import com.selvinia.cc.util.NetworkUtils;
import com.selvinia.cc.util.Utils;
import com.selvinia.cc.util.WeakRefHandler;
import com.selvinia.cc.util.XwgUtils;
import com.selvinia.cc.util.image.ImageUtil;
import com.selvinia.cc.util.permission.PermissionUtils;
import com.selvinia.cc.util.popubwindow.LoadingDialog;
import com.selvinia.cc.util.popubwindow.PopupWindowUtil;
import com.selvinia.cc.util.popubwindow.PopupWindowUtil2;
import com.selvinia.cc.util.string.StringUtil;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

/**
 * Implements several observer and listener interfaces so that it can be registered with the album,
 * publish and download subjects and passed to the adapter and DownloadFileManager; many of the
 * callbacks have empty bodies here.
 */
public class AlbumPhotoListSearchActivity extends BaseActivity implements
		AdapterView.OnItemClickListener, View.OnClickListener, AlbumObserver,
		DownloadFileManager.DownloadFileListener,PublishDataObserver,ItemLongClickListener,DownloaddataObserver {
	private GridView sgvPhotoList;
	private TextView title,images_sum,images_fsize,media_time,tv_tag,tv_timestamp,tv_result;
	private TextView tvCache;
	 private LinearLayout layout_bottom,layout_default,layout_search_1;
	 private TextView textview1,textview2,textview3,textview4,textview5;
	 /**
	  * Backing list for the grid. initData replaces it with the list from the intent, refresh
	  * clears it in place, and getDateListPhoto appends each new page to it.
	  */
	 private ArrayList<PhotoBean> datas = new ArrayList<PhotoBean>();
	 private String tags,timestamp;
	 public AlbumPhotoListNew2Adapter adapter;
	 public static final int MODE_INIT = 0;
	 public static final int MODE_REFRESH = 1;
	 public static final int MODE_LOADMORE = 2;
	 private int lastVisibleItem;
	 /**
	  * One-based page number for the search request. loadMore raises it before asking for the next
	  * page, and the timeout and failure handlers lower it again so a retry asks for the same
	  * page; for example, page 2 becomes 3 on loadMore and goes back to 2 on a timeout.
	  */
	 private int pageIndex = 1;
	 private int pageCount = 20;
	 /**
	  * True while a search request is running. The scroll listener checks it so a second page is
	  * not requested before the first returns; the success, failure and timeout handlers reset it.
	  */
	 private boolean loadingPage = false;
	 private int dataCount;
	 private int mode;//0表示第一次进入网络请求，1表示下拉刷新，2表示上拉加载更多
	 private String mediatime_txt;//相册时间
	 private PopupWindow popupWindow;
	 private int[] widthHeight;
	 /**
	  * Per-image cache results read by cachePhotoStatusSuccess; when the map is empty, that method
	  * reports success.
	  */
	 private Map<String, Boolean> cacheLargeImage = new HashMap<String, Boolean>();
	 private boolean iscache = true;
	 private boolean isMinePage;
	 private Mygroup group;
	 private CheckBox ck_marked;
	 /**
	  * Mirrors the "marked" checkbox; getDateList sends it as the string "true" or "false".
	  */
	 private boolean   ismark = false;
	 /**
	 * 缓存状态
	 */
	private int cacheStatus;
	private int year,month;
	/**
	 * Running byte count reported through progress(long) for the current download batch;
	 * downloadImages resets it to 0 before starting.
	 */
	private long downloadTotalSize = 0;
	int i = 0;
	/**
	 * Packs the search results and the filter values into extras that initData reads back. The
	 * tags argument travels under the key "keyword" and ends up in keywords, and the list is sent
	 * as a Serializable ArrayList.
	 */
	public static void actionStart(Context ctx,ArrayList<PhotoBean> arraylist,int total,Mygroup group,int is_me,int is_own,int isStar,String timestamp,String tags,String name) {
		ctx.startActivity( new Intent(ctx,AlbumPhotoListSearchActivity.class)
				.putExtra("search_list",arraylist)
				.putExtra("group",group)
				.putExtra("total",total)
				.putExtra("is_me",is_me)
				.putExtra("is_own",is_own)
				.putExtra("star",isStar)
				.putExtra("timestamp",timestamp)
				.putExtra("keyword",tags)
				.putExtra("name",name)
			);
	}
	
	@Override
	protected View getCenterView() {
		// Inflated without a parent; BaseActivity decides where this center view is placed.
		View view = LayoutInflater.from(this).inflate(
				R.layout.activity_photo_list_3, null);

		return view;
	}
	
	@Override
	protected void findViews() {
		sgvPhotoList = (GridView) findViewById(R.id.sgvPhotoList);
		title = (TextView) findViewById(R.id.title);
		images_sum = (TextView) findViewById(R.id.images_sum);
		images_fsize = (TextView) findViewById(R.id.images_fsize);
		media_time = (TextView) findViewById(R.id.media_time);
		tv_tag = (TextView) findViewById(R.id.tv_tag);
		tv_timestamp = (TextView) findViewById(R.id.tv_timestamp);
		tv_result = (TextView) findViewById(R.id.tv_result);
		textview1 = (TextView) findViewById(R.id.textview1);
		textview2 = (TextView) findViewById(R.id.textview2);
		textview3 = (TextView) findViewById(R.id.textview3);
		textview4 = (TextView) findViewById(R.id.textview4);
		textview5 = (TextView) findViewById(R.id.textview5);
		layout_bottom = (LinearLayout) findViewById(R.id.layout_bottom);
		layout_search_1 = (LinearLayout) findViewById(R.id.layout_search_1);
		layout_default = (LinearLayout) findViewById(R.id.layout_default);
		ck_marked = (CheckBox) findViewById(R.id.ck_marked);
	}
	
	protected void onRestart(){
		super.onRestart();
		
	}

	@Override
	public void onResume(){
		super.onResume();
	}

	@Override
	protected void setListener() {
		// right is a header view inherited from BaseActivity; onClick treats it as "cancel
		// selection".
		right.setOnClickListener(this);
		textview1.setOnClickListener(this);
		textview2.setOnClickListener(this);
		textview3.setOnClickListener(this);
		textview4.setOnClickListener(this);
		textview5.setOnClickListener(this);
		tv_tag.setOnClickListener(this);
	    tv_timestamp.setOnClickListener(this);
	    ck_marked.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
				@Override
				public void onCheckedChanged(CompoundButton buttonView,boolean isChecked) {
					// Each toggle of the checkbox rebuilds the filter parameters straight away
					// with the new marked value.
					ismark = isChecked;
			      getDateList();
				}
			});
	    sgvPhotoList.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				// This fires when scrolling stops at the last cell while the list is shorter than
				// totalSize, one page at a time.
				if (scrollState == SCROLL_STATE_IDLE && null != datas && datas.size() < totalSize
						&& !loadingPage && lastVisibleItem >= datas.size()) {
					loadMore();
				}
			}
			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
				// One past the index of the last visible cell: with firstVisibleItem 12 and 8
				// cells visible it is 20, so with 20 photos loaded, 20 >= 20 passes the idle check
				// and the next page is requested.
				lastVisibleItem = firstVisibleItem + visibleItemCount;
			}
		});
	    
	    // Both registrations are matched by unregisterDataSubject calls in onDestroy.
	    DownloaddataUserSubject.getInstance().registerDataSubject(this);
	    PublishDataSubject.getInstance().registerDataSubject(this);
	}

	@Override
	protected void initData() {
		try{
			// May be null; getDateListPhoto then returns at once, so refresh and loadMore fetch
			// nothing, and deletePhotos sends no oid.
			group = (Mygroup) getIntent().getSerializableExtra("group");
			widthHeight = Utils.getDisplayWidthHeight();
			AlbumUserSubject.getInstance().registerDataSubject(this);
			
			key_from = getIntent().getStringExtra("key_from");
			
			// Can be null when the extra is missing; refresh skips clearing in that case, and
			// getDateListPhoto creates a new list before appending.
			datas = (ArrayList<PhotoBean>) getIntent().getSerializableExtra("search_list");
			// The server's hit count, defaulting to 0. The scroll listener loads more only while
			// fewer than this many photos are held, and each non-empty page response overwrites
			// it.
			totalSize = getIntent().getIntExtra("total",0);
			isme = getIntent().getIntExtra("is_me",0);
			own = getIntent().getIntExtra("is_own",0);
			star = getIntent().getIntExtra("star",0);
			timestamp = getIntent().getStringExtra("timestamp");
			keywords = getIntent().getStringExtra("keyword");
			name = getIntent().getStringExtra("name");
			
			adapter = new AlbumPhotoListNew2Adapter(this, datas,0,this,group);
			sgvPhotoList.setAdapter(adapter);
			// The header shows totalSize only when some photos arrived; an empty or null list
			// shows "0" whatever total was passed in.
			if(datas != null && datas.size() >0){
    			String find = String.format(getString(R.string.str_space_37),totalSize+"");
    			tv_result.setText(find);
			}else{
				String find = String.format(getString(R.string.str_space_37),"0");
    			tv_result.setText(find);
			}
		}catch(Exception e){
			// Any exception during setup is only printed, so fields assigned after the failing
			// step keep their default values.
			e.printStackTrace();
		}
	}
	
	//保存进入界面的参数信息
	private String key_from,keywords,name;
	private int isme;
	private int own;
	private int star;
	
	/**
	 * Goes back to page 1: it empties the list in place and notifies the adapter so the grid
	 * clears before the new first page is appended. If the response list is empty, datas stays
	 * empty and totalSize keeps its old value.
	 */
	private void refresh(){
		pageIndex = 1;
		if(datas != null){
			datas.clear();
			adapter.notifyDataSetChanged();
		}
		getDateListPhoto();
	}

	@Override
	protected void back() {
	 backPage();
	}

	/**
	 * Used only by the scroll listener once the last cell is visible; it advances pageIndex before
	 * the request so the response adds the following page.
	 */
	private void loadMore(){
		mode = MODE_LOADMORE;
    	pageIndex = pageIndex+1;
    	getDateListPhoto();
	}

	/**
	 * Builds parameters from the tags, timestamp and marked filters; it is called both on checkbox
	 * changes and after a month is picked.
	 */
	private void getDateList(){
		 RequestParams   params = new RequestParams();
	     params.add("tags", tags);
	     params.add("timestamp", timestamp);
	     params.add("marked", ismark +"");
	}

    protected boolean hasMore(){
    	
		return datas.size() < dataCount;
    }
    
	@Override
	public void onClick(View v) {
		v.getId();
		
		if(v.getId() == R.id.tvShare){
			 try{
					ShareLoveDeleteBean shareLoveDeleteBean = new ShareLoveDeleteBean();
					shareLoveDeleteBean.type = QXTTYPE.PHOTO;
					shareLoveDeleteBean.wx_type = "pho";
					shareLoveDeleteBean.rid = ids;
					ShareMessageBean sharebean  = new ShareMessageBean();
					sharebean.url = XwgUtils.getShareUrl(shareLoveDeleteBean);
					sharebean.title = "照片";
					shareLoveDeleteBean.shareMessageBean = sharebean;
			     	ShareLoveDelete.activityStart(this,shareLoveDeleteBean);
				 }catch(Exception e){
					 e.printStackTrace();
				 }
		}else if(v.getId() == R.id.select){
			// Closes the popup only; it starts no other action.
			dimissPopuWindow();
	    }else if(v.getId() == R.id.rightSecond || v.getId() == R.id.right){
		   //取消
		    resetSelectView();
	    }else if(v.getId() == R.id.detail){
		    //长按取消
		    resetSelectView();
	    }else if (v.getId() == R.id.tvUpload) {
			dimissPopuWindow();
		}else if (v.getId() == R.id.tvSelect) {
			dimissPopuWindow();
		}else if (v.getId() == R.id.tvEditAlbum) {
			dimissPopuWindow();
			onclickEditAlbum(v);
		}else if (v.getId() == R.id.tvShow) {
			dimissPopuWindow();
		}else if (v.getId() == R.id.tvDelAlbum) {
			dimissPopuWindow();
			onclickDelAlbum(v);
		}
		// Second chain, checked after the first one whatever that one matched.
		if (v.getId() == R.id.tvDownload) {
			dimissPopuWindow();
		    downloadImages();
		}else if(v.getId() == R.id.tvModifyTimestamp){
			 dimissPopuWindow();
			 if (StringUtil.isEmpty(ids)) {
				 DialogNewActivity.actionStart(getApplicationContext(), "请选择照片");
				 return;
			 }
			 // Opens the timestamp editor for the selected ids, together with the group.
			 CommonModifyTimeActivity.actionStart(this, 1, ids, group);    
		}
		else if(v.getId() == R.id.textview1){
			 //分享
			 if (StringUtil.isEmpty(ids)) {
				 DialogNewActivity.actionStart(getApplicationContext(), "请选择照片");
				 return;
			 }
			 try{
			 ShareLoveDeleteBean shareLoveDeleteBean = new ShareLoveDeleteBean();
			 shareLoveDeleteBean.type = QXTTYPE.PHOTO;
			 shareLoveDeleteBean.wx_type = "pho";
			 shareLoveDeleteBean.rid = ids;
			 ShareMessageBean sharebean  = new ShareMessageBean();
			 sharebean.url = XwgUtils.getShareUrl(shareLoveDeleteBean);
			 sharebean.title = "照片";
			 shareLoveDeleteBean.shareMessageBean = sharebean;
		     ShareLoveDelete.activityStart(this,shareLoveDeleteBean);
			 }catch(Exception e){
				 e.printStackTrace();
			 }
	    }else if(v.getId() == R.id.textview2){
	    	//下载
	    	if (StringUtil.isEmpty(ids)) {
				 DialogNewActivity.actionStart(getApplicationContext(), "请选择照片");
				 return;
			 }
	    	downloadImages();
	    }else if(v.getId() == R.id.textview3){
	    	//标注有我
	    	if (StringUtil.isEmpty(ids)) {
				 DialogNewActivity.actionStart(getApplicationContext(), "请选择照片");
				 return;
			 }
	    	dimissPopuWindow();
	    	markAllPhotos(1);
	    }else if(v.getId() == R.id.textview4){
	    	//全选取消
	    	if (adapter.isSelectAll()) {
				adapter.cancelSelectAllPhotos();
				textview4.setText("全选");
				Drawable  drawable = getResources().getDrawable(R.drawable.icon_select_3);
				// 这一步必须要做,否则不会显示.
				drawable.setBounds(0, 0, drawable.getMinimumWidth(),drawable.getMinimumHeight());
				textview4.setCompoundDrawables(null, drawable, null, null); 
			}else{
				adapter.selectAllPhotos();
				textview4.setText("取消全选");
				Drawable  drawable = getResources().getDrawable(R.drawable.icon_select_5);
				// 这一步必须要做,否则不会显示.
				drawable.setBounds(0, 0, drawable.getMinimumWidth(),drawable.getMinimumHeight());
				textview4.setCompoundDrawables(null, drawable, null, null); 
			}
	    }else if(v.getId() == R.id.textview5){
	    	//操作
	    	 if (StringUtil.isEmpty(ids)) {
				 DialogNewActivity.actionStart(getApplicationContext(), "请选择照片");
				 return;
			 }
	    	 // The management popup is anchored to the "operation" button and reports its item
	    	 // clicks back to this onClick.
	    	 showMoreMgrPop();
	    }else if (v.getId() == R.id.tvMarkMeClear) {
	    	dimissPopuWindow();
	    	markAllPhotosClear(1);
		}else if(v.getId() == R.id.tvDelete){
			//删除
			dimissPopuWindow();
			if (StringUtil.isEmpty(ids)) {
				DialogNewActivity.actionStart(getApplicationContext(), "请选择照片");
				return;
			}
			
			// Nothing is deleted until the user confirms, and a touch outside the dialog does not
			// dismiss it.
			new CommonDialogNew2.Builder(this).setOnConfirmListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					deletePhotos();
				}
			}).setContent("您确定删除吗？").setOutTouchDismiss(false).create().show();
			
		}else if (v.getId() == R.id.tvMarkAll) {
			dimissPopuWindow();
			markAllPhotos(2);
		}else if(v.getId() == R.id.tvMarkAllClear){
			dimissPopuWindow();
			markAllPhotosClear(2);
	    }else if(v.getId() == R.id.tvMove){
	    	dimissPopuWindow();
	    	// Opens the album picker with request code 100; onActivityResult then asks for
	    	// confirmation and posts the move.
	    	Intent intent = new Intent(this, AlbumListMoveActivity.class);
			intent.putExtra("isResult", true);
			intent.putExtra("group", group);
			startActivityForResult(intent, 100);
	    }
	}
	
	/**
	 * Dismisses the local popup if one exists, as well as the popup shared through the
	 * PopupWindowUtil singleton, so each menu action closes whichever popup opened it.
	 */
	private void dimissPopuWindow(){
		if (popupWindow != null) {
			popupWindow.dismiss();
		}
		//照片列表管理弹出框
		PopupWindowUtil.getInstance().dismissPopuWindow();
	}

	private void showDelDialog(){
		new CommonDialog.Builder(this).setContent("确定取消缓存?")
		.setIsCouple(true).setOnConfirmListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				cacheStatus = 0;
			}
		}).create().show();
	}
	
	private void showCacheDialog(){
		// With no network it only shows a message; on mobile data it asks for confirmation first;
		// on Wi-Fi it starts caching at once.
		if (!NetworkUtils.hasNetWork(getApplicationContext())) {
			DialogNewActivity.actionStart(getApplicationContext(), getString(R.string.str_network_fail));
			return;
		}
		if (!NetworkUtils.isWifi(getApplicationContext())) {
			new CommonDialog.Builder(this).setContent("确定在手机流量下缓存?")
			.setIsCouple(true).setOnConfirmListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					cachePhotos();
				}
			}).create().show();
		}else {
			cachePhotos();
		}
	}
	private LoadingDialog dialog;
	
	/**
	 * Requests a screen-sized image URL from ImageUtil for each loaded photo, using widthHeight[0]
	 * and widthHeight[1], and passes the first photo's id to cacheWebView. The downLoading flag
	 * keeps a second run from starting while one is active; in that case a toast is shown instead.
	 */
	private void cachePhotos(){
		if (datas == null || datas.size() <= 0) {
			cacheStatus = 1;
			return;
		}
		if (widthHeight == null || widthHeight.length <= 0) {
			cacheStatus = 1;
			return;
		}
		
		loaddingDialog = new LoadingDialog(this);
		loaddingDialog.loading("缓存中，请稍候");
		// Lets a back press during caching open the exit prompt instead of silently closing the
		// loading dialog.
		loaddingDialog.mDialog.setOnKeyListener(keylistener);
		if(downLoading == false){
			downLoading = true;
			for (int i = 0; i < datas.size(); i++) {
				String url = datas.get(i).getMedia();
				ImageUtil.getQiNiuAppointSizeUrl(url,0,widthHeight[0], widthHeight[1],false);
				if (i == 0) {
					cacheWebView(datas.get(0).getPhoto_id());
				}
			}
		}else{
			Utils.showToast(getApplicationContext(), "正在缓存中，请稍候");
		}
	}
	
	
	/**
	 * Clears downLoading before checking anything, so a new caching run can start whatever the
	 * result; it returns false at the first entry marked false.
	 */
	private boolean   cachePhotoStatusSuccess(){
		 downLoading = false;
		for (Map.Entry<String, Boolean> entry : cacheLargeImage.entrySet()) {
			if (!entry.getValue()) {
				return false;
			}
		}
		
		return true;
	}
	
	
	private void showAlbumMgrPop(){
		
	}
	
	public void clickCache(){
		
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		AlbumUserSubject.getInstance().unregisterDataSubject(this);
		PublishDataSubject.getInstance().unregisterDataSubject(this);
		DownloaddataUserSubject.getInstance().unregisterDataSubject(this);
	}
	
	/**
	 * While any photos are selected, back leaves selection mode instead of closing the screen.
	 */
	private void backPage(){
		if (adapter != null && adapter.getSelectPhotos() != null && adapter.getSelectPhotos().size() > 0) {	    		
    		resetSelectView();
    	}else {
    		finish();
		}
	}
	
	@Override
	public void onBackPressed() {
		backPage();
	}
	
	/**
	 * The screen closes only when the user confirms.
	 */
	private void showExitDialog(){
		new CommonDialog.Builder(this)
		.setContent("正在缓存图片中，确定退出?")
		.setIsCouple(true).setOnConfirmListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		}).create().show();
	}

	@Override
	public void downloadSuccess(String filePath, boolean isCached) {}

	@Override
	public void downloadFailed(String url, int total, boolean isCache) {
		PopupWindowUtil.getInstance().dismissPopuWindow();
		handler.obtainMessage(10002,"下载失败").sendToTarget();
	}

	@Override
	public void progress(int total, UploadResult uploadResult, int index,
			String str) {
		
	}

	@Override
	public void publishSuccess(Object data, String upType) {
		refresh();
	}

	@Override
	public void publishError(Object data, String upType) {
		if(data != null){
			 try{
			  DialogNewActivity.actionStart(this,data.toString());
			 }catch(Exception e){
				 e.printStackTrace();
			 }
		}

	}
	
	/**
	 * Comma-joined photo ids of the current selection, for example "a1,b2" for two photos.
	 * longClick builds it, resetSelectView empties it, and every batch request sends it as "ids".
	 */
	private String ids;
	
    @Override
	public void longClick(String id){
    	  layout_bottom.setVisibility(View.VISIBLE);
    	  layout_search_1.setVisibility(View.GONE);
    	  tv_result.setVisibility(View.GONE);
    	  int height = Utils.dip2px(this, 60);
    	  sgvPhotoList.setPadding(0, 0, 0, height);
    	  initSelectAllView();
    	  StringBuilder builder = new StringBuilder();
    	  if(adapter != null && adapter.getSelectPhotos() != null && adapter.getSelectPhotos().size() >0){
    	     changeCenterContent(String.format(getString(R.string.str_space_46),adapter.getSelectPhotos().size()+""));
    	      for(int i=0;i<adapter.getSelectPhotos().size();i++){
    	    	  builder.append(adapter.getSelectPhotos().get(i).getPhoto_id());
        		  // Puts a comma only between ids, so three photos give "x,y,z" with no trailing
        		  // comma.
        		  if(i<adapter.getSelectPhotos().size()-1){
        			  builder.append(",");
        		  }
    	      }
    	  ids = builder.toString();
    	    
    	  }else{
    		changeCenterContent("");
    		ids = "";
    	  }
     }
    
   /**
    * Posts the selected ids to the multi-remove endpoint. On status 1 it leaves selection mode,
    * tells RefreshUserSubject observers to refresh and reloads page 1; otherwise it shows the
    * server message, or a default one when that message is empty.
    */
   private void deletePhotos(){
		if(StringUtil.isEmpty(ids)){
			return;
		}
		RequestParams params = new RequestParams();
		params.put("uuid",  XwgUtils.getUserUUID(getApplicationContext()));
		params.put("ids", ids);
		// oid is sent only when a group was passed in.
		if(group != null){
			params.put("oid", group.getGid());
		}
		QGClient.getInstance().post(this,"https://api.photos.example/Bphoto2/remove_muti",params, new QGHttpHandler<StatusBean>(this, true) {
			@Override
			public void onGetDataSuccess(StatusBean bean) {
				if(bean != null && bean.getStatus() == 1){
					resetSelectView();
					initSelectAllView();
					Utils.showToast(getApplicationContext(), "删除照片成功");
					RefreshUserSubject.getInstance().refreshData();
					refresh();
					
				}else if (!StringUtil.isEmpty(bean.getMessage())) {
					DialogNewActivity.actionStart(getApplicationContext(), bean.getMessage());
				}else {
					DialogNewActivity.actionStart(getApplicationContext(), "删除照片失败");
				}
			}
			
			@Override
			public void onNetWorkFailure() {
				Utils.showToast(getApplicationContext(), "网络连接失败，请检查您的网络设置");
			}
			
			@Override
			public void onNetWorkTimeOut() {
				Utils.showToast(getApplicationContext(), "网络连接超时，请重试");
			}
		});
		
	}
  
   
   /**
    * Brings the select-all button label and icon in line with the adapter's current state whenever
    * the bar is shown or a batch action completes.
    */
   private void initSelectAllView(){
	
	   if (adapter.isSelectAll()) {
		    textview4.setText("取消全选");
		    Drawable  drawable = getResources().getDrawable(R.drawable.icon_select_5);
			// 这一步必须要做,否则不会显示.
			drawable.setBounds(0, 0, drawable.getMinimumWidth(),drawable.getMinimumHeight());
			textview4.setCompoundDrawables(null, drawable, null, null); 
		}else{
			textview4.setText("全选");
			Drawable  drawable = getResources().getDrawable(R.drawable.icon_select_3);
			// 这一步必须要做,否则不会显示.
			drawable.setBounds(0, 0, drawable.getMinimumWidth(),drawable.getMinimumHeight());
			textview4.setCompoundDrawables(null, drawable, null, null); 
		}
   }
   
   	/**
   	 * Shows the photo management popup below textview5; its item clicks come back to onClick.
   	 */
   	private void showMoreMgrPop(){
		//照片列表管理弹出框
		PopupWindowUtil2.getInstance().showMoreImageListMgrPop(this,textview5 , this);
   	}
   	
   	/**
   	 * Posts the selection to the set-tags endpoint. Type 1 is the "mark me" action from textview3
   	 * and type 2 is the star action from tvMarkAll; the type also chooses which success or failure
   	 * toast appears. On success it leaves selection mode and reloads page 1.
   	 */
   	private void markAllPhotos(final int type){
		if(StringUtil.isEmpty(ids)){
			return;
		}
       RequestParams params = new RequestParams();
   	   params.put("uuid",  XwgUtils.getUserUUID(this));
   	   params.put("type",String.valueOf(type));
   	   params.put("ids", ids);
   	   QGClient.getInstance().post(this,"https://api.photos.example/Bphoto2/set_tags",params, new QGHttpHandler<StatusBean>(this, true) {
   		@Override
		public void onGetDataSuccess(StatusBean bean) {
			if(bean != null && bean.getStatus() == 1){
				resetSelectView();
				initSelectAllView();
				if (type == 1) {
					Utils.showToast(getApplicationContext(), "标注有我成功");
				}else if (type == 2) {
					Utils.showToast(getApplicationContext(), "标星成功");
				}
				refresh();
			}else if (!StringUtil.isEmpty(bean.getMessage())) {
				DialogNewActivity.actionStart(getApplicationContext(), bean.getMessage());
			}else {
				if (type == 1) {
					Utils.showToast(getApplicationContext(), "标注有我失败");
				}else if (type == 2) {
					Utils.showToast(getApplicationContext(), "设置标星失败");
				}
			}
		}
		
		@Override
		public void onNetWorkFailure() {
			Utils.showToast(getApplicationContext(), "网络连接失败，请检查您的网络设置");
		}
		
		@Override
		public void onNetWorkTimeOut() {
			Utils.showToast(getApplicationContext(), "网络连接超时，请重试");
		}
      });
   	}
   	
   /**
    * Same flow as markAllPhotos but against the unset-tags endpoint: type 1 clears "mark me" and
    * type 2 clears the star.
    */
   private void markAllPhotosClear(final int type){
   	if(StringUtil.isEmpty(ids)){
   		return;
   	}
      RequestParams params = new RequestParams();
   	  params.put("uuid",  XwgUtils.getUserUUID(this));
   	  params.put("type",String.valueOf(type));
   	  params.put("ids", ids);
   	  QGClient.getInstance().post(this, "https://api.photos.example/Bphoto2/unset_tags",params, new QGHttpHandler<StatusBean>(this, true) {
   		@Override
		public void onGetDataSuccess(StatusBean bean) {
			if(bean != null && bean.getStatus() == 1){
				resetSelectView();
				initSelectAllView();
				if (type == 1) {
					Utils.showToast(getApplicationContext(), "清除有我成功");
				}else if (type == 2) {
					Utils.showToast(getApplicationContext(), "清除标星成功");
				}
				refresh();
			}else if (!StringUtil.isEmpty(bean.getMessage())) {
				DialogNewActivity.actionStart(getApplicationContext(), bean.getMessage());
			}else {
				if (type == 1) {
					Utils.showToast(getApplicationContext(), "清除有我失败");
				}else if (type == 2) {
					Utils.showToast(getApplicationContext(), "清除标星失败");
				}
			}
		}
		
		@Override
		public void onNetWorkFailure() {
			Utils.showToast(getApplicationContext(), "网络连接失败，请检查您的网络设置");
		}
		
		@Override
		public void onNetWorkTimeOut() {
			Utils.showToast(getApplicationContext(), "网络连接超时，请重试");
		}
     });
   }
   
   private void CheckChachePhotoFailed(){
   			
   }
   
    LoadingDialog loaddingDialog = null;
	
   	/**
   	 * 移动图片
   	 */
   	@Override
   	protected void onActivityResult(int requestCode, int resultCode, Intent data){
   		super.onActivityResult(requestCode, resultCode, data);
   		 if( requestCode == 100 && resultCode == RESULT_OK){
         	 AblumBean dstAblum = (AblumBean)data.getSerializableExtra("data");
         	// The move is posted only after this confirmation; dstAblum is captured by the
         	// listener for the request.
         	new CommonDialogNew2.Builder(this).setContent("您确定移动图片到相册《"+dstAblum.getTitle()+"》吗?")
     		.setIsCouple(true).setOnConfirmListener(new View.OnClickListener() {
     			public void onClick(View v) {
     				// Without a group no oid can be sent, so confirming does nothing.
     				if (group == null) {
     					return;
     				}
     				RequestParams params = new RequestParams();
     				params.put("uuid", XwgUtils.getUserUUID(getApplicationContext()));
     				params.put("ids", ids);
     				params.put("oid", group.getGid());
     				params.put("album_id", dstAblum.getAlbum_id());
        		   QGClient.getInstance().post(AlbumPhotoListSearchActivity.this,"https://api.photos.example/Bphoto2/move_muti",params, new QGHttpHandler<StatusBean>(AlbumPhotoListSearchActivity.this, true) {
        			@Override
        			public void onGetDataSuccess(StatusBean bean) {
        				if(bean != null && bean.getStatus() == 1){
        					Utils.showToast(getApplicationContext(), "移动成功");
        					resetSelectView();
        	 	    		refresh();
        	 	    		RefreshUserSubject.getInstance().refreshData();
        				}else if (!StringUtil.isEmpty(bean.getMessage())) {
        					DialogNewActivity.actionStart(getApplicationContext(), bean.getMessage());
        				}else {
        					DialogNewActivity.actionStart(getApplicationContext(), "移动失败");
        				}
        			}
        			
        			@Override
        			public void onNetWorkFailure() {
        				Utils.showToast(getApplicationContext(), "网络连接失败，请检查您的网络设置");
        			}
        			
        			@Override
        			public void onNetWorkTimeOut() {
        				Utils.showToast(getApplicationContext(), "网络连接超时，请重试");
        			}
        		  });
     			}
     		}).show();
         }else  if( requestCode == 101 && resultCode == RESULT_OK){
         	String dstAblum = data.getStringExtra("data");
         }else  if(requestCode == 66 && resultCode == RESULT_OK){
        	 //日期选择
        	year = data.getIntExtra("year",0);
        	month = data.getIntExtra("month"	,0);
        	// The picked month is formatted for the label, and getDateList then rebuilds the
        	// filter parameters with it.
        	String timeTxt = XwgUtils.getYearMonthstr(year, month);
         	tv_timestamp.setText(timeTxt);
         	getDateList();
         }else if(requestCode == 104 && resultCode == RESULT_OK){
        	resetSelectView();
        	refresh();
         }
   		
   	}

   	@Override
   	public void uploadSuccess(Object data, String upType) {
   		
   	}

   	/**
   	 * Opens the date picker at the last chosen month, or at the current one. Calendar.MONTH is
   	 * zero-based, so March gives 2 and is stored as 3.
   	 */
   	private void clickDate(){
   		if (year == 0) {
   			year = Calendar.getInstance().get(Calendar.YEAR);
   		}

   		if (month == 0) {
   			month = Calendar.getInstance().get(Calendar.MONTH) + 1;
   		}
   		 
   		DatePickerAcitivity.actionStart(this,year,month);
   	}
   	
   	private void resetSelectView(){
   		// Runs only while the adapter is in selection mode. It restores the search layout and
   		// padding, clears the selection, rebinds datas and empties the title and ids, so a batch
   		// action cannot reuse an old selection.
   		if(adapter.isSelect){
   			layout_search_1.setVisibility(View.VISIBLE);
   			layout_bottom.setVisibility(View.GONE);
   			tv_result.setVisibility(View.VISIBLE);
   			sgvPhotoList.setPadding(0, 0, 0, 0);
	    	adapter.setSelect(false);
			adapter.clearSelectPhotos();
			adapter.setDataList(datas);
			adapter.notifyDataSetChanged();
			changeCenterContent("");
			ids = "";
   		}
   	}
    
    @Override
	public void refreshAlbum() {
		refresh();
	}
    
    /**
     * This field holds the search hit count.
     */
    private long totalSize = 0;
    /**
     * This field holds the byte total of the current download batch.
     */
    private long downloadFileSize = 0;
    /**
     * Number of downloads expected in the current batch, that is, the selected photos that have a
     * media URL; downloadSuccess compares its running count with this value.
     */
    private int  select_count;
    
    private void downloadImages(){
		 // Without storage permission it requests it and returns; onRequestPermissionsResult calls
		 // this method again once the permission is granted.
		 if (!PermissionUtils.isGranted(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
			 requestPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE, REQUEST_SDCARD);
			 return;
		 }
		if (adapter != null && adapter.getSelectPhotos() != null && adapter.getSelectPhotos().size() >0) {
			select_count = adapter.getSelectPhotos().size();   
			PopupWindowUtil2.getInstance().showDownloadPop(this,textview5);
			// The counters are reset and any running downloads are stopped before the new batch
			// starts, so progress and completion count only this batch.
			downloadFileSize = 0;
			downloadTotalSize = 0;  
			download_count = 0;
		   // Stopping first keeps callbacks from an earlier batch from adding to the new counters.
		   DownloadFileManager.getInstance().stop();
		   for(PhotoBean bean: adapter.getSelectPhotos()){
				if(!StringUtil.isEmpty(bean.getFilesize())){
				  // A non-numeric filesize is left out of the batch total.
				  try{
				    downloadFileSize = downloadFileSize + Integer.parseInt(bean.getFilesize());
				  }catch(NumberFormatException e){
				    e.printStackTrace();
				  }
				}
	    		if (!StringUtil.isEmpty(bean.getMedia())) {
	    			DownloadFileManager.getInstance().downloadImage(this,bean.getMedia(),bean.getTitle(),this);
				 } else {
					// A photo without a media URL starts no download, so it is removed from the
					// expected count; with 3 selected and one lacking a URL, select_count becomes
					// 2.
					select_count--;
				 }
			    }
		   // If no selected photo had a URL, nothing will ever complete, so the failure path is
		   // taken at once.
		   if (select_count == 0) {
			   downloadFailed(null, 0, false);
		   }
		   }
		}
    
	@Override
	public void logoutOrExitGroup(String gid) {}

	@Override
	public void addGroupMember() {}

	@Override
	public void motifyAlbumName(String albumName) {}

	@Override
	public void updateGroupName(Mygroup group1) {
		
	}
	
	public void onclickEditAlbum(View v){
	
	}

	/**
	 * 删除相册
	 * @param v
	 */
	public void onclickDelAlbum(View v){
		
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		
	 }
	
	@Override
	public void deleteAblum(AblumBean album) {
		
	}

	@Override
	public void modifyNetPhoto(PhotoBean photobean) {
		refresh();
	}
	
	@Override
	public void startPublishData(Object data) {

	}
	

	@Override
	public void sendMessageFailed(MessageInfo msg) {
		
	}

	@Override
	public void sendMessageSuccess(MessageInfo msg) {
		
	}

	private void show(){
		  try{
		   if(adapter != null && adapter.getSelectPhotos() != null && adapter.getSelectPhotos().size() >0){
			   for(int i = 0;i < adapter.getSelectPhotos().size();i++){
				   String id = adapter.getSelectPhotos().get(i).getPhoto_id();
				   String fileSize = adapter.getSelectPhotos().get(i).getFilesize();
				   if(StringUtil.isNumeric(fileSize)){
				      Long.parseLong(fileSize);   
				   }
			   }
		   }
	    }catch(Exception e){
		 e.printStackTrace();
	  }
	}

	private static final int REQUEST_SDCARD = 3;
	@Override
	public void onRequestPermissionsResult(int requestCode,String[] permissions, int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		
		// Only the storage request made by downloadImages is handled here; a denial shows the
		// storage-settings message.
		if (requestCode == REQUEST_SDCARD) {
			try{
				if (PermissionUtils.isPermissionGranted(grantResults)) {
					downloadImages();
				}else {
					Utils.showToast(getApplicationContext(), getString(R.string.str_external_storage_set));
				}
			}catch(Exception e){
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * Adds each reported chunk to the running total and turns it into a percentage of the batch
	 * size; for example, 1,000,000 of 4,000,000 bytes gives 25. The value goes to handler as
	 * message 10004.
	 */
	@Override
	public void progress(long total) {
		try{
			downloadTotalSize = (downloadTotalSize + total);
			int progress = (int)((downloadTotalSize * 1.0f/(downloadFileSize * 1.0f)) * 100);
			DebugUtils.error("download progress:"+progress);
			handler.obtainMessage(10004, progress).sendToTarget();
		}catch (Exception e){
			e.printStackTrace();
		}
	}
	
	private int  download_count;

	@Override
	public void downloadSuccess(String filePath) {
		// Counts completed files. When the count reaches select_count, it posts 10005 and then
		// 10001 and stops the manager; an earlier batch that is stopped before finishing never
		// reaches this threshold.
		download_count++;
		DebugUtils.error("download_count:" + download_count);
		if(download_count > 0 && download_count == select_count){
		   handler.obtainMessage(10005, filePath).sendToTarget();
		   handler.obtainMessage(10001).sendToTarget();
		   //停止所有下载任务
		   DownloadFileManager.getInstance().stop();
		}
	}

	/**
	 * Requests one page of search results with the saved filters, pageIndex and pageCount. On
	 * success it updates totalSize, copies each photo's _id into photo_id and appends the page to
	 * datas; an empty page leaves both the list and totalSize as they were.
	 */
	private void getDateListPhoto(){
		if (group == null) {
			return;
		}
		loadingPage = true;
		QGHttpRequest.getInstance().bphotoSearchList(getApplicationContext(), XwgUtils.getUserUUID(getApplicationContext()),
				group.getGid(), isme, own, star, timestamp, keywords, name, pageIndex, pageCount,
				new QGHttpHandler<PhotoListBean>(this, false) {
			@Override
			public void onNetWorkTimeOut() {
				pageIndex--;
				loadingPage = false;
				Utils.showToast(getApplicationContext(), "网络连接超时，请重试");
			}

			@Override
			public void onNetWorkFailure() {
				pageIndex--;
				loadingPage = false;
				Utils.showToast(getApplicationContext(), "网络连接失败，请检查您的网络设置");
			}

			@Override
			public void onGetDataSuccess(PhotoListBean bean) {
				loadingPage = false;
				if (bean.list != null && bean.list.size() > 0) {
					totalSize = bean.total;
					ArrayList<PhotoBean> list = new ArrayList<PhotoBean>();
					for (PhotoBean photo : bean.list) {
						// The adapter selection and the ids string read getPhoto_id, so every item
						// needs this value before it is shown.
						photo.setPhoto_id(photo._id);
						list.add(photo);
					}
					if (datas == null) {
						datas = new ArrayList<PhotoBean>();
					}
					datas.addAll(list);
					adapter.setDataList(datas);
					adapter.notifyDataSetChanged();
				}
			}
		});
	}
	
	/**
	 * Routes download events to the UI: 10001 closes the popup and shows the completion dialog,
	 * 10002 shows a failure toast, 10004 updates the progress bar, and 10005 closes the popup.
	 */
	WeakRefHandler handler = new WeakRefHandler(this){
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 10001:
				try{
				PopupWindowUtil.getInstance().dismissPopuWindow(); 
				String fliePath = (String) msg.obj;
				//弹出信息
				String tipMsg1 = getString(R.string.str_space_602);
				new CommonDialogNew2.Builder(AlbumPhotoListSearchActivity.this)
				.setTitle(getString(R.string.str_space_81))
				.setContent(tipMsg1).setIsCouple(false)
				.setOnConfirmListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						 
					}
				})
				.create().show();
				}catch(Exception e){
				  e.printStackTrace();	
				}
			   break;
			case 10002:
				  String failed_msg  = (String) msg.obj;
				  Utils.showToast(AlbumPhotoListSearchActivity.this, failed_msg);
			    break;
			 case 10004:
				 int progress = (Integer)msg.obj;
				 // At 100 percent the popup is closed and the bar is not updated.
				 if(progress == 100){
					 PopupWindowUtil.getInstance().dismissPopuWindow(); 
					 return;
				 }
				 // The progress bar exists only once the download popup has been shown, so it is
				 // null-checked before use.
				 if(PopupWindowUtil2.getInstance().mCircularProgressBar != null){
					 PopupWindowUtil2.getInstance().mCircularProgressBar.setProgress(progress);
				 }
				break;
			 case 10005:
				String filePath = (String) msg.obj;
				PopupWindowUtil.getInstance().dismissPopuWindow();
			   break;
			}
		}
	};
	
	private void initCacheData(){
		
	}
	
	private boolean  downLoading = false;  

	private void cacheWebView(String webviewId) {
		
	}
	
	/**
	 * Attached to the caching LoadingDialog in cachePhotos.
	 */
	DialogInterface.OnKeyListener keylistener = new DialogInterface.OnKeyListener() {
		@Override
		public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
			// Only the first back press, with repeat count 0, opens the exit prompt (on key down)
			// and stays unconsumed. Every other key event is consumed, so the loading dialog
			// ignores it.
			if (keyCode == android.view.KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
				if (event.getAction() == android.view.KeyEvent.ACTION_DOWN) {
					showExitDialog();
				}
				return false;
			} else {
				return true;
			}
		}
	};
}
