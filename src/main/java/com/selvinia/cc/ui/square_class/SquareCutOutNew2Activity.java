/*
 * Crops an image and returns the path of the saved result to the caller as the "path" extra. The
 * image at the path extra loads asynchronously into a MyImageView2. Tapping the save icon first
 * replaces the loaded bitmap with miv's clip() when that is not null, then runs rightMarkClick.
 * rightMarkClick needs write-storage permission and prefers clipImageView's cropped bitmap,
 * falling back to sourceBitmap. It saves a timestamped JPEG and finishes with RESULT_OK, returning
 * the original path when the write fails.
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

/**
 * 图片裁剪
 */
public class SquareCutOutNew2Activity extends BaseActivity {


    private ClipImageView clipImageView;
    private Bitmap sourceBitmap;
    private String path;
    private MyImageView2 miv;


    private int type;

    /**
     * The result comes back under request code 999.
     */
    public static void actionStart(Activity activity, String path, int type) {
        activity.startActivityForResult(new Intent(activity, SquareCutOutNew2Activity.class)
                .putExtra("path", path).putExtra("type", type), 999);
    }

    /**
     * Same intent as actionStart; only the request code, 11101, differs, so callers tell the two
     * flows apart by code.
     */
    public static void actionStart2(Activity activity, String path, int type) {
        activity.startActivityForResult(new Intent(activity, SquareCutOutNew2Activity.class)
                .putExtra("path", path).putExtra("type", type), 11101);
    }


    @Override
    protected void initData() {
        getIntentData();
    }

    @Override
    protected View getCenterView() {
        return LayoutInflater.from(this).inflate(R.layout.activity_square_cut_out_new2, null);
    }

    @Override
    protected void findViews() {
        changeCenterContent("裁剪");
        // The title bar's right slot becomes the save icon; its click is wired in setListener.
        right.setImageResource(R.drawable.icon_save_2);
        right.setVisibility(View.VISIBLE);
        clipImageView = (ClipImageView) findViewById(R.id.clipImageView);
        miv=(MyImageView2)findViewById(R.id.miv);
    }

    @Override
    protected void setListener() {
        // Replaces the right button's handling: it takes the user's clip from miv when there is
        // one, then runs the save path.
        right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               // clip() is called once to test and again to store; a null result leaves the bitmap
               // loaded from disk in place.
               if( miv.clip()!=null){
                   sourceBitmap=miv.clip();
               }

                rightMarkClick();
            }
        });
    }


    @Override
    protected void rightMarkClick() {
        // Without the permission this asks for it and returns without saving anything.
        if (!PermissionUtils.isGranted(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            requestPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE, 3);
            return;
        }
        try {
            // The crop view's bitmap takes priority; sourceBitmap, whether clipped or as loaded,
            // is used only when it returns null.
            Bitmap bitmap = clipImageView.getCropBitmapWithZip();
            if (bitmap == null) {
                bitmap = sourceBitmap;
            }
            // The name is the image folder followed by the current time in milliseconds, e.g.
            // folder + "123456789.jpg".
            String local_file_path = XwgUtils.getPathImage(this) + System.currentTimeMillis() + ".jpg";
            if (bitmap != null) {
                if (ImageUtil.saveBitmap2File(getApplicationContext(), local_file_path, bitmap)) {
                    setResult(RESULT_OK, new Intent().putExtra("path", local_file_path));
                } else {
                    // A failed write still reports RESULT_OK, but with the unchanged source path.
                    setResult(RESULT_OK, new Intent().putExtra("path", path));
                }
                DebugUtils.error("====裁剪===" + local_file_path);
                finish();
            } else {
                // Reached when there is no crop and no loaded bitmap, e.g. if save is tapped
                // before loading finishes.
                DialogNewActivity.actionStart(SquareCutOutNew2Activity.this, "裁剪失败");
            }
        } catch (Exception e) {
            // Errors are only printed; the activity stays open with no result set.
            e.printStackTrace();
        }

    }

    private void getIntentData() {
        path = getIntent().getStringExtra("path");
        DisplayMetrics dm = new DisplayMetrics();
        ((WindowManager) getSystemService(WINDOW_SERVICE)).getDefaultDisplay()
                .getMetrics(dm);
        if (!StringUtil.isEmpty(path)) {
            // Loading is asynchronous, so sourceBitmap stays null until onLoadingComplete runs; an
            // empty path skips loading entirely.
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
