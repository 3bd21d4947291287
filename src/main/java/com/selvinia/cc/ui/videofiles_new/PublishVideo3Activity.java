/*
 * Screen for publishing videos into a video folder or editing the details of a video that already
 * exists. When launched with a folder and group, it takes the media picked through PhotoSelector
 * and builds a Content2Bean from the title, description and date fields. It hands that bean to
 * PublishNewService, then follows the upload through the progress, publishSuccess and publishError
 * callbacks. When launched with a VideoBean, it reloads that video from the server and fills the
 * form. On submit it may upload a new local cover to Qiniu before it sends the edited fields. The
 * publish, progress and cancel paths share uploadStatus, count and the application's isCancle
 * flag.
 */
package com.selvinia.cc.ui.videofiles_new;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.InputFilter;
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

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.qiniu.android.storage.UpCancellationSignal;
import com.qiniu.android.storage.UpProgressHandler;
import com.selvinia.cc.R;
import com.selvinia.cc.bean.ContentInfo;
import com.selvinia.cc.bean.MediaData;
import com.selvinia.cc.bean.StatusBean;
import com.selvinia.cc.bean.UploadResult;
import com.selvinia.cc.bean.VideoResultBean;
import com.selvinia.cc.bean.sql.AblumBean;
import com.selvinia.cc.bean.sql.Mygroup;
import com.selvinia.cc.bean.sql.VideoBean;
import com.selvinia.cc.bean.sql.VideoDirBean;
import com.selvinia.cc.http.QGHttpHandler;
import com.selvinia.cc.http.QGHttpRequest;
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
import com.selvinia.cc.ui.observer.VideoUserSubject;
import com.selvinia.cc.ui.other.DialogNewActivity;
import com.selvinia.cc.ui.photo.album.PhotoListActivity;
import com.selvinia.cc.ui.photo.album.PhotoSelector;
import com.selvinia.cc.ui.photo_new.DatePickerAcitivity;
import com.selvinia.cc.ui.widget.DarkImageView;
import com.selvinia.cc.ui.widget.StaticGridView;
import com.selvinia.cc.ui.workfolder.PublishWorkDataThumbAdapter;
import com.selvinia.cc.util.CommonDialogNew2;
import com.selvinia.cc.util.DateUtil;
import com.selvinia.cc.util.DebugUtils;
import com.selvinia.cc.util.NetworkUtils;
import com.selvinia.cc.util.Utils;
import com.selvinia.cc.util.WeakRefHandler;
import com.selvinia.cc.util.XwgUtils;
import com.selvinia.cc.util.image.FileUploadQiniuUtil;
import com.selvinia.cc.util.image.ImageUtil;
import com.selvinia.cc.util.permission.PermissionUtils;
import com.selvinia.cc.util.popubwindow.LoadingDialog;
import com.selvinia.cc.util.string.StringUtil;

import java.io.File;
import java.io.IOException;
import java.io.Serializable;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * 视频多个视频发布界面
 */
public class PublishVideo3Activity extends BaseActivity implements View.OnClickListener, PublishDataObserver, MediaDataObserver {


    private static final int CODE_ALBUM = 4;

    private static final int CODE_CLASSIC = 6;

    private static final int CODE_POSITION = 3;

    private static final int CODE_PRIVAT = 257;

    private static final int CODE_SOURCE = 5;

    /**
     * Set from the mediaType extra in onNewIntent. A value of 1 switches publishType to image and
     * 2 switches it to video; any other value leaves publishType unchanged.
     */
    int mediaType=0;


    /** 上传进度条 */
    ProgressBar progressBar;
    RelativeLayout layout_progress;
    private TextView tvProgress;
    Button cancel;
    private TextView tvSpeed;
    ScrollView scrollView;
    private RecyclerView listview_tag;
    protected LoadingDialog dialog;
    private LinearLayout root;
    private TextView textview_1, textview_2;

    /**空间区域**/
    private TextView textview_3;

    /**
     * Read in initData(Intent). "PhotoListActivity" copies every item selected in PhotoSelector
     * into datas, and "camera" first adds the captured item to the selector. Any other value,
     * including null, leaves datas empty.
     */
    private String from = "";// PhotoListActivity,camera

    /**
     * Content being edited. updateData reads its content id and forwards it to PublishNewService,
     * so it must be non-null on that path.
     */
    private ContentInfo info;

    /**
     * 选中的文件
     **/
    private List<MediaData> datas = null;
    /**
     * 已取消上传
     **/
    private boolean isCancel = false;

    /**上传状态0：没有上传 1 上传中**/
    private int uploadStatus=0;

    /**
     * 拍摄时间
     **/
    private TextView tvChidTime;

    private TextView tvPrivate;

    private EditText etInput;
    /**
     * 文件数量
     **/
    private TextView tvCount;

    /**
     * Number of files counted as uploaded. progress sets it to datas.size() once the overall
     * percent reaches 100, and cancelUploadPhoto refuses to cancel once the two values are equal.
     */
    private int count = 0;

    private GridView gvImages;
    /**
     * First and second title inputs, each capped at 20 characters by initVideoView. publishData
     * and bvideoModifyInfo both read them.
     */
    private EditText etInput01;
    private EditText etInput02;

    /**
     * mHandler refreshes this adapter on message 10001, but only when it is non-null.
     */
    private DataAdapter mediaDataAdapter;

    private String longitud;
    private String latitude;
    private String address;

    /**
     * Set through setAlbum. publishData and updateData send its id as album_id when it is present.
     */
    private AblumBean album;

    /**
     * Group passed in by the first actionStart. Its gid becomes the oid of the published or edited
     * data.
     */
    private Mygroup mygroup;

    /**
     * Millisecond timestamp that seeds showTimePicher and stores the date picked there. initData
     * starts it at the current time.
     */
    private long selectTime;
    /**
     * Last chosen year and month, with the month 1-based. clickDate fills them from today while
     * they are zero, and onActivityResult request 66 overwrites them.
     */
    private int year;
    private int month;

    /**
     * Sum of the selected files' sizes in bytes, recomputed by publishData. The progress views
     * divide it into kilobytes per percent to estimate speed.
     */
    private long filesize;

    /**
     * Percent and time of the previous video progress update. showVideoPrgressview turns the
     * difference into a speed, and a lastProgress of 0 marks the first update.
     */
    private long lastProgressTime;
    private int lastProgress = 0;

    private TextView tvPrivateleft;

    /**
     * Target folder for a new publish. Its title prefills the description field, and its id goes
     * into both videofolder_id and videodir_id.
     */
    private VideoDirBean folderInfo;

    /**
     * Video being edited. When it is non-null, rightMarkClick saves edits instead of publishing
     * files, and bvideoGetInfo may replace it with the server's copy.
     */
    private VideoBean videoBean;

    private TextView tvALbumPrivate;

    /**
     * 封面 start
     **/
    private TextView tvUpload2;
    protected StaticGridView gvImages2_thumb;
    protected PublishWorkDataThumbAdapter mediaDataAdapter2_thumb;
    /**
     * After the 11101 result or initThumbViewData it holds exactly one entry, the current cover,
     * because both paths clear the list before adding.
     */
    protected ArrayList<String> datas2_thumb;
    /**
     * path_thumb is a local cover picked through request 11101. media_url_thumb is the remote
     * cover URL that bvideoModifyInfo sends: either the existing thumbnail or the URL returned by
     * the Qiniu upload.
     */
    protected String path_thumb, media_url_thumb;
    /**封面 end**/

    public static void actionStart(Activity activity,String publishType,VideoDirBean folderInfo,Mygroup group) {
        Intent intent =  new Intent(activity, PublishVideo3Activity.class);
        intent.putExtra("publishType", publishType);
        intent.putExtra("video_folder",(Serializable) folderInfo);
        intent.putExtra("group",(Serializable) group);
        activity.startActivity(intent);
    }

    /**
     * Starts the screen to edit an existing video. No folder or group is passed, so rightMarkClick
     * takes the edit path.
     */
    public static void actionStart(Activity activity,String publishType,VideoBean video) {
        Intent intent =  new Intent(activity, PublishVideo3Activity.class);
        intent.putExtra("publishType", publishType);
        intent.putExtra("video",(Serializable) video);
        activity.startActivity(intent);
    }


    /**
     * initData always overwrites this with "video". onNewIntent depends on that value to accept a
     * mediaType switch.
     */
    private String publishType = "其他";// image or video or other
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Called before super.onCreate so the keyboard stays hidden when the window first appears.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected View getCenterView() {
        // Supplies the screen body to BaseActivity. It is inflated without a parent view.
        return LayoutInflater.from(this).inflate(R.layout.activity_publish_video3, null);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Reacts to mediaType only when the current type is image or video. Both branches rebuild
        // through initView, and initData(intent) then reloads datas from the new intent's from
        // extra.
        if(publishType.equals("image") || publishType.equals("video")) {
            mediaType = intent.getIntExtra("mediaType",0);
            if(mediaType==1) {
                publishType="image";
                initView();
            } else if(mediaType==2) {
                publishType="video";
                initView();
            }
        }
        initData(intent);
    }

    @Override
    protected void findViews() {
        etInput = (EditText) findViewById(R.id.etInput);
        etInput01 = (EditText) findViewById(R.id.etInput01);
        etInput02 = (EditText) findViewById(R.id.etInput02);
        tvChidTime = (TextView) findViewById(R.id.tvChidTime);
        tvPrivate = (TextView) findViewById(R.id.tvPriva);
        gvImages = (GridView) findViewById(R.id.gvImages);
        tvAlbum = (TextView) findViewById(R.id.tvAlbumName);
        tvALbumPrivate = (TextView) findViewById(R.id.tvAlbumPrivate);
        tvPosition = (TextView) findViewById(R.id.tvPoisition);
        progressBar = (ProgressBar) this.findViewById(R.id.photo_progress_bar);
        layout_progress = (RelativeLayout) this.findViewById(R.id.layout_progress);
        tvProgress = (TextView) this.findViewById(R.id.tvProgress);
        cancel = (Button) this.findViewById(R.id.cancel);
        tvSpeed = (TextView) this.findViewById(R.id.tvSpeed);
        tvCount = (TextView) this.findViewById(R.id.tvCount);
        scrollView = (ScrollView) findViewById(R.id.scrollView);
        textview_1 = (TextView) findViewById(R.id.textview_1);
        textview_2 = (TextView) findViewById(R.id.textview_2);
        textview_3 = (TextView) findViewById(R.id.textview_3);
        tvPrivateleft = (TextView) findViewById(R.id.tvPrivateleft);
        listview_tag = (RecyclerView) findViewById(R.id.listview_tag);
        root = (LinearLayout) findViewById(R.id.root);
        // Paints the window's root view white behind the inflated layout.
        root.getRootView().setBackgroundColor(getResources().getColor(R.color.white));


        tvUpload2 = (TextView) findViewById(R.id.tvUpload2);
        gvImages2_thumb = (StaticGridView) findViewById(R.id.gvImages2_thumb);
        // The cover adapter is bound to this same list object. onActivityResult and
        // initThumbViewData later mutate it and pass it back through setDataList.
        datas2_thumb = new ArrayList<String>();
        if (mediaDataAdapter2_thumb == null)
            mediaDataAdapter2_thumb = new PublishWorkDataThumbAdapter(datas2_thumb, this);
        gvImages2_thumb.setAdapter(mediaDataAdapter2_thumb);
    }

    private TextView tvAlbum, tvPosition;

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
        // Registers for publish and media callbacks. onDestroy unregisters both, so each
        // registration is paired.
        PublishDataSubject.getInstance().registerDataSubject(this);
        MediaManagerSubject.getInstance().registerDataSubject(this);
    }

    @Override
    protected void initData() {
        selectTime = System.currentTimeMillis();
        mygroup = (Mygroup) getIntent().getSerializableExtra("group");
        // Forces video mode whatever the extras say, which enables the mediaType switch in
        // onNewIntent.
        publishType="video";
        folderInfo = (VideoDirBean) getIntent().getSerializableExtra("video_folder");
        videoBean = (VideoBean) getIntent().getSerializableExtra("video");
        if(folderInfo!=null) {
            etInput.setText(folderInfo.getTitle());
        }
        // In edit mode the server copy is fetched asynchronously. The form is filled now from the
        // passed bean and filled again when the fetch succeeds.
        if(videoBean!=null) {
            bvideoGetInfo();
        }
        initData(getIntent());
        initView();
    }
    private void initData(Intent intent) {
        from = intent.getStringExtra("from");
        info = (ContentInfo) getIntent().getSerializableExtra("content");
        // datas is created once and only cleared afterwards, so the same list object survives new
        // intents.
        if (datas == null) {
            datas = new ArrayList<>();
        }
        datas.clear();
        if (from != null && from.equals("PhotoListActivity")) {
            ArrayList<MediaData> photos = PhotoSelector.getInstance().getPhotos();
            datas.addAll(photos);
        }else if(from != null && from.equals("camera")){
            MediaData photo = (MediaData) intent.getSerializableExtra("data");
            // Adds the captured item to the shared selection only if it is absent, as judged by
            // MediaData.equals, so a repeated delivery does not duplicate it.
            if(!PhotoSelector.getInstance().getPhotos().contains(photo)) {
                PhotoSelector.getInstance().addPhotoSelected(photo);
            }
            datas.addAll(PhotoSelector.getInstance().getPhotos());
        }
        getTagList();
    }
    private void initView(){
        initVideoView();
    }


    private void setAlbum(AblumBean bean) {
        // Shows the album title and keeps the bean, so the publish paths can send its id.
        tvAlbum.setText(bean.getTitle());
        album = bean;
    }

    @Override
    public void onClick(View v) {
        int i = v.getId();
        // The album, privacy, source and classic rows have empty branches. The date row opens the
        // month picker through clickDate.
        if (i == R.id.llDate) {
            clickDate();

        } else if (i == R.id.llAlbum) {
        } else if (i == R.id.llPosition) {
            // Without fine location permission, the position row requests it under code 18 and
            // returns.
            if (!PermissionUtils.isGranted(this, "android.permission.ACCESS_FINE_LOCATION")) {
                requestPermission("android.permission.ACCESS_FINE_LOCATION", 18);
                return;
            }

        } else if (i == R.id.llPrivae) {//选择权限
        } else if(i == R.id.llSource){//空间区域
        }else if(i == R.id.llClassic){
        } else if (i == R.id.right_mark) {   //发布
            // The toolbar mark and tvUpload2 both submit through rightMarkClick.
            rightMarkClick();
        } else if (i == R.id.cancel) {//取消上传
            cancelUploadPhoto();
        }else if (i == R.id.tvUpload2) {//发布
            rightMarkClick();
        }
    }

    private void cancelUploadPhoto(){
        // A count below datas.size() means the upload has not reached 100%. Once the two are
        // equal, the data is already being submitted and cancel is refused with a toast.
        if (count != datas.size()) {
            isCancel = true;
            uploadStatus=0;
            setTagAdapterUploadStatus();
            // Clears the shared selection before the screen finishes, so the next picker starts
            // empty.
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
        // Only results returned with RESULT_OK are handled.
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        switch (requestCode) {
            case 66://时间选择器
                // A missing extra defaults to 0, which makes clickDate fall back to the current
                // year or month the next time it runs.
                year = data.getIntExtra("year", 0);
                month = data.getIntExtra("month", 0);
                tvChidTime.setText(XwgUtils.getYearMonthstr(year, month));
                break;

            case 11101://修改封面
                // A new local cover replaces any existing entry. setLocalPhoto(true) makes
                // rightMarkClick upload path_thumb before it saves the edit.
                String coverPath = data.getStringExtra("path");
                if (!StringUtil.isEmpty(coverPath)) {
                    path_thumb = coverPath;
                    if (datas2_thumb != null && datas2_thumb.size() > 0) {
                        datas2_thumb.clear();
                    }
                    datas2_thumb.add(coverPath);
                    mediaDataAdapter2_thumb.setLocalPhoto(true);
                    mediaDataAdapter2_thumb.setDataList(datas2_thumb);
                    mediaDataAdapter2_thumb.notifyDataSetChanged();
                }
                break;
            default:
                break;
        }
    }

    /**
     * 选择日期
     */
    private void showTimePicher() {
        Calendar c = Calendar.getInstance();
        // The dialog opens on the date held in selectTime.
        c.setTimeInMillis(selectTime);
        DatePickerDialog dialog = new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                Calendar c = Calendar.getInstance();
                // Only year, month and day are set on a fresh Calendar, so the stored time of day
                // is the moment of selection.
                c.set(year, monthOfYear, dayOfMonth);
                selectTime = c.getTimeInMillis();
                tvChidTime.setText(DateUtil.showTimeSimpleFormat(selectTime,"yyyy-MM"));
            }
        }, c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));
        // Future dates cannot be picked.
        dialog.getDatePicker().setMaxDate(System.currentTimeMillis());
        dialog.show();
        DatePicker dp = XwgUtils.findDatePicker((ViewGroup) dialog.getWindow().getDecorView());
        // If a DatePicker is found, the child at index 2 two levels into its layout is hidden; the
        // chosen date is shown only as yyyy-MM.
        if (dp != null) {
            ((ViewGroup) ((ViewGroup) dp.getChildAt(0)).getChildAt(0)).getChildAt(2).setVisibility(View.GONE);
        }
    }

    protected void publishData() {
        // Resets the counters so a retried publish starts from zero, and clears the cancel flag
        // that an earlier cancelUploadPhoto set.
        totalSize = 0;
        filesize = 0;
        count = 0;
        XwgcApplication.getInstance().isCancle = false;
        List<Long> sizes = new ArrayList<>();
        boolean upDateError=true;
        // Stops at the first missing file, and the upDateError flag then aborts below. Sizes of
        // the files checked are summed for the speed display.
        for(int i=0;i<datas.size();i++) {
            String url=datas.get(i).getOriginalDataPath();
            if(!FileUtils.isFileExist(url)){
                upDateError=false;
                Toast.makeText(this,"选择的文件可能不存在",Toast.LENGTH_SHORT).show();
                break;
            }
            long size=0L;
            try {
                // If reading the item's size throws, the length of the file on disk is used
                // instead.
                size=datas.get(i).getSize();
            }catch (Exception e){
                size = new File(url).length();
            }
            // totalSize is cast to int on each addition, while filesize keeps the full long sum.
            totalSize = (int) (totalSize + size);
            filesize += size;
            sizes.add(size);
        }
        // The network check runs after the file scan. A missing file therefore shows its toast
        // first, and then either the offline dialog or the upDateError return ends the method.
        if (!NetworkUtils.hasNetWork(getApplicationContext())) {
            DialogNewActivity.actionStart(getApplicationContext(), getString(R.string.str_network_fail));
            return;
        }
        if(!upDateError){
            return;
        }
        hideSoftInput();
        final Content2Bean data = new Content2Bean();
        // The first input fills workTitle, blogTitle and honorName alike, and the second input
        // fills honorIssue.
        data.workTitle=etInput01.getText().toString().trim();
        data.blogTitle=etInput01.getText().toString().trim();
        data.honorName=etInput01.getText().toString().trim();
        data.honorIssue=etInput02.getText().toString().trim();
        data.contentDesc=etInput.getText().toString();
        data.medias=datas;
        data.size="";
        data.uuid= XwgUtils.getUserUUID(this);
        data.mediatime=tvChidTime.getText().toString();
        data.x=longitud;
        data.y=latitude;
        if(album!=null) {
            data.album_id = album.getId() + "";
        }
        if(folderInfo!=null){
            data.videofolder_id = folderInfo.getVideodir_id();
        }

        if(datas!=null&&datas.size()>0) {
            layout_progress.setVisibility(View.VISIBLE);
            // Posted so the scroll runs after the newly visible progress layout has been laid out.
            scrollView.post(new Runnable() {
                public void run() {
                    scrollView.fullScroll(ScrollView.FOCUS_DOWN);
                }

            });
        }
        // Submit is disabled until publishError re-enables it.
        tvUpload2.setEnabled(false);
        tvUpload2.setVisibility(View.VISIBLE);

        // While uploadStatus is 1, the add cell in DataAdapter refuses to open the picker.
        // publishSuccess and publishError reset it to 0.
        uploadStatus=1;
        setTagAdapterUploadStatus();
        data.type = publishType;
        data.location_str = address;
        if(mygroup!=null) {
            data.setOid(mygroup.getGid());
        }
        if(folderInfo!=null) {
            data.videodir_id = folderInfo.getVideodir_id();
        }
        // Hands the bean to PublishNewService. This screen then receives progress, publishSuccess
        // and publishError through the publish subject it registered with.
        Intent intent = new Intent(this, PublishNewService.class);
        intent.putExtra("data", data);
        startService(intent);
        PhotoSelector.getInstance().clearImages();
    }

    /**
     * Edit variant of publishData. It sends the form without media, sets opration_status to 1 and
     * passes info along with the bean.
     */
    private void updateData() {
        totalSize = 0;
        if (!NetworkUtils.hasNetWork(getApplicationContext())) {
            DialogNewActivity.actionStart(getApplicationContext(), getString(R.string.str_network_fail));
            return;
        }
        hideSoftInput();
        final Content2Bean data = new Content2Bean();
        data.workTitle=etInput01.getText().toString().trim();
        data.blogTitle=etInput01.getText().toString().trim();
        data.honorName=etInput01.getText().toString().trim();
        data.honorIssue=etInput02.getText().toString().trim();
        data.contentDesc=etInput.getText().toString();
        data.uuid= XwgUtils.getUserUUID(this);
        data.mediatime=tvChidTime.getText().toString();
        data.x=longitud;
        data.y=latitude;
        if(album!=null) {
            data.album_id = album.getId() + "";
        }
        tvUpload2.setEnabled(false);
        tvUpload2.setVisibility(View.VISIBLE);
        data.type = publishType;
        data.location_str = address;
        // Requires info. A null content info throws here, before the service is started.
        data.id=info.getContent_id();
        if(mygroup!=null) {
            data.setOid(mygroup.getGid());
        }
        data.opration_status = 1;//编辑
        Intent intent = new Intent(this, PublishNewService.class);
        intent.putExtra("data", data);
        intent.putExtra("content_info",info);
        startService(intent);
        PhotoSelector.getInstance().clearImages();
    }

    /**
     * Grid adapter for the selected media plus a trailing add cell. It works on the list it was
     * given, so deletions change that list directly.
     */
    class DataAdapter extends BaseAdapter {
        List<MediaData> datas;
        public DisplayImageOptions imageOptions = ImageUtil.getImageOption(R.drawable.album_loading_2);

        public DataAdapter(List<MediaData> datas) {
            this.datas = datas;
        }

        @Override
        public int getCount() {
            //当图片个数=最大数是 不显示加号图片
            int n = datas.size();
            // Example: with 3 items it reports 4 cells, the last being the add cell. With
            // MAX_SELECTED items the add cell is dropped, and an empty list shows only the add
            // cell.
            if (datas.size() == PhotoSelector.MAX_SELECTED && datas.size() != 0)
                return n;
            return n + 1;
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
            if (convertView == null) {
                convertView = LayoutInflater.from(PublishVideo3Activity.this).inflate(R.layout.item_publish_photos, null);
            }
            final DarkImageView imageView = (DarkImageView) convertView.findViewById(R.id.ivImg);
            ImageView imageViewDel = (ImageView) convertView.findViewById(R.id.ivDel);
            // Positions past the end of the data are the add cell.
            if (position < datas.size()) {
                final MediaData data = datas.get(position);
                // dataType 2 为视频
                if(data.dataType==2) {
                    try {
                        // Video cells show a thumbnail built from the file. An IOException is
                        // rethrown unchecked and ends getView.
                        imageView.setImageBitmap(XwgUtils.showVideoThumbnail(data.getPublishShowPath()));
                    } catch (IOException e) {
                        throw new RuntimeException(e);
                    }
                } else {
                    ImageLoader.getInstance().displayImage("file://" + data.getPublishShowPath(), imageView, imageOptions);
                }
                // Tapping a video plays its local original. Tapping other media does nothing.
                imageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if(data.dataType==2) {
                            Intent intent = new Intent(PublishVideo3Activity.this, PlayVideoActivity.class);
                            intent.putExtra("videoFilePath", data.getOriginalDataPath());
                            intent.putExtra("islocalvideo", true);
                            startActivity(intent);
                        }
                    }
                });

                imageViewDel.setVisibility(View.VISIBLE);
                imageViewDel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Removes the item from both this list and PhotoSelector, so a later
                        // reload from the selector does not bring it back.
                        datas.remove(data);
                        PhotoSelector.getInstance().delPhotoSelected(data.getOriginalDataPath());
                        notifyDataSetChanged();
                    }
                });
            } else {
                //加号图片
                ImageLoader.getInstance().displayImage("drawable://" + R.drawable.publish_add_photo_1, imageView, imageOptions);
                imageViewDel.setVisibility(View.GONE);
                //单独处理
                imageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Adding media is blocked while an upload is running.
                        if(uploadStatus==1){
                            Utils.showToast(getApplicationContext(),"正在上传中，请稍候...");
                            return;
                        }

                        // Opens the album picker with isClip set, under request code 10001.
                        Intent intent = new Intent(PublishVideo3Activity.this, PhotoListActivity.class).putExtra("isClip", true);
                        startActivityForResult(intent, 10001);
                    }
                });
            }

            return convertView;
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        PublishDataSubject.getInstance().unregisterDataSubject(this);
        MediaManagerSubject.getInstance().unregisterDataSubject(this);
        // Clears the shared selection so it does not carry over into the next publish screen.
        PhotoSelector.getInstance().clearImages();
    }

    private WeakRefHandler mHandler = new WeakRefHandler(this) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Message 10001 refreshes the media grid.
            if (msg.what == 10001) {
                if (mediaDataAdapter != null)
                    mediaDataAdapter.notifyDataSetChanged();
            }

        }
    };


    @Override
    public void startPublishData(Object object) {

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is routed through back(), which finishes the screen.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            back();
            return false;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    @Override
    protected void back() {
        finish();
    }


    /**
     * 上传成功回调
     */
    @Override
    public void uploadSuccess(Object o, String msg) {
    }
    /**
     * 发布成功回调
     */
    @Override
    public void publishSuccess(Object o, String msg) {
        // Resets the upload state and shows a single-button dialog that cannot be dismissed by
        // touching outside it. Confirming closes the screen.
        PhotoSelector.getInstance().clearImages();
        layout_progress.setVisibility(View.GONE);
        uploadStatus=0;
        setTagAdapterUploadStatus();
        new CommonDialogNew2.Builder(this)
                .setOnConfirmListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        PublishVideo3Activity.this.finish();
                    }
                }).setContent("上传成功！").setIsCouple(false).setOutTouchDismiss(false).create().show();
    }

    @Override
    public void publishError(Object o, String msg) {
        // Re-enables submit so the user can retry. The error object, if one was given, is shown as
        // text in DialogNewActivity.
        tvUpload2.setEnabled(true);
        tvUpload2.setVisibility(View.VISIBLE);
        layout_progress.setVisibility(View.GONE);
        uploadStatus=0;
        setTagAdapterUploadStatus();
        if(o!=null) {
            try {
                DialogNewActivity.actionStart(this, o.toString());
            }catch (Exception e){
                e.printStackTrace();
            }
        }
    }

    @Override
    public void progress(int index, UploadResult upfile, int percent, String msg) {
        // percent is of all files' bytes, so 100 means every file is uploaded.
        if (percent >= 100) {
            // Marks every file as done, which makes cancelUploadPhoto refuse to cancel.
            count = datas.size();
        }
        // Video mode derives speed from the change in percent. Other modes also show a file
        // counter, index+1 of the total.
        if("video".equals(publishType)) {
            showVideoPrgressview(percent);
        }else {
            showPhotoProgressView(index, percent);
        }
    }

    protected void showVideoPrgressview(int percent){
        progressBar.setProgress(percent);
        tvProgress.setText(percent + "%");

        // Kilobytes per one percent: bytes/1024 gives KB and /100 gives one percent's share. For
        // example, 52,428,800 bytes give 512.
        long total = filesize / 1024/100;
        DecimalFormat decimalFormat = new DecimalFormat("#.##");
        if(lastProgress>0){
            // Whole seconds since the previous update.
            long timeDiff = (System.currentTimeMillis()-lastProgressTime)/1000;
            // Example: going from 10% to 14% in 2 seconds gives 512*4 = 2048 KB, divided by 2 =
            // 1024, shown as 1MB/s. Gaps of 0 or 1 second skip the division.
            double cur = total * (percent-lastProgress);
            if(cur>0) {
                if (timeDiff>1){
                    cur = cur/timeDiff;
                }
                if (cur>= 1024) {
                    tvSpeed.setText(decimalFormat.format(cur / 1024) + "MB/s");
                } else {
                    tvSpeed.setText((int) cur + "KB/s");
                }
            }
        }else{
            // On the first update there is no earlier time, so the kilobytes covered so far are
            // shown undivided.
            double cur = total * percent;
            if(cur>0) {
                if (cur>= 1024) {
                    tvSpeed.setText(decimalFormat.format(cur / 1024) + "MB/s");
                } else {
                    tvSpeed.setText((int) cur + "KB/s");
                }
            }
        }
        // Stored as the baseline for the next update.
        lastProgress = percent;
        lastProgressTime = System.currentTimeMillis();
    }

    protected void showPhotoProgressView(int index, int percent) {
        progressBar.setProgress(percent);
        tvProgress.setText(percent + "%");
        tvCount.setText((index+1) + "/" + datas.size());

        long total = filesize / 1024/100;
        DecimalFormat decimalFormat = new DecimalFormat("#.##");
        // Same kilobytes-per-percent figure, but with no time term. For example, 512 at 20% gives
        // 10240 and shows 10MB/s.
        double cur = total * percent;
        if(cur>0) {
            if (cur>= 1024) {
                tvSpeed.setText(decimalFormat.format(cur / 1024) + "MB/s");
            } else {
                tvSpeed.setText((int) cur + "KB/s");
            }
        }

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

    }


    /**所有文件上传的总量**/
    private int totalSize;


    /**
     * Image layout: shows the album row and the date line, hides the position and privacy rows,
     * then requests the default album.
     */
    private void initPhotoView(){
        changeCenterContent(getString(R.string.str_publish_title_4));
        findViewById(R.id.llInput02).setVisibility(View.VISIBLE);
        findViewById(R.id.llInput01).setVisibility(View.VISIBLE);
        findViewById(R.id.llPosition).setVisibility(View.GONE);
        findViewById(R.id.llAlbum).setVisibility(View.VISIBLE);
        findViewById(R.id.llPrivae).setVisibility(View.GONE);
        findViewById(R.id.layout_view_1).setVisibility(View.VISIBLE);
        findViewById(R.id.images_lnie).setVisibility(View.VISIBLE);
        findViewById(R.id.date_line).setVisibility(View.VISIBLE);
        getNetDefaultAlbum();

    }
    /**
     * Caps the two titles at 20 characters and the description at 4000, each with a counter that
     * starts at (0/n). In edit mode it then fills the form from videoBean.
     */
    private void initVideoView(){
        findViewById(R.id.llInput02).setVisibility(View.VISIBLE);
        findViewById(R.id.llInput01).setVisibility(View.VISIBLE);
        findViewById(R.id.llPosition).setVisibility(View.GONE);
        findViewById(R.id.llAlbum).setVisibility(View.GONE);
        findViewById(R.id.layout_view_1).setVisibility(View.VISIBLE);
        findViewById(R.id.llPrivae).setVisibility(View.GONE);

        etInput01.addTextChangedListener(new TextViewTextChangeListener((TextView) findViewById(R.id.tvInput011Num),20));
        etInput01.setFilters(new InputFilter[]{new InputFilter.LengthFilter(20)});
        ((TextView)findViewById(R.id.tvInput011Num)).setText("(0/20)");

        etInput02.addTextChangedListener(new TextViewTextChangeListener((TextView) findViewById(R.id.tvInput012Num),20));
        etInput02.setFilters(new InputFilter[]{new InputFilter.LengthFilter(20)});
        ((TextView)findViewById(R.id.tvInput012Num)).setText("(0/20)");

        etInput.addTextChangedListener(new TextViewTextChangeListener((TextView) findViewById(R.id.tvInput01Num),4000));
        etInput.setFilters(new InputFilter[]{new InputFilter.LengthFilter(4000)});
        ((TextView)findViewById(R.id.tvInput01Num)).setText("(0/4000)");
        textview_3.setVisibility(View.VISIBLE);
        textview_3.setText(getString(R.string.str_space_443));
        changeCenterContent(getString(R.string.str_publish_title_12));
        if(videoBean!=null){
            // The first title prefers title2 and falls back to title. The second title always
            // shows title.
            if(!StringUtil.isEmpty(videoBean.getTitle2())){
                etInput01.setText(videoBean.getTitle2());
            } else if(!StringUtil.isEmpty(videoBean.getTitle())){
                etInput01.setText(videoBean.getTitle());
            }
            if(!StringUtil.isEmpty(videoBean.getTitle())){
                etInput02.setText(videoBean.getTitle());
            }
            if(!StringUtil.isEmpty(videoBean.getDesc())){
                etInput.setText(videoBean.getDesc());
            }
            if(!StringUtil.isEmpty(videoBean.getMediatime_txt())){
                tvChidTime.setText(videoBean.getMediatime_txt());
            }
            // The cover grid shows the video's existing thumbnail, if it has one.
            initThumbViewData();
        }
    }
    private void initBlogView(){
    }

    private void initHonorView(){
    }

    private void initWorkView(){
    }

    private void initPriavetViewData2(int type){
    }


    private void getNetDefaultAlbum(){

    }

    private void getTagList() {
    }

    private void initTagViewData() {

    }

    private void setTagAdapterUploadStatus(){
    }


    @Override
    public void rightMarkClick() {
        // Publishes new files when no video is being edited. In edit mode, a local cover picked
        // through request 11101 is uploaded first and the edit is saved from the upload callback;
        // otherwise the edit is saved directly.
        if(videoBean==null) {
            publishData();
        }else {
            if(mediaDataAdapter2_thumb!=null&&mediaDataAdapter2_thumb.isLocalPhoto&&!StringUtil.isEmpty(path_thumb)) {
                uploadPhoto(path_thumb);
            }else {
                bvideoModifyInfo();
            }
        }
    }
    @Override
    public void mediaSelect(String path) {
    }
    @Override
    public void mediaSelect(ArrayList<MediaData> paths, int viewStype) {
    }

    private void uploadPhoto(String path) {
        // An empty path falls back to rightMarkClick. rightMarkClick only calls here with a
        // non-empty path, so this branch cannot loop.
        if(!StringUtil.isEmpty(path)) {
            // The dialog is created once and reused. bvideoModifyInfo's callbacks also dismiss it.
            if(this.dialog==null){
                this.dialog = new LoadingDialog(this);
            }
            File file = new File(path);


            dialog.loadingSoft();
            // Submit is disabled during the upload, and onError re-enables it.
            tvUpload2.setEnabled(false);
            // Uploads with type "1". Progress reports are ignored and the cancellation signal
            // never cancels.
            FileUploadQiniuUtil.getInstance(this).uploadFile(new File(path), "1", new FileUploadQiniuUtil.UpLoadFileListener() {
                @Override
                public void onSuccess(UploadResult o) {
                    dialog.dismissDialog();
                    if (o != null) {
                        // Stores the uploaded URL before bvideoModifyInfo reads it as the new
                        // cover.
                        media_url_thumb = o.url;
                        DebugUtils.error("cc33 media_url_thumb:"+media_url_thumb);
                        bvideoModifyInfo();
                    }
                }

                @Override
                public void onError() {
                    tvUpload2.setEnabled(true);
                    if (dialog != null) {
                        dialog.dismissDialog();
                    }
                }
            }, new UpProgressHandler() {
                @Override
                public void progress(String s, double v) {
                }
            }, new UpCancellationSignal() {
                @Override
                public boolean isCancelled() {
                    return false;
                }
            });


        } else {
            rightMarkClick();
        }
    }

    private void clickDate() {
        // Defaults to the current year and month only while they are unset. Calendar.MONTH is
        // zero-based, so April reads as 3 and is stored as 4.
        if (year == 0) {
            Calendar c = Calendar.getInstance();
            year = c.get(Calendar.YEAR);
        }
        if (month == 0) {
            Calendar c = Calendar.getInstance();
            month = c.get(Calendar.MONTH) + 1;
        }
        DatePickerAcitivity.actionStart(this, year, month);
    }


    /**
     * Reloads the edited video from the server. On status 1 with an item, that item replaces
     * videoBean and the form is rebuilt. Timeouts and failures keep the bean that was passed in.
     */
    private void bvideoGetInfo(){
        if(videoBean!=null) {
            QGHttpRequest.getInstance().bvideoGetInfo(
                    getApplicationContext(),
                    XwgUtils.getUserUUID(getApplicationContext()),
                    videoBean.getOid(),
                    videoBean.getVideo_id(),
                    new QGHttpHandler<VideoResultBean>(getApplicationContext()) {
                        @Override
                        public void onGetDataSuccess(final VideoResultBean bean) {
                            if(bean!=null&&bean.status==1){
                                if(bean.item!=null){
                                    // Copies the id onto the returned item so later edit requests
                                    // still target the same video.
                                    bean.item.setVideo_id(videoBean.getVideo_id());
                                    videoBean=bean.item;
                                    initView();
                                }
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
    }
    /**
     * Sends the edited fields and the cover URL. The values are captured first so the success
     * callback writes exactly what was sent back into videoBean.
     */
    private void bvideoModifyInfo(){
        if(videoBean!=null) {
            final String str_filename=etInput01.getText().toString().trim();
            final String str_title=etInput02.getText().toString().trim();
            final String str_desc=etInput.getText().toString().trim();
            final String str_mediatime=tvChidTime.getText().toString().trim();
            QGHttpRequest.getInstance().bvideoModifyInfo(
                    getApplicationContext(),
                    XwgUtils.getUserUUID(getApplicationContext()),
                    videoBean.getOid(),
                    videoBean.getVideo_id(),
                    str_filename,
                    str_title,
                    str_desc,
                    str_mediatime,
                    media_url_thumb,
                    new QGHttpHandler<StatusBean>(getApplicationContext(), true) {
                        @Override
                        public void onGetDataSuccess(StatusBean bean) {
                            if (dialog != null) {
                                dialog.dismissDialog();
                            }
                            // On status 1 the local bean is updated, VideoUserSubject listeners
                            // receive the change, and the screen closes. Otherwise the server's
                            // message, or a generic failure toast, is shown.
                            if (bean != null && bean.status == 1) {
                                Utils.showToast(getApplicationContext(), "编辑成功");
                                // etInput02 maps to title and etInput01 to filename, matching the
                                // order of the request's arguments.
                                videoBean.setTitle(str_title);
                                videoBean.setFilename(str_filename);
                                videoBean.setDesc(str_desc);
                                videoBean.setMediatime_txt(str_mediatime);
                                videoBean.setThumb(media_url_thumb);
                                VideoUserSubject.getInstance().modifyNetVideo(videoBean);
                                PublishVideo3Activity.this.finish();
                            } else if(bean != null&&!StringUtil.isEmpty(bean.getMessage())){
                                Utils.showToast(getApplicationContext(), bean.getMessage());
                            }else {
                                Utils.showToast(getApplicationContext(), "编辑失败");
                            }
                        }

                        @Override
                        public void onNetWorkTimeOut() {
                            if (dialog != null) {
                                dialog.dismissDialog();
                            }
                            // Timeouts and failures re-enable submit so the user can retry.
                            tvUpload2.setEnabled(true);
                            Utils.showToast(getApplicationContext(), "网络连接超时，请重试");
                        }

                        @Override
                        public void onNetWorkFailure() {
                            if (dialog != null) {
                                dialog.dismissDialog();
                            }
                            tvUpload2.setEnabled(true);
                            Utils.showToast(getApplicationContext(), "网络连接失败，请检查您的网络设置");
                        }
                    });
        }
    }


    private void initThumbViewData() {
        // Nothing is shown without a remote thumbnail. Otherwise media_url_thumb starts as the
        // existing cover, so an edit saved without a new cover resends it.
        if(videoBean==null || StringUtil.isEmpty(videoBean.getThumb())){
            return;
        }
        media_url_thumb=videoBean.getThumb();
        if (datas2_thumb != null && datas2_thumb.size() > 0) {
            datas2_thumb.clear();
        }

        if (datas2_thumb == null) {
            datas2_thumb = new ArrayList<String>();
        }
        datas2_thumb.add(media_url_thumb);
        mediaDataAdapter2_thumb.setDataList(datas2_thumb);
        mediaDataAdapter2_thumb.notifyDataSetChanged();
    }
}
