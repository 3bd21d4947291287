/*
 * Crops an image and, depending on the type extra, either returns the saved file's path or uploads
 * the file through FileUploadQiniuUtil. The image loads into a MyImageView. Tapping the save icon
 * replaces the loaded bitmap with miv's clip() when that is not null, then runs rightMarkClick.
 * That method needs write-storage permission and saves sourceBitmap through
 * ImageUtil.saveBitmap3File. For any type other than 11 it then finishes with RESULT_OK and the
 * path. For type 11 it uploads the file and leaves the activity open: a result joins url and key
 * for modifyBanner, and a null result or error opens a "上传失败" dialog.
 */
package com.selvinia.cc.ui.square_class;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.qiniu.android.storage.UpCancellationSignal;
import com.qiniu.android.storage.UpProgressHandler;
import com.selvinia.cc.R;
import com.selvinia.cc.bean.UploadResult;
import com.selvinia.cc.ui.BaseActivity;
import com.selvinia.cc.ui.other.DialogNewActivity;
import com.selvinia.cc.ui.widget.ClipImageView;
import com.selvinia.cc.ui.widget.MyImageView;
import com.selvinia.cc.util.image.FileUploadQiniuUtil;
import com.selvinia.cc.util.image.ImageUtil;
import com.selvinia.cc.util.permission.PermissionUtils;
import com.selvinia.cc.util.string.StringUtil;

import java.io.File;

/**
 * 图片裁剪
 */
public class SquareCutOutNewActivity extends BaseActivity {


    private ClipImageView clipImageView;
    private Bitmap sourceBitmap;
    private String path;
    private MyImageView miv;


    private int type;

    public static void actionStart(Activity activity, String path, int type) {
        // The result comes back under request code 999.
        activity.startActivityForResult(new Intent(activity, SquareCutOutNewActivity.class)
                .putExtra("path", path).putExtra("type", type), 999);
    }

    public static void actionStart2(Activity activity, String path, int type) {
        // Same intent as actionStart, only with request code 11101.
        activity.startActivityForResult(new Intent(activity, SquareCutOutNewActivity.class)
                .putExtra("path", path).putExtra("type", type), 11101);
    }


    @Override
    protected void initData() {
        getIntentData();
    }

    @Override
    protected View getCenterView() {
        return LayoutInflater.from(this).inflate(R.layout.activity_square_cut_out_new, null);
    }

    @Override
    protected void findViews() {
        changeCenterContent("裁剪");
        right.setImageResource(R.drawable.icon_save_2);
        right.setVisibility(View.VISIBLE);
        clipImageView = (ClipImageView) findViewById(R.id.clipImageView);
        // Sets a 400 by 400 crop window, but the save path below reads only sourceBitmap, never
        // this view.
        clipImageView.setCropWindowSize(400, 400);
        miv=(MyImageView)findViewById(R.id.miv);
    }

    @Override
    protected void setListener() {
        // Takes the user's clip from miv when there is one, then runs the save path.
        right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               if( miv.clip()!=null){
                   sourceBitmap=miv.clip();
               }

                rightMarkClick();
            }
        });
    }


    @Override
    protected void rightMarkClick() {
        // Without write permission this asks for it and returns without saving.
        if (!PermissionUtils.isGranted(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            requestPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE, 3);
            return;
        }
        // Only sourceBitmap is saved; it holds either miv's clip or the image as loaded, and is
        // null if neither is available.
        if (sourceBitmap != null) {
            String local_file_path = ImageUtil.saveBitmap3File(getApplicationContext(), sourceBitmap);
            // type defaults to 0 when the extra is absent, so only callers passing 11 reach the
            // upload.
            if (type != 11) {
                Intent intent = new Intent();
                intent.putExtra("path", local_file_path);
                setResult(RESULT_OK, intent);
                finish();
                return;
            }
            // Uploads with "1" passed through unchanged. The progress handler ignores updates, and
            // the cancellation signal always answers false, so nothing here stops the upload.
            FileUploadQiniuUtil.getInstance(this).uploadFile(new File(local_file_path), "1", new FileUploadQiniuUtil.UpLoadFileListener() {
                        @Override
                        public void onSuccess(UploadResult uploadResult) {
                            if (uploadResult != null) {
                                // The remote path is url followed directly by key, with no
                                // separator added.
                                String real_file_path = uploadResult.url + uploadResult.key;
                                modifyBanner(real_file_path);
                            } else {
                                // A null result is handled the same way as onError.
                                DialogNewActivity.actionStart(getApplicationContext(), "上传失败");
                            }
                        }

                        @Override
                        public void onError() {
                            DialogNewActivity.actionStart(getApplicationContext(), "上传失败");
                        }
                    }, new UpProgressHandler() {
                        @Override
                        public void progress(String s, double v) {

                        }
                    }, new UpCancellationSignal() {
                        @Override
                        public boolean isCancelled() {
                            return false;
                        }
                    }
            );
        } else {
            DialogNewActivity.actionStart(SquareCutOutNewActivity.this, "裁剪失败");
        }
    }

    private void getIntentData() {
        path = getIntent().getStringExtra("path");
        // Read before the image loads, so rightMarkClick always sees the caller's type.
        type = getIntent().getIntExtra("type", 0);
        DisplayMetrics dm = new DisplayMetrics();
        ((WindowManager) getSystemService(WINDOW_SERVICE)).getDefaultDisplay()
                .getMetrics(dm);
        if (!StringUtil.isEmpty(path)) {
            // Loading is asynchronous; sourceBitmap stays null until onLoadingComplete, and an
            // empty path skips loading, so a save then shows "裁剪失败" unless miv's clip() returns a
            // bitmap.
            ImageLoader.getInstance().displayImage("file://" + path, miv, new ImageLoadingListener() {
                @Override
                public void onLoadingStarted(String imageUri, View view) {

                }

                @Override
                public void onLoadingFailed(String imageUri, View view, FailReason failReason) {

                }

                @Override
                public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                    sourceBitmap = loadedImage;
                }

                @Override
                public void onLoadingCancelled(String imageUri, View view) {

                }
            });
        }
    }

    private void modifyBanner(String real_file_path) {

    }
}
