/*
 * Shows one clock-in record for a student: title, class, date range, score, teacher review, text
 * content and attached files. The record arrives in the "lockin_info" extra and fills the views
 * first. A fetch for the day from XwgUtils.getDayByLockin then replaces lockInBean with the
 * server's item and redraws. The arrow buttons and horizontal swipes fetch another record by
 * sending step -1 or 1 with the current id and day. Tapping a file checks storage permission, then
 * opens a local copy if one exists or downloads it, and the download callback reopens it through
 * workFileInfo.
 */
package com.selvinia.cc.ui.clockin;

import android.content.Context;
import android.content.Intent;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.loopj.android.http.RequestParams;
import com.selvinia.cc.R;
import com.selvinia.cc.bean.LockInBean;
import com.selvinia.cc.bean.LockInItemResultBean;
import com.selvinia.cc.bean.MediaData;
import com.selvinia.cc.constants.LockinResultBean;
import com.selvinia.cc.http.QGClient;
import com.selvinia.cc.http.QGHttpHandler;
import com.selvinia.cc.http.QGHttpRequest;
import com.selvinia.cc.ui.BaseActivity;
import com.selvinia.cc.ui.compaign.OnRecyclerItemClickListener;
import com.selvinia.cc.ui.notice.bannounceNew.DownloadFileManager;
import com.selvinia.cc.ui.notice.bannounceNew.MediaData2Bean;
import com.selvinia.cc.ui.other.DialogNewActivity;
import com.selvinia.cc.ui.widget.CustomNestedScrollView;
import com.selvinia.cc.ui.widget.ExpandableTextView;
import com.selvinia.cc.util.DateUtil;
import com.selvinia.cc.util.Utils;
import com.selvinia.cc.util.WeakRefHandler;
import com.selvinia.cc.util.XwgUtils;
import com.selvinia.cc.util.permission.PermissionUtils;
import com.selvinia.cc.util.popubwindow.LoadingDialog;
import com.selvinia.cc.util.string.StringUtil;

import java.util.ArrayList;

/**
 * 学生获取打卡记录
 */
public class LockinStudentRecordActivity extends BaseActivity implements View.OnClickListener, DownloadFileManager.DownloadFileListener {

    private TextView tvtitle;
    private TextView tvclass;
    private TextView tvtotal;
    private TextView tvstatus;
    private TextView tvdate;
    private RelativeLayout layout_rightstep;
    private RelativeLayout layout_leftstep;
    /**
     * Review and content use ExpandableTextView; after text is set, each is refreshed with
     * updateForRecyclerView once its width is known.
     */
    private ExpandableTextView tv_review;
    private ExpandableTextView tv_content;
    private LinearLayout layout_review;
    private LinearLayout layou_content_2;

    /**
     * File list view, backed by datas_file through fileAdapter.
     */
    private RecyclerView listview_file;
    private LockinDetailStudentFileAdapter fileAdapter;
    /**
     * fileAdapter receives this same list through setDatas, so clearing it and notifying empties
     * the view. initViewData only appends, so the list must be cleared before each rebuild or
     * files from the last record would repeat.
     */
    private ArrayList<MediaData> datas_file = new ArrayList<>();

    /**
     * Current record. Each successful fetch replaces it with the server's item, and its id and day
     * feed the next step request.
     */
    private LockInBean lockInBean;

    private TextView tv_score;
    private TextView tv_score_tip;

    /**
     * Created lazily on the first download and reused for later ones.
     */
    private LoadingDialog dialog;

    private CustomNestedScrollView scroll_view;

    private float lastX;
    private float lastY;
    private long lastCurrentTime;

    /**
     * Last file the user tried to open. Kept so downloadSuccess and message 10001 can open it
     * again once the download is done.
     */
    private MediaData workFileInfo;


    /**
     * Message 10001 retries opening workFileInfo. Message 10002 shows msg.obj as a toast, and
     * downloadFailed sends it through this handler instead of showing the toast itself.
     */
    WeakRefHandler handler = new WeakRefHandler(this) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 10001:
                    try {
                        downloadOrOpenFile2(workFileInfo);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                case 10002:
                    String text = (String) msg.obj;
                    Utils.showToast(LockinStudentRecordActivity.this, text);
                    break;
            }
        }
    };


    /**
     * The record travels under the key "lockin_info"; initData reads it back with
     * getSerializableExtra, so the two keys must match.
     */
    public static void actionStart(Context context, LockInBean lockInBean) {
        context.startActivity(new Intent(context, LockinStudentRecordActivity.class).putExtra("lockin_info", lockInBean));
    }

    @Override
    protected View getCenterView() {
        // Inflated with no parent and returned as the centre content for BaseActivity.
        return LayoutInflater.from(this).inflate(R.layout.activity_lockin_student_record, null);
    }

    @Override
    protected void findViews() {
        scroll_view = findViewById(R.id.scroll_view);
        layout_review = findViewById(R.id.layout_review);
        layou_content_2 = findViewById(R.id.layou_content_2);
        tv_score_tip = findViewById(R.id.tv_score_tip);
        tv_score = findViewById(R.id.tv_score);
        tv_review = findViewById(R.id.tv_review);
        tv_content = findViewById(R.id.tv_content);
        layout_leftstep = findViewById(R.id.layout_leftstep);
        layout_rightstep = findViewById(R.id.layout_rightstep);
        tvtitle = findViewById(R.id.tvtitle);
        tvclass = findViewById(R.id.tvclass);
        tvtotal = findViewById(R.id.tvtotal);
        tvstatus = findViewById(R.id.tvstatus);
        tvdate = findViewById(R.id.tvdate);

        listview_file = findViewById(R.id.listview_file);
        LinearLayoutManager llayoutManager = new LinearLayoutManager(this);
        listview_file.setLayoutManager(llayoutManager);
        // The adapter starts empty; initViewData fills it once a record with files is present.
        fileAdapter = new LockinDetailStudentFileAdapter(this);
        listview_file.setAdapter(fileAdapter);
    }

    @Override
    protected void setListener() {


        layout_leftstep.setOnClickListener(this);
        layout_rightstep.setOnClickListener(this);

        // A tap uses the holder's layout position as an index into datas_file, so the list must
        // match what the adapter shows. The size check ignores taps while the list is empty, such
        // as after a step clears it.
        listview_file.addOnItemTouchListener(new OnRecyclerItemClickListener(listview_file) {
            @Override
            public void onItemClick(RecyclerView.ViewHolder vh) {
                int position = vh.getLayoutPosition();
                if (datas_file != null && datas_file.size() > 0) {
                    MediaData mediaDatas = datas_file.get(position);
                    downloadOrOpenFile2(mediaDatas);
                }
            }

            @Override
            public void onItemLongClick(RecyclerView.ViewHolder vh) {
            }
        });

        // Swipes use the same step values as the buttons: left sends -1 and right sends 1.
        scroll_view.setOnSwipeListener(new CustomNestedScrollView.OnSwipeListener() {
            @Override
            public void onSwipeLeft() {
                lockinGetClockLogStep(-1);
            }

            @Override
            public void onSwipeRight() {
                lockinGetClockLogStep(1);
            }
        });
    }

    @Override
    protected void initData() {
        changeCenterContent(getString(R.string.str_xwg_263));
        // If the extra is missing, lockInBean is null: initViewData does nothing and the fetch
        // sends an empty id.
        lockInBean = (LockInBean) getIntent().getSerializableExtra("lockin_info");
        initViewData();
        // The day comes from the passed record, not from the current date directly.
        String day = XwgUtils.getDayByLockin(lockInBean);
        lockinGetClockLog(day);
    }

    /**
     * Copies lockInBean into the views. Title, class, date range and date are only written when
     * present, so an empty field keeps the old text. Score, review and content are cleared or
     * hidden when empty. Files are appended to datas_file, which callers must clear first.
     */
    private void initViewData() {
        if (lockInBean != null) {
            //标题
            if (!StringUtil.isEmpty(lockInBean.getTitle())) {
                tvtitle.setText(lockInBean.getTitle());
            }
            //打卡班级
            if (!StringUtil.isEmpty(lockInBean.getRealname())) {
                String clockin_class = String.format(getString(R.string.str_xwg_258), lockInBean.getRealname());
                tvclass.setText(clockin_class);
            }
            //打卡总天数
            if (!StringUtil.isEmpty(lockInBean.getStart_day()) && !StringUtil.isEmpty(lockInBean.getEnd_day())) {
                String clockin_day_total = String.format(getString(R.string.str_xwg_304), lockInBean.getStart_day(), lockInBean.getEnd_day());
                tvtotal.setText(clockin_day_total);
            }
            //状态
            tvstatus.setVisibility(View.GONE);
            tvstatus.setVisibility(View.GONE);

            //评分
            if (!StringUtil.isEmpty(lockInBean.getScore())) {
                tv_score.setText(lockInBean.getScore());
                tv_score_tip.setVisibility(View.VISIBLE);
            } else {
                tv_score.setText("");
                tv_score_tip.setVisibility(View.GONE);
            }


            //日期
            if (!StringUtil.isEmpty(lockInBean.getDay())) {
                // The record's day is formatted by DateUtil.getDateNowMD31 and placed into the
                // str_xwg_316 template.
                String date = String.format(getString(R.string.str_xwg_316), DateUtil.getDateNowMD31(lockInBean.getDay()));
                tvdate.setText(date);
            }


            //老师点评
            if (!StringUtil.isEmpty(lockInBean.getReview())) {
                tv_review.setText(lockInBean.getReview());
                layout_review.setVisibility(View.VISIBLE);
                // Runs 50 ms later so the view has been laid out. getWidth returns 0 before
                // layout, which updateForRecyclerView would otherwise receive.
                tv_review.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        tv_review.updateForRecyclerView(lockInBean.getReview(), tv_review.getWidth(), tv_review.getExpandState());
                    }
                }, 50);
            } else {
                layout_review.setVisibility(View.GONE);
            }
            //文字记录
            if (!StringUtil.isEmpty(lockInBean.getContent())) {
                tv_content.setText(lockInBean.getContent());
                layou_content_2.setVisibility(View.VISIBLE);
                // Same delayed refresh as the review, for the text content.
                tv_content.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        tv_content.updateForRecyclerView(lockInBean.getContent(), tv_content.getWidth(), tv_content.getExpandState());
                    }
                }, 50);
            } else {
                layou_content_2.setVisibility(View.GONE);
            }

            //文件记录
            if (lockInBean.getLog_medias() != null && lockInBean.getLog_medias().size() > 0) {
                for (MediaData2Bean bean : lockInBean.getLog_medias()) {
                    MediaData data = new MediaData();
                    data.setMedia(bean.getMedia());
                    data.setOriginalDataPath(bean.getMedia());
                    data.setTitle(bean.getTitle());
                    data.setUploadName(bean.getTitle());
                    data.setExt(bean.getExt());
                    datas_file.add(data);
                }
                // The adapter is handed the same list instance and then told to redraw.
                fileAdapter.setDatas(datas_file);
                fileAdapter.notifyDataSetChanged();
            }
        }
    }


    /**
     * 获取打卡记录
     *
     * @param day
     */
    private void lockinGetClockLog(String day) {
        RequestParams params = new RequestParams();
        String uuid = XwgUtils.getUserUUID(getApplicationContext());
        // Falls back to an empty id when no record is held.
        String lockin_id = "";
        if (lockInBean != null) {
            lockin_id = lockInBean.get_id();
        }


        QGHttpRequest.getInstance().lockinGetClockLog(this, uuid, lockin_id, day,
                new QGHttpHandler<LockInItemResultBean>(this, true) {
                    @Override
                    public void onGetDataSuccess(LockInItemResultBean data) {


                        // Success requires a non-null result, status 1 and a non-null item. The
                        // file list is cleared first because initViewData appends to it.
                        if (data != null && data.getStatus() == 1 && data.item != null) {
                            //数据组装
                            lockInBean = data.item;
                            if (datas_file != null) {
                                datas_file.clear(); //清除文件记录
                            }
                            initViewData();
                        } else {
                            // On any other result, an error dialog shows the server's message or,
                            // if none, a generic failure text.
                            tvstatus.setVisibility(View.GONE);
                            if (data != null && !StringUtil.isEmpty(data.getMessage())) {
                                // The dialog activity is started from the application context, not
                                // from this activity.
                                DialogNewActivity.actionStart(getApplicationContext(), data.getMessage());
                            } else {
                                DialogNewActivity.actionStart(getApplicationContext(), "获取失败，请稍候再试");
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

    /**
     * 上一步 下一步切换获取记录详情
     */
    private void lockinGetClockLogStep(final int step) {
        // Sends the current record's id and day with the step converted to a string, "-1" or "1".
        // The response item then becomes the displayed record.
        RequestParams params = new RequestParams();
        String uuid = XwgUtils.getUserUUID(getApplicationContext());
        String lockin_id = "";
        String day = "";
        if (lockInBean != null) {
            lockin_id = lockInBean.get_id();
            day = lockInBean.getDay();
        }
        // The old record's files are cleared before the request. The success path therefore calls
        // initViewData without clearing again.
        if (datas_file != null) {
            datas_file.clear(); //清除文件记录
            fileAdapter.notifyDataSetChanged();
        }


        //禁用左右切换按钮
        if (step == -1) {
            layout_leftstep.setEnabled(false);
        } else if (step == 1) {
            layout_rightstep.setEnabled(false);
        }


        QGHttpRequest.getInstance().lockinGetClockLog(this, uuid, lockin_id, day, step + "",
                new QGHttpHandler<LockInItemResultBean>(this, true) {
                    @Override
                    public void onGetDataSuccess(LockInItemResultBean data) {

                        //恢复左右切换按钮
                        if (step == -1) {
                            layout_leftstep.setEnabled(true);
                        } else if (step == 1) {
                            layout_rightstep.setEnabled(true);
                        }

                        // Same success test as the initial fetch. A new item redraws every view
                        // and rebuilds the file list.
                        if (data != null && data.getStatus() == 1 && data.item != null) {
                            //数据组装
                            lockInBean = data.item;
                            initViewData();
                        } else {
                            if (data != null && !StringUtil.isEmpty(data.getMessage())) {
                                DialogNewActivity.actionStart(getApplicationContext(), data.getMessage());
                            } else {
                                DialogNewActivity.actionStart(getApplicationContext(), "获取失败，请稍候再试");
                            }
                        }
                    }

                    @Override
                    public void onNetWorkFailure() {

                        //恢复左右切换按钮
                        if (step == -1) {
                            layout_leftstep.setEnabled(true);
                        } else if (step == 1) {
                            layout_rightstep.setEnabled(true);
                        }

                        Utils.showToast(getApplicationContext(), "网络连接失败，请检查您的网络设置");
                    }

                    @Override
                    public void onNetWorkTimeOut() {

                        //恢复左右切换按钮
                        if (step == -1) {
                            layout_leftstep.setEnabled(true);
                        } else if (step == 1) {
                            layout_rightstep.setEnabled(true);
                        }
                        Utils.showToast(getApplicationContext(), "网络连接超时，请重试");
                    }
                });

    }


    @Override
    public void onClick(View v) {
        // The left button sends step -1 and the right button sends step 1, matching the swipe
        // directions.
        if (v.getId() == R.id.layout_leftstep) {//上一步
            lockinGetClockLogStep(-1);
        } else if (v.getId() == R.id.layout_rightstep) {//下一步
            lockinGetClockLogStep(1);
        }
    }


    private void downloadOrOpenFile2(MediaData info) {
        // Stored before the permission check, so the chosen file is remembered while permission is
        // requested.
        workFileInfo = info;
        // Without write-storage permission, request code 3 is raised and the method returns.
        // onRequestPermissionsResult does not reopen the file on grant, so another tap is needed.
        if (!PermissionUtils.isGranted(this, "android.permission.WRITE_EXTERNAL_STORAGE")) {
            requestPermission("android.permission.WRITE_EXTERNAL_STORAGE", 3);
            return;
        }
        // A null file or one with an empty media value is ignored.
        if (info != null) {
            if (!StringUtil.isEmpty(info.getMedia())) {
                //检查本地文件
                if (XwgUtils.isFileExistExt(this, info.getMedia(), info.getExt(), info.getTitle(), 3)) {
                    //直接打开本地文件
                    XwgUtils.openFileExtName3(this, info.getMedia(), info.getExt(), info.getTitle(), 3);

                } else {
                    // The loading dialog is shown only while a download is running; both download
                    // callbacks dismiss it.
                    if (dialog == null) {
                        dialog = new LoadingDialog(this);
                    }
                    dialog.loadingSoft();
                    // This activity is the download listener. downloadSuccess calls this method
                    // again, and that second pass should find the local file and open it.
                    DownloadFileManager.getInstance().downLoadResFile(LockinStudentRecordActivity.this,
                            info.getMedia(), info.getTitle(), info.getExt(), info.getTitle(), true, LockinStudentRecordActivity.this);

                }
            }
        }
    }

    @Override
    public void downloadSuccess(String url, boolean isMedia2) {
        if (dialog != null) {
            dialog.dismissDialog();
        }
        if (workFileInfo != null) {
            downloadOrOpenFile2(workFileInfo);
        }
    }

    @Override
    public void downloadFailed(String url, int FailTimes, boolean isMedia2) {
        if (dialog != null) {
            dialog.dismissDialog();
        }
        //通知Ui显示
        handler.obtainMessage(10002, "下载失败").sendToTarget();
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Code 3 matches the request in downloadOrOpenFile2. Only a denial is handled, with a
        // toast pointing to the storage setting.
        if (requestCode == 3) {
            try {
                if (!PermissionUtils.isPermissionGranted(grantResults)) {
                    Utils.showToast(getApplicationContext(), getString(R.string.str_external_storage_set));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 获取打卡信息
     * 目前没用
     */
    private void getInfo() {
        // Runs only when a record with a non-empty id is held, and posts the user's uuid and the
        // record id.
        if (lockInBean != null && !StringUtil.isEmpty(lockInBean.get_id())) {
            RequestParams params = new RequestParams();
            params.put("uuid", XwgUtils.getUserUUID(getApplicationContext()));
            params.put("id", lockInBean.get_id());

            QGClient.getInstance().post(this, "https://api.example/Bclockin/get_info", params,
                    new QGHttpHandler<LockinResultBean>(this, true) {
                        @Override
                        public void onGetDataSuccess(LockinResultBean data) {
                            // On success the date label is set from DateUtil.getDateNowMD30
                            // instead of from the record. The date range is updated, then
                            // lockinGetClockLog fetches the day computed from the returned item.
                            if (data != null && data.getStatus() == 1 && data.item != null) {
                                String date = String.format(getString(R.string.str_xwg_316), DateUtil.getDateNowMD30());
                                tvdate.setText(date);

                                //打卡总天数
                                if (!StringUtil.isEmpty(data.item.getStart_day()) && !StringUtil.isEmpty(data.item.getEnd_day())) {
                                    String clockin_day_total = String.format(getString(R.string.str_xwg_304), data.item.getStart_day(), data.item.getEnd_day());
                                    tvtotal.setText(clockin_day_total);
                                }


                                //需要获取当前应该打卡的日期
                                String currentDay = XwgUtils.getDayByLockin(data.item);
                                lockinGetClockLog(currentDay);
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
    }


}
