/*
 * Shows the current user's file submission for one announcement, lets them add local files, upload
 * and submit them, delete them, and view a reviewer's verdict with the reviewer's files. initData
 * reads the announcement from the intent and starts two requests without waiting for either.
 * getMylistFile fills medias_student and sets isSubmit. bannounce2GetReviewInfo fills the review
 * section and medias_files. The right-hand button drives the flow. When already submitted, it
 * first switches to edit mode. Otherwise it gathers the local files into pics and runs prepare,
 * then getAttach; longUpload collects each uploaded URL into maps, and getNotifBean turns them
 * into the JSON that uploadFileTask posts. medias_student, pics, maps, count and uploadStatus are
 * shared across these steps, so they must be reset in the order the code resets them.
 */
package com.selvinia.cc.ui.notice.bannounce;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Message;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.qiniu.android.storage.UpCancellationSignal;
import com.qiniu.android.storage.UpProgressHandler;
import com.selvinia.cc.R;
import com.selvinia.cc.bean.BphotoBean;
import com.selvinia.cc.bean.CompaignMediaBeanAllList;
import com.selvinia.cc.bean.CompaignMediaBeanAllListResult;
import com.selvinia.cc.bean.CompaignMediaBeanListResult;
import com.selvinia.cc.bean.ReceiptReviewBean;
import com.selvinia.cc.bean.ReceiptReviewResultBean;
import com.selvinia.cc.bean.StatusBean;
import com.selvinia.cc.bean.sql.AnnounceMediaBean;
import com.selvinia.cc.bean.sql.AnnounceReceiptSubmitBean;
import com.selvinia.cc.bean.sql.BannounceBean;
import com.selvinia.cc.bean.sql.CompaignMediaBean;
import com.selvinia.cc.bean.sql.Contactinfo;
import com.selvinia.cc.http.QGHttpHandler;
import com.selvinia.cc.http.QGHttpRequest;
import com.selvinia.cc.service.XwgService;
import com.selvinia.cc.ui.BaseActivity;
import com.selvinia.cc.ui.adapter.CompaignFileAdapter;
import com.selvinia.cc.ui.adapter.CompaignFileSubmitAdapter;
import com.selvinia.cc.ui.chat.player.ViewImageActivity;
import com.selvinia.cc.ui.fileexplorer.FileManager;
import com.selvinia.cc.ui.listener.LongUploadFileListener;
import com.selvinia.cc.ui.listener.OKListenter;
import com.selvinia.cc.ui.listener.OpenDownloadListenter;
import com.selvinia.cc.ui.observer.BannounceManageSubject;
import com.selvinia.cc.ui.other.DialogNewActivity;
import com.selvinia.cc.ui.widget.ChatInfoGridView;
import com.selvinia.cc.util.DateUtil;
import com.selvinia.cc.util.DebugUtils;
import com.selvinia.cc.util.NetworkUtils;
import com.selvinia.cc.util.OpenFiles;
import com.selvinia.cc.util.ResourceUtil;
import com.selvinia.cc.util.Utils;
import com.selvinia.cc.util.WeakRefHandler;
import com.selvinia.cc.util.XwgUtils;
import com.selvinia.cc.util.permission.PermissionUtils;
import com.selvinia.cc.util.popubwindow.PopupWindowUtil;
import com.selvinia.cc.util.string.StringUtil;

import java.io.File;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import org.litepal.LitePal;

/**
 * Acts as its own download listener, grid file listener and upload listener, so ResourceUtil, the
 * grid adapters and XwgService all report back into this one activity's state.
 */
public class AnnounceReciptFileDetailActivity extends BaseActivity implements ResourceUtil.DownloadFileListener,
        CompaignFileAdapter.FileListener, View.OnClickListener, LongUploadFileListener {
    private static final String KEY_COMPAIGNBEAN = "key_compaignbean";
    private static final String KEY_COMPAIG_SUBMIT_NBEAN = "key_compaign_submit_bean";
    /**
     * Usable grid width in pixels: the screen width minus 36dp of margins. findViews sets it
     * before getColumnWidth reads it.
     */
    int gv_maxWidth;
    CompaignMediaBeanAllList attachFile;
    private TextView score, content;
    ChatInfoGridView gridview,gridview_teacher;
    TextView username, teacher_name, tv_review_status;
    ImageView iv_review_status;
    ScrollView scrollView;
    AnnounceReceiptSubmitBean submitBean;
    private ReceiptReviewBean receiptReviewBean;
    private String strContent, strScore, strMedias;
    private BannounceBean bean;
    private boolean isSubmit, isUpdate;
    CompaignFileSubmitAdapter adapter_submit_teacher;
    CompaignFileAdapter adapter_teacher;
    /**
     * Backs the user's own grid. It mixes server items and locally picked files; the local files
     * are flagged isLocalLocal. Grid positions index straight into this list.
     */
    List<AnnounceMediaBean> medias_student = new ArrayList<>();//AnnounceMediaBean
    /**
     * Backs the reviewer's grid; initTeacherGridViewData fills it from the review item's medias.
     */
    List<AnnounceMediaBean> medias_files = new ArrayList<>();//AnnounceMediaBean
    CompaignFileSubmitAdapter submitAdapter;
    /**
     * Both grids use three columns. The width of 130 is only a default, because findViews replaces
     * it with a value computed from the screen.
     */
    int columnNum = 3;
    int columnWidth = 130;
    TextView tvProgress, tvSpeed, tvCount;
    private boolean isOperating;
    ProgressBar progressBar;
    RelativeLayout layout_progress;
    /**
     * Overall upload percentage last shown. showProgressView only moves the bar forward past this
     * value.
     */
    private int lastProgress = 0;//上一个进度百分比
    /**
     * Time of the last progress update in milliseconds, used as the divisor base for the speed
     * estimate.
     */
    private long lastProgressTime;
    /**
     * Local paths of the files to upload in the current attempt, rebuilt from isLocalLocal entries
     * on each right-button click.
     */
    ArrayList<String> pics = new ArrayList<>();
    private boolean hasUploadFileFail = false;
    /**
     * Attachment entries built from maps in getNotifBean, then serialized into attachs for the
     * submit request.
     */
    private ArrayList<BphotoBean> attachlist = new ArrayList<>();
    /**
     * One entry per successfully uploaded file, pairing the local path with the returned URL.
     * pics.size() == maps.size() means every file is uploaded.
     */
    private List<BphotoBean> maps = new ArrayList<>();
    /**
     * Total bytes of all files in pics. It is summed in getAttach and used to turn percentage
     * steps into a speed.
     */
    private long filesize;
    private String attachs;
    private boolean isCancel;
    /**
     * Upload phase. getAttach sets it to 1 while files upload, longUpload sets it to 0 after a
     * failed batch, and getNotifBean sets it to 2 once all URLs are collected. While it is 1, grid
     * clicks and local deletions are ignored.
     */
    private int uploadStatus;
    private LinearLayout layout_teacher_data;
    private int mark;
    /**
     * Number of upload callbacks received for the current batch, whether they succeeded or not.
     * longUpload compares it with pics.size() to detect a finished batch with failures.
     */
    private int count;
    /**
     * Last requested download, kept so that onRequestPermissionsResult can start it once storage
     * permission is granted.
     */
    private String download_url, download_ext, download_title;
    /**
     * Used in getAttach to queue scroll calls on the main thread. Network callbacks send it
     * message codes that its empty handleMessage does not act on.
     */
    WeakRefHandler mHandler = new WeakRefHandler(this) {

        @Override
        public void handleMessage(Message msg) {

        }
    };

    @Override
    protected View getCenterView() {
        // Inflates without a parent, so the base activity decides where and how this view is
        // attached.
        return LayoutInflater.from(this).inflate(R.layout.activity_announce_recipt_file_detail, null);
    }

    @Override
    protected void findViews() {
        gridview = findViewById(R.id.gridview);
        // Example: a 1080px-wide screen at density 3 gives 1080 − 108 = 972px.
        gv_maxWidth = Utils.getDisplayWidthHeight()[0] - Utils.dip2px(this, 36);
        // Must run after gv_maxWidth is set, because it derives columnWidth from it before the
        // grids are configured.
        getColumnWidth();
        gridview.setNumColumns(columnNum);
        gridview.setColumnWidth(columnWidth);
        progressBar = findViewById(R.id.photo_progress_bar);
        layout_progress = findViewById(R.id.layout_progress);
        tvProgress = findViewById(R.id.tvProgress);
        tvSpeed = findViewById(R.id.tvSpeed);
        tvCount = findViewById(R.id.tvCount);
        scrollView = findViewById(R.id.scrollView);
        username = findViewById(R.id.username);
        teacher_name = findViewById(R.id.teacher_name);
        gridview_teacher = findViewById(R.id.gridview_teacher);
        // The reviewer grid shares the same column count and width, so both grids line up.
        gridview_teacher.setNumColumns(columnNum);
        gridview_teacher.setColumnWidth(columnWidth);
        score = findViewById(R.id.score);
        content = findViewById(R.id.content);
        tv_review_status = findViewById(R.id.tv_review_status);
        iv_review_status = findViewById(R.id.iv_review_status);
        layout_teacher_data = findViewById(R.id.layout_teacher_data);
    }

    private void getColumnWidth() {
        // Subtracts 15dp of spacing and splits the rest over three columns. Example: (972 − 45) /
        // 3 = 309px at density 3.
        columnWidth = (gv_maxWidth - Utils.dip2px(this, 15)) / 3;
    }

    @Override
    protected void setListener() {
        //点击监听事件
        gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // A submitted list that is not in edit mode only opens or downloads files. While
                // uploadStatus is 1, taps do nothing. In every other case the last cell acts as
                // the add button.
                if (isSubmit && !isUpdate) {
                    downloadOrOpenFile(position);
                } else if (uploadStatus == 1) {
                } else {
                    // Counts the grid cells only when the list is editable: either not yet
                    // submitted, or submitted and in edit mode. Otherwise the count is 0, so cont
                    // − 1 is −1 and no position matches it. Example: an editable grid with three
                    // cells treats position 2 as add.
                    final int cont = !isSubmit && !isUpdate & submitAdapter != null ? submitAdapter.getCount() : ((isSubmit && isUpdate) & submitAdapter != null ? submitAdapter.getCount() : 0);
                    if (position == (cont - 1)) {//添加按钮
                        // Picking files requires read permission. After a request the tap ends
                        // here, so the picker opens only on a tap made while the permission is
                        // held.
                        if (isOperating) return;
                        if (!PermissionUtils.isGranted(AnnounceReciptFileDetailActivity.this, "android.permission.READ_EXTERNAL_STORAGE")) {
                            requestPermission("android.permission.READ_EXTERNAL_STORAGE", 6);
                            return;
                        }
                        gotoLocalFile();
                    } else {
                        if (!isSubmit && !isUpdate & submitAdapter != null) {
                            try {
                                // In the unsubmitted state the cell position is used directly as
                                // an index into medias_student.
                                File file = new File(medias_student.get(position).getDownload_url());
                                // A picked file that no longer exists on disk is ignored without a
                                // message.
                                if (file.exists())
                                    OpenFiles.openFile(AnnounceReciptFileDetailActivity.this, file.getPath(), file.getPath());

                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        } else if (isSubmit && isUpdate & submitAdapter != null) {
                            // In edit mode over a submitted list, item taps go through the same
                            // open-or-download path as in view mode.
                            downloadOrOpenFile(position);
                        }
                    }

                }
            }
        });
        gridview_teacher.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Reviewer files always go through the open-or-download path, indexed into
                // medias_files.
                downloadOrOpenFile2(position);
            }
        });
        findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Leaves through closePage so the caller receives the file_submit result.
                closePage();
            }
        });
    }

    @Override
    protected void initData() {
        // activityStart only supplies "bannounce", so on that path submitBean stays null.
        bean = (BannounceBean) getIntent().getSerializableExtra("bannounce");
        submitBean = (AnnounceReceiptSubmitBean) getIntent().getSerializableExtra("bannounce_receipt");
        changeLeftContent(getString(R.string.str_my_recipt_file));
        // Without an announcement, nothing is loaded and both grids stay empty.
        if (bean != null) {
            getMylistFile();
            bannounce2GetReviewInfo();
        }
    }

    /**
     * 下载或者打开文件
     *
     * @param position
     */
    private void downloadOrOpenFile(int position) {
        // Opens images in the image viewer as a one-item list. For other files, if a local copy
        // exists it asks whether to open it or download again, and if not it downloads it. Items
        // without a download URL are ignored.
        if (medias_student != null && medias_student.size() > 0) {
            AnnounceMediaBean media = medias_student.get(position);
            if (media != null && !StringUtil.isEmpty(media.getDownload_url())) {
                if (XwgUtils.isImageFile(this, media.getExt(), media.getDownload_url())) {//图片打开
                    ArrayList<String> images = new ArrayList<>();
                    images.add(media.getDownload_url());
                    startActivity(new Intent(this, ViewImageActivity.class).putStringArrayListExtra("select_image",
                            images).putExtra("position", 0).putExtra("from", "notice"));
                } else if (XwgUtils.isFileExistExt(this, media.getDownload_url(), media.getExt(), media.getTitle())) { //判断文件是否存在
                    showOpenDownloadDialog(media.getDownload_url(), media.getExt(), media.getTitle()); //文件存在，是打开文件还是重新下载呢？
                } else {
                    downloadFile(media.getDownload_url(), media.getExt(), media.getTitle());
                }
            }
        }
    }

    /**
     * 下载或者打开文件
     *
     * @param position
     */
    private void downloadOrOpenFile2(int position) {
        // Same decision as downloadOrOpenFile, but reads the reviewer's files in medias_files, so
        // positions come from gridview_teacher.
        if (medias_files != null && medias_files.size() > 0) {
            AnnounceMediaBean media = medias_files.get(position);
            if (media != null && !StringUtil.isEmpty(media.getDownload_url())) {
                if (XwgUtils.isImageFile(this, media.getExt(), media.getDownload_url())) {//图片打开
                    ArrayList<String> images = new ArrayList<>();
                    images.add(media.getDownload_url());
                    startActivity(new Intent(this, ViewImageActivity.class).putStringArrayListExtra("select_image",
                            images).putExtra("position", 0).putExtra("from", "notice"));
                } else if (XwgUtils.isFileExistExt(this, media.getDownload_url(), media.getExt(), media.getTitle())) { //判断文件是否存在
                    showOpenDownloadDialog(media.getDownload_url(), media.getExt(), media.getTitle()); //文件存在，是打开文件还是重新下载呢？
                } else {
                    downloadFile(media.getDownload_url(), media.getExt(), media.getTitle());
                }
            }
        }
    }

    /**
     * The arguments are stored before any check, so a download blocked for permission can be
     * resumed from these fields in onRequestPermissionsResult.
     */
    private void downloadFile(String download_url, String ext, String title) {
        this.download_url = download_url;
        this.download_ext = ext;
        this.download_title = title;
        // The network is checked before permission, so without a network no permission prompt
        // appears.
        if (!NetworkUtils.hasNetWork(this)) {
            Utils.showToast(getApplicationContext(), "网络连接失败，请检查您的网络设置");
            return;
        }
        if (!PermissionUtils.isGranted(this, "android.permission.WRITE_EXTERNAL_STORAGE")) {
            requestPermission("android.permission.WRITE_EXTERNAL_STORAGE", 3);
            return;
        }
        // Passing this as the listener routes completion, failure and progress back to the
        // downloadSuccess, downloadFailed and downloadProgress methods below.
        ResourceUtil.getInstance().downLoad(this, download_url, ext, title, this);
    }

    @Override
    public void downloadSuccess(String file_path) {
        if (XwgUtils.isFileExist(this, file_path)) {
            XwgUtils.openFile(this, file_path);
        }
        layout_progress.post(new Runnable() {
            @Override
            public void run() {
                layout_progress.setVisibility(View.GONE);
            }
        });
    }

    @Override
    public void downloadFailed(String key, int retry_count) {
        // Posted to the UI thread. The progress bar is hidden before the failure dialog is
        // started.
        layout_progress.post(new Runnable() {
            @Override
            public void run() {
                layout_progress.setVisibility(View.GONE);
                DialogNewActivity.actionStart(getApplicationContext(), "下载失败，请重试");

            }
        });

    }

    @Override
    public void downloadProgress(String key, final int progress, String speed) {
        layout_progress.post(new Runnable() {
            @Override
            public void run() {
                if (progress > 0) {
                    scrollView.fullScroll(View.FOCUS_DOWN);
                    layout_progress.setVisibility(View.VISIBLE);
                    progressBar.setProgress(progress);
                    tvProgress.setText(progress + "%");
                    tvSpeed.setText(speed);
                    if (progress == 100) {
                        layout_progress.setVisibility(View.GONE);
                    }
                }
            }
        });
    }

    /**
     * Starts the screen for result with request code 10008. The caller gets RESULT_OK with the
     * boolean extra "file_submit" from closePage.
     */
    public static void activityStart(Activity activity, BannounceBean bean) {
        Intent intent = new Intent();
        intent.setClass(activity, AnnounceReciptFileDetailActivity.class);
        intent.putExtra("bannounce", bean);
        activity.startActivityForResult(intent, 10008);
    }

    /**
     * 获取我的提交附件信息
     */
    private void getBattachfileList() {
        // Fetches every submitter's attachments for this announcement. It first clears the locally
        // stored media rows for this ccid and sid, then keeps only the entry whose ccid matches
        // submitBean, rebuilds the grid from it and saves it locally.
        QGHttpRequest.getInstance().getBattachfileList(AnnounceReciptFileDetailActivity.this,
                XwgUtils.getUserUUID(getApplicationContext()), "announce", 0, bean.getBannounce_id(),
                new QGHttpHandler<CompaignMediaBeanAllListResult>(this) {

                    @Override
                    public void onGetDataSuccess(CompaignMediaBeanAllListResult result) {
                        if (bean != null && !StringUtil.isEmpty(bean.getBannounce_id())
                                && submitBean != null && !StringUtil.isEmpty(submitBean.getCcid())) {
                            // LitePal takes the where clause as the first array element and the
                            // bound arguments after it.
                            String[] arr = {"ccid=? and sid=?", submitBean.getCcid(), bean.getBannounce_id()};
                            LitePal.deleteAll(AnnounceMediaBean.class, arr);
                        }
                        if (result != null && result.list != null && result.list.size() > 0) {
                            //遍历找到自己的提交信息
                            for (CompaignMediaBeanAllList personAttach : result.list) {
                                // Stops at the first entry with a matching ccid, so later
                                // duplicates are ignored.
                                if (personAttach != null && !StringUtil.isEmpty(personAttach.ccid) && personAttach.ccid.equals(submitBean.getCcid())) {
                                    attachFile = personAttach;
                                    for (CompaignMediaBean bean : attachFile.list) {
                                        medias_student.add(CompaignMediaBean.getAnnounceMediaBean(bean));
                                    }
                                    submitAdapter = new CompaignFileSubmitAdapter<AnnounceMediaBean>(getApplicationContext(),
                                            medias_student, columnNum, columnWidth);
                                    gridview.setAdapter(submitAdapter);
                                    XwgUtils.saveOrUpateAttachFile(submitBean.getCcid(), attachFile.list);
                                    break;
                                }
                            }
                        } else {
                            // A server message takes precedence. Without one, an empty grid is
                            // shown with the same true flag that edit mode passes to resetGv.
                            if (result != null && !StringUtil.isEmpty(result.message)) {
                                DialogNewActivity.actionStart(getApplicationContext(), result.message);
                            } else {
                                submitAdapter = new CompaignFileSubmitAdapter<AnnounceMediaBean>(getApplicationContext(),
                                        medias_student, columnNum, columnWidth);
                                gridview.setAdapter(submitAdapter);
                                submitAdapter.resetGv(medias_student, true);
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
     * 本地初始化提交后的附件信息
     */
    private void getBattachfileListFromDataBase() {
        // Replaces the list reference with the locally stored rows. The adapter is only created
        // when rows exist, so an empty result leaves the grid as it was.
        medias_student = XwgUtils.getAnnounceMediaList(submitBean.getCcid(), bean.getBannounce_id());
        if (medias_student != null && medias_student.size() > 0) {
            submitAdapter = new CompaignFileSubmitAdapter<AnnounceMediaBean>(getApplicationContext(),
                    medias_student, columnNum, columnWidth);
            gridview.setAdapter(submitAdapter);
        }
    }

    @Override
    public void downloadSuccess(String file_path, String ext) {
        if (XwgUtils.isFileExist(this, file_path)) {
            XwgUtils.openFile(this, file_path);
        }
        layout_progress.post(new Runnable() {
            @Override
            public void run() {
                layout_progress.setVisibility(View.GONE);
            }
        });
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Request code 3 is shared by downloadFile and gotoLocalFile. A grant therefore resumes a
        // stored download when download_url is set, and does not reopen the picker.
        switch (requestCode) {
            case 3:
                try {
                    if (XwgUtils.isPermissionGranted(grantResults)) {
                        if (!StringUtil.isEmpty(download_url)) {
                            ResourceUtil.getInstance().downLoad(this, download_url, download_ext, download_title, this);
                        }
                    } else {
                        // A refused grant is reported through the base class handler with code
                        // 100020.
                        baseHandler.obtainMessage(100020).sendToTarget();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            // For code 33, only a refusal has a visible effect: a toast pointing to the storage
            // setting.
            case 33:
                try {
                    if (!PermissionUtils.isPermissionGranted(grantResults)) {
                        Utils.showToast(getApplicationContext(), getString(R.string.str_external_storage_set_1));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
        }
    }

    @Override
    public void downloadSuccess(String file_path, String ext, String title) {
        if (XwgUtils.isFileExistExt(this, file_path, ext, title)) {
            XwgUtils.openFileExtName(this, file_path, ext, title);
        }
        layout_progress.post(new Runnable() {
            @Override
            public void run() {
                layout_progress.setVisibility(View.GONE);
            }
        });
    }

    /**
     * 包含：打开或者重新下载
     */
    private void showOpenDownloadDialog(final String url, final String ext, final String title) {
        // The popup is anchored to the base layout's layout_center. "Download" runs the full
        // downloadFile checks again, and "open" skips the network entirely.
        PopupWindowUtil.getInstance().initOpenDownloadCenterView(this, layout_center, new OpenDownloadListenter() {
            @Override
            public void downloadClick() {
                downloadFile(url, ext, title);
            }

            @Override
            public void openClick() {
                XwgUtils.openFileExtName(AnnounceReciptFileDetailActivity.this, url, ext, title);
            }

            // The string variant of the callback is not used by this dialog.
            @Override
            public void downloadClick(String s) {
            }
        }, "是否确定打开该文件?");
    }

    /**
     * 获取我的提交附件信息
     */
    private void getMylistFile() {
        // Loads the user's own submitted files. A non-empty result means the announcement is
        // already submitted: the grid becomes read-only, the right button reads "修改", and the
        // submit time is shown. An empty result leaves an editable, empty grid.
        QGHttpRequest.getInstance().getBattachfileMyList(AnnounceReciptFileDetailActivity.this,
                XwgUtils.getUserUUID(getApplicationContext()), "announce", 0, bean.getBannounce_id(),
                new QGHttpHandler<CompaignMediaBeanListResult>(this) {

                    @Override
                    public void onGetDataSuccess(CompaignMediaBeanListResult result) {
                        // Cleared first so that a repeated success callback does not duplicate
                        // entries.
                        medias_student.clear();
                        if (result != null && result.list != null && result.list.size() > 0) {
                            long time = 0;
                            for (CompaignMediaBean media : result.list) {
                                medias_student.add(CompaignMediaBean.getAnnounceMediaBean(media));
                                // Keeps the first positive creation time. Example: creat_at values
                                // 0, 500, 900 give time = 500.
                                if (media.getCreat_at() > 0 && time == 0) {
                                    time = media.getCreat_at();
                                }
                            }
                            // Passing this as the file listener makes the adapter's delete action
                            // call deleteFile here.
                            submitAdapter = new CompaignFileSubmitAdapter<AnnounceMediaBean>(getApplicationContext(),
                                    medias_student, columnNum, columnWidth, AnnounceReciptFileDetailActivity.this);
                            gridview.setAdapter(submitAdapter);
                            // Caches the list locally under the logged-in user's ccid.
                            XwgUtils.saveOrUpateAnnounceAttachFile(XwgUtils.getUserCCID(getApplicationContext()), medias_student);
                            changeRightMark(" 修改 ");
                            right_mark.setGravity(Gravity.CENTER);
                            right_mark.setBackgroundResource(R.drawable.shape_stroke);
                            isSubmit = true;
                            // The server time is in seconds; initSubmitTimeViewData converts it to
                            // milliseconds.
                            initSubmitTimeViewData(time);
                        } else {
                            if (result != null && !StringUtil.isEmpty(result.message)) {
                                DialogNewActivity.actionStart(getApplicationContext(), result.message);
                            } else {
                                medias_student.clear();
                                submitAdapter = new CompaignFileSubmitAdapter<AnnounceMediaBean>(getApplicationContext(),
                                        medias_student, columnNum, columnWidth, AnnounceReciptFileDetailActivity.this);
                                gridview.setAdapter(submitAdapter);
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

    private void bannounce2GetReviewInfo() {
        if (bean != null) {
            // The review section is shown only when status is 1 and an item is present. Network
            // failure and timeout leave the section as the layout defines it.
            QGHttpRequest.getInstance().bannounce2GetReviewInfo(AnnounceReciptFileDetailActivity.this,
                    XwgUtils.getUserUUID(getApplicationContext()), XwgUtils.getUserCCID(getApplicationContext()), "",
                    bean.getBannounce_id(), new QGHttpHandler<ReceiptReviewResultBean>(this) {

                        @Override
                        public void onGetDataSuccess(ReceiptReviewResultBean result) {
                            if (result.status == 1 && result.item != null) {
                                layout_teacher_data.setVisibility(View.VISIBLE);
                                receiptReviewBean = result.item;
                                initReviewData(result.item);
                            } else {
                                layout_teacher_data.setVisibility(View.GONE);
                            }
                        }

                        @Override
                        public void onNetWorkFailure() {
                        }

                        @Override
                        public void onNetWorkTimeOut() {
                        }
                    });
        }
    }

    @Override
    public void deleteFile(final int position) {
        if (isSubmit) {
            if (medias_student != null && medias_student.size() > 0 && medias_student.size() > position) {
                // The confirmation popup is anchored to the right-hand button.
                PopupWindowUtil.getInstance().initCancelOkView(this, right_mark, new OKListenter() {
                    @Override
                    public void okClick() {
                        battachfileRemove(position);
                    }

                    @Override
                    public void cancelClick() {

                    }

                    @Override
                    public void okClick(String content) {

                    }
                }, "提示", "确定删除吗?");
            }
        } else if (!isSubmit && uploadStatus != 1) {
            if (medias_student.size() > 0 && medias_student.size() > position) {
                // The path is dropped from the chosen files, then the entry from the shown list.
                FileManager.getInstance().deleteFile(medias_student.get(position).getDownload_url());
                medias_student.remove(position);
                submitAdapter.resetGv(medias_student);
            }
        }
    }

    /**
     * 初始化审阅的数据
     *
     * @param review_bean
     */
    private void initReviewData(ReceiptReviewBean review_bean) {
        // mark must be numeric to change the status line: 1 shows the pass text and icon in blue,
        // 2 shows the not-pass text and icon in red, and any other number clears the text but
        // leaves the icon. Score and content are set only when non-empty.
        if (review_bean != null) {
            try {
                if (!StringUtil.isEmpty(review_bean.mark)
                        && StringUtil.isNumeric(review_bean.mark)) {
                    mark = Integer.parseInt(review_bean.mark);
                    switch (mark) {
                        case 1:
                            tv_review_status.setText(getString(R.string.str_announce_file_review_pass));
                            tv_review_status.setTextColor(getResources().getColor(R.color.blue));
                            iv_review_status.setImageResource(R.drawable.pass);
                            break;
                        case 2:
                            tv_review_status.setText(getString(R.string.str_announce_file_review_not_pass));
                            tv_review_status.setTextColor(getResources().getColor(R.color.red));
                            iv_review_status.setImageResource(R.drawable.not_pass);
                            break;
                        default:
                            tv_review_status.setText("");
                            break;
                    }
                }
                if (!StringUtil.isEmpty(review_bean.score)) {
                    score.setText(review_bean.score);
                }
                if (!StringUtil.isEmpty(review_bean.content)) {
                    content.setText(review_bean.content);
                }
                // checktime is in seconds. The long literal keeps the product in long arithmetic
                // before it is passed as milliseconds.
                initReviewTimeViewData(review_bean.checktime * 1000L);
                initTeacherGridViewData();

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Builds the "name 提交于 time" line. The name is omitted when no contact info is found, and the
     * time when it is 0 or below. Example: time 500 becomes 500000 ms for formatting.
     */
    private void initSubmitTimeViewData(long time) {
        StringBuilder sb = new StringBuilder();
        Contactinfo info = XwgUtils.getUserInfo(getApplicationContext(), XwgUtils.getUserCCID(getApplicationContext()));
        if (info != null && !StringUtil.isEmpty(info.getName())) {
            sb.append(info.getName());
        }
        if (time > 0) {
            sb.append(" 提交于 " + DateUtil.showTimeSimpleFormat2(time * 1000));
        }
        username.setText(sb.toString());
    }

    /**
     * Unlike initSubmitTimeViewData, this expects milliseconds already, so the caller does the
     * conversion.
     */
    private void initReviewTimeViewData(long time) {
        StringBuilder sb = new StringBuilder();
        if (time > 0) {
            sb.append("审阅于 " + DateUtil.showTimeSimpleFormat2(time));
        }
        teacher_name.setText(sb.toString());
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the picker's request code 1002 is handled. The all-files settings page uses code 0,
        // so returning from it does nothing, and the user taps add again.
        if (resultCode == Activity.RESULT_OK && requestCode == 1002) {
            getFile(data);
        }
    }

    @Override
    public void longUpload(String key, String url, boolean isNotifyBean, int position) {
        DebugUtils.error("====url===" + url);
        if (isNotifyBean) {
            count++;
            if (url != null && key != null) {
                BphotoBean bean = new BphotoBean();
                bean.filePath = key;
                bean.url = url;
                maps.add(bean);
            }
            if (pics.size() == maps.size()) {
                getNotifBean();
            } else if (count >= pics.size()) {
                uploadStatus = 0;
                uploadImageFailed();
            }
        }
        // Runs on every callback, so the button is usable again even while other files are still
        // uploading.
        PopupWindowUtil.getInstance().dismissPopuWindow();
        right_mark.setEnabled(true);
    }

    /**
     * Turns an uploaded file into an attachment entry. The URL is required, and title and size
     * come from the local file only if it still exists. Entries without a URL are skipped.
     */
    private void encapsulateImageInfo(String filePath, String media) {
        if (!StringUtil.isEmpty(media)) {
            BphotoBean bean = new BphotoBean();
            bean.media = media;
            if (!StringUtil.isEmpty(filePath)) {
                File file = new File(filePath);
                if (file.exists()) {
                    bean.title = file.getName();
                    bean.filesize = file.length();
                }
            }
            attachlist.add(bean);
        }
    }

    private void gotoLocalFile() {
        // On Android 11 and later, broad file access is a separate settings grant. The settings
        // page is opened if it is missing, and the picker below is then not launched.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            // 先判断有没有权限
            if (!Environment.isExternalStorageManager()) {
                // The settings page is scoped to this package with a package: URI.
                Intent intent = new Intent(Settings.ACTION_MANAGE_APP_ALL_FILES_ACCESS_PERMISSION);
                intent.setData(Uri.parse("package:" + getPackageName()));
                startActivityForResult(intent, 0);
                return;
            }
        } else if (!PermissionUtils.isGranted(this, "android.permission.READ_EXTERNAL_STORAGE") || !PermissionUtils.isGranted(this, "android.permission.WRITE_EXTERNAL_STORAGE")) {
            // 申请权限
            requestPermission2("android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE", 3);
            return;
        }

        // Accepts any MIME type that can be opened as a stream and allows multiple picks. getFile
        // reads a single pick from getData and several from ClipData.
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("*/*");
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true);
        //赋予临时读取文件Uri的权限
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        try {
            startActivityForResult(Intent.createChooser(intent, "选择文件"), 1002);
        } catch (ActivityNotFoundException ex) {
            Toast.makeText(this, "亲，木有文件管理器啊-_-!!", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * 文件上传失败
     */
    private void uploadImageFailed() {
        // Clears the uploaded URLs, built attachments and callback count but keeps pics, so the
        // next prepare uploads every file again.
        PopupWindowUtil.getInstance().dismissPopuWindow();
        hasUploadFileFail = false;
        if (attachlist != null)
            attachlist.clear();
        if (maps != null)
            maps.clear();
        count = 0;
        DialogNewActivity.actionStart(getApplicationContext(), "上传图片失败,请重试");
        right_mark.setEnabled(true);

    }


    /**
     * 文件提交
     */
    private void uploadFileTask() {
        // Posts the attachment JSON in attachs for this announcement, together with the current
        // time in milliseconds. On success the activity finishes directly, without the file_submit
        // result that closePage sets.
        QGHttpRequest.getInstance().battachfileCreate(AnnounceReciptFileDetailActivity.this, XwgUtils
                        .getUserUUID(AnnounceReciptFileDetailActivity.this), "announce", "", bean.getBannounce_id(),
                attachs, System.currentTimeMillis(), new QGHttpHandler<StatusBean>(AnnounceReciptFileDetailActivity.this, false) {

                    @Override
                    public void onNetWorkFailure() {
                        PopupWindowUtil.getInstance().dismissPopuWindow();
                        mHandler.sendEmptyMessage(100006);

                    }

                    @Override
                    public void onGetDataSuccess(StatusBean result) {
                        if (result != null) {
                            if (result.status == 1) {
                                Utils.showToast(getApplicationContext(), "提交文件成功");
                                // Gson returns null for a null or empty receipts string, which is
                                // why a fresh list is created below.
                                List<String> lists = new Gson().fromJson(bean.getReceipts(), new TypeToken<List<String>>() {
                                }.getType());
                                if (lists == null)
                                    lists = new ArrayList<>();
                                // The current user's ccid is added to the receipts list and the
                                // announcement is marked receipted. Observers are then notified,
                                // so other screens reflect the submission.
                                lists.add(XwgUtils.getUserCCID(getApplicationContext()));
                                bean.setReceipts(new Gson().toJson(lists));
                                bean.setReceipted(1);
                                BannounceManageSubject.getInstance().updateBannounce(bean);
                                finish();
                            } else {
                                // On a server-side failure the button is re-enabled so the user
                                // can retry. A toast shows the server's message if there is one,
                                // otherwise a fixed failure text.
                                right_mark.setEnabled(true);
                                if (!StringUtil.isEmpty(result.message)) {
                                    Utils.showToast(getApplicationContext(), result.message);
                                } else {
                                    Utils.showToast(getApplicationContext(), "提交文件失败");
                                }
                            }
                            // Dismisses the popup after a 200 ms delay, but only when a result
                            // object arrived.
                            PopupWindowUtil.getInstance().delayDismiss(200);
                        }
                    }

                    @Override
                    public void onNetWorkTimeOut() {
                        mHandler.sendEmptyMessage(100007);
                        PopupWindowUtil.getInstance().dismissPopuWindow();
                        Utils.showToast(getApplicationContext(), "网络连接超时，请重试");
                    }
                });
    }

    @Override
    protected void rightMarkClick() {
        super.rightMarkClick();
        // There are three states. In edit mode over a submitted list, a click uploads the new
        // local files. When submitted and not yet editing, it switches to edit mode and hides the
        // button. When not submitted, it uploads the picked files. Only isLocalLocal entries go
        // into pics, so files already on the server are not sent again.
        if ((isSubmit && isUpdate)) {
            pics.clear();
            if (medias_student != null && medias_student.size() > 0) {
                for (AnnounceMediaBean media : medias_student) {
                    if (media != null && media.isLocalLocal) {
                        pics.add(media.getDownload_url());
                    }
                }
            }
            right_mark.setEnabled(false);
            prepare();
        } else if (isSubmit && !isUpdate) {
            isUpdate = true;
            right_mark.setVisibility(View.GONE);
            // Re-renders the grid in its editable form, with the add cell and delete actions.
            if (submitAdapter != null)
                submitAdapter.resetGv(medias_student, true);
        } else {
            pics.clear();
            if (medias_student != null && medias_student.size() > 0) {
                for (AnnounceMediaBean media : medias_student) {
                    if (media != null && media.isLocalLocal) {
                        pics.add(media.getDownload_url());
                    }
                }
            }
            right_mark.setEnabled(false);
            prepare();
        }
    }

    private void prepare() {
        // With no local files there is nothing to send, and the button is re-enabled.
        if (pics.size() == 0) {
            DialogNewActivity.actionStart(getApplicationContext(), "请添加文件");
            right_mark.setEnabled(true);
            return;
        }
        if (NetworkUtils.hasNetWork(getApplicationContext())) {
            // If every file in pics already has a URL from an earlier attempt, such as a submit
            // that failed after the upload finished, it submits directly. Example: 2 files and 2
            // maps entries go straight to uploadFileTask.
            if (pics.size() == maps.size()) {
                uploadFileTask();
            } else {
                // A second click during an upload is refused, so two upload batches cannot fill
                // maps at the same time.
                if (uploadStatus == 1) {
                    Utils.showToast(getApplicationContext(), "正在上传数据，请稍候");
                    return;
                }
                getAttach();
            }
        } else {
            PopupWindowUtil.getInstance().dismissPopuWindow();
            right_mark.setEnabled(true);
            Utils.showToast(getApplicationContext(), getResources().getString(R.string.str_network_failed));
        }
    }


    /**
     * 显示进度
     *
     * @param progress
     */
    protected void showProgressView(int progress) {
        // progress is the percentage of the file currently uploading. The overall value adds the
        // completed files. Example: 4 files with 1 done and the current file at 50 gives (100 +
        // 50) / 4 = 37. If lastProgress is 37 and progress 10, then 47 gives 36, which is not
        // above 37, so nothing changes.
        if (lastProgress > progress) {
            progress = progress + lastProgress;
        }
        int showProgress;
        if (progress <= 100) {
            showProgress = (maps.size() * 100 + progress) / (pics.size());
        } else {
            // When the adjusted value passes 100, only the completed files count. Example: 2 of 4
            // done gives 50.
            showProgress = maps.size() * 100 / (pics.size());
        }
        DebugUtils.error("==progress==" + progress + "====showProgress===" + showProgress + "==map==" + maps.size());
        // Returns unless the value moves forward, so the bar never goes backwards and the speed
        // divisor below never sees a zero or negative gain.
        if (showProgress <= 0 || showProgress <= lastProgress) return;
        if (showProgress > 100) {
            showProgress = 100;
        }
        progressBar.setProgress(showProgress);
        tvProgress.setText(showProgress + "%");
        try {
            DebugUtils.error("maps.size:" + maps.size());
            tvCount.setText(maps.size() + "/" + pics.size());
        } catch (Exception e) {
            e.printStackTrace();
        }
        // This is kilobytes per percentage point of the total upload size. For 10,485,760 bytes it
        // is 10240 / 100 = 102 KB per point. A jump of 5 points in one second shows 510 KB/s, and
        // a jump of 11 points in one second gives 1122, shown as 1.1 MB/s.
        long perProgress = filesize / 1024 / 100;
        DecimalFormat decimalFormat = new DecimalFormat("#.##");
        // The speed is the KB gained since the last update divided by the elapsed seconds.
        long now = System.currentTimeMillis();
        // Math.max(1, …) keeps the divisor at least 1 ms when two updates fall in the same
        // millisecond.
        double speed = (showProgress - lastProgress) * perProgress * 1000.0 / Math.max(1, now - lastProgressTime);
        if (speed > 0) {
            if (speed >= 1024) {
                tvSpeed.setText(decimalFormat.format(speed / 1024) + "MB/s");
            } else {
                tvSpeed.setText((int) (speed) + "KB/s");
            }
        }
        // Both values are stored after displaying, so the next call measures the gain from this
        // point.
        lastProgress = showProgress;
        lastProgressTime = System.currentTimeMillis();
    }

    private void getAttach() {
        // Starts a fresh upload of every file in pics. It resets maps, count, filesize and the
        // speed clock, shows the progress bar scrolled into view, sums the file sizes and hands
        // the paths to XwgService, with this as the per-file completion listener.
        if (NetworkUtils.hasNetWork(getApplicationContext())) {
            if (maps != null) maps.clear();
            count = 0;
            filesize = 0;
            lastProgressTime = System.currentTimeMillis();
            if (pics.size() > 0) {
                // Posted to the main thread, so the scroll runs after this click handler returns.
                // The same call is posted again after the bar is made visible.
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        scrollView.fullScroll(ScrollView.FOCUS_DOWN);
                    }
                });
                layout_progress.setVisibility(View.VISIBLE);
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        scrollView.fullScroll(ScrollView.FOCUS_DOWN);
                    }
                });
                right_mark.setEnabled(false);
                for (String picPath : pics) {
                    DebugUtils.error("==上传文件==" + picPath);
                    try {
                        // A path with no file adds nothing, because File.length() returns 0 for
                        // it.
                        filesize += new File(picPath).length();
                    } catch (Exception e) {
                    }
                }
                // Marks the upload as running before it starts, so grid taps, local deletions and
                // repeat prepare calls are blocked at once.
                uploadStatus = 1;
                XwgService.getInstance().uploadPhoto(pics, this, new UpProgressHandler() {
                    @Override
                    public void progress(String key, double arg1) {
                        // The handler reports progress as a fraction from 0 to 1, scaled here to a
                        // percentage for showProgressView.
                        DebugUtils.error("===key==" + key + "====arg1==" + arg1);
                        //更新进度表示
                        showProgressView((int) (arg1 * 100));
                    }
                }, new UpCancellationSignal() {
                    @Override
                    public boolean isCancelled() {
                        // The uploader polls this flag; setting isCancel to true stops the running
                        // batch.
                        return isCancel;
                    }
                }, false, true);
            } else {
                uploadFileTask();
            }
        } else {
            right_mark.setEnabled(true);
            PopupWindowUtil.getInstance().dismissPopuWindow();
            Utils.showToast(getApplicationContext(), "网络连接失败，请检查您的网络设置");
        }

    }

    private void battachfileRemove(final int position) {
        // Items without an amid fall back to their _id as the server identifier.
        AnnounceMediaBean bean = medias_student.get(position);
        if (StringUtil.isEmpty(bean.getAmid())) {
            bean.setAmid(bean._id);
        }
        // Files picked locally and never uploaded are only removed from the list; no request is
        // sent.
        if (bean.isLocalLocal) {
            medias_student.remove(position);
            submitAdapter.resetGv(medias_student);
            return;
        }
        QGHttpRequest.getInstance().battachfileRemove(AnnounceReciptFileDetailActivity.this,
                XwgUtils.getUserUUID(getApplicationContext()), "announce", "", bean.getAmid(),
                new QGHttpHandler<StatusBean>(this) {

                    @Override
                    public void onGetDataSuccess(StatusBean result) {
                        if (result != null && result.status == 1) {
                            // After a server removal the grid returns to read-only and edit mode
                            // ends, so the button goes back to "修改".
                            medias_student.remove(position);
                            submitAdapter.resetGv(medias_student, false);

                            isUpdate = false;
                            right_mark.setGravity(Gravity.CENTER);
                            right_mark.setBackgroundResource(R.drawable.shape_stroke);
                            changeRightMark(" 修改 ");
                            // Removing the last file makes the announcement unsubmitted again. The
                            // user's ccid is taken out of the receipts list, receipt is cleared,
                            // receipted is set to 0, and the grid becomes editable with the button
                            // reading "提交".
                            if (medias_student.size() == 0) {
                                isSubmit = false;
                                // The qualified this reaches the activity's BannounceBean, because
                                // the local bean in this method is the media item.
                                List<String> lists = new Gson().fromJson(AnnounceReciptFileDetailActivity.this.bean.getReceipts(), new TypeToken<List<String>>() {
                                }.getType());
                                if (lists != null && lists.size() > 0) {
                                    lists.remove(XwgUtils.getUserCCID(getApplicationContext()));
                                }
                                AnnounceReciptFileDetailActivity.this.bean.receipt = null;
                                AnnounceReciptFileDetailActivity.this.bean.setReceipts(new Gson().toJson(lists));
                                AnnounceReciptFileDetailActivity.this.bean.setReceipted(0);
                                submitAdapter.resetGv(medias_student, true);
                                changeRightMark(" 提交 ");

                            }
                            // Observers are notified after every successful removal, not only the
                            // last one.
                            BannounceManageSubject.getInstance().updateBannounce(AnnounceReciptFileDetailActivity.this.bean);
                        } else if (result != null && !StringUtil.isEmpty(result.message)) {
                            DialogNewActivity.actionStart(getApplicationContext(), result.message);
                        }
                    }

                    @Override
                    public void onNetWorkFailure() {
                        mHandler.sendEmptyMessage(100006);
                    }

                    @Override
                    public void onNetWorkTimeOut() {
                        mHandler.sendEmptyMessage(100007);
                    }
                });
    }

    /**
     * Runs when every file has a URL. It sets the bar to 100 % and uploadStatus to 2, then builds
     * attachs from maps before submitting. Example: with 3 files, showProgressView(100) computes
     * (300 + 100) / 3 = 133, capped to 100.
     */
    public void getNotifBean() {
        showProgressView(100);
        uploadStatus = 2;
        attachlist.clear();
        if (maps != null && maps.size() > 0) {
            for (BphotoBean bean : maps) {
                if (bean != null) {
                    encapsulateImageInfo(bean.filePath, bean.url);
                }
            }
            if (attachlist != null && attachlist.size() > 0) {
                // attachs is only overwritten when at least one entry was built. Otherwise it
                // keeps its earlier value, and the emptiness check below tests that.
                attachs = new Gson().toJson(attachlist);
            }

        }
        //判断输入的内容
        if (!TextUtils.isEmpty(attachs)) {
            uploadFileTask();

        } else {
            right_mark.setEnabled(true);
            PopupWindowUtil.getInstance().dismissPopuWindow();
            DialogNewActivity.actionStart(getApplicationContext(), "请输入内容或选择图片");
        }
    }

    /**
     * Copies the review's media into medias_files and binds the reviewer grid in its non-editable
     * form. A review without media leaves the grid as it was.
     */
    private void initTeacherGridViewData() {
        if (receiptReviewBean != null && receiptReviewBean.medias != null && receiptReviewBean.medias.size() > 0) {
            medias_files.clear();
            medias_files.addAll(receiptReviewBean.medias);
            adapter_submit_teacher = new CompaignFileSubmitAdapter<AnnounceMediaBean>(getApplicationContext(),
                    medias_files, columnNum, columnWidth, this);
            gridview_teacher.setAdapter(adapter_submit_teacher);
            adapter_submit_teacher.resetGv(medias_files, false);
        }
    }

    /**
     * Each exit path (cancel, back key, base back button) reports whether the list is currently
     * submitted, so the caller can refresh its state.
     */
    private void closePage() {
        Intent result = new Intent();
        result.putExtra("file_submit", isSubmit);
        setResult(RESULT_OK, result);
        finish();
    }

    @Override
    public void onBackPressed() {
        closePage();

    }

    @Override
    protected void back() {
        closePage();
    }

    /**
     * 处理选择的单个或多个文件
     */
    private void getFile(Intent data) {
        // Single picks arrive in getData and multiple picks in ClipData. Each readable, existing
        // file becomes an isLocalLocal entry, so rightMarkClick uploads it and battachfileRemove
        // deletes it locally. Nothing is added until getMylistFile has created submitAdapter.
        try {
            if (data != null) {
                if (data.getData() != null) {//单个文件
                    Uri uri = data.getData();
                    if (uri != null) {
                        String path = OpenFiles.getPath(AnnounceReciptFileDetailActivity.this, uri);
                        // A URI that resolves to no file path is ignored without a message.
                        if (path == null || StringUtil.isEmpty(path))
                            return;
                        DebugUtils.error("===path==" + path);
                        File file = new File(path);
                        if (file.exists()) {
                            if (submitAdapter != null) {
                                changeRightMark(" 提交 ");
                                AnnounceMediaBean media = new AnnounceMediaBean();
                                media.setTitle(file.getName());
                                media.setDownload_url(path);
                                media.isLocalLocal = true;
                                medias_student.add(media);
                                submitAdapter.resetGv(medias_student);
                            }
                        } else {
                            Utils.showToast(this, "此文件不存在");
                        }
                    }
                } else {
                    ClipData clipData = data.getClipData();
                    if (clipData != null && clipData.getItemCount() > 0) {
                        String path;
                        ArrayList<Uri> imageList = new ArrayList<>();
                        for (int i = 0; i < clipData.getItemCount(); i++) {
                            ClipData.Item item = clipData.getItemAt(i);
                            Uri uri = item.getUri();
                            path = OpenFiles.getPath(AnnounceReciptFileDetailActivity.this, (uri));
                            // Items whose URI resolves to no path are skipped, and the grid is
                            // refreshed once after the loop.
                            if (path == null)
                                continue;

                            File file = new File(path);
                            if (file.exists() && submitAdapter != null) {
                                changeRightMark(" 提交 ");
                                AnnounceMediaBean media = new AnnounceMediaBean();
                                media.setTitle(file.getName());
                                media.setDownload_url(path);
                                media.isLocalLocal = true;
                                medias_student.add(media);
                            }
                        }
                        submitAdapter.resetGv(medias_student);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Button clicks are handled by the anonymous listeners in setListener and by rightMarkClick;
     * this method has no body.
     */
    @Override
    public void onClick(View v) {
    }
}
