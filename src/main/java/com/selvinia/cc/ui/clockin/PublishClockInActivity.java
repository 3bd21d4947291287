/*
 * Creates a new clock-in task or edits one passed in as a LockInBean, collecting a title,
 * description, classes, start and end day, a day rule, and attached photos, videos, files and
 * links. In edit mode the form is filled from the bean at once, and again after getWorkInfo loads
 * the server copy. Pickers, cameras and management screens report back through onActivityResult,
 * uploadSuccess, mediaSelect and the ClockInListener callbacks, and each of these updates one
 * per-kind list. clickUpload validates, may upload a cropped thumbnail, and then publishData
 * flattens the lists into datas inside a Content2Bean for PublishNewService; progress and outcome
 * return through the observer methods registered in setListener.
 */
package com.selvinia.cc.ui.clockin;

import android.Manifest;
import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.ContentValues;
import android.content.Intent;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Message;
import android.provider.MediaStore;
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
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.FileProvider;
import androidx.core.widget.NestedScrollView;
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
import com.selvinia.cc.bean.LockInBean;
import com.selvinia.cc.bean.LockInOrgBean;
import com.selvinia.cc.bean.MediaData;
import com.selvinia.cc.bean.NetAlbumInfo;
import com.selvinia.cc.bean.UploadResult;
import com.selvinia.cc.bean.WorkFolderBean;
import com.selvinia.cc.bean.WorkInfoNew;
import com.selvinia.cc.bean.sql.Mygroup;
import com.selvinia.cc.constants.LockinResultBean;
import com.selvinia.cc.constants.MessageConstants;
import com.selvinia.cc.http.QGClient;
import com.selvinia.cc.http.QGHttpHandler;
import com.selvinia.cc.service.PublishNewService;
import com.selvinia.cc.ui.BaseActivity;
import com.selvinia.cc.ui.compaign.OnRecyclerItemClickListener;
import com.selvinia.cc.ui.file_new.OpenFiles;
import com.selvinia.cc.ui.fileexplorer.FileUtils;
import com.selvinia.cc.ui.notice.bannounceNew.Content2Bean;
import com.selvinia.cc.ui.notice.bannounceNew.DownloadFileManager;
import com.selvinia.cc.ui.notice.bannounceNew.MediaData2Bean;
import com.selvinia.cc.ui.notice.bannounceNew.PlayVideoActivity;
import com.selvinia.cc.ui.notice.bannounceNew.SelectOrganizationNewActivity;
import com.selvinia.cc.ui.notice.bannounceNew.TextViewTextChangeListener;
import com.selvinia.cc.ui.notice.bannounceNew.WorkLinkInfo;
import com.selvinia.cc.ui.observer.ClockinUserSubject;
import com.selvinia.cc.ui.observer.GridViewDragObser;
import com.selvinia.cc.ui.observer.GridViewDragUserSubject;
import com.selvinia.cc.ui.observer.MediaDataObserver;
import com.selvinia.cc.ui.observer.MediaManagerSubject;
import com.selvinia.cc.ui.observer.PublishDataObserver;
import com.selvinia.cc.ui.observer.PublishDataSubject;
import com.selvinia.cc.ui.observer.RefreshUserSubject;
import com.selvinia.cc.ui.other.CCBrowserActivity;
import com.selvinia.cc.ui.other.DialogNewActivity;
import com.selvinia.cc.ui.photo.album.PhotoListActivity;
import com.selvinia.cc.ui.photo.album.PhotoSelector;
import com.selvinia.cc.ui.photo_new.DatePickerAcitivity;
import com.selvinia.cc.ui.widget.DarkImageView;
import com.selvinia.cc.ui.widget.MyRecyclerView;
import com.selvinia.cc.ui.widget.StaticGridView;
import com.selvinia.cc.ui.workfolder.PublishWorkDataThumbAdapter;
import com.selvinia.cc.ui.workfolder.PublishWorkFileActivity;
import com.selvinia.cc.ui.workfolder.PublishWorkFileListManageActivity;
import com.selvinia.cc.ui.workfolder.PublishWorkLinkListManageActivity;
import com.selvinia.cc.ui.workfolder.PublishWorkPhotoActivity;
import com.selvinia.cc.ui.workfolder.PublishWorkPhotoDataAdapter;
import com.selvinia.cc.ui.workfolder.PublishWorkVideDataAdapter;
import com.selvinia.cc.ui.workfolder.PublishWorkVideoActivity;
import com.selvinia.cc.ui.workfolder.WorkLinkAdapter;
import com.selvinia.cc.ui.workfolder.WorkFileAdapter;
import com.selvinia.cc.util.CommonDialogNew2;
import com.selvinia.cc.util.DateUtil;
import com.selvinia.cc.util.DebugUtils;
import com.selvinia.cc.util.FileCache;
import com.selvinia.cc.util.NetworkUtils;
import com.selvinia.cc.util.Utils;
import com.selvinia.cc.util.WeakRefHandler;
import com.selvinia.cc.util.XwgUtils;
import com.selvinia.cc.util.image.FileUploadQiniuUtil;
import com.selvinia.cc.util.image.ImageUtil;
import com.selvinia.cc.util.permission.PermissionUtils;
import com.selvinia.cc.util.popubwindow.LoadingDialog;
import com.selvinia.cc.util.popubwindow.PopupWindowUtil2;
import com.selvinia.cc.util.string.StringUtil;

import java.io.File;
import java.io.IOException;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;

/**
 * One activity plays several roles. It is the publish and media observer, the download listener,
 * and the ClockInListener that the popups opened by clickSelectLockinDate and clickAddAttachFiles
 * receive as their callback target. The clickDateType and click* methods near the end are those
 * popup callbacks.
 */
public class PublishClockInActivity extends BaseActivity implements View.OnClickListener, PublishDataObserver, MediaDataObserver, DownloadFileManager.DownloadFileListener, ClockInListener {


    private final static int CODE_PRIVAT = 0x101;

    /**
     * These are request codes matched in onActivityResult. CODE_CLASSIC is also sent as the isclip
     * extra when the video picker is launched.
     */
    private final static int CODE_POSITION = 3;
    private final static int CODE_ALBUM = 4;
    private final static int CODE_SOURCE = 5;
    private final static int CODE_CLASSIC = 6;

    private LinearLayout layout_title_1;
    private LinearLayout layout_title_2;
    private TextView tvtitle;
    /**
     * etInput01 holds the task title, limited to 30 characters. etInput holds the description,
     * limited to 4000. etInput02 stays hidden on this screen.
     */
    private EditText etInput01, etInput02, etInput;

    private TextView tvChildTime, tvAlbum, tvPosition, tvALbumPrivate;
    private TextView tvSubject;
    private TextView tvPrivate, tvPrivateleft, textview_1, textview_2, textview_3;
    private RecyclerView gvImages;
    protected StaticGridView gvImages2_thumb;
    private CheckBox ck1, ck2, ck3;
    private RecyclerView listview_tag;
    ProgressBar progressBar;
    RelativeLayout layout_progress;
    Button cancel;
    private TextView tvProgress, tvSpeed, tvCount, tvUpload2;
    NestedScrollView scrollView;
    private TextView tvDateTimeStart, tvDateTimeEnd, tvDateTimelockIn, tvPerson;
    private LinearLayout lllockInPerson, lllockInStartDate, lllockInEndDate, lllockinDate;
    /**
     * This is the class list from the class picker, which uses request code 1. When it is
     * non-empty, publishData builds the oid from it and ignores the orgs of an edited task.
     */
    private ArrayList<Mygroup> listSelectGid;//班级
    public LinearLayout layout_subject;
    protected PublishWorkDataThumbAdapter mediaDataAdapter2_thumb;
    private MyRecyclerView gvImages_photo, gvImages_video;
    private PublishWorkPhotoDataAdapter mediaDataAdapter_photo;
    private PublishWorkVideDataAdapter mediaDataAdapter_video;

    private MyRecyclerView gvImages_link;
    private LinearLayout layout_link;
    private WorkLinkAdapter mediaDataAdapter_link;

    private MyRecyclerView gvImages_file;
    private LinearLayout layout_file;
    private WorkFileAdapter mediaDataAdapter_file;

    /**
     * This adapter backs gvImages and is handed the datas list itself, so any in-place change to
     * datas shows up after a notify. That includes the rebuild in publishData.
     */
    private DataAdapter2 mediaDataAdapter;


    /**
     * Holds at most one cropped thumbnail path, because case 11101 clears the list before it adds
     * the new path.
     */
    protected ArrayList<String> datas2_thumb;
    /**
     * This is the cropped thumbnail file. clickUpload uploads it only while the thumbnail adapter
     * reports a local photo.
     */
    private String path_thumb;
    /**
     * Remembers the file of the last downloadOrOpenFile2 call, so that downloadSuccess can call it
     * again and open the file once it is on disk.
     */
    private MediaData mediafile;


    /**
     * address, latitude and longitud are filled from the position picker result, which uses
     * CODE_POSITION. They are sent as location_str, y and x.
     */
    private String address; //地址文字
    private String latitude;
    private String longitud;
    private String from = "";
    private LoadingDialog dialog;
    private WorkFolderBean workFolderBean;
    int mediaType = 0;


    private void initWorkImageData() {

    }

    private void resetState() {

    }


    private static final int DOWNLOAD_OK = 10001;
    private static final int DOWNLOAD_ERROR = 10002;

    /**
     * Shows the DOWNLOAD_ERROR text as a toast. downloadFailed sends it here through
     * obtainMessage, so the toast is raised from this handler's dispatch and not from the download
     * callback.
     */
    WeakRefHandler handler = new WeakRefHandler(this) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case DOWNLOAD_OK:
                    try {
                        downloadOrOpenFile();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }


                    break;

                case DOWNLOAD_ERROR:
                    String errorcode = (String) msg.obj;
                    Utils.showToast(PublishClockInActivity.this, errorcode);
                    break;
            }
        }
    };

    // 选择照片后刷新列表
    private WeakRefHandler mHandler = new WeakRefHandler(this) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Case 10001 of onActivityResult sends this message after it merges the picked photos
            // into datas. The null check covers a message that arrives before initHelperData has
            // created the adapter.
            if (msg.what == 10001 && mediaDataAdapter != null) {
                mediaDataAdapter.notifyDataSetChanged();
            }
        }
    };

    //拖拽监听
    interface DragListener {


        /**
         * Both drag listeners below are no-op instances. The drag callbacks still require them to
         * be non-null, or onChildDraw returns early.
         */
        public void dragState(boolean start);

        public void deleteState(boolean delete);

    }

    /**
     * needScaleBig_* starts the grow animation once per drag, and needScaleSmall_* allows the
     * shrink back. onItemLongClick sets both to true before a drag starts.
     */
    private boolean needScaleBig_photo = true;
    private boolean needScaleBig_video = true;

    private boolean needScaleSmall_photo = true;
    private boolean needScaleSmall_video = true;
    /**
     * Each toggle flips on the matching sort button and is pushed into its adapter with
     * setIs_sort.
     */
    private boolean is_sort_photo;//是否打开排序
    private boolean is_sort_video;//是否打开排序


    private DragListener dragListener_photo;
    /**
     * The helpers are created in initHelperDragViewData and started by hand from onItemLongClick,
     * because long-press dragging is turned off in their callbacks.
     */
    private ItemTouchHelper helper_photo;
    private DragListener dragListener_video;
    private ItemTouchHelper helper_video;


    /**
     * Every overload sends lockin_type. initData reads only lockin_type, from and content, and it
     * sets publishType to lockin whatever the publishType extra holds.
     */
    public static void actionStart(Activity activity, String type, LockInBean info, int lockin_type) {
        Intent in = new Intent(activity, PublishClockInActivity.class);
        in.putExtra("publishType", type);
        in.putExtra("content", info);
        in.putExtra("lockin_type", lockin_type);
        activity.startActivity(in);
    }

    /**
     * This overload passes a folder and a group under work_folder and group, with no content.
     * Without content, info stays null and the screen opens in create mode.
     */
    public static void actionStart(Activity activity, String type, WorkFolderBean bean, Mygroup group, int lockin_type) {
        Intent in = new Intent(activity, PublishClockInActivity.class);
        in.putExtra("publishType", type);
        in.putExtra("work_folder", bean);
        in.putExtra("group", group);
        in.putExtra("lockin_type", lockin_type);
        activity.startActivity(in);
    }


    public static void actionStart(Activity activity, String type, Mygroup group, int lockin_type) {
        Intent in = new Intent(activity, PublishClockInActivity.class);
        in.putExtra("publishType", type);
        in.putExtra("group", group);
        in.putExtra("lockin_type", lockin_type);

        activity.startActivity(in);
    }

    /**
     * This overload opens an existing task for editing. The LockInBean in content turns on edit
     * mode in initWorkView.
     */
    public static void actionStart(Activity activity, LockInBean info, int lockin_type) {
        Intent in = new Intent(activity, PublishClockInActivity.class);
        in.putExtra("publishType", "lockin");
        in.putExtra("content", info);
        in.putExtra("lockin_type", lockin_type);

        activity.startActivity(in);
    }

    /**
     * With no content extra, info is null, so the screen opens in create mode with empty fields.
     */
    public static void actionStart(Activity activity, int lockin_type) {
        Intent in = new Intent(activity, PublishClockInActivity.class);
        in.putExtra("publishType", "lockin");
        in.putExtra("lockin_type", lockin_type);

        activity.startActivity(in);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The soft-input mode is set before super.onCreate, so the keyboard stays hidden when the
        // layout first gives focus to an input field.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        super.onCreate(savedInstanceState);

    }


    @Override
    protected View getCenterView() {

        // The layout is inflated with no parent, so its root layout params are not applied here
        // and the base activity places the view.
        return LayoutInflater.from(this).inflate(R.layout.activity_publish_lockin, null);
    }

    @Override
    protected void findViews() {

        // Views are looked up once. initData depends on this having run first, because initView
        // writes into tvChildTime and hands gvImages and the other lists to their adapters.
        layout_title_1 = (LinearLayout) findViewById(R.id.layout_title_1);
        tvtitle = (TextView) findViewById(R.id.tvtitle);
        layout_title_2 = (LinearLayout) findViewById(R.id.layout_title_2);
        etInput = (EditText) findViewById(R.id.etInput);
        etInput01 = (EditText) findViewById(R.id.etInput01);
        etInput02 = (EditText) findViewById(R.id.etInput02);

        tvChildTime = (TextView) findViewById(R.id.tvDateTime);

        tvPrivate = (TextView) findViewById(R.id.tvPriva);
        gvImages2_thumb = (StaticGridView) findViewById(R.id.gvImages2_thumb);



        layout_file = (LinearLayout) findViewById(R.id.layout_file);


        layout_link = (LinearLayout) findViewById(R.id.layout_link);


        lllockInPerson = findViewById(R.id.lllockInPerson);
        lllockInStartDate = findViewById(R.id.lllockInStartDate);
        lllockInEndDate = findViewById(R.id.lllockInEndDate);
        lllockinDate = findViewById(R.id.lllockinDate);


        tvPerson = (TextView) findViewById(R.id.tvPerson);
        tvDateTimeStart = (TextView) findViewById(R.id.tvDateTimeStart);
        tvDateTimeEnd = (TextView) findViewById(R.id.tvDateTimeEnd);
        tvDateTimelockIn = (TextView) findViewById(R.id.tvDateTimelockIn);

        // The thumbnail grid gets a fresh empty list. Case 11101 of onActivityResult fills it with
        // the cropped path and pushes it back through setDataList.
        datas2_thumb = new ArrayList<String>();
        if (mediaDataAdapter2_thumb == null) {
            mediaDataAdapter2_thumb = new PublishWorkDataThumbAdapter(datas2_thumb, this);
        }
        gvImages2_thumb.setAdapter(mediaDataAdapter2_thumb);


        gvImages = (RecyclerView) this.findViewById(R.id.gvImages);
        // Photos use a three-column grid. The offsets add 5 px to the top and right and 10 px to
        // the bottom of each cell, with no left offset.
        GridLayoutManager manager = new GridLayoutManager(this, 3);
        gvImages.setLayoutManager(manager);
        RecyclerView.ItemDecoration itemDecoration_photo = new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, int itemPosition, RecyclerView parent) {
                outRect.set(0, 5, 5, 10);
            }
        };
        gvImages.addItemDecoration(itemDecoration_photo);


        // The photo and video grids each get their own three-column manager and the same offsets.
        // Their order can be changed by the drag helpers attached in initHelperDragViewData.
        gvImages_photo = (MyRecyclerView) this.findViewById(R.id.gvImages_photo);
        gvImages_photo.setLayoutManager(new GridLayoutManager(this, 3));
        RecyclerView.ItemDecoration itemDecoration = new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, int itemPosition, RecyclerView parent) {
                outRect.set(0, 5, 5, 10);
            }
        };
        gvImages_photo.addItemDecoration(itemDecoration);


        gvImages_video = (MyRecyclerView) this.findViewById(R.id.gvImages_video);
        gvImages_video.setLayoutManager(new GridLayoutManager(this, 3));


        RecyclerView.ItemDecoration itemDecoration_video = new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, int itemPosition, RecyclerView parent) {
                outRect.set(0, 5, 5, 10);
            }
        };
        gvImages_video.addItemDecoration(itemDecoration_video);

        gvImages_file = (MyRecyclerView) this.findViewById(R.id.gvImages_file);
        // Vertical scrolling is turned off for the file list, so the list lays out at full height
        // and the enclosing NestedScrollView does all the scrolling.
        LinearLayoutManager linearLayoutManager_file = new LinearLayoutManager(this) {
            @Override
            public boolean canScrollVertically() {
                // 直接禁止垂直滑动
                return false;
            }
        };
        gvImages_file.setLayoutManager(linearLayoutManager_file);


        RecyclerView.ItemDecoration itemDecoration_file = new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, int itemPosition, RecyclerView parent) {
                outRect.set(0, 5, 5, 10);
            }
        };
        gvImages_file.addItemDecoration(itemDecoration_file);

        gvImages_link = (MyRecyclerView) this.findViewById(R.id.gvImages_link);
        // The link list gets the same non-scrolling linear layout as the file list, for the same
        // reason.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this) {
            @Override
            public boolean canScrollVertically() {
                // 直接禁止垂直滑动
                return false;
            }
        };
        gvImages_link.setLayoutManager(linearLayoutManager);


        RecyclerView.ItemDecoration itemDecoration_link = new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, int itemPosition, RecyclerView parent) {
                outRect.set(0, 5, 5, 10);
            }
        };
        gvImages_link.addItemDecoration(itemDecoration_link);


        tvAlbum = (TextView) findViewById(R.id.tvAlbumName);
        tvALbumPrivate = (TextView) findViewById(R.id.tvAlbumPrivate);
        tvPosition = (TextView) findViewById(R.id.tvPoisition);


        // These are the upload progress widgets. showPhotoProgressView and showVideoPrgressview
        // fill them, and layout_progress is shown only while there is something to upload.
        progressBar = (ProgressBar) findViewById(R.id.photo_progress_bar);
        layout_progress = (RelativeLayout) findViewById(R.id.layout_progress);
        tvProgress = (TextView) findViewById(R.id.tvProgress);
        cancel = (Button) findViewById(R.id.cancel);
        tvSpeed = (TextView) findViewById(R.id.tvSpeed);
        tvCount = (TextView) findViewById(R.id.tvCount);

        scrollView = (NestedScrollView) findViewById(R.id.scrollView);
        textview_1 = (TextView) findViewById(R.id.textview_1);
        textview_2 = (TextView) findViewById(R.id.textview_2);
        textview_3 = (TextView) findViewById(R.id.textview_3);
        tvPrivateleft = (TextView) findViewById(R.id.tvPrivateleft);

        listview_tag = (RecyclerView) findViewById(R.id.listview_tag);
        tvUpload2 = (TextView) findViewById(R.id.tvUpload2);
        ck1 = (CheckBox) findViewById(R.id.ck1);
        ck2 = (CheckBox) findViewById(R.id.ck2);
        ck3 = (CheckBox) findViewById(R.id.ck3);

        // The window root is painted white behind this screen's layout.
        root = (LinearLayout) findViewById(R.id.root);

        root.getRootView().setBackgroundColor(getResources().getColor(R.color.white));

        layout_subject = findViewById(R.id.layout_subject);
        tvSubject = (TextView) findViewById(R.id.tvSubject);

        tv_photo_num = (TextView) findViewById(R.id.tv_photo_num);
        tv_video_num = (TextView) findViewById(R.id.tv_video_num);


        tv_file_num = (TextView) findViewById(R.id.tv_file_num);

        tv_link_num = findViewById(R.id.tv_link_num);
    }

    @Override
    protected void setListener() {
        // Every row and button sends its click to onClick, which dispatches on the view id.
        // llSubject, llAlbum, llPosition, llPrivae, llSource and llClassic have no branch there,
        // so clicks on them do nothing.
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
        findViewById(R.id.lllockInPerson).setOnClickListener(this);
        findViewById(R.id.lllockInStartDate).setOnClickListener(this);
        findViewById(R.id.lllockInEndDate).setOnClickListener(this);
        findViewById(R.id.lllockinDate).setOnClickListener(this);


        // right is the title-bar button from BaseActivity. onClick routes it to rightMarkClick.
        right.setOnClickListener(this);
        cancel.setOnClickListener(this);
        tvUpload2.setOnClickListener(this);


        // These two registrations are paired with the unregistrations in onDestroy. The subjects
        // deliver the publish callbacks and the media callbacks (uploadSuccess, progress,
        // publishSuccess, mediaSelect) to this activity.
        PublishDataSubject.getInstance().registerDataSubject(this);

        MediaManagerSubject.getInstance().registerDataSubject(this);


        // While a link item is being moved, both the NestedScrollView and the link list are asked
        // not to intercept touches, so the gesture stays with the item.
        gvImages_link.setCallBack(new MyRecyclerView.CallBack() {
            @Override
            public void moveEvent() {
                if (scrollView != null) {
                    scrollView.requestDisallowInterceptTouchEvent(true);
                }
                if (gvImages_link != null) {
                    gvImages_link.requestDisallowInterceptTouchEvent(true);
                }
            }
        });

        gvImages_photo.setCallBack(new MyRecyclerView.CallBack() {
            @Override
            public void moveEvent() {
            }
        });

        // A long press starts a drag by hand. The drag helper's own long-press start is disabled.
        gvImages_photo.addOnItemTouchListener(new OnRecyclerItemClickListener(gvImages_photo) {
            @Override
            public void onItemClick(RecyclerView.ViewHolder vh) {
                vh.getAdapterPosition();

            }

            @Override
            public void onItemLongClick(RecyclerView.ViewHolder vh) {
                try {
                    needScaleBig_photo = true;
                    needScaleSmall_photo = true;

                    // When the list is at MAX_SELECTED, any cell may be dragged. Otherwise only
                    // positions below the list size may be dragged, which keeps any extra trailing
                    // cell fixed.
                    if (datas_photo.size() == PhotoSelector.MAX_SELECTED) {
                        helper_photo.startDrag(vh);
                    } else {
                        if (vh.getLayoutPosition() < (datas_photo.size())) {
                            helper_photo.startDrag(vh);
                        }
                    }
                } catch (Exception e) {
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
                try {
                    needScaleBig_video = true;
                    needScaleSmall_video = true;

                    // The video list uses the same rule as photos: a full list lets any cell drag,
                    // otherwise only real items drag.
                    if (datas_video.size() == PhotoSelector.MAX_SELECTED) {
                        helper_video.startDrag(vh);
                    } else {
                        if (vh.getLayoutPosition() < (datas_video.size())) {
                            helper_video.startDrag(vh);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        gvImages_video.setCallBack(new MyRecyclerView.CallBack() {
            @Override
            public void moveEvent() {
            }
        });

        // The three checkboxes act as a radio group for work_type, and checking one of them clears
        // datas. For example, checking ck1 sets work_type to 1 and unchecks ck2. When ck2's
        // listener then sees false, ck1 is already checked, so work_type stays 1. It returns to 0
        // only when all three end up unchecked.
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

                } else {
                    if (!ck2.isChecked() && !ck3.isChecked()) {
                        work_type = 0;
                    }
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

                } else {
                    if (!ck1.isChecked() && !ck3.isChecked()) {
                        work_type = 0;
                    }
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

                } else {
                    if (!ck1.isChecked() && !ck2.isChecked()) {
                        work_type = 0;
                    }
                }
            }
        });


        // The original media grid reacts to no taps or long presses. Its cells handle their own
        // clicks in DataAdapter2.
        gvImages.addOnItemTouchListener(new OnRecyclerItemClickListener(gvImages) {
            @Override
            public void onItemClick(RecyclerView.ViewHolder vh) {

            }

            @Override
            public void onItemLongClick(RecyclerView.ViewHolder vh) {

            }
        });

        gvImages_file.addOnItemTouchListener(new OnRecyclerItemClickListener(gvImages_file) {
            @Override
            public void onItemClick(RecyclerView.ViewHolder vh) {
                // Only files that carry a qiniuHashToken open on tap. initWorkInfoData2 sets that
                // token, from the media URL, for files loaded from an existing task.
                int p = vh.getAdapterPosition();
                if (datas_file != null && datas_file.size() > 0) {
                    MediaData file = datas_file.get(p);
                    if (file != null) {
                        if (!StringUtil.isEmpty(file.qiniuHashToken)) {
                            downloadOrOpenFile2(file);

                        }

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
                // Tapping a link opens it in the in-app browser. When both fields are set,
                // link_url replaces url. An empty string is sent when neither is set.
                int position = vh.getAdapterPosition();
                if (datas_link != null && datas_link.size() > 0) {
                    WorkLinkInfo linkinfo = datas_link.get(position);
                    if (linkinfo != null) {
                        Intent mIntent = new Intent(PublishClockInActivity.this, CCBrowserActivity.class);
                        mIntent.putExtra("title", "外链");
                        String url = "";
                        if (!StringUtil.isEmpty(linkinfo.url)) {
                            url = linkinfo.url;
                        }
                        if (!StringUtil.isEmpty(linkinfo.getLink_url())) {
                            url = linkinfo.getLink_url();
                        }
                        mIntent.putExtra("url", url);
                        startActivity(mIntent);
                    }
                }
            }

            @Override
            public void onItemLongClick(RecyclerView.ViewHolder vh) {

            }
        });

    }

    /**
     * 初始化数据
     */
    @Override
    protected void initData() {
        // None of the actionStart overloads sets from, so it is null unless a caller adds that
        // extra. publishType is fixed to lockin here.
        lockin_type = getIntent().getIntExtra("lockin_type", 0);
        from = getIntent().getStringExtra("from");
        info = (LockInBean) getIntent().getSerializableExtra("content");
        // selectTime starts at now and is shown as year-month in tvChildTime. publishData sends
        // that label as mediatime.
        this.selectTime = System.currentTimeMillis();
        publishType = "lockin";
        initView();
    }


    private void initData(Intent data) {
        if (this.datas == null) {
            this.datas = new ArrayList<MediaData>();
        }
        this.datas.clear();

        if (from != null && from.equals("PhotoListActivity")) {


            ArrayList<MediaData> datas2 = PhotoSelector.getInstance().getPhotos();

            this.datas.addAll(datas2);


        } else if (from != null && from.equals("camera")) {

            MediaData mediadate = (MediaData) data.getSerializableExtra("data");
            if (!PhotoSelector.getInstance().getPhotos().contains(mediadate)) {
                PhotoSelector.getInstance().addPhotoSelected(mediadate);
            }

            this.datas.addAll(PhotoSelector.getInstance().getPhotos());

        }
    }

    private void initView() {
        // The content extra is read a second time here, with the same result as in initData.
        info = (LockInBean) getIntent().getSerializableExtra("content");
        tvChildTime.setText(DateUtil.showTimeSimpleFormat(selectTime, "yyyy-MM"));
        // initView caps selection at 30. The add-photo buttons later raise the cap to 1000, and
        // onDestroy sets it back to 100.
        PhotoSelector.MAX_SELECTED = 30;
        // The order matters. Adapters must exist before initWorkView, because edit mode goes on to
        // initFileViewData and initLinkViewData, and these call setDatas on the file and link
        // adapters.
        initHelperData();
        initHelperDragViewData();
        initWorkView();
    }


    /**
     * Missing fields default to the current year and month. One is added because Calendar.MONTH
     * counts from 0. The picker's answer comes back as request 66.
     */
    private void clickDate() {

        if (year == 0) {
            year = Calendar.getInstance().get(Calendar.YEAR);
        }
        if (month == 0) {
            month = Calendar.getInstance().get(Calendar.MONTH) + 1;
        }
        DatePickerAcitivity.actionStart(this, year, month);
    }

    private void showTimePicher() {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(selectTime);
        DatePickerDialog datePickerDialog = new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                Calendar selected = Calendar.getInstance();
                selected.set(year, month, dayOfMonth);
                selectTime = selected.getTimeInMillis();
                tvChildTime.setText(DateUtil.showTimeSimpleFormat(selectTime, "yyyy-MM"));
            }
        }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
        datePickerDialog.getDatePicker().setMaxDate(System.currentTimeMillis());
        datePickerDialog.show();
        DatePicker picker = XwgUtils.findDatePicker((ViewGroup) datePickerDialog.getWindow().getDecorView());
        if (picker != null) {
            // 隐藏第三列
            ((ViewGroup) ((ViewGroup) picker.getChildAt(0)).getChildAt(0)).getChildAt(2).setVisibility(View.GONE);
        }
    }

    /**
     * Shows the picked album's title. Case CODE_ALBUM calls this only for a non-null album.
     */
    private void setAlbum(NetAlbumInfo info) {
        tvAlbum.setText(info.getTitle());
    }

    private void getNetDefaultAlbum() {
        new RequestParams();
    }


    @Override
    public void onClick(View v) {
        int id = v.getId();

        // Opens the class picker with type 3. Its select_group result comes back as request 1 and
        // sets listSelectGid, gids and tvPerson.
        if(id == R.id.lllockInPerson){//选择班级
            startActivityForResult(new Intent(this,
                    SelectOrganizationNewActivity.class).putExtra("type",3), 1);
        }else if(id == R.id.lllockInStartDate){//选择打卡起始时间
            LockInBean info = this.info;
            // The start day can be chosen for a new task, or for an edited one whose lockin_type
            // is 3. The condition reduces to info == null or lockin_type == 3. The answer comes
            // back as request 1000.
            if (info == null ||
                    (info != null && lockin_type == 3)) {
                CalendarMainActivity.actionStart(this, true, 1000);
            }
        }else if(id == R.id.lllockInEndDate){//选择打卡终止时间
            // The end day can always be changed. The answer comes back as request 1001.
            CalendarMainActivity.actionStart(this, true, 1001);
        }else if (id == R.id.lllockinDate) {//选择打卡时间
            clickSelectLockinDate(v);

        } else if (id == R.id.tv_add_photo) {
            // The cap is raised to 1000 before the photo picker opens, and the current photo list
            // goes along as medias. Request 10001 merges the selector's photos into datas.
            PhotoSelector.MAX_SELECTED = 1000;
            startActivityForResult(new Intent(this, PhotoListActivity.class).putExtra("publishType",
                    "lockin").putExtra("from", "work_photo_add").putExtra("medias", datas_photo), 10001);
        } else if (id == R.id.tv_delete_photo) {
            PublishWorkPhotoActivity.actionStart(this, new WorkInfoNew(), datas_photo, 2);
        } else if (id == R.id.tv_add_video) {
            // The second from extra replaces the first, so the picker receives from as discovery.
            // The result comes back as request 10011.
            startActivityForResult(new Intent(this,
                    PhotoListActivity.class)
                    .putExtra("from", "work_video_add")
                    .putExtra("medias", datas_video)
                    .putExtra("isclip", CODE_CLASSIC)
                    .putExtra("from", "discovery")
                    .putExtra("publishType", "2"), 10011);

        } else if (id == R.id.tv_delete_video) {
            PublishWorkVideoActivity.actionStart(this, new WorkInfoNew(), datas_video, 2);
        } else if (id == R.id.tv_add_file) {//选择文件
            clickAddAttachFiles(v);

        } else if (id == R.id.tv_delete_file) {
            PublishWorkFileListManageActivity.actionStart(this, new WorkInfoNew(), datas_file, 2);
        } else if (id == R.id.tv_delete_link) {
            PublishWorkLinkListManageActivity.actionStart(this, datas_link, 2);
        } else if (id == R.id.llDate) {
            clickDate();
        } else if (id == R.id.right) {
            // The title-bar button goes straight to publishData. That method checks only the
            // title, not the classes, dates or thumbnail that clickUpload checks.
            rightMarkClick();
        } else if (id == R.id.cancel) {
            cancelUploadPhoto();
        } else if (id == R.id.tvUpload2) {
            clickUpload();
        } else if (id == R.id.tv_sort_photo) {


            if (mediaDataAdapter_photo != null) {

                // Each tap flips sort mode on or off for the photo adapter and redraws it. The
                // video button below does the same for videos.
                is_sort_photo = !is_sort_photo;
                mediaDataAdapter_photo.setIs_sort(is_sort_photo);
                mediaDataAdapter_photo.notifyDataSetChanged();


            }
        } else if (id == R.id.tv_sort_video) {

            if (mediaDataAdapter_video != null) {
                is_sort_video = !is_sort_video;
                mediaDataAdapter_video.setIs_sort(is_sort_video);
                mediaDataAdapter_video.notifyDataSetChanged();

            }
        }

    }

    private void cancelUploadPhoto() {
        // The upload is cancelled only when count differs from the size of datas. Cancelling sets
        // isCancel, which the thumbnail upload's cancellation signal reads, and closes the screen.
        // Otherwise a toast says the data is already being submitted.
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
     * 点击上传
     */
    private void clickUpload() {

        // The loading dialog must exist before uploadPhoto, because uploadPhoto calls
        // dialog.loadingSoft without a null check.
        if (dialog == null) {
            dialog = new LoadingDialog(this);
        }
        hideSoftInput();
        // Checks run in a fixed order: title, classes, start day, end day, clock-in day. Each
        // failure opens a message dialog and stops at the first missing field.
        if (etInput01.getText().toString().trim().length() == 0) {
            DialogNewActivity.actionStart(PublishClockInActivity.this, "你还未输入任务名称");
            return;
        }
        if (StringUtil.isEmpty(gids)) {
            DialogNewActivity.actionStart(PublishClockInActivity.this, "你还未选择班级");
            return;
        }
        if (StringUtil.isEmpty(tvDateTimeStart.getText().toString().trim())) {
            DialogNewActivity.actionStart(PublishClockInActivity.this, "你还未选择打卡起始日");
            return;
        }
        if (StringUtil.isEmpty(tvDateTimeEnd.getText().toString().trim())) {
            DialogNewActivity.actionStart(PublishClockInActivity.this, "你还未选择打卡终止日");
            return;
        }
        if (StringUtil.isEmpty(tvDateTimelockIn.getText().toString().trim())) {
            DialogNewActivity.actionStart(PublishClockInActivity.this, "你还未选择打卡日");
            return;
        }

        // A cropped local thumbnail is uploaded first, and publishing happens in its success
        // callback. Without one, publishing starts at once.
        if (mediaDataAdapter2_thumb != null && mediaDataAdapter2_thumb.isLocalPhoto && !StringUtil.isEmpty(path_thumb)) {
            uploadPhoto(path_thumb);// 上传缩略图
        } else {
            rightMarkClick();
        }


    }

    private void getTagList() {

    }

    public void initSubjectTiteleView() {

    }


    @SuppressWarnings("unchecked")
    @Override
    protected void onActivityResult(int requestCode, int resultCode,
                                    Intent data) {

        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed results are ignored, so no list or label changes unless the called
        // screen returns RESULT_OK.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case 1: //班级
                    // The picked classes become a gid string for validation and a name list for
                    // the label.
                    listSelectGid = (ArrayList<Mygroup>) data.getSerializableExtra("select_group");
                    gids = XwgUtils.getGids(listSelectGid);
                    tvPerson.setText(XwgUtils.getTargetNames(listSelectGid));
                    break;
                case CODE_ALBUM://相册
                    NetAlbumInfo albumInfo = (NetAlbumInfo) data.getSerializableExtra("data");
                    if (albumInfo != null) {
                        setAlbum(albumInfo);
                    }
                    break;

                case CODE_POSITION://位置
                    // The position pick is stored as title plus latitude and longitude strings.
                    // publishData later sends them as location_str, y and x.
                    PoiItem item = data.getParcelableExtra("data");
                    tvPosition.setText(item.getTitle());
                    latitude = String.valueOf(item.getLatLonPoint().getLatitude());
                    longitud = String.valueOf(item.getLatLonPoint().getLongitude());
                    address = item.getTitle();

                    break;

                case 10001:

                    // Photos still in the shared selector are appended to datas, and those already
                    // present are skipped. The refresh goes through mHandler and not straight to
                    // the adapter.
                    if (PhotoSelector.getInstance().getPhotos() != null && PhotoSelector.getInstance().getPhotos().size() > 0) {
                        for (MediaData data2 : PhotoSelector.getInstance().getPhotos()) {
                            if (!datas.contains(data2)) {
                                datas.add(data2);
                            }
                        }

                        mHandler.sendEmptyMessage(10001);
                    }

                    break;
                case 10011:

                    // The returned list replaces the field outright, so the old list object is
                    // dropped and not edited.
                    datas_photo = (ArrayList<MediaData>) data.getSerializableExtra("medias");
                    initPhotoViewData();

                    break;
                case 10012:

                    datas_video = (ArrayList<MediaData>) data.getSerializableExtra("medias");
                    initVideoViewData();
                    break;

                case 10013:
                    // The returned file list replaces datas_file. initFileViewData then passes the
                    // new list to the adapter and updates the count label.
                    datas_file = (ArrayList<MediaData>) data.getSerializableExtra("medias");
                    initFileViewData();
                    break;

                case 10016:
                    datas_link = (ArrayList<WorkLinkInfo>) data.getSerializableExtra("medias");
                    initLinkViewData();
                    break;

                case MessageConstants.PHOTO_GRAPH:// 返回调用照相机拍摄

                    // The camera result carries no data to read here. tackPhoto finds the photo by
                    // the filePath that takeCamera chose.
                    tackPhoto();
                    break;
                case MessageConstants.TAKE_VIDEO://调用系统录像机返回
                    // The recorded video is added to the file list, not the video list, with its
                    // file name as title. After 300 ms the scroll view jumps to the bottom, so the
                    // new entry is visible once the list has laid out.
                    Uri uri = data.getData();
                    if (uri != null) {
                        String videoPath = OpenFiles.getPath(this, uri);

                        if (!StringUtil.isEmpty(videoPath)) {


                            MediaData videodata = new MediaData();
                            videodata.setOriginalDataPath(videoPath);
                            videodata.setTitle(new File(videoPath).getName());

                            datas_file.add(videodata);
                            initFileViewData();

                            scrollView.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    scrollView.fullScroll(View.FOCUS_DOWN);
                                }
                            }, 300);
                        }
                    }

                    break;
                case MessageConstants.RECORD_AUDIO:
                    // Audio recordings follow the same path as videos: the URI is resolved to a
                    // file path, and the file is added to datas_file and scrolled into view.
                    Uri audiouri = data.getData();
                    if (audiouri != null) {
                        String videoPath = OpenFiles.getPath(this, audiouri);

                        if (!StringUtil.isEmpty(videoPath)) {
                            MediaData videodata = new MediaData();
                            videodata.setOriginalDataPath(videoPath);
                            videodata.setTitle(new File(videoPath).getName());

                            datas_file.add(videodata);
                            initFileViewData();

                            scrollView.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    scrollView.fullScroll(View.FOCUS_DOWN);
                                }
                            }, 300);

                        }
                    }

                    break;


                case 66:
                    // A missing extra becomes 0, and clickDate treats 0 as no choice the next time
                    // it opens.
                    year = data.getIntExtra("year", 0);
                    month = data.getIntExtra("month", 0);
                    tvChildTime.setText(XwgUtils.getYearMonthstr(year, month));


                    break;

                case 11012://本地文件管理

                    // The picked files are read off the main thread. New picks come first and
                    // existing files follow. For example, existing [A] plus picks [B, C] gives [B,
                    // C, A] for PublishWorkFileActivity. Nothing opens if no readable file was
                    // picked.
                    new Thread() {

                        @Override
                        public void run() {
                            super.run();
                            ArrayList<MediaData> picked = getFile(data);

                            if (picked != null && picked.size() > 0) {
                                if (datas_file != null && datas_file.size() > 0) {
                                    picked.addAll(datas_file);
                                }
                                PublishWorkFileActivity.actionStart(PublishClockInActivity.this, new WorkInfoNew(), picked, 1);
                            }


                        }
                    }.start();


                    break;

                case 11101://裁剪
                    // Only one thumbnail is kept. Any earlier path is removed before the crop
                    // output is added and the grid is told to redraw.
                    this.path_thumb = data.getStringExtra("path");
                    if (!StringUtil.isEmpty(path_thumb)) {

                        if (datas2_thumb != null && datas2_thumb.size() > 0) {
                            datas2_thumb.clear();
                        }
                        datas2_thumb.add(path_thumb);
                        mediaDataAdapter2_thumb.setDataList(datas2_thumb);
                        mediaDataAdapter2_thumb.notifyDataSetChanged();
                    }

                    break;

                case 1000://起始时间
                    // The calendar screen returns the day as a string under key_date. clickUpload
                    // and publishData read it back from the label.
                    String time1 = data.getStringExtra("key_date");
                    tvDateTimeStart.setText(time1);
                    break;
                case 1001://结束时间
                    String time2 = data.getStringExtra("key_date");
                    tvDateTimeEnd.setText(time2);
                    break;
                case 10015://外链
                    // A single new link is appended, shown and scrolled into view at once, with no
                    // delay.
                    WorkLinkInfo linkinfo = (WorkLinkInfo) data.getSerializableExtra("link_info");
                    if (linkinfo != null) {
                        datas_link.add(linkinfo);
                        initLinkViewData();
                        scrollView.fullScroll(View.FOCUS_DOWN);
                    }

                    break;
            }
        }

    }

    /**
     * Each adapter is bound to the list object held at this moment. In-place edits stay visible,
     * but a field that is later reassigned must go through setDatas again; initFileViewData and
     * initLinkViewData do so. Any failure is caught, so a missing view leaves later adapters
     * unbound.
     */
    private void initHelperData() {
        try {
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

            if (mediaDataAdapter_file == null) {
                mediaDataAdapter_file = new WorkFileAdapter(this);
            }
            mediaDataAdapter_file.setDatas(datas_file);
            gvImages_file.setAdapter(mediaDataAdapter_file);


            if (mediaDataAdapter_link == null) {
                mediaDataAdapter_link = new WorkLinkAdapter(this);
            }
            mediaDataAdapter_link.setDatas(datas_link);

            gvImages_link.setAdapter(mediaDataAdapter_link);
        } catch (Exception e) {
            e.printStackTrace();
        }


    }


    /**
     * Shows the combined datas list as thumbnails. The delete badge stays hidden, and taps play
     * videos or open files.
     */
    class DataAdapter2 extends RecyclerView.Adapter<ViewHolder> {
        private List<MediaData> medias = new ArrayList<>();
        public DisplayImageOptions imageOptions = ImageUtil.getImageOption(R.drawable.album_loading_2);

        public void setDatas(List<MediaData> medias) {
            this.medias = medias;
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new ViewHolder(View.inflate(PublishClockInActivity.this, R.layout.item_publish_photos, null));
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            // The item is chosen by dataType: 2 draws a video thumbnail, 3 draws a file-type icon,
            // and any other value loads it as an image.
            MediaData media = medias.get(position);

            if (media.dataType == 2) {
                if (!StringUtil.isEmpty(media.getPublishShowPath())) {
                    try {
                        // An IOException from the thumbnail call is rethrown unchecked, so it
                        // leaves onBindViewHolder. The original path is drawn after the show path
                        // and replaces it: remote URLs go through ImageLoader, and local files get
                        // a new thumbnail.
                        holder.ivImg.setImageBitmap(XwgUtils.showVideoThumbnail(media.getPublishShowPath()));
                    } catch (IOException e) {
                        throw new RuntimeException(e);
                    }
                }
                if (!StringUtil.isEmpty(media.getOriginalDataPath())) {
                    if (media.getOriginalDataPath().startsWith("http")) {
                        ImageLoader.getInstance().displayImage(media.getOriginalDataPath(), holder.ivImg, imageOptions);
                    } else {
                        try {
                            holder.ivImg.setImageBitmap(XwgUtils.showVideoThumbnail(media.getOriginalDataPath()));
                        } catch (IOException e) {
                            throw new RuntimeException(e);
                        }
                    }
                }
            } else if (media.dataType == 3) {
                // The icon comes from ext. Without ext, it comes from the text after the last dot
                // of the path, so "/x/report.final.docx" gives "docx". A path with no dot leaves
                // the view unchanged.
                if (!StringUtil.isEmpty(media.getExt())) {
                    XwgUtils.showFileImageView(PublishClockInActivity.this, media.getExt(), holder.ivImg);
                } else if (!StringUtil.isEmpty(media.getOriginalDataPath()) && media.getOriginalDataPath().contains(".")) {
                    String ctype = media.getOriginalDataPath().substring(media.getOriginalDataPath().lastIndexOf(".") + 1);
                    XwgUtils.showFileImageView(PublishClockInActivity.this, ctype, holder.ivImg);
                }
            } else {
                if (!StringUtil.isEmpty(media.getPublishShowPath())) {
                    ImageLoader.getInstance().displayImage("file://" + media.getPublishShowPath(), holder.ivImg, imageOptions);
                }
                if (!StringUtil.isEmpty(media.getOriginalDataPath())) {
                    if (media.getOriginalDataPath().startsWith("http")) {
                        ImageLoader.getInstance().displayImage(media.getOriginalDataPath(), holder.ivImg, imageOptions);
                    } else {
                        ImageLoader.getInstance().displayImage("file://" + media.getOriginalDataPath(), holder.ivImg, imageOptions);
                    }
                }
            }

            holder.ivImg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (media.dataType == 2) {// 视频
                        Intent intent = new Intent(PublishClockInActivity.this, PlayVideoActivity.class);
                        intent.putExtra("videoFilePath", media.getOriginalDataPath());
                        intent.putExtra("islocalvideo", true);
                        startActivity(intent);
                    } else if (media.dataType == 3) {// 文件预览
                        // The tap reads the activity's datas and not medias. The two are the same
                        // object while initHelperData's setDatas(datas) is still in effect, so the
                        // positions match.
                        String filePath = datas.get(position).getOriginalDataPath();
                        if (!StringUtil.isEmpty(filePath)) {
                            if (filePath.startsWith("http")) {
                                downloadOrOpenFile();
                            } else {
                                File file = new File(filePath);
                                if (file.exists()) {
                                    OpenFiles.openFile(PublishClockInActivity.this, file.getPath(), file.getPath());
                                }
                            }
                        }
                    }
                }
            });

            // Removal is hidden on this grid, but the listener is still attached. It would drop
            // the item from datas and the selector.
            holder.ivDel.setVisibility(View.GONE);
            holder.ivDel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    datas.remove(media);
                    PhotoSelector.getInstance().delPhotoSelected(media.getOriginalDataPath());
                    notifyDataSetChanged();
                }
            });
        }

        @Override
        public int getItemCount() {
            // A null or empty list gives 0 items.
            if (medias != null && medias.size() > 0) {
                return medias.size();
            }
            return 0;
        }
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        ImageView ivDel;
        DarkImageView ivImg;

        public ViewHolder(View itemView) {
            super(itemView);
            ivDel = (ImageView) itemView.findViewById(R.id.ivDel);
            ivImg = (DarkImageView) itemView.findViewById(R.id.ivImg);
        }
    }


    /**
     * This BaseAdapter grid shows the media plus a trailing add cell. It also takes drag events
     * through GridViewDragObser, registering with GridViewDragUserSubject as soon as it is built.
     */
    class DataAdapter extends BaseAdapter implements GridViewDragObser {
        ArrayList<MediaData> datas;
        public DisplayImageOptions imageOptions = ImageUtil.getImageOption(R.drawable.album_loading_2);

        private int hidePosition = -1;// 需要隐藏的索引

        public DataAdapter(ArrayList<MediaData> list) {
            // The constructor stores the list in the activity's datas field. This adapter's own
            // datas field is set only by setDatas, which must be called before getCount or
            // getView.
            PublishClockInActivity.this.datas = list;
            // 监听拖拽动作
            GridViewDragUserSubject.getInstance().registerDataSubject(
                    PublishClockInActivity.this);
        }

        /**
         * 设置数据源
         *
         * @param datas
         */
        public void setDatas(ArrayList<MediaData> datas) {
            this.datas = datas;
        }

        @Override
        public int getCount() {
            // One extra cell is added for the add button, unless the list is full. With
            // MAX_SELECTED 30, 29 items give 30 cells, the last being the add button, and 30 items
            // give exactly 30 cells.
            if (datas.size() == PhotoSelector.MAX_SELECTED
                    && datas.size() != 0) {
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
                convertView = LayoutInflater.from(PublishClockInActivity.this).inflate(R.layout.item_publish_photos, null);
            }

            DarkImageView ivImg = (DarkImageView) convertView.findViewById(R.id.ivImg);
            ImageView ivDel = (ImageView) convertView.findViewById(R.id.ivDel);

            // Positions inside the list draw media and show the delete badge. The one position
            // past the end draws the add button.
            if (position < datas.size()) {// 小于数据的时候才工作

                MediaData media = datas.get(position);

                if (media.dataType == 2) {
                    try {
                        ivImg.setImageBitmap(XwgUtils.showVideoThumbnail(media.getPublishShowPath()));
                    } catch (IOException e) {
                        throw new RuntimeException(e);
                    }
                } else if (media.dataType == 3) {
                    if (!StringUtil.isEmpty(media.getExt())) {
                        XwgUtils.showFileImageView(PublishClockInActivity.this, media.getExt(), ivImg);
                    } else {
                        if (!StringUtil.isEmpty(media.getOriginalDataPath()) && media.getOriginalDataPath().contains(".")) {

                            String ctype = media.getOriginalDataPath().substring(media.getOriginalDataPath().lastIndexOf(".") + 1);
                            XwgUtils.showFileImageView(PublishClockInActivity.this, ctype, ivImg);
                        }
                    }

                } else {
                    if (!StringUtil.isEmpty(media.getPublishShowPath()) ) {
                        ImageLoader.getInstance().displayImage("file://" + media.getPublishShowPath(), ivImg, imageOptions);
                    }
                    if (!StringUtil.isEmpty(media.getOriginalDataPath()) && media.getOriginalDataPath().startsWith("http")) {
                        ImageLoader.getInstance().displayImage(media.getOriginalDataPath(), ivImg, imageOptions);
                    }
                }


                ivImg.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {

                        if (media.dataType == 2) {// 视频
                            Intent intent = new Intent(PublishClockInActivity.this, PlayVideoActivity.class);
                            intent.putExtra("videoFilePath", media.getOriginalDataPath());
                            intent.putExtra("islocalvideo", true);
                            startActivity(intent);

                        } else if (media.dataType == 1) {//图片


                        } else if (media.dataType == 3) {//文件类型预览


                            String filePath = datas.get(position).getOriginalDataPath();
                            if (!StringUtil.isEmpty(filePath)) {
                                if (filePath.startsWith("http")) {
                                    downloadOrOpenFile();
                                } else {
                                    File file = new File(filePath);
                                    if (file.exists()) {
                                        OpenFiles.openFile(PublishClockInActivity.this, file.getPath(), file.getPath());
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
                        // Deleting removes the item from both this list and the shared selector,
                        // matched by original path, so a later merge in case 10001 does not bring
                        // it back.
                        datas.remove(media);
                        PhotoSelector.getInstance().delPhotoSelected(media.getOriginalDataPath());
                        notifyDataSetChanged();
                    }
                });
            } else {// 添加图片按钮

                ImageLoader.getInstance().displayImage("drawable://" + R.drawable.publish_add_photo_1, ivImg, imageOptions);

                ivDel.setVisibility(View.GONE);
                ivImg.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // While an upload is running (uploadStatus 1) the add button only shows a
                        // toast.
                        if (uploadStatus == 1) {
                            Utils.showToast(getApplicationContext(), "正在上传中，请稍候...");
                        } else {

                            // work_type comes from the three checkboxes. 1 opens the photo picker
                            // with a cap of 30, 2 opens the lockin picker with video2 and a cap of
                            // 100, 3 opens the local file chooser. 0 asks the user to choose a
                            // type first.
                            switch (work_type) {
                                case 1://照片
                                    PhotoSelector.MAX_SELECTED = 30;
                                    Intent intent = new Intent(PublishClockInActivity.this, PhotoListActivity.class).putExtra("publishType", "lockin");
                                    startActivityForResult(intent, 10001);
                                    break;
                                case 2:
                                    PhotoSelector.MAX_SELECTED = 100;
                                    Intent intent2 = new Intent(PublishClockInActivity.this, PhotoListActivity.class).putExtra("publishType", "video2");
                                    startActivityForResult(intent2, 10001);
                                    break;
                                case 3:
                                    PhotoSelector.MAX_SELECTED = 100;
                                    gotoLocalFile();
                                    break;
                                default:
                                    DialogNewActivity.actionStart(PublishClockInActivity.this.getApplicationContext(), "请选择呈现类型");
                                    break;
                            }
                        }
                    }
                });
            }
            return convertView;
        }

        @Override
        public void hideView(int pos) {
            // hidePosition records the cell being dragged, and each change redraws the grid.
            hidePosition = pos;
            notifyDataSetChanged();
        }

        @Override
        public void showHideView() {
            hidePosition = -1;
            notifyDataSetChanged();
        }

        @Override
        public void swapView(int draggedPos, int destPos) {
            // Negative positions are clamped to 0. getItem(destPos) throws for a position past the
            // end, and the catch then leaves the list unchanged.
            if (destPos < 0) {
                destPos = 0;
            }
            if (draggedPos < 0) {
                draggedPos = 0;
            }
            try {
                // 拖动的position放下的position
                MediaData draggedItem = getItem(draggedPos);
                getItem(destPos);
                // The item is inserted first and the old copy removed after, adjusting for the
                // shift. For example, [A,B,C,D,E] with drag 1 to 3 inserts B at 4, giving
                // [A,B,C,D,B,E], then removes index 1, giving [A,C,D,B,E]. Drag 3 to 1 inserts D
                // at 1 and removes index 4, giving [A,D,B,C,E].
                if (draggedPos < destPos) {
                    datas.add(destPos + 1, draggedItem);
                    datas.remove(draggedPos);
                } else if (draggedPos > destPos) {
                    datas.add(destPos, draggedItem);
                    datas.remove(draggedPos + 1);
                }
                hidePosition = destPos;
                notifyDataSetChanged();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void removeView(int pos) {
            try {
                // An index out of range is caught and printed, and the list stays unchanged.
                datas.remove(pos);
                notifyDataSetChanged();
            } catch (Exception e) {
                e.printStackTrace();
            }

        }

        /**
         * 不用的时候注销
         */
        public void clearData() {
            // This undoes the registration made in the constructor. Skipping it leaves the
            // activity registered with GridViewDragUserSubject.
            GridViewDragUserSubject.getInstance().unregisterDataSubject(
                    PublishClockInActivity.this);
        }

    }

    protected void showVideoPrgressview(int progress) {

        progressBar.setProgress(progress);
        tvProgress.setText(progress + "%");


        // resSize is the file size in KB for each percent of progress. A file of 5,120,000 bytes
        // gives 5,120,000 / 1024 / 100 = 50 KB per percent, using integer division.
        long resSize = filesize / 1024 / 100;


        DecimalFormat df = new DecimalFormat("#.##");
        // The speed is the progress gained since the last call times resSize. With whole seconds
        // elapsed, it is divided by that count only when more than one second has passed. For
        // example, going from 10 to 30 percent at 50 KB per percent over 2 s gives 1000 / 2 =
        // "500KB/s". Values of 1024 or more are shown in MB/s with up to two decimals.
        if (lastProgress > 0) {
            long timesize = (System.currentTimeMillis() - lastProgressTime) / 1000;

            double size2 = (double) (progress - lastProgress) * resSize;
            if (size2 > 0) {
                if (timesize > 1) {
                    size2 = size2 / timesize;
                }


                if (size2 >= 1024) {
                    tvSpeed.setText(df.format(size2 / 1024) + "MB/s");
                } else {
                    tvSpeed.setText((int) size2 + "KB/s");
                }

            }
        } else {
            double size2 = (double) (progress) * resSize;
            if (size2 > 0) {
                if (size2 >= 1024) {
                    tvSpeed.setText(df.format(size2 / 1024) + "MB/s");
                } else {
                    tvSpeed.setText((int) size2 + "KB/s");
                }
            }
        }


        // These are saved for the next call. The first call, when lastProgress is 0, shows the
        // total progress so far times resSize with no time division.
        lastProgress = progress;
        lastProgressTime = System.currentTimeMillis();
    }

    protected void showPhotoProgressView(int position, int progress) {
        progressBar.setProgress(progress);
        tvProgress.setText(progress + "%");
        // The counter is 1-based against the size of datas, so position 0 with three items reads
        // "1/3".
        tvCount.setText((position + 1) + "/" + datas.size());
        long resSize = filesize / 1024 / 100;


        DecimalFormat df = new DecimalFormat("#.##");
        // The speed shown here is progress times KB per percent, with no time term. For example, a
        // file of 2,048,000 bytes gives 20 KB per percent, and at 60 percent that is 1200, shown
        // as "1.17MB/s".
        double size2 = (double) (progress) * resSize;
        if (size2 > 0) {
            if (size2 >= 1024) {
                tvSpeed.setText(df.format(size2 / 1024) + "MB/s");
            } else {
                tvSpeed.setText((int) size2 + "KB/s");
            }
        }
    }

    private Mygroup group;
    private int year;
    private int month;
    /**
     * strlockinDate is the label the day popup returned. clickSelectLockinDate clears it, and
     * publishData uses an empty value to rebuild custom days from info.
     */
    private String strlockinDate;
    /**
     * days is the comma-joined day values sent as content.days. clickDateType sets it from the
     * popup's ids, and initWorkViewData rebuilds it only for weekly tasks, as in "1,3".
     */
    private String days;
    private int lockinDateType;//1 每天  2工作日，3 每周 4自定义

    private long selectTime;//显示时间
    private int work_type;//任务类型
    private String gids;//班级id
    private LockInBean info;//修改的时候传入的参数
    /**
     * lockin_type comes from the launching intent. The value 3 lets an edited task change its
     * start day.
     */
    private int lockin_type;


    @Override
    public void uploadSuccess(Object json, String type) {
        // Each type string replaces one list with the object passed in. The matching init* method
        // then shows it; the photo and video ones draw nothing. A null object or an empty or
        // unknown type changes nothing.
        if (json != null) {
            if (!StringUtil.isEmpty(type)) {
                switch (type) {
                    case "work_photo":
                        datas_photo = (ArrayList<MediaData>) json;
                        initPhotoViewData();
                        break;
                    case "work_video":
                        datas_video = (ArrayList<MediaData>) json;
                        initVideoViewData();

                        break;

                    case "work_file":
                        datas_file = (ArrayList<MediaData>) json;
                        initFileViewData();
                        break;

                    case "work_link":
                        datas_link = (ArrayList<WorkLinkInfo>) json;
                        initLinkViewData();
                        break;
                }

            }

        }


    }

    private void initFileViewData() {
        // The adapter gets the current list on every call, which covers fields that were
        // reassigned. When the list is empty the section is hidden and the label switches to its
        // empty text.
        mediaDataAdapter_file.setDatas(datas_file);
        mediaDataAdapter_file.notifyDataSetChanged();
        if (datas_file != null && datas_file.size() > 0) {
            layout_file.setVisibility(View.VISIBLE);
            // The count label fills the format string with the list size as text, for example "3".
            String strtnum = String.format(getString(R.string.str_space_439_1), "" + datas_file.size());
            tv_file_num.setText(strtnum);
        } else {
            layout_file.setVisibility(View.GONE);
            tv_file_num.setText(getString(R.string.str_xwg_208));
        }
    }

    private void initLinkViewData() {
        // Links behave like files: the list is pushed into the adapter, and the section is shown
        // with a count or hidden with the empty text.
        mediaDataAdapter_link.setDatas(datas_link);
        mediaDataAdapter_link.notifyDataSetChanged();
        if (datas_link != null && datas_link.size() > 0) {
            layout_link.setVisibility(View.VISIBLE);
            String strtnum = String.format(getString(R.string.str_space_440), "" + datas_link.size());
            tv_link_num.setText(strtnum);
        } else {
            layout_link.setVisibility(View.GONE);
            tv_link_num.setText(getString(R.string.str_space_206));
        }
    }


    @Override
    public void publishSuccess(Object obj, String type) {
        // On success the upload UI is reset, and the clock-in list subject is asked to refresh
        // with 1 and the user subject to refresh. A confirm-only dialog then closes the screen.
        // The message says created, or updated when info is set.
        layout_progress.setVisibility(View.GONE);
        uploadStatus = 0;
        setTagAdapterUploadStatus();
        String msg = "新建成功！";
        if (info != null) {
            msg = "条目已更新";
        }

        ClockinUserSubject.getInstance().refreshData(1);
        dismissDialog();
        new CommonDialogNew2.Builder(this).setOnConfirmListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();

            }
        }).setContent(msg).setIsCouple(false).setOutTouchDismiss(false).create().show();
        RefreshUserSubject.getInstance().refreshData();
    }

    private void dismissDialog() {
        if (dialog != null) {
            dialog.dismissDialog();
        }
    }

    @Override
    public void publishError(Object obj, String type) {
        // On failure the submit button comes back and the progress UI is hidden. The error
        // object's text, if any, is shown in a message dialog.
        dismissDialog();
        tvUpload2.setEnabled(true);
        tvUpload2.setVisibility(View.VISIBLE);
        layout_progress.setVisibility(View.GONE);
        uploadStatus = 0;
        setTagAdapterUploadStatus();
        if (obj != null) {
            try {
                DialogNewActivity.actionStart(this, obj.toString());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void progress(int modee, UploadResult response, int progress, String type) {
        try {
            // modee is used as an index into datas to pick that file's size for the speed display.
            // If the index is bad, the error is printed and the previous filesize is kept.
            filesize = datas.get(modee).getSize();
        } catch (Exception e) {
            e.printStackTrace();
        }

        // publishType is set to lockin in initData, so here the photo-style display with the
        // counter is the one used.
        if ("video".equals(publishType)) {
            showVideoPrgressview(progress);
        } else {
            showPhotoProgressView(modee, progress);
        }

    }

    private int lastProgress = 0;
    private long lastProgressTime;


    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only request 33 is handled here: if the grant is refused, a toast points the user to the
        // storage setting.
        if (requestCode == 33) {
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
     * 加载打卡任务界面
     */
    private void initWorkView() {
        try {
            textview_1.setText(getString(R.string.str_xwg_197));
            textview_3.setText(getString(R.string.str_xwg_204));
            findViewById(R.id.llInput02).setVisibility(View.GONE);
            findViewById(R.id.llInput01).setVisibility(View.VISIBLE);


            findViewById(R.id.llSource).setVisibility(View.GONE);
            findViewById(R.id.llClassic).setVisibility(View.GONE);

            findViewById(R.id.llPrivae).setVisibility(View.GONE);
            etInput.setVisibility(View.VISIBLE);
            // The title is limited to 30 characters, enforced by LengthFilter, with a live counter
            // starting at (0/30). The description gets the same treatment at 4000.
            etInput01.addTextChangedListener(new TextViewTextChangeListener((TextView) this.findViewById(R.id.tvInput01Num), 30));
            ((TextView) this.findViewById(R.id.tvInput01Num)).setText("(0/30)");
            InputFilter[] filters01 = {new InputFilter.LengthFilter(30)};
            etInput01.setFilters(filters01);
            etInput01.setHint(getString(R.string.str_xwg_209_1));// 标题
            etInput.setHint(getString(R.string.str_xwg_209));// 描述
            etInput.addTextChangedListener(new TextViewTextChangeListener((TextView) this.findViewById(R.id.tvInputNum), 4000));
            ((TextView) this.findViewById(R.id.tvInputNum)).setText("(0/4000)");
            InputFilter[] filters = {new InputFilter.LengthFilter(4000)};
            etInput.setFilters(filters);
            // Without info the screen is in create mode: a create title, the create label on the
            // submit button, and the edit header hidden. With info, the bean is drawn at once and
            // then refreshed from the server.
            if (info == null) {
                changeCenterContent(getString(R.string.str_xwg_196));
                tvUpload2.setText(getString(R.string.str_space_442));
                layout_title_2.setVisibility(View.GONE);
            } else {
                tvUpload2.setText(getString(R.string.str_space_392_1));
                initWorkViewData();

                getWorkInfo();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }


    }


    private void initWorkViewData() {
        // In edit mode the title shows in a read-only header, and the title field is disabled, so
        // the task name cannot be changed here.
        changeCenterContent(getString(R.string.str_publish_title_10));
        layout_title_2.setVisibility(View.VISIBLE);
        tvtitle.setText(info.getTitle());
        layout_title_1.setVisibility(View.GONE);
        etInput01.setText(info.getTitle());
        etInput01.setEnabled(false);
        if (!StringUtil.isEmpty(info.getDesc())) {
            // The description is stored as HTML and is turned back into styled text for the edit
            // field.
            etInput.setText(XwgUtils.setTextViewHtml(info.getDesc()));
        }


        // Missing start or end days clear the labels. clickUpload then blocks submission until new
        // days are chosen.
        if (!StringUtil.isEmpty(info.getStart_day())) {
            tvDateTimeStart.setText(info.getStart_day());
        }else{
            tvDateTimeStart.setText("");
        }
        if (!StringUtil.isEmpty(info.getEnd_day())) {
            tvDateTimeEnd.setText(info.getEnd_day());
        }else{
            tvDateTimeEnd.setText("");
        }

        // The day type is copied so that publishData sends it unchanged unless the popup picks a
        // new one.
        lockinDateType = info.getDay_type();

        switch (info.getDay_type()) {
            case 1:
                tvDateTimelockIn.setText(getString(R.string.str_xwg_211));
                break;
            case 2:
                tvDateTimelockIn.setText(getString(R.string.str_xwg_212));
                break;
            case 3:
                // For weekly tasks, the label and the id string are built side by side. For
                // example, days ["1","3"] give the weekly label followed by "周一,周三", with days set
                // to "1,3". A value outside 1 to 7 adds no name but still gets a comma.
                StringBuilder sbb = new StringBuilder();

                StringBuilder sbb2 = new StringBuilder();
                sbb.append(getString(R.string.str_xwg_213));

                if (info.getDays() != null && info.getDays().length > 0) {
                    for (int i = 0; i < info.getDays().length; i++) {
                        String day = info.getDays()[i];
                        if (!StringUtil.isEmpty(day)) {
                            switch (day) {
                                case "1":
                                    sbb.append("周一");
                                    sbb2.append(1);

                                    break;
                                case "2":
                                    sbb.append("周二");
                                    sbb2.append(2);
                                    break;
                                case "3":
                                    sbb.append("周三");
                                    sbb2.append(3);
                                    break;
                                case "4":
                                    sbb.append("周四");
                                    sbb2.append(4);
                                    break;
                                case "5":
                                    sbb.append("周五");
                                    sbb2.append(5);

                                    break;
                                case "6":
                                    sbb.append("周六");
                                    sbb2.append(6);

                                    break;
                                case "7":
                                    sbb.append("周日");
                                    sbb2.append(7);

                                    break;
                            }
                        }
                        if (i < info.getDays().length - 1) {
                            sbb.append(",");
                            sbb2.append(",");
                        }


                    }
                }

                strlockinDate = sbb.toString();
                days = sbb2.toString();
                tvDateTimelockIn.setText(sbb.toString());
                break;
            case 4:
                // Custom days are shown joined with commas, as given. strlockinDate and days are
                // left unchanged here, and publishData rebuilds days from info when strlockinDate
                // is empty.
                if (info.getDays() != null && info.getDays().length > 0) {
                    StringBuilder sb = new StringBuilder();

                    for (int i = 0; i < info.getDays().length; i++) {
                        sb.append(info.getDays()[i]);
                        if (i < info.getDays().length - 1) {
                            sb.append(",");
                        }
                    }


                    tvDateTimelockIn.setText(sb.toString());

                }

                break;
        }


        if (info.getOrgs() != null && info.getOrgs().size() > 0) {
            // gids is filled from the orgs so that the class check in clickUpload passes without
            // picking again. Orgs with an empty name are left out of the label.
            gids = XwgUtils.getGids2(info.getOrgs());
            StringBuilder sb = new StringBuilder();
            for (int i = 0; i < info.getOrgs().size(); i++) {
                LockInOrgBean bean2 = info.getOrgs().get(i);
                if (!StringUtil.isEmpty(bean2.getName())) {
                    sb.append(bean2.getName());
                    if (i <  info.getOrgs().size() - 1) {
                        sb.append(",");
                    }

                }


            }

            tvPerson.setText(sb.toString());
        }else{
            tvPerson.setText("");
        }

        initWorkInfoData2();
    }


    /**
     * The four lists are emptied and refilled from info's medias by filetype_sort: image goes to
     * photos (type 1), video to videos (type 2), and file or any other value to files (type 3).
     * Entries with an empty sort are dropped. The media URL serves as path, media and
     * qiniuHashToken alike.
     */
    private void initWorkInfoData2() {
        if (info != null) {

            if (datas_photo != null && datas_photo.size() > 0) {
                datas_photo.clear();
            }

            if (datas_video != null && datas_video.size() > 0) {
                datas_video.clear();
            }

            if (datas_file != null && datas_file.size() > 0) {
                datas_file.clear();
            }
            if (datas_link != null && datas_link.size() > 0) {
                datas_link.clear();
            }

            if (info.getMedias() != null && info.getMedias().size() > 0) {
                for (MediaData2Bean bean : info.getMedias()) {
                    MediaData media = new MediaData();
                    media.setMedia(bean.getMedia());
                    media.setOriginalDataPath(bean.getMedia());
                    media.qiniuHashToken = bean.getMedia();
                    media.setTitle(bean.getTitle());
                    media.setThumb(bean.getThumb());

                    if (bean != null && !StringUtil.isEmpty(bean.getFiletype_sort())) {
                        switch (bean.getFiletype_sort()) {
                            case "image":
                                media.setDataType(1);
                                datas_photo.add(media);
                                break;
                            case "video":
                                media.setDataType(2);
                                datas_video.add(media);
                                break;

                            case "file":
                                media.setDataType(3);
                                datas_file.add(media);
                                break;

                            default:
                                media.setDataType(3);
                                datas_file.add(media);
                                break;
                        }
                    }
                }
            }

            // All four sections are redrawn, including links, which this method only clears.
            initPhotoViewData();
            initVideoViewData();
            initFileViewData();
            initLinkViewData();

        }


    }

    private void getWorkInfo() {
        // Runs only in edit mode with a non-empty id. It posts the user uuid and the task id.
        if (info != null && !StringUtil.isEmpty(info.get_id())) {
            RequestParams params = new RequestParams();
            params.put("uuid", XwgUtils.getUserUUID(this.getApplicationContext()));
            params.put("id", info.get_id());
            String url = "https://api.example/Bclockin/get_info";
            QGClient.getInstance().post(this, url, params, new QGHttpHandler<LockinResultBean>(this, true) {
                @Override
                public void onGetDataSuccess(final LockinResultBean bean) {
                    if (bean != null) {
                        if (bean.getStatus() == 1) {
                            if (bean.item != null) {
                                info = bean.item;
                                // The reply's org list is copied into orgs, which initWorkViewData
                                // and publishData read.
                                if(info.getOrg() != null && info.getOrg().size() > 0){
                                    info.setOrgs(info.getOrg());
                                }
                                // Redrawing is safe to repeat, because initWorkInfoData2 clears
                                // the lists before it refills them, so media from the intent are
                                // not duplicated.
                                initWorkViewData();
                            }
                        }
                    }


                }

                @Override
                public void onNetWorkFailure() {
                    Utils.showToast(getApplicationContext(), "网络连接失败，请检查您的网络设置");
                }

                @Override
                public void onNetWorkTimeOut() {
                    Utils.showToast(getApplicationContext(), "网络连接超时，请重试");
                }
            });
        }


    }

    /**
     * 加载照片界面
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
        etInput.addTextChangedListener(new TextViewTextChangeListener((TextView) this.findViewById(R.id.tvInputNum), 140));
        InputFilter[] filters = {new InputFilter.LengthFilter(140)};
        etInput.setFilters(filters);
        ((TextView) this.findViewById(R.id.tvInputNum)).setText("(0/140)");
        textview_3.setVisibility(View.VISIBLE);
        textview_3.setText(getString(R.string.str_publish_photo_1));
        etInput.setHint(getString(R.string.str_publish_photo_2));
        getNetDefaultAlbum();
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            back();
            // super is not called for the back key, so the confirmation dialog in back() decides
            // whether the screen closes.
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }


    @Override
    protected void back() {
        String content = "";
        // The prompt asks about cancelling creation or cancelling the update, depending on edit
        // mode. Only the confirm button closes the screen, and a touch outside does not dismiss
        // the dialog.
        if (info == null) {
            content = "您确定取消新建吗？";
        } else {
            content = "您确定取消更新吗？";
        }

        new CommonDialogNew2.Builder(this).setOnConfirmListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();

            }
        }).setContent(content).setOutTouchDismiss(false).create().show();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // This undoes the subject registrations from setListener and empties the shared photo
        // selector. The static selection cap returns to 100 for other screens.
        PublishDataSubject.getInstance().unregisterDataSubject(this);
        PhotoSelector.getInstance().clearImages();
        MediaManagerSubject.getInstance().unregisterDataSubject(this);
        PhotoSelector.MAX_SELECTED = 100;
    }

    @Override
    protected void rightMarkClick() {
        publishData();
    }

    /**
     * This is the combined upload list. publishData clears it and refills it from photos, videos
     * and files, and the same object backs DataAdapter2.
     */
    private ArrayList<MediaData> datas = new ArrayList<MediaData>();

    private ArrayList<MediaData> datas_photo = new ArrayList<MediaData>();

    private ArrayList<MediaData> datas_video = new ArrayList<MediaData>();

    private ArrayList<MediaData> datas_file = new ArrayList<MediaData>();
    /**
     * Links are kept apart from datas and are not put into content.medias.
     */
    private ArrayList<WorkLinkInfo> datas_link = new ArrayList<WorkLinkInfo>();

    private String publishType = "其他";
    /**
     * isCancel is read by the thumbnail upload's cancellation signal. cancelUploadPhoto is the
     * only code that sets it.
     */
    private boolean isCancel = false;

    private TextView tv_file_num;
    private TextView tv_link_num;
    private TextView tv_photo_num;
    private TextView tv_video_num;


    @Override
    public void startPublishData(Object duration) {

    }

    @Override
    public void mediaSelect(String filePath) {

    }

    @Override
    public void mediaSelect(ArrayList<MediaData> datas, int isClip) {

        try {
            // The incoming list is merged into the file list. Remote entries always stay, local
            // entries stay only if the incoming list is non-empty and lacks them, and the incoming
            // entries are appended. For example, existing [http X, A, B] with incoming [B, C]
            // gives [X, A, B, C], while an empty incoming list gives [X].
            ArrayList<MediaData> newDatas = new ArrayList<>();
            if (datas_file != null && datas_file.size() > 0) {

                for (MediaData mediaData : datas_file) {
                    if (mediaData != null && !StringUtil.isEmpty(mediaData.getOriginalDataPath()) &&
                            mediaData.getOriginalDataPath().startsWith("http")) {
                        newDatas.add(mediaData);
                        continue;
                    }
                    if (datas != null && datas.size() > 0 && !datas.contains(mediaData)) {
                        newDatas.add(mediaData);
                    }

                }
            }
            newDatas.addAll(datas);
            datas_file = newDatas;
            initFileViewData();
            scrollView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    scrollView.fullScroll(View.FOCUS_DOWN);
                }
            }, 300);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    private void modifyWork() {
        int status = 1;
        this.totalSize = 0;

        if ("lockin".equals(publishType) && etInput01.getText().toString().trim().length() == 0) {
            DialogNewActivity.actionStart(PublishClockInActivity.this, "你还未输入任务名称");
            return;
        }

        List<String> sizeList = new ArrayList<String>();
        List<MediaData> newDatas = new ArrayList<MediaData>();//本地资源
        List<MediaData> newDatas2 = new ArrayList<MediaData>();//线上资源


        if (this.datas != null && this.datas.size() > 0) {
            for (int i = 0; i < this.datas.size(); i++) {
                MediaData data = datas.get(i);
                String path = data.getOriginalDataPath();

                if (!StringUtil.isEmpty(path) && !path.startsWith("http")) {
                    if (FileUtils.isFileExist(path)) {
                        long size;
                        try {
                            size = data.getSize();
                        } catch (Exception e) {

                            size = new File(path).length();
                        }
                        this.totalSize += size;

                        sizeList.add(size + "");
                        newDatas.add(data);
                    } else {
                        Toast.makeText(PublishClockInActivity.this, "选择的文件可能不存在", Toast.LENGTH_LONG).show();
                        status = 0;
                        break;
                    }
                } else {
                    newDatas2.add(data);
                }


            }
        }


        if (!NetworkUtils.hasNetWork(getApplicationContext())) {
            DialogNewActivity.actionStart(getApplicationContext(), getString(R.string.str_network_fail));
            return;
        }

        if (status == 1) {
            hideSoftInput();
            Content2Bean content = new Content2Bean();
            if (workFolderBean != null) {
                content.workfolder_id = workFolderBean.getWorkfolder_id();
            }

            content.uuid = XwgUtils.getUserUUID(this);
            content.workTitle = etInput01.getText().toString().trim();//任务名称
            content.blogTitle = etInput01.getText().toString().trim();
            content.honorName = etInput01.getText().toString().trim();
            content.honorIssue = etInput.getText().toString().trim();//详情
            content.contentDesc = etInput.getText().toString();


            if (this.datas == null) {
                this.datas = new ArrayList<MediaData>();
            }
            this.datas.clear();


            if (datas_photo != null && datas_photo.size() > 0) {
                for (MediaData data : datas_photo) {
                    if (data != null) {
                        data.setFiletype("image");
                        this.datas.add(data);
                    }

                }
            }

            if (datas_video != null && datas_video.size() > 0) {
                for (MediaData data : datas_video) {
                    if (data != null) {
                        data.setFiletype("video");
                        this.datas.add(data);
                    }
                }
            }

            if (datas_file != null && datas_file.size() > 0) {
                for (MediaData data : datas_file) {
                    if (data != null) {
                        data.setFiletype("file");
                        this.datas.add(data);
                    }
                }
            }


            content.medias = this.datas;

            content.uuid = XwgUtils.getUserUUID(this);
            content.mediatime = tvChildTime.getText().toString();//使用时间

            content.x = this.longitud;
            content.y = this.latitude;

            if (this.datas.size() > 0) {
                layout_progress.setVisibility(View.VISIBLE);

                scrollView.post(new Runnable() {
                    @Override
                    public void run() {
                        //将ScrollView滚动到底
                        scrollView.fullScroll(NestedScrollView.FOCUS_DOWN);
                    }
                });

            }
            this.info.setTitle(content.workTitle);
            this.info.setDesc(content.contentDesc);
            tvUpload2.setEnabled(false);
            tvUpload2.setVisibility(View.VISIBLE);
            uploadStatus = 1;
            content.thumb = media_url_thumb;
            content.opration_status = 1;
            if (group != null) {//传班级参数
                content.setOid(group.getGid());
            }
            if(this.info != null){
                content.id = this.info.get_id();
                content.type = "lockin_modify";
                content.opration_status = 1; //修改
            }else{
                content.type = "lockin"; //新建
            }


            Intent intentService = new Intent(this, PublishNewService.class);
            intentService.putExtra("data", content);
            intentService.putExtra("lockin_info", this.info);
            startService(intentService);


            PhotoSelector.getInstance().clearImages();
        }


    }

    private void tackPhoto() {

        // The photo is read from external storage, so without the write permission it asks with
        // code 15 and adds nothing.
        if (!PermissionUtils.isGranted(PublishClockInActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            this.requestPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE, 15);
            return;
        }

        try {

            // filePath is the name takeCamera chose for the capture. If it is empty, the result is
            // dropped.
            if (!StringUtil.isEmpty(this.filePath)) {
                FileCache fc = new FileCache(this);
                File file = fc.getTakePhotoFile(filePath);
                // The captured file goes through the rotation check, and the path it returns is
                // the one used. The photo is added to the file list with its file name as title
                // and upload name.
                File file2 = ImageUtil.checkBitmapDegree(getApplicationContext(), file);


                MediaData data = new MediaData();
                data.setOriginalDataPath(file2.getPath());
                data.setTitle(file2.getName());
                data.setUploadName(file2.getName());

                if (datas_file == null) {
                    datas_file = new ArrayList<MediaData>();
                }
                datas_file.add(data);
                initFileViewData();
                scrollView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        scrollView.fullScroll(View.FOCUS_DOWN);
                    }
                }, 300);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    private void setTagAdapterUploadStatus() {


    }

    private LinearLayout root;
    private int uploadStatus = 0;// 0 正常，1正在上传的状态

    private String filePath;

    /**
     * filesize is the size in bytes that the speed displays use. uploadPhoto sets it from the
     * thumbnail, and progress sets it from the current media item.
     */
    private long filesize;

    private void initPhotoViewData() {

    }


    private void initVideoViewData() {

    }

    private void initPriavetViewData2(int type) {

    }

    private void initTagViewData() {

    }

    private void initVideoView() {

    }

    private void initWorkClassicView2(int type) {

    }

    private void initWorkSourceView2(int type) {

    }


    /**
     * 下载文件前检查权限
     */
    private void downloadOrOpenFile() {

        if (!PermissionUtils.isGranted(PublishClockInActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            this.requestPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE, 3);
        }
    }

    @Override
    public void downloadSuccess(String path, boolean needOpen) {
        if (dialog != null) {
            dialog.dismissDialog();
        }
        downloadOrOpenFile();

        if (mediafile != null) {
            downloadOrOpenFile2(this.mediafile);
        }

    }


    @Override
    public void downloadFailed(String path, int errorCode, boolean needOpen) {//下载失败


        // The loading dialog is closed, and the failure text goes through handler, whose
        // DOWNLOAD_ERROR branch shows it as a toast.
        if (dialog != null) {
            dialog.dismissDialog();
        }

        handler.obtainMessage(DOWNLOAD_ERROR, "下载失败").sendToTarget();
    }


    protected void publishData() {
        // Only the title is checked here. The stricter checks live in clickUpload, which the
        // title-bar button skips.
        this.totalSize = 0;

        if ("lockin".equals(publishType) && etInput01.getText().toString().trim().length() == 0) {
            DialogNewActivity.actionStart(PublishClockInActivity.this, "你还未输入任务名称");
            return;
        }

        List<String> sizeList = new ArrayList<String>();

        // Sizes are added up over datas as it stands before the rebuild below. The loop stops at
        // the first path that is not a file on disk.
        for (int i = 0; i < this.datas.size(); i++) {
            String path = datas.get(i).getOriginalDataPath();
            if (FileUtils.isFileExist(path)) {
                long size;
                try {
                    size = datas.get(i).getSize();
                } catch (Exception e) {

                    size = new File(path).length();
                }
                this.totalSize += size;

                sizeList.add(size + "");
            } else {
                break;
            }
        }

        if (sizeList.size() > 0) {
            new Gson().toJson(sizeList);
        }


        // Without a network the publish stops here, before any state changes, and shows the
        // network failure text.
        if (!NetworkUtils.hasNetWork(getApplicationContext())) {
            DialogNewActivity.actionStart(getApplicationContext(), getString(R.string.str_network_fail));
            return;
        }
        hideSoftInput();
        Content2Bean content = new Content2Bean();
        content.uuid = XwgUtils.getUserUUID(this);


        content.workTitle = etInput01.getText().toString().trim();//任务名称
        content.blogTitle = etInput01.getText().toString().trim();
        content.honorName = etInput01.getText().toString().trim();

        content.contentDesc = etInput.getText().toString();


        // datas is emptied and refilled in a fixed order: photos tagged image, then videos tagged
        // video, then files tagged file. Null entries are skipped. Because DataAdapter2 holds this
        // same list, its grid follows the change.
        if (datas == null) {
            datas = new ArrayList<MediaData>();
        }
        datas.clear();

        if (datas_photo != null && datas_photo.size() > 0) {
            for (MediaData data : datas_photo) {
                if (data != null) {
                    data.setFiletype("image");
                    datas.add(data);
                }

            }
        }

        if (datas_video != null && datas_video.size() > 0) {
            for (MediaData data : datas_video) {
                if (data != null) {
                    data.setFiletype("video");
                    datas.add(data);
                }
            }
        }

        if (datas_file != null && datas_file.size() > 0) {
            for (MediaData data : datas_file) {
                if (data != null) {
                    data.setFiletype("file");
                    datas.add(data);
                }
            }
        }


        content.medias = datas;


        content.mediatime = tvChildTime.getText().toString();
        content.x = this.longitud;
        content.y = this.latitude;


        // The progress panel appears only when there is media to send, and the page scrolls to the
        // bottom after the current layout pass, so the panel is in view.
        if (this.datas.size() > 0) {
            layout_progress.setVisibility(View.VISIBLE);

            scrollView.post(new Runnable() {
                @Override
                public void run() {
                    //将ScrollView滚动到底
                    scrollView.fullScroll(NestedScrollView.FOCUS_DOWN);
                }
            });

        }


        // From here the upload counts as running: the add cell refuses new picks, and the submit
        // button stays disabled until publishError runs or the screen closes.
        uploadStatus = 1;
        setTagAdapterUploadStatus();
        tvUpload2.setEnabled(false);
        tvUpload2.setVisibility(View.VISIBLE);


        content.type = this.publishType;
        content.location_str = address;
        // The thumbnail URL is set only after a successful thumbnail upload. Otherwise it stays
        // null.
        content.thumb = media_url_thumb;
        // oid is a comma-joined id list. Classes picked on this screen win, for example gids 11
        // and 12 give "11,12". Otherwise an edited task reuses its orgs' ids.
        if (listSelectGid != null && listSelectGid.size() > 0) {
            StringBuilder sb = new StringBuilder();
            for (int i = 0; i < listSelectGid.size(); i++) {
                sb.append(listSelectGid.get(i).getGid());
                if (i < listSelectGid.size() - 1) {
                    sb.append(",");
                }
            }
            content.setOid(sb.toString());
        } else if(info != null && info.getOrgs() != null && info.getOrgs().size() > 0){
            StringBuilder sb = new StringBuilder();
            for (int i = 0; i < info.getOrgs().size(); i++) {
                sb.append(info.getOrgs().get(i).getId());
                if (i < info.getOrgs().size() - 1) {
                    sb.append(",");
                }
            }
            content.setOid(sb.toString());
        }



        content.day_type = lockinDateType;

        content.start_day = tvDateTimeStart.getText().toString().trim();
        content.end_day = tvDateTimeEnd.getText().toString().trim();
        content.days = days;


        // type decides between create and modify. Modify also sends the task id and
        // opration_status 1.
        if(this.info == null){
            content.type = "lockin"; //新建
        }else{
            content.type = "lockin_modify";
            content.id = this.info.get_id(); //修改
            content.opration_status = 1; //修改

            // A custom-day task that was not re-picked has an empty strlockinDate, so days is
            // rebuilt from info's days. For example, ["a","b"] becomes "a,b".
            if(lockinDateType == 4){
                if(StringUtil.isEmpty(strlockinDate)){

                    if(info.getDays() != null && info.getDays().length>0){
                        StringBuilder sb = new StringBuilder();
                        for (int i = 0; i < info.getDays().length; i++) {
                            sb.append(info.getDays()[i]);
                            if (i < info.getDays().length - 1) {
                                sb.append(",");
                            }
                        }
                        content.days = sb.toString();
                    }
                }
            }

        }

        // The service receives the content, and in edit mode the LockInBean too. Its progress and
        // result come back through the observer methods.
        Intent intentService = new Intent(this, PublishNewService.class);
        intentService.putExtra("data", content);
        if(info != null){
            intentService.putExtra("lockin_info",info);
        }
        startService(intentService);
        // The shared selector is emptied once the work is handed to the service, so the next
        // picker starts with no selection.
        PhotoSelector.getInstance().clearImages();

    }


    /**
     * Holds the URL returned by the thumbnail upload. publishData sends it as content.thumb.
     */
    private String media_url_thumb;


    private int count = 0;
    private int totalSize = 0;


    private void uploadPhoto(String path) {
        if (!StringUtil.isEmpty(path)) {

            File file = new File(path);
            // filesize is set from the thumbnail so that showPhotoProgressView can estimate speed
            // during this upload.
            filesize = file.length();
            dialog.loadingSoft();
            tvUpload2.setEnabled(false);
            layout_progress.setVisibility(View.VISIBLE);
            FileUploadQiniuUtil.getInstance(this).uploadFile(file, "1", new FileUploadQiniuUtil.UpLoadFileListener() {
                @Override
                public void onSuccess(UploadResult result) {
                    // After a successful upload, publishing starts with the returned URL.
                    // publishData sets uploadStatus to 1, so the check below keeps the dialog up.
                    // A null result leaves uploadStatus at 0, which re-enables the button.
                    if (result != null) {

                        media_url_thumb = result.url;
                        DebugUtils.error("media_url_thumb:" + media_url_thumb);
                        rightMarkClick();// 上传成功
                    }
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
                    // The library reports a fraction from 0 to 1, which is truncated to a whole
                    // percent. For example, 0.456 shows 45 percent, with the counter at item 1.
                    int p = (int) (percent * 100);

                    showPhotoProgressView(0, p);


                }
            }, new UpCancellationSignal() {
                @Override
                public boolean isCancelled() {
                    // True once the user cancels, which stops the upload.
                    return isCancel;
                }
            });

        } else {
            rightMarkClick();
        }
    }


    /**
     * 从文件管理器获取数据
     *
     * @param data
     */
    private ArrayList<MediaData> getFile(Intent data) {


        ArrayList<MediaData> datas2 = new ArrayList<>();
        try {

            // A picker allowing several files returns either one URI in getData or several in
            // getClipData. Both branches turn each readable path into a MediaData with size and
            // title.
            if (data != null && data.getData() != null) {
                Uri uri = data.getData();

                if (uri != null) {
                    String path = OpenFiles.getPath(this, uri);
                    // An unresolvable URI returns the empty list. The caller in case 11012 then
                    // does nothing.
                    if (StringUtil.isEmpty(path)) {
                        return datas2;
                    }
                    DebugUtils.error("===path==" + path);
                    File fileAtt = new File(path);

                    if (fileAtt.exists()) {
                        MediaData attData = new MediaData();
                        attData.setOriginalDataPath(path);
                        // The file length is narrowed to int for setSize.
                        attData.setSize((int) fileAtt.length());
                        attData.setTitle(fileAtt.getName());
                        // Only single picks get a file_id, made from the current time in
                        // milliseconds.
                        attData.setFile_id(System.currentTimeMillis() + "");
                        if (!datas2.contains(attData)) {
                            datas2.add(attData);

                        }
                    } else {
                        Utils.showToast(this, "此文件不存在");
                    }
                }
            } else {
                ClipData clipData = data.getClipData();
                if (clipData != null) {
                    if (clipData.getItemCount() > 0) {
                        for (int i = 0; i < clipData.getItemCount(); i++) {
                            String path = OpenFiles.getPath(this, clipData.getItemAt(i).getUri());
                            File fileAtt = new File(path);
                            if (fileAtt.exists()) {
                                MediaData attData = new MediaData();
                                attData.setOriginalDataPath(path);
                                attData.setSize((int) fileAtt.length());
                                attData.setSize((int) fileAtt.length());
                                attData.setTitle(fileAtt.getName());

                                if (!datas2.contains(attData)) {
                                    datas2.add(attData);
                                }
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return datas2;
    }


    @Override
    public boolean onTouchEvent(MotionEvent event) {
        DebugUtils.error(" gvImage event ontouch");
        return super.onTouchEvent(event);
    }


    /**
     * 下载或打开文件
     */
    private void downloadOrOpenFile2(final MediaData file) {
        mediafile = file;
        DebugUtils.error("file:" + new Gson().toJson(file));

        // The extension is derived before the permission check, so it is kept on the file even if
        // the open stops for permission.
        if (StringUtil.isEmpty(file.getExt()) && !StringUtil.isEmpty(file.getTitle()) && file.getTitle().contains(".")) {
            // The extension is everything after the last dot of the title, so "a.b.pdf" gives
            // "pdf", as in the grids.
            String ext = file.getTitle().substring(file.getTitle().lastIndexOf(".") + 1, file.getTitle().length());
            DebugUtils.error("file ext:" + ext);
            file.setExt(ext);

        }

        // Without storage permission it asks with code 3 and returns. Nothing in
        // onRequestPermissionsResult retries the open.
        if (!PermissionUtils.isGranted(PublishClockInActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            this.requestPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE, 3);
            return;
        }

        if (file != null) {
            if (!StringUtil.isEmpty(file.qiniuHashToken)) {
                // The local cache is checked by token, extension and title. A cached file opens at
                // once; otherwise a download starts under a loading dialog, and downloadSuccess
                // calls this method again.
                if (XwgUtils.isFileExistExt(this, file.qiniuHashToken, file.getExt(), file.getTitle(), 3)) {
                    XwgUtils.openFileExtName3(PublishClockInActivity.this, file.qiniuHashToken, file.getExt(), file.getTitle(), 3);
                } else {
                    if (this.dialog == null) {
                        dialog = new LoadingDialog(this);
                    }
                    dialog.loadingSoft();
                    DownloadFileManager.getInstance().downLoadResFile(this, file.qiniuHashToken, file.getTitle(), file.getExt(), file.getTitle(), true, this);
                }
            }

        }


    }


    // 初始化拖拽（图片移动数据处理，和拖动时的缩放）
    private void initHelperDragViewData() {

        try {
            //========================================图片拖拽==========================================

            helper_photo = new ItemTouchHelper(new ItemTouchHelper.Callback() {
                @Override
                public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
                    // Grid items may move in all four directions, and swiping is disabled, so
                    // onSwiped is never needed.
                    final int dragFlag = ItemTouchHelper.UP | ItemTouchHelper.DOWN | ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT;
                    final int swipeFlag = 0;
                    return makeMovementFlags(dragFlag, swipeFlag);
                }

                @Override
                public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder target, RecyclerView.ViewHolder source) {
                    // In ItemTouchHelper's contract the second parameter, named target here, is
                    // the dragged holder, and the third, named source, is the drop target. The
                    // names are kept as they are.
                    int fromPosition = target.getAdapterPosition();
                    int toPosition = source.getAdapterPosition();
                    try {
                        // The item is moved by neighbouring swaps. For example, moving 0 to 2 in
                        // [A,B,C] swaps 0 and 1, then 1 and 2, giving [C, B, A]... wait, no: it
                        // gives [B,A,C] and then [B,C,A], so the dragged item lands at 2 and the
                        // others shift left by one.
                        if (fromPosition < toPosition) {
                            for (int i = fromPosition; i < toPosition; i++) {
                                Collections.swap(datas_photo, i, i + 1);
                            }
                        } else {
                            for (int i = fromPosition; i > toPosition; i--) {
                                Collections.swap(datas_photo, i, i - 1);
                            }
                        }
                        // notifyItemMoved animates only the moved cell. clearView later rebinds
                        // everything so that each cell shows its new index.
                        mediaDataAdapter_photo.notifyItemMoved(fromPosition, toPosition);
                        DebugUtils.error("photo size:" + datas_photo.size());
                        return true;
                    } catch (Exception e) {
                        e.printStackTrace();
                        return false;
                    }
                }

                @Override
                public void onSwiped(RecyclerView.ViewHolder viewHolder, int i) {
                }

                @Override
                public void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
                    // When the drag ends, a full refresh redraws every cell in the reordered list.
                    super.clearView(recyclerView, viewHolder);
                    mediaDataAdapter_photo.notifyDataSetChanged();
                    resetState();
                }

                /**
                 * 拖动时对拖动的视图做缩放
                 */
                @Override
                public void onChildDraw(Canvas c, RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, float dX, float dY, int actionState, boolean isCurrentlyActive) {
                    // dragListener_photo is assigned right after the helper is built. Without it,
                    // this method would return before super.onChildDraw and the dragged view would
                    // not follow the finger.
                    try {
                        if (dragListener_photo == null) {
                            return;
                        }

                        dragListener_photo.dragState(true);

                        // The first draw of a drag grows the item by 0.2 in each axis. Both flags
                        // are then cleared, so the shrink waits until getAnimationDuration marks
                        // the drop.
                        if (needScaleBig_photo) {
                            viewHolder.itemView.animate().scaleXBy(0.2f).scaleYBy(0.2f).setDuration(100);
                            needScaleBig_photo = false;
                            needScaleSmall_photo = false;
                        }

                        if (View.INVISIBLE == viewHolder.itemView.getVisibility()) {
                            dragListener_photo.dragState(false);//取消拖动
                        }
                        if (needScaleSmall_photo) {
                            viewHolder.itemView.animate().scaleX(1f).scaleY(1f).setDuration(100);
                        }

                        dragListener_photo.deleteState(false);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    super.onChildDraw(c, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive);
                }

                // The helper asks for this duration when the drop animation starts. Setting
                // needScaleSmall_photo here lets the next onChildDraw scale the item back to 1.
                @Override
                public long getAnimationDuration(RecyclerView recyclerView, int animationType, float animateDx, float animateDy) {
                    needScaleSmall_photo = true;
                    up_photo = true;
                    DebugUtils.error("gvImages2  getaniation");
                    return super.getAnimationDuration(recyclerView, animationType, animateDx, animateDy);
                }

                @Override
                public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState) {
                    if (ItemTouchHelper.ACTION_STATE_DRAG == actionState) {
                        if (dragListener_photo != null) {
                            dragListener_photo.dragState(true);
                        }
                    }
                    super.onSelectedChanged(viewHolder, actionState);
                }

                @Override
                public boolean isLongPressDragEnabled() {  // 不支持长按触发拖动
                    return false;
                }

            });

            dragListener_photo = new DragListener() {
                @Override
                public void dragState(boolean start) {

                }

                @Override
                public void deleteState(boolean delete) {

                }
            };
            // Attaching hooks the helper into the photo grid's touch handling. startDrag in
            // onItemLongClick works only after this.
            helper_photo.attachToRecyclerView(gvImages_photo);

            //=========================================视频拖拽功能==============================================================

            helper_video = new ItemTouchHelper(new ItemTouchHelper.Callback() {
                @Override
                public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
                    // The video helper mirrors the photo helper, acting on datas_video and its
                    // adapter. Its onChildDraw has no try block.
                    final int dragFlag = ItemTouchHelper.UP | ItemTouchHelper.DOWN | ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT;
                    final int swipeFlag = 0;
                    return makeMovementFlags(dragFlag, swipeFlag);
                }

                @Override
                public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder target, RecyclerView.ViewHolder source) {
                    int fromPosition = target.getAdapterPosition();
                    int toPosition = source.getAdapterPosition();
                    try {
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
                    } catch (Exception e) {
                        e.printStackTrace();
                        return false;
                    }
                }

                @Override
                public void onSwiped(RecyclerView.ViewHolder viewHolder, int i) {
                }

                @Override
                public void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
                    super.clearView(recyclerView, viewHolder);
                    mediaDataAdapter_video.notifyDataSetChanged();
                    resetState();

                }

                /**
                 * 拖动时对拖动的视图做缩放
                 */
                @Override
                public void onChildDraw(Canvas c, RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, float dX, float dY, int actionState, boolean isCurrentlyActive) {
                    // As with photos, a null listener would return before super.onChildDraw. The
                    // listener is assigned right after this helper is built.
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
                        dragListener_video.dragState(false);//取消拖动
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

                @Override
                public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState) {
                    if (ItemTouchHelper.ACTION_STATE_DRAG == actionState) {
                        if (dragListener_video != null) {
                            dragListener_video.dragState(true);
                        }
                    }
                    super.onSelectedChanged(viewHolder, actionState);
                }

                @Override
                public boolean isLongPressDragEnabled() {  // 不支持长按触发拖动
                    return false;
                }

            });

            dragListener_video = new DragListener() {
                @Override
                public void dragState(boolean start) {

                }

                @Override
                public void deleteState(boolean delete) {

                }
            };
            helper_video.attachToRecyclerView(gvImages_video);
        } catch (Exception e) {

            e.printStackTrace();
        }


    }

    private boolean up_photo;
    private boolean up_video;


    public void clickSelectLockinDate(View v) {
        // The popup receives the current type and label before they are cleared. Until
        // clickDateType reports a choice, lockinDateType is 0 and strlockinDate is empty, and
        // the shown label is cleared.
        PopupWindowUtil2.getInstance().showLockinDatePop(this, v, lockinDateType, strlockinDate, this);
        if (!StringUtil.isEmpty(strlockinDate)) {
            this.lockinDateType = 0;
            this.strlockinDate = "";
            tvDateTimelockIn.setText("");
        }

    }

    /**
     * The attach popup receives this activity as its callback target. clickTakePhoto,
     * clickTakeVideo, clickRecordAudio, clickSelectPhotos, clickSelectVideos and clickSelectFiles
     * match its choices.
     */
    public void clickAddAttachFiles(View v) {
        PopupWindowUtil2.getInstance().showLockinAddfilesPop(this, v, this);
    }


    @Override
    public void clickDateType(int type, String value, String ids) {
        // The popup's choice is stored in full. For example, type 3 with value "周一,周三" and ids
        // "1,3" shows the weekly label plus the value, and sends days "1,3". A type outside 1 to 4
        // stores the values but leaves the label as it was.
        this.lockinDateType = type;
        this.strlockinDate = value;
        this.days = ids;
        switch (type) {
            case 1://每天
                tvDateTimelockIn.setText(getString(R.string.str_xwg_211));
                break;
            case 2://工作日
                tvDateTimelockIn.setText(getString(R.string.str_xwg_212));
                break;
            case 3://每周
                tvDateTimelockIn.setText(getString(R.string.str_xwg_213) + value);
                break;
            case 4://自定义
                tvDateTimelockIn.setText(value);
                break;
        }

    }


    @Override
    public void clickTakePhoto() {
        // A camera capture is added to the file list by tackPhoto.
        takeCamera();
    }

    @Override
    public void clickTakeVideo() {
        // The recording returns as request TAKE_VIDEO, is read from data.getData and is added to the file
        // list.
        Intent intent2 = new Intent(MediaStore.ACTION_VIDEO_CAPTURE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            intent2.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION); //对目标应用临时授权该Uri所代表的文件
        }
        startActivityForResult(intent2, MessageConstants.TAKE_VIDEO);
    }

    @Override
    public void clickRecordAudio() {
        // The recording comes back as request RECORD_AUDIO and is added to the file list, in the
        // same way as a video capture.
        Intent intent = new Intent(MediaStore.Audio.Media.RECORD_SOUND_ACTION);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION); //对目标应用临时授权该Uri所代表的文件
        }
        startActivityForResult(intent, MessageConstants.RECORD_AUDIO);
    }

    @Override
    public void clickSelectPhotos() {
        // Same as the add-photo button: the cap is raised to 1000 and the current photos are
        // passed along, with the result handled as request 10001.
        PhotoSelector.MAX_SELECTED = 1000;
        startActivityForResult(new Intent(this, PhotoListActivity.class).putExtra("publishType",
                "lockin").putExtra("from", "work_photo_add").putExtra("medias", datas_photo), 10001);
    }

    @Override
    public void clickSelectVideos() {
        // Same as the add-video button. The later from extra wins, and the result arrives as
        // request 10011.
        startActivityForResult(new Intent(this,
                PhotoListActivity.class)
                .putExtra("from", "work_video_add")
                .putExtra("medias", datas_video)
                .putExtra("isclip", CODE_CLASSIC)
                .putExtra("from", "discovery")
                .putExtra("publishType", "2"), 10011);
    }

    @Override
    public void clickSelectFiles() {
        // On Android 11 and later, the all-files settings screen opens when access is missing, and
        // the picker is then not launched. Older versions request the runtime
        // permissions with code 3.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {//>= Android 11
            if (!Environment.isExternalStorageManager()) {//如果所有文件访问权限未授予，则申请所有文件访问权限
                Intent intent = new Intent(Settings.ACTION_MANAGE_APP_ALL_FILES_ACCESS_PERMISSION);
                Uri uri = Uri.parse("package:" + getPackageName());
                intent.setData(uri);
                startActivityForResult(intent, 0);
                return;
            }
        } else if (!PermissionUtils.isGranted(this, Manifest.permission.READ_EXTERNAL_STORAGE) || !PermissionUtils.isGranted(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            requestPermission2(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE, 3);
            return;
        }

        // Any file type may be picked, only openable content is offered, several files are
        // allowed, and read access is granted. The result arrives as request 11012 and is read by
        // getFile on a background thread.
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("*/*");//设置类型，这里设置所有的文件
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION); // 设置临时访问权限
        try {
            startActivityForResult(Intent.createChooser(intent, "选择文件"), 11012);
        } catch (ActivityNotFoundException ex) {
            // A device with no app for ACTION_GET_CONTENT shows a toast instead of crashing.
            Toast.makeText(this, "亲，木有文件管理器啊-_-!!", Toast.LENGTH_LONG).show();
        }
    }

    //本地文件管理
    private void gotoLocalFile() {

        // This uses the same permission gate as clickSelectFiles, and the same picker setup, but
        // the chooser reports back as request 1002.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {//>= Android 11
            if (!Environment.isExternalStorageManager()) {//如果所有文件访问权限未授予，则申请所有文件访问权限
                Intent intent = new Intent(Settings.ACTION_MANAGE_APP_ALL_FILES_ACCESS_PERMISSION);
                Uri uri = Uri.parse("package:" + getPackageName());
                intent.setData(uri);
                startActivityForResult(intent, 0);
                return;
            }
        } else if (!PermissionUtils.isGranted(this, Manifest.permission.READ_EXTERNAL_STORAGE) || !PermissionUtils.isGranted(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            requestPermission2(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE, 3);
            return;
        }



            Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
            intent.setType("*/*");//设置类型，这里设置所有的文件
            intent.addCategory(Intent.CATEGORY_OPENABLE);
            intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION); // 设置临时访问权限
            try {
                startActivityForResult(Intent.createChooser(intent, "选择文件"), 1002);
            } catch (ActivityNotFoundException ex) {
                Toast.makeText(this, "亲，木有文件管理器啊-_-!!", Toast.LENGTH_LONG).show();
            }



    }


    private void takeCamera() {
        try {
            // Without camera permission it asks with code 2 and returns before any file is named.
            if (!PermissionUtils.isGranted(this, Manifest.permission.CAMERA)) {
                this.requestPermission(Manifest.permission.CAMERA, 2);
                return;
            }
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            // The capture file is named from the current time in milliseconds, for example
            // "1700000000000.jpg". tackPhoto uses this name to find the photo later.
            filePath = System.currentTimeMillis() + ".jpg";
            File file = new FileCache(this).getTakePhotoFile(filePath);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(file));
            if (Build.VERSION.SDK_INT < 24) {
                // 从文件中创建uri
                Uri uri = Uri.fromFile(file);
                intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);

            } else {
                //兼容android7.0 使用共享文件的形式
                ContentValues contentValues = new ContentValues(1);
                contentValues.put(MediaStore.Images.Media.DATA, file.getAbsolutePath());
                Uri uri = FileProvider.getUriForFile(this, "com.selvinia.cc.fileProvider", file.getAbsoluteFile());
                intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
            }


            // Request PHOTO_GRAPH leads to tackPhoto.
            startActivityForResult(intent, MessageConstants.PHOTO_GRAPH);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


}
