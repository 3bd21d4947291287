/*
 * Shows and edits a list of local files for a work item, held as MediaData, before they are
 * uploaded or handed back to the caller. The `datas` list is the shared state behind the drag
 * list's adapter. It is filled from the launching intent and grown by the system file picker; the
 * merge runs on a background thread and is applied through the handler. It is shrunk by per-row
 * and bulk deletes. The mode comes from the intent's "status" extra. Status 1 sends local and
 * remote items to PublishNewService and reacts to its publish callbacks. Status 2 and the back key
 * return the list as an activity result. The activity registers with three observer subjects in
 * setListener and must unregister from the same three in onDestroy. initData needs the views found
 * in findViews.
 */
package com.selvinia.cc.ui.square_class;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Message;
import android.provider.Settings;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.selvinia.cc.R;
import com.selvinia.cc.bean.FileFolderBean;
import com.selvinia.cc.bean.MediaData;
import com.selvinia.cc.bean.UploadResult;
import com.selvinia.cc.bean.WorkInfoNew;
import com.selvinia.cc.bean.sql.FileBean;
import com.selvinia.cc.service.PublishNewService;
import com.selvinia.cc.ui.BaseActivity;
import com.selvinia.cc.ui.file_new.IFileViewNew;
import com.selvinia.cc.ui.file_new.OpenFiles;
import com.selvinia.cc.ui.fileexplorer.FileUtils;
import com.selvinia.cc.ui.listener.ItemLongClickListener;
import com.selvinia.cc.ui.notice.bannounceNew.Content2Bean;
import com.selvinia.cc.ui.notice.bannounceNew.DownloadFileManager;
import com.selvinia.cc.ui.observer.FileObserver;
import com.selvinia.cc.ui.observer.FileUserSubject;
import com.selvinia.cc.ui.observer.MediaDataObserver;
import com.selvinia.cc.ui.observer.MediaManagerSubject;
import com.selvinia.cc.ui.observer.PublishDataObserver;
import com.selvinia.cc.ui.observer.PublishDataSubject;
import com.selvinia.cc.ui.other.DialogNewActivity;
import com.selvinia.cc.ui.widget.DragListNewView;
import com.selvinia.cc.ui.workfolder.LocalFileListNewManageAdapter;
import com.selvinia.cc.util.CommonDialog;
import com.selvinia.cc.util.CommonDialogNew2;
import com.selvinia.cc.util.DebugUtils;
import com.selvinia.cc.util.NetworkUtils;
import com.selvinia.cc.util.Utils;
import com.selvinia.cc.util.WeakRefHandler;
import com.selvinia.cc.util.XwgUtils;
import com.selvinia.cc.util.permission.PermissionUtils;
import com.selvinia.cc.util.popubwindow.LoadingDialog;
import com.selvinia.cc.util.popubwindow.PopupWindowUtil;
import com.selvinia.cc.util.popubwindow.PopupWindowUtil2;
import com.selvinia.cc.util.string.StringUtil;

import java.io.File;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class PublishWorkFileListManage2Activity extends BaseActivity implements AdapterView.OnItemClickListener, View.OnClickListener,
        FileObserver, DownloadFileManager.DownloadFileListener, PublishDataObserver
        , ItemLongClickListener, IFileViewNew, MediaDataObserver, AdapterView.OnItemLongClickListener {

    public static final int MODE_INIT = 0;
    public static final int MODE_REFRESH = 1;
    public static final int MODE_LOADMORE = 2;

    private PopupWindow popupWindow;
    private DragListNewView lvfile;
    /**
     * Created once in initData and bound to lvfile. Every later change to `datas` is pushed to it
     * through setDataList followed by notifyDataSetChanged.
     */
    public LocalFileListNewManageAdapter adapter;

    private WorkInfoNew folderInfo;
    private CheckBox ckAll;
    RelativeLayout layout_progress;
    private int totalSize;
    private boolean downLoading;
    /**
     * Id string of the file acted on, set by clikRename and clickDownload and reset to "" by
     * resetSelectView. The clear, delete and more-actions buttons only act when it is non-empty
     * and otherwise show a "please select a file" dialog.
     */
    private String ids;
    /**
     * The file last passed to downloadOrOpenFile. It is kept so downloadSuccess can open that same
     * file once a download started with isOpen true has finished.
     */
    private FileBean fileBean;
    private LoadingDialog loadingDialog;
    private int mode;
    private String timestamp;
    private LinearLayout layout_bottom;
    private TextView textview1
            , textview2, textview3, textview4, textview5;
    private ImageView detail;
    private LinearLayout layout_search_1;

    private TextView tvCache, tvSpeed, tvCount;
    private String key_from;
    private boolean isMinePage;
    private int cacheStatus;

    private TextView tvProgress;

    //是否启用缓存
    private boolean iscache = true;
    private boolean isSubmit = false;
    Button cancel;
    private View header;
    private TextView title;
    private String tags;
    private TextView tvUpload2;
    ProgressBar progressBar;
    /**
     * Chooses the screen mode from the "status" extra. In initData, 2 shows layout_2 and 3 shows
     * layout_1. In clickUpload, 1 starts the upload service and 2 returns the list. initData
     * overwrites this field, reading 0 when the extra is missing, and with 0 no layout changes and
     * upload does nothing.
     */
    public int status = 1;
    private RelativeLayout layout_1;
    private RelativeLayout layout_2;
    private TextView tv_result;
    /**
     * Total bytes of the local files queued by the last status-1 upload. showPhotoProgressView
     * scales it by the percent to fill the amount label.
     */
    private long filesize;
    private TextView images_sum;
    private TextView images_fsize;
    private TextView media_time;
    private TextView tv_add_file;
    private int[] widthHeight;


    /**
     * Launches without a file list and without a request code, so the caller gets no result back.
     */
    public static void actionStart(Activity context, WorkInfoNew folderInfo, int status) {
        context.startActivity(new Intent(context, PublishWorkFileListManage2Activity.class).
                putExtra("work_info", folderInfo).putExtra("status", status));
    }

    /**
     * Launches with an initial file list under request code 10013. The caller reads the edited
     * list from the "medias" extra that backPage, or status-2 upload, sets with RESULT_OK.
     */
    public static void actionStart(Activity context, WorkInfoNew folderInfo, ArrayList<MediaData> files, int status) {
        context.startActivityForResult(new Intent(context, PublishWorkFileListManage2Activity.class).
                putExtra("work_info", folderInfo).putExtra("status", status).putExtra("list_files", files), 10013);
    }

    @Override
    protected View getCenterView() {
        // Inflated with no parent. The base activity places the returned view itself.
        View view = LayoutInflater.from(this).inflate(R.layout.activity_publish_work_file_list_manage2, null);
        return view;
    }

    @Override
    protected void findViews() {
        layout_2 = (RelativeLayout) findViewById(R.id.layout_2);
        layout_1 = (RelativeLayout) findViewById(R.id.layout_1);
        lvfile = (DragListNewView) findViewById(R.id.lvfile);
        title = (TextView) findViewById(R.id.title);
        images_sum = (TextView) findViewById(R.id.images_sum);
        images_fsize = (TextView) findViewById(R.id.images_fsize);
        media_time = (TextView) findViewById(R.id.media_time);

        textview1 = (TextView) findViewById(R.id.textview1);
        textview2 = (TextView) findViewById(R.id.textview2);
        textview3 = (TextView) findViewById(R.id.textview3);
        textview4 = (TextView) findViewById(R.id.textview4);
        textview5 = (TextView) findViewById(R.id.textview5);

        layout_bottom = (LinearLayout) findViewById(R.id.layout_bottom);
        layout_search_1 = (LinearLayout) findViewById(R.id.layout_search_1);
        detail = (ImageView) findViewById(R.id.detail);
        tv_result = (TextView) findViewById(R.id.tv_result);

        tvUpload2 = (TextView) findViewById(R.id.tvUpload2);
        progressBar = (ProgressBar) findViewById(R.id.photo_progress_bar);
        layout_progress = (RelativeLayout) findViewById(R.id.layout_progress);
        tvProgress = (TextView) findViewById(R.id.tvProgress);
        cancel = (Button) findViewById(R.id.cancel);


        tvSpeed = (TextView) findViewById(R.id.tvSpeed);
        tvCount = (TextView) findViewById(R.id.tvCount);
        ckAll = (CheckBox) findViewById(R.id.ckAll);
        // Inflating against lvfile without attaching only borrows its layout context. The header's
        // params are then replaced with AbsListView params, which is the type a ListView row or
        // header must carry.
        header = LayoutInflater.from(this).inflate(R.layout.layout_publish_work_file_head_view, lvfile,
                false);
        AbsListView.LayoutParams param = new AbsListView.LayoutParams(
                AbsListView.LayoutParams.MATCH_PARENT,
                AbsListView.LayoutParams.WRAP_CONTENT);
        header.setLayoutParams(param);
        // A transparent selector stops the list from drawing its default pressed highlight over
        // the rows.
        Drawable transparent = getResources().getDrawable(R.color.transparent);
        lvfile.setSelector(transparent);
        lvfile.setOnItemClickListener(this);
        lvfile.setOnItemLongClickListener(this);


    }

    @Override
    protected void onRestart() {
        super.onRestart();
    }

    @Override
    public void onResume() {
        super.onResume();


    }


    @Override
    protected void setListener() {
        right.setOnClickListener(this);

        textview1.setOnClickListener(this);
        textview2.setOnClickListener(this);
        textview3.setOnClickListener(this);
        textview4.setOnClickListener(this);
        textview5.setOnClickListener(this);
        detail.setOnClickListener(this);


        tvUpload2.setOnClickListener(this);
        findViewById(R.id.tv_add_file).setOnClickListener(this);
        findViewById(R.id.delete).setOnClickListener(this);

        // The three singleton subjects keep a reference to this activity until onDestroy
        // unregisters it. Any subject added here needs a matching unregister there.
        FileUserSubject.getInstance().

                registerDataSubject(this);
        PublishDataSubject.getInstance().

                registerDataSubject(this);
        MediaManagerSubject.getInstance().

                registerDataSubject(this);

        // The adapter exists only once initData has run, so the check keeps an early toggle from
        // failing. Checking selects every row and unchecking clears the selection.
        ckAll.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (adapter != null)
                    if (isChecked) {
                        adapter.selectAllfiles();
                    } else {
                        adapter.clearSelectfiles();
                    }
            }
        });


    }


    @Override
    protected void initData() {
        try {
            // A missing extra gives 0, not the field's initial 1.
            status = getIntent().getIntExtra("status", 0);
            widthHeight = Utils.getDisplayWidthHeight();
            // A failed cast here or on the next line jumps to the catch block. That skips the rest
            // of setup, including creating the adapter.
            folderInfo = (WorkInfoNew) getIntent().getSerializableExtra("work_info");
            ArrayList<MediaData> files = (ArrayList<MediaData>) getIntent().getSerializableExtra("list_files");

            key_from = getIntent().getStringExtra("key_from");
            isMinePage = true;
            switch (status) {
                case 2://删除文件
                    changeCenterContent("删除文件");
                    layout_1.setVisibility(View.GONE);
                    layout_2.setVisibility(View.VISIBLE);
                    break;
                case 3://排序文件
                    changeCenterContent("排序文件");
                    layout_1.setVisibility(View.VISIBLE);
                    layout_2.setVisibility(View.GONE);
                    break;
                default:
                    break;
            }

            loadingDialog = new LoadingDialog(this);


            // Only a non-empty list replaces `datas`. Otherwise the adapter is built over the
            // empty list from the field initializer and the count shows 0.
            if (files != null && files.size() > 0) {
                datas = files;
                showFileNumView();
            }


            // The adapter starts in selection mode and is given the list view it drives. The
            // instance itself is passed twice as the adapter's callback targets.
            if (adapter == null) {
                adapter = new LocalFileListNewManageAdapter(this, datas, 0, this, this);
                adapter.setSelect(true);
                adapter.setDragLIstView(lvfile);
                lvfile.setAdapter(adapter);
            }


        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * True while fewer items are held than dataCount reports.
     */
    protected boolean hasMore() {
        return datas.size() < dataCount;
    }


    /**
     * One dispatcher for clicks on this screen and on the popup menus, because `this` is passed as
     * the click listener to the PopupWindowUtil2 menus. Branches are chosen by view id, so a popup
     * item that shares an id with a screen view lands in the same branch.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (v.getId() == R.id.ivRight) {//点击右边取消
            resetSelectView();
        } else if (v.getId() == R.id.detail) {//更多操作
            resetSelectView();
            PopupWindowUtil2.getInstance().showAlbumMgrPop(this, detail, this);
        } else if (v.getId() == R.id.tvEditAlbum) {//编辑
            dimissPopuWindow();
            onclickEditAlbum(v);
        } else if (v.getId() == R.id.tvDelAlbum) {//删除相册
            dimissPopuWindow();
        } else if (v.getId() == R.id.tv_add_file) {//添加文件
            dimissPopuWindow();
            addFile();
        } else if (v.getId() == R.id.textview1) {//清除选择
            if (StringUtil.isEmpty(ids)) {
                DialogNewActivity.actionStart(getApplicationContext(), "请选择文件");
            } else {
                resetSelectView();
            }
        } else if (v.getId() == R.id.textview2) {
        } else if (v.getId() == R.id.textview3) {//删除文件
            if (StringUtil.isEmpty(ids)) {
                DialogNewActivity.actionStart(getApplicationContext(), "请选择文件");
            } else {
                // The delete runs only after the user confirms. The dialog cannot be dismissed by
                // touching outside it.
                new CommonDialogNew2.Builder(this)
                        .setOnConfirmListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                deleteFile2(ids);
                            }
                        }).setContent("您确定删除吗？").setOutTouchDismiss(false).create().show();
            }
        } else if (v.getId() == R.id.textview4) {//全选
            // Toggles between select-all and none based on the adapter's current state. The label
            // and top icon are swapped to match, as initSelectAllView also does.
            if (adapter.isSelectAll()) {
                adapter.cancelSelectAllFiles();
                this.textview4.setText("全选");
                Drawable drawable = getResources().getDrawable(R.drawable.icon_select_3);
                //这一步必须要做,否则不会显示.
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                textview4.setCompoundDrawables(null, drawable, null, null);
            } else {
                adapter.selectAllfiles();
                this.textview4.setText("取消全选");
                Drawable drawable = getResources().getDrawable(R.drawable.icon_select_5);
                //这一步必须要做,否则不会显示.
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                textview4.setCompoundDrawables(null, drawable, null, null);
            }
        } else if (v.getId() == R.id.textview5) {//更多操作
            if (StringUtil.isEmpty(ids)) {
                DialogNewActivity.actionStart(getApplicationContext(), "请选择文件");
            } else {
                showMoreMgrPop();
            }
        } else if (v.getId() == R.id.tvMarkAll) {
            dimissPopuWindow();
            markAllPhotos();
        } else if (id == R.id.tvMarkAllClear) {
            dimissPopuWindow();
            markAllPhotosClear();
        } else if (id == R.id.tvMove) {
        } else if (id == R.id.tvDownload) {
            dimissPopuWindow();
            resetSelectView();
        } else if (id == R.id.tvModifyTimestamp) {//修改时间戳
            dimissPopuWindow();
            if (StringUtil.isEmpty(ids)) {
                DialogNewActivity.actionStart(getApplicationContext(), "请选择文件");
            }
        } else if (id == R.id.tvUpload2) {//上传
            clickUpload();
        } else if (id == R.id.delete) {//删除
            // The bulk delete of picked rows works on the adapter's selection, not on `ids`. Both
            // a null and an empty selection show the prompt.
            if (adapter.getSelectfiles() == null || (adapter.getSelectfiles() != null && adapter.getSelectfiles().size() == 0)) {
                DialogNewActivity.actionStart(this, "请先选择需要删除的文件");
            } else {
                deletefile3();
            }
        }
    }

    private void showAlbumMgrPop() {
        View customView = LayoutInflater.from(getApplicationContext()).inflate(R.layout.pop_edit_album_new, null);
        customView.findViewById(R.id.tvEditAlbum).setOnClickListener(this);//编辑
        customView.findViewById(R.id.tvDelAlbum).setOnClickListener(this);//删除相册


        TextView tvEditAlbum = (TextView) customView.findViewById(R.id.tvEditAlbum);
        TextView tvDelAlbum = (TextView) customView.findViewById(R.id.tvDelAlbum);
        popupWindow = new PopupWindow(customView, LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout
                .LayoutParams.WRAP_CONTENT, true);

        //点击空白处时，隐藏掉pop窗口
        popupWindow.setOutsideTouchable(true);

        // A non-null background lets the PopupWindow react to touches outside it on older Android
        // versions, together with setOutsideTouchable.
        popupWindow.setBackgroundDrawable(new BitmapDrawable());

        popupWindow.update();
        popupWindow.showAsDropDown(detail, -customView.getMeasuredWidth() + detail.getWidth() - 300, 0);

    }

    /**
     * Closes both this activity's popup and the shared PopupWindowUtil one, since a menu item may
     * come from either.
     */
    private void dimissPopuWindow() {
        if (popupWindow != null) {
            popupWindow.dismiss();
        }
        PopupWindowUtil.getInstance().dismissPopuWindow();

    }

    @Override
    public void clikRename(FileBean fileBean) {
        ids = fileBean.getFile_id();
    }

    @Override
    public void clickDelete(FileBean fileBean) {
        deleteFile2(fileBean.getFile_id());
    }


    /**
     * Removes the row by MediaData equality and rebinds the adapter. The count label is refreshed
     * even when the list was already empty.
     */
    @Override
    public void clickLocalDelete(MediaData mediaData) {
        if (datas != null && datas.size() > 0) {
            datas.remove(mediaData);
            adapter.setDataList(datas);
            adapter.notifyDataSetChanged();
        }
        showFileNumView();
    }


    /**
     * 显示缓存对话框
     */
    private void showCacheDialog() {
        if (!NetworkUtils.hasNetWork(getApplicationContext())) {
            DialogNewActivity.actionStart(getApplicationContext(), getString(R.string.str_network_fail));
            return;
        }


        // Off Wi-Fi, caching waits for the user to confirm use of mobile data. On Wi-Fi it starts
        // at once.
        if (!NetworkUtils.isWifi(getApplicationContext())) {
            new CommonDialog.Builder(this)
                    .setContent("确定在手机流量下缓存?")
                    .setIsCouple(true)
                    .setOnConfirmListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            cachePhotos();
                        }
                    }).create().show();
        } else {
            cachePhotos();

        }
    }

    private void cachePhotos() {
    }

    private void CheckChachePhotoFailed() {
    }


    /**
     * 检查图片是否全部缓存成功
     */
    private boolean cachePhotoStatusSuccess() {
        // Returns true only when every tracked entry is true, so an empty map also counts as
        // success. The downloading flag is cleared before the check in either case.
        downLoading = false;
        Iterator<Map.Entry<String, Boolean>> entries = cacheLargeImage.entrySet().iterator();
        while (entries.hasNext()) {
            Map.Entry<String, Boolean> entry = entries.next();
            if (!entry.getValue()) {
                return false;
            }
        }

        return true;
    }

    private void cacheWebView(final String path) {
    }


    /**
     * Needs a network connection before anything else. Without one it shows the failure dialog and
     * the mode is not acted on.
     */
    private void clickUpload() {
        if (!NetworkUtils.hasNetWork(getApplicationContext())) {
            DialogNewActivity.actionStart(getApplicationContext(), getString(R.string.str_network_fail));
            return;
        }

        isSubmit = true;
        // In status 1 the upload button stays disabled and the loading dialog stays up until
        // uploadSuccess or publishError restores them.
        switch (status) {
            case 1://提交添加文件
                loadingDialog.loading();
                tvUpload2.setEnabled(false);
                Content2Bean content2Bean = new Content2Bean();
                content2Bean.medias = datas;
                content2Bean.type = "work_file";
                List<MediaData> lists = new ArrayList<>();
                List<MediaData> lists2 = new ArrayList<>();
                filesize = 0;
                for (int i = 0; i < datas.size(); i++) {
                    MediaData data = datas.get(i);
                    String filpath = data.getOriginalDataPath();
                    if (!StringUtil.isEmpty(filpath) && !filpath.startsWith("http")) {
                        if (FileUtils.isFileExist(filpath)) {
                            lists.add(data);
                            filesize += new File(filpath).length();
                        }
                    } else {
                        lists2.add(data);
                    }

                }
                content2Bean.medias = lists;
                content2Bean.medias2 = lists2;

                Intent intent = new Intent(PublishWorkFileListManage2Activity.this, PublishNewService.class);
                intent.putExtra("data", content2Bean);
                startService(intent);

                break;
            // Status 2 returns the current list to the caller the same way backPage does, without
            // uploading.
            case 2://编辑文件
                isSubmit = false;
                Intent intent2 = new Intent();
                intent2.putExtra("medias", datas);
                PublishWorkFileListManage2Activity.this.setResult(Activity.RESULT_OK, intent2);
                finish();
                break;
            default:
                break;
        }


    }


    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        return false;
    }



    /**
     * 刷新
     */
    private void refresh() {
    }

    private int lastVisibleItem;

    /**
     * 加载更多
     */
    private void loadMore() {
    }

    /**
     * Replaces `datas` with the given list even when it is null or empty. The adapter is rebound
     * only for a non-empty list, so after an empty one it keeps its previous rows while the count
     * shows 0.
     */
    @Override
    public void mediaSelect(ArrayList<MediaData> list, int pos) {
        datas = list;
        if (datas != null && datas.size() > 0) {
            adapter.setDataList(datas);
            adapter.notifyDataSetChanged();
        }
        showFileNumView();
    }

    @Override
    public void mediaSelect(String path) {
    }

    @Override
    public void motifyFileFolderName(String name) {
        title.setText(name);
    }

    @Override
    protected void onDestroy() {
        // Must mirror the three registrations in setListener.
        super.onDestroy();
        FileUserSubject.getInstance().unregisterDataSubject(this);
        PublishDataSubject.getInstance().unregisterDataSubject(this);
        MediaManagerSubject.getInstance().unregisterDataSubject(this);
    }

    @Override
    public void refreshFileFolder() {
        refresh();
    }

    @Override
    public void startPublishData(Object obj) {
    }

    /**
     * Hides the progress area, resets the upload state and shows a success dialog whose confirm
     * button only closes it.
     */
    @Override
    public void publishSuccess(Object obj, String pubType) {
        layout_progress.setVisibility(View.GONE);
        uploadStatus = 0;
        new CommonDialogNew2.Builder(this)
                .setOnConfirmListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                    }
                }).setContent("上传成功！").setIsCouple(false).setOutTouchDismiss(false).create().show();
    }

    /**
     * Ends the status-1 flow. It closes the loading dialog, re-enables the button and finishes
     * without setting a result.
     */
    @Override
    public void uploadSuccess(Object obj, String pubType) {
        loadingDialog.dismissDialog();
        tvUpload2.setEnabled(true);
        finish();
    }

    /**
     * Puts the upload button and progress area back to their idle state. The error text is shown
     * only when obj is non-null.
     */
    @Override
    public void publishError(Object obj, String pubType) {
        try {
            tvUpload2.setEnabled(true);
            tvUpload2.setVisibility(View.VISIBLE);
            layout_progress.setVisibility(View.GONE);
            uploadStatus = 0;
            if (loadingDialog != null)
                loadingDialog.dismissDialog();
            if (obj != null)
                DialogNewActivity.actionStart(this, obj.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void progress(int position, UploadResult result, int percent, String pubType) {
        showPhotoProgressView(position, percent);
    }

    /**
     * Count used by hasMore.
     */
    private int dataCount;
    /**
     * Backing list of the screen. It is replaced as a whole by getFile and mediaSelect and edited
     * in place by the delete methods. Each change must be followed by an adapter rebind and
     * showFileNumView.
     */
    private ArrayList<MediaData> datas = new ArrayList<>();
    /**
     * Maps a path to whether its large image finished caching. It is read by
     * cachePhotoStatusSuccess.
     */
    private Map<String, Boolean> cacheLargeImage = new HashMap<>();

    /**
     * The download callbacks post to the handler, so the toast is shown on the handler's thread.
     * With isOpen true, downloadOrOpenFile runs again for the stored file, now finds it on disk
     * and opens it.
     */
    @Override
    public void downloadSuccess(String filePath, boolean isOpen) {
        if (!isOpen)
            handler.obtainMessage(10001, "下载成功").sendToTarget();
        else {
            downloadOrOpenFile(fileBean);
        }
    }

    @Override
    public void downloadFailed(String filePath, int count, boolean isOpen) {
        handler.obtainMessage(10002, "下载失败").sendToTarget();
    }

    /**
     * Message 10000 rebinds the list after a file pick. Messages 10001 and 10002 show the String
     * in msg.obj as a toast.
     */
    WeakRefHandler handler = new WeakRefHandler(this) {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 10000:
                    // Hides the list entirely when no files remain. The count label is updated in
                    // both cases.
                    if (datas != null && datas.size() > 0) {
                        adapter.setDataList(datas);
                        adapter.notifyDataSetChanged();
                        lvfile.setVisibility(View.VISIBLE);
                    } else {
                        lvfile.setVisibility(View.GONE);
                    }
                    showFileNumView();
                    break;
                case 10001:
                    Utils.showToast(PublishWorkFileListManage2Activity.this, (String) msg.obj);
                    break;
                case 10002:
                    Utils.showToast(PublishWorkFileListManage2Activity.this, (String) msg.obj);
                    break;
            }
        }
    };
    private int pageIndex = 1;
    private int pageCount = 20;

    /**
     * Title and size labels are filled only when the work item carries a non-empty title or a
     * positive file size.
     */
    private void initfolderInfoDataView() {
        try {
            if (folderInfo != null) {
                if (!StringUtil.isEmpty(folderInfo.getTitle())) {
                    title.setText(folderInfo.getTitle());
                }

                if (folderInfo.getFilesize() > 0) {
                    String showmsg = String.format(getString(R.string.str_photo_list_7), XwgUtils.getExpireStr(folderInfo.getFilesize()));
                    images_fsize.setText(showmsg);
                }

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Both system back and the toolbar back go through backPage, so the edited list is always
     * handed back.
     */
    @Override
    public void onBackPressed() {
        backPage();
    }

    @Override
    protected void back() {
        backPage();
    }

    /**
     * Always reports RESULT_OK with the current list, even when nothing was changed.
     */
    private void backPage() {
        Intent intent = new Intent();
        intent.putExtra("medias", datas);
        PublishWorkFileListManage2Activity.this.setResult(Activity.RESULT_OK, intent);
        PublishWorkFileListManage2Activity.this.finish();

    }

    /**
     * On the first back press, with a repeat count of 0, it shows the exit dialog and returns
     * false so the dialog still gets the key. Repeats and every other key return true and are
     * consumed.
     */
    DialogInterface.OnKeyListener keylistener = new DialogInterface.OnKeyListener() {

        @Override
        public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
            if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
                showExitDialog();
                return false;
            } else {
                return true;
            }
        }
    };

    /**
     * 显示退出对话框
     */
    private void showExitDialog() {
        new CommonDialog.Builder(this)
                .setContent("正在缓存图片中，确定退出?")
                .setIsCouple(true)
                .setOnConfirmListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        finish();
                    }
                }).create().show();
    }

    private int uploadStatus = 0;


    protected void showPhotoProgressView(int position, int percent) {
        //显示的是整个上传的进度
        progressBar.setProgress(percent);
        tvProgress.setText(percent + "%");
        // The denominator is the whole list, including the remote items that were not among the
        // uploaded files.
        tvCount.setText((position + 1) + "/" + datas.size());
        // Integer division turns bytes into KB and then into KB per percent, truncating at each
        // step. Example: 5,242,880 bytes gives 5120 KB and 51 KB per percent. At 40% that is 2040
        // KB, which is at least 1024, so the label shows 2040/1024 formatted as "1.99MB/s".
        long length = filesize / 1024;
        long length2 = length / 100;
        DecimalFormat df = new DecimalFormat("#.##");
        double kb = length2 * percent;
        double mb = 0;
        // Below 102,400 bytes the per-percent value truncates to 0, so kb stays 0 and the label
        // keeps its previous text.
        if (kb > 0) {
            if (kb >= 1024) {
                mb = kb / 1024;
                tvSpeed.setText(df.format(mb) + "MB/s");
            } else {
                tvSpeed.setText((int) kb + "KB/s");
            }
        }
    }

    /**
     * Syncs the select-all label and icon with the adapter's state without changing the selection.
     */
    private void initSelectAllView() {
        if (adapter.isSelectAll()) {
            this.textview4.setText("取消全选");
            Drawable drawable = getResources().getDrawable(R.drawable.icon_select_5);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            textview4.setCompoundDrawables(null, drawable, null, null);
        } else {
            this.textview4.setText("全选");
            Drawable drawable = getResources().getDrawable(R.drawable.icon_select_3);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            textview4.setCompoundDrawables(null, drawable, null, null);
        }
    }

    @Override
    public void clickView(FileBean fileBean) {

    }

    private void gotoView(FileBean fileBean) {
    }

    /**
     * Without write permission it only requests it, with code 3, and returns. The user has to tap
     * download again after granting.
     */
    @Override
    public void clickDownload(FileBean fileBean) {
        if (!PermissionUtils.isGranted(this,
                "android.permission.WRITE_EXTERNAL_STORAGE")) {
            requestPermission(
                    "android.permission.WRITE_EXTERNAL_STORAGE",
                    3);
            return;
        }
        ids = fileBean.getFile_id();
        Thread t = new Thread() {
            @Override
            public void run() {
                super.run();
                // The extension decides the path. Image and video extensions from the resource
                // arrays use their own download calls. Anything else goes through the generic file
                // download with isOpen false, so it is saved and not opened.
                if (OpenFiles.checkEndsWithInStringArray(fileBean.getExt(),
                        getResources().getStringArray(R.array.fileEndingImage))) {
                    DownloadFileManager.getInstance().downloadImage(PublishWorkFileListManage2Activity.this, fileBean.getMedia(),
                            fileBean.getFile_id(), PublishWorkFileListManage2Activity.this);
                } else if (OpenFiles.checkEndsWithInStringArray(fileBean.getExt(),
                        getResources().getStringArray(R.array.fileEndingVideo))) {
                    DownloadFileManager.getInstance().downloadVideo(PublishWorkFileListManage2Activity.this, fileBean.getMedia(),
                            fileBean.getFile_id(), PublishWorkFileListManage2Activity.this);
                } else {
                    DownloadFileManager.getInstance().downLoadResFile(
                            PublishWorkFileListManage2Activity.this, fileBean.getMedia(), fileBean.getFile_id(), fileBean.getExt(),
                            fileBean.getTitle(),
                            false, PublishWorkFileListManage2Activity.this);
                }
            }
        };
        t.start();
    }

    @Override
    public void clickShow(FileBean fileBean) {

    }

    @Override
    public void longClick(String action) {

    }

    /**
     * Stores the file before checking, because downloadSuccess reopens from the field. A file
     * already on disk is opened directly. Otherwise it is downloaded on a new thread with isOpen
     * true, and the callback then opens it.
     */
    private void downloadOrOpenFile(FileBean fileBean) {
        if (!PermissionUtils.isGranted(this,
                "android.permission.WRITE_EXTERNAL_STORAGE")) {
            requestPermission(
                    "android.permission.WRITE_EXTERNAL_STORAGE",
                    3);
            return;
        }

        this.fileBean = fileBean;
        if (fileBean != null) {
            //文件是否存在
            if (XwgUtils.isFileExistExt(this, fileBean.getMedia(), fileBean.getExt(), fileBean.getTitle())) {
                //打开文件
                XwgUtils.openFileExtName(this, fileBean.getMedia(), fileBean.getExt(), fileBean.getTitle());
            } else {
                Thread t = new Thread() {
                    @Override
                    public void run() {
                        super.run();
                        DownloadFileManager.getInstance().downLoadResFile(
                                PublishWorkFileListManage2Activity.this, fileBean.getMedia(), fileBean.getFile_id(), fileBean.getExt(),
                                fileBean.getTitle(),
                                true, PublishWorkFileListManage2Activity.this);
                    }
                };
                t.start();
            }
        }
    }

    private void markAllPhotos() {

    }

    private void markAllPhotosClear() {
    }

    private void deleteFile2(String ids) {
    }

    /**
     * Only RESULT_OK results are handled. Code 100 asks to confirm moving to the returned folder,
     * 104 leaves selection mode and refreshes, and 1002 merges the files picked in addFile.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {

            if (requestCode == 100) {//移动文件
                FileFolderBean fileFolderBean = (FileFolderBean) data.getSerializableExtra("data");

                new CommonDialogNew2.Builder(this)
                        .setContent("您确定移动文件到文件夹《" + fileFolderBean.getTitle() + "》吗?")
                        .setIsCouple(true)
                        .setOnConfirmListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {


                            }
                        }).show();
            } else if (requestCode == 101) {
                String folderName = data.getStringExtra("data");

            } else if (requestCode == 104) {
                // Leaves selection mode before refreshing so the rebuilt rows are not shown as
                // selectable.
                resetSelectView();
                refresh();
            } else if (requestCode == 1002) {
                Thread t = new Thread() {
                    @Override
                    public void run() {
                        super.run();
                        // Path resolution and file checks run off the main thread. The listed
                        // files and the picked ones are then swapped in as one new list, and the
                        // views are only touched from the handler's message 10000.
                        datas = getFile(data);
                        handler.sendEmptyMessage(10000);
                    }
                };
                t.start();

            }

        }
    }

    /**
     * Runs only while the adapter is in selection mode. It shows the search bar, hides the bottom
     * bar, clears the list padding, empties the selection, blanks the title and resets ids.
     */
    private void resetSelectView() {
        if (adapter.isSelect) {
            this.layout_search_1.setVisibility(View.VISIBLE);
            layout_bottom.setVisibility(View.GONE);
            lvfile.setPadding(0, 0, 0, 0);
            adapter.setSelect(false);
            adapter.clearSelectfiles();
            adapter.notifyDataSetChanged();
            changeCenterContent("");
            ids = "";
        }
    }

    private void addFile() {
        // From API 30, broad file access needs the all-files setting screen, which is opened with
        // request code 0, and the picker below is then not launched.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {//android11以上需要申请所有文件权限
            if (!Environment.isExternalStorageManager()) {
                Intent intent2 = new Intent(Settings.ACTION_MANAGE_APP_ALL_FILES_ACCESS_PERMISSION);
                intent2.setData(Uri.parse("package:" + getPackageName()));
                startActivityForResult(intent2, 0);
                return;
            }
        } else if (!PermissionUtils.isGranted(this, "android.permission.READ_EXTERNAL_STORAGE") || !PermissionUtils.isGranted(this, "android.permission.WRITE_EXTERNAL_STORAGE")) {
            // Below API 30 both storage permissions are needed. Both are requested under code 3,
            // whose handler only shows a toast on denial, so the picker is not reopened by itself.
            requestPermission2("android.permission.READ_EXTERNAL_STORAGE",
                    "android.permission.WRITE_EXTERNAL_STORAGE",
                    3);
            return;
        }
        // Asks any app that can open documents for any MIME type and allows several picks. The
        // result comes back under code 1002 to onActivityResult.
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("*/*");
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        // The chooser throws when no app can handle the intent. The exception is caught and shown
        // as a toast instead of crashing.
        try {
            startActivityForResult(Intent.createChooser(intent, "选择文件"), 1002);
        } catch (ActivityNotFoundException ex) {
            Toast.makeText(this, "亲，木有文件管理器啊-_-!!", Toast.LENGTH_LONG).show();
        }
    }

    private void showDelDialog() {

    }

    private void showMoreMgrPop() {
        PopupWindowUtil2.getInstance().showMoreImageListMgrPop(PublishWorkFileListManage2Activity.this, textview5, this);
    }


    private void initCacheData() {
    }

    @Override
    public void modifyFile(FileBean fileBean) {
        refresh();
    }


    /**
     * Grants need no follow-up here, because the user repeats the action. Denials only show the
     * matching storage message.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case 3:
                try {
                    if (!PermissionUtils.isPermissionGranted(grantResults)) {
                        Utils.showToast(getApplicationContext(), getString(R.string.str_external_storage_set));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case 33:
                try {
                    if (!PermissionUtils.isPermissionGranted(grantResults)) {
                        Utils.showToast(getApplicationContext(), getString(R.string.str_external_storage_set_1));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            default:
                break;
        }
    }

    private void showFileNumView() {
        int size = 0;
        if (datas != null && datas.size() > 0) {
            size = datas.size();
        }

        // The count is formatted into the str_space_80 resource.
        String showMsg = String.format(getString(R.string.str_space_80), "" + size);
        String num = "" + size;
        SpannableString spanString = new SpannableString(showMsg);
        // Colours the num.length() characters that end four characters before the end of the text.
        // This only hits the number when the resource text has exactly four characters after it.
        // Example: a count of 12 in a 10-character text colours characters 4 and 5.
        spanString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.color_1)), showMsg.length() - 4 - num.length(), showMsg.length() - 4, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        tv_result.setText(spanString);
    }


    /**
     * Returns a new list made of the current items plus the picked files, and leaves `datas`
     * itself unchanged, so the caller swaps it in as a whole.
     */
    private ArrayList<MediaData> getFile(Intent data) {
        ArrayList<MediaData> fileList = new ArrayList<>();
        try {
            if (datas != null) fileList.addAll(datas);
            // A pick with no single data Uri is read as a multiple selection from the ClipData. A
            // null intent fails here and the catch block returns just the current items.
            if (data == null || data.getData() == null) {//多选
                ClipData clipData = data.getClipData();
                if (clipData != null && clipData.getItemCount() > 0) {
                    ArrayList<String> filePaths = new ArrayList<>();
                    for (int i = 0; i < clipData.getItemCount(); i++) {
                        Uri uri = clipData.getItemAt(i).getUri();
                        String path = OpenFiles.getPath(this, uri);
                        // Uris that OpenFiles cannot turn into a path, and paths with no file
                        // behind them, are skipped silently in a multiple pick.
                        if (StringUtil.isEmpty(path)) {
                            continue;
                        }
                        File file = new File(path);
                        if (file.exists()) {
                            MediaData mediaData = new MediaData();
                            mediaData.setOriginalDataPath(path);
                            // The (int) cast wraps for files of 2 GiB or more.
                            mediaData.setSize((int) file.length());
                            mediaData.setSize((int) file.length());
                            mediaData.setTitle(file.getName());
                            // The list starts with the files already listed, so MediaData
                            // equality keeps a file from being listed twice.
                            if (!fileList.contains(mediaData)) {
                                fileList.add(mediaData);
                            }
                        }
                    }

                }
            } else {//单选
                // A single pick that maps to a missing file adds nothing and shows "file does not
                // exist".
                Uri uri = data.getData();
                if (uri != null) {
                    String path = OpenFiles.getPath(this, uri);
                    // An empty path means the URI could not be mapped to a file, so nothing is
                    // added for a single pick.
                    if (StringUtil.isEmpty(path)) {
                        return fileList;
                    }

                    DebugUtils.error("===path==" + path);
                    File file = new File(path);
                    if (file.exists()) {
                        MediaData mediaData = new MediaData();
                        mediaData.setOriginalDataPath(path);
                        mediaData.setSize((int) file.length());
                        mediaData.setTitle(file.getName());
                        if (!fileList.contains(mediaData)) {
                            fileList.add(mediaData);
                        }
                    } else {
                        Utils.showToast(this, "此文件不存在");
                    }

                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return fileList;

    }

    /**
     * Deletes every list entry whose path equals the path of a selected item. Selected items with
     * an empty path are ignored. When nothing is selected nothing changes, not even the count.
     */
    private void deletefile3() {
        try {
            if (adapter != null && adapter.getSelectfiles() != null && adapter.getSelectfiles().size() > 0) {
                for (int i = 0; i < adapter.getSelectfiles().size(); i++) {
                    MediaData mediaData = adapter.getSelectfiles().get(i);
                    if (mediaData != null && !StringUtil.isEmpty(mediaData.getOriginalDataPath())) {
                        for (int j = 0; j < datas.size(); j++) {
                            MediaData mediaData2 = datas.get(j);
                            if (mediaData2 != null && !StringUtil.isEmpty(mediaData2.getOriginalDataPath())) {
                                // Matching is by path string, not by object, so duplicate entries
                                // with the same path are all removed.
                                if (mediaData2.getOriginalDataPath().equals(mediaData.getOriginalDataPath())) {
                                    datas.remove(j);
                                    // Stepping back keeps the next element, which has moved into
                                    // slot j, from being skipped. Example: [a,b,b,c] with b
                                    // selected removes index 1, checks the new index 1 and removes
                                    // it too, leaving [a,c].
                                    j--;
                                }
                            }
                        }
                    }
                }
                // Clears the selection before rebinding so the adapter keeps no removed items
                // selected.
                adapter.clearSelectfiles();
                adapter.setDataList(datas);
                adapter.notifyDataSetChanged();
                showFileNumView();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void onclickEditAlbum(View view) {

    }

    public void clickCache() {
    }

    @Override
    public void clickMark(FileBean fileBean) {
    }

    @Override
    public void clickMarkClear(FileBean fileBean) {
    }

    @Override
    public void clickMove(FileBean fileBean) {
    }

    @Override
    public void clickShare(FileBean fileBean) {
    }
}
