/*
 * Builds the screen for publishing a new square or class entry, or for editing one when a
 * square_info extra is present. The entry has a title of up to 30 characters, a description of up
 * to 4000, a year-month label, an optional cover picture, and separate photo, video, file and link
 * lists. Each list is edited on other screens and comes back through onActivityResult or the
 * uploadSuccess and mediaSelect observer callbacks, which replace the list and refresh its adapter
 * and count label. On submit, clickUpload may upload a local cover first, then rightMarkClick
 * calls publishData or modifyWork, which merge the media lists into datas and hand a Content2Bean
 * to PublishNewService. The outcome returns through publishSuccess, publishError and progress,
 * while the static PhotoSelector.MAX_SELECTED and the shared photo selection are changed here and
 * reset in onDestroy.
 */
package com.selvinia.cc.ui.square_class;

import android.Manifest;
import android.annotation.SuppressLint;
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
import com.selvinia.cc.ui.notice.bannounceNew.TextViewTextChangeListener;
import com.selvinia.cc.ui.notice.bannounceNew.WorkLinkInfo;
import com.selvinia.cc.ui.observer.GridViewDragObser;
import com.selvinia.cc.ui.observer.GridViewDragUserSubject;
import com.selvinia.cc.ui.observer.MediaDataObserver;
import com.selvinia.cc.ui.observer.MediaManagerSubject;
import com.selvinia.cc.ui.observer.PublishDataObserver;
import com.selvinia.cc.ui.observer.PublishDataSubject;
import com.selvinia.cc.ui.observer.RefreshUserSubject;
import com.selvinia.cc.ui.observer.SquareClassUserSubject;
import com.selvinia.cc.ui.observer.YLHAdvertDataManagerSubject;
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
import com.selvinia.cc.ui.workfolder.PublishWorkLinkListManageActivity;
import com.selvinia.cc.ui.workfolder.PublishWorkPhotoActivity;
import com.selvinia.cc.ui.workfolder.PublishWorkPhotoDataAdapter;
import com.selvinia.cc.ui.workfolder.PublishWorkVideDataAdapter;
import com.selvinia.cc.ui.workfolder.PublishWorkVideoActivity;
import com.selvinia.cc.ui.workfolder.WorkFileAdapter;
import com.selvinia.cc.ui.workfolder.WorkLinkAdapter;
import com.selvinia.cc.util.CommonDialog;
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
 * Receives publish results and media selections from the singleton subjects registered in
 * setListener, and file download results as a DownloadFileManager listener; every one of these
 * callbacks writes to the fields below, so they share state with the click handlers.
 */
public class PublishSqaureActivity extends BaseActivity implements View.OnClickListener, PublishDataObserver, MediaDataObserver, DownloadFileManager.DownloadFileListener {
    public LinearLayout layout_subject;
    /**
     * Working list read by several paths: initData(Intent) fills it from PhotoSelector, request
     * 10001 appends to it, and publishData and modifyWork rebuild it as photos, then videos, then
     * files just before sending; progress() reads the size of the file at a given index from it,
     * and the upload count label uses its size.
     */
    private ArrayList<MediaData> datas;
    /**
     * The per-kind lists are replaced outright by results from the manage screens, so each
     * replacement must go through its init*ViewData method, which hands the new list reference to
     * the adapter; clearing in place, as initWorkInfoData2 does, keeps the same reference.
     */
    private ArrayList<MediaData> datas_photo = new ArrayList<MediaData>();
    private ArrayList<MediaData> datas_video = new ArrayList<MediaData>();
    private ArrayList<MediaData> datas_file = new ArrayList<MediaData>();
    private ArrayList<WorkLinkInfo> datas_link = new ArrayList<>();
    /**
     * initData overwrites this with square_class whatever extra was passed; the value is sent as
     * content.type and compared with video in progress().
     */
    private String publishType = "其他";
    private String from = "";
    private EditText etInput, etInput01,etInput02;
    private boolean isCancel = false;
    /**
     * Set to 1 when content is handed to the service and back to 0 on success, error or cancel;
     * while it is 1 the add tile in DataAdapter refuses to open a picker, and uploadPhoto's
     * success path uses it to tell whether the publish actually started.
     */
    private int uploadStatus = 0; //0表示未开始，1表示正在上传
    /**
     * Year and 1-based month of the chosen label, with 0 meaning unset; clickDate replaces a 0
     * with the current year or month before opening the picker, and initWorkViewData parses them
     * from an edited entry.
     */
    private int year;
    private int month;
    /**
     * Percent reported by the previous video progress call, used by showVideoPrgressview to turn
     * the change since then into a speed; 0 means no earlier call.
     */
    private int lastProgress = 0;//上次进度
    /**
     * cancelUploadPhoto treats count equal to datas.size() as every file already uploaded and then
     * keeps the screen open instead of cancelling.
     */
    private int count = 0;
    private TextView tvChildTime;//年- 月
    private MyRecyclerView gvImages_photo;//照片
    private MyRecyclerView gvImages_video;//视频
    private MyRecyclerView gvImages_file;//文件
    private MyRecyclerView gvImages_link;//外链
    /**
     * Grid showing datas through DataAdapter2; mHandler refreshes it after request 10001 merges
     * picked photos into datas.
     */
    private RecyclerView gvImages;
    private PublishWorkPhotoDataAdapter mediaDataAdapter_photo;
    private PublishWorkVideDataAdapter mediaDataAdapter_video;
    private DataAdapter2 mediaDataAdapter;
    private WorkFileAdapter mediaDataAdapter_file;
    private WorkLinkAdapter mediaDataAdapter_link;
    private LinearLayout layout_file,layout_link;
    /**
     * Single-cell grid for the cover picture; datas2_thumb holds at most one path or URL, replaced
     * on each pick (request 11101) or loaded from an edited entry's cover.
     */
    protected StaticGridView gvImages2_thumb;
    protected PublishWorkDataThumbAdapter mediaDataAdapter2_thumb;
    protected ArrayList<String> datas2_thumb;
    private TextView tvAlbum, tvSubject, tvPrivate, tvPosition, tvProgress, tvSpeed, tvCount, tvUpload2;
    private TextView tvALbumPrivate, tvPrivateleft;
    ScrollView scrollView;
    Button cancel;
    private RecyclerView listview_tag;
    /**
     * Kind chosen with the three checkboxes: 1, 2 or 3 for ck1, ck2 or ck3, and 0 when none is
     * checked; the add tile in DataAdapter picks the photo, video or file picker from it.
     */
    private int work_type;
    private CheckBox ck1, ck2, ck3;
    private WorkFolderBean workFolderBean;
    ProgressBar progressBar;
    RelativeLayout layout_progress;
    private Mygroup group;

    private LoadingDialog dialog;

    private LinearLayout root;
    /**
     * Passed back to SquareClassUserSubject after a publish so the list of that type refreshes;
     * the overload that opens the screen with activity_type does not put it, so it reads as 0
     * there.
     */
    private int square_type;//班级或者广场的类型
    private SquareInfo squareInfo;
    /**
     * Index of the edited item in the caller's list, returned through
     * SquareClassUserSubject.clickItem after an edit succeeds.
     */
    private int position;
    /**
     * Sent with the content as location_str, and latitude and longitud as y and x respectively.
     */
    private String address;
    private String latitude;
    private String longitud;
    /**
     * Local path of the cover picked under request 11101; clickUpload uploads it first when the
     * thumb adapter reports a local photo, and the resulting URL lands in media_url_thumb.
     */
    private String path_thumb;

    /**
     * Opens the screen with a work folder; initData reads work_folder, group and square_type, and
     * its workfolder_id is copied into the published content.
     */
    public static void actionStart(Activity activity, WorkFolderBean workFolderBean, Mygroup group, int square_type) {
        activity.startActivity(new Intent(activity, PublishSqaureActivity.class).putExtra("work_folder", workFolderBean).putExtra("publishType", "work")
                .putExtra("group", group).putExtra("square_type", square_type));
    }

    /**
     * Puts the item under content, which initData does not read; group and square_type are read,
     * so this opens the create flow unless square_info is also present.
     */
    public static void actionStart(Activity activity, String publishType, WorkInfoNew workInfoNew, Mygroup group, int square_type) {
        Intent intent = new Intent(activity, PublishSqaureActivity.class);
        intent.putExtra("publishType", publishType);
        intent.putExtra("content", workInfoNew);
        intent.putExtra("group", group);
        intent.putExtra("square_type", square_type);
        activity.startActivity(intent);
    }

    public static void actionStart(Activity activity, String publishType, WorkFolderBean workFolderBean, Mygroup group, int square_type) {
        Intent intent = new Intent(activity, PublishSqaureActivity.class);
        intent.putExtra("publishType", publishType);
        intent.putExtra("work_folder", workFolderBean);
        intent.putExtra("group", group);
        intent.putExtra("square_type", square_type);
        activity.startActivity(intent);
    }

    /**
     * Create flow with no folder and no existing entry, so squareInfo stays null and
     * rightMarkClick goes to publishData.
     */
    public static void actionStart(Activity activity, String publishType, Mygroup group, int square_type) {
        Intent intent = new Intent(activity, PublishSqaureActivity.class);
        intent.putExtra("publishType", publishType);
        intent.putExtra("group", group);
        intent.putExtra("square_type", square_type);
        activity.startActivity(intent);
    }

    /**
     * Passing square_info makes squareInfo non-null in initData, which switches the screen to edit
     * mode: the button reads 提交, the fields are filled from the entry, and rightMarkClick calls
     * modifyWork.
     */
    public static void actionStart(Activity activity, SquareInfo squareInfo, Mygroup group, int square_type) {
        activity.startActivity(new Intent(activity, PublishSqaureActivity.class).putExtra("square_info", squareInfo).putExtra("publishType", "work").putExtra("group", group).putExtra("square_type", square_type));
    }

    /**
     * Edit entry that also carries the caller's list position, which publishSuccess returns with
     * clickItem; square_type is not put here, so initData falls back to 0.
     */
    public static void actionStart(Activity activity, SquareInfo squareInfo, int activity_type, int position, Mygroup group) {
        Intent intent = new Intent(activity, PublishSqaureActivity.class);
        intent.putExtra("square_info", squareInfo);
        intent.putExtra("activity_type", activity_type);
        intent.putExtra("position", position);
        intent.putExtra("group", group);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Keeps the soft keyboard hidden when the screen first shows, even though the layout
        // contains several edit texts that could take focus.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected View getCenterView() {
        // Inflates the body with a null parent; the host layout is supplied by BaseActivity.
        return LayoutInflater.from(this).inflate(R.layout.activity_publish_sqaure, null);
    }

    @Override
    protected void findViews() {
        // Looks up every view and configures the lists; the thumb list is created here, so the
        // thumb adapter is bound to a fresh empty list the first time it is built.
        etInput = (EditText) findViewById(R.id.etInput);
        etInput01 = (EditText) findViewById(R.id.etInput01);
        etInput02 = (EditText) findViewById(R.id.etInput02);
        tvChildTime = (TextView) findViewById(R.id.tvDateTime);
        tvPrivate = (TextView) findViewById(R.id.tvPriva);
         gvImages2_thumb = findViewById(R.id.gvImages2_thumb);
         layout_file = findViewById(R.id.layout_file);
         layout_link = findViewById(R.id.layout_link);
        datas2_thumb = new ArrayList<String>();
        if (mediaDataAdapter2_thumb==null){
            mediaDataAdapter2_thumb = new PublishWorkDataThumbAdapter(datas2_thumb,this);
        }
        gvImages2_thumb.setAdapter(mediaDataAdapter2_thumb);

        gvImages = (RecyclerView) findViewById(R.id.gvImages);
        // Photo-style grids use three columns; every list below adds the same decoration.
        gvImages.setLayoutManager(new GridLayoutManager(this, 3));
        gvImages.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, int position, RecyclerView parent) {
                // Each cell gets 0 left, 5 top, 5 right and 10 bottom pixels of spacing.
                outRect.set(0, 5, 5, 10);
            }
        });
        gvImages_photo = (MyRecyclerView) findViewById(R.id.gvImages_photo);
        gvImages_photo.setLayoutManager(new GridLayoutManager(this, 3));
        gvImages_photo.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, int position, RecyclerView parent) {
                outRect.set(0, 5, 5, 10);
            }
        });
        gvImages_video = (MyRecyclerView) findViewById(R.id.gvImages_video);
        gvImages_video.setLayoutManager(new GridLayoutManager(this, 3));
        gvImages_video.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, int position, RecyclerView parent) {
                outRect.set(0, 5, 5, 10);
            }
        });
        gvImages_file = (MyRecyclerView) findViewById(R.id.gvImages_file);
        // Vertical list for files; vertical scrolling is kept on so the moveEvent callback in
        // setListener can let this list scroll inside the outer ScrollView.
        LinearLayoutManager  mLayoutManager=new LinearLayoutManager(this){
            @Override
            public boolean canScrollVertically() {
                return true;
            }
        };
        gvImages_file.setLayoutManager(mLayoutManager);
        gvImages_file.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, int position, RecyclerView parent) {
                outRect.set(0, 5, 5, 10);
            }
        });
        gvImages_link = (MyRecyclerView) findViewById(R.id.gvImages_link);
        LinearLayoutManager  mLayoutManager2=new LinearLayoutManager(this){
            @Override
            public boolean canScrollVertically() {
                return true;
            }
        };
        gvImages_link.setLayoutManager(mLayoutManager2);
        gvImages_link.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, int position, RecyclerView parent) {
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
        // Paints the whole window background white, not just this layout.
        this.root.getRootView().setBackgroundColor(getResources().getColor(R.color.white));
        layout_subject = (LinearLayout) findViewById(R.id.layout_subject);
        tvSubject = (TextView) findViewById(R.id.tvSubject);
        tv_photo_num = (TextView) findViewById(R.id.tv_photo_num);
        tv_video_num = (TextView) findViewById(R.id.tv_video_num);
        tv_file_num = (TextView) findViewById(R.id.tv_file_num);
        tv_link_num = (TextView) findViewById(R.id.tv_link_num);
    }

    @Override
    protected void setListener() {
        // Wires every clickable row and button to onClick, registers with the singleton subjects,
        // and installs the touch and drag behaviour for each list; the registrations are undone in
        // onDestroy.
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
        // Registration with these singletons keeps a reference to the activity until onDestroy
        // unregisters it, so the callbacks can arrive while this screen exists.
        PublishDataSubject.getInstance().registerDataSubject(this);//发布成功后的回调
        MediaManagerSubject.getInstance().registerDataSubject(this);//图片选择回调
        gvImages_file.setCallBack(new MyRecyclerView.CallBack() {
            @Override
            public void moveEvent() {
                if (scrollView!=null){
                    // requestDisallowInterceptTouchEvent(true) stops the outer ScrollView from
                    // taking over the gesture, so a vertical drag scrolls the file list instead of
                    // the page.
                    scrollView.requestDisallowInterceptTouchEvent(true);
                }
                if (gvImages_file!=null){
                    gvImages_file.requestDisallowInterceptTouchEvent(true);
                }
            }
        });
        gvImages_link.setCallBack(new MyRecyclerView.CallBack() {
            @Override
            public void moveEvent() {
                if (scrollView!=null){
                    scrollView.requestDisallowInterceptTouchEvent(true);
                }
                if (gvImages_link!=null){
                    gvImages_link.requestDisallowInterceptTouchEvent(true);
                }
            }
        });
        gvImages_photo.setCallBack(new MyRecyclerView.CallBack() {
            @Override
            public void moveEvent() {
            }
        });
        // Drag in the photo grid starts only from here, because the helper's
        // isLongPressDragEnabled returns false.
        gvImages_photo.addOnItemTouchListener(new OnRecyclerItemClickListener(gvImages_photo) {
            @Override
            public void onItemClick(RecyclerView.ViewHolder vh) {
                int position = vh.getAdapterPosition();
            }

            @Override
            public void onItemLongClick(RecyclerView.ViewHolder vh) {
                try {
                    // Resetting both flags lets onChildDraw enlarge the newly lifted cell once, at
                    // the start of this drag.
                    needScaleBig_photo = true;
                    needScaleSmall_photo = true;
                    // At the selection limit every cell holds data, so any cell may drag; below it
                    // only positions smaller than the list size may, so a cell past the data is
                    // never lifted. With 5 photos and the limit at 1000, a long press at position
                    // 5 is ignored.
                    if (datas_photo.size() == PhotoSelector.MAX_SELECTED) {//判断最后一个不可长按拖动
                        helper_photo.startDrag(vh);
                    } else {
                        DebugUtils.error("position:" + vh.getLayoutPosition());
                        if (vh.getLayoutPosition() < datas_photo.size()) {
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
                int position = vh.getAdapterPosition();
            }

            @Override
            public void onItemLongClick(RecyclerView.ViewHolder vh) {
                try {
                    // Same rule as the photo grid, applied to the video list and its helper.
                    needScaleBig_video = true;
                    needScaleSmall_video = true;
                    if (datas_video.size() == PhotoSelector.MAX_SELECTED) {//判断最后一个不可长按拖动
                        helper_video.startDrag(vh);
                    } else {
                        DebugUtils.error("position:" + vh.getLayoutPosition());
                        if (vh.getLayoutPosition() < datas_video.size()) {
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
        // The three checkboxes act as one choice: checking one unchecks the others, and clearing
        // one resets work_type to 0 only when both others are clear. Checking ck1 sets work_type
        // 1, and unchecking ck2 runs ck2's listener with false, which sees ck1 checked and leaves
        // work_type at 1.
        ck1.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (b) {
                    work_type = 1;
                    ck2.setChecked(false);
                    ck3.setChecked(false);
                    // Changing the kind empties datas so items picked for one kind do not stay
                    // under another.
                    if (datas != null) {
                        datas.clear();
                        mediaDataAdapter.notifyDataSetChanged();
                    }
                } else {
                    if (!ck2.isChecked() && !ck3.isChecked()) {//2个全部未选中
                        work_type = 0;
                    }
                }

            }
        });
        ck2.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (b) {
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
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (b) {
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


        gvImages.addOnItemTouchListener(new OnRecyclerItemClickListener(gvImages) {
            @Override
            public void onItemClick(RecyclerView.ViewHolder vh) {
            }

            @Override
            public void onItemLongClick(RecyclerView.ViewHolder vh) {
            }
        });

        //file link
        gvImages_file.addOnItemTouchListener(new OnRecyclerItemClickListener(gvImages_file) {
            @Override
            public void onItemClick(RecyclerView.ViewHolder vh) {
                int position = vh.getAdapterPosition();
                if (datas_file != null && datas_file.size()>0){
                    MediaData data = datas_file.get(position);
                    if (data != null && !StringUtil.isEmpty(data.qiniuHashToken)) {
                        downloadOrOpenFile2(data);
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
                // Builds the browser URL from url and then getLink_url, so a non-empty link_url
                // wins; when both are empty an empty URL is passed.
                if (datas_link != null && datas_link.size()>0){
                    WorkLinkInfo data = datas_link.get(position);
                    if (data != null) {
                        Intent intent1 = new Intent(PublishSqaureActivity.this, CCBrowserActivity.class);
                        intent1.putExtra("title", "外链");
                        String url = "";
                        if (!StringUtil.isEmpty(data.url)) {
                            url = data.url;
                        }
                        if (!StringUtil.isEmpty(data.getLink_url())) {
                            url = data.getLink_url();
                        }
                        intent1.putExtra("url", url);
                        PublishSqaureActivity.this.startActivity(intent1);
                    }
                }
            }

            @Override
            public void onItemLongClick(RecyclerView.ViewHolder vh) {
            }
        });
    }

    @Override
    protected void initData() {
        // Reads the extras before anything else, because initView and initWorkView branch on
        // squareInfo; the list adapters are created in initView before the edit data is loaded,
        // and the drag helpers are attached last, after those adapters exist.
        square_type = getIntent().getIntExtra("square_type", 0);
        squareInfo = (SquareInfo) getIntent().getSerializableExtra("square_info");
        position = getIntent().getIntExtra("position", 0);
        this.group = (Mygroup) getIntent().getSerializableExtra("group");
        this.workFolderBean = (WorkFolderBean) getIntent().getSerializableExtra("work_folder");
        selectTime = System.currentTimeMillis();
        publishType = "square_class";
        initData(getIntent());//获取传来的图片数据
        initView();
        getTagList();//获取标签列表
        initHelperDragViewData();
    }

    private void initData(Intent intent) {
        // Fills datas according to the from extra: PhotoListActivity copies the whole shared
        // selection, camera first adds the captured item to the selection if it is not already
        // there, then copies it. Any other value, including none, leaves datas empty.
        from = intent.getStringExtra("from");
        // squareInfo is read again from getIntent() rather than from the intent parameter.
        squareInfo = (SquareInfo) getIntent().getSerializableExtra("square_info");
        if (datas == null) {
            datas = new ArrayList<>();
        }
        datas.clear();
        if (from != null && from.equals("PhotoListActivity")) {
            ArrayList<MediaData> data = PhotoSelector.getInstance().getPhotos();
            datas.addAll(data);
        } else if (from != null && from.equals("camera")) {
            MediaData mediafile = (MediaData) intent.getSerializableExtra("data");

            if (!PhotoSelector.getInstance().getPhotos().contains(mediafile)) {
                PhotoSelector.getInstance().addPhotoSelected(mediafile);
            }
            datas.addAll(PhotoSelector.getInstance().getPhotos());
        }
    }

    private void initView() {
        // Sets the selection limit to 30 and shows the current month; initHelperData must run
        // before initWorkView because edit mode calls initPhotoViewData and its siblings, which
        // use the adapters it creates.
        squareInfo = (SquareInfo) getIntent().getSerializableExtra("square_info");

        tvChildTime.setText(DateUtil.showTimeSimpleFormat(selectTime, "yyyy-MM"));
        PhotoSelector.MAX_SELECTED = 30;
        initHelperData();
        initWorkView();
    }


    private void setAlbum(NetAlbumInfo netAlbumInfo) {
        tvAlbum.setText(netAlbumInfo.getTitle());
    }

    private void getNetDefaultAlbum() {
        RequestParams params = new RequestParams();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (v.getId() == R.id.tv_add_photo) {//添加图片
            // Raises the shared selection limit to 1000 for this picker and passes the current
            // photos under medias so the picker can show them as chosen.
            PhotoSelector.MAX_SELECTED = 1000;
            Intent intent = new Intent(this
                    , PhotoListActivity.class)
                    .putExtra("publishType", "work")
                    .putExtra("from", "work_photo_add")
                    .putExtra("medias", datas_photo);
            this.startActivityForResult(intent, 10001);
        } else if (v.getId() == R.id.tv_delete_photo) {//批量删除图片
            PublishWorkPhotoActivity.actionStart(this, new WorkInfoNew(), datas_photo, 2);
        } else if (v.getId() == R.id.tv_add_video) {//添加视频
            // The later from value, discovery, replaces work_video_add, because intent extras are
            // stored by name.
            this.startActivityForResult(new Intent(this
                    , PhotoListActivity.class)
                    .putExtra("from", "work_video_add")
                    .putExtra("medias", datas_video)
                    .putExtra("isclip", 6)
                    .putExtra("from", "discovery")
                    .putExtra("publishType", "2"), 10011);

        } else if (v.getId() == R.id.tv_delete_video) {//批量删除视频
            PublishWorkVideoActivity.actionStart(this, new WorkInfoNew(), datas_video, 2);
        } else if (v.getId() == R.id.tv_add_file) {//添加文件
            // On API 30 and above without all-files access, the settings screen is opened under
            // request code 0, which has no case below, and the chooser is not started. Below API 30
            // storage permissions are requested with code 3.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                if (!Environment.isExternalStorageManager()) {
                    Intent intent1 = new Intent(Settings.ACTION_MANAGE_APP_ALL_FILES_ACCESS_PERMISSION);
                    intent1.setData(Uri.parse("package:" + getPackageName()));
                    startActivityForResult(intent1, 0);
                    return;
                }
            } else if (!PermissionUtils.isGranted(this, Manifest.permission.READ_EXTERNAL_STORAGE) || !PermissionUtils.isGranted(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                //检测是否有权限
                requestPermission2(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE, 3);
                return;
            }
            Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
            intent.setType("*/*");
            intent.addCategory(Intent.CATEGORY_OPENABLE);
            intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true);//每次选择多文件
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            try {
                startActivityForResult(Intent.createChooser(intent, "选择文件"), 11012);
            } catch (ActivityNotFoundException ex) {
                Toast.makeText(this, "亲，木有文件管理器啊-_-!!", Toast.LENGTH_LONG).show();
            }
        } else if (v.getId() == R.id.tv_delete_file) {//批量删除文件
            // Opens the file manage screen with the current list; the existing comments mark mode
            // 2 as delete and mode 3 as sort.
            PublishWorkFileListManage2Activity.actionStart(this, new WorkInfoNew(), datas_file, 2);
        }else if (v.getId() == R.id.tv_sort_file) {//文件排序
            PublishWorkFileListManage2Activity.actionStart(this, new WorkInfoNew(), datas_file, 3);
        } else if (v.getId() == R.id.tv_add_link) {
        } else if (v.getId() == R.id.tv_delete_link) {//批量删除外链
            PublishWorkLinkListManageActivity.actionStart(this, datas_link, 2);
        } else if (v.getId() == R.id.llDate) {//选择日期
            clickDate();
        } else if (v.getId() == R.id.llAlbum || v.getId() == R.id.llPosition || v.getId() == R.id.llPrivae || v.getId() == R.id.llSource || v.getId() == R.id.llClassic) {
        } else if (v.getId() == R.id.right) {
            rightMarkClick();
        } else if (v.getId() == R.id.cancel) {//取消上传
            cancelUploadPhoto();
        } else if (v.getId() == R.id.tvUpload2) {
            clickUpload();
        } else if (v.getId() == R.id.llSubject) {
        }else if (v.getId() == R.id.tv_sort_photo) {
            if (mediaDataAdapter_photo!=null){
                // Each press flips sort mode, and the adapter is told the new state and redrawn.
                is_sort_photo = !is_sort_photo;
                mediaDataAdapter_photo.setIs_sort(is_sort_photo);
                mediaDataAdapter_photo.notifyDataSetChanged();
            }

        }else if (v.getId() == R.id.tv_sort_video) {
            if (mediaDataAdapter_video!=null){
                is_sort_video = !is_sort_video;
                mediaDataAdapter_video.setIs_sort(is_sort_video);
                mediaDataAdapter_video.notifyDataSetChanged();
            }

        }

    }

    private void cancelUploadPhoto() {
        // Cancelling resets the upload state and closes the screen; once count equals datas.size()
        // the toast is shown instead and the screen stays open.
        if (count != datas.size()) {
            isCancel = true;
            uploadStatus = 0;
            setTagAdapterUploadStatus();
            finish();
        } else {
            Utils.showToast(getApplicationContext(), "已上传成功，正提交数据，请稍候");
        }
    }

    private void clickUpload() {
        // The loading dialog is created lazily and shared with uploadPhoto and the file download
        // path.
        if (dialog == null) {
            dialog = new LoadingDialog(this);
        }
        hideSoftInput();
        // Checked here as well as in publishData so an empty title stops before any cover upload
        // starts.
        if (etInput01.getText().toString().trim().length() == 0) {
            DialogNewActivity.actionStart(this, "你还未输入标题");
            return;
        }
        //判断是否有选择封面图
        if (mediaDataAdapter2_thumb!=null && mediaDataAdapter2_thumb.isLocalPhoto && !StringUtil.isEmpty(path_thumb)){
            uploadPhoto(this.path_thumb);
        }else {
            rightMarkClick();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only successful results are handled, and each case reads from data without a null check.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 4://选择相册
                    NetAlbumInfo album = (NetAlbumInfo) data.getSerializableExtra("data");
                    if (null != album) {
                        setAlbum(album);
                    }
                    break;
                case 66:
                    // The label shown here is what publishData and modifyWork send as mediatime,
                    // since both read tvChildTime's text; selectTime is not changed by this
                    // result.
                    year = data.getIntExtra("year", 0);
                    month = data.getIntExtra("month", 0);
                    tvChildTime.setText(XwgUtils.getYearMonthstr(year, month));
                    break;
                case 10001://从相册选取media
                    // Appends selected items that datas does not already contain, so reselecting
                    // the same photo adds it once, then posts message 10001 to mHandler to redraw
                    // the grid.
                    if (PhotoSelector.getInstance().getPhotos() != null && PhotoSelector.getInstance().getPhotos().size() > 0) {
                        List<MediaData> list = new ArrayList<MediaData>();
                        list = PhotoSelector.getInstance().getPhotos();
                        for (MediaData file_select : list) {
                            if (!datas.contains(file_select)) {
                                datas.add(file_select);
                            }
                        }
                        mHandler.sendEmptyMessage(10001);
                    }
                    break;
                case 11012://选择文件
                    // File paths are resolved on a worker thread; new picks come first and
                    // existing files after them, so 3 picks plus 2 existing give a list of 5 with
                    // the new ones at the front, which PublishWorkFileActivity opens in mode 1.
                    new Thread(){
                        public void run() {
                            super.run();
                            ArrayList<MediaData> picked = getFile(data);
                            if (picked!=null && picked.size()>0){
                                if (datas_file!=null && datas_file.size()>0){
                                    picked.addAll(datas_file);
                                }
                                PublishWorkFileActivity.actionStart(PublishSqaureActivity.this, new WorkInfoNew(), picked, 1);
                            }
                        }
                    }.start();
                    break;
                case 10011://批量导入 返回
                    // Replaces the photo list with the one returned under medias and redraws it.
                    datas_photo = (ArrayList<MediaData>) data.getSerializableExtra("medias");
                    initPhotoViewData();
                    break;

                case 10012://批量导入 返回
                    // Replaces the video list with the returned one and redraws it.
                    datas_video = (ArrayList<MediaData>) data.getSerializableExtra("medias");
                    initVideoViewData();
                    break;
                case 10013://批量导入 返回
                    // Replaces the file list with the returned one and redraws it.
                    datas_file = (ArrayList<MediaData>) data.getSerializableExtra("medias");
                    initFileViewData();
                    break;
                case 10015://添加外链
                    // Appends one link and scrolls the page to the bottom, where the link list is
                    // shown.
                    WorkLinkInfo linkInfo = (WorkLinkInfo) data.getSerializableExtra("link_info");
                    if (linkInfo!=null){
                        datas_link.add(linkInfo);
                        initLinkViewData();
                        scrollView.fullScroll(ScrollView.FOCUS_DOWN);
                    }
                    break;
                case 10016://外链管理 返回
                    // Replaces the link list with the managed one returned under medias.
                    datas_link = (ArrayList<WorkLinkInfo>) data.getSerializableExtra("medias");
                    initLinkViewData();
                    break;
                case 11101://封面图
                    // A non-empty path replaces the single cover entry and is remembered in
                    // path_thumb for upload; datas2_thumb was created in findViews, so it is not
                    // null here.
                    String url = data.getStringExtra("path");
                    if (!StringUtil.isEmpty(url)){
                        this.path_thumb = url;
                        if (datas2_thumb!=null && datas2_thumb.size()>0){
                            datas2_thumb.clear();
                        }
                        datas2_thumb.add(url);
                        mediaDataAdapter2_thumb.setDataList(datas2_thumb);
                        mediaDataAdapter2_thumb.notifyDataSetChanged();
                    }
                    break;
            }
        }
    }

    private void showTimePicher() {

        // Opens a date dialog at selectTime with today as the latest allowed date; onDateSet's
        // month is 0-based like Calendar.MONTH, so it goes into c.set unchanged, and the label is
        // redrawn as year-month.
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(selectTime);
        DatePickerDialog dialog = new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker datePicker, int year, int month, int day) {
                Calendar c = Calendar.getInstance();
                c.set(year, month, day);
                selectTime = c.getTimeInMillis();
                tvChildTime.setText(DateUtil.showTimeSimpleFormat(selectTime, "yyyy-MM"));
            }
        }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));

        dialog.getDatePicker().setMaxDate(System.currentTimeMillis());

        dialog.show();
        // After show() the picker is found in the dialog's view tree and the view at index 2 of
        // its first nested layout is hidden; a null result leaves the picker unchanged.
        DatePicker datePikcer = XwgUtils.findDatePicker((ViewGroup) dialog.getWindow()
                .getDecorView());
        if (datePikcer != null) {
            ((ViewGroup) ((ViewGroup) datePikcer.getChildAt(0)).getChildAt(0)).getChildAt(2)
                    .setVisibility(View.GONE);
        }
    }


    //发布新条目
    protected void publishData() {
        // totalSize is recomputed from zero on each publish attempt.
        totalSize = 0;
        String title = etInput01.getText().toString().trim();
        if (title.length() == 0) {
            DialogNewActivity.actionStart(this, "你还未输入标题");
            return;
        }
        boolean canUpload = true;
        List<Long> datas_size = new ArrayList<Long>();
        // Checks the files already in datas, before it is rebuilt below from the three kind lists;
        // the first path that does not exist shows a toast and stops the publish.
        for (int i = 0; i < datas.size(); i++) {
            String path = datas.get(i).getOriginalDataPath();
            if (!FileUtils.isFileExist(path)) {
                Toast.makeText(this, "选择的文件可能不存在", Toast.LENGTH_LONG).show();
                canUpload = false;
                break;
            } else {
                long datalenth = 0;
                try {
                    // Uses the stored size, and on an exception falls back to the file's length on
                    // disk; each size is cast to int before being added to totalSize.
                    datalenth = datas.get(i).getSize();
                } catch (Exception e) {
                    datalenth = new File(path).length();
                }
                totalSize += (int) datalenth;
                datas_size.add(datalenth);
            }
        }
        if (datas_size.size() > 0) {
            Gson gson = new Gson();
            String totalsize = gson.toJson(datas_size);
        }

        // Without a network the error dialog is shown and nothing is sent.
        if (!NetworkUtils.hasNetWork(getApplicationContext())) {
            DialogNewActivity.actionStart(getApplicationContext(), getString(R.string.str_network_fail));
            return;
        }
        if (canUpload) {
            hideSoftInput();

            Content2Bean content = new Content2Bean();

            // The same trimmed title fills workTitle, blogTitle and honorName, while the
            // description is sent untrimmed.
            content.uuid = XwgUtils.getUserUUID(this);
            content.workTitle = etInput01.getText().toString().trim();
            content.blogTitle = etInput01.getText().toString().trim();
            content.honorName = etInput01.getText().toString().trim();
            content.contentDesc = etInput.getText().toString();

            if (datas == null) {
                datas = new ArrayList<>();
            }
            // Rebuilds datas in a fixed order, with photos tagged image, then videos tagged video,
            // then files tagged file, skipping null entries. With 2 photos, 1 video and 1 file,
            // indices 0 and 1 are images, 2 the video and 3 the file, and progress(2, ...) reads
            // the video's size.
            datas.clear();
            if (datas_photo != null && datas_photo.size() > 0) {
                List<MediaData> dd = new ArrayList<>();
                for (MediaData mediaData : datas_photo) {
                    if (mediaData != null) {
                        mediaData.setFiletype("image");
                        datas.add(mediaData);
                    }
                }
            }
            if (datas_video != null && datas_video.size() > 0) {
                List<MediaData> dd = new ArrayList<>();
                for (MediaData mediaData : datas_video) {
                    if (mediaData != null) {
                        mediaData.setFiletype("video");
                        datas.add(mediaData);
                    }
                }
            }

            if (datas_file != null && datas_file.size() > 0) {
                List<MediaData> dd = new ArrayList<>();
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
            // The progress area appears only when there is media; the scroll is posted so it runs
            // after the newly shown view is laid out.
            if (datas.size() > 0) {
                layout_progress.setVisibility(View.VISIBLE);
                scrollView.post(new Runnable() {
                    @Override
                    public void run() {
                        scrollView.fullScroll(ScrollView.FOCUS_DOWN);
                    }
                });
            }
            // From here until publishSuccess or publishError the add tile is blocked and the
            // upload button is disabled.
            uploadStatus = 1;
            setTagAdapterUploadStatus();
            tvUpload2.setEnabled(false);
            tvUpload2.setVisibility(View.VISIBLE);
            content.type = publishType;
            content.location_str = address;
            // media_url_thumb holds the uploaded cover URL from uploadPhoto, or an edited entry's
            // cover, or null when no cover was chosen.
            content.thumb = media_url_thumb;
            if (workFolderBean!=null){
                content.workfolder_id = workFolderBean.getWorkfolder_id();
            }
            if (this.group != null) {
                content.setOid(this.group.getGid());
            }
            // The service receives the content as a serializable extra and reports back through
            // PublishDataSubject, which calls publishSuccess, publishError and progress.
            Intent intent = new Intent(this, PublishNewService.class);
            intent.putExtra("data", content);
            startService(intent);
            // Clears the shared selection after handing off, so the next picker opens with nothing
            // selected.
            PhotoSelector.getInstance().clearImages();
        }
    }

    @Override
    protected void onDestroy() {
        // Undoes setListener's registrations and restores the shared selection limit to 100, since
        // MAX_SELECTED is static and other screens read it.
        super.onDestroy();
        PublishDataSubject.getInstance().unregisterDataSubject(this);
        PhotoSelector.getInstance().clearImages();
        MediaManagerSubject.getInstance().unregisterDataSubject(this);
        PhotoSelector.MAX_SELECTED = 100;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is routed to back(), which finishes, and false is returned so the key is not
        // handled further here.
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
     * Sum of the checked file sizes in bytes, cast to int per file.
     */
    private int totalSize;//上传文件的总大小
    private long lastProgressTime;
    /**
     * Size in bytes of the file currently uploading, set by progress() from datas or by
     * uploadPhoto from the cover file; both speed displays derive from it.
     */
    private long filesize;
    /**
     * Speed comes from the percent gained times kbPerPercent, the file's kilobytes per percent
     * with integer division, divided by whole elapsed seconds when more than one has passed. For
     * 10,485,760 bytes, kbPerPercent is 102; going from 20 to 30 percent in 4 seconds gives 1020 /
     * 4 = 255, shown as 255KB/s. Files under 102,400 bytes give 0, and no speed is shown.
     */
    protected void showVideoPrgressview(int progress) {
        progressBar.setProgress(progress);// 更新进度
        tvProgress.setText(progress + "%");
        long linshishudu = 0;
        long kbPerPercent = filesize / 1024 / 100;
        double suduDuble = 0;
        DecimalFormat df = new DecimalFormat("#.##");
        if (lastProgress > 0) {
            long diff = (System.currentTimeMillis() - lastProgressTime) / 1000;
            suduDuble = (progress - lastProgress) * kbPerPercent;
            if (suduDuble > 0) {
                if (diff > 1) {
                    suduDuble = suduDuble / diff;//按经过的秒数折算
                }
                // From 1024 KB upward the value is shown in MB with up to two decimals, so 2048
                // becomes 2MB/s.
                if (suduDuble >= 1024) {
                    tvSpeed.setText(df.format(suduDuble / 1024) + "MB/s");
                } else {
                    linshishudu = (int) suduDuble;
                    tvSpeed.setText(linshishudu + "KB/s");
                }
            }
        } else {
            // With no earlier reading, the whole percent so far times kbPerPercent is shown, with
            // no division by time.
            suduDuble = progress * kbPerPercent;
            if (suduDuble > 0) {
                if (suduDuble >= 1024) {
                    tvSpeed.setText(df.format(suduDuble / 1024) + "MB/s");
                } else {
                    linshishudu = (int) suduDuble;
                    tvSpeed.setText(linshishudu + "KB/s");
                }
            }
        }
        lastProgress = progress;
        lastProgressTime = System.currentTimeMillis();
    }


    /**
     * The counter shows current + 1 over the size of datas, so index 0 of 4 reads 1/4. The speed
     * label is progress times kbPerPercent with no time factor: for 5,242,880 bytes that is 51 per
     * percent, and 40 percent gives 2040 KB, shown as 1.99MB/s.
     */
    protected void showPhotoProgressView(int current, int progress) {
        progressBar.setProgress(progress);
        tvProgress.setText(progress + "%");
        tvCount.setText((current + 1) + "/" + datas.size());
        long linshishudu = 0;
        long kbPerPercent = filesize / 1024 / 100;
        double suduDuble = progress * kbPerPercent;
        DecimalFormat df = new DecimalFormat("#.##");
        if (suduDuble > 0) {
            if (suduDuble >= 1024) {
                tvSpeed.setText(df.format(suduDuble / 1024) + "MB/s");
            } else {
                linshishudu = (int) suduDuble;
                tvSpeed.setText(linshishudu + "KB/s");
            }
        }
    }

    @Override
    public void uploadSuccess(Object data, String types) {
        if (data != null) {
            if (!StringUtil.isEmpty(types)) {
                switch (types) {
                    case "work_photo":
                        datas_photo = (ArrayList<MediaData>) data;
                        initPhotoViewData();
                        break;
                    case "work_video":
                        datas_video = (ArrayList<MediaData>) data;
                        initVideoViewData();
                        break;
                    case "work_file":
                        datas_file = (ArrayList<MediaData>) data;
                        initFileViewData();
                        break;
                    case "work_link":
                        datas_link = (ArrayList<WorkLinkInfo>) data;
                        initLinkViewData();
                        break;
                }
            }
        }
    }

    private void initPhotoViewData() {
        // The adapter gets the current list reference first, so a replaced list is shown; a
        // non-empty list shows the grid and a count label formatted with the size as a string, and
        // an empty or null list hides the grid and shows the default label.
        mediaDataAdapter_photo.setDatas(datas_photo);
        mediaDataAdapter_photo.notifyDataSetChanged();
        if (datas_photo != null && datas_photo.size() > 0) {
            gvImages_photo.setVisibility(View.VISIBLE);
            tv_photo_num.setText(String.format(getString(R.string.str_space_437),"" + datas_photo.size()));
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
            tv_video_num.setText(String.format(getString(R.string.str_space_438),"" + datas_video.size()));
        } else {
            gvImages_video.setVisibility(View.GONE);
            tv_video_num.setText(getString(R.string.str_space_203));
        }
    }

    private void initFileViewData() {
        // Same as the photo version, but the whole file section is shown or hidden instead of just
        // the list.
        mediaDataAdapter_file.setDatas(datas_file);
        mediaDataAdapter_file.notifyDataSetChanged();
        if (datas_file != null && datas_file.size() > 0) {
            layout_file.setVisibility(View.VISIBLE);
            tv_file_num.setText(String.format(getString(R.string.str_space_439),"" + datas_file.size()));
        } else {
            layout_file.setVisibility(View.GONE);
            tv_file_num.setText(getString(R.string.str_space_205));
        }
    }

    private void initLinkViewData() {
        // Same pattern for links, toggling the whole link section.
        mediaDataAdapter_link.setDatas(datas_link);
        mediaDataAdapter_link.notifyDataSetChanged();
        if (datas_link != null && datas_link.size() > 0) {
            layout_link.setVisibility(View.VISIBLE);
            tv_link_num.setText(String.format(getString(R.string.str_space_440),"" + datas_link.size()));
        } else {
            layout_link.setVisibility(View.GONE);
            tv_link_num.setText(getString(R.string.str_space_206));
        }
    }

    @Override
    public void publishSuccess(Object data, String msg) {
        // Hides the progress area and resets the upload state; a null squareInfo means a new
        // entry, so the list for square_type is refreshed, while an edit passes the updated
        // squareInfo, already given the new title and description by modifyWork, back with its
        // position.
        layout_progress.setVisibility(View.GONE);
        uploadStatus = 0;
        setTagAdapterUploadStatus();
        String text = "";
        if (squareInfo==null){
            text = "发布成功！";
            SquareClassUserSubject.getInstance().refreshData(square_type);
        }else {
            text = "条目已更新";
            SquareClassUserSubject.getInstance().clickItem(square_type,position,squareInfo);
        }
        dismissDialog();
        //发布成功，显示插屏广告
        CommonDialog dialog = new CommonDialogNew2.Builder(PublishSqaureActivity.this)
                .setOnConfirmListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (squareInfo == null) {
                            YLHAdvertDataManagerSubject.getInstance().showAd(4, "fabujiaoliu");
                        }
                        finish();
                    }
                }).setContent(text)
                .setIsCouple(false)
                .setOutTouchDismiss(false)
                .create();
        dialog.show();
        RefreshUserSubject.getInstance().refreshData();//刷新我的页面数据
    }

    private void dismissDialog(){
        // The loading dialog is created only on demand, so it may still be null here.
        if (dialog!=null){
            dialog.dismissDialog();
        }
    }

    @Override
    public void publishError(Object data, String msg) {
        dismissDialog();
        tvUpload2.setEnabled(true);
        tvUpload2.setVisibility(View.VISIBLE);
        layout_progress.setVisibility(View.GONE);
        uploadStatus = 0;
        setTagAdapterUploadStatus();
        if (data!=null){
            try {
                DialogNewActivity.actionStart(this,data.toString());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void progress(int total, UploadResult data, int progress, String types) {
        // total is used as an index into datas to fetch the current file's size; if that fails,
        // filesize keeps its previous value. publishType is square_class after initData, so the
        // photo-style view is the branch taken.
        try {
            filesize = datas.get(total).getSize();
        } catch (Exception e) {
            e.printStackTrace();
        }
        if ("video".equals(publishType)) {
            showVideoPrgressview(progress);
        } else {
            showPhotoProgressView(total, progress);
        }
    }

    private TextView textview_1;
    private TextView textview_2;
    private TextView textview_3;

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only request code 33 is handled here and shows a toast when denied; the storage requests
        // in this class use code 3, which goes only to the superclass.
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


    @SuppressLint("SetTextI18n")
    private void initWorkView() {
        try {
            textview_1.setText(getString(R.string.str_publish_work_7));
            textview_3.setText(getString(R.string.str_publish_work_8));

            findViewById(R.id.llInput02).setVisibility(View.GONE);
            findViewById(R.id.llInput01).setVisibility(View.VISIBLE);
            findViewById(R.id.llSource).setVisibility(View.GONE);
            findViewById(R.id.llClassic).setVisibility(View.GONE);
            findViewById(R.id.llPrivae).setVisibility(View.GONE);
            etInput.setVisibility(View.VISIBLE);
            //设置输入限制
            etInput01.addTextChangedListener(new TextViewTextChangeListener((TextView) findViewById(R.id.tvInput01Num)
                    , 30));
            ((TextView) findViewById(R.id.tvInput01Num)).setText("(0/" + 30 + ")");
            etInput01.setFilters(new InputFilter[]{new InputFilter.LengthFilter(30)});
            etInput01.setHint(getString(R.string.str_publish_work_3_2));
            etInput.setHint("此处输入文字描述...");
            etInput.addTextChangedListener(new TextViewTextChangeListener((TextView) findViewById(R.id.tvInputNum)
                    , 4000));
            ((TextView) findViewById(R.id.tvInputNum)).setText("(0/" + 4000 + ")");
            etInput.setFilters(new InputFilter[]{new InputFilter.LengthFilter(4000)});
            // Edit mode relabels the button and loads the entry's data, which needs the adapters
            // created earlier in initHelperData.
            if (squareInfo == null) {
                changeCenterContent("发布条目");
                tvUpload2.setText(getString(R.string.str_space_442));
            } else {
                tvUpload2.setText("提交");
                initWorkViewData();//初始化数据
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Alternate layout with a 140-character description, the date and album rows shown, and the
     * title rows hidden.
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
        etInput.addTextChangedListener(new TextViewTextChangeListener((TextView) findViewById(R.id.tvInputNum)
                , 140));
        etInput.setFilters(new InputFilter[]{new InputFilter.LengthFilter(140)});
        ((TextView) findViewById(R.id.tvInputNum)).setText("(0/" + 140 + ")");
        textview_3.setVisibility(View.VISIBLE);
        textview_3.setText(getString(R.string.str_publish_photo_1));
        etInput.setHint(getString(R.string.str_publish_photo_2));
        getNetDefaultAlbum();
    }


    @Override
    protected  void   rightMarkClick(){
        if (squareInfo == null) {
            publishData();
        } else {
            modifyWork();
        }
    }

    @Override
    public void mediaSelect(ArrayList<MediaData> datas, int media_type) {
        if (media_type != 2) {
            ArrayList<MediaData> datas_photo_old = new ArrayList<>();
            if (datas_photo!=null && datas_photo.size()>0){
                for (MediaData mediaData : datas_photo) {
                    if (mediaData!=null && !StringUtil.isEmpty(mediaData.getOriginalDataPath()) && mediaData.getOriginalDataPath().startsWith("http")){
                        datas_photo_old.add(mediaData);
                    }
                }
            }
            datas_photo_old.addAll(datas);
            this.datas_photo = datas_photo_old;
            initPhotoViewData();
        } else {
            ArrayList<MediaData> datas_photo_old = new ArrayList<>();
            if (datas_video!=null && datas_video.size()>0){
                for (MediaData mediaData : datas_video) {
                    if (mediaData!=null && !StringUtil.isEmpty(mediaData.getOriginalDataPath()) && mediaData.getOriginalDataPath().startsWith("http")){
                        datas_photo_old.add(mediaData);
                    }
                }
            }
            datas_photo_old.addAll(datas);
            this.datas_video = datas_photo_old;
            initVideoViewData();
        }
    }


    private void modifyWork() {
        // Validates only local files: items with an empty path or an http path are accepted
        // without checks, and the first local path that does not exist shows a toast and stops the
        // update.
        totalSize = 0;
        String title = etInput01.getText().toString().trim();
        if (title.length() == 0) {
            DialogNewActivity.actionStart(this, "你还未输入标题");
            return;
        }
        boolean canUpload = true;
        List<Long> datas_size = new ArrayList<Long>();
        List<MediaData> newData = new ArrayList<>();
        List<MediaData> newData2 = new ArrayList<>();
        List<MediaData> check_datas = new ArrayList<>();
        if (datas_photo != null) check_datas.addAll(datas_photo);
        if (datas_video != null) check_datas.addAll(datas_video);
        if (datas_file != null) check_datas.addAll(datas_file);
        for (int i = 0; i < check_datas.size(); i++) {
            MediaData mediaData = check_datas.get(i);
            if (mediaData == null) continue;
            String path = mediaData.getOriginalDataPath();
            if (!StringUtil.isEmpty(path) && !path.startsWith("http")) {
                if (!FileUtils.isFileExist(path)) {
                    Toast.makeText(this, "选择的文件可能不存在", Toast.LENGTH_LONG).show();
                    canUpload = false;
                    break;
                } else {
                    long datalenth = 0;
                    try {
                        // Uses the stored size, falling back to the length on disk if reading it
                        // throws.
                        datalenth = mediaData.getSize();
                    } catch (Exception e) {
                        datalenth = new File(path).length();
                    }
                    totalSize += (int) datalenth;
                    datas_size.add(datalenth);
                    newData2.add(mediaData);
                }
            } else {
                newData.add(mediaData);
            }
        }
        if (!canUpload) {
            return;
        }


        if (!NetworkUtils.hasNetWork(getApplicationContext())) {
            DialogNewActivity.actionStart(getApplicationContext(), getString(R.string.str_network_fail));
            return;
        }
        hideSoftInput();

        Content2Bean content = new Content2Bean();

        if (workFolderBean!=null){
            content.workfolder_id = workFolderBean.getWorkfolder_id();
        }
        content.uuid = XwgUtils.getUserUUID(this);
        content.workTitle = etInput01.getText().toString().trim();
        content.blogTitle = etInput01.getText().toString().trim();
        content.honorName = etInput01.getText().toString().trim();
        content.honorIssue = etInput.getText().toString().trim();
        content.contentDesc = etInput.getText().toString();

        if (datas == null) {
            datas = new ArrayList<>();
        }
        // Rebuilds datas as photos, then videos, then files, the same order publishData uses, so
        // progress() indices line up with it.
        datas.clear();
        if (datas_photo != null && datas_photo.size() > 0) {
            List<MediaData> dd = new ArrayList<>();
            for (MediaData mediaData : datas_photo) {
                if (mediaData != null) {
                    mediaData.setFiletype("image");
                    datas.add(mediaData);
                }
            }
        }
        if (datas_video != null && datas_video.size() > 0) {
            List<MediaData> dd = new ArrayList<>();
            for (MediaData mediaData : datas_video) {
                if (mediaData != null) {
                    mediaData.setFiletype("video");
                    datas.add(mediaData);
                }
            }
        }
        if (datas_file != null && datas_file.size() > 0) {
            List<MediaData> dd = new ArrayList<>();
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
        // squareInfo is non-null here because rightMarkClick only calls this method in that case;
        // the new title and description are written onto it so publishSuccess hands the edited
        // values back to the caller's list.
        squareInfo.setTitle(content.workTitle);
        squareInfo.setDesc(content.contentDesc);
        tvUpload2.setEnabled(false);
        tvUpload2.setVisibility(View.VISIBLE);
        uploadStatus = 1;

        content.thumb = media_url_thumb;
        // opration_status 1 together with content.id marks the request as an update of an existing
        // entry.
        content.opration_status = 1;//更新条目
        if (group!=null){
            content.setOid(group.getGid());
        }
        if (squareInfo!=null){
            content.id = squareInfo.get_id();
        }
        content.opration_status = 1;//更新条目
        Intent intent = new Intent(this, PublishNewService.class);
        intent.putExtra("data", content);
        // The edited SquareInfo travels to the service alongside the content.
        intent.putExtra("square_info", squareInfo);
        startService(intent);
        PhotoSelector.getInstance().clearImages();

    }


    private void initWorkViewData() {
        // Fills the form from squareInfo: the description is rendered from HTML, the label uses
        // the entry's mediatime text, and year and month are parsed from it so clickDate opens at
        // the entry's month.
        changeCenterContent(getString(R.string.str_publish_title_11));
        etInput01.setText(squareInfo.getTitle());
        if (!StringUtil.isEmpty(squareInfo.getDesc())) {
            etInput.setText(XwgUtils.setTextViewHtml(squareInfo.getDesc()));
        }
        tvChildTime.setText(squareInfo.getMediatime_txt());
        year = DateUtil.getTimestamYear(squareInfo.getMediatime_txt());
        month = DateUtil.getTimestamMonth(squareInfo.getMediatime_txt());
        initWorkInfoData2();

    }

    //用条目数据填充封面、照片、视频、文件和外链
    private void initWorkInfoData2() {
        // A non-empty cover goes into media_url_thumb so an unchanged cover is sent again on
        // update, and the thumb list holds just that URL.
        if (squareInfo != null) {
            if (!StringUtil.isEmpty(squareInfo.getCover())){
                this.media_url_thumb = squareInfo.getCover();
                if (datas2_thumb!=null && datas2_thumb.size()>0){
                    datas2_thumb.clear();
                }
                if (datas2_thumb==null){
                    datas2_thumb= new ArrayList<>();
                }
                datas2_thumb.add(media_url_thumb);
                mediaDataAdapter2_thumb.setDataList(datas2_thumb);
                mediaDataAdapter2_thumb.notifyDataSetChanged();
            }

            // The lists are cleared in place, so the adapters keep the same list references and
            // see the refill below.
            if (datas_photo != null && datas_photo.size() > 0) {//删除所有照片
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

            if (squareInfo.getMedias() != null && squareInfo.getMedias().size() > 0) {
                // Each remote media becomes a MediaData whose path, media and qiniuHashToken are
                // all the media URL, so file taps can download it; image goes to the photo list
                // with type 1, video to the video list with type 2, and file or any other kind to
                // the file list with type 3. An item with an empty filetype_sort is not added.
                for (MediaData2Bean mediaData : squareInfo.getMedias()) {
                    MediaData media = new MediaData();
                    media.setMedia(mediaData.getMedia());
                    media.setOriginalDataPath(mediaData.getMedia());
                    media.setTitle(mediaData.getTitle());
                    media.setThumb(mediaData.getThumb());
                    media.qiniuHashToken = mediaData.getMedia();
                    if (mediaData!=null && !StringUtil.isEmpty(mediaData.getFiletype_sort())){
                        switch (mediaData.getFiletype_sort()) {
                            case "image":
                                media.setDataType(1);
                                datas_photo.add(media);
                                break;
                            case "video":
                                media.setDataType(2);
                                datas_video.add(media);
                                break;
                            case "file":
                            default:
                                media.setDataType(3);
                                datas_file.add(media);
                                break;
                        }
                    }
                }
            }
            if (squareInfo.getLink_list() != null) {
                // Links keep only title and URL, with the URL taken from the media field.
                for (MediaData2Bean link : squareInfo.getLink_list()) {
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

    /**
     * 图片
     */
    private void initWorkImageData() {
        // Clears datas and sets the selection limit for work_type: 30 for type 1, which also
        // checks ck1 so its listener sets work_type 1, 100 for type 2, and no change for 0 or 3.
        List<String> images = new ArrayList<String>();
        if (datas != null) {
            datas.clear();
        }
        switch (work_type) {
            case 1:
                PhotoSelector.MAX_SELECTED = 30;
                if (images.size() > 0) {
                    List<MediaData> list = new ArrayList<MediaData>();
                    for (String str : images) {
                        MediaData mediaData = new MediaData();
                        mediaData.setOriginalDataPath(str);
                        list.add(mediaData);
                    }
                    datas.addAll(list);
                    mediaDataAdapter.notifyDataSetChanged();
                }
                ck1.setChecked(true);
                break;
            case 2:
                PhotoSelector.MAX_SELECTED = 100;
                break;
            case 0:
            case 3:
                break;
        }
    }

    public void initSubjectTiteleView() {
    }


    private void getWorkInfo() {
        // Without a loaded entry id there is nothing to fetch.
        if (squareInfo == null || StringUtil.isEmpty(squareInfo.get_id())) {
            return;
        }

        RequestParams params = new RequestParams();
        params.put("uuid", XwgUtils.getUserUUID(this));
        if (group != null) {
            params.put("oid", group.getGid());
        }

        params.put("id", squareInfo.get_id());
        QGClient.getInstance().post(this, "https://api.example/bcommunicate/get_info", params, new QGHttpHandler<SquareInfo>(PublishSqaureActivity.this, true) {
            @Override
            public void onNetWorkTimeOut() {
                Utils.showToast(getApplicationContext(), "网络连接超时，请重试");
            }

            @Override
            public void onNetWorkFailure() {
                Utils.showToast(getApplicationContext(), "网络连接失败，请检查您的网络设置");
            }

            // On status 1 the fetched entry replaces squareInfo but keeps the local title and id,
            // and the form is redrawn from it; any other result leaves the screen unchanged.
            @Override
            public void onGetDataSuccess(SquareInfo result) {
                if (result != null) {
                    if (result.getStatus() == 1 && result != null) {//获取成功
                        result.setTitle(squareInfo.getTitle());
                        result.set_id(squareInfo.get_id());
                        squareInfo = result;
                        initWorkViewData();
                    }
                }
            }
        });
    }

    private String media_url_thumb;

    /**
     * BaseAdapter grid that shows a trailing add tile and takes part in drag and drop through
     * GridViewDragObser; the constructor assigns the activity's datas, not this class's field, and
     * registers the activity with the drag subject, while getCount and getView read this class's
     * field, which only setDatas fills.
     */
    class DataAdapter extends BaseAdapter implements GridViewDragObser {
        ArrayList<MediaData> datas;

        public DataAdapter(ArrayList<MediaData> datas) {
            PublishSqaureActivity.this.datas = datas;
            GridViewDragUserSubject.getInstance().registerDataSubject(PublishSqaureActivity.this);
        }

        public DisplayImageOptions imageOptions = ImageUtil.getImageOption(R.drawable.album_loading_2);

        public void setDatas(ArrayList<MediaData> datas) {
            this.datas = datas;
        }


        @Override
        public int getCount() {
            // An add tile is appended unless the list is full. With the limit at 30, 30 items give
            // 30 cells, 29 give 30 cells including the tile, and an empty list gives just the
            // tile.
            return (datas.size() == PhotoSelector.MAX_SELECTED && datas.size() != 0) ? datas.size() : datas.size() + 1;
        }

        @Override
        public MediaData getItem(int i) {
            return datas.get(i);
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(final int position, View view, ViewGroup viewGroup) {
            if (view == null) {
                view = LayoutInflater.from(PublishSqaureActivity.this).inflate(R.layout.item_publish_photos, null);
            }
            DarkImageView img = (DarkImageView) view.findViewById(R.id.ivImg);
            ImageView del = (ImageView) view.findViewById(R.id.ivDel);
            if (position < datas.size()) {
                MediaData data = datas.get(position);
                // Type 2 shows a frame from the local video, and an IOException is rethrown
                // unchecked; type 3 shows an icon for the extension, taken from the path after the
                // last dot when ext is empty, so /x/a.b/c.pdf gives pdf; other types load the
                // local preview and then the remote original over it when the path starts with
                // http.
                if (data.dataType == 2) {
                    try {
                        img.setImageBitmap(XwgUtils.showVideoThumbnail(data.getPublishShowPath()));
                    } catch (IOException e) {
                        throw new RuntimeException(e);
                    }
                } else if (data.dataType == 3) {//文件类型
                    if (!StringUtil.isEmpty(data.getExt())) {
                        XwgUtils.showFileImageView(PublishSqaureActivity.this, data.getExt(), img);
                    } else {
                        if (!StringUtil.isEmpty(data.getOriginalDataPath()) && data.getOriginalDataPath().contains(".")) {
                            String fileType = data.getOriginalDataPath().substring(data.getOriginalDataPath().lastIndexOf(".") + 1);
                            XwgUtils.showFileImageView(PublishSqaureActivity.this, fileType, img);
                        }
                    }
                } else {
                    //图片小显示
                    if (!StringUtil.isEmpty(data.getPublishShowPath())) {
                        String url = "file://" + data.getPublishShowPath();
                        ImageLoader.getInstance().displayImage(url, img, imageOptions);
                    }
                    //图片大显示
                    if (!StringUtil.isEmpty(data.getOriginalDataPath())) {
                        if (data.getOriginalDataPath().startsWith("http")) {
                            ImageLoader.getInstance().displayImage(data.getOriginalDataPath(), img, imageOptions);
                        }
                    }
                }
                img.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        // Videos open in PlayVideoActivity marked as local; files with an http
                        // path go to downloadOrOpenFile, and local files open only if they exist.
                        if (data.dataType == 2) {
                            Intent intent = new Intent(PublishSqaureActivity.this, PlayVideoActivity.class);
                            intent.putExtra("videoFilePath", data.getOriginalDataPath());
                            intent.putExtra("islocalvideo", true);
                            startActivity(intent);
                        } else if (data.dataType == 1) {
                        } else if (data.dataType == 3) {
                            //文件
                            String path = datas.get(position).getOriginalDataPath();
                            if (!StringUtil.isEmpty(path)) {
                                if (path.startsWith("http")) {
                                    downloadOrOpenFile();
                                } else {
                                    File file = new File(path);
                                    if (file.exists()) {
                                        OpenFiles.openFile(PublishSqaureActivity.this, file.getPath(), file.getPath());
                                    }
                                }
                            }
                        }
                    }
                });
                del.setVisibility(View.VISIBLE);
                del.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Deleting also removes the path from the shared selection, so the picker
                        // no longer shows it as chosen.
                        datas.remove(data);
                        PhotoSelector.getInstance().delPhotoSelected(data.getOriginalDataPath());
                        notifyDataSetChanged();
                    }
                });
            } else {
                ImageLoader.getInstance().displayImage("drawable://" + R.drawable.publish_add_photo_1, img, imageOptions);
                del.setVisibility(View.GONE);
                img.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The add tile does nothing except show a toast while an upload runs, and
                        // otherwise opens the picker for work_type with a matching limit; when no
                        // kind is chosen it asks the user to choose one.
                        if (uploadStatus == 1) {
                            Utils.showToast(getApplicationContext(), "正在上传中，请稍候...");
                            return;
                        }
                        switch (work_type) {
                            case 1:
                                PhotoSelector.MAX_SELECTED = 30;

                                Intent intent1 = new Intent(PublishSqaureActivity.this
                                        , PhotoListActivity.class)
                                        .putExtra("publishType", "work");
                                PublishSqaureActivity.this.startActivityForResult(intent1, 10001);
                                break;
                            case 2:
                                PhotoSelector.MAX_SELECTED = 100;
                                Intent intent = new Intent(PublishSqaureActivity.this
                                        , PhotoListActivity.class)
                                        .putExtra("publishType", "video2");
                                PublishSqaureActivity.this.startActivityForResult(intent, 10001);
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
        public void hideView(int position) {
            // hidePosition marks the cell being dragged, with -1 meaning none.
            this.hidePosition = position;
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

        @Override
        public void swapView(int src, int dst) {
            if (dst < 0) {
                dst = 0;
            }

            if (src < 0) {
                src = 0;
            }
            try {
                MediaData obj = getItem(src);
                MediaData otherobj = getItem(dst); //要交换的目标对象
                if (src < dst) {//位置从前往后移动时
                    datas.add(dst + 1, obj);
                    datas.remove(src);
                } else if (src > dst) {//位置从后往前移动时
                    datas.add(dst, obj);//否则添加到dst位置
                    datas.remove(src + 1);//然后再删除原来src位置的对象
                }
                hidePosition = dst;
                notifyDataSetChanged();//通知适配器更新ui
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        public void clearData() {
            // Must be called to drop the registration made by the constructor.
            GridViewDragUserSubject.getInstance().unregisterDataSubject(PublishSqaureActivity.this);
        }

        private int hidePosition = -1;
    }

    /**
     * Chosen time in milliseconds, set to now in initData and used as the date dialog's start.
     */
    private long selectTime;
    private void clickDate() {
        // Zero means unset; the month is stored 1-based, so Calendar.MONTH is shifted up by one.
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


    //选择文件
    private void gotoLocalFile() {
        // Same permission gate and multi-select chooser as the add-file button, but it uses
        // request code 1002 instead of 11012.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            if (!Environment.isExternalStorageManager()) {
                Intent intent = new Intent(Settings.ACTION_MANAGE_APP_ALL_FILES_ACCESS_PERMISSION);
                intent.setData(Uri.parse("package:" + getPackageName()));
                startActivityForResult(intent, 0);
                return;
            }
        } else if (!PermissionUtils.isGranted(this, Manifest.permission.READ_EXTERNAL_STORAGE) || !PermissionUtils.isGranted(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            //检测是否有权限
            requestPermission2(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE, 3);
            return;
        }
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("*/*");
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true);//每次选择多文件
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        try {
            startActivityForResult(Intent.createChooser(intent, "选择文件"), 1002);
        } catch (ActivityNotFoundException ex) {
            Toast.makeText(this, "亲，木有文件管理器啊-_-!!", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * A single pick comes in getData; multiple picks come in ClipData. A single pick gets the
     * current time as file_id, and multi-picks do not. Sizes are cast to int. Any exception, such
     * as a null data, is caught, and the files collected so far are returned. A multi-pick Uri
     * that resolves to no path is skipped.
     */
    private ArrayList<MediaData> getFile(Intent data) {
        ArrayList<MediaData> files = new ArrayList<>();
        try {
            if (data != null && data.getData() != null) {
                Uri uri = data.getData();
                if (uri != null) {
                    String path = OpenFiles.getPath(this, uri);
                    if (StringUtil.isEmpty(path)) {
                        return files;
                    }
                    DebugUtils.error("===path==" + path);
                    File file = new File(path);
                    if (file.exists()) {
                        MediaData mediaData = new MediaData();
                        mediaData.setOriginalDataPath(path);
                        mediaData.setSize((int) file.length());
                        mediaData.setTitle(file.getName());
                        mediaData.setFile_id(System.currentTimeMillis()+"");
                        if (!files.contains(mediaData)) {
                            files.add(mediaData);
                        }
                    } else {
                        Utils.showToast(this, "此文件不存在");
                    }

                }
            } else {
                //多选
                ClipData clipData = data.getClipData();
                if (clipData != null && clipData.getItemCount() > 0) {
                    List<Uri> selectedUris = new ArrayList<>();
                    for (int i = 0; i < clipData.getItemCount(); i++) {
                        ClipData.Item clipdateItem = clipData.getItemAt(i);
                        Uri uri = clipdateItem.getUri();
                        String path = OpenFiles.getPath(this, uri);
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
                            if (!files.contains(mediaData)) {
                                files.add(mediaData);
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return files;
    }


    /**
     * Last file passed to downloadOrOpenFile2, opened again once its download finishes.
     */
    private MediaData mediafile;

    private void downloadOrOpenFile() {
        // Requests storage write permission with code 3 when it is not yet granted.
        if (!PermissionUtils.isGranted(PublishSqaureActivity.this, "android.permission.WRITE_EXTERNAL_STORAGE")) {
            requestPermission("android.permission.WRITE_EXTERNAL_STORAGE", 3);
        }
    }

    @Override
    public void downloadSuccess(String file_name, boolean is_success) {
        if (dialog != null) {
            dialog.dismissDialog();
        }
        downloadOrOpenFile();
        if (mediafile != null) {
            downloadOrOpenFile2(mediafile);
        }
    }


    WeakRefHandler handler = new WeakRefHandler(this) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Message 10001 runs the permission check; 10002 shows msg.obj as a toast.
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
                    Utils.showToast(PublishSqaureActivity.this, error);
                    break;
            }
        }
    };

    @Override
    public void downloadFailed(String file_name, int progress, boolean is_success) {
        if (dialog != null) {
            dialog.dismissDialog();
        }
        // The failure toast goes through the handler rather than being shown directly from this
        // callback.
        handler.obtainMessage(10002, "下载失败").sendToTarget();
    }


    /**
     * Hooks called by the drag callbacks; the instances created in initHelperDragViewData leave
     * both methods empty.
     */
    interface DragListener {
        void deleteState(boolean isDelete);

        void dragState(boolean isStart);
    }

    private DragListener dragListener_photo;
    private DragListener dragListener_video;
    private ItemTouchHelper helper_photo,helper_video;
    /**
     * Each grid has two flags: enlarge on the first draw of a drag, and shrink back once
     * getAnimationDuration signals the drop animation; onItemLongClick resets both to true.
     */
    private boolean needScaleBig_photo = true;
    private boolean needScaleBig_video = true;
    private boolean needScaleSmall_photo = true;
    private boolean needScaleSmall_video = true;
    private boolean is_sort_photo,is_sort_video;

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        DebugUtils.error(" gvImage event ontouch");
        return super.onTouchEvent(event);
    }

    /**
     * Redraws the datas grid after request 10001 merges picked items into datas.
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

    int mediaType =  0;
    private void initHelperData() {
        // Creates each adapter once and binds it to its current list; DataAdapter2 shares the
        // datas list itself, so later changes to datas show up after a redraw.
        try {
            if (mediaDataAdapter == null) {
                mediaDataAdapter = new DataAdapter2();
            }
            mediaDataAdapter.setDatas(datas);
            gvImages.setAdapter(mediaDataAdapter);

            if (mediaDataAdapter_photo==null){
                mediaDataAdapter_photo = new PublishWorkPhotoDataAdapter(this);
            }
            mediaDataAdapter_photo.setDatas(datas_photo);
            gvImages_photo.setAdapter(mediaDataAdapter_photo);

            if (mediaDataAdapter_video==null){
                mediaDataAdapter_video = new PublishWorkVideDataAdapter(this);
            }
            mediaDataAdapter_video.setDatas(datas_video);
            gvImages_video.setAdapter(mediaDataAdapter_video);
            if (mediaDataAdapter_file==null){
                mediaDataAdapter_file = new WorkFileAdapter(this);
            }
            mediaDataAdapter_file.setDatas(datas_file);
            gvImages_file.setAdapter(mediaDataAdapter_file);
            if (mediaDataAdapter_link==null){
                mediaDataAdapter_link = new WorkLinkAdapter(this);
            }
            mediaDataAdapter_link.setDatas(datas_link);
            gvImages_link.setAdapter(mediaDataAdapter_link);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private TextView tv_photo_num, tv_video_num, tv_file_num, tv_link_num;
    /**
     * RecyclerView version of the datas grid with no add tile, so an empty or null list shows
     * nothing.
     */
    class DataAdapter2 extends RecyclerView.Adapter<ViewHolder> {
        private List<MediaData> medias = new ArrayList<>();
        public DataAdapter2() {
        }

        public DisplayImageOptions imageOptions = ImageUtil.getImageOption(R.drawable.album_loading_2);

        public void setDatas(List<MediaData> medias){
            this.medias = medias;
        }
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = View.inflate(PublishSqaureActivity.this, R.layout.item_publish_photos, null);
            ViewHolder viewHolder = new ViewHolder(view);
            return viewHolder;
        }

        @Override
        public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
            MediaData data = medias.get(position);
            // For a video, a local preview frame is shown first, then a remote original through
            // the image loader or a frame from the local original; an IOException is rethrown
            // unchecked.
            if (data.dataType == 2) {
                if (!StringUtil.isEmpty(data.getPublishShowPath())) {
                    try {
                        holder.ivImg.setImageBitmap(XwgUtils.showVideoThumbnail(data.getPublishShowPath()));
                    } catch (IOException e) {
                        throw new RuntimeException(e);
                    }
                }
                if (!StringUtil.isEmpty(data.getOriginalDataPath())) {
                    if (data.getOriginalDataPath().startsWith("http")) {
                        ImageLoader.getInstance().displayImage(data.getOriginalDataPath(), holder.ivImg, imageOptions);
                    } else {
                        try {
                            holder.ivImg.setImageBitmap(XwgUtils.showVideoThumbnail(data.getOriginalDataPath()));
                        } catch (IOException e) {
                            throw new RuntimeException(e);
                        }
                    }
                }
            } else if (data.dataType == 3) {//文件类型
                if (!StringUtil.isEmpty(data.getExt())) {
                    XwgUtils.showFileImageView(PublishSqaureActivity.this, data.getExt(), holder.ivImg);
                } else {
                    if (!StringUtil.isEmpty(data.getOriginalDataPath()) && data.getOriginalDataPath().contains(".")) {
                        String fileType = data.getOriginalDataPath().substring(data.getOriginalDataPath().lastIndexOf(".") + 1);
                        XwgUtils.showFileImageView(PublishSqaureActivity.this, fileType, holder.ivImg);
                    }
                }
            } else {
                //图片小显示
                if (!StringUtil.isEmpty(data.getPublishShowPath())) {
                    String url = "file://" + data.getPublishShowPath();
                    ImageLoader.getInstance().displayImage(url, holder.ivImg, imageOptions);
                }
                //图片大显示
                if (!StringUtil.isEmpty(data.getOriginalDataPath())) {
                    if (data.getOriginalDataPath().startsWith("http")) {
                        ImageLoader.getInstance().displayImage(data.getOriginalDataPath(), holder.ivImg, imageOptions);
                    } else {
                        ImageLoader.getInstance().displayImage("file://" + data.getOriginalDataPath(), holder.ivImg, imageOptions);
                    }
                }
            }
            holder.ivImg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (data.dataType == 2) {
                        Intent intent = new Intent(PublishSqaureActivity.this, PlayVideoActivity.class);
                        intent.putExtra("videoFilePath", data.getOriginalDataPath());
                        intent.putExtra("islocalvideo", true);
                        startActivity(intent);
                    } else if (data.dataType == 1) {
                    } else {
                        if (data.dataType == 3) {
                            //文件
                            String path = datas.get(position).getOriginalDataPath();
                            if (!StringUtil.isEmpty(path)) {
                                if (path.startsWith("http")) {
                                    downloadOrOpenFile();
                                } else {
                                    File file = new File(path);
                                    if (file.exists()) {
                                        OpenFiles.openFile(PublishSqaureActivity.this, file.getPath(), file.getPath());
                                    }
                                }
                            }
                        }
                    }
                }
            });
            // The delete icon is hidden, though its listener would remove the item from datas and
            // from the shared selection.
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

        @Override
        public int getItemCount() {
            return medias != null && medias.size() > 0 ? medias.size() : 0;
        }
    }

    /**
     * Holds the image and delete icon of one cell in item_publish_photos.
     */
    class ViewHolder extends RecyclerView.ViewHolder {
        DarkImageView ivImg;
        ImageView ivDel;
        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            ivDel = (ImageView) itemView.findViewById(R.id.ivDel);
            ivImg = (DarkImageView) itemView.findViewById(R.id.ivImg);
        }
    }

    private void initVideoView() {
    }

    private void initWorkClassicView2(int select) {
    }
    private void initWorkSourceView2(int select) {
    }
    private void initPriavetViewData2(int type) {
    }

    private void getTagList() {
    }

    private void setTagAdapterUploadStatus() {
    }
    private void resetState(){

    }
    private void initTagViewData() {
    }

    @Override
    public void mediaSelect(String path) {
    }

    @Override
    public void startPublishData(Object work_info_new) {
    }

    private void uploadPhoto(String path) {
        // Records the file size for the speed display, shows the loading dialog, disables the
        // button and reveals the progress area, then starts the upload; an empty path goes
        // straight to rightMarkClick.
        if (!StringUtil.isEmpty(path)){
            File file = new File(path);
            filesize = file.length();
            String filename1 = file.getName();
            dialog.loadingSoft();
            tvUpload2.setEnabled(false);
            layout_progress.setVisibility(View.VISIBLE);
            FileUploadQiniuUtil.getInstance(this).uploadFile(file,   "1", new FileUploadQiniuUtil.UpLoadFileListener() {
                @Override
                public void onSuccess(UploadResult result) {
                    // The uploaded URL becomes the cover and publishing continues; if
                    // rightMarkClick stops before the service starts, for example on a missing
                    // file or no network, uploadStatus is not 1, so the button is enabled again
                    // and the dialog closed.
                    if (result != null) {
                        media_url_thumb = result.url;
                        DebugUtils.error("media_url_thumb:"+ media_url_thumb);
                        rightMarkClick();
                    }
                    if (uploadStatus != 1) {
                        tvUpload2.setEnabled(true);
                        dismissDialog();
                    }
                }

                // On failure the button is enabled again and no publish is attempted.
                @Override
                public void onError() {
                    tvUpload2.setEnabled(true);
                    dismissDialog();
                }
            }, new UpProgressHandler() {
                    @Override
                    public void progress(String s, double v) {
                        // The handler's fraction is turned into a percent, so 0.42 shows as 42
                        // with the counter at 1 over the size of datas.
                        showPhotoProgressView(0, (int) (v * 100));
                    }
                }, new UpCancellationSignal() {
                @Override
                public boolean isCancelled() {
                    // Returns false on every call, so this upload is never cancelled through the
                    // signal.
                    return false;
                }
            });

        }else {
            rightMarkClick();
        }
    }


    private void downloadOrOpenFile2(MediaData data) {
        // Remembers the file so downloadSuccess can open it after the download finishes.
        mediafile = data;
        DebugUtils.error("file:"+ new Gson().toJson(data));
        if (StringUtil.isEmpty(data.getExt()) && !StringUtil.isEmpty(data.getTitle()) && data.getTitle().contains(".")) {
            // Extension is taken from the title after the last dot: "report.final.pdf" gives
            // "pdf". This only happens when ext is empty and the title contains a dot. The
            // result is written back onto the MediaData.
            String fileType = data.getTitle().substring(data.getTitle().lastIndexOf(".")+1,data.getTitle().length());
            DebugUtils.error("file ext:"+ fileType);
            data.setExt(fileType);//补全
        }
        // Without write permission it only asks for it, and the user has to tap again after
        // granting.
        if (!PermissionUtils.isGranted(PublishSqaureActivity.this, "android.permission.WRITE_EXTERNAL_STORAGE")) {
            requestPermission("android.permission.WRITE_EXTERNAL_STORAGE", 3);
        } else {
            if (data != null && !StringUtil.isEmpty(data.qiniuHashToken)) {
                // Opens the local copy when one exists for this token, extension and title;
                // otherwise shows the loading dialog and starts a download that reports back to
                // downloadSuccess or downloadFailed.
                boolean isExists = XwgUtils.isFileExistExt(this, data.qiniuHashToken, data.getExt(), data.getTitle(),3);
                if (isExists) {
                    XwgUtils.openFileExtName3(this, data.qiniuHashToken, data.getExt(), data.getTitle(),3);
                } else {//下载文件
                    if (dialog == null) {
                        dialog = new LoadingDialog(this);
                    }
                    dialog.loadingSoft();
                    DownloadFileManager.getInstance().downLoadResFile(this, data.qiniuHashToken, data.getTitle(),data.getExt(), data.getTitle(), true, this);
                }
            }
        }
    }

    private void initHelperDragViewData() {
        // Builds one ItemTouchHelper for photos and one for videos with the same logic: dragging
        // in all four directions, no swiping, and drags started only from onItemLongClick, since
        // long-press dragging is turned off.
        try {//图片
            helper_photo = new ItemTouchHelper(new ItemTouchHelper.Callback() {
                @Override
                public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
                    return makeMovementFlags(ItemTouchHelper.UP | ItemTouchHelper.DOWN | ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT, 0);
                }
                @Override
                public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder source, RecyclerView.ViewHolder target) {
                    try {
                        // Moves the item one step at a time with adjacent swaps; in [A,B,C,D] from
                        // 0 to 3 the swaps give B,A,C,D then B,C,A,D then B,C,D,A, and the adapter
                        // is told of a single move.
                        int fromPos = source.getAdapterPosition();
                        int toPos = target.getAdapterPosition();
                        if (fromPos < toPos) {
                            for (int i = fromPos; i < toPos; i++) {
                                Collections.swap(datas_photo, i, i + 1);
                            }
                        } else {
                            for (int i = fromPos; i > toPos; i--) {
                                Collections.swap(datas_photo, i, i - 1);
                            }
                        }
                        mediaDataAdapter_photo.notifyItemMoved(fromPos, toPos);
                        return true;
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    return false;
                }

                @Override
                public void onSwiped(RecyclerView.ViewHolder viewHolder, int i) {

                }

                @Override
                public void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
                    // A full redraw after the drop makes every cell show its new position.
                    super.clearView(recyclerView, viewHolder);
                    mediaDataAdapter_photo.notifyDataSetChanged();
                    resetState();
                }

                @Override
                public void onChildDraw(Canvas c, RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, float dX, float dY, int actionState, boolean isCurrentlyActive) {
                    try {
                        // The lifted cell grows by 0.2 once per drag, and once
                        // getAnimationDuration sets the shrink flag it scales back to 1; the
                        // drawing itself is still done by the superclass.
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
                        dragListener_photo.deleteState(false);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    super.onChildDraw(c, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive);
                }

                @Override
                public long getAnimationDuration(RecyclerView recyclerView, int animationType, float animateDx, float animateDy) {
                    // Called when the drop animation is timed, which is when the item should
                    // shrink back.
                    needScaleSmall_photo = true;
                    up_photo = true;
                    DebugUtils.error("gvImages2  getaniation");
                    return super.getAnimationDuration(recyclerView, animationType, animateDx, animateDy);
                }

                @Override
                public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState) {
                    // Signals the start of a drag to the listener when the helper enters the drag
                    // state.
                    if (ItemTouchHelper.ACTION_STATE_DRAG == actionState && dragListener_photo != null) {
                        dragListener_photo.dragState(true);
                    }
                    super.onSelectedChanged(viewHolder, actionState);
                }

                @Override
                public boolean isLongPressDragEnabled() {
                    return false;
                }
            });
            dragListener_photo = new DragListener() {
                @Override
                public void deleteState(boolean isOutOfBounds) {

                }

                @Override
                public void dragState(boolean isHide) {

                }
            };
            helper_photo.attachToRecyclerView(gvImages_photo);

            // Video helper: the same flow as the photo helper, applied to datas_video and its
            // adapter.
            helper_video = new ItemTouchHelper(new ItemTouchHelper.Callback() {
                @Override
                public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
                    return makeMovementFlags(ItemTouchHelper.UP | ItemTouchHelper.DOWN | ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT, 0);
                }
                @Override
                public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder source, RecyclerView.ViewHolder target) {
                    try {
                        int fromPos = source.getAdapterPosition();
                        int toPos = target.getAdapterPosition();
                        // Shifts the video with adjacent swaps, the same as the photo list.
                        if (fromPos < toPos) {
                            for (int i = fromPos; i < toPos; i++) {
                                Collections.swap(datas_video, i, i + 1);
                            }
                        } else {
                            for (int i = fromPos; i > toPos; i--) {
                                Collections.swap(datas_video, i, i - 1);
                            }
                        }
                        mediaDataAdapter_video.notifyItemMoved(fromPos, toPos);
                        return true;
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    return false;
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

                @Override
                public void onChildDraw(Canvas c, RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, float dX, float dY, int actionState, boolean isCurrentlyActive) {
                    // Same enlarge-then-shrink sequence as the photo grid, driven by the video
                    // flags.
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
                    if (ItemTouchHelper.ACTION_STATE_DRAG == actionState && dragListener_video != null) {
                        dragListener_video.dragState(true);
                    }
                    super.onSelectedChanged(viewHolder, actionState);
                }

                @Override
                public boolean isLongPressDragEnabled() {
                    return false;
                }
            });
            dragListener_video = new DragListener() {
                @Override
                public void deleteState(boolean isOutOfBounds) {

                }

                @Override
                public void dragState(boolean isHide) {

                }
            };
            // Attaching connects the helper to the video grid, so startDrag from onItemLongClick
            // works there.
            helper_video.attachToRecyclerView(gvImages_video);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private boolean up_photo, up_video;

}
