/*
 * Runs the screen where a student writes a clock-in entry, attaches files, and submits or revises
 * it. actionStart passes a LockInBean, and initData reads it and picks the new or already-clocked
 * layout. Server responses from lockinGetClockLog and getInfo replace info and rerun initViewData,
 * which fills the views and rebuilds datas_file. Attachments from the camera, recorders, pickers
 * and file chooser are merged into datas_file and shown by initFileViewData. Submitting hands a
 * Content2Bean to PublishNewService, and its publishSuccess or publishError callbacks reach the
 * WeakRefHandler, which shows the outcome.
 */
package com.selvinia.cc.ui.clockin;

import android.Manifest;
import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Message;
import android.provider.MediaStore;
import android.provider.Settings;
import android.text.InputFilter;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.FileProvider;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.loopj.android.http.RequestParams;
import com.selvinia.cc.R;
import com.selvinia.cc.bean.LockInBean;
import com.selvinia.cc.bean.LockInItemResultBean;
import com.selvinia.cc.bean.MediaData;
import com.selvinia.cc.bean.UploadResult;
import com.selvinia.cc.bean.WorkInfoNew;
import com.selvinia.cc.bean.sql.Mygroup;
import com.selvinia.cc.constants.LockinResultBean;
import com.selvinia.cc.http.QGClient;
import com.selvinia.cc.http.QGHttpHandler;
import com.selvinia.cc.http.QGHttpRequest;
import com.selvinia.cc.service.PublishNewService;
import com.selvinia.cc.ui.BaseActivity;
import com.selvinia.cc.ui.compaign.OnRecyclerItemClickListener;
import com.selvinia.cc.ui.fileexplorer.FileUtils;
import com.selvinia.cc.ui.notice.bannounceNew.Content2Bean;
import com.selvinia.cc.ui.notice.bannounceNew.DownloadFileManager;
import com.selvinia.cc.ui.notice.bannounceNew.MediaData2Bean;
import com.selvinia.cc.ui.observer.ClockinUserSubject;
import com.selvinia.cc.ui.observer.MediaDataObserver;
import com.selvinia.cc.ui.observer.MediaManagerSubject;
import com.selvinia.cc.ui.observer.PublishDataObserver;
import com.selvinia.cc.ui.observer.PublishDataSubject;
import com.selvinia.cc.ui.observer.YLHAdvertDataManagerSubject;
import com.selvinia.cc.ui.other.DialogNewActivity;
import com.selvinia.cc.ui.photo.album.PhotoListActivity;
import com.selvinia.cc.ui.photo.album.PhotoSelector;
import com.selvinia.cc.ui.widget.ExpandableTextView;
import com.selvinia.cc.ui.widget.MyRecyclerView;
import com.selvinia.cc.ui.workfolder.PublishWorkFileListManageActivity;
import com.selvinia.cc.ui.workfolder.WorkFileAdapter;
import com.selvinia.cc.util.CommonDialogNew2;
import com.selvinia.cc.util.FileCache;
import com.selvinia.cc.util.NetworkUtils;
import com.selvinia.cc.util.OpenFiles;
import com.selvinia.cc.util.Utils;
import com.selvinia.cc.util.WeakRefHandler;
import com.selvinia.cc.util.XwgUtils;
import com.selvinia.cc.util.image.ImageUtil;
import com.selvinia.cc.util.permission.PermissionUtils;
import com.selvinia.cc.util.popubwindow.LoadingDialog;
import com.selvinia.cc.util.popubwindow.PopupWindowUtil2;
import com.selvinia.cc.util.string.StringUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 学生打卡
 */
public class LockinStudentActivity extends BaseActivity implements View.OnClickListener,PublishDataObserver,
        MediaDataObserver, DownloadFileManager.DownloadFileListener, ClockInListener {
    private TextView tvtitle;
    private EditText etContent;
    /**
     * Shows the clock-in description. It is set as plain text first, then re-rendered as HTML a
     * moment later.
     */
    private ExpandableTextView tvcontent;
    /**
     * Read-only view of the student's submitted content, shown in place of etContent while isEdit
     * is false on an already-clocked entry.
     */
    private ExpandableTextView content2;
    /**
     * Toggles isEdit, which swaps etContent and content2 and stops server refreshes from
     * overwriting typed text.
     */
    private TextView tv_edit;
    private TextView tvclass,tvtotal,tvstatus,tvSpeed;

    /**
     * Progress panel shown by publishData only when there are attachments, and hidden again by
     * handler messages 10004 and 10005.
     */
    RelativeLayout layout_progress;
    ProgressBar progressBar;
    NestedScrollView scroll_view;
    private TextView tvCount;
    private TextView tvProgress;
    Button cancel;
    /**
     * publishData sets this to 1. The handler's success and error branches and cancelUploadPhoto
     * set it back to 0.
     */
    private int uploadStatus = 0;//0初始，1点击提交
    private int lastProgress = 0;
    /**
     * cancelUploadPhoto compares this with the attachment count to decide whether cancelling still
     * closes the screen.
     */
    private int count = 0;
    private boolean isCancel = false;
    /**
     * Passed to PhotoListActivity as the current photo selection; the video list below is passed
     * the same way to the video picker.
     */
    private ArrayList<MediaData> datas_photo = new ArrayList<>();
    private ArrayList<MediaData> datas_video = new ArrayList<MediaData> ();
    private TextView tv_file_num, tv_no_file;

    private LinearLayout layout_file;
    /**
     * Working attachment list, mixing server entries (with qiniuHashToken) and local picks.
     * Several paths replace it with a new list object, so initFileViewData must rebind the adapter
     * after each change.
     */
    private ArrayList<MediaData> datas_file = new ArrayList<>();
    /**
     * Built fresh on each submit from the non-null entries of datas_file and sent as
     * Content2Bean.medias.
     */
    private ArrayList<MediaData> datas;
    private RecyclerView gvImages_file;

    private RecyclerView listview_file;
    /**
     * Request codes for the camera, video recorder and sound recorder, matched in
     * onActivityResult.
     */
    private static final int TAKE_PHOTO = 91;
    private static final int VIDEO_RECORD = 92;
    private static final int AUDIO_RECORD = 93;

    private TextView btnSubmit;
    private WorkFileAdapter mediaDataAdapter_file;
    private LockinDetailStudentFileAdapter fileAdapter;
    /**
     * publishData adds the size of each local attachment it counts.
     */
    private long totalSize;
    private boolean isEdit = false;

    /**
     * Loading dialog created on the first download and reused for later ones.
     */
    private LoadingDialog dialog;
    /**
     * Attachment last tapped; downloadSuccess opens it again once its download finishes.
     */
    private MediaData mediafile;
    /**
     * Bare file name of the pending camera shot, built from the current millisecond time plus
     * ".jpg". tackPhoto resolves it again through FileCache.
     */
    private String filePath;
    /**
     * Current clock-in; replaced whenever getInfo or lockinGetClockLog returns a valid item.
     */
    private LockInBean info;


    /**
     * The bean goes under the key "lockin_info", which initData reads back with
     * getSerializableExtra, so LockInBean must be Serializable.
     */
    public static void actionStart(Context context,LockInBean info) {
        context.startActivity(new Intent(context, LockinStudentActivity.class).putExtra("lockin_info",info));
    }

    @Override
    protected View getCenterView() {
        // Inflated with a null parent, so layout parameters declared on the root element of the
        // layout file are not applied.
        return LayoutInflater.from(this).inflate(R.layout.activity_lockin_student,null);
    }

    @Override
    protected void findViews() {
        tv_edit=findViewById(R.id.tv_edit);
        tvtitle=findViewById(R.id.tvtitle);
        tvclass=findViewById(R.id.tvclass);
        tvtotal=findViewById(R.id.tvtotal);
        tvstatus=findViewById(R.id.tvstatus);
        tvcontent=findViewById(R.id.tvcontent);
        content2=findViewById(R.id.content2);
        btnSubmit=(TextView) findViewById(R.id.btnSubmit);
        etContent=findViewById(R.id.etContent);
        tv_file_num=(TextView)findViewById(R.id.tv_file_num);
        tv_no_file=(TextView)findViewById(R.id.tv_no_file);
        layout_file=(LinearLayout)findViewById(R.id.layout_file);

        progressBar = (ProgressBar) findViewById(R.id.photo_progress_bar);
        layout_progress=(RelativeLayout)findViewById(R.id.layout_progress);
        tvProgress=(TextView)findViewById(R.id.tvProgress);
        cancel=(Button)findViewById(R.id.cancel);
        tvSpeed=(TextView)findViewById(R.id.tvSpeed);
        tvCount=(TextView)findViewById(R.id.tvCount);
        scroll_view=(NestedScrollView) this.findViewById(R.id.scroll_view);

        gvImages_file = (MyRecyclerView) this.findViewById(R.id.gvImages_file);
        // Refusing vertical scroll makes the list lay out every row and leaves scrolling to
        // scroll_view.
        LinearLayoutManager gridLayoutManager = new LinearLayoutManager(this){
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };
        gvImages_file.setLayoutManager(gridLayoutManager);
        gvImages_file.addItemDecoration(new RecyclerView.ItemDecoration() {

            @Override
            public void getItemOffsets(Rect outRect, int itemPosition, RecyclerView parent) {
                // Gives every attachment row 5 px above, 5 px on the right and 10 px below.
                outRect.set(0, 5, 5, 10);
            }
        });

        listview_file = (RecyclerView) this.findViewById(R.id.listview_file);
        LinearLayoutManager gridLayoutManager_file = new LinearLayoutManager(this);
        listview_file.setLayoutManager(gridLayoutManager_file);
        fileAdapter=new LockinDetailStudentFileAdapter(this);
        listview_file.setAdapter(fileAdapter);

        // The adapter is created only once and bound to whatever datas_file holds at this point.
        if(mediaDataAdapter_file==null){
            mediaDataAdapter_file=new WorkFileAdapter(this);
        }
        mediaDataAdapter_file.setDatas(datas_file);
        gvImages_file.setAdapter(mediaDataAdapter_file);

        // Caps the typed content at 4000 characters.
        etContent.setFilters(new InputFilter[]{new InputFilter.LengthFilter(4000)});
    }
    @Override
    protected void setListener() {
        // Registering with both subjects routes service results to publishSuccess and
        // publishError, and media selections to mediaSelect.
        PublishDataSubject.getInstance().registerDataSubject(this);
        MediaManagerSubject.getInstance().registerDataSubject(this);
        btnSubmit.setOnClickListener(this);
        cancel.setOnClickListener(this);
        findViewById(R.id.tv_add_file).setOnClickListener(this);
        findViewById(R.id.tv_delete_file).setOnClickListener(this);
        tv_edit.setOnClickListener(this);
        gvImages_file.addOnItemTouchListener(new OnRecyclerItemClickListener(gvImages_file) {
            @Override
            public void onItemClick(RecyclerView.ViewHolder viewHolder) {
                // The layout position indexes datas_file directly. This holds because
                // initFileViewData always hands the adapter that same list.
                int position = viewHolder.getLayoutPosition();
                if (datas_file != null && datas_file.size() > 0) {
                    MediaData mData = datas_file.get(position);
                    downloadOrOpenFile2(mData);
                }
            }
            @Override
            public void onItemLongClick(RecyclerView.ViewHolder vh){

            }
        });
    }
    @Override
    protected void initData() {
        info = (LockInBean)getIntent().getSerializableExtra("lockin_info");
        // A clocked value of 1 marks an existing entry: its log is fetched, the button text
        // changes, the edit toggle appears and content is read-only. Any other value shows the
        // editable input.
        if(info!=null && info.getClocked()==1){
            lockinGetClockLog();
            btnSubmit.setText(getString(R.string.str_xwg_295));
            changeCenterContent(getString(R.string.str_xwg_229_2));
            tv_edit.setVisibility(View.VISIBLE);
            content2.setVisibility(View.VISIBLE);
            etContent.setVisibility(View.GONE);

        }else {
            changeCenterContent(getString(R.string.str_xwg_229_1));
            tv_edit.setVisibility(View.GONE);
            content2.setVisibility(View.GONE);
            etContent.setVisibility(View.VISIBLE);
        }
        // Fills the views from the intent bean right away; server responses call it again later.
        initViewData();
    }

    /**
     * Can run many times. Each call overwrites the texts and rebuilds datas_file, so repeated
     * refreshes do not duplicate server attachments.
     */
    private void initViewData() {
        if(info!=null){
            if(!StringUtil.isEmpty(info.getTitle())){
                tvtitle.setText(info.getTitle());
            }
            // The class name shown is the name of the first group returned by
            // XwgUtils.getClassGroupList, if there is one.
            List<Mygroup> list=XwgUtils.getClassGroupList();
            if(list!=null && list.size()>0){
                Mygroup mygroup=list.get(0);
                if(mygroup!=null){
                    if(!StringUtil.isEmpty(mygroup.getName())){
                        tvclass.setText(mygroup.getName());
                    }
                }
            }
            // Clocked 1 shows the formatted hours, 2 leaves tvtotal as it is, and any other value,
            // such as 0, shows the default text.
            switch (info.getClocked()){
                case 1:
                    if(!StringUtil.isEmpty(info.getHour())){
                        tvtotal.setText(String.format(getString(R.string.str_xwg_296),info.getHour()));
                    }
                    break;
                case 2:
                    break;
                default:
                    tvtotal.setText(getString(R.string.str_xwg_292));
                    break;
            }
            if(!StringUtil.isEmpty(info.getDesc())){
                tvcontent.setText(info.getDesc());
                tvcontent.setVisibility(View.VISIBLE);
                // getWidth is 0 until the view is laid out, so the HTML re-render waits 500 ms to
                // pass a measured width.
                tvcontent.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        tvcontent.updateForRecyclerView(XwgUtils.setTextViewHtml(info.getDesc()),tvcontent.getWidth(),tvcontent.getExpandState());
                    }
                },500);
            }
            // While the student is editing, server content does not replace what is typed in
            // etContent.
            if(!isEdit && !StringUtil.isEmpty(info.getContent())){
                etContent.setText(info.getContent());
                etContent.setVisibility(View.GONE);
            }
            if(!isEdit && !StringUtil.isEmpty(info.getContent())){
                content2.setVisibility(View.VISIBLE);
                content2.setText(info.getContent());
            }
            // Server attachments become MediaData whose original path, media and qiniuHashToken
            // all hold the remote media value; downloadOrOpenFile2 uses that token to find or
            // fetch the file. Files added locally, which have no qiniuHashToken, are kept after
            // the server entries.
            if(info.getLog_medias()!=null && info.getLog_medias().size()>0){
                // For example, two server files plus one local pick give a list of three, with the
                // local pick last. A second refresh drops the old server entries and adds the
                // fresh ones.
                ArrayList<MediaData> list2=new ArrayList<>();
                for (MediaData2Bean mData2:info.getLog_medias()){
                    MediaData mData = new MediaData();
                    mData.setOriginalDataPath(mData2.getMedia());
                    mData.setMedia(mData2.getMedia());
                    mData.setExt(mData2.getExt());
                    mData.setTitle(mData2.getTitle());
                    mData.setUploadName(mData2.getTitle());
                    mData.qiniuHashToken = mData2.getMedia();
                    list2.add(mData);
                }
                if(datas_file!=null){
                    for(MediaData mData:datas_file){
                        if(mData!=null && StringUtil.isEmpty(mData.qiniuHashToken)){
                            list2.add(mData);
                        }
                    }
                }
                // Replaces the list object rather than mutating it, so the adapter is rebound in
                // initFileViewData.
                datas_file=list2;
                initFileViewData();
            }
        }
    }

    @Override
    protected void onResume() {
        // Runs on every resume, including returns from pickers and the camera, so the entry is
        // refreshed each time the screen comes back.
        super.onResume();
        getInfo();
    }

    private void getInfo() {
        // No request is sent without an id.
        if(info!=null && !StringUtil.isEmpty(info.get_id())){
            RequestParams params = new RequestParams();
            params.put("uuid", XwgUtils.getUserUUID(getApplicationContext()));
            params.put("id", info.get_id());
            QGClient.getInstance().post(this, "https://api.example/Bclockin/get_info", params,
                    new QGHttpHandler<LockinResultBean>(this, true) {
                        @Override
                        public void onGetDataSuccess(LockinResultBean josnInfo) {
                            // Only status 1 with a non-null item is accepted. The current id is
                            // copied onto the new item before it replaces info, so later requests
                            // still have it.
                            if (josnInfo != null && josnInfo.getStatus() == 1 && josnInfo.item!= null) {
                                josnInfo.item.setId(info.get_id());
                                info=josnInfo.item;
                                initViewData();
                            }
                        }
                        @Override
                        public void onNetWorkFailure() {
                            // Network failures only show a toast; info and the views stay as they
                            // were.
                            Utils.showToast(getApplicationContext(), "网络连接失败，请检查您的网络设置");
                        }
                        @Override
                        public void onNetWorkTimeOut() {
                            Utils.showToast(getApplicationContext(), "网络连接超时，请重试");
                        }
                    });
        }

    }

    private void publishData() {
        List<Long> sizeList=new ArrayList<>();
        // Counts sizes in list order and stops at the first entry whose original path is not an
        // existing local file. With [local 100 bytes, server entry, local 50 bytes], only 100 is
        // counted.
        for(int i=0;i<datas_file.size();i++){
            String oData=datas_file.get(i).getOriginalDataPath();
            if(FileUtils.isFileExist(oData)){
                long size=0;
                // If getSize throws, the size is read from the file on disk.
                try{
                    size=datas_file.get(i).getSize();
                }catch (Exception e){
                    size=new File(oData).length();
                }
                totalSize+=size;
                sizeList.add(size);
            }else{
                break;
            }
        }
        Gson gson=new Gson();
        if(sizeList.size()>0){
            String sizeJson=gson.toJson(sizeList);
        }

        // Both checks show a message and return before any state changes, so a failed check leaves
        // the button enabled and nothing is sent.
        if (!NetworkUtils.hasNetWork(getApplicationContext())) {
            DialogNewActivity.actionStart(getApplicationContext(),getString(R.string.str_network_fail));
            return;
        }
        // Whitespace-only input is rejected, but the untrimmed text is what gets sent.
        if(StringUtil.isEmpty(etContent.getText().toString().trim())){
            DialogNewActivity.actionStart(getApplicationContext(),"请输入打卡内容");
            return;
        }
        hideSoftInput();
        Content2Bean dataBean=new Content2Bean();
        dataBean.uuid = XwgUtils.getUserUUID(this);
        dataBean.contentDesc = etContent.getText().toString();
        if(datas_file==null){
            datas_file=new ArrayList<>();
        }
        if(info!=null) {
            dataBean.id = info.get_id();
        }
        if(datas==null){
            datas=new ArrayList<>();
        }
        // Every non-null attachment is marked with filetype "file". These are the same objects
        // held in datas_file, so they are changed too.
        datas.clear();
        if(datas_file!=null && datas_file.size()>0){
            datas.clear();
            List<MediaData> listS=new ArrayList<>();
            for(MediaData mData:datas_file){
                if(mData!=null){
                    mData.setFiletype("file");
                    datas.add(mData);
                }
            }
        }
        dataBean.medias = datas;

        // The scroll is posted so it runs after the progress panel has been laid out and the page
        // can reach its new bottom.
        if(datas_file.size()>0){
            layout_progress.setVisibility(View.VISIBLE);
            scroll_view.post(new Runnable() {
                @Override
                public void run() {
                    scroll_view.fullScroll(View.FOCUS_DOWN);
                }
            });
        }

        // The button stays disabled until message 10005 re-enables it; on success the screen
        // closes instead.
        uploadStatus=1;
        btnSubmit.setEnabled(false);
        btnSubmit.setVisibility(View.VISIBLE);

        // The type string tells PublishNewService what kind of submission this is; the bean
        // travels to it as an Intent extra.
        dataBean.type = "lockin_student_submit";
        Intent intent = new Intent(this, PublishNewService.class);
        intent.putExtra("data", dataBean);
        startService(intent);
        // Clears the shared photo selection held by PhotoSelector.
        PhotoSelector.getInstance().clearImages();
    }
    private void cancelUploadPhoto() {
        // If count differs from the attachment count, the upload is marked cancelled and the
        // screen closes. If they are equal, only a toast is shown; for example, 0 attachments with
        // count 0 stays on the screen.
        if (!(count == datas_file.size())) {
            isCancel=true;
            uploadStatus = 0;
            finish();
            return;
        } else {
            Utils.showToast(getApplicationContext(), "已上传成功，正提交数据，请稍候");
            return;
        }
    }
    @Override
    public void onClick(View v) {
        if(v.getId()==R.id.tv_edit){
            // Each tap flips isEdit and swaps which content view is visible, along with the
            // toggle's label.
            isEdit=!isEdit;
            if(isEdit){
                tv_edit.setText(getString(R.string.str_space_179_2));
                etContent.setVisibility(View.VISIBLE);
                content2.setVisibility(View.GONE);
            }else{
                tv_edit.setText(getString(R.string.str_space_179_1));
                etContent.setVisibility(View.GONE);
                content2.setVisibility(View.VISIBLE);
            }
        }else if(v.getId()==R.id.btnSubmit){
            // Status 1 asks for confirmation first; the dialog warns that the teacher has already
            // reviewed the entry. Other statuses submit at once.
            if(info!=null && info.getStatus()==1){
                new CommonDialogNew2.Builder(this)
                        .setContent("您提交的打卡，老师已经批阅，您确定要重新提交？")
                        .setIsCouple(true)
                        .setOnConfirmListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                publishData();
                            }
                        }).create().show();
            }else {
                publishData();
            }
        }else if(v.getId()==R.id.cancel){
            cancelUploadPhoto();
        }else if(v.getId()==R.id.tv_add_file){
            clickAddAttachFiles(v);
        }else if(v.getId()==R.id.tv_delete_file){
            // Hands the current attachment list to the file management screen with mode 2.
            PublishWorkFileListManageActivity.actionStart(this, new WorkInfoNew(),datas_file,2);
        }
    }
    @Override
    public void downloadSuccess(String sourcePath, boolean downLoad) {
        if(dialog!=null){
            dialog.dismissDialog();
        }
        downloadOrOpenFile();
        if(mediafile!=null){
            downloadOrOpenFile2(mediafile);
        }

    }

    @Override
    public void downloadFailed(String sourcePath, int progress, boolean downLoad) {
        if(dialog!=null){
            dialog.dismissDialog();
        }
        // The failure text travels as msg.obj to handler case 10002, which shows it as a toast.
        handler.obtainMessage(10002, "下载失败").sendToTarget();

    }

    @Override
    public void startPublishData(Object o) {

    }

    @Override
    public void progress(int current, UploadResult result, int total, String title) {

    }

    @Override
    public void uploadSuccess(Object result, String title) {

    }

    @Override
    public void mediaSelect(ArrayList<MediaData> mediaDatas, int tag) {
        initSelectViewData(mediaDatas);
    }

    @Override
    public void mediaSelect(String title) {

    }

    @Override
    public void publishSuccess(Object result, String title) {
        // UI work is done in the handler's 10004 branch, 300 ms after the service reports success.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                handler.obtainMessage(10004).sendToTarget();
            }
        }, 300);
    }
    private void dismissDialog(){
        if(dialog!=null){
            dialog.dismissDialog();
        }
    }
    @Override
    public void publishError(Object result, String title) {
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // The service's result object goes along as msg.obj, and branch 10005 shows its
                // text in a dialog.
                handler.obtainMessage(10005,result).sendToTarget();
            }
        }, 300);
    }
    /**
     * Permission request codes. CHECK_SDCARD and CHECK_WRITE_EXTERNAL each get their own denial
     * toast in onRequestPermissionsResult; CHECK_CAMERA has no branch there.
     */
    public static final int CHECK_SDCARD = 3;
    public static final int CHECK_CAMERA= 2;
    public static final int CHECK_WRITE_EXTERNAL = 33;
    /**
     * Only asks for write permission when it is missing; once it is granted this does nothing.
     */
    private void downloadOrOpenFile(){
        boolean isA = PermissionUtils.isGranted(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        if (!isA) {
            requestPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE,CHECK_SDCARD);
        }
    }
    private void downloadOrOpenFile2(MediaData mData){
        // The tapped entry is kept before the permission check, and a missing extension is written
        // onto that shared object.
        mediafile=mData;
        // When the extension is missing, it is taken from the title after the last dot, so
        // "report.final.pdf" yields "pdf". A title without a dot leaves the
        // extension empty.
        if(StringUtil.isEmpty(mediafile.getExt())  && !StringUtil.isEmpty(mediafile.getTitle()) && mediafile.getTitle().contains(".")){
            mediafile.setExt(mediafile.getTitle().substring(mediafile.getTitle().lastIndexOf(".")+1,mediafile.getTitle().length()));
        }
        boolean isA = PermissionUtils.isGranted(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Without write permission it asks and returns, so the user has to tap the file again
        // after granting.
        if (!isA) {
            requestPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE,CHECK_SDCARD);
            return;
        }
        // Only entries with a qiniuHashToken, meaning server attachments, are opened or
        // downloaded. Tapping a local pick does nothing here.
        if (mData != null && !StringUtil.isEmpty(mData.qiniuHashToken)) {
            int type = 3;
            boolean isFileExist = XwgUtils.isFileExistExt(this, mData.qiniuHashToken, mData.getExt(), mData.getTitle(), type);
            if (isFileExist) {
                XwgUtils.openFileExtName3(this, mData.qiniuHashToken, mData.getExt(), mData.getTitle(), type);
            } else {
                // The dialog is made once and reused; downloadSuccess and downloadFailed dismiss
                // it.
                if(dialog==null){
                    dialog=new LoadingDialog(this);
                }
                dialog.loadingSoft();
                // Passing this as the listener sends the result back to downloadSuccess or
                // downloadFailed.
                DownloadFileManager.getInstance().downLoadResFile(this, mData.qiniuHashToken, mData.getTitle(), mData.getExt(), mData.getTitle(), true, this);
            }
        }

    }


    private void initFileViewData() {
        // Rebinds before notifying because datas_file may now be a different list object. The
        // count text is formatted from its size.
        mediaDataAdapter_file.setDatas(datas_file);
        mediaDataAdapter_file.notifyDataSetChanged();
        if (datas_file != null && datas_file.size() > 0) {
            layout_file.setVisibility(View.VISIBLE);
            tv_no_file.setVisibility(View.GONE);
            tv_file_num.setText(String.format(getString(R.string.str_space_439_1),""+datas_file.size()));
        } else {
            layout_file.setVisibility(View.GONE);
            tv_no_file.setVisibility(View.VISIBLE);
            tv_file_num.setText(getString(R.string.str_xwg_208));
        }
    }

    public void clickAddAttachFiles(View vi) {
        // The popup is given this activity as its ClockInListener, so its choices call back into
        // the click methods below.
        PopupWindowUtil2.getInstance().showLockinAddfilesPop(this, vi,this);
    }

    @Override
    public void clickTakePhoto() {
        takeCamera();
    }

    @Override
    public void clickTakeVideo() {
        // The recorded video comes back under VIDEO_RECORD, and its path is resolved there.
        Intent intent = new Intent(MediaStore.ACTION_VIDEO_CAPTURE);
        if (Build.VERSION.SDK_INT >= 24) {
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        }
        startActivityForResult(intent, VIDEO_RECORD);
    }

    @Override
    public void clickRecordAudio() {
        // The recorded sound comes back under AUDIO_RECORD and is handled like a video.
        Intent intent = new Intent(MediaStore.Audio.Media.RECORD_SOUND_ACTION);
        if (Build.VERSION.SDK_INT >= 24) {
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        }
        startActivityForResult(intent, AUDIO_RECORD);
    }

    @Override
    public void clickSelectPhotos() {
        // MAX_SELECTED is static, so raising it to 1000 also affects later uses of PhotoSelector.
        PhotoSelector.MAX_SELECTED = 1000;
        startActivityForResult(new Intent(this, PhotoListActivity.class).putExtra("publishType", "lockin").putExtra("from", "work_photo_add").putExtra("medias", datas_photo), 10001);
    }

    @Override
    public void clickSelectVideos() {
        // The second "from" extra replaces the first, so the picker receives "discovery".
        startActivityForResult(new Intent(this, PhotoListActivity.class).putExtra("from", "work_video_add").putExtra("medias", datas_video).putExtra("isclip", 6).putExtra("from", "discovery").putExtra("publishType", "2"), 10011);
    }

    /**
     * On API 30+ the all-files-access settings screen opens if access is missing, and on older
     * versions runtime permissions are requested. Without all-files access the chooser is not
     * launched, so the user picks again once access is granted; on older versions it is launched
     * right away.
     */
    @Override
    public void clickSelectFiles() {

        if (Build.VERSION.SDK_INT >= 30) {
            if (!Environment.isExternalStorageManager()) {
                Intent intent = new Intent(Settings.ACTION_MANAGE_APP_ALL_FILES_ACCESS_PERMISSION);
                intent.setData(Uri.parse("package:" + getPackageName()));
                startActivityForResult(intent, 0);
                return;
            }
        } else if (!PermissionUtils.isGranted(this, Manifest.permission.READ_EXTERNAL_STORAGE) || !PermissionUtils.isGranted(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            requestPermission2(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE, CHECK_SDCARD);
            return;
        }

        // Any MIME type, openable items only, with multiple selection. getFile reads a single Uri
        // or ClipData from the result under 11012.
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("*/*");
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        try{
            startActivityForResult(Intent.createChooser(intent, "选择文件"), 11012);
        }catch (ActivityNotFoundException ex) {
            // Shown when no app on the device can handle the chooser.
            Toast.makeText(this, "亲，木有文件管理器啊-_-!!", Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public void clickDateType(int dateType, String startDate, String endDate) {
        // The student's screen offers no date choice.
    }

    private void takeCamera() {
        try {
            // Without camera permission it only asks, and the user taps again after granting it.
            boolean isB = PermissionUtils.isGranted(this, Manifest.permission.CAMERA);
            if (!isB) {
                requestPermission(Manifest.permission.CAMERA,CHECK_CAMERA);
            } else {
                Intent intent = new Intent(android.provider.MediaStore.ACTION_IMAGE_CAPTURE);
                // The name is only the timestamp plus ".jpg"; FileCache decides which directory it
                // goes in.
                filePath = System.currentTimeMillis() + ".jpg";
                FileCache is = new FileCache(this);
                File cameraPath = is.getTakePhotoFile(filePath);
                intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(cameraPath));
                if (Build.VERSION.SDK_INT >= 24) {
                    ContentValues contentValues = new ContentValues(1);
                    contentValues.put(MediaStore.Images.Media.DATA, cameraPath.getAbsolutePath());
                    Uri fileUri = FileProvider.getUriForFile(this, "com.selvinia.cc.fileProvider", cameraPath.getAbsoluteFile());
                    intent.putExtra(MediaStore.EXTRA_OUTPUT, fileUri);
                } else {
                    intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(cameraPath));
                }
                startActivityForResult(intent, TAKE_PHOTO);
            }
        } catch (Exception e) {
            // Any failure is only logged, and the camera does not open.
            e.printStackTrace();
        }
    }
    /**
     * Called after a successful camera result. Without write permission it asks and returns
     * without adding the photo.
     */
    private void tackPhoto() {
        boolean isC = PermissionUtils.isGranted(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        if (!isC) {
            requestPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE,15);
            return;
        }
        try {
            if (!StringUtil.isEmpty(filePath)) {
                FileCache is = new FileCache(this);
                File cameraPath = is.getTakePhotoFile(filePath);
                // The file returned by ImageUtil.checkBitmapDegree, not cameraPath itself, is what
                // gets attached and titled.
                File fileS = ImageUtil.checkBitmapDegree(getApplicationContext(), cameraPath);
                MediaData mediaData = new MediaData();
                mediaData.setOriginalDataPath(fileS.getAbsolutePath());
                mediaData.setTitle(fileS.getName());
                if (datas_file == null) {
                    datas_file = new ArrayList<>();
                }
                datas_file.add(mediaData);
                initFileViewData();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Fetches the student's log for this clock-in. Success replaces info and reruns initViewData,
     * which also loads the log's attachments.
     */
    private void lockinGetClockLog(){
        RequestParams params = new RequestParams();
        String uuid = XwgUtils.getUserUUID(getApplicationContext());
        // Stays empty when info is null; clockLogId is always sent empty.
        String clockId="";
        if(info!=null){
            clockId=info.get_id();
        }
        String clockLogId = "";
        QGHttpRequest.getInstance().lockinGetClockLog(getApplicationContext(),uuid,clockId,clockLogId,new QGHttpHandler<LockInItemResultBean>(getApplicationContext()) {
            @Override
            public void onGetDataSuccess(LockInItemResultBean josnInfo) {
                // A failure shows the server's message when there is one, or a fallback text
                // otherwise.
                if (josnInfo != null && josnInfo.getStatus() == 1 && josnInfo.item!= null) {
                    info=josnInfo.item;
                    initViewData();
                }else{
                    if (josnInfo != null && !StringUtil.isEmpty(josnInfo.getMessage())) {
                        DialogNewActivity.actionStart(getApplicationContext(), josnInfo.getMessage());
                    }else {
                        DialogNewActivity.actionStart(getApplicationContext(), "获取失败，请稍候再试");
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

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only successful results are handled. 10013 replaces the whole list with the one
        // returned, 11012 merges picks, and VIDEO_RECORD and AUDIO_RECORD append the
        // recorded file if its path resolves.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case TAKE_PHOTO:
                    tackPhoto();
                    break;
                case 10013:
                    // The returned list replaces datas_file as it is and is then rebound.
                    datas_file=(ArrayList<MediaData>)data.getSerializableExtra("medias");
                    initFileViewData();
                    break;
                case 11012:
                    ArrayList<MediaData> mediaDatas=getFile(data);
                    initSelectViewData(mediaDatas);
                    break;
                case VIDEO_RECORD:
                    // A result without a data Uri, or whose path does not resolve, adds nothing.
                    Uri uritwo = data.getData();
                    if(uritwo!=null){
                        String attach = OpenFiles.getPath(this, uritwo);
                        if(!StringUtil.isEmpty(attach)){
                            MediaData mediaData=new MediaData();
                            mediaData.setOriginalDataPath(attach);
                            File fiel=new File(attach);
                            mediaData.setTitle(fiel.getName());
                            datas_file.add(mediaData);
                            initFileViewData();
                        }
                    }
                    break;
                case AUDIO_RECORD:
                    Uri uritwo2 = data.getData();
                    if(uritwo2!=null){
                        String attach2 = OpenFiles.getPath(this, uritwo2);
                        if(!StringUtil.isEmpty(attach2)){
                            MediaData mediaData=new MediaData();
                            mediaData.setOriginalDataPath(attach2);
                            File fiel=new File(attach2);
                            mediaData.setTitle(fiel.getName());
                            datas_file.add(mediaData);
                            initFileViewData();
                        }
                    }
                    break;
            }
        }
    }
    /**
     * Turns a chooser result into MediaData. A single Uri is read first, and ClipData only when
     * there is none.
     */
    private ArrayList<MediaData> getFile(Intent data) {
        ArrayList<MediaData> mediaDatas = new ArrayList<MediaData>();
        try {
            if (data != null && data.getData() != null) {
                Uri uri = data.getData();
                if (uri != null) {
                    String attach = OpenFiles.getPath(this, uri);
                    // A Uri whose path cannot be resolved returns an empty list without a message.
                    if (StringUtil.isEmpty(attach)) {
                        return mediaDatas;
                    }
                    File file = new File(attach);
                    if (file.exists()) {
                        MediaData mediaData = new MediaData();
                        mediaData.setOriginalDataPath(attach);
                        // setSize takes an int, so lengths above Integer.MAX_VALUE wrap when cast.
                        mediaData.setSize((int) file.length());
                        mediaData.setTitle(file.getName());
                        // Only single picks get a file_id, built from the current time.
                        mediaData.setFile_id("" + System.currentTimeMillis());
                        // Duplicates are judged by MediaData.equals.
                        if (!mediaDatas.contains(mediaData)) {
                            mediaDatas.add(mediaData);
                        }
                    } else {
                        Utils.showToast(this, "此文件不存在");
                    }
                }
            } else{
                // A null Intent also reaches this branch; the exception from getClipData is
                // caught, and an empty list is returned.
                ClipData clipData = data.getClipData();
                if (clipData != null) {
                    if (clipData.getItemCount() > 0) {
                        ArrayList<String> listString = new ArrayList<String>();
                        for (int i = 0; i < clipData.getItemCount(); i++) {
                            String attach = OpenFiles.getPath(this, clipData.getItemAt(i).getUri());
                            // Items whose path cannot be resolved, or whose file is missing, are
                            // skipped without a message.
                            if (StringUtil.isEmpty(attach)) {
                                continue;
                            }
                            File file = new File(attach);
                            if (file.exists()) {
                                MediaData mediaData = new MediaData();
                                mediaData.setOriginalDataPath(attach);
                                mediaData.setSize((int) file.length());
                                mediaData.setSize((int) file.length());
                                mediaData.setTitle(file.getName());
                                if (!mediaDatas.contains(mediaData)) {
                                    mediaDatas.add(mediaData);
                                }
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return mediaDatas;
    }

    /**
     * Remote entries starting with "http" are always kept, and local ones only if not among the
     * new picks, which are appended last. For example, [http A, local B, local C] with picks [C,
     * D] gives [A, B, C, D]. mediaDatas must not be null, because addAll would throw.
     */
    private void initSelectViewData(ArrayList<MediaData> mediaDatas) {
        ArrayList<MediaData> list=new ArrayList<>();
        if(datas_file!=null && datas_file.size()>0){
            for(MediaData mData:datas_file){
                if(mData!=null && !StringUtil.isEmpty(mData.getOriginalDataPath()) && mData.getOriginalDataPath().startsWith("http")){
                    list.add(mData);
                }else{
                    if(mediaDatas==null || !mediaDatas.contains(mData)){
                        list.add(mData);
                    }
                }
            }
        }
        list.addAll(mediaDatas);
        datas_file=list;
        initFileViewData();
        // Scrolls to the bottom after 300 ms so the newly added files are in view.
        scroll_view.postDelayed(new Runnable() {
            @Override
            public void run() {
                scroll_view.fullScroll(View.FOCUS_DOWN);
            }
        },300);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case CHECK_SDCARD:
                try{
                    if (!PermissionUtils.isPermissionGranted(grantResults)) {
                        Utils.showToast(getApplicationContext(),getString(R.string.str_external_storage_set));
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }
                break;
            case CHECK_WRITE_EXTERNAL:
                try{
                    if (!PermissionUtils.isPermissionGranted(grantResults)) {
                        Utils.showToast(getApplicationContext(),getString(R.string.str_external_storage_set_1));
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
     * Message codes: 10001 rechecks storage permission, 10002 shows msg.obj as a toast, 10004
     * handles a successful submit and 10005 handles a failed one.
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
                    Utils.showToast(LockinStudentActivity.this,(String)msg.obj);
                    break;
                case 10004:
                    try{
                        layout_progress.setVisibility(View.GONE);
                        uploadStatus = 0;
                        // The default text says the clock-in was updated; an entry whose clocked
                        // value is 0 gets the first-time success text instead.
                        String str2="打卡已更新";
                        if(info!=null && info.getClocked()==0){
                            str2="打卡成功！";
                        }
                        // Tells observers of ClockinUserSubject to refresh, passing 1.
                        ClockinUserSubject.getInstance().refreshData(1);
                        dismissDialog();
                        new CommonDialogNew2.Builder(LockinStudentActivity.this)
                                .setOnConfirmListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                    YLHAdvertDataManagerSubject.getInstance().showAd(6,"xueshengdaka");
                                    finish();
                                    }
                                }).setContent(str2).setIsCouple(false).setOutTouchDismiss(false)
                                .create().show();
                    }catch (Exception e){
                        // If anything in the success branch throws, the screen still closes.
                        finish();
                    }
                    break;
                case 10005:
                    try{
                        dismissDialog();
                        // Restores the submit button and hides the progress panel so the student
                        // can try again.
                        btnSubmit.setEnabled(true);
                        btnSubmit.setVisibility(View.VISIBLE);
                        layout_progress.setVisibility(View.GONE);
                        uploadStatus = 0;
                        if(msg.obj!=null){
                            DialogNewActivity.actionStart(LockinStudentActivity.this,msg.obj.toString());
                        }
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                    break;
            }
        }
    };

}
