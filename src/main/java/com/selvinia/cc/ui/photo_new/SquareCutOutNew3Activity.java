/*
 * Lets the user crop the image file named by the path extra and returns the cropped file's path to
 * the caller. actionStart opens it for a result with request code 11101. initData checks the file,
 * may swap in the file from ImageUtil.checkBitmapDegree for large inputs, and loads it into a
 * ClipImageView, keeping the decoded bitmap as a fallback. The right title button checks
 * write-storage permission, saves the crop as a JPEG named by timestamp, and finishes with
 * RESULT_OK and the new path, or the loaded path if saving fails.
 */
package com.selvinia.cc.ui.photo_new;

import android.Manifest;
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
import com.selvinia.cc.util.DebugUtils;
import com.selvinia.cc.util.XwgUtils;
import com.selvinia.cc.util.image.ImageUtil;
import com.selvinia.cc.util.permission.PermissionUtils;

import java.io.File;

public class SquareCutOutNew3Activity extends BaseActivity {
    private ClipImageView clipImageView;
    private Bitmap sourceBitmap;
    private String path;

    public static void actionStart(Activity context, String path) {
        context.startActivityForResult(new Intent(context, SquareCutOutNew3Activity.class)
                .putExtra("path", path), 11101);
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
        clipImageView.setCropWindowSize(917, 1223);
    }

    @Override
    protected void setListener() {
    }

    @Override
    protected void initData() {
        getIntentData();
    }

    @Override
    protected void rightMarkClick() {
        try {
            // Without the permission it only requests it, with code 3, and returns without saving.
            if (!PermissionUtils.isGranted(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)){
                requestPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE, 3);
                return;
            }
            Bitmap croppedImage = clipImageView.getCropBitmapWithZip();
            // A null crop falls back to the whole decoded bitmap, which is still null until
            // ImageLoader completes. If both are null, the failure dialog shows and the screen
            // stays open.
            if (croppedImage == null) {
                croppedImage = sourceBitmap;
            }
            // A millisecond timestamp in the name keeps successive crops from overwriting each
            // other.
            String cacheImagePath = XwgUtils.getPathImage(this) + System.currentTimeMillis() + ".jpg";
            if (croppedImage != null) {
                if (ImageUtil.saveBitmap2File(getApplicationContext(), cacheImagePath, croppedImage)) {
                    Intent intent = new Intent().putExtra("path", cacheImagePath);
                    setResult(Activity.RESULT_OK, intent);
                } else {
                    // On a failed save the caller still gets RESULT_OK, with the path this screen
                    // loaded.
                    Intent intent = new Intent().putExtra("path", path);
                    setResult(Activity.RESULT_OK, intent);
                }

                DebugUtils.error("====裁剪===" + cacheImagePath);
                finish();
            } else {
                DialogNewActivity.actionStart(getApplicationContext(), "裁剪失败");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void getIntentData() {
        path = getIntent().getStringExtra("path");
        if (TextUtils.isEmpty(path)) {
            Toast.makeText(this, "文件不可用", Toast.LENGTH_LONG).show();
            finish();
            return;
        }
        File file = new File(path);
        if (!file.exists() || file.length() <= 0) {
            Toast.makeText(this, "文件不可用", Toast.LENGTH_LONG).show();
            finish();
            return;
        }

        // Integer division: only files from 301 KB up take this branch. For example, 307200 bytes
        // gives 300 and is skipped.
        if (file.length() / 1024 > 300) {
            ImageUtil.createCacheImageFile();
            File f = ImageUtil.checkBitmapDegree(getApplicationContext(), new File(path));
            // A null result keeps the original path.
            if (f != null)
                path = f.getAbsolutePath();
        }
        ImageLoader.getInstance().displayImage("file://" + path, clipImageView, new ImageLoadingListener() {
            @Override
            public void onLoadingStarted(String imageUri, View view) {
            }

            @Override
            public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
            }

            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                // Only a completed load sets sourceBitmap; a failed or cancelled load leaves it
                // null.
                sourceBitmap = loadedImage;
            }

            @Override
            public void onLoadingCancelled(String imageUri, View view) {
            }
        });
    }
}
