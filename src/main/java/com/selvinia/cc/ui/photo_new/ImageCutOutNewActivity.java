/*
 * Lets the user crop a photo already stored on the server and replace it with the cropped version.
 * The activity is started for result 999 with "photo" and "group" extras, and the photo's media
 * URL is loaded into miv. On save, the clip from miv becomes sourceBitmap. It is then written to a
 * timestamped .jpg under the app's image path, uploaded to Qiniu, and the returned URL is posted
 * to the modify_info endpoint. On success the PhotoBean's media and modify time are updated,
 * AlbumUserSubject is notified and the activity finishes.
 */
package com.selvinia.cc.ui.photo_new;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;

import com.loopj.android.http.RequestParams;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.qiniu.android.storage.UpCancellationSignal;
import com.qiniu.android.storage.UpProgressHandler;
import com.selvinia.cc.R;
import com.selvinia.cc.bean.StatusBean;
import com.selvinia.cc.bean.UploadResult;
import com.selvinia.cc.bean.sql.Mygroup;
import com.selvinia.cc.bean.sql.PhotoBean;
import com.selvinia.cc.http.QGClient;
import com.selvinia.cc.http.QGHttpHandler;
import com.selvinia.cc.ui.BaseActivity;
import com.selvinia.cc.ui.observer.AlbumUserSubject;
import com.selvinia.cc.ui.other.DialogNewActivity;
import com.selvinia.cc.ui.widget.ClipImageView;
import com.selvinia.cc.ui.widget.MyImageView;
import com.selvinia.cc.util.Utils;
import com.selvinia.cc.util.XwgUtils;
import com.selvinia.cc.util.image.FileUploadQiniuUtil;
import com.selvinia.cc.util.image.ImageUtil;
import com.selvinia.cc.util.permission.PermissionUtils;
import com.selvinia.cc.util.string.StringUtil;

import java.io.File;

public class ImageCutOutNewActivity extends BaseActivity {
    /**
     * Bitmap that gets uploaded. It is first set to the full image once loading completes, then
     * overwritten by miv.clip() on save when the clip is non-null; if the clip is null, the
     * uncropped image is uploaded.
     */
    private Bitmap sourceBitmap;
    private ClipImageView clipImageView;
    private MyImageView miv;
    private Mygroup group;
    private PhotoBean photo;

    public static void actionStart(Activity activity,PhotoBean photo,Mygroup group){
        activity.startActivityForResult(new Intent(activity, ImageCutOutNewActivity.class).putExtra("photo",photo).putExtra("group",group),999);
    }

    @Override
    protected View getCenterView() {
        return LayoutInflater.from(this).inflate(R.layout.activity_image_cut_out_new,null);
    }

    @Override
    protected void findViews() {
        changeCenterContent("裁剪");
        right.setImageResource(R.drawable.icon_save_2);
        right.setVisibility(View.VISIBLE);
        clipImageView = (ClipImageView) findViewById(R.id.clipImageView);
        // The crop window is set on clipImageView, but the save handler reads its bitmap from miv.
        clipImageView.setCropWindowSize(400,400);
        miv = (MyImageView) findViewById(R.id.miv);
    }

    @Override
    protected void setListener() {
        right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // clip() is called once for the null check and again for the assigned value.
                if(miv.clip() != null){
                    sourceBitmap = miv.clip();
                }
                
                rightMarkClick();
            }
        });
    }

    @Override
    protected void initData() {
        getIntentData();
    }

    @Override
    protected void rightMarkClick() {

        // Without storage permission, it requests the permission with code 3 and makes no upload
        // on this tap.
        if(!PermissionUtils.isGranted(ImageCutOutNewActivity.this,Manifest.permission.WRITE_EXTERNAL_STORAGE)){
            //授权
            requestPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE,3);
        }else {
            // The current millisecond timestamp keeps each saved file name distinct under the
            // image directory.
            String cameraPath = XwgUtils.getPathImage(this)+System.currentTimeMillis()+".jpg";
            if(sourceBitmap != null){
                // The bitmap must be on disk before the upload, because the uploader takes a File.
                ImageUtil.saveBitmap2File(getApplicationContext(),cameraPath,sourceBitmap);

                // Save is disabled for the upload. Both upload callbacks re-enable it before any
                // modify request is sent.
                right.setEnabled(false);
                FileUploadQiniuUtil.getInstance(this).uploadFile(new File(cameraPath), "1",
                        new FileUploadQiniuUtil.UpLoadFileListener() {
                            @Override
                            public void onSuccess(UploadResult result) {
                                right.setEnabled(true);
                                if (result != null) {
                                    String media_url_thumb = result.url;
                                    photoModify(media_url_thumb);

                                }else{
                                    DialogNewActivity.actionStart(getApplicationContext(), "上传失败");
                                }
                            }

                            @Override
                            public void onError() {
                                right.setEnabled(true);
                                DialogNewActivity.actionStart(getApplicationContext(), "上传失败");
                            }
                        },
                        new UpProgressHandler() {
                            @Override
                            public void progress(String s, double v) {

                            }
                        }, new UpCancellationSignal() {
                            @Override
                            public boolean isCancelled() {
                                return false;
                            }
                        });
            }else {
                DialogNewActivity.actionStart(getApplicationContext(), "裁剪失败");
            }

        }

    }

    /**
     * 照片修改接口
     */
    private void photoModify(final String photo_url){
        // Requires a photo id and a group; if either is missing, the method returns without any
        // request or message.
        if (photo != null && !StringUtil.isEmpty(photo.getPhoto_id())) {

            if (group == null) {
                return;
            }
            // Sends the new media URL under the group's gid as oid, with the photo's current title
            // and an empty description.
            RequestParams params = new RequestParams();
            params.put("uuid", XwgUtils.getUserUUID(getApplicationContext()));
            params.put("id", photo.getPhoto_id());
            params.put("media", photo_url);
            params.put("oid", group.getGid());
            params.put("title", photo.getTitle());
            params.put("desc", "");
            QGClient.getInstance().post(ImageCutOutNewActivity.this, "https://api.example/Bphoto2/modify_info", params, new QGHttpHandler<StatusBean>(ImageCutOutNewActivity.this,true) {
                @Override
                public void onGetDataSuccess(StatusBean data) {
                    right.setEnabled(true);
                    // Only status 1 counts as success. The bean's media and modify time in
                    // milliseconds are updated before modifyNetPhoto passes it to observers.
                    if (data != null && data.getStatus() == 1) {

                        Utils.showToast(getApplicationContext(), "裁剪照片成功");
                        photo.setMedia(photo_url);
                        photo.setModify_at(System.currentTimeMillis());
                        AlbumUserSubject.getInstance().modifyNetPhoto(photo);
                        finish();
                    } else if (data != null && !StringUtil.isEmpty(data.getMessage())) {
                        DialogNewActivity.actionStart(getApplicationContext(), data.getMessage());

                    } else {
                        DialogNewActivity.actionStart(getApplicationContext(), "裁剪照片失败");

                    }
                }



                @Override
                public void onNetWorkFailure() {
                    // Network failure and timeout re-enable save and show a toast; the activity
                    // stays open.
                    right.setEnabled(true);
                    Utils.showToast(getApplicationContext(), "网络连接失败，请检查您的网络设置");

                }

                @Override
                public void onNetWorkTimeOut() {
                    right.setEnabled(true);
                    Utils.showToast(getApplicationContext(), "网络连接超时，请重试");

                }

            });
        }
    }


    private void getIntentData(){
        group = (Mygroup) getIntent().getSerializableExtra("group");
        photo = (PhotoBean) getIntent().getSerializableExtra("photo");
        DisplayMetrics dm= new DisplayMetrics();
        WindowManager wm = (WindowManager)getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        display.getMetrics(dm);
        // Loads only when the photo has a media URL. If loading fails, sourceBitmap stays null, so
        // a save with no clip shows the crop-failure dialog.
        if(photo != null && !StringUtil.isEmpty(photo.getMedia())){
            ImageLoader.getInstance().displayImage(photo.getMedia(), miv, new ImageLoadingListener() {
                @Override
                public void onLoadingStarted(String s, View view) {
                }

                @Override
                public void onLoadingFailed(String s, View view, FailReason failReason) {

                }

                @Override
                public void onLoadingComplete(String s, View view, Bitmap bitmap) {
                    // The loaded bitmap is the fallback upload source when the user saves without
                    // a usable clip.
                    sourceBitmap = bitmap;
                }

                @Override
                public void onLoadingCancelled(String s, View view) {

                }
            });
        }
    }
}
