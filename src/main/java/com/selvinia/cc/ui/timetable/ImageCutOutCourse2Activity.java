/*
 * Lets the user crop a chosen image for a timetable course cover, uploads it, and then creates or
 * updates the course on the server. The launcher passes a group, an optional timetable entry and a
 * local image path. getIntentData checks the path, loads the image into the crop view, and keeps
 * the decoded bitmap as a fallback. Tapping the title's right mark saves the crop, or that
 * fallback, as a timestamped JPEG, sets the activity result and uploads the file through the Qiniu
 * helper. The returned URL then creates or modifies the course, and a server status of 1 notifies
 * the timetable observer and finishes.
 */
package com.selvinia.cc.ui.timetable;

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
import com.qiniu.android.storage.UpCancellationSignal;
import com.qiniu.android.storage.UpProgressHandler;
import com.selvinia.cc.R;
import com.selvinia.cc.bean.StatusBean;
import com.selvinia.cc.bean.TimeTableBean;
import com.selvinia.cc.bean.UploadResult;
import com.selvinia.cc.bean.sql.Mygroup;
import com.selvinia.cc.http.QGHttpHandler;
import com.selvinia.cc.http.QGHttpRequest;
import com.selvinia.cc.ui.BaseActivity;
import com.selvinia.cc.ui.observer.TimeTableManagerSubject;
import com.selvinia.cc.ui.other.DialogNewActivity;
import com.selvinia.cc.ui.photo.album.PhotoSelector;
import com.selvinia.cc.ui.widget.ClipImageView;
import com.selvinia.cc.util.DebugUtils;
import com.selvinia.cc.util.Utils;
import com.selvinia.cc.util.XwgUtils;
import com.selvinia.cc.util.image.FileUploadQiniuUtil;
import com.selvinia.cc.util.image.ImageUtil;
import com.selvinia.cc.util.permission.PermissionUtils;
import com.selvinia.cc.util.string.StringUtil;

import java.io.File;

/**
 * Description:
 * 课程表封面裁剪
 *
 */
public class ImageCutOutCourse2Activity extends BaseActivity {

    /**
     * Crop view. findViews gives it a crop window of 1010 by 976, and rightMarkClick reads the
     * cropped bitmap from it.
     */
    private ClipImageView clipImageView;

    /**
     * Read from the launch Intent. Its gid is sent with both server calls, or an empty string when
     * no group was passed.
     */
    private Mygroup group;
    /**
     * Original image path. It is reported and uploaded in place of the crop when saving the crop
     * fails.
     */
    private String path;
    /**
     * Optional entry being edited. Null means the upload creates a new course; non-null means the
     * upload modifies this course and its id is sent with the call.
     */
    private TimeTableBean timeTableBean;

    /**
     * Starts the cropper for a result under request code 11102. The caller gets RESULT_OK with a
     * "path" extra holding the saved crop, or the original path if saving failed. It gets
     * RESULT_CANCELED if the user backs out. The group and bean go in as Serializable extras, and
     * getIntentData reads them back.
     */
    public static void actionStart(Activity activity, Mygroup group, TimeTableBean timeTableBean,
                                   String path){
        activity.startActivityForResult(new Intent(activity,
                ImageCutOutCourse2Activity.class)
        .putExtra("group", group)
        .putExtra("path", path)
        .putExtra("time_table", timeTableBean), 11102);
    }

    @Override
    protected View getCenterView() {
        return LayoutInflater.from(this).inflate(R.layout.activity_image_cut_out_course2, null);
    }

    @Override
    protected void findViews() {
        changeCenterContent("裁剪");
        changeRightMark("使用");

        clipImageView = findViewById(R.id.clipImageView);
        clipImageView.setCropWindowSize(1010, 976);

    }

    @Override
    protected void setListener() {

    }

    @Override
    protected void initData() {
        getIntentData();

    }

    /**
     * Handles the title's right mark. Without write-storage permission it only requests that
     * permission with request code 3 and returns, so the user must tap again after granting it.
     */
    @Override
    protected void rightMarkClick() {
        if (!PermissionUtils.isGranted(ImageCutOutCourse2Activity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            requestPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE, 3);
            return;
        }

        Bitmap bitmap = clipImageView.getCropBitmapWithZip2();

        // If the crop view yields no bitmap, the full image decoded by ImageLoader is used
        // instead. That image is still null if loading failed or has not completed, and in that
        // case the crop-failure dialog is shown.
        if(bitmap == null){
            bitmap = sourceBitmap;
        }

        // A millisecond timestamp names each save, so repeated taps write separate files rather
        // than overwriting one file.
        final String savePath = XwgUtils.getPathImage(this) + System.currentTimeMillis() + ".jpg";

        if(bitmap != null){
            boolean isSave = ImageUtil.saveBitmap2File(getApplicationContext(),
                    savePath,
                    bitmap);

            // The result is set here but only reaches the caller when finish() runs after a
            // successful server call. A failed save falls back to reporting and uploading the
            // original file.
            if(isSave){
                setResult(RESULT_OK, new Intent().putExtra("path", savePath));
            } else {
                setResult(RESULT_OK, new Intent().putExtra("path", path));
            }

            DebugUtils.error("====裁剪===" + savePath);

            // Disabled while the upload runs to block a second tap. Both upload callbacks, and the
            // network failure and timeout handlers, enable it again.
            right_mark.setEnabled(false);
            FileUploadQiniuUtil.getInstance(ImageCutOutCourse2Activity.this).uploadFile(
                    new File(isSave ? savePath : path),
                    "1", new FileUploadQiniuUtil.UpLoadFileListener() {
                        @Override
                        public void onSuccess(UploadResult uploadResult) {

                            right_mark.setEnabled(true);
                            // A success callback with no result is treated the same as an upload
                            // error.
                            if (uploadResult != null) {
                                String path1 = uploadResult.url;

                                // No timetable entry means the cover belongs to a new course.
                                if(timeTableBean == null) {
                                    courseCreate(path1);
                                } else {
                                    courseModify(path1);
                                }
                            } else {
                                DialogNewActivity.actionStart(getApplicationContext(),
                                        "上传失败");
                            }
                        }

                        @Override
                        public void onError() {
                            right_mark.setEnabled(true);
                            DialogNewActivity.actionStart(getApplicationContext(),
                                    "上传失败");
                        }
                    }, new UpProgressHandler() {
                        // Progress is ignored, and the cancellation signal always answers false,
                        // so this code never cancels an upload once it has started.
                        @Override
                        public void progress(String s, double v) {

                        }
                    }, new UpCancellationSignal() {
                        @Override
                        public boolean isCancelled() {
                            return false;
                        }
                    });
        } else{
            DialogNewActivity.actionStart(getApplicationContext(),
                    "裁剪失败");
        }
    }

    /**
     * Sends the cover URL with the user id and group id to create a course. Status 1 toasts
     * success, notifies TimeTableManagerSubject observers and finishes, which delivers the
     * RESULT_OK set earlier. Any other status shows the server's message in a dialog, or a toast
     * when that message is empty.
     */
    private void courseCreate(String url_cover) {
        String gid = "";
        if(group != null){
            gid = group.getGid();
        }
        QGHttpRequest.getInstance().BcourseCreateCourse(ImageCutOutCourse2Activity.this,
                XwgUtils.getUserUUID(getApplicationContext()),
                gid,
                url_cover,
                new QGHttpHandler<StatusBean>(ImageCutOutCourse2Activity.this, true) {
                    @Override
                    public void onGetDataSuccess(final StatusBean statusBean) {
                        if (statusBean.status == 1) {
                            Utils.showToast(getApplicationContext(), "上传成功");

                            TimeTableManagerSubject.getInstance().createCourse();

                            finish();
                        } else {
                            if (!StringUtil.isEmpty(statusBean.getMessage())) {
                                DialogNewActivity.actionStart(getApplicationContext(),
                                        statusBean.getMessage());
                            } else {
                                Utils.showToast(getApplicationContext(),
                                        "修改失败");
                            }
                        }
                    }

                    // On network failure or timeout, only a toast is shown and the button is
                    // re-enabled. The activity stays open, so a retry saves and uploads the crop
                    // again.
                    @Override
                    public void onNetWorkFailure() {

                        Utils.showToast(getApplicationContext(),
                                "网络连接失败，请检查您的网络设置");
                        right_mark.setEnabled(true);
                    }

                    @Override
                    public void onNetWorkTimeOut() {
                        Utils.showToast(getApplicationContext(),
                                "网络连接超时，请重试");

                        right_mark.setEnabled(true);
                    }
                });
    }

    /**
     * Same flow as courseCreate, but it calls the modify request and adds the timetable entry's id
     * as the course id.
     */
    private void courseModify(String url_cover) {
        String gid = "";
        if(group != null){
            gid = group.getGid();
        }

        String cid = "";
        if(timeTableBean != null){
            cid = timeTableBean.get_id();
        }

        QGHttpRequest.getInstance().BcourseModifyCourse(ImageCutOutCourse2Activity.this,
                XwgUtils.getUserUUID(getApplicationContext()),
                gid,
                cid,
                url_cover,
                new QGHttpHandler<StatusBean>(ImageCutOutCourse2Activity.this, true) {
                    @Override
                    public void onGetDataSuccess(final StatusBean statusBean) {
                        if (statusBean.status == 1) {
                            Utils.showToast(getApplicationContext(), "修改成功");

                            // The modify success path also fires createCourse on the observer
                            // subject, so observers get the same notification after either call.
                            TimeTableManagerSubject.getInstance().createCourse();

                            finish();
                        } else {
                            if (!StringUtil.isEmpty(statusBean.getMessage())) {
                                DialogNewActivity.actionStart(getApplicationContext(),
                                        statusBean.getMessage());
                            } else {
                                Utils.showToast(getApplicationContext(),
                                        "修改失败");
                            }
                        }
                    }

                    @Override
                    public void onNetWorkFailure() {

                        Utils.showToast(getApplicationContext(),
                                "网络连接失败，请检查您的网络设置");
                        right_mark.setEnabled(true);
                    }

                    @Override
                    public void onNetWorkTimeOut() {
                        Utils.showToast(getApplicationContext(),
                                "网络连接超时，请重试");

                        right_mark.setEnabled(true);
                    }
                });
    }

    /**
     * Clears the photo selector's chosen images when this activity is destroyed.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        PhotoSelector.getInstance().clearImages();
    }

    /**
     * Setting RESULT_CANCELED after super.back() replaces any RESULT_OK left by an earlier save,
     * so the caller sees a cancellation.
     */
    @Override
    protected void back() {
        super.back();
        setResult(RESULT_CANCELED);
        finish();
    }

    /**
     * Reads the extras, then validates the file. An empty path, or a file that is missing or has
     * zero length, shows a long toast and finishes before anything is loaded.
     */
    private void getIntentData(){
        group = (Mygroup) getIntent().getSerializableExtra("group");
        timeTableBean = (TimeTableBean) getIntent().getSerializableExtra("time_table");
        path = getIntent().getStringExtra("path");

        if(TextUtils.isEmpty(path)){
            Toast.makeText(this, "文件不可用", Toast.LENGTH_LONG).show();
            finish();
        } else {
            File file = new File(path);
            if(!file.exists() || file.length() <= 0){
                Toast.makeText(this, "文件不可用", Toast.LENGTH_LONG).show();
                finish();
            } else {
                ImageLoader.getInstance().displayImage("file://" + path, clipImageView, new ImageLoadingListener() {
                    @Override
                    public void onLoadingStarted(String s, View view) {

                    }

                    @Override
                    public void onLoadingFailed(String s, View view, FailReason failReason) {

                    }

                    @Override
                    public void onLoadingComplete(String s, View view, Bitmap bitmap) {
                        sourceBitmap = bitmap;
                    }

                    @Override
                    public void onLoadingCancelled(String s, View view) {

                    }
                });
            }
        }


    }

    /**
     * Full decoded image from ImageLoader. It is set when loading completes and is used when the
     * crop view returns no bitmap.
     */
    private Bitmap sourceBitmap;
}
