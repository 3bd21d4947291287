package com.selvinia.cc.ui.square_school;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.Intent;
import android.graphics.Bitmap;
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
import android.view.LayoutInflater;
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
import androidx.annotation.Nullable;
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

public class SquareResend2Activity extends BaseActivity implements View.OnClickListener,
        PublishDataObserver,MediaDataObserver, DownloadFileManager.DownloadFileListener {

    private static final int CODE_PRIVAT = 257;
    private TextView tvSubject;
    /**
     * File last passed to downloadOrOpenFile2; downloadSuccess opens it again once its download
     * completes.
     */
    private MediaData mediafile;
    /**
     * Loading dialog, created lazily in clickUpload or downloadOrOpenFile2. uploadPhoto calls it
     * without a null check, so it depends on clickUpload having created it first.
     */
    private LoadingDialog dialog;
    /**
     * Work folder from the "work_folder" extra; only its id is used, copied into
     * content.workfolder_id by both publishData and modifyWork.
     */
    private WorkFolderBean workFolderBean;
    private RecyclerView listview_tag;
    /**
     * Three mutually exclusive checkboxes; checking one sets work_type to 1, 2 or 3 and unchecks
     * the other two.
     */
    private CheckBox ck1,ck2,ck3;

    /**
     * Value of the "from" extra; initData(Intent) uses it to choose where the starting datas list
     * comes from, and a null value leaves the list empty.
     */
    private String from = "";
    /**
     * initData overwrites this with "square_school" without reading any "publishType" extra, and
     * that value is sent as content.type. Its value also decides which progress view is used and
     * whether the "work" title checks run.
     */
    private String publishType = "其他";
    private LinearLayout root;
    private TextView tvUpload2;
    ScrollView scrollView;
    protected StaticGridView gvImages2_thumb;
    protected PublishWorkDataThumbAdapter mediaDataAdapter2_thumb;
    protected ArrayList<String> datas2_thumb;
    RelativeLayout layout_progress;
    ProgressBar progressBar;
    private TextView tvProgress, tvSpeed, tvCount;
    Button cancel;
    private int totalSize;
    private boolean isCancel = false;
    /**
     * Server URL of the cover image. It comes from the edited entry's cover or from a finished
     * Qiniu upload, and is sent as content.thumb.
     */
    private String media_url_thumb;
    /**
     * publishData and modifyWork set this to 1; publishSuccess, publishError and cancelUploadPhoto
     * set it back to 0. uploadPhoto's success callback reads it to decide whether to re-enable the
     * upload button.
     */
    private int uploadStatus = 0; // 0未上传，1正在上传
    int mediaType = 0;
    /**
     * Combined media list. publishData and modifyWork rebuild it from the photo, video and file
     * lists, in that order, before sending, and progress() uses the service's index into it to
     * look up a file size. DataAdapter2 is bound to this same instance.
     */
    private ArrayList<MediaData> datas;
    private EditText etInput, etInput01,etInput02;
    private Mygroup group;
    private SquareInfo info;
    /**
     * Time and percentage of the previous showVideoPrgressview call, and the byte size of the file
     * being uploaded; together they drive the speed estimate.
     */
    private long lastProgressTime;
    private long filesize;
    private int lastProgress = 0;
    /**
     * Compared with datas.size() in cancelUploadPhoto to decide whether cancelling is still
     * allowed.
     */
    private int count = 0;
    /**
     * Coordinates and place title from the position picker (CODE_POSITION). They are sent as
     * content.x, content.y and content.location_str.
     */
    private String longitud, latitude, address;
    private TextView tvChildTime;

    /**
     * Index of the edited entry in the caller's list; publishSuccess passes it back through
     * SquareSchoolUserSubject.clickItem so the caller can update that row.
     */
    private int position;
    private int square_type;
    /**
     * Request codes for the position, album, source and classic pickers. CODE_CLASSIC is also
     * passed as the "isclip" extra when videos are added.
     */
    private static final int CODE_POSITION = 3;
    private static final int CODE_ALBUM = 4;
    private static final int CODE_SOURCE = 5;
    private static final int CODE_CLASSIC = 6;
    /**
     * Year and month for the month picker, with month counted from 1 (clickDate adds 1 to
     * Calendar.MONTH). A value of 0 means not chosen yet.
     */
    private int year;
    private int month;

    private DataAdapter2 mediaDataAdapter;
    /**
     * 选中时间
     */
    private long selectTime;
    /**
     * selectTime starts at the current time and is shown as "yyyy-MM" in tvChildTime;
     * showTimePicher updates both.
     */
    public LinearLayout layout_subject;
    /**
     * Local path of a cover picked through request 11101. clickUpload uploads it only when the
     * thumbnail adapter marks its item as a local photo.
     */
    private String path_thumb;

    private MyRecyclerView gvImages_photo;
    private MyRecyclerView gvImages_video;
    /**
     * Set to true when a drag's settle animation starts.
     */
    private boolean up_photo;
    private boolean up_video;

    /**
     * Drag-to-reorder machinery for the photo and video grids, built in initHelperDragViewData.
     * Dragging starts only from the long-press listeners.
     */
    private ItemTouchHelper.Callback callback_photo;
    private ItemTouchHelper helper_photo;
    private ItemTouchHelper.Callback callback_video;
    private ItemTouchHelper helper_video;
    private DragListener dragListener_photo;
    /**
     * Scale flags for the dragged cell. They are reset to true on each long press, so onChildDraw
     * enlarges the cell once and shrinks it back after getAnimationDuration sets needScaleSmall
     * again.
     */
    private boolean needScaleBig_photo = true;
    private boolean needScaleSmall_photo = true;
    private PublishWorkPhotoDataAdapter mediaDataAdapter_photo;
    /**
     * Sort-mode toggles flipped by tv_sort_photo and tv_sort_video and pushed into their adapters.
     */
    private boolean is_sort_photo;
    private boolean is_sort_video;
    private PublishWorkVideDataAdapter mediaDataAdapter_video;
    private DragListener dragListener_video;
    private boolean needScaleBig_video = true;
    private boolean needScaleSmall_video = true;
    private MyRecyclerView gvImages_file;
    private MyRecyclerView gvImages_link;
    private WorkFileAdapter mediaDataAdapter_file;
    private WorkLinkAdapter mediaDataAdapter_link;
    private LinearLayout layout_file, layout_link;
    /**
     * Per-kind lists shown in the four sections. They are often replaced by new list instances
     * from results and callbacks, so each init…ViewData method passes the current instance back to
     * its adapter.
     */
    private ArrayList<MediaData> datas_photo = new ArrayList<>();
    private ArrayList<MediaData> datas_video = new ArrayList<>();
    private ArrayList<MediaData> datas_file = new ArrayList<>();
    private ArrayList<WorkLinkInfo> datas_link = new ArrayList<>();

    /**
     * 0 when no checkbox is ticked, otherwise 1, 2 or 3 from ck1, ck2 or ck3. DataAdapter's add
     * cell uses it to choose which picker to open and which selection limit to set.
     */
    private int work_type;
    private RecyclerView gvImages;
    private TextView tv_photo_num;
    private TextView tv_video_num;
    private TextView tv_file_num;
    private TextView tv_link_num;

    /**
     * Opens the screen for a new post into a work folder. The "publishType" extra is written, but
     * initData does not read it.
     */
    public static void actionStart(Activity context, WorkFolderBean workFolderBean, Mygroup group, int square_type) {
        context.startActivity(
                new Intent(context, SquareResend2Activity.class).
                        putExtra("work_folder", workFolderBean).
                        putExtra("publishType",   "work").
                        putExtra("group", group).
                        putExtra("square_type", square_type)
        );
    }

    /**
     * Opens the screen in edit mode: a non-null "square_info" makes initWorkView prefill the
     * fields and makes rightMarkClick call modifyWork instead of publishData. position identifies
     * the row to update after success.
     */
    public static void actionStart(Activity activity, SquareInfo info, int square_type, int position, Mygroup group) {
        Intent intent = new Intent(activity, SquareResend2Activity.class);
        intent.putExtra("square_info",info);
        intent.putExtra("square_type",square_type);
        intent.putExtra("position", position);
        intent.putExtra("group", group);
        activity.startActivity(intent);
    }

    /**
     * Opens the screen for a new post with only a type, a group and a square type; the group's pid
     * becomes content.topoid.
     */
    public static void actionStart(Activity activity, String fileType, Mygroup topoid, int square_type) {
        Intent intent = new Intent(activity, SquareResend2Activity.class);
        intent.putExtra("publishType",fileType);
        intent.putExtra("group", topoid);
        intent.putExtra("square_type", square_type);
        activity.startActivity(intent);
    }
    public static void actionStart(Activity activity, String fileType,WorkFolderBean workFolderBean,Mygroup group, int square_type) {
        Intent intent = new Intent(activity, SquareResend2Activity.class);
        intent.putExtra("publishType",fileType);
        intent.putExtra("work_folder", workFolderBean);
        intent.putExtra("group", group);
        intent.putExtra("square_type", square_type);
        activity.startActivity(intent);
    }

    /**
     * Passes a WorkInfoNew under "content"; initData reads only square_info, group, work_folder,
     * position, square_type and from.
     */
    public static void actionStart(Activity activity, String fileType,WorkInfoNew workInfoNew,Mygroup group,int square_type) {
        Intent intent = new Intent(activity, SquareResend2Activity.class);
        intent.putExtra("publishType", fileType);
        intent.putExtra("content", workInfoNew);
        intent.putExtra("group", group);
        intent.putExtra("square_type", square_type);
        activity.startActivity(intent);
    }


    /**
     * The window is told to keep the soft keyboard hidden before super.onCreate builds the screen,
     * so the keyboard does not open on entry.
     */
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected View getCenterView() {
        // Inflated with no parent; BaseActivity places the view in its own frame.
        View view = LayoutInflater.from(this).inflate(R.layout.activity_resend_sqaure2,null);
        return view;
    }

    /**
     * Looks up every widget that the later hooks use. datas2_thumb is replaced with a new empty
     * list on each call, while the thumbnail adapter is created only once, over the first list.
     */
    @Override
    protected void findViews() {
        etInput = (EditText) findViewById(R.id.etInput);
        etInput01 = (EditText) findViewById(R.id.etInput01);
        etInput02 = (EditText) findViewById(R.id.etInput02);
        tvChildTime = (TextView) findViewById(R.id.tvDateTime);
        tvPrivate = (TextView) findViewById(R.id.tvPriva);
        gvImages2_thumb = (StaticGridView)findViewById(R.id.gvImages2_thumb);
        layout_file = (LinearLayout)findViewById(R.id.layout_file);
        layout_link = (LinearLayout)findViewById(R.id.layout_link);
        datas2_thumb = new ArrayList<>();
        if(mediaDataAdapter2_thumb==null){
            mediaDataAdapter2_thumb = new PublishWorkDataThumbAdapter(datas2_thumb, this);
        }
        gvImages2_thumb.setAdapter(mediaDataAdapter2_thumb);
        gvImages = (RecyclerView)findViewById(R.id.gvImages);
        // Three-column grids. Each decoration adds 5 px above, 5 px to the right and 10 px below
        // every cell.
        gvImages.setLayoutManager(new GridLayoutManager(this,3));
        gvImages.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, int itemPosition, @NonNull RecyclerView parent) {
                outRect.set(0, 5, 5, 10);
            }
        });
        gvImages_photo = (MyRecyclerView)findViewById(R.id.gvImages_photo);
        gvImages_photo.setLayoutManager(new GridLayoutManager(this,3));
        gvImages_photo.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, int itemPosition, @NonNull RecyclerView parent) {
                outRect.set(0, 5, 5, 10);
            }
        });
        gvImages_video = (MyRecyclerView)findViewById(R.id.gvImages_video);
        gvImages_video.setLayoutManager(new GridLayoutManager(this,3));
        gvImages_video.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, int itemPosition, @NonNull RecyclerView parent) {
                outRect.set(0, 5, 5, 10);
            }
        });
        gvImages_file = (MyRecyclerView)findViewById(R.id.gvImages_file);
        // canScrollVertically is forced to true so that the list keeps scrolling even inside the
        // outer ScrollView. The moveEvent callbacks in setListener claim the gesture for it.
        LinearLayoutManager linearLayoutManager_file = new LinearLayoutManager(this){
            @Override
            public boolean canScrollVertically() {
                return true;
            }
        };
        gvImages_file.setLayoutManager(linearLayoutManager_file);
        gvImages_file.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, int itemPosition, @NonNull RecyclerView parent) {
                outRect.set(0, 5, 5, 10);
            }
        });
        gvImages_link = (MyRecyclerView)findViewById(R.id.gvImages_link);
        LinearLayoutManager linearLayoutManager_link = new LinearLayoutManager(this){
            @Override
            public boolean canScrollVertically() {
                return true;
            }
        };
        gvImages_link.setLayoutManager(linearLayoutManager_link);
        gvImages_link.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, int itemPosition, @NonNull RecyclerView parent) {
                outRect.set(0, 5, 5, 10);
            }
        });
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

        ck1 = (CheckBox) findViewById(R.id.ck1);
        ck2 = (CheckBox) findViewById(R.id.ck2);
        ck3 = (CheckBox) findViewById(R.id.ck3);
        root = (LinearLayout) findViewById(R.id.root);
        root.getRootView().setBackgroundColor(getResources().getColor(R.color.white));
        layout_subject = (LinearLayout) findViewById(R.id.layout_subject);
        tvSubject = (TextView)findViewById(R.id.tvSubject);
        tv_photo_num  = (TextView)findViewById(R.id.tv_photo_num);
        tv_video_num  = (TextView)findViewById(R.id.tv_video_num);
        tv_file_num  = (TextView)findViewById(R.id.tv_file_num);
        tv_link_num  = (TextView)findViewById(R.id.tv_link_num);
    }

    /**
     * Registers this screen with PublishDataSubject and MediaManagerSubject; onDestroy unregisters
     * both, so these two calls must stay paired with that cleanup.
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
        PublishDataSubject.getInstance().registerDataSubject(this);
        MediaManagerSubject.getInstance().registerDataSubject(this);
        // When the file list reports a move, both the outer ScrollView and the list stop their
        // parents from intercepting, so a vertical drag scrolls the list rather than the page. The
        // link list does the same.
        gvImages_file.setCallBack(new MyRecyclerView.CallBack() {
            @Override
            public void moveEvent() {
                if(scrollView!=null) {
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
                if(scrollView!=null) {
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
        // A long press starts a manual drag, because the drag callback turns off long-press
        // dragging. When the list holds exactly MAX_SELECTED items any cell may drag; otherwise
        // only layout positions below datas_photo.size() do. For example, with 5 photos, positions
        // 0 to 4 drag and position 5 does not.
        gvImages_photo.addOnItemTouchListener(new OnRecyclerItemClickListener(gvImages_photo) {
            @Override
            public void onItemClick(RecyclerView.ViewHolder vh) {
                int position = vh.getAdapterPosition();
            }

            @Override
            public void onItemLongClick(final RecyclerView.ViewHolder vh) {
                try {
                    // The scale flags are reset before every drag so that onChildDraw enlarges the
                    // new cell once.
                    needScaleBig_photo = true;
                    needScaleSmall_photo = true;
                    if (datas_photo.size() == PhotoSelector.MAX_SELECTED) {
                        helper_photo.startDrag(vh);
                    } else {
                        //如果不是加号的itemview才执行拖拽
                        DebugUtils.error("position:"+vh.getLayoutPosition());
                        if (vh.getLayoutPosition() < datas_photo.size()) {
                            helper_photo.startDrag(vh);
                        }
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
        });
        // Same drag rule as the photo grid, applied to datas_video and helper_video.
        gvImages_video.addOnItemTouchListener(new OnRecyclerItemClickListener(gvImages_video) {
            @Override
            public void onItemClick(RecyclerView.ViewHolder vh) {
                int position = vh.getAdapterPosition();
            }

            @Override
            public void onItemLongClick(final RecyclerView.ViewHolder vh) {
                try {
                needScaleBig_video = true;
                needScaleSmall_video = true;
                if (datas_video.size() == PhotoSelector.MAX_SELECTED) {
                    helper_video.startDrag(vh);
                } else {
                    //如果不是加号的itemview才执行拖拽
                    DebugUtils.error("position:"+vh.getLayoutPosition());
                    if (vh.getLayoutPosition() < datas_video.size()) {
                        helper_video.startDrag(vh);
                    }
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
        // Checking ck1 sets work_type to 1, unchecks the others and empties datas. Unchecking the
        // others fires their listeners with false, but ck1 is already checked at that point, so
        // their else-branch leaves work_type at 1. work_type returns to 0 only when all three
        // boxes end up unchecked.
        ck1.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    work_type = 1;
                    ck2.setChecked(false);
                    ck3.setChecked(false);
                    if (datas != null) {
                        datas.clear();
                        mediaDataAdapter.notifyDataSetChanged();
                    }
                } else if (!ck2.isChecked() && !ck3.isChecked()) {
                    work_type = 0;
                }
            }
        });
        ck2.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    work_type = 2;
                    ck1.setChecked(false);
                    ck3.setChecked(false);
                    if (datas != null) {
                        datas.clear();
                        mediaDataAdapter.notifyDataSetChanged();
                    }
                } else if (!ck1.isChecked() && !ck3.isChecked()) {
                    work_type = 0;
                }
            }
        });
        ck3.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    work_type = 3;
                    ck1.setChecked(false);
                    ck2.setChecked(false);
                    if (datas != null) {
                        datas.clear();
                        mediaDataAdapter.notifyDataSetChanged();
                    }
                } else if (!ck1.isChecked() && !ck2.isChecked()) {
                    work_type = 0;
                }
            }
        });
        // Tap and long press on the combined grid are swallowed; DataAdapter2 handles taps on each
        // cell itself.
        gvImages.addOnItemTouchListener(new OnRecyclerItemClickListener(gvImages) {
            @Override
            public void onItemClick(RecyclerView.ViewHolder vh) {
            }

            @Override
            public void onItemLongClick(final RecyclerView.ViewHolder vh) {
            }
        });
        // Only files that carry a qiniuHashToken are opened. initWorkInfoData2 sets it to the
        // server URL for files of an edited entry, while getFile does not set it for local picks,
        // so tapping a newly picked local file here does nothing.
        gvImages_file.addOnItemTouchListener(new OnRecyclerItemClickListener(gvImages_file) {
            @Override
            public void onItemClick(RecyclerView.ViewHolder vh) {
                int position = vh.getAdapterPosition();

                if (datas_file != null && datas_file.size() > 0) {
                    MediaData file = datas_file.get(position);
                    if (file != null) {
                        if (!StringUtil.isEmpty(file.qiniuHashToken)) {
                            downloadOrOpenFile2(file);
                        }
                    }
                }
            }

            @Override
            public void onItemLongClick(final RecyclerView.ViewHolder vh) {
            }
        });
        // Opens the link in the in-app browser. When both fields are set, getLink_url() wins
        // because it is checked second; for example, url "a" and link_url "b" open "b". If neither
        // is set, an empty URL is passed.
        gvImages_link.addOnItemTouchListener(new OnRecyclerItemClickListener(gvImages_link) {
            @Override
            public void onItemClick(RecyclerView.ViewHolder vh) {
                int position = vh.getAdapterPosition();

                if (datas_link != null && datas_link.size() > 0) {
                    WorkLinkInfo linkInfo = datas_link.get(position);
                    if (linkInfo != null) {
                        Intent intent = new Intent(SquareResend2Activity.this, CCBrowserActivity.class);
                        intent.putExtra("title", "外链");
                        String url = "";
                        if(!StringUtil.isEmpty(linkInfo.url)){
                            url = linkInfo.url;
                        }
                        if(!StringUtil.isEmpty(linkInfo.getLink_url())){
                            url = linkInfo.getLink_url();
                        }
                        intent.putExtra("url", url);
                        startActivity(intent);
                    }
                }
            }

            @Override
            public void onItemLongClick(final RecyclerView.ViewHolder vh) {
            }
        });

    }


    /**
     * Reads the extras, then builds the screen in a fixed order: initData(Intent) fills datas,
     * initView binds the adapters and prefills an edit, and the drag helpers are attached last.
     * selectTime is set before initView because initView formats it into tvChildTime.
     */
    @Override
    protected void initData() {
        position = getIntent().getIntExtra("position",0);
        info = (SquareInfo)getIntent().getSerializableExtra("square_info");
        square_type = getIntent().getIntExtra("square_type",0);
        group = (Mygroup) getIntent().getSerializableExtra("group");
        workFolderBean = (WorkFolderBean) getIntent().getSerializableExtra("work_folder");
        selectTime = System.currentTimeMillis();
        this.publishType = "square_school";
        initData(getIntent());
        initView();
        getTagList();

        initHelperDragViewData();
    }
    /**
     * Starts datas from the shared PhotoSelector when the screen comes from the photo list or the
     * camera. A camera item is added to the selector only if it is not already there, so reopening
     * with the same shot does not duplicate it.
     */
    private void initData(Intent data) {
        this.from = data.getStringExtra("from");
        info = (SquareInfo)getIntent().getSerializableExtra("square_info");
        if (datas == null) {
            datas = new ArrayList<>();
        }
        datas.clear();
        if (from != null && from.equals("PhotoListActivity")) {
            ArrayList<MediaData> list = PhotoSelector.getInstance().getPhotos();
            datas.addAll(list);
        } else if (from != null && from.equals("camera")) {
            MediaData newcameraMediaData = (MediaData) data.getSerializableExtra("data");
            if (!PhotoSelector.getInstance().getPhotos().contains(newcameraMediaData)) {
                PhotoSelector.getInstance().addPhotoSelected(newcameraMediaData);
            }
            datas.addAll(PhotoSelector.getInstance().getPhotos());
        }
    }

    /**
     * initHelperData must run before initWorkView, because in edit mode initWorkView fills the
     * four lists and calls the init…ViewData methods, which use the adapters created there.
     */
    private void initView() {
        info = (SquareInfo)getIntent().getSerializableExtra("square_info");
        tvChildTime.setText(DateUtil.showTimeSimpleFormat(selectTime, "yyyy-MM"));
        PhotoSelector.MAX_SELECTED = 30;
        initHelperData();
        initWorkView();
    }

    private void setAlbum(NetAlbumInfo info) {
        tvAlbum.setText(info.getTitle());
    }

    private void getNetDefaultAlbum() {
        RequestParams params = new RequestParams();
    }

    /**
     * The first group of checks are independent ifs, each matching one button id; the final
     * else-if chain handles the date, submit, cancel, upload and sort buttons. An id matches at
     * most one branch.
     */
    @Override
    public void onClick(View v) {
        /*作品文件夹图片添加与删除文件*/
        if (v.getId() == R.id.tv_add_photo) {//图片添加
            // The photo picker gets a limit of 1000 and the current photo list under "medias". The
            // result arrives at request 10001.
            PhotoSelector.MAX_SELECTED = 1000;
            Intent intent = new Intent(SquareResend2Activity.this, PhotoListActivity.class).
                    putExtra("publishType", "work").
                    putExtra("from", "work_photo_add").
                    putExtra("medias", datas_photo);
            startActivityForResult(intent, 10001);
        }
        if (v.getId() == R.id.tv_delete_photo) {//图片删除
            PublishWorkPhotoActivity.actionStart(SquareResend2Activity.this, new WorkInfoNew(), datas_photo, 2);
        }
        if (v.getId() == R.id.tv_add_video) {//视频添加
            // "from" is put twice; Intent extras keep one value per key, so the picker receives
            // "discovery".
            startActivityForResult(new Intent(SquareResend2Activity.this,
                            PhotoListActivity.class).putExtra("from", "work_video_add").
                    putExtra("medias", datas_video).
                    putExtra("isclip", CODE_CLASSIC).
                    putExtra("from", "discovery").
                    putExtra("publishType", "2"),
                    10011);
        }
        if (v.getId() == R.id.tv_delete_video) {//视频删除
            PublishWorkVideoActivity.actionStart(SquareResend2Activity.this, new WorkInfoNew(), datas_video, 2);
        }

        if (v.getId() == R.id.tv_add_file) {//添加文件
            // On Android 11 and later, file access goes through the all-files settings screen. The
            // picker below does not open while that access is missing.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                // The all-files settings screen is opened under request 0, and the method returns;
                // the user has to tap again after granting access.
                if (!Environment.isExternalStorageManager()) {
                    Intent intent = new Intent(Settings.ACTION_MANAGE_APP_ALL_FILES_ACCESS_PERMISSION);
                    intent.setData(Uri.parse("package:" + getPackageName()));
                    startActivityForResult(intent, 0);
                    return;
                }
            } else if (!PermissionUtils.isGranted(this, Manifest.permission.READ_EXTERNAL_STORAGE) || !PermissionUtils.isGranted(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                requestPermission2(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE, 3);
                return;
            }
            Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
            intent.setType("*/*");//无类型限制
            intent.addCategory(Intent.CATEGORY_OPENABLE);
            // With multiple selection allowed, the result carries either a single Uri in getData()
            // or several in ClipData; getFile handles both.
            intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            try {
                startActivityForResult(Intent.createChooser(intent, "选择文件"), 11012);
            } catch (ActivityNotFoundException ex) {
                Toast.makeText(SquareResend2Activity.this, "亲，木有文件管理器啊-_-!!", Toast.LENGTH_LONG).show();
            }
        }
        if (v.getId() == R.id.tv_delete_file) {//删除文件
            PublishWorkFileListManage2Activity.actionStart(SquareResend2Activity.this, new WorkInfoNew(), datas_file, 2);
        }
        if (v.getId() == R.id.tv_sort_file) {//文件排序
            PublishWorkFileListManage2Activity.actionStart(SquareResend2Activity.this, new WorkInfoNew(), datas_file, 3);
        }
        if (v.getId() == R.id.tv_delete_link) {//删除外链
            PublishWorkLinkListManageActivity.actionStart(SquareResend2Activity.this, datas_link, 2);
        }
        // Submit (right), cancel and upload are all routed from here; tvUpload2 goes through
        // clickUpload, which checks the title and uploads a local cover first.
        if (v.getId() == R.id.llDate) {
            clickDate();
        } else if (v.getId() == R.id.right) {
            rightMarkClick();
        } else if(v.getId() == R.id.cancel){
            cancelUploadPhoto();
        } else if (v.getId() == R.id.tvUpload2) {
            clickUpload();
        } else if (v.getId() == R.id.tv_sort_photo) {
            // Toggles sort mode and redraws the photo grid so that its adapter can change how
            // cells look in that mode.
            if (mediaDataAdapter_photo != null) {
                is_sort_photo = !is_sort_photo;
                mediaDataAdapter_photo.setIs_sort(is_sort_photo);
                mediaDataAdapter_photo.notifyDataSetChanged();
            }
        }else if (v.getId() == R.id.tv_sort_video) {
            if (mediaDataAdapter_video != null) {
                is_sort_video = !is_sort_video;
                mediaDataAdapter_video.setIs_sort(is_sort_video);
                mediaDataAdapter_video.notifyDataSetChanged();
            }
        }
    }

    /**
     * Cancelling is allowed while count differs from datas.size(); for example, count 1 of 3 marks
     * the upload cancelled and closes the screen. When the two are equal, a toast says the data is
     * already being submitted.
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
     * Requires a non-empty trimmed title. When the cover thumbnail is a locally picked image, it
     * is uploaded first and the upload's success callback calls rightMarkClick; otherwise
     * rightMarkClick runs at once. The dialog created here is the one uploadPhoto shows.
     */
    private void clickUpload() {
        if (dialog == null) {
            dialog = new LoadingDialog(this);
        }
        hideSoftInput();
        if (etInput01.getText().toString().trim().length() == 0) {

            DialogNewActivity.actionStart(SquareResend2Activity.this, "你还未输入标题");
            return;
        }
        if(mediaDataAdapter2_thumb!=null&&mediaDataAdapter2_thumb.isLocalPhoto&&!StringUtil.isEmpty(path_thumb)){
            uploadPhoto(path_thumb);
        }else{
            rightMarkClick();
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only successful results are handled; a cancelled picker leaves every list unchanged.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == CODE_POSITION) {
                // The picked place gives the address title and its coordinates, stored as strings
                // for content.x and content.y.
                PoiItem item = data.getParcelableExtra("data");
                tvPosition.setText(item.getTitle());
                this.latitude = String.valueOf(item.getLatLonPoint().getLatitude());
                this.longitud = String.valueOf(item.getLatLonPoint().getLongitude());
                this.address = item.getTitle();
            } else if (requestCode == CODE_ALBUM) {
                NetAlbumInfo info = (NetAlbumInfo) data.getSerializableExtra("data");
                if (info != null) {
                    setAlbum(info);
                }
            } else if (requestCode == 66) {
                // Result of the month picker started by clickDate; a missing extra gives 0.
                year = data.getIntExtra("year", 0);
                month = data.getIntExtra("month", 0);
                tvChildTime.setText(XwgUtils.getYearMonthstr(year, month));
            } else if (requestCode == 10001) {
                // Adds each selected item to datas unless an equal item is already present, then
                // redraws the combined grid through mHandler.
                if (PhotoSelector.getInstance().getPhotos() != null && PhotoSelector.getInstance().getPhotos().size() > 0) {
                    for (MediaData mediaData : PhotoSelector.getInstance().getPhotos()) {
                        if (!datas.contains(mediaData)) {
                            datas.add(mediaData);
                        }
                    }

                    mHandler.sendEmptyMessage(10001);
                }
            } else if (requestCode == 10015) {
                // Appends the new link, redraws the link section and scrolls the page to the
                // bottom so that the new entry is in view.
                WorkLinkInfo linkInfo = (WorkLinkInfo) data.getSerializableExtra("link_info");
                if(linkInfo!=null){
                    datas_link.add(linkInfo);
                    initLinkViewData();
                    scrollView.fullScroll(ScrollView.FOCUS_DOWN);
                }
            } else if (requestCode == 10016) {
                // The link manager returns the whole edited list, which replaces datas_link.
                datas_link = (ArrayList<WorkLinkInfo>) data.getSerializableExtra("medias");
                initLinkViewData();
            }else if(requestCode == 10011){
                // Each of these three results replaces a list wholesale with the "medias" extra,
                // then redraws the matching section.
                datas_photo = (ArrayList<MediaData>)data.getSerializableExtra("medias");
                initPhotoViewData();
            }else if(requestCode == 10012){
                datas_video = (ArrayList<MediaData>)data.getSerializableExtra("medias");
                initVideoViewData();
            }else if(requestCode == 10013){
                datas_file = (ArrayList<MediaData>)data.getSerializableExtra("medias");
                DebugUtils.error("datas_file:"+datas_file);
                initFileViewData();
            } else if(requestCode==11101){
                // Only one cover is kept: the thumbnail list is emptied before the new path is
                // added.
                path_thumb = data.getStringExtra("path");
                if(!StringUtil.isEmpty(path_thumb)){
                    if(datas2_thumb!=null&&datas2_thumb.size()>0){
                        datas2_thumb.clear();
                    }
                    datas2_thumb.add(path_thumb);
                    mediaDataAdapter2_thumb.setDataList(datas2_thumb);
                    mediaDataAdapter2_thumb.notifyDataSetChanged();
                }
            }else if(requestCode==11012){//本地文件选择
                // The picked files are resolved on a new thread. Newly picked files come first,
                // followed by those already chosen; for example, picks [a, b] with existing [c]
                // give [a, b, c], which is passed to PublishWorkFileActivity.
                new Thread(){
                    @Override
                    public void run() {
                        super.run();
                        ArrayList<MediaData> picked = getFile(data);
                        if(picked!=null&&picked.size()>0){
                            if(datas_file!=null&&datas_file.size()>0){
                                picked.addAll(datas_file);
                            }
                            PublishWorkFileActivity.actionStart(SquareResend2Activity.this,new WorkInfoNew(),picked,1);
                        }
                    }
                }.start();

            }
        }
    }

    /**
     * Opens a system date dialog with dates after today disabled, then hides the day column so
     * that only year and month are chosen. The dialog reports a zero-based month, which
     * Calendar.set also expects, so no offset is needed before formatting "yyyy-MM".
     */
    private void showTimePicher() {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(selectTime);
        DatePickerDialog dialog = new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker datePicker, int year, int month, int dayOfMonth) {
                Calendar calendar = Calendar.getInstance();
                calendar.set(year, month, dayOfMonth);
                selectTime = calendar.getTimeInMillis();
                tvChildTime.setText(DateUtil.showTimeSimpleFormat(selectTime, "yyyy-MM"));
            }
        }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
        dialog.getDatePicker().setMaxDate(System.currentTimeMillis());
        dialog.show();
        DatePicker picker = XwgUtils.findDatePicker((ViewGroup) dialog.getWindow().getDecorView());
        if(picker!=null){
            // 隐藏日期列，只选年月
            View day = ((ViewGroup) ((ViewGroup) picker.getChildAt(0)).getChildAt(0)).getChildAt(2);
            day.setVisibility(View.GONE);
        }
    }

    /**
     * Builds a new entry and starts PublishNewService. The loop first sums the sizes of the files
     * already in datas, using getSize and falling back to File.length() if that throws. datas is
     * then cleared and rebuilt from the photo, video and file lists, so the service receives those
     * three lists.
     */
    protected void publishData() {
        totalSize = 0;
        if ("work".equals(publishType)) {
            if (etInput01.getText().toString().trim().length() == 0) {
                DialogNewActivity.actionStart(SquareResend2Activity.this, "你还未输入标题");
                return;
            }
        }
        List<Long> filesize = new ArrayList<Long>();
        for (int i = 0; i < datas.size(); i++) {
            String file = datas.get(i).getOriginalDataPath();
            if (!FileUtils.isFileExist(file)) {
                Toast.makeText(SquareResend2Activity.this, "选择的文件可能不存在", Toast.LENGTH_LONG).show();
                break;
            }
            long size = 0;
            try {
                size = datas.get(i).getSize();
            } catch (Exception e) {
                File f = new File(file);
                size = f.length();
            }
            totalSize += size;
            filesize.add(size);
        }

        if (filesize.size() > 0) {
            new Gson().toJson(filesize);
        }
        // Without a network connection, an error dialog opens and nothing is sent.
        if (!NetworkUtils.hasNetWork(getApplicationContext())) {
            DialogNewActivity.actionStart(getApplicationContext(), getString(R.string.str_network_fail));
            return;
        }
       hideSoftInput();
        // 提交数据
        Content2Bean content = new Content2Bean();
        // The trimmed title is copied into three title fields of the bean, and the description is
        // sent untrimmed.
        content.uuid = XwgUtils.getUserUUID(this);
        content.workTitle = etInput01.getText().toString().trim();
        content.blogTitle = etInput01.getText().toString().trim();
        content.honorName = etInput01.getText().toString().trim();
        content.contentDesc = etInput.getText().toString();
        if (datas == null) {
            datas = new ArrayList<>();
        }
        datas.clear();
        // Each item is tagged with its kind before it joins datas, so the service sees "image",
        // "video" or "file" on every media.
        if (datas_photo != null && datas_photo.size() > 0) {
            for (MediaData mediaData : datas_photo) {
                if (mediaData != null) {
                    mediaData.setFiletype("image");
                    datas.add(mediaData);
                }
            }
        }
        if (datas_video != null && datas_video.size() > 0) {
            for (MediaData mediaData : datas_video) {
                if (mediaData != null) {
                    mediaData.setFiletype("video");
                    datas.add(mediaData);
                }
            }
        }
        if (datas_file != null && datas_file.size() > 0) {
            for (MediaData mediaData : datas_file) {
                if (mediaData != null) {
                    mediaData.setFiletype("file");
                    datas.add(mediaData);
                }
            }
        }
        content.medias = datas;
        content.mediatime = tvChildTime.getText().toString();
        content.x = longitud;
        content.y = latitude;

        if (datas.size() > 0) {
            layout_progress.setVisibility(View.VISIBLE);
            // The scroll is posted so that it runs after the progress panel has been laid out and
            // the page is tall enough to reach it.
            scrollView.post(new Runnable() {
                @Override
                public void run() {
                    scrollView.fullScroll(ScrollView.FOCUS_DOWN);
                }
            });
        }

        uploadStatus = 1;
        setTagAdapterUploadStatus();

        // The upload button stays disabled until publishError re-enables it or the screen closes
        // after success.
        tvUpload2.setEnabled(false);
        tvUpload2.setVisibility(View.VISIBLE);
        content.type = publishType;
        content.location_str = address;
        content.thumb = media_url_thumb;
        if(workFolderBean!=null){
            content.workfolder_id = workFolderBean.getWorkfolder_id();
        }
        if(group!=null){
            content.topoid = group.getPid();
        }
        Intent intent = new Intent(this, PublishNewService.class);
        intent.putExtra("data",content);
        startService(intent);
        // The shared selection is cleared once the content has been put into the service intent.
        PhotoSelector.getInstance().clearImages();
    }


    /**
     * Undoes the registrations made in setListener and resets the static selection and its limit
     * to 100, so the next screen that uses PhotoSelector starts from that state.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        PublishDataSubject.getInstance().unregisterDataSubject(this);
        PhotoSelector.getInstance().clearImages();
        MediaManagerSubject.getInstance().unregisterDataSubject(this);
        PhotoSelector.MAX_SELECTED = 100;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key opens the confirmation in back() instead of going to the default handler.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            back();
            return false;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    /**
     * Asks before leaving, with wording that depends on whether this is a new post (info null) or
     * an edit. Only the confirm button closes the screen, and touches outside the dialog do not
     * dismiss it.
     */
    @Override
    protected void back() {
        String title = "";
        if(info==null){
            title = "您确定取消上传吗？";
        }else{
            title = "您确定取消编辑吗？";
        }
        new CommonDialogNew2.Builder(this).setOnConfirmListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        }).setContent(title).setOutTouchDismiss(false).create().show();
    }


    /**
     * Speed estimate. kbPerPercent is kilobytes per 1 percent, that is filesize / 1024 / 100. The gap since
     * the last call is counted in whole seconds, with a minimum of 1. Example: a 10,485,760-byte
     * file gives 10240 KB and kbPerPercent = 102. Going from 20% to 40% within one second gives 20 × 102 =
     * 2040 KB/s, shown as "1.99MB/s".
     */
    protected void showVideoPrgressview(int result) {
        progressBar.setProgress(result);
        tvProgress.setText(result + "%");
        long kbPerPercent = filesize / 1024 / 100;
        double speedKb = 0;
        if (lastProgress > 0) {
            long currentTime = System.currentTimeMillis();
            // The elapsed time is taken in whole seconds and raised to at least 1, so the division
            // never uses 0.
            long sub = (currentTime - lastProgressTime) / 1000;
            if (sub <= 1) {
                sub = 1;
            }
            DecimalFormat df = new DecimalFormat("#.##");
            // The speed is the gain in percent times the kilobytes per percent, divided by the
            // seconds elapsed.
            double total = (double) (result - lastProgress) * kbPerPercent;
            speedKb = total / sub;
            if (speedKb > 0) {
                if (speedKb >= 1024) {
                    double speedMb = speedKb / 1024;
                    tvSpeed.setText(df.format(speedMb) + "MB/s");
                } else {
                    int pint = (int) total;
                    tvSpeed.setText(pint + "KB/s");
                }
            }
        } else {
            // On the first call lastProgress is 0, so all progress so far is treated as one second
            // of transfer.
            DecimalFormat df = new DecimalFormat("#.##");
            speedKb = (double) result * kbPerPercent;
            if (speedKb > 0) {
                if (speedKb >= 1024) {
                    double speedMb = speedKb / 1024;
                    tvSpeed.setText(df.format(speedMb) + "MB/s");
                } else {
                    int pint = (int) speedKb;
                    tvSpeed.setText(pint + "KB/s");
                }
            }
        }
        // Stored so that the next call measures only the new gain.
        lastProgress = result;
        lastProgressTime = System.currentTimeMillis();
    }


    /**
     * count is zero-based, so count 0 of 5 files shows "1/5". Speed here is percent × kbPerPercent with no
     * time term. Example: kbPerPercent 102 at 50% shows 5100 KB, which is displayed as "4.98MB/s".
     */
    protected void showPhotoProgressView(int count, int lastProgress) {
        // The parameters hide the fields of the same names, so the lastProgress field used by the
        // video view is left unchanged here.
        progressBar.setProgress(lastProgress);
        tvProgress.setText(lastProgress + "%");
        tvCount.setText((count + 1) + "/" + datas.size());
        long kbPerPercent = filesize / 1024 / 100;
        double speedKb = 0;
        DecimalFormat df = new DecimalFormat("#.##");
        speedKb = ((double) lastProgress) * kbPerPercent;
        if (speedKb > 0) {
            if (speedKb >= 1024) {
                double speedMb = speedKb / 1024;
                tvSpeed.setText(df.format(speedMb) + "MB/s");
            } else {
                int pint = (int) (speedKb);
                tvSpeed.setText(pint + "KB/s");
            }
        }
    }

    /**
     * Type 2 refreshes videos; any other type refreshes photos. Only existing items whose path
     * starts with "http" (already on the server) are kept, earlier local picks are dropped, and
     * the new selection is appended. For example, [http a, local b] plus [c, d] gives [a, c, d].
     */
    @Override
    public void mediaSelect(ArrayList<MediaData> data, int type) {
        if(type==2){
            ArrayList<MediaData> datas_videos = new ArrayList<MediaData>();
            if(datas_video!=null&&datas_video.size()>0){
                for(MediaData mediaData:datas_video){
                    if(mediaData!=null&&!StringUtil.isEmpty(mediaData.getOriginalDataPath())&&mediaData.getOriginalDataPath().startsWith("http")){
                        datas_videos.add(mediaData);
                    }
                }
            }
            datas_videos.addAll(data);
            datas_video = datas_videos;
            initVideoViewData();
        }else{
            ArrayList<MediaData> datas_photos = new ArrayList<MediaData>();
            if(datas_photo!=null&&datas_photo.size()>0){
                for(MediaData mediaData:datas_photo){
                    if(mediaData!=null&&!StringUtil.isEmpty(mediaData.getOriginalDataPath())&&mediaData.getOriginalDataPath().startsWith("http")){
                        datas_photos.add(mediaData);
                    }
                }
            }
            datas_photos.addAll(data);
            datas_photo = datas_photos;
            initPhotoViewData();
        }
    }

    /**
     * Replaces one list with the data a manager screen sends back, chosen by filetype. Null data,
     * an empty filetype or an unknown filetype changes nothing.
     */
    @Override
    public void uploadSuccess(Object data,String filetype) {
        if(data!=null&&!StringUtil.isEmpty(filetype)){
            switch (filetype){
                case "work_photo"://多图选择回调
                    datas_photo = (ArrayList<MediaData>)data;
                    initPhotoViewData();
                    break;
                case "work_video"://视频选择回调
                    datas_video = (ArrayList<MediaData>)data;
                    initVideoViewData();
                    break;
                case "work_file"://文件选择回调
                    datas_file = (ArrayList<MediaData>)data;
                    initFileViewData();
                    break;
                case "work_link"://外链选择回调
                    datas_link = (ArrayList<WorkLinkInfo>)data;
                    initLinkViewData();
                    break;
            }
        }
    }
    /**
     * The list is passed to the adapter again because datas_photo is often swapped for a new
     * instance, and the adapter would otherwise keep drawing the old one. An empty or null list
     * hides the grid and shows the empty-state label; otherwise the count is formatted into the
     * header.
     */
    private void initPhotoViewData(){
        mediaDataAdapter_photo.setDatas(datas_photo);
        mediaDataAdapter_photo.notifyDataSetChanged();
        if(datas_photo!=null&&datas_photo.size()>0){
            gvImages_photo.setVisibility(View.VISIBLE);
            String title = String.format(getString(R.string.str_space_437),""+datas_photo.size());
            tv_photo_num.setText(title);
        }else{
            gvImages_photo.setVisibility(View.GONE);
            tv_photo_num.setText(getString(R.string.str_space_202));
        }

    }
    /**
     * Same refresh as the photos, applied to the video grid and its count label.
     */
    private void initVideoViewData(){
        mediaDataAdapter_video.setDatas(datas_video);
        mediaDataAdapter_video.notifyDataSetChanged();
        if(datas_video!=null&&datas_video.size()>0){
            gvImages_video.setVisibility(View.VISIBLE);
            String title =  String.format(getString(R.string.str_space_438),""+datas_video.size());
            tv_video_num.setText(title);
        }else{
            gvImages_video.setVisibility(View.GONE);
            tv_video_num.setText(getString(R.string.str_space_203));
        }
    }
    /**
     * Files and links hide their whole section layout, not just the list, when they are empty.
     */
    private void initFileViewData(){
        mediaDataAdapter_file.setDatas(datas_file);
        mediaDataAdapter_file.notifyDataSetChanged();
        if(datas_file!=null&&datas_file.size()>0){
            layout_file.setVisibility(View.VISIBLE);
            String title =  String.format(getString(R.string.str_space_439),""+datas_file.size());
            tv_file_num.setText(title);
        }else{
            layout_file.setVisibility(View.GONE);
            tv_file_num.setText(getString(R.string.str_space_205));
        }
    }
    private void initLinkViewData(){
        mediaDataAdapter_link.setDatas(datas_link);
        mediaDataAdapter_link.notifyDataSetChanged();
        if(datas_link!=null&&datas_link.size()>0){
            layout_link.setVisibility(View.VISIBLE);
            String title =  String.format(getString(R.string.str_space_440),""+datas_link.size());
            tv_link_num.setText(title);
        }else{
            layout_link.setVisibility(View.GONE);
            tv_link_num.setText(getString(R.string.str_space_206));
        }
    }

    /**
     * A new post asks the list to reload with refreshData; an edit hands the updated info (title
     * and description were set in modifyWork) and its row position to clickItem. The single-button
     * dialog closes the screen when confirmed.
     */
    @Override
    public void publishSuccess(Object obj,String filtType) {
        layout_progress.setVisibility(View.GONE);
        uploadStatus = 0;
        setTagAdapterUploadStatus();
        String title = "";
        if(info==null){
            SquareSchoolUserSubject.getInstance().refreshData(square_type);
            title = "发布成功！";
        }else {
            SquareSchoolUserSubject.getInstance().clickItem(square_type,position,info);
            title = "条目已更新";
        }
        dismissDialog();
        new CommonDialogNew2.Builder(SquareResend2Activity.this).setOnConfirmListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        }).setContent(title).setIsCouple(false).setOutTouchDismiss(false).create().show();
        RefreshUserSubject.getInstance().refreshData();
    }


    private void dismissDialog(){
        if(dialog!=null){
            dialog.dismissDialog();
        }
    }
    /**
     * Restores the screen so the user can submit again: the button is re-enabled, progress is
     * hidden and the status is reset. The error object's text is shown when present.
     */
    @Override
    public void publishError(Object obj,String filtType) {
        dismissDialog();
        tvUpload2.setEnabled(true);
        tvUpload2.setVisibility(View.VISIBLE);
        layout_progress.setVisibility(View.GONE);
        uploadStatus = 0;
        setTagAdapterUploadStatus();
        if (obj != null) {
            try {
                DialogNewActivity.actionStart(SquareResend2Activity.this, obj.toString());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * count2 indexes the datas list built at submit time to find that file's size for the speed
     * estimate. An index out of range is printed and leaves the previous size in place. Only
     * publishType "video" uses the time-based view.
     */
    @Override
    public void progress(int count2, UploadResult url, int progress,String filetype) {
        try {
            filesize = datas.get(count2).getSize();
        } catch (Exception e) {
            e.printStackTrace();
        }
        if("video".equals(publishType)){
            showVideoPrgressview(progress);
        }else{
            showPhotoProgressView(count2, progress);
        }

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only request 33 is examined; a denial shows the storage-settings hint.
        if (requestCode == 33) {
            try{
                if (!PermissionUtils.isPermissionGranted(grantResults)) {
                    Utils.showToast(getApplicationContext(), getString(R.string.str_external_storage_set_1));
                }
            }catch (Exception e){
                e.printStackTrace();
            }
        }
    }

    public void initSubjectTiteleView() {
    }

    /**
     * Sets the screen up for a photo post: the title and position rows are hidden, and the
     * description is capped at 140 characters with a counter starting at "(0/140)".
     */
    private void initPhotoView() {
        changeCenterContent(getString(R.string.str_publish_title_4));
        findViewById(R.id.llInput02).setVisibility(View.GONE);
        findViewById(R.id.llInput01).setVisibility(View.GONE);
        findViewById(R.id.llDate).setVisibility(View.VISIBLE);
        findViewById(R.id.llPosition).setVisibility(View.GONE);
        findViewById(R.id.llAlbum).setVisibility(View.VISIBLE);
        findViewById(R.id.llPrivae).setVisibility(View.GONE);
        findViewById(R.id.layout_view_1).setVisibility(View.GONE);
        findViewById(R.id.images_lnie).setVisibility(View.VISIBLE);
        findViewById(R.id.date_line).setVisibility(View.VISIBLE);
        etInput.addTextChangedListener(new TextViewTextChangeListener((TextView) findViewById(R.id.tvInputNum), 140));
        etInput.setFilters(new InputFilter[]{new InputFilter.LengthFilter(140)});
        ((TextView) findViewById(R.id.tvInputNum)).setText("(0/140)");
        textview_3.setVisibility(View.VISIBLE);
        textview_3.setText(getString(R.string.str_publish_photo_1));
        etInput.setHint(getString(R.string.str_publish_photo_2));
        getNetDefaultAlbum();
    }

    private void initVideoView() {
    }

    private void initPriavetViewData2(int position) {
    }

    private void initTagViewData() {
    }

    private void initWorkClassicView2(int position) {
    }

    private void initWorkSourceView2(int position) {
    }

    private void setTagAdapterUploadStatus() {
    }

    private void getTagList() {
    }

    private TextView textview_3;
    private TextView textview_1;
    private TextView textview_2;
    private TextView tvAlbum;
    private TextView tvPosition;
    private TextView tvPrivate;
    private TextView tvPrivateleft;
    private TextView tvALbumPrivate;

    /**
     * Chooses the path by whether an existing entry was passed in: no info means a new post
     * through publishData, otherwise modifyWork.
     */
    @Override
    protected void rightMarkClick() {
        if(info==null){
            publishData();
        }else{
            modifyWork();
        }

    }

    /**
     * Sends an edited entry. Each item across the three lists is checked: items with an empty path
     * or an "http" path are already on the server and are kept as they are, while local paths must
     * exist and are sized. A missing local file shows a toast and stops the loop; the method then
     * returns after the network check.
     */
    private void modifyWork() {
        totalSize = 0;
        if ("work".equals(publishType)) {
            if (etInput01.getText().toString().trim().length() == 0) {
                DialogNewActivity.actionStart(SquareResend2Activity.this, "你还未输入标题");
                return;
            }
        }
        List<Long> filesize = new ArrayList<Long>();
        boolean isCorrent = true;
        List<MediaData> localMedias2 = new ArrayList<>();
        List<MediaData> roomMedias2 = new ArrayList<>();
        List<MediaData> check_datas = new ArrayList<>();
        if(datas_photo!=null) check_datas.addAll(datas_photo);
        if(datas_video!=null) check_datas.addAll(datas_video);
        if(datas_file!=null) check_datas.addAll(datas_file);
        for (int i = 0; i < check_datas.size(); i++) {
            MediaData mediaData = check_datas.get(i);
            if(mediaData==null) continue;
            String file = mediaData.getOriginalDataPath();
            // Only local files are checked on disk; server URLs cannot be tested with FileUtils.
            if(!StringUtil.isEmpty(file)&&!file.startsWith("http")){
                if (!FileUtils.isFileExist(file)) {
                    Toast.makeText(SquareResend2Activity.this, "选择的文件可能不存在", Toast.LENGTH_LONG).show();
                    isCorrent = false;
                    break;
                }
                long size = 0;
                try {
                    size = mediaData.getSize();
                } catch (Exception e) {
                    File f = new File(file);
                    size = f.length();
                }
                totalSize += size;
                filesize.add(size);
                localMedias2.add(mediaData);
            }else{
                //服务器路径，直接添加
                roomMedias2.add(mediaData);
            }
        }
        // The network check comes before the missing-file return, so with no network the network
        // error is shown even if a file is also missing.
        if (!NetworkUtils.hasNetWork(getApplicationContext())) {
            DialogNewActivity.actionStart(getApplicationContext(), getString(R.string.str_network_fail));
            return;
        }

        if(!isCorrent){
            return;
        }
        hideSoftInput();

        // 提交数据
        Content2Bean content = new Content2Bean();
        if(workFolderBean!=null){
            content.workfolder_id = workFolderBean.getWorkfolder_id();
        }
        content.uuid = XwgUtils.getUserUUID(this);
        content.workTitle = etInput01.getText().toString().trim();
        content.blogTitle = etInput01.getText().toString().trim();
        content.honorName = etInput01.getText().toString().trim();
        // In an edit the trimmed description is also sent as honorIssue, and the untrimmed text as
        // contentDesc.
        content.honorIssue = etInput.getText().toString().trim();
        content.contentDesc = etInput.getText().toString();
        if (datas == null) {
            datas = new ArrayList<>();
        }
        datas.clear();
        if (datas_photo != null && datas_photo.size() > 0) {
            for (MediaData mediaData : datas_photo) {
                if (mediaData != null) {
                    mediaData.setFiletype("image");
                    datas.add(mediaData);
                }
            }
        }
        if (datas_video != null && datas_video.size() > 0) {
            for (MediaData mediaData : datas_video) {
                if (mediaData != null) {
                    mediaData.setFiletype("video");
                    datas.add(mediaData);
                }
            }
        }
        if (datas_file != null && datas_file.size() > 0) {
            for (MediaData mediaData : datas_file) {
                if (mediaData != null) {
                    mediaData.setFiletype("file");
                    datas.add(mediaData);
                }
            }
        }
        content.medias = datas;
        content.type = publishType;

        content.uuid = XwgUtils.getUserUUID(this);
        content.mediatime = tvChildTime.getText().toString();
        content.x = longitud;
        content.y = latitude;

        if (datas.size() > 0) {
            layout_progress.setVisibility(View.VISIBLE);
            scrollView.post(new Runnable() {
                @Override
                public void run() {
                    scrollView.fullScroll(ScrollView.FOCUS_DOWN);
                }
            });
        }
        // info is updated before the service starts, so publishSuccess can pass the new title and
        // description to clickItem. info is non-null here because rightMarkClick calls this method
        // only when it is set.
        info.setTitle(content.workTitle);
        info.setDesc(content.contentDesc);
        tvUpload2.setEnabled(false);
        tvUpload2.setVisibility(View.VISIBLE);
        uploadStatus = 1;
        content.thumb = media_url_thumb;
        content.opration_status = 1;
        if(group!=null){
            content.topoid = group.getPid();
        }
        // content.id names the entry being replaced, and the square_info extra gives the service
        // the full original record.
        if(info!=null){
            content.id = info.get_id();
        }
        content.opration_status = 1;
        DebugUtils.error("cc 33topoid:"+new Gson().toJson(group));
        Intent intent = new Intent(this, PublishNewService.class);
        intent.putExtra("data",content);
        intent.putExtra("square_info",info);
        startService(intent);
        PhotoSelector.getInstance().clearImages();

    }

    /**
     * Sets the limits for a work entry: 30 characters for the title and 4000 for the description,
     * each with a live counter. In edit mode the fields are prefilled from info. Any exception is
     * printed and the remaining setup is skipped.
     */
    private void initWorkView() {
        try{
            textview_1.setText(getString(R.string.str_publish_work_7));
            textview_3.setText(getString(R.string.str_publish_work_8));
            findViewById(R.id.llInput02).setVisibility(View.GONE);
            findViewById(R.id.llInput01).setVisibility(View.VISIBLE);

            findViewById(R.id.llSource).setVisibility(View.GONE);
            findViewById(R.id.llClassic).setVisibility(View.GONE);
            findViewById(R.id.llPrivae).setVisibility(View.GONE);


            etInput.setVisibility(View.VISIBLE);
            etInput01.addTextChangedListener(new TextViewTextChangeListener((TextView) findViewById(R.id.tvInput01Num), 30));
            ((TextView) findViewById(R.id.tvInput01Num)).setText("(0/30)");
            etInput01.setFilters(new InputFilter[]{new InputFilter.LengthFilter(30)});
            etInput01.setHint(getString(R.string.str_publish_work_3_2));
            etInput.setHint("此处输入文字描述...");
            etInput.addTextChangedListener(new TextViewTextChangeListener((TextView) findViewById(R.id.tvInputNum), 4000));
            ((TextView)findViewById(R.id.tvInputNum)).setText("(0/4000)");
            etInput.setFilters(new InputFilter[]{new InputFilter.LengthFilter(4000)});
            if(info==null) {
                changeCenterContent("发布条目");
                tvUpload2.setText(getString(R.string.str_space_442));
            }else{
                tvUpload2.setText("提交");
                changeCenterContent("重新发布");
                initWorkViewData();
                getWorkInfo();
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Fills the form from the entry being edited. year and month are parsed from its media time so
     * that clickDate opens on that month rather than the current one.
     */
    private void initWorkViewData(){
        etInput01.setText(info.getTitle());
        if(!StringUtil.isEmpty(info.getDesc())) {
            etInput.setText(XwgUtils.setTextViewHtml(info.getDesc()));
        }
        tvChildTime.setText(info.getMediatime_txt());
        year = DateUtil.getTimestamYear(info.getMediatime_txt());
        month = DateUtil.getTimestamMonth(info.getMediatime_txt());
        initWorkImageData();
        initWorkInfoData2();
    }
    private void getWorkInfo() {

    }

    /**
     * Rebuilds the four lists from the server record. The cover URL becomes media_url_thumb, so an
     * unchanged cover is sent again as content.thumb. Each media is sorted by filetype_sort:
     * "image" becomes a photo (dataType 1), "video" a video (2), and any other non-empty value a
     * file (3); medias with an empty filetype_sort are skipped.
     */
    private void initWorkInfoData2() {
        if(info!=null) {
            if (!StringUtil.isEmpty(info.getCover())) {
                media_url_thumb = info.getCover();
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
            if(datas_photo!=null&&datas_photo.size()>0){
                datas_photo.clear();
            }
            if(datas_video!=null&&datas_video.size()>0){
                datas_video.clear();
            }
            if(datas_file!=null&&datas_file.size()>0){
                datas_file.clear();
            }
            if(datas_link!=null&&datas_link.size()>0){
                datas_link.clear();
            }
            if(info.getMedias()!=null&&info.getMedias().size()>0){
                for(MediaData2Bean mediaData2Bean:info.getMedias()){
                   MediaData mediaData = new MediaData();
                   mediaData.setMedia(mediaData2Bean.getMedia());
                    mediaData.setOriginalDataPath(mediaData2Bean.getMedia());
                   mediaData.setTitle(mediaData2Bean.getTitle());
                   mediaData.setThumb(mediaData2Bean.getThumb());
                   // The server URL doubles as the download token, which lets a tap on a file of
                   // an edited entry download and open it.
                   mediaData.qiniuHashToken = mediaData2Bean.getMedia();
                   if(mediaData2Bean!=null&&!StringUtil.isEmpty(mediaData2Bean.getFiletype_sort())){
                       switch (mediaData2Bean.getFiletype_sort()){
                           case "image":
                               mediaData.setDataType(1);
                               datas_photo.add(mediaData);
                               break;
                           case "video":
                               mediaData.setDataType(2);
                               datas_video.add(mediaData);
                               break;
                           case "file":
                           default:
                               mediaData.setDataType(3);
                               datas_file.add(mediaData);
                               break;
                       }
                   }
                }
            }
            if(info.getLink_list()!=null){
                for (MediaData2Bean link:info.getLink_list()) {
                    WorkLinkInfo linkInfo = new WorkLinkInfo();
                    linkInfo.title = link.getTitle();
                    // Links are stored in the media field of the server record and are moved into
                    // url here.
                    linkInfo.url = link.getMedia();
                    datas_link.add(linkInfo);
                }
            }
            // All four sections are redrawn so that their counts and visibility match the lists
            // just rebuilt.
            initPhotoViewData();
            initVideoViewData();
            initFileViewData();
            initLinkViewData();
        }

    }

    /**
     * Empties datas and applies the selection limit for work_type: 1 sets 30 and checks ck1, which
     * fires ck1's listener; 2 sets 100; any other value changes nothing. imageList starts empty,
     * so nothing is added in case 1.
     */
    private void initWorkImageData() {
        List<String> imageList = new ArrayList<>();
        if (datas != null) {
            datas.clear();
        }
        switch (work_type) {
            case 1:
                PhotoSelector.MAX_SELECTED = 30;
                if (imageList.size() > 0) {
                    List<MediaData> temp = new ArrayList<MediaData>();
                    for (String filePath : imageList) {
                        MediaData mediaData = new MediaData();
                        mediaData.setOriginalDataPath(filePath);
                        temp.add(mediaData);
                    }
                    datas.addAll(temp);
                    mediaDataAdapter.notifyDataSetChanged();
                }
                ck1.setChecked(true);
                break;
            case 2:
                PhotoSelector.MAX_SELECTED = 100;
                break;
        }
    }

    /**
     * Fills a missing year or month with the current one, using a 1-based month, before opening
     * the month picker; onActivityResult's request 66 branch reads the chosen values.
     */
    private void clickDate() {
        if (year == 0) {
            year = Calendar.getInstance().get(Calendar.YEAR);
        }
        if (month == 0) {
            month = Calendar.getInstance().get(Calendar.MONTH) + 1;
        }
        DatePickerAcitivity.actionStart(SquareResend2Activity.this, year, month);
    }

    /*文件选择*/
    private void gotoLocalFile() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            if (!Environment.isExternalStorageManager()) {
                Intent intent = new Intent(Settings.ACTION_MANAGE_APP_ALL_FILES_ACCESS_PERMISSION);
                intent.setData(Uri.parse("package:" + getPackageName()));
                startActivityForResult(intent, 0);
                return;
            }
        } else if (!PermissionUtils.isGranted(this, Manifest.permission.READ_EXTERNAL_STORAGE) || !PermissionUtils.isGranted(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            requestPermission2(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE, 3);
            return;
        }
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("*/*");//无类型限制
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        try {
            startActivityForResult(Intent.createChooser(intent, "选择文件"), 1002);
        } catch (ActivityNotFoundException ex) {
            Toast.makeText(SquareResend2Activity.this, "亲，木有文件管理器啊-_-!!", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Turns a chooser result into MediaData items with path, size and name. A single pick comes in
     * getData() and several come in ClipData; picks whose path cannot be resolved or whose file
     * does not exist are skipped. A null intent reaches the ClipData branch, whose exception is
     * caught, so the result is an empty list.
     */
    private ArrayList<MediaData> getFile(Intent data) {
        String path = null;
        ArrayList<MediaData> mediaDatas = new ArrayList<>();
        try {
            if (data != null && data.getData() != null) {
                Uri uri = data.getData();
                if (uri != null) {
                    path = OpenFiles.getPath(this, uri);
                    if (StringUtil.isEmpty(path)) {
                        return mediaDatas;
                    }
                    DebugUtils.error("===path==" + path);
                    File file = new File(path);
                    if (file.exists()) {
                        MediaData mediaData = new MediaData();
                        mediaData.setOriginalDataPath(path);
                        // The (int) cast keeps only the low 32 bits of the length; a file of
                        // 3,000,000,000 bytes is stored as -1,294,967,296.
                        mediaData.setSize((int) file.length());
                        mediaData.setTitle(file.getName());
                        // Only single picks get a file id, taken from the current time in
                        // milliseconds.
                        mediaData.setFile_id(""+System.currentTimeMillis());
                        if(!mediaDatas.contains(mediaData)){
                            mediaDatas.add(mediaData);
                        }
                    } else {
                        Utils.showToast(this, "此文件不存在");
                        return mediaDatas;
                    }
                }
            } else {
                ClipData clipData = data.getClipData();
                if (clipData != null&&clipData.getItemCount()>0) {
                    for(int i=0;i<clipData.getItemCount();i++){
                        ClipData.Item item = clipData.getItemAt(i);
                        Uri uri = item.getUri();
                        path = OpenFiles.getPath(this, uri);
                        if (StringUtil.isEmpty(path)) {
                            continue;
                        }
                        File file = new File(path);
                        if (file.exists()) {
                            MediaData mediaData = new MediaData();
                            mediaData.setOriginalDataPath(path);
                            mediaData.setSize((int) file.length());
                            mediaData.setSize((int) file.length());
                            mediaData.setTitle(file.getName());
                            if(!mediaDatas.contains(mediaData)){
                                mediaDatas.add(mediaData);
                            }
                        }
                    }
                } else {
                    return mediaDatas;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return mediaDatas;
    }


    /**
     * Message 10001 runs the storage-permission check, and message 10002 shows msg.obj as a toast;
     * downloadFailed sends 10002 with its text.
     */
    @SuppressLint("HandlerLeak")
    WeakRefHandler handler = new WeakRefHandler(this) {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 10001:
                    try {
                        downloadOrOpenFile();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                case 10002:
                    String error = (String) msg.obj;
                    Utils.showToast(SquareResend2Activity.this, error);
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Redraws the combined grid after onActivityResult merges picker results into datas.
     */
    @SuppressLint("HandlerLeak")
    private WeakRefHandler mHandler = new WeakRefHandler(this) {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 10001 && mediaDataAdapter != null) {
                mediaDataAdapter.notifyDataSetChanged();
            }
        }
    };

    /**
     * After a download, the remembered file is passed to downloadOrOpenFile2 again, which opens it
     * when XwgUtils reports it present on disk.
     */
    @Override
    public void downloadSuccess(String files, boolean success) {
        if (dialog != null) {
            dialog.dismissDialog();
        }
        downloadOrOpenFile();
        if (mediafile != null) {
            downloadOrOpenFile2(mediafile);
        }

    }

    @Override
    public void downloadFailed(String files, int errorCode, boolean update) {
        if (dialog != null) {
            dialog.dismissDialog();
        }
        handler.obtainMessage(10002, "下载失败").sendToTarget();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        DebugUtils.error(" gvImage event ontouch");
        return super.onTouchEvent(event);

    }

    /**
     * Each adapter is created once and then handed the list instance current at this moment; later
     * list replacements are passed on by the init…ViewData methods.
     */
    private void initHelperData() {
        try{
            if (mediaDataAdapter == null) {
                mediaDataAdapter = new DataAdapter2();
            }
            mediaDataAdapter.setDatas(datas);
            gvImages.setAdapter(mediaDataAdapter);
            if (mediaDataAdapter_photo == null) {
                mediaDataAdapter_photo = new PublishWorkPhotoDataAdapter(this);
            }
            mediaDataAdapter_photo.setDatas(datas_photo);
            gvImages_photo.setAdapter(mediaDataAdapter_photo);

            if (mediaDataAdapter_video == null) {
                mediaDataAdapter_video = new PublishWorkVideDataAdapter(this);
            }
            mediaDataAdapter_video.setDatas(datas_video);
            gvImages_video.setAdapter(mediaDataAdapter_video);
            if(mediaDataAdapter_file==null){
                mediaDataAdapter_file = new WorkFileAdapter(this);
            }
            mediaDataAdapter_file.setDatas(datas_file);
            gvImages_file.setAdapter(mediaDataAdapter_file);
            if(mediaDataAdapter_link ==null){
                mediaDataAdapter_link = new WorkLinkAdapter(this);
            }
            mediaDataAdapter_link.setDatas(datas_link);
            gvImages_link.setAdapter(mediaDataAdapter_link);
        }catch (Exception e){
            e.printStackTrace();
        }

    }
    /**
     * Uploads the local cover to Qiniu, recording its size for the progress speed. On success the
     * returned URL becomes media_url_thumb and rightMarkClick sends the entry. A null result sends
     * nothing.
     */
    private void uploadPhoto(String path) {
        if (!StringUtil.isEmpty(path)) {
            File file = new File(path);
            filesize = file.length();
            dialog.loadingSoft();
            tvUpload2.setEnabled(false);
            layout_progress.setVisibility(View.VISIBLE);
            FileUploadQiniuUtil.getInstance(this).uploadFile(file, "1", new FileUploadQiniuUtil.UpLoadFileListener() {
                @Override
                public void onSuccess(UploadResult result) {
                    if (result != null) {
                        media_url_thumb = result.url;
                        DebugUtils.error("media_url_thumb:"+media_url_thumb);
                        rightMarkClick();
                    }
                    // If rightMarkClick did not reach the point where uploadStatus becomes 1 (for
                    // example, no network), the button is re-enabled and the dialog closed so the
                    // user can retry.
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
                public void progress(String key, double percent) {
                    // The handler reports percent as a fraction from 0 to 1, so 0.37 is shown as
                    // 37%.
                    showPhotoProgressView(0, (int) (percent * 100));
                }
            }, new UpCancellationSignal() {
                // The cancellation signal returns false on every check.
                @Override
                public boolean isCancelled() {
                    return false;
                }
            });
        } else {
            rightMarkClick();
        }
    }

    /**
     * Requests write access when it is missing; otherwise it does nothing.
     */
    private void downloadOrOpenFile() {
        if (!PermissionUtils.isGranted(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            requestPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE, 3);
        }
    }

    /**
     * Remembers the file so downloadSuccess can open it once the download ends. A missing
     * extension is taken from the title after the last dot. Example: "notes.pdf" gives "pdf", and
     * "notes.v2.pdf" gives "pdf".
     */
    private void downloadOrOpenFile2(MediaData file2) {
        // The file is remembered before the permission check, so a later downloadSuccess call can
        // reach it again.
        mediafile = file2;
        DebugUtils.error("file:"+new Gson().toJson(file2));
        if(StringUtil.isEmpty(file2.getExt())){
            if(!StringUtil.isEmpty(file2.getTitle())&&file2.getTitle().contains(".")){
                int position = file2.getTitle().lastIndexOf(".");
                int length = file2.getTitle().length();
               String ext =  file2.getTitle().substring(position+1,length);
                DebugUtils.error("file ext:"+ext);
                file2.setExt(ext);
            }
        }
        // Without write permission, the request is made and the method returns; the user has to
        // tap the file again after granting it.
        if (!PermissionUtils.isGranted(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            requestPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE, 3);
            return;
        }
        if(file2!=null&&!StringUtil.isEmpty(file2.qiniuHashToken)) {
            // A file already on disk is opened at once; otherwise a download starts with this
            // screen as its listener, and downloadSuccess or downloadFailed closes the loading
            // dialog.
            if (XwgUtils.isFileExistExt(this, file2.qiniuHashToken, file2.getExt(), file2.getTitle(), 3)) {
                XwgUtils.openFileExtName3(this, file2.qiniuHashToken, file2.getExt(), file2.getTitle(), 3);
            } else {
                if (dialog == null) {
                    dialog = new LoadingDialog(this);
                }
                dialog.loadingSoft();
                DownloadFileManager.getInstance().downLoadResFile(this, file2.qiniuHashToken, file2.getTitle(), file2.getExt(), file2.getTitle(), true, this);
            }
        }
    }
    class ViewHolder extends RecyclerView.ViewHolder{

        DarkImageView ivImg;
        ImageView ivDel;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            ivDel = (ImageView) itemView.findViewById(R.id.ivDel);
            ivImg = (DarkImageView) itemView.findViewById(R.id.ivImg);
        }
    }
    /**
     * RecyclerView adapter for the combined grid. setDatas keeps the caller's list instance rather
     * than a copy, so changes made to datas elsewhere show up after a notify. It has no add cell,
     * and its count is 0 for a null or empty list.
     */
    class DataAdapter2 extends RecyclerView.Adapter<ViewHolder> {

        private List<MediaData> medias = new ArrayList<>();

        public void setDatas(List<MediaData> medias) {
            this.medias = medias;
        }

        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            ViewHolder viewHolder = new ViewHolder(View.inflate(SquareResend2Activity.this, R.layout.item_publish_photos, null));
            return viewHolder;
        }

        public DisplayImageOptions imageOptions = ImageUtil.getImageOption(R.drawable.album_loading_2);

        @Override
        public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
            MediaData mediaData = medias.get(position);
            // Videos (dataType 2) show a frame from the local preview path. When the original path
            // is a URL it is loaded with ImageLoader, otherwise a frame is taken from the file;
            // the original path is applied second, so it is what the cell ends up showing. An
            // IOException from the thumbnail helper is rethrown as a RuntimeException.
            if(mediaData.dataType==2){
                if(!StringUtil.isEmpty(mediaData.getPublishShowPath())) {
                    Bitmap bitmap = null;
                    try {
                        bitmap = XwgUtils.showVideoThumbnail(mediaData.getPublishShowPath());
                        holder.ivImg.setImageBitmap(bitmap);
                    } catch (IOException e) {
                        throw new RuntimeException(e);
                    }
                }
                if(!StringUtil.isEmpty(mediaData.getOriginalDataPath())){
                    if(mediaData.getOriginalDataPath().startsWith("http")){
                        ImageLoader.getInstance().displayImage(mediaData.getOriginalDataPath(),holder.ivImg,imageOptions);
                    }else{
                        Bitmap bitmap = null;
                        try {
                            bitmap = XwgUtils.showVideoThumbnail(mediaData.getOriginalDataPath());
                            holder.ivImg.setImageBitmap(bitmap);
                        } catch (IOException e) {
                            throw new RuntimeException(e);
                        }
                    }
                }
            }else if(mediaData.dataType==3){
                if (!StringUtil.isEmpty(mediaData.getExt())) {
                    XwgUtils.showFileImageView(SquareResend2Activity.this,mediaData.getExt(),holder.ivImg);
                } else if (!StringUtil.isEmpty(mediaData.getOriginalDataPath()) && mediaData.getOriginalDataPath().contains(".")) {
                    String ext = mediaData.getOriginalDataPath().substring(mediaData.getOriginalDataPath().lastIndexOf(".") + 1);
                    XwgUtils.showFileImageView(SquareResend2Activity.this, ext, holder.ivImg);
                }
            }
            else{
                if(!StringUtil.isEmpty(mediaData.getPublishShowPath())) {
                    ImageLoader.getInstance().displayImage("file://" + mediaData.getPublishShowPath(), holder.ivImg, imageOptions);
                }
                if(!StringUtil.isEmpty(mediaData.getOriginalDataPath())){
                    if(mediaData.getOriginalDataPath().startsWith("http")){
                        ImageLoader.getInstance().displayImage(mediaData.getOriginalDataPath(),holder.ivImg,imageOptions);
                    } else {
                        ImageLoader.getInstance().displayImage("file://" + mediaData.getOriginalDataPath(), holder.ivImg, imageOptions);
                    }
                }
            }
            holder.ivImg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A video tap plays the original path. A file tap opens a local file directly,
                    // or only runs the permission check for a server URL. position is the one
                    // bound to this cell and indexes datas, which is the same list as medias.
                    if (mediaData.dataType == 2) {
                        Intent intent = new Intent(SquareResend2Activity.this, PlayVideoActivity.class);
                        intent.putExtra("videoFilePath", mediaData.getOriginalDataPath());
                        intent.putExtra("islocalvideo", true);
                        startActivity(intent);
                    }else if(mediaData.dataType==3){
                        String path = datas.get(position).getOriginalDataPath();
                        if(!StringUtil.isEmpty(path)){
                            if(path.startsWith("http")){
                                downloadOrOpenFile();
                            }else{
                                File file = new File(path);
                                if (file.exists()) {
                                    OpenFiles.openFile(SquareResend2Activity.this, file.getPath(), file.getPath());
                                    return;
                                }
                            }
                        }
                    }

                }
            });
            // The delete badge is hidden in this grid, although its handler is still bound.
            holder.ivDel.setVisibility(View.GONE);
            holder.ivDel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    datas.remove(mediaData);
                    PhotoSelector.getInstance().delPhotoSelected(mediaData.getOriginalDataPath());
                    notifyDataSetChanged();
                }
            });
        }

        @Override
        public int getItemCount() {
            if (medias != null && medias.size() > 0) {
                return medias.size();
            } else {
                return 0;
            }
        }
    }
    /**
     * BaseAdapter for a grid with an add cell at the end. The cell count is size + 1, except when
     * the list holds exactly MAX_SELECTED items; for example, with a limit of 30, 29 items give 30
     * cells with the last one being the add cell, 30 items give 30 cells, and an empty list gives
     * the single add cell. The constructor registers it with GridViewDragUserSubject, and
     * clearData unregisters it.
     */
    class DataAdapter extends BaseAdapter implements GridViewDragObser {
        ArrayList<MediaData> datas;
        public DataAdapter(ArrayList<MediaData> datas) {
            SquareResend2Activity.this.datas = datas;
            GridViewDragUserSubject.getInstance().registerDataSubject(SquareResend2Activity.this);
        }

        public void setDatas(ArrayList<MediaData> datas) {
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
        public MediaData getItem(int i) {
            return datas.get(i);
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        public DisplayImageOptions imageOptions = ImageUtil.getImageOption(R.drawable.album_loading_2);

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            if (view == null) {
                view = LayoutInflater.from(SquareResend2Activity.this).inflate(R.layout.item_publish_photos, null);
            }
            DarkImageView ivImg = (DarkImageView) view.findViewById(R.id.ivImg);
            ImageView ivDel = (ImageView) view.findViewById(R.id.ivDel);
            // Positions below the list size draw a media item with a visible delete badge; the
            // position past the end draws the add cell.
            if (i < datas.size()) {
                MediaData mediaData = datas.get(i);
                if(mediaData.dataType==2){
                    Bitmap bitmap = null;
                    try {
                        bitmap = XwgUtils.showVideoThumbnail(mediaData.getPublishShowPath());
                        ivImg.setImageBitmap(bitmap);
                    } catch (IOException e) {
                        throw new RuntimeException(e);
                    }
                }else if(mediaData.dataType==3){
                    if (!StringUtil.isEmpty(mediaData.getExt())) {
                        XwgUtils.showFileImageView(SquareResend2Activity.this,mediaData.getExt(),ivImg);
                    } else if (!StringUtil.isEmpty(mediaData.getOriginalDataPath()) && mediaData.getOriginalDataPath().contains(".")) {
                        String ext = mediaData.getOriginalDataPath().substring(mediaData.getOriginalDataPath().lastIndexOf(".") + 1);
                        XwgUtils.showFileImageView(SquareResend2Activity.this, ext, ivImg);
                    }
                }
                else{
                    if(!StringUtil.isEmpty(mediaData.getPublishShowPath())) {
                        ImageLoader.getInstance().displayImage("file://" + mediaData.getPublishShowPath(), ivImg, imageOptions);
                    }
                    if(!StringUtil.isEmpty(mediaData.getOriginalDataPath())&&mediaData.getOriginalDataPath().startsWith("http")){
                        ImageLoader.getInstance().displayImage(mediaData.getOriginalDataPath(),ivImg,imageOptions);
                    }
                }
                ivImg.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (mediaData.dataType == 2) {
                            Intent intent = new Intent(SquareResend2Activity.this, PlayVideoActivity.class);
                            intent.putExtra("videoFilePath", mediaData.getOriginalDataPath());
                            intent.putExtra("islocalvideo", true);
                            startActivity(intent);
                        }else if(mediaData.dataType==3){
                            String path = datas.get(i).getOriginalDataPath();
                            if(!StringUtil.isEmpty(path)){
                                if(path.startsWith("http")){
                                    downloadOrOpenFile();
                                }else{
                                    File file = new File(path);
                                    if (file.exists()) {
                                        OpenFiles.openFile(SquareResend2Activity.this, file.getPath(), file.getPath());
                                        return;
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
                        // Deleting removes the item from the grid and also drops it from the
                        // shared PhotoSelector, so reopening the picker does not show it as
                        // selected.
                        datas.remove(mediaData);
                        PhotoSelector.getInstance().delPhotoSelected(mediaData.getOriginalDataPath());
                        notifyDataSetChanged();
                    }
                });


            } else {
                ImageLoader.getInstance().displayImage("drawable://" + R.drawable.publish_add_photo_1, ivImg, imageOptions);
                ivDel.setVisibility(View.GONE);
                ivImg.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The add cell is inactive while an upload runs. Otherwise work_type picks
                        // the picker and the limit: 1 opens photos with a limit of 30, 2 opens
                        // videos with 100, 3 opens the file chooser, and 0 asks the user to choose
                        // a presentation type first.
                        if (uploadStatus == 1) {
                            Utils.showToast(getApplicationContext(), "正在上传中，请稍候...");
                            return;
                        }
                        switch (work_type) {
                            case 1:
                                PhotoSelector.MAX_SELECTED = 30;
                                Intent intent = new Intent(SquareResend2Activity.this, PhotoListActivity.class).putExtra("publishType", "work");
                                startActivityForResult(intent, 10001);
                                break;
                            case 2:
                                PhotoSelector.MAX_SELECTED = 100;
                                Intent video_intent = new Intent(SquareResend2Activity.this, PhotoListActivity.class).putExtra("publishType", "video2");
                                startActivityForResult(video_intent, 10001);
                                break;
                            case 3:
                                PhotoSelector.MAX_SELECTED = 100;
                                gotoLocalFile();
                                break;
                            default:
                                DialogNewActivity.actionStart(getApplicationContext(), "请选择呈现类型");
                                break;
                        }
                    }
                });
            }
            return view;
        }

        @Override
        public void hideView(int hidePosition) {
            this.hidePosition = hidePosition;
            this.notifyDataSetChanged();
        }

        /**
         * -1 means no cell is hidden; hideView sets it while a cell is being dragged.
         */
        private int hidePosition = -1;
        @Override
        public void showHideView() {
            hidePosition = -1;
            DataAdapter.this.notifyDataSetChanged();
        }

        @Override
        public void removeView(int position) {
            try {
                datas.remove(position);
                DataAdapter.this.notifyDataSetChanged();
            } catch (Exception e) {
                e.printStackTrace();
            }

        }

        /**
         * Moves one item by inserting a copy and then removing the original. Negative positions
         * are clamped to 0. For example, with [A, B, C, D], moving 1 to 3 inserts at index 4
         * giving [A, B, C, D, B] and then removes index 1, leaving [A, C, D, B]; moving 3 to 1
         * inserts at index 1 and then removes index 4, leaving [A, D, B, C]. Equal positions
         * change nothing.
         */
        @Override
        public void swapView(int draggedPostion, int destPostion) {
            try {
                if (destPostion < 0) {
                    destPostion = 0;
                }
                if (draggedPostion < 0) {
                    draggedPostion = 0;
                }
                MediaData draggedPostionItem = DataAdapter.this.getItem(draggedPostion);
                MediaData destPostionItem = DataAdapter.this.getItem(destPostion);
                if (draggedPostion < destPostion) {
                    DataAdapter.this.datas.add(destPostion + 1, draggedPostionItem);
                    DataAdapter.this.datas.remove(draggedPostion);
                } else if (draggedPostion > destPostion) {
                    DataAdapter.this.datas.add(destPostion, draggedPostionItem);
                    DataAdapter.this.datas.remove(draggedPostion + 1);
                }
                hidePosition = destPostion;
                DataAdapter.this.notifyDataSetChanged();
            } catch (Exception e) {
                e.printStackTrace();
            }

        }

        public void clearData() {
            GridViewDragUserSubject.getInstance().unregisterDataSubject(SquareResend2Activity.this);
        }


    }
    private void resetState() {
    }

    /**
     * Builds the drag-to-reorder helpers for the photo and video grids. Each callback allows
     * dragging in all four directions, never swiping, and returns false from
     * isLongPressDragEnabled because the long-press listeners in setListener start drags
     * themselves. Each drag listener is assigned before its helper is attached, so the null checks
     * in onChildDraw do not stop drawing in normal use.
     */
    private void initHelperDragViewData(){
        try {
            callback_photo = new ItemTouchHelper.Callback() {
                /**
                 * 设置拖动方向，不支持滑动
                 */
                @Override
                public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
                    //设置拖动
                    final int dragFlags = ItemTouchHelper.LEFT | ItemTouchHelper.UP | ItemTouchHelper.RIGHT | ItemTouchHelper.DOWN;
                    int swipeFlags = 0;
                    return makeMovementFlags(dragFlags, swipeFlags);
                }

                /**
                 * 是否支持长按拖动
                 */
                @Override
                public boolean isLongPressDragEnabled() {
                    return false;
                }

                @Override
                public void onSwiped(RecyclerView.ViewHolder viewHolder, int i) {
                }
                /**
                 * 当viewHolder被拖动到另一个ViewHolder时触发
                 */
                @Override
                public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder from, RecyclerView.ViewHolder to) {
                    // Moves the dragged item by swapping neighbours one step at a time, which
                    // shifts the items in between by one place. For example, [A, B, C, D] from 0
                    // to 2 becomes [B, A, C, D] and then [B, C, A, D], matching notifyItemMoved(0,
                    // 2). An exception returns false, and the move is refused.
                    try {
                        int fromPosition = from.getAdapterPosition();
                        int toPosition = to.getAdapterPosition();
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
                        DebugUtils.error("photo size:"+datas_photo.size());
                    }catch (Exception e){
                        e.printStackTrace();
                        return false;
                    }
                    return true;
                }

                @Override
                public void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
                    super.clearView(recyclerView, viewHolder);
                    // A full refresh after the drop rebinds every cell, so positions captured when
                    // cells were bound match the reordered list.
                    mediaDataAdapter_photo.notifyDataSetChanged();
                    resetState();
                }

                /**
                 * 拖曳开始时调用
                 */
                @Override
                public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState) {
                    if (ItemTouchHelper.ACTION_STATE_DRAG == actionState) {
                        if(dragListener_photo!=null) {
                            dragListener_photo.dragState(true);
                        }
                    }
                    super.onSelectedChanged(viewHolder, actionState);
                }

                @Override
                public void onChildDraw(Canvas c, RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, float dX, float dY, int actionState, boolean isCurrentlyActive) {
                    // On the first frame of a drag the cell grows by 0.2 and both flags turn off,
                    // so it does not grow again. When getAnimationDuration sets needScaleSmall
                    // back to true at release, the next frame scales the cell back to 1.
                    try {
                        if (dragListener_photo == null) {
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
                            viewHolder.itemView.animate().scaleX(1f).scaleY(1f).setDuration(100);
                        }
                        //状态恢复
                        dragListener_photo.deleteState(false);
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                    super.onChildDraw(c, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive);
                }

                @Override
                public long getAnimationDuration(RecyclerView recyclerView, int animationType, float animateDx, float animateDy) {
                    // Called when the released cell starts animating into place; setting the flag
                    // makes the next onChildDraw shrink the cell.
                    needScaleSmall_photo = true;
                    up_photo = true;
                    DebugUtils.error("gvImages2 "+" getaniation");

                    return super.getAnimationDuration(recyclerView, animationType, animateDx, animateDy);
                }
            };
            dragListener_photo = new DragListener() {
                @Override
                public void deleteState(boolean isDelete) {
                }
                @Override
                public void dragState(boolean isStart) {
                }
            };
            helper_photo = new ItemTouchHelper(callback_photo);
            helper_photo.attachToRecyclerView(gvImages_photo);

            /*视频拖动排序*/
            callback_video = new ItemTouchHelper.Callback() {
                /**
                 * 设置拖动方向，不支持滑动
                 */
                @Override
                public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
                    //设置拖动
                    final int dragFlags = ItemTouchHelper.LEFT | ItemTouchHelper.UP | ItemTouchHelper.RIGHT | ItemTouchHelper.DOWN;
                    int swipeFlags = 0;
                    return makeMovementFlags(dragFlags, swipeFlags);
                }
                /**
                 * 是否支持长按拖动
                 */
                @Override
                public boolean isLongPressDragEnabled() {
                    return false;
                }

                @Override
                public void onSwiped(RecyclerView.ViewHolder viewHolder, int i) {
                }

                /**
                 * 当viewHolder被拖动到另一个ViewHolder时触发
                 */
                @Override
                public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder from, RecyclerView.ViewHolder to) {
                    try {
                        //更换数据
                        int fromPosition = from.getAdapterPosition();
                        int toPosition = to.getAdapterPosition();
                        // The same neighbour-by-neighbour swap as for photos keeps datas_video in
                        // step with notifyItemMoved.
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
                    }catch (Exception e){
                        e.printStackTrace();
                        return false;
                    }
                    return true;
                }

                @Override
                public void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
                    super.clearView(recyclerView, viewHolder);
                    mediaDataAdapter_video.notifyDataSetChanged();
                    resetState();
                }

                /**
                 * 拖曳开始时调用
                 */
                @Override
                public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState) {
                    if (ItemTouchHelper.ACTION_STATE_DRAG == actionState && dragListener_video != null) {
                        dragListener_video.dragState(true);
                    }
                    super.onSelectedChanged(viewHolder, actionState);
                }

                @Override
                public void onChildDraw(Canvas c, RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, float dX, float dY, int actionState, boolean isCurrentlyActive) {
                    if (dragListener_video == null) {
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
                        viewHolder.itemView.animate().scaleX(1f).scaleY(1f).setDuration(100);
                    }
                    //状态恢复
                    dragListener_video.deleteState(false);
                    super.onChildDraw(c, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive);
                }

                @Override
                public long getAnimationDuration(RecyclerView recyclerView, int animationType, float animateDx, float animateDy) {
                    needScaleSmall_video = true;
                    up_video = true;
                    DebugUtils.error("gvImages2 "+" getaniation");

                    return super.getAnimationDuration(recyclerView, animationType, animateDx, animateDy);
                }
            };
            dragListener_video = new DragListener() {
                @Override
                public void deleteState(boolean isDelete) {
                }
                @Override
                public void dragState(boolean isStart) {
                }
            };
            helper_video = new ItemTouchHelper(callback_video);
            helper_video.attachToRecyclerView(gvImages_video);
        }catch (Exception e){
            e.printStackTrace();
        }


    }
    /**
     * Hooks called during drags; both listeners created in initHelperDragViewData leave them
     * empty.
     */
    interface DragListener {
        void deleteState(boolean isDelete);

        void dragState(boolean isStart);
    }

    @Override
    public void mediaSelect(String publishType) {

    }

    @Override
    public void startPublishData(Object data) {

    }
}
