/*
 * Screen for picking photos (or a video) and publishing them with a description and a year-month
 * date. initData() loads the current selection from the shared PhotoSelector singleton into datas.
 * A DataAdapter over that same list fills the grid, adding an extra "add" cell at the end.
 * publishData() checks the files and the network, builds a Content2Bean and starts
 * PublishNewService. Progress, success and error then arrive through the PublishDataObserver
 * callbacks and drive the progress panel. Observer registration in setListener() is paired with
 * unregistration in onDestroy(), and the PhotoSelector selection is cleared on publish, cancel,
 * success and destroy.
 */
package com.selvinia.cc.ui.photo_new;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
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

import com.amap.api.services.core.PoiItem;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.selvinia.cc.R;
import com.selvinia.cc.bean.ContentInfo;
import com.selvinia.cc.bean.MediaData;
import com.selvinia.cc.bean.UploadResult;
import com.selvinia.cc.bean.sql.AblumBean;
import com.selvinia.cc.service.PublishNewService;
import com.selvinia.cc.ui.BaseActivity;
import com.selvinia.cc.ui.fileexplorer.FileUtils;
import com.selvinia.cc.ui.notice.bannounceNew.Content2Bean;
import com.selvinia.cc.ui.notice.bannounceNew.PlayVideoActivity;
import com.selvinia.cc.ui.observer.MediaDataObserver;
import com.selvinia.cc.ui.observer.MediaManagerSubject;
import com.selvinia.cc.ui.observer.PublishDataObserver;
import com.selvinia.cc.ui.observer.PublishDataSubject;
import com.selvinia.cc.ui.other.DialogNewActivity;
import com.selvinia.cc.ui.photo.album.PhotoListActivity;
import com.selvinia.cc.ui.photo.album.PhotoSelector;
import com.selvinia.cc.ui.widget.DarkImageView;
import com.selvinia.cc.util.CommonDialogNew2;
import com.selvinia.cc.util.DateUtil;
import com.selvinia.cc.util.DebugUtils;
import com.selvinia.cc.util.NetworkUtils;
import com.selvinia.cc.util.Utils;
import com.selvinia.cc.util.WeakRefHandler;
import com.selvinia.cc.util.XwgUtils;
import com.selvinia.cc.util.image.ImageUtil;
import com.selvinia.cc.util.string.StringUtil;

import java.io.File;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * Besides being an Activity, it is a click listener for its rows and buttons, an observer of
 * upload events from PublishDataSubject, and an observer of media picks from MediaManagerSubject.
 */
public class PublishPhoto2Activity extends BaseActivity implements View.OnClickListener, PublishDataObserver, MediaDataObserver {
    private static final int CODE_PRIVAT = 0x101;
    private static final int CODE_SOURCE = 5;
    private static final int CODE_CLASSIC = 6;

    private LinearLayout root;

    private TextView tvPrivate;
    private TextView tvUpload2;
    private TextView tvProgress;
    private TextView tvSpeed;
    private TextView tvCount;
    private TextView textview_1;
    private TextView textview_2;
    private TextView textview_3;
    private TextView tvPrivateleft;

    private GridView gvImages;
    private DataAdapter mediaDataAdapter;
    /**
     * This exact list instance is handed to DataAdapter, so every clear/addAll on it is what the
     * grid shows after notifyDataSetChanged(). It is filled by addAll, so it is a separate list
     * from PhotoSelector's own.
     */
    private List<MediaData> datas = new ArrayList<MediaData>();

    ProgressBar progressBar;
    Button cancel;
    ScrollView scrollView;
    RelativeLayout layout_progress;

    int mediaType = 0;

    /**
     * Message 10001 only refreshes the grid. onActivityResult sends it after reloading datas from
     * PhotoSelector, so the redraw runs as a later step on the handler's queue.
     */
    private WeakRefHandler mHandler = new WeakRefHandler(this) {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 10001) {
                if (mediaDataAdapter != null) {
                    mediaDataAdapter.notifyDataSetChanged();
                }
            }
        }
    };

    /**
     * Passes the album as the serializable extra "albumInfo". initData(Intent) reads it back and
     * copies its title into the description field. No "from" extra is set, so the grid starts with
     * only the add cell.
     */
    public static void actionStart(Activity context, String publishType, AblumBean album) {
        Intent intent = new Intent(context, PublishPhoto2Activity.class);
        intent.putExtra("publishType", publishType);
        intent.putExtra("albumInfo", album);
        context.startActivity(intent);
    }


    /**
     * Passes the content as the extra "content". initData(Intent) stores it in info, and
     * initHonorView() uses it to prefill the name and issue fields.
     */
    public static void actionStart(Activity context, String publishType, ContentInfo info) {
        Intent intent = new Intent(context, PublishPhoto2Activity.class);
        intent.putExtra("publishType", publishType);
        intent.putExtra("content", info);
        context.startActivity(intent);
    }



    /**
     * initData() overwrites this with "image" before initView() runs, so the photo layout is the
     * branch chosen there.
     */
    private String publishType = "其他";
    /**
     * Milliseconds of the chosen date. It starts at the current time and is replaced by the date
     * picked in showTimePicher().
     */
    private long selectTime;
    /**
     * These three stay null until a place is returned under CODE_POSITION. They are sent as
     * bean.x, bean.y and bean.location_str, with longitude going to x and latitude to y.
     */
    private String longitud;
    private String latitude;
    private String address;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Keeps the keyboard closed when the screen opens, even though it contains text fields.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        super.onCreate(savedInstanceState);

    }

    @Override
    protected View getCenterView() {
        // Inflated without a parent. BaseActivity decides where this center view is placed.
        return LayoutInflater.from(PublishPhoto2Activity.this).inflate(R.layout.activity_publish2, null);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
    }

    private ContentInfo info;

    @Override
    protected void findViews() {
        // setListener() uses cancel, and initData(Intent) uses gvImages and etInput, so these
        // lookups must already have run when those methods execute.
        etInput = (EditText) findViewById(R.id.etInput);
        etInput01 = (EditText) findViewById(R.id.etInput01);
        etInput02 = (EditText) findViewById(R.id.etInput02);
        tvDateTime = (TextView) findViewById(R.id.tvDateTime);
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
        tvPrivateleft = (TextView) findViewById(R.id.tvPrivateleft);
        listview_tag = (RecyclerView) findViewById(R.id.listview_tag);
        tvUpload2 = (TextView) findViewById(R.id.tvUpload2);

        root = (LinearLayout) findViewById(R.id.root);
        root.getRootView().setBackgroundColor(getResources().getColor(R.color.white));

        initTitle();
    }


    @Override
    protected void setListener() {
        findViewById(R.id.llAlbum).setOnClickListener(this);
        findViewById(R.id.llDate).setOnClickListener(this);
        findViewById(R.id.llPosition).setOnClickListener(this);
        findViewById(R.id.llPrivae).setOnClickListener(this);
        findViewById(R.id.llSource).setOnClickListener(this);
        findViewById(R.id.llClassic).setOnClickListener(this);
        findViewById(R.id.tvUpload2).setOnClickListener(this);
        cancel.setOnClickListener(this);
        // Both subjects are singletons that hold this activity until onDestroy() unregisters it.
        // Without that, callbacks would reach a finished screen.
        PublishDataSubject.getInstance().registerDataSubject(this);
        MediaManagerSubject.getInstance().registerDataSubject(this);
    }

    private AblumBean album;

    @Override
    protected void initData() {
        // Order matters. publishType must be set before initView() branches on it, and album must
        // be read by initData(intent) before the init*View methods pass it to setAlbum().
        selectTime = System.currentTimeMillis();
        publishType = "image";
        initData(getIntent());
        initView();
        getTagList();

    }


    /**
     * from comes from the intent argument, while info and album come from getIntent(). When called
     * from initData() these are the same Intent.
     */
    private void initData(Intent intent) {
        from = intent.getStringExtra("from");
        info = (ContentInfo) getIntent().getSerializableExtra("content");
        album = (AblumBean) getIntent().getSerializableExtra("albumInfo");
        if (album != null) {
            if (!StringUtil.isEmpty(album.getTitle())) {
                etInput.setText(album.getTitle());
            }

        }

        if (datas == null) {
            datas = new ArrayList<>();
        }
        // The list is always rebuilt from scratch. Any "from" value other than the two below, null
        // included, leaves it empty, so the grid shows only the add cell.
        datas.clear();
        if (from != null && from.equals("PhotoListActivity")) {//点击相册按钮进入
            ArrayList<MediaData> list = PhotoSelector.getInstance().getPhotos();
            datas.addAll(list);
        } else if (from != null && from.equals("camera")) {
            MediaData data = (MediaData) intent.getSerializableExtra("data");
            if (!PhotoSelector.getInstance().getPhotos().contains(data)) {
                PhotoSelector.getInstance().addPhotoSelected(data);
            }
            datas.addAll(PhotoSelector.getInstance().getPhotos());
        }
        // The adapter is created once and keeps a reference to datas. Later reloads only need
        // notifyDataSetChanged().
        if (mediaDataAdapter == null) {
            mediaDataAdapter = new DataAdapter(datas);
        }
        gvImages.setAdapter(mediaDataAdapter);
    }

    private String from = "";

    private void initView() {
        if (publishType.equals("blog")) {
            initBlogView();
        } else if (publishType.equals("honor")) {
            initHonorView();
        } else if (publishType.equals("work")) {
            initWorkView();
        } else if ("image".equals(publishType)) {
            initPhotoView();
        } else if ("video".equals(publishType)) {
            initVideoView();
        }

    }

    private EditText etInput;
    private EditText etInput01;
    private EditText etInput02;
    private RecyclerView listview_tag;
    private TextView tvDateTime;
    private TextView tvAlbum;
    private TextView tvALbumPrivate;

    private TextView tvPosition;

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Of the rows registered in setListener(), only the date row, the cancel button and the
        // upload button lead to an action here.
        if (id == R.id.llDate) {
            clickDate();
        } else if (id == R.id.cancel) {
            cancelUploadPhoto();
        } else if (id == R.id.tvUpload2) {
            publishData();
        }

    }

    /**
     * 取消上传照片
     */
    private void cancelUploadPhoto() {
        //如果全部上传完毕 就不会进行取消操作了
        if (count != datas.size()) {
            isCancel = true;
            uploadStatus = 0;
            setTagAdapterUploadStatus();
            // The selection is cleared before finishing, so the next picker session starts empty.
            PhotoSelector.getInstance().clearImages();
            stopService(new Intent(this, PublishNewService.class));
            finish();
        } else {
            Utils.showToast(getApplicationContext(), "已上传成功，正提交数据，请稍候");
        }


    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results other than RESULT_OK are ignored. For the codes handled below, data is read
        // without a null check.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case CODE_POSITION:
                    // An AMap PoiItem. Its latitude and longitude doubles become strings by
                    // concatenation, and its title serves as both the visible text and the
                    // address.
                    PoiItem item = (PoiItem) data.getParcelableExtra("data");
                    tvPosition.setText(item.getTitle());
                    latitude = item.getLatLonPoint().getLatitude() + "";
                    longitud = item.getLatLonPoint().getLongitude() + "";
                    address = item.getTitle();
                    break;

                case CODE_ALBUM:

                    AblumBean mAblumBean = (AblumBean) data.getSerializableExtra("data");
                    if (mAblumBean != null) {
                        this.setAlbum(mAblumBean);
                    }
                    break;
                // month is 1-based here, as clickDate() sends Calendar.MONTH + 1. A missing extra
                // yields 0.
                case REQUEST_MOTIFY_DATE:
                    year = data.getIntExtra("year", 0);
                    month = data.getIntExtra("month", 0);
                    tvDateTime.setText(XwgUtils.getYearMonthstr(year, month));
                    break;

                // 10001 is the request code the grid's add cell uses to open PhotoListActivity.
                // The grid is reloaded from whatever PhotoSelector now holds.
                case 10001://照片更新

                    if (datas != null && datas.size() > 0) {
                        datas.clear();
                    }

                    if (PhotoSelector.getInstance().getPhotos() != null && PhotoSelector.getInstance().getPhotos().size() > 0) {
                        datas.addAll(PhotoSelector.getInstance().getPhotos());
                    }

                    mHandler.sendEmptyMessage(10001);
                    break;

                default:
                    break;
            }

        }

    }

    /**
     * Opens the platform date dialog seeded from selectTime. The chosen day is stored back in
     * selectTime, but only year-month is displayed.
     */
    private void showTimePicher() {
        Calendar date = Calendar.getInstance();
        date.setTimeInMillis(selectTime);
        DatePickerDialog dialog = new DatePickerDialog(this,
                new DatePickerDialog.OnDateSetListener() {

                    @Override
                    public void onDateSet(DatePicker v, int y, int m, int d) {
                        Calendar date = Calendar.getInstance();
                        // m is already 0-based, as Calendar.set expects, so it is passed
                        // unchanged.
                        date.set(y, m, d);
                        selectTime = date.getTimeInMillis();
                        tvDateTime.setText(DateUtil.showTimeSimpleFormat(selectTime, "yyyy-MM"));
                    }
                }, date.get(Calendar.YEAR), date.get(Calendar.MONTH),
                date.get(Calendar.DAY_OF_MONTH));


        // Today is the latest date allowed, so no future date can be picked.
        dialog.getDatePicker().setMaxDate(System.currentTimeMillis());
        dialog.show();

        DatePicker dp = XwgUtils.findDatePicker((ViewGroup) dialog.getWindow().getDecorView());
        if (dp != null) {
            // hide the day column, only year and month are selectable
            ((ViewGroup) ((ViewGroup) dp.getChildAt(0)).getChildAt(0)).getChildAt(2).setVisibility(View.GONE);
        }
    }


    //总文件大小
    private int totalSize;

    private long filesize;

    protected void publishData() {
        // Counters are reset on every attempt, so a retry after publishError() starts from zero.
        totalSize = 0;
        filesize = 0;
        count = 0;
        // Only the image type refuses an empty list. Other types continue with no media.
        if ("image".equals(publishType) && datas.size() == 0) {
            DialogNewActivity.actionStart(getApplicationContext(), "请添加图片");
            return;
        }

        long size;
        List<Long> mediaSizes = new ArrayList<>();
        boolean isPublish = true;
        File file;
        // The loop stops at the first path that no longer exists and marks the publish as refused.
        // Sizes summed before that point are kept but not sent.
        for (int i = 0; i < datas.size(); i++) {
            String filePath = datas.get(i).getOriginalDataPath();
            if (!FileUtils.isFileExist(filePath)) {
                Toast.makeText(this, "选择的文件可能不存在", Toast.LENGTH_LONG).show();
                isPublish = false;
                break;
            }
            // If getSize() throws, the size is read from the file on disk instead.
            try {
                size = datas.get(i).getSize();
            } catch (Exception e) {
                file = new File(filePath);
                size = file.length();
            }

            totalSize = (int) (totalSize + size);
            // filesize holds the same sum as a long. It is the value the speed readouts use.
            filesize += size;

            mediaSizes.add(size);
        }
        // The network check comes after the file loop and before the isPublish test, so a
        // missing-file toast can be followed by the no-network dialog.
        if (!NetworkUtils.hasNetWork(getApplicationContext())) {
            DialogNewActivity.actionStart(getApplicationContext(),
                    getString(R.string.str_network_fail));
            return;
        }

        if (isPublish) {
            hideSoftInput();

            Content2Bean bean = new Content2Bean();
            // The one text field etInput01 feeds the work title, blog title and honor name alike.
            // Only the description (etInput) is sent untrimmed.
            bean.workTitle = etInput01.getText().toString().trim();
            bean.blogTitle = etInput01.getText().toString().trim();
            bean.honorName = etInput01.getText().toString().trim();
            bean.honorIssue = etInput02.getText().toString().trim();
            bean.contentDesc = etInput.getText().toString();
            bean.medias = datas;
            bean.size = "";
            bean.uuid = XwgUtils.getUserUUID(PublishPhoto2Activity.this);
            // The date is sent as the text currently shown in tvDateTime, not as selectTime.
            bean.mediatime = tvDateTime.getText().toString();
            bean.x = longitud;
            bean.y = latitude;
            if (album != null) {
                bean.album_id = album.getAlbum_id();
            }
            if (datas.size() > 0) {
                layout_progress.setVisibility(View.VISIBLE);
                // Posting the scroll lets it run after the newly visible progress panel has been
                // laid out, so the scroll reaches the real bottom.
                scrollView.post(new Runnable() {
                    public void run() {
                        scrollView.fullScroll(ScrollView.FOCUS_DOWN);
                    }
                });
            }
            // uploadStatus 1 makes the grid's add cell refuse to open the picker. Disabling the
            // upload button and the date row blocks a second submit or a date change mid-upload.
            uploadStatus = 1;
            setTagAdapterUploadStatus();
            tvUpload2.setEnabled(false);
            tvUpload2.setVisibility(View.VISIBLE);
            findViewById(R.id.llDate).setEnabled(false);


            bean.type = publishType;
            bean.location_str = address;//设定地址描述
            bean.uuid = XwgUtils.getUserUUID(this);
            if (album != null) {
                bean.setOid(album.getOid());
                bean.setAlbum_id(album.getAlbum_id());
            }
            bean.setMedias(datas);

            Intent uploadIntent = new Intent(this, PublishNewService.class);
            uploadIntent.putExtra("data", bean);
            // The bean travels to PublishNewService as an intent extra. Progress comes back
            // through the registered PublishDataObserver callbacks.
            startService(uploadIntent);

            // Only the shared selection is cleared here. datas keeps its items, so the grid and
            // the file counter still show them during the upload.
            PhotoSelector.getInstance().clearImages();
        }


    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clearing the selection on destroy means a later visit to this screen does not inherit
        // old picks.
        PublishDataSubject.getInstance().unregisterDataSubject(this);
        MediaManagerSubject.getInstance().unregisterDataSubject(this);
        PhotoSelector.getInstance().clearImages();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            back();
            // Back is handled by back(), and false is returned so the default back handling is not
            // run again.
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void back() {
        finish();
    }

    /**
     * Estimates speed from the change in percent. p is the KB that one percent of filesize
     * represents. Example: 51,200 KB gives p = 512; going from 10 to 20 percent over 2 s gives r =
     * 5120 / 2 = 2560 KB, shown as "2.5MB/s". Files under 100 KB give p = 0, so no speed text
     * appears.
     */
    protected void showVideoPrgressview(int progress) {
        progressBar.setProgress(progress);
        tvProgress.setText(progress + "%");
        long p = filesize / 1024 / 100;
        DecimalFormat df = new DecimalFormat("#.##");
        if (lastProgress > 0) {

            // Whole seconds. Gaps of 0 or 1 s skip the division, so r is then the raw KB delta.
            long time = (System.currentTimeMillis() - lastProgressTime) / 1000;

            double r = (double) (progress - lastProgress) * p;
            if (r > 0) {
                if (time > 1) {
                    r = r / time;
                }
                if (r >= 1024) {
                    double s = r / 1024;

                    tvSpeed.setText(df.format(s) + "MB/s");
                } else {
                    tvSpeed.setText((int) r + "KB/s");
                }
            }
        } else {
            // On the first report (lastProgress 0), r is the KB for the whole percent reached,
            // with no time division.
            double r = (double) progress * p;

            if (r > 0) {
                if (r >= 1024) {
                    double s = r / 1024;

                    tvSpeed.setText(df.format(s) + "MB/s");
                } else {
                    tvSpeed.setText((int) r + "KB/s");
                }
            }
        }
        lastProgress = progress;
        lastProgressTime = System.currentTimeMillis();

        DebugUtils.error("progress:" + progress + ";");
    }

    /**
     * index is 0-based, so the counter shows index + 1 of the total. r is the KB that
     * currentProgress percent of filesize represents; no elapsed time enters it. Example: 10,240
     * KB gives p = 102; at 30 percent r = 3060, shown as "2.99MB/s".
     */
    protected void showPhotoProgressView(int count, int currentProgress) {
        progressBar.setProgress(currentProgress);
        tvProgress.setText(currentProgress + "%");
        tvCount.setText((count + 1) + "/" + datas.size());
        long p = (filesize / 1024) / 100;
        double r = (double) currentProgress * p;
        DecimalFormat df = new DecimalFormat("#.##");
        if (r > 0) {
            if (r >= 1024) {
                double s = r / 1024;

                tvSpeed.setText(df.format(s) + "MB/s");
            } else {
                tvSpeed.setText((int) r + "KB/s");
            }
        }

        DebugUtils.error("progress:" + currentProgress);
    }

    /**
     * Set to datas.size() once progress hits 100. cancelUploadPhoto() compares against it to
     * refuse cancelling during the final submit.
     */
    private int count = 0;
    private boolean isCancel = false;
    /**
     * 1 while an upload runs, 0 otherwise. It is read by the grid's add cell.
     */
    private int uploadStatus = 0;
    /**
     * Previous percent and timestamp, kept only for the video speed estimate.
     */
    private int lastProgress = 0;
    private long lastProgressTime;
    /**
     * 0 means no month or year chosen yet. clickDate() then substitutes the current year and
     * month, 1-based.
     */
    private int month;
    private int year;

    private static final int CODE_POSITION = 3;
    private static final int CODE_ALBUM = 4;

    @Override
    public void startPublishData(Object obj) {//开始上传

    }

    @Override
    public void publishSuccess(Object obj, String info) {//上传成功

        PhotoSelector.getInstance().clearImages();
        layout_progress.setVisibility(View.GONE);
        uploadStatus = 0;
        setTagAdapterUploadStatus();

        CommonDialogNew2.Builder builder = new CommonDialogNew2.Builder(this);
        builder.setOnConfirmListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        }).setContent("上传成功！").setIsCouple(false).setOutTouchDismiss(false).create().show();
    }

    @Override
    public void publishError(Object obj, String info) {//上传失败
        // Re-enables the upload button and hides the panel so the user can retry. obj's text, when
        // present, is shown in a dialog. Any exception from these UI steps is caught and printed
        // rather than thrown back into the caller.
        try {
            tvUpload2.setEnabled(true);
            tvUpload2.setVisibility(View.VISIBLE);
            layout_progress.setVisibility(View.GONE);
            uploadStatus = 0;
            setTagAdapterUploadStatus();
            if (obj != null) {
                DialogNewActivity.actionStart(this, obj.toString());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void uploadSuccess(Object obj, String info) {//附件上传成功


    }

    @Override
    public void progress(int index, UploadResult result, int count, String info) {//进度
        // count is the percent of all files' bytes, so 100 means every file is uploaded.
        if (count >= 100) {
            this.count = datas.size();
        }
        // index is only used by the photo path. The video path tracks percent over time instead.
        if ("video".equals(publishType)) {
            showVideoPrgressview(count);
        } else {
            showPhotoProgressView(index, count);
        }

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    private void getTagList() {
    }

    private void initTitle() {
    }

    private void initPhotoView() {
        // Photo mode hides both title rows, the place, album and private rows, keeping the
        // description, grid and date rows.
        changeCenterContent(getString(R.string.str_publish_title_4));
        findViewById(R.id.llInput02).setVisibility(View.GONE);
        findViewById(R.id.llInput01).setVisibility(View.GONE);
        findViewById(R.id.llPosition).setVisibility(View.GONE);
        findViewById(R.id.llAlbum).setVisibility(View.GONE);
        findViewById(R.id.llPrivae).setVisibility(View.GONE);
        findViewById(R.id.layout_view_1).setVisibility(View.GONE);
        findViewById(R.id.images_lnie).setVisibility(View.VISIBLE);
        findViewById(R.id.date_line).setVisibility(View.VISIBLE);

        textview_3.setVisibility(View.VISIBLE);
        textview_3.setText(getString(R.string.str_publish_photo_36_1));


        if (album != null) {
            setAlbum(album);
        }
    }


    /**
     * Calendar.MONTH is 0-based, so 1 is added. The year and month chosen come back in the
     * REQUEST_MOTIFY_DATE branch of onActivityResult.
     */
    private void clickDate() {
        if (year == 0) {
            year = Calendar.getInstance().get(Calendar.YEAR);
        }
        if (month == 0) {
            month = Calendar.getInstance().get(Calendar.MONTH) + 1;
        }
        DatePickerAcitivity.actionStart(PublishPhoto2Activity.this,
                year, month);
    }

    private static final int REQUEST_MOTIFY_DATE = 66;

    private void initWorkView() {
        findViewById(R.id.llInput02).setVisibility(View.GONE);
        findViewById(R.id.llInput01).setVisibility(View.GONE);
        findViewById(R.id.llInput02).setVisibility(View.GONE);
        findViewById(R.id.llInput01).setVisibility(View.GONE);
        findViewById(R.id.llPosition).setVisibility(View.GONE);
        findViewById(R.id.llAlbum).setVisibility(View.GONE);
        findViewById(R.id.llPrivae).setVisibility(View.GONE);
        findViewById(R.id.layout_view_1).setVisibility(View.GONE);
        findViewById(R.id.images_lnie).setVisibility(View.VISIBLE);
        findViewById(R.id.date_line).setVisibility(View.VISIBLE);
        changeCenterContent(getString(R.string.str_photo_title_6));
        textview_3.setVisibility(View.VISIBLE);
        textview_3.setText(getString(R.string.str_publish_photo_36_1));
        if (album != null) {
            setAlbum(album);
        }
    }

    private void initHonorView() {
        // Honor mode is the only layout that shows both title inputs. When opened with a
        // ContentInfo, they are prefilled with its name and issue.
        findViewById(R.id.llInput02).setVisibility(View.VISIBLE);
        findViewById(R.id.llInput01).setVisibility(View.VISIBLE);
        findViewById(R.id.llPosition).setVisibility(View.GONE);
        findViewById(R.id.llAlbum).setVisibility(View.GONE);
        findViewById(R.id.llPrivae).setVisibility(View.GONE);
        findViewById(R.id.layout_view_1).setVisibility(View.GONE);
        findViewById(R.id.images_lnie).setVisibility(View.VISIBLE);
        findViewById(R.id.date_line).setVisibility(View.VISIBLE);
        changeCenterContent(getString(R.string.str_photo_title_5));
        textview_3.setVisibility(View.VISIBLE);
        textview_3.setText(getString(R.string.str_publish_photo_36_1));
        if (album != null) {
            setAlbum(album);
        }
        textview_1.setText(getString(R.string.str_publish_blog_tip_4));
        textview_1.setText(getString(R.string.str_publish_blog_tip_5));
        etInput01.setHint(getString(R.string.str_blog_010));
        etInput02.setHint(getString(R.string.str_blog_011));

        if (info != null) {
            etInput01.setText(info.getHonorName());
            etInput02.setText(info.getHonorIssue());

        }
    }


    private void setAlbum(AblumBean album) {

    }

    private void initBlogView() {

        findViewById(R.id.llInput02).setVisibility(View.VISIBLE);
        findViewById(R.id.llInput01).setVisibility(View.GONE);
        findViewById(R.id.llPosition).setVisibility(View.GONE);
        findViewById(R.id.llAlbum).setVisibility(View.GONE);
        findViewById(R.id.llPrivae).setVisibility(View.GONE);
        findViewById(R.id.layout_view_1).setVisibility(View.GONE);
        findViewById(R.id.images_lnie).setVisibility(View.VISIBLE);
        findViewById(R.id.date_line).setVisibility(View.VISIBLE);
        changeCenterContent(getString(R.string.str_photo_title_4));
        textview_3.setVisibility(View.VISIBLE);
        textview_3.setText(getString(R.string.str_publish_photo_36_1));

        if (album != null) {
            setAlbum(album);
        }
        etInput02.setHint(getString(R.string.str_blog_007));
    }


    private void initVideoView() {
        // Video mode hides the image grid's line row and keeps the single description input.
        findViewById(R.id.llInput02).setVisibility(View.VISIBLE);
        findViewById(R.id.llInput01).setVisibility(View.GONE);
        findViewById(R.id.llPosition).setVisibility(View.GONE);
        findViewById(R.id.llAlbum).setVisibility(View.GONE);
        findViewById(R.id.llPrivae).setVisibility(View.GONE);
        findViewById(R.id.layout_view_1).setVisibility(View.GONE);
        findViewById(R.id.images_lnie).setVisibility(View.GONE);
        findViewById(R.id.date_line).setVisibility(View.VISIBLE);
        changeCenterContent(getString(R.string.str_publish_title_5));

        if (album != null) {
            setAlbum(album);
        }
        findViewById(R.id.tvUpload2).setVisibility(View.VISIBLE);
    }

    @Override
    public void mediaSelect(ArrayList<MediaData> mediaDatas, int type) {
        if (type == 1) {
            if (datas != null && datas.size() > 0) {
                datas.clear();
            }
            if (mediaDatas != null && mediaDatas.size() > 0) {
                datas.addAll(mediaDatas);
            }
            mediaDataAdapter.notifyDataSetChanged();

        }

    }


    private void initTagViewData() {

    }


    private void setTagAdapterUploadStatus() {
    }

    private void updateData() {
    }

    @Override
    public void mediaSelect(String filePath) {

    }


    /**
     * Grid adapter over the activity's datas list. It shows one cell per media item plus, in most
     * cases, a trailing cell that opens the picker.
     */
    class DataAdapter extends BaseAdapter {

        List<MediaData> datas;
        public DisplayImageOptions imageOptions = ImageUtil
                .getImageOption(R.drawable.album_loading_2);

        public DataAdapter(List<MediaData> datas) {
            this.datas = datas;
        }

        @Override
        public int getCount() {

            if (PublishPhoto2Activity.this.publishType.equals("video")) {
                if (datas.size() == 0) {
                    return datas.size() + 1;
                } else {
                    return datas.size();
                }
            }
            if (datas.size() == PhotoSelector.MAX_SELECTED) {
                return datas.size();
            } else {
                return datas.size() + 1;
            }
        }

        @Override
        public Object getItem(int position) {

            // Valid only for positions below datas.size(). The trailing add cell has no item
            // behind it.
            return datas.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Views are recycled, so the image and both listeners are set again on every bind and
            // always refer to the item at this position.
            if (convertView == null) {
                convertView = LayoutInflater.from(PublishPhoto2Activity.this).inflate(
                        R.layout.item_publish_photos, null);
            }

            DarkImageView mDarkImageView = (DarkImageView) convertView.findViewById(R.id.ivImg);
            ImageView ivDel = (ImageView) convertView.findViewById(R.id.ivDel);

            if (position < datas.size()) {
                final MediaData data = datas.get(position);

                // dataType 2 is a video
                if (data.dataType != 2) {
                    ImageLoader.getInstance()
                            .displayImage("file://" + data.getPublishShowPath(),
                                    mDarkImageView, imageOptions);
                }
                mDarkImageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {


                        // Tapping an item plays it only when it is a video, as a local file.
                        // Tapping an image does nothing.
                        if (data.dataType == 2) {
                            Intent intentMainVideo = new Intent(PublishPhoto2Activity.this, PlayVideoActivity.class);
                            intentMainVideo.putExtra("videoFilePath", data.getOriginalDataPath());
                            intentMainVideo.putExtra("islocalvideo", true);
                            startActivity(intentMainVideo);
                        }
                    }
                });

                ivDel.setVisibility(View.VISIBLE);

                ivDel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Removes the item both from this list (the activity's datas) and, by
                        // path, from PhotoSelector, so the two stay in step and a later reload
                        // does not bring it back.
                        datas.remove(data);
                        PhotoSelector.getInstance().delPhotoSelected(data.getOriginalDataPath());
                        DataAdapter.this.notifyDataSetChanged();

                    }
                });

            } else {
                ImageLoader.getInstance().displayImage(
                        "drawable://" + R.drawable.add_image_2, mDarkImageView,
                        imageOptions);
                ivDel.setVisibility(View.GONE);
                mDarkImageView.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {

                        // While an upload runs, the picker is refused. Otherwise it opens with
                        // request code 10001, which onActivityResult handles by reloading from
                        // PhotoSelector.
                        if (uploadStatus == 1) {//上传中
                            Utils.showToast(getApplicationContext(), "正在上传中，请稍候...");
                        } else {
                            Intent intent = new Intent(PublishPhoto2Activity.this, PhotoListActivity.class).putExtra("publishType", publishType);
                            startActivityForResult(intent, 10001);

                        }
                    }
                });
            }

            return convertView;
        }

    }
}
