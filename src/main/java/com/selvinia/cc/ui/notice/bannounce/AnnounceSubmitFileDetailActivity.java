/*
 * Shows one submitter's files for an announcement and lets a reviewer read, create or edit a
 * review made of a pass mark, a score, a comment and attached files. initData reads the
 * announcement and the receipt from the intent. It shows the cached file list, then replaces it
 * from the server, and loads any existing review, which decides between a locked view and an
 * editable one. Submitting runs prepare, then getAttach, which uploads locally picked files
 * through XwgService; longUpload counts the finished uploads and then createReView posts
 * everything. The flags isSubmit, isUpdate and uploadStatus are shared by the grid taps, deletion,
 * the mark toggle and the right-hand button.
 */
package com.selvinia.cc.ui.notice.bannounce;

import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Message;
import android.provider.Settings;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.qiniu.android.storage.UpCancellationSignal;
import com.qiniu.android.storage.UpProgressHandler;
import com.selvinia.cc.R;
import com.selvinia.cc.bean.CompaignMediaBeanAllList;
import com.selvinia.cc.bean.CompaignMediaBeanAllListResult;
import com.selvinia.cc.bean.MediaBean;
import com.selvinia.cc.bean.ReceiptReviewBean;
import com.selvinia.cc.bean.ReceiptReviewResultBean;
import com.selvinia.cc.bean.StatusBean;
import com.selvinia.cc.bean.sql.AnnounceMediaBean;
import com.selvinia.cc.bean.sql.AnnounceReceiptSubmitBean;
import com.selvinia.cc.bean.sql.BannounceBean;
import com.selvinia.cc.bean.sql.CompaignMediaBean;
import com.selvinia.cc.http.QGHttpHandler;
import com.selvinia.cc.http.QGHttpRequest;
import com.selvinia.cc.service.XwgService;
import com.selvinia.cc.ui.BaseActivity;
import com.selvinia.cc.ui.adapter.CompaignFileAdapter;
import com.selvinia.cc.ui.adapter.CompaignFileSubmitAdapter;
import com.selvinia.cc.ui.chat.player.ViewImageActivity;
import com.selvinia.cc.ui.listener.LongUploadFileListener;
import com.selvinia.cc.ui.listener.OpenDownloadListenter;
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
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.litepal.LitePal;

/**
 * Acts as the download listener for ResourceUtil, as the delete listener for the reviewer's file
 * grid adapter, as the click listener for the mark icon, and as the upload listener that
 * XwgService reports each finished file to.
 */
public class AnnounceSubmitFileDetailActivity extends BaseActivity implements ResourceUtil.DownloadFileListener, CompaignFileAdapter.FileListener, View.OnClickListener, LongUploadFileListener {

    /**
     * The announcement passed under the "bannounce" extra; its id is the sid used for the cache,
     * the file list request and the review requests.
     */
    private BannounceBean bean;
    /**
     * The submitter's receipt from the "bannounce_receipt" extra; its ccid picks that submitter's
     * files and review, and its realname fills the title and the submit line.
     */
    AnnounceReceiptSubmitBean bannounceBean;
    ChatInfoGridView gridview, gridview_teacher;
    CompaignFileSubmitAdapter submitAdapter, adapter_submit_teacher;
    RelativeLayout layout_progress;
    TextView tvProgress, tvSpeed, tvCount, username, teacher_name;
    ProgressBar progressBar;
    private ImageView iv_review;
    private EditText score;
    private EditText content;
    ScrollView scrollView;
    CompaignMediaBeanAllList attachFile;
    /**
     * Files of the top grid, filled first from the LitePal cache and then from the server reply;
     * downloadOrOpenFile indexes it by grid position.
     */
    List<AnnounceMediaBean> medias_student = new ArrayList<>();
    /**
     * Files of the reviewer's grid: entries from an existing review plus newly picked local files
     * flagged isLocalLocal, whose download_url holds a local path until they are uploaded.
     */
    List<AnnounceMediaBean> medias_files = new ArrayList<>();
    int columnNum = 3;
    /**
     * Pixel widths set in findViews; each grid's column width is derived from that grid's maximum
     * width.
     */
    int columnWidth = 130, gv_maxWidth, columnWidth_teacher, gv_maxWidth_teacher;
    /**
     * Remembered by downloadFile before its network and permission checks, so the permission
     * result for code 3 can restart the same download.
     */
    private String download_url, download_ext, download_title;
    /**
     * Local paths to upload, rebuilt by prepare from the isLocalLocal entries of medias_files.
     */
    ArrayList<String> pics = new ArrayList<String>();
    private String strScore, strContent, strMedias;
    /**
     * Review mark: 1 shows the "on" icon and 2 the "off" icon; it starts at 2, so getAttach's
     * check only stops a value at or below zero that came from the server.
     */
    private int mark = 2;
    /**
     * MediaBean entries for the review: uploaded files are added by encapsulateImageInfo, then
     * kept server files by createReView, and the list is sent as JSON.
     */
    private ArrayList<MediaBean> attachlist = new ArrayList<>();
    /**
     * One entry per finished upload; its size is the count of completed files that
     * showProgressView uses for the overall percentage.
     */
    private HashMap<String, String> maps = new HashMap<String, String>();
    private String attachs;
    private long lastProgressTime;
    /**
     * Number of upload callbacks received in the current batch; compared with pics.size() to know
     * when every file has reported.
     */
    private int count = 0;
    /**
     * Returned by the cancellation signal that is handed to the uploader.
     */
    private boolean isCancel;
    private Button cancel;
    /**
     * Total bytes of the files in pics, summed in getAttach; showProgressView uses it to turn
     * percentages into sizes.
     */
    private long filesize;
    /**
     * Highest overall percentage shown so far; showProgressView only ever moves the display
     * forward from it.
     */
    private int lastProgress = 0;
    private boolean hasUploadFileFail = false;
    /**
     * When true, tapping the reviewer's grid does not open the file picker.
     */
    private boolean isOperating;
    private int edit_status = 0;//0表示可编辑，1表示不可编辑;
    private ReceiptReviewBean receiptReviewBean;
    private boolean isSubmit;//表示已经提交
    private boolean isUpdate;//进入修改状态
    private int uploadStatus;//0:未上传，1：上传中
    private static final String KEY_COMPAIGNBEAN = "key_compaignbean";
    private static final String KEY_COMPAIG_SUBMIT_NBEAN = "key_compaign_submit_bean";

    /**
     * Inflated without a parent; the returned view is the screen body that BaseActivity hosts.
     */
    @Override
    protected View getCenterView() {
        return LayoutInflater.from(this).inflate(R.layout.activity_announce_submit_file_detail, null);
    }

    @Override
    protected void findViews() {
        gridview = findViewById(R.id.gridview);
        int[] wh = Utils.getDisplayWidthHeight();
        // The reviewer's file grid is allowed the screen width minus 24 dp of side space.
        gv_maxWidth = wh[0] - Utils.dip2px(this, 24);
        // Must run after gv_maxWidth is set, because it reads it. For example, on a 1080 px screen
        // where dip2px gives 72 for 24 and 45 for 15, the grid gets 1008 px and each column (1008
        // - 45) / 3 = 321 px.
        getColumnWidth();
        gridview.setNumColumns(columnNum);
        // 设置列表项宽
        gridview.setColumnWidth(columnWidth);
        progressBar = findViewById(R.id.photo_progress_bar);
        layout_progress = findViewById(R.id.layout_progress);
        tvProgress = findViewById(R.id.tvProgress);
        tvSpeed = findViewById(R.id.tvSpeed);
        scrollView = findViewById(R.id.scrollView);
        username = findViewById(R.id.username);
        teacher_name = findViewById(R.id.teacher_name);
        gridview_teacher = findViewById(R.id.gridview_teacher);
        // The reviewer's grid uses 36 dp of side space; with the same numbers as above this gives
        // 972 px, and getColumnWidthTeacher then makes each column (972 - 45) / 3 = 309 px.
        gv_maxWidth_teacher = wh[0] - Utils.dip2px(this, 36);
        getColumnWidthTeacher();
        gridview_teacher.setNumColumns(columnNum);
        gridview_teacher.setColumnWidth(columnWidth_teacher);
        score = findViewById(R.id.score);
        content = findViewById(R.id.content);
        iv_review = findViewById(R.id.iv_review);
        progressBar = findViewById(R.id.photo_progress_bar);
        layout_progress = findViewById(R.id.layout_progress);
        tvProgress = findViewById(R.id.tvProgress);
        cancel = findViewById(R.id.cancel);
        tvSpeed = findViewById(R.id.tvSpeed);
        tvCount = findViewById(R.id.tvCount);
    }

    /**
     * Three columns share the grid width minus 15 dp of gaps; integer division drops any leftover
     * pixels.
     */
    private void getColumnWidth() {
        columnWidth = (gv_maxWidth - Utils.dip2px(this, 15)) / 3;
    }

    /**
     * Same split for the reviewer's grid, based on its own maximum width.
     */
    private void getColumnWidthTeacher() {
        columnWidth_teacher = (gv_maxWidth_teacher - Utils.dip2px(this, 15)) / 3;
    }

    @Override
    protected void setListener() {
        iv_review.setOnClickListener(this);
        // A tap on a submitted file opens or downloads the file at that position of
        // medias_student.
        gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                downloadOrOpenFile(i);
            }
        });
        // The cancel button closes the screen without submitting anything.
        findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AnnounceSubmitFileDetailActivity.this.finish();
            }
        });
        // In the locked state (a review exists and editing has not started) a tap opens the tapped
        // file. In every other state it starts picking new files, unless an upload is running,
        // isOperating is set, or read permission is missing.
        gridview_teacher.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                DebugUtils.error("isSubmit:"+isSubmit+";isUpdate:"+isUpdate+"uploadStatus："+uploadStatus);
                if (isSubmit && !isUpdate) {//表示教师给出评价了，直接点击下载
                    downloadOrOpenFile2(position);
                } else {
                    if (uploadStatus == 1) {//正在上传文件
                        return;
                    }
                    // This local count only feeds the log line below; it shadows the field of the
                    // same name.
                    int count = 0;
                    if (!isSubmit && !isUpdate & adapter_submit_teacher != null) {
                        count = adapter_submit_teacher.getCount();
                    } else if (isSubmit && isUpdate ) {
                        if (adapter_submit_teacher !=null){
                            count = adapter_submit_teacher.getCount();
                        }
                    }
                    DebugUtils.error("isSubmit4"+count);
                    if (isOperating) {
                        return;
                    }
                    // Without read permission it asks with request code 6 and stops; the picker is
                    // not opened from here on this tap.
                    if (!PermissionUtils.isGranted(AnnounceSubmitFileDetailActivity.this, "android.permission.READ_EXTERNAL_STORAGE")) {
                        requestPermission("android.permission.READ_EXTERNAL_STORAGE", 6);
                        return;
                    }
                    gotoLocalFile();
                }
            }
        });
    }

    /**
     * Both extras are required; if either is missing nothing is loaded and the screen stays empty.
     * The cached list is shown before the server request so files appear at once, and the server
     * reply then replaces them.
     */
    @Override
    protected void initData() {
        this.bean = (BannounceBean) getIntent().getSerializableExtra("bannounce");
        AnnounceReceiptSubmitBean bannounceBean = (AnnounceReceiptSubmitBean) getIntent().getSerializableExtra("bannounce_receipt");
        this.bannounceBean = bannounceBean;
        if (bean == null) {
            return;
        }
        if (bannounceBean == null) {
            return;
        }
        initViewData();
        getBattachfileListFromDataBase();
        getBattachfileList();//学生作业列表
        bannounce2GetReviewInfo();

    }

    /*********文件下载和打开***************/
    private void downloadOrOpenFile(int position) {
        if (medias_student == null || medias_student.size() <= 0) {
            return;
        }
        // Positions come from the top grid, whose adapter is built on medias_student, so they
        // index that list.
        AnnounceMediaBean mediaBean = medias_student.get(position);
        if (mediaBean == null || StringUtil.isEmpty(mediaBean.getDownload_url())) {
            return;
        }
        if (XwgUtils.isImageFile(this, mediaBean.getExt(), mediaBean.getDownload_url())) {//图片文件
            ArrayList<String> arr = new ArrayList<>();
            arr.add(mediaBean.getDownload_url());
            startActivity(new Intent(this, ViewImageActivity.class).putStringArrayListExtra("select_image", arr).putExtra("position", 0).putExtra("from","notice"));
            return;
        }
        if (XwgUtils.isFileExistExt(this, mediaBean.getDownload_url(), mediaBean.getExt(), mediaBean.getTitle())) {
            showOpenDownloadDialog(mediaBean.getDownload_url(), mediaBean.getExt(), mediaBean.getTitle());
        } else {
            downloadFile(mediaBean.getDownload_url(), mediaBean.getExt(), mediaBean.getTitle());
        }
    }

    /**
     * Same flow as downloadOrOpenFile, but for the reviewer's grid, which is backed by
     * medias_files.
     */
    private void downloadOrOpenFile2(int position) {
        if (medias_files == null || medias_files.size() <= 0) {
            return;
        }
        AnnounceMediaBean mediaBean = medias_files.get(position);
        if (mediaBean == null || StringUtil.isEmpty(mediaBean.getDownload_url())) {
            return;
        }
        if (XwgUtils.isImageFile(this, mediaBean.getExt(), mediaBean.getDownload_url())) {//图片文件
            ArrayList<String> arr = new ArrayList<>();
            arr.add(mediaBean.getDownload_url());
            startActivity(new Intent(this, ViewImageActivity.class).putStringArrayListExtra("select_image", arr).putExtra("position", 0).putExtra("from","notice"));
            return;
        }
        if (XwgUtils.isFileExistExt(this, mediaBean.getDownload_url(), mediaBean.getExt(), mediaBean.getTitle())) {
            showOpenDownloadDialog(mediaBean.getDownload_url(), mediaBean.getExt(), mediaBean.getTitle());
        } else {
            downloadFile(mediaBean.getDownload_url(), mediaBean.getExt(), mediaBean.getTitle());
        }
    }

    /**
     * Stores the arguments first, so that after a storage permission prompt (code 3)
     * onRequestPermissionsResult can restart this download. Without a network connection it only
     * shows a toast.
     */
    private void downloadFile(String url, String type, String title) {
        download_url = url;
        download_ext = type;
        download_title = title;
        if (!NetworkUtils.hasNetWork(this)) {
            Utils.showToast(getApplicationContext(), "网络连接失败，请检查您的网络设置");
            return;
        }
        if (!PermissionUtils.isGranted(this, "android.permission.WRITE_EXTERNAL_STORAGE")) {
            requestPermission("android.permission.WRITE_EXTERNAL_STORAGE", 3);
            return;
        }
        // Progress and the result come back through downloadProgress and the downloadSuccess and
        // downloadFailed callbacks of this activity.
        ResourceUtil.getInstance().downLoad(this, url, type, title, this);
    }

    /**
     * Opens the file only if it exists at the reported path. The panel is hidden through post so
     * the view change runs on the UI thread.
     */
    @Override
    public void downloadSuccess(String path) {
        if (XwgUtils.isFileExist(this, path)) {
            XwgUtils.openFile(this, path);
        }
        layout_progress.post(new Runnable() {
            @Override
            public void run() {
                layout_progress.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Hides the progress panel and shows a failure dialog on the UI thread.
     */
    @Override
    public void downloadFailed(String s, int i) {
        layout_progress.post(new Runnable() {
            @Override
            public void run() {
                layout_progress.setVisibility(View.GONE);
                DialogNewActivity.actionStart(getApplicationContext(), "下载失败，请重试");
            }
        });
    }

    /**
     * Progress 0 is ignored. Any positive value scrolls to the bottom so the panel can be seen and
     * updates the bar, the percent and the size text; at 100 the panel is hidden again.
     */
    @Override
    public void downloadProgress(String s, int progress, String fileSize) {
        layout_progress.post(new Runnable() {
            @Override
            public void run() {
                if (progress > 0) {
                    scrollView.fullScroll(View.FOCUS_DOWN);
                    layout_progress.setVisibility(View.VISIBLE);
                    progressBar.setProgress(progress);
                    tvProgress.setText(progress + "%");
                    tvSpeed.setText(fileSize);
                    if (progress == 100) {
                        layout_progress.setVisibility(View.GONE);
                    }
                }
            }
        });
    }

    /**
     * Puts the beans under the same keys that initData reads; both go through getSerializableExtra
     * there.
     */
    public static void activityStart(Context context, BannounceBean data, AnnounceReceiptSubmitBean bannounceBean) {
        Intent intent = new Intent(context, AnnounceSubmitFileDetailActivity.class);
        intent.putExtra("bannounce", data);
        intent.putExtra("bannounce_receipt", bannounceBean);
        context.startActivity(intent);
    }

    /************获取作业列表**************/
    private void getBattachfileList() {
        QGHttpRequest.getInstance().getBattachfileList(AnnounceSubmitFileDetailActivity.this, XwgUtils.getUserUUID(getApplicationContext()), "announce", 0, bean.getBannounce_id(), new QGHttpHandler<CompaignMediaBeanAllListResult>(AnnounceSubmitFileDetailActivity.this) {
            @Override
            public void onGetDataSuccess(CompaignMediaBeanAllListResult compaignMediaBeanAllListResult) {
                // The cached rows for this submitter and announcement are deleted before the reply
                // is examined, so the cache then holds only what the loop below saves again.
                if (bean != null && !StringUtil.isEmpty(bean.getBannounce_id()) && bannounceBean != null && !StringUtil.isEmpty(bannounceBean.getCcid())) {
                    // LitePal condition array: the first element is the where clause and the rest
                    // fill its placeholders in order (ccid, then sid).
                    String[] arg = {"ccid=? and sid=?", bannounceBean.getCcid(), bean.getBannounce_id()};
                    LitePal.deleteAll(AnnounceMediaBean.class, arg);
                }
                long lastime = 0;
                if (compaignMediaBeanAllListResult != null && compaignMediaBeanAllListResult.list != null && compaignMediaBeanAllListResult.list.size() > 0) {
                    for (CompaignMediaBeanAllList item : compaignMediaBeanAllListResult.list) {
                        // Only the list whose ccid matches the receipt is used; the loop stops at
                        // the first match.
                        if (item != null && !StringUtil.isEmpty(item.ccid) && item.ccid.equals(bannounceBean.getCcid())) {
                            attachFile = item;
                            medias_student = new ArrayList<>();
                            for (CompaignMediaBean mediaBean : attachFile.list) {
                                medias_student.add(CompaignMediaBean.getAnnounceMediaBean(mediaBean));
                                // Keeps the first positive creat_at in list order; with values 0,
                                // 500, 300 it keeps 500. Zero means no time.
                                if (mediaBean.getCreat_at() > 0 && lastime == 0) {
                                    lastime = mediaBean.getCreat_at();
                                }
                            }
                            submitAdapter = new CompaignFileSubmitAdapter(getApplicationContext(), medias_student, columnNum, columnWidth);
                            gridview.setAdapter(submitAdapter);
                            XwgUtils.saveOrUpateAttachFile(bannounceBean.getCcid(), attachFile.list);
                            break;
                        }
                    }
                    // Runs even when no list matched; lastime then stays 0 and only the name is
                    // shown.
                    initSubmitTimeViewData(lastime);//显示提交时间
                    return;
                }
                // A server message is shown only when the reply had no lists.
                if (compaignMediaBeanAllListResult != null && !StringUtil.isEmpty(compaignMediaBeanAllListResult.message)) {
                    Utils.showToast(AnnounceSubmitFileDetailActivity.this.getApplicationContext(), compaignMediaBeanAllListResult.message);
                }
            }

            @Override
            public void onNetWorkTimeOut() {
            }

            @Override
            public void onNetWorkFailure() {

            }
        });
    }

    /**
     * Shows the files cached by an earlier server reply. medias_student is replaced even by an
     * empty result, but the adapter is only built when there is something to show.
     */
    private void getBattachfileListFromDataBase() {
        List<AnnounceMediaBean> list = XwgUtils.getAnnounceMediaList(bannounceBean.getCcid(), bean.getBannounce_id());
        this.medias_student = list;
        if (list != null && list.size() > 0) {
            submitAdapter = new CompaignFileSubmitAdapter(getApplicationContext(), medias_student, columnNum, columnWidth);
            gridview.setAdapter(submitAdapter);
        }
    }

    /**
     * Variant that also carries an extension; the opening behaves as in the single-path version.
     */
    @Override
    public void downloadSuccess(String path, String ext) {
        if (XwgUtils.isFileExist(this, path)) {
            XwgUtils.openFile(this, path);
        }
        layout_progress.post(new Runnable() {
            @Override
            public void run() {
                layout_progress.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Code 3 restarts the remembered download when permission was granted and a URL is stored; a
     * refusal sends message 100020 to the base handler. Code 33 only tells the user when storage
     * access was refused.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case 3://读写sd卡权限
                try {
                    if (XwgUtils.isPermissionGranted(grantResults)) {
                        if (!StringUtil.isEmpty(download_url)) {
                            ResourceUtil.getInstance().downLoad(this, download_url, download_ext, download_title, this);
                        }
                    } else {
                        baseHandler.obtainMessage(100020).sendToTarget();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case 33:
                try {
                    if (!PermissionUtils.isPermissionGranted(grantResults)) {
                        Utils.showToast(getApplicationContext(), getString(R.string.str_external_storage_set_1));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
        }
    }

    /**
     * Variant that checks for and opens the file using the extension and title, as the dialog's
     * open action also does.
     */
    @Override
    public void downloadSuccess(String path, String ext, String title) {
        if (XwgUtils.isFileExistExt(this, path, ext, title)) {
            XwgUtils.openFileExtName(this, path, ext, title);
        }
        layout_progress.post(new Runnable() {
            @Override
            public void run() {
                layout_progress.setVisibility(View.GONE);
            }
        });
    }


    /**
     * 显示打开下载弹窗
     */
    private void showOpenDownloadDialog(String url, String ext, String title) {
        // The popup is anchored to layout_center. "Download" runs downloadFile again even though a
        // copy exists, and "open" opens the existing copy by URL, extension and title.
        PopupWindowUtil.getInstance().initOpenDownloadCenterView(AnnounceSubmitFileDetailActivity.this, layout_center, new OpenDownloadListenter() {
            @Override
            public void downloadClick() {
                downloadFile(url, ext, title);
            }

            @Override
            public void openClick() {
                XwgUtils.openFileExtName(AnnounceSubmitFileDetailActivity.this, url, ext, title);
            }

            @Override
            public void downloadClick(String size) {

            }
        }, "是否确定打开该文件?");
    }

    /**
     * Loads this submitter's review for the announcement; sid is sent empty and the announcement
     * id goes separately.
     */
    private void bannounce2GetReviewInfo() {
        if (bean == null || bannounceBean == null) {
            return;
        }
        String sid = "";
        QGHttpRequest.getInstance().bannounce2GetReviewInfo(AnnounceSubmitFileDetailActivity.this, XwgUtils.getUserUUID(getApplicationContext()), bannounceBean.getCcid(), sid, bean.getBannounce_id(), new QGHttpHandler<ReceiptReviewResultBean>(AnnounceSubmitFileDetailActivity.this) {
            @Override
            public void onGetDataSuccess(ReceiptReviewResultBean bean) {
                // An existing review locks the form: the button becomes "修改", the review is
                // stored, isSubmit is set, the fields and the reviewer's grid are filled (grid
                // built with clear false), and the method returns before the new-review setup
                // below.
                if (bean.status == 1 && bean.item != null) {
                    changeRightMark(" 修改 ");
                    right_mark.setGravity(Gravity.CENTER);
                    right_mark.setBackgroundResource(R.drawable.shape_stroke);
                    receiptReviewBean = bean.item;
                    isSubmit = true;
                    initReviewData(bean.item);
                    edit_status = 1;
                    initEditViewData();
                    return;
                } else {
                    edit_status = 0;
                    initEditViewData();

                }
                // No review yet: the form stays editable, the button reads "提交", the review time
                // shows the current time, and an empty reviewer's grid is built with clear true.
                changeRightMark(" 提交 ");
                right_mark.setGravity(Gravity.CENTER);
                right_mark.setBackgroundResource(R.drawable.shape_stroke);
                initReviewTimeViewData(System.currentTimeMillis());//显示审阅时间
                initTeacherGridViewData(true);
            }

            // On timeout or failure only a toast appears; neither the edit state nor the grids are
            // set up.
            @Override
            public void onNetWorkTimeOut() {
                Utils.showToast(getApplicationContext(), "网络连接超时，请重试");
            }

            @Override
            public void onNetWorkFailure() {
                Utils.showToast(getApplicationContext(), "网络连接失败，请检查您的网络设置");
            }
        });
    }

    /**
     * The title becomes the submitter's name plus a fixed suffix; with no name the title is left
     * as it was.
     */
    private void initViewData(){
        if (!StringUtil.isEmpty(bannounceBean.getRealname())) {
            changeLeftContent(bannounceBean.getRealname()+getString(R.string.str_announce_file_title));
        }
    }

    /**
     * Takes seconds and multiplies them by 1000 for the formatter; for example 1500 becomes
     * 1500000 ms. A time of 0 leaves only the name.
     */
    private void initSubmitTimeViewData(long time) {
        StringBuilder sb = new StringBuilder();
        if (!StringUtil.isEmpty(bannounceBean.getRealname())) {
            sb.append(bannounceBean.getRealname());
        }
        if (time > 0) {
            sb.append(" 提交于 " + DateUtil.showTimeSimpleFormat(time * 1000));
        }
        username.setText(sb.toString());
    }

    /**
     * Takes milliseconds, unlike initSubmitTimeViewData; callers pass checktime * 1000L or
     * System.currentTimeMillis().
     */
    private void initReviewTimeViewData(long time) {
        StringBuilder sb = new StringBuilder();
        if (time > 0) {
            sb.append("审阅于 " + DateUtil.showTimeSimpleFormat(time));
        }
        teacher_name.setText(sb.toString());
    }

    /**
     * Called back by the reviewer's grid adapter. It does nothing during an upload or for a
     * position outside medias_files; otherwise it removes the entry and refreshes the grid.
     */
    @Override
    public void deleteFile(int position) {
        if (uploadStatus == 1) {//正在上传文件
            return;
        }
        if (medias_files.size() > 0 && medias_files.size() > position) {
            medias_files.remove(position);
            adapter_submit_teacher.resetGv(medias_files);
        }
    }

    /**
     * Three states. An existing review being edited is submitted. An existing review not yet in
     * edit mode enters it, which unlocks the fields and re-renders the grid. With no review yet,
     * the form is submitted directly.
     */
    @Override
    protected void rightMarkClick() {
        super.rightMarkClick();
        DebugUtils.error("isSubmit:"+isSubmit+";isUpdate"+isUpdate);
        if (isSubmit && isUpdate) {//教师已经点评完，直接点击则提交
            prepare();
            return;
        }
        if (isSubmit && !isUpdate) {//已经提交作业，单击修改
            isUpdate = true;
            edit_status = 0;
            initEditViewData();
            changeRightMark(" 提交 ");
            right_mark.setGravity(Gravity.CENTER);
            right_mark.setBackgroundResource(R.drawable.shape_stroke);
            if (adapter_submit_teacher != null) {
                // The grid is redrawn with true, the same flag the new-review path passes to
                // resetGv.
                adapter_submit_teacher.resetGv(medias_files, true);
            }
            return;
        }
        if (!isSubmit) {//还没提交，直接点击则提交
            prepare();
            return;
        }
    }

    /**
     * Only a numeric mark is parsed. Values 1 and 2 set the icon; any other number is stored in
     * mark but leaves the icon unchanged. checktime is in seconds, so it is scaled to
     * milliseconds. Any exception here is caught and printed, leaving the fields as far as they
     * got.
     */
    private void initReviewData(ReceiptReviewBean bean) {
        if (bean == null) {
            return;
        }
        try {
            if (!StringUtil.isEmpty(bean.mark) && StringUtil.isNumeric(bean.mark)) {
                mark = Integer.parseInt(bean.mark);
                switch (mark) {
                    case 1:
                        iv_review.setImageResource(R.drawable.on);
                        break;
                    case 2:
                        iv_review.setImageResource(R.drawable.off);
                        break;
                }
            }
            if (!StringUtil.isEmpty(bean.score)) {
                score.setText(bean.score);
            }
            if (!StringUtil.isEmpty(bean.content)) {
                content.setText(bean.content);
            }
            initReviewTimeViewData(bean.checktime * 1000L);
            initTeacherGridViewData(false);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Switches the mark between 1 and 2; any value other than 1, such as 0 from the server,
     * becomes 1. It is ignored during an upload and also while the icon is disabled in the locked
     * state.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_review:
                if (uploadStatus == 1) {//正在上传文件
                    return;
                }
                if (mark == 1) {
                    mark = 2;
                    iv_review.setImageResource(R.drawable.off);
                } else {
                    mark = 1;
                    iv_review.setImageResource(R.drawable.on);
                }
                break;
        }
    }

    /**
     * Resets the upload bookkeeping, then either uploads the local files or, when there are none,
     * goes straight to createReView.
     */
    private void getAttach() {
        if (mark <= 0) {
            DialogNewActivity.actionStart(getApplicationContext(), "请选择是否批阅通过");
            return;
        }
        if (NetworkUtils.hasNetWork(getApplicationContext())) {
            maps.clear();
            attachlist.clear();
            filesize = 0;
            if (pics.size() > 0) {
                // Both scrolls are posted, so they run after this method has made the progress
                // panel visible.
                mHandler.post(new Runnable() {
                    public void run() {
                        scrollView.fullScroll(View.FOCUS_DOWN);
                    }
                });
                layout_progress.setVisibility(View.VISIBLE);
                mHandler.post(new Runnable() {
                    public void run() {
                        scrollView.fullScroll(View.FOCUS_DOWN);
                    }
                });
                // The submit button stays disabled until longUpload reports a failure or an error
                // path re-enables it.
                right_mark.setEnabled(false);
                for (String path : pics) {
                    DebugUtils.error("==上传文件=="+path);
                    try {
                        // Unreadable files add nothing to the total; any exception is swallowed.
                        filesize += new File(path).length();
                    } catch (Exception e) {

                    }
                }

                // From here until the upload ends, grid taps, deletions and the mark toggle are
                // ignored.
                uploadStatus = 1;
                XwgService.getInstance().uploadPhoto(pics, AnnounceSubmitFileDetailActivity.this, new UpProgressHandler() {
                    @Override
                    public void progress(String key, double arg1) {
                        DebugUtils.error("===key==" + key + "====arg1==" + arg1);
                        // The handler reports one file's progress as a fraction, so 0.42 becomes
                        // 42 for showProgressView.
                        showProgressView((int) (arg1 * 100));// 100表示pics多张图片中的一张
                    }
                }, new UpCancellationSignal() {
                    @Override
                    public boolean isCancelled() {
                        return isCancel;
                    }
                },false,true);
                return;
            }
            createReView();
        } else {
            right_mark.setEnabled(true);
            PopupWindowUtil.getInstance().dismissPopuWindow();
            Utils.showToast(getApplicationContext(), "网络连接失败，请检查您的网络设置");
        }
    }

    /**
     * 显示上传的进度界面
     *
     * @param progress 当前文件的上传进度
     */
    protected void showProgressView(int progress) {
        if (lastProgress > progress) {
            progress = lastProgress + progress;
        }
        int showProgress=0;
        if (progress <= 100) {
            showProgress = (maps.size()*100 + progress) / pics.size();
        } else {
            showProgress = (maps.size()*100) / pics.size();
        }
        DebugUtils.error("==progress=="+progress+"====showProgress==="+showProgress+"==map=="+maps.size());
        if (showProgress > 0 && showProgress > lastProgress) {
            showProgress=showProgress > 100 ? 100 : showProgress;
            progressBar.setProgress(showProgress);
            tvProgress.setText(showProgress + "%");
            tvCount.setText(maps.size() + "/" + pics.size());
            // KB per one percent of the batch; for 10,240,000 bytes that is 10,000 KB / 100 = 100
            // KB.
            long unit_length = (filesize / 1024) / 100l;
            DecimalFormat mFormat = new DecimalFormat("#.##");
            // Size sent since the last update; a jump of 15 percent at 100 KB per percent gives
            // 1500 KB, shown as "1.46MB/s" because 1500 / 1024 is about 1.46.
            double sendSize = (showProgress - lastProgress) * unit_length;
            if (sendSize > 0) {
                if (sendSize >= 1024) {
                    tvSpeed.setText(mFormat.format(sendSize / 1024) + "MB/s");
                } else {
                    tvSpeed.setText((int) (sendSize) + "KB/s");
                }
            }

            lastProgress = showProgress;
            lastProgressTime = System.currentTimeMillis();
        }
    }

    /**
     * Used when the review request times out or fails: it clears the upload flags, hides the panel
     * and re-enables submitting.
     */
    private void cancelUploadPhoto() {
        isCancel = false;
        uploadStatus = 0;
        layout_progress.setVisibility(View.GONE);
        right_mark.setEnabled(true);
    }

    /**
     * Used only to post the scroll runnables; it handles no messages.
     */
    WeakRefHandler mHandler = new WeakRefHandler(this) {

        @Override
        public void handleMessage(Message msg) {
        }

    };

    /**
     * Called once per uploaded file. A failure marks the batch and re-enables the button. When the
     * field counter reaches the number of files, the batch either goes on to createReView or, if
     * any file failed, to uploadImageFailed, and the counter is reset.
     */
    @Override
    public void longUpload(String key, String path, boolean isOk, int count) {
        if (!isOk) {
            hasUploadFileFail = true;
            right_mark.setEnabled(true);
        }
        this.count++;
        // The same key and path go into maps here and again inside encapsulateImageInfo, so each
        // upload leaves one map entry.
        if (path != null && key != null) {
            maps.put(key, path);
        }
        if (path != null && key != null) {
            encapsulateImageInfo(key, path);
        }
        if (this.count == pics.size()) {
            if (isCancel) {
                return;
            }
            if (!hasUploadFileFail) {
                // The collected MediaBean list is also turned into a JSON array string in attachs.
                attachs = new JSONArray(attachlist)
                        .toString();
                createReView();
            } else {
                uploadImageFailed();
            }
            this.count = 0;
        }

    }

    /**
     * Only entries flagged isLocalLocal are queued as local paths to upload; the others are
     * already on the server and are added later by createReView.
     */
    private void prepare() {
        pics.clear();
        if(medias_files!=null&&medias_files.size()>0){
            for(AnnounceMediaBean bean:medias_files){
                if(bean!=null&&bean.isLocalLocal){
                    pics.add(bean.getDownload_url());
                }
            }
        }
        // Without a network connection the popup is closed, the button re-enabled and a toast
        // shown.
        if (NetworkUtils.hasNetWork(getApplicationContext())) {
            getAttach();
        } else {
            PopupWindowUtil.getInstance().dismissPopuWindow();
            right_mark.setEnabled(true);
            Utils.showToast(getApplicationContext(), getResources().getString(R.string.str_network_failed));
            return;
        }
    }

    /**
     * 封装上传返回图片的信息
     */
    private void encapsulateImageInfo(String filepath, String url) {
        if (!StringUtil.isEmpty(url)) {
            MediaBean imgae = new MediaBean();
            imgae.media = url;
            if (!StringUtil.isEmpty(filepath)) {
                File file = new File(filepath);
                if (file.exists()) {
                    imgae.title = file.getName();
                    imgae.filesize = file.length();
                }
            }
            attachlist.add(imgae);
            maps.put(filepath, url);
        }
    }

    private void gotoLocalFile() {
        // On Android 11 (R) and above, all-files access is a settings page, not a runtime
        // permission. The picker below does not open once that page is launched.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            if (!Environment.isExternalStorageManager()) {
                Intent intent = new Intent(Settings.ACTION_MANAGE_APP_ALL_FILES_ACCESS_PERMISSION);
                intent.setData(Uri.parse("package:" + getPackageName()));
                // The settings page is started with request code 0, which onActivityResult
                // ignores; the picker opens on a later tap once access is granted.
                startActivityForResult(intent, 0);
                return;
            }
        } else if (!PermissionUtils.isGranted(this, "android.permission.READ_EXTERNAL_STORAGE") || !PermissionUtils.isGranted(this, "android.permission.WRITE_EXTERNAL_STORAGE")) {
            requestPermission2("android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE", 3);
            return;
        }
        // Any openable file type may be picked, several at a time; the result comes back under
        // code 1002.
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("*/*");//无类型限制
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        //允许多选
        intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        try {
            startActivityForResult(Intent.createChooser(intent, "选择文件"), 1002);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(this, "亲，木有文件管理器啊-_-!!", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Clears all state from the failed batch so the next submit starts a fresh upload, then
     * informs the user and re-enables submitting.
     */
    private void uploadImageFailed() {
        PopupWindowUtil.getInstance().dismissPopuWindow();
        hasUploadFileFail = false;
        attachlist.clear();
        maps.clear();
        count = 0;
        uploadStatus = 0;
        layout_progress.setVisibility(View.GONE);
        DialogNewActivity.actionStart(getApplicationContext(), "上传图片失败,请重试");
        right_mark.setEnabled(true);
    }

    /**
     * 创建审阅
     */
    private void createReView() {
        // Sends the review with an empty sid, the announcement id, the mark, the trimmed score and
        // comment, the files and the current time in milliseconds.
        String ccid = bannounceBean.getCcid();
        String sid = "";
        strScore = score.getText().toString().trim();
        strContent = content.getText().toString().trim();
        // Files kept from the existing review, those not flagged as local and with a URL, are
        // appended after the newly uploaded ones.
        if(medias_files!=null&&medias_files.size()>0){
            for(AnnounceMediaBean bean:medias_files){
                if(bean!=null&&!bean.isLocalLocal&&!StringUtil.isEmpty(bean.getDownload_url())){
                    MediaBean media = new MediaBean();
                    media.media = bean.getDownload_url();
                    media.title = bean.getTitle();
                    media.filesize = bean.getFilesize();
                    attachlist.add(media);
                }
            }
        }
        // strMedias is only assigned when there is at least one file; otherwise the field's
        // current value is sent.
        if (attachlist != null && attachlist.size() > 0) {
            strMedias = new Gson().toJson(attachlist);
        }
        long createTime = System.currentTimeMillis();
        QGHttpRequest.getInstance().bannounce2CreateReview(AnnounceSubmitFileDetailActivity.this, XwgUtils.getUserUUID(getApplicationContext()), ccid, sid, this.bean.getBannounce_id(), mark, strScore, strContent, strMedias, createTime, new QGHttpHandler<StatusBean>(AnnounceSubmitFileDetailActivity.this) {
            @Override
            public void onGetDataSuccess(StatusBean bean) {
                DebugUtils.error("bannounce2CreateReview");
                if (bean == null) {
                    DialogNewActivity.actionStart(getApplicationContext(), "提交失败");
                    return;
                }
                // Status 1 closes the screen after hiding the keyboard. Any other status, or no
                // reply body, shows a failure dialog and leaves the screen open.
                if (bean.status == 1) {
                    hideSoftInput();
                    Utils.showToast(getApplicationContext(), "提交成功");
                    AnnounceSubmitFileDetailActivity.this.finish();
                } else {
                    DialogNewActivity.actionStart(getApplicationContext(), "提交失败");
                }
            }

            @Override
            public void onNetWorkTimeOut() {
                cancelUploadPhoto();
                Utils.showToast(getApplicationContext(), "网络连接超时，请重试");
            }

            @Override
            public void onNetWorkFailure() {
                cancelUploadPhoto();
                Utils.showToast(getApplicationContext(), "网络连接失败，请检查您的网络设置");
            }
        });
    }

    /**
     * Only a successful pick under code 1002 is handled; other results, including the return from
     * the settings page, are ignored.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 1002:
                    getFile(data);
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Copies the review's files into medias_files only when there are any, so files picked earlier
     * are kept otherwise. The adapter gets this activity as its listener, which routes deletions
     * to deleteFile.
     */
    private void initTeacherGridViewData(boolean clear) {
        if (receiptReviewBean != null&&receiptReviewBean.medias!=null&&receiptReviewBean.medias.size()>0) {
            medias_files.clear();
            medias_files.addAll(receiptReviewBean.medias);
        }
        adapter_submit_teacher = new CompaignFileSubmitAdapter(getApplicationContext(), medias_files, columnNum, columnWidth_teacher,this);
        gridview_teacher.setAdapter(adapter_submit_teacher);
        adapter_submit_teacher.resetGv(medias_files, clear);
    }

    /**
     * The locked state disables the mark and both fields and clears the hints. The editable state
     * enables them, restores the hints and focuses the score field.
     */
    private void initEditViewData() {
        if (edit_status == 1) {//不可编辑
            iv_review.setEnabled(false);
            score.setEnabled(false);
            content.setEnabled(false);
            score.setHint("");
            content.setHint("");
        } else {
            iv_review.setEnabled(true);
            score.setEnabled(true);
            score.requestFocus();
            content.setEnabled(true);
            score.setHint(getString(R.string.str_annouce_file_score_hint));
            content.setHint(getString(R.string.str_annouce_file_content_hint));
        }
    }

    /**
     * A single pick arrives in getData and several arrive in the ClipData. Each existing file is
     * added as a local entry whose download_url is its path, so prepare later queues it for
     * upload.
     */
    private void getFile(Intent intent) {
        try {
            if (intent != null && intent.getData() != null) {
                Uri selectedFile = intent.getData();
                if (selectedFile != null) {
                    String path = OpenFiles.getPath(this, selectedFile);
                    if (StringUtil.isEmpty(path)) {
                        return;
                    }
                    DebugUtils.error("===path==" + path);
                    File file = new File(path);
                    if (file.exists()) {
                        // Files are added only for a new review or while editing an existing one;
                        // in the locked state a pick changes nothing.
                        if (!isSubmit && !isUpdate) {
                            AnnounceMediaBean mediaBean = new AnnounceMediaBean();
                            mediaBean.setTitle(file.getName());
                            mediaBean.setDownload_url(path);
                            mediaBean.isLocalLocal = true;
                            medias_files.add(mediaBean);
                            adapter_submit_teacher.resetGv(medias_files);
                        } else if (isSubmit && isUpdate) {
                            if (adapter_submit_teacher != null) {
                                changeRightMark(" 提交 ");
                                right_mark.setGravity(Gravity.CENTER);
                                right_mark.setBackgroundResource(R.drawable.shape_stroke);
                                AnnounceMediaBean mediaBean = new AnnounceMediaBean();
                                mediaBean.setTitle(file.getName());
                                mediaBean.setDownload_url(path);
                                mediaBean.isLocalLocal = true;
                                medias_files.add(mediaBean);
                                adapter_submit_teacher.resetGv(medias_files);
                            }
                        }
                    } else {
                        Utils.showToast(this, "此文件不存在");
                    }
                }
            } else {//若是多个文件
                ClipData clipData = intent.getClipData();
                if (clipData != null && clipData.getItemCount() > 0) {
                    List<File> fileList = new ArrayList<>();
                    for (int i = 0; i < clipData.getItemCount(); i++) {
                        ClipData.Item item = clipData.getItemAt(i);
                        Uri uri = item.getUri();
                        String path = OpenFiles.getPath(this, uri);
                        if (StringUtil.isEmpty(path)) {
                            continue;
                        }
                        File file = new File(path);
                        if (file.exists()) {
                            if (!isSubmit && !isUpdate) {
                                AnnounceMediaBean mediaBean = new AnnounceMediaBean();
                                mediaBean.setTitle(file.getName());
                                mediaBean.setDownload_url(path);
                                mediaBean.isLocalLocal = true;
                                medias_files.add(mediaBean);
                            } else if (isSubmit && isUpdate) {
                                if (adapter_submit_teacher != null) {
                                    changeRightMark(" 提交 ");
                                    right_mark.setGravity(Gravity.CENTER);
                                    right_mark.setBackgroundResource(R.drawable.shape_stroke);
                                    AnnounceMediaBean mediaBean = new AnnounceMediaBean();
                                    mediaBean.setTitle(file.getName());
                                    mediaBean.setDownload_url(path);
                                    mediaBean.isLocalLocal = true;
                                    medias_files.add(mediaBean);
                                }
                            }
                        }
                    }
                    adapter_submit_teacher.resetGv(medias_files);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
