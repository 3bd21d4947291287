/*
 * Crops an image inside a crop window of fixed size and returns the saved JPEG's path. On start
 * the path extra is checked first. A missing path, a nonexistent file or an empty file shows a
 * "文件不可用" toast and finishes. Files over 300 KB are passed through ImageUtil.checkBitmapDegree,
 * and the copy it returns replaces the path. The image then loads into clipImageView.
 * rightMarkClick saves the crop, or else the whole loaded bitmap, and finishes with RESULT_OK and
 * the saved path.
 */
package com.selvinia.cc.ui.square_class;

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
import com.selvinia.cc.util.XwgUtils;
import com.selvinia.cc.util.image.ImageUtil;
import com.selvinia.cc.util.permission.PermissionUtils;

import java.io.File;

/**
 * 图片裁剪
 */
public class SquareCutOutNew3Activity extends BaseActivity {
    private ClipImageView clipImageView;

    private Bitmap sourceBitmap;
    private String path;

    public static void actionStart(Activity activity, String path) {
        // The result is always returned under request code 11101, and no type extra is sent.
        activity.startActivityForResult(new Intent(activity, SquareCutOutNew3Activity.class)
                .putExtra("path", path), 11101);
    }

    @Override
    protected View getCenterView() {
        return LayoutInflater.from(this).inflate(R.layout.activity_image_cut_out3, null);
    }

    @Override
    protected void setListener() {

    }

    @Override
    protected void findViews() {
        changeCenterContent("裁剪");
        changeRightMark("使用");
        clipImageView = (ClipImageView) findViewById(R.id.clipImageView);
        // Fixed crop window of 917 by 1223, set before the image is loaded.
        clipImageView.setCropWindowSize(917, 1223);

    }

    @Override
    protected void initData() {
        getIntentData();
    }

    @Override
    protected void rightMarkClick() {
        try {
            // Without write permission this asks for it and returns without saving.
            if (!PermissionUtils.isGranted(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                requestPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE, 3);
                return;
            }
            // The crop takes priority; the full loaded bitmap is used only when the crop comes
            // back null.
            Bitmap bitmap = clipImageView.getCropBitmapWithZip();
            if (bitmap == null) {
                bitmap = sourceBitmap;
            }
            String local_file_path = XwgUtils.getPathImage(this) + System.currentTimeMillis() + ".jpg";
            if (bitmap != null) {
                if (ImageUtil.saveBitmap2File(getApplicationContext(), local_file_path, bitmap)) {
                    setResult(RESULT_OK, new Intent().putExtra("path", local_file_path));
                } else {
                    // On a failed write the returned path may be the rotation-corrected copy, not
                    // the caller's file, because getIntentData can replace path.
                    setResult(RESULT_OK, new Intent().putExtra("path", path));
                }
                finish();
            } else {
                DialogNewActivity.actionStart(SquareCutOutNew3Activity.this, "裁剪失败");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    private void getIntentData() {
        path = getIntent().getStringExtra("path");
        // The return after finish() is needed because finish does not stop this method, and the
        // code below would otherwise use an empty path.
        if (TextUtils.isEmpty(path)) {
            Toast.makeText(this, "文件不可用", Toast.LENGTH_LONG).show();
            finish();
            return;
        }
        File file = new File(path);
        // A zero-length file is rejected the same way as a missing one.
        if (!file.exists() || file.length() <= 0) {
            Toast.makeText(this, "文件不可用", Toast.LENGTH_LONG).show();
            finish();
            return;
        }
        // large images (over 300 KB) are rotation-corrected into a cached copy first
        if (file.length() / 1024 > 300) {
            // Integer division decides the threshold: 308,223 bytes gives 300 and skips this
            // block, while 308,224 bytes gives 301 and enters it.
            ImageUtil.createCacheImageFile();
            File check_file = ImageUtil.checkBitmapDegree(getApplicationContext(), new File(path));
            // If no corrected copy comes back, the original path is kept.
            if (check_file != null) {
                path = check_file.getAbsolutePath();
            }

        }
        // Loading is asynchronous and failures are ignored, so sourceBitmap stays null; a later
        // save then shows "裁剪失败" unless the crop view returns a bitmap.
        ImageLoader.getInstance().displayImage("file://" + path, clipImageView, new ImageLoadingListener() {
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
