/*
 * Collects files into one list and then either hands that list back to the caller or passes it to
 * PublishNewService for upload, depending on the "status" extra read in initData. A pick starts at
 * the add-file button: addFile checks storage access and opens the system file picker.
 * onActivityResult then runs getFile on a worker thread, which merges the picked files into datas,
 * and message 10000 on handler rebinds the adapter and the count. clickUpload sends datas on, and
 * the observer callbacks drive the progress bar and the final dialog or finish. The observers are
 * registered in setListener and unregistered in onDestroy.
 */
package com.selvinia.cc.ui.workfolder;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Message;
import android.provider.Settings;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.selvinia.cc.R;
import com.selvinia.cc.bean.MediaData;
import com.selvinia.cc.bean.UploadResult;
import com.selvinia.cc.bean.WorkInfoNew;
import com.selvinia.cc.bean.sql.FileBean;
import com.selvinia.cc.service.PublishNewService;
import com.selvinia.cc.ui.BaseActivity;
import com.selvinia.cc.ui.file_new.IFileViewNew;
import com.selvinia.cc.ui.file_new.LocalFileListNew2Adapter;
import com.selvinia.cc.ui.file_new.OpenFiles;
import com.selvinia.cc.ui.fileexplorer.FileUtils;
import com.selvinia.cc.ui.listener.ItemLongClickListener;
import com.selvinia.cc.ui.notice.bannounceNew.Content2Bean;
import com.selvinia.cc.ui.notice.bannounceNew.DownloadFileManager;
import com.selvinia.cc.ui.observer.FileObserver;
import com.selvinia.cc.ui.observer.FileUserSubject;
import com.selvinia.cc.ui.observer.MediaDataObserver;
import com.selvinia.cc.ui.observer.MediaManagerSubject;
import com.selvinia.cc.ui.observer.PublishDataObserver;
import com.selvinia.cc.ui.observer.PublishDataSubject;
import com.selvinia.cc.ui.other.DialogNewActivity;
import com.selvinia.cc.ui.widget.MyListView;
import com.selvinia.cc.util.CommonDialog;
import com.selvinia.cc.util.CommonDialogNew2;
import com.selvinia.cc.util.DebugUtils;
import com.selvinia.cc.util.NetworkUtils;
import com.selvinia.cc.util.Utils;
import com.selvinia.cc.util.WeakRefHandler;
import com.selvinia.cc.util.XwgUtils;
import com.selvinia.cc.util.permission.PermissionUtils;
import com.selvinia.cc.util.popubwindow.LoadingDialog;
import com.selvinia.cc.util.popubwindow.PopupWindowUtil;
import com.selvinia.cc.util.popubwindow.PopupWindowUtil2;
import com.selvinia.cc.util.string.StringUtil;

import java.io.File;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;

/**
 * 作业夹 - 作业内容 上传文件
 */
public class PublishWorkFileActivity extends BaseActivity implements AdapterView.OnItemClickListener, View.OnClickListener,
		FileObserver, DownloadFileManager.DownloadFileListener , PublishDataObserver, ItemLongClickListener, IFileViewNew,MediaDataObserver {
	public static final int MODE_INIT = 0;
	public static final int MODE_REFRESH = 1;
	public static final int MODE_LOADMORE = 2;
	private MyListView lvfile;
	private TextView title, images_sum, images_fsize, media_time, textview1, textview2, textview3, textview4, textview5;
	private ImageView detail;
	private TextView tv_result;
	public LocalFileListNew2Adapter adapter;
	private boolean isMinePage;
	private WorkInfoNew folderInfo;
	private int[] widthHeight;
	private int totalSize;
	private long filesize;
	private LinearLayout layout_bottom,layout_search_1;
	private int lastVisibleItem;
	private boolean downLoading;
	/**
	 * The list the adapter shows and clickUpload sends. It is replaced as a whole by getFile,
	 * mediaSelect and initData, so each replacement is followed by adapter.setDataList to point
	 * the adapter at the new list.
	 */
	private ArrayList<MediaData> datas = new ArrayList<MediaData>();// 文件集合
	private int mode;
	private int pageIndex = 1, pageCount = 20;
	/**
	 * The scroll listener calls loadMore only while the adapter holds fewer rows than this count.
	 */
	private int dataCount;
	private LoadingDialog loadingDialog;
	/**
	 * Per-image cache results. cachePhotoStatusSuccess treats an empty map as success and any
	 * false entry as failure.
	 */
	private Map<String, Boolean> cacheLargeImage = new HashMap<String, Boolean>();
	private boolean iscache = true;
	private CheckBox ckAll;
	private int cacheStatus;
	/**
	 * Kept by downloadOrOpenFile so that downloadSuccess with isShow true can open the same file
	 * once its download ends.
	 */
	private FileBean fileBean;// 打开独立文件部分 
	private TextView tvUpload2;
	private int uploadStatus = 0;
	private TextView tvProgress, tvCount, tvSpeed;
	RelativeLayout layout_progress;
	Button cancel;
	ScrollView scrollView;
	ProgressBar progressBar;
	private TextView tv_add_file;
	private String key_from;
	private PopupWindow popupWindow;
	/**
	 * 1 uploads through PublishNewService and 2 returns the list to the caller. A missing extra
	 * reads as 0, which matches neither case in initData or clickUpload.
	 */
	public int status =1;
	/**
	 * The selected file ids. When it is empty or null, the bulk actions in onClick stop with a
	 * message. resetSelectView sets it to "", and clikRename and clickDownload set it to a single
	 * id.
	 */
	private String ids;

	/**
	 * 打开上传文件页面
	 */
	public static void actionStart(Activity context, WorkInfoNew winfo, int status) {
		// Opens the page without a preselected list, so it starts empty and no result is awaited.
		context.startActivity(new Intent(context, PublishWorkFileActivity.class).putExtra("work_info", winfo).putExtra("status", status));
	}
	
	/**
	 * 打开上传文件页面，带入已选文件并等待返回结果
	 */
	public static void actionStart(Activity context, WorkInfoNew winfo,ArrayList<MediaData> list, int status) {
		// The list travels as a Serializable extra and is read back in initData. The caller
		// receives the result under request code 10013, which carries "medias" when status is 2.
		context.startActivityForResult(new Intent(context, PublishWorkFileActivity.class).putExtra("work_info", winfo).putExtra("status", status).putExtra("list_files", list), 10013);
	}
	
	@Override
	protected View getCenterView() {
		return LayoutInflater.from(this).inflate(R.layout.activity_publish_work_file,
				null);
	}

	@Override
	protected void findViews() {
		lvfile = (MyListView) findViewById(R.id.lvfile);
		title = (TextView) findViewById(R.id.title);
		images_sum = (TextView) findViewById(R.id.images_sum);
		images_fsize = (TextView) findViewById(R.id.images_fsize);
		media_time = (TextView) findViewById(R.id.media_time);
		textview1 = (TextView) findViewById(R.id.textview1);
		textview2 = (TextView) findViewById(R.id.textview2);
		textview3 = (TextView) findViewById(R.id.textview3);
		textview4 = (TextView) findViewById(R.id.textview4);
		textview5 = (TextView) findViewById(R.id.textview5);
		layout_bottom = (LinearLayout) findViewById(R.id.layout_bottom);
		layout_search_1 = (LinearLayout) findViewById(R.id.layout_search_1);
		detail = (ImageView) findViewById(R.id.detail);
		tv_result = (TextView) findViewById(R.id.tv_result);
		tvUpload2 = (TextView) findViewById(R.id.tvUpload2);
		progressBar = (ProgressBar) findViewById(R.id.photo_progress_bar);
		layout_progress = (RelativeLayout) findViewById(R.id.layout_progress);
		tvProgress = (TextView) findViewById(R.id.tvProgress);
		cancel = (Button) findViewById(R.id.cancel);
		tvSpeed = (TextView) findViewById(R.id.tvSpeed);
		tvCount = (TextView) findViewById(R.id.tvCount);
		scrollView =  (ScrollView) findViewById(R.id.scrollView);
	}

	@Override
	protected void onRestart() {
		super.onRestart();
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	protected void setListener() {
		right.setOnClickListener(this);

		textview1.setOnClickListener(this);
		textview2.setOnClickListener(this);
		textview3.setOnClickListener(this);
		textview4.setOnClickListener(this);
		textview5.setOnClickListener(this);
		detail.setOnClickListener(this);
		tvUpload2.setOnClickListener(this);
		findViewById(R.id.tv_add_file).setOnClickListener(this);

		FileUserSubject.getInstance().registerDataSubject(this);
		PublishDataSubject.getInstance().registerDataSubject(this);
		MediaManagerSubject.getInstance().registerDataSubject(this);
		lvfile.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				// Triggers only once scrolling stops, so loadMore is not called on every frame of
				// a fling.
				if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE
						&& adapter.getCount() < dataCount) {// 加载更多
					loadMore();
				}
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
				// Index of the last row on screen. For example, first visible 3 with 5 visible
				// rows gives 7.
				lastVisibleItem = firstVisibleItem + visibleItemCount - 1;
			}
		});
	}

	@Override
	protected void initData() {
		try{
			changeCenterContent("上传文件");
			// Defaults to 0 when the extra is missing. The title then stays at the generic text
			// set just above.
			status =getIntent().getIntExtra("status",0);
			widthHeight = Utils.getDisplayWidthHeight();
			folderInfo = (WorkInfoNew) getIntent().getSerializableExtra("work_info");
			ArrayList<MediaData> list_files =(ArrayList<MediaData>)getIntent().getSerializableExtra("list_files");
			key_from = getIntent().getStringExtra("key_from");
				isMinePage = true;
				switch (status){
					case 1:
						changeCenterContent(getString(R.string.str_space_433));
						tvUpload2.setText(getString(R.string.str_space_428));
						break;
					case 2:
						changeCenterContent(getString(R.string.str_space_434));
						tvUpload2.setText(getString(R.string.str_ok));
						break;
				}

			// Created once and reused: clickUpload shows it, and uploadSuccess or publishError
			// dismiss it.
			if (loadingDialog == null) {
				loadingDialog = new LoadingDialog(this);
			}
			// The preselected list replaces datas before the adapter is built, so the adapter
			// starts bound to it.
			if (list_files != null && list_files.size() > 0) {
				datas =  list_files;
				showFileNumView();
			}
			// The adapter is built only here. onClick, resetSelectView and the handler all use it
			// without a null check.
			if (adapter == null) {
				adapter = new LocalFileListNew2Adapter(this, datas, 0, this, this);
				lvfile.setAdapter(adapter);
			}

		}catch (Exception e){
			e.printStackTrace();
		}
	}

	protected boolean hasMore() {
		return datas.size() < dataCount;
	}


	/**
	 * 加载更多
	 */
	private void loadMore() {
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
	}

	@Override
	public void longClick(String title) {

	}


	@Override
	public void onClick(View v) {
		// Popup menus are given this activity as their click listener, so their rows (tvEditAlbum,
		// tvMarkAll and others) are dispatched in this same switch.
		switch (v.getId()) {
			case R.id.ivRight:
				resetSelectView();
				break;
			case R.id.detail:
				resetSelectView();
				PopupWindowUtil2.getInstance().showAlbumMgrPop(this,detail,this);
				break;
			case R.id.tvEditAlbum:
				dimissPopuWindow();
				onclickEditAlbum(v);
				break;
			case R.id.tvDelAlbum:
				dimissPopuWindow();
				break;
			case R.id.tv_add_file:
				dimissPopuWindow();
				addFile();
				break;
			case R.id.textview1:
				// Bulk actions require a selection. Without one they show a message and return
				// before touching the selection UI.
				if(StringUtil.isEmpty(ids)){
					DialogNewActivity.actionStart(getApplicationContext(),"请选择文件");
					return;
				}
				resetSelectView();
				break;
			case R.id.textview2:
				break;
			case R.id.textview3: // 删除
				if(StringUtil.isEmpty(ids)){
					DialogNewActivity.actionStart(getApplicationContext(),"请选择文件");
					return;
				}
				// The confirm listener reads the field ids when the user confirms, not when the
				// dialog opens.
				CommonDialogNew2.Builder builder = new CommonDialogNew2.Builder(this);
				builder.setOnConfirmListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						deleteFile2(ids);
					}
				}).setContent("您确定删除吗？").setOutTouchDismiss(false).create().show();
				break;
			case R.id.textview4: // 全选
				// Toggles select-all and swaps the label and top icon. Bounds are set by hand
				// because setCompoundDrawables draws a drawable only within bounds already set on
				// it.
				if (adapter.isSelectAll()) {
					adapter.cancelSelectAllPhotos();
					textview4.setText("全选");
					Drawable drawable2_ = getResources()
							.getDrawable(R.drawable.icon_select_3);
					drawable2_.setBounds(0, 0,
							drawable2_.getMinimumWidth(),
							drawable2_.getMinimumHeight());
					textview4.setCompoundDrawables(null, drawable2_, null,
							null);
				} else {
					adapter.selectAllPhotos();
					textview4.setText("取消全选");
					Drawable drawable2 = getResources()
									.getDrawable(R.drawable.icon_select_5);
					drawable2.setBounds(0, 0,drawable2.getMinimumWidth(),drawable2.getMinimumHeight());
					textview4.setCompoundDrawables(null, drawable2, null,null);
				}
				break;
			case R.id.textview5: // 更多
				if(StringUtil.isEmpty(ids)){
					DialogNewActivity.actionStart(getApplicationContext(),"请选择文件");
					return;
				}
				showMoreMgrPop();
				break;
			case R.id.tvMarkAll:
				dimissPopuWindow();
				markAllPhotos();
				break;
			case R.id.tvMarkAllClear:
				dimissPopuWindow();
				markAllPhotosClear();
				break;
			case R.id.tvMove:
				break;
			case R.id.tvDownload:
				dimissPopuWindow();
				resetSelectView();
				break;
			case R.id.tvModifyTimestamp:
				dimissPopuWindow();
				// The popup is dismissed before the selection check, so it closes even when
				// nothing is selected.
				if(StringUtil.isEmpty(ids)){
					DialogNewActivity.actionStart(getApplicationContext(),"请选择文件");
					return;
				}
				break;
			case R.id.tvUpload2:
				clickUpload();
				break;
			default:
				break;

		}
	}
	/**
	 *
	 * 显示弹窗
	 */
	private void showAlbumMgrPop() {
		View customView = LayoutInflater.from(getApplicationContext()).inflate(R.layout.pop_edit_album_new, null);
		customView.findViewById(R.id.tvEditAlbum).setOnClickListener(this);
		customView.findViewById(R.id.tvDelAlbum).setOnClickListener(this);
		TextView tvEditAlbum = (TextView)customView.findViewById(R.id.tvEditAlbum);
		TextView tvDelAlbum = (TextView)customView.findViewById(R.id.tvDelAlbum);
		// Focusable popup, so it takes touch and key input while shown.
		popupWindow = new PopupWindow(customView, LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT,true);
		popupWindow.setOutsideTouchable(true);// 设置其他地方可以点击
		// A background drawable is set so that touches outside can dismiss the popup on platform
		// versions that need one for this.
		popupWindow.setBackgroundDrawable(new BitmapDrawable());// 设置背景
		popupWindow.update();
		// The x offset is the detail view's width minus the popup's measured width, shifted a
		// further 300 pixels left.
		popupWindow.showAsDropDown(detail,-customView.getMeasuredWidth()+detail.getWidth()-300,0);
	}

	/**
	 * 隐藏popupwindow
	 */
	private void dimissPopuWindow(){
		// Closes both this page's own popup and the shared PopupWindowUtil popup, whichever is
		// showing.
		if (popupWindow != null) {
			popupWindow.dismiss();
		}
		PopupWindowUtil.getInstance().dismissPopuWindow();
	}


	private void gotoView(FileBean obj) {

	}

	/**
	 * 显示更多操作面板
	 */
	private void showMoreMgrPop() {

	}

	/**
	 * 初始化缓存 的数据
	 */
	private void initCacheData() {

	}

	/** 缓存图片 提示是否在wifi下缓存 */
	private void showCacheDialog() {
		// With no network a message is shown. On mobile data a confirm dialog asks first. On Wi-Fi
		// caching starts at once.
		if (!NetworkUtils.hasNetWork(this.getApplicationContext())) {
			DialogNewActivity.actionStart(this.getApplicationContext(), getString(( R.string.str_network_fail)));
			return;
		}
		if (!NetworkUtils.isWifi(this.getApplicationContext())) {
			new CommonDialog.Builder(this)
					.setContent("确定在手机流量下缓存?")
					.setIsCouple(true)
					.setOnConfirmListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							cachePhotos();
						}

					}).create().show();

		} else {
			cachePhotos();
		}
	}

	/** 缓存图片操作完成失败的 需要遍历返回的数组是否满足要求 */
	private void CheckChachePhotoFailed() {
	}

	/** 编辑文件夹的名称 */
	public void onclickEditAlbum(View view) {

	}

	/** 删除文件 */
	private void deleteFile2(String ids) {
	}

	/** 删除文件 提示 */
	@SuppressWarnings("unused")
	private void showDelDialog() {

	}

	private void addFile() {
		// On Android 11 and later, all-files access is needed. The settings screen opens under
		// request code 0, which onActivityResult does not match, so the user taps add again after
		// granting.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
			if (!Environment.isExternalStorageManager()) {
				Intent intent = new Intent(Settings.ACTION_MANAGE_APP_ALL_FILES_ACCESS_PERMISSION);
				Uri uri = Uri.parse("package:" + getPackageName());
				intent.setData(uri);
				startActivityForResult(intent, 0);
				return;
			}
		}else if (!PermissionUtils.isGranted(this, Manifest.permission.READ_EXTERNAL_STORAGE) || !PermissionUtils.isGranted(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
			requestPermission2(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE, 3);
			return;
		}
		// Any MIME type, only openable documents, several at once. The chooser's result returns
		// under request code 1002.
		Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
		intent.setType("*/*");
		intent.addCategory(Intent.CATEGORY_OPENABLE);
		intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true);
		intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
		try {
			startActivityForResult(Intent.createChooser(intent, "选择文件"), 1002);
		} catch (ActivityNotFoundException ex) {
			Toast.makeText(this, "亲，木有文件管理器啊-_-!!", Toast.LENGTH_LONG).show();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only RESULT_OK results are handled, so a cancelled pick leaves datas unchanged.
		if (resultCode == RESULT_OK) {
			if (requestCode == 100) {
			} else if (requestCode == 101) {
				String title = data.getStringExtra("data");
			} else if (requestCode == 10010) {
			} else if (requestCode == 104) {
				resetSelectView();
				refresh();
			}
			else if (requestCode == 1002) {
				// Path resolution and file checks run off the main thread. The list view is
				// updated later through the handler's message 10000.
				new Thread() {
					@Override
					public void run() {
						super.run();
						// datas becomes the files already listed followed by the picked ones.
						datas = getFile(data);
						handler.sendEmptyMessage(10000);
					}
				}.start();
			}
		}

	}

	/**
	 * 重置
	 */
	private void resetSelectView(){
		// Acts only in selection mode. It restores the search bar, hides the bottom bar, drops the
		// padding and the selection, and empties ids.
		if (adapter.isSelect) {
			layout_search_1.setVisibility(View.VISIBLE);
			layout_bottom.setVisibility(View.GONE);
			lvfile.setPadding(0, 0, 0, 0);
			adapter.setSelect(false);
			adapter.clearSelectPhotos();
			adapter.notifyDataSetChanged();
			ids="";
		}
	}

	/** 修改标题 */
	public void motifyFileFolderName(String data) {
		title.setText(data);
	}

	/**
	 * 修改文件/文件夹 名称
	 */
	public void clikRename(FileBean item) {
		ids =item.getFile_id();
	}

	/**
	 * 文件/文件夹 下载
	 */
	public void clickDownload(final FileBean item) {
		// Without write permission the download is not started. The request uses code 3 and must
		// be retried by the user.
		if (!PermissionUtils.isGranted(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
			requestPermission(android.Manifest.permission.WRITE_EXTERNAL_STORAGE, 3);
			return;
		}
		ids = item.getFile_id();
		new Thread(){
			@Override
			public void run() {
				super.run();
				// The download route is chosen by extension: image list, then video list, else a
				// general file. isShow false makes downloadSuccess show a toast rather than open
				// the file.
				if (OpenFiles.checkEndsWithInStringArray(item.getExt(), getResources().getStringArray(R.array.fileEndingImage))) {
					DownloadFileManager.getInstance().downloadImage(PublishWorkFileActivity.this,item.getMedia(),item.getFile_id(), PublishWorkFileActivity.this);
				} else if(OpenFiles.checkEndsWithInStringArray(item.getExt(), getResources().getStringArray(R.array.fileEndingVideo))){
					DownloadFileManager.getInstance().downloadVideo(PublishWorkFileActivity.this,item.getMedia(),item.getFile_id(), PublishWorkFileActivity.this);
				}else{
					DownloadFileManager.getInstance().downLoadResFile(PublishWorkFileActivity.this,item.getMedia(),item.getFile_id(),item.getExt(), item.getTitle(), false, PublishWorkFileActivity.this);
				}
			}
		}.start();

	}

	/**
	 * 文件/文件夹 删除
	 */
	public void clickDelete(FileBean item) {
		deleteFile2(item.getFile_id());
	}

	/**
	 * 文件 查看
	 */
	public void clickShow(FileBean item) {
	}

	@Override
	public void clickView(FileBean item) {
	}

	/**
	 * 文件/文件夹 分享
	 */
	@Override
	public void clickShare(FileBean item) {
	}

	/**
	 * 文件 移动
	 */
	public void clickMove(FileBean item) {
	}

	/**
	 * 文件 移动到标注
	 */
	public void clickMark(FileBean item) {
	}

	/**
	 * 标注移出
	 */
	public void clickMarkClear(FileBean item) {
	}

	public void clickCache() {
	}

	/**
	 * 给选中的全部图片新增标注
	 */
	private void markAllPhotos() {
	}

	/*** 显示全选 / 取消全选视图 */
	private void initSelectAllView() {
		// Makes textview4 match the adapter's select-all state, using the same label and icon
		// pairs as the toggle in onClick.
		if (adapter.isSelectAll()) {
			textview4.setText("取消全选");
			Drawable drawable2_ = getResources()
					.getDrawable(R.drawable.icon_select_5);
			drawable2_.setBounds(0, 0,
					drawable2_.getMinimumWidth(),
					drawable2_.getMinimumHeight());
			textview4.setCompoundDrawables(null, drawable2_, null,
					null);
		} else {
			textview4.setText("全选");
			Drawable drawable2_ = getResources()
					.getDrawable(R.drawable.icon_select_3);
			drawable2_.setBounds(0, 0,
					drawable2_.getMinimumWidth(),
					drawable2_.getMinimumHeight());
			textview4.setCompoundDrawables(null, drawable2_, null,
					null);
		}
	}

	private void markAllPhotosClear() {
	}

	/**
	 * 重新刷新
	 */
	private void refresh() {

	}

	@Override
	public void mediaSelect(String str) {

	}

	@Override
	public void mediaSelect(ArrayList<MediaData> list, int type) {
		// datas is replaced even by a null or empty list, but the adapter is rebound only for a
		// non-empty one. The count always follows datas and shows 0 for null.
		datas = list;
		if (list != null && list.size() > 0) {
			adapter.setDataList(datas);
			adapter.notifyDataSetChanged();
		}
		showFileNumView();
	}

	@Override
	public void refreshFileFolder() {
		refresh();
	}


	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Matches the three registrations in setListener.
		FileUserSubject.getInstance().unregisterDataSubject(this);
		PublishDataSubject.getInstance().unregisterDataSubject(this);
		MediaManagerSubject.getInstance().unregisterDataSubject(this);
	}

	@Override
	protected void back() {
		// The toolbar back and the system back both go through backPage.
		backPage();
	}
	@Override
	public void onBackPressed() {
		backPage();
	}

	private void backPage() {
		// Shows the exit dialog only while caching is flagged and some entry is false.
		// cachePhotoStatusSuccess clears downLoading, so a second back press finishes right away.
		if(downLoading&&!cachePhotoStatusSuccess()){
			showExitDialog();
		}else{
			finish();
		}
	}

	/** 缓存中退出 提示 */
	private void showExitDialog() {
		new CommonDialog.Builder(this)
				.setContent("正在缓存图片中，确定退出?")
				.setIsCouple(true)
				.setOnConfirmListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						finish();
					}
				}).create().show();
	}

	private boolean cachePhotoStatusSuccess() {
		// This clear happens before the check, on every call, whatever the map holds.
		downLoading = false;
		Set<Entry<String, Boolean>> entrySet = cacheLargeImage.entrySet();
		for (Entry<String, Boolean> entry : entrySet) {
			if (!entry.getValue()) {
				return false;
			}
		}
		return true;
	}

	/**
	 * 缓存图片
	 */
	private void cachePhotos() {
	}

	private void cacheWebView(String url) {

	}
	
	@Override
	public void downloadSuccess(String url,boolean isShow) {
		// isShow false posts a success toast through the handler (message 10001). isShow true
		// opens fileBean, which downloadOrOpenFile then finds on disk.
		if(!isShow){
			handler.obtainMessage(10001, "下载成功").sendToTarget();
		}else{
			downloadOrOpenFile(fileBean);
		}
	}

	@Override
	public void downloadFailed(String url, int errorCode,boolean isShow) {
		// Every failure posts the same toast through message 10002, whatever the error code.
		handler.obtainMessage(10002, "下载失败").sendToTarget();
	}

	/** 显示作业信息 */
	private void initfolderInfoDataView() {
		try {
			if (folderInfo != null) {
				if (!StringUtil.isEmpty(folderInfo.getTitle())) {
					title.setText(folderInfo.getTitle());
				}
				// The size line is set only for a positive size. Otherwise the layout text is left
				// as is.
				if (folderInfo.getFilesize() > 0) {
					String size = String.format(getString(R.string.str_photo_list_7),
							XwgUtils.getExpireStr(folderInfo.getFilesize()));
					images_fsize.setText(size);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void publishSuccess(Object data, String msg) {
		// Hides the progress panel and resets uploadStatus. The dialog's confirm listener does
		// nothing itself.
		layout_progress.setVisibility(View.GONE);
		uploadStatus = 0;
		new CommonDialogNew2.Builder(this).setOnConfirmListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {}
		}).setContent("上传成功！").setIsCouple(false).setOutTouchDismiss(false).create().show();
	}

	@Override
	public void uploadSuccess(Object data, String msg) {
		// The loading dialog and button are restored before the page finishes.
		loadingDialog.dismissDialog();
		tvUpload2.setEnabled(true);
		finish();
	}

	@Override
	public void publishError(Object data, String msg) {
		try {
			// Restores the upload button and hides progress so the user can retry. A non-null data
			// is shown with its toString text.
			tvUpload2.setEnabled(true);
			tvUpload2.setVisibility(View.VISIBLE);
			layout_progress.setVisibility(View.GONE);
			uploadStatus = 0;
			if (loadingDialog != null) {
				loadingDialog.dismissDialog();
			}
			if (data != null) {
				DialogNewActivity.actionStart(this, data.toString());
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void progress(int position, UploadResult result, int progress, String msg) {
		try {
			// Size of the file now uploading. An out-of-range position is caught, and the previous
			// filesize is kept.
			filesize = datas.get(position).getSize();
		} catch (Exception e) {
			e.printStackTrace();
		}
		showPhotoProgressView(position, progress);
	}

	/**
	 * 打开文件 先下载才打开
	 */
	private void downloadOrOpenFile(final FileBean data) {
		if (!PermissionUtils.isGranted(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
			requestPermission(android.Manifest.permission.WRITE_EXTERNAL_STORAGE, 3);
			return;
		}
		
		// Stored before the check so the download callback can find the same file.
		fileBean = data;
		
		if (fileBean != null) {
			// An already-downloaded file opens directly. Otherwise it is downloaded on a worker
			// thread with isShow true, so downloadSuccess opens it afterwards.
			if(XwgUtils.isFileExistExt(this, fileBean.getMedia(),fileBean.getExt(), fileBean.getTitle())){
				XwgUtils.openFileExtName(this, fileBean.getMedia(),fileBean.getExt(), fileBean.getTitle());
			}else{
				new Thread(){
					@Override
					public void run() {
						super.run();
						DownloadFileManager.getInstance().downLoadResFile(PublishWorkFileActivity.this,data.getMedia(),data.getFile_id(),data.getExt(), data.getTitle(), true, PublishWorkFileActivity.this);
					}
				}.start();
			}
		}
	}

	@Override
	public void modifyFile(FileBean data) {
		refresh();
	}

	@Override
	public void startPublishData(Object data) {

	}

	/**  获取文件列表 */
	private ArrayList<MediaData> getFile(Intent data) {
		// Starts from the current list, so picked files are appended after the ones already shown.
		ArrayList<MediaData> results = new ArrayList<>();
		try {
			if (datas != null) results.addAll(datas);
			// A single pick arrives as the intent's data URI. A multi-pick arrives as ClipData,
			// handled in the else branch.
			if (data != null && data.getData() != null) {
				Uri uri = data.getData();
				if (uri != null) {
					String path = OpenFiles.getPath(this, uri);
					// When a single pick's path cannot be resolved, nothing is added. In the
					// multi-pick loop, such items are skipped.
					if (StringUtil.isEmpty(path)) {
						return results;
					}
					DebugUtils.error("===path==" + path);
					File file = new File(path);
					if (file.exists()) {
						MediaData file2 = new MediaData();
						file2.setOriginalDataPath(path);
						// Sizes above Integer.MAX_VALUE bytes wrap when cast to int.
						file2.setSize((int) file.length());
						file2.setTitle(file.getName());
						// Duplicates, also of the files already listed, are filtered only as far
						// as MediaData equality identifies them.
						if (!results.contains(file2)) {
							results.add(file2);
						}
					}else{
						Utils.showToast(this,"此文件不存在");
					}
				}
			} else {
				// Each ClipData item is resolved like a single pick. Empty paths and missing files
				// are skipped without a message.
				ClipData clipData = data.getClipData();
				if (clipData != null && clipData.getItemCount() > 0) {
					ArrayList<String> bmpPath = new ArrayList<>();
					for (int i = 0; i < clipData.getItemCount(); i++) {
						ClipData.Item item = clipData.getItemAt(i);
						Uri uri = item.getUri();
						String path = OpenFiles.getPath(this, uri);
						if (StringUtil.isEmpty(path)) {
							continue;
						}
						File file = new File(path);
						if (file.exists()) {
							MediaData file2 = new MediaData();
							file2.setOriginalDataPath(path);
							file2.setSize((int) file.length());
							file2.setSize((int) file.length());
							file2.setTitle(file.getName());
							if (!results.contains(file2)) {
								results.add(file2);
							}
						}
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return results;
	}

	/**
	 * Receives posts from worker threads. 10000 rebinds the list, and 10001 and 10002 show msg.obj
	 * as a toast.
	 */
	@SuppressLint("HandlerLeak")
	WeakRefHandler handler = new WeakRefHandler(this) {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
				case 10000:
					// A non-empty list is rebound and shown, an empty one hides the list view, and
					// the count is refreshed in both cases.
					if (datas != null && datas.size() > 0) {
						adapter.setDataList(datas);
						adapter.notifyDataSetChanged();
						lvfile.setVisibility(View.VISIBLE);
					} else {
						lvfile.setVisibility(View.GONE);
					}
					showFileNumView();
					break;
				case 10001:
					String sucess = (String) msg.obj;
					Utils.showToast(PublishWorkFileActivity.this,sucess);
					break;
				case 10002:
					String fail = (String) msg.obj;
					Utils.showToast(PublishWorkFileActivity.this,fail);
					break;
			}
		};
	};

	/** 返回键 提示是否退出 */
	DialogInterface.OnKeyListener keylistener = new DialogInterface.OnKeyListener() {
		@Override
		public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
			// The first back press (repeat count 0) shows the exit dialog and returns false,
			// leaving the event unconsumed. Every other key event returns true.
			if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
				showExitDialog();
				return false;
			}
			return true;
		}
	};

	@Override
	public void onRequestPermissionsResult(final int requestCode, String[] permissions, int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);

		// Codes 3 and 33 each show their own toast when any permission was denied. Other codes are
		// ignored.
		switch (requestCode) {
			case 3:
				try {
					if (!PermissionUtils.isPermissionGranted(grantResults)) {
						Utils.showToast(this.getApplicationContext(), getString(R.string.str_external_storage_set));
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			case 33:
				try {
					if (!PermissionUtils.isPermissionGranted(grantResults)) {
						Utils.showToast(this.getApplicationContext(), getString(R.string.str_external_storage_set_1));
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
		}
	}

	protected void showPhotoProgressView(int position,int progress) {
		// Up to two decimals for the MB/s figure.
		DecimalFormat df=new DecimalFormat("#.##");
		progressBar.setProgress(progress);
		tvProgress.setText(progress + "%");
		// Position is zero-based. Position 0 of 3 files shows "1/3".
		tvCount.setText((position+1)+"/"+ datas.size());
		// KB per percent, using integer division. A 5,242,880-byte file gives 5120 KB and then 51.
		// At 40% that is 2040, which is at least 1024, so "1.99MB/s" is shown. Files under 100 KB
		// give 0, and the speed text is not updated.
		long speedLong = filesize/1024/100;
		double speedSum = (double) progress*speedLong;
		if(speedSum > 0){
			if(speedSum>=1024){
				tvSpeed.setText(df.format(speedSum/1024)+"MB/s");
			}else{
				tvSpeed.setText((int)speedSum+"KB/s");
			}
		}
	}

	private void showFileNumView(){
		int fileNum = datas !=null && datas.size()>0?datas.size():0;
		String str = String.format(getString(R.string.str_space_80), String.valueOf(fileNum));
		String result = String.valueOf(fileNum);
		SpannableString ss1=new SpannableString(str);
		// Colours the number inside the formatted text. The span ends four characters before the
		// end and is as long as the number, so it relies on the text ending in exactly four
		// characters after the number.
		ss1.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.color_1)), str.length()-4-result.length(), str.length()-4, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		tv_result.setText(ss1);
	}

	private boolean isSubmit = false;

	/**
	 * 点击上传
	 */
	private void clickUpload() {
		// The network is checked before either branch, so status 2 also needs a connection to
		// return its list.
		if (!NetworkUtils.hasNetWork(getApplicationContext())) {
			DialogNewActivity.actionStart(getApplicationContext(), getString((R.string.str_network_fail)));
			return;
		}
		// Status 2 clears isSubmit again. Any other status, including 0, leaves it set and does
		// nothing more.
		isSubmit = true;
		switch (status){
			// Returns the whole list under "medias", whatever each item's path is.
			case 2:
				isSubmit = false;
				Intent intent = new Intent();
				intent.putExtra("medias",datas);
				setResult(RESULT_OK,intent);
				finish();
			break;
			case 1:
				// The button stays disabled until uploadSuccess or publishError re-enables it.
				loadingDialog.loading();
				tvUpload2.setEnabled(false);
				// 上传文件中 跳转到 上传界面
				Content2Bean content2Bean = new Content2Bean();
				content2Bean.medias = datas;
				content2Bean.type ="work_file";
				List<MediaData> medias = new ArrayList<>();
				List<MediaData> mediasExternal = new ArrayList<>();
				for (int i = 0; i < datas.size(); i++) {
					MediaData mctos = datas.get(i);
					String parh = mctos.getOriginalDataPath();
					// An empty path or one starting with "http" goes to medias2. A local path goes
					// to medias only if the file still exists, so missing local files are left out
					// of both lists.
					if (StringUtil.isEmpty(parh)||parh.startsWith("http")) {
						mediasExternal.add(mctos);
					}else{
						if(FileUtils.isFileExist(parh)){
							medias.add(mctos);
						}
					}

				}
				// Both lists are built as ArrayLists above, so these casts hold.
				content2Bean.medias = (ArrayList<MediaData>)medias;
				content2Bean.medias2 = (ArrayList<MediaData>)mediasExternal;
				Intent intent2 = new Intent(this, PublishNewService.class);
				intent2.putExtra("data", content2Bean);
				startService(intent2);
			break;
		}

	}

	@Override
	public void clickLocalDelete(MediaData file) {
		// Removes the first item equal to file and rebinds the same list. On an empty or null list
		// nothing is removed, but the count is still refreshed.
		if (datas != null && datas.size() > 0) {
			datas.remove(file);
			adapter.setDataList(datas);
			adapter.notifyDataSetChanged();
		}
		showFileNumView();
	}

}
