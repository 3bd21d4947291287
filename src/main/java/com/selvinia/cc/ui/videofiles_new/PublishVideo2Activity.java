/*
 * Collects a video (or image) selection, a description and a month, then hands them to
 * PublishNewService to publish to a group, either as a new item or as an edit of an existing one.
 * Selected media arrive from the PhotoSelector singleton, a camera intent, the picker's activity
 * result or a MediaManagerSubject callback. They land in the `datas` list, which DataAdapter
 * shares by reference and shows in the grid. rightMarkClick picks publishData when no ContentInfo
 * was passed and updateData when one was. PublishDataSubject callbacks then drive the progress
 * panel, the speed label and the success or error dialogs. Both subjects are registered in
 * setListener and unregistered in onDestroy, and the PhotoSelector selection is cleared after each
 * hand-off and on destroy.
 */
package com.selvinia.cc.ui.videofiles_new;

import android.Manifest;
import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.InputFilter;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.selvinia.cc.R;
import com.selvinia.cc.bean.ContentInfo;
import com.selvinia.cc.bean.MediaData;
import com.selvinia.cc.bean.UploadResult;
import com.selvinia.cc.bean.sql.AblumBean;
import com.selvinia.cc.bean.sql.Mygroup;
import com.selvinia.cc.bean.sql.VideoDirBean;
import com.selvinia.cc.service.PublishNewService;
import com.selvinia.cc.util.cache.XwgcApplication;
import com.selvinia.cc.ui.BaseActivity;
import com.selvinia.cc.ui.fileexplorer.FileUtils;
import com.selvinia.cc.ui.notice.bannounceNew.Content2Bean;
import com.selvinia.cc.ui.notice.bannounceNew.PlayVideoActivity;
import com.selvinia.cc.ui.notice.bannounceNew.TextViewTextChangeListener;
import com.selvinia.cc.ui.observer.MediaDataObserver;
import com.selvinia.cc.ui.observer.MediaManagerSubject;
import com.selvinia.cc.ui.observer.PublishDataObserver;
import com.selvinia.cc.ui.observer.PublishDataSubject;
import com.selvinia.cc.ui.other.DialogNewActivity;
import com.selvinia.cc.ui.photo.album.PhotoListActivity;
import com.selvinia.cc.ui.photo.album.PhotoSelector;
import com.selvinia.cc.ui.photo_new.DatePickerAcitivity;
import com.selvinia.cc.ui.widget.DarkImageView;
import com.selvinia.cc.util.CommonDialogNew2;
import com.selvinia.cc.util.DateUtil;
import com.selvinia.cc.util.NetworkUtils;
import com.selvinia.cc.util.Utils;
import com.selvinia.cc.util.WeakRefHandler;
import com.selvinia.cc.util.XwgUtils;
import com.selvinia.cc.util.image.ImageUtil;
import com.selvinia.cc.util.permission.PermissionUtils;
import com.selvinia.cc.util.string.StringUtil;

import java.io.File;
import java.io.IOException;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * Acts as the click listener for every clickable row, as the publish observer that receives upload
 * progress and results, and as the media observer that receives picks made elsewhere.
 */
public class PublishVideo2Activity extends BaseActivity implements OnClickListener, PublishDataObserver, MediaDataObserver {

    private LinearLayout root;
    private EditText etInput,etInput01,etInput02;
    private TextView tvChildTime, tvPrivate, tvAlbum, tvPosition, tvProgress, tvSpeed, tvCount,textview_1,textview_2,textview_3, tvPrivateleft,tvALbumPrivate,tvUpload2;
    private GridView gvImages;

    /**
     * year and month stay 0 until a month is chosen; clickDate then replaces 0 with the current
     * year and 1-based month. totalSize is an int sum of byte sizes, so a total above
     * Integer.MAX_VALUE wraps around.
     */
    private int year, month, totalSize;
    ProgressBar progressBar;
    RelativeLayout layout_progress;
    private String longitud, latitude, address;
    private static final int CODE_POSITION = 3;
    private static final int CODE_ALBUM = 4;
    private static final int CODE_CLASSIC = 6;

    Button cancel;

    private static final int CODE_PRIVAT = 257;
    private static final int CODE_SOURCE = 5;
    /**
     * The same list object is handed to DataAdapter, so it is cleared and refilled rather than
     * reassigned, and the grid sees each change after notifyDataSetChanged.
     */
    private List<MediaData> datas;
    private DataAdapter mediaDataAdapter;
    /**
     * Set to "video" in initData and possibly switched by onNewIntent; it decides the
     * empty-selection check in publishData and which progress view the progress callback uses.
     */
    private String publishType = "其他";
    private String from = "";
    private boolean isCancel = false;
    /**
     * 1 while an upload started by publishData is running, 0 otherwise; the grid's add tile
     * refuses to open the picker while it is 1.
     */
    private int uploadStatus = 0;
    /**
     * lastProgress and lastProgressTime keep the previous video progress call so the next one can
     * compute the percent gained per elapsed second.
     */
    private int lastProgress = 0;
    private long lastProgressTime;
    /**
     * Raised to datas.size() once the progress callback reports 100; cancelUploadPhoto compares
     * the two to tell a running upload from a finished one.
     */
    private int count = 0;
    private Mygroup mygroup;
    private ContentInfo info;
    private AblumBean album;
    private VideoDirBean folderInfo;
    private long selectTime;
    /**
     * Full long byte total of the selection, used by both progress views to convert percent into
     * kilobytes.
     */
    private long filesize;
    private RecyclerView listview_tag;
    ScrollView scrollView;

    /**
     * The "group" and "video_folder" extras are read back in initData.
     */
    public static void actionStart(Activity activity, String publishType, VideoDirBean folderInfo,Mygroup mygroup) {
        Intent publishIntent = new Intent(activity, PublishVideo2Activity.class);
        publishIntent.putExtra("publishType", publishType);
        publishIntent.putExtra("video_folder", folderInfo);
        publishIntent.putExtra("group", mygroup);
        activity.startActivity(publishIntent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        //设置键盘隐藏弹出
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected View getCenterView() {
        return LayoutInflater.from(this).inflate(R.layout.activity_publish_video2, null);
    }
    int mediaType = 0;

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        // The type only switches when it is already image or video: mediaType 1 selects image, 2
        // selects video, and any other value keeps the type. Either way the selection is reloaded
        // below.
        if (publishType.equals("image") || publishType.equals("video")){
            mediaType = intent.getIntExtra("mediaType",0);
            if (mediaType==1){
                // 图片
                publishType = "image";
                initView();
            }else if (mediaType==2){
                // 视频
                publishType = "video";
                initView();
            }
        }

        // Re-reads the selection from the new intent's "from" extra, replacing what the grid
        // showed.
        initData(intent);

    }

    @Override
    protected void findViews() {
        etInput = (EditText) findViewById(R.id.etInput);
        etInput01 = (EditText) findViewById(R.id.etInput01);
        etInput02 = (EditText) findViewById(R.id.etInput02);

        tvChildTime = (TextView) findViewById(R.id.tvChidTime);
        tvPrivate = (TextView) findViewById(R.id.tvPriva);
        gvImages = (GridView) findViewById(R.id.gvImages);
        tvAlbum = (TextView) findViewById(R.id.tvAlbumName);
        tvALbumPrivate = (TextView) findViewById(R.id.tvAlbumPrivate);
        tvPosition = (TextView) findViewById(R.id.tvPoisition);
        progressBar = (ProgressBar) findViewById(R.id.photo_progress_bar);
        layout_progress = (RelativeLayout) findViewById(R.id.layout_progress);
        tvProgress = (TextView) findViewById(R.id.tvProgress);
        cancel = (Button) findViewById(R.id.cancel);
        tvSpeed = (TextView) findViewById(R.id.tvSpeed);
        tvCount = (TextView) findViewById(R.id.tvCount);
        scrollView = (ScrollView) findViewById(R.id.scrollView);
        textview_1 = (TextView) findViewById(R.id.textview_1);
        textview_2 = (TextView) findViewById(R.id.textview_2);
        textview_3 = (TextView) findViewById(R.id.textview_3);
        tvPrivateleft=(TextView)findViewById(R.id.tvPrivateleft);
        listview_tag = (RecyclerView) findViewById(R.id.listview_tag);
        root = (LinearLayout) findViewById(R.id.root);
        // Paints the whole window behind the layout white.
        root.getRootView().setBackgroundColor(getResources().getColor(R.color.white));
        tvUpload2 = (TextView) findViewById(R.id.tvUpload2);
    }

    @Override
    protected void setListener() {
        findViewById(R.id.llAlbum).setOnClickListener(this);
        findViewById(R.id.llDate).setOnClickListener(this);
        findViewById(R.id.llPosition).setOnClickListener(this);
        findViewById(R.id.llPrivae).setOnClickListener(this);
        findViewById(R.id.llSource).setOnClickListener(this);
        findViewById(R.id.llClassic).setOnClickListener(this);
        right.setOnClickListener(this);
        cancel.setOnClickListener(this);
        tvUpload2.setOnClickListener(this);
        // Both registrations are undone in onDestroy.
        PublishDataSubject.getInstance().registerDataSubject(this);
        MediaManagerSubject.getInstance().registerDataSubject(this);
    }

    @Override
    protected void initData() {
        // Defaults to now, so the month starts at the current date.
        selectTime = System.currentTimeMillis();
        mygroup = (Mygroup) getIntent().getSerializableExtra("group");
        // Always "video" here, whatever publishType extra actionStart put in the intent.
        publishType = "video";
        folderInfo = (VideoDirBean) getIntent().getSerializableExtra("video_folder");
        // The folder title pre-fills the description field.
        if (folderInfo!=null){
            etInput.setText(folderInfo.getTitle());
        }
        // Must run before initView, because it loads `info`, which initVideoView uses to choose
        // between new-publish mode and edit mode.
        initData(getIntent());
        initView();
    }

    private void getTagList() {
    }

    private void setTagAdapterUploadStatus(){
    }

    /**
     * `from` comes from the given intent, but `info` is always read from the activity's own
     * getIntent(), so a new intent cannot change it.
     */
    private void initData(Intent intent) {
        from = intent.getStringExtra("from");
        info = (ContentInfo) getIntent().getSerializableExtra("content");

        // The list is created once and then only cleared, keeping the reference held by
        // DataAdapter valid.
        if (datas == null) {
            datas = new ArrayList<MediaData>();
        }
        datas.clear();

        // "PhotoListActivity" copies the whole selector selection. "camera" first adds the
        // captured item to the selector unless contains reports it already there, then copies. A
        // null or other `from` leaves the list empty.
        if (from != null && from.equals("PhotoListActivity")) {
            datas.addAll(PhotoSelector.getInstance().getPhotos());
        } else if (from != null && from.equals("camera")) {
            MediaData data = (MediaData) intent.getSerializableExtra("data");
            if (!PhotoSelector.getInstance().getPhotos().contains(data)) {

                PhotoSelector.getInstance().addPhotoSelected(data);
            }
            datas.addAll(PhotoSelector.getInstance().getPhotos());
        }

        // Built once around the shared list; setAdapter runs on every call so the grid is rebound
        // after the list is refilled.
        if (mediaDataAdapter == null) {
            mediaDataAdapter = new DataAdapter(datas);
        }
        gvImages.setAdapter(mediaDataAdapter);

        getTagList();
    }

    /**
     * 初始化视图
     */
    private void initView() {
        initVideoView();
    }

    /**
     * 设置相册
     */
    private void setAlbum(AblumBean ablumBean) {
        tvAlbum.setText(ablumBean.getTitle());
        this.album = ablumBean;
    }

    private void getNetDefaultAlbum() {
    }

    @Override
    public void onClick(View v) {
        // The top-right mark and tvUpload2 both go to rightMarkClick. The location row only asks
        // for fine location permission with request code 18 when it is missing.
        switch (v.getId()) {
            case R.id.llDate:
                clickDate();
                break;
            case R.id.llAlbum:
                break;
            case R.id.llPosition:
                if (!PermissionUtils.isGranted(this, Manifest.permission.ACCESS_FINE_LOCATION)) {
                    // check 失败，申请权限
                    requestPermission(Manifest.permission.ACCESS_FINE_LOCATION, 18);
                }
                break;
            case R.id.llPrivae:

                break;
            case R.id.llSource:
                break;
            case R.id.llClassic:
                break;
            case R.id.right_mark:
                rightMarkClick();
                break;
            case R.id.cancel:
                cancelUploadPhoto();

                break;
            case R.id.tvUpload2:
                rightMarkClick();
                break;
        }
    }

    /**
     * 取消上传
     */
    private void cancelUploadPhoto() {
        // count equals datas.size() only after the progress callback reported 100, so a smaller
        // count means an upload is still running. For example, with one item, cancelling at 40%
        // takes this branch, while after 100% (count 1) it shows the toast instead. With an empty
        // list, count 0 also equals the size, so the toast shows.
        if (count != datas.size()) {
            isCancel = true;
            uploadStatus = 0;
            setTagAdapterUploadStatus();
            PhotoSelector.getInstance().clearImages();
            // The uploader polls the application's flag, so the running upload stops.
            XwgcApplication.getInstance().isCancle = true;
            finish();
        } else {
            Utils.showToast(getApplicationContext(), "已上传成功，正提交数据，请稍候");

        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result other than OK is ignored, so a cancelled picker leaves the current selection
        // and date untouched; OK results are read as if `data` is present.
        if (resultCode != RESULT_OK) {
            return;
        }
        switch (requestCode) {
            case CODE_ALBUM:
                AblumBean ablumBean = (AblumBean) data.getSerializableExtra("data");
                if (ablumBean != null) {
                    setAlbum(ablumBean);
                }
                break;
            // Year and month extras are stored in the fields, so clickDate reopens on the same
            // month, and the label shows the formatted month.
            case 66:
                year = data.getIntExtra("year", 0);
                int mount = data.getIntExtra("month", 0);
                month = mount;
                tvChildTime.setText(XwgUtils.getYearMonthstr(year, mount));
                break;
            // Result of the PhotoListActivity launched by the grid's add tile: the list is
            // replaced with the selector's current contents and the grid is refreshed through
            // mHandler.
            case 10001:
                if (datas != null && datas.size() > 0) {
                    datas.clear();
                }

                if (PhotoSelector.getInstance().getPhotos() != null && PhotoSelector.getInstance().getPhotos().size() > 0) {
                    datas.addAll(PhotoSelector.getInstance().getPhotos());
                }

                mHandler.sendEmptyMessage(10001);

                break;
        }

    }

    private void showTimePicher() {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(selectTime);
        DatePickerDialog datePickerDialog = new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                Calendar curCalendar = Calendar.getInstance();
                curCalendar.set(year, month, dayOfMonth);
                selectTime = curCalendar.getTimeInMillis();
                tvChildTime.setText(DateUtil.showTimeSimpleFormat(selectTime, "yyyy-MM"));

            }
        }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
        //max now
        datePickerDialog.getDatePicker().setMaxDate(System.currentTimeMillis());
        datePickerDialog.show();
        DatePicker picker_class= XwgUtils.findDatePicker((ViewGroup) datePickerDialog.getWindow().getDecorView());
        if(picker_class!=null){
            // 隐藏日期选择中的“日”列
            ((ViewGroup)((ViewGroup)picker_class.getChildAt(0)).getChildAt(0)).getChildAt(2).setVisibility(View.GONE);
        }

    }

    /**
     * Counters and the application's cancel flag are reset before a new upload, so a flag left
     * from an earlier cancel does not stop this one.
     */
    protected void publishData() {
        totalSize = 0;
        filesize = 0;
        count = 0;
        XwgcApplication.getInstance().isCancle = false;
        // A video publish needs at least one item; the dialog appears and nothing is sent.
        if ("video".equals(publishType)&&datas.size()==0){
            DialogNewActivity.actionStart(getApplicationContext(), "请添加视频");
            return;
        }
        List<Long> times = new ArrayList<>();
        boolean isExistMedia = true;
        // Checks each selected file in order and stops at the first missing one with a toast. That
        // leaves isExistMedia false, so nothing is sent, though the network check below still
        // runs.
        for (int i =0;i<datas.size();i++){
           String path = datas.get(i).getOriginalDataPath();

           if (!FileUtils.isFileExist(path)){
               isExistMedia = false;
               Toast.makeText(this,"选择的文件可能不存在",Toast.LENGTH_SHORT).show();
               break;
           }
            // Size comes from the MediaData itself, falling back to the file's length on disk if
            // getSize throws.
            long duration = 0L;
            try{
                duration = datas.get(i).getSize();
            }catch (Exception e){
                File file = new File(path);
                duration = file.length();
            }

            totalSize = (int)(totalSize+duration);
            filesize += duration;
            times.add(duration);
        }
        // With no network, a dialog is shown and nothing is sent or cleared.
        if (!NetworkUtils.hasNetWork(getApplicationContext())) {
            DialogNewActivity.actionStart(getApplicationContext(), getString(R.string.str_network_fail));
            return;
        }
        if (isExistMedia){

            hideSoftInput();
            Content2Bean content = new Content2Bean();

            // One title field feeds three title fields and etInput02 feeds honorIssue.
            // initVideoView hides both input rows, so on this screen these are normally empty
            // strings.
            content.workTitle = etInput01.getText().toString().trim();
            content.blogTitle = etInput01.getText().toString().trim();
            content.honorName = etInput01.getText().toString().trim();
            content.honorIssue = etInput02.getText().toString().trim();
            content.contentDesc = etInput.getText().toString();
            content.medias = datas;
            content.size = "";
            content.uuid = XwgUtils.getUserUUID(this);
            // The month is taken from the label text as displayed, not from year/month or
            // selectTime.
            content.mediatime = tvChildTime.getText().toString();
            content.x = longitud;
            content.y = latitude;
            if (album != null) {
                content.album_id = album.getId() + "";
            }

            if (folderInfo!=null){
                content.videofolder_id = folderInfo.getVideodir_id();
            }

            // The progress panel only appears when there is media. The scroll is posted so that it
            // runs after the newly shown panel has been laid out and can be scrolled to.
            if (datas.size() > 0) {
                layout_progress.setVisibility(View.VISIBLE);
                scrollView.post(new Runnable() {
                    @Override
                    public void run() {
                        scrollView.fullScroll(ScrollView.FOCUS_DOWN);
                    }
                });

            }
            // The button is disabled so a second tap cannot start a duplicate publish; only
            // publishError enables it again.
            tvUpload2.setEnabled(false);
            tvUpload2.setVisibility(View.VISIBLE);
            uploadStatus = 1;
            setTagAdapterUploadStatus();

            content.type = publishType;

            content.location_str = address;

            if (mygroup != null) {
                content.setOid(mygroup.getGid());
            }
            if (folderInfo!=null){
                content.videodir_id = folderInfo.getVideodir_id();
            }

            // PublishNewService gets the whole bean in the "data" extra and does the upload;
            // progress and results come back through the PublishDataObserver methods below.
            Intent intent = new Intent(this, PublishNewService.class);
            intent.putExtra("data", content);
            startService(intent);

            // `datas` holds its own copies of the selector's entries, so clearing the selector
            // does not empty the list just handed over.
            PhotoSelector.getInstance().clearImages();

        }

    }

    /**
     * 修改数据
     */
    private void updateData() {
        totalSize = 0;

        if (!NetworkUtils.hasNetWork(getApplicationContext())) {
            DialogNewActivity.actionStart(getApplicationContext(), getString(R.string.str_network_fail));
            return;
        }
        hideSoftInput();
        Content2Bean content = new Content2Bean();

        content.workTitle = etInput01.getText().toString().trim();
        content.blogTitle = etInput01.getText().toString().trim();
        content.honorName = etInput01.getText().toString().trim();
        content.honorIssue = etInput02.getText().toString().trim();
        content.contentDesc = etInput.getText().toString();
        content.uuid = XwgUtils.getUserUUID(this);
        content.mediatime = tvChildTime.getText().toString();
        content.x = longitud;
        content.y = latitude;
        if (album != null) {
            content.album_id = album.getId() + "";
        }
        tvUpload2.setEnabled(false);
        tvUpload2.setVisibility(View.VISIBLE);

        content.type = publishType;

        content.location_str = address;
        content.id = info.getContent_id();
        if (mygroup != null) {
            content.setOid(mygroup.getGid());
        }
        // 1 表示修改
        content.opration_status = 1;
        Intent intent = new Intent(this, PublishNewService.class);
        intent.putExtra("data", content);
        intent.putExtra("content_info", info);
        startService(intent);

        PhotoSelector.getInstance().clearImages();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Without these unregistrations the subjects would keep calling back into a destroyed
        // activity.
        PublishDataSubject.getInstance().unregisterDataSubject(this);
        MediaManagerSubject.getInstance().unregisterDataSubject(this);
        PhotoSelector.getInstance().clearImages();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back finishes the screen directly, without the cancelUploadPhoto path that sets the
        // application's cancel flag.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
           back();
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void back() {
        finish();
    }
    /**
     * bs is kilobytes per percent. For example, a 52,428,800-byte file gives 51,200 KB and bs 512.
     * Going from 10% to 14% two seconds later gives speed 4*512 = 2048; time 2 is above 1, so it
     * becomes 1024 and shows "1MB/s". A gap under two seconds truncates to 0 or 1 and skips the
     * division. Files under 102,400 bytes give bs 0, so the label never updates.
     */
    protected void showVideoPrgressview(int progress) {
        progressBar.setProgress(progress);
        tvProgress.setText(progress + "%");

        long bs = filesize / 1024 / 100;
        DecimalFormat df2 = new DecimalFormat("#.##");

        // The first call (lastProgress 0) has no earlier sample, so it reports total kilobytes
        // sent so far as the rate.
        if (lastProgress > 0) {
            long time = (System.currentTimeMillis() - lastProgressTime) / 1000;
            double speed = (progress - lastProgress) * bs;
            if (speed > 0) {
                if (time > 1) {
                    speed = speed / time;
                }
                if (speed >= 1024) {
                    tvSpeed.setText(df2.format(speed / 1024) + "MB/s");
                } else {
                    tvSpeed.setText((int) (speed) + "KB/s");
                }
            }

        } else {
            double speed = progress * bs;
            if (speed > 0) {
                if (speed >= 1024) {
                    tvSpeed.setText(df2.format(speed / 1024) + "MB/s");
                } else {
                    tvSpeed.setText((int) (speed) + "KB/s");
                }
            }
        }
        lastProgress = progress;
        lastProgressTime = System.currentTimeMillis();

    }
    /**
     * index is zero-based, so index 0 of 3 shows "1/3". The speed here is cumulative kilobytes
     * (progress * bs) with no time division.
     */
    protected void showPhotoProgressView(int index, int progress) {
        progressBar.setProgress(progress);
        tvProgress.setText(progress + "%");
        tvCount.setText(index + 1 + "/" + datas.size());
        long bs = filesize / 1024 / 100;
        DecimalFormat df2 = new DecimalFormat("#.##");
            double speed = progress * bs;
            if (speed > 0) {
                if (speed >= 1024) {
                    tvSpeed.setText(df2.format(speed / 1024) + "MB/s");
                } else {
                    tvSpeed.setText((int) (speed) + "KB/s");
                }
            }

    }
    /**
     * The dialog cannot be dismissed by touching outside it, and its confirm button closes the
     * screen.
     */
    @Override
    public void publishSuccess(Object data, String strResp) {
        PhotoSelector.getInstance().clearImages();
        layout_progress.setVisibility(View.GONE);
        uploadStatus = 0;
        setTagAdapterUploadStatus();
        CommonDialogNew2.Builder builder2 = new CommonDialogNew2.Builder(this);
        builder2.setOnConfirmListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        }).setContent("上传成功！").setIsCouple(false).setOutTouchDismiss(false).create().show();
    }

    /**
     * The button comes back so the user can retry. The error dialog shows data.toString() only
     * when data is non-null, and a failure to open it is just printed.
     */
    @Override
    public void publishError(Object data, String resp) {
        tvUpload2.setEnabled(true);
        tvUpload2.setVisibility(View.VISIBLE);
        layout_progress.setVisibility(View.GONE);
        uploadStatus = 0;
        setTagAdapterUploadStatus();
        if (data!=null){
            try{
                DialogNewActivity.actionStart(this, data.toString());
            } catch ( Exception e ) {
                e.printStackTrace();
            }
        }

    }

    /**
     * posit is passed on as the item index for the photo view's counter.
     */
    @Override
    public void progress(int posit, UploadResult result, int pre, String total) {
        // pre is the percent of all files' bytes, so 100 means every file is uploaded.
        if (pre >= 100) {
            count = datas.size();
        }
        if ("video".equals(publishType)) {
            showVideoPrgressview(pre);
        }else{
            showPhotoProgressView(posit,pre);
        }

    }

    @Override
    public void startPublishData(Object total) {
    }

    @Override
    public void uploadSuccess(Object data, String url) {
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    /**
     * Renders the shared media list plus one trailing add tile. The tile is left out only when the
     * list is full at PhotoSelector.MAX_SELECTED, so two items give three cells, the last being
     * the tile.
     */
    class DataAdapter extends BaseAdapter {

        List<MediaData> datas;
        public DisplayImageOptions imageOptions = ImageUtil.getImageOption(R.drawable.album_loading_2);


        public DataAdapter(List<MediaData> datas) {
            this.datas = datas;
        }

        @Override
        public int getCount() {
            if (datas.size() == PhotoSelector.MAX_SELECTED && datas.size() != 0) {
                return datas.size();
            } else {
                return datas.size() + 1;
            }
        }

        @Override
        public Object getItem(int position) {
            return datas.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Recycled cells are rebound fully: image, delete visibility and both listeners are
            // set on every call, so a reused view never keeps an earlier item's handlers.
            if (convertView == null) {
                convertView = LayoutInflater.from(PublishVideo2Activity.this).inflate(R.layout.item_publish_photos, null);
            }
            DarkImageView img = (DarkImageView) convertView.findViewById(R.id.ivImg);
            ImageView del = (ImageView) convertView.findViewById(R.id.ivDel);

            if (position < datas.size()) {
                final MediaData data = datas.get(position);

                if (data.dataType == 2){
                    //显示视频
                    try {
                        img.setImageBitmap(XwgUtils.showVideoThumbnail(data.getPublishShowPath()));
                    } catch (IOException e) {
                        throw new RuntimeException(e);
                    }
                }else {
                    //显示图片
                    ImageLoader.getInstance().displayImage("file://" + data.getPublishShowPath(), img, imageOptions);
                }
                img.setOnClickListener( new OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Tapping only does something for videos: it plays the original local file
                        // in PlayVideoActivity.
                        if (data.dataType == 2){
                            //跳转到播放页面
                            Intent intent = new Intent(PublishVideo2Activity.this, PlayVideoActivity.class);
                            intent.putExtra("videoFilePath",data.getOriginalDataPath());
                            intent.putExtra("islocalvideo",true);
                            startActivity(intent);
                        }
                    }
                });
                del.setVisibility(View.VISIBLE);
                del.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View arg0) {
                        // Removes the item from the shared list and from the selector by its
                        // original path, so a later picker result or publish does not bring it
                        // back.
                        datas.remove(data);
                        PhotoSelector.getInstance().delPhotoSelected(data.getOriginalDataPath());
                        DataAdapter.this.notifyDataSetChanged();
                    }
                });
            } else {
                ImageLoader.getInstance().displayImage("drawable://" + R.drawable.publish_add_photo_1, img, imageOptions);
                del.setVisibility(View.GONE);
                img.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // While an upload is running the picker is refused. Otherwise it opens
                        // with request code 10001, whose result onActivityResult handles.
                        if (uploadStatus == 1) {
                            Utils.showToast(getApplicationContext(), "正在上传中，请稍候...");
                            return;
                        }
                        Intent intent = new Intent(PublishVideo2Activity.this, PhotoListActivity.class).putExtra("publishType",publishType);
                        startActivityForResult(intent, 10001);

                    }
                });
            }

            return convertView;
        }

    }

    private void initPhotoView() {
        changeCenterContent(getString(R.string.str_publish_title_4));
        findViewById(R.id.llInput02).setVisibility(View.GONE);
        findViewById(R.id.llInput01).setVisibility(View.GONE);

        findViewById(R.id.llPosition).setVisibility(View.GONE);
        findViewById(R.id.llAlbum).setVisibility(View.VISIBLE);
        findViewById(R.id.llPrivae).setVisibility(View.GONE);
        findViewById(R.id.layout_view_1).setVisibility(View.GONE);
        findViewById(R.id.images_lnie).setVisibility(View.VISIBLE);
        findViewById(R.id.date_line).setVisibility(View.VISIBLE);
        etInput.addTextChangedListener(new TextViewTextChangeListener((TextView) findViewById(R.id.tvInputNum), 140));
        etInput.setFilters(new InputFilter[] {new InputFilter.LengthFilter(140)});
        ((TextView) findViewById(R.id.tvInputNum)).setText("(0/140)");
        textview_3.setVisibility(View.VISIBLE);
        textview_3.setText(getString(R.string.str_publish_photo_1));
        etInput.setHint(getString(R.string.str_publish_photo_2));
        getNetDefaultAlbum();
    }

    /**
     *  视频文件
     */
    private void initVideoView() {
        findViewById(R.id.llInput02).setVisibility(View.GONE);
        findViewById(R.id.llInput01).setVisibility(View.GONE);

        findViewById(R.id.llPosition).setVisibility(View.GONE);
        findViewById(R.id.llAlbum).setVisibility(View.GONE);
        findViewById(R.id.layout_view_1).setVisibility(View.GONE);
        findViewById(R.id.llPrivae).setVisibility(View.GONE);

        etInput.addTextChangedListener(new TextViewTextChangeListener((TextView) findViewById(R.id.tvInputNum), 140));
        etInput.setFilters(new InputFilter[] {new InputFilter.LengthFilter(140)});
        ((TextView) findViewById(R.id.tvInputNum)).setText("(0/140)");
        textview_3.setVisibility(View.VISIBLE);
        textview_3.setText(getString(R.string.str_space_55_1));
        if (info == null) {
            changeCenterContent(getString(R.string.str_publish_title_5));
            findViewById(R.id.images_lnie).setVisibility(View.VISIBLE);
            gvImages.setVisibility(View.VISIBLE);

        } else {
            right_mark.setText(getString(R.string.str_publish_photo_7));
            changeCenterContent(getString(R.string.str_publish_title_9));
            findViewById(R.id.images_lnie).setVisibility(View.GONE);
            if (!StringUtil.isEmpty(info.getTitle())) {
                etInput.setText(info.getTitle());
            }
            gvImages.setVisibility(View.GONE);
        }


    }

    private void initHonorView() {

    }

    private void initWorkView() {

    }

    private void initBlogView() {

    }

    private void initPriavetViewData2(int type) {

    }

    private void initTagViewData() {

    }


    /**
     * The presence of `info`, loaded in initData, decides between creating new content and editing
     * existing content.
     */
    @Override
    public void rightMarkClick() {
        if (info == null) {
            publishData();
        } else {
            updateData();
        }
    }

    private void clickDate() {
        if (year == 0) {
            year = Calendar.getInstance().get(Calendar.YEAR);
        }
        // Calendar.MONTH is zero-based, so March gives 2 and the stored month becomes 3; the
        // fields hold 1-based months.
        if (month == 0) {
            month = Calendar.getInstance().get(Calendar.MONTH) + 1;
        }
        DatePickerAcitivity.actionStart(this, year, month);
    }

    /**
     * The grid refreshes for a picker result and for a media callback both go through this handler
     * as message 10001.
     */
    private WeakRefHandler mHandler = new WeakRefHandler(this) {
        @Override
        public void handleMessage(Message msg) {

            super.handleMessage(msg);
            if (msg.what == 10001) {
                if (mediaDataAdapter != null){
                    mediaDataAdapter.notifyDataSetChanged();
                }
            }
        }
    };

    @Override
    public void mediaSelect(String status) {

    }

    /**
     * Only posit 2 is handled. It appends the picks to the current list instead of replacing it,
     * and the grid is refreshed even when nothing was added.
     */
    @Override
    public void mediaSelect(ArrayList<MediaData> tempSelects, int posit) {
        if (posit == 2){
            if (tempSelects != null && tempSelects.size() >0){
                datas.addAll(tempSelects);
            }
            mHandler.sendEmptyMessage(10001);
        }
    }


}
