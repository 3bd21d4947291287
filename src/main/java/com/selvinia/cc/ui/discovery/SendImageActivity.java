/*
 * Lets the user pick images, shows them in a grid, compresses each one and builds a JSON list of
 * image metadata to post to a class circle. The picker result arrives in onActivityResult, which
 * copies the chosen paths into the adapter's list and starts a CompressTask. compressImages walks
 * imagePaths, gives each grid cell a progress drawable and hands the file to ImageCompressor along
 * with listener objects that receive this activity. recordImageInfo adds one JSON record per
 * image, and sendImages posts all records together with the token and the "gid" and "cid" intent
 * extras.
 */
package com.selvinia.cc.ui.discovery;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.google.gson.Gson;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.selvinia.cc.R;
import com.selvinia.cc.bean.ImageInfo;
import com.selvinia.cc.http.HttpApi;
import com.selvinia.cc.ui.BaseActivity;
import com.selvinia.cc.ui.adapter.ImageGridAdapter;
import com.selvinia.cc.ui.widget.ChatInfoGridView;
import com.selvinia.cc.ui.widget.ProgressImageDrawable;
import com.selvinia.cc.util.CommonUtil;
import com.selvinia.cc.util.LogUtil;
import com.selvinia.cc.util.image.ImageCompressor;
import com.selvinia.cc.util.popubwindow.LoadingDialog;
import com.selvinia.cc.util.popubwindow.PopupHelper;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SendImageActivity extends BaseActivity {

	/**
	 * onActivityResult never compares against these codes, so any result that carries extras is
	 * treated as a picker result.
	 */
	static final int REQUEST_CODE_SELECT = 999;
	static final int REQUEST_CODE_CAMERA = 888;
	private ChatInfoGridView gridView;
	private int columnCount = 4;
	private int columnWidth = 130;
	ImageGridAdapter gridAdapter;
	/**
	 * This exact list object is handed to the adapter, so handleSelectedImages edits it in place
	 * and then only needs notifyDataSetChanged.
	 */
	ArrayList<String> selectedImagePaths = new ArrayList<String>();
	/**
	 * onKeyDown compares its size with imagePaths to decide whether leaving should first ask to
	 * cancel the upload.
	 */
	List<String> uploadedPaths = new ArrayList<String>();
	/**
	 * Holds one JSON string per recordImageInfo call, in call order; sendImages serializes this
	 * list as the request body.
	 */
	List<String> imageInfoJsonList = new ArrayList<String>();

	/**
	 * Images are decoded as RGB_565, cached in memory and on disk, rotated according to EXIF data,
	 * and replaced by the same drawable when the URI is empty or loading fails.
	 */
	private DisplayImageOptions displayOptions = new DisplayImageOptions.Builder()
			.bitmapConfig(Bitmap.Config.RGB_565)//
			.showImageForEmptyUri(R.drawable.pictures_no)//
			.cacheInMemory(true).considerExifParams(true).cacheOnDisk(true)//
			.showImageOnFail(R.drawable.pictures_no)//
			.build();

	/**
	 * compressImages and onKeyDown read this list, which is separate from selectedImagePaths.
	 */
	List<String> imagePaths = new ArrayList<String>();
	boolean isUploading = false;
	int thumbnailWidth; // 图片最大宽
	int totalCount = 0;
	AsyncTask<Void, Void, Void> compressTask;
	Button sendButton;
	/**
	 * Keyed by file path, so recording the same path twice keeps only the latest JSON here while
	 * imageInfoJsonList keeps both.
	 */
	Map<String,String> pathToJsonMap = new HashMap<String, String>(); 
	
	@Override
	@SuppressLint("InflateParams")
	protected View getCenterView() {
		View view = LayoutInflater
				.from(this)
				.inflate(R.layout.activity_send_class_image, null);
		return view;
	}

	@Override
	protected void findViews() {
		gridView = (ChatInfoGridView)this.findViewById(R.id.send_class_image_gridview);
		sendButton = (Button)this.findViewById(R.id.btn_send_class_image);
		// 根据 item 的间距计算 图片 的 最大 宽度
		int px1 = 10;
		// Index 0 of the screen size goes through dpToPx, loses 2 × 10 for the item spacing, and
		// is converted back with pxToDp.
		thumbnailWidth = CommonUtil.pxToDp(this,
				CommonUtil.dpToPx(this, CommonUtil.getScreenSize()[0])
						- px1 * 2);
		// This has to run before setColumnWidth and before the adapter is built, because both take
		// columnWidth as a value; for example, a thumbnailWidth of 340 gives (340 − 8) / 4 = 83.
		updateThumbnailSize();
		gridView.setNumColumns(columnCount);
		gridView.setColumnWidth(columnWidth);
		
		gridAdapter = new ImageGridAdapter(this, selectedImagePaths, columnCount, columnWidth);
		gridView.setAdapter(gridAdapter);
		
	}

	private void updateThumbnailSize() {
		columnWidth = (thumbnailWidth - 8) / columnCount;
	}

	@Override
	protected void setListener() {
		gridView.setOnItemClickListener(new GridItemClickListener(this));
		sendButton.setOnClickListener(new SendClickListener(this));
		layout_back.setOnClickListener(new BackClickListener(this));
	}

	@Override
	protected void initData() {
		changeLeftContent("返回");
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Runs for every request code and result code; handleSelectedImages alone decides whether
		// anything changed.
		handleSelectedImages(data);
	}
	
	private void handleSelectedImages(Intent data) {
		// A cancelled picker usually returns null data, and then the grid keeps its items and no
		// compression starts.
		if (data == null || data.getExtras() == null) {
			return;
		}
		ArrayList<String> selectedPath = data.getStringArrayListExtra("select_image");
		// A new selection replaces the old one instead of being appended to it.
		selectedImagePaths.clear();
		if (null != selectedPath && selectedPath.size()>0) {
			for (String canshu : selectedPath) {
				selectedImagePaths.add(canshu);
			}
			gridAdapter.notifyDataSetChanged();
		} 
		// Compression starts whenever extras are present, even if the returned list was missing or
		// empty.
		startCompressTask();
	}
	
	private void startCompressTask() {
		LoadingDialog loadingDialog = new LoadingDialog(this);
		compressTask = new CompressTask(this,loadingDialog);
		compressTask.execute(new Void[0]);
	}
	
	final void compressImages(){
		uploadedPaths.clear();
		imageInfoJsonList.clear();
		pathToJsonMap.clear();
		// totalCount is fixed here, before any asynchronous compression reports back.
		totalCount = imagePaths.size();
		
		// 点击之后首先压缩图片  压缩后的图片才是要上传的 ,成功的返回结果再放到json 
		LoadingDialog loadingDialog = new LoadingDialog(this);
		// One dialog is shared by every ThumbnailLoadListener, so the listeners rather than this
		// loop decide when it closes.
		loadingDialog.show();
		for(int i=0;i<imagePaths.size();i++){
			// Assumes the grid's i-th child view shows the i-th path; getChildAt only returns
			// views that are currently laid out.
			ImageGridAdapter.ViewHolder viewHolder = (ImageGridAdapter.ViewHolder) gridView.getChildAt(i).getTag();
			
			String imagePath = imagePaths.get(i);
			ProgressImageDrawable progressImageDrawable = new ProgressImageDrawable(ImageLoader.getInstance().loadImageSync("file://"+imagePath,displayOptions));	
			
			// 这里使用了这来设置占位颜色
			int width = viewHolder.imageView.getLayoutParams().width;
			int height = viewHolder.imageView.getLayoutParams().height;
			// The placeholder takes the cell's layout size so the drawable fills the thumbnail
			// until progress is drawn.
			progressImageDrawable.setPlaceholder(new ColorDrawable(0x4488FFFF), width, height);
			viewHolder.imageView.setImageDrawable(progressImageDrawable);
			// compress returns before the work finishes; each image's result comes back through
			// its own three listeners.
			ImageCompressor.getInstance(SendImageActivity.this).compress(
					imagePaths.get(i),
					new ThumbnailLoadListener(this,viewHolder,loadingDialog),
					new ThumbnailFailListener(this,progressImageDrawable),
					new ThumbnailErrorListener(this));
			// 异步,一张张压缩图片,在每张压缩的回调里面去上传
		}
		
	}

	final void recordImageInfo(String imagePath,String url,ImageView imageView){
		ImageInfo imageInfo = new ImageInfo();
		// For example, "/sdcard/DCIM/a.jpg" splits into parts whose last element, "a.jpg", becomes
		// the filename.
		String [] temStrings = imagePath.split("/");
		imageInfo.filename = temStrings[temStrings.length-1];
		// Each line decodes the whole bitmap only to read one dimension, then stores it as a
		// string.
		imageInfo.width = new StringBuilder(String.valueOf(BitmapFactory.decodeFile(imagePath).getWidth())).toString();
		imageInfo.height = new StringBuilder(String.valueOf(BitmapFactory.decodeFile(imagePath).getHeight())).toString();
		// File.length gives the size in bytes, or 0 if the file does not exist.
		imageInfo.size = new StringBuilder(String.valueOf(new File(imagePath).length())).toString();
		imageInfo.url = url;
		
		String json = new Gson().toJson(imageInfo);
		imageInfoJsonList.add(json);
		pathToJsonMap.put(imagePath, json);
		
	}	

	final void sendImages(){
		String token = CommonUtil.getToken(this);
		String tenantId = getIntent().getStringExtra("gid");
		String circleId = getIntent().getStringExtra("cid");
		// Gson turns a List of JSON strings into a JSON array of quoted strings, for example
		// ["{\"filename\":\"a.jpg\",...}"], rather than an array of objects.
		String jsonList = new Gson().toJson(imageInfoJsonList);

		HttpApi.getInstance()
		.sendClassImages(this, token, tenantId, circleId, jsonList,
				new SendResultCallback(this,this,true));
				
	
	}  
	
    /**
     * Static, and reads the process-wide ImageLoader memory cache, so ImageLoader must already be
     * initialized; each key is also logged.
     */
    public static List<String> getCachedImagePaths(){  
    	List<String> paths = new ArrayList<String>();
        for(String url:ImageLoader.getInstance().getMemoryCache().keys()){  
        	paths.add(url);
        	LogUtil.print(SendImageActivity.class.getSimpleName(), url);
        }  
        return paths;
    }  
	
	
	final void startCompressThread(ProgressImageDrawable progressImageDrawable,int i){
		new CompressThread(this, progressImageDrawable, i).start();
	}		
	
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if(keyCode == KeyEvent.KEYCODE_BACK){
			// 已完成上传的照片张数
			for(String s:uploadedPaths){
				LogUtil.print("i+++   ", s);
			}
			// With 3 images and 1 uploaded, back shows the confirm popup and the event is
			// consumed; with a single image, back always passes through.
			if(imagePaths.size()>1 && uploadedPaths.size() < imagePaths.size()){
				showCancelUploadDialog();
				return true;
			}
		}
		return super.onKeyDown(keyCode, event);
	}
	
	final void showCancelUploadDialog() {
		CancelUploadConfirm ocl = new CancelUploadConfirm(this);
		CancelUploadDismiss dl = new CancelUploadDismiss(this);

		// The popup is anchored to the grid; CancelUploadConfirm and CancelUploadDismiss handle
		// the two outcomes.
		PopupHelper.getInstance().showConfirmPopup(this, gridView, ocl, dl,
				"取消上传吗？");
	}
}
