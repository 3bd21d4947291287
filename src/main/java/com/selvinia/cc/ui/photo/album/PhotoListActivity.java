/*
 * Lets the user pick photos or videos from device storage, or take a photo, and passes the choice
 * on to other screens. initData reads the intent extras and checks storage permission, then
 * initLoadData starts a PhotoSearcher search. The search callback stores the results and builds an
 * adapter, then posts to handler, which shows the newest 200 items and loads the folder list; each
 * time scrolling stops, another 200 are added. The selection lives in the shared PhotoSelector
 * singleton: taps either add to it, up to MAX_SELECTED, or send the image to a cropper, and
 * confirming publishes it through MediaManagerSubject.
 */
package com.selvinia.cc.ui.photo.album;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import com.selvinia.cc.R;
import com.selvinia.cc.bean.MediaData;
import com.selvinia.cc.bean.TimeTableBean;
import com.selvinia.cc.bean.sql.Mygroup;
import com.selvinia.cc.constants.MessageConstants;
import com.selvinia.cc.ui.BaseActivity;
import com.selvinia.cc.ui.chat.ImageDisplayActivity;
import com.selvinia.cc.ui.contact.ImageCutOutClass2Activity;
import com.selvinia.cc.ui.observer.MediaManagerSubject;
import com.selvinia.cc.ui.other.PermissionTipsActivity;
import com.selvinia.cc.ui.person.ImageCutOut;
import com.selvinia.cc.ui.photo_new.SquareCutOutNew3Activity;
import com.selvinia.cc.ui.timetable.ImageCutOutCourse2Activity;
import com.selvinia.cc.ui.widget.stickylistview.StickyGridHeadersGridView;
import com.selvinia.cc.util.DebugUtils;
import com.selvinia.cc.util.FileCache;
import com.selvinia.cc.util.XwgUtils;
import com.selvinia.cc.util.cache.XwgcApplication;
import com.selvinia.cc.util.image.DrawableUtil;
import com.selvinia.cc.util.image.ImageUtil;
import com.selvinia.cc.util.permission.PermissionUtils;
import com.selvinia.cc.util.popubwindow.LoadingDialog;
import com.selvinia.cc.util.popubwindow.PopupWindowUtil;
import com.selvinia.cc.util.string.StringUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * 照片列表界面
 * 
 */
public class PhotoListActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener, PhotoListAdapter.OnPhotoItemSelectListener {

	public static final String NAME = "PhotoListActivity";
	private StickyGridHeadersGridView sgvPhotoList;
	private ListView lvFolderListView;
	/**
	 * Set only by showFolderList and hideFolderList; onClick and backPage use it to decide whether
	 * to open or close the dropdown.
	 */
	private boolean isFolderListShow = false;
	PhotoListAdapter adapter;
	TextView id_total_count;//选中的图片数量、、、、增加查看图片的按钮
	/**
	 * Read from the isclip extra. In the code below, 2 returns the tapped image's path at once, 5
	 * and 6 hand the selection back on back press, and 6 lowers the selection cap to 50.
	 */
	int clip_type = 0;//截图类型，0默认不截图，1是选图后截图
	/**
	 * Only the file name of the last camera shot; it is resolved again through
	 * FileCache.getTakePhotoFile, and while it is empty tackPhotoData2 does nothing.
	 */
	String filePath = "";
	/**
	 * 图片选择管理
	 */
	private PhotoSelector photoSelector;
	private PhotoSearcher photoSearcher;
	/**
	 * 全部图片文件夹
	 */
	private FolderItem allPhotoFolder;

	/**
	 * handler treats both codes the same way.
	 */
	protected static final int SEARCH_ALLPHOTOS_SUCCESS = 1;
	protected static final int SEARCH_ALLVIDEO_SUCCESS = 2;
	CheckBox rdImage;//是否显示原图、、、、
	/**
	 * True means selected items are marked with needCompress false, so they are kept at full size.
	 */
	boolean isCheckedImage =false;
	/**
	 * "2" or "video" switches to video mode; "modify_thumb", "modify_thumb_course" and
	 * "modify_thumb_cover" send a tapped or captured image to a cropper instead of adding it to
	 * the selection.
	 */
	String publishType;//照片的发布类型
	/**
	 * The page-limited part of results that the grid shows; it grows by pagesize items at a time
	 * and is published to XwgcApplication after each change.
	 */
	private List<MediaData>show_result;
	private List<MediaData> results;
	private Mygroup group;
	private TimeTableBean timeTableBean;
	/**
	 * Set to 2 only in video mode; since it starts at 1, the media_type>0 test in
	 * setTitlePhotoSelectedNum holds in both modes.
	 */
	int media_type=1;//默认选择图片
	/**
	 * Collects the videos from every video search callback; later results are put in front.
	 */
	List<MediaData>listData;
	private LoadingDialog loadingDialog =null;
	/**
	 * p counts the pages loaded, so p*pagesize is the upper bound on show_result's size.
	 */
	private int p=1,pagesize =200;
	@Override
	protected View getCenterView() {
		return LayoutInflater.from(this).inflate(R.layout.activity_photo_list, null);
	}

	@Override
	protected void findViews() {
		sgvPhotoList = (StickyGridHeadersGridView)findViewById(R.id.sgvPhotoList);
		lvFolderListView = (ListView)findViewById(R.id.lvFolderList);
		id_total_count =(TextView)findViewById(R.id.id_total_count);
		rdImage =(CheckBox)findViewById(R.id.rdImage);
		// Taps on a folder go to onItemClick, which reloads the grid with that folder's photos.
		lvFolderListView.setOnItemClickListener(this);
	}
	//设置标题
	private void setTitle() {
		try {
			if(!StringUtil.isEmpty(publishType)&&(publishType.equals("2")||publishType.equals("video"))){
				setTitlePhotoSelectedNum(photoSelector.getVideos().size());
			}else{
				setTitlePhotoSelectedNum(photoSelector.getPhotos().size());
			}
			this.tvCenter.setText("全部图片");
			//设置 文件选择列表框的样式
			this.tvCenter.setCompoundDrawables(null, null, DrawableUtil.getCompoundDrawable(this, R.drawable.skip_arrow), null);
			this.tvCenter.setCompoundDrawablePadding(DrawableUtil.dip2px(this, 10));
		}catch (Exception e){
			e.printStackTrace();
		}
	}

	/**
	 * Orders items by getDateTaken from newest to oldest. For example, dates 9 and 5 give 9 first.
	 * If reading a date throws, it returns -1.
	 */
	public class MyComparator implements Comparator<MediaData> {
		public int compare(MediaData one, MediaData two){
			try{
				if (one.getDateTaken() < two.getDateTaken()){
					return 1;
				}else if (one.getDateTaken() > two.getDateTaken()){
					return -1;
				}else{
					return 0;
				}
			}catch (Exception e){
				e.printStackTrace();
			}
			return -1;
		}
	}
	/**
	 * Built with the no-argument constructor while the activity is created, so handleMessage runs
	 * on the main thread; the search callbacks post here to update the grid.
	 */
	private Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
				case SEARCH_ALLPHOTOS_SUCCESS:
				case SEARCH_ALLVIDEO_SUCCESS:
					try{
						// Each new search restarts at page 1. With 450 results the first 200 are
						// copied. With 150 results show_result becomes the results list itself, so
						// the sort below also reorders results.
						show_result =new ArrayList<>();
						p=1;
						if(results!=null&&results.size()>0){//当前图片文件的大小超过200的分页显示
							if(results.size()>p*pagesize){
								for(int i=0;i<p*pagesize;i++){
									show_result.add(results.get(i));
								}
							}else{
								show_result = results;
							}
						}
						// Assigned before sorting, but it is the same list object, so the shared
						// reference sees the sorted order too.
						XwgcApplication.getInstance().show_result = show_result;
						MyComparator myComparator=new MyComparator();
						Collections.sort(show_result, myComparator);
						adapter.setDataList(show_result);
						// The callback creates a new adapter for each search, so it must be
						// attached again here.
						sgvPhotoList.setAdapter(adapter);
						if(loadingDialog!=null){
							loadingDialog.dismissDialog();
						}
						// The folder list is requested only after a non-empty result has been
						// shown, so allPhotoFolder already exists in photo mode when the folders
						// arrive.
						loadFolderListData();
					}catch (Exception e){
						e.printStackTrace();
					}
					break;

			}
		}
		
	};

	@Override
	protected void setListener() {
		this.tvCenter.setOnClickListener(this);
		this.id_total_count.setOnClickListener(this);
		findViewById(R.id.camera).setOnClickListener(this);
		//照片列表滑动监听
		sgvPhotoList.setOnScrollListener(new AbsListView.OnScrollListener() {
			
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				try {
					// A new page is appended whenever scrolling stops, wherever the list is.
					// Example with 450 results: the first idle sets p=2 and copies indices
					// 200..399; the next sets p=3, and since 450 is not above 600 it copies
					// 400..449. After that the sizes match and nothing more is added.
					if(scrollState==AbsListView.OnScrollListener.SCROLL_STATE_IDLE&&show_result!=null&&results!=null){
						if(show_result.size()<results.size()){
							p=p+1;
							if(results.size()>p*pagesize){
								for(int i=show_result.size();i<p*pagesize;i++){
									show_result.add(results.get(i));
								}
							}else{
								for(int i=show_result.size();i<results.size();i++){
									show_result.add(results.get(i));
								}
							}

							XwgcApplication.getInstance().show_result = show_result;
							MyComparator myComparator=new MyComparator();
							// The whole list is sorted again after appending, so the new items are
							// placed among the earlier ones by date.
							Collections.sort(show_result, myComparator);
							adapter.setDataList(show_result);
							adapter.notifyDataSetChanged();
						
							DebugUtils.error("cc33 : show_result size:"+show_result.size()+";p:"+p);
						
						}
					
					}
				}catch (Exception e){
					e.printStackTrace();
				}
			}
			
			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
					int totalItemCount) {
			}
		});
		//原图选择框一栏
		rdImage.setOnCheckedChangeListener(new CheckBox.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				// setImagesData applies the new flag to items already selected; items picked later
				// get it in selected.
				isCheckedImage =isChecked; 
				setImagesData();
				
			}

		});
	}
	//初始化数据
	@Override
	protected void initData() {
		//解析初始化数据内容
		group = (Mygroup) getIntent().getSerializableExtra("group");
		timeTableBean =(TimeTableBean)getIntent().getSerializableExtra("time_table");
		publishType =getIntent().getStringExtra("publishType");
		photoSelector =PhotoSelector.getInstance();
		clip_type=getIntent().getIntExtra("isclip", 0);
		// Loading needs both read and write storage permission; onRequestPermissionsResult calls
		// initLoadData again for request codes 3 and 6.
		if (PermissionUtils.isGranted(this, "android.permission.READ_EXTERNAL_STORAGE")&&PermissionUtils.isGranted(this, "android.permission.WRITE_EXTERNAL_STORAGE")) {
			photoSearcher = new PhotoSearcher(this);
			DebugUtils.error("cc33 publishType:"+this.publishType);
			initLoadData();
		}else{
			PermissionTipsActivity.actionStart(this, 6, 3, "photoList");
		}
	}
	//初始化数据内容
	private void initLoadData() {
		try {
			photoSearcher = new PhotoSearcher(this);
			// One dialog is reused across reloads; handler dismisses it once a result is shown.
			if(loadingDialog == null) {
				loadingDialog = new LoadingDialog(this);
			}
			loadingDialog.loadingSoft();
			// In video mode the preview label and the camera button are hidden, because both work
			// only on photos.
			if(!StringUtil.isEmpty(publishType)&&(publishType.equals("2")||publishType.equals("video"))){
				media_type=2;
				this.changeCenterContent("全部视频");
				this.id_total_count.setVisibility(View.GONE);
				this.findViewById(R.id.camera).setVisibility(View.GONE);
				loadVideoListData();
			}else{
				this.changeCenterContent("全部图片");
				loadPhotoListData(-1);
			}
		}catch (Exception e){
			e.printStackTrace();
		}
	}

	/**
	 * 根据文件夹id搜索照片
	 * @param folderId 文件夹id
	 */
	private void loadPhotoListData(int folderId) {
		// A folderId of -1 stands for the all-photos folder, as set on allPhotoFolder and passed
		// from initLoadData. The full result list is also stored in PhotoSelector as the total
		// set.
		photoSearcher.searchPhotosByFoldoerId(folderId, new PhotoSearcher.SearchPhotoCallBack() {

			@Override
			public void result(List<MediaData> listDatas) {
				results =listDatas;
				if(!StringUtil.isEmpty(publishType)&&(publishType.equals("2")||publishType.equals("video"))){
					PhotoSelector.getInstance().setTotalVideos(listDatas);
				}else{
					PhotoSelector.getInstance().setTotalImages(listDatas);
				}
				PopupWindowUtil.getInstance().dismissPopuWindow();
				// When the result is null or empty, no adapter is built and no message is posted.
				if(null != listDatas && listDatas.size()>0) {
					// Built once, from the first non-empty result. If that search found 300
					// photos, the entry keeps a count of 300 and the first photo as its cover,
					// whatever is searched later.
					if(allPhotoFolder == null) {//设置全部的图片文件夹列表
						allPhotoFolder = new FolderItem();
						allPhotoFolder.setId(-1);
						allPhotoFolder.setName("全部图片");
						allPhotoFolder.setImages(listDatas.size());
						allPhotoFolder.setPath("file://"+listDatas.get(0).getOriginalDataPath());//获取这一组的第一个位置的image作为封面
					}
					// The adapter starts with the full list; handler replaces it with the paged
					// and sorted show_result.
					adapter = new PhotoListAdapter(listDatas, PhotoListActivity.this, PhotoListActivity.this,clip_type);
					adapter.setMedaiType(1);
					handler.sendEmptyMessage(SEARCH_ALLPHOTOS_SUCCESS);
				}
			}
		});
	}
	//获取视频列表
	private void loadVideoListData() {
		photoSearcher.searchVideo(new PhotoSearcher.SearchVideoCallBack() {
			
			@Override
			public void result(List<MediaData> listData) {
				results =listData;
				if(!StringUtil.isEmpty(publishType)&&(publishType.equals("2")||publishType.equals("video"))){
					PhotoSelector.getInstance().setTotalVideos(listData);
				}
				if(null != listData && listData.size()>0) {
					// Keeps every video result across calls; each new batch is put in front of the
					// earlier ones.
					if(PhotoListActivity.this.listData ==null){
						PhotoListActivity.this.listData =listData;
					}else{
						PhotoListActivity.this.listData.addAll(0,listData);
					}
					adapter = new PhotoListAdapter(listData, PhotoListActivity.this, PhotoListActivity.this,clip_type);
					adapter.setMedaiType(2);
					handler.sendEmptyMessage(SEARCH_ALLVIDEO_SUCCESS);
				}
			}
		});
	}
	/**
	 * 加载文件夹列表
	 */
	private void loadFolderListData() {
		photoSearcher.searchFolders(new PhotoSearcher.SearchFolderCallBack() {

			@Override
			public void result(List<FolderItem> listData) {
				// The all-photos entry is put at position 0 so it is listed first. allPhotoFolder
				// is created only in loadPhotoListData, so in video mode this adapter is set only
				// if a photo search ran earlier.
				if(allPhotoFolder != null && listData != null) {
					listData.add(0, allPhotoFolder);
					lvFolderListView.setAdapter(new FolderListAdapter(listData, PhotoListActivity.this));
				}
			}
		});
	}

	/**
	 * 显示文件夹列表
	 */
	private void showFolderList() {
		// Slides the list down from one of its own heights above its place, over 500 ms.
		final TranslateAnimation animation = new TranslateAnimation(Animation.RELATIVE_TO_SELF,
				0, Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, -1,
				Animation.RELATIVE_TO_SELF, 0);
		animation.setDuration(500);
		lvFolderListView.startAnimation(animation);
		lvFolderListView.setVisibility(View.VISIBLE);
		isFolderListShow = true;
	}

	/**
	 * 隐藏文件夹列表
	 */
	private void hideFolderList() {
		final TranslateAnimation animation = new TranslateAnimation(Animation.RELATIVE_TO_SELF,
				0, Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0,
				Animation.RELATIVE_TO_SELF, -1);
		animation.setDuration(500);
		lvFolderListView.startAnimation(animation);
		lvFolderListView.setVisibility(View.GONE);
		isFolderListShow = false;
	}
	/**
	 * 点击头部的确定按钮将选择的文件和原图的选择传入。
	 */
	@Override
	protected void rightMarkClick() {
		// Confirming needs at least one selected item of the current media type.
		if(!StringUtil.isEmpty(publishType)&&(publishType.equals("2")||publishType.equals("video"))){
			if(this.photoSelector.getVideos().size()==0){
				Toast.makeText(PhotoListActivity.this, "请至少选择一个视频", Toast.LENGTH_SHORT).show();
				return;
			}
		}else{
			if(this.photoSelector.getPhotos().size()==0){
				Toast.makeText(PhotoListActivity.this, "请至少选择一张照片", Toast.LENGTH_SHORT).show();
				return;
			}
		}
		// Disabled so that a second tap before finish cannot publish the selection twice.
		right_mark.setEnabled(false);
		if(!StringUtil.isEmpty(publishType)&&(publishType.equals("2")||publishType.equals("video"))){
			// The second argument tells the receiver the media type: 2 for videos, 1 for photos.
			MediaManagerSubject.getInstance().mediaSelect(photoSelector.getVideos(), 2);
		}else{
			MediaManagerSubject.getInstance().mediaSelect(photoSelector.getPhotos(),1);
		}

		finish();
	}
	
	@Override
	public void onClick(View v) {
		int id =v.getId();
		if(v.getId() == R.id.tvCenter) {
			if(isFolderListShow) {
				hideFolderList();
			}else {
				showFolderList();
			}
		}else if(v.getId() == R.id.camera) {
			// Blocked at the cap, because tackPhotoData2 adds the new shot to the selection.
			if(PhotoSelector.getInstance().getPhotos().size()>=PhotoSelector.MAX_SELECTED){
				Toast.makeText(this,"最多只能选择"+PhotoSelector.MAX_SELECTED+"张图片",Toast.LENGTH_SHORT).show();
			}else{
				if (!PermissionUtils.isGranted(this, "android.permission.CAMERA")) {
					// Code 2 matches the case in onRequestPermissionsResult that calls takeCamera.
					PermissionTipsActivity.actionStart(this, 2, "photoList");
					return;
				}
				takeCamera();
			}
		}else if(v.getId() == R.id.id_total_count) {
			// Opens the preview at the first selected photo; viewImage does nothing when none are
			// selected.
			viewImage(0);
		}
	}
	private void takeCamera() {
		try {
			Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			// The file name comes from the current time and is kept in filePath, so tackPhotoData2
			// can find the same file when result PHOTO_GRAPH arrives.
			filePath = System.currentTimeMillis() + ".jpg";
			File file = new FileCache(this).getTakePhotoFile(filePath);
			Uri uri = Uri.fromFile(file);
			DebugUtils.error("path:" + file.getPath());
			intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
			// Android N 及以上需用 FileProvider 生成 Uri
			if (android.os.Build.VERSION.SDK_INT < 24) {
				intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(file));
			} else {
				ContentValues contentValues = new ContentValues(1);
				contentValues.put(MediaStore.Images.Media.DATA, file.getAbsolutePath());
				Uri uri1 = FileProvider.getUriForFile(this, "com.selvinia.cc.fileProvider", file.getAbsoluteFile());
				intent.putExtra(MediaStore.EXTRA_OUTPUT, uri1);
			}

			// Request code PHOTO_GRAPH is handled in onActivityResult, which calls tackPhoto.
			startActivityForResult(intent, MessageConstants.PHOTO_GRAPH);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The folder id decides which photos loadPhotoListData fetches; the all-photos entry uses
		// -1.
		FolderItem folder = (FolderItem) parent.getItemAtPosition(position);
		int folderId = folder.getId();
		tvCenter.setText(folder.getName());
		loadPhotoListData(folderId);
		hideFolderList();
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back is handled by backPage, and returning false here skips the default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK) {// 按下的如果是BACK
			backPage();
			return false;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void selected(boolean isSelected,MediaData data) {
		// The publishType cropping modes are checked first and take priority over clip_type.
		if(!StringUtil.isEmpty(publishType)&&publishType.equals("modify_thumb")){//修改班级或者群组的头像
			SquareCutOutNew3Activity.actionStart(this,data.getOriginalDataPath());
		}else if(!StringUtil.isEmpty(publishType)&&publishType.equals("modify_thumb_course")){//修改课程封面
			ImageCutOutCourse2Activity.actionStart(this,group,timeTableBean,data.getOriginalDataPath());
		}else if(!StringUtil.isEmpty(publishType)&&publishType.equals("modify_thumb_cover")){//修改班级或者群组的封面
			ImageCutOutClass2Activity.actionStart(this,data.getOriginalDataPath());
		}else{
			// clip_type 2 hands back a single path right away, without building a selection.
			if(clip_type==2){
				MediaManagerSubject.getInstance().mediaSelect(data.getOriginalDataPath());
				finish();
			}else{
				if(clip_type==1){//选图后进入截图
					goToClipImage(data.getOriginalDataPath());
				}else{
					if(this.isCheckedImage){//是否是原图选择
						data.setNeedCompress(false);
					}else{
						data.setNeedCompress(true);
					}
					if(photoSelector==null){
						photoSelector =PhotoSelector.getInstance();
					}
					if(!StringUtil.isEmpty(publishType)&&(publishType.equals("2")||publishType.equals("video"))){
						// The item is added first and then removed if the cap is exceeded. With a
						// cap of 100 and 100 already chosen, the 101st gives a size of 101, so it
						// is dropped with a toast.
						photoSelector.addVideSelected(data);
						if(photoSelector.getVideos().size()>PhotoSelector.MAX_SELECTED){
							Toast.makeText(this,"最多只能选择"+PhotoSelector.MAX_SELECTED+"个视频",Toast.LENGTH_SHORT).show();
							photoSelector.delVideoSelected(data);
						}else{
							setTitlePhotoSelectedNum(photoSelector.getVideos().size());
						}
					}else{
						photoSelector.addPhotoSelected(data);
						if(photoSelector.getPhotos().size()>PhotoSelector.MAX_SELECTED){
							Toast.makeText(this,"最多只能选择"+PhotoSelector.MAX_SELECTED+"张图片",Toast.LENGTH_SHORT).show();
							photoSelector.delPhotoSelected(data);
						}else{
							setTitlePhotoSelectedNum(photoSelector.getPhotos().size());
						}
					}
					
				}
			}
		}	
	}

	@Override
	public void cancelSelected(boolean isSelected,MediaData data) {
		// Mirrors selected: the item is removed from the list for the current mode and the counts
		// are refreshed.
		if(!StringUtil.isEmpty(publishType)&&(publishType.equals("2")||publishType.equals("video"))){
			photoSelector.delVideoSelected(data);	
			setTitlePhotoSelectedNum(photoSelector.getVideos().size());
		}else{
			photoSelector.delPhotoSelected(data);	
			setTitlePhotoSelectedNum(photoSelector.getPhotos().size());
			if(photoSelector.getPhotos().size()>0){
				id_total_count.setText("预览("+photoSelector.getPhotos().size()+")");
			}else{
				id_total_count.setText("预览");
			}
		}

	}

	@Override
	protected void back() {
		// backPage either closes the folder list or finishes the screen; super.back runs after it
		// in both cases.
		backPage();
		super.back();
	}

	/**
	 * 返回上一页
	 */
	private void backPage() {
		if(isFolderListShow) {
			hideFolderList();
		}else {
			// clip_type 5 and 6 hand the current photos back with type 0. Every other mode empties
			// the shared selection, so the next opening starts with nothing selected.
			if(clip_type ==5||clip_type==6){
				MediaManagerSubject.getInstance().mediaSelect(photoSelector.getPhotos(),0);
			}else{
				PhotoSelector.getInstance().clearImages();
			}
			finish();
		}
	}
	/**
	 * 进入剪裁图片界面
	 */
	private void goToClipImage(String originalDataPath) {
		// selected calls this only when clip_type is 1, so from there the ImageCutOut branch is
		// the one taken.
		if(clip_type==1 ||clip_type==2){
			Intent intent = new Intent(PhotoListActivity.this,ImageCutOut.class);
			intent.putExtra("image_becutout",originalDataPath);
			// onActivityResult finishes this screen when request 999 comes back with RESULT_OK.
			startActivityForResult(intent,999);
		}else{
			Intent intent = new Intent();
			intent.putExtra("path", originalDataPath);
			setResult(Activity.RESULT_OK, intent);;
			finish();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == Activity.RESULT_OK) {
			switch (requestCode) {
				// Only RESULT_OK results get here; the else branch below handles refreshes for the
				// other results.
				case MessageConstants.PHOTO_GRAPH:
					tackPhoto();
					break;
				case 888:
					adapter.notifyDataSetChanged();
					break;
				case 10011:
					initLoadData();
					break;
				case 999:
					finish();
					break;
				case 1000:
					finish();
					finish();
					break;
				case 10001:
				case 11101:
				case 11102:
				case 11103:
					// Passes the path returned by the child screen straight on to this screen's
					// caller.
					String path = data.getStringExtra("path");
					DebugUtils.error("path4:"+path);
					Intent intent = new Intent();
					intent.putExtra("path", path);
					setResult(Activity.RESULT_OK, intent);;
					finish();
					break;
			}
		} else {
			switch (requestCode) {
				// Re-reads the selection count from PhotoSelector and redraws the grid so that its
				// marks match the shared selection.
				case 1000:
					if( null != adapter)
						adapter.notifyDataSetChanged();
					setTitlePhotoSelectedNum(photoSelector.getPhotos().size());
					if(null != adapter)
						adapter.notifyDataSetChanged();
					break;
				case 11102:
				case 11103:
					if(null != adapter)
						adapter.notifyDataSetChanged();
					break;
			}
		}
	}
	private void tackPhoto() {
		// Request code 15 comes back to onRequestPermissionsResult, which continues with
		// tackPhotoData2.
		if (!PermissionUtils.isGranted(this, "android.permission.WRITE_EXTERNAL_STORAGE")) {
			requestPermission("android.permission.WRITE_EXTERNAL_STORAGE", 15);
			return;
		}
		tackPhotoData2();
	}

	private void viewImage(int position) {
		// position indexes into the selected photos; nothing happens if no photos are selected.
		if(photoSelector.getPhotos().size()>0){
			Intent intent = new Intent(PhotoListActivity.this,ImageDisplayActivity.class);
			intent.putExtra("position", position);
			intent.putExtra("from", "");
			intent.putExtra("isclip", clip_type);
			startActivityForResult(intent, 1000);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
	}
	//设置图片是否要压缩
	private void setImagesData() {
		DebugUtils.error("====="+"isCheckedImage==="+isCheckedImage);
		// Copies the checkbox state onto every selected photo: checked means needCompress false,
		// unchecked means true.
		if(PhotoSelector.getInstance().getPhotos()!=null&&PhotoSelector.getInstance().getPhotos().size()==0){
			return;
		}
		if(photoSelector!=null){
			if(photoSelector.getPhotos()!=null&&photoSelector.getPhotos().size()>0){
				ArrayList<MediaData> checkedImg =photoSelector.getPhotos();
				for(int i =0;i<checkedImg.size();i++){
					MediaData mediaData = checkedImg.get(i);
					if(this.isCheckedImage){
						mediaData.setNeedCompress(false);
					}else{
						mediaData.setNeedCompress(true);
					}
					checkedImg.set(i, mediaData);
				}
				photoSelector.setPhotos(checkedImg);
			}
		}
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		// Code 15 continues with tackPhotoData2 whatever the grant result is.
		switch (requestCode) {
			case 2:
				try {
					if (XwgUtils.isPermissionGranted(grantResults)) {
						takeCamera();
					} else {
						baseHandler.obtainMessage(100022).sendToTarget();
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			case 3:
			case 6:
				try {
					if (XwgUtils.isPermissionGranted(grantResults)) {
						initLoadData();
					} else {
						baseHandler.obtainMessage(100020).sendToTarget();
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			case 15:
				tackPhotoData2();
				break;
		}
	}

	private void initPhotoData(){
		try {
			if(clip_type==1 ||clip_type==2){
				this.hideRight();//需要剪切图片不能多选
				id_total_count.setVisibility(View.GONE);
			}else if(clip_type ==4){
				takeCamera();
			}
			if(clip_type==3||clip_type==4||clip_type==5||clip_type==6){
				rdImage.setVisibility(View.VISIBLE);
				if(photoSelector!=null){
					if(photoSelector.getPhotos()!=null&&photoSelector.getPhotos().size()>0){
						ArrayList<MediaData> checkedImg =photoSelector.getPhotos();
						MediaData item = checkedImg.get(0);
						if(item!=null&&!item.isNeedCompress()){//不压缩
							rdImage.setChecked(true);
						}else{
							rdImage.setChecked(false);
						}
					}
				}
			}else{
				rdImage.setVisibility(View.GONE);//复选消失
			}
			this.setTitle();
			this.changeLeftContent(getString(R.string.str_select_photo));
			try {
				if (PermissionUtils.isGranted(this, "android.permission.READ_EXTERNAL_STORAGE")) {
					photoSearcher = new PhotoSearcher(this);
					this.loadPhotoListData(-1);
				}else{
					PermissionTipsActivity.actionStart(this, 6,"photoList");
				}
			}catch (Exception e){
				e.printStackTrace();
			}
		} catch (Exception e){
			e.printStackTrace();
		}
	}


	/**
	 * Changing rdImage here fires its OnCheckedChangeListener if the state changes, which runs
	 * setImagesData. The first selected item's compress flag therefore ends up applied to the
	 * whole selection.
	 */
	private void setTitlePhotoSelectedNum(int count) {
		try {
			DebugUtils.error("publish_type:"+ this.publishType);
			if(!StringUtil.isEmpty(publishType)&&(publishType.equals("2")||publishType.equals("video"))){//视频选择
				if(this.photoSelector.getVideos()!=null&&this.photoSelector.getVideos().size()>0){
					MediaData item = this.photoSelector.getVideos().get(0);
					if(item!=null&&!item.isNeedCompress()){//不压缩
						rdImage.setChecked(true);
					}else{
						rdImage.setChecked(false);
					}
				}
			}else{
				if(this.photoSelector.getPhotos()!=null&&this.photoSelector.getPhotos().size()>0){
					MediaData item = this.photoSelector.getPhotos().get(0);
					if(item!=null&&!item.isNeedCompress()){//不压缩
						rdImage.setChecked(true);
					}else{
						rdImage.setChecked(false);
					}
				}
				if(count>0){
					id_total_count.setText("预览("+count+")");
				}else{
					id_total_count.setText("预览");
				}
			}

			// With clip_type 0 and 3 photos selected, the label reads "确定(3/100)".
			if(this.clip_type==3 || this.clip_type==4||clip_type==5||clip_type==6 || media_type>0){
				StringBuilder builder = new StringBuilder();
				builder.append("确定(").append(count);
				if(clip_type==6){
					// PhotoSelector.MAX_SELECTED is static and is set here, so the cap checks in
					// selected and onClick use the value from the most recent call.
					PhotoSelector.MAX_SELECTED =50;
				}else{
					PhotoSelector.MAX_SELECTED =100;
				}
				builder.append("/").append(PhotoSelector.MAX_SELECTED).append(")");
				changeRightMarkButton(builder.toString());//多选情况下才会需要设置右边的按钮
			}
		} catch (Exception e){
			e.printStackTrace();
		}
	}



	private void tackPhotoData2(){
		try {
			// An empty filePath means no shot is pending, so the method does nothing.
			if(!StringUtil.isEmpty(filePath)){
				File file = new FileCache(this).getTakePhotoFile(filePath);
				// The File returned by ImageUtil.checkBitmapDegree is the one used from here on,
				// rather than the original capture file.
				File file2 = ImageUtil.checkBitmapDegree(getApplicationContext(), file);
				if(!StringUtil.isEmpty(publishType)&&publishType.equals("modify_thumb")){//修改班级或者群组的头像
					SquareCutOutNew3Activity.actionStart(this,file2.getAbsolutePath());
				}else if(!StringUtil.isEmpty(publishType)&&publishType.equals("modify_thumb_course")){//修改课程封面
					ImageCutOutCourse2Activity.actionStart(this,group,timeTableBean,file2.getAbsolutePath());
				}else if(!StringUtil.isEmpty(publishType)&&publishType.equals("modify_thumb_cover")){//修改班级或者群组的封面
					ImageCutOutClass2Activity.actionStart(this,file2.getAbsolutePath());
				}else{
					if(clip_type==1){
						startActivityForResult(new Intent(this, ImageCutOut.class).putExtra("image_becutout",
								file2.getAbsolutePath()), 999);
					}else{
						MediaData mediaData =new MediaData();
						mediaData.setOriginalDataPath(file2.getAbsolutePath());
						// No cap is checked here, since onClick checks it before opening the
						// camera. The preview then opens on the new photo: with 3 selected before
						// the shot, the index is 3.
						photoSelector.addPhotoSelected(mediaData);
						viewImage(photoSelector.getPhotos().size()-1);
					}
				}
			}

		} catch (Exception e){
			e.printStackTrace();
		}
	}
}
