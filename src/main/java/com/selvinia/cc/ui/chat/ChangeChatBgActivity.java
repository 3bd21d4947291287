/*
 * Lets the user set the background image of one chat from the photo album or the camera, or reset
 * it to empty. initData finds the chat's target id and group flag, either from a positive sid or
 * from the targetId and msg_type extras. Each choice ends the same way: it calls
 * MessageManagerSubject.changeChatBgImage with a path (empty for reset), returns that path as the
 * "path" result extra and finishes. Album picks arrive through the MediaDataObserver callback,
 * which setListener registers and onDestroy unregisters. Camera shots come back through
 * onActivityResult, which uses the file name kept in filePath.
 */
package com.selvinia.cc.ui.chat;

import android.Manifest;
import android.content.ContentValues;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.core.content.FileProvider;

import com.selvinia.cc.R;
import com.selvinia.cc.bean.MediaData;
import com.selvinia.cc.constants.MessageConstants;
import com.selvinia.cc.ui.BaseActivity;
import com.selvinia.cc.ui.observer.MediaDataObserver;
import com.selvinia.cc.ui.observer.MediaManagerSubject;
import com.selvinia.cc.ui.observer.MessageManagerSubject;
import com.selvinia.cc.ui.photo.album.PhotoListActivity;
import com.selvinia.cc.ui.photo.album.PhotoSelector;
import com.selvinia.cc.util.DebugUtils;
import com.selvinia.cc.util.FileCache;
import com.selvinia.cc.util.image.ImageUtil;
import com.selvinia.cc.util.message.MessageUtil;
import com.selvinia.cc.util.permission.PermissionUtils;
import com.selvinia.cc.util.string.StringUtil;

import java.io.File;
import java.util.ArrayList;

public class ChangeChatBgActivity extends BaseActivity implements View.OnClickListener,MediaDataObserver{

	
	/**
	 * isGroup and targetId identify the chat whose background changes. A positive sid means the
	 * chat record is already known.
	 */
	boolean isGroup;int sid;
	RelativeLayout layout_photo,layout_camera,layout_resume;
	/**
	 * Empty until takeCamera sets it to a "<millis>.jpg" name. After a shot it becomes the
	 * absolute path of the (possibly rotated) file that is sent back.
	 */
	String filePath="";
	String targetId;
	@Override
	protected View getCenterView() {
		return LayoutInflater.from(this).inflate(R.layout.chat_backgroud, null);
	}

	@Override
	protected void findViews() {
		layout_photo = (RelativeLayout)findViewById(R.id.layout_photo);
		layout_camera = (RelativeLayout)findViewById(R.id.layout_camera);
		layout_resume = (RelativeLayout)findViewById(R.id.layout_resume);
	}

	@Override
	protected void setListener() {
		layout_photo.setOnClickListener(this);
		layout_camera.setOnClickListener(this);
		layout_resume.setOnClickListener(this);
		// Registration lets mediaSelect receive the picture chosen in the album. It must be undone
		// in onDestroy so the subject stops calling a finished activity.
		MediaManagerSubject.getInstance().registerDataSubject(this);
	}

	@Override
	protected void initData() {
		changeLeftContent(getString(R.string.str_chatbg));
		sid = getIntent().getIntExtra("sid", 0);
		// With a known sid, target and group flag come from MessageUtil. Otherwise msg_type 2
		// marks a group, and any other value, including a missing extra (0), leaves isGroup false.
		if(sid > 0){
			targetId = MessageUtil.getTargetId(sid);
			isGroup = MessageUtil.isGroup(sid);
		}else{
			targetId = getIntent().getStringExtra("targetId");
			int msg_type = getIntent().getIntExtra("msg_type", 0);
			if(msg_type==2)
				isGroup=true;
		}
		
	}
	//选择照片
	private void goSelectImage() {
		Intent intent = new Intent(this,PhotoListActivity.class).putExtra("isclip", 2);
		startActivityForResult(intent,10001);
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only request PHOTO_GRAPH (the camera) is handled here. filePath holds the file name set in
		// takeCamera, so an empty value means no photo file was prepared.
		if(resultCode==RESULT_OK)
			if(requestCode == MessageConstants.PHOTO_GRAPH){
				DebugUtils.error("====filePath==="+filePath);
				if(!StringUtil.isEmpty(filePath)){
					  FileCache fileCache = new FileCache(ChangeChatBgActivity.this);
	    		        File file = fileCache.getFile(filePath);
	    			    // checkBitmapDegree may return another file, and its path then replaces
	    			    // filePath. On null the original name is kept.
	    			    File roFile = ImageUtil.checkBitmapDegree(this.getApplicationContext(), file);
	    			    if(roFile!=null){
		    			    filePath = roFile.getAbsolutePath();
		    			}
	    			    MessageManagerSubject.getInstance().changeChatBgImage(filePath, targetId, isGroup);
	    			    setResult(RESULT_OK, new Intent().putExtra("path", filePath));
	    		        finish();
				}
			}
	}
	@Override
	public void onClick(View v) {
		if(v.getId()==R.id.layout_photo)
			goSelectImage();
		else if(v.getId()==R.id.layout_camera){
			// A result of 0 opens the camera at once. Otherwise CAMERA is requested with request
			// code 2, but only if it is not already granted.
			if (PermissionUtils.verifyCameraPermissions(this) == 0) {// 获取照相权限
				takeCamera();
				
			} else {
				if (!PermissionUtils.isGranted(this,
						Manifest.permission.CAMERA)) {
					requestPermission(Manifest.permission.CAMERA,
							2);
				}
			}
		} else if(v.getId()==R.id.layout_resume){
			resumeChatBg();
		}
	}
	/**
	 * 调用照相机
	 */
	private void takeCamera(){
		try {
			Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			// The name is stored before launching so onActivityResult can find the same file
			// through FileCache once the camera returns.
			filePath = System.currentTimeMillis() + ".jpg";
			FileCache fileCache = new FileCache(this);
			File file = fileCache.getTakePhotoFile(filePath);
			Uri imageUri = Uri.fromFile(file);
			DebugUtils.error("path:" + file.getPath());
			intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
			if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
				intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(file));
			} else {
				ContentValues contentValues = new ContentValues(1);
				contentValues.put(MediaStore.Images.Media.DATA, file.getAbsolutePath());
				imageUri = FileProvider.getUriForFile(ChangeChatBgActivity.this, "com.selvinia.cc.fileProvider", file.getAbsoluteFile());
				intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
			}
			startActivityForResult(intent, MessageConstants.PHOTO_GRAPH);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	private void resumeChatBg(){
		// Reset sends an empty path to the subject and returns the same empty path to the caller.
		MessageManagerSubject.getInstance().changeChatBgImage("", targetId, isGroup);
        setResult(RESULT_OK, new Intent().putExtra("path", ""));
        finish();
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Clears PhotoSelector's selected images as this screen goes away.
		PhotoSelector.getInstance().clearImages();
		MediaManagerSubject.getInstance().unregisterDataSubject(this);
	}
	@Override
	public void mediaSelect(String contentPath) {
		// An empty path is ignored and the screen stays open. Otherwise the same rotate, apply,
		// return and finish steps as the camera path run.
		if (!StringUtil.isEmpty(contentPath)) {
		    File roFile = ImageUtil.checkBitmapDegree(this.getApplicationContext(), new File(contentPath));
		    if(roFile!=null){
		        contentPath = roFile.getAbsolutePath();
		    }
		    MessageManagerSubject.getInstance().changeChatBgImage(contentPath, targetId, isGroup);
		    setResult(RESULT_OK, new Intent().putExtra("path", contentPath));
		    finish();
		}
		
	}
	/**
	 * Multi-image selection is not used by this screen, so the callback does nothing.
	 */
	@Override
	public void mediaSelect(ArrayList<MediaData> selectImages, int sendType) {
		
	}
}
