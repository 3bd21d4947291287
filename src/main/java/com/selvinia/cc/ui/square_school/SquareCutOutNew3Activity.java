/*
 * Crop screen with a fixed 917×1223 crop window. It checks the "path" extra and loads the image
 * straight into the ClipImageView. Files over 300 KB are first passed through
 * ImageUtil.checkBitmapDegree. The "使用" action needs write permission and saves the crop, or the
 * loaded bitmap, as a timestamped JPEG. It returns the saved path, or the input path if writing
 * fails, with RESULT_OK for request code 11101.
 */
package com.selvinia.cc.ui.square_school;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.selvinia.cc.R;
import com.selvinia.cc.ui.BaseActivity;
import com.selvinia.cc.ui.other.DialogNewActivity;
import com.selvinia.cc.ui.widget.ClipImageView;
import com.selvinia.cc.util.XwgUtils;
import com.selvinia.cc.util.image.ImageUtil;
import com.selvinia.cc.util.permission.PermissionUtils;

import java.io.File;

public class SquareCutOutNew3Activity extends BaseActivity {
    private ClipImageView clipImageView;
    /**
     * Bitmap delivered by ImageLoader, used only when the crop view yields nothing.
     */
    private Bitmap sourceBitmap;//裁剪图源文件
    private String path;


    public static void actionStart(Activity activity, String path) {
        activity.startActivityForResult(new Intent(activity, SquareCutOutNew3Activity.class).putExtra("path", path),
                11101);
    }

    @Override
    protected View getCenterView() {
        return LayoutInflater.from(this).inflate(R.layout.activity_image_cut_out3, null);
    }

    @Override
    protected void findViews() {
        changeCenterContent("裁剪");
        changeRightMark("使用");
        clipImageView = (ClipImageView) findViewById(R.id.clipImageView);
        // Fixed crop window size handed to ClipImageView.
        clipImageView.setCropWindowSize(917, 1223);
    }

    @Override
    protected void initData() {
        getIntentData();
    }

    @Override
    protected void rightMarkClick() {
        try {
            // The permission check sits inside the try. A missing permission triggers a request
            // with code 3 and stops this tap.
            if (!PermissionUtils.isGranted(this, android.Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                requestPermission(android.Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        3);
                return;
            }
            // The crop result is preferred; sourceBitmap is the fallback.
            Bitmap bitmap = clipImageView.getCropBitmapWithZip();
            if (null == bitmap)
                bitmap = sourceBitmap;
            // Timestamped file name under the app image directory.
            String savePath = XwgUtils.getPathImage(this) + System.currentTimeMillis() + ".jpg";
            if (null != bitmap) {
                // RESULT_OK in both branches; a failed write returns path, which may be the
                // processed file from getIntentData.
                if (ImageUtil.saveBitmap2File(getApplicationContext(), savePath, bitmap)) {
                    setResult(RESULT_OK, new Intent().putExtra("path", savePath));
                } else {
                    setResult(RESULT_OK, new Intent().putExtra("path", path));
                }
                finish();
            } else {
                // Shown only when neither bitmap exists; the screen stays open.
                DialogNewActivity.actionStart(this, "裁剪失败");
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    private void getIntentData() {
        path = getIntent().getStringExtra("path");
        // An empty or null path shows a toast and finishes without setting a result.
        if (TextUtils.isEmpty(path)) {
            Toast.makeText(this, "文件不可用", Toast.LENGTH_LONG).show();
            finish();
        } else {
            File file = new File(path);
            // The file must exist and have non-zero length, or the screen closes with the same
            // toast.
            if (file.exists() && file.length() > 0) {
                // Integer division in KB. For example, 307,200 bytes gives 300 and is not
                // processed, while 308,224 bytes gives 301 and is.
                if (file.length() / 1024 > 300) {
                    ImageUtil.createCacheImageFile();
                    File tempFile = ImageUtil.checkBitmapDegree(getApplicationContext(), new File(path));
                    // A non-null processed file replaces path, so both the display and the
                    // fallback result use it; null keeps the original.
                    if (tempFile != null) path = tempFile.getAbsolutePath();
                }

                // Loads into clipImageView itself, since this layout has no separate preview view.
                ImageLoader.getInstance().displayImage("file://" + path, clipImageView,
                        new ImageLoadingListener() {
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
            } else {
                Toast.makeText(this, "文件不可用", Toast.LENGTH_LONG).show();
                finish();
            }
        }

    }

    @Override
    protected void setListener() {

    }
}
