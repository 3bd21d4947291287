/*
 * Crop screen with a 400×400 crop window that loads the "path" extra into a MyImageView and keeps
 * the loaded bitmap. The save button stores miv.clip() when it is non-null, then rightMarkClick
 * checks write permission. It saves only sourceBitmap through ImageUtil.saveBitmap3File. When type
 * is 11 the file is uploaded through FileUploadQiniuUtil and the resulting URL goes to
 * modifyBanner. Any other type returns the saved path with RESULT_OK and finishes. It is started
 * for a result with request code 999 or 11101.
 */
package com.selvinia.cc.ui.square_school;

import android.app.Activity;
import android.content.Context;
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

public class SquareCutOutNewActivity extends BaseActivity {

    /**
     * Loaded image, replaced by miv.clip() when that returns non-null; the only bitmap
     * rightMarkClick saves.
     */
    private Bitmap sourceBitmap;//裁剪图源文件
    private ClipImageView clipImageView;
    private MyImageView miv;
    private String path;
    /**
     * From the "type" extra, default 0; the value 11 selects the upload branch.
     */
    private int type;

    /**
     * Request code 999; actionStart2 uses 11101 with the same extras.
     */
    public static void actionStart(Activity activity, String path, int type) {
        activity.startActivityForResult(new Intent(activity, SquareCutOutNewActivity.class).putExtra("path", path)
                .putExtra("type", type), 999);
    }

    public static void actionStart2(Activity activity, String path, int type) {
        activity.startActivityForResult(new Intent(activity, SquareCutOutNewActivity.class).putExtra("path", path)
                .putExtra("type", type), 11101);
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
        // Crop window size for the ClipImageView.
        clipImageView.setCropWindowSize(400, 400);
        miv = (MyImageView) findViewById(R.id.miv);
    }

    @Override
    protected void setListener() {
        right.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // A null clip keeps the loaded image as what gets saved.
                if (miv.clip() != null)
                    sourceBitmap = miv.clip();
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
        // Missing permission triggers a request with code 3 and ends this tap without saving.
        if (!PermissionUtils.isGranted(this, android.Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            requestPermission(android.Manifest.permission.WRITE_EXTERNAL_STORAGE, 3);
            return;
        }
        if (null != sourceBitmap) {
            // saveBitmap3File picks the file location itself and returns the path used below.
            final String savePath = ImageUtil.saveBitmap3File(getApplicationContext(),sourceBitmap);
            if (type == 11) {
                // Upload with argument "1". Progress reports are ignored, and the cancellation
                // signal always answers false, so the upload is never cancelled from here.
                FileUploadQiniuUtil.getInstance(this).uploadFile(new File(savePath), "1",
                        new FileUploadQiniuUtil.UpLoadFileListener() {

                            @Override
                            public void onSuccess(UploadResult result) {
                                if (result != null) {
                                    // The URL is the base plus the key, so a base "img/" and key
                                    // "a.jpg" give "img/a.jpg".
                                    String url = result.url + result.key;
                                    modifyBanner(url);
                                } else {
                                    // A null result is reported as a failed upload, with the same
                                    // message as onError.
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
                        });
            } else {
                // Non-upload types return the saved path and close the screen.
                Intent intent = new Intent();
                intent.putExtra("path",savePath);
                setResult(RESULT_OK, intent);
                finish();
            }
        } else {
            // Shown only when no bitmap was loaded or clipped.
            DialogNewActivity.actionStart(this, "裁剪失败");
        }
    }


    private void modifyBanner(String path) {
    }

    private void getIntentData() {
        path = getIntent().getStringExtra("path");
        // Defaults to 0 when the extra is absent, which takes the non-upload branch.
        type = getIntent().getIntExtra("type", 0);

        DisplayMetrics metric = new DisplayMetrics();
        WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        wm.getDefaultDisplay().getMetrics(metric);
        if (!StringUtil.isEmpty(path)) {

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
}
