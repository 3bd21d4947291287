/*
 * Shows a list of files the user picked, lets them add more through the system file chooser or
 * remove entries, and then either uploads the picked files or hands the list back to the caller.
 * The mode comes from the "status" extra: 1 sends local files to PublishNewService for upload, and
 * 2 returns the list as the activity result. The datas list is shared by the adapter, the count
 * label and the upload step, and each change to it is followed by an adapter refresh and
 * showFileNumView. The activity registers with three observer singletons in setListener and
 * unregisters in onDestroy, so those subjects can push selections and results back in. Download
 * callbacks reach the UI through the handler's message codes.
 */
package com.selvinia.cc.ui.notice.bannounceNew;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.selvinia.cc.R;
import com.selvinia.cc.bean.MediaData;
import com.selvinia.cc.bean.UploadResult;
import com.selvinia.cc.bean.WorkInfoNew;
import com.selvinia.cc.bean.sql.FileBean;
import com.selvinia.cc.service.PublishNewService;
import com.selvinia.cc.ui.BaseActivity;
import com.selvinia.cc.ui.fileexplorer.FileUtils;
import com.selvinia.cc.ui.listener.ItemLongClickListener;
import com.selvinia.cc.ui.observer.FileObserver;
import com.selvinia.cc.ui.observer.FileUserSubject;
import com.selvinia.cc.ui.observer.MediaDataObserver;
import com.selvinia.cc.ui.observer.MediaManagerSubject;
import com.selvinia.cc.ui.observer.PublishDataObserver;
import com.selvinia.cc.ui.observer.PublishDataSubject;
import com.selvinia.cc.ui.other.DialogNewActivity;
import com.selvinia.cc.ui.widget.MyListView;
import com.selvinia.cc.util.CommonDialog;
import com.selvinia.cc.util.DebugUtils;
import com.selvinia.cc.util.NetworkUtils;
import com.selvinia.cc.util.OpenFiles;
import com.selvinia.cc.util.Utils;
import com.selvinia.cc.util.WeakRefHandler;
import com.selvinia.cc.util.XwgUtils;
import com.selvinia.cc.util.permission.PermissionUtils;
import com.selvinia.cc.util.popubwindow.LoadingDialog;
import com.selvinia.cc.util.popubwindow.PopupWindowUtil;
import com.selvinia.cc.util.string.StringUtil;

import java.io.File;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Implements every callback interface itself, so the adapter, the download manager and the
 * observer subjects can all be handed "this" as their listener.
 */
public class PublishWorkFileActivity extends BaseActivity implements AdapterView.OnItemClickListener,
        View.OnClickListener, FileObserver, DownloadFileManager.DownloadFileListener, PublishDataObserver, ItemLongClickListener, IFileViewNew, MediaDataObserver {

    ProgressBar progressBar;
    RelativeLayout layout_progress;
    Button cancel;
    private TextView tvProgress;
    private TextView tvCount;
    private TextView tvSpeed;
    private TextView tvCache;
    private TextView textview1;
    private TextView textview2;
    private TextView textview3;
    private TextView textview4;
    private TextView textview5;
    private TextView tvUpload2;

    private TextView images_sum;
    private TextView images_fsize;
    private TextView media_time;
    private WorkInfoNew folderInfo;
    private String key_from;
    /**
     * 0 means not caching and 1 means caching in progress; clickCache, onclickEditAlbum and
     * CheckChachePhotoFailed branch on exactly these two values.
     */
    private int cacheStatus;//缓存状态

    private LoadingDialog loadingDialog;
    private TextView title;
    private MyListView lvfile;
    public LocalFileListNew2Adapter adapter;
    private TextView tv_result;
    /**
     * Read from the intent in initData with a default of 0; any value other than 1 or 2 leaves the
     * title unchanged and makes clickUpload take neither branch.
     */
    public int status = 1;  //  1 上传文件，2 选择文件后返回

    private String tags;

    private int[] widthHeight;

    private int totalSize;
    private FileBean fileBean;

    public static final int MODE_INIT = 0;
    public static final int MODE_REFRESH = 1;
    public static final int MODE_LOADMORE = 2;

    private CheckBox ckAll;
    private TextView tv_add_file;
    ScrollView scrollView;

    private LinearLayout layout_bottom;
    private LinearLayout layout_search_1;
    private int pageIndex = 1;
    private int pageCount = 20;
    /**
     * Total item count; the idle-scroll check and hasMore compare it against the number of loaded
     * items to decide whether another page is wanted.
     */
    private int dataCount;
    /**
     * Starts as an empty list so the adapter built in initData always gets a non-null list.
     * initData and mediaSelect swap in other lists, and mediaSelect may store null, which is why
     * readers check for null first.
     */
    private ArrayList<MediaData> datas = new ArrayList<MediaData>();

    private ImageView detail;

    private String ids;
    private String timestamp;


    // 图片缓存
    private Map<String, Boolean> cacheLargeImage = new HashMap<String, Boolean>();
    private boolean iscache = true;
    private PopupWindow popupWindow;
    private int uploadStatus = 0;
    /**
     * Set when an upload or return is submitted, and cleared again on the status 2 path because
     * that path finishes at once.
     */
    private boolean isSubmit = false;
    /**
     * Byte size used by showPhotoProgressView to scale upload percent into a speed.
     */
    private long filesize;
    private boolean isMinePage;
    private int lastVisibleItem;

    /**
     * Download work starts on worker threads, so download callbacks post here instead of touching
     * views directly. 10000 rebuilds the list from datas, and 10001 and 10002 show msg.obj, which
     * must be a String, as a toast.
     */
    WeakRefHandler handler = new WeakRefHandler(this) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 10000:
                    // An empty or null list hides the list view instead of showing an empty one;
                    // the count label is refreshed either way.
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
                    Utils.showToast(PublishWorkFileActivity.this, (String) msg.obj);
                    break;
                case 10002:
                    Utils.showToast(PublishWorkFileActivity.this, (String) msg.obj);
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Opens the screen without expecting a result, so a status 2 result set here reaches no
     * caller.
     */
    public static void actionStart(Activity activity, WorkInfoNew info, int status) {
        Intent intent = new Intent(activity, PublishWorkFileActivity.class);
        intent.putExtra("work_info", info);
        intent.putExtra("status", status);
        activity.startActivity(intent);
    }

    /**
     * Starts with request code 10013 and passes the current list as "list_files", which initData
     * reads back. In status 2 the caller receives the final list under "medias".
     */
    public static void actionStart(Activity activity, WorkInfoNew info, ArrayList<MediaData> list, int status) {
        Intent intent = new Intent(activity, PublishWorkFileActivity.class);
        intent.putExtra("work_info", info);
        intent.putExtra("status", status);
        intent.putExtra("list_files", list);
        activity.startActivityForResult(intent, 10013);
    }


    @Override
    protected View getCenterView() {
        return LayoutInflater.from(this).inflate(R.layout.activity_publish_work_file, null);
    }

    @Override
    protected void findViews() {
        lvfile = (MyListView) findViewById(R.id.lvfile);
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
        scrollView = (ScrollView) findViewById(R.id.scrollView);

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

        textview1.setOnClickListener(this);
        textview2.setOnClickListener(this);
        textview3.setOnClickListener(this);
        textview4.setOnClickListener(this);
        textview5.setOnClickListener(this);
        detail.setOnClickListener(this);
        tvUpload2.setOnClickListener(this);
        findViewById(R.id.tv_add_file).setOnClickListener(this);

        FileUserSubject.getInstance().registerDataSubject(this);
        PublishDataSubject.getInstance().registerDataSubject(this);
        MediaManagerSubject.getInstance().registerDataSubject(this);

        // When scrolling stops and the adapter holds fewer items than dataCount, another page is
        // requested.
        lvfile.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                if (scrollState == SCROLL_STATE_IDLE) {
                    if (adapter.getCount() < dataCount) {
                        loadMore();
                    }
                }

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem,
                                 int visibleItemCount, int totalItemCount) {
                // Index of the last visible row; for example, first row 5 with 4 rows visible
                // gives 5 + 4 - 1 = 8.
                lastVisibleItem = firstVisibleItem + visibleItemCount - 1;
            }
        });

    }

    @Override
    protected void initData() {
        // The whole setup runs in one try, so an exception part way through leaves the later steps
        // undone (for example, no adapter) and only prints the stack trace.
        try {
            changeLeftContent(getString(R.string.str_back));
            changeCenterContent("上传文件");
            this.status = this.getIntent().getIntExtra("status", 0);

            widthHeight = Utils.getDisplayWidthHeight();
            folderInfo = (WorkInfoNew) this.getIntent().getSerializableExtra("work_info");
            // This local shadows the field; the field is replaced only when the passed list is
            // non-empty, otherwise the initial empty list stays.
            ArrayList<MediaData> datas = (ArrayList<MediaData>) getIntent().getSerializableExtra("list_files");
            key_from = this.getIntent().getStringExtra("key_from");

            isMinePage = true;

            if (status == 1) {//上传
                changeCenterContent(getString(R.string.str_space_433));
                tvUpload2.setText(getString(R.string.str_space_428));
            } else if (status == 2) {//选择
                changeCenterContent(getString(R.string.str_space_434));
                tvUpload2.setText(getString(R.string.str_ok));

            }

            loadingDialog = new LoadingDialog(this);
            if (datas != null && datas.size() > 0) {
                this.datas = datas;
                showFileNumView();
            }
            // The adapter is built after the field may have been replaced, so it starts with the
            // caller's list when one was passed.
            if (adapter == null) {
                adapter = new LocalFileListNew2Adapter(this, this.datas, 0, this, this);
                lvfile.setAdapter(adapter);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * True while fewer items are held locally than the server-side total dataCount.
     */
    protected boolean hasMore() {
        return datas.size() < dataCount;
    }


    @Override
    public void onClick(View v) {
        v.getId();
        // Only the upload button and the add-file view have actions here.
        switch (v.getId()) {

            case R.id.tvUpload2:
                clickUpload();
                break;
            case R.id.tv_add_file:
                addFile();
                break;
        }
    }


    /**
     * Closes both this screen's own popup, if one was shown, and the popup held by the shared
     * PopupWindowUtil instance.
     */
    private void dimissPopuWindow() {

        if (popupWindow != null) {
            popupWindow.dismiss();
        }
        PopupWindowUtil.getInstance().dismissPopuWindow();
    }

    /**
     * 显示缓存提示框
     */
    private void showCacheDialog() {
        // With no network, a dialog activity is shown and nothing is cached; on mobile data the
        // user must confirm first; on Wi-Fi caching starts at once.
        if (!NetworkUtils.hasNetWork(getApplicationContext())) {
            DialogNewActivity.actionStart(getApplicationContext(), getString(R.string.str_network_fail));
            return;
        }

        if (!NetworkUtils.isWifi(getApplicationContext())) {
            new CommonDialog.Builder(this).setContent("确定在手机流量下缓存?").setIsCouple(true).setOnConfirmListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    cachePhotos();
                }
            }).create().show();

        } else {
            cachePhotos();
        }

    }

    /**
     * Re-prompts only when a network is present and caching is marked as in progress.
     */
    private void CheckChachePhotoFailed() {
        if (!NetworkUtils.hasNetWork(getApplicationContext())) {
            return;
        }

        if (cacheStatus == 1) {//缓存中...
            showCacheDialog();
        }
    }

    private void cachePhotos() {
    }

    /**
     * @Description 判断是否全部缓存成功
     */
    private boolean cachePhotoStatusSuccess() {
        // Clearing the flag here is a side effect of every call. In backPage, a first back press
        // during caching shows the exit dialog and also clears downLoading, so a second back press
        // finishes directly.
        downLoading = false;
        // Returns false at the first entry still false; an empty map counts as all cached and
        // returns true.
        for (Map.Entry<String, Boolean> entry : cacheLargeImage.entrySet()) {
            if (!entry.getValue()) {
                return false;
            }
        }
        return true;
    }

    private boolean downLoading;

    /**
     * Puts the screen back into the not-caching state and forgets per-image cache results.
     */
    private void initCacheData() {
        cacheStatus = 0;
        cacheLargeImage.clear();

    }

    private void loadMore() {

    }

    private void cacheWebView(String fid) {

    }

    private void refresh() {
    }

    @Override
    public void motifyFileFolderName(String name) {
        title.setText(name);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        FileUserSubject.getInstance().unregisterDataSubject(this);
        PublishDataSubject.getInstance().unregisterDataSubject(this);
        MediaManagerSubject.getInstance().unregisterDataSubject(this);
    }

    @Override
    protected void back() {
        backPage();
    }

    @Override
    public void onBackPressed() {
        backPage();
    }

    private void backPage() {
        // The status check runs only while downLoading is set, because && short-circuits.
        if (downLoading && !cachePhotoStatusSuccess()) { //缓存中退出，询问
            showExitDialog();
        } else {
            finish();
        }
    }

    private void showExitDialog() {
        new CommonDialog.Builder(this).setContent("正在缓存图片中，确定退出?").setIsCouple(true).setOnConfirmListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        }).create().show();
    }

    /**
     * For a first back press (repeat count 0) the exit prompt is shown and false is returned, so
     * the dialog still gets its normal back handling; every other key returns true and is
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

    @Override
    public void mediaSelect(String path) {

    }

    @Override
    public void downloadSuccess(String fileName, boolean isOpen) {
        // isOpen tells a plain download from one started by downloadOrOpenFile. In the latter case
        // the stored fileBean is passed back in, and now that the file exists locally it is
        // opened.
        if (!isOpen) {
            handler.obtainMessage(10001, "下载成功").sendToTarget();
        } else {
            downloadOrOpenFile(fileBean);
        }
    }

    @Override
    public void downloadFailed(String fileName, int statusCode, boolean isOpen) {
        // Every failure shows the same toast whatever the status code.
        handler.obtainMessage(10002, "下载失败").sendToTarget();
    }

    public void clickCache() {
        // A tap either starts the caching prompt (state 0) or, after confirmation, stops caching
        // by resetting to 0 and pushing that state into the adapter so rows redraw.
        if (cacheStatus == 0) { // 未缓存，点击启动缓存动作
            showCacheDialog();
        } else if (cacheStatus == 1) { // 缓存中，点击停止缓存
            new CommonDialog.Builder(this).setContent("确定停止缓存?").setIsCouple(true).setOnConfirmListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    cacheStatus = 0;
                    adapter.setCacheStatus(cacheStatus);
                    adapter.notifyDataSetChanged();
                }
            }).create().show();
        }
    }

    @Override
    public void longClick(String fileId) {
        // Only checks that external storage is present and toasts if it is not.
        if (!FileUtils.isExistsSDCard()) {
            Utils.showToast(this, getString(R.string.str_external_storage_not));
        }
    }

    private void initfolderInfoDataView() {
        try {
            if (folderInfo != null) {
                // The title is set only for a non-empty value and the size label only for a
                // positive size, so missing data keeps the layout defaults.
                if (!StringUtil.isEmpty(folderInfo.getTitle()))
                    title.setText(folderInfo.getTitle());
                if (folderInfo.getFilesize() > 0) {
                    images_fsize.setText(String.format(getString(R.string.str_photo_list_7), XwgUtils.getExpireStr(folderInfo.getFilesize())));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void progress(int status, UploadResult result, int scale, String message) {

    }

    @Override
    public void mediaSelect(ArrayList<MediaData> datas, int status) {
        // The field takes whatever list arrives, even null or empty, but the adapter is updated
        // only for a non-empty list; the count label is refreshed in every case.
        this.datas = datas;
        if (datas != null && datas.size() > 0) {
            adapter.setDataList(this.datas);
            adapter.notifyDataSetChanged();
        }
        showFileNumView();
    }

    @Override
    public void uploadSuccess(Object bean, String code) {
        // The button disabled in clickUpload is enabled again before the screen closes.
        loadingDialog.dismissDialog();
        tvUpload2.setEnabled(true);
        finish();
    }

    protected void showPhotoProgressView(int index, int progress) {
        progressBar.setProgress(progress);
        tvProgress.setText(progress + "%");
        // Evaluated left to right, so index + 1 is added as numbers before the string joins; index
        // 0 of 3 items shows "1/3".
        tvCount.setText(index + 1 + "/" + datas.size());
        // Kilobytes per percent, using integer division. For 10,485,760 bytes: 10240 KB / 100 =
        // 102, and at 50% the speed is 5100, shown as 5100/1024 = "4.98MB/s". Files under 102,400
        // bytes give 0, so the speed text is not updated.
        long unit = filesize / 1024 / 100;
        DecimalFormat df = new DecimalFormat("#.##");
        double speed = (double) progress * unit;
        if (speed > 0) {
            if (speed >= 1024) {
                tvSpeed.setText(df.format(speed / 1024) + "MB/s");
            } else {
                tvSpeed.setText((int) speed + "KB/s");
            }
        }
    }

    @Override
    public void startPublishData(Object bean) {

    }

    @Override
    public void publishSuccess(Object bean, String desc) {

    }

    @Override
    public void publishError(Object bean, String desc) {
    }

    private void showDelDialog() {
    }

    @Override
    public void clickView(FileBean bean) {
        gotoView(bean);
    }

    /**
     * Only remembers the target id; no rename happens here.
     */
    @Override
    public void clikRename(FileBean bean) {
        ids = bean.getFile_id();
    }

    /**
     * Popups are dismissed before acting. Caching starts only when caching is allowed and not
     * already running; batch delete switches the adapter into batch mode.
     */
    public void onclickEditAlbum(View v) {
        dimissPopuWindow();
        int id = v.getId();
        if (id == R.id.album_edit) {
            if (iscache) {// 缓存
                if (cacheStatus == 0) {// 缓存
                    showCacheDialog();
                }
            }
        } else if (id == R.id.batch_dele) {// 批量删除
            markAllPhotos();

        }

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

    }

    @Override
    public void clickDownload(FileBean bean) {
        // Without write permission only the request (code 3) is made and no download starts; the
        // user must tap again after granting.
        if (!PermissionUtils.isGranted(this, "android.permission.WRITE_EXTERNAL_STORAGE")) {
            requestPermission("android.permission.WRITE_EXTERNAL_STORAGE", 3);
        } else {
            ids = bean.getFile_id();
            new Thread() {
                @Override
                public void run() {
                    super.run();

                    // The extension is matched first against image endings, then video endings,
                    // and anything else goes through the generic resource download with isOpen
                    // false, so success only shows a toast.
                    if (OpenFiles.checkEndsWithInStringArray(bean.getExt(), getResources().getStringArray(
                            R.array.fileEndingImage))) {
                        DownloadFileManager.getInstance().downloadImage(PublishWorkFileActivity.this, bean.getMedia(), bean.getFile_id(), PublishWorkFileActivity.this);
                    } else if (OpenFiles.checkEndsWithInStringArray(bean.getExt(), getResources().getStringArray(
                            R.array.fileEndingVideo))) {
                        DownloadFileManager.getInstance().downloadVideo(PublishWorkFileActivity.this, bean.getMedia(), bean.getFile_id(), PublishWorkFileActivity.this);
                    } else {
                        DownloadFileManager.getInstance().downLoadResFile(PublishWorkFileActivity.this, bean.getMedia(), bean.getFile_id(), bean.getExt(), bean.getTitle(), false, PublishWorkFileActivity.this);
                    }
                }
            }.start();
        }
    }

    @Override
    public void clickDelete(FileBean bean) {
        deleteFile2(bean.getFile_id());
    }

    @Override
    public void clickShow(FileBean bean) {

    }

    @Override
    public void clickMove(FileBean bean) {

    }

    private void gotoView(FileBean bean) {

    }

    private void initSelectAllView() {
        // Label and top icon follow the adapter's select-all state.
        if (adapter.isSelectAll()) {
            textview4.setText("取消全选");
            Drawable drawable = getResources().getDrawable(R.drawable.icon_select_5);
            /// 这一步必须要做,否则不会显示.
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            textview4.setCompoundDrawables(null, drawable, null, null);
        } else {
            textview4.setText("全选");
            Drawable drawable = getResources().getDrawable(R.drawable.icon_select_3);
            /// 这一步必须要做,否则不会显示.
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            textview4.setCompoundDrawables(null, drawable, null, null);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
    }

    private void resetSelectView() {
        // Runs only in select mode: it shows the search bar again, hides the bottom bar, removes
        // list padding, clears the selection and clears the title and stored ids.
        if (adapter.isSelect) {
            layout_search_1.setVisibility(View.VISIBLE);
            layout_bottom.setVisibility(View.GONE);
            lvfile.setPadding(0, 0, 0, 0);
            adapter.setSelect(false);
            adapter.clearSelectPhotos();
            adapter.notifyDataSetChanged();
            changeCenterContent("");
            ids = "";
        }
    }

    private void markAllPhotosClear() {
        textview4.setText(getString(R.string.str_select_all));
        Drawable drawable = getResources().getDrawable(R.drawable.icon_select_3);
        /// 这一步必须要做,否则不会显示.
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        textview4.setCompoundDrawables(null, drawable, null, null);

    }

    private void markAllPhotos() {
        // Batch mode is entered only when there are items, and the scroll view returns to the top.
        if (datas != null && datas.size() > 0) {
            adapter.showBatchDelete();
            scrollView.smoothScrollTo(0, 0);
        }
    }

    @Override
    public void modifyFile(FileBean file_bean) {
        refresh();
    }

    @Override
    public void refreshFileFolder() {
        refresh();
    }

    private void deleteFile2(final String fileId) {

    }

    /**
     * Permission is checked before anything else; without it, code 3 is requested and the bean is
     * not stored.
     */
    private void downloadOrOpenFile(FileBean bean) {
        if (!PermissionUtils.isGranted(this, "android.permission.WRITE_EXTERNAL_STORAGE")) {
            requestPermission("android.permission.WRITE_EXTERNAL_STORAGE", 3);
        } else {
            // Stored in a field so downloadSuccess can reopen the same file after a download
            // started with isOpen true. A null bean is stored and nothing else happens.
            fileBean = bean;
            if (fileBean != null) {
                // A file already present locally is opened at once; otherwise it is downloaded on
                // a worker thread, and downloadSuccess later opens it.
                if (XwgUtils.isFileExistExt(this, bean.getMedia(), bean.getExt(), bean.getTitle())) {
                    XwgUtils.openFileExtName(this, bean.getMedia(), bean.getExt(), bean.getTitle());
                } else {
                    new Thread() {
                        @Override
                        public void run() {
                            super.run();
                            DownloadFileManager.getInstance().downLoadResFile(PublishWorkFileActivity.this, bean.getMedia(), bean.getFile_id(), bean.getExt(), bean.getTitle(), true, PublishWorkFileActivity.this);
                        }
                    }.start();
                }
            }
        }
    }

    private void addFile() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            // On API 30 and above without all-files access, only the settings page is opened;
            // the chooser below is not launched.
            if (!Environment.isExternalStorageManager()) {
                // Sends the user to the all-files access settings page for this package, using
                // request code 0.
                Intent intent = new Intent("android.settings.MANAGE_APP_ALL_FILES_ACCESS_PERMISSION");
                intent.setData(Uri.parse("package:" + getPackageName()));
                startActivityForResult(intent, 0);
                return;
            }
        } else if (!PermissionUtils.isGranted(this, "android.permission.READ_EXTERNAL_STORAGE") || !PermissionUtils.isGranted(this, "android.permission.WRITE_EXTERNAL_STORAGE")) {
            // Below API 30, both read and write are requested with code 3.
            // onRequestPermissionsResult only shows a toast on denial and does not reopen the
            // chooser, so the user taps again.
            requestPermission2("android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE", 3);
            return;
        }
        // 选择文件
        Intent intent = new Intent("android.intent.action.GET_CONTENT");
        // Any MIME type is offered; CATEGORY_OPENABLE limits results to items that can be opened
        // as streams, and EXTRA_ALLOW_MULTIPLE lets the picker return several at once through
        // ClipData.
        intent.setType("*/*");//无类型限制
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        try {
            // Request code 1002 identifies the chooser result; with no app to handle it, a long
            // toast is shown instead.
            startActivityForResult(Intent.createChooser(intent, "选择文件"), 1002);
        } catch (ActivityNotFoundException ex) {
            Toast.makeText(this, "亲，木有文件管理器啊-_-!!", Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public void clickLocalDelete(MediaData media) {
        if (datas != null && datas.size() > 0) {
            // Removal uses MediaData.equals to find the entry, and the count label is updated even
            // when the list was already empty.
            datas.remove(media);
            adapter.setDataList(datas);
            adapter.notifyDataSetChanged();
        }
        showFileNumView();
    }

    private void showAlbumMgrPop() {
    }

    private void showMoreMgrPop() {
    }


    /**
     * A single pick arrives in getData and a multiple pick in getClipData. Each URI is resolved to
     * a file path, and only existing files become entries. Any exception, including one from a
     * null intent, is caught, and whatever was collected so far is returned.
     */
    private ArrayList<MediaData> getFile(Intent data) {
        ArrayList<MediaData> beans = new ArrayList<>();
        try {
            if (data != null && data.getData() != null) {
                // 单个选择
                Uri uri = data.getData();
                if (uri != null) {
                    String filePath = OpenFiles.getPath(this, uri);
                    // In single-pick mode an unresolvable path ends the method with an empty list;
                    // in multi-pick mode that entry is just skipped.
                    if (StringUtil.isEmpty(filePath)) {
                        return beans;
                    }
                    DebugUtils.error("===path==" + filePath);

                    File f = new File(filePath);
                    if (f.exists()) {
                        MediaData bean = new MediaData();
                        bean.setOriginalDataPath(filePath);
                        // The length is narrowed to int, so sizes above Integer.MAX_VALUE bytes
                        // (about 2 GB) wrap around.
                        bean.setSize((int) f.length());
                        bean.setTitle(f.getName());
                        // Duplicates are detected with MediaData.equals through contains.
                        if (!beans.contains(bean)) {
                            beans.add(bean);
                        }
                    }
                }
            } else {
                // 多个选择
                ClipData clipData = data.getClipData();
                if (clipData != null && clipData.getItemCount() > 0) {
                    for (int i = 0; i < clipData.getItemCount(); i++) {
                        String filePath = OpenFiles.getPath(this, clipData.getItemAt(i).getUri());
                        if (StringUtil.isEmpty(filePath)) {
                            continue;
                        }
                        File f = new File(filePath);
                        if (f.exists()) {
                            MediaData bean = new MediaData();
                            bean.setOriginalDataPath(filePath);
                            bean.setSize((int) f.length());
                            bean.setSize((int) f.length());
                            bean.setTitle(f.getName());
                            if (!beans.contains(bean)) {
                                beans.add(bean);
                            }
                        }

                    }
                }


            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return beans;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Codes 3 and 33 show different messages, and only when a permission was denied; neither
        // case retries the action that asked for it.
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

        }
    }

    private void showFileNumView() {
        int sum = 0;
        // 统计已选择的文件个数

        if (datas != null && datas.size() > 0) {
            for (MediaData item : datas) {
                sum++;
            }
        }
        String src_str = String.format(getString(R.string.str_space_80), "" + sum);
        String key = "" + sum;
        SpannableString spanString = new SpannableString(src_str);
        ForegroundColorSpan span2 = new ForegroundColorSpan(getResources().getColor(R.color.color_1));
        //更改数量部分的字体颜色
        spanString.setSpan(span2, spanString.length() - 4 - key.length(), spanString.length() - 4, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        tv_result.setText(spanString);
    }


    /**
     * 上传文件
     */
    private void clickUpload() {
        // With no network, a dialog activity is shown and nothing is submitted in either mode.
        if (!NetworkUtils.hasNetWork(getApplicationContext())) {
            DialogNewActivity.actionStart(getApplicationContext(), getString(R.string.str_network_fail));
            return;
        }

        isSubmit = true;

        if (status == 1) {
            loadingDialog.loading();
            // Disabled so the upload cannot be submitted twice; uploadSuccess enables it again.
            tvUpload2.setEnabled(false);
            Content2Bean publishBean = new Content2Bean();
            publishBean.medias = datas;
            publishBean.type = "work_file";
            List<MediaData> local_list = new ArrayList<>();
            List<MediaData> url_list = new ArrayList<>();
            for (int j = 0; j < datas.size(); j++) {
                MediaData item = datas.get(j);
                String path = item.getOriginalDataPath();
                // Non-empty paths not starting with "http" are treated as local and kept only if
                // the file exists, while an empty path fails this test and lands in url_list. For
                // example, an existing local file goes to medias, a missing local file is dropped,
                // and a path beginning with http goes to medias2.
                if (!StringUtil.isEmpty(path) && !path.startsWith("http")) {  //本地文件
                    if (FileUtils.isFileExist(path)) {
                        local_list.add(item);
                    }
                } else {
                    url_list.add(item);
                }
            }
            // Replaces the full list assigned above, so the service gets local and remote items in
            // separate fields.
            publishBean.medias = local_list;
            publishBean.medias2 = url_list;

            Intent intent1 = new Intent(this, PublishNewService.class);
            intent1.putExtra("data",  publishBean);
            // The upload itself runs in the service; this screen stays open with the loading
            // dialog until uploadSuccess finishes it.
            startService(intent1);

        } else if (status == 2) {
            isSubmit = false;
            // 返回选择的文件
            Intent intent = new Intent();
            // Status 2 returns the list unfiltered, including local paths whose files no longer
            // exist.
            intent.putExtra("medias", datas);
            setResult(RESULT_OK, intent);
            finish();
        }

    }
}
