/*
 * Lets the user gather local files into a grid and queue them for upload to the pan given by the
 * PanBeanNew passed in as the "pan" extra. Picks arrive in two ways: from the system chooser
 * through onActivityResult and getFile, or from the media observer through mediaSelect. Both end
 * up in the pics list, which also backs the grid adapter. The confirm button runs prepare and then
 * bpanGetSomething, which sums the local file sizes and asks the server for capacity and usage.
 * Only when the total fits does it save each path to the local upload table, start the upload
 * service and open the transfer screen. uploadStatus gates editing, navigation and deletion, and
 * the handler re-enables the confirm button after network failures, timeouts or an upload
 * callback.
 */
package com.selvinia.cc.ui.pan;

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
import com.selvinia.cc.R;
import com.selvinia.cc.bean.BphotoBean;
import com.selvinia.cc.bean.MediaData;
import com.selvinia.cc.bean.PanCapacityBean;
import com.selvinia.cc.bean.StatusBean;
import com.selvinia.cc.bean.sql.Mygroup;
import com.selvinia.cc.bean.sql.PanBeanNew;
import com.selvinia.cc.http.QGHttpHandler;
import com.selvinia.cc.http.QGHttpRequest;
import com.selvinia.cc.service.XwgService;
import com.selvinia.cc.ui.BaseActivity;
import com.selvinia.cc.ui.adapter.FilePicAdapter;
import com.selvinia.cc.ui.adapter.PanFilePicAdapter;
import com.selvinia.cc.ui.fileexplorer.FileManager;
import com.selvinia.cc.ui.listener.LongUploadFileListener;
import com.selvinia.cc.ui.listener.OKListenter;
import com.selvinia.cc.ui.notice.SelectGroupNoticeActivity;
import com.selvinia.cc.ui.observer.MediaDataObserver;
import com.selvinia.cc.ui.observer.MediaManagerSubject;
import com.selvinia.cc.ui.observer.NetworkDataObserver;
import com.selvinia.cc.ui.observer.NetworkManageSubject;
import com.selvinia.cc.ui.observer.PanManagerSubject;
import com.selvinia.cc.ui.photo.album.PhotoSelector;
import com.selvinia.cc.ui.widget.ChatInfoGridView;
import com.selvinia.cc.util.DataBaseUtil;
import com.selvinia.cc.util.DebugUtils;
import com.selvinia.cc.util.NetworkUtils;
import com.selvinia.cc.util.OpenFiles;
import com.selvinia.cc.util.Utils;
import com.selvinia.cc.util.WeakRefHandler;
import com.selvinia.cc.util.XwgUtils;
import com.selvinia.cc.util.cache.SharePrefrenceUtil;
import com.selvinia.cc.util.permission.PermissionUtils;
import com.selvinia.cc.util.popubwindow.PopupWindowUtil;
import com.selvinia.cc.util.string.StringUtil;

import java.io.File;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * Serves as its own click listener, upload-progress listener, grid file-delete listener, and
 * network and media observer; the two observer registrations made in setListener are undone in
 * onDestroy.
 */
public class UploadPanFileActivity extends BaseActivity implements View.OnClickListener, LongUploadFileListener, NetworkDataObserver, FilePicAdapter.FileListener, MediaDataObserver {

    EditText et_title;
    EditText et_content;
    TextView tv_notification_target;
    ImageView iv_whether_receipt;
    ImageView iv_timed_reminder;
    ChatInfoGridView gv_pictures;
    PanFilePicAdapter adapter;
    RelativeLayout rl_target;
    TextView receipt;
    /**
     * The adapter receives this same list object, and every change here is followed by
     * adapter.resetGv so the grid redraws. The click handlers treat the last adapter position as
     * the add cell rather than a file.
     */
    ArrayList<MediaData> pics = new ArrayList<>();
    int columnNum = 4;
    /**
     * Starting value only; findViews replaces it through getColumnWidth before the adapter is
     * built.
     */
    int columnWidth = 130;
    int gv_maxWidth;
    String content = "";
    private static final String KEY_NEWPICS = "key_newpics";
    private static final String KEY_NEWTHUMBPICS = "key_thumbpics";
    private static final int WHAT_DATA_OPERATE_OVER = 88;
    /**
     * Compared against pics.size() in cancelUploadPhoto; uploadImageFailed resets it to 0.
     */
    int count = 0;
    ArrayList<BphotoBean> attachlist = new ArrayList<>();
    /**
     * Finished uploads reported through longUpload; its size is the completed-file count in
     * showProgressView, so 2 of 5 done reads 2/5.
     */
    List<BphotoBean> maps = new ArrayList<>();
    boolean hasUploadFileFail = false;
    boolean isPreloading = false;
    ProgressBar progressBar;
    Button cancel;
    private boolean isOperating = false;
    /**
     * Set by cancelUploadPhoto; once true, a successful longUpload callback returns before
     * dismissing the popup or signalling the handler.
     */
    private boolean isCancel = false;
    TextView tvSpeed;
    /**
     * Byte count that showProgressView divides by 1024 and then by 100 to get the KB worth of one
     * percent.
     */
    long filesize;
    AsyncTask<Void, Void, Void> asyncTask;
    long lastProgressTime;
    /**
     * Highest overall percent shown so far; showProgressView only moves the bar forward past it.
     */
    int lastProgress = 0;
    RelativeLayout layout_progress;
    TextView tvProgress;
    /**
     * Bytes of the picked files that exist on disk, summed in bpanGetSomething and added to the
     * server's used size for the capacity check.
     */
    private long total_file_size = 0l;

    /**
     * Target pan taken from the "pan" extra in initData; uploadFileTask returns early when it is
     * null, and bpanGetSomething stores it with each queued path.
     */
    PanBeanNew bean;
    @Override
    protected View getCenterView() {
        return LayoutInflater.from(this).inflate(R.layout.activity_upload_pan_file, null);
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
        layout_progress = (RelativeLayout)findViewById(R.id.layout_progress);
        tvProgress = (TextView)findViewById(R.id.tvProgress);
        cancel = (Button)findViewById(R.id.cancel);
        tvSpeed = (TextView)findViewById(R.id.tvSpeed);
        tvCount = (TextView)findViewById(R.id.tvCount);
        // Screen width in px is converted to dip, 40 dip of margin is taken off, and the result is
        // converted back to px; this bound must be set before getColumnWidth runs.
        gv_maxWidth = Utils.dip2px(this,Utils.px2dip(this,Utils.getDisplayWidthHeight()[0])-40);
        getColumnWidth();
        gv_pictures.setNumColumns(columnNum);
        gv_pictures.setColumnWidth(columnWidth);
        // The activity is passed as the adapter's FileListener, so a delete in the grid comes back
        // as deleteFile.
        adapter = new PanFilePicAdapter(getApplicationContext(), pics, columnNum, columnWidth,this);
        gv_pictures.setAdapter(adapter);
    }

    private void getColumnWidth() {
        // Splits the grid width into four columns after taking off 8 px; a 960 px width gives (960
        // - 8) / 4 = 238 px. The divisor is the literal 4, so changing columnNum alone leaves the
        // width unchanged.
        columnWidth = (gv_maxWidth - 8) / 4;
    }

    @Override
    protected void setListener() {
        NetworkManageSubject.getInstance().registerDataSubject(this);
        MediaManagerSubject.getInstance().registerDataSubject(this);
        rl_target.setOnClickListener(this);
        findViewById(R.id.cancel).setOnClickListener(this);
        gv_pictures.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Taps are ignored while uploadStatus is 1, the same state in which back, delete
                // and target selection are held.
                if (uploadStatus != 1) {
                    // The last cell is the add button; it checks read access first, using request
                    // 6 handled in onRequestPermissionsResult, and otherwise goes straight to the
                    // picker.
                    if (position == adapter.getCount() - 1) {
                        if (isOperating) return;
                        if (!PermissionUtils.isGranted(UploadPanFileActivity.this, Manifest.permission.READ_EXTERNAL_STORAGE)) {
                            requestPermission(Manifest.permission.READ_EXTERNAL_STORAGE, 6);
                         } else {
                            gotoLocalFile();
                        }
                    } else {
                        // Any other cell opens the chosen file in an external viewer, but only if
                        // it still exists on disk.
                        File file = new File(pics.get(position).getOriginalDataPath());
                        if(file.exists())
                        OpenFiles.openFile(UploadPanFileActivity.this, file.getPath(),file.getPath());
                    }
                }
            }
        });
        gv_pictures.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                // Long-pressing a file cell removes it from both the PhotoSelector selection and
                // the grid; the add cell is left alone, and returning true consumes the event
                // either way.
                if (position != adapter.getCount() - 1) {
                    if(pics!=null && pics.size()>position) {
                        PhotoSelector.getInstance().delPhotoSelected(pics.get(position));
                        pics.remove(position);
                        adapter.resetGv(pics);
                    }else{
                        // When the index is past the local list, the adapter's own list is taken
                        // as pics before removing, so both refer to the same list again.
                        pics = adapter.getList();
                        PhotoSelector.getInstance().delPhotoSelected(pics.get(position));
                        pics.remove(position);
                        adapter.resetGv(pics);
                    }
                }
                return true;
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Picker results arrive under 1002; a cancelled request 1, the group selector, clears the
        // chosen groups and the target label.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 1002:
                    getFile(data);
                    break;
            }
        } else if (resultCode == RESULT_CANCELED) {
            switch (requestCode) {
                case 1:
                    listSelectGid = null;
                    tv_notification_target.setText("");

                    break;
            }
        }

    }
    private void getFile(Intent data) {
        try {
            // With EXTRA_ALLOW_MULTIPLE, several picks come back as ClipData with getData() null,
            // so that case walks every clip item, while a single pick arrives through getData().
            if (data == null || data.getData() == null) {
                ClipData clipData = data.getClipData();
                if (clipData != null && clipData.getItemCount() > 0) {
                    String path;
                    for (int i = 0; i < clipData.getItemCount(); i++) {
                         path = OpenFiles.getPath(this, clipData.getItemAt(i).getUri());
                        // URIs that cannot be resolved to a local path are skipped, as are paths
                        // whose file does not exist.
                        if (StringUtil.isEmpty(path))
                            continue;
                        File file = new File(path);
                        if(file.exists()) {
                            MediaData mediaData = new MediaData();
                            mediaData.setOriginalDataPath(path);
                            mediaData.setSize((int) file.length());
                            mediaData.setTitle(file.getName());
                            // Whether a repeated pick is skipped depends on how MediaData defines
                            // equality, since contains relies on equals.
                            if (!pics.contains(mediaData)) {
                                pics.add(mediaData);
                            }
                        }
                    }
                    // The grid is refreshed once, after all clip items have been added.
                    adapter.resetGv(pics);
                }
            } else {
                    Uri uri = data.getData();
                    if (uri != null) {
                        String path = OpenFiles.getPath(UploadPanFileActivity.this, uri);
                        if (StringUtil.isEmpty(path))
                            return;
                        DebugUtils.error("===path==" + path);
                        File file = new File(path);
                        if(file.exists()) {
                            MediaData mediaData = new MediaData();
                            mediaData.setOriginalDataPath(path);
                            mediaData.setSize((int) file.length());
                            mediaData.setTitle(file.getName());
                            if (!pics.contains(mediaData)) {
                                pics.add(mediaData);
                                adapter.resetGv(pics);
                            }
                        }else{
                            // A single pick whose path resolves but whose file is missing shows a
                            // not-found toast, whereas the multi-pick branch skips such entries
                            // silently.
                            Utils.showToast(UploadPanFileActivity.this,"此文件不存在");
                        }
                    }
            }
        } catch (Exception e) {
            // Any exception while reading the result is printed and swallowed, so the screen stays
            // open with whatever was added before it.
            e.printStackTrace();
        }
    }

    @Override
    protected void initData() {
        // The right title-bar mark serves as the confirm button; its clicks arrive in
        // rightMarkClick.
        changeRightMarkButton("确定");
        tv_notification_target.setText("");
        changeCenterContent("上传文件");
        bean = (PanBeanNew)getIntent().getSerializableExtra("pan");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.writtennotification_notification_target_rl://通知对象
                if (uploadStatus != 1) {
                    // Opens the group selector with the current selection; only a cancelled
                    // request 1 is handled in onActivityResult.
                    startActivityForResult(new Intent(this,
                            SelectGroupNoticeActivity.class).putExtra("select_group", listSelectGid), 1);
                }
                break;
            case R.id.cancel:
                // The cancel button asks for confirmation before cancelUploadPhoto runs.
                showOkDialog();
                break;
        }
    }

    @Override
    protected void rightMarkClick() {
        super.rightMarkClick();
        prepare();
    }

    private void prepare() {
        content = et_content.getText().toString().trim();
        //1 确定提交
        if (pics != null && (pics == null || pics.size() != 0)) {
            // Confirm is disabled so repeated taps cannot start a second request; the server
            // callbacks and handler messages turn it back on.
            right_mark.setEnabled(false);
            bpanGetSomething();
        } else {
            Utils.showToast(getApplicationContext(), "请先添加文件");
        }

    }

    /**
     * Builds an attachment from an uploaded media value, adding the name and byte size of the
     * original file when it still exists; an empty media value adds nothing.
     */
    private void encapsulateImageInfo(String originalPath, String attaMedia) {
        if (!StringUtil.isEmpty(attaMedia)) {
            BphotoBean attach = new BphotoBean();
            attach.media = attaMedia;
            //originalPath 原始文件路径
            if (!StringUtil.isEmpty(originalPath)) {
                File file = new File(originalPath);
                if (file.exists()) {
                    attach.title = file.getName();
                    attach.filesize = file.length();
                }
            }
            attachlist.add(attach);

        }
    }

    private void uploadFileTask() {
        if(bean == null){
            return;
        }
        String subject = bean.getSubject();
        String pan_id = bean.getPan_id();
        // "schoo_id" is the key the school id is read under, the same key bpanGetSomething uses.
        String school_id = SharePrefrenceUtil.instance(getApplicationContext()).getString("schoo_id");
        QGHttpRequest.getInstance().bpanfilecreateFile(this,"",school_id,subject,attachs,pan_id,new QGHttpHandler<StatusBean>(this, false) {
            @Override
            public void onGetDataSuccess(StatusBean t) {
                if (t!=null) {
                    // Status 1 shows a toast, notifies PanManagerSubject and closes the screen;
                    // any other status re-enables confirm and shows the server message, or a
                    // generic failure text when that message is empty.
                    if (t.status == 1) {
                        Utils.showToast(getApplicationContext(), "上传文件成功");
                        PanManagerSubject.getInstance().notifyPan();
                        finish();
                    } else {
                        right_mark.setEnabled(true);
                        if(!StringUtil.isEmpty(t.message)) {
                            Utils.showToast(getApplicationContext(), t.message);
                        }else{
                            Utils.showToast(getApplicationContext(),"上传文件失败");
                        }
                    }
                    // The popup is dismissed after a 200 ms delay, and only when a body came back.
                    PopupWindowUtil.getInstance().delayDismiss(200);
                }
            }

            @Override
            public void onNetWorkFailure() {
                PopupWindowUtil.getInstance().dismissPopuWindow();
                // Failure and timeout post 100006 and 100007, which the handler turns into
                // re-enabling the confirm button.
                handler.sendEmptyMessage(100006);
            }

            @Override
            public void onNetWorkTimeOut() {
                handler.sendEmptyMessage(100007);
                PopupWindowUtil.getInstance().dismissPopuWindow();
                Utils.showToast(getApplicationContext(), "网络连接超时，请重试");
            }
        });
    }

    ArrayList<Mygroup> listSelectGid;
    /**
     * Attachment string sent by uploadFileTask.
     */
    String attachs;
    /**
     * A value of 1 blocks editing, target selection and leaving; bpanGetSomething sets 2 and
     * cancelUploadPhoto sets 0.
     */
    int uploadStatus;
    /**
     * Groups the three codes that end a request or an upload callback and turns the confirm button
     * back on for each of them.
     */
    WeakRefHandler handler = new WeakRefHandler(this) {
        public void handleMessage(Message msgs) {
            switch (msgs.what) {
                case 100024:
                case 100007:
                case 100006:
                    right_mark.setEnabled(true);
                    break;

            }

        }


    };

    @Override
    public void longUpload(String remotePath, String responseInfo, boolean success, int progress) {
        DebugUtils.error("====url===" + responseInfo);
        // A successful callback carrying both a remote path and a response records a finished file
        // in maps; a success without them adds nothing.
        if (success) {
            if (responseInfo != null && remotePath != null) {
                BphotoBean map = new BphotoBean();
                map.filePath = remotePath;
                map.url = responseInfo;
                maps.add(map);
            }
            // After a cancel, successful callbacks stop here and leave the popup and confirm
            // button alone; failed callbacks still fall through.
            if(isCancel){
                return;
            }
        }
        // Every callback not stopped above, whether success or failure, closes the popup and posts
        // 100024 to re-enable confirm.
        PopupWindowUtil.getInstance().dismissPopuWindow();
        handler.sendEmptyMessage(100024);
    }



    /**
     * Clears the attachment list, the finished uploads and the counter so the next confirm starts
     * from zero, then lets the user retry.
     */
    private void uploadImageFailed() {
        PopupWindowUtil.getInstance().dismissPopuWindow();
        hasUploadFileFail = false;
        attachlist.clear();
        maps.clear();
        count = 0;
        Utils.showToast(getApplicationContext(), "上传文件失败,请重试");
        right_mark.setEnabled(true);
    }

    @Override
    protected void onDestroy() {
        // Undoes the observer registrations made in setListener and clears the PhotoSelector and
        // FileManager selections, so picks made here are not left in those shared instances.
        super.onDestroy();
        NetworkManageSubject.getInstance().unregisterDataSubject(this);
        MediaManagerSubject.getInstance().unregisterDataSubject(this);
        PhotoSelector.getInstance().clearImages();
        FileManager.getInstance().clear();

    }

    /**
     * Deletes each listed file that exists; a null or empty list does nothing.
     */
    private void deleteThumbPics(ArrayList<String> paths) {
        if (paths != null && paths.size() > 0) {
            for (String path : paths) {
                File file = new File(path);
                if (file.exists()) {
                    file.delete();
                }
            }
            DebugUtils.error("图片压缩  通知 destroy 删除临时压缩文件");
        }

    }

    @Override
    public void netWorkChanged(boolean isConnected) {
        // The first connected event only sets isPreloading; every later event, and every
        // disconnect, re-enables confirm.
        if (isConnected && !isPreloading) {
            isPreloading = true;
        } else {
            right_mark.setEnabled(true);
        }
    }

    TextView tvCount;

    protected void showProgressView(int progress) {
        // A reading smaller than the last shown percent is added to it, so a last value of 40 and
        // a reading of 30 give 70.
        int lastProgress = this.lastProgress;
        if (lastProgress > progress) {
            progress += lastProgress;
        }
        int newProgress;
        // The overall percent is finished files plus the current file's share, divided by the file
        // count: with 1 of 4 done and a reading of 50 it gives (100 + 50) / 4 = 37. A reading
        // above 100 counts finished files only. pics must be non-empty here.
        if(progress<=100){
            newProgress =(maps.size()*100+progress)/pics.size();
        }else{
            newProgress =  maps.size()*100/pics.size();
        }
        DebugUtils.error("==progress=="+progress+"====showProgress==="+newProgress+"==map=="+maps.size());
        // The bar only moves forward, and it is capped at 100.
        if (newProgress > 0 && newProgress>lastProgress) {
            if(newProgress>100) newProgress=100;
            progressBar.setProgress(newProgress);
            tvProgress.setText(newProgress +"%");
            tvCount.setText(""+maps.size()+"/"+pics.size());

            // KB per percent of filesize: 10485760 bytes gives 10240 / 100 = 102, so a 37-point
            // step is 3774, shown as 3.69 MB/s because it is at least 1024.
            long kb = filesize/1024/100;
            DecimalFormat df   = new DecimalFormat("#.##");
            double speed = (newProgress-lastProgress)*kb;
            if(speed>0){
                if(speed>=1024){
                    String speedStr =df.format(speed / 1024);
                    tvSpeed.setText(speedStr + "MB/s");
                }else{
                    tvSpeed.setText((int) (speed) + "KB/s");
                }
            }
            this.lastProgress = newProgress;
            this.lastProgressTime = System.currentTimeMillis();
        }

    }

    /**
     * Confirmation dialog placed in the center layout; only its OK button does anything.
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
            public void okClick(String path) {

            }
        }, "", "是否确定取消上传", "确定");
    }

    private void cancelUploadPhoto() {
        // Cancel is refused once count equals the number of picks, which the toast treats as all
        // files uploaded and submission in progress; otherwise the flag is set and the screen
        // closes.
        if (count != pics.size()) {
            isCancel = true;
            uploadStatus = 0;
            finish();
        }else
            Utils.showToast(getApplicationContext(),"已上传成功，正提交数据，请稍候");
    }

    @Override
    protected void back() {
        // Both the title-bar back and the system back key are held while uploadStatus is 1.
        if (uploadStatus == 1) {
            Utils.showToast(getApplicationContext(), "正在上传数据，请稍候");
        } else {
            super.back();
        }
    }

    @Override
    public void onBackPressed() {
        if (uploadStatus == 1) {
            Utils.showToast(getApplicationContext(), "正在上传数据，请稍候");
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void deleteFile(int position) {
        // Grid delete callback: it is ignored during upload or for an out-of-range index, and
        // otherwise removes the file from FileManager and from the grid.
        if (uploadStatus != 1) {
            if(pics.size()>0 && pics.size()> position) {
                FileManager.getInstance().deleteFile(pics.get(position).getOriginalDataPath());
                pics.remove(position);
                adapter.resetGv(pics);
            }
        }
    }

    private void bpanGetSomething(){
        // Reset so that a retry does not add the previous sizes a second time.
        total_file_size = 0l;;
        // Primes the bar with a full reading before any upload finishes: on a first run, with
        // nothing in maps and 4 picks, it shows (0 + 100) / 4 = 25%.
        showProgressView(100);
        uploadStatus = 2;
        attachlist.clear();
        // Stops when there is neither text nor a file.
        if (StringUtil.isEmpty(content) && pics.size() == 0) {
            right_mark.setEnabled(true);
            PopupWindowUtil.getInstance().dismissPopuWindow();
            Utils.showToast(getApplicationContext(), "请输入内容或选择图片");
            return;
        }
        if (pics != null && pics.size() > 0) {
            // Without a network only a toast is shown, and no request is made.
            if (NetworkUtils.hasNetWork(this)) {
                List<String> compressPics = new ArrayList<>();
                for (MediaData mediaData:pics){
                    if(mediaData!=null){
                        File file = new File(mediaData.getOriginalDataPath());
                        // Only files that exist on disk count toward total_file_size.
                        if(file.exists()){
                            compressPics.add(mediaData.getOriginalDataPath());
                            total_file_size+=file.length();
                        }
                    }
                }

                String school_id = SharePrefrenceUtil.instance(getApplicationContext()).getString("schoo_id");
                QGHttpRequest.getInstance().bpanGetSomething(this,school_id,new QGHttpHandler<PanCapacityBean>(this) {
                    @Override
                    public void onGetDataSuccess(PanCapacityBean t) {
                        right_mark.setEnabled(true);
                        // Only a response with status 1 and a present analysis_count goes on to
                        // the capacity check.
                        if(t.status == 1){
                            DebugUtils.error("===总容量==="+t.pan_capacity+"G");
                            if(t.analysis_count!=null){
                                long all_filesize = t.analysis_count.all_filesize+total_file_size;
                                DebugUtils.error("====已用空间==="+XwgUtils.getfileSize(total_file_size));
                                // pan_capacity is in GB, and the long literals keep the product in
                                // long arithmetic. For example, 5 GB is 5368709120 bytes, so
                                // 5,000,000,000 used plus 400,000,000 new is refused.
                                if(all_filesize<t.pan_capacity*1024l*1024l*1024l){
                                    //可以上传
                                    List<String> compressPics = new ArrayList<>();
                                    for (MediaData mediaData:pics){
                                        if(mediaData!=null) {
                                            compressPics.add(mediaData.getOriginalDataPath());
                                            // Each non-null pick is stored with the target pan
                                            // through DataBaseUtil; then the service's
                                            // uploadPanFileList runs and the transfer screen opens
                                            // with from=pan_upload.
                                            DataBaseUtil.savePanUpload(UploadPanFileActivity.this,mediaData.getOriginalDataPath(),bean);
                                        }
                                    }
                                    XwgService.getInstance().uploadPanFileList(UploadPanFileActivity.this);
                                   startActivity(new Intent(UploadPanFileActivity.this,PanTransmitActivity.class).putExtra("from","pan_upload"));
                                   finish();
                                }else{
                                    String text = "学校总容量"+t.pan_capacity+"G，";
                                    String text2 = "已使用"+(XwgUtils.getfileSize( t.analysis_count.all_filesize)+",");
                                    String text3 = "本次上传"+(XwgUtils.getfileSize(total_file_size)+",");
                                    String text4 = "空间容量不足";
                                    // When capacity is exceeded, the capacity, used size and batch
                                    // size are joined into one message and handed to the base
                                    // handler as 100014.
                                    baseHandler.obtainMessage(100014,text+text2+text3+text4).sendToTarget();
                                }
                            }


                        }
                    }

                    @Override
                    public void onNetWorkFailure() {
                        // Failure and timeout dismiss the popup and re-enable confirm, both
                        // directly and through the handler codes.
                        right_mark.setEnabled(true);
                        PopupWindowUtil.getInstance().dismissPopuWindow();
                        handler.sendEmptyMessage(100006);
                    }

                    @Override
                    public void onNetWorkTimeOut() {
                        right_mark.setEnabled(true);
                        handler.sendEmptyMessage(100007);
                        PopupWindowUtil.getInstance().dismissPopuWindow();
                        Utils.showToast(getApplicationContext(), "网络连接超时，请重试");
                    }
                });
            } else {
                Utils.showToast(getApplicationContext(), "网络连接失败，请检查您的网络设置");
            }
        }
    }

    @Override
    public void mediaSelect(ArrayList<MediaData> medias,int row){
        // A null or empty batch is ignored.
        if(medias == null || medias.size()<=0)
            return;
        DebugUtils.error("==="+new Gson().toJson(medias));
        for (MediaData mediaData:medias){
            // Entries without a path, and entries already present, are skipped; the grid is
            // refreshed once afterwards.
            if(!StringUtil.isEmpty(mediaData.getOriginalDataPath()) && !pics.contains(mediaData)) {
                pics.add(mediaData);
            }
        }

        adapter.resetGv(pics);
    }

    @Override
    public void mediaSelect(String file) {

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            // Request 6 comes from the grid's add cell: a grant continues to the picker, and a
            // denial hands 100020 to the base handler.
            case 6:
                try {
                    if (XwgUtils.isPermissionGranted(grantResults)) {
                        gotoLocalFile();
                    } else{
                        baseHandler.obtainMessage(100020).sendToTarget();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            // Request 33 only reports a denial, with a toast.
            case 33:
                try {
                    boolean isPermissionGranted = PermissionUtils.isPermissionGranted(grantResults);
                    if (!isPermissionGranted) {
                        Utils.showToast(getApplicationContext(), getString(R.string.str_external_storage_set_1));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;

        }
    }

    /**
     * Opens the system file picker with multiple selection. On Android 11 and up without all-files
     * access, the settings page is opened (request 0). Below that, storage permissions are
     * requested with code 3. Without all-files access the picker is not launched.
     */
    private void gotoLocalFile() {
        //判断是否是Android 11（R）以上的版本
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            //判断是否已经授权，没有则进入授权页面
            if (!Environment.isExternalStorageManager()) {
                Intent intent = new Intent(Settings.ACTION_MANAGE_APP_ALL_FILES_ACCESS_PERMISSION);
                intent.setData(Uri.parse("package:" + getPackageName()));
                startActivityForResult(intent, 0);
                return;
            }
        } else if (!PermissionUtils.isGranted(this, Manifest.permission.READ_EXTERNAL_STORAGE) || !PermissionUtils.isGranted(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            requestPermission2(
                    Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE, 3);
            return;
        }
        // Any openable content type is offered. EXTRA_ALLOW_MULTIPLE is why getFile must read
        // ClipData, and 1002 is the request code onActivityResult matches.
        Intent target = new Intent(Intent.ACTION_GET_CONTENT);
        target.setType("*/*");
        target.addCategory(Intent.CATEGORY_OPENABLE);
        target.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true);
        target.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        Intent intent = Intent.createChooser(target, "选择文件");
        try {
            startActivityForResult(intent, 1002);
        } catch (ActivityNotFoundException ex) {
            // Shown when no app can handle the chooser.
            Toast.makeText(UploadPanFileActivity.this, "亲，木有文件管理器啊-_-!!", Toast.LENGTH_SHORT).show();
        }
    }

}
