/*
 * Shows video search results in a grid, pages more results from the video search request, and runs
 * batch actions on videos picked in a selection mode. initData seeds datas and total from the
 * launching intent. Scrolling to the end calls loadMore and getDateListVideo, which append pages.
 * longClick turns the adapter's selection into the comma-joined ids string, and share, download,
 * tag, untag, delete, move and time-change all read that string. Successful batch requests clear
 * the selection with resetSelectView and reload from page one with refresh. Download callbacks
 * post to handler, which updates the progress popup and dialogs; observers registered in
 * setListener are released in onDestroy.
 */
package com.selvinia.cc.ui.videofiles_new;

import android.Manifest;
import android.app.Activity;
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
import com.selvinia.cc.bean.QXTTYPE;
import com.selvinia.cc.bean.ShareLoveDeleteBean;
import com.selvinia.cc.bean.ShareMessageBean;
import com.selvinia.cc.bean.StatusBean;
import com.selvinia.cc.bean.UploadResult;
import com.selvinia.cc.bean.VideoListBean;
import com.selvinia.cc.bean.sql.Mygroup;
import com.selvinia.cc.bean.sql.VideoBean;
import com.selvinia.cc.bean.sql.VideoDirBean;
import com.selvinia.cc.http.QGClient;
import com.selvinia.cc.http.QGHttpHandler;
import com.selvinia.cc.http.QGHttpRequest;
import com.selvinia.cc.ui.BaseActivity;
import com.selvinia.cc.ui.listener.ItemLongClickListener;
import com.selvinia.cc.ui.notice.bannounceNew.DownloadFileManager;
import com.selvinia.cc.ui.observer.DownloaddataObserver;
import com.selvinia.cc.ui.observer.DownloaddataUserSubject;
import com.selvinia.cc.ui.observer.PublishDataObserver;
import com.selvinia.cc.ui.observer.PublishDataSubject;
import com.selvinia.cc.ui.observer.RefreshUserSubject;
import com.selvinia.cc.ui.observer.VideoObserver;
import com.selvinia.cc.ui.observer.VideoUserSubject;
import com.selvinia.cc.ui.other.DialogNewActivity;
import com.selvinia.cc.ui.photo_new.CommonModifyTimeActivity;
import com.selvinia.cc.ui.photo_new.DatePickerAcitivity;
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
 * The activity is itself the click, item-click, long-click, video, publish and download listener,
 * so menu popups, the adapter and DownloadFileManager all call back into this instance.
 */
public class VideoListSearchActivity extends BaseActivity implements
		AdapterView.OnItemClickListener, View.OnClickListener, VideoObserver,
		DownloadFileManager.DownloadFileListener, PublishDataObserver,
		ItemLongClickListener, DownloaddataObserver {
	/**
	 * Puts the full search state into the intent under the keys initData reads back; note the
	 * keywords argument goes under "keyword". The list is read with getSerializableExtra, so it
	 * travels as a Serializable ArrayList.
	 */
	public static void actionStart(Context context, ArrayList<VideoBean> list,
			int total, Mygroup group, int is_me, int is_own, int star,
			String timestamp, String keywords, String name) {
		Intent intent = new Intent(context, VideoListSearchActivity.class);
		intent.putExtra("search_list", list);
		intent.putExtra("group", group);
		intent.putExtra("total", total);
		intent.putExtra("is_me", is_me);
		intent.putExtra("is_own", is_own);
		intent.putExtra("star", star);
		intent.putExtra("timestamp", timestamp);
		intent.putExtra("keyword", keywords);
		intent.putExtra("name", name);
		context.startActivity(intent);
	}

	/**
	 * Only the timestamp extra is set here. initData therefore reads a null group and list, zero
	 * total and zero flags when the activity is started this way.
	 */
	public static void actionStart(Context context, String timestamp,
			String keywords, boolean isMinePage) {
		Intent intent = new Intent(context, VideoListSearchActivity.class);
		intent.putExtra("timestamp", timestamp);
		context.startActivity(intent);
	}

	/**
	 * Paging mode values; loadMore is the only shown code that assigns one of them, setting mode
	 * to MODE_LOADMORE.
	 */
	public final static int MODE_INIT = 0;
	public final static int MODE_REFRESH = 1;
	public final static int MODE_LOADMORE = 2;
	private TextView textview1;
	private TextView textview2;
	private TextView textview3;
	private TextView textview4;
	private TextView textview5;
	private CheckBox ck_marked;
	private LinearLayout layout_bottom;
	private LinearLayout layout_search_1;
	private LinearLayout layout_default;
	private Mygroup group;
	private int mode = MODE_INIT;
	private String timestamp;
	private String keywords;
	private String name;
	private String tags;
	private int isme;
	private int own;
	private int star;
	/**
	 * Total match count reported by the server. It starts from the "total" extra and is
	 * overwritten by every non-empty page response; the scroll listener stops loading once
	 * datas.size() reaches it.
	 */
	private int total;
	private int dataCount;
	/**
	 * pageIndex is 1-based. loadMore increments it before the request, and the failure and timeout
	 * callbacks decrement it, so a retry asks for the same page. Example: 20 items shown, scroll
	 * to end, pageIndex becomes 2, timeout puts it back to 1, next scroll asks for 2 again.
	 */
	private int pageIndex = 1, pageCount = 20;
	/**
	 * Set true just before getDateListVideo sends its request and false in each of its callbacks,
	 * so the scroll listener cannot start a second page while one is pending.
	 */
	private boolean loadingPage = false;
	private GridView sgvPhotoList;
	private TextView title;
	private TextView images_sum;
	private TextView images_fsize;
	private TextView media_time;
	private TextView tv_tag;
	private TextView tv_timestamp;
	private TextView tv_result;
	private TextView tvCache;
	/**
	 * Replaced in initData by the intent list, which may be null; the page callbacks create a new
	 * list when it is null and pass it to adapter.setDataList after appending.
	 */
	private ArrayList<VideoBean> datas = new ArrayList<VideoBean>();
	public VideoListNew2Adapter adapter;
	private String mediatime_txt;
	private int month;
	private int year;
	private PopupWindow popupWindow;
	private LoadingDialog dialog;

	private boolean isMinePage;
	private boolean ismark;
	private String key_from;

	/**
	 * cachePhotoStatusSuccess reports success only if every value here is true; an empty map
	 * counts as success.
	 */
	private Map<String, Boolean> cacheLargeImage = new HashMap<String, Boolean>();

	private boolean iscache = true;
	/**
	 * Set true by cachePhotos when it starts, and cleared as a side effect of
	 * cachePhotoStatusSuccess; backPage reads it to decide whether to warn before leaving.
	 */
	private boolean downLoading;
	private int cacheStatus;
	/**
	 * downloadTotalSize is the running count of downloaded bytes and totalSize the sum of selected
	 * file sizes; progress(long) divides one by the other for the percentage.
	 */
	private long downloadTotalSize = 0;
	private long totalSize = 0;
	/**
	 * Display size from Utils; cachePhotos uses index 0 as width and index 1 as height and gives
	 * up when the array is null or empty.
	 */
	private int[] widthHeight;

	/**
	 * Receives what codes posted by the download callbacks so popups and dialogs are touched on
	 * the handler's thread: 10001 after all downloads finish, 10002 with a toast text, 10004 with
	 * an int percentage, 10005 with the last saved path.
	 */
	WeakRefHandler handler = new WeakRefHandler(this) {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			// Closes the download popup and shows a one-button dialog (setIsCouple(false)) whose
			// confirm listener does nothing beyond closing; the text comes from a string resource.
			case 10001: {
				try {
					PopupWindowUtil.getInstance().dismissPopuWindow();
					String message = (String) msg.obj;
					String content = getString(R.string.str_space_603);
					new CommonDialogNew2.Builder(VideoListSearchActivity.this)
							.setTitle(
									getString(R.string.str_space_81))
							.setContent(content)
							.setIsCouple(false)
							.setOnConfirmListener(new View.OnClickListener() {
								@Override
								public void onClick(View view) {

								}
							}).create().show();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
				break;

			case 10002: {
				String message = (String) msg.obj;
				Utils.showToast(VideoListSearchActivity.this, message);
			}
				break;
			case 10004: {
				// msg.obj is an Integer from progress(long). A value of exactly 100 closes the
				// popup; anything else updates the circular bar only if PopupWindowUtil2 currently
				// holds one.
				int progress = (int) msg.obj;
				if (progress == 100) { // 下载完成
					PopupWindowUtil.getInstance().dismissPopuWindow();
				} else {
					if (null != PopupWindowUtil2.getInstance().mCircularProgressBar) {
						PopupWindowUtil2.getInstance().mCircularProgressBar
								.setProgress(progress);
					}
				}
			}
				break;
			// Posted just before 10001 by downloadSuccess, so the popup is already gone when the
			// completion dialog appears.
			case 10005: { // 下载成功
				String path = (String) msg.obj;
				PopupWindowUtil.getInstance().dismissPopuWindow();
			}
				break;
			default:
				break;
			}
		}
	};

	/**
	 * Created fresh by each cachePhotos call that gets past its checks, with keylistener attached
	 * to its dialog.
	 */
	LoadingDialog loaddingDialog = null;
	int index = 0;

	@Override
	protected View getCenterView() {
		// Inflated without a parent; this view is what getCenterView returns for the screen's
		// content.
		View view = LayoutInflater.from(this).inflate(
				R.layout.activity_video_list_3, null);
		return view;
	}

	/**
	 * Attached to the caching LoadingDialog in cachePhotos so BACK there asks whether to leave
	 * instead of just dismissing.
	 */
	DialogInterface.OnKeyListener keylistener = new DialogInterface.OnKeyListener() {
		@Override
		public boolean onKey(DialogInterface dialogInterface, int i,
				KeyEvent keyEvent) {
			// Only the first BACK press, with repeat count 0, opens the exit confirmation (on key
			// down) and is left unconsumed. Repeats and every other key are consumed.
			if (i == KeyEvent.KEYCODE_BACK
					&& keyEvent.getRepeatCount() == 0) {
				if (keyEvent.getAction() == KeyEvent.ACTION_DOWN) {
					showExitDialog();
				}
				return false;
			} else {
				return true;
			}
		}
	};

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
		// The download button's label is set in code rather than taken from the layout.
		textview2.setText("下载");
	}

	@Override
	protected void onRestart() {
		super.onRestart();

	}

	@Override
	public void onResume() {
		super.onResume();
	}

	/**
	 * Registers this activity with three subjects; onDestroy unregisters exactly these three, so
	 * any new registration here needs a matching removal there.
	 */
	@Override
	protected void setListener() {

		VideoUserSubject.getInstance().registerDataSubject(this); // 监听实体方法
		DownloaddataUserSubject.getInstance().registerDataSubject(this); // 监听实体方法

		right.setOnClickListener(this);
		textview1.setOnClickListener(this);
		textview2.setOnClickListener(this);
		textview3.setOnClickListener(this);
		textview4.setOnClickListener(this);
		textview5.setOnClickListener(this);
		tv_tag.setOnClickListener(this);
		tv_timestamp.setOnClickListener(this);
		// 滚动自动加载更多
		sgvPhotoList.setOnScrollListener(new AbsListView.OnScrollListener() {

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				// This runs when scrolling stops at the last cell while fewer items are held than
				// the server-reported total, one page at a time.
				if (scrollState == SCROLL_STATE_IDLE && datas != null && datas.size() < total
						&& !loadingPage && lastVisibleItem >= datas.size()) {
					loadMore();
				}

			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
				// lastVisibleItem is one past the last visible position. Example: firstVisibleItem
				// 12 and 8 visible gives 20, which meets datas.size() 20 and lets the idle check
				// call loadMore.
				lastVisibleItem = firstVisibleItem + visibleItemCount;
			}
		});
		PublishDataSubject.getInstance().registerDataSubject(this); // 监听实体方法
		// Each toggle stores ismark and calls getDateList, which appends the returned page to
		// datas without clearing it first; refresh is the path that clears.
		ck_marked.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton compoundButton,
					boolean b) {
				ismark = b;
				getDateList();
			}
		});
	}

	@Override
	protected void initData() {
		// Any exception here is only printed, so fields read before the failure keep their new
		// values and later ones keep their defaults.
		try {
			widthHeight = Utils.getDisplayWidthHeight();
			key_from = getIntent().getStringExtra("key_from");
			group = (Mygroup) getIntent().getSerializableExtra("group");
			datas = (ArrayList<VideoBean>) getIntent().getSerializableExtra(
					"search_list");
			timestamp = getIntent().getStringExtra("timestamp");
			total = getIntent().getIntExtra("total", 0);
			isme = getIntent().getIntExtra("is_me", 0);
			own = getIntent().getIntExtra("is_own", 0);
			star = getIntent().getIntExtra("star", 0);
			keywords = getIntent().getStringExtra("keyword");
			name = getIntent().getStringExtra("name");
			adapter = new VideoListNew2Adapter(this, datas, 0,
					VideoListSearchActivity.this, this.group);
			sgvPhotoList.setAdapter(adapter);
			// The label shows total only when the list has items; a null or empty list shows 0
			// even if a nonzero total extra was passed.
			if (datas != null && datas.size() > 0) {
				String content = String.format(getString(R.string.str_space_51), total + "");
				tv_result.setText(content);
			} else {
				String content = String.format(getString(R.string.str_space_51), "0");
				tv_result.setText(content);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Resets to page 1 and clears the list, notifying the adapter before the request so old rows
	 * are gone during the reload. group must be non-null, since getDateList calls group.getGid()
	 * without a check.
	 */
	private void refresh() {
		pageIndex = 1;
		if (datas != null) {
			datas.clear();
			adapter.notifyDataSetChanged();
		}
		getDateList();
	}

	/**
	 * Raises pageIndex before asking for it; getDateListVideo's failure callbacks undo the raise.
	 */
	private void loadMore() {
		mode = MODE_LOADMORE;
		pageIndex++;
		getDateListVideo();
	}

	/**
	 * Returns without touching loadingPage when group is null, so a later scroll can try again.
	 * Pages are requested pageCount at a time.
	 */
	private void getDateListVideo() {
		if (group == null) {
			return;
		}
		loadingPage = true;
		QGHttpRequest.getInstance().bvideoSearchList(getApplicationContext(),
				XwgUtils.getUserUUID(getApplicationContext()), group.getGid(),
				isme, own, star, timestamp, keywords, name, pageIndex,
				pageCount, new QGHttpHandler<VideoListBean>(this, false) {

					@Override
					public void onGetDataSuccess(VideoListBean response) {
						loadingPage = false;
						// A null or empty page leaves datas and total unchanged, while pageIndex
						// stays at the page just asked for.
						if (response.list != null && response.list.size() > 0) {
							total = response.total;
							ArrayList<VideoBean> chatlist = new ArrayList<>();
							for (VideoBean chat : response.list) {
								// Copies the server _id into video_id for each item; longClick
								// builds ids from get_id, while cachePhotos reads getVideo_id.
								chat.setVideo_id(chat._id);
								chatlist.add(chat);
							}

							if (datas == null) {
								datas = new ArrayList();
							}
							datas.addAll(chatlist);
							adapter.setDataList(datas);
							adapter.notifyDataSetChanged();// 通知更新
						}
					}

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
						Utils.showToast(getApplicationContext(),
								"网络连接失败，请检查您的网络设置");
					}
				});
	}

	/**
	 * Same search request as getDateListVideo but with a fixed size of 20 and with loading dialog
	 * flag true. It neither sets loadingPage nor rolls back pageIndex on failure.
	 */
	private void getDateList() {
		QGHttpRequest.getInstance().bvideoSearchList(getApplicationContext(),
				XwgUtils.getUserUUID(getApplicationContext()), group.getGid(),
				isme, own, star, timestamp, keywords, name, pageIndex, 20,
				new QGHttpHandler<VideoListBean>(this, true) {

					@Override
					public void onGetDataSuccess(VideoListBean response) {
						if (response.list != null && response.list.size() > 0) {
							total = response.total;
							ArrayList<VideoBean> chatlist = new ArrayList<>();
							for (VideoBean chat : response.list) {
								chat.setVideo_id(chat._id);
								chatlist.add(chat);
							}

							if (datas == null) {
								datas = new ArrayList();
							}
							datas.addAll(chatlist);
							adapter.setDataList(datas);
							adapter.notifyDataSetChanged();// 通知更新
						}
					}

					@Override
					public void onNetWorkTimeOut() {
						Utils.showToast(getApplicationContext(), "网络连接超时，请重试");
					}

					@Override
					public void onNetWorkFailure() {
						Utils.showToast(getApplicationContext(),
								"网络连接失败，请检查您的网络设置");
					}
				});
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {

	}

	/**
	 * Compares against dataCount, not total; datas must be non-null here.
	 */
	protected boolean hasMore() {
		return datas.size() < dataCount;
	}

	private int lastVisibleItem;

	/**
	 * Dispatches on the clicked view id, covering both the bottom bar (textview1 to textview5) and
	 * the menu items from the popups this activity opens. The batch actions require ids to be
	 * non-empty, and ids is filled by longClick.
	 */
	@Override
	public void onClick(View view) {
		if (view.getId() == R.id.select) { // 多选
			dimissPopuWindow();
		} else if (view.getId() == R.id.tvMarkMeClear) { // 清除标注有我
			dimissPopuWindow();
			markAllPhotosClear(1);
		} else if (view.getId() == R.id.right || view.getId() == R.id.rightSecond) {
			// 右上角
		} else if (view.getId() == R.id.detail) {
			resetSelectView();
		} else if (view.getId() == R.id.tvUpload) {
			dimissPopuWindow();
		} else if (view.getId() == R.id.tvSelect) {
			dimissPopuWindow();
		} else if (view.getId() == R.id.tvShow) {
			dimissPopuWindow();
		} else if (view.getId() == R.id.tvEditAlbum) { // 编辑视频名
			dimissPopuWindow();
			onclickEditAlbum(view);
		} else if (view.getId() == R.id.tvDelAlbum) { // 删除视频夹
			dimissPopuWindow();
			onclickDelAlbum(view);
		} else if (view.getId() == R.id.textview1) {// 分享
			if (StringUtil.isEmpty(ids)) {
				DialogNewActivity.actionStart(getApplicationContext(), "请选择视频");
				return;
			}
			try {
				// The share target is the comma-joined ids string as rid, with type VIDEO;
				// XwgUtils builds the share URL from this bean.
				ShareLoveDeleteBean shareLoveDeleteBean = new ShareLoveDeleteBean();
				shareLoveDeleteBean.type = QXTTYPE.VIDEO;
				shareLoveDeleteBean.wx_type = "vid";
				shareLoveDeleteBean.rid = ids;

				ShareMessageBean shareMessageBean = new ShareMessageBean();
				String url = XwgUtils.getShareUrl(shareLoveDeleteBean);
				shareMessageBean.url = url;
				shareMessageBean.title = "视频";
				shareLoveDeleteBean.shareMessageBean = shareMessageBean;

				ShareLoveDelete.activityStart(this, shareLoveDeleteBean);

			} catch (Exception e) {
				e.printStackTrace();
			}
		} else if (view.getId() == R.id.textview2) {// 下载
			if (StringUtil.isEmpty(ids)) {
				DialogNewActivity.actionStart(getApplicationContext(), "请选择照片");
				return;
			}
			downloadImages();
		} else if (view.getId() == R.id.textview3) {// 标注有我
			if (StringUtil.isEmpty(ids)) {
				DialogNewActivity.actionStart(getApplicationContext(), "请选择视频");
				return;
			}
			dimissPopuWindow();
			markAllPhotos(1);//有我
			
		} else if (view.getId() == R.id.tvDelete) {
			dimissPopuWindow();
			if (StringUtil.isEmpty(ids)) {
				DialogNewActivity.actionStart(getApplicationContext(), "请选择视频");
				return;
			}
			// Deletion runs only from the dialog's confirm button; outside touches do not dismiss
			// it.
			new CommonDialogNew2.Builder(VideoListSearchActivity.this)
					.setOnConfirmListener(new View.OnClickListener() {
						@Override
						public void onClick(View view) {
							deletePhotos();
						}
					}).setContent("您确定删除吗？").setOutTouchDismiss(false)
					.create().show();
		} else if (view.getId() == R.id.textview4) {// 全选
			// Toggles between selecting and clearing every item, flipping the button label and top
			// icon to match. Only longClick rebuilds ids from the adapter's selection.
			if (adapter.isSelectAll()) {
				adapter.cancelSelectAllPhotos();
				textview4.setText("全选");
				final Drawable drawable = getResources().getDrawable(
						R.drawable.icon_select_3);
				drawable.setBounds(0, 0, drawable.getMinimumWidth(),
						drawable.getMinimumHeight());
				textview4.setCompoundDrawables(null, drawable, null, null);
			} else {
				adapter.selectAllPhotos();
				textview4.setText("取消全选");
				final Drawable drawable = getResources().getDrawable(
						R.drawable.icon_select_5);
				drawable.setBounds(0, 0, drawable.getMinimumWidth(),
						drawable.getMinimumHeight());
				textview4.setCompoundDrawables(null, drawable, null, null);
			}
		} else if (view.getId() == R.id.textview5) {// 更多管理
			if (StringUtil.isEmpty(ids)) {
				DialogNewActivity.actionStart(getApplicationContext(), "请选择视频");
				return;
			}
			showMoreMgrPop();
		} else if (view.getId() == R.id.tvMarkAll) { // 标星
			dimissPopuWindow();
			markAllPhotos(2);
		} else if (view.getId() == R.id.tvMarkAllClear) { // 清除标星
			dimissPopuWindow();
			markAllPhotosClear(2);
		} else if (view.getId() == R.id.tvMove) {// 移动
			dimissPopuWindow();
			// The folder picker returns under request code 100, which onActivityResult turns into
			// a move request for the current ids.
			Intent intent = new Intent(this, VideoFolderListMoveActivity.class);
			intent.putExtra("isResult", true);
			intent.putExtra("group", group);
			startActivityForResult(intent, 100);
		} else if (view.getId() == R.id.tvDownload) {
			dimissPopuWindow();
			downloadImages();
			// Runs after downloadImages because that method reads adapter.getSelectPhotos(), which
			// this call empties.
			resetSelectView();
		} else if (view.getId() == R.id.tvModifyTimestamp) {
			dimissPopuWindow();
			if (StringUtil.isEmpty(ids)) {
				DialogNewActivity.actionStart(getApplicationContext(), "请选择照片");
				return;
			}
			// Hands the same ids and group to the time editor; an edit result under request code
			// 104 resets selection and reloads here.
			CommonModifyTimeActivity.actionStart(this, 2, ids, group);
		}
	}

	/**
	 * Closes both this activity's own popupWindow, if any, and the shared PopupWindowUtil popup.
	 */
	private void dimissPopuWindow() {
		if (popupWindow != null) {
			popupWindow.dismiss();
		}
		PopupWindowUtil.getInstance().dismissPopuWindow();
	}

	/**
	 * 编辑视频名
	 */
	public void onclickEditAlbum(View view) {

	}

	/**
	 * 删除视频夹
	 */
	public void onclickDelAlbum(View view) {

	}

	public void clickCache() {
		if (null != popupWindow) {
			popupWindow.dismiss();
		}
		// Request code 3 is shared with downloadImages, so onRequestPermissionsResult handles both
		// the same way.
		if (!PermissionUtils.isGranted(this,
				Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
			requestPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE, 3);
		}
	}

	private void showAlbumMgrPop() {
	}

	/**
	 * The menu is anchored to textview5 and given this activity as its listener, so its items
	 * arrive in onClick.
	 */
	private void showMoreMgrPop() {
		PopupWindowUtil2.getInstance().showMoreVideoListMgrPop(
				VideoListSearchActivity.this, textview5, this);
	}

	private void showDelDialog() {
		new CommonDialog.Builder(VideoListSearchActivity.this)
				.setContent("确定取消缓存?").setIsCouple(true)
				.setOnConfirmListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						// Confirming sets cacheStatus to 0.
						cacheStatus = 0;
					}
				}).create().show();
	}

	private void showCacheDialog() {
		// With no network the user gets a message and nothing starts. On mobile data a
		// confirmation comes first, and on Wi-Fi caching starts directly.
		if (!NetworkUtils.hasNetWork(getApplicationContext())) {
			DialogNewActivity.actionStart(getApplicationContext(),
					getString(R.string.str_network_fail));
			return;
		}
		if (!NetworkUtils.isWifi(getApplicationContext())) {
			new CommonDialog.Builder(VideoListSearchActivity.this)
					.setContent("确定在手机流量下缓存?").setIsCouple(true)
					.setOnConfirmListener(new View.OnClickListener() {
						@Override
						public void onClick(View view) {
							cachePhotos();
						}
					}).create().show();
		} else {
			cachePhotos();
		}
	}

	private void cachePhotos() {// 图片
		if (null != datas && datas.size() > 0) {
			// An empty or null list, or a missing display size, sets cacheStatus to 1 and returns
			// before any dialog is shown.
			if (null == widthHeight || widthHeight.length <= 0) {
				cacheStatus = 1;
				return;
			}
			// The loading dialog is shown before the downLoading check, so a second call while
			// caching shows a new dialog and the toast.
			loaddingDialog = new LoadingDialog(this);
			loaddingDialog.loading("缓存中，请稍候");
			loaddingDialog.mDialog.setOnKeyListener(keylistener);
			if (!downLoading) {
				downLoading = true;
				// Builds a thumbnail URL sized to the display for each item; only the first item's
				// video id goes to cacheWebView.
				for (int i = 0; i < datas.size(); i++) {
					ImageUtil.getQiNiuAppointSizeUrl(
							datas.get(i).getThumb(), 0,
							widthHeight[0], widthHeight[1], false);
					if (i == 0) {
						cacheWebView(datas.get(0).getVideo_id());
					}
				}
			} else {
				Utils.showToast(getApplicationContext(), "正在缓存中，请稍候");
			}

		} else {
			cacheStatus = 1;
		}
	}

	private void cacheWebView(String video_id) {

	}

	private void initCacheData() {

	}

	private boolean cachePhotoStatusSuccess() { // 是否缓存已经成功
		// Clears downLoading even when it goes on to report failure, so calling it is not a pure
		// check.
		downLoading = false;
		for (Map.Entry<String, Boolean> entry : cacheLargeImage.entrySet()) {
			if (!entry.getValue()) {
				return false; // 有一个为false就是没有缓存成功
			}
		}
		return true;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Matches the three registrations made in setListener.
		VideoUserSubject.getInstance().unregisterDataSubject(this);
		PublishDataSubject.getInstance().unregisterDataSubject(this);
		DownloaddataUserSubject.getInstance().unregisterDataSubject(this);
	}

	@Override
	protected void back() {
		backPage();
	}

	@Override
	public void onBackPressed() {
		backPage();
	}

	private void backPage() {
		// 返回时提示还有图片在缓存
		if (downLoading) {
			// The check clears downLoading. Example: caching with one false entry shows the exit
			// dialog on the first back press; a second press finds downLoading false and finishes.
			if (!cachePhotoStatusSuccess()) {
				showExitDialog();
			} else {
				finish();
			}
		} else {
			finish();
		}
	}

	/**
	 * Confirm finishes the activity; backPage and keylistener both open this dialog.
	 */
	private void showExitDialog() {
		new CommonDialog.Builder(VideoListSearchActivity.this)
				.setContent("正在缓存图片中，确定退出?").setIsCouple(true)
				.setOnConfirmListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						finish();
					}
				}).create().show();
	}

	/**
	 * Comma-joined _id values of the selected videos, such as "a,b,c" for three picks; an empty
	 * string means nothing is selected. longClick sets it, and resetSelectView clears it.
	 */
	private String ids;

	@Override
	public void longClick(String data) {
		layout_bottom.setVisibility(View.VISIBLE);
		layout_search_1.setVisibility(View.GONE);
		tv_result.setVisibility(View.GONE);
		// Bottom padding of 60dp keeps the last grid row clear of the action bar shown above;
		// resetSelectView sets it back to 0.
		int d = Utils.dip2px(this, 60);
		sgvPhotoList.setPadding(0, 0, 0, d);
		initSelectAllView();
		// Joins the selected ids with commas and no trailing comma. Example: ids a, b, c give
		// "a,b,c". With nothing selected the title and ids both become empty.
		StringBuffer buff = new StringBuffer();
		if (adapter != null && adapter.getSelectPhotos() != null
				&& adapter.getSelectPhotos().size() > 0) {
			changeCenterContent(String.format(getString(R.string.str_space_46), adapter.getSelectPhotos().size() + ""));
			for (int i = 0; i < adapter.getSelectPhotos().size(); i++) {
				buff.append(adapter.getSelectPhotos().get(i).get_id());
				if (i < (adapter.getSelectPhotos().size() - 1)) {
					buff.append(",");
				}
			}
			ids = buff.toString();
		} else {
			changeCenterContent("");
			ids = "";
		}
	}

	@Override
	public void progress(int index, UploadResult result, int total, String msg) {

	}

	@Override
	public void startPublishData(Object data) {

	}

	@Override
	public void publishSuccess(Object data, String msg) {

	}

	@Override
	public void uploadSuccess(Object data, String msg) {

	}

	@Override
	public void publishError(Object data, String msg) {
		// A null payload shows nothing; otherwise its toString() is shown in a dialog activity.
		if (null != data) {
			try {
				DialogNewActivity.actionStart(VideoListSearchActivity.this,
						data.toString());
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	public void modifyNetVideo(VideoBean videoBean) {
		// Any video change reported through VideoUserSubject triggers a full reload from page 1.
		refresh();
	}

	@Override
	public void motifyVideoName(String name) {

	}

	@Override
	public void refreshVideo() {
		refresh();
	}

	/**
	 * Brings the select-all label and icon in line with the adapter's current state, using the
	 * same texts and drawables as the textview4 branch of onClick.
	 */
	private void initSelectAllView() {
		if (adapter.isSelectAll()) {
			textview4.setText("取消全选");
			Drawable drawable = getResources().getDrawable(
					R.drawable.icon_select_5);
			drawable.setBounds(0, 0, drawable.getMinimumWidth(),
					drawable.getMinimumHeight());
			textview4.setCompoundDrawables(null, drawable, null, null);
		} else {
			textview4.setText("全选");
			Drawable drawable = getResources().getDrawable(
					R.drawable.icon_select_3);
			drawable.setBounds(0, 0, drawable.getMinimumWidth(),
					drawable.getMinimumHeight());
			textview4.setCompoundDrawables(null, drawable, null, null);
		}
	}

	private void show() {
		try {
			if (adapter != null && adapter.getSelectPhotos() != null
					&& adapter.getSelectPhotos().size() > 0) {
				for (int i = 0; i < adapter.getSelectPhotos().size(); i++) {
					adapter.getSelectPhotos().get(i).getVideo_id();
					String str = adapter.getSelectPhotos().get(i).getFilesize()
							+ "";
					if (StringUtil.isNumeric(str)) {
						Long.parseLong(str);
					}
					if (i < (adapter.getSelectPhotos().size() - 1)) {
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onRequestPermissionsResult(int requestCode,
			String[] permissions, int grantResults[]) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		// Code 3 comes from clickCache and downloadImages. Denial only shows a toast, and a grant
		// does not restart the download.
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

	@Override
	public void progress(long increaseSize) {
		try {
			downloadTotalSize += increaseSize;
			// Percentage is downloaded bytes over total bytes times 100, computed in float.
			// Example: totalSize 200 and 50 bytes so far gives 25. With totalSize 0 the division
			// gives Infinity or NaN, which the int cast turns into Integer.MAX_VALUE or 0.
			int progress = (int) (1.0F * downloadTotalSize / totalSize * 100);
			DebugUtils.error("download progress:" + progress);
			handler.obtainMessage(10004, progress).sendToTarget();
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * select_count is how many selected items have a media path; download_count counts successful
	 * files. downloadImages resets both before queueing.
	 */
	private int download_count;
	private int select_count;

	@Override
	public void downloadSuccess(String path) {
		download_count++;
		DebugUtils.error("download_count:" + download_count);
		// Completion fires when the success count reaches select_count. Example: three items with
		// media finish on the third success, which posts 10005 then 10001 and stops the manager.
		if (download_count > 0 && download_count == select_count) {
			handler.obtainMessage(10005, path).sendToTarget();
			handler.obtainMessage(10001).sendToTarget();
			// stop重置
			DownloadFileManager.getInstance().stop();
		}
	}

	private void CheckChachePhotoFailed() {

	}

	@Override
	public void downloadSuccess(String path, boolean isPlayMode) {

	}

	/**
	 * Also called directly with null and 0 by downloadImages when no selected item has a media
	 * path, so that case ends with the same toast.
	 */
	@Override
	public void downloadFailed(String err, int result, boolean trigger) {
		PopupWindowUtil.getInstance().dismissPopuWindow();
		handler.obtainMessage(10002, "下载失败")
				.sendToTarget();
	}

	/**
	 * 重置选择视图
	 */
	private void resetSelectView() {
		// Only acts in selection mode. It hides the action bar, shows the search bar again, removes
		// the extra padding, and empties both the adapter selection and ids.
		if (adapter.isSelect) {// 不显示选择框
			layout_search_1.setVisibility(View.VISIBLE);
			layout_bottom.setVisibility(View.GONE);
			tv_result.setVisibility(View.VISIBLE);
			sgvPhotoList.setPadding(0, 0, 0, 0);
			adapter.setSelect(false);
			adapter.clearSelectPhotos();
			adapter.notifyDataSetChanged();
			changeCenterContent("");
			ids = "";
		}
	}

	/**
	 * 下载
	 */
	private void downloadImages() {
		// Without storage permission it asks for it and returns, so nothing is queued and the
		// counters keep their old values.
		if (!PermissionUtils.isGranted(this,
				Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
			requestPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE, 3);
			return;
		}
		if (adapter != null && adapter.getSelectPhotos() != null
				&& adapter.getSelectPhotos().size() > 0) {
			// Counts only items with a media path, because only those are queued below;
			// downloadSuccess compares against this count.
			select_count = 0;
			for (VideoBean bean : adapter.getSelectPhotos()) {
				if (!StringUtil.isEmpty(bean.getMedia())) {
					select_count++;
				}
			}
			download_count = 0;
			PopupWindowUtil2.getInstance().showDownloadPop(
					VideoListSearchActivity.this, textview5);
			// Both byte counters restart at zero, and any running download is stopped before the
			// new batch is queued.
			totalSize = 0;
			downloadTotalSize = 0;
			DownloadFileManager.getInstance().stop();
			for (VideoBean dataBean : adapter.getSelectPhotos()) {
				// Only positive sizes go into totalSize, so items with unknown size add no bytes
				// to the percentage base.
				if (dataBean.getFilesize() > 0) {
					totalSize += dataBean.getFilesize();
				}
				// Items without a media path are skipped and are not counted in select_count.
				if (!StringUtil.isEmpty(dataBean.getMedia())) {
					DownloadFileManager.getInstance().downloadVideo(
							VideoListSearchActivity.this, dataBean.getMedia(),
							dataBean.getTitle(), this);
				}
			}
			if (select_count == 0) {
				downloadFailed(null, 0, false);
			}
		}
	}

	private void markAllPhotos(final int type) {
		if (!StringUtil.isEmpty(ids)) {
			RequestParams params = new RequestParams();
			params.put("uuid", XwgUtils.getUserUUID(VideoListSearchActivity.this));
			// Type 1 comes from the textview3 button and type 2 from tvMarkAll; the shown toasts
			// cover only these two values.
			params.put("type", String.valueOf(type));
			params.put("ids", ids);
			QGClient.getInstance().post(VideoListSearchActivity.this,
					"https://video.example/Bvideo3/set_tags", params,
					new QGHttpHandler<StatusBean>(VideoListSearchActivity.this,
							true) {

						@Override
						public void onGetDataSuccess(StatusBean response) {
							// On status 1 the selection is cleared, the select-all button is reset
							// and the list reloads from page 1. On any other status the server's
							// message is preferred over the fixed text.
							if (response != null && response.getStatus() == 1) {
								resetSelectView();
								initSelectAllView();
								switch (type) {
								case 1:
									Utils.showToast(getApplicationContext(),
											"标注有我成功");
									break;
								case 2:
									Utils.showToast(getApplicationContext(),
											"标星成功");
									break;
								default:
									break;
								}
								refresh();
							} else {
								if (!StringUtil.isEmpty(response.getMessage())) {
									DialogNewActivity.actionStart(
											getApplicationContext(), response.getMessage());
								} else {
									switch (type) {
									case 1:
										Utils.showToast(getApplicationContext(),
												"标注有我失败");
										break;
									case 2:
										Utils.showToast(getApplicationContext(),
												"设置标星失败");
										break;
									default:
										break;
									}
								}
							}
						}

						@Override
						public void onNetWorkFailure() {
							Utils.showToast(getApplicationContext(),
									"网络连接失败，请检查您的网络设置");
						}

						@Override
						public void onNetWorkTimeOut() {
							Utils.showToast(getApplicationContext(), "网络连接超时，请重试");
						}
					});
		}
	}

	/**
	 * Mirror of markAllPhotos posting to the unset endpoint; tvMarkMeClear sends type 1 and
	 * tvMarkAllClear sends type 2.
	 */
	private void markAllPhotosClear(final int type) {
		if (!StringUtil.isEmpty(ids)) {
			RequestParams params = new RequestParams();
			params.put("uuid", XwgUtils.getUserUUID(VideoListSearchActivity.this));
			params.put("type", String.valueOf(type));
			params.put("ids", ids);
			QGClient.getInstance().post(VideoListSearchActivity.this,
					"https://video.example/Bvideo3/unset_tags", params,
					new QGHttpHandler<StatusBean>(VideoListSearchActivity.this,
							true) {

						@Override
						public void onGetDataSuccess(StatusBean response) {
							if (response != null && response.getStatus() == 1) {
								resetSelectView();
								initSelectAllView();
								switch (type) {
								case 1:
									Utils.showToast(getApplicationContext(),
											"清除有我成功");
									break;
								case 2:
									Utils.showToast(getApplicationContext(),
											"清除标星成功");
									break;
								default:
									break;
								}
								refresh();
							} else {
								if (!StringUtil.isEmpty(response.getMessage())) {
									DialogNewActivity.actionStart(
											getApplicationContext(), response.getMessage());
								} else {
									switch (type) {
									case 1:
										Utils.showToast(getApplicationContext(),
												"清除有我失败");
										break;
									case 2:
										Utils.showToast(getApplicationContext(),
												"清除标星失败");
										break;
									default:
										break;
									}
								}
							}
						}

						@Override
						public void onNetWorkFailure() {
							Utils.showToast(getApplicationContext(),
									"网络连接失败，请检查您的网络设置");
						}

						@Override
						public void onNetWorkTimeOut() {
							Utils.showToast(getApplicationContext(), "网络连接超时，请重试");
						}
					});
		}
	}

	private void deletePhotos() {
		if (!StringUtil.isEmpty(ids)) {
			RequestParams params = new RequestParams();
			params.put("uuid", XwgUtils.getUserUUID(getApplicationContext()));
			params.put("ids", ids);
			// oid is sent only when a group is known; ids alone is posted otherwise.
			if (group != null) {
				params.put("oid", group.getGid());
			}
			QGClient.getInstance().post(VideoListSearchActivity.this,
					"https://video.example/Bvideo3/remove_muti", params,
					new QGHttpHandler<StatusBean>(VideoListSearchActivity.this, true) {
						@Override
						public void onGetDataSuccess(StatusBean response) {
							if (response != null && response.getStatus() == 1) {
								resetSelectView();
								initSelectAllView();
								Utils.showToast(getApplicationContext(),
										"删除照片成功");
								// Notifies other screens through RefreshUserSubject before this
								// list reloads itself.
								RefreshUserSubject.getInstance().refreshData();
								refresh();
							} else {
								if (!StringUtil.isEmpty(response.getMessage())) {
									DialogNewActivity.actionStart(
											getApplicationContext(), response.getMessage());
								} else {
									DialogNewActivity.actionStart(
											getApplicationContext(), "删除照片失败");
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
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			final Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Results other than RESULT_OK are ignored; within it, requests 100, 66 and 104 do work
		// here.
		if (resultCode == Activity.RESULT_OK) {// 成功
			if (requestCode == 100) {// 移动到视频夹
				// The picked folder arrives as a VideoDirBean under "data", and its title is shown
				// in the confirmation.
				final VideoDirBean videoDirBean = (VideoDirBean) data
						.getSerializableExtra("data");
				new CommonDialogNew2.Builder(VideoListSearchActivity.this)
						.setContent(
								"您确定移动视频到视频夹《" + videoDirBean.getTitle() + "》吗?")
						.setIsCouple(true)
						.setOnConfirmListener(new View.OnClickListener() {
							@Override
							public void onClick(View view) {
								// Without a group the confirm button does nothing, because oid is
								// required in this request.
								if (group == null) {
									return;
								}
								RequestParams params = new RequestParams();
								params.put("uuid",
										XwgUtils.getUserUUID(getApplicationContext()));
								params.put("ids", ids);
								params.put("oid", group.getGid());
								params.put("dir_id", videoDirBean.getVideodir_id());
								QGClient.getInstance().post(VideoListSearchActivity.this,
										"https://video.example/Bvideo3/move_muti", params,
										new QGHttpHandler<StatusBean>(VideoListSearchActivity.this, true) {
											@Override
											public void onGetDataSuccess(StatusBean response) {
												if (response != null && response.getStatus() == 1) {
													Utils.showToast(getApplicationContext(),
															"移动成功");
													// 刷新其他界面
													RefreshUserSubject.getInstance().refreshData();
													// After a move, other screens are told to refresh
													// and selection mode ends; this list is not reloaded
													// here.
													resetSelectView();
												} else {
													if (!StringUtil.isEmpty(response.getMessage())) {
														DialogNewActivity.actionStart(
																getApplicationContext(), response.getMessage());
													} else {
														DialogNewActivity.actionStart(
																getApplicationContext(), "移动失败");
													}
												}
											}

											@Override
											public void onNetWorkFailure() {
												Utils.showToast(getApplicationContext(),
														"网络连接失败，请检查您的网络设置");
											}

											@Override
											public void onNetWorkTimeOut() {
												Utils.showToast(getApplicationContext(),
														"网络连接超时，请重试");
											}
										});
							}
						}).show();
			} else if (requestCode == 101) {
				data.getStringExtra("data");
			} else if (requestCode == 66) { // 日期
				// Stores the picked year and month so clickDate reopens the picker on them, then
				// shows the label and requests results.
				year = data.getIntExtra("year", 0);
				month = data.getIntExtra("month", 0);
				tv_timestamp.setText(XwgUtils.getYearMonthstr(year,
						month));
				getDateList();
			} else if (requestCode == 104) {
				// Selection is cleared before the reload so the reloaded rows start unselected.
				resetSelectView();
				refresh();
			}

		}
	}

	private void clickDate() {
		// A zero year or month means none picked yet, so the current date fills in. Calendar.MONTH
		// is 0-based, hence +1: March gives 2 + 1 = 3.
		if (year == 0)
			year = Calendar.getInstance().get(Calendar.YEAR);
		if (month == 0)
			month = Calendar.getInstance().get(Calendar.MONTH) + 1;
		DatePickerAcitivity.actionStart(VideoListSearchActivity.this, year,
				month);
	}

	/**
	 * With any video selected, back leaves selection mode instead of closing the screen.
	 */
	protected void backClick() {
		if (adapter != null && adapter.getSelectPhotos() != null
				&& adapter.getSelectPhotos().size() > 0) {
			resetSelectView();
		} else {
			finish();
		}
	}

}
