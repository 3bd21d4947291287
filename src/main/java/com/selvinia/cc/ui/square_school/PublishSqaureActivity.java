/*
 * Screen for composing a new square entry, or editing an existing one when a SquareInfo arrives in
 * the intent, from a title, a description, a month, a cover image and separate photo, video, file
 * and link lists. Each list lives in its own field and RecyclerView; picker and management screens
 * hand replacement lists back through onActivityResult or the observer callbacks, after which
 * initPhotoViewData and its siblings rebind the adapter and the count label. Publishing goes
 * through clickUpload, which uploads a locally chosen cover first, then rightMarkClick, which
 * builds a Content2Bean in publishData (new) or modifyWork (edit) and starts PublishNewService
 * with it. The observer callbacks progress, publishSuccess and publishError then drive the
 * progress bar, uploadStatus and the closing dialog. PhotoSelector's shared selection and its
 * static MAX_SELECTED are changed by several paths here and reset in onDestroy.
 */
package com.selvinia.cc.ui.square_school;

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
import android.provider.Settings;
import android.text.InputFilter;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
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
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.amap.api.services.core.PoiItem;
import com.google.gson.Gson;
import com.loopj.android.http.RequestParams;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.qiniu.android.storage.UpCancellationSignal;
import com.qiniu.android.storage.UpProgressHandler;
import com.selvinia.cc.R;
import com.selvinia.cc.bean.MediaData;
import com.selvinia.cc.bean.NetAlbumInfo;
import com.selvinia.cc.bean.SquareInfo;
import com.selvinia.cc.bean.UploadResult;
import com.selvinia.cc.bean.WorkFolderBean;
import com.selvinia.cc.bean.WorkInfoNew;
import com.selvinia.cc.bean.sql.Mygroup;
import com.selvinia.cc.service.PublishNewService;
import com.selvinia.cc.ui.BaseActivity;
import com.selvinia.cc.ui.compaign.OnRecyclerItemClickListener;
import com.selvinia.cc.ui.file_new.OpenFiles;
import com.selvinia.cc.ui.fileexplorer.FileUtils;
import com.selvinia.cc.ui.notice.bannounceNew.Content2Bean;
import com.selvinia.cc.ui.notice.bannounceNew.DownloadFileManager;
import com.selvinia.cc.ui.notice.bannounceNew.MediaData2Bean;
import com.selvinia.cc.ui.notice.bannounceNew.PlayVideoActivity;
import com.selvinia.cc.ui.notice.bannounceNew.TextViewTextChangeListener;
import com.selvinia.cc.ui.notice.bannounceNew.WorkLinkInfo;
import com.selvinia.cc.ui.observer.GridViewDragObser;
import com.selvinia.cc.ui.observer.GridViewDragUserSubject;
import com.selvinia.cc.ui.observer.MediaDataObserver;
import com.selvinia.cc.ui.observer.MediaManagerSubject;
import com.selvinia.cc.ui.observer.PublishDataObserver;
import com.selvinia.cc.ui.observer.PublishDataSubject;
import com.selvinia.cc.ui.observer.RefreshUserSubject;
import com.selvinia.cc.ui.observer.SquareSchoolUserSubject;
import com.selvinia.cc.ui.observer.YLHAdvertDataManagerSubject;
import com.selvinia.cc.ui.other.CCBrowserActivity;
import com.selvinia.cc.ui.other.DialogNewActivity;
import com.selvinia.cc.ui.photo.album.PhotoListActivity;
import com.selvinia.cc.ui.photo.album.PhotoSelector;
import com.selvinia.cc.ui.photo_new.DatePickerAcitivity;
import com.selvinia.cc.ui.square_class.PublishWorkFileListManage2Activity;
import com.selvinia.cc.ui.widget.DarkImageView;
import com.selvinia.cc.ui.widget.MyRecyclerView;
import com.selvinia.cc.ui.widget.StaticGridView;
import com.selvinia.cc.ui.workfolder.PublishWorkDataThumbAdapter;
import com.selvinia.cc.ui.workfolder.PublishWorkFileActivity;
import com.selvinia.cc.ui.workfolder.PublishWorkLinkListManageActivity;
import com.selvinia.cc.ui.workfolder.PublishWorkPhotoActivity;
import com.selvinia.cc.ui.workfolder.PublishWorkPhotoDataAdapter;
import com.selvinia.cc.ui.workfolder.PublishWorkVideDataAdapter;
import com.selvinia.cc.ui.workfolder.PublishWorkVideoActivity;
import com.selvinia.cc.ui.workfolder.WorkFileAdapter;
import com.selvinia.cc.ui.workfolder.WorkLinkAdapter;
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
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;

/**
 * Besides handling clicks itself, the activity registers as a publish-data and media-data observer
 * in setListener, so results from other screens arrive as callbacks such as uploadSuccess,
 * mediaSelect and publishSuccess; as a DownloadFileListener it receives the outcome of downloads
 * started in downloadOrOpenFile2.
 */
public class PublishSqaureActivity extends BaseActivity implements View.OnClickListener, PublishDataObserver, MediaDataObserver, DownloadFileManager.DownloadFileListener {

    /**
     * Request codes matched in onActivityResult, next to the literal codes 66, 10001, 10011 to
     * 10016, 11012 and 11101 used there.
     */
    private static final int CODE_ALBUM = 4;
    private static final int CODE_CLASSIC = 6;
    private static final int CODE_POSITION = 3;
    private static final int CODE_PRIVAT = 257;
    private static final int CODE_SOURCE = 5;

    private EditText etInput;
    /**
     * Millisecond time of the chosen date; initData sets it to now and the date label shows it as
     * yyyy-MM.
     */
    private long selectTime;
    private TextView tvChildTime;
    private TextView tvSubject;
    private TextView tvAlbum;
    private TextView tvALbumPrivate;
    private TextView tvPosition;
    ProgressBar progressBar;
    RelativeLayout layout_progress;
    private TextView tvProgress;
    Button cancel;
    private TextView tvSpeed;
    private EditText etInput01;
    private EditText etInput02;
    private TextView textview_1;
    private TextView textview_2;
    private TextView textview_3;
    private TextView tvPrivateleft;


    private TextView tvUpload2;

    /**
     * Combined media list: filled from PhotoSelector in initData(Intent), shown in gvImages
     * through DataAdapter2, and rebuilt from the photo, video and file lists right before a
     * publish; progress() indexes it by upload position.
     */
    private ArrayList<MediaData> datas;
    /**
     * One list per section; results from pickers and management screens replace these wholesale,
     * so adapters must be given the new reference again through setDatas.
     */
    private ArrayList<MediaData> datas_photo = new ArrayList<>();
    private ArrayList<MediaData> datas_video = new ArrayList<>();
    private ArrayList<MediaData> datas_file = new ArrayList<>();
    private ArrayList<WorkLinkInfo> datas_link = new ArrayList<>();
    /**
     * Overwritten with "square_school" in initData and sent to the service as bean.type.
     */
    private String publishType = "其他";
    private String from = "";

    /**
     * 1 while a publish request has been handed to the service, 0 otherwise; publishSuccess,
     * publishError and cancelUploadPhoto set it back to 0, and uploadPhoto reads it to tell
     * whether publishing actually started.
     */
    private int uploadStatus = 0;
    /**
     * Percent and time of the previous progress event, kept so showVideoPrgressview can turn the
     * change between two events into a rate.
     */
    private int lastProgress = 0;
    private int count = 0;
    int mediaType = 0;
    /**
     * Byte size of the file currently uploading, set by progress() and uploadPhoto(); the progress
     * views derive kilobytes per percent from it.
     */
    private long filesize;
    private int totalSize;

    private RecyclerView gvImages;
    /**
     * path_thumb is the local cover path returned under 11101; media_url_thumb is the remote cover
     * URL, set after uploadPhoto succeeds or taken from info.getCover(), and is what the bean
     * carries as thumb.
     */
    private String path_thumb;
    private String media_url_thumb;
    /**
     * Cover preview grid backed by datas2_thumb, which holds at most one path or URL at a time.
     */
    protected StaticGridView gvImages2_thumb;
    protected PublishWorkDataThumbAdapter mediaDataAdapter2_thumb;
    protected ArrayList<String> datas2_thumb;

    /**
     * Section lists; MyRecyclerView exposes a CallBack whose moveEvent is wired in setListener.
     */
    private MyRecyclerView gvImages_photo,gvImages_video,gvImages_file,gvImages_link;

    private DataAdapter2 mediaDataAdapter;
    private PublishWorkPhotoDataAdapter mediaDataAdapter_photo;
    private PublishWorkVideDataAdapter mediaDataAdapter_video;
    private WorkFileAdapter mediaDataAdapter_file;
    private WorkLinkAdapter mediaDataAdapter_link;

    private TextView tvCount;
    private boolean isCancel = false;
    /**
     * Latitude and longitude of the picked point as strings; the bean sends longitud as x and
     * latitude as y.
     */
    private String latitude;

    private String longitud;
    private String address;

    private RecyclerView listview_tag;
    public LinearLayout layout_subject;

    private long lastProgressTime;

    /**
     * Posting what 10001 here refreshes the gvImages adapter after onActivityResult merges a photo
     * selection into datas.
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

    /**
     * Opens the screen for a work folder; no square_info is put, so info stays null and the screen
     * runs in new-entry mode.
     */
    public static void actionStart(Activity activity, WorkFolderBean workFolderBean, Mygroup group, int squareType) {
        activity.startActivity(new Intent(activity, PublishSqaureActivity.class)
                .putExtra("work_folder", workFolderBean)
                .putExtra("publishType", "work")
                .putExtra("group", group)
                .putExtra("square_type", squareType));
    }

    /**
     * Opens the screen in edit mode: the SquareInfo makes info non-null, and position is handed
     * back through clickItem when the update succeeds.
     */
    public static void actionStart(Activity activity, SquareInfo info, int activityType, int position, Mygroup group) {
        Intent intent = new Intent(activity, PublishSqaureActivity.class);
        intent.putExtra("square_info", info);
        intent.putExtra("activity_type", activityType);
        intent.putExtra("position", position);
        intent.putExtra("group", group);
        activity.startActivity(intent);
    }

    /**
     * New-entry launch with only a type, group and square type.
     */
    public static void actionStart(Activity activity, String publishType, Mygroup group, int squareType) {
        Intent intent = new Intent(activity, PublishSqaureActivity.class);
        intent.putExtra("publishType", publishType);
        intent.putExtra("group", group);
        intent.putExtra("square_type", squareType);
        activity.startActivity(intent);
    }

    /**
     * New-entry launch that also carries a work folder, whose id ends up as bean.workfolder_id.
     */
    public static void actionStart(Activity activity, String publishType, WorkFolderBean workFolderBean, Mygroup group, int squareType) {
        Intent intent = new Intent(activity, PublishSqaureActivity.class);
        intent.putExtra("publishType", publishType);
        intent.putExtra("work_folder", workFolderBean);
        intent.putExtra("group", group);
        intent.putExtra("square_type", squareType);
        activity.startActivity(intent);
    }

    /**
     * New-entry launch that also puts a WorkInfoNew under "content".
     */
    public static void actionStart(Activity activity, String publishType, WorkInfoNew workInfo, Mygroup group, int squareType) {
        Intent intent = new Intent(activity, PublishSqaureActivity.class);
        intent.putExtra("publishType", publishType);
        intent.putExtra("content", workInfo);
        intent.putExtra("group", group);
        intent.putExtra("square_type", squareType);
        activity.startActivity(intent);
    }

    /**
     * The keyboard mode is set before super.onCreate so the window already has it when the base
     * class builds the content view.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        super.onCreate(savedInstanceState);
    }

    /**
     * Supplies the screen's layout to BaseActivity.
     */
    @Override
    protected View getCenterView() {
        return View.inflate(this,R.layout.activity_publish_sqaure_school, null);
    }

    /**
     * Looks up every view and sets up the cover grid and the five RecyclerViews; setListener,
     * initData and the adapters in initHelperData all dereference the fields assigned here.
     */
    @Override
    protected void findViews() {
        etInput = (EditText) findViewById(R.id.etInput);
        etInput01 = (EditText) findViewById(R.id.etInput01);
        etInput02 = (EditText) findViewById(R.id.etInput02);

        tvChildTime = (TextView) findViewById(R.id.tvDateTime);
        tvPrivate = (TextView) findViewById(R.id.tvPriva);
        gvImages2_thumb = (StaticGridView) findViewById(R.id.gvImages2_thumb);
        layout_file = (LinearLayout) findViewById(R.id.layout_file);
        layout_link = (LinearLayout) findViewById(R.id.layout_link);
        datas2_thumb = new ArrayList<>();
        // The cover adapter is created only once and wraps datas2_thumb, the list later cleared
        // and refilled for 11101 results and in initWorkInfoData2.
        if(mediaDataAdapter2_thumb==null){
            mediaDataAdapter2_thumb = new PublishWorkDataThumbAdapter(datas2_thumb,this);
        }
        gvImages2_thumb.setAdapter(mediaDataAdapter2_thumb);


        gvImages = (RecyclerView) findViewById(R.id.gvImages);

        // Three columns for the combined media grid; the photo and video grids below use the same
        // layout.
        gvImages.setLayoutManager(new GridLayoutManager(this,3));
        // Every cell gets 0 px left, 5 top, 5 right and 10 bottom spacing; the same decoration is
        // repeated for each list.
        gvImages.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, int itemPosition, RecyclerView parent) {
                outRect.set(0, 5, 5, 10);
            }
        });

        gvImages_photo = (MyRecyclerView) findViewById(R.id.gvImages_photo);
        gvImages_photo.setLayoutManager(new GridLayoutManager(this,3));
        gvImages_photo.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, int itemPosition, RecyclerView parent) {
                outRect.set(0, 5, 5, 10);
            }
        });

        gvImages_video = (MyRecyclerView) findViewById(R.id.gvImages_video);
        gvImages_video.setLayoutManager(new GridLayoutManager(this,3));
        gvImages_video.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, int itemPosition, RecyclerView parent) {
                outRect.set(0, 5, 5, 10);
            }
        });

        gvImages_file = (MyRecyclerView) findViewById(R.id.gvImages_file);
        // A LinearLayoutManager whose canScrollVertically always returns true, so the file list
        // keeps vertical scrolling inside the outer ScrollView.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this){
            @Override
            public boolean canScrollVertically() {
                return true;
            }
        };
        gvImages_file.setLayoutManager(linearLayoutManager);
        gvImages_file.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, int itemPosition, RecyclerView parent) {
                outRect.set(0, 5, 5, 10);
            }
        });

        gvImages_link = (MyRecyclerView) findViewById(R.id.gvImages_link);
        LinearLayoutManager linearLayoutManager1 = new LinearLayoutManager(this){
            @Override
            public boolean canScrollVertically() {
                return true;
            }
        };
        gvImages_link.setLayoutManager(linearLayoutManager1);
        gvImages_link.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, int itemPosition, RecyclerView parent) {
                outRect.set(0, 5, 5, 10);
            }
        });

        tvAlbum = (TextView) findViewById(R.id.tvAlbumName);
        tvALbumPrivate = (TextView) findViewById(R.id.tvAlbumPrivate);
        tvPosition = (TextView) findViewById(R.id.tvPoisition);
        progressBar = (ProgressBar) findViewById(R.id.photo_progress_bar);
        layout_progress = (RelativeLayout)findViewById(R.id.layout_progress);
        tvProgress = (TextView) findViewById(R.id.tvProgress);
        cancel = (Button)findViewById(R.id.cancel);
        tvSpeed = (TextView) findViewById(R.id.tvSpeed);
        tvCount = (TextView) findViewById(R.id.tvCount);
        scrollView = (ScrollView) findViewById(R.id.scrollView);
        textview_1 = (TextView) findViewById(R.id.textview_1);
        textview_2 = (TextView) findViewById(R.id.textview_2);
        textview_3 = (TextView) findViewById(R.id.textview_3);
        tvPrivateleft = (TextView) findViewById(R.id.tvPrivateleft);

        listview_tag = (RecyclerView) findViewById(R.id.listview_tag);
        tvUpload2 = (TextView) findViewById(R.id.tvUpload2);

        ck1 = (CheckBox) findViewById(R.id.ck1);
        ck2 = (CheckBox) findViewById(R.id.ck2);
        ck3 = (CheckBox) findViewById(R.id.ck3);

        root = (LinearLayout) findViewById(R.id.root);
        // Paints the whole window root white, not only this layout.
        root.getRootView().setBackgroundColor(getResources().getColor(R.color.white));



        layout_subject = (LinearLayout) findViewById(R.id.layout_subject);

        tvSubject = (TextView) findViewById(R.id.tvSubject);
        tv_photo_num = (TextView)findViewById(R.id.tv_photo_num);
        tv_video_num = (TextView)findViewById(R.id.tv_video_num);
        tv_file_num = (TextView)findViewById(R.id.tv_file_num);
        tv_link_num = (TextView)findViewById(R.id.tv_link_num);
    }

    /**
     * Wires every clickable row and button to onClick and subscribes to the publish and media
     * subjects; the subscriptions are undone in onDestroy, so the two sides must stay paired.
     */
    @Override
    protected void setListener() {
        findViewById(R.id.llSubject).setOnClickListener(this);
        findViewById(R.id.llAlbum).setOnClickListener(this);
        findViewById(R.id.llDate).setOnClickListener(this);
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

        right.setOnClickListener(this);
        cancel.setOnClickListener(this);
        tvUpload2.setOnClickListener(this);

        PublishDataSubject.getInstance().registerDataSubject(PublishSqaureActivity.this);
        MediaManagerSubject.getInstance().registerDataSubject(PublishSqaureActivity.this);

        // While the file list reports a move, both the outer ScrollView and the list are told not
        // to intercept touches, so the gesture stays with the inner list instead of scrolling the
        // page.
        gvImages_file.setCallBack(new MyRecyclerView.CallBack() {
            @Override
            public void moveEvent() {
                if(scrollView!=null){
                    scrollView.requestDisallowInterceptTouchEvent(true);
                }
                if(gvImages_file!=null){
                    gvImages_file.requestDisallowInterceptTouchEvent(true);
                }
            }
        });

        gvImages_link.setCallBack(new MyRecyclerView.CallBack() {
            @Override
            public void moveEvent() {
                if(scrollView!=null){
                    scrollView.requestDisallowInterceptTouchEvent(true);
                }
                if(gvImages_link!=null){
                    gvImages_link.requestDisallowInterceptTouchEvent(true);
                }
            }
        });

        gvImages_photo.setCallBack(new MyRecyclerView.CallBack() {
            @Override
            public void moveEvent() {
            }
        });
        // Photo reordering starts only here, because the ItemTouchHelper disables long-press drag;
        // the two scale flags are re-armed so onChildDraw enlarges the picked item once.
        gvImages_photo.addOnItemTouchListener(new OnRecyclerItemClickListener(gvImages_photo) {
            @Override
            public void onItemClick(RecyclerView.ViewHolder vh) {
                vh.getAdapterPosition();
            }

            @Override
            public void onItemLongClick(RecyclerView.ViewHolder vh) {
                try{
                    needScaleBig_photo = true;
                    needScaleSmall_photo = true;
                    // With the list at MAX_SELECTED entries any cell may be dragged; otherwise
                    // positions at or past datas_photo.size() are skipped, so only real entries
                    // move.
                    if(datas_photo.size()==PhotoSelector.MAX_SELECTED){
                        helper_photo.startDrag(vh);
                        return;
                    }
                    DebugUtils.error("position:"+vh.getLayoutPosition());
                    if(vh.getLayoutPosition()< datas_photo.size()){
                        helper_photo.startDrag(vh);
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
        });

        gvImages_video.addOnItemTouchListener(new OnRecyclerItemClickListener(gvImages_video) {
            @Override
            public void onItemClick(RecyclerView.ViewHolder vh) {
                vh.getAdapterPosition();
            }

            @Override
            public void onItemLongClick(RecyclerView.ViewHolder vh) {
                try{
                    needScaleBig_video = true;
                    needScaleSmall_video = true;
                    if(datas_video.size()==PhotoSelector.MAX_SELECTED){
                        helper_video.startDrag(vh);
                        return;
                    }
                    DebugUtils.error("position:"+vh.getLayoutPosition());
                    if(vh.getLayoutPosition()< datas_video.size()){
                        helper_video.startDrag(vh);
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
        });
        gvImages_video.setCallBack(new MyRecyclerView.CallBack() {
            @Override
            public void moveEvent() {
            }
        });
        // ck1, ck2 and ck3 act as one choice: checking one sets work_type to 1, 2 or 3 and
        // unchecks the other two. Those uncheck events call the listeners with false, but since
        // the newly checked box is still checked work_type is kept; it drops to 0 only when all
        // three are unchecked. Each switch also clears datas and refreshes its grid.
        ck1.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if(b){
                    work_type = 1;
                    ck2.setChecked(false);
                    ck3.setChecked(false);
                    if(datas!=null){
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
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if(b){
                    work_type = 2;
                    ck1.setChecked(false);
                    ck3.setChecked(false);
                    if(datas!=null){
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
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if(b){
                    work_type = 3;
                    ck1.setChecked(false);
                    ck2.setChecked(false);
                    if(datas!=null){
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

        // Only file entries with a qiniuHashToken are opened; initWorkInfoData2 sets that token
        // from the server media URL, while entries from getFile do not set it, so tapping a
        // freshly picked file does nothing here.
        gvImages_file.addOnItemTouchListener(new OnRecyclerItemClickListener(gvImages_file) {
            @Override
            public void onItemClick(RecyclerView.ViewHolder vh) {
                int position = vh.getAdapterPosition();

                if(datas_file!=null && datas_file.size()>0){
                    MediaData data = datas_file.get(position);
                    if(data!=null && !StringUtil.isEmpty(data.qiniuHashToken)){
                        downloadOrOpenFile2(data);
                    }
                }
            }

            @Override
            public void onItemLongClick(RecyclerView.ViewHolder vh) {

            }
        });

        // Opens the tapped link in the in-app browser with a fixed title.
        gvImages_link.addOnItemTouchListener(new OnRecyclerItemClickListener(gvImages_link) {
            @Override
            public void onItemClick(RecyclerView.ViewHolder vh) {
                int position = vh.getAdapterPosition();

                if(datas_link!=null && datas_link.size()>0){
                    WorkLinkInfo bean = datas_link.get(position);
                    if(bean!=null){
                        Intent intent = new Intent(PublishSqaureActivity.this, CCBrowserActivity.class);
                        intent.putExtra("title", "外链");

                        // Starts from bean.url, the field filled from server data in
                        // initWorkInfoData2, and lets getLink_url() replace it whenever that is
                        // non-empty.
                        String url = "";
                        if(!StringUtil.isEmpty(bean.url)){
                            url=bean.url;
                        }
                        if(!StringUtil.isEmpty(bean.getLink_url())){
                            url = bean.getLink_url();
                        }
                        intent.putExtra("url", url);
                        startActivity(intent);
                    }
                }
            }

            @Override
            public void onItemLongClick(RecyclerView.ViewHolder vh) {

            }
        });

    }

    /**
     * Order matters: the intent extras, especially info, must be read before initView, since
     * initWorkView switches between new and edit mode on info; initView creates the adapters that
     * initWorkInfoData2 refreshes; and the drag helpers are attached last, once the photo and
     * video adapters exist.
     */
    @Override
    protected void initData() {
        positon = getIntent().getIntExtra("position",0);
        info = (SquareInfo) getIntent().getSerializableExtra("square_info");
        square_type = getIntent().getIntExtra("square_type",0);
        group = (Mygroup) getIntent().getSerializableExtra("group");
        workFolderBean = (WorkFolderBean) getIntent().getSerializableExtra("work_folder");
        selectTime = System.currentTimeMillis();
        publishType = "square_school";
        initData(getIntent());
        initView();
        getTagList();
        initHelperDragViewData();
    }

    /**
     * Seeds datas from PhotoSelector when the screen is reached from the photo list or the camera;
     * any other "from" leaves datas empty.
     */
    private void initData(Intent intent) {
        from = intent.getStringExtra("from");
        info = (SquareInfo) getIntent().getSerializableExtra("square_info");
        if (datas == null) {
            datas = new ArrayList<>();
        }
        datas.clear();
        if(from!=null && from.equals("PhotoListActivity")){
            ArrayList<MediaData> arrayList = PhotoSelector.getInstance().getPhotos();
            datas.addAll(arrayList);
        }else if(from!=null && from.equals("camera")){
            MediaData mediaData = (MediaData)intent.getSerializableExtra("data");
            if(!PhotoSelector.getInstance().getPhotos().contains(mediaData)){
                PhotoSelector.getInstance().addPhotoSelected(mediaData);
            }
            ArrayList<MediaData> arrayList = PhotoSelector.getInstance().getPhotos();
            datas.addAll(arrayList);
        }
    }

    /**
     * Shows the current month, sets the shared selection limit to 30 and builds adapters before
     * initWorkView, which may already push edit-mode data into them.
     */
    private void initView() {
        info = (SquareInfo) getIntent().getSerializableExtra("square_info");

        tvChildTime.setText(DateUtil.showTimeSimpleFormat(selectTime,"yyyy-MM"));
        PhotoSelector.MAX_SELECTED = 30;
        initHelperData();
        initWorkView();
    }

    private void setAlbum(NetAlbumInfo info) {
        tvAlbum.setText(info.getTitle());
    }

    private void getNetDefaultAlbum() {
        final RequestParams params = new RequestParams();
    }

    /**
     * Dispatches every registered click; add buttons open pickers for a result, delete and sort
     * buttons open management screens with the current list and a mode number, and the publish
     * controls lead into clickUpload or rightMarkClick.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_add_photo) {
            // Raises the shared selection limit for this picker launch; initWorkImageData, the add
            // tile and onDestroy set it again.
            PhotoSelector.MAX_SELECTED = 1000;
            startActivityForResult(new Intent(PublishSqaureActivity.this, PhotoListActivity.class)
                    .putExtra("publishType", "work")
                    .putExtra("from","work_photo_add")
                    .putExtra("medias", datas_photo), 10001);
        } else if (v.getId() == R.id.tv_delete_photo) {
            PublishWorkPhotoActivity.actionStart(PublishSqaureActivity.this,new WorkInfoNew(),datas_photo,2);
        } else if (v.getId() == R.id.tv_add_video) {
            // Intent extras behave like a map, so the second "from" replaces the first and the
            // picker receives "discovery"; the current video list travels as "medias".
            startActivityForResult(new Intent(PublishSqaureActivity.this, PhotoListActivity.class)
                    .putExtra("from","work_video_add")
                    .putExtra("medias", datas_video)
                    .putExtra("isclip",6)
                    .putExtra("from", "discovery")
                    .putExtra("publishType", "2"), 10011);
        } else if (v.getId() == R.id.tv_delete_video) {
            PublishWorkVideoActivity.actionStart(PublishSqaureActivity.this,new WorkInfoNew(),datas_video,2);
        } else if (v.getId() == R.id.tv_add_file) {
            // From Android 11, the all-files-access setting is opened if it is not yet granted;
            // earlier versions request the storage permissions if missing. Unless either was asked
            // for, the chooser is launched right after with multiple selection allowed, and results
            // arrive under 11012.
            if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.R){
                if (!Environment.isExternalStorageManager()) {
                    //若没有权限，则跳转到系统设置界面授予权限
                    Intent intent = new Intent(Settings.ACTION_MANAGE_APP_ALL_FILES_ACCESS_PERMISSION);
                    intent.setData(Uri.parse("package:" + this.getPackageName()));
                    startActivityForResult(intent,0);
                    return;
                }
            }else if(!PermissionUtils.isGranted(this,Manifest.permission.READ_EXTERNAL_STORAGE)||!PermissionUtils.isGranted(this,Manifest.permission.WRITE_EXTERNAL_STORAGE)){
                requestPermission2(Manifest.permission.READ_EXTERNAL_STORAGE,Manifest.permission.WRITE_EXTERNAL_STORAGE,3);
                return;
            }
            Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
            intent.setType("*/*");
            intent.addCategory(Intent.CATEGORY_OPENABLE);
            intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

            try {
                startActivityForResult(Intent.createChooser(intent, "选择文件"), 11012);
            } catch (ActivityNotFoundException ex) {
                Toast.makeText(PublishSqaureActivity.this, "亲，木有文件管理器啊-_-!!", Toast.LENGTH_LONG).show();
            }
        } else if (v.getId() == R.id.tv_delete_file) {
            PublishWorkFileListManage2Activity.actionStart(PublishSqaureActivity.this,new WorkInfoNew(),datas_file,2);
        } else if (v.getId() == R.id.tv_sort_file) {
            PublishWorkFileListManage2Activity.actionStart(PublishSqaureActivity.this,new WorkInfoNew(),datas_file,3);
        } else if (v.getId() == R.id.tv_delete_link) {
            PublishWorkLinkListManageActivity.actionStart(PublishSqaureActivity.this,datas_link,2);
        } else if (v.getId() == R.id.llDate) {
            clickDate();
        } else if (v.getId() == R.id.right) {//发表
            rightMarkClick();
        } else if (v.getId() == R.id.cancel) {
            cancelUploadPhoto();
        } else if (v.getId() == R.id.tvUpload2) {
            clickUpload();
        } else if (v.getId() == R.id.tv_sort_photo) {
            // Toggles sort mode on the adapter and redraws; the flag is kept here so repeated taps
            // alternate.
            if(mediaDataAdapter_photo!=null){
                is_sort_photo=!is_sort_photo;
                mediaDataAdapter_photo.setIs_sort(is_sort_photo);
                mediaDataAdapter_photo.notifyDataSetChanged();
            }
        } else if (v.getId() == R.id.tv_sort_video) {
            if(mediaDataAdapter_video!=null){
                is_sort_video=!is_sort_video;
                mediaDataAdapter_video.setIs_sort(is_sort_video);
                mediaDataAdapter_video.notifyDataSetChanged();
            }
        }
    }

    /**
     * Cancelling is allowed while count differs from datas.size(): it flags isCancel, resets
     * uploadStatus and closes the screen; when the two are equal only a toast says the upload is
     * done and data is being submitted.
     */
    private void cancelUploadPhoto() {
        if (count != datas.size()) {
            isCancel = true;
            uploadStatus = 0;
            setTagAdapterUploadStatus();
            finish();
        } else {
            Utils.showToast(getApplicationContext(), "已上传成功，正提交数据，请稍候");
        }
    }

    /**
     * A title is required. When the cover adapter reports a local photo and path_thumb is set, the
     * cover is uploaded first and uploadPhoto's success callback calls rightMarkClick, so
     * bean.thumb already holds the remote URL; otherwise publishing starts straight away with the
     * existing media_url_thumb.
     */
    private void clickUpload() {
        if(dialog==null){
            dialog = new LoadingDialog(this);
        }

        hideSoftInput();
        if (etInput01.getText().toString().trim().length() == 0) {
            DialogNewActivity.actionStart(PublishSqaureActivity.this, "你还未输入标题");
            return;
        }

        if(mediaDataAdapter2_thumb!=null && mediaDataAdapter2_thumb.isLocalPhoto && !StringUtil.isEmpty(path_thumb)){
            this.uploadPhoto(path_thumb);
        }else{
            rightMarkClick();
        }
    }

    /**
     * Only RESULT_OK results are handled; each case writes the returned data into its field and
     * then refreshes the matching view.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case CODE_ALBUM:
                    NetAlbumInfo albumInfo = (NetAlbumInfo) data.getSerializableExtra("data");
                    if (albumInfo != null) {
                        setAlbum(albumInfo);
                    }
                    break;
                // The PoiItem's title becomes both the visible position text and the address sent
                // as location_str.
                case CODE_POSITION:
                    Bundle bundle = data.getExtras();
                    PoiItem poiItem= bundle.getParcelable("data");
                    tvPosition.setText(poiItem.getTitle());
                    latitude = String.valueOf(poiItem.getLatLonPoint().getLatitude()); //纬度
                    longitud = String.valueOf(poiItem.getLatLonPoint().getLongitude()); //经度
                    address= poiItem.getTitle();
                    break;
                // Result of the month picker opened by clickDate; year and month are kept for the
                // next picker launch and formatted into the date label.
                case 66:
                    year = data.getIntExtra("year",0);
                    month = data.getIntExtra("month",0);
                    tvChildTime.setText(XwgUtils.getYearMonthstr(year,month));
                    break;

                // Appends every shared selection entry not already in datas, relying on contains
                // and MediaData's equals, then refreshes gvImages through mHandler.
                case 10001:
                    if(PhotoSelector.getInstance().getPhotos()!=null&&PhotoSelector.getInstance().getPhotos().size()>0){
                        for(MediaData mediaData:PhotoSelector.getInstance().getPhotos()){
                            if(!datas.contains(mediaData)){
                                datas.add(mediaData);
                            }
                        }
                        mHandler.sendEmptyMessage(10001);
                    }
                    break;
                case 10011:
                    datas_photo = (ArrayList<MediaData>)data.getSerializableExtra("medias");
                    initPhotoViewData();
                    break;

                case 10012:
                    datas_video = (ArrayList<MediaData>)data.getSerializableExtra("medias");
                    initVideoViewData();
                    break;
                case 10013:
                    datas_file = (ArrayList<MediaData>)data.getSerializableExtra("medias");
                    DebugUtils.error("datas_file:"+datas_file);
                    initFileViewData();
                    break;
                case 10015:
                    WorkLinkInfo workLinkInfo = (WorkLinkInfo) data.getSerializableExtra("link_info");
                    if(workLinkInfo!=null){
                        datas_link.add(workLinkInfo);
                        initLinkViewData();
                        scrollView.fullScroll(ScrollView.FOCUS_DOWN);
                    }
                    break;
                // Replaces the link list with the list returned by the link management screen.
                case 10016:
                    datas_link = (ArrayList<WorkLinkInfo>)data.getSerializableExtra("medias");
                    initLinkViewData();
                    break;

                // A single cover is kept: any earlier entry is removed before the new path is
                // added.
                case 11101://封面上传
                    path_thumb = data.getStringExtra("path");
                    if(!StringUtil.isEmpty(path_thumb)){
                        if(datas2_thumb!=null && datas2_thumb.size()>0){
                            datas2_thumb.clear();
                        }
                        datas2_thumb.add(path_thumb);
                        mediaDataAdapter2_thumb.setDataList(datas2_thumb);
                        mediaDataAdapter2_thumb.notifyDataSetChanged();
                    }

                    break;
                // Path resolution in getFile runs on a new thread. New picks come first in the
                // combined list, followed by the files already chosen, and the combined list goes
                // to the file screen in mode 1.
                case 11012://文件上传
                    new Thread(){
                        @Override
                        public void run() {
                            super.run();
                            ArrayList<MediaData> picked = getFile(data);
                            if(picked!=null && picked.size()>0){
                                if(datas_file!=null && datas_file.size()>0){
                                    picked.addAll(datas_file);
                                }
                                PublishWorkFileActivity.actionStart(PublishSqaureActivity.this,new WorkInfoNew(),picked,1);
                            }
                        }
                    }.start();

                    break;
            }
        }
    }

    /**
     * Lets the user pick a date up to today and stores it in selectTime, refreshing the yyyy-MM
     * label.
     */
    private void showTimePicher() {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(selectTime);
        final DatePickerDialog datePickerDialog = new DatePickerDialog(PublishSqaureActivity.this,
                new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker datePicker, int year, int month, int dayOfMonth) {
                        Calendar calendar1 = Calendar.getInstance();
                        // DatePicker months are zero-based like Calendar, so month goes straight into
                        // set(). Only the year and month are displayed.
                        calendar1.set(year, month, dayOfMonth);
                        selectTime = calendar1.getTimeInMillis();
                        tvChildTime.setText(DateUtil.showTimeSimpleFormat(selectTime,
                                "yyyy-MM"));
                    }
                }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar
                .get(Calendar.DAY_OF_MONTH));

        // setMaxDate blocks dates after the current moment; the lookup below hides the third child
        // of the picker's first nested ViewGroup when a DatePicker is found.
        datePickerDialog.getDatePicker().setMaxDate(System.currentTimeMillis());
        datePickerDialog.show();
        DatePicker picker = XwgUtils.findDatePicker((ViewGroup) datePickerDialog.getWindow().getDecorView());
        if(picker != null) {
            ((ViewGroup)((ViewGroup) picker.getChildAt(0)).getChildAt(0)).getChildAt(2).setVisibility(View.GONE);
        }
    }


    /**
     * 处理发送
     */
    protected void publishData() {
        // Builds and sends a new entry. The first loop adds up the sizes of what datas holds now,
        // using getSize() and falling back to File.length() when that throws; a missing file shows
        // a toast and ends the loop.
        totalSize = 0;
        if ("work".equals(publishType)) {
            if (etInput01.getText().toString().trim().length() == 0) {
                DialogNewActivity.actionStart(PublishSqaureActivity.this, "你还未输入标题");
                return;
            }
        }

        List<Long> longList = new ArrayList<>();
        for (int i = 0; i < datas.size(); i++) {
            String path = datas.get(i).getOriginalDataPath();
            if(FileUtils.isFileExist(path)){

                long size = 0;
                try{
                    size = datas.get(i).getSize();
                }catch (Exception e){
                    size = new File(path).length();
                }
                totalSize += size;
                longList.add(size);
            }else{
                Toast.makeText(this, "选择的文件可能不存在", Toast.LENGTH_LONG).show();
                break;
            }
        }
        if (longList.size() > 0) {
            String gsonBefore = new Gson().toJson(longList);
        }

        // Without a network connection a dialog explains the failure and nothing is sent.
        if (!NetworkUtils.hasNetWork(getApplicationContext())) {
            DialogNewActivity.actionStart(getApplicationContext(),
                    getString(R.string.str_network_fail));
            return;
        }

        hideSoftInput();
        // workTitle, blogTitle and honorName all carry the trimmed title; the description is sent
        // untrimmed.
        Content2Bean bean = new Content2Bean();
        bean.uuid = XwgUtils.getUserUUID(PublishSqaureActivity.this);
        bean.workTitle = etInput01.getText().toString().trim();
        bean.blogTitle = etInput01.getText().toString().trim();
        bean.honorName = etInput01.getText().toString().trim();
        bean.contentDesc = etInput.getText().toString();
        if(datas==null){
            datas = new ArrayList<>();
        }
        // datas is rebuilt in section order, photos, then videos, then files, and each entry's
        // filetype is set to image, video or file so the service can tell them apart; links are
        // not part of medias.
        datas.clear();
        if(datas_photo!=null && datas_photo.size()>0){
            ArrayList<MediaData> medias = new ArrayList<>();
            for (MediaData data:datas_photo) {
                if(data!=null){
                    data.setFiletype("image");
                    datas.add(data);
                }
            }
        }
        if(datas_video!=null && datas_video.size()>0){
            ArrayList<MediaData> medias = new ArrayList<>();
            for (MediaData data:datas_video) {
                if(data!=null){
                    data.setFiletype("video");
                    datas.add(data);
                }
            }
        }
        if(datas_file!=null && datas_file.size()>0){
            ArrayList<MediaData> medias = new ArrayList<>();
            for (MediaData data:datas_file) {
                if(data!=null){
                    data.setFiletype("file");
                    datas.add(data);
                }
            }
        }
        bean.medias = datas;
        bean.mediatime = tvChildTime.getText().toString();
        bean.x = longitud;
        bean.y = latitude;
        // The progress panel is shown only when media exist, and the scroll is posted so it runs
        // after layout and brings the panel into view.
        if(datas.size()>0){
            layout_progress.setVisibility(View.VISIBLE);
            scrollView.post(new Runnable() {
                @Override
                public void run() {
                    scrollView.fullScroll(ScrollView.FOCUS_DOWN);
                }
            });

        }
        // Marks the request as in flight and disables the publish button until publishSuccess or
        // publishError.
        uploadStatus = 1;
        setTagAdapterUploadStatus();
        tvUpload2.setEnabled(false);
        tvUpload2.setVisibility(View.VISIBLE);
        bean.type = publishType;
        bean.location_str = address;
        bean.thumb = media_url_thumb;

        // A work folder and a group are optional; their ids are added only when present.
        if(workFolderBean!=null){
            bean.workfolder_id = workFolderBean.getWorkfolder_id();
        }
        if(group!=null){
            bean.topoid =group.getPid();
        }
        Intent intent = new Intent(this, PublishNewService.class);
        intent.putExtra("data", bean);
        startService(intent);

        // The shared selection is cleared once the bean has been handed to the service.
        PhotoSelector.getInstance().clearImages();
    }

    /**
     * Undoes the two subject registrations made in setListener, clears the shared selection and
     * sets the static limit back to 100 for other screens.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        PublishDataSubject.getInstance().unregisterDataSubject(PublishSqaureActivity.this);
        PhotoSelector.getInstance().clearImages();

        MediaManagerSubject.getInstance().unregisterDataSubject(PublishSqaureActivity.this);

        PhotoSelector.MAX_SELECTED = 100;
    }

    /**
     * Back is routed to back(), which finishes the screen; false is returned instead of passing
     * the key on.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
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
     * Shows percent and an estimated rate for one upload. Progress arrives as a percentage, so the
     * rate comes from percent gained times kilobytes per percent.
     */
    protected void showVideoPrgressview(int value) {

        progressBar.setProgress(value);
        tvProgress.setText(value + "%");
        // kbPerPercent is kilobytes per percent of progress. For filesize 10,485,760 bytes: 10,485,760 /
        // 1024 = 10,240 KB, and / 100 = 102 KB per percent. Integer division makes it 0 below
        // 102,400 bytes; sudu then stays 0 and no speed is shown.
        long kbPerPercent = filesize / 1024 / 100;
        DecimalFormat df = new DecimalFormat("#.##");
        double sudu = 0.0;
        // From the second event on, the rate uses the percent gained since the last event. Example
        // with kbPerPercent 102: 20 to 35 is 15 × 102 = 1530 KB; after 3000 ms cha is 3, giving
        // 510 KB/s. cha is whole seconds and only divides when over 1, so 1999 ms (cha 1) leaves
        // 1530, shown as 1530 / 1024 = "1.49MB/s".
        if (lastProgress > 0) {
            long cha = System.currentTimeMillis() - lastProgressTime;
            cha = cha / 1000;
            sudu = (double) (value - lastProgress) * kbPerPercent;
            if (sudu > 0) {
                if (cha > 1) {
                    sudu = sudu / cha;
                }
                if (sudu >= 1024) {
                    double number = sudu / 1024;
                    tvSpeed.setText(df.format(number) + "MB/s");
                } else {
                    tvSpeed.setText((int) sudu + "KB/s");
                }
            }


        } else {
            // The first event has no earlier sample, so the whole percentage times kbPerPercent is
            // shown as the rate.
            sudu = (double) value * kbPerPercent;
            if (sudu > 0) {
                if (sudu >= 1024) {
                    double number = sudu / 1024;
                    tvSpeed.setText(df.format(number) + "MB/s");
                } else {
                    tvSpeed.setText((int) sudu + "KB/s");
                }
            }
        }


        lastProgress = value;
        lastProgressTime = System.currentTimeMillis();
    }

    /**
     * Used for the publish upload and for the cover upload; count is the zero-based index of the
     * file being sent.
     */
    protected void showPhotoProgressView(int count, int value) {

        progressBar.setProgress(value);
        tvProgress.setText(value + "%");
        // Shows a one-based position, e.g. count 0 with three entries in datas gives "1/3".
        tvCount.setText((count + 1) + "/" + datas.size());
        long kbPerPercent = filesize / 1024 / 100;
        DecimalFormat df = new DecimalFormat("#.##");
        // The figure is value times kbPerPercent; with 40 % and kbPerPercent 102 it is 4080, shown
        // as 4080 / 1024 = "3.98MB/s". Values under 1024 are shown as whole KB/s, and 0 leaves the
        // old text.
        double sudu = (double) value * kbPerPercent;
        if (sudu > 0) {
            if (sudu >= 1024) {
                double number = sudu / 1024;
                tvSpeed.setText(df.format(number) + "MB/s");
            } else {
                tvSpeed.setText((int) sudu + "KB/s");
            }
        }

    }

    /**
     * Receives a replacement list from a management screen, picked by tag; null data or an empty
     * tag is ignored, and an unknown tag changes nothing.
     */
    @Override
    public void uploadSuccess(Object data, String tag) {
        if(data==null || StringUtil.isEmpty(tag)){
            return;
        }
        switch (tag){
            case "work_photo":
                datas_photo = (ArrayList<MediaData>)data;
                initPhotoViewData();
                break;
            case "work_video":
                datas_video = (ArrayList<MediaData>)data;
                initVideoViewData();
                break;
            case "work_file":
                datas_file = (ArrayList<MediaData>)data;
                initFileViewData();
                break;
            case "work_link":
                datas_link = (ArrayList<WorkLinkInfo>)data;
                initLinkViewData();
                break;
        }
    }

    /**
     * Pushes the current datas_photo into its adapter and shows the grid with a formatted count,
     * or hides it and shows the empty text; the video, file and link methods below follow the same
     * pattern with their own views and strings.
     */
    private void initPhotoViewData(){
        mediaDataAdapter_photo.setDatas(datas_photo);
        mediaDataAdapter_photo.notifyDataSetChanged();
        if (datas_photo != null && datas_photo.size() > 0) {
            gvImages_photo.setVisibility(View.VISIBLE);
            tv_photo_num.setText(String.format(getString(R.string.str_space_437),""+datas_photo.size()));
        } else {
            gvImages_photo.setVisibility(View.GONE);
            tv_photo_num.setText(getString(R.string.str_space_202));
        }
    }

    private void initVideoViewData(){
        mediaDataAdapter_video.setDatas(datas_video);
        mediaDataAdapter_video.notifyDataSetChanged();
        if (datas_video != null && datas_video.size() > 0) {
            gvImages_video.setVisibility(View.VISIBLE);
            tv_video_num.setText(String.format(getString(R.string.str_space_438),""+datas_video.size()));
        } else {
            gvImages_video.setVisibility(View.GONE);
            tv_video_num.setText(getString(R.string.str_space_203));
        }
    }

    private void initFileViewData(){
        mediaDataAdapter_file.setDatas(datas_file);
        mediaDataAdapter_file.notifyDataSetChanged();
        if (datas_file != null && datas_file.size() > 0) {
            layout_file.setVisibility(View.VISIBLE);
            tv_file_num.setText(String.format(getString(R.string.str_space_439),""+datas_file.size()));
        } else {
            layout_file.setVisibility(View.GONE);
            tv_file_num.setText(getString(R.string.str_space_205));
        }
    }

    private void initLinkViewData(){
        mediaDataAdapter_link.setDatas(datas_link);
        mediaDataAdapter_link.notifyDataSetChanged();
        if (datas_link != null && datas_link.size() > 0) {
            layout_link.setVisibility(View.VISIBLE);
            tv_link_num.setText(String.format(getString(R.string.str_space_440),""+datas_link.size()));
        } else {
            layout_link.setVisibility(View.GONE);
            tv_link_num.setText(getString(R.string.str_space_206));
        }
    }

    /**
     * Hides the progress panel and resets uploadStatus, then tells the list screens what changed:
     * a new entry triggers a refresh for square_type, an edit passes positon and the info that
     * modifyWork updated locally.
     */
    @Override
    public void publishSuccess(Object data, String tag) {
        layout_progress.setVisibility(View.GONE);
        uploadStatus = 0;
        setTagAdapterUploadStatus();
        String content = "";
        if(info==null){
            SquareSchoolUserSubject.getInstance().refreshData(square_type);
            content="发布成功！";
        }else{
            SquareSchoolUserSubject.getInstance().clickItem(square_type,positon,info);
            content = "条目已更新";
        }
        dismissDialog();
        // The confirmation dialog cannot be dismissed by touching outside; its button shows an ad
        // only after a new entry and then closes the screen.
        new com.selvinia.cc.util.CommonDialogNew2.Builder(this)
                .setOnConfirmListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if(info==null){
                            YLHAdvertDataManagerSubject.getInstance().showAd(5,"fabuguangchang");
                        }
                        finish();
                    }
                })
                .setContent(content)
                .setIsCouple(false)
                .setOutTouchDismiss(false)
                .create()
                .show();
        RefreshUserSubject.getInstance().refreshData();
    }

    private void dismissDialog() {
        if(dialog!=null){
            dialog.dismissDialog();
        }
    }

    /**
     * Brings the screen back to an editable state: button re-enabled, progress hidden,
     * uploadStatus 0; a non-null data value is shown as the error text.
     */
    @Override
    public void publishError(Object data, String tag) {
        dismissDialog();
        tvUpload2.setEnabled(true);
        tvUpload2.setVisibility(View.VISIBLE);
        layout_progress.setVisibility(View.GONE);
        uploadStatus = 0;
        setTagAdapterUploadStatus();
        if((data!=null)){
            try{
                DialogNewActivity.actionStart(this,data.toString());
            }catch (Exception e){
                e.printStackTrace();
            }
        }
    }

    /**
     * statu is the index of the file being uploaded, used to read its size from datas; a failing
     * lookup keeps the previous filesize. publishType decides which progress view renders the
     * event.
     */
    @Override
    public void progress(int statu, UploadResult s, int progress, String tag) {
        try {
            filesize = datas.get(statu).getSize();
        } catch (Exception e) {
            e.printStackTrace();
        }
        if ("video".equals(publishType)) {
            showVideoPrgressview(progress);
        } else {
            showPhotoProgressView(statu, progress);
        }
    }

    /**
     * Only request code 33 is handled: when the storage permission was refused a toast tells the
     * user to enable it in settings.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case 33:
                try{
                    if (!PermissionUtils.isPermissionGranted(grantResults)) {
                        Utils.showToast(getApplicationContext(),
                                getString(R.string.str_external_storage_set_1));
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }
                break;
            default:
                break;
        }
    }


    /**
     * Sets up the entry form: only the title row and description are shown, the title is limited
     * to 30 characters and the description to 4000, each with a live "(n/max)" counter. With info
     * present the screen switches to update mode and prefills from it.
     */
    private void initWorkView() {
        try{
            textview_1.setText(getString(R.string.str_publish_work_7));
            textview_3.setText(getString(R.string.str_publish_work_8));
            this.findViewById(R.id.llInput02).setVisibility(View.GONE);
            this.findViewById(R.id.llInput01).setVisibility(View.VISIBLE);
            this.findViewById(R.id.llSource).setVisibility(View.GONE);
            this.findViewById(R.id.llClassic).setVisibility(View.GONE);
            this.findViewById(R.id.llPrivae).setVisibility(View.GONE);
            etInput.setVisibility(View.VISIBLE);

            // The LengthFilter enforces the limit on typed and pasted text, while the listener
            // only updates the counter; both use 30 so they agree.
            etInput01.addTextChangedListener(new TextViewTextChangeListener(((TextView) findViewById(R.id.tvInput01Num)), 30));
            ((TextView) findViewById(R.id.tvInput01Num)).setText("(0/30)");
            etInput01.setFilters(new InputFilter[]{new InputFilter.LengthFilter(30)});
            etInput01.setHint(getString(R.string.str_publish_work_3_2));
            etInput.setHint("此处输入文字描述...");
            etInput.addTextChangedListener(new TextViewTextChangeListener(((TextView) findViewById(R.id.tvInputNum)), 4000));
            ((TextView) findViewById(R.id.tvInputNum)).setText("(0/4000)");
            etInput.setFilters(new InputFilter[]{new InputFilter.LengthFilter(4000)});

            if (info == null) {
                this.changeCenterContent("发布条目");
                tvUpload2.setText(getString(R.string.str_space_442));
            } else {
                this.changeCenterContent("更新条目");
                tvUpload2.setText("提交");
                initWorkViewData();
                getWorkInfo();
            }
        }catch (Exception e){
            e.printStackTrace();
        }

    }

    private void getTagList() {
    }

    /**
     * Alternative layout for a photo post: date and album rows visible, description limited to 140
     * characters with its own counter.
     */
    private void initPhotoView() {
        findViewById(R.id.llInput02).setVisibility(View.GONE);
        findViewById(R.id.llInput01).setVisibility(View.GONE);
        findViewById(R.id.llDate).setVisibility(View.VISIBLE);
        findViewById(R.id.llPosition).setVisibility(View.GONE);
        findViewById(R.id.llAlbum).setVisibility(View.VISIBLE);
        findViewById(R.id.llPrivae).setVisibility(View.GONE);
        findViewById(R.id.layout_view_1).setVisibility(View.GONE);
        findViewById(R.id.images_lnie).setVisibility(View.VISIBLE);
        findViewById(R.id.date_line).setVisibility(View.VISIBLE);
        etInput.addTextChangedListener(new TextViewTextChangeListener(((TextView) findViewById(R.id.tvInputNum)), 140));
        etInput.setFilters(new InputFilter[]{new InputFilter.LengthFilter(140)});
        ((TextView) findViewById(R.id.tvInputNum)).setText("(0/140)");
        textview_3.setVisibility(View.VISIBLE);
        textview_3.setText(getString(R.string.str_publish_photo_1));
        etInput.setHint(getString(R.string.str_publish_photo_2));
        getNetDefaultAlbum();
    }

    /**
     * info decides the path: null sends a new entry through publishData, otherwise modifyWork
     * sends an update for the existing one.
     */
    @Override
    protected void rightMarkClick() {
        if (info == null) {
            publishData();
        } else {
            modifyWork();
        }
    }

    @Override
    public void mediaSelect(String path) {

    }

    /**
     * Merges a fresh local selection into a section. type 2 means videos, any other value photos.
     * Only entries already on the server, whose path starts with "http", are kept, and the new
     * selection follows them; e.g. [http a, local b] plus [c, d] becomes [http a, c, d].
     */
    @Override
    public void mediaSelect(ArrayList<MediaData> datas, int type) {
        if(type!=2){
            ArrayList<MediaData> donghua_photo = new ArrayList<>();
            if(datas_photo!=null && datas_photo.size()>0){
                for (MediaData bean:datas_photo) {
                    if(bean!=null && !StringUtil.isEmpty(bean.getOriginalDataPath()) && bean.getOriginalDataPath().startsWith("http")){
                        donghua_photo.add(bean);
                    }
                }
            }
            donghua_photo.addAll(datas);
            datas_photo = donghua_photo;
            initPhotoViewData();
        }else{
            ArrayList<MediaData> donghua_video = new ArrayList<>();
            if(datas_video!=null && datas_video.size()>0){
                for (MediaData bean:datas_video) {
                    if(bean!=null && !StringUtil.isEmpty(bean.getOriginalDataPath()) && bean.getOriginalDataPath().startsWith("http")){
                        donghua_video.add(bean);
                    }
                }
            }
            donghua_video.addAll(datas);
            datas_video = donghua_video;
            initVideoViewData();
        }
    }

    @Override
    public void startPublishData(Object data) {

    }

    /**
     * Presentation type chosen with ck1, ck2 and ck3: 1, 2 or 3, and 0 when none is checked; the
     * add tile in DataAdapter branches on it.
     */
    private int work_type;

    /**
     * Sends an update. Photos, videos and files are split into entries already on the server
     * (empty path or "http") and local entries; local ones are sized like in publishData. A
     * missing local file sets isCanPublish to false with a toast, and then nothing is sent.
     */
    private void modifyWork() {
        totalSize = 0;
        if ("work".equals(publishType)) {
            if (etInput01.getText().toString().trim().length() == 0) {
                DialogNewActivity.actionStart(PublishSqaureActivity.this, "你还未输入标题");
                return;
            }
        }


        boolean isCanPublish = true;
        List<Long> longList = new ArrayList<>();
        List<MediaData> new_datas = new ArrayList<>();
        List<MediaData> donghua_datas = new ArrayList<>();
        List<MediaData> check_datas = new ArrayList<>();
        if(datas_photo!=null) check_datas.addAll(datas_photo);
        if(datas_video!=null) check_datas.addAll(datas_video);
        if(datas_file!=null) check_datas.addAll(datas_file);
        for (int i = 0; i < check_datas.size(); i++) {
            MediaData bean = check_datas.get(i);
            if(bean==null) continue;
            String path = bean.getOriginalDataPath();
            if(StringUtil.isEmpty(path) || path.startsWith("http")){
                donghua_datas.add(bean);
            }else{
                if(FileUtils.isFileExist(path)){

                    long size = 0;
                    try{
                        size = bean.getSize();
                    }catch (Exception e){
                        size = new File(path).length();
                    }
                    totalSize += size;
                    longList.add(size);
                    new_datas.add(bean);
                }else{
                    isCanPublish = false;
                    Toast.makeText(this, "选择的文件可能不存在", Toast.LENGTH_LONG).show();
                    break;
                }
            }

        }

        if (!NetworkUtils.hasNetWork(getApplicationContext())) {
            DialogNewActivity.actionStart(getApplicationContext(),
                    getString(R.string.str_network_fail));
            return;
        }

        if(isCanPublish){
            hideSoftInput();
            Content2Bean bean = new Content2Bean();
            if(workFolderBean!=null){
                bean.workfolder_id = workFolderBean.getWorkfolder_id();
            }
            bean.uuid = XwgUtils.getUserUUID(PublishSqaureActivity.this);
            bean.workTitle = etInput01.getText().toString().trim();
            bean.blogTitle = etInput01.getText().toString().trim();
            bean.honorName = etInput01.getText().toString().trim();
            // honorIssue carries the trimmed description in addition to contentDesc.
            bean.honorIssue = etInput.getText().toString().trim();
            bean.contentDesc = etInput.getText().toString();
            if(datas==null){
                datas = new ArrayList<>();
            }
            datas.clear();
            if(datas_photo!=null && datas_photo.size()>0){
                ArrayList<MediaData> medias = new ArrayList<>();
                for (MediaData data:datas_photo) {
                    if(data!=null){
                        data.setFiletype("image");
                        datas.add(data);
                    }
                }
            }
            if(datas_video!=null && datas_video.size()>0){
                ArrayList<MediaData> medias = new ArrayList<>();
                for (MediaData data:datas_video) {
                    if(data!=null){
                        data.setFiletype("video");
                        datas.add(data);
                    }
                }
            }
            if(datas_file!=null && datas_file.size()>0){
                ArrayList<MediaData> medias = new ArrayList<>();
                for (MediaData data:datas_file) {
                    if(data!=null){
                        data.setFiletype("file");
                        datas.add(data);
                    }
                }
            }
            bean.medias = datas;

            bean.type = publishType;
            bean.uuid = XwgUtils.getUserUUID(PublishSqaureActivity.this);
            bean.mediatime = tvChildTime.getText().toString();
            bean.x = longitud;
            bean.y = latitude;
            if(datas.size()>0){
                layout_progress.setVisibility(View.VISIBLE);
                scrollView.post(new Runnable() {
                    @Override
                    public void run() {
                        scrollView.fullScroll(ScrollView.FOCUS_DOWN);
                    }
                });

            }

            // info is updated locally before sending so publishSuccess can pass the new title and
            // description to clickItem.
            info.setTitle(bean.workTitle);
            info.setDesc(bean.contentDesc);

            tvUpload2.setEnabled(false);
            tvUpload2.setVisibility(View.VISIBLE);
            uploadStatus = 1;
            bean.thumb = media_url_thumb;
            // opration_status 1 and bean.id from info mark the request as an update of the
            // existing entry; info itself also goes along as square_info.
            bean.opration_status = 1;

            if(group!=null){
                bean.topoid =group.getPid();
            }
            if(info!=null){
                bean.id = info.get_id();
            }

            bean.opration_status = 1;
            DebugUtils.error("cc 33topoid:"+new Gson().toJson(group));
            Intent intent = new Intent(this, PublishNewService.class);
            intent.putExtra("data", bean);
            intent.putExtra("square_info", info);

            startService(intent);

            PhotoSelector.getInstance().clearImages();
        }

    }


    /**
     * Prefills the form from info. year and month are parsed from the media time text so the month
     * picker opens on the stored value.
     */
    private void initWorkViewData() {
        etInput01.setText(info.getTitle());
        if (!StringUtil.isEmpty(info.getDesc())) {
            etInput.setText(XwgUtils.setTextViewHtml(info.getDesc()));
        }
        tvChildTime.setText(info.getMediatime_txt());

        year = DateUtil.getTimestamYear(info.getMediatime_txt());
        month = DateUtil.getTimestamMonth(info.getMediatime_txt());
        initWorkImageData();
        initWorkInfoData2();

    }

    /**
     * Rebuilds every section from the server copy: the cover becomes the single thumbnail and
     * media_url_thumb, and all four lists are emptied before refilling so reopening does not
     * duplicate entries.
     */
    private void initWorkInfoData2(){
        if(info!=null){
            if(!StringUtil.isEmpty(info.getCover())){
                media_url_thumb = info.getCover();
                if(datas2_thumb!=null && datas2_thumb.size()>0){
                    datas2_thumb.clear();
                }
                if(datas2_thumb==null){
                    datas2_thumb = new ArrayList<>();
                }
                datas2_thumb.add(media_url_thumb);
                mediaDataAdapter2_thumb.setDataList(datas2_thumb);
                mediaDataAdapter2_thumb.notifyDataSetChanged();
            }


            if(datas_photo!=null && datas_photo.size()>0){
                datas_photo.clear();
            }

            if(datas_video!=null && datas_video.size()>0){
                datas_video.clear();
            }

            if(datas_file!=null && datas_file.size()>0){
                datas_file.clear();
            }

            if(datas_link!=null && datas_link.size()>0){
                datas_link.clear();
            }

            // Each server media becomes a MediaData whose path, media and qiniuHashToken are the
            // media URL, which later marks it as already uploaded and lets downloadOrOpenFile2
            // fetch it. Entries without filetype_sort are skipped.
            if(info.getMedias()!=null && info.getMedias().size()>0){

                for (MediaData2Bean bean:info.getMedias()) {
                    MediaData m = new MediaData();
                    m.setMedia(bean.getMedia());
                    m.setOriginalDataPath(bean.getMedia());
                    m.setTitle(bean.getTitle());
                    m.setThumb(bean.getThumb());
                    m.qiniuHashToken = bean.getMedia();
                    if(bean!=null && !StringUtil.isEmpty(bean.getFiletype_sort())){
                        String filetype = bean.getFiletype_sort();

                        switch (filetype){
                            case "image"://图片
                                m.setDataType(1);
                                datas_photo.add(m);
                                break;
                            case "video"://视频
                                m.setDataType(2);
                                datas_video.add(m);

                                break;
                            case "file"://文件
                                m.setDataType(3);
                                datas_file.add(m);
                                break;
                            // Any type other than image or video is treated as a file with
                            // dataType 3.
                            default:
                                m.setDataType(3);
                                datas_file.add(m);

                        }
                    }

                }

            }

            // Links are stored with the server media value as url, which the link click reads.
            if(info.getLink_list()!=null){
                for (MediaData2Bean link:info.getLink_list()) {
                    WorkLinkInfo linkInfo = new WorkLinkInfo();
                    linkInfo.title = link.getTitle();
                    linkInfo.url = link.getMedia();
                    datas_link.add(linkInfo);
                }
            }

            initPhotoViewData();
            initVideoViewData();
            initFileViewData();
            initLinkViewData();
        }
    }

    private void getWorkInfo() {
    }

    /**
     * Sets the shared limit for the current work_type; for type 1 ck1 is checked, which runs its
     * listener, clearing datas and keeping work_type at 1.
     */
    private void initWorkImageData() {
        List<String> list = new ArrayList<>();
        if (datas != null) {
            datas.clear();
        }
        switch (work_type) {
            case 1:
                PhotoSelector.MAX_SELECTED = 30;
                if (list.size() > 0) {
                    List<MediaData> datas_photo = new ArrayList<>();
                    for (String path:list) {
                        MediaData mediaData = new MediaData();
                        mediaData.setOriginalDataPath(path);
                        datas_photo.add(mediaData);
                    }
                    datas.addAll(datas_photo);
                    mediaDataAdapter.notifyDataSetChanged();
                }

                ck1.setChecked(true);
                break;

            case 2:
                PhotoSelector.MAX_SELECTED = 100;
                break;
            default:
                break;
        }
    }

    private void initTagViewData() {
    }

    private void initPriavetViewData2(int type) {
    }

    private void initWorkSourceView2(int type) {
    }

    private void initWorkClassicView2(int type) {
    }

    public void initSubjectTiteleView() {
    }

    /**
     * Falls back to the current year and month when none is stored; Calendar months start at 0, so
     * March gives 2 + 1 = 3.
     */
    private void clickDate() {
        if(year==0){
            year = Calendar.getInstance().get(Calendar.YEAR);
        }
        if(month==0){
            month = Calendar.getInstance().get(Calendar.MONTH)+1;
        }
        DatePickerAcitivity.actionStart(PublishSqaureActivity.this,year,month);
    }

    private void initVideoView() {
    }

    /**
     * Same permission steps and chooser as the add-file button, with results requested under code
     * 1002.
     */
    private void gotoLocalFile() {
        if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.R){
            if (!Environment.isExternalStorageManager()) {
                //若没有权限，则跳转到系统设置界面授予权限
                Intent intent = new Intent(Settings.ACTION_MANAGE_APP_ALL_FILES_ACCESS_PERMISSION);
                intent.setData(Uri.parse("package:" + this.getPackageName()));
                startActivityForResult(intent,0);
                return;
            }
        }else if(!PermissionUtils.isGranted(this,Manifest.permission.READ_EXTERNAL_STORAGE)||!PermissionUtils.isGranted(this,Manifest.permission.WRITE_EXTERNAL_STORAGE)){
            requestPermission2(Manifest.permission.READ_EXTERNAL_STORAGE,Manifest.permission.WRITE_EXTERNAL_STORAGE,3);
            return;
        }
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("*/*");
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

        try {
            startActivityForResult(Intent.createChooser(intent, "选择文件"), 1002);
        } catch (ActivityNotFoundException ex) {
            Toast.makeText(PublishSqaureActivity.this, "亲，木有文件管理器啊-_-!!", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * 获取返回文件数据
     *
     * @param data
     * @return
     */
    private ArrayList<MediaData> getFile(Intent data) {
        // Resolves picked content to real paths. A single pick arrives in getData(), several in
        // ClipData. Each existing file becomes a MediaData with path, size and name; unresolved
        // paths are skipped. A null intent reaches the ClipData branch, whose exception is caught,
        // returning the empty list.
        ArrayList<MediaData> datas = new ArrayList<>();
        try {
            if (data != null&&data.getData()!=null) {
                Uri originalUri = data.getData();
                if (originalUri != null) {
                    String path = OpenFiles.getPath(this, originalUri);
                    if(StringUtil.isEmpty(path)){
                        return datas;
                    }
                    DebugUtils.error("===path==" + path);
                    File f = new File(path);
                    if (f.exists()) {

                        MediaData mimgae = new MediaData();
                        mimgae.setOriginalDataPath(path);
                        // The size is narrowed to int before being stored.
                        mimgae.setSize(((int) f.length()));
                        mimgae.setTitle(f.getName());
                        mimgae.setFile_id(System.currentTimeMillis()+"");
                        if(!datas.contains(mimgae)){
                            datas.add(mimgae);
                        }
                    } else {
                        Utils.showToast(PublishSqaureActivity.this, "此文件不存在");
                    }
                }

            } else {
                ClipData clipData = data.getClipData();
                if(clipData!=null && clipData.getItemCount()>0){
                    ArrayList<MediaData> arrayList = new ArrayList<>();
                    for(int i=0;i<clipData.getItemCount();i++){
                        String path = OpenFiles.getPath(this,clipData.getItemAt(i).getUri());
                        if(StringUtil.isEmpty(path)){
                            continue;
                        }
                        File f = new File(path);
                        if(f.exists()){
                            MediaData mimgae = new MediaData();
                            mimgae.setOriginalDataPath(path);
                            mimgae.setSize(((int) f.length()));
                            mimgae.setSize(((int) f.length()));
                            mimgae.setTitle(f.getName());
                            if(!datas.contains(mimgae)){
                                datas.add(mimgae);
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return datas;
    }

    /**
     * 下载文件
     */
    private void downloadOrOpenFile() {
        // Asks for write access when it is missing; with access already granted nothing happens
        // here.
        if (!PermissionUtils.isGranted(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            requestPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE,3);
        }
    }

    /**
     * After a download the loading dialog closes and the remembered mediafile goes through
     * downloadOrOpenFile2 again, where the existence check can now find the saved copy and open
     * it.
     */
    @Override
    public void downloadSuccess(String path, boolean success) {
        if (dialog != null) {
            dialog.dismissDialog();
        }
        downloadOrOpenFile();
        if(this.mediafile!=null){
            downloadOrOpenFile2(mediafile);
        }
    }

    /**
     * The failure text goes through handler, whose 10002 case shows it as a toast.
     */
    @Override
    public void downloadFailed(String msg, int downloadType, boolean success) {
        if (dialog != null) {
            dialog.dismissDialog();
        }
        handler.obtainMessage(10002, "下载失败").sendToTarget();
    }

    /**
     * Loading dialog created lazily by clickUpload and downloadOrOpenFile2; uploadPhoto assumes it
     * exists, which holds when it is reached through clickUpload.
     */
    private LoadingDialog dialog;
    /**
     * 10001 repeats the write-permission check; 10002 toasts the String in msg.obj.
     */
    WeakRefHandler handler = new WeakRefHandler(this) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 10001:
                    try{
                        downloadOrOpenFile();

                    }catch (Exception e){
                        e.printStackTrace();
                    }
                    break;
                case 10002:
                    String errorPath = (String) msg.obj;
                    Utils.showToast(PublishSqaureActivity.this, errorPath);
                    break;
            }
        }
    };


    @Override
    public boolean onTouchEvent(MotionEvent event) {
        DebugUtils.error(" gvImage event ontouch");
        return super.onTouchEvent(event);
    }

    /******************************************
     * dragState方法，当拖动是否开启了删除功能的监听逻辑
     ******************************************/
    interface DragListener {
        void deleteState(boolean isStart);

        void dragState(boolean isDrag);
    }

    /**
     * Drag state for the photo and video grids: needScaleBig lets onChildDraw enlarge the dragged
     * cell once, needScaleSmall lets it shrink back after the drop animation; both are re-armed by
     * the long-press listeners.
     */
    private DragListener dragListener_photo,dragListener_video;
    private boolean needScaleBig_photo = true;
    private boolean needScaleBig_video = true;
    private boolean needScaleSmall_photo = true;
    private boolean needScaleSmall_video = true;
    private boolean up_photo, up_video;
    private ItemTouchHelper helper_photo,helper_video;
    ScrollView scrollView;
    /**
     * Current sort mode of the photo and video adapters, flipped by the sort buttons.
     */
    private boolean is_sort_photo,is_sort_video;

    private LinearLayout root;

    private CheckBox ck1, ck2,ck3;
    private TextView tvPrivate;
    private LinearLayout layout_file;
    private LinearLayout layout_link;
    private TextView tv_photo_num,tv_video_num,tv_file_num,tv_link_num;

    /**
     * Chosen year and month for the media time; 0 means unset, which clickDate replaces with the
     * current month.
     */
    private int year,month;

    private int square_type;
    /**
     * List position of the entry being edited, passed back to the list screen through clickItem.
     */
    private int positon;

    /**
     * Entry being edited; null means a new entry, and most branches between publish and update
     * test this field.
     */
    private SquareInfo info;
    private Mygroup group;
    private WorkFolderBean workFolderBean;

    /**
     * Grid adapter with a trailing add tile: cells below datas.size() show media with a delete
     * icon, the cell at datas.size() opens the picker for the current work_type.
     */
    class DataAdapter extends BaseAdapter implements GridViewDragObser {
        ArrayList<MediaData> datas;
        private int hidePosition = -1;
        public DisplayImageOptions imageOptions = ImageUtil.getImageOption(R.drawable.album_loading_2);

        public DataAdapter(ArrayList<MediaData> datas) {
            PublishSqaureActivity.this.datas = datas;
            GridViewDragUserSubject.getInstance().registerDataSubject(PublishSqaureActivity.this);
        }

        public void setDatas(ArrayList<MediaData> datas) {
            this.datas = datas;
        }

        /**
         * One extra cell is reserved for the add tile unless the list already holds MAX_SELECTED
         * entries. With the limit 30, 5 entries give 6 cells and 30 entries give 30 cells; an
         * empty list always gives 1.
         */
        @Override
        public int getCount() {
            if (datas.size() == PhotoSelector.MAX_SELECTED && datas.size() != 0) {
                return datas.size();
            } else {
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
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = View.inflate(PublishSqaureActivity.this,
                        R.layout.item_publish_photos, null);
            }
            final DarkImageView ivImg = (DarkImageView) convertView
                    .findViewById(R.id.ivImg);
            final ImageView ivDel = (ImageView) convertView
                    .findViewById(R.id.ivDel);

            // The add tile sits at position datas.size(); every other position is a real entry.
            if (((position) != datas.size()))// 如果不是最后的一张图片
            {
                final int index = position;
                final MediaData data = datas.get(position);

                if(data.dataType==2){
                    try {
                        ivImg.setImageBitmap(XwgUtils.showVideoThumbnail(data.getPublishShowPath()));
                    } catch (IOException e) {
                        throw new RuntimeException(e);
                    }
                }else if(data.dataType==3){
                    if(!StringUtil.isEmpty(data.getExt())){
                        XwgUtils.showFileImageView(PublishSqaureActivity.this,data.getExt(),ivImg);

                    }else{
                        if(!StringUtil.isEmpty(data.getOriginalDataPath()) && data.getOriginalDataPath().contains(".")){
                            String ext = data.getOriginalDataPath().substring(data.getOriginalDataPath().lastIndexOf(".")+1);
                            XwgUtils.showFileImageView(PublishSqaureActivity.this,ext,ivImg);
                        }
                    }
                }else{

                    if (!StringUtil.isEmpty(data.getPublishShowPath())) {
                        ImageLoader.getInstance().displayImage("file://"+data.getPublishShowPath(), ivImg, imageOptions);
                    }

                    if (!StringUtil.isEmpty(data.getOriginalDataPath()) && data.getOriginalDataPath().startsWith("http")) {
                        ImageLoader.getInstance().displayImage(data.getOriginalDataPath(), ivImg, imageOptions);
                    }

                }

                ivImg.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if(data.dataType==2){
                            Intent intent=new Intent(PublishSqaureActivity.this, PlayVideoActivity.class);
                            intent.putExtra("videoFilePath", data.getOriginalDataPath());
                            intent.putExtra("islocalvideo",true);
                            startActivity(intent);
                        }else if(data.dataType==1){

                        }else if(data.dataType==3){
                            String path = datas.get(index).getOriginalDataPath();
                            if(!StringUtil.isEmpty(path)){
                                if(path.startsWith("http")){
                                    downloadOrOpenFile();
                                }else{
                                    File f = new File(path);
                                    if (f.exists()) {
                                        OpenFiles.openFile(PublishSqaureActivity.this,f.getPath(),f.getPath());
                                    }
                                }
                            }

                        }

                    }
                });
                ivDel.setVisibility(View.VISIBLE);

                ivDel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        datas.remove(data);
                        PhotoSelector.getInstance().delPhotoSelected(data.getOriginalDataPath());
                        notifyDataSetChanged();
                    }
                });

            } else {
                ImageLoader.getInstance().displayImage("drawable://"+R.drawable.publish_add_photo_1, ivImg, imageOptions);
                ivDel.setVisibility(View.GONE);
                // Refused while uploadStatus is 1. The picker depends on work_type: 1 opens photos
                // with a 30 limit, 2 opens videos with a 100 limit, 3 opens the file chooser, and
                // 0 asks the user to choose a type first.
                ivImg.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        if (uploadStatus == 1) {
                            Utils.showToast(getApplicationContext(), "正在上传中，请稍候...");
                            return;
                        }
                        switch (work_type){
                            case 1:
                                PhotoSelector.MAX_SELECTED = 30;
                                Intent intent = new Intent(PublishSqaureActivity.this,
                                        PhotoListActivity.class)
                                        .putExtra("publishType", "work");
                                startActivityForResult(intent, 10001);

                                break;
                            case 2:
                                PhotoSelector.MAX_SELECTED = 100;
                                intent = new Intent(PublishSqaureActivity.this,
                                        PhotoListActivity.class)
                                        .putExtra("publishType", "video2");
                                startActivityForResult(intent, 10001);
                                break;

                            case 3:
                                PhotoSelector.MAX_SELECTED = 100;
                                gotoLocalFile();

                                break;
                            default:
                                DialogNewActivity.actionStart(getApplicationContext(),"请选择呈现类型");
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
            notifyDataSetChanged();
        }

        @Override
        public void showHideView() {
            hidePosition = -1;
            notifyDataSetChanged();
        }

        @Override
        public void removeView(int position) {
            try {
                datas.remove(position);
                notifyDataSetChanged();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        /**
         * Moves one entry by inserting a copy and removing the original. Forward, [A,B,C,D,E] from
         * 1 to 3: add B at 4 gives [A,B,C,D,B,E], remove index 1 gives [A,C,D,B,E]. Backward, 3 to
         * 1: add D at 1 gives [A,D,B,C,D,E], remove index 4 gives [A,D,B,C,E]. Negative positions
         * are clamped to 0.
         */
        @Override
        public void swapView(int startPosition, int endPosition) {
            startPosition = startPosition < 0 ? 0 : startPosition;
            endPosition = endPosition < 0 ? 0 : endPosition;
            try {
                MediaData startDatas = getItem(startPosition);
                MediaData endDatas = getItem(endPosition);
                // 从前向后拖动，其他item依次向前移
                if (startPosition < endPosition) {
                    datas.add(endPosition + 1, startDatas);
                    datas.remove(startPosition);
                    // 从后向前拖动，其他item依次向后移
                } else if (startPosition > endPosition) {
                    datas.add(endPosition, startDatas);
                    datas.remove(startPosition + 1);
                }
                this.hidePosition = endPosition;
                notifyDataSetChanged();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        public void clearData(){
            GridViewDragUserSubject.getInstance().unregisterDataSubject(PublishSqaureActivity.this);
        }
    }

    /**
     * Gives each RecyclerView its adapter holding the current list objects; later list
     * replacements must go through setDatas, as initPhotoViewData and its siblings do.
     */
    private void initHelperData() {
        try{
            if(mediaDataAdapter==null){
                mediaDataAdapter = new DataAdapter2();
            }
            mediaDataAdapter.setDatas(datas);
            gvImages.setAdapter(mediaDataAdapter);

            if(mediaDataAdapter_photo==null){
                mediaDataAdapter_photo = new PublishWorkPhotoDataAdapter(this);
            }

            mediaDataAdapter_photo.setDatas(datas_photo);
            gvImages_photo.setAdapter(mediaDataAdapter_photo);

            if(mediaDataAdapter_video==null){
                mediaDataAdapter_video = new PublishWorkVideDataAdapter(this);
            }

            mediaDataAdapter_video.setDatas(datas_video);
            gvImages_video.setAdapter(mediaDataAdapter_video);

            if(mediaDataAdapter_file==null){
                mediaDataAdapter_file = new WorkFileAdapter(this);
            }

            mediaDataAdapter_file.setDatas(datas_file);
            gvImages_file.setAdapter(mediaDataAdapter_file);

            if(mediaDataAdapter_link==null){
                mediaDataAdapter_link = new WorkLinkAdapter(this);
            }

            mediaDataAdapter_link.setDatas(datas_link);
            gvImages_link.setAdapter(mediaDataAdapter_link);

        }catch (Exception e){
            e.printStackTrace();
        }

    }

    /**
     * Uploads the cover and then continues into rightMarkClick. Without a path it goes straight to
     * rightMarkClick.
     */
    private void uploadPhoto(String path) {
        if(!StringUtil.isEmpty(path)){
            File file = new File(path);
            filesize = file.length();
            dialog.loadingSoft();
            tvUpload2.setEnabled(false);
            layout_progress.setVisibility(View.VISIBLE);
            FileUploadQiniuUtil.getInstance(PublishSqaureActivity.this).uploadFile(file, "1", new FileUploadQiniuUtil.UpLoadFileListener() {
                @Override
                public void onSuccess(UploadResult mediaData) {
                    if(mediaData!=null){
                        media_url_thumb = mediaData.url;
                        DebugUtils.error("media_url_thumb:"+media_url_thumb);
                        rightMarkClick();
                    }
                    // rightMarkClick sets uploadStatus to 1 only when a request actually went to
                    // the service; if it is still not 1 (for example no network), the button and
                    // dialog are restored here.
                    if (uploadStatus != 1) {
                        tvUpload2.setEnabled(true);
                        dismissDialog();
                    }
                }

                @Override
                public void onError() {
                    tvUpload2.setEnabled(true);
                    dismissDialog();
                }
            }, new UpProgressHandler() {
                @Override
                public void progress(String s, double v) {
                    int index = 0;
                    int progress = (int) (v * 100);
                    showPhotoProgressView(index, progress);
                }
            }, new UpCancellationSignal() {
                // Always false, so the cover upload runs until it succeeds or fails.
                @Override
                public boolean isCancelled() {
                    return false;
                }
            });
        }else{
            rightMarkClick();
        }

    }

    /**
     * File remembered between the download request and downloadSuccess, which reopens it.
     */
    private MediaData mediafile;
    /**
     * Opens a server file, downloading it first when no local copy exists. Without write
     * permission it only requests access; with access, entries without a qiniuHashToken are
     * ignored, an existing copy opens directly, and otherwise a download starts with this activity
     * as the listener.
     */
    private void downloadOrOpenFile2(MediaData file){
        this.mediafile = file;
        DebugUtils.error("file:"+new Gson().toJson(file));
        // Without an ext, the part of the title after its last dot is used, so "a.b.pdf" gives
        // "pdf".
        if(StringUtil.isEmpty(file.getExt()) && !StringUtil.isEmpty(file.getTitle()) && file.getTitle().contains(".")){
            String exit = file.getTitle().substring(file.getTitle().lastIndexOf(".")+1,file.getTitle().length());
            DebugUtils.error("file ext:"+exit);
            file.setExt(exit);
        }

        if (!PermissionUtils.isGranted(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            requestPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE,3);
        } else {
            if(file==null || StringUtil.isEmpty(file.qiniuHashToken)){
                return;
            }

            //判断文件是否存在，如果存在直接打开，如果不存在从七牛上拿文件
            if(XwgUtils.isFileExistExt(this,file.qiniuHashToken,file.getExt(),file.getTitle(),3)){
                XwgUtils.openFileExtName3(this,file.qiniuHashToken,file.getExt(),file.getTitle(),3);
            }else{

                if (dialog == null) {
                    dialog = new LoadingDialog(this);
                }
                dialog.loadingSoft();
                DownloadFileManager.getInstance().downLoadResFile(this, file.qiniuHashToken, file.getTitle(), file.getExt(), file.getTitle(), true, this);
            }
        }
    }

    /**
     * Sets up drag-to-reorder for the photo and video grids; the two helpers are identical apart
     * from the list, adapter and flags they touch.
     */
    private void initHelperDragViewData() {
        try{

            helper_photo = new ItemTouchHelper(new ItemTouchHelper.Callback() {

                @Override
                public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
                    // Drag is allowed in all four directions, and the swipe flags are 0, so items
                    // cannot be swiped away.
                    return makeMovementFlags(ItemTouchHelper.UP | ItemTouchHelper.DOWN | ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT, 0);
                }

                @Override
                public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
                    try{
                        //得到当拖拽的viewHolder的Position
                        int fromPosition = viewHolder.getAdapterPosition();
                        //拿到当前拖拽到的item的viewHolder
                        int toPosition = target.getAdapterPosition();
                        // Adjacent swaps move the dragged entry step by step; from 0 to 3 in
                        // [A,B,C,D] the swaps (0,1), (1,2), (2,3) give [B,C,D,A], matching
                        // notifyItemMoved.
                        if (fromPosition < toPosition) {
                            for (int i = fromPosition; i < toPosition; i++) {
                                Collections.swap(datas_photo, i, i + 1);
                            }
                        } else {
                            for (int i = fromPosition; i > toPosition; i--) {
                                Collections.swap(datas_photo, i, i - 1);
                            }
                        }
                        mediaDataAdapter_photo.notifyItemMoved(fromPosition, toPosition);
                        DebugUtils.error("photo size:"+ datas_photo.size());
                        return true;
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                    return false;
                }


                @Override
                public void onSwiped(RecyclerView.ViewHolder viewHolder, int i) {

                }

                // Long-press drag is off so dragging starts only from startDrag in the long-click
                // listener, which applies the position rules there.
                @Override
                public boolean isLongPressDragEnabled() {
                    return false;
                }

                // A full refresh after the drop rebinds every cell to its final position.
                @Override
                public void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
                    super.clearView(recyclerView, viewHolder);
                    mediaDataAdapter_photo.notifyDataSetChanged();
                    resetState();

                }

                //长按被选中时调用
                @Override
                public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState) {
                    if (ItemTouchHelper.ACTION_STATE_DRAG == actionState && dragListener_photo != null) {
                        dragListener_photo.dragState(true);
                    }
                    super.onSelectedChanged(viewHolder, actionState);
                }

                // scaleXBy adds 0.2 to the current scale, so a cell at 1.0 grows to 1.2;
                // needScaleBig keeps this to once per drag, and once getAnimationDuration re-arms
                // needScaleSmall the cell is scaled back to 1.
                @Override
                public void onChildDraw(Canvas c, RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, float dX, float dY, int actionState, boolean isCurrentlyActive) {
                    try{
                        if (dragListener_photo == null) return;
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
                            viewHolder.itemView.animate().scaleX(1f).scaleY(1f).setDuration(100);
                        }

                        dragListener_photo.deleteState(false);
                    }catch (Exception e){
                        e.printStackTrace();
                    }

                    super.onChildDraw(c, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive);
                }

                // Called when the drop animation starts, so the next onChildDraw restores the
                // normal size.
                @Override
                public long getAnimationDuration(RecyclerView recyclerView, int animationType, float animateDx, float animateDy) {
                    needScaleSmall_photo = true;

                    up_photo = true;
                    DebugUtils.error("gvImages2  getaniation");

                    return super.getAnimationDuration(recyclerView, animationType, animateDx, animateDy);
                }

            });

            dragListener_photo = new DragListener() {
                @Override
                public void deleteState(boolean isStart) {

                }

                @Override
                public void dragState(boolean isDrag) {

                }
            };


            helper_photo.attachToRecyclerView(gvImages_photo);


            // Video counterpart of helper_photo, acting on datas_video and mediaDataAdapter_video.
            helper_video = new ItemTouchHelper(new ItemTouchHelper.Callback() {

                @Override
                public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
                    return makeMovementFlags(ItemTouchHelper.UP | ItemTouchHelper.DOWN | ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT, 0);
                }

                @Override
                public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
                    try{
                        //得到当拖拽的viewHolder的Position
                        int fromPosition = viewHolder.getAdapterPosition();
                        //拿到当前拖拽到的item的viewHolder
                        int toPosition = target.getAdapterPosition();
                        if (fromPosition < toPosition) {
                            for (int i = fromPosition; i < toPosition; i++) {
                                Collections.swap(datas_video, i, i + 1);
                            }
                        } else {
                            for (int i = fromPosition; i > toPosition; i--) {
                                Collections.swap(datas_video, i, i - 1);
                            }
                        }
                        mediaDataAdapter_video.notifyItemMoved(fromPosition, toPosition);
                        return true;
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                    return false;
                }


                @Override
                public void onSwiped(RecyclerView.ViewHolder viewHolder, int i) {

                }

                @Override
                public boolean isLongPressDragEnabled() {
                    return false;
                }

                @Override
                public void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
                    super.clearView(recyclerView, viewHolder);
                    mediaDataAdapter_video.notifyDataSetChanged();
                    resetState();

                }

                //长按被选中时调用
                @Override
                public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState) {
                    if (ItemTouchHelper.ACTION_STATE_DRAG == actionState && dragListener_video != null) {
                        dragListener_video.dragState(true);
                    }
                    super.onSelectedChanged(viewHolder, actionState);
                }

                @Override
                public void onChildDraw(Canvas c, RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, float dX, float dY, int actionState, boolean isCurrentlyActive) {
                    if (dragListener_video == null) return;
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
                        viewHolder.itemView.animate().scaleX(1f).scaleY(1f).setDuration(100);
                    }

                    dragListener_video.deleteState(false);
                    super.onChildDraw(c, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive);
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
                public void deleteState(boolean isStart) {

                }

                @Override
                public void dragState(boolean isDrag) {

                }
            };


            helper_video.attachToRecyclerView(gvImages_video);
        }catch (Exception e){
            e.printStackTrace();
        }

    }

    private void resetState() {
    }

    private void setTagAdapterUploadStatus() {
    }


    /**
     * RecyclerView adapter for the combined gvImages grid; medias is the activity's datas list
     * handed over in initHelperData, so both names refer to one list.
     */
    class DataAdapter2 extends RecyclerView.Adapter<ViewHolder> {
        private List<MediaData> medias;
        public DisplayImageOptions imageOptions = ImageUtil.getImageOption(R.drawable.album_loading_2);
        public DataAdapter2() {
            this.medias = new ArrayList<>();
        }

        public void setDatas(List<MediaData> medias) {
            this.medias = medias;
        }

        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new ViewHolder(View.inflate(PublishSqaureActivity.this, R.layout.item_publish_photos, null));
        }

        /**
         * Chooses the preview by dataType: 2 is video, 3 is file, anything else is shown as an
         * image.
         */
        @Override
        public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
            MediaData bean = medias.get(position);

             // A thumbnail from the display path is drawn first and then replaced when an original
             // path exists: remote originals load through ImageLoader, local ones get a video
             // frame; an IOException becomes a RuntimeException.
             if(bean.dataType==2){
                 if (!StringUtil.isEmpty(bean.getPublishShowPath())) {
                     try {
                         holder.ivImg.setImageBitmap(XwgUtils.showVideoThumbnail(bean.getPublishShowPath()));
                     } catch (IOException e) {
                         throw new RuntimeException(e);
                     }
                 }
                 if(!StringUtil.isEmpty(bean.getOriginalDataPath())){
                     if(bean.getOriginalDataPath().startsWith("http")){
                         ImageLoader.getInstance().displayImage(bean.getOriginalDataPath(), holder.ivImg, imageOptions);
                     }else{
                         try {
                             holder.ivImg.setImageBitmap(XwgUtils.showVideoThumbnail(bean.getOriginalDataPath()));
                         } catch (IOException e) {
                             throw new RuntimeException(e);
                         }
                     }
                 }

             }else if(bean.dataType==3){
                 if(!StringUtil.isEmpty(bean.getExt())){
                     XwgUtils.showFileImageView(PublishSqaureActivity.this,bean.getExt(),holder.ivImg);
                 }else{
                     if(!StringUtil.isEmpty(bean.getOriginalDataPath()) && bean.getOriginalDataPath().contains(".")){
                         String ext = bean.getOriginalDataPath().substring(bean.getOriginalDataPath().lastIndexOf(".")+1);
                         XwgUtils.showFileImageView(PublishSqaureActivity.this,ext,holder.ivImg);
                     }
                 }

            }else{
                 if (!StringUtil.isEmpty(bean.getPublishShowPath())) {
                     ImageLoader.getInstance().displayImage("file://"+bean.getPublishShowPath(), holder.ivImg, imageOptions);
                 }

                 if (!StringUtil.isEmpty(bean.getOriginalDataPath())) {
                    if (bean.getOriginalDataPath().startsWith("http")) {
                        ImageLoader.getInstance().displayImage(bean.getOriginalDataPath(), holder.ivImg, imageOptions);
                    } else {
                        ImageLoader.getInstance().displayImage("file://" + bean.getOriginalDataPath(), holder.ivImg, imageOptions);
                    }
                 }
             }


            // Videos open in the player as local files; files open locally when the path exists,
            // while remote files only go through the permission check.
            holder.ivImg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(bean.dataType==2){
                        Intent intent=new Intent(PublishSqaureActivity.this, PlayVideoActivity.class);
                        intent.putExtra("videoFilePath", bean.getOriginalDataPath());
                        intent.putExtra("islocalvideo",true);
                        startActivity(intent);
                    }else if(bean.dataType==1){

                    }else if(bean.dataType==3){
                        String path = datas.get(position).getOriginalDataPath();
                        if(!StringUtil.isEmpty(path)){
                            if(path.startsWith("http")){
                                downloadOrOpenFile();
                            }else{
                                File f = new File(path);
                                if (f.exists()) {
                                    OpenFiles.openFile(PublishSqaureActivity.this,f.getPath(),f.getPath());
                                }
                            }
                        }

                    }
                }
            });

            // The delete icon is hidden in this grid, though its listener would remove the entry
            // from datas and the shared selection.
            holder.ivDel.setVisibility(View.GONE);
            holder.ivDel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    datas.remove(bean);
                    PhotoSelector.getInstance().delPhotoSelected(bean.getOriginalDataPath());
                    notifyDataSetChanged();
                }
            });

        }

        /**
         * Returns 0 for a null or empty list.
         */
        @Override
        public int getItemCount() {
            return medias!=null && medias.size()>0?medias.size():0;
        }
    }
    /**
     * Holds the image and delete views of one item_publish_photos cell.
     */
    class ViewHolder extends RecyclerView.ViewHolder {
        DarkImageView ivImg;
        ImageView ivDel;
        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            ivDel = itemView.findViewById(R.id.ivDel);
            ivImg = itemView.findViewById(R.id.ivImg);
        }
    }
}
