/*
 * Lets the user pick one local video, give it a title, description, date, extra target folders and
 * a privacy flag, then upload it and register it with the server. Submitting calls createVideo,
 * which first uploads the file through the upload utility and, once that returns a remote URL,
 * sends the create request with that URL. The fields uploadStatus, videoUrl and isCancel are
 * shared by the submit, cancel and back handlers and by the upload callbacks; they decide whether
 * to upload, create, wait or leave. On a successful create, the new video is passed to the
 * video-files subject and the screen closes.
 */
package com.selvinia.cc.ui.videofiles;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.qiniu.android.storage.UpCancellationSignal;
import com.qiniu.android.storage.UpProgressHandler;
import com.selvinia.cc.R;
import com.selvinia.cc.bean.BphotoBean;
import com.selvinia.cc.bean.StatusBean;
import com.selvinia.cc.bean.sql.Mygroup;
import com.selvinia.cc.bean.sql.VideoBean;
import com.selvinia.cc.bean.sql.VideoDirBean;
import com.selvinia.cc.http.QGHttpHandler;
import com.selvinia.cc.http.QGHttpRequest;
import com.selvinia.cc.ui.BaseActivity;
import com.selvinia.cc.ui.adapter.UploadVideoAdapter;
import com.selvinia.cc.ui.listener.LongUploadFileListener;
import com.selvinia.cc.ui.listener.MicrovideoPlayListener;
import com.selvinia.cc.ui.listener.OKListenter;
import com.selvinia.cc.ui.notice.score.DatePickerAcitivity;
import com.selvinia.cc.ui.observer.VideoFilesManagerSubject;
import com.selvinia.cc.ui.other.DialogNewActivity;
import com.selvinia.cc.ui.widget.ChatInfoGridView;
import com.selvinia.cc.util.DateUtil;
import com.selvinia.cc.util.DebugUtils;
import com.selvinia.cc.util.Utils;
import com.selvinia.cc.util.XwgUtils;
import com.selvinia.cc.util.image.FileUploadQiniuUtil;
import com.selvinia.cc.util.permission.PermissionUtils;
import com.selvinia.cc.util.popubwindow.PopupWindowUtil;
import com.selvinia.cc.util.string.StringUtil;

import java.io.File;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;

/**
 * 上传视频
 */
public class UploadVideoNewActivity extends BaseActivity implements MicrovideoPlayListener, View.OnClickListener,
        TextWatcher, PopupWindow.OnDismissListener {

    /**
     * Each field below is filled from the picker results or the edit texts and read when the
     * create request is built.
     */
    TextView tv_date, tv_class;
    String date;
    EditText et_content, et_title;
    final int REQUESTCODE_GROUP = 1;
    private final int REQUESTCODE_DATE = 66;
    static final int REQUEST_GETPIC_CODE = 999;
    int gv_maxWidth;
    int columnNum = 4;
    int columnWidth = 130;

    /**
     * Grid state: pics holds at most one local video path after a pick, and thumbPics is the list
     * the adapter was built with.
     */
    int count = 0;
    ChatInfoGridView gv_pictures;
    UploadVideoAdapter adapter;
    ArrayList<String> pics = new ArrayList<>();
    ArrayList<String> thumbPics = new ArrayList<>();
    ArrayList<String> difPics = new ArrayList<>();

    private ArrayList<VideoDirBean> listSelectDirs;// 选择的目录
    ArrayList<Mygroup> listSelectGid;// 选择的组

    String oid;
    String videoFilePath;

    String gids, ids;

    /**
     * Folder ids sent with the create request; getIds clears and rebuilds this list, always with
     * the starting folder first.
     */
    ArrayList<String> listIds = new ArrayList<>();

    String title;


    String content = "";
    boolean contentflag;

    long mediatime;
    boolean isNeedCompress;

    /**
     * Value 1 blocks back navigation and a second upload; value 2 means videoUrl holds the
     * uploaded address.
     */
    int uploadStatus;// 是否上传视频 0:未上传；1：上传中；2：上传完成;

    private VideoDirBean files_bean;
    ProgressBar progressBar;
    RelativeLayout layout_progress;
    TextView tvProgress;
    TextView tvSpeed;
    Button cancel;
    /**
     * Percentage and time of the previous progress callback; showProgressView uses them to
     * estimate the upload speed.
     */
    int lastProgress;
    long lastProgressTime;
    boolean hasUploadFileFail;
    boolean isCancel;// 是否取消上传

    ImageView iv_privates;

    AsyncTask<Void, Void, Void> asyncTask;

    /**
     * Remote address returned by a finished upload; while it is empty, a submit uploads the file
     * again, and once it is set a submit skips straight to the create request.
     */
    String videoUrl;
    ArrayList<BphotoBean> attachlist = new ArrayList<>();

    HashMap<String, String> maps = new HashMap<>();
    /**
     * Size in bytes of the local file, set in uploadVideo and used both in the create request and
     * in the speed estimate.
     */
    long filesize;

    @Override
    protected View getCenterView() {
        return LayoutInflater.from(this).inflate(R.layout.activity_upload_video, null);
    }

    @Override
    protected void findViews() {
        tv_date = (TextView) findViewById(R.id.tv_date);
        tv_class = (TextView) findViewById(R.id.tv_class);
        et_content = (EditText) findViewById(R.id.photo_content_et);
        et_title = (EditText) findViewById(R.id.et_title);
        gv_pictures = (ChatInfoGridView) findViewById(R.id.photo_gridview);
        progressBar = (ProgressBar) findViewById(R.id.video_progress_bar);
        layout_progress = (RelativeLayout) findViewById(R.id.layout_progress);
        tvProgress = (TextView) findViewById(R.id.tvProgress);
        cancel = (Button) findViewById(R.id.cancel);
        tvSpeed = (TextView) findViewById(R.id.tvSpeed);

        // Usable grid width in px: the screen width in dp minus 40 dp, converted back to px, so
        // the grid keeps a 40 dp margin on any density.
        gv_maxWidth = Utils.dip2px(this,
                (Utils.px2dip(this, Utils.getDisplayWidthHeight()[0]) - 40));
        // Must run before setNumColumns and before the adapter is built, because both use the
        // computed columnWidth.
        getColumnWidth();
        gv_pictures.setNumColumns(columnNum);
        gv_pictures.setColumnWidth(columnWidth);

        adapter = new UploadVideoAdapter(getApplicationContext(), thumbPics, columnNum,
                columnWidth);
        gv_pictures.setAdapter(adapter);

        iv_privates = (ImageView) findViewById(R.id.iv_privates);
    }

    private void getColumnWidth() {
        // Splits the width into four columns after an 8 px allowance; for example, a gv_maxWidth
        // of 1000 gives (1000 - 8) / 4 = 248.
        columnWidth = (gv_maxWidth - 8) / 4;
    }

    @Override
    protected void setListener() {
        cancel.setOnClickListener(this);

        gv_pictures.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The last cell opens the local video chooser, but only after storage read
                // permission is granted; otherwise the request goes out with code 6 and
                // onRequestPermissionsResult resumes the pick.
                if (position == adapter.getCount() - 1) {
                    if (!PermissionUtils.isGranted(UploadVideoNewActivity.this, android.Manifest.permission.READ_EXTERNAL_STORAGE)) {
                        requestPermission(android.Manifest.permission.READ_EXTERNAL_STORAGE, 6);
                        return;
                    }
                    gotoLocalVideo();
                } else {
                    // Other cells re-pick through the system picker directly; the result still
                    // comes back under code 10001.
                    startActivityForResult(new Intent(Intent.ACTION_PICK).setType("video/*"), 10001);
                }
            }
        });
        gv_pictures.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                // A long press on any cell but the last removes that video and clears
                // videoFilePath, so the next submit prompts for a video again.
                if (position != adapter.getCount() - 1) {
                    videoFilePath = null;
                    if (pics != null && pics.size() > position) {
                        pics.remove(position);
                        adapter.resetGv(pics);
                    } else {
                        // If pics is shorter than the tapped position, the adapter's own list is
                        // taken as the source before removing.
                        pics = adapter.getList();
                        pics.remove(position);
                        adapter.resetGv(pics);
                    }
                }
                return true;
            }
        });

        et_content.addTextChangedListener(this);
        et_title.addTextChangedListener(this);
        findViewById(R.id.layout_date).setOnClickListener(this);
        findViewById(R.id.layout_class).setOnClickListener(this);

        iv_privates.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                showPrivates(true);
            }
        });

    }

    @Override
    protected void initData() {
        // Sets the right-hand button and the title text; rightMarkClick handles the button press.
        changeRightMarkButton("上传");
        changeLeftContent("上传视频");
        files_bean = (VideoDirBean) getIntent()
                .getSerializableExtra("video_file_info");
        // Without a starting folder in the intent, nothing else is set up: oid, the folder list
        // and the date stay empty.
        if (files_bean == null) {
            return;
        }
        oid = files_bean.getOid();
        // Seeds the folder list with the starting folder; getIds later rebuilds the list the same
        // way.
        listIds.add(files_bean.getVideodir_id());
        initCurrentTime();
        tv_date.setText(date);

        try {
            PermissionUtils.isGranted(this, android.Manifest.permission.READ_EXTERNAL_STORAGE);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void initCurrentTime() {
        date = DateUtil.getNowDateString();
    }

    /**
     * 创建视频
     */
    private void bvideoCreate(String videoPath, String filePath) {
        // Rebuilt on every create, so folders picked since the last attempt are included.
        ids = getIds(listSelectDirs);

        // A waiting popup is shown here; the success path closes it after 200 ms and the
        // network-failure paths close it at once.
        PopupWindowUtil.getInstance().initWaitingProgress(UploadVideoNewActivity.this, et_title,
                UploadVideoNewActivity.this);
        QGHttpRequest.getInstance().bvideoCreateNew(UploadVideoNewActivity.this,
                XwgUtils.getUserUUID(getApplicationContext()), oid, gids, title, content,
                videoPath, mediatime, filesize, privates,
                ids, new QGHttpHandler<StatusBean>(UploadVideoNewActivity.this) {

                    @Override
                    public void onGetDataSuccess(StatusBean bean) {
                        PopupWindowUtil.getInstance().delayDismiss(200);
                        // Status 1 means created; -1 and -200 map to fixed messages; any other
                        // status shows the server's own message through baseHandler code 100014.
                        switch (bean.status) {
                            case 1:
                                // 操作成功
                                Utils.showToast(getApplicationContext(), "上传视频成功");

                                // The local record uses the uploaded address as its media and the
                                // server's new id, so the list screen listening on the subject can
                                // show the video without reloading.
                                VideoBean mVideoBean = new VideoBean();
                                mVideoBean.setAccess(2);
                                mVideoBean.setMedia(videoPath);
                                mVideoBean.setOid(oid);
                                mVideoBean.setVideo_id(bean.id);
                                mVideoBean.setCcid(XwgUtils.getUserCCID(getApplicationContext()));

                                List<VideoBean> lists = new ArrayList<>();
                                lists.add(mVideoBean);
                                VideoFilesManagerSubject.getInstance().addVideo(lists);

                                finish();
                                break;
                            case -1:
                                // 操作失败
                                baseHandler.obtainMessage(100014,
                                        "上传视频失败，请重试").sendToTarget();
                                break;
                            case -200:
                                baseHandler.obtainMessage(100014, "参数不正确，上传失败").sendToTarget();
                                break;

                            default:
                                baseHandler.obtainMessage(100014, bean.message)
                                        .sendToTarget();
                                break;
                        }
                    }

                    @Override
                    public void onNetWorkTimeOut() {
                        PopupWindowUtil.getInstance().dismissPopuWindow();
                        Utils.showToast(getApplicationContext(), "网络连接超时，请重试");
                    }

                    @Override
                    public void onNetWorkFailure() {
                        PopupWindowUtil.getInstance().dismissPopuWindow();
                        Utils.showToast(getApplicationContext(), "网络连接失败，请检查您的网络设置");
                    }
                });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                // Code 1 equals REQUESTCODE_GROUP. An empty result clears both group and folder
                // choices, and the label falls back to the default text from getTargetNamesDir.
                case 1:
                    if (data != null) {
                        listSelectGid = (ArrayList<Mygroup>) data
                                .getSerializableExtra("select_group");
                        listSelectDirs = (ArrayList<VideoDirBean>) data
                                .getSerializableExtra(
                                        "select_video_files_list");
                    } else {
                        listSelectGid = null;
                        listSelectDirs = null;
                    }
                    // Groups are sent as a JSON array string built by getGids.
                    gids = getGids(listSelectGid);
                    tv_class.setText(getTargetNamesDir(listSelectDirs));
                    break;
                case REQUESTCODE_DATE:
                    // mediatime is only assigned here, so it keeps its default of 0 until a date
                    // is chosen.
                    date = data.getStringExtra("birthday");
                    tv_date.setText(date);
                    mediatime = DateUtil.getTimedate(date);
                    break;
                // Code 10001 is used by both pick paths; the result is a content Uri string that
                // recordVideo turns into a file path.
                case 10001:
                    if (data != null && data.getData() != null) {
                        String videoPath = data.getData().toString();
                        DebugUtils.error("====videoPath===" + videoPath);
                        recordVideo(videoPath);
                    } else {
                        Utils.showToast(this, "视频文件过大，无法上传");
                    }
                    break;
                default:
            }
        }
    }

    private void recordVideo(String videoPath) {
        try {
            if (StringUtil.isEmpty(videoPath)) {
                return;
            }
            // Resolves the Uri to a local file path; if that fails, the previous selection is kept
            // and the method returns.
            videoFilePath = Utils.getVideoPath(this, Uri.parse(videoPath));
            if (StringUtil.isEmpty(videoFilePath)) {
                return;
            }

            // Clearing videoUrl forces the newly picked file to be uploaded, instead of reusing an
            // earlier upload's address.
            videoUrl = null;
            pics.clear();
            pics.add(videoFilePath);
            adapter.resetGv(pics, false);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void uploadVideo(String videoPath, boolean needCreateVideo) {
        // Set before the upload starts, so back, onBackPressed and createVideo see an upload in
        // progress at once.
        uploadStatus = 1;
        cancel.setEnabled(true);
        cancel.setText("取消");
        File file = null;
        if (!StringUtil.isEmpty(videoPath)) {
            file = new File(videoPath);
            // filesize keeps its previous value when the path is empty or the file is missing.
            if (file.exists()) {
                filesize = file.length();
            }

        }
        FileUploadQiniuUtil.getInstance(UploadVideoNewActivity.this)
                .getVideoToken(videoPath, new LongUploadFileListener() {

                    @Override
                    public void longUpload(String picPath, String videoPath, boolean b, int v) {
                        if (!b || StringUtil.isEmpty(videoPath)) {
                            // The failure toast only shows while the upload counted as in
                            // progress, and the status then drops to 0 so a new submit can retry.
                            if (uploadStatus == 1) {
                                Utils.showToast(getApplicationContext(), "视频上传失败，请重试");
                            }
                            uploadStatus = 0;
                        } else {
                            uploadStatus = 2;
                            UploadVideoNewActivity.this.videoUrl = videoPath;
                            // needCreateVideo is true when called from createVideo; calling
                            // createVideo again now takes its videoUrl branch and sends the create
                            // request.
                            if (needCreateVideo) {
                                createVideo();
                            }
                        }
                    }
                }, new UpProgressHandler() {

                    @Override
                    public void progress(String s, double percent) {
                        showProgressView(percent);
                    }
                }, new UpCancellationSignal() {
                    @Override
                    public boolean isCancelled() {
                        // Read by the upload library while it works; cancelUploadVideo sets it to
                        // stop the transfer.
                        return isCancel;
                    }
                }, 4, false);
    }

    protected void showProgressView(double percent) {
        // percent is a 0..1 fraction; for example, 0.37 gives 37.
        int vPro = (int) (percent * 100);
        progressBar.setProgress(vPro);
        tvProgress.setText(vPro + "%");

        // Kilobytes per one percent of the file: a 10,485,760-byte file gives 10240 KB / 100 =
        // 102.
        long s = (filesize / 1024) / 100;
        DecimalFormat format = new DecimalFormat("#.##");
        double speedKb = 0;
        if (lastProgress > 0) {
            long dTime = (System.currentTimeMillis() - lastProgressTime) / 1000;
            // Kilobytes moved since the last callback; for example, going from 10 % to 30 % with s
            // = 102 gives 20 * 102 = 2040 KB.
            speedKb = ((double) (vPro - lastProgress) * s);// KB/100% 秒
            if (speedKb > 0) {
                double rspeed = speedKb;
                // Divides by elapsed whole seconds only when more than one second passed; 2040 KB
                // over 4 s shows "510KB/s", while 2040 KB within 1 s shows 2040 / 1024 formatted
                // as "1.99MB/s".
                if (dTime > 1) {
                    rspeed = speedKb / dTime;
                }
                if (rspeed >= 1024) {
                    String speed = format.format(rspeed / 1024) + "MB/s";
                    tvSpeed.setText(speed);
                } else {
                    tvSpeed.setText((int) rspeed + "KB/s");
                }
            }
        } else {
            // On the first callback there is no earlier sample, so the whole amount sent so far is
            // shown as the rate.
            speedKb = ((double) vPro * s);// KB/100% 秒
            if (speedKb > 0)
                if (speedKb >= 1024) {
                    String speed = format.format(speedKb / 1024) + "MB/s";
                    tvSpeed.setText(speed);
                } else {
                    tvSpeed.setText((int) speedKb + "KB/s");
                }
        }

        // Stored after every callback, so the next call measures only the change since this one.
        lastProgress = vPro;
        lastProgressTime = System.currentTimeMillis();
    }

    protected void createVideo() {
        // post runs the body on the UI thread, so the upload callback can call this and still
        // touch views.
        et_title.post(new Runnable() {

            @Override
            public void run() {
                // Clears any earlier cancel so the new upload is not stopped at once.
                isCancel = false;
                hideSoftInput();
                layout_progress.setVisibility(View.VISIBLE);
                // Decides the next step from shared state: wait while uploading, create if an
                // address exists, otherwise start the upload with creation chained after it.
                if (uploadStatus == 1) {
                    Utils.showToast(getApplicationContext(), "正在上传视频数据，请稍候");
                } else if (!StringUtil.isEmpty(videoUrl)) {
                    bvideoCreate(videoUrl, videoFilePath);
                } else {
                    uploadVideo(videoFilePath, true);
                }
            }
        });
    }

    @Override
    protected void rightMarkClick() {
        super.rightMarkClick();
        title = et_title.getText().toString();
        content = et_content.getText().toString();
        // The title is required; description, date and folders are not checked here.
        if (StringUtil.isEmpty(title)) {
            DialogNewActivity.actionStart(getApplicationContext(), "请输入标题");
            return;
        }

        DebugUtils.error("视频1");
        // videoFilePath is set by recordVideo and cleared by a long press, so this checks that a
        // video is still selected.
        if (!StringUtil.isEmpty(videoFilePath)) {
            createVideo();
        } else {
            DialogNewActivity.actionStart(getApplicationContext(), "请添加视频");
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.layout_date) {
            Intent dateIntent = new Intent(this, DatePickerAcitivity.class);
            dateIntent.putExtra("birthday", date);
            startActivityForResult(dateIntent, REQUESTCODE_DATE);
        } else if (v.getId() == R.id.layout_class) {
            // Passes the current choices to the folder screen so it can show them as selected; the
            // result returns under REQUESTCODE_GROUP.
            startActivityForResult(new Intent(this, SelectVideoFilesDirListActivity.class)
                            .putExtra("from", "select_video_files_class")
                            .putExtra("select_video_files_list", listSelectDirs)
                            .putExtra("video_file_info", files_bean)
                            .putExtra("select_group",
                                    listSelectGid),
                    REQUESTCODE_GROUP);

        } else if (v.getId() == R.id.cancel) {
            showOkDialog();
        }
    }

    private void showOkDialog() {
        // Asks for confirmation first; only the OK callback leads to cancelUploadVideo.
        PopupWindowUtil.getInstance().initCancelOkCenterView(UploadVideoNewActivity.this,
                layout_center, new OKListenter() {

                    @Override
                    public void okClick(String str) {

                    }

                    @Override
                    public void okClick() {
                        cancelUploadVideo();
                    }

                    @Override
                    public void cancelClick() {

                    }
                }, "", "是否确定取消上传", "确定");
    }

    private void cancelUploadVideo() {
        // Cancelling is only allowed before an address exists; once the upload has finished and
        // creation may be running, it just tells the user to wait.
        if (StringUtil.isEmpty(videoUrl)) {
            isCancel = true;
            uploadStatus = 0;
            finish();
        } else {
            Utils.showToast(getApplicationContext(), "已上传视频成功，正提交数据，请稍候");
        }
    }

    @Override
    protected void back() {
        // Leaving is blocked only while uploadStatus is 1; after a failure or a finished upload,
        // back works normally.
        if (uploadStatus == 1) {
            Utils.showToast(getApplicationContext(), "正在上传视频数据，请稍候");
            return;
        }
        super.back();
    }

    @Override
    public void onBackPressed() {
        // Same rule as back() for the hardware back key.
        if (uploadStatus == 1) {
            Utils.showToast(getApplicationContext(), "正在上传视频数据，请稍候");
            return;
        }
        super.onBackPressed();
    }

    @Override
    public void onMicrovideoPlayshow(boolean isShow, VideoBean videoBean) {
    }

    @Override
    public void onMicrovideoPlayshow(boolean isShow, String videoUrl) {
    }

    public String getGids(List<Mygroup> listGids) {
        String group_id = "";
        // Returns a JSON array of group ids, such as ["g1","g2"]; null or an empty list gives an
        // empty string.
        if (listGids != null && listGids.size() > 0) {
            JSONArray mJsonArray = new JSONArray();
            for (int i = 0; i < listGids.size(); i++) {
                Mygroup bean = listGids.get(i);
                group_id = bean.getGid();
                mJsonArray.put(group_id);
            }
            return mJsonArray.toString();
        } else {
            return "";
        }
    }

    public String getIds(ArrayList<VideoDirBean> listIdsDirs) {
        // 加入原目录
        if (listIds != null && listIds.size() > 0) {
            // Clears the list so repeated calls do not add the same folders again.
            listIds.clear();
        }
        listIds.add(files_bean.getVideodir_id());// 原目录

        String dir_id = "";
        if (listIdsDirs != null && listIdsDirs.size() > 0) {
            VideoDirBean dir;
            for (int i = 0; i < listIdsDirs.size(); i++) {
                dir = listIdsDirs.get(i);
                // Skips null folders and folders with no id; duplicates are not removed.
                if (dir != null && !StringUtil.isEmpty(dir.getVideodir_id())) {
                    dir_id = dir.getVideodir_id();
                    listIds.add(dir_id);
                }

            }
        }
        if (listIds != null && listIds.size() > 0) {
            String childStr;
            StringBuilder strMakeUp = new StringBuilder();
            // Joins with commas, starting folder first; a start folder "A" with picked "B" and "C"
            // gives "A,B,C".
            for (int i = 0; i < listIds.size(); i++) {
                childStr = listIds.get(i);
                if (i > 0) {
                    strMakeUp.append("," + childStr);
                } else {
                    strMakeUp.append(childStr);
                }
            }
            return strMakeUp.toString();
        } else {
            return "";
        }
    }

    public String getTargetNames(List<Mygroup> listSelectGids) {
        String targetName = "";
        // Joins group names with commas and skips null entries; null or empty input gives an empty
        // string.
        if (listSelectGids != null && listSelectGids.size() > 0) {
            StringBuilder strMakeUp = new StringBuilder();
            for (int i = 0; i < listSelectGids.size(); i++) {
                Mygroup he = listSelectGids.get(i);
                if (he != null) {
                    targetName = he.getName();
                    if (i == listSelectGids.size() - 1) {// 最后一个
                        strMakeUp.append(targetName);
                    } else {
                        strMakeUp.append(targetName + ",");
                    }
                }
            }
            return strMakeUp.toString();
        } else {
            return "";
        }
    }

    // 班级1（组）
    public String getTargetNamesDir(List<VideoDirBean> listSelectGids) {
        String targetName = "";
        // Each folder shows as organisation(title), comma-separated, such as "O1(T1),O2(T2)"; with
        // no selection, the default string resource is shown.
        if (listSelectGids != null && listSelectGids.size() > 0) {
            StringBuilder strMakeUp = new StringBuilder();
            for (int i = 0; i < listSelectGids.size(); i++) {
                VideoDirBean he = listSelectGids.get(i);
                if (he != null) {
                    targetName = he.getOrgname();
                    if (i == listSelectGids.size() - 1) {// 最后一个
                        strMakeUp.append(targetName);
                        strMakeUp.append("(");
                        strMakeUp.append(he.getTitle());
                        strMakeUp.append(")");
                    } else {
                        strMakeUp.append(targetName);
                        strMakeUp.append("(");
                        strMakeUp.append(he.getTitle());
                        strMakeUp.append("),");
                    }
                }
            }
            return strMakeUp.toString();
        } else {
            return getString(R.string.str_select_sync_other_class);
        }
    }

    @Override
    public void afterTextChanged(Editable arg0) {

    }

    @Override
    public void beforeTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
    }

    @Override
    public void onTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {

    }

    @Override
    public void onDismiss() {

    }

    /**
     * Privacy value sent with the create request, toggling between 1 and 2; its starting value of
     * 1 matches the "off" icon.
     */
    int privates = 1;

    /**
     * With click true, this flips privates and shows the icon for the new value; with false, it
     * only redraws the icon for the current value.
     */
    private void showPrivates(boolean click) {
        switch (privates) {
            case 1:
                if (click) {
                    privates = 2;
                    iv_privates.setImageResource(R.drawable.on);
                } else {
                    iv_privates.setImageResource(R.drawable.off);
                }
                break;
            case 2:
                if (click) {
                    privates = 1;
                    iv_privates.setImageResource(R.drawable.off);
                } else {
                    iv_privates.setImageResource(R.drawable.on);
                }
                break;
            default:
                break;
        }
    }

    private void gotoLocalVideo() {
        // From Android N onward, the content chooser is used instead of ACTION_PICK; both return
        // under request code 10001 to onActivityResult.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            Intent getAlbum = new Intent(Intent.ACTION_GET_CONTENT);
            getAlbum.setType("video/*");
            startActivityForResult(getAlbum, 10001);
        } else {
            Intent intent = new Intent(Intent.ACTION_PICK).setType("video/*");
            startActivityForResult(intent, 10001);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        //是否被允许
        if(requestCode==6){
            try {
                if (XwgUtils.isPermissionGranted(grantResults)) {
                   gotoLocalVideo();
                } else {
                    baseHandler.obtainMessage(100020).sendToTarget();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
