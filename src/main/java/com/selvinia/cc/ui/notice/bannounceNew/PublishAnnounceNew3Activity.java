package com.selvinia.cc.ui.notice.bannounceNew;

import android.Manifest;
import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.Intent;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Message;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.amap.api.services.core.PoiItem;
import com.google.gson.Gson;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.qiniu.android.storage.UpCancellationSignal;
import com.qiniu.android.storage.UpProgressHandler;
import com.selvinia.cc.R;
import com.selvinia.cc.bean.MediaBean;
import com.selvinia.cc.bean.MediaData;
import com.selvinia.cc.bean.NotifRecBean;
import com.selvinia.cc.bean.ServerTime;
import com.selvinia.cc.bean.ServerTimeListResult;
import com.selvinia.cc.bean.UploadResult;
import com.selvinia.cc.bean.WorkInfoNew;
import com.selvinia.cc.bean.sql.BannounceBean;
import com.selvinia.cc.bean.sql.Mygroup;
import com.selvinia.cc.bean.sql.NotifyActivityBean;
import com.selvinia.cc.http.QGHttpHandler;
import com.selvinia.cc.http.QGHttpRequest;
import com.selvinia.cc.service.PublishNewService;
import com.selvinia.cc.ui.BaseActivity;
import com.selvinia.cc.ui.compaign.OnRecyclerItemClickListener;
import com.selvinia.cc.ui.fileexplorer.FileUtils;
import com.selvinia.cc.ui.listener.LongUploadFileListener;
import com.selvinia.cc.ui.notice.bannounce.AnnouncePreviewActivity;
import com.selvinia.cc.ui.observer.BannounceDataObserver;
import com.selvinia.cc.ui.observer.BannounceManageSubject;
import com.selvinia.cc.ui.observer.GridViewDragObser;
import com.selvinia.cc.ui.observer.GridViewDragUserSubject;
import com.selvinia.cc.ui.observer.MediaDataObserver;
import com.selvinia.cc.ui.observer.MediaManagerSubject;
import com.selvinia.cc.ui.observer.PublishDataObserver;
import com.selvinia.cc.ui.observer.PublishDataSubject;
import com.selvinia.cc.ui.other.DialogNewActivity;
import com.selvinia.cc.ui.photo.album.PhotoListActivity;
import com.selvinia.cc.ui.photo.album.PhotoSelector;
import com.selvinia.cc.ui.square_class.PublishWorkFileListManage2Activity;
import com.selvinia.cc.ui.widget.DarkImageView;
import com.selvinia.cc.ui.widget.MyRecyclerView;
import com.selvinia.cc.ui.widget.StaticGridView;
import com.selvinia.cc.util.CommonDialogNew2;
import com.selvinia.cc.util.DebugUtils;
import com.selvinia.cc.util.NetworkUtils;
import com.selvinia.cc.util.OpenFiles;
import com.selvinia.cc.util.Utils;
import com.selvinia.cc.util.WeakRefHandler;
import com.selvinia.cc.util.XwgUtils;
import com.selvinia.cc.util.cache.SharePrefrenceUtil;
import com.selvinia.cc.util.cache.XwgcApplication;
import com.selvinia.cc.util.image.FileUploadQiniuUtil;
import com.selvinia.cc.util.image.ImageUtil;
import com.selvinia.cc.util.permission.PermissionUtils;
import com.selvinia.cc.util.popubwindow.LoadingDialog;
import com.selvinia.cc.util.popubwindow.PopupWindowUtil;
import com.selvinia.cc.util.popubwindow.PopupWindowUtil2;
import com.selvinia.cc.util.string.StringUtil;

import java.io.File;
import java.io.IOException;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import jp.wasabeef.richeditor.RichEditor;

/**
 *
 *   发布公告
 */
public class PublishAnnounceNew3Activity extends BaseActivity implements OnClickListener,PublishDataObserver,
        MediaDataObserver, DownloadFileManager.DownloadFileListener,AnnounceReciptListener,BannounceDataObserver {
    /**
     * Working media list, shared by reference with the top grid's DataAdapter2 through
     * initHelperData. getAttach and modifyWork clear it and refill it from the photo, video and
     * file lists, so after a submission it holds the attachments in that order.
     */
    private ArrayList<MediaData> datas=new ArrayList<>();
    /**
     * Photos, videos and files picked for the announcement. Each list is replaced as a whole when
     * a picker or management screen returns one (onActivityResult, uploadSuccess, mediaSelect),
     * and the drag helpers reorder the photo and video lists in place.
     */
    private ArrayList<MediaData> datas_photo=new ArrayList<>();
    private ArrayList<MediaData> datas_video=new ArrayList<>();
    private ArrayList<MediaData> datas_file=new ArrayList<>();
    /**
     * Filled only by uploadSuccess with type "work_link"; no view is refreshed when it changes.
     */
    private ArrayList<WorkLinkInfo> datas_link=new ArrayList<>();

    /**
     * Recipient groups returned by the organisation picker on request 1; passed back to the picker
     * as "select_group" so that earlier choices stay selected.
     */
    ArrayList<Mygroup> listSelectGid;
    private String title;
    /**
     * initData overwrites this default with the "publishType" extra, which is null when the extra
     * is absent, and initData(Intent) forces "video" for a single item from an unrecognised
     * source. progress() shows the timed speed view only for "video", and modifyWork checks the
     * title only for "bannounce".
     */
    private String publishType="其他";
    private String from="";
    private boolean isCancel = false;
    /**
     * Submission state: 0 is idle, 1 is set once getAttach or modifyWork hand the data to
     * PublishNewService, and 2 is set by getBannounceBean. While it is 1, clickSelectOrg and the
     * add cell of DataAdapter refuse to open pickers; publishSuccess, publishError and
     * cancelUploadPhoto set it back to 0.
     */
    private int uploadStatus = 0;
    /**
     * Compared with datas.size() in cancelUploadPhoto to decide between leaving the screen and
     * asking the user to wait.
     */
    private int count = 0;
    int mediaType = 0;
    private EditText etInput01,etInput02;
    RichEditor etInput;
    /**媒体文件界面区域*/
    PublishWorkPhotoDataAdapter mediaDataAdapter_photo;
    PublishWorkVideDataAdapter mediaDataAdapter_video;
    WorkFileAdapter mediaDataAdapter_file;
    private DataAdapter2 mediaDataAdapter;
    protected StaticGridView gvImages2_thumb;
    protected PublishWorkDataThumbAdapter mediaDataAdapter2_thumb;
    private MyRecyclerView gvImages_photo,gvImages_video,gvImages_file,gvImages_link;
    private boolean is_sort_photo,is_sort_video;
    private LinearLayout layout_file,layout_link;
    private TextView tv_photo_num,tv_video_num,tv_file_num,tv_link_num;
    private LoadingDialog dialog;

    private TextView tvALbumPrivate,tvAlbum,tvDateTime,tvPrivate,tvPosition,tvPrivateleft;
    private TextView textview_1,textview_2,textview_3;
    /**
     * gids is the recipient id string built by XwgUtils.getGids, and both publishData and prepare
     * require it. time is the scheduled-send value from the time popup and is sent as crontab.
     * address comes from the location picker, and content holds the body HTML once it has been
     * read or edited.
     */
    private String gids,time,address,attachs,media_url_thumb,content;
    private String path_thumb,latitude,longitud;
    private long selectTime;
    /**
     * CODE_POSITION (3) is the request code passed when storage permissions are requested in
     * gotoLocalFile and in the download helpers.
     */
    private static final int CODE_PRIVAT = 0x101;
    private static final int CODE_ALBUM = 0x04;
    private static final int CODE_POSITION = 0x03;
    private static final int CODE_SOURCE = 0x05;
    private static final int CODE_CLASSIC = 0x06;
    private int year,month;
    private LinearLayout root;
    private DragListener dragListener_photo,dragListener_video;
    private ItemTouchHelper helper_photo,helper_video;
    protected ArrayList<String> datas2_thumb;
    private CheckBox ck1,ck2,ck3;
    private int work_type;
    ProgressBar progressBar;
    RelativeLayout layout_progress;
    /**
     * Byte total of local attachments. publishData and modifyWork reset it to 0, and modifyWork or
     * getAttach then add each size from MediaData.getSize(), or from File.length() when getSize()
     * throws.
     */
    private int totalSize;
    public LinearLayout layout_subject;
    private TextView tvSubject;
    private TextView tvProgress,tvSpeed,tvCount;
    Button cancel;
    ScrollView scrollView;
    private MediaData mediafile;
    LoadingDialog loadingDialog;
    /**
     * Together with lastProgress, keeps the previous upload percent and its wall-clock time so
     * that showVideoPrgressview can turn a change in percent into a speed.
     */
    private long lastProgressTime;
    int sendsms;
    /**
     * The receipt poll title, the questions and the poll type arrive from the receipt popup
     * through addAnnouncePoll; clickRecipt clears them for receipt types 0, 1 and 3.
     */
    private String polls,receipt_title;
    private int poll_type,time_type;
    private TextView tvReceipt_2,tvReceipt2_2,tvReceipt3_2;
    /**
     * receipt_type is sent with the announcement, and publishData refuses to send while it is -1.
     * top_type holds the value chosen in the top popup; only 0, 7, 30 and 180 get a label.
     */
    private int receipt_type=0,top_type=0;
    private WorkInfoNew info;
    private TextView tvUpload2;
    private int lastProgress=0;
    private boolean up_photo,up_video;
    private RadioGroup radioGroup;
    HashMap<String, String> maps = new HashMap<>();
    /**
     * Sent through setSendWebchat in getAttach and through bannounceCreate. The radio group sets 0
     * for btn_1 and 1 for btn_2, and 1 stays until the user changes it.
     */
    int sendWebchat = 1;
    boolean contentflag = false;
    Map<String, String> mapInserMedia = new HashMap<>();
    ArrayList<MediaBean> attachlist=new ArrayList<>();
    /**
     * Counts successful inline-image uploads; when it reaches mapInserMedia.size(), the send
     * continues with getAttach.
     */
    int uploadedMediaCount = 0;
    ArrayList<MediaData> pics = new ArrayList<>();
    private RecyclerView gvImages,listview_tag;
    /** 媒体文件直接点击上传*/
    private long filesize;
    /**
     * Drag animation flags for the photo and video grids. needScaleBig lets onChildDraw enlarge
     * the dragged cell once per drag, and needScaleSmall lets it scale the cell back to 1.0 after
     * getAnimationDuration signals the drop. The long-click listeners set both flags to true
     * before calling startDrag.
     */
    private boolean needScaleBig_photo = true;
    private boolean needScaleBig_video = true;
    private boolean needScaleSmall_photo = true;
    private boolean needScaleSmall_video = true;

    @Override
    protected View getCenterView() {
        // The layout is inflated without a parent, so its root layout parameters take effect only
        // once the caller attaches the view.
        return LayoutInflater.from(this).inflate( R.layout.activity_publish_announce_new3,null);
    }

    /**
     * Opens the screen for a new announcement. Without the "content" extra, info stays null, so
     * rightMarkClick goes to publishData.
     */
    public static void actionStart(Activity activity,String publishType){
        Intent intent = new Intent(activity,PublishAnnounceNew3Activity.class);
        intent.putExtra("publishType",publishType);
        activity.startActivity(intent);
    }

    /**
     * Opens the screen in edit mode. The WorkInfoNew travels as the "content" extra, which
     * initData and initView read back, so the submit button text changes and rightMarkClick goes
     * to modifyWork.
     */
    public static void actionStart(Activity activity,String publishType,WorkInfoNew info){
        Intent intent = new Intent(activity,PublishAnnounceNew3Activity.class);
        intent.putExtra("publishType",publishType);
        intent.putExtra("content",info);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Keeps the soft keyboard hidden when the screen first appears, even though the form opens
        // with text fields.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void findViews() {
        etInput = findViewById(R.id.etInput);
        // The rich editor stays disabled and hidden until request 10015 in onActivityResult
        // delivers HTML from the content editor. From then on it only displays the body, and its
        // getHtml() is what validation and the send read.
        etInput.setEnabled(false);
        etInput.setVisibility(View.GONE);
        etInput01 = findViewById(R.id.etInput01);
        etInput02 = findViewById(R.id.etInput02);
        tvDateTime = findViewById(R.id.tvDateTime);
        tvPrivate = findViewById(R.id.tvPriva);
        gvImages2_thumb = findViewById(R.id.gvImages2_thumb);
        layout_file = findViewById(R.id.layout_file);
        layout_link = findViewById(R.id.layout_link);
        datas2_thumb = new ArrayList<String>();
        // The thumbnail grid holds at most one path, because request 11101 clears datas2_thumb
        // before adding the new one.
        if(mediaDataAdapter2_thumb == null){
            mediaDataAdapter2_thumb = new PublishWorkDataThumbAdapter(datas2_thumb,this);
        }
        gvImages2_thumb.setAdapter(mediaDataAdapter2_thumb);

        gvImages = findViewById(R.id.gvImages);
        // Three-column grid for the working list. Each cell is offset by 0 left, 5 top, 5 right
        // and 10 bottom pixels, the same spacing used by all four lists below.
        gvImages.setLayoutManager(new GridLayoutManager(this,3));
        gvImages.addItemDecoration(new RecyclerView.ItemDecoration(){
            @Override
            public void getItemOffsets(Rect outRect, int itemPosition, RecyclerView parent) {
                outRect.set(0,5, 5, 10);
            }
        });
        gvImages_photo = findViewById(R.id.gvImages_photo);
        gvImages_photo.setLayoutManager(new GridLayoutManager(this,3));
        gvImages_photo.addItemDecoration(new RecyclerView.ItemDecoration(){
            @Override
            public void getItemOffsets(Rect outRect, int itemPosition, RecyclerView parent) {
                outRect.set(0,5, 5, 10);
            }
        });
        gvImages_video = findViewById(R.id.gvImages_video);
        gvImages_video.setLayoutManager(new GridLayoutManager(this,3));
        gvImages_video.addItemDecoration(new RecyclerView.ItemDecoration(){
            @Override
            public void getItemOffsets(Rect outRect, int itemPosition, RecyclerView parent) {
                outRect.set(0,5, 5, 10);
            }
        });
        gvImages_file = findViewById(R.id.gvImages_file);
        // Vertical list for attached files; the moveEvent callback set in setListener keeps its
        // drags away from the outer ScrollView.
        LinearLayoutManager linearLayoutManager =new LinearLayoutManager(this) {
            @Override
            public boolean canScrollVertically() {
                return true;
            }
        };
        gvImages_file.setLayoutManager(linearLayoutManager);
        gvImages_file.addItemDecoration(new RecyclerView.ItemDecoration(){
            @Override
            public void getItemOffsets(Rect outRect, int itemPosition, RecyclerView parent) {
                outRect.set(0,5, 5, 10);
            }
        });

        gvImages_link = findViewById(R.id.gvImages_link);
        LinearLayoutManager linearLayoutManager2 =new LinearLayoutManager(this) {
            @Override
            public boolean canScrollVertically() {
                return true;
            }
        };
        gvImages_link.setLayoutManager(linearLayoutManager2);
        gvImages_link.addItemDecoration(new RecyclerView.ItemDecoration(){
            @Override
            public void getItemOffsets(Rect outRect, int itemPosition, RecyclerView parent) {
                outRect.set(0,5, 5, 10);
            }
        });


        tvAlbum = findViewById(R.id.tvAlbumName);
        tvALbumPrivate = findViewById(R.id.tvAlbumPrivate);
        tvPosition = findViewById(R.id.tvPoisition);
        progressBar = findViewById(R.id.photo_progress_bar);
        layout_progress = findViewById(R.id.layout_progress);
        tvProgress = findViewById(R.id.tvProgress);
        cancel = findViewById(R.id.cancel);
        tvSpeed = findViewById(R.id.tvSpeed);
        tvCount = findViewById(R.id.tvCount);
        scrollView = findViewById(R.id.scrollView);
        textview_1 = findViewById(R.id.textview_1);
        textview_2 = findViewById(R.id.textview_2);
        textview_3 = findViewById(R.id.textview_3);
        tvPrivateleft = findViewById(R.id.tvPrivateleft);
        listview_tag = findViewById(R.id.listview_tag);
        tvUpload2 = findViewById(R.id.tvUpload2);
        ck1 = findViewById(R.id.ck1);
        ck2 = findViewById(R.id.ck2);
        ck3 = findViewById(R.id.ck3);
        root = findViewById(R.id.root);
        // Paints the whole window root white, not only this layout.
        root.getRootView().setBackgroundColor(getResources().getColor(R.color.white));
        layout_subject = findViewById(R.id.layout_subject);
        tvSubject = findViewById(R.id.tvSubject);
        tv_photo_num = findViewById(R.id.tv_photo_num);//相册专辑 照片数、
        tv_video_num = findViewById(R.id.tv_video_num);//相册专辑 视频数、
        tv_file_num = findViewById(R.id.tv_file_num);//文件
        tv_link_num = findViewById(R.id.tv_link_num);

        radioGroup = findViewById(R.id.radioGroup);

        tvReceipt_2 = findViewById(R.id.tvReceipt_2);
        tvReceipt2_2 = findViewById(R.id.tvReceipt2_2);
        tvReceipt3_2 = findViewById(R.id.tvReceipt3_2);
    }

    @Override
    protected void setListener() {
        // Each of the three observer registrations in this method is undone in onDestroy.
        BannounceManageSubject.getInstance().registerDataSubject(this);

        findViewById(R.id.llSubject).setOnClickListener(this);
        findViewById(R.id.llAlbum).setOnClickListener(this);
        findViewById(R.id.llPosition).setOnClickListener(this);
        findViewById(R.id.llPrivae).setOnClickListener(this);
        findViewById(R.id.llSource).setOnClickListener(this);
        findViewById(R.id.llClassic).setOnClickListener(this);
        findViewById(R.id.tv_add_photo).setOnClickListener(this);
        findViewById(R.id.tv_sort_photo).setOnClickListener(this);
        findViewById(R.id.tv_sort_video).setOnClickListener(this);
        findViewById(R.id.tv_delete_photo).setOnClickListener(this);
        findViewById(R.id.tv_add_video).setOnClickListener(this);
        findViewById(R.id.tv_delete_video).setOnClickListener(this);
        findViewById(R.id.tv_add_file).setOnClickListener(this);
        findViewById(R.id.tv_delete_file).setOnClickListener(this);
        findViewById(R.id.tv_add_link).setOnClickListener(this);
        findViewById(R.id.tv_delete_link).setOnClickListener(this);
        findViewById(R.id.tv_sort_file).setOnClickListener(this);
        cancel.setOnClickListener(this);
        tvUpload2.setOnClickListener(this);

        PublishDataSubject.getInstance().registerDataSubject(this);
        MediaManagerSubject.getInstance().registerDataSubject(this);
        // When the file list reports a move, both the outer ScrollView and the list itself are
        // told not to intercept the following touch events, so a vertical drag acts on the list
        // rather than on the page.
        gvImages_file.setCallBack(new MyRecyclerView.CallBack(){
            @Override
            public void moveEvent() {
                if(scrollView != null){
                    scrollView.requestDisallowInterceptTouchEvent(true);
                }
                if(gvImages_file != null){
                    gvImages_file.requestDisallowInterceptTouchEvent(true);
                }
            }
        });
        gvImages_link.setCallBack(new MyRecyclerView.CallBack(){
            @Override
            public void moveEvent() {
                if(scrollView != null){
                    scrollView.requestDisallowInterceptTouchEvent(true);
                }
                if(gvImages_link != null){
                    gvImages_link.requestDisallowInterceptTouchEvent(true);
                }
            }
        });

        gvImages_photo.setCallBack(new MyRecyclerView.CallBack(){
            @Override
            public void moveEvent() {
            }
        });
        // A long press starts the drag by hand, because both ItemTouchHelper callbacks turn off
        // the built-in long-press drag.
        gvImages_photo.addOnItemTouchListener(new OnRecyclerItemClickListener(gvImages_photo) {
            @Override
            public void onItemClick(RecyclerView.ViewHolder vh) {
                int position = vh.getAdapterPosition();
            }

            @Override
            public void onItemLongClick(RecyclerView.ViewHolder vh) {
                try {
                    needScaleBig_photo = true;
                    needScaleSmall_photo = true;
                    // When the list is full (its size equals PhotoSelector.MAX_SELECTED), any cell
                    // may be dragged. Otherwise only positions below the list size may be dragged:
                    // with 5 photos, positions 0 to 4 can move and a cell at position 5 cannot.
                    // Exceptions from startDrag are logged and ignored.
                    if (datas_photo.size() == PhotoSelector.MAX_SELECTED) {
                        helper_photo.startDrag(vh);
                    } else {
                        DebugUtils.error("position:" + vh.getLayoutPosition());
                        if (vh.getLayoutPosition() < datas_photo.size()) {
                            helper_photo.startDrag(vh);
                        }
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
        });
        gvImages_video.addOnItemTouchListener(new OnRecyclerItemClickListener(gvImages_video) {
            @Override
            public void onItemClick(RecyclerView.ViewHolder vh) {
                int position = vh.getAdapterPosition();
            }

            @Override
            public void onItemLongClick(RecyclerView.ViewHolder vh) {
                try {
                    needScaleBig_video = true;
                    needScaleSmall_video = true;
                    // Same rule as the photo grid, applied to datas_video and helper_video.
                    if (datas_video.size() == PhotoSelector.MAX_SELECTED) {
                        helper_video.startDrag(vh);
                    } else {
                        DebugUtils.error("position:" + vh.getLayoutPosition());
                        if (vh.getLayoutPosition() < datas_video.size()) {
                            helper_video.startDrag(vh);
                        }
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
        });
        gvImages_video.setCallBack(new MyRecyclerView.CallBack(){
            @Override
            public void moveEvent() {
            }
        });

        // ck1, ck2 and ck3 act as a single exclusive choice, stored in work_type as 1, 2 or 3.
        // Checking one box unchecks the other two; their listeners then see false but leave
        // work_type alone because one box is still checked. Unchecking the last checked box sets
        // work_type to 0. Every change of choice empties the working list.
        ck1.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if(isChecked){//单张
                    work_type = 1;
                    ck2.setChecked(false);
                    ck3.setChecked(false);
                    // The grid adapter was given this same list object in initHelperData, so
                    // clearing the list and notifying the adapter is enough to empty the grid.
                    if(datas != null){
                        datas.clear();
                        mediaDataAdapter.notifyDataSetChanged();
                    }

                }else{
                    if(!ck2.isChecked() && !ck3.isChecked()){
                        work_type = 0;
                    }
                }
            }
        });
        ck2.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if(isChecked){//多张
                    work_type = 2;
                    ck1.setChecked(false);
                    ck3.setChecked(false);
                    if(datas != null){
                        datas.clear();
                        mediaDataAdapter.notifyDataSetChanged();
                    }

                }else{
                    if(!ck1.isChecked() && !ck3.isChecked()){
                        work_type = 0;
                    }
                }
            }
        });
        ck3.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if(isChecked){//文件
                    work_type = 3;
                    ck1.setChecked(false);
                    ck2.setChecked(false);
                    if(datas != null){
                        datas.clear();
                        mediaDataAdapter.notifyDataSetChanged();
                    }

                }else{
                    if(!ck1.isChecked() && !ck2.isChecked()){
                        work_type = 0;
                    }
                }
            }
        });

        gvImages.addOnItemTouchListener(new OnRecyclerItemClickListener(gvImages) {
            @Override
            public void onItemClick(RecyclerView.ViewHolder vh) {

            }

            @Override
            public void onItemLongClick(RecyclerView.ViewHolder vh) {
            }
        });
        // Tapping a file row opens or downloads the file, but only for entries that carry a
        // qiniuHashToken. The adapter position indexes datas_file, so the list and the adapter
        // must stay in step.
        gvImages_file.addOnItemTouchListener(new OnRecyclerItemClickListener(gvImages_file) {
            @Override
            public void onItemClick(RecyclerView.ViewHolder vh) {
                int position = vh.getAdapterPosition();
                if(datas_file != null && datas_file.size() > 0){
                    MediaData mediaData = datas_file.get(position);
                    if(mediaData != null && !StringUtil.isEmpty(mediaData.qiniuHashToken)){
                        downloadOrOpenFile2(mediaData);
                    }
                }
            }

            @Override
            public void onItemLongClick(RecyclerView.ViewHolder vh) {
            }
        });
        gvImages_link.addOnItemTouchListener(new OnRecyclerItemClickListener(gvImages_link) {
            @Override
            public void onItemClick(RecyclerView.ViewHolder vh) {
                int position = vh.getAdapterPosition();
            }

            @Override
            public void onItemLongClick(RecyclerView.ViewHolder vh) {
            }
        });
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if(checkedId==R.id.btn_1){
                    sendWebchat = 0;
                }else if(checkedId==R.id.btn_2){
                    sendWebchat = 1;
                }
            }
        });

        // This area opens the content editor with an empty body, and only while the body is still
        // empty. Once HTML is set, clickContentEdit opens the editor with the current HTML
        // instead.
        findViewById(R.id.layout_edit).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (StringUtil.isEmpty(etInput.getHtml())) {
                    AnnounceContentEditActivity.actionStart(PublishAnnounceNew3Activity.this, "");
                }
            }
        });
    }

    @Override
    protected void initData() {
        // Seeds the date picker in showTimePicher with the current moment.
        selectTime = System.currentTimeMillis();
        publishType = getIntent().getStringExtra("publishType");
        // These steps run in this order because initData(Intent) may change publishType, initView
        // reads the edit-mode extra and creates the adapters, and initHelperDragViewData then
        // attaches drag helpers to the grids initView has prepared.
        initData(getIntent());
        initView();
        initHelperDragViewData();

        // Fetches the server time in the background; see getDateLine.
        getDateLine();
    }

    private void initData(Intent data) {
        // The "from" extra selects where the starting media come from. "PhotoListActivity" copies
        // PhotoSelector's current photos. "camera" first adds the returned item to PhotoSelector
        // if it is absent, then copies all of its photos. Any other non-null value adds the single
        // "data" item and switches publishType to "video". A null value leaves the list empty.
        from = data.getStringExtra("from");
        // info is read from the launching intent, whichever Intent was passed in as data.
        info = (WorkInfoNew)getIntent().getSerializableExtra("content");
        if(datas == null){
            datas = new ArrayList<>();
        }
        datas.clear();
        if(from != null && from.equals("PhotoListActivity")){
            ArrayList<MediaData> mediaList = PhotoSelector.getInstance().getPhotos();
            datas.addAll(mediaList);
        }else if(from != null && from.equals("camera")){
            MediaData media = (MediaData)data.getSerializableExtra("data");
            if(!PhotoSelector.getInstance().getPhotos().contains(media)){
                PhotoSelector.getInstance().addPhotoSelected(media);
            }
            datas.addAll(PhotoSelector.getInstance().getPhotos());
        }else{
            if(from != null){
                MediaData media = (MediaData) data.getSerializableExtra("data");
                datas.add(media);
                publishType = "video";
            }
        }
    }

    private void initView() {
        changeLeftContent(getString(R.string.str_back));
        info = (WorkInfoNew)getIntent().getSerializableExtra("content");
        // PhotoSelector.MAX_SELECTED is a static shared with the picker screens. This screen sets
        // it to 30 here, to 1000 before the photo and video pickers, to 30 or 100 in the add cell,
        // and back to 100 in onDestroy.
        PhotoSelector.MAX_SELECTED = 30;
        initHelperData();
        initWorkView();
    }

    public void clickSelectOrg(View v){
        // Recipients cannot be changed while a submission is in progress. The picker's choice
        // comes back as request 1 in onActivityResult.
        if(uploadStatus == 1){
            return;
        }
        startActivityForResult(new Intent(this, SelectOrganizationNewActivity.class)
                .putExtra("select_group", listSelectGid), 1);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // The photo picker receives the current photos as "medias" and returns its new list on
        // request 10011. The second "from" extra replaces the first in the Intent's extras, so the
        // picker receives "discovery".
        if(v.getId() == R.id.tv_add_photo){//添加图片
            PhotoSelector.MAX_SELECTED = 1000;
            startActivityForResult(new Intent(this, PhotoListActivity.class)
                    .putExtra("from", "work_photo_add")
                    .putExtra("medias", datas_photo)
                    .putExtra("isclip", 6)
                    .putExtra("from", "discovery")
                    .putExtra("publishType", "1"), 10011);

        }else if(v.getId() == R.id.tv_delete_photo){

            // Opens the photo management screen on the current photo list, with mode 2 and the
            // source "bannounce".
            PublishAnnouncePhotoActivity.actionStart(PublishAnnounceNew3Activity.this,info,datas_photo,2,"bannounce");

        }else if(v.getId() == R.id.tv_add_video){//添加视频文件
            // The video picker returns on request code 10012, with its list in the "medias"
            // extra.
            PhotoSelector.MAX_SELECTED = 1000;
            startActivityForResult(new Intent(this, PhotoListActivity.class)
                    .putExtra("from", "work_video_add")
                    .putExtra("medias", datas_video)
                    .putExtra("isclip", 6)
                    .putExtra("from", "discovery")
                    .putExtra("publishType", "2"), 10012);
        }else if(v.getId() == R.id.tv_delete_video){//删除视频交互
            PublishWorkVideoActivity.actionStart(PublishAnnounceNew3Activity.this,info,
                    datas_video,2,"bannounce");

        }else if(v.getId() == R.id.tv_add_file){//添加文件
            // On API 30 and above, all-files access is requested through the system settings
            // screen, and the chooser below is then not launched. Below that, missing storage
            // runtime permissions are requested, and the chooser is not launched either.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                if (!Environment.isExternalStorageManager()) {
                    Intent intent = new Intent(android.provider.Settings.ACTION_MANAGE_APP_ALL_FILES_ACCESS_PERMISSION);
                    intent.setData(Uri.parse("package:" + getPackageName()));
                    startActivityForResult(intent, 0);
                    return;
                }
            }else if(!PermissionUtils.isGranted(this,Manifest.permission.READ_EXTERNAL_STORAGE)||!PermissionUtils.isGranted(this,Manifest.permission.WRITE_EXTERNAL_STORAGE)){
                requestPermission2(Manifest.permission.READ_EXTERNAL_STORAGE,Manifest.permission.WRITE_EXTERNAL_STORAGE, 3);
                return;
            }
            // Allows any file type that can be opened as a stream, with multiple selection. The
            // chooser returns on request 11012, where getFile turns the Uri or ClipData into
            // MediaData. If no app can handle the chooser, a long toast is shown instead.
            Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
            intent.setType("*/*");
            intent.addCategory(Intent.CATEGORY_OPENABLE);
            intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true); //选择多个文件
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            try {
                startActivityForResult(
                        Intent.createChooser(intent, "选择文件"),
                        11012);
            } catch (ActivityNotFoundException ex) {
                Toast.makeText(this, "亲，木有文件管理器啊-_-!!", Toast.LENGTH_LONG).show();
            }
        }else if(v.getId() == R.id.tv_delete_file) {//删除文件  进入专辑删除

            // Delete (mode 2) and sort (mode 3) both reuse the file management screen, each with
            // an empty WorkInfoNew and the current file list.
            PublishWorkFileListManage2Activity.actionStart(PublishAnnounceNew3Activity.this,new WorkInfoNew(),datas_file,2);
        }else if(v.getId() == R.id.tv_sort_file) {//文件排序

            PublishWorkFileListManage2Activity.actionStart(PublishAnnounceNew3Activity.this,new WorkInfoNew(),datas_file,3);
        }else if(v.getId() == R.id.cancel) {//取消上传
            cancelUploadPhoto();
        }else if(v.getId() == R.id.tvUpload2) {//提交
            clickUpload();
        }else if(v.getId() == R.id.tv_sort_photo){
            if(mediaDataAdapter_photo != null){
                // Each tap toggles sort mode on the photo adapter and redraws it; the video button
                // below does the same for videos.
                is_sort_photo = !is_sort_photo;
                mediaDataAdapter_photo.setIs_sort(is_sort_photo);
                mediaDataAdapter_photo.notifyDataSetChanged();
            }

        }else if(v.getId() == R.id.tv_sort_video){
            if(mediaDataAdapter_video != null){
                is_sort_video = !is_sort_video;
                mediaDataAdapter_video.setIs_sort(is_sort_video);
                mediaDataAdapter_video.notifyDataSetChanged();
            }
        }
    }


    private void cancelUploadPhoto() {
        // When count differs from the working list size, for example 0 done out of 3, the cancel
        // is flagged and the screen closes. When they are equal, including 0 out of 0, the screen
        // stays open and a please-wait toast is shown.
        if (count != datas.size()) {
            isCancel = true;
            uploadStatus = 0;
            finish();
        } else {
            Utils.showToast(getApplicationContext(), "已上传视频成功，正提交数据，请稍候");
        }
    }

    private void clickUpload() {
        // The dialog is created only once and is reused by dismissDialog and downloadOrOpenFile2.
        // The title check trims first, so a title made only of spaces counts as empty.
        if(dialog == null){
            dialog = new LoadingDialog(this);
        }
        hideSoftInput();
        if(etInput01.getText().toString().trim().length() == 0){
            DialogNewActivity.actionStart(PublishAnnounceNew3Activity.this,"你还未输入标题");
        }else{
            rightMarkClick();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed results are dropped here, whatever the request code, before any case
        // runs.
        if(resultCode != RESULT_OK){
            return;
        }
        switch (requestCode){
            // Recipients: gids becomes the id string sent with the announcement, and the group
            // names are shown in tvDateTime.
            case 1://选择接收分组
                if (data != null) {
                    listSelectGid = (ArrayList<Mygroup>)data
                            .getSerializableExtra("select_group");
                    gids = XwgUtils.getGids(listSelectGid);
                    tvDateTime.setText(XwgUtils.getTargetNames(listSelectGid));
                }
                break;
            case 3://地址回调
                // Location result: the PoiItem title is shown and kept as address, and its
                // latitude and longitude are stored as strings, later sent as y and x.
                PoiItem location = data.getParcelableExtra("data");
                tvPosition.setText(location.getTitle());
                latitude = String.valueOf(location.getLatLonPoint().getLatitude());
                longitud = String.valueOf(location.getLatLonPoint().getLongitude());
                address = location.getTitle();
                break;
            // Adds the picker's selection to the working list, skipping items already present by
            // equals(), then refreshes the grid through mHandler with message 10001.
            case 10001://回阅相册选择照片
                if(PhotoSelector.getInstance().getPhotos() != null
                        && PhotoSelector.getInstance().getPhotos().size() > 0){
                    for (MediaData media:PhotoSelector.getInstance().getPhotos()){
                        if(!datas.contains(media)){
                            datas.add(media);
                        }
                    }
                    mediaDataAdapter.setDatas(datas);
                    mHandler.sendEmptyMessage(10001);
                }
                break;
            case 10015:
                // HTML from the content editor replaces the body, the editor view is shown, and
                // the placeholder text is hidden.
                content = data.getStringExtra("strContent");
                etInput.setHtml(content);
                etInput.setVisibility(View.VISIBLE);
                findViewById(R.id.tv_etInput).setVisibility(View.GONE);
                break;
            case 10012:
                // The returned list replaces the old one entirely; the matching initXxxViewData
                // method then hands it to the adapter and updates the count and visibility.
                datas_video = (ArrayList<MediaData>)(data.getSerializableExtra("medias"));
                initVideoViewData();
                break;
            case 10013:
                datas_file = (ArrayList<MediaData>)(data.getSerializableExtra("medias"));
                initFileViewData();
                break;

            case 10011://选择照片返回
                datas_photo = (ArrayList<MediaData>)(data.getSerializableExtra("medias"));
                initPhotoViewData();
                break;
            case 11012://选择文件返回
                // Turning the picked Uris into paths runs on a new thread. Newly picked files come
                // first and the existing attachments are appended after them, and the combined
                // list goes to PublishWorkFileActivity with mode 1.
                new Thread(){
                    public void run() {
                        super.run();
                        ArrayList<MediaData> picked = getFile(data);
                        if(picked != null && picked.size() > 0){
                            //处理文件上传问题
                            if(datas_file != null && datas_file.size() > 0){
                                picked.addAll(datas_file);
                            }
                            PublishWorkFileActivity.actionStart(PublishAnnounceNew3Activity.this,info,picked,1);
                        }
                    }
                }.start();
                break;
            case 11101:
                // A new thumbnail path replaces any earlier one; an empty path leaves the
                // thumbnail as it was.
                path_thumb = data.getStringExtra("path");
                //添加单张文件
                if(!StringUtil.isEmpty(path_thumb)){
                    if(datas2_thumb != null && datas2_thumb.size() > 0){
                        datas2_thumb.clear();
                    }
                    datas2_thumb.add(path_thumb);
                    mediaDataAdapter2_thumb.setDataList(datas2_thumb);
                    mediaDataAdapter2_thumb.notifyDataSetChanged();
                }
                break;
        }
    }

    private void showTimePicher() {
        // The picker opens on the date in selectTime, and setMaxDate disables dates after the
        // current moment.
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(selectTime);

        DatePickerDialog datePickerDialog = new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int selectYear, int selectMonth, int dayOfMonth) {
            }
        }, c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));
        datePickerDialog.getDatePicker().setMaxDate(System.currentTimeMillis());
        datePickerDialog.show();
    }

    protected void publishData(){
        // Validation runs in this order and stops at the first failure: the trimmed title, the
        // recipient ids in gids, the body HTML, and finally a receipt setting other than -1.
        totalSize = 0;
        if(etInput01.getText().toString().trim().length() == 0){
            DialogNewActivity.actionStart(PublishAnnounceNew3Activity.this,"你还未输入标题");
            return;
        }else if(StringUtil.isEmpty(gids)){
            DialogNewActivity.actionStart(PublishAnnounceNew3Activity.this,"你还未选择发送对象");
            return;
        }else if(StringUtil.isEmpty(etInput.getHtml())){
            DialogNewActivity.actionStart(PublishAnnounceNew3Activity.this,"你还未输入公告内容");
            return;
        }
        if (receipt_type == -1) {
            DialogNewActivity.actionStart(PublishAnnounceNew3Activity.this, "你还未选择回执设置");
            return;
        }
        if (mapInserMedia != null && mapInserMedia.size() > 0) {
            loadingDialog = new LoadingDialog(this);
            loadingDialog.loadingSoft();
            for (String key : mapInserMedia.keySet()) {
                String vlaue = mapInserMedia.get(key).toString();
                System.out.println("key=" + key + " vlaue=" + vlaue);
                FileUploadQiniuUtil.getInstance(PublishAnnounceNew3Activity.this).cloudGetCommonToken(key, new LongUploadFileListener() {
                    @Override
                    public void longUpload(String path, String file, boolean success, int duration) {
                        if (!success || StringUtil.isEmpty(file)) {
                            loadingDialog.dismissDialog();
                            Utils.showToast(getApplicationContext(), "上传失败，请重试");
                            return;
                        }
                        uploadedMediaCount++;
                        mapInserMedia.put(key, file);
                        content = content.replace("file://" + key, file);
                        if (uploadedMediaCount == mapInserMedia.size()) {
                            getAttach();
                        }
                    }
                }, new UpProgressHandler() {
                    @Override
                    public void progress(String key, double percent) {

                    }

                }, new UpCancellationSignal() {
                    @Override
                    public boolean isCancelled() {
                        return false;
                    }
                }, 4, false);
            }
        }
        // getAttach also runs here, directly after the uploads have been started.
        getAttach();
    }


    @Override
    protected void onDestroy() {
        // Undoes the three registrations made in setListener, empties the shared PhotoSelector and
        // resets its static limit to 100 for the next screen that uses it.
        super.onDestroy();
        BannounceManageSubject.getInstance().unregisterDataSubject(this);
        PublishDataSubject.getInstance().unregisterDataSubject(this);
        PhotoSelector.getInstance().clearImages();
        MediaManagerSubject.getInstance().unregisterDataSubject(this);
        PhotoSelector.MAX_SELECTED = 100;
    }
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back goes through back(), which asks for confirmation before calling finish(); the key
        // is not passed on to the base class.
        if(keyCode == KeyEvent.KEYCODE_BACK){
            back();
            return false;
        }else{
            return super.onKeyDown(keyCode, event);
        }
    }

    @Override
    protected void back() {
        // The confirmation wording depends on whether the screen is editing an existing
        // announcement (info set) or publishing a new one. The dialog cannot be dismissed by
        // touching outside it.
        String content = info == null ? "您确定取消发布吗？" : "您确定取消编辑吗？";

        new CommonDialogNew2.Builder(this)
                .setOnConfirmListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        finish();
                    }
                })
                .setContent(content)
                .setOutTouchDismiss(false)
                .create()
                .show();
    }

    protected void showVideoPrgressview(int progress) {
        progressBar.setProgress(progress);
        tvProgress.setText(progress + "%");
        // KB in one percent of progress: a filesize of 10,485,760 bytes gives 10,240 KB and a
        // tempSize of 102. Below 102,400 bytes, tempSize is 0, speed stays 0 and the speed label
        // is left unchanged.
        long tempSize = (filesize / 1024) / 100;
        DecimalFormat format = new DecimalFormat("#.##");
        //下载速度 KB/s = currprogress * (fileSize / 1024) / 100 / [(currentTime - lastTime)/1000]
        if(lastProgress > 0){
            // Whole seconds since the last update, by integer division, so 1,900 ms counts as 1.
            long time = (System.currentTimeMillis() - lastProgressTime) / 1000;
            // KB moved since the last update, divided by the elapsed time only when that exceeds
            // one second. With tempSize 102, progress from 20 to 30 over 2 seconds gives 1,020 KB
            // / 2 = 510, shown as "510KB/s".
            double speed = (progress - lastProgress) * tempSize;
            if(speed > 0){
                if(time > 1){
                    speed = speed / time;
                }
                // At 1,024 KB/s or more the value is shown in MB/s with up to two decimals, so
                // 2,048 becomes "2MB/s"; below that it is truncated to whole KB/s.
                if(speed >= 1024){
                    tvSpeed.setText(format.format(speed / 1024) + "MB/s");
                }else{
                    tvSpeed.setText((int)speed + "KB/s");
                }
            }
        }else{
            // On the first update there is no earlier point, so the KB so far (progress ×
            // tempSize) is shown without any division by time.
            double speed = progress * tempSize;
            if(speed > 0){
                if(speed >= 1024){
                    tvSpeed.setText(format.format(speed / 1024) + "MB/s");
                }else{
                    tvSpeed.setText((int)speed + "KB/s");
                }
            }
        }
        // Stored for the next call's difference.
        lastProgress = progress;
        lastProgressTime = System.currentTimeMillis();
    }

    protected void showPhotoProgressView(int position,int progress) {
        //progress这个参数  上传进度  count 上传完成的个数
        progressBar.setProgress(progress);
        tvProgress.setText(progress + "%");
        // position is zero-based, so index 0 of 3 shows "1/3". The speed below is progress ×
        // tempSize, with no division by time.
        tvCount.setText((position+1)+"/"+datas.size());
        long tempSize = (filesize / 1024) / 100;
        DecimalFormat format = new DecimalFormat("#.##");
        //下载速度 KB/s = currprogress * (fileSize / 1024) / 100 / [(currentTime - lastTime)/1000]
        double speed = progress * tempSize;
        if(speed > 0){
            if (speed >= 1024) {
                tvSpeed.setText(format.format(speed / 1024) + "MB/s");
            } else {
                tvSpeed.setText((int)speed + "KB/s");
            }
        }
    }


    @Override
    public void uploadSuccess(Object content, String type) {
        // Replaces the list named by type and refreshes its view. Null content or an empty type is
        // ignored, and an unknown type falls through the switch.
        if(content != null && !StringUtil.isEmpty(type)){
            switch (type){
                case "work_photo":
                    datas_photo = (ArrayList<MediaData>)(content);
                    initPhotoViewData();
                    break;
                case "work_video":
                    datas_video = (ArrayList<MediaData>)(content);
                    initVideoViewData();
                    break;
                case "work_file":
                    datas_file = (ArrayList<MediaData>)(content);
                    initFileViewData();
                    break;
                case "work_link":
                    datas_link = (ArrayList<WorkLinkInfo>)(content);
                    break;
            }
        }
    }

    private void initPhotoViewData() {
        // The adapter receives the current list object before the labels are set. A non-empty list
        // shows the grid and a formatted count; an empty list hides the grid and shows the empty
        // label.
        mediaDataAdapter_photo.setDatas(datas_photo);
        mediaDataAdapter_photo.notifyDataSetChanged();
        if (datas_photo != null && datas_photo.size() > 0) {
            gvImages_photo.setVisibility(View.VISIBLE);
            String str = String.format(getString(R.string.str_space_437), "" + datas_photo.size());
            tv_photo_num.setText(str);
        } else {
            gvImages_photo.setVisibility(View.GONE);
            tv_photo_num.setText(getString(R.string.str_space_202));
        }
    }

    private void initVideoViewData() {
        mediaDataAdapter_video.setDatas(datas_video);
        mediaDataAdapter_video.notifyDataSetChanged();
        if (datas_video != null && datas_video.size() > 0) {
            gvImages_video.setVisibility(View.VISIBLE);
            String str = String.format(getString(R.string.str_space_438), "" + datas_video.size());
            tv_video_num.setText(str);
        } else {
            gvImages_video.setVisibility(View.GONE);
            tv_video_num.setText(getString(R.string.str_space_203));
        }
    }

    private void initFileViewData() {
        mediaDataAdapter_file.setDatas(datas_file);
        mediaDataAdapter_file.notifyDataSetChanged();
        if (datas_file != null && datas_file.size() > 0) {
            layout_file.setVisibility(View.VISIBLE);
            String str = String.format(getString(R.string.str_space_439), "" + datas_file.size());
            tv_file_num.setText(str);
        } else {
            layout_file.setVisibility(View.GONE);
            tv_file_num.setText(getString(R.string.str_space_205));
        }
    }

    @Override
    public void publishSuccess(Object content, String type) {
        // Success hides the progress area, resets the upload state, calls addAnnounce on
        // BannounceManageSubject, and shows a single-button dialog whose confirm closes the
        // screen. The text differs between a new announcement and an edit.
        layout_progress.setVisibility(View.GONE);
        uploadStatus = 0;
        String msg = info == null ? "发布成功！" : "公告已更新";
        BannounceManageSubject.getInstance().addAnnounce();
        dismissDialog();
        new CommonDialogNew2.Builder(PublishAnnounceNew3Activity.this)
                .setOnConfirmListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        finish();
                    }
                })
                .setContent(msg)
                .setIsCouple(false)
                .setOutTouchDismiss(false)
                .create()
                .show();
    }

    private void dismissDialog() {
        if(dialog != null){
            dialog.dismissDialog();
        }
    }

    @Override
    public void publishError(Object content, String type) {
        // Failure re-enables and shows the submit button and hides the progress area so the user
        // can retry. The message shown is content.toString(); a null content shows nothing.
        dismissDialog();
        tvUpload2.setEnabled(true);
        tvUpload2.setVisibility(View.VISIBLE);
        layout_progress.setVisibility(View.GONE);
        uploadStatus = 0;
        try{
            if (content != null) {
                DialogNewActivity.actionStart(PublishAnnounceNew3Activity.this, content.toString());
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public void progress(int index, UploadResult result, int percent,String type) {
        // Video sends show a rate from the percent change over time; every other publishType shows
        // index/count and a cumulative figure.
        if ("video".equals(publishType)) {
            showVideoPrgressview(percent);
        } else {
            showPhotoProgressView(index,percent);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions,
                                           int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        try {
            // Only request code 33 is examined here, and a denial shows the external-storage
            // toast; other codes reach only the base class.
            if (requestCode == 33) {
                if (!PermissionUtils.isPermissionGranted(grantResults)) {
                    Utils.showToast(getApplicationContext(),
                            getString(R.string.str_external_storage_set_1));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void initWorkView() {
        try {
            // Sets the form up for announcements: only the first title field is shown, with a
            // 30-character limit enforced by LengthFilter and a live counter that starts at
            // (0/30). The source, classic and privacy rows are hidden.
            textview_1.setText(getString(R.string.str_publish_work_1));
            textview_3.setText(getString(R.string.str_publish_work_2));
            findViewById(R.id.llInput02).setVisibility(View.GONE);
            findViewById(R.id.llInput01).setVisibility(View.VISIBLE);
            findViewById(R.id.llSource).setVisibility(View.GONE);
            findViewById(R.id.llClassic).setVisibility(View.GONE);
            findViewById(R.id.llPrivae).setVisibility(View.GONE);
            etInput01.addTextChangedListener(new TextViewTextChangeListener((TextView) findViewById(R.id.tvInput01Num), 30));
            ((TextView) findViewById(R.id.tvInput01Num)).setText("(0/30)");
            etInput01.setFilters(new InputFilter[]{new InputFilter.LengthFilter(30)});
            etInput01.setHint(getString(R.string.str_publish_work_3));

            // info decides the mode. Null gives the new-announcement title and button text;
            // otherwise the button shows the submit text and the existing data is loaded.
            if (info == null) {
                changeCenterContent("发布新公告");
                tvUpload2.setText(getString(R.string.str_space_442));
            } else {
                tvUpload2.setText("提交");
                initWorkViewData();
                getWorkInfo();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void rightMarkClick() {
        // Edit mode is chosen whenever the screen was started with a WorkInfoNew in the "content"
        // extra.
        if (info == null) {//正式发布公告
            publishData();
        } else {//编辑公告 公告修改
            modifyWork();
        }
    }

    @Override
    public void mediaSelect(ArrayList<MediaData> medias, int mediaType) {
        // mediaType 2 replaces the videos; any other value replaces the photos.
        if (mediaType == 2) {//视频
            datas_video = medias;
            initVideoViewData();
        } else {//其他
            datas_photo = medias;
            initPhotoViewData();
        }
    }

    @Override
    public void mediaSelect(String path) {

    }

    //编辑公告 提交修改后的数据
    private void modifyWork() {
        // Submits an edit. The title is required only when publishType is "bannounce". The scan
        // below adds up the sizes of local (non-http) items in the current working list; the first
        // missing local file shows a toast and ends the scan, but the submission still continues.
        totalSize = 0;
        if ("bannounce".equals(publishType)) {
            if (etInput01.getText().toString().trim().length() == 0) {
                DialogNewActivity.actionStart(PublishAnnounceNew3Activity.this, "你还未输入标题");
                return;
            }
        }
        List<Long> names = new ArrayList<Long>();
        List<MediaData> mDatas = new ArrayList<MediaData>();
        List<MediaData> httpDatas = new ArrayList<MediaData>();
        for (int i = 0; i < datas.size(); i++) {
            MediaData mediaData = datas.get(i);
            String path = mediaData.getOriginalDataPath();

            if(!StringUtil.isEmpty(path) && !path.startsWith("http")){
                if (!FileUtils.isFileExist(path)) {
                    Toast.makeText(PublishAnnounceNew3Activity.this, "选择的文件可能不存在", Toast.LENGTH_LONG).show();
                    break;
                }
                long size =0;
                // getSize() is tried first; if it throws, the size is read from the file on disk.
                try{
                    size = mediaData.getSize();
                }catch (Exception e){
                    File f = new File(path);
                    size = f.length();
                }
                totalSize += size;
                names.add(size);
                mDatas.add(mediaData);
            }else{
                httpDatas.add(mediaData);
            }
        }
        // Without a network connection a dialog is shown and nothing is sent or changed.
        if (!NetworkUtils.hasNetWork(getApplicationContext())) {
            DialogNewActivity.actionStart(getApplicationContext(), getString(R.string.str_network_fail));
            return;
        }

        hideSoftInput();
        // Content2Bean carries the fields to the service. Its uuid here is the user CCID, while
        // getAttach uses the user UUID.
        Content2Bean qinfo = new Content2Bean();
        qinfo.uuid = XwgUtils.getUserCCID(this);
        qinfo.mediatime = tvDateTime.getText().toString();
        qinfo.x = longitud;
        qinfo.y = latitude;
        qinfo.workTitle = etInput01.getText().toString().trim();
        qinfo.contentDesc = etInput.getHtml();
        // The edited title and body are also written into info, which travels to the service as
        // "work_info".
        info.setTitle(qinfo.workTitle);
        info.setDesc(qinfo.contentDesc);

        tvUpload2.setEnabled(false);
        tvUpload2.setVisibility(View.VISIBLE);
        // From here on the screen counts as uploading; the submit button stays disabled until
        // publishError re-enables it.
        uploadStatus = 1;

        qinfo.type = "bannounce";
        qinfo.location_str = address;
        qinfo.id = info.getWork_id();
        qinfo.opration_status = 1;
        if(datas == null){
            datas = new ArrayList<>();
        }
        // The working list is rebuilt as photos, then videos, then files, each tagged with its
        // filetype. In edit mode only items that have a qiniuHashToken are kept, so a photo
        // without one is left out of the modified announcement.
        datas.clear();
        if(datas_photo != null && datas_photo.size() > 0){
            for(MediaData media:datas_photo){
                if(media != null && !StringUtil.isEmpty(media.qiniuHashToken)){
                    media.setFiletype("image");
                    datas.add(media);
                }
            }
        }
        if (datas_video != null && datas_video.size() > 0) {
            for(MediaData media:datas_video){
                if(media != null && !StringUtil.isEmpty(media.qiniuHashToken)){
                    media.setFiletype("video");
                    datas.add(media);
                }
            }
        }
        if (datas_file != null && datas_file.size() > 0) {
            for(MediaData media:datas_file){
                if(media != null && !StringUtil.isEmpty(media.qiniuHashToken)){
                    media.setFiletype("file");
                    datas.add(media);
                }
            }
        }

        if (datas != null && datas.size() > 0) {
            layout_progress.setVisibility(View.VISIBLE);//显示进度
            // The scroll is posted so that it runs after the progress area has been laid out and
            // the page is tall enough to reach it.
            scrollView.post(new Runnable() {
                @Override
                public void run() {
                    scrollView.fullScroll(ScrollView.FOCUS_DOWN);
                }
            });
        }
        tvUpload2.setEnabled(false);
        qinfo.crontab = time;
        qinfo.receipt_title = receipt_title;
        qinfo.setPolls(polls);
        qinfo.setMedias(datas);

        qinfo.poll_type = poll_type;
        // PublishNewService receives the bean as "data" and the updated WorkInfoNew as
        // "work_info".
        Intent intent = new Intent(this, PublishNewService.class);
        intent.putExtra("data", qinfo);
        intent.putExtra("work_info", info);
        startService(intent);
        // The shared selection is emptied once the data has been handed to the service.
        PhotoSelector.getInstance().clearImages();

    }

    private void initWorkViewData() {
        initWorkImageData();
        initWorkInfoData2();
    }

    private void initWorkInfoData2() {
    }

    private void getWorkInfo() {
    }

    private void clickDate() {
    }

    private void initWorkImageData() {

        List<String> list = new ArrayList<>();

        if(datas != null){
            datas.clear();
        }
        // work_type sets the picker limit and checks the matching box; checking it runs that box's
        // listener, which empties the working list again. With work_type 0 nothing changes here.
        switch (work_type){
            case 1:
                PhotoSelector.MAX_SELECTED = 30;

                if(list.size() > 0){
                    List<MediaData> tempList = new ArrayList<>();
                    MediaData media = null;
                    for(String str:list){
                        media = new MediaData();
                        media.setOriginalDataPath(str);
                        tempList.add(media);
                    }
                    datas.addAll(tempList);
                    mediaDataAdapter.notifyDataSetChanged();
                }
                ck1.setChecked(true);
                break;
            case 2:
                PhotoSelector.MAX_SELECTED = 100;
                ck2.setChecked(true);
                break;
            case 3:
                PhotoSelector.MAX_SELECTED = 100;

                if(list.size() > 0){
                    List<MediaData> tempList = new ArrayList<>();
                    MediaData media = null;
                    for(String str:list){
                        media = new MediaData();
                        tempList.add(media);
                    }
                    datas.addAll(tempList);
                    mediaDataAdapter.notifyDataSetChanged();
                }
                ck3.setChecked(true);
                break;
        }

    }

    private void gotoLocalFile() {
        // Uses the same permission gate as the add-file button, but the storage request uses
        // CODE_POSITION and the chooser returns on request 1002.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            if (!Environment.isExternalStorageManager()) {
                Intent intent = new Intent(android.provider.Settings.ACTION_MANAGE_APP_ALL_FILES_ACCESS_PERMISSION);
                intent.setData(Uri.parse("package:" + getPackageName()));
                startActivityForResult(intent, 0);
                return;
            }
        }else if(!PermissionUtils.isGranted(this,Manifest.permission.READ_EXTERNAL_STORAGE)||!PermissionUtils.isGranted(this,Manifest.permission.WRITE_EXTERNAL_STORAGE)){
            requestPermission2(Manifest.permission.READ_EXTERNAL_STORAGE,Manifest.permission.WRITE_EXTERNAL_STORAGE, CODE_POSITION);
            return;
        }

        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("*/*");
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true); //选择多个文件
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        try {
            startActivityForResult(
                    Intent.createChooser(intent, "选择文件"),
                    1002);
        } catch (ActivityNotFoundException ex) {
            Toast.makeText(this, "亲，木有文件管理器啊-_-!!", Toast.LENGTH_LONG).show();
        }
    }

    private ArrayList<MediaData> getFile(Intent data) {
        // Turns a picker result into MediaData, from the single Uri in getData() or otherwise from
        // the ClipData items. Items whose path does not resolve to an existing file are skipped,
        // and duplicates by equals() are dropped.
        ArrayList<MediaData> list = new ArrayList<>();
        try {
            if(data != null && data.getData() != null){//单文件
                Uri uri = data.getData();
                if(uri != null){
                    String filePath = OpenFiles.getPath(PublishAnnounceNew3Activity.this, uri);
                    // A single Uri that does not resolve to a path gives an empty list.
                    if(StringUtil.isEmpty(filePath)){
                        return list;
                    }
                    DebugUtils.error("===path=="+filePath);
                    File file = new File(filePath);
                    if(file != null && file.exists()){
                        MediaData mediaData = new MediaData();
                        mediaData.setOriginalDataPath(filePath);
                        // The cast to int keeps only the low 32 bits, so a file larger than
                        // 2,147,483,647 bytes gets a wrapped size.
                        mediaData.setSize((int)file.length());
                        mediaData.setTitle(file.getName());
                        // Only the single-file branch sets a file_id, taken from the current time
                        // in milliseconds.
                        mediaData.setFile_id(""+System.currentTimeMillis());
                        if(!list.contains(mediaData)){
                            list.add(mediaData);
                        }
                    }
                }
            }else{//文件集合
                // With a null Intent this call throws, and the catch below then returns the empty
                // list.
                ClipData clip = data.getClipData();
                if(clip != null && clip.getItemCount() > 0){
                    List<String> urls = new ArrayList<>();
                    for(int i = 0; i < clip.getItemCount(); i++){
                        ClipData.Item item = clip.getItemAt(i);
                        Uri uri = item.getUri();
                        String fileUrl = OpenFiles.getPath(PublishAnnounceNew3Activity.this, uri);
                        // A null path makes new File throw NullPointerException, and the catch
                        // returns the items gathered up to that point.
                        File file = new File(fileUrl);
                        if(file != null && file.exists()){
                            MediaData mediaData = new MediaData();
                            mediaData.setOriginalDataPath(fileUrl);
                            mediaData.setSize((int)file.length());
                            mediaData.setSize((int)file.length());
                            mediaData.setTitle(file.getName());
                            if(!list.contains(mediaData)){
                                list.add(mediaData);
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return list;
    }

    private void downloadOrOpenFile() {
        // Asks for write permission only when it is missing; it does not download or open anything
        // itself.
        if(!PermissionUtils.isGranted(this,Manifest.permission.WRITE_EXTERNAL_STORAGE)){
            requestPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE, CODE_POSITION);
        }
    }

    /**
     * Handler built on WeakRefHandler: message 10002 shows the toast text carried in obj (as
     * posted by downloadFailed), and 10001 runs the permission check.
     */
    WeakRefHandler handler = new WeakRefHandler(this) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 10002:
                    String msgStr = (String)msg.obj;
                    Utils.showToast(PublishAnnounceNew3Activity.this,msgStr);
                    break;
                case 10001:
                    try {
                        downloadOrOpenFile();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
            }
        }
    };

    /**
     * Refreshes the working grid after onActivityResult has merged picked photos (message 10001).
     */
    private WeakRefHandler mHandler = new WeakRefHandler(this) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 10001 && mediaDataAdapter != null) {
                mediaDataAdapter.notifyDataSetChanged();
            }
        }
    };

    @Override
    public void downloadSuccess(String fileName, boolean isOpen) {
        // After a download finishes, the permission check runs again and the file remembered by
        // downloadOrOpenFile2 is processed once more, so it now opens from local storage.
        if(dialog != null){
            dialog.dismissDialog();
        }
        downloadOrOpenFile();//下载成功后  判断是否有打开的权限

        if(mediafile != null){//第一次由于没有该权限  点击无法打开文件 打开操作提出 当启动权限申请后，自动打开文件
            downloadOrOpenFile2(mediafile);
        }
    }

    @Override
    public void downloadFailed(String error, int currentProgress, boolean isOpen) {
        if(dialog != null){
            dialog.dismissDialog();
        }
        // The failure toast is posted through handler rather than shown directly from this
        // callback.
        handler.obtainMessage(10002, "下载失败").sendToTarget();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        DebugUtils.error(" gvImage event ontouch");
        return super.onTouchEvent(event);
    }

    /**
     * Drag and delete state hooks called from the ItemTouchHelper callbacks; both instances
     * created in initHelperDragViewData have empty bodies.
     */
    interface DragListener{
        /**设置拖动监听*/
        void dragState(boolean state);
        /**设置拖动删除监听*/
        void deleteState(boolean state);
    }

    /**
     * Grid adapter with a trailing add cell, also a GridViewDragObser so that drag callbacks can
     * hide, remove or move cells.
     */
    class DataAdapter extends BaseAdapter implements GridViewDragObser {
        public DisplayImageOptions imageOptions = ImageUtil.getImageOption(R.drawable.album_loading_2);
        ArrayList<MediaData> datas;
        /**
         * Index of the cell hidden during a drag; -1 means none.
         */
        private int hidePosition = -1;

        /**
         * The constructor stores the list in the activity's datas and registers the activity with
         * GridViewDragUserSubject. The adapter's own list is set by setDatas, which must run
         * before getCount or getView.
         */
        public DataAdapter(ArrayList<MediaData> datas) {
            PublishAnnounceNew3Activity.this.datas = datas;
            GridViewDragUserSubject.getInstance().registerDataSubject(PublishAnnounceNew3Activity.this);
        }

        public void setDatas(ArrayList<MediaData> datas) {
            this.datas = datas;
        }
        @Override
        public int getCount() {
            // One extra cell is added for the add button unless the list is full. With
            // MAX_SELECTED at 30, 30 items give 30 cells, and 29 items also give 30 cells, the
            // last being the add cell. An empty list always gets the add cell, even when
            // MAX_SELECTED is 0.
            if(datas.size() == PhotoSelector.MAX_SELECTED && datas.size() != 0){
                return datas.size();
            }else{
                return datas.size() + 1;
            }
        }

        @Override
        public MediaData getItem(int position) {
            return datas.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }
        @Override
        public View getView(final int  position, View convertView, ViewGroup parent) {
            // Views are reused, so the click listeners and the delete button's visibility are set
            // again on every call.
            if (convertView == null) {
                convertView = LayoutInflater.from(PublishAnnounceNew3Activity.this).inflate(R.layout.item_publish_photos, null);
            }

            DarkImageView ivImg = (DarkImageView) convertView.findViewById(R.id.ivImg);
            final ImageView ivDel = (ImageView) convertView.findViewById(R.id.ivDel);
            if(position < datas.size()){
                final MediaData media = datas.get(position);
                // dataType 2 is a video, 3 a file, and anything else an image. An IOException from
                // the video thumbnail is rethrown unchecked.
                if(media.dataType == 2){//视频文件
                    try {
                        ivImg.setImageBitmap(XwgUtils.showVideoThumbnail(media.getPublishShowPath()));
                    } catch (IOException e) {
                        throw new RuntimeException(e);
                    }
                }else if(media.dataType == 3){

                    if(!StringUtil.isEmpty(media.getExt())){
                        XwgUtils.showFileImageView(PublishAnnounceNew3Activity.this,
                                media.getExt(),ivImg);
                    }else if(!StringUtil.isEmpty(media.getOriginalDataPath()) && media.getOriginalDataPath().contains(".")){
                        // The extension is taken after the last dot, so "/a/b.report.pdf" gives
                        // "pdf".
                        String ext = media.getOriginalDataPath().substring(media.getOriginalDataPath().lastIndexOf(".")+1);
                        XwgUtils.showFileImageView(PublishAnnounceNew3Activity.this,
                                ext,ivImg);
                    }
                }else{
                    if(!StringUtil.isEmpty(media.getPublishShowPath())){
                        ImageLoader.getInstance()
                                .displayImage("file://" + media.getPublishShowPath(), ivImg, imageOptions);
                    }
                    if(!StringUtil.isEmpty(media.getOriginalDataPath()) && media.getOriginalDataPath().startsWith("http")){
                        ImageLoader.getInstance()
                                .displayImage(media.getOriginalDataPath(), ivImg, imageOptions);
                    }
                }
                ivImg.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        // Videos play in PlayVideoActivity as local files, and images do nothing.
                        // Files open directly when the local path exists, and only run the
                        // permission check when the path is http.
                        if(media.dataType == 2){
                            Intent play = new Intent(PublishAnnounceNew3Activity.this, PlayVideoActivity.class);
                            play.putExtra("videoFilePath",media.getOriginalDataPath());
                            play.putExtra("islocalvideo",true);
                            startActivity(play);
                        }else if(media.dataType == 1){
                            //图片查看 无需跳到其他地方  查看大图
                        }else if(media.dataType == 3){

                            String path = datas.get(position).getOriginalDataPath();
                            if(!StringUtil.isEmpty(path)){

                                if(path.startsWith("http")){
                                    downloadOrOpenFile();
                                }else{
                                    File file = new File(path);
                                    if(file.exists()){
                                        OpenFiles.openFile(PublishAnnounceNew3Activity.this,file.getPath(),file.getPath());
                                    }
                                }
                            }
                        }
                    }
                });

                ivDel.setVisibility(View.VISIBLE);
                ivDel.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Deleting removes the item from this list and, by its original path, from
                        // PhotoSelector, so the picker no longer shows it as chosen.
                        datas.remove(media);
                        PhotoSelector.getInstance().delPhotoSelected(media.getOriginalDataPath());
                        DataAdapter.this.notifyDataSetChanged();
                    }
                });
            }else{
                ImageLoader.getInstance().displayImage("drawable://"+R.drawable.publish_add_photo_1, ivImg, imageOptions);
                ivDel.setVisibility(View.GONE);
                ivImg.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        // The add cell is blocked while a submission runs. Otherwise work_type
                        // chooses the picker: 1 opens the photo picker with limit 30, 2 opens it
                        // with limit 100, 3 opens the local file chooser, and 0 asks the user to
                        // choose a type first.
                        if(uploadStatus == 1){
                            Utils.showToast(getApplicationContext(),"正在上传中，请稍候...");
                            return;
                        }

                        switch (work_type){
                            case 1://单张

                                PhotoSelector.MAX_SELECTED = 30;
                                Intent intent = new Intent(PublishAnnounceNew3Activity.this, PhotoListActivity.class)
                                        .putExtra("publishType", "bannounce");
                                startActivityForResult(intent, 10001);
                                break;
                            case 2://多张

                                PhotoSelector.MAX_SELECTED = 100;
                                Intent intent2 = new Intent(PublishAnnounceNew3Activity.this, PhotoListActivity.class)
                                        .putExtra("publishType", "video2");
                                startActivityForResult(intent2, 10001);
                                break;
                            case 3://文件
                                PhotoSelector.MAX_SELECTED = 100;
                                gotoLocalFile();
                                break;
                            default:
                                DialogNewActivity.actionStart(getApplicationContext(), "请选择专辑呈现类型");
                                break;
                        }

                    }
                });
            }
            return convertView;
        }

        @Override
        public void hideView(int position) {
            hidePosition = position;
            DataAdapter.this.notifyDataSetChanged();
        }

        @Override
        public void showHideView() {
            hidePosition = -1;
            DataAdapter.this.notifyDataSetChanged();
        }

        @Override
        public void removeView(int position) {
            try {
                // An out-of-range position is caught and logged, and the list is left as it was.
                datas.remove(position);
                DataAdapter.this.notifyDataSetChanged();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        @Override
        public void swapView(int draggedPos, int destPos) {
            // 从前向后拖动，其他item依次前移
            if (draggedPos < 0) {
                // Negative positions are clamped to 0 before use.
                draggedPos = 0;
            }
            if(destPos < 0){
                destPos = 0;
            }
            try{
                MediaData draggedItem = getItem(draggedPos);
                MediaData destItem = getItem(destPos);
                // Moving forward inserts a second reference after the target, then removes the
                // original. For [A,B,C,D], dragging 0 to 2 gives [A,B,C,A,D] and then [B,C,A,D],
                // so A ends at index 2.
                if (draggedPos < destPos) {
                    datas.add(destPos + 1, draggedItem);
                    datas.remove(draggedPos);
                }
               // 从后向前拖动，其他item依次后移
                else if (draggedPos > destPos) {
                    // Moving backward inserts at the target, then removes the original, which now
                    // sits one place later. For [A,B,C,D], dragging 3 to 1 gives [A,D,B,C,D] and
                    // then [A,D,B,C]. Equal positions leave the list unchanged.
                    datas.add(destPos, draggedItem);
                    datas.remove(draggedPos + 1);
                }
                // The moved cell stays marked as hidden at its new index until showHideView resets
                // hidePosition to -1.
                hidePosition = destPos;
                DataAdapter.this.notifyDataSetChanged();
            }catch (Exception e){
                e.printStackTrace();
            }

        }
        public void clearData(){
            // Undoes the registration made in the constructor.
            GridViewDragUserSubject.getInstance().unregisterDataSubject(PublishAnnounceNew3Activity.this);
        }
    }

    /**
     * RecyclerView adapter for the working grid. initHelperData hands it the activity's datas list
     * itself, so the click and delete handlers below, which use datas, act on the same items it
     * shows.
     */
    class DataAdapter2 extends RecyclerView.Adapter<ViewHolder>{
        public DisplayImageOptions imageOptions = ImageUtil.getImageOption(R.drawable.album_loading_2);
        private List<MediaData> medias = new ArrayList<>();
        public void setDatas(List<MediaData> medias) {
            this.medias = medias;
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new ViewHolder(View.inflate(PublishAnnounceNew3Activity.this,R.layout.item_publish_photos,null));
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            final MediaData media = medias.get(position);
            // For videos, the thumbnail from the publish path is set first and then replaced by
            // one from the local original path, if there is one; an http original gets no
            // thumbnail here.
            if(media.dataType == 2){//视频
                if(!StringUtil.isEmpty(media.getPublishShowPath())){
                    try {
                        holder.ivImg.setImageBitmap(XwgUtils.showVideoThumbnail(media.getPublishShowPath()));
                    } catch (IOException e) {
                        throw new RuntimeException(e);
                    }
                }
                if(!StringUtil.isEmpty(media.getOriginalDataPath()) && !media.getOriginalDataPath().startsWith("http")){
                    try {
                        holder.ivImg.setImageBitmap(XwgUtils.showVideoThumbnail(media.getOriginalDataPath()));
                    } catch (IOException e) {
                        throw new RuntimeException(e);
                    }
                }
            }else if(media.dataType == 3){
                if(!StringUtil.isEmpty(media.getExt())){
                    XwgUtils.showFileImageView(PublishAnnounceNew3Activity.this,
                            media.getExt(),holder.ivImg);
                }else if(!StringUtil.isEmpty(media.getOriginalDataPath()) && media.getOriginalDataPath().contains(".")){
                    String ext = media.getOriginalDataPath().substring(media.getOriginalDataPath().lastIndexOf(".")+1);
                    XwgUtils.showFileImageView(PublishAnnounceNew3Activity.this,
                            ext,holder.ivImg);
                }
            }

            holder.ivImg.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(media.dataType == 2){
                        Intent play = new Intent(PublishAnnounceNew3Activity.this, PlayVideoActivity.class);
                        play.putExtra("videoFilePath",media.getOriginalDataPath());
                        play.putExtra("islocalvideo",true);
                        startActivity(play);
                    }else if(media.dataType == 1){
                        //图片查看 无需跳到其他地方  查看大图
                    }else if(media.dataType == 3){

                        // The position is captured when the cell is bound, so it indexes datas as
                        // the list was at that moment.
                        String path = datas.get(position).getOriginalDataPath();
                        if(!StringUtil.isEmpty(path)){

                            if(path.startsWith("http")){
                                downloadOrOpenFile();
                            }else{
                                File file = new File(path);
                                if(file.exists()){
                                    OpenFiles.openFile(PublishAnnounceNew3Activity.this,file.getPath(),file.getPath());
                                }
                            }
                        }
                    }
                }
            });
            holder.ivDel.setVisibility(View.GONE);
            holder.ivDel.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    datas.remove(media);
                    PhotoSelector.getInstance().delPhotoSelected(media.getOriginalDataPath());
                    DataAdapter2.this.notifyDataSetChanged();
                }
            });
        }

        @Override
        public int getItemCount() {
            // A null list counts as empty.
            return medias != null && medias.size() > 0 ? medias.size() : 0;
        }
    }

    /**
     * Holds the image and delete views of item_publish_photos for DataAdapter2.
     */
    class ViewHolder extends RecyclerView.ViewHolder{
        ImageView ivDel;
        DarkImageView ivImg;
        public ViewHolder(View contentView) {
            super(contentView);
            ivDel = (ImageView) contentView.findViewById(R.id.ivDel);
            ivImg = (DarkImageView) contentView.findViewById(R.id.ivImg);
        }
    }

    /**媒体文件拖动界面 start*/

    /**初始化拖动+点击处理方法*/
    private void initHelperData(){
        // Creates each adapter once and hands it its list. The photo, video and file adapters get
        // the lists as they are at this point, and the initXxxViewData methods hand them over
        // again whenever a list is replaced. An exception is logged, and any adapters after the
        // failing one are left unset.
        try {
            if(mediaDataAdapter == null){
                mediaDataAdapter = new DataAdapter2();
            }
            mediaDataAdapter.setDatas(datas);
            gvImages.setAdapter(mediaDataAdapter);

            if(mediaDataAdapter_photo == null){
                mediaDataAdapter_photo = new PublishWorkPhotoDataAdapter(this);
            }
            mediaDataAdapter_photo.setDatas(datas_photo);
            gvImages_photo.setAdapter(mediaDataAdapter_photo);

            if(mediaDataAdapter_video == null){
                mediaDataAdapter_video = new PublishWorkVideDataAdapter(this);
            }
            mediaDataAdapter_video.setDatas(datas_video);
            gvImages_video.setAdapter(mediaDataAdapter_video);

            if(mediaDataAdapter_file == null){
                mediaDataAdapter_file = new WorkFileAdapter(this);
            }
            mediaDataAdapter_file.setDatas(datas_file);
            gvImages_file.setAdapter(mediaDataAdapter_file);

        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Uploads one local file with FileUploadQiniuUtil; on success it stores url + key as
     * media_url_thumb and runs rightMarkClick again. An empty path skips the upload and goes
     * straight to rightMarkClick. dialog must already exist; clickUpload creates it.
     */
    private void uploadPhoto(String path) {
        if(!StringUtil.isEmpty(path)){
            File file = new File(path);
            dialog.loadingSoft();
            tvUpload2.setEnabled(false);
            layout_progress.setVisibility(View.VISIBLE);
            FileUploadQiniuUtil.getInstance(this).uploadFile(file,"1", new FileUploadQiniuUtil.UpLoadFileListener() {
                @Override
                public void onSuccess(UploadResult result) {
                    if(result != null){
                        media_url_thumb = result.url + result.key;
                        DebugUtils.error("media_url_thumb:" + media_url_thumb);
                        rightMarkClick();
                    }
                }

                @Override
                public void onError() {
                    // On error the submit button is re-enabled and the dialog closed, and
                    // media_url_thumb keeps its previous value.
                    tvUpload2.setEnabled(true);
                    dismissDialog();
                }
            }, new UpProgressHandler() {
                @Override
                public void progress(String key, double percent) {
                    // The uploader reports a fraction from 0 to 1, which is shown as 0 to 100
                    // percent.
                    showPhotoProgressView(0, (int) (percent * 100));
                }
            }, new UpCancellationSignal() {
                @Override
                public boolean isCancelled() {
                    return false;
                }
            });
        }else{
            rightMarkClick();
        }
    }

    private void downloadOrOpenFile2(MediaData file) {
        // Remembered so that downloadSuccess can process the same file again once it is on disk.
        mediafile = file;
        DebugUtils.error("file:" + new Gson().toJson(file));
        if(StringUtil.isEmpty(file.getExt())){
            if(!StringUtil.isEmpty(file.getTitle()) && file.getTitle().contains(".")){
                // The extension is taken after the last dot of the title, so "a.b.pdf" gives
                // "pdf", as in the grid cells.
                String ext = file.getTitle().substring(file.getTitle().lastIndexOf(".")+1,file.getTitle().length());
                DebugUtils.error("file ext:" + ext);
                file.setExt(ext);
            }
        }

        // Without write permission, the request is made and the file is not opened in this call.
        // With it, a file already cached under its token, extension and title opens at once.
        // Otherwise a download starts with this activity as the listener, ending in
        // downloadSuccess or downloadFailed.
        if(!PermissionUtils.isGranted(this,Manifest.permission.WRITE_EXTERNAL_STORAGE)){
            requestPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE, CODE_POSITION);
        }else{
            if(file != null && (!StringUtil.isEmpty(file.qiniuHashToken))){
                boolean isExist = XwgUtils.isFileExistExt(this,file.qiniuHashToken,file.getExt(),file.getTitle());
                if(isExist){
                    XwgUtils.openFileExtName(this,file.qiniuHashToken,file.getExt(),file.getTitle());
                }else{
                    if(dialog == null){
                        dialog = new LoadingDialog(this);
                    }
                    dialog.loadingSoft();
                    DownloadFileManager.getInstance().downLoadResFile(this,file.qiniuHashToken,
                            file.getTitle(),file.getExt(),file.getTitle(),true,this);
                }
            }
        }
    }

    /** 初始化处理方法*/
    private void initHelperDragViewData() {
        // Builds one ItemTouchHelper for the photo grid and one for the video grid. Both allow
        // dragging in all four directions, no swiping and no long-press start, so a drag begins
        // only when a long-click listener calls startDrag.
        try {

            helper_photo = new ItemTouchHelper(new ItemTouchHelper.Callback() {
                //允许拖拽，并设置拖拽方向
                @Override
                public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
                    return makeMovementFlags(ItemTouchHelper.UP|ItemTouchHelper.DOWN|ItemTouchHelper.LEFT|ItemTouchHelper.RIGHT,
                            0);
                }

                //拖动时执行的代码
                @Override
                public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder viewHolder1) {
                    try {
                        //操作数据源list,互换被拖动以及目标item的数据
                        int fromPosition = viewHolder.getAdapterPosition();
                        // The item moves by a chain of adjacent swaps that shifts the items in
                        // between. For [A,B,C,D] from 0 to 2, swap(0,1) gives [B,A,C,D] and
                        // swap(1,2) gives [B,C,A,D]. notifyItemMoved then moves the cell without
                        // rebinding it.
                        int toPosition = viewHolder1.getAdapterPosition();

                        if(fromPosition < toPosition){
                            for(int i = fromPosition; i < toPosition; i = i + 1) {
                                Collections.swap(datas_photo, i, i + 1);
                            }
                        } else {
                            for(int i = fromPosition; i > toPosition; i = i - 1) {
                                Collections.swap(datas_photo, i, i - 1);
                            }
                        }
                        //同一个ViewHolder中的notifyItemMoved，重定位刷新
                        mediaDataAdapter_photo.notifyItemMoved(fromPosition,toPosition);

                        DebugUtils.error("photo size:"+datas_photo.size());
                        return true;
                    }catch (Exception e){
                        // Any exception refuses this move step by returning false.
                        e.printStackTrace();
                        return false;
                    }

                }

                //滑动时执行的代码
                @Override
                public void onSwiped(RecyclerView.ViewHolder viewHolder, int i) {

                }
                //完成拖拽后
                @Override
                public void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
                    // After the drop the whole grid is rebound, so positions match the reordered
                    // list.
                    super.clearView(recyclerView, viewHolder);
                    mediaDataAdapter_photo.notifyDataSetChanged();
                    resetState();
                }

                /**
                 * 长按选中Item的时候开始调用
                 * @param viewHolder:当前拖拽/侧滑的ViewHolder
                 * @param actionState:ItemTouchHelper提供的几个状态，如ItemTouchHelper.ACTION_STATE_DRAG拖拽状态、ItemTouchHelper.ACTION_STATE_SWIPE滑动状态、ItemTouchHelper.ACTION_STATE_IDLE静止状态
                 */
                @Override
                public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState) {
                    if (ItemTouchHelper.ACTION_STATE_DRAG == actionState) {
                        if(dragListener_photo != null){
                            dragListener_photo.dragState(true);
                        }
                    }
                    super.onSelectedChanged(viewHolder, actionState);
                }

                @Override
                public void onChildDraw(Canvas c, RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, float dX, float dY,
                                        int actionState, boolean isCurrentlyActive) {
                    try {
                        // onChildDraw runs on every frame of the drag. The first frame enlarges
                        // the cell by 0.2 and clears both flags; once getAnimationDuration sets
                        // needScaleSmall_photo at the drop, later frames animate the cell back to
                        // 1.0.
                        if(dragListener_photo == null){
                            return;
                        }
                        dragListener_photo.dragState(true);
                        if (needScaleBig_photo) {
                            viewHolder.itemView.animate().scaleXBy(0.2f).scaleYBy(0.2f).setDuration(100);
                            needScaleBig_photo = false;
                            needScaleSmall_photo = false;
                        }

                        if (View.INVISIBLE == viewHolder.itemView.getVisibility()) {
                            dragListener_photo.dragState(false);
                        }

                        if (needScaleSmall_photo) {
                            viewHolder.itemView.animate()
                                    .scaleX(1.0f)
                                    .scaleY(1.0f)
                                    .setDuration(100);
                        }

                        dragListener_photo.deleteState(false);
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                    super.onChildDraw(c, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive);
                }

                //此方法必须设置为false,否则无法实现长按拖动和短按点击并存
                @Override
                public boolean isLongPressDragEnabled() {
                    return false;
                }

                @Override
                public long getAnimationDuration(RecyclerView recyclerView, int animationType, float animateDx, float animateDy) {
                    // ItemTouchHelper asks for this duration when a released cell animates back
                    // into place, so this is where scaling back is allowed again.
                    needScaleSmall_photo = true;
                    up_photo = true;
                    DebugUtils.error("gvImages2  getaniation");
                    return super.getAnimationDuration(recyclerView, animationType, animateDx, animateDy);
                }
            });

            dragListener_photo = new DragListener() {
                @Override
                public void deleteState(boolean state) {
                }
                @Override
                public void dragState(boolean state) {
                }
            };
            helper_photo.attachToRecyclerView(gvImages_photo);

            // Same setup for the video grid, working on datas_video and mediaDataAdapter_video.
            helper_video = new ItemTouchHelper(new ItemTouchHelper.Callback() {

                //允许拖拽，并设置拖拽方向
                @Override
                public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
                    return makeMovementFlags(ItemTouchHelper.UP|ItemTouchHelper.DOWN|ItemTouchHelper.LEFT|ItemTouchHelper.RIGHT,
                            0);
                }

                //拖动时执行的代码
                @Override
                public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder viewHolder1) {
                    try {
                        //操作数据源list,互换被拖动以及目标item的数据
                        int fromPosition = viewHolder.getAdapterPosition();
                        int toPosition = viewHolder1.getAdapterPosition();

                        if(fromPosition < toPosition){
                            for(int i = fromPosition; i < toPosition; i = i + 1) {
                                Collections.swap(datas_video, i, i + 1);
                            }
                        } else {
                            for(int i = fromPosition; i > toPosition; i = i - 1) {
                                Collections.swap(datas_video, i, i - 1);
                            }
                        }
                        //同一个ViewHolder中的notifyItemMoved，重定位刷新
                        mediaDataAdapter_video.notifyItemMoved(fromPosition,toPosition);
                        return true;
                    }catch (Exception e){
                        e.printStackTrace();
                        return false;
                    }
                }

                //滑动时执行的代码
                @Override
                public void onSwiped(RecyclerView.ViewHolder viewHolder, int i) {

                }
                //完成拖拽后
                @Override
                public void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
                    super.clearView(recyclerView, viewHolder);
                    mediaDataAdapter_video.notifyDataSetChanged();
                    resetState();
                }

                /**
                 * 长按选中Item的时候开始调用
                 * @param viewHolder:当前拖拽/侧滑的ViewHolder
                 * @param actionState:ItemTouchHelper提供的几个状态，如ItemTouchHelper.ACTION_STATE_DRAG拖拽状态、ItemTouchHelper.ACTION_STATE_SWIPE滑动状态、ItemTouchHelper.ACTION_STATE_IDLE静止状态
                 */
                @Override
                public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState) {

                    if (ItemTouchHelper.ACTION_STATE_DRAG == actionState) {
                        if(dragListener_video != null){
                            dragListener_video.dragState(true);
                        }
                    }
                    super.onSelectedChanged(viewHolder, actionState);
                }

                @Override
                public void onChildDraw(Canvas c, RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, float dX, float dY,
                                        int actionState, boolean isCurrentlyActive) {
                    if(dragListener_video == null){
                        return;
                    }
                    dragListener_video.dragState(true);
                    if (needScaleBig_video) {
                        viewHolder.itemView.animate().scaleXBy(0.2f).scaleYBy(0.2f).setDuration(100);
                        needScaleBig_video = false;
                        needScaleSmall_video = false;
                    }

                    if (View.INVISIBLE == viewHolder.itemView.getVisibility()) {
                        dragListener_video.dragState(false);
                    }

                    if (needScaleSmall_video) {
                        viewHolder.itemView.animate()
                                .scaleX(1.0f)
                                .scaleY(1.0f)
                                .setDuration(100);
                    }

                    dragListener_video.deleteState(false);
                    super.onChildDraw(c, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive);
                }

                //此方法必须设置为false,否则无法实现长按拖动和短按点击并存
                @Override
                public boolean isLongPressDragEnabled() {
                    return false;
                }

                @Override
                public long getAnimationDuration(RecyclerView recyclerView, int animationType, float animateDx, float animateDy) {
                    needScaleSmall_video = true;
                    up_video = true;
                    DebugUtils.error("gvImages2  getaniation");
                    return super.getAnimationDuration(recyclerView, animationType, animateDx, animateDy);
                }
            });

            dragListener_video = new DragListener() {
                @Override
                public void deleteState(boolean state) {

                }

                @Override
                public void dragState(boolean state) {
                }
            };
            helper_video.attachToRecyclerView(gvImages_video);
        }catch (Exception e){
            e.printStackTrace();
        }

    }

    /**
     * Called from both clearView callbacks after a drop; it has an empty body.
     */
    private void resetState() {
    }
    /**媒体文件拖动界面 end*/

    //专门对内容里的图片进行上传
    private void prepare(){
        // Second send path that uses right_mark. It reads the title and body, then rewrites every
        // ">" in the body to "/>", so "<p>hi</p>" becomes "<p/>hi</p/>". It checks the title, the
        // recipients and the body in that order, re-enabling right_mark before each message.
        try {
            title = etInput01.getText().toString().trim();
            content = etInput.getHtml();

            boolean haveTitle = !TextUtils.isEmpty(title);
            content = content.replace(">","/>");
            contentflag = !TextUtils.isEmpty(content);
            boolean haveRoles = !TextUtils.isEmpty(gids);
            if (!haveTitle) {
                right_mark.setEnabled(true);
                DialogNewActivity.actionStart(getApplicationContext(),"标题不能为空");
                return;
            }
            if (!haveRoles) {
                right_mark.setEnabled(true);
                DialogNewActivity.actionStart(getApplicationContext(),"请选择通知对象");
                return;
            }
            if(!contentflag){
                right_mark.setEnabled(true);
                DialogNewActivity.actionStart(getApplicationContext(),"内容不能为空");
                return;
            }
            // Inline body images are uploaded as in publishData. Otherwise the send continues with
            // getAttach only when a network is available; without one, the popup is closed and
            // right_mark re-enabled.
            if (mapInserMedia != null && mapInserMedia.size() > 0) {
                loadingDialog = new LoadingDialog(this);
                loadingDialog.loadingSoft();
                for (String key : mapInserMedia.keySet()) {
                    String vlaue = mapInserMedia.get(key).toString();
                    System.out.println("key=" + key + " vlaue=" + vlaue);
                    FileUploadQiniuUtil.getInstance(this).cloudGetCommonToken(key, new LongUploadFileListener() {
                        @Override
                        public void longUpload(String path, String file, boolean success, int duration) {
                            if (!success || StringUtil.isEmpty(file)) {
                                loadingDialog.dismissDialog();
                                Utils.showToast(getApplicationContext(), "上传失败，请重试");
                                return;
                            }
                            uploadedMediaCount++;
                            mapInserMedia.put(key, file);
                            content = content.replace("file://" + key, file);
                            if (uploadedMediaCount == mapInserMedia.size()) {
                                getAttach();
                            }
                        }
                    }, new UpProgressHandler() {
                        @Override
                        public void progress(String key, double percent) {

                        }

                    }, new UpCancellationSignal() {
                        @Override
                        public boolean isCancelled() {
                            return false;
                        }
                    }, 4, false);
                }
            }else if (haveTitle && haveRoles && contentflag) {
                if (NetworkUtils.hasNetWork(getApplicationContext())) {
                    getAttach();
                } else {
                    PopupWindowUtil.getInstance().dismissPopuWindow();
                    right_mark.setEnabled(true);
                    Utils.showToast(getApplicationContext(), getResources().getString(R.string.str_network_failed));
                }
            }else {
                right_mark.setEnabled(true);
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    public void getBannounceBean() {
        // Sets uploadStatus to 2 and builds a BannounceBean from the current fields, with the
        // attachment list as JSON and SMS off. With no body and no attachs it asks for content;
        // otherwise it opens the preview with the body HTML.
        uploadStatus = 2;
        BannounceBean bean = new BannounceBean();
        bean.setOidss(gids);
        bean.setTitle(title);
        bean.setContent(content);
        bean.setAnnounce_type(1);
        bean.setMedia(new Gson().toJson(attachlist));
        bean.setSendsms(0);
        bean.setReceipt_type(receipt_type);
        bean.setPolls(polls);
        bean.top_type = top_type;
        if (!contentflag && TextUtils.isEmpty(attachs)) {
            right_mark.setEnabled(true);
            PopupWindowUtil.getInstance().dismissPopuWindow();
            DialogNewActivity.actionStart(getApplicationContext(),"请输入内容或选择图片");
        } else {
            AnnouncePreviewActivity.actionStart(PublishAnnounceNew3Activity.this, content);
        }
    }

    private void bannounceCreate(BannounceBean bean) {
        // Posts the announcement with the recipient ids and the sendsms and sendWebchat flags.
        // Status 1 shows a success toast and closes the screen. Any other status shows the server
        // message, or a generic failure when there is none, and re-enables right_mark. A null
        // result only dismisses the popup after 200 ms.
        QGHttpRequest.getInstance().bannounceCreate(getApplicationContext(),XwgUtils.getUserUUID(getApplicationContext()),
                gids, sendsms,sendWebchat, bean, new QGHttpHandler<NotifRecBean>(PublishAnnounceNew3Activity.this, false) {
                    @Override
                    public void onGetDataSuccess(NotifRecBean result) {
                        PopupWindowUtil.getInstance().delayDismiss(200);
                        if (result != null) {
                            if (result.getStatus() == 1) {
                                hideSoftInput();
                                Utils.showToast(getApplicationContext(), "发送通知成功");
                                finish();
                            } else if (!StringUtil.isEmpty(result.message)) {
                                right_mark.setEnabled(true);
                                Utils.showToast(getApplicationContext(), result.message);
                            } else {
                                right_mark.setEnabled(true);
                                Utils.showToast(getApplicationContext(), "发送通知失败");
                            }
                        }
                    }
                    @Override
                    public void onNetWorkTimeOut() {
                        // A timeout re-enables right_mark, posts 100007 to handler, closes the
                        // popup and shows a timeout toast; a network failure only re-enables
                        // right_mark and shows a toast.
                        right_mark.setEnabled(true);
                        handler.sendEmptyMessage(100007);
                        PopupWindowUtil.getInstance().dismissPopuWindow();
                        Utils.showToast(getApplicationContext(), "网络连接超时，请重试");
                    }

                    @Override
                    public void onNetWorkFailure() {
                        right_mark.setEnabled(true);
                        Utils.showToast(getApplicationContext(), "网络连接失败，请检查您的网络设置");
                    }
                });
    }

    private void getAttach() {
        // Collects the byte sizes of the current working items into a JSON array such as
        // [1024,2048] for qinfo.size; an empty result leaves sizeStr empty. The first missing file
        // shows a toast and stops the scan, so only sizes before it are sent.
        List<Long> names = new ArrayList<Long>();
        for (int i = 0; i < datas.size(); i++) {
            String path = datas.get(i).getOriginalDataPath();
            if (FileUtils.isFileExist(path)) {
                long size =0;
                try{
                    size = datas.get(i).getSize();
                }catch (Exception e){
                    File f = new File(path);
                    size = f.length();
                }
                totalSize += size;
                names.add(size);
            } else {
                Toast.makeText(PublishAnnounceNew3Activity.this, "选择的文件可能不存在", Toast.LENGTH_LONG).show();
                break;
            }
        }
        String sizeStr = "";
        if(names.size() > 0){
            sizeStr = new Gson().toJson(names);
        }
        // Without a network connection nothing is sent and the screen state is left as it was.
        if (!NetworkUtils.hasNetWork(getApplicationContext())) {
            DialogNewActivity.actionStart(getApplicationContext(), getString(R.string.str_network_fail));
            return;
        }

        hideSoftInput();
        Content2Bean qinfo = new Content2Bean();
        // The same trimmed title fills the work, blog and honour title fields.
        qinfo.workTitle = etInput01.getText().toString().trim();
        qinfo.blogTitle = etInput01.getText().toString().trim();
        qinfo.honorName = etInput01.getText().toString().trim();
        // qinfo.medias points to the datas list object, which is cleared and refilled below;
        // setMedias later sets the same list again.
        qinfo.medias = datas;
        qinfo.size = sizeStr;
        qinfo.uuid = XwgUtils.getUserUUID(this);
        qinfo.mediatime = tvDateTime.getText().toString();
        qinfo.x = longitud;
        qinfo.y = latitude;
        uploadStatus = 1;

        tvUpload2.setEnabled(false);
        tvUpload2.setVisibility(View.VISIBLE);
        qinfo.type = "bannounce";
        qinfo.location_str = address;

        if(datas == null){
            datas = new ArrayList<>();
        }
        datas.clear();
        // Unlike modifyWork, every non-null photo, video and file is kept here, tagged image,
        // video or file, in that order.
        if(datas_photo != null && datas_photo.size() > 0){
            ArrayList<MediaData> temps = new ArrayList<>();
            for(MediaData media:datas_photo){
                if(media != null){
                    media.setFiletype("image");
                    datas.add(media);
                }
            }
        }
        if (datas_video != null && datas_video.size() > 0) {
            ArrayList<MediaData> temps = new ArrayList<>();
            for(MediaData media:datas_video){
                if(media != null){
                    media.setFiletype("video");
                    datas.add(media);
                }
            }
        }
        if (datas_file != null && datas_file.size() > 0) {
            ArrayList<MediaData> temps = new ArrayList<>();
            for(MediaData media:datas_file){
                if(media != null){
                    media.setFiletype("file");
                    datas.add(media);
                }
            }
        }

        if (datas != null && datas.size() > 0) {
            layout_progress.setVisibility(View.VISIBLE);//显示进度
            scrollView.post(new Runnable() {
                @Override
                public void run() {
                    scrollView.fullScroll(ScrollView.FOCUS_DOWN);
                }
            });
        }

        // title here is the field that prepare fills; the trimmed title read above goes into
        // workTitle. The body is read from the editor again rather than taken from content.
        qinfo.setUuid(XwgUtils.getUserUUID(this));
        qinfo.setOids(gids);//通知对象id
        qinfo.setTitle(title);//通知标题
        qinfo.setContent(etInput.getHtml());//通知内容
        qinfo.setAnnounce_type(1);//通知类型
        qinfo.setMedias(datas);//媒体文件
        qinfo.setSendsms(sendsms);//是否发送短信
        qinfo.setSendWebchat(sendWebchat);
        qinfo.setReceipt_type(receipt_type);//回执设置
        qinfo.setTop_type(top_type);//置顶限制时间
        qinfo.crontab = time;
        qinfo.receipt_title = receipt_title;
        qinfo.setPolls(polls);//回执问卷
        qinfo.poll_type = poll_type;
        tvUpload2.setEnabled(false);
        // The bean goes to PublishNewService as "data", with no "work_info" as modifyWork sends;
        // the shared selection is then cleared.
        Intent intent = new Intent(this, PublishNewService.class);
        intent.putExtra("data", qinfo);
        startService(intent);
        PhotoSelector.getInstance().clearImages();
    }


    public void clickSelectReciptType(View view) {
        // An existing poll, or a custom-question receipt (type 2), is reset to type 0 with no poll
        // before the popup opens, so the popup starts from no receipt.
        if(!StringUtil.isEmpty(polls) || receipt_type == 2){
            polls = "";
            receipt_type = 0;
        }
        PopupWindowUtil2.getInstance().showAnnounceReciptPop(this,view,receipt_type,polls,this);
    }

    public void clickSelectTimeSet(View view) {
        // Opens the time popup on the current value, with this screen as the listener whose
        // clickTimeSet stores the choice.
        PopupWindowUtil2.getInstance().showAnnounceTimesetPop(this,view,time,this);
    }

    public void clickTop(View view) {
        PopupWindowUtil2.getInstance().showAnnounceTopsetPop(this,view,top_type,this,1);
    }

    @Override
    public void addAnnouncePoll(String title,String polls,int poll_type) {
        // Stores the custom receipt title, questions and poll type, which are later sent as
        // receipt_title, polls and poll_type.
        DebugUtils.error("title:" + title + ";polls:" + polls);
        receipt_title = title;
        this.polls = polls;
        this.poll_type = poll_type;
    }

    @Override
    public void clickRecipt(int type) {
        // receipt_type is stored whatever its value. Types 0, 1 and 3 also clear the poll title
        // and questions, type 2 keeps those set by addAnnouncePoll, and any other value leaves the
        // label unchanged.
        receipt_type = type;
        switch (type){
            case 0://不需要回执
                tvReceipt_2.setText(getString(R.string.str_xwg_112));
                receipt_title = "";
                polls = "";
                break;
            case 1://需要回执
                tvReceipt_2.setText(getString(R.string.str_xwg_113));
                receipt_title = "";
                polls = "";
                break;
            case 2://设置回执问题 进入自定义回执问题页面
                tvReceipt_2.setText(getString(R.string.str_xwg_115));
                break;

            case 3:
                tvReceipt_2.setText(getString(R.string.str_xwg_114));
                receipt_title = "";
                polls = "";
                break;
        }
    }

    @Override
    public void clickTimeSet(int type, String time) {
        // An empty time shows the default label; the string itself is sent as crontab.
        time_type = type;
        this.time = time;
        if(!StringUtil.isEmpty(time)){
            tvReceipt3_2.setText(time);
        }else{
            tvReceipt3_2.setText(getString(R.string.str_xwg_121));
        }
    }

    @Override
    public void clickTopSet(int type) {
        // top_type is stored whatever its value, but only 0, 7, 30 and 180 update the label.
        top_type = type;
        switch (type){
            case 0:
                tvReceipt2_2.setText(getString(R.string.str_xwg_121));
                break;
            case 7:
                tvReceipt2_2.setText(getString(R.string.str_xwg_122));
                break;
            case 30:
                tvReceipt2_2.setText(getString(R.string.str_xwg_123));
                break;
            case 180:
                tvReceipt2_2.setText(getString(R.string.str_xwg_124));
                break;
        }
    }

    /**
     * startPublishData and addAnnounce have empty bodies on this screen.
     */
    @Override
    public void startPublishData(Object obj) {

    }

    @Override
    public void addAnnounce() {

    }

    public void clickContentEdit(View view) {
        // Opens the content editor with the current HTML so that existing text can be edited,
        // unlike the layout_edit area, which opens it only while the body is empty.
        content = etInput.getHtml();
        AnnounceContentEditActivity.actionStart(this,content);
    }

    /**
     * updateBannounce, removeBannounce, addBannounce, nofityAnnounce, nofityAnnouncMain and
     * addNotifyActivity all have empty bodies here.
     */
    @Override
    public void updateBannounce(BannounceBean bean) {

    }

    @Override
    public void removeBannounce(BannounceBean bean) {

    }

    @Override
    public void addBannounce(List<BannounceBean> bean) {

    }

    @Override
    public void nofityAnnounce() {

    }

    @Override
    public void nofityAnnouncMain() {

    }

    @Override
    public void addNotifyActivity(List<NotifyActivityBean> capPostBeans) {

    }

    // 获取服务器时间
    private void getDateLine() {
        // Requests the server's time. On success the ServerTime is saved as JSON under
        // "key_sever_now_time" and kept on the application instance; timeouts and failures are
        // ignored.
        QGHttpRequest.getInstance().getDateLine(this, System.currentTimeMillis(), new QGHttpHandler<ServerTimeListResult>(this) {
            @Override
            public void onGetDataSuccess(ServerTimeListResult result) {
                if(result != null && result.list != null){
                    ServerTime time = result.list;
                    if(time != null){
                        SharePrefrenceUtil.instance(PublishAnnounceNew3Activity.this).saveString("key_sever_now_time", new Gson().toJson(time));
                        XwgcApplication.getInstance().serverTime = time;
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
