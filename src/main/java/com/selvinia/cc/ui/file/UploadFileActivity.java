/*
 * Lets the user pick local files, choose target groups and a date, upload every file through
 * XwgService, then submit one record listing the uploaded files to the server. Picked paths live
 * in pics, which also feeds the grid. Each finished upload arrives through longUpload and is
 * appended to maps. Once maps holds as many entries as pics, getNotifBean turns maps into the JSON
 * attachment list and uploadFileTask posts it with the group ids and the date. uploadStatus gates
 * the screen: 1, while files upload, blocks edits, target changes and leaving, and 2 marks the
 * final submit.
 */
package com.selvinia.cc.ui.file;

import android.Manifest;
import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Environment;
import android.os.Message;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.qiniu.android.storage.UpCancellationSignal;
import com.qiniu.android.storage.UpProgressHandler;
import com.selvinia.cc.R;
import com.selvinia.cc.bean.BphotoBean;
import com.selvinia.cc.bean.MediaData;
import com.selvinia.cc.bean.StatusBean;
import com.selvinia.cc.bean.sql.Mygroup;
import com.selvinia.cc.http.QGHttpHandler;
import com.selvinia.cc.http.QGHttpRequest;
import com.selvinia.cc.service.XwgService;
import com.selvinia.cc.ui.BaseActivity;
import com.selvinia.cc.ui.adapter.FilePicAdapter;
import com.selvinia.cc.ui.fileexplorer.FileManager;
import com.selvinia.cc.ui.listener.LongUploadFileListener;
import com.selvinia.cc.ui.listener.OKListenter;
import com.selvinia.cc.ui.notice.SelectGroupNoticeActivity;
import com.selvinia.cc.ui.notice.score.DatePickerAcitivity;
import com.selvinia.cc.ui.observer.FileManagerSubject;
import com.selvinia.cc.ui.observer.MediaDataObserver;
import com.selvinia.cc.ui.observer.MediaManagerSubject;
import com.selvinia.cc.ui.observer.NetworkDataObserver;
import com.selvinia.cc.ui.observer.NetworkManageSubject;
import com.selvinia.cc.ui.photo.album.PhotoSelector;
import com.selvinia.cc.ui.widget.ChatInfoGridView;
import com.selvinia.cc.util.DateUtil;
import com.selvinia.cc.util.DebugUtils;
import com.selvinia.cc.util.NetworkUtils;
import com.selvinia.cc.util.OpenFiles;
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

import org.json.JSONArray;

/**
 * 上传文件
 */
public class UploadFileActivity extends BaseActivity implements View.OnClickListener, LongUploadFileListener, NetworkDataObserver, FilePicAdapter.FileListener, MediaDataObserver {
    EditText et_title;
    EditText et_content;
    FilePicAdapter adapter;
    ImageView iv_whether_receipt;
    ImageView iv_timed_reminder;
    ChatInfoGridView gv_pictures;
    RelativeLayout rl_target;
    TextView tv_notification_target;
    /**
     * Local paths of the picked files, in grid order. The grid's last position is treated as the
     * add cell rather than an entry here.
     */
    ArrayList<String> pics = new ArrayList<>();

    int gv_maxWidth;// ChatInfoGridView 的最大宽度
    int columnNum = 4;
    int columnWidth = 130;// 图片显示的宽度

    /**
     * Groups returned by SelectGroupNoticeActivity. This field is set and cleared together with
     * gids, so a non-empty gids means at least one group is here, which uploadFileTask relies on
     * when it reads the first entry.
     */
    ArrayList<Mygroup> listSelectGid;
    String gids;
    String content = "";
    TextView tv_date;

    /**
     * Date text shown in tv_date. It starts as the current date, is passed to and back from
     * DatePickerAcitivity under the "birthday" key, and is turned into the media time on submit.
     */
    String date = "";
    /**
     * Handler code for the case that replaces pics with a list carried in the message bundle under
     * KEY_NEWPICS.
     */
    private static final int WHAT_DATA_OPERATE_OVER = 88;
    private static final String KEY_NEWPICS = "key_newpics";
    private static final String KEY_NEWTHUMBPICS = "key_thumbpics";

    /**
     * Request code for the date picker; 1 is used for group selection and 1002 for the file
     * chooser.
     */
    private final int REQUESTCODE_DATE = 66;

    TextView receipt;

    ProgressBar progressBar;
    RelativeLayout layout_progress;
    TextView tvProgress;
    Button cancel;


    /**
     * Rebuilt from maps on each submit. Each entry carries the uploaded URL and, when the local
     * file still exists, its name and size.
     */
    ArrayList<BphotoBean> attachlist = new ArrayList<>();
    /**
     * Gson JSON of attachlist, sent as the attachment field of the create request.
     */
    String attachs;
    /**
     * One entry per file reported as uploaded, in arrival order. Its size compared with
     * pics.size() decides whether all files are done and gives the finished part of the progress.
     */
    List<BphotoBean> maps = new ArrayList<>();
    boolean hasUploadFileFail = false;

    private boolean isOperating = false;
    /**
     * Read by the UpCancellationSignal built in getAttach. Once set, longUpload also stops
     * starting a submit or a failure reset.
     */
    private boolean isCancel = false;//是否取消
    AsyncTask<Void, Void, Void> asyncTask;
    /**
     * Set when a restored connection starts getAttach. Nothing here resets it, so that automatic
     * restart happens at most once per screen.
     */
    boolean isPreloading = false;
    /**
     * Last overall percent drawn, with its time kept in lastProgressTime. showProgressView only
     * redraws when the new percent is higher, so the bar never moves back within one upload.
     */
    int lastProgress = 0;
    long lastProgressTime;
    TextView tvSpeed, tvCount;
    /**
     * Sum in bytes of the picked files' lengths, taken in getAttach and used only for the speed
     * estimate.
     */
    long filesize;

    @Override
    protected View getCenterView() {
        return LayoutInflater.from(this).inflate(R.layout.activity_upload_file, null);
    }

    @Override
    protected void findViews() {
        et_title = (EditText) findViewById(R.id.writtennotification_title_et);
        et_content = (EditText) findViewById(R.id.writtennotification_content_et);
        tv_notification_target = (TextView) findViewById(R.id.writtennotification_notification_target_tv);
        iv_whether_receipt = (ImageView) findViewById(R.id.writtennotification_whether_receipt_iv);
        iv_timed_reminder = (ImageView) findViewById(R.id.writtennotification_timed_reminder_iv);
        gv_pictures = (ChatInfoGridView) findViewById(R.id.writtennotification_gridview);
        rl_target = (RelativeLayout) findViewById(R.id.writtennotification_notification_target_rl);
        receipt = (TextView) findViewById(R.id.receipt);
        progressBar = (ProgressBar) findViewById(R.id.photo_progress_bar);
        layout_progress = (RelativeLayout) findViewById(R.id.layout_progress);
        tvProgress = (TextView) findViewById(R.id.tvProgress);
        cancel = (Button) findViewById(R.id.cancel);
        tvSpeed = (TextView) findViewById(R.id.tvSpeed);
        tvCount = (TextView) findViewById(R.id.tvCount);

        // The screen width is passed through px2dip, reduced by 40, and passed back through dip2px
        // to give the grid's usable width.
        gv_maxWidth = Utils.dip2px(this, Utils.px2dip(this, Utils.getDisplayWidthHeight()[0]) - 40);
        // Must run before the adapter is created, since the adapter is given columnWidth at
        // construction and would otherwise get the default 130.
        getColumnWidth();
        gv_pictures.setNumColumns(columnNum);
        gv_pictures.setColumnWidth(columnWidth);

        tv_date = (TextView) findViewById(R.id.tv_date);

        adapter = new FilePicAdapter(getApplicationContext(), pics, columnNum, columnWidth,this);
        gv_pictures.setAdapter(adapter);
    }

    private void getColumnWidth() {
        // Splits the usable width, less 8, into four equal columns; for example a gv_maxWidth of
        // 960 gives (960 - 8) / 4 = 238. The divisor is fixed at 4 and does not follow columnNum.
        columnWidth = (gv_maxWidth - 8) / 4;
    }

    @Override
    protected void setListener() {
        // Registers for network changes and media picks; onDestroy removes both registrations.
        NetworkManageSubject.getInstance().registerDataSubject(this);
        MediaManagerSubject.getInstance().registerDataSubject(this);
        rl_target.setOnClickListener(this);
        findViewById(R.id.cancel).setOnClickListener(this);
        gv_pictures.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Taps are ignored while files are uploading (uploadStatus 1).
                if (uploadStatus != 1) {

                    // The last cell is the add cell. It opens the chooser when read access is
                    // granted; otherwise it asks with code 6, whose grant opens the chooser from
                    // onRequestPermissionsResult.
                    if (position == adapter.getCount() - 1) {
                        if (isOperating) {
                            return;
                        }
                        //检查权限
                        if (!PermissionUtils.isGranted(UploadFileActivity.this, Manifest.permission.READ_EXTERNAL_STORAGE)) {
                            requestPermission(Manifest.permission.READ_EXTERNAL_STORAGE,
                                    6);
                            return;
                        }
                        gotoLocalFile();
                    } else {
                        // Any other cell opens its file through OpenFiles, but only if the file
                        // still exists on disk.
                        File file = new File(pics.get(position));
                        if (file.exists()) {
                            OpenFiles.openFile(UploadFileActivity.this, file.getPath(), file.getPath());
                        }
                    }
                }
            }
        });

        gv_pictures.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                // A long press on a file cell removes that file from pics and from PhotoSelector's
                // selection. The add cell and any running upload are excluded, and returning true
                // consumes the press so no tap follows.
                if (uploadStatus != 1 && position != adapter.getCount() - 1) {
                    if (pics != null && pics.size() > position) {
                        PhotoSelector.getInstance().delPhotoSelected(pics.get(position));
                        pics.remove(position);
                        adapter.resetGv(pics);
                    } else {
                        pics = adapter.getList();
                        PhotoSelector.getInstance().delPhotoSelected(pics.get(position));
                        pics.remove(position);
                        adapter.resetGv(pics);
                    }
                }
                return true;
            }
        });

        findViewById(R.id.layout_date).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The current date is passed in so the picker opens on it. The chosen date comes
                // back under the same key with REQUESTCODE_DATE.
                Intent intent = new Intent(UploadFileActivity.this, DatePickerAcitivity.class);
                intent.putExtra("birthday", date);
                startActivityForResult(intent, REQUESTCODE_DATE);
            }
        });
    }

    /**
     * On RESULT_OK, code 1 stores the chosen groups and builds gids and the shown names,
     * REQUESTCODE_DATE stores the date, and 1002 hands the chooser result to getFile. A cancelled
     * group pick clears the whole selection.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                //选择收件人
                case 1:
                    if (data != null) {
                        listSelectGid = (ArrayList<Mygroup>) data.getSerializableExtra("select_group");
                        gids = getGids(listSelectGid);
                        tv_notification_target.setText(getTargetNames(listSelectGid));
                    }
                    break;
                case REQUESTCODE_DATE:
                    date = data.getStringExtra("birthday");
                    tv_date.setText(date);
                    break;
                case 1002:
                    getFile(data);
                    break;
            }

        } else if (resultCode == RESULT_CANCELED) {
            switch (requestCode) {
                case 1:
                    listSelectGid = null;
                    gids = "";
                    tv_notification_target.setText("");
                    break;
            }
        }
    }

    @Override
    protected void initData() {
        changeRightMarkButton("确定");
        tv_notification_target.setText("");
        changeCenterContent("上传文件");
        // date is filled before it is shown, so a submit without opening the picker still carries
        // a date.
        initCurrentTime();
        tv_date.setText(date);
    }


    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.writtennotification_notification_target_rl) {
            if (uploadStatus != 1) {
                // The current selection is passed along; the result under code 1 replaces or
                // clears it. Ignored during an upload.
                startActivityForResult(new Intent(this, SelectGroupNoticeActivity.class).putExtra("select_group", listSelectGid), 1);
            }
        } else if (v.getId() == R.id.cancel) {
            showOkDialog();
        }
    }

    /**
     * Upload phase: 0 when idle, after a failure or after cancel; 1 while files upload; 2 once
     * every file is uploaded and the record is being submitted. Only 1 blocks editing, target
     * changes and leaving.
     */
    int uploadStatus;

    /**
     * Confirm needs at least one picked file before prepare runs.
     */
    @Override
    protected void rightMarkClick() {
        super.rightMarkClick();
        if (pics != null && pics.size() > 0) {
            prepare();
        } else {
            Utils.showToast(getApplicationContext(), "请先添加文件");
        }
    }

    private void prepare() {
        content = et_content.getText().toString().trim();
        // gids is the JSON array text of the chosen groups, so an empty value means no group was
        // picked.
        boolean hasReceive = !TextUtils.isEmpty(gids);

        if (!hasReceive)
            Utils.showToast(this, "请选择班级");
        if (hasReceive) {
            // Disabled up front so a second tap cannot start another submit while this one runs.
            right_mark.setEnabled(false);
            if (NetworkUtils.hasNetWork(getApplicationContext())) {
                // If every picked file already has an uploaded URL, for example after the server
                // refused the record, only the record is sent again. Otherwise getAttach uploads
                // all files afresh.
                if (pics.size() == maps.size()) {
                    getNotifBean();
                } else {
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
        } else {
            right_mark.setEnabled(true);
        }
    }

    /**
     * Builds the attachment JSON from maps and submits it. showProgressView(100) fills the bar:
     * with all n files in maps it computes (n*100 + 100) / n, which is at least 100 and is capped
     * at 100 before it is drawn.
     */
    public void getNotifBean() {
        try {
            showProgressView(100);
            // Marks the submit phase, which lifts the upload-only locks on editing and leaving.
            uploadStatus = 2;
            attachlist.clear();
            if (maps != null && maps.size() > 0) {
                for (BphotoBean bean : maps) {
                    if (bean == null) {
                        continue;
                    }
                    encapsulateImageInfo(bean.filePath, bean.url);
                }
                if (attachlist != null && attachlist.size() > 0) {
                    attachs = new Gson().toJson(attachlist);
                }
            }
            if (TextUtils.isEmpty(attachs)) {
                right_mark.setEnabled(true);
                PopupWindowUtil.getInstance().dismissPopuWindow();
                Utils.showToast(getApplicationContext(), "请输入内容或选择图片");
            } else {
                right_mark.setEnabled(false);
                uploadFileTask();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Adds one attachment for an uploaded file. An entry without a URL is skipped. Name and size
     * are filled only while the local file exists; otherwise they keep the bean's defaults.
     */
    private void encapsulateImageInfo(String filePath, String media) {
        if (StringUtil.isEmpty(media)) {
            return;
        }
        BphotoBean photoBean = new BphotoBean();
        photoBean.media = media;
        if (!StringUtil.isEmpty(filePath)) {
            File file = new File(filePath);
            if (file.exists()) {
                photoBean.title = file.getName();
                photoBean.filesize = file.length();
            }
        }


        attachlist.add(photoBean);
    }

    /**
     * Starts a fresh upload of every file in pics. maps and the progress markers are reset first,
     * because longUpload appends to maps and showProgressView compares against lastProgress. Old
     * values would count files twice or hide early progress.
     */
    private void getAttach() {
        if (NetworkUtils.hasNetWork(getApplicationContext())) {
            maps.clear();
            lastProgress = 0;
            lastProgressTime = System.currentTimeMillis();
            filesize = 0;
            if (pics.size() > 0) {
                layout_progress.setVisibility(View.VISIBLE);
                right_mark.setEnabled(false);
                for (String path : pics) {
                    // A missing file adds 0 here, since File.length() returns 0 for it.
                    try {
                        File file = new File(path);
                        filesize += file.length();
                    } catch (Exception e) {

                    }
                }
                // Set before the upload call so taps, back presses and target changes are refused
                // while files are in flight.
                uploadStatus = 1;
                // The signal reports isCancel, which cancelUploadPhoto sets to true.
                UpCancellationSignal signal = new UpCancellationSignal() {
                    @Override
                    public boolean isCancelled() {
                        return isCancel;
                    }
                };
                // Results per file come back to longUpload on this activity. The handler below
                // gets the current file's percent as a fraction and scales it to 0–100 for
                // showProgressView.
                XwgService.getInstance().uploadPhoto(pics, this, new UpProgressHandler() {
                    @Override
                    public void progress(String key, double percent) {
                        DebugUtils.error("===key==" + key + "====arg1==" + percent);
                        showProgressView((int) (percent * 100));
                    }
                }, signal, false, true);
            }
        } else {
            right_mark.setEnabled(true);
            PopupWindowUtil.getInstance().dismissPopuWindow();
            Utils.showToast(getApplicationContext(), "网络连接失败，请检查您的网络设置");
        }
    }


    /**
     * Sends the record with the user's UUID, the first selected group's id, the full gids array,
     * the attachment JSON and the date converted by DateUtil. On status 1, FileManagerSubject is
     * notified and the screen closes. Any other status re-enables the button and shows the server
     * message or a generic one.
     */
    private void uploadFileTask() {
        long mediaTime = DateUtil.getTimedate(date);
        QGHttpRequest.getInstance().bfileCreate(this, XwgUtils.getUserUUID(this), listSelectGid.get(0).getGid(), gids, attachs, mediaTime, new QGHttpHandler<StatusBean>(this, false) {

            @Override
            public void onNetWorkFailure() {
                PopupWindowUtil.getInstance().dismissPopuWindow();
                // Failure and timeout re-enable the button through handler messages 100006 and
                // 100007. maps is kept, so the next confirm only resends the record.
                handler.sendEmptyMessage(100006);
            }

            @Override
            public void onGetDataSuccess(StatusBean statusBean) {
                if (statusBean != null) {
                    if (statusBean.status == 1) {
                        Utils.showToast(getApplicationContext(), "上传文件成功");
                        FileManagerSubject.getInstance().uploadFile(null);
                        finish();
                    } else {
                        right_mark.setEnabled(true);
                        if (!StringUtil.isEmpty(statusBean.message)) {
                            Utils.showToast(getApplicationContext(), statusBean.message);
                        } else {
                            Utils.showToast(getApplicationContext(), "上传文件失败");
                        }
                    }
                    PopupWindowUtil.getInstance().delayDismiss(200);
                }
            }


            @Override
            public void onNetWorkTimeOut() {
                handler.sendEmptyMessage(100007);
                PopupWindowUtil.getInstance().dismissPopuWindow();
                Utils.showToast(getApplicationContext(), "网络连接超时，请重试");
            }
        });
    }


    /**
     * Receives the uploader's result for each file. A success with a URL is appended to maps, and
     * once maps matches pics in size the record is submitted. Any other result, unless cancelled,
     * ends the upload: status returns to 0 and uploadImageFailed clears partial results. Each call
     * ends by dismissing the popup and sending 100024, which re-enables confirm.
     */
    @Override
    public void longUpload(String fileName, String url, boolean result, int statusCode) {
        DebugUtils.error("====url===" + url);
        // The uploader reports a failed file with result true and no URL.
        if (result && url != null) {
            if (fileName != null) {
                BphotoBean bean = new BphotoBean();
                bean.filePath = fileName;
                bean.url = url;
                maps.add(bean);
            }
            // After a cancel, the result is still recorded but no submit is started.
            if(isCancel){
                return;
            }
            // For example, with three picked files the third success makes both sizes 3 and starts
            // getNotifBean.
            if (pics.size() == maps.size()) {
                getNotifBean();
            }
        } else if (!isCancel) {
            uploadStatus = 0;
            uploadImageFailed();
        }
        PopupWindowUtil.getInstance().dismissPopuWindow();
        handler.sendEmptyMessage(100024);
    }

    /**
     * Clears attachlist and maps so the next confirm uploads every file again, since prepare only
     * skips the upload when maps matches pics.
     */
    private void uploadImageFailed() {
        PopupWindowUtil.getInstance().dismissPopuWindow();
        hasUploadFileFail = false;
        attachlist.clear();
        maps.clear();
        Utils.showToast(getApplicationContext(), "上传文件失败,请重试");
        right_mark.setEnabled(true);
    }


    /**
     * Builds JSON array text of the groups' ids in list order, one element per group. A null or
     * empty list gives "", which prepare treats as no target chosen.
     */
    public String getGids(List<Mygroup> list) {
        if (list != null && list.size() > 0) {
            JSONArray array = new JSONArray();
            for (int i = 0; i < list.size(); i++) {
                array.put(list.get(i).getGid());
            }
            return array.toString();
        }
        return "";
    }

    /**
     * Joins group names with commas for display and skips null entries. A null or empty list gives
     * "".
     */
    public String getTargetNames(List<Mygroup> list) {
        String names = "";
        if (list != null && list.size() > 0) {
            StringBuilder builder = new StringBuilder();
            for (int i = 0; i < list.size(); i++) {
                Mygroup classInfoBean = list.get(i);
                if (classInfoBean == null) {
                    continue;
                }
                String classname = classInfoBean.getName();
                if (i == list.size() - 1) {
                    builder.append(classname);
                } else {
                    builder.append(classname + ",");
                }
            }
            names = builder.toString();
        }
        return names;
    }

    /**
     * Removes the two observer registrations made in setListener and clears PhotoSelector's
     * images.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();

        NetworkManageSubject.getInstance().unregisterDataSubject(this);
        MediaManagerSubject.getInstance().unregisterDataSubject(this);
        PhotoSelector.getInstance().clearImages();
    }

    /**
     * 删除在存储卡中临时保存的图片
     */
    private void deleteThumbPics(ArrayList<String> images) {
        if (images != null && images.size() > 0) {
            for (String path : images) {
                File file = new File(path);
                if (file.exists()) {
                    file.delete();
                }
            }
            DebugUtils.error("图片压缩  通知 destroy 删除临时压缩文件");
        }
    }

    /**
     * A restored connection starts getAttach once per screen, guarded by isPreloading. With files
     * picked, this uploads all of them even if confirm was never pressed. Losing the connection
     * only re-enables confirm.
     */
    @Override
    public void netWorkChanged(boolean connected) {
        if (connected && !isPreloading) {
            // 网络可用
            isPreloading = true;
            getAttach();
        } else {
            // 网络不可用
            right_mark.setEnabled(true);

        }
    }

    /**
     * Both the title bar back and the system back key are refused while uploadStatus is 1. Leaving
     * is allowed in phase 2.
     */
    @Override
    protected void back() {
        if (uploadStatus == 1) {
            Utils.showToast(getApplicationContext(), "正在上传数据，请稍候");
            return;
        }
        super.back();
    }

    @Override
    public void onBackPressed() {
        if (uploadStatus == 1) {
            Utils.showToast(getApplicationContext(), "正在上传数据，请稍候");
            return;
        }

        super.onBackPressed();
    }


    /**
     * Turns the current file's percent into an overall percent. Finished files count 100 each, the
     * running one adds its own percent, and the sum is divided by the file count. For example,
     * with four files, two done and the third at 50: (2*100 + 50) / 4 = 62.
     */
    protected void showProgressView(int progress) {
        int currentProgress = progress;
        // If the per-file percent passes 100, only the finished files are counted.
        int showprogress = 0;
        if (currentProgress <= 100) {
            showprogress = (maps.size() * 100 + currentProgress) / pics.size();
        } else {
            showprogress = maps.size() * 100 / pics.size();
        }

        DebugUtils.error("==progress==" + currentProgress + "====showProgress===" + showprogress + "==map==" + maps.size());
        // Only a rise above the last drawn value redraws, and 0 is never drawn. The cap is needed
        // because getNotifBean passes 100 with every file already in maps.
        if (showprogress > 0 && showprogress > lastProgress) {
            if (showprogress > 100) {
                showprogress = 100;
            }
            progressBar.setProgress(showprogress);
            tvProgress.setText(showprogress + "%");
            tvCount.setText(maps.size() + "/" + pics.size());
            // KB per percent of the total size
            long unit = filesize / 1024 / 100;
            DecimalFormat df = new DecimalFormat("#.##");
            // This is the KB covered by the rise since the last update, divided by the seconds
            // elapsed since then. For example, a 3 point rise with a unit of 512 over 2 seconds
            // gives 768 KB/s.
            long elapsed = System.currentTimeMillis() - lastProgressTime;
            double s = (double) (showprogress - lastProgress) * unit * 1000.0 / Math.max(elapsed, 1);
            // unit is whole KB per percent, so totals below 100 KB give 0 and no speed is shown.
            // For example, 51,200 bytes gives 50 / 100 = 0.
            if (s > 0) {
                if (s >= 1024) {
                    tvSpeed.setText(df.format(s / 1024.0) + "MB/s");
                } else {
                    tvSpeed.setText((int) s + "KB/s");
                }
            }
            // Both markers advance only on a redraw, so the next speed sample measures from this
            // one.
            lastProgress = showprogress;
            lastProgressTime = System.currentTimeMillis();
        }
    }

    /**
     * Asks for confirmation before cancelling; only the OK button acts.
     */
    private void showOkDialog() {
        PopupWindowUtil.getInstance().initCancelOkCenterView(this, layout_center, new OKListenter() {
            @Override
            public void okClick() {
                cancelUploadPhoto();
            }


            @Override
            public void cancelClick() {

            }

            @Override
            public void okClick(String content) {

            }
        }, "", "是否确定取消上传", "确定");
    }

    /**
     * Cancelling is refused once every file has an uploaded URL in maps. Otherwise the uploader is
     * signalled through isCancel, and the screen closes.
     */
    private void cancelUploadPhoto() {
        if (maps.size() != pics.size()) {
            isCancel = true;
            uploadStatus = 0;
            finish();
        } else {
            Utils.showToast(getApplicationContext(), "已上传成功，正提交数据，请稍候");
        }
    }


    @Override
    public void deleteFile(int pos) {
        // Adapter callback to remove a file. It is refused during an upload, and an out-of-range
        // position is ignored. The path is also passed to FileManager.deleteFile.
        if(uploadStatus!= 1) {
            if (pics.size() > 0 && pics.size() > pos) {
                FileManager.getInstance().deleteFile(pics.get(pos));
                pics.remove(pos);
                adapter.resetGv(pics);
            }
        }
    }

    @Override
    public void mediaSelect(String path) {

    }

    /**
     * Adds paths from the media picker and skips empty paths and any already in pics, so each file
     * is listed once. The grid is redrawn once after the loop.
     */
    @Override
    public void mediaSelect(ArrayList<MediaData> paths, int pos) {
        if(paths!=null && paths.size()>0){
            DebugUtils.error("==="+new Gson().toJson(paths));
            for(MediaData mediaData:paths){
                if (!StringUtil.isEmpty(mediaData.getOriginalDataPath())) {
                    if(!pics.contains(mediaData.getOriginalDataPath())){
                        pics.add(mediaData.getOriginalDataPath());
                    }
                }
            }
            adapter.resetGv(pics);
        }
    }

    /**
     * Code 6 is the read request made from the add cell: a grant opens the chooser, and a refusal
     * posts 100020 to baseHandler. Code 33 only shows a toast on refusal. Code 3 from
     * gotoLocalFile has no case, so after granting the user taps the add cell again.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case 6:
                try {
                    if (XwgUtils.isPermissionGranted(grantResults)) {
                        gotoLocalFile();
                    } else {
                        baseHandler.obtainMessage(100020).sendToTarget();

                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case 33:
                // 申请存储权限结果
                try {
                    if (!PermissionUtils.isPermissionGranted(grantResults)) {
                        Utils.showToast(getApplicationContext(), getString(R.string.str_external_storage_set_1));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            default:
                break;
        }
    }

    /**
     * Opens the system chooser for any file type with multiple selection allowed, but only once
     * storage access is in place.
     */
    private void gotoLocalFile() {
        // On API 30 and above, the user is sent to the all-files-access settings page when access
        // is missing, and the picker opens when the user adds a file again.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.R){
            if (!Environment.isExternalStorageManager()) {
                Intent intent = new Intent(Settings.ACTION_MANAGE_APP_ALL_FILES_ACCESS_PERMISSION);
                Uri uri = Uri.parse("package:" + getPackageName());
                intent.setData(uri);
                startActivityForResult(intent, 0);
                return;
            }
        }else if (!PermissionUtils.isGranted(this, Manifest.permission.READ_EXTERNAL_STORAGE) || !PermissionUtils.isGranted(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            // Below API 30, read and write are requested together and the method stops here.
            requestPermission2(Manifest.permission.READ_EXTERNAL_STORAGE,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE, 3);
            return;
        }
        Intent target = new Intent(Intent.ACTION_GET_CONTENT);
        target.setType("*/*");
        target.addCategory(Intent.CATEGORY_OPENABLE);
        // With multiple selection, the result may arrive as ClipData instead of a single Uri, and
        // getFile handles both.
        target.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true);
        target.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

        Intent intent = Intent.createChooser(target, "选择文件");
        try {
            startActivityForResult(intent, 1002);
        } catch (ActivityNotFoundException e) {
            // Shown when no app can answer the chooser.
            Toast.makeText(this, "亲，木有文件管理器啊-_-!!", Toast.LENGTH_SHORT).show();
        }
    }

    private void initCurrentTime() {
        // Current date text from DateUtil, the same value DateUtil.getTimedate parses on submit.
        date = DateUtil.getNowDateString();
    }

    /**
     * Adds the chosen files to pics. A single pick comes through getData and a multiple pick
     * through ClipData. Each Uri is resolved to a path by OpenFiles.getPath, and empty paths are
     * skipped. Unlike mediaSelect, there is no duplicate check, so picking a file twice lists it
     * twice. An exception is printed, and entries added before it stay.
     */
    private void getFile(Intent data){
        try {
            if (data != null && data.getData()!=null) {
                Uri uri = data.getData();
                if (uri != null) {
                    String path = OpenFiles.getPath(this, uri);
                    if(StringUtil.isEmpty(path)){
                        return;
                    }
                    DebugUtils.error("===path=="+path);
                    File file = new File(path);
                    // A single pick that resolves to a missing file shows a toast. Missing files
                    // in a multiple pick are skipped silently.
                    if (file.exists()) {
                        MediaData mediaData = new MediaData();
                        mediaData.setOriginalDataPath(path);
                        mediaData.setSize((int)file.length());
                        mediaData.setTitle(file.getName());
                        pics.add(path);
                        adapter.resetGv(pics);
                    } else {
                        Utils.showToast(this, "此文件不存在");
                    }
                }
            }else{
                ClipData clipData = data.getClipData();
                if (clipData != null && clipData.getItemCount()>0) {
                    ArrayList<String> paths = new ArrayList<>();
                    for(int i=0; i<clipData.getItemCount(); i++){
                        String path = OpenFiles.getPath(this, clipData.getItemAt(i).getUri());
                        if (StringUtil.isEmpty(path)) {
                            continue;
                        }
                        File file = new File(path);
                        if(file.exists()){
                            pics.add(path);
                        }
                    }
                    adapter.resetGv(pics);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * WHAT_DATA_OPERATE_OVER swaps pics for the list in the message bundle and clears isOperating.
     * 100024, 100006 and 100007 re-enable the confirm button.
     */
    WeakRefHandler handler = new WeakRefHandler(this) {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case WHAT_DATA_OPERATE_OVER:
                    ArrayList<String> allImages = (ArrayList<String>) msg
                            .getData().getSerializable(KEY_NEWPICS);
                    ArrayList<String> addImages = (ArrayList<String>) msg.getData().getSerializable(KEY_NEWTHUMBPICS);
                    pics.clear();
                    pics = allImages;
                    adapter.resetGv(pics);
                    isOperating = false;
                    PopupWindowUtil.getInstance().dismissPopuWindow();
                    break;
                case 100024:
                case 100006: // 网络异常
                case 100007: // 请求超时
                    right_mark.setEnabled(true);
                    break;
            }
        }
    };
}
