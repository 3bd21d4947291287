/*
 * Shows a class's single timetable image and lets head teachers or admins replace or delete it,
 * while every member can download it. initData reads the group from the intent, decides isMaster,
 * and requests the timetable. The reply switches between the course layout and the empty layout.
 * Create and modify hand off to PhotoListActivity. The activity stays registered with
 * TimeTableManagerSubject between setListener and onDestroy, so createCourse reloads the timetable
 * when that subject notifies it. Downloads go through DownloadFileManager, and its callbacks
 * report back by posting codes to the WeakRefHandler, which shows the success dialog or a failure
 * toast.
 */
package com.selvinia.cc.ui.timetable;

import android.content.Context;
import android.content.Intent;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.selvinia.cc.R;
import com.selvinia.cc.bean.StatusBean;
import com.selvinia.cc.bean.TimeTableBean;
import com.selvinia.cc.bean.TimeTableResultBean;
import com.selvinia.cc.bean.sql.Mygroup;
import com.selvinia.cc.http.QGHttpHandler;
import com.selvinia.cc.http.QGHttpRequest;
import com.selvinia.cc.ui.BaseActivity;
import com.selvinia.cc.ui.notice.bannounceNew.DownloadFileManager;
import com.selvinia.cc.ui.observer.TimeTableManagerSubject;
import com.selvinia.cc.ui.observer.TimeTableObserver;
import com.selvinia.cc.ui.photo.album.PhotoListActivity;
import com.selvinia.cc.util.CommonDialogNew2;
import com.selvinia.cc.util.DateUtil;
import com.selvinia.cc.util.Utils;
import com.selvinia.cc.util.WeakRefHandler;
import com.selvinia.cc.util.XwgUtils;
import com.selvinia.cc.util.permission.PermissionUtils;
import com.selvinia.cc.util.popubwindow.LoadingDialog;
import com.selvinia.cc.util.popubwindow.PopupWindowUtil;
import com.selvinia.cc.util.popubwindow.PopupWindowUtil2;
import com.selvinia.cc.util.string.StringUtil;

/**
 * 课程表
 */
public class TimetableListActivity extends BaseActivity implements View.OnClickListener, TimeTableObserver, DownloadFileManager.DownloadFileListener {
    /**
     * layout_1 holds the course view and layout_2 the empty view; initCourseViewData and
     * initNOCourseViewData each show one and hide the other.
     */
    private LinearLayout layout_1, layout_2, layout_2_teacher, layout_2_student;
    private TextView tvCreate;

    private TextView tv_title, tv_time, tv_modify, tv_delete, tv_download;
    private ImageView iv_timetalbe;
    /**
     * Set only in initData and only when a group was passed; otherwise it stays false, so modify,
     * delete and the teacher's empty layout stay hidden.
     */
    private boolean isMaster;//是班级的管理或者班主任
    private Mygroup group;
    /**
     * Latest timetable from the server, or null after a non-1 status or a successful delete;
     * modify, delete and download all read it.
     */
    private TimeTableBean timeTableBean;

    /**
     * Created lazily and shared by downloadCourse and the permission path; the download callbacks
     * dismiss it.
     */
    private LoadingDialog loadingDialog;

    /**
     * The group travels as a serializable extra under the key "group", which initData reads back
     * with the same key.
     */
    public static void actionStart(Context context, Mygroup group) {
        Intent intent = new Intent(context, TimetableListActivity.class);
        intent.putExtra("group", group);
        context.startActivity(intent);
    }

    @Override
    protected View getCenterView() {
        View view = LayoutInflater.from(this).inflate(R.layout.activity_timetable_list, null);
        return view;
    }

    @Override
    protected void findViews() {
        layout_1 = (LinearLayout) findViewById(R.id.layout_1);
        layout_2 = (LinearLayout) findViewById(R.id.layout_2);
        layout_2_teacher = (LinearLayout) findViewById(R.id.layout_2_teacher);
        layout_2_student = (LinearLayout) findViewById(R.id.layout_2_student);
        tvCreate = (TextView) findViewById(R.id.tvCreate);

        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_time = (TextView) findViewById(R.id.tv_time);

        tv_modify = (TextView) findViewById(R.id.tv_modify);
        tv_delete = (TextView) findViewById(R.id.tv_delete);
        tv_download = (TextView) findViewById(R.id.tv_download);
        iv_timetalbe = (ImageView) findViewById(R.id.iv_timetalbe);
    }

    @Override
    protected void setListener() {
        tvCreate.setOnClickListener(this);
        tv_modify.setOnClickListener(this);
        tv_delete.setOnClickListener(this);
        tv_download.setOnClickListener(this);

        // Registration makes this activity receive createCourse callbacks; onDestroy must
        // unregister it, or the subject keeps a reference to a destroyed activity.
        TimeTableManagerSubject.getInstance().registerDataSubject(this);
    }

    @Override
    protected void initData() {
        changeCenterContent(getString(R.string.str_xwg_330));
        // The group may be missing; the requests then send an empty gid.
        group = (Mygroup) getIntent().getSerializableExtra("group");
        if (group != null)
            isMaster = XwgUtils.isHeadMasterOrAdmin(getApplicationContext(), this.group);

        BcourseGetCourse();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        TimeTableManagerSubject.getInstance().unregisterDataSubject(this);
    }

    /**
     * Message codes: 10001 closes the popup and shows a one-button dialog, 10002 toasts the text
     * in obj, 10004 updates download progress, and 10005 closes the progress popup.
     */
    WeakRefHandler handler = new WeakRefHandler(this) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                // Posted by downloadSuccess.
                case 10001:
                    try {
                        PopupWindowUtil.getInstance().dismissPopuWindow();
                        String mess = (String) msg.obj;
                        String messSy2 = getString(R.string.str_space_602);

                        CommonDialogNew2.Builder dialogBuilder = new CommonDialogNew2.Builder(TimetableListActivity.this);
                        dialogBuilder.setTitle(getString(R.string.str_space_81)).setContent(messSy2).setIsCouple(false)
                                .setOnConfirmListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                    }
                                }).create().show();

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                case 10002:
                    String messFaile = (String) msg.obj;
                    Utils.showToast(TimetableListActivity.this, messFaile);
                    break;
                case 10004:
                    // obj must be an Integer here, or the cast throws; a value of 100 closes the
                    // popup and returns without touching the bar.
                    int progress = (Integer) msg.obj;
                    if (progress == 100) {
                        PopupWindowUtil2.getInstance().dismissPopuWindow();
                        return;
                    }
                    // The bar exists only while the progress popup is built, so it is checked
                    // before each update.
                    if (PopupWindowUtil2.getInstance().mCircularProgressBar != null) {// progressDialog的进度动画

                        PopupWindowUtil2.getInstance().mCircularProgressBar.setProgress(progress);
                    }
                    break;
                case 10005:
                    String messFail = (String) msg.obj;
                    PopupWindowUtil2.getInstance().dismissPopuWindow();
                    break;
            }
        }
    };

    @Override
    public void onClick(View v) {
        // Create and modify open the same clipping picker with type 13; only modify adds the
        // current timetable under "time_table".
        if (v.getId() == R.id.tvCreate) {
            Intent intentPhoto = new Intent(TimetableListActivity.this, PhotoListActivity.class);
            intentPhoto.putExtra("isClip", true);
            intentPhoto.putExtra("type", 13);
            intentPhoto.putExtra("publishType", "modify_thumb_course");
            intentPhoto.putExtra("group", group);
            startActivity(intentPhoto);
        } else if (v.getId() == R.id.tv_modify) {
            Intent intentPhoto = new Intent(TimetableListActivity.this, PhotoListActivity.class);
            intentPhoto.putExtra("isClip", true);
            intentPhoto.putExtra("type", 13);
            intentPhoto.putExtra("publishType", "modify_thumb_course");
            intentPhoto.putExtra("time_table", timeTableBean);
            intentPhoto.putExtra("group", group);
            startActivity(intentPhoto);
        } else if (v.getId() == R.id.tv_delete) {
            // The dialog only asks; BcourseRemoveCourse runs only when the user confirms.
            CommonDialogNew2.Builder dialogBuilder = new CommonDialogNew2.Builder(TimetableListActivity.this);
            dialogBuilder
                    .setOnConfirmListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            BcourseRemoveCourse();
                        }
                    })
                    .setContent("您确定删除吗？")
                    .setOutTouchDismiss(false)//false点击外部对话框不自动消失，否则点击外部自动消失
                    .create().show();
        } else if (v.getId() == R.id.tv_download) {//下载
            downloadCourse(v);
        }
    }

    /**
     * 有课程的 View 数据
     */
    private void initCourseViewData() {
        // Visibility switches before the group check, so the course layout shows even with no
        // group, but its fields stay unfilled.
        layout_1.setVisibility(View.VISIBLE);
        layout_2.setVisibility(View.GONE);

        if (group == null)
            return;

        if (timeTableBean != null) {
            // Empty title or time write "" so stale text is cleared; an empty media URL leaves the
            // image as it was.
            if (!StringUtil.isEmpty(timeTableBean.getTitle()))
                tv_title.setText(timeTableBean.getTitle());
            else
                tv_title.setText("");

            if (!StringUtil.isEmpty(timeTableBean.getCreat_at())) {
                // The creation time fills the placeholder in the localized string resource.
                String strCreatAt = String.format(getString(R.string.str_xwg_336), timeTableBean.getCreat_at());
                tv_time.setText(strCreatAt);
            } else
                tv_time.setText("");

            if (!StringUtil.isEmpty(timeTableBean.getMedia())) {
                ImageLoader.getInstance().displayImage(timeTableBean.getMedia(), iv_timetalbe);
            }
        }

        //班级管理或班主任可见更新和删除操作
        if (isMaster) {
            tv_modify.setVisibility(View.VISIBLE);
            tv_delete.setVisibility(View.VISIBLE);
        } else {
            tv_modify.setVisibility(View.GONE);
            tv_delete.setVisibility(View.GONE);
        }
    }

    /**
     * 没有课程的 View 数据
     */
    private void initNOCourseViewData() {
        // As in the course view, the layout switches before the group check, so with no group
        // neither the teacher nor the student variant is chosen.
        layout_1.setVisibility(View.GONE);
        layout_2.setVisibility(View.VISIBLE);
        if (group == null)
            return;


        if (isMaster) {//班级管理或班主任
            layout_2_teacher.setVisibility(View.VISIBLE);
            layout_2_student.setVisibility(View.GONE);
        } else {//其他成员
            layout_2_teacher.setVisibility(View.GONE);
            layout_2_student.setVisibility(View.VISIBLE);
        }
    }

    // 网络请求及操作
    /**
     * 获得课表
     */
    private void BcourseGetCourse() {
        //班级 id
        String gid = "";
        if (group != null) {
            gid = group.getGid();
        }
        // With no group, gid stays "". A status of 1 shows the course view with data.item, any
        // other status clears the bean and shows the empty view, and a null reply leaves the
        // screen as it is.
        QGHttpRequest.getInstance().BcourseGetCourse(this, XwgUtils.getUserUUID(getApplicationContext()), gid, new QGHttpHandler<TimeTableResultBean>(this, true) {
            @Override
            public void onGetDataSuccess(TimeTableResultBean data) {
                if (data != null) {
                    if (data.status == 1) {
                        timeTableBean = data.item;
                        initCourseViewData();
                    } else {
                        timeTableBean = null;
                        initNOCourseViewData();
                    }
                }
            }

            @Override
            public void onNetWorkFailure() {
                Utils.showToast(getApplicationContext(), "网络连接失败，请检查您的网络设置");
            }

            @Override
            public void onNetWorkTimeOut() {
                Utils.showToast(getApplicationContext(), "网络连接超时，请重试");
            }
        });

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            // Only request code 11102 with RESULT_OK is handled, and the returned "path" extra is
            // read.
            if (requestCode == 11102) {
                String localPath = data.getStringExtra("path");
            }
        }
    }

    @Override
    public void createCourse() {
        BcourseGetCourse();
    }

    /**
     * 删除课表
     */
    private void BcourseRemoveCourse() {
        //班级 id
        String gid = "";
        if (group != null) {
            gid = group.getGid();
        }
        //课表 id
        String id = "";
        // With no timetable loaded, an empty id is sent.
        if (timeTableBean != null) {
            id = timeTableBean.get_id();
        }

        // Disabled so repeated taps can't send a second delete while one is pending; the success,
        // failure and timeout callbacks each enable it again.
        tv_delete.setEnabled(false);
        QGHttpRequest.getInstance().BcourseRemoveCourse(this, XwgUtils.getUserUUID(getApplicationContext()), gid, id, new QGHttpHandler<StatusBean>(this, true) {
            @Override
            public void onGetDataSuccess(StatusBean data) {
                tv_delete.setEnabled(true);
                // Only status 1 counts as deleted; the bean is then cleared so modify and download
                // no longer see the old timetable.
                if (data != null && data.status == 1) {
                    Utils.showToast(getApplicationContext(), "删除成功");
                    timeTableBean = null;
                    initNOCourseViewData();
                } else {
                    // A server message is preferred; the generic text is used only when the reply
                    // is null or has no message.
                    if (data != null && !StringUtil.isEmpty(data.getMessage()))
                        Utils.showToast(getApplicationContext(), data.getMessage());
                    else
                        Utils.showToast(getApplicationContext(), "删除失败");
                }
            }

            @Override
            public void onNetWorkFailure() {
                tv_delete.setEnabled(true);
                Utils.showToast(getApplicationContext(), "网络连接失败，请检查您的网络设置");
            }

            @Override
            public void onNetWorkTimeOut() {
                tv_delete.setEnabled(true);
                Utils.showToast(getApplicationContext(), "网络连接超时，请重试");
            }
        });

    }


    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            // Request code 3 is the storage-permission reply. On a grant the download restarts
            // here, named by the current timestamp from DateUtil rather than by title plus millis
            // as in downloadCourse.
            case 3:
                try {
                    boolean storageResult = PermissionUtils.isPermissionGranted(grantResults);
                    if (storageResult) {
                        // Both a loaded timetable and a non-empty media URL are required;
                        // otherwise a granted permission does nothing.
                        if (timeTableBean != null && !StringUtil.isEmpty(timeTableBean.getMedia())) {
                            if (loadingDialog == null)
                                loadingDialog = new LoadingDialog(this);
                            loadingDialog.loadingSoft();
                            DownloadFileManager.getInstance().downloadImage(this, timeTableBean.getMedia(), DateUtil.getDateNowYMDHHmmssSSS(), this);
                        }
                    } else {
                        // A refusal only toasts the storage-settings hint; nothing is downloaded.
                        Utils.showToast(getApplicationContext(), getString(R.string.str_external_storage_set));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
        }
    }

    /**
     * 下载文件
     */
    private void downloadCourse(View view) {
        // The loading dialog is created once and reused for later downloads.
        if (loadingDialog == null)
            loadingDialog = new LoadingDialog(this);
        loadingDialog.loadingSoft();

        if (timeTableBean == null)
            return;

        // The file name is the title followed by the current epoch millis, e.g. title "week" at
        // 1234 ms gives "week1234"; string concatenation turns a null title into "null".
        DownloadFileManager.getInstance().downloadImage(this, timeTableBean.getMedia(), timeTableBean.getTitle() + System.currentTimeMillis(), this);
    }

    @Override
    public void downloadSuccess(String localPath, boolean isList) {
        // The loading dialog closes first, then code 10001 goes to the handler, which shows the
        // success dialog.
        if (loadingDialog != null)
            loadingDialog.dismissDialog();

        handler.obtainMessage(10001, "下载成功").sendToTarget();
    }

    @Override
    public void downloadFailed(String url, int status, boolean isList) {
        // The loading dialog is closed before the toast, as on success.
        if (loadingDialog != null)
            loadingDialog.dismissDialog();

        // Code 10002 carries the failure text, which the handler shows as a toast.
        handler.obtainMessage(10002, "下载失败").sendToTarget();
    }
}
