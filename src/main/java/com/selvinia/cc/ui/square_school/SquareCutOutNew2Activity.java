/*
 * Crop screen that loads the image at the "path" extra into a MyImageView2 and remembers the
 * loaded bitmap. The save button first takes miv.clip() when it is non-null, then calls
 * rightMarkClick. rightMarkClick needs write permission. It prefers the crop bitmap from
 * clipImageView and falls back to sourceBitmap, then writes a timestamped JPEG and returns its
 * path with RESULT_OK. It is started for a result with request code 999 or 11101.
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
import com.selvinia.cc.R;
import com.selvinia.cc.ui.BaseActivity;
import com.selvinia.cc.ui.other.DialogNewActivity;
import com.selvinia.cc.ui.widget.ClipImageView;
import com.selvinia.cc.ui.widget.MyImageView2;
import com.selvinia.cc.util.DebugUtils;
import com.selvinia.cc.util.XwgUtils;
import com.selvinia.cc.util.image.ImageUtil;
import com.selvinia.cc.util.permission.PermissionUtils;
import com.selvinia.cc.util.string.StringUtil;

public class SquareCutOutNew2Activity extends BaseActivity {

    /**
     * Set when the image finishes loading, then replaced at save time by miv.clip() when that
     * returns non-null.
     */
    private Bitmap sourceBitmap;//裁剪图源文件
    private ClipImageView clipImageView;
    private MyImageView2 miv;
    private String path;
    private int type;

    /**
     * Request code 999; actionStart2 differs only in using 11101.
     */
    public static void actionStart(Activity activity, String path, int type) {
        activity.startActivityForResult(new Intent(activity, SquareCutOutNew2Activity.class).putExtra("path", path)
                .putExtra("type", type), 999);
    }

    public static void actionStart2(Activity activity, String path, int type) {
        activity.startActivityForResult(new Intent(activity, SquareCutOutNew2Activity.class).putExtra("path", path)
                .putExtra("type", type), 11101);
    }


    @Override
    protected View getCenterView() {
        return LayoutInflater.from(this).inflate(R.layout.activity_square_cut_out_new2, null);
    }



    @Override
    protected void findViews() {
        changeCenterContent("裁剪");
        right.setImageResource(R.drawable.icon_save_2);
        right.setVisibility(View.VISIBLE);
        clipImageView = (ClipImageView) findViewById(R.id.clipImageView);
        miv = (MyImageView2) findViewById(R.id.miv);
    }

    @Override
    protected void setListener() {
        right.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // A null clip leaves the loaded image as the fallback.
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
        // Without the permission it requests it with code 3 and returns, so nothing is saved on
        // this tap.
        if (!PermissionUtils.isGranted(this, android.Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            requestPermission(android.Manifest.permission.WRITE_EXTERNAL_STORAGE, 3);
            return;
        }
        try {

            // The crop view's bitmap wins; sourceBitmap is used only when it returns null.
            Bitmap bitmap = clipImageView.getCropBitmapWithZip();
            if (null == bitmap)
                bitmap = sourceBitmap;
            // The file name is the current millisecond count plus ".jpg", placed under the app's
            // image directory.
            String savePath = XwgUtils.getPathImage(this) + System.currentTimeMillis() + ".jpg";
            if (null != bitmap) {
                // Both outcomes report RESULT_OK. A failed write returns the original input path
                // instead of the new file.
                if (ImageUtil.saveBitmap2File(getApplicationContext(), savePath, bitmap)) {
                    setResult(RESULT_OK, new Intent().putExtra("path", savePath));
                } else {
                    setResult(RESULT_OK, new Intent().putExtra("path", path));
                }
                DebugUtils.error("====裁剪===" + savePath);
                finish();
            } else {
                // Reached only when the crop bitmap and sourceBitmap are both null; the screen
                // stays open.
                DialogNewActivity.actionStart(this, "裁剪失败");
            }

        } catch (Exception e) {
            // Any exception is only printed; no result is set and the activity is not finished.
            e.printStackTrace();
        }
    }


    private void modifyBanner(String path) {
    }

    private void getIntentData() {
        path = getIntent().getStringExtra("path");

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
