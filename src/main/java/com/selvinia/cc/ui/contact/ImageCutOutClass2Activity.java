/*
 * Crops an image from a file path and returns the path of the saved crop. actionStart launches it
 * for a result with the path extra. initData checks that the file exists and loads it into the
 * crop view, keeping the loaded bitmap as a fallback. On "使用", it checks storage permission, saves
 * the crop, or the full image if cropping gives null, as a timestamped jpg, and returns that path.
 * Back returns RESULT_CANCELED.
 */
package com.selvinia.cc.ui.contact;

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
import com.selvinia.cc.bean.TimeTableBean;
import com.selvinia.cc.bean.sql.Mygroup;
import com.selvinia.cc.ui.BaseActivity;
import com.selvinia.cc.ui.other.DialogNewActivity;
import com.selvinia.cc.ui.widget.ClipImageView;
import com.selvinia.cc.util.DebugUtils;
import com.selvinia.cc.util.XwgUtils;
import com.selvinia.cc.util.image.ImageUtil;
import com.selvinia.cc.util.permission.PermissionUtils;

import java.io.File;

public class ImageCutOutClass2Activity extends BaseActivity {
    private ClipImageView clipImageView;
    private String path;
    /**
     * Set only when the image loader finishes. It stays null if loading fails or has not yet
     * completed.
     */
    private Bitmap sourceBitmap;
    private Mygroup group;
    private TimeTableBean timeTableBean;

    public static void actionStart(Activity activity, String path) {
        // The caller must match request code 11103 in onActivityResult to read the returned path.
        activity.startActivityForResult(new Intent(activity, ImageCutOutClass2Activity.class)
                .putExtra("path", path), 11103);
    }

    private void getIntentData() {
        group = (Mygroup) getIntent().getSerializableExtra("group");
        timeTableBean = (TimeTableBean) getIntent().getSerializableExtra("time_table");
        path = getIntent().getStringExtra("path");
        // A missing path, a missing file, or a zero-length file shows a toast and closes the
        // screen with nothing loaded.
        if (TextUtils.isEmpty(path)) {
            Toast.makeText(this, "文件不可用", Toast.LENGTH_LONG).show();
            finish();
        } else {
            File file = new File(path);
            if (!file.exists() || file.length() <= 0L) {
                Toast.makeText(this, "文件不可用", Toast.LENGTH_LONG).show();
                finish();
            } else {
                ImageLoader.getInstance().displayImage("file://" + path, clipImageView, new ImageLoadingListener() {
                    @Override
                    public void onLoadingStarted(String imageUri, View view) {

                    }

                    @Override
                    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {

                    }

                    @Override
                    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                        // Kept so rightMarkClick can still save something when the crop view
                        // returns null.
                        sourceBitmap = loadedImage;
                    }

                    @Override
                    public void onLoadingCancelled(String imageUri, View view) {

                    }
                });
            }
        }
    }

    @Override
    protected View getCenterView() {
        return LayoutInflater.from(this).inflate(R.layout.activity_image_cut_out_class2, null);
    }

    @Override
    protected void setListener() {

    }

    @Override
    protected void findViews() {
        changeCenterContent("裁剪");
        changeRightMark("使用");
        clipImageView = (ClipImageView) findViewById(R.id.clipImageView);
        // Fixes the crop window at 1260 by 700, an aspect ratio of 1.8.
        clipImageView.setCropWindowSize(1260, 700);

    }

    @Override
    protected void initData() {
        getIntentData();
    }

    @Override
    protected void rightMarkClick() {
        // Without write permission, it only requests it with request code 3 and returns. Nothing
        // in this class resumes the save, so the user has to tap again.
        if(!PermissionUtils.isGranted(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)){
            requestPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE,3);
            return;
        }
        Bitmap bitmap = clipImageView.getCropBitmapWithZip();
        if (bitmap == null) bitmap = sourceBitmap;
        // This local path hides the field. The field this.path still holds the source file.
        String path = XwgUtils.getPathImage(this) + System.currentTimeMillis() + ".jpg";
        if (bitmap != null) {
            // If saving fails, the source file's path is returned with RESULT_OK, so the caller
            // always receives a usable path.
            if (ImageUtil.saveBitmap2File(getApplicationContext(), path, bitmap)) {
                setResult(RESULT_OK, new Intent().putExtra("path", path));
            } else {
                setResult(RESULT_OK, new Intent().putExtra("path", this.path));
            }
            // Logs the new path even when saving failed and the source path was returned instead.
            DebugUtils.error("====裁剪===" + path);
            finish();
            // Disabled after finish() so a second tap cannot save again while the screen closes.
            right_mark.setEnabled(false);
        } else {
            // Neither a crop nor a loaded source exists, so an error dialog opens and the screen
            // stays open.
            DialogNewActivity.actionStart(getApplicationContext(), "裁剪失败");
        }
    }

    @Override
    protected void back() {
        super.back();
        // Set after super.back(), so the caller sees RESULT_CANCELED and no path.
        setResult(RESULT_CANCELED);
        finish();
    }


}
