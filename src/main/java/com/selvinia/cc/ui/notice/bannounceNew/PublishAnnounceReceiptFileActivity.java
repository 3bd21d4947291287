/*
 * Lets a user submit or change the attachments of an announcement receipt: photos, videos and
 * files are kept in separate lists and are finally merged into one combined list that is handed to
 * PublishNewService. An opening announcement bean decides the title; when it is already receipted,
 * getMylistFile loads the stored attachments and sorts them into the three lists. Picker screens
 * and subject callbacks (onActivityResult, uploadSuccess, mediaSelect) replace or extend those
 * lists, and each init…ViewData method re-binds its adapter. The upload button runs
 * rightMarkClick, which builds a Content2Bean through getAttach or modifyWork and starts the
 * service. Progress, success and error then return through PublishDataObserver. The static
 * PhotoSelector.MAX_SELECTED and the selector's photo set are shared with the picker screens and
 * are reset in onDestroy.
 */
package com.selvinia.cc.ui.notice.bannounceNew;

import android.Manifest;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.Intent;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.net.Uri;
import android.os.AsyncTask;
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
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioGroup;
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
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.qiniu.android.storage.UpCancellationSignal;
import com.qiniu.android.storage.UpProgressHandler;
import com.selvinia.cc.R;
import com.selvinia.cc.bean.CompaignMediaBeanListResult;
import com.selvinia.cc.bean.MediaBean;
import com.selvinia.cc.bean.MediaData;
import com.selvinia.cc.bean.NotifRecBean;
import com.selvinia.cc.bean.ServerTime;
import com.selvinia.cc.bean.ServerTimeListResult;
import com.selvinia.cc.bean.UploadResult;
import com.selvinia.cc.bean.WorkInfoNew;
import com.selvinia.cc.bean.sql.AnnounceReceiptSubmitBean;
import com.selvinia.cc.bean.sql.BannounceBean;
import com.selvinia.cc.bean.sql.CompaignMediaBean;
import com.selvinia.cc.bean.sql.Mygroup;
import com.selvinia.cc.bean.sql.NotifyActivityBean;
import com.selvinia.cc.http.QGHttpHandler;
import com.selvinia.cc.http.QGHttpRequest;
import com.selvinia.cc.service.PublishNewService;
import com.selvinia.cc.ui.BaseActivity;
import com.selvinia.cc.ui.compaign.OnRecyclerItemClickListener;
import com.selvinia.cc.ui.fileexplorer.FileUtils;
import com.selvinia.cc.ui.listener.LoadMicrovideoThumbnailsListener;
import com.selvinia.cc.ui.listener.LongUploadFileListener;
import com.selvinia.cc.ui.listener.OpenDownloadListenter;
import com.selvinia.cc.ui.notice.bannounce.AnnouncePreviewActivity;
import com.selvinia.cc.ui.observer.BannounceDataObserver;
import com.selvinia.cc.ui.observer.BannounceManageSubject;
import com.selvinia.cc.ui.observer.GridViewDragObser;
import com.selvinia.cc.ui.observer.GridViewDragUserSubject;
import com.selvinia.cc.ui.observer.MediaDataObserver;
import com.selvinia.cc.ui.observer.MediaManagerSubject;
import com.selvinia.cc.ui.observer.PublishDataObserver;
import com.selvinia.cc.ui.observer.PublishDataSubject;
import com.selvinia.cc.ui.observer.YLHAdvertDataManagerSubject;
import com.selvinia.cc.ui.other.DialogNewActivity;
import com.selvinia.cc.ui.photo.album.PhotoListActivity;
import com.selvinia.cc.ui.photo.album.PhotoSelector;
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
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import jp.wasabeef.richeditor.RichEditor;

import org.json.JSONArray;

/**
 * 提交或修改公告回执附件
 */
public class PublishAnnounceReceiptFileActivity extends BaseActivity
        implements View.OnClickListener,
        PublishDataObserver, MediaDataObserver, DownloadFileManager.DownloadFileListener, AnnounceReciptListener, BannounceDataObserver {

    /**
     * Handles messages posted by this screen: what 10001 re-runs the write-permission check in
     * downloadOrOpenFile, and 10002 shows msg.obj as a toast, which is how downloadFailed reports
     * its text. Any other what, such as the 100007 sent on a create timeout, reaches only
     * super.handleMessage.
     */
    WeakRefHandler handler = new WeakRefHandler(this)
    {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what)
            {
                // A failure while checking or requesting the permission is printed and dropped, so
                // the handler keeps working.
                case 10001:
                    try
                    {
                        downloadOrOpenFile();
                    } catch (Exception e)
                    {
                        e.printStackTrace();
                    }
                    break;
                case 10002:
                    // msg.obj must be a String here; downloadFailed passes one through
                    // obtainMessage.
                    Utils.showToast(PublishAnnounceReceiptFileActivity.this,(String) msg.obj);
                    break;
            }
        }
    };

    /**
     * Second handler, used only to refresh the combined grid after a picker result.
     * onActivityResult sends 10001 to it once the selector photos have been merged into datas.
     */
    private WeakRefHandler mHandler = new WeakRefHandler(this)
    {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // The null check covers a message that arrives before initHelperData has created the
            // adapter.
            if (msg.what == 10001 && mediaDataAdapter != null) {
                mediaDataAdapter.notifyDataSetChanged();
            }
        }
    };


    protected ArrayList<String> datas2_thumb;
    protected StaticGridView gvImages2_thumb;
    private static final int CODE_ALBUM = 4;// 相册
    private static final int CODE_PRIVAT = 257;
    private static final int CODE_POSITION = 3;
    private static final int CODE_SOURCE = 5;
    private static final int CODE_CLASSIC = 6;
    private RecyclerView gvImages;
    private DataAdapter2 mediaDataAdapter;
    protected PublishWorkDataThumbAdapter mediaDataAdapter2_thumb;
    /**
     * Combined attachment list. It starts with whatever initData(Intent) collected, backs the
     * gvImages grid, and is cleared and refilled from the photo, video and file lists each time
     * getAttach or modifyWork submits. The progress callback also reads file sizes from it by
     * index.
     */
    private ArrayList<MediaData> datas = new ArrayList<MediaData>();
    /**
     * Per-kind lists for photos, videos and files. Each is bound to its own adapter, and
     * onActivityResult, uploadSuccess and getMylistFile may replace the list object or append to
     * it.
     */
    private ArrayList<MediaData> datas_photo = new ArrayList<MediaData>();
    private ArrayList<MediaData> datas_video = new ArrayList<MediaData>();
    private ArrayList<MediaData> datas_file = new ArrayList<MediaData>();
    /**
     * Replaced wholesale by uploadSuccess for type "work_link"; no adapter is bound to it.
     */
    private ArrayList<WorkLinkInfo> datas_link = new ArrayList<WorkLinkInfo>();
    private  TextView tvAlbum, tvALbumPrivate;
    private  TextView tvSubject;
    private TextView tvCount;
    private  TextView tvSpeed;
    ProgressBar progressBar;
    RelativeLayout layout_progress;
    private String attachs;
    private  LinearLayout layout_file, layout_link;
    private  TextView tv_file_num, tv_link_num;
    private TextView tvProgress;
    private CheckBox ck1, ck2, ck3;
    /**
     * Time and percentage of the previous progress call; showVideoPrgressview uses the difference
     * to the current call to work out a speed.
     */
    private long lastProgressTime;
    LoadingDialog loadingDialog;
    private int lastProgress = 0;
    private TextView textview_1, textview_2, textview_3;
    private WorkInfoNew info;
    private boolean isCancel = false;
    /**
     * Upload state: 1 while getAttach or modifyWork has started a submission, 2 after
     * getBannounceBean, and 0 again after success, error or cancel. While it is 1, clickSelectOrg
     * and the add tile of DataAdapter refuse to open their pickers.
     */
    private  int uploadStatus = 0;
    /**
     * Read from the intent extra; the value "video" sends progress to the video view, and
     * initData(Intent) forces "video" when the "from" extra is neither of its two known sources.
     */
    private String publishType = "其他",  time, receipt_title;
    private TextView tvUpload2;
    private MyRecyclerView gvImages_photo;
    private MyRecyclerView gvImages_video;
    private MyRecyclerView gvImages_file;
    private MyRecyclerView gvImages_link;
    private   RecyclerView listview_tag;
    private  ItemTouchHelper helper_photo;
    private  ItemTouchHelper helper_video;
    private DragListener dragListener_photo;
    private DragListener dragListener_video;
    PublishWorkPhotoDataAdapter mediaDataAdapter_photo;
    PublishWorkVideDataAdapter mediaDataAdapter_video;
    WorkFileAdapter mediaDataAdapter_file;
    private String from="";
    private MediaData mediafile;
    private TextView tv_photo_num;
    private TextView tv_video_num;
    private LoadingDialog dialog;
    ScrollView scrollView;
    private boolean is_sort_photo;
    private boolean is_sort_video;
    Button cancel;// 取消
    private TextView tvDateTime;
    private EditText etInput01, etInput02;
    private String content,media_url_thumb,path_thumb,polls;
    private String title;
    private long selectTime;
    private LinearLayout root;
    ArrayList<Mygroup> listSelectGid;
    private String gids;
    /**
     * Size in bytes of the file that is uploading, set by progress() from datas and used by both
     * progress views to estimate speed.
     */
    private long filesize;
    private int time_type;
    public LinearLayout layout_subject;
    /**
     * Sum of the sizes counted by getAttach or modifyWork; it is reset to 0 before each run.
     */
    private  int totalSize;
    /**
     * Compared with datas.size() by cancelUploadPhoto to decide whether the screen may still
     * close.
     */
    private int count = 0;

    private String longitud,latitude ,address;
   private TextView tvPosition;
    private TextView tvPrivateleft;
    private TextView tvPrivate;
    private int year,month;
    private BannounceBean bannounceBean;

    private  int work_type;//0没选择；1专辑；2视频；3文集

    private ArrayList<AnnounceReceiptSubmitBean> list;

    private RadioGroup radioGroup;

    private TextView tvReceipt_2,tvReceipt2_2,tvReceipt3_2;
    RichEditor etInput;
    /**
     * sendsms follows the radio group: 0 for btn_1, 1 for btn_2. getAttach puts it on the outgoing
     * bean, and bannounceCreate passes both values to the request.
     */
    int sendsms, sendWebchat;
    /**
     * Set by clickRecipt from the receipt-type popup and copied into the outgoing bean by
     * getAttach and getBannounceBean.
     */
    private int receipt_type = 0;
    HashMap<String, String> maps = new HashMap<>();



    /**
     * The base activity shows this inflated layout as its centre content; every findViewById below
     * looks into it.
     */
    @Override
    protected View getCenterView() {
        return LayoutInflater.from(this).inflate(R.layout.activity_publish_announce_receipt_file, null);
    }

    /**
     * Opens the screen with a list of receipt submit beans under "list_files"; initData reads it
     * back as list.
     */
    public static void actionStart(Activity context, ArrayList<AnnounceReceiptSubmitBean>list) {
        Intent intent = new Intent(context, PublishAnnounceReceiptFileActivity.class);
        intent.putExtra("list_files", list);
        context.startActivity(intent);
    }
    /**
     * Usual entry: passes the announcement under "bannounce". Its receipted flag later chooses
     * between submit mode and modify mode, and modify mode fetches the existing attachments.
     */
    public static void actionStart(Activity context, BannounceBean bean) {
        Intent intent = new Intent(context, PublishAnnounceReceiptFileActivity.class);
        intent.putExtra("bannounce", bean);
        context.startActivity(intent);
    }
    /**
     * Opens the screen with a publish type and a work under "content". A non-null work makes
     * rightMarkClick take the modify path rather than the new-submission path.
     */
    public static void actionStart(Activity context, String publishType, WorkInfoNew work) {
        Intent intent = new Intent(context, PublishAnnounceReceiptFileActivity.class);
        intent.putExtra("publishType", publishType);
        intent.putExtra("content", work);
        context.startActivity(intent);

    }

    /**
     * Keeps the soft keyboard hidden when the screen first shows. The mode is set before the base
     * onCreate builds the views.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void findViews() {

        // The rich editor is read-only here; its HTML is replaced from the "strContent" extra in
        // the 10015 result, and clickContentEdit hands the current HTML to a separate editor
        // screen.
        etInput =  findViewById(R.id.etInput);
        etInput.setEnabled(false);

        etInput01 = (EditText) findViewById(R.id.etInput01);
        etInput02 = (EditText) findViewById(R.id.etInput02);
        tvDateTime = (TextView)findViewById(R.id.tvDateTime);

        tvPrivate = findViewById(R.id.tvPriva);
        gvImages2_thumb = (StaticGridView) findViewById(R.id.gvImages2_thumb);
        layout_file = (LinearLayout) findViewById(R.id.layout_file);
        layout_link = (LinearLayout) findViewById(R.id.layout_link);

        // Holds at most one thumbnail path once result 11101 has run, because that case clears the
        // list before adding.
        datas2_thumb = new ArrayList<String>();
        if (mediaDataAdapter2_thumb == null){
            mediaDataAdapter2_thumb = new PublishWorkDataThumbAdapter(datas2_thumb,PublishAnnounceReceiptFileActivity.this);
        }
        gvImages2_thumb.setAdapter(mediaDataAdapter2_thumb);

        gvImages = findViewById(R.id.gvImages);
        // Three-column grid; the decoration gives each cell 0 px left, 5 px top, 5 px right and 10
        // px bottom, since Rect.set takes left, top, right, bottom. The photo, video, file and
        // link lists use the same offsets.
        gvImages.setLayoutManager(new GridLayoutManager(this, 3));
        gvImages.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, int itemPosition, @NonNull RecyclerView parent) {
                outRect.set(0, 5, 5, 10);
            }
        });

        gvImages_photo = (MyRecyclerView) findViewById(R.id.gvImages_photo);
        gvImages_photo.setLayoutManager(new GridLayoutManager(PublishAnnounceReceiptFileActivity.this, 3));

        gvImages_photo.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, int itemPosition, @NonNull RecyclerView parent) {
                outRect.set(0, 5, 5, 10);
            }
        });

        gvImages_video = (MyRecyclerView) findViewById(R.id.gvImages_video);
        gvImages_video.setLayoutManager(new GridLayoutManager(PublishAnnounceReceiptFileActivity.this, 3));

        gvImages_video.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, int itemPosition, @NonNull RecyclerView parent) {
                outRect.set(0, 5, 5, 10);
            }
        });



        gvImages_file = (MyRecyclerView) findViewById(R.id.gvImages_file);


        // Vertical scrolling stays allowed; together with the moveEvent callback in setListener,
        // the file list can scroll inside the outer ScrollView.
        LinearLayoutManager manager = new LinearLayoutManager(this){
            @Override
            public boolean canScrollVertically() {
                return true;
            }
        };

        gvImages_file.setLayoutManager(manager);

        gvImages_file.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, int itemPosition, @NonNull RecyclerView parent) {
                outRect.set(0, 5, 5, 10);
            }
        });

        gvImages_link = (MyRecyclerView) findViewById(R.id.gvImages_link);

        LinearLayoutManager manager2 = new LinearLayoutManager(this){
            @Override
            public boolean canScrollVertically() {
                return true;
            }
        };

        gvImages_link.setLayoutManager(manager2);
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
        // Paints the whole window behind the content white, not just this layout.
        root.getRootView().setBackgroundColor(getResources().getColor(R.color.white));
        layout_subject = (LinearLayout) findViewById(R.id.layout_subject);
        tvSubject = findViewById(R.id.tvSubject);

        tv_photo_num = (TextView) findViewById(R.id.tv_photo_num);
        tv_video_num = (TextView) findViewById(R.id.tv_video_num);
        tv_file_num = (TextView) findViewById(R.id.tv_file_num);
        tv_link_num = (TextView) findViewById(R.id.tv_link_num);
        radioGroup = (RadioGroup)findViewById(R.id.radioGroup);


        tvReceipt_2 = (TextView)findViewById(R.id.tvReceipt_2) ;
        tvReceipt2_2 =(TextView)findViewById(R.id.tvReceipt2_2);
        tvReceipt3_2 =(TextView)findViewById(R.id.tvReceipt3_2);

    }

    @Override
    protected void setListener() {
        // Registers with three subjects: the announcement subject here, and PublishDataSubject and
        // MediaManagerSubject further down, which deliver upload progress and results and media
        // selections. onDestroy unregisters all three, so the listener set-up and the teardown
        // must change together.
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

        // When the file list reports a move, both the outer ScrollView and the list itself stop
        // their parents from intercepting touches, so a drag inside the list scrolls the list
        // instead of the page. The link list does the same.
        gvImages_file.setCallBack(new MyRecyclerView.CallBack() {
            @Override
            public void moveEvent() {
                if (scrollView != null)
                {
                    scrollView.requestDisallowInterceptTouchEvent(true);
                }
                if (gvImages_file != null){
                    gvImages_file.requestDisallowInterceptTouchEvent(true);
                }
            }
        });

        gvImages_link.setCallBack(new MyRecyclerView.CallBack() {
            @Override
            public void moveEvent() {
                if (scrollView != null)
                {
                    scrollView.requestDisallowInterceptTouchEvent(true);
                }
                if (gvImages_link != null){
                    gvImages_link.requestDisallowInterceptTouchEvent(true);
                }
            }
        });
        gvImages_photo.setCallBack(new MyRecyclerView.CallBack() {
            @Override
            public void moveEvent()
            {
            }
        });

        // Drag is started by hand because both ItemTouchHelper callbacks turn off long-press drag.
        // helper_photo is created in initHelperDragViewData, which initData runs, so a long press
        // before that would hit the catch block.
        gvImages_photo.addOnItemTouchListener(new OnRecyclerItemClickListener(gvImages_photo) {
            @Override
            public void onItemClick(RecyclerView.ViewHolder vh) {
                int position = vh.getAdapterPosition();
            }

            @Override
            public void onItemLongClick(RecyclerView.ViewHolder vh)
            {
                try
                {
                    // Re-arms the scale flags so the first onChildDraw of this drag enlarges the
                    // item and the drop animation shrinks it back.
                    needScaleBig_photo = true;
                    needScaleSmall_photo = true;
                    // While the list is not at the selection limit, only positions inside the data
                    // may be dragged. For example, with 5 photos and a limit of 1000, a press at
                    // position 5 holds no photo and starts nothing. At the limit, every position
                    // drags.
                    if (datas_photo.size() != PhotoSelector.MAX_SELECTED)
                    {
                        DebugUtils.error("position:" + vh.getLayoutPosition());
                        if (vh.getLayoutPosition() < datas_photo.size())
                        {
                            helper_photo.startDrag(vh);
                        }
                    } else
                    {
                        helper_photo.startDrag(vh);
                    }
                } catch (Exception ex)
                {
                    ex.printStackTrace();
                }
            }
        });

        gvImages_video.addOnItemTouchListener(new OnRecyclerItemClickListener(gvImages_video) {
            @Override
            public void onItemClick(RecyclerView.ViewHolder vh) {
                int position = vh.getAdapterPosition();
            }

            @Override
            public void onItemLongClick(RecyclerView.ViewHolder vh)
            {
                try
                {
                    needScaleBig_video = true;
                    needScaleSmall_video = true;
                    if (datas_video.size() != PhotoSelector.MAX_SELECTED)
                    {
                        DebugUtils.error("position:" + vh.getLayoutPosition());
                        if (vh.getLayoutPosition() < datas_video.size())
                        {
                            helper_video.startDrag(vh);
                        }
                    } else
                    {
                        helper_video.startDrag(vh);
                    }
                } catch (Exception ex)
                {
                    ex.printStackTrace();
                }
            }
        });
        gvImages_video.setCallBack(new MyRecyclerView.CallBack() {
            @Override
            public void moveEvent()
            {
            }
        });


        // The three checkboxes behave like radio buttons for work_type (1, 2 or 3) and empty the
        // combined list on every choice. Checking ck1 sets work_type to 1 before unchecking ck2
        // and ck3, so when their listeners fire with false they see ck1 checked and leave
        // work_type at 1. Only when all three end up unchecked does work_type fall back to 0.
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
                    if (ck2.isChecked() || ck3.isChecked()) {

                    } else {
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
                    if (ck1.isChecked() || ck3.isChecked()) {

                    } else {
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
                    if (ck1.isChecked() || ck2.isChecked()) {

                    } else {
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


        // A tap opens the open/download popup only for items that carry a qiniuHashToken;
        // getMylistFile sets one on server-stored attachments. Items without a token do nothing on
        // tap.
        gvImages_file.addOnItemTouchListener(new OnRecyclerItemClickListener(gvImages_file) {
            @Override
            public void onItemClick(RecyclerView.ViewHolder vh) {
                int position = vh.getAdapterPosition();

                if (datas_file != null && datas_file.size() > 0) {
                    MediaData mediaData = datas_file.get(position);
                    if (mediaData != null && !StringUtil.isEmpty(mediaData.qiniuHashToken)) {
                        //弹框点击打开文件
                        showOpenDownloadDialog(mediaData);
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


        // Only two radio ids are mapped; another id leaves sendsms at its last value, which starts
        // as 0.
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if (checkedId == R.id.btn_1) {
                    sendsms = 0;
                } else if (checkedId == R.id.btn_2) {
                    sendsms = 1;
                }
            }
        });
    }


    /**
     * Shows a centred popup with a confirmation text. Download goes through downloadFile2, which
     * reports back through downloadSuccess or downloadFailed. Open passes the item's media
     * address, extension and title to XwgUtils.openFileExtName3 with the same trailing 3 used
     * elsewhere in this class. The overload that takes an oid does nothing here.
     */
    private void showOpenDownloadDialog(MediaData mediaData) {
        try {
            PopupWindowUtil.getInstance().initOpenDownloadCenterView(PublishAnnounceReceiptFileActivity.this, layout_center, new OpenDownloadListenter() {
                @Override
                public void downloadClick() {
                    //下载文件
                    downloadFile2(mediaData);
                }

                @Override
                public void downloadClick(String oid) {

                }

                @Override
                public void openClick() {
                    XwgUtils.openFileExtName3(PublishAnnounceReceiptFileActivity.this, mediaData.getMedia(), mediaData.getExt(), mediaData.getTitle(), 3);
                }

            },"是否确定打开该文件?");
        }catch (Exception ex){
            ex.printStackTrace();
        }
    }

    /**
     * Order matters: the extras are read first because initView uses bannounceBean to set the
     * title and to decide whether to fetch existing attachments. initView creates the adapters
     * before initHelperDragViewData attaches the drag helpers to the photo and video grids.
     * getDateLine then refreshes the server time in the background.
     */
    @Override
    protected void initData() {
        selectTime = System.currentTimeMillis();
        publishType = getIntent().getStringExtra("publishType");
        bannounceBean = (BannounceBean)getIntent().getSerializableExtra("bannounce");
        list = (ArrayList<AnnounceReceiptSubmitBean>) getIntent().getSerializableExtra("list_files");
        initData(getIntent());
        initView();
        initHelperDragViewData();

        getDateLine();
    }


    /**
     * Fills the combined list from the intent's "from" extra. "PhotoListActivity" copies every
     * selected photo from PhotoSelector; "camera" first adds the captured item to the selector
     * when it is not already there, then copies the whole selection; any other non-null value adds
     * the single "data" item and switches publishType to "video". With no "from" extra the list
     * stays empty.
     */
    private void initData(Intent intent) {


        from = intent.getStringExtra("from");
        info = (WorkInfoNew) getIntent().getSerializableExtra("content");
        if (datas == null) {
            datas = new ArrayList<MediaData>();
        }
        datas.clear();


        // Comparing with from on the right-hand side after the null check avoids a
        // NullPointerException when the extra is absent.
        if (from!= null && from.equals("PhotoListActivity")) {
            ArrayList<MediaData> paths = PhotoSelector.getInstance().getPhotos();
            datas.addAll(paths);
        } else if (from!=null && from.equals("camera")) {
            MediaData mediaData = (MediaData) intent.getSerializableExtra("data");
            if(!PhotoSelector.getInstance().getPhotos().contains(mediaData)){
                PhotoSelector.getInstance().addPhotoSelected(mediaData);

            }
            datas.addAll(PhotoSelector.getInstance().getPhotos());
        } else if (from != null)//add video
        {
            // mf is added as is; if the extra is missing, a null element goes into datas.
            MediaData mf = (MediaData) intent.getSerializableExtra("data");
            datas.add(mf);
            publishType = "video";
        }
    }


    /**
     * Chooses the title and button text from the announcement's receipted flag: 0 means a first
     * submission and 1 means a change, which also loads the attachments already on the server.
     * Other values keep the default title. Nothing here runs without an announcement bean.
     */
    private void initView() {
        changeLeftContent(getString(R.string.str_back));
        info = (WorkInfoNew) getIntent().getSerializableExtra("content");
        if (bannounceBean != null){
            int receipted = bannounceBean.getReceipted();
            switch (receipted){
                case 0:
                    changeCenterContent("提交回执");
                    tvUpload2.setText("提交");
                    break;
                case 1:
                    changeCenterContent("修改回执");
                    tvUpload2.setText(getString(R.string.str_xwg_155));
                    getMylistFile();
                    break;
            }
        }


        // The picker limit is static and shared with other screens; onClick raises it to 1000 for
        // add actions and onDestroy sets it to 100.
        PhotoSelector.MAX_SELECTED = 30;
        initHelperData();
        initWorkView();
    }

    /**
     * Blocked while a submission is in flight. The current selection travels to the organisation
     * picker, and the result comes back as request code 1, where gids and the shown names are
     * rebuilt.
     */
    public void clickSelectOrg(View view) {
        if (uploadStatus == 1){
            return;
        }

        Intent intent = new Intent(PublishAnnounceReceiptFileActivity.this,SelectOrganizationNewActivity.class);
        intent.putExtra("select_group",listSelectGid);
        startActivityForResult(intent,1);
    }



    /**
     * Routes every click registered in setListener. Add actions open pickers whose results return
     * through onActivityResult; manage and sort actions open list screens in mode 2 (delete) or 3
     * (sort) with the tag "bannounce_recipt_file".
     */
    @Override
    public void onClick(View v) {
        int vId = v.getId();
        if (vId == R.id.tv_add_photo){
            PhotoSelector.MAX_SELECTED = 1000;
            // "from" is put twice; Intent extras are keyed, so the later "discovery" replaces
            // "work_photo_add". The current photo list travels as "medias", and result 10011
            // replaces datas_photo with the list that comes back. The video add below works the
            // same way with result 10012.
            startActivityForResult(new Intent(PublishAnnounceReceiptFileActivity.this, PhotoListActivity.class).putExtra("from", "work_photo_add").putExtra("medias",datas_photo).putExtra("isclip", 6).putExtra("from", "discovery").putExtra("publishType", "1"), 10011);
        }else if (vId == R.id.tv_delete_photo){
            PublishAnnouncePhotoActivity.actionStart(PublishAnnounceReceiptFileActivity.this, info, datas_photo, 2,"bannounce_recipt_file");
        }else if (vId == R.id.tv_add_video){
            PhotoSelector.MAX_SELECTED = 1000;
            startActivityForResult(new Intent(PublishAnnounceReceiptFileActivity.this, PhotoListActivity.class).putExtra("from", "work_video_add").putExtra("medias",datas_video).putExtra("isclip", 6).putExtra("from", "discovery").putExtra("publishType", "2"), 10012);
        }else if (vId == R.id.tv_delete_video){
            PublishWorkVideoActivity.actionStart(PublishAnnounceReceiptFileActivity.this, info, datas_video, 2, "bannounce_recipt_file");
        }else if (vId == R.id.tv_add_file){
            // From API 30 up, file access goes through the all-files settings page; earlier
            // versions ask for read and write storage. Without all-files access the chooser below
            // does not open.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                if (!Environment.isExternalStorageManager()) {
                    Intent intent = new Intent(android.provider.Settings.ACTION_MANAGE_APP_ALL_FILES_ACCESS_PERMISSION);
                    Uri uri = Uri.parse("package:" + getPackageName());
                    intent.setData(uri);
                    startActivityForResult(intent, 0);
                    return;
                }
            } else if (!PermissionUtils.isGranted(this, Manifest.permission.READ_EXTERNAL_STORAGE) || !PermissionUtils.isGranted(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                requestPermission2(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE, 3);
                return;
            }
            // Any MIME type, openable content only, several files at once. The grant flag lets the
            // receiving side read the returned URIs. The result arrives as CODE_FILE2.
            Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
            intent.setType("*/*");
            intent.addCategory(Intent.CATEGORY_OPENABLE);
            intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            try {
                startActivityForResult(Intent.createChooser(intent, "选择文件"),CODE_FILE2);
            } catch (ActivityNotFoundException ex) {
                Toast.makeText(this, "亲，木有文件管理器啊-_-!!", Toast.LENGTH_LONG).show();
            }

        }else if (vId == R.id.tv_delete_file){
            // Both file actions pass a fresh WorkInfoNew rather than info, so the manage screen
            // does not receive the current work.
            PublishWorkFileListManageActivity.actionStart(PublishAnnounceReceiptFileActivity.this, new WorkInfoNew(), datas_file, 2, "bannounce_recipt_file");
        }else if (vId == R.id.tv_sort_file){
            PublishWorkFileListManageActivity.actionStart(PublishAnnounceReceiptFileActivity.this,new WorkInfoNew(), datas_file, 3, "bannounce_recipt_file");
        }else if (vId == R.id.cancel){
            cancelUploadPhoto();
        }else if (vId == R.id.tvUpload2){
            clickUpload();
        }else if (vId == R.id.tv_sort_photo) {
            // Toggles sort mode on the photo adapter and redraws it; the video branch below does
            // the same for videos.
            if (mediaDataAdapter_photo != null){
                is_sort_photo = !is_sort_photo;
                mediaDataAdapter_photo.setIs_sort(is_sort_photo);
                mediaDataAdapter_photo.notifyDataSetChanged();
            }
        }else if (vId == R.id.tv_sort_video) {
            if (mediaDataAdapter_video != null){
                is_sort_video = !is_sort_video;
                mediaDataAdapter_video.setIs_sort(is_sort_video);
                mediaDataAdapter_video.notifyDataSetChanged();
            }
        }
    }

    /**
     * Closes the screen only while count differs from the size of the combined list. For example,
     * with count 0 and an empty list the two match, so the toast is shown and the screen stays
     * open.
     */
    private void cancelUploadPhoto() {
        if (count != datas.size())
        {
            isCancel = true;
            uploadStatus = 0;
            finish();
        }else
        {
            Utils.showToast(getApplicationContext(),"已上传视频成功，正提交数据，请稍候");
        }
    }

    /**
     * Creates the loading dialog lazily because uploadPhoto calls it without a null check and
     * dismissDialog expects it. The keyboard is hidden before the submit path starts.
     */
    private void clickUpload() {
        if (dialog == null){
            dialog = new LoadingDialog(PublishAnnounceReceiptFileActivity.this);
        }

        hideSoftInput();
        rightMarkClick();
    }

    /**
     * Request code for the system file chooser opened by the add-file button.
     */
    private static final int CODE_FILE2 = 11012;

    /**
     * Only RESULT_OK results are handled; cancelled pickers leave every list unchanged. Request
     * code 3 is also used as a permission request code, but that answer arrives in
     * onRequestPermissionsResult, not here.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                // The location picker returns a PoiItem; its title becomes both the shown text and
                // address, and the coordinates are kept as strings for the outgoing bean.
                case 3:
                    // 位置
                    PoiItem poiItem = data.getParcelableExtra("data");
                    tvPosition.setText(poiItem.getTitle());
                    latitude =  String.valueOf(poiItem.getLatLonPoint().getLatitude());
                    longitud =  String.valueOf(poiItem.getLatLonPoint().getLongitude());
                    address = poiItem.getTitle();
                    break;
                case 10001:
                    // Merges the shared selector photos into datas, skipping any that datas
                    // already contains by equals, then refreshes the grid through mHandler.
                    if (PhotoSelector.getInstance().getPhotos() != null && PhotoSelector.getInstance().getPhotos().size()>0){
                        for (MediaData mediaData : PhotoSelector.getInstance().getPhotos())
                        {
                            if (!datas.contains(mediaData)){
                                datas.add(mediaData);
                            }
                        }
                        mediaDataAdapter.setDatas(datas);
                        mHandler.sendEmptyMessage(10001);
                    }
                    break;
                // Rebuilds both the JSON id list used for sending and the comma-joined names shown
                // on screen from the returned groups.
                case 1:
                    if (data != null) {
                        listSelectGid = (ArrayList<Mygroup>) data.getSerializableExtra("select_group");
                        gids = getGids(listSelectGid);
                        tvDateTime.setText(getTargetNames(listSelectGid));
                    }

                    break;
                // The returned list replaces the old list object, so initPhotoViewData must hand
                // the new reference to the adapter before notifying; the video and file cases work
                // the same way.
                case 10011:
                    datas_photo = (ArrayList<MediaData>) data.getSerializableExtra("medias");
                    initPhotoViewData();
                    break;
                case 10012:
                    datas_video = (ArrayList<MediaData>) data.getSerializableExtra("medias");
                    initVideoViewData();
                    break;
                case 10013:
                    datas_file = (ArrayList<MediaData>) data.getSerializableExtra("medias");
                    initFileViewData();
                    break;
                // getFile resolves each URI to a path and reads file sizes, so it runs on a plain
                // worker thread. The newly picked files come first and the existing files are
                // appended after them; for example, existing [a, b] with pick [c] gives [c, a, b].
                // The merged list is handed to PublishWorkFileActivity in mode 1.
                case CODE_FILE2:
                    new Thread(){
                        @Override
                        public void run() {
                            super.run();
                            ArrayList<MediaData> picked = getFile(data);
                            if (picked != null && picked.size() > 0){
                                if (datas_file != null && datas_file.size() >0){
                                    picked.addAll(datas_file);
                                }
                                PublishWorkFileActivity.actionStart(PublishAnnounceReceiptFileActivity.this, info, picked, 1);
                            }
                        }
                    }.start();
                    break;
                // A new thumbnail path replaces any previous one, so the thumbnail grid shows at
                // most one entry.
                case 11101:
                    path_thumb = data.getStringExtra("path");
                    if (!StringUtil.isEmpty(path_thumb)){
                        if (datas2_thumb!= null && datas2_thumb.size()>0){
                            datas2_thumb.clear();
                        }
                        datas2_thumb.add(path_thumb);
                        mediaDataAdapter2_thumb.setDataList(datas2_thumb);
                        mediaDataAdapter2_thumb.notifyDataSetChanged();
                    }

                    break;

                // The editor's HTML is shown in the read-only rich editor; content also holds it
                // for prepare and getBannounceBean.
                case 10015:
                    //返回编辑内容
                    content = data.getStringExtra("strContent");
                    etInput.setHtml(content);

                    break;
                default:
                    break;
            }
        }
    }

    /**
     * New-submission path from rightMarkClick: resets the size total, then getAttach builds and
     * sends the bean.
     */
    protected void publishData() {

        totalSize = 0;


        getAttach();


    }



    /**
     * Undoes the registrations made in setListener, clears the shared photo selection so the next
     * picker starts empty, and puts the static selection limit back to 100.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        BannounceManageSubject.getInstance().unregisterDataSubject(this);
        PublishDataSubject.getInstance().unregisterDataSubject(this);
        PhotoSelector.getInstance().clearImages();
        MediaManagerSubject.getInstance().unregisterDataSubject(this);
        PhotoSelector.MAX_SELECTED = 100;
    }


    /**
     * Back goes through back(), which finishes the screen; returning false means the key is not
     * reported as consumed.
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
     * Estimates speed from the file size and the change in percentage. suduNum is kilobytes per
     * percent point, using integer division: a 10,485,760-byte file gives 10240 KB and 102 per
     * point. Going from 20 % to 30 % over 2 s gives 10 × 102 = 1020, divided by 2 = 510, shown as
     * "510KB/s". Files under 102,400 bytes give suduNum 0, so the speed text is not updated.
     */
    protected void showVideoPrgressview(int progress) {
        progressBar.setProgress(progress);
        tvProgress.setText(progress + "%");
        long suduNum = filesize / 1024 / 100;
        DecimalFormat df = new DecimalFormat("#.##");
        // On the first call lastProgress is 0, so the whole percentage is multiplied with no time
        // divisor.
        if (lastProgress > 0) {
            long timelong = (System.currentTimeMillis() - lastProgressTime) / 1000;
            double sudu = (progress - lastProgress) * suduNum;
            if (sudu > 0) {

                // The elapsed seconds are truncated; a gap of 1 s or less leaves the value
                // undivided.
                if (timelong > 1) {
                    sudu /= timelong;
                }

                if (sudu >= 1024) {
                    tvSpeed.setText(df.format(sudu / 1024d) + "MB/s");
                } else {
                    tvSpeed.setText((int) sudu + "KB/s");
                }
            }
        } else {
            double sudu = progress * suduNum;
            if (sudu > 0) {
                if (sudu >= 1024) {
                    tvSpeed.setText(df.format(sudu / 1024d) + "MB/s");
                } else {
                    tvSpeed.setText((int) sudu + "KB/s");
                }
            }
        }
        // Remembered for the next call's difference and elapsed time.
        lastProgress = progress;
        lastProgressTime = System.currentTimeMillis();
    }

    /**
     * Shows the item counter and a rough speed that ignores time: progress × kilobytes per point.
     * For example, 50 % with suduNum 20 gives 1000, shown as "1000KB/s"; 1024 or more switches to
     * MB/s with up to two decimals.
     */
    protected void showPhotoProgressView(int position, int progress) {
        progressBar.setProgress(progress);
        tvProgress.setText(progress + "%");
        // The counter is 1-based against the combined list; position 0 of 4 shows "1/4".
        tvCount.setText((position + 1) + "/" + datas.size());
        long suduNum = filesize / 1024 / 100;
        DecimalFormat df = new DecimalFormat("#.##");
        double sudu = progress * suduNum;
        if (sudu > 0) {
            if (sudu >= 1024) {
                tvSpeed.setText(df.format(sudu / 1024d) + "MB/s");
            } else {
                tvSpeed.setText((int) sudu + "KB/s");
            }
        }
    }

    @Override
    public void startPublishData(Object msg) {

    }

    /**
     * Called through PublishDataSubject; the type names the list to replace. A null object or
     * empty type is ignored, and unknown types fall through without effect.
     */
    @Override
    public void uploadSuccess(Object obj, String type) {
        if (obj == null || StringUtil.isEmpty(type)){
            return;
        }

        switch (type){
            case "work_photo":
                datas_photo = (ArrayList<MediaData>)obj;
                initPhotoViewData();
                break;
            case "work_video":
                datas_video = (ArrayList<MediaData>)obj;
                initVideoViewData();
                break;
            case "work_file":
                datas_file = (ArrayList<MediaData>)obj;
                initFileViewData();
                break;
            // Links are only stored; no view is refreshed for them.
            case "work_link":
                datas_link = (ArrayList<WorkLinkInfo>)obj;
                break;
        }
    }

    /**
     * Binds the current photo list and shows either the grid with a formatted count or the
     * empty-state text. The video and file versions below work the same way; the file version
     * hides the whole file layout rather than just the list.
     */
    private void initPhotoViewData(){
        //照片列表
        mediaDataAdapter_photo.setDatas(datas_photo);
        mediaDataAdapter_photo.notifyDataSetChanged();
        if (datas_photo != null && datas_photo.size() >0){
            gvImages_photo.setVisibility(View.VISIBLE);
            String str = String.format(getString(R.string.str_space_437),"" + datas_photo.size());
            tv_photo_num.setText(str);
        }else{
            gvImages_photo.setVisibility(View.GONE);
            tv_photo_num.setText(getString(R.string.str_space_202));
        }
    }

    private void initVideoViewData(){
        //视频列表
        mediaDataAdapter_video.setDatas(datas_video);
        mediaDataAdapter_video.notifyDataSetChanged();
        if (datas_video != null && datas_video.size() >0){
            gvImages_video.setVisibility(View.VISIBLE);
            String str = String.format(getString(R.string.str_space_438),"" + datas_video.size());
            tv_video_num.setText(str);
        }else{
            gvImages_video.setVisibility(View.GONE);
            tv_video_num.setText(getString(R.string.str_space_203));
        }
    }

    private void initFileViewData(){
        //文件列表
        mediaDataAdapter_file.setDatas(datas_file);
        mediaDataAdapter_file.notifyDataSetChanged();
        if (datas_file != null && datas_file.size() >0){
            layout_file.setVisibility(View.VISIBLE);
            String str = String.format(getString(R.string.str_space_439),"" + datas_file.size());
            tv_file_num.setText(str);
        }else{
            layout_file.setVisibility(View.GONE);
            tv_file_num.setText(getString(R.string.str_space_205));
        }
    }


    /**
     * Service callback after a successful send. The announcement is marked receipted and pushed
     * through BannounceManageSubject so other registered screens update. The result dialog cannot
     * be dismissed by touching outside it; confirming closes the screen and, on a new submission
     * (info null), first asks YLHAdvertDataManagerSubject to show an ad with the arguments given.
     */
    @Override
    public void publishSuccess(Object obj, String type) {
        layout_progress.setVisibility(View.GONE);
        uploadStatus = 0;
        String success = "";
        if (info == null) {
            success = "提交成功！";
        } else {
            success = "修改成功";
        }

        // Setting receipted to 1 means a later launch with this bean opens in modify mode.
        if(bannounceBean != null){
            bannounceBean.setReceipted(1);
            BannounceManageSubject.getInstance().updateBannounce(bannounceBean);
        }

        dismissDialog();

        new CommonDialogNew2.Builder(this)
                .setOnConfirmListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if(info == null){
                            YLHAdvertDataManagerSubject.getInstance().showAd(10,"back_gonggaoxiangqing");
                        }

                        finish();
                    }
                })
                .setContent(success)
                .setIsCouple(false)
                .setOutTouchDismiss(false)
                .create()
                .show();
    }

    private void dismissDialog() {
        if (dialog != null){
            dialog.dismissDialog();
        }
    }

    /**
     * Resets the screen so the user can retry: dialog gone, button enabled, progress hidden, state
     * back to 0. A non-null error object is shown as text in DialogNewActivity.
     */
    @Override
    public void publishError(Object obj, String type) {
        dismissDialog();
        tvUpload2.setEnabled(true);
        tvUpload2.setVisibility(View.VISIBLE);
        layout_progress.setVisibility(View.GONE);
        uploadStatus = 0;
        if (obj != null){
            try {
                DialogNewActivity.actionStart(PublishAnnounceReceiptFileActivity.this,obj.toString());
            }catch (Exception ex){
                ex.printStackTrace();
            }
        }
    }

    @Override
    public void removeBannounce(BannounceBean bean) {

    }

    @Override
    public void addBannounce(List<BannounceBean> beans) {

    }

    @Override
    public void updateBannounce(BannounceBean bean) {

    }

    @Override
    public void addAnnounce() {

    }

    @Override
    public void nofityAnnounce() {

    }

    @Override
    public void nofityAnnouncMain() {

    }

    @Override
    public void addNotifyActivity(List<NotifyActivityBean> listActivity) {

    }

    /**
     * Looks up the size of the item at successCount in the combined list; an out-of-range index is
     * caught and the previous filesize stays. publishType "video" shows the timed speed view,
     * anything else shows the counter view.
     */
    @Override
    public void progress(int successCount, UploadResult result, int progress, String type) {
        try {
            filesize = datas.get(successCount).getSize();
        } catch (Exception e) {
            e.printStackTrace();
        }
        if ("video".equals(publishType)) {
            showVideoPrgressview(progress);
        } else {
            showPhotoProgressView(successCount, progress);

        }
    }

    /**
     * Only request code 33 is checked; a denial shows the storage-settings hint toast.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == 33) {
            try {
                //用户拒绝了读写存储权限
                if (!PermissionUtils.isPermissionGranted(grantResults)) {
                    Utils.showToast(getApplicationContext(),getString(R.string.str_external_storage_set_1));
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }

    /**
     * Fixes the layout for this screen: only the title input and the rich editor stay visible, and
     * the title is capped at 30 characters both by an InputFilter and by the counter, which starts
     * at "(0/30)".
     */
    private void initWorkView() {
        try {

            textview_1.setText(getString(R.string.str_publish_work_1));
            textview_3.setText(getString(R.string.str_publish_work_2));
            findViewById(R.id.llInput02).setVisibility(View.GONE);
            findViewById(R.id.llInput01).setVisibility(View.VISIBLE);
            findViewById(R.id.llSource).setVisibility(View.GONE);
            findViewById(R.id.llClassic).setVisibility(View.GONE);
            findViewById(R.id.llPrivae).setVisibility(View.GONE);
            etInput.setVisibility(View.VISIBLE);
            etInput01.addTextChangedListener(new TextViewTextChangeListener((TextView) findViewById(R.id.tvInput01Num), 30));
            ((TextView) findViewById(R.id.tvInput01Num)).setText("(0/30)");
            etInput01.setFilters(new InputFilter[]{new InputFilter.LengthFilter(30)});
            etInput01.setHint(getString(R.string.str_publish_work_3));
        }catch (Exception ex){
            ex.printStackTrace();
        }
    }



    /**
     * With no work passed in (info null) the new-submission path runs; otherwise modifyWork
     * updates the existing work.
     */
    @Override
    protected void rightMarkClick()
    {
        if (info == null)
        {
            publishData();
        } else
        {
            modifyWork();
        }
    }



    @Override
    public void mediaSelect(String path) {

    }

    /**
     * Media picked elsewhere, delivered through MediaManagerSubject. dataType 2 is video, anything
     * else is treated as photo. Items that already have a media address are kept, local-only ones
     * are dropped, and the new picks are appended. For example, videos [A with media, B without]
     * plus [C] become [A, C].
     */
    @Override
    public void mediaSelect(ArrayList<MediaData> medias, int dataType) {
        if (dataType == 2){
            List<MediaData> datas2 = new ArrayList<>();
            if (datas_video != null && datas_video.size() >0){
                for (MediaData mediaData : datas_video){
                    if (mediaData != null && !StringUtil.isEmpty(mediaData.getMedia())){
                        datas2.add(mediaData);
                    }
                }
                datas_video.clear();
            }
            datas_video.addAll(datas2);
            datas_video.addAll(medias);
            initVideoViewData();
        }else{
            List<MediaData> datas2 = new ArrayList<>();
            if (datas_photo != null && datas_photo.size() >0){
                for (MediaData mediaData : datas_photo){
                    if (mediaData != null && !StringUtil.isEmpty(mediaData.getMedia())){
                        datas2.add(mediaData);
                    }
                }
                datas_photo.clear();
            }
            datas_photo.addAll(datas2);
            datas_photo.addAll(medias);
            initPhotoViewData();
        }

    }
    /**
     * Change path. It first scans the old combined list: empty or http paths count as existing,
     * and a local path whose file is gone clears isoarh, which ends the method with no service
     * start and no message. After a network check it rebuilds the combined list from the three
     * kind lists, keeping only items with a qiniuHashToken, and starts PublishNewService with both
     * the bean and the work. info must be non-null here, as rightMarkClick guarantees.
     */
    private void modifyWork() {
        totalSize = 0;
        List<Long> list_size = new ArrayList<Long>();
        List<MediaData> datas_new = new ArrayList<>();
        List<MediaData> datas_exist = new ArrayList<>();
        boolean isoarh = true;
        long size = 0;
        for (int i = 0; i < datas.size(); i++) {
            String media = datas.get(i).getOriginalDataPath();
            if (StringUtil.isEmpty(media) || media.startsWith("http")) {
                datas_exist.add(datas.get(i));
                continue;
            }
            // A missing local file does not stop the loop, but the flag it clears stops the
            // submission further down.
            if (!FileUtils.isFileExist(media)) {
                isoarh = false;
                continue;
            }


            try {
                size = datas.get(i).getSize();
            } catch (Exception exe) {
                size = new File(media).length();
            }
            totalSize += size;
            list_size.add(size);
            datas_new.add(datas.get(i));
        }

        // With no network a dialog explains the failure and nothing is sent.
        if (!NetworkUtils.hasNetWork(getApplicationContext())) {
            DialogNewActivity.actionStart(getApplicationContext(), getString(R.string.str_network_fail));
            return;
        }
        if (isoarh) {
            hideSoftInput();
            Content2Bean info2 = new Content2Bean();
            info2.uuid = XwgUtils.getUserCCID(PublishAnnounceReceiptFileActivity.this);
            info2.mediatime = tvDateTime.getText().toString();
            info2.x = longitud;
            info2.y = latitude;
            info2.workTitle = etInput01.getText().toString().trim();
            info.setTitle(info2.workTitle);
            tvUpload2.setEnabled(false);
            tvUpload2.setVisibility(View.VISIBLE);
            uploadStatus = 1;
            info2.type = "bannounce_recipt_file";

            info2.location_str = address;




            // Overwritten below by the announcement id whenever an announcement bean is present.
            info2.id = info.getWork_id();
            info2.opration_status = 1;

            if (datas == null) {
                datas = new ArrayList<MediaData>();
            }
            // Only items that carry a qiniuHashToken are sent, each tagged "image", "video" or
            // "file" by the list it came from.
            datas.clear();
            //照片
            if (datas_photo != null && datas_photo.size() >0){
                for (MediaData mediaData : datas_photo){
                    if (mediaData != null){
                        if (!StringUtil.isEmpty(mediaData.qiniuHashToken)){
                            //七牛有返回
                            mediaData.setFiletype("image");
                            datas.add(mediaData);
                        }
                    }
                }
            }
            //视频
            if (datas_video != null && datas_video.size() >0){
                for (MediaData mediaData : datas_video){
                    if (mediaData != null){
                        if (!StringUtil.isEmpty(mediaData.qiniuHashToken)){
                            //七牛有返回
                            mediaData.setFiletype("video");
                            datas.add(mediaData);
                        }
                    }
                }
            }
            //文件
            if (datas_file != null && datas_file.size() >0){
                for (MediaData mediaData : datas_file){
                    if (mediaData != null){
                        if (!StringUtil.isEmpty(mediaData.qiniuHashToken)){
                            //七牛有返回
                            mediaData.setFiletype("file");
                            datas.add(mediaData);
                        }
                    }
                }
            }

            // When there is anything to send, the progress bar is shown and the page scrolls to
            // the bottom so it is visible.
            if (datas.size() > 0) {
                layout_progress.setVisibility(View.VISIBLE);
                scrollView.post(new Runnable() {
                    public void run() {
                        scrollView.fullScroll(View.FOCUS_DOWN);
                    }
                });
            }
            tvUpload2.setEnabled(false);
            info2.crontab = time;
            info2.receipt_title = receipt_title;
            info2.setPolls(polls);
            info2.setMedias(datas);
            info2.module_type = "announce";
            // The announcement id and its target ids take over from the work id.
            if(bannounceBean!= null){
                info2.id = bannounceBean.getBannounce_id();
                info2.setOid(bannounceBean.getOidss());
            }
            // Unlike getAttach, this also passes the work under "work_info". The shared photo
            // selection is cleared once the service has been started.
            Intent intent = new Intent(PublishAnnounceReceiptFileActivity.this, PublishNewService.class);
            intent.putExtra("data", info2);
            intent.putExtra("work_info", info);
            startService(intent);
            PhotoSelector.getInstance().clearImages();
        }
    }
    /**
     * Takes the work type from info, then applies it to the grid and checkboxes; info must be
     * non-null.
     */
    private void initWorkViewData() {
        work_type = info.getWork_type();
        initWorkImageData();
        initWorkInfoData2();

    }

    /**
     * Empties the combined list, sets the picker limit for the work type (30 for 1, 100 for 2 and
     * 3) and checks the matching box. Checking it fires that box's listener, which sets work_type
     * again, unchecks the other two and clears datas once more. moreChoiceImages is created empty
     * in this method.
     */
    private void initWorkImageData() {
        List<String> moreChoiceImages = new ArrayList<>();
        if (datas != null) {
            datas.clear();
        }
        switch (work_type) {
            case 1:
                // "专辑";
                PhotoSelector.MAX_SELECTED = 30;
                if (moreChoiceImages.size() > 0) {
                    List<MediaData> paths2 = new ArrayList<>();
                    for (int k = 0; k < moreChoiceImages.size(); k++) {
                        String imagePath = moreChoiceImages.get(k);
                        MediaData media = new MediaData();
                        media.setOriginalDataPath(imagePath);
                        paths2.add(media);
                    }
                    datas.addAll(paths2);
                    mediaDataAdapter.notifyDataSetChanged();
                }

                ck1.setChecked(true);
                break;
            case 2:
                //视频;
                PhotoSelector.MAX_SELECTED = 100;


                if (moreChoiceImages.size() > 0) {
                    List<MediaData> paths2 = new ArrayList<>();
                    for (int k = 0; k < moreChoiceImages.size(); k++) {
                        String imagePath = moreChoiceImages.get(k);
                        MediaData media = new MediaData();
                        media.dataType = 2;
                        paths2.add(media);
                    }
                    datas.addAll(paths2);
                    mediaDataAdapter.notifyDataSetChanged();
                }
                ck2.setChecked(true);
                break;
            case 3:
                //文集
                PhotoSelector.MAX_SELECTED = 100;
                ck3.setChecked(true);
                break;
        }
    }


    /**
     * Same permission flow and chooser as the add-file button, but under request code 1002.
     */
    private void gotoLocalFile() {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                    if (!Environment.isExternalStorageManager()) {
                        Intent intent = new Intent(android.provider.Settings.ACTION_MANAGE_APP_ALL_FILES_ACCESS_PERMISSION);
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
                intent.setType("*/*");
                intent.addCategory(Intent.CATEGORY_OPENABLE);
                intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true);
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                try {
                    startActivityForResult(Intent.createChooser(intent, "选择文件"),1002);
                } catch (ActivityNotFoundException ex) {
                    Toast.makeText(this, "亲，木有文件管理器啊-_-!!", Toast.LENGTH_LONG).show();
                }

    }

    /**
     * Turns a chooser result into MediaData entries. With several picks the URIs come through
     * ClipData, and with one pick through getData. Each URI is resolved to a path; empty paths and
     * files that do not exist are skipped, and duplicates by equals are not added twice. Any
     * exception, including a null intent reaching getClipData, is printed, and the list collected
     * so far is returned.
     */
    private ArrayList<MediaData> getFile(Intent data){
        ArrayList<MediaData> result = new ArrayList<>();
        try {
            // A null data URI is the usual shape of a multi-select result, so ClipData is read
            // here.
            if(data== null || data.getData() == null)
            {
                ClipData clipData = data.getClipData();
                if (clipData != null && clipData.getItemCount() > 0){
                    List<String> list = new ArrayList<String>();
                    for (int i = 0; i< clipData.getItemCount(); i++){
                        String path = OpenFiles.getPath(PublishAnnounceReceiptFileActivity.this, clipData.getItemAt(i).getUri());
                        if (StringUtil.isEmpty(path)){
                            continue;
                        }
                        File file = new File(path);
                        if (file.exists()){
                            MediaData mediaData = new MediaData();
                            mediaData.setOriginalDataPath(path);
                            // The size is cast to int; a file longer than Integer.MAX_VALUE bytes
                            // gets a wrapped value.
                            mediaData.setSize((int) file.length());
                            mediaData.setSize((int) file.length());
                            mediaData.setTitle(file.getName());
                            if (!result.contains(mediaData)){
                                result.add(mediaData);
                            }

                        }
                    }
                }
            }else {
                // The single-pick branch also stamps a file id from the current time in
                // milliseconds; the ClipData branch does not set one.
                Uri uri = data.getData();
                if (uri != null){
                    String path = OpenFiles.getPath(PublishAnnounceReceiptFileActivity.this, uri);
                    if (StringUtil.isEmpty(path)){
                        return result;
                    }
                    DebugUtils.error("===path==" + path);
                    File file = new File(path);
                    if (file.exists()){
                        MediaData mediaData = new MediaData();
                        mediaData.setOriginalDataPath(path);
                        mediaData.setSize((int) file.length());
                        mediaData.setTitle(file.getName());
                        mediaData.setFile_id("" + System.currentTimeMillis());
                        if (!result.contains(mediaData)){
                            result.add(mediaData);
                        }
                    }
                }
            }

        }catch (Exception ex){
            ex.printStackTrace();
        }
        return result;
    }

    /**
     * Only ensures write permission: when it is missing, it is requested with code 3. With
     * permission already granted it does nothing further.
     */
    private void downloadOrOpenFile() {
        boolean hasPermission = PermissionUtils.isGranted(PublishAnnounceReceiptFileActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        if (!hasPermission){
            requestPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE,3);
        }
    }

    /**
     * Download callback from DownloadFileManager. After the loading dialog closes, the same item
     * goes back through downloadOrOpenFile2, which checks for the local copy again and opens it
     * when found.
     */
    @Override
    public void downloadSuccess(String qiniuTokenPath, boolean isKeepSourceFile) {
        LoadingDialog dialog = this.dialog;
        if(dialog != null){
            dialog.dismissDialog();
        }
        if (mediafile != null){
            //打开附件
            downloadOrOpenFile2(mediafile);
        }
    }

    /**
     * The failure text goes through handler's 10002 case, which shows it as a toast.
     */
    @Override
    public void downloadFailed(String qiniuTokenPath, int errorCode, boolean isKeepSourceFile) {
        LoadingDialog dialog = this.dialog;
        if(dialog != null){
            dialog.dismissDialog();
        }
        Message message = handler.obtainMessage(10002, "下载失败");
        message.sendToTarget();
    }

    /**
     * RecyclerView adapter for the combined gvImages grid, holding a reference to the list it was
     * given rather than a copy. Cells are drawn by dataType: 2 shows a video thumbnail, 3 a
     * file-type icon, and other types get no image here. Taps play local video or open or download
     * files, and the delete icon is hidden.
     */
    class DataAdapter2 extends RecyclerView.Adapter<ViewHolder> {

        private List<MediaData> medias = new ArrayList<>();
        public DisplayImageOptions imageOptions;

        /**
         * Image options come from ImageUtil with the loading placeholder drawable.
         */
        public DataAdapter2() {
            this.imageOptions = ImageUtil.getImageOption(R.drawable.album_loading_2);
        }

        /**
         * Keeps the caller's list object; initHelperData and the 10001 result pass the activity's
         * datas.
         */
        public void setDatas(List<MediaData> medias) {
            this.medias = medias;
        }

        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View v = View.inflate(PublishAnnounceReceiptFileActivity.this, R.layout.item_publish_photos, null);
            ViewHolder holder = new ViewHolder(v);

            return holder;
        }

        /**
         * A thumbnail failure is rethrown unchecked, so it leaves onBindViewHolder as a
         * RuntimeException.
         */
        @Override
        public void onBindViewHolder(ViewHolder holder, final int position) {

            final MediaData data = medias.get(position);


            // Both thumbnail sources are tried in turn; when both the show path and a local
            // original path are set, the second call replaces the first image.
            if(data.dataType == 2)
            {
                if(!StringUtil.isEmpty(data.getPublishShowPath())){
                    //视频
                    try {
                        holder.ivImg.setImageBitmap(XwgUtils.showVideoThumbnail(data.getPublishShowPath()));
                    } catch (IOException e) {
                        throw new RuntimeException(e);
                    }
                }
                if(!StringUtil.isEmpty(data.getOriginalDataPath())
                        && !data.getOriginalDataPath().startsWith("http")){
                    try {
                        holder.ivImg.setImageBitmap(XwgUtils.showVideoThumbnail(data.getOriginalDataPath()));
                    } catch (IOException e) {
                        throw new RuntimeException(e);
                    }
                }
            }
            else if (data.dataType == 3){
                //文件
                if (!StringUtil.isEmpty(data.getExt())){
                    XwgUtils.showFileImageView(PublishAnnounceReceiptFileActivity.this, data.getExt(), holder.ivImg);
                }else if (!StringUtil.isEmpty(data.getOriginalDataPath()) && data.getOriginalDataPath().contains(".")){
                    String ext = data.getOriginalDataPath().substring(data.getOriginalDataPath().lastIndexOf(".")+1);
                    XwgUtils.showFileImageView(PublishAnnounceReceiptFileActivity.this, ext, holder.ivImg);
                }
            }


            // The file branch reads from the activity's datas by position, not from medias; both
            // name the same list when bound by initHelperData. Remote paths starting with "http"
            // only trigger the permission check, while local files that exist are opened directly.
            holder.ivImg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (data.dataType == 2) {
                        Intent intent = new Intent(PublishAnnounceReceiptFileActivity.this, PlayVideoActivity.class);
                        intent.putExtra("videoFilePath",data.getOriginalDataPath());
                        intent.putExtra("islocalvideo", true);
                        startActivity(intent);
                    } else if (data.dataType == 1) {

                    }else if (data.dataType == 3) {
                        //点击打开下载文件
                        String path = datas.get(position).getOriginalDataPath();
                        if (!StringUtil.isEmpty(path)){
                            if (path.startsWith("http")){
                                //下载文件
                                downloadOrOpenFile();
                            }else {
                                //打开文件
                                File file = new File(path);
                                if (file.exists()){
                                    OpenFiles.openFile(PublishAnnounceReceiptFileActivity.this, file.getPath(), file.getPath());
                                }
                            }
                        }
                    }
                }
            });
            // Deletion is hidden in this grid; the click handler would remove the item from datas
            // and from the shared selector.
            holder.ivDel.setVisibility(View.GONE);
            holder.ivDel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    datas.remove(data);
                    PhotoSelector.getInstance().delPhotoSelected(data.getOriginalDataPath());
                    notifyDataSetChanged();
                }
            });
        }

        /**
         * Null or empty lists both report zero items.
         */
        @Override
        public int getItemCount() {
            if (medias != null && medias.size() > 0) {
                return medias.size();
            }
            return 0;
        }
    }

    /**
     * AsyncTask whose background step reads a holder and a MediaData from the parameters and
     * returns null, so the listener receives null in onPostExecute.
     */
    private class LoadMicrovideoThumbnailsTask extends AsyncTask<Object, Void, ArrayList<Object>> {

        private LoadMicrovideoThumbnailsListener listener;

        public LoadMicrovideoThumbnailsTask(LoadMicrovideoThumbnailsListener listener) {
            this.listener = listener;
        }

        @Override
        protected ArrayList<Object> doInBackground(Object... params) {
            PublishWorkVideoActivity.ViewHolder holder = (PublishWorkVideoActivity.ViewHolder) params[0];
            MediaData mediaData = (MediaData) params[1];
            return null;
        }

        @Override
        protected void onPostExecute(ArrayList<Object> result) {
            listener.onLoadMicrovideoThumbnailsFinished(result);
            super.onPostExecute(result);
        }
    }

    /**
     * Holder for item_publish_photos with the delete icon and the dimmable image view.
     */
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
     * Logs each touch that reaches the activity, then uses the default handling.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        DebugUtils.error(" gvImage event ontouch");
        return super.onTouchEvent(event);
    }

    /**
     * Creates each adapter once and binds it to its list and grid. Because the photo, video and
     * file lists can later be replaced by new objects, the init…ViewData methods call setDatas
     * again before notifying. Errors are printed and leave the grids unbound.
     */
    private void initHelperData() {
        try {
            if (mediaDataAdapter == null) {
                mediaDataAdapter = new DataAdapter2();
            }
            mediaDataAdapter.setDatas(datas);
            gvImages.setAdapter(mediaDataAdapter);

            if (mediaDataAdapter_photo == null) {
                mediaDataAdapter_photo = new PublishWorkPhotoDataAdapter(PublishAnnounceReceiptFileActivity.this);
            }
            mediaDataAdapter_photo.setDatas(datas_photo);
            gvImages_photo.setAdapter(mediaDataAdapter_photo);

            if (mediaDataAdapter_video == null) {
                mediaDataAdapter_video = new PublishWorkVideDataAdapter(PublishAnnounceReceiptFileActivity.this);
            }
            mediaDataAdapter_video.setDatas(datas_video);
            gvImages_video.setAdapter(mediaDataAdapter_video);

            if (mediaDataAdapter_file == null) {
                mediaDataAdapter_file = new WorkFileAdapter(PublishAnnounceReceiptFileActivity.this);
            }
            mediaDataAdapter_file.setDatas(datas_file);
            gvImages_file.setAdapter(mediaDataAdapter_file);




        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Not read by the methods shown here.
     */
    int mediaType = 0;

    /**
     * Uploads one thumbnail file through FileUploadQiniuUtil and then submits. An empty path skips
     * the upload and submits at once. dialog must already exist, as clickUpload ensures.
     */
    private void uploadPhoto(String path) {
        if (StringUtil.isEmpty(path)){
            rightMarkClick();
            return;
        }
        File file = new File(path);
        dialog.loadingSoft();
        tvUpload2.setEnabled(false);
        layout_progress.setVisibility(View.VISIBLE);
        // On success the stored address is url followed by key; on error the button is enabled
        // again and the dialog is closed.
        FileUploadQiniuUtil.getInstance(PublishAnnounceReceiptFileActivity.this).uploadFile(file, "1", new FileUploadQiniuUtil.UpLoadFileListener() {
            @Override
            public void onSuccess(UploadResult uploadResult) {
                if (uploadResult != null) {
                    media_url_thumb = uploadResult.url + uploadResult.key;
                    DebugUtils.error("media_url_thumb:" + media_url_thumb);
                    rightMarkClick();
                }
            }

            @Override
            public void onError() {
                tvUpload2.setEnabled(true);
                dismissDialog();
            }

        }, new UpProgressHandler() {
            // percent runs from 0 to 1, so 0.42 shows 42 % as item 1.
            @Override
            public void progress(String key, double percent) {
                showPhotoProgressView(0, (int) (percent * 100));
            }
        }, new UpCancellationSignal() {
            // Returning false means this signal never cancels the upload.
            @Override
            public boolean isCancelled() {
                return false;
            }
        });
    }

    //下载文件打开
    private void downloadOrOpenFile2(MediaData mediaData)
    {
        // Stored so downloadSuccess can come back to the same item after the download ends.
        mediafile = mediaData;
        // With no ext, the extension is taken from the title after the last dot; for example,
        // "notes.final.pdf" gives "pdf", as the grid icons do.
        if (StringUtil.isEmpty(mediaData.getExt())){
            if (!StringUtil.isEmpty(mediaData.getTitle()) && mediaData.getTitle().contains(".")){
                mediaData.setExt(mediaData.getTitle().substring(mediaData.getTitle().lastIndexOf(".") + 1, mediaData.getTitle().length()));
            }
        }
        // Without write permission the request is made and the method stops; the user must tap
        // again after granting.
        boolean hasPermission = PermissionUtils.isGranted(PublishAnnounceReceiptFileActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        if (!hasPermission)
        {
            requestPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE, 3);
            return;
        }
        // Opens the local copy when XwgUtils finds one for this token, extension and title, and
        // downloads it otherwise. Items without a token are left alone.
        if (mediaData != null && !StringUtil.isEmpty(mediaData.qiniuHashToken))
        {
            boolean isExist = XwgUtils.isFileExistExt(PublishAnnounceReceiptFileActivity.this, mediaData.qiniuHashToken,mediaData.getExt(), mediaData.getTitle(), 3);
            if (isExist)
            {
                XwgUtils.openFileExtName3(PublishAnnounceReceiptFileActivity.this, mediaData.qiniuHashToken, mediaData.getExt(), mediaData.getTitle(), 3);
            } else
            {
                downloadFile2(mediaData);
            }
        }
    }

    /**
     * Downloads one attachment by its token, showing the loading dialog, which is created here if
     * clickUpload has not run. This activity is the listener, so the result arrives in
     * downloadSuccess or downloadFailed.
     */
    private void downloadFile2(MediaData mediaData)
    {
        mediafile = mediaData;
        if (mediaData != null && !StringUtil.isEmpty(mediaData.qiniuHashToken))
        {
            if (dialog == null){
                dialog = new LoadingDialog(PublishAnnounceReceiptFileActivity.this);
            }

            dialog.loadingSoft();
            DownloadFileManager.getInstance().downLoadResFile(PublishAnnounceReceiptFileActivity.this, mediaData.qiniuHashToken, mediaData.getTitle(), mediaData.getExt(), mediaData.getTitle(), true, this);
        }
    }

    /**
     * Builds the drag helpers for the photo and video grids. Both allow moves in four directions,
     * no swipes and no long-press start, since the long-click listeners in setListener call
     * startDrag themselves. Each reorders its list in step with the adapter and rescales the
     * dragged cell.
     */
    private void initHelperDragViewData()
    {
        try
        {
            helper_photo = new ItemTouchHelper(new ItemTouchHelper.Callback()
            {
                @Override
                public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder)
                {
                    // makeMovementFlags with swipe 0 means only dragging is possible.
                    final int dragFlags = ItemTouchHelper.UP | ItemTouchHelper.DOWN | ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT;
                    return makeMovementFlags(dragFlags, 0);
                }

                @Override
                public void onSwiped(RecyclerView.ViewHolder viewHolder, int i)
                {

                }

                @Override
                public boolean isLongPressDragEnabled()
                {
                    return false;
                }

                // Moves the item one step at a time with adjacent swaps so the list matches
                // notifyItemMoved. For example, moving from 1 to 4 in [a,b,c,d,e] swaps (1,2),
                // (2,3), (3,4) and gives [a,c,d,e,b]. Any exception returns false, which leaves
                // the item where it is.
                @Override
                public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target)
                {
                    try
                    {
                        int oldPosition = viewHolder.getAdapterPosition();
                        int newPosition = target.getAdapterPosition();
                        //拖动过程中切换位置，对数据源的数据也要做相应的处理

                        if (oldPosition < newPosition)
                        {
                            //向下拖动，依次交换
                            for (int i = oldPosition; i < newPosition; i++)
                            {
                                Collections.swap(datas_photo, i, i + 1);
                            }
                        } else
                        {
                            //向上拖动，依次交换
                            for (int i = oldPosition; i > newPosition; i--)
                            {
                                Collections.swap(datas_photo, i, i - 1);
                            }
                        }
                        //切换位置之后，通知界面更新顺序
                        mediaDataAdapter_photo.notifyItemMoved(oldPosition, newPosition);
                        DebugUtils.error("photo size:" + datas_photo.size());
                        return true;
                    } catch (Exception ex)
                    {
                        ex.printStackTrace();
                    }
                    return false;
                }

                // After the drop the whole grid is redrawn so every cell shows its new position.
                @Override
                public void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder)
                {
                    super.clearView(recyclerView, viewHolder);
                    //拖拽结束，更新界面
                    mediaDataAdapter_photo.notifyDataSetChanged();
                    resetState();
                }

                // On the first frame of a drag the cell grows by 0.2 (from 1.0 to 1.2) and both
                // flags are cleared. getAnimationDuration, which runs for the drop animation, sets
                // needScaleSmall_photo again, so the next frame scales the cell back to 1.
                @Override
                public void onChildDraw(Canvas c, RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, float dX, float dY, int actionState, boolean isCurrentlyActive)
                {
                    try
                    {
                        if (dragListener_photo == null)
                        {
                            return;
                        }
                        dragListener_photo.dragState(true);
                        if (needScaleBig_photo)
                        {
                            viewHolder.itemView.animate().scaleXBy(0.2f).scaleYBy(0.2f).setDuration(100);
                            needScaleBig_photo = false;
                            needScaleSmall_photo = false;
                        }
                        if (View.INVISIBLE == viewHolder.itemView.getVisibility())
                        {
                            dragListener_photo.dragState(false);
                        }
                        if (needScaleSmall_photo)
                        {
                            viewHolder.itemView.animate().scaleX(1f).scaleY(1f).setDuration(100);
                        }
                        dragListener_photo.deleteState(false);
                    } catch (Exception ex)
                    {
                        ex.printStackTrace();
                    }
                    super.onChildDraw(c, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive);
                }

                // Besides re-arming the shrink flag, it sets up_photo, then returns the default
                // duration.
                @Override
                public long getAnimationDuration(RecyclerView recyclerView, int animationType, float animateDx, float animateDy)
                {
                    needScaleSmall_photo = true;
                    up_photo = true;
                    DebugUtils.error("gvImages2  getaniation");
                    return super.getAnimationDuration(recyclerView, animationType, animateDx, animateDy);
                }

                // Reports the start of a drag to the listener; the listener set below has empty
                // bodies.
                @Override
                public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState)
                {
                    if (ItemTouchHelper.ACTION_STATE_DRAG == actionState && dragListener_photo != null)
                    {
                        dragListener_photo.dragState(true);
                    }
                    super.onSelectedChanged(viewHolder, actionState);
                }
            });

            dragListener_photo = new DragListener()
            {
                @Override
                public void deleteState(boolean isDelete)
                {
                }

                @Override
                public void dragState(boolean isDrag)
                {
                }
            };

            // Attaching is what makes startDrag in the long-click listener work on this grid.
            helper_photo.attachToRecyclerView(gvImages_photo);

            // Mirror of the photo helper for the video grid, working on datas_video and
            // mediaDataAdapter_video with the video scale flags; unlike the photo version, its
            // onChildDraw has no try block.
            helper_video = new ItemTouchHelper(new ItemTouchHelper.Callback()
            {
                @Override
                public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder)
                {
                    final int dragFlags = ItemTouchHelper.UP | ItemTouchHelper.DOWN | ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT;
                    return makeMovementFlags(dragFlags, 0);
                }

                @Override
                public void onSwiped(RecyclerView.ViewHolder viewHolder, int i)
                {

                }

                @Override
                public boolean isLongPressDragEnabled()
                {
                    return false;
                }

                @Override
                public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target)
                {
                    try
                    {
                        int oldPosition = viewHolder.getAdapterPosition();
                        int newPosition = target.getAdapterPosition();
                        //拖动过程中切换位置，对数据源的数据也要做相应的处理

                        if (oldPosition < newPosition)
                        {
                            //向下拖动，依次交换
                            for (int i = oldPosition; i < newPosition; i++)
                            {
                                Collections.swap(datas_video, i, i + 1);
                            }
                        } else
                        {
                            //向上拖动，依次交换
                            for (int i = oldPosition; i > newPosition; i--)
                            {
                                Collections.swap(datas_video, i, i - 1);
                            }
                        }
                        //切换位置之后，通知界面更新顺序
                        mediaDataAdapter_video.notifyItemMoved(oldPosition, newPosition);
                        return true;
                    } catch (Exception ex)
                    {
                        ex.printStackTrace();
                    }
                    return false;
                }

                @Override
                public void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder)
                {
                    super.clearView(recyclerView, viewHolder);
                    //拖拽结束，更新界面
                    mediaDataAdapter_video.notifyDataSetChanged();
                    resetState();
                }

                @Override
                public void onChildDraw(Canvas c, RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, float dX, float dY, int actionState, boolean isCurrentlyActive)
                {
                    if (dragListener_video == null)
                    {
                        return;
                    }
                    dragListener_video.dragState(true);
                    if (needScaleBig_video)
                    {
                        viewHolder.itemView.animate().scaleXBy(0.2f).scaleYBy(0.2f).setDuration(100);
                        needScaleBig_video = false;
                        needScaleSmall_video = false;
                    }
                    if (View.INVISIBLE == viewHolder.itemView.getVisibility())
                    {
                        dragListener_video.dragState(false);
                    }
                    if (needScaleSmall_video)
                    {
                        viewHolder.itemView.animate().scaleX(1f).scaleY(1f).setDuration(100);
                    }
                    dragListener_video.deleteState(false);
                    super.onChildDraw(c, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive);
                }


                @Override
                public long getAnimationDuration(RecyclerView recyclerView, int animationType, float animateDx, float animateDy)
                {
                    needScaleSmall_video = true;
                    up_video = true;
                    DebugUtils.error("gvImages2  getaniation");
                    return super.getAnimationDuration(recyclerView, animationType, animateDx, animateDy);
                }


                @Override
                public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState)
                {
                    if (ItemTouchHelper.ACTION_STATE_DRAG == actionState && dragListener_video != null)
                    {
                        dragListener_video.dragState(true);
                    }
                    super.onSelectedChanged(viewHolder, actionState);
                }
            });

            dragListener_video = new DragListener()
            {
                @Override
                public void deleteState(boolean isDelete)
                {
                }

                @Override
                public void dragState(boolean isDrag)
                {
                }
            };

            helper_video.attachToRecyclerView(gvImages_video);
        } catch (Exception ex)
        {
            ex.printStackTrace();
        }
    }

    /**
     * BaseAdapter version of the grid that adds a trailing add tile, used with the drag subject.
     * Its constructor stores the given list into the activity's datas, not into its own field, so
     * setDatas must be called before getCount is used. It registers the activity with
     * GridViewDragUserSubject, and clearData undoes that.
     */
    class DataAdapter extends BaseAdapter implements GridViewDragObser {

        ArrayList<MediaData> datas;
        public DisplayImageOptions imageOptions = ImageUtil.getImageOption(R.drawable.album_loading_2);
        private int hidePosition = -1;

        public DataAdapter(ArrayList<MediaData> datas2) {
            super();
            PublishAnnounceReceiptFileActivity.this.datas = datas2;
            GridViewDragUserSubject.getInstance().registerDataSubject(PublishAnnounceReceiptFileActivity.this);
        }

        public void setDatas(ArrayList<MediaData> datas) {
            this.datas = datas;
        }

        /**
         * One extra cell is the add tile unless the list is full at the limit. For example, with a
         * limit of 30, 29 items give 30 cells with the last one for adding, and 30 items give 30
         * cells with no tile.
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
        public MediaData getItem(int arg0) {
            return datas.get(arg0);
        }

        @Override
        public long getItemId(int arg0) {
            return arg0;
        }

        /**
         * Positions inside the list draw their media; the position equal to the size is the add
         * tile.
         */
        @Override
        public View getView(final int position, View convertView, final ViewGroup arg2) {
            if (convertView == null) {
                convertView = LayoutInflater.from(PublishAnnounceReceiptFileActivity.this)
                        .inflate(R.layout.item_publish_photos, null);
            }
            DarkImageView ivImg = (DarkImageView) convertView.findViewById(R.id.ivImg);
            final ImageView ivDel = (ImageView) convertView.findViewById(R.id.ivDel);
            if (position < datas.size()) {
                final MediaData d = datas.get(position);

                if(d.dataType == 2)
                {
                    try {
                        ivImg.setImageBitmap(XwgUtils.showVideoThumbnail(d.getPublishShowPath()));
                    } catch (IOException e) {
                        throw new RuntimeException(e);
                    }
                }
                else if (d.dataType == 3){
                    //文件
                    if (!StringUtil.isEmpty(d.getExt())){
                        XwgUtils.showFileImageView(PublishAnnounceReceiptFileActivity.this, d.getExt(), ivImg);
                    }else if (!StringUtil.isEmpty(d.getOriginalDataPath()) && d.getOriginalDataPath().contains(".")){
                        String ext = d.getOriginalDataPath().substring(d.getOriginalDataPath().lastIndexOf(".")+1);
                        XwgUtils.showFileImageView(PublishAnnounceReceiptFileActivity.this, ext, ivImg);
                    }
                }
                else
                {
                    if (!StringUtil.isEmpty(d.getPublishShowPath())) {
                        ImageLoader.getInstance().displayImage("file://" + d.getPublishShowPath(), ivImg,
                                imageOptions);
                    }

                    if(!StringUtil.isEmpty(d.getOriginalDataPath())){
                        if(d.getOriginalDataPath().startsWith("http")){
                            ImageLoader.getInstance().displayImage(d.getOriginalDataPath(), ivImg, imageOptions);
                        }
                    }
                }


                ivImg.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (d.dataType == 2) {
                            Intent intent = new Intent(PublishAnnounceReceiptFileActivity.this, PlayVideoActivity.class);
                            intent.putExtra("videoFilePath",d.getOriginalDataPath());
                            intent.putExtra("islocalvideo", true);
                            startActivity(intent);
                        } else if (d.dataType == 1) {

                        } else if (d.dataType == 3) {
                            //点击打开下载文件
                            String path = datas.get(position).getOriginalDataPath();
                            if (!StringUtil.isEmpty(path)){
                                if (path.startsWith("http")){
                                    //下载文件
                                    downloadOrOpenFile();
                                }else {
                                    //打开文件
                                    File file = new File(path);
                                    if (file.exists()){
                                        OpenFiles.openFile(PublishAnnounceReceiptFileActivity.this, file.getPath(), file.getPath());
                                    }
                                }
                            }
                        }
                    }
                });

                // The delete icon removes the item both here and from the shared selector.
                ivDel.setVisibility(View.VISIBLE);
                ivDel.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        datas.remove(d);
                        PhotoSelector.getInstance().delPhotoSelected(d.getOriginalDataPath());
                        notifyDataSetChanged();
                    }
                });

            } else {
                // The add tile opens the picker for the chosen work type, or asks the user to
                // choose a type when work_type is 0.
                ImageLoader.getInstance().displayImage("drawable://" + R.drawable.publish_add_photo_1, ivImg,
                        imageOptions);
                ivDel.setVisibility(View.GONE);
                ivImg.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // No new picks are allowed while a submission is in flight.
                        if (uploadStatus == 1) {
                            Utils.showToast(getApplicationContext(), "正在上传中，请稍候...");
                            return;
                        }
                        switch (work_type) {

                            case 1:
                                // "专辑";
                                PhotoSelector.MAX_SELECTED = 30;
                                Intent photoIntent = new Intent(PublishAnnounceReceiptFileActivity.this, PhotoListActivity.class)
                                        .putExtra("publishType", "bannounce_recipt_file");
                                startActivityForResult(photoIntent,10001);
                                break;
                            case 2:
                                //视频;
                                PhotoSelector.MAX_SELECTED = 100;
                                Intent videoIntent = new Intent(PublishAnnounceReceiptFileActivity.this, PhotoListActivity.class)
                                        .putExtra("publishType", "video2");
                                startActivityForResult(videoIntent,10001);
                                break;
                            case 3:
                                //文集
                                PhotoSelector.MAX_SELECTED = 100;
                                gotoLocalFile();

                                break;
                            // work_type 0 means no checkbox is selected.
                            default:
                                DialogNewActivity.actionStart(getApplicationContext(),"请选择专辑呈现类型");
                                break;
                        }


                    }
                });
            }

            return convertView;
        }

        /**
         * Sets or clears hidePosition (-1 means none) and redraws the grid.
         */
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

        /**
         * Out-of-range indexes are caught and printed.
         */
        @Override
        public void removeView(int position) {
            try {
                datas.remove(position);
                notifyDataSetChanged();
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }

        /**
         * Moves the item at firstPosition to secondPosition after clamping negatives to 0.
         * Forwards, it inserts after the target and then removes the original: [a,b,c,d] from 0 to
         * 2 gives [b,c,a,d]. Backwards, the original has shifted by one: from 3 to 1 gives
         * [a,d,b,c]. Equal positions change nothing, and hidePosition then follows the moved item.
         */
        @Override
        public void swapView(int firstPosition, int secondPosition) {
            MediaData firstID;
            if (secondPosition < 0) {
                secondPosition = 0;
            }
            if (firstPosition < 0) {
                firstPosition = 0;
            }

            try {
                firstID = getItem(firstPosition);
                MediaData secondID = getItem(secondPosition);

                // getItem throws for a position outside the list; the catch leaves the list
                // unchanged in that case.
                if(firstPosition < secondPosition){
                    datas.add(secondPosition + 1, firstID);
                    datas.remove(firstPosition);
                }else if(firstPosition > secondPosition ){
                    datas.add(secondPosition, firstID);
                    datas.remove(firstPosition + 1);
                }

                hidePosition = secondPosition;
                notifyDataSetChanged();
            } catch (Exception ex) {
                ex.printStackTrace();
            }

        }

        /**
         * Must be called when the adapter is dropped, or the subject keeps a reference to the
         * activity.
         */
        public void clearData(){
            GridViewDragUserSubject.getInstance().unregisterDataSubject(PublishAnnounceReceiptFileActivity.this);
        }
    }


    /**
     * Joins group names with commas for display. Null groups are skipped, but the comma is tied to
     * the index, so [A, B, null] gives "A,B,". A null or empty list gives "".
     */
    public String getTargetNames(List<Mygroup> ls){
        String result = "";
        if (ls != null && ls.size()> 0){
            StringBuilder sb = new StringBuilder();
            for (int i = 0; i <ls.size();i++){
                Mygroup mygroup = ls.get(i);
                if (mygroup != null){
                    String name = mygroup.getName();
                    if (i == (ls.size()-1)){
                        sb.append(name);
                    }else{
                        sb.append(name + ",");
                    }
                }
            }
            result = sb.toString();
        }
        return result;
    }

    /**
     * Puts each group's gid into a JSONArray and returns its text form. A null or empty list gives
     * "", which prepare reads as no target chosen.
     */
    public String getGids(List<Mygroup> ls){
        String result = "";
        if (ls != null && ls.size()>0){
            JSONArray array = new JSONArray();
            for (int i = 0; i< ls.size();i++){
                array.put((ls.get(i).getGid()));
            }
            return array.toString();
        }
        return result;
    }


    /**
     * Validates the title, the targets and the editor HTML, in that order, showing the first
     * failure. When the content has inline media waiting in mapInserMedia, each one is uploaded
     * first and getAttach runs after the last success; otherwise getAttach runs once the network
     * check passes.
     */
    private void prepare() {
        try {
            title = etInput01.getText().toString().trim();

            content = etInput.getHtml();
            boolean t1 = !TextUtils.isEmpty(title);
            // Every ">" becomes "/>"; for example "<p>hi</p>" turns into "<p/>hi</p/>".
            content = content.replace(">",("/>"));
            contentflag = !TextUtils.isEmpty(content);
            boolean t3 = !TextUtils.isEmpty(gids);
            if (!t1) {
                right_mark.setEnabled(true);
                DialogNewActivity.actionStart(getApplicationContext(), "标题不能为空");
            } else if (!t3) {
                right_mark.setEnabled(true);
                DialogNewActivity.actionStart(getApplicationContext(), "请选择通知对象");
            } else if (!contentflag) {
                right_mark.setEnabled(true);
                DialogNewActivity.actionStart(getApplicationContext(), "内容不能为空");
            } else {
                if (mapInserMedia != null && mapInserMedia.size() > 0) {
                    loadingDialog = new LoadingDialog(PublishAnnounceReceiptFileActivity.this);
                    loadingDialog.loadingSoft();
                    for (String key : mapInserMedia.keySet()) {
                        String value = mapInserMedia.get(key).toString();
                        System.out.println("key=" + key + " vlaue=" + value);
                        FileUploadQiniuUtil.getInstance(this).cloudGetCommonToken(key, new LongUploadFileListener() {
                            @Override
                            public void longUpload(String uploadKey, String url, boolean isSuccess, int sucessCount) {
                                if (isSuccess && !StringUtil.isEmpty(url)) {
                                    // getAttach starts only when k reaches the map size, that is,
                                    // after every key has reported success. A failure closes the
                                    // dialog and asks for a retry.
                                    k++;
                                    mapInserMedia.put(key, url);
                                    content = content.replace("file://" + key, url);
                                    if (k == mapInserMedia.size()) {
                                        getAttach();
                                    }
                                } else {
                                    loadingDialog.dismissDialog();
                                    Utils.showToast(getApplicationContext(), "上传失败，请重试");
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
                } else if (t1 && t3 && contentflag) {
                    //是否有网络
                    if (NetworkUtils.hasNetWork(getApplicationContext())) {
                        getAttach();
                    } else {
                        PopupWindowUtil.getInstance().dismissPopuWindow();
                        right_mark.setEnabled(true);
                        Utils.showToast(getApplicationContext(), getResources().getString(R.string.str_network_failed));
                    }
                } else {
                    right_mark.setEnabled(true);
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * contentflag is true when prepare found non-empty content. mapInserMedia maps inline local
     * paths to uploaded urls, and k counts successful uploads against its size.
     */
    boolean contentflag = false;
    Map<String, String> mapInserMedia = new HashMap<>();
    int k = 0;



    /**
     * attachlist is serialised to JSON in getBannounceBean as the bean's media text.
     */
    ArrayList<MediaBean> attachlist = new ArrayList<>();
    ArrayList<MediaData> pics = new ArrayList<>();

    /**
     * Builds an announcement bean from the current fields and sets uploadStatus to 2. If either
     * the content or attachs is non-empty, the preview screen opens with the content; otherwise
     * the user is asked for content or a picture.
     */
    public void getBannounceBean() {
        uploadStatus = 2;
        BannounceBean bean = new BannounceBean();
        bean.setOidss(gids);
        bean.setTitle(title);
        bean.setContent(content);

        bean.setAnnounce_type(1);
        String media = new Gson().toJson(attachlist);
        bean.setMedia(media);
        bean.setSendsms(0);
        bean.setReceipt_type(receipt_type);
        bean.setPolls(polls);
        bean.top_type = top_type;
        if (contentflag || !TextUtils.isEmpty(attachs)) {
            //跳转页面
            AnnouncePreviewActivity.actionStart(PublishAnnounceReceiptFileActivity.this, content);
        } else {
            right_mark.setEnabled(true);
            PopupWindowUtil.getInstance().dismissPopuWindow();
            DialogNewActivity.actionStart(getApplicationContext(), "请输入内容或选择图片");
        }
    }
    /**
     * Sends an announcement to the chosen groups with the current send flags. Status 1 closes the
     * screen with a success toast; otherwise the server message, or a generic failure text, is
     * shown and right_mark is enabled again. The timeout also sends 100007 to handler, which has
     * no case for it.
     */
    private void bannounceCreate(BannounceBean bean) {
        QGHttpRequest.getInstance().bannounceCreate(getApplicationContext(), XwgUtils.getUserUUID(getApplicationContext()), gids, sendsms, sendWebchat, bean, new QGHttpHandler<NotifRecBean>(PublishAnnounceReceiptFileActivity.this,false) {
            @Override
            public void onGetDataSuccess(NotifRecBean bean) {
                PopupWindowUtil.getInstance().delayDismiss(200);
                if(bean!= null){
                    if(bean.getStatus() == 1){
                        hideSoftInput();
                        Utils.showToast(getApplicationContext(),"发送通知成功");
                        PublishAnnounceReceiptFileActivity.this.finish();
                    }else if(!StringUtil.isEmpty(bean.message)){
                        right_mark.setEnabled(true);
                        Utils.showToast(getApplicationContext(),bean.message);
                    }else{
                        right_mark.setEnabled(true);
                        Utils.showToast(getApplicationContext(),"发送通知失败");
                    }
                }
            }

            @Override
            public void onNetWorkTimeOut() {
                right_mark.setEnabled(true);
                handler.sendEmptyMessage(100007);
                PopupWindowUtil.getInstance().dismissPopuWindow();
                Utils.showToast(getApplicationContext(), "网络连接超时，请重试");
            }

            @Override
            public void onNetWorkFailure() {
                right_mark.setEnabled(true);
                Utils.showToast(getApplicationContext(),"网络连接失败，请检查您的网络设置");
            }
        });
    }






    /**
     * New-submission path. It sums file sizes, stopping at the first local path that does not
     * exist, then rebuilds the combined list from the photo, video and file lists and sends only
     * items that have a local path but no media address yet. For example, [x with file, y missing,
     * z with file] records only x's size. The bean goes to PublishNewService without a work.
     */
    private void getAttach() {
        List<Long> list_size = new ArrayList<Long>();
        long size = 0;
        for (int i = 0; i < datas.size(); i++) {
            String media = datas.get(i).getOriginalDataPath();
            // break, not continue: sizes after the first missing file are not counted.
            if (!FileUtils.isFileExist(media)){
                break;
            }

            try {
                size = datas.get(i).getSize();
            } catch (Exception exe) {
                size = new File(media).length();
            }
            totalSize += size;
            list_size.add(size);
        }

        // The sizes become a JSON array such as "[100]", or "" when none were counted.
        String sizestr = "";
        if(list_size.size()>0){
            sizestr = new Gson().toJson(list_size);
        }


        // Without network a dialog is shown and nothing is sent; uploadStatus stays unchanged.
        if (!NetworkUtils.hasNetWork(getApplicationContext())) {
            DialogNewActivity.actionStart(getApplicationContext(), getString(R.string.str_network_fail));
            return;
        }
            hideSoftInput();
            // The same trimmed title is used for the work title, the blog title and the honour
            // name.
            Content2Bean info2 = new Content2Bean();

            info2.workTitle = etInput01.getText().toString().trim();
            info2.blogTitle = etInput01.getText().toString().trim();
            info2.honorName = etInput01.getText().toString().trim();
            // This is the datas list object itself, which is cleared and refilled just below.
            info2.medias = datas;
            info2.size = sizestr;
            info2.uuid = XwgUtils.getUserUUID(PublishAnnounceReceiptFileActivity.this);
            info2.mediatime = tvDateTime.getText().toString();
            info2.x = longitud;
            info2.y = latitude;
            uploadStatus = 1;
            tvUpload2.setEnabled(false);
            tvUpload2.setVisibility(View.VISIBLE);
            info2.type = "bannounce_recipt_file";
            info2.location_str = address;
            if (datas == null) {
                datas = new ArrayList<MediaData>();
            }


            // Unlike modifyWork, every non-null item is kept here whether or not it already has a
            // token, tagged by the list it came from.
            datas.clear();

            //照片
            if (datas_photo != null && datas_photo.size() >0){
                List<MediaData> datass2 = new ArrayList<>();
                for (MediaData mediaData : datas_photo){
                    if (mediaData != null){
                        mediaData.setFiletype("image");
                        datas.add(mediaData);
                    }
                }
            }
            //视频
            if (datas_video != null && datas_video.size() >0){
                List<MediaData> datass2 = new ArrayList<>();
                for (MediaData mediaData : datas_video){
                    if (mediaData != null){
                        mediaData.setFiletype("video");
                        datas.add(mediaData);
                    }
                }
            }

            //文件
            if (datas_file != null && datas_file.size() >0){
                List<MediaData> datass2 = new ArrayList<>();
                for (MediaData mediaData : datas_file){
                    if (mediaData != null){
                        mediaData.setFiletype("file");
                        datas.add(mediaData);
                    }
                }
            }

            if (datas.size() > 0) {
                layout_progress.setVisibility(View.VISIBLE);
                scrollView.post(new Runnable() {
                    public void run() {
                        scrollView.fullScroll(View.FOCUS_DOWN);
                    }
                });
            }
        info2.setUuid(XwgUtils.getUserUUID(PublishAnnounceReceiptFileActivity.this));
        info2.setOids(gids);
        info2.setTitle(title);
        info2.setContent(etInput.getHtml());
        info2.setAnnounce_type(1);

        //只上传本地未上传的文件
        List<MediaData> upLoadFiles = new ArrayList<>();
        // Example: a photo with a local path and no media is uploaded, while a file loaded by
        // getMylistFile already has media and is skipped.
        if( datas!= null && datas.size() >0){
            for (MediaData mediaData : datas){
                if (mediaData != null && !StringUtil.isEmpty(mediaData.getOriginalDataPath()) && StringUtil.isEmpty(mediaData.getMedia())){
                    upLoadFiles.add(mediaData);
                }
            }
        }

        info2.setMedias(upLoadFiles);

        info2.setSendsms(sendsms);
        info2.setReceipt_type(receipt_type);
        info2.setTop_type(top_type);
        info2.crontab = time;
        info2.receipt_title = receipt_title;
        info2.setPolls(polls);
        info2.module_type = "announce";
        // When an announcement bean is present, its id and target ids identify the receipt.
        if(bannounceBean!= null){
            info2.id = bannounceBean.getBannounce_id();
            info2.setOid(bannounceBean.getOidss());
        }

        tvUpload2.setEnabled(false);

            // The shared selection is cleared right after the service starts, so the next picker
            // session begins empty.
            Intent intent = new Intent(PublishAnnounceReceiptFileActivity.this, PublishNewService.class);
            intent.putExtra("data", info2);
            startService(intent);
            PhotoSelector.getInstance().clearImages();



    }


    /**
     * Opens the receipt-type popup with the current type and polls. This activity is the listener,
     * so choices come back through clickRecipt and addAnnouncePoll.
     */
    public void clickSelectReciptType(View view) {
            PopupWindowUtil2.getInstance().showAnnounceReciptPop(PublishAnnounceReceiptFileActivity.this, view,receipt_type,polls, this);
    }

    /**
     * Opens the timing popup with the current time; the choice returns through clickTimeSet.
     */
    public void clickSelectTimeSet(View view) {
        PopupWindowUtil2.getInstance().showAnnounceTimesetPop(PublishAnnounceReceiptFileActivity.this, view,time,this);
    }

    /**
     * Loads the attachments already stored for this announcement and adds them to the three lists.
     * bannounceBean must be non-null; initView only calls this inside its null check.
     */
    private void getMylistFile() {
        //获取附件列表
        QGHttpRequest.getInstance().
                getBattachfileMyList(PublishAnnounceReceiptFileActivity.this, XwgUtils.getUserUUID(getApplicationContext()), "announce",0,bannounceBean.getBannounce_id(),new QGHttpHandler<CompaignMediaBeanListResult>(PublishAnnounceReceiptFileActivity.this) {
                    @Override
                    public void onGetDataSuccess(CompaignMediaBeanListResult bean) {

                        // Each server item becomes a MediaData whose qiniuHashToken is its media
                        // address, so modifyWork sends it again and the file list offers the
                        // open/download popup for it.
                        if(bean!= null && bean.list != null && bean.list.size() >0){
                            //list 转出media
                            for (CompaignMediaBean bean1 : bean.list){
                                MediaData mediaData = new MediaData();
                                mediaData.setMedia(bean1.getMedia());
                                // The original path prefers media_old when it is present,
                                // otherwise the media address.
                                mediaData.setOriginalDataPath(bean1.getMedia());
                                if (!StringUtil.isEmpty(bean1.getMedia_old())){
                                    mediaData.setOriginalDataPath(bean1.getMedia_old());
                                }
                                mediaData.setExt(bean1.getExt());
                                mediaData.setTitle(bean1.getTitle());
                                mediaData.set_id(bean1._id);
                                mediaData.setThumb(bean1.thumb);
                                mediaData.setFiletype(bean1.getFiletype());
                                mediaData.qiniuHashToken = bean1.getMedia();
                                // An empty filetype_sort skips the item entirely; "image" and
                                // "video" go to their lists, and "file" or any unknown value goes
                                // to the file list.
                                if(!StringUtil.isEmpty(bean1.getFiletype_sort())){
                                    switch (bean1.getFiletype_sort()){
                                        case "image":
                                            //图片
                                            mediaData.dataType = 1;
                                            datas_photo.add(mediaData);
                                            break;
                                        case "video":
                                            //视频
                                            mediaData.dataType = 2;
                                            datas_video.add(mediaData);
                                            break;
                                        case "file":
                                        default:
                                            //文件
                                            mediaData.dataType = 3;
                                            datas_file.add(mediaData);
                                            break;
                                    }
                                }
                            }

                            // The server items are appended to whatever the lists already held,
                            // then all three views are refreshed once.
                            initPhotoViewData();
                            initVideoViewData();
                            initFileViewData();


                        }else   if(bean!= null && !StringUtil.isEmpty(bean.message)){
                            // An empty list with a server message shows the message; an empty list
                            // without one changes nothing.
                            DialogNewActivity.actionStart(getApplicationContext(),bean.message);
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




    /**
     * Stores the chosen receipt type and updates its label. Types 0, 1 and 3 clear the receipt
     * title and polls, while type 2 keeps the ones set through addAnnouncePoll. Other values are
     * stored without a label change.
     */
    @Override
    public void clickRecipt(int receipt_type) {
        this.receipt_type = receipt_type;
        switch (receipt_type){
            case 0:
                tvReceipt_2.setText(getString(R.string.str_xwg_112));
                receipt_title = "";
                polls = "";
                break;
            case 1:
                tvReceipt_2.setText(getString(R.string.str_xwg_113));
                receipt_title = "";
                polls = "";
                break;
            case 2:
                tvReceipt_2.setText(getString(R.string.str_xwg_115));
                break;
            case 3:
                tvReceipt_2.setText(getString(R.string.str_xwg_114));
                receipt_title = "";
                polls = "";
                break;
        }
    }

    /**
     * An empty time shows the default text in place of a time.
     */
    @Override
    public void clickTimeSet(int type,String time) {
        this.time_type = type;
        this.time = time;
        if (!StringUtil.isEmpty(time)){
            tvReceipt3_2.setText(time);
        }else{
            tvReceipt3_2.setText(getString(R.string.str_xwg_121));
        }
    }

    /**
     * Only 0, 7, 30 and 180 have labels; any other value is still stored in top_type for the
     * outgoing bean.
     */
    @Override
    public void clickTopSet(int top_type) {
        this.top_type = top_type;
        switch (top_type){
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

    private int top_type = 0;


    /**
     * Passes the current editor HTML to the content editor screen.
     */
    public void clickContentEdit(View view) {
        content = etInput.getHtml() ;
        AnnounceContentEditActivity.actionStart(PublishAnnounceReceiptFileActivity.this,content);
    }

    private void getDateLine(){
        QGHttpRequest.getInstance().getDateLine(PublishAnnounceReceiptFileActivity.this, System.currentTimeMillis(), new QGHttpHandler<ServerTimeListResult>(this) {
            @Override
            public void onGetDataSuccess(ServerTimeListResult bean) {
                // A returned server time is saved as JSON in shared preferences under
                // "key_sever_now_time" and kept on the application object; network failure and
                // timeout are ignored.
                if (bean != null){
                    if (bean.list != null){
                        ServerTime time = bean.list;
                        if (time != null){
                            //保存
                            SharePrefrenceUtil.instance(PublishAnnounceReceiptFileActivity.this).saveString("key_sever_now_time", new Gson().toJson(time));
                            XwgcApplication.getInstance().serverTime = time;
                        }
                    }
                }
            }

            @Override
            public void onNetWorkFailure() {

            }

            @Override
            public void onNetWorkTimeOut() {

            }
        });
    }

    /**
     * Called from the receipt popup; getAttach and modifyWork copy these two values into the
     * outgoing bean.
     */
    @Override
    public void addAnnouncePoll(String title, String contents, int status) {
        DebugUtils.error("title:" + title + ";polls:" + contents);
        receipt_title = title;
        polls = contents;
    }

    private void clickDate() {
    }

    public void clickTop(View v)
    {
    }

    private void getWorkInfo() {
    }
    /**
     * Set by the drag helpers' getAnimationDuration.
     */
    private boolean up_photo,up_video;

    /**
     * Called by onChildDraw and onSelectedChanged in the drag helpers; the two implementations
     * here have empty bodies.
     */
    interface DragListener
    {
        /**
         * 是否可以删除状态
         */
        void deleteState(boolean isDelete);

        /**
         * 正在拖动
         */
        void dragState(boolean isDrag);
    }
    /**
     * Scale flags for the drag effect: the long click sets both to true, the first drawn frame
     * enlarges the cell and clears both, and getAnimationDuration sets the shrink flag again for
     * the drop.
     */
    private boolean needScaleBig_photo = true,needScaleBig_video = true;
    private boolean needScaleSmall_photo = true,needScaleSmall_video = true;
    private void initWorkInfoData2() {
    }

    private void resetState() {
    }


}
