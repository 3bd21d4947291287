/*
 * Collects local files for one folder and hands them to PublishNewService as a Content2Bean, then
 * shows upload progress and the result. The shared datas list is the single source for the list
 * adapter, the count line and the upload. It is filled from the launching intent, the system file
 * chooser via getFile, or mediaSelect, and shrunk by clickLocalDelete. setListener registers with
 * three singleton subjects and onDestroy unregisters from the same three. Observer callbacks
 * (progress, publishSuccess, publishError, downloadSuccess/downloadFailed) drive the progress
 * panel, dialogs and toasts, with download results routed through a WeakRefHandler.
 */
package com.selvinia.cc.ui.file_new;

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
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.loopj.android.http.RequestParams;
import com.selvinia.cc.R;
import com.selvinia.cc.bean.FileFolderBean;
import com.selvinia.cc.bean.MediaData;
import com.selvinia.cc.bean.UploadResult;
import com.selvinia.cc.bean.sql.FileBean;
import com.selvinia.cc.bean.sql.Mygroup;
import com.selvinia.cc.service.PublishNewService;
import com.selvinia.cc.ui.BaseActivity;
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
import com.selvinia.cc.ui.photo.album.PhotoSelector;
import com.selvinia.cc.ui.widget.MyListView;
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
import java.util.List;
import java.util.Map;

public class PublishFile2Activity extends BaseActivity implements AdapterView.OnItemClickListener, View.OnClickListener,
        FileObserver, DownloadFileManager.DownloadFileListener, PublishDataObserver, ItemLongClickListener, IFileViewNew, MediaDataObserver {
    /**
     * Values for the mode field; initData sets MODE_INIT before filling the header views.
     */
    public static final int MODE_INIT = 0;
    public static final int MODE_REFRESH = 1;
    public static final int MODE_LOADMORE = 2;
    /**
     * Built once in initData over datas; whenever datas changes, the list is handed back through
     * setDataList and notifyDataSetChanged.
     */
    public LocalFileListNew2Adapter adapter;
    Button cancel;
    private Mygroup group;
    private MyListView lvfile;
    /**
     * Reset to 0 at the start of each publishData and summed from long file sizes; being an int,
     * totals past Integer.MAX_VALUE bytes wrap.
     */
    private int totalSize;
    private TextView images_sum;
    private TextView images_fsize;
    private TextView media_time;
    private TextView textview1;
    private TextView textview2;
    private TextView textview3;
    private TextView textview4;
    private TextView textview5;
    private PopupWindow popupWindow;
    private int[] widthHeight;
    private LinearLayout layout_bottom;
    private LinearLayout layout_search_1;
    private TextView tvSpeed;
    private TextView tvCount;
    private ImageView detail;
    private TextView title;
    /**
     * File id or ids of the current selection, set by clikRename, clickDownload and clickMove and
     * cleared to "" by resetSelectView; while empty, the toolbar actions in onClick stop with a
     * prompt.
     */
    private String ids;
    private FileFolderBean folderInfo;
    private boolean isMinePage;

    private String timestamp;
    /**
     * Paging state: lastVisibleItem is kept by onScroll, and dataCount is the row total compared
     * against the adapter and datas sizes to decide on loadMore and hasMore.
     */
    private int pageIndex = 1;
    private int pageCount = 20;
    private int lastVisibleItem;
    private int dataCount;
    private String tags;
    private String key_from;
    /**
     * Byte total from the last publishData, which showPhotoProgressView turns into the speed text.
     */
    private long filesize;
    private int mode;
    private int cacheStatus;
    private TextView tvCache;
    /**
     * Files pending upload; initData or mediaSelect may swap in another list object, so code that
     * holds the old reference must re-read this field.
     */
    private ArrayList<MediaData> datas = new ArrayList<MediaData>();
    /**
     * Success flag per cached key; cachePhotoStatusSuccess is true only when every value is true,
     * which includes an empty map.
     */
    private Map<String, Boolean> cacheLargeImage = new HashMap<>();
    private boolean iscache = true;
    private TextView tv_result;
    private TextView tvUpload2;
    ProgressBar progressBar;
    ScrollView scrollView;
    RelativeLayout layout_progress;
    private TextView tvProgress;
    /**
     * Put back to 0 by both publishSuccess and publishError.
     */
    private int uploadStatus = 0;
    private TextView tv_add_file;

    /**
     * Starts with only folder and group extras, so datas keeps its empty default list.
     */
    public static void actionStart(Activity activity, FileFolderBean folderInfo, Mygroup group) {
        activity.startActivity(new Intent(activity, PublishFile2Activity.class)
                .putExtra("data", folderInfo)
                .putExtra("group", group));
    }

    /**
     * Also passes a file list; initData adopts it only when it is non-empty.
     */
    public static void actionStart(Activity activity, FileFolderBean folderInfo, ArrayList<MediaData> datas, Mygroup group) {
        activity.startActivity(new Intent(activity, PublishFile2Activity.class)
                .putExtra("data", folderInfo)
                .putExtra("list_files", (ArrayList) datas)
                .putExtra("group", group));
    }

    @Override
    protected View getCenterView() {
        // Inflated with a null parent, so layout_ attributes on the layout's root are not applied
        // by the inflater itself.
        return LayoutInflater.from(this).inflate(R.layout.activity_publish_file2, null);
    }

    @Override
    protected void findViews() {
        // tv_add_file is not bound here; setListener looks it up directly when attaching the click
        // listener.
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
        layout_progress = findViewById(R.id.layout_progress);
        tvProgress = (TextView) findViewById(R.id.tvProgress);
        cancel = findViewById(R.id.cancel);
        tvSpeed = findViewById(R.id.tvSpeed);
        tvCount = findViewById(R.id.tvCount);
        scrollView = findViewById(R.id.scrollView);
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
        // These three registrations are matched one for one in onDestroy; adding a subject here
        // means unregistering it there too.
        FileUserSubject.getInstance().registerDataSubject(this);
        PublishDataSubject.getInstance().registerDataSubject(this);
        MediaManagerSubject.getInstance().registerDataSubject(this);
        lvfile.setOnScrollListener(new AbsListView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // Only when scrolling stops and the adapter holds fewer rows than dataCount, e.g.
                // 20 rows against a dataCount of 45, is loadMore called.
                if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE && adapter.getCount() < dataCount) {
                    loadMore();
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
                                 int totalItemCount) {
                // Index of the last row on screen, e.g. first visible 10 with 8 visible gives 17.
                lastVisibleItem = firstVisibleItem + visibleItemCount - 1;
            }
        });
    }

    @Override
    protected void initData() {
        // The whole setup sits in one try, so an exception, such as a null folderInfo when the
        // adapter reads getPhoto_num, ends setup early with only a stack trace.
        try {
            changeCenterContent("上传文件");
            widthHeight = Utils.getDisplayWidthHeight();
            group = (Mygroup) getIntent().getSerializableExtra("group");
            folderInfo = (FileFolderBean) getIntent().getSerializableExtra("data");
            ArrayList<MediaData> list = (ArrayList<MediaData>) getIntent().getSerializableExtra("list_files");
            // A null or empty list keeps the empty default, so datas is never null after this.
            if (list != null && list.size() > 0) {
                this.datas = list;
            }
            key_from = getIntent().getStringExtra("key_from");
            isMinePage = true;

            if (adapter == null) {
                adapter = new LocalFileListNew2Adapter(this, datas, folderInfo.getPhoto_num(), this, this);
                lvfile.setAdapter(adapter);
            }

            // Offline, setup stops after initCacheData, and the folder header and file count text
            // are not filled.
            if (!NetworkUtils.hasNetWork(getApplicationContext())) {
                initCacheData();
                return;
            }
            mode = MODE_INIT;
            initfolderInfoDataView();
            showFileNumView();
        } catch (
                Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * True while fewer files are held in datas than dataCount.
     */
    protected boolean hasMore() {
        return datas.size() < dataCount;
    }

    /**
     * One dispatcher for the toolbar, the upload button and popup menu items; popup items arrive
     * here because showAlbumMgrPop and PopupWindowUtil2 are given this activity as the listener.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.ivRight) {
            resetSelectView();
        } else if (id == R.id.detail) {
            resetSelectView();
            PopupWindowUtil2.getInstance().showAlbumMgrPop(this, detail, this);
        } else if (id == R.id.tvEditAlbum) {
            dimissPopuWindow();
            onclickEditAlbum(v);
        } else if (id == R.id.tvDelAlbum) {
            dimissPopuWindow();
            onclickDelAlbum(v);
        } else if (id == R.id.tv_add_file) {
            dimissPopuWindow();
            addFile();
        } else if (id == R.id.textview1) {
            // With no selected ids, each selection action shows a prompt dialog and does nothing
            // else.
            if (StringUtil.isEmpty(ids)) {
                DialogNewActivity.actionStart(getApplicationContext(), "请选择文件");
                return;
            }
            resetSelectView();
        } else if (id == R.id.textview2) {
            if (StringUtil.isEmpty(ids)) {
                DialogNewActivity.actionStart(getApplicationContext(), "请选择文件");
                return;
            }
            // The chosen folder returns with request code 100 and is confirmed in
            // onActivityResult.
            Intent intent = new Intent(this, FileFolderListMoveActivity.class);
            intent.putExtra("isResult", true);
            intent.putExtra("group", group);
            startActivityForResult(intent, 100);
        } else if (id == R.id.textview3) {
            if (StringUtil.isEmpty(ids)) {
                DialogNewActivity.actionStart(getApplicationContext(), "请选择文件");
                return;
            }
            // The confirm listener reads the ids field when tapped, not when the dialog opens, so
            // whatever ids holds at that moment is deleted.
            CommonDialogNew2.Builder builder = new CommonDialogNew2.Builder(this);
            builder.setOnConfirmListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    deleteFile2(ids);
                }
            }).setContent("您确定删除吗？").setOutTouchDismiss(false).create().show();
        } else if (id == R.id.textview4) {
            // Toggles selection of all rows and swaps label and top icon to match;
            // initSelectAllView shows the same pairs without toggling.
            if (adapter.isSelectAll()) {
                adapter.cancelSelectAllPhotos();
                textview4.setText("全选");
                Drawable topDrawable = getResources().getDrawable(R.drawable.icon_select_3);
                // setCompoundDrawables draws with the drawable's own bounds, so the bounds must be
                // set first or the icon has zero size.
                topDrawable.setBounds(0, 0, topDrawable.getMinimumWidth(), topDrawable.getMinimumHeight());
                textview4.setCompoundDrawables(null, topDrawable, null, null);
            } else {
                adapter.selectAllPhotos();
                textview4.setText("取消全选");
                Drawable topDrawable = getResources().getDrawable(R.drawable.icon_select_5);
                topDrawable.setBounds(0, 0, topDrawable.getMinimumWidth(), topDrawable.getMinimumHeight());
                textview4.setCompoundDrawables(null, topDrawable, null, null);
            }
        } else if (id == R.id.textview5) {
            if (StringUtil.isEmpty(ids)) {
                DialogNewActivity.actionStart(getApplicationContext(), "请选择文件");
                return;
            }
            showMoreMgrPop();
        } else if (v.getId() == R.id.tvMarkAll) {
            dimissPopuWindow();
            markAllPhotos();
        } else if (v.getId() == R.id.tvMarkAllClear) {
            dimissPopuWindow();
            markAllPhotosClear();
        } else if (v.getId() == R.id.tvMove) {
            dimissPopuWindow();
            Intent intent = new Intent(this, FileFolderListMoveActivity.class);
            intent.putExtra("isResult", true);
            intent.putExtra("group", group);
            startActivityForResult(intent, 100);
        } else if (v.getId() == R.id.tvDownload) {
            dimissPopuWindow();
            resetSelectView();

        } else if (v.getId() == R.id.tvModifyTimestamp) {
            dimissPopuWindow();
            if (StringUtil.isEmpty(ids)) {
                DialogNewActivity.actionStart(getApplicationContext(), "请选择文件");
                return;
            }
        } else if (v.getId() == R.id.tvUpload2) {
            // Upload button: validates and sends datas through publishData.
            publishData();
        }
    }

    private void markAllPhotosClear() {

    }

    /**
     * Syncs the select-all label and icon with the adapter's current state without changing
     * selection.
     */
    private void initSelectAllView() {
        if (adapter.isSelectAll()) {
            textview4.setText("取消全选");
            Drawable topDrawable = getResources().getDrawable(R.drawable.icon_select_5);
            topDrawable.setBounds(0, 0, topDrawable.getMinimumWidth(), topDrawable.getMinimumHeight());
            textview4.setCompoundDrawables(null, topDrawable, null, null);
        } else {
            textview4.setText("全选");
            Drawable topDrawable = getResources().getDrawable(R.drawable.icon_select_3);
            topDrawable.setBounds(0, 0, topDrawable.getMinimumWidth(), topDrawable.getMinimumHeight());
            textview4.setCompoundDrawables(null, topDrawable, null, null);
        }
    }

    private void showMoreMgrPop() {
        PopupWindowUtil2.getInstance().showMoreImageListMgrPop(this, textview5, this);

    }

    /**
     * Returns early with no selection; otherwise puts type "1" and the selected ids into request
     * parameters.
     */
    private void markAllPhotos() {
        if (StringUtil.isEmpty(ids)) {
            return;
        }
        RequestParams params = new RequestParams();
        params.put("type", "1");
        params.put("_ids", ids);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request codes: 100 is the move-target picker, 10010 is the
        // folder edit, 104 refreshes, and 1002 is the file chooser. The 100 and 10010 branches
        // read extras from data, so they expect it to be non-null.
        if (resultCode == RESULT_OK) {
            // Shows a confirm dialog naming the destination folder's title from the returned
            // extra.
            if (requestCode == 100) {
                FileFolderBean folderInfo = (FileFolderBean) data.getSerializableExtra("data");
                String tip = "您确定移动文件到文件夹《" + folderInfo.getTitle() + "》吗?";
                CommonDialogNew2.Builder builder = new CommonDialogNew2.Builder(this);
                builder.setContent(tip).setIsCouple(true).setOnConfirmListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                    }
                }).show();
            } else if (requestCode == 101) {
                String type = data.getStringExtra("data");
            } else if (requestCode == 10010) {
                // Replaces the folder and redraws the title and size header when the edit screen
                // returns one.
                this.folderInfo = (FileFolderBean) data.getSerializableExtra("data");
                if (this.folderInfo != null) {
                    initfolderInfoDataView();
                }
            } else if (requestCode == 104) {
                resetSelectView();
                refresh();
            } else if (requestCode == 1002) {
                getFile(data);
            }
        }
    }

    private void initCacheData() {

    }

    /**
     * Builds the edit/delete menu as a focusable popup whose items report to onClick.
     */
    private void showAlbumMgrPop() {
        View contentView = LayoutInflater.from(getApplicationContext()).inflate(R.layout.pop_edit_album_new, null);
        contentView.findViewById(R.id.tvEditAlbum).setOnClickListener(this);
        contentView.findViewById(R.id.tvDelAlbum).setOnClickListener(this);
        TextView tvEditAlbum = (TextView) contentView.findViewById(R.id.tvEditAlbum);
        TextView tvDelAlbum = (TextView) contentView.findViewById(R.id.tvDelAlbum);
        popupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popupWindow.setOutsideTouchable(true);
        // A background drawable is set so outside touches can dismiss the popup on platforms that
        // require one for that.
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.update();
        // The content view has not been measured, so getMeasuredWidth is 0 and the x offset
        // becomes detail width minus 300, e.g. a 48 px icon gives -252.
        popupWindow.showAsDropDown(detail, -contentView.getMeasuredWidth() + detail.getWidth() - 300, 0);
    }

    /**
     * Closes both this activity's own popup and the one held by PopupWindowUtil, as menu items may
     * come from either.
     */
    private void dimissPopuWindow() {
        if (popupWindow != null)
            popupWindow.dismiss();
        PopupWindowUtil.getInstance().dismissPopuWindow();
    }

    /**
     * Offline it only shows a network failure dialog; otherwise the edited folder comes back with
     * request code 10010.
     */
    public void onclickEditAlbum(View v) {
        if (!NetworkUtils.hasNetWork(getApplicationContext())) {
            DialogNewActivity.actionStart(getApplicationContext(), getString(R.string.str_network_fail));
            return;
        }
        Intent intent = new Intent(getApplicationContext(), FileFolderEditActivity.class);
        intent.putExtra("data", folderInfo);
        intent.putExtra("group", group);
        startActivityForResult(intent, 10010);
        if (popupWindow != null)
            popupWindow.dismiss();
    }

    /**
     * Offline shows a failure dialog; on mobile data it asks before caching, and on Wi-Fi it
     * caches at once.
     */
    private void showCacheDialog() {
        if (!NetworkUtils.hasNetWork(getApplicationContext())) {
            DialogNewActivity.actionStart(getApplicationContext(), getString(R.string.str_network_fail));
            return;
        }
        if (!NetworkUtils.isWifi(getApplicationContext())) {
            CommonDialog.Builder builder = new CommonDialog.Builder(this);
            builder.setContent("确定在手机流量下缓存?");
            builder.setIsCouple(true);
            builder.setOnConfirmListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    cachePhotos();
                }
            });
            builder.create().show();
        } else {
            cachePhotos();
        }
    }

    private void cachePhotos() {

    }

    public void clickCache() {

    }

    private void CheckChachePhotoFailed() {

    }

    /**
     * Clears downLoading before checking, so every call, whatever its result, leaves the flag
     * false.
     */
    private boolean cachePhotoStatusSuccess() {
        downLoading = false;
        for (Map.Entry<String, Boolean> entry : cacheLargeImage.entrySet()) {
            if (!entry.getValue()) {
                return false;
            }
        }
        return true;
    }

    private void loadMore() {

    }

    /**
     * Needs a network connection; it closes the menu before showing the delete confirmation.
     */
    public void onclickDelAlbum(View v) {
        if (!NetworkUtils.hasNetWork(getApplicationContext())) {
            DialogNewActivity.actionStart(getApplicationContext(), getString(R.string.str_network_fail));
            return;
        }

        if (popupWindow != null)
            popupWindow.dismiss();
        CommonDialogNew2.Builder builder = new CommonDialogNew2.Builder(this);
        builder.setContent("您确定删除吗?").setIsCouple(true).setOnConfirmListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        }).create().show();
    }

    private void showDelDialog() {

    }

    @Override
    public void motifyFileFolderName(String newFolderName) {
        title.setText(newFolderName);
    }

    @Override
    protected void onDestroy() {
        // Unregisters from the same three subjects that setListener registered.
        super.onDestroy();
        FileUserSubject.getInstance().unregisterDataSubject(this);
        PublishDataSubject.getInstance().unregisterDataSubject(this);
        MediaManagerSubject.getInstance().unregisterDataSubject(this);

    }

    @Override
    protected void back() {
        backPage();
    }

    /**
     * With rows selected, the first back press only leaves select mode; it finishes only when
     * nothing is selected.
     */
    protected void backClick() {
        if (adapter != null && adapter.getSelectPhotos() != null && adapter.getSelectPhotos().size() > 0) {
            resetSelectView();
            return;
        }
        finish();
    }

    /**
     * Has effect only in select mode: it brings back the search bar, hides the bottom toolbar,
     * clears the selection and ids, and restores the title.
     */
    private void resetSelectView() {
        if (adapter.isSelect) {
            layout_search_1.setVisibility(View.VISIBLE);
            layout_bottom.setVisibility(View.GONE);
            lvfile.setPadding(0, 0, 0, 0);
            adapter.setSelect(false);
            adapter.clearSelectPhotos();
            adapter.notifyDataSetChanged();
            changeCenterContent("上传文件");
            ids = "";
        }
    }

    @Override
    public void onBackPressed() {
        backPage();
    }

    /**
     * The exit prompt appears only while downLoading is true and some cache entry is false; since
     * cachePhotoStatusSuccess clears downLoading, a second back press finishes directly.
     */
    private void backPage() {
        if (downLoading && !cachePhotoStatusSuccess()) {
            showExitDialog();
        } else {
            finish();
        }
    }

    /**
     * Read by backPage and set to false by cachePhotoStatusSuccess.
     */
    private boolean downLoading;

    private void showExitDialog() {
        CommonDialog.Builder builder = new CommonDialog.Builder(this);
        builder.setContent("正在缓存图片中，确定退出?").setIsCouple(true).setOnConfirmListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PublishFile2Activity.this.finish();
            }
        }).create().show();
    }

    /**
     * For a dialog's key events: the first back press shows the exit prompt and returns false so
     * default handling still runs, while every other key returns true and is consumed.
     */
    DialogInterface.OnKeyListener keylistener = new DialogInterface.OnKeyListener() {

        @Override
        public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {

            if (keyCode == KeyEvent.KEYCODE_BACK
                    && event.getRepeatCount() == 0) {
                showExitDialog();
                return false;
            }
            return true;
        }
    };
    LoadingDialog loaddingDialog = null;

    @Override
    public void downloadSuccess(String url, boolean isShow) {
        if (!isShow) {
            handler.obtainMessage(10001, "下载成功").sendToTarget();
        } else {
            downloadOrOpenFile(fileBean);
        }
    }

    private void cacheWebView(String url) {

    }

    @Override
    public void downloadFailed(String url, int operatorCode, boolean isShow) {
        handler.obtainMessage(10002, "下载失败").sendToTarget();
    }

    /**
     * Both message codes toast the String in msg.obj; the local is named fileName but carries the
     * status text.
     */
    WeakRefHandler handler = new WeakRefHandler(this) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 10001:
                    String fileName = (String) msg.obj;
                    Utils.showToast(PublishFile2Activity.this, fileName);
                    break;
                case 10002:
                    fileName = (String) msg.obj;
                    Utils.showToast(PublishFile2Activity.this, fileName);
                    break;
            }
        }
    };

    /**
     * Sets the title only when it is non-empty and the size line only when filesizes is above 0,
     * formatted through the str_photo_list_7 resource.
     */
    private void initfolderInfoDataView() {
        try {
            if (folderInfo != null) {
                if (!StringUtil.isEmpty(folderInfo.getTitle())) {
                    title.setText(folderInfo.getTitle());
                }
                if (folderInfo.getFilesizes() > 0) {
                    String mAllSizeStr = String.format(getString(R.string.str_photo_list_7), XwgUtils.getExpireStr(folderInfo.getFilesizes()));
                    images_fsize.setText(mAllSizeStr);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void clickMark(FileBean photo) {

    }

    @Override
    public void clickMarkClear(FileBean photo) {

    }

    @Override
    public void clikRename(FileBean photo) {
        // Records the file's id as the selection before opening the edit screen.
        this.ids = photo.getFile_id();
        FileEditActivity.actionStart(this, photo, group);
    }

    @Override
    public void clickShow(FileBean photo) {

    }

    /**
     * Without write-storage permission it asks with code 3 and returns, so the user must tap again
     * after granting; otherwise the extension picks the image, video or general download route on
     * a new thread.
     */
    @Override
    public void clickDownload(FileBean bean) {
        if (!PermissionUtils.isGranted(this, "android.permission.WRITE_EXTERNAL_STORAGE")) {
            requestPermission("android.permission.WRITE_EXTERNAL_STORAGE", 3);
            return;
        }
        this.ids = bean.getFile_id();
        final FileBean fileBean = bean;
        new Thread() {
            @Override
            public void run() {
                super.run();
                // checkEndsWithInStringArray matches the extension against the fileEndingImage
                // resource array first, then fileEndingVideo; anything else becomes a generic
                // resource download with isShow false.
                if (OpenFiles.checkEndsWithInStringArray(fileBean.getExt(), getResources().getStringArray(R.array.fileEndingImage))) {
                    DownloadFileManager.getInstance().downloadImage(PublishFile2Activity.this, fileBean.getMedia(), fileBean.getFile_id(), PublishFile2Activity.this);
                } else if (OpenFiles.checkEndsWithInStringArray(fileBean.getExt(), getResources().getStringArray(R.array.fileEndingVideo))) {
                    DownloadFileManager.getInstance().downloadVideo(PublishFile2Activity.this, fileBean.getMedia(), fileBean.getFile_id(), PublishFile2Activity.this);
                } else {
                    DownloadFileManager.getInstance().downLoadResFile(PublishFile2Activity.this, fileBean.getMedia(), fileBean.getFile_id(),
                            fileBean.getExt(), fileBean.getTitle(), false, PublishFile2Activity.this);
                }
            }
        }.start();
    }

    @Override
    public void clickShare(FileBean photo) {

    }

    @Override
    public void clickMove(FileBean photo) {
        this.ids = photo.getFile_id();
        Intent intent = new Intent(this, FileFolderListMoveActivity.class);
        intent.putExtra("isResult", true);
        intent.putExtra("group", group);
        startActivityForResult(intent, 100);
    }

    @Override
    public void clickDelete(FileBean photo) {
        deleteFile2(photo.getFile_id());
    }

    @Override
    public void clickView(FileBean photo) {

    }

    @Override
    public void mediaSelect(String obj) {

    }

    /**
     * Keeps bean in fileBean so downloadSuccess can come back here; a file already present is
     * opened at once, otherwise it is downloaded with isShow true.
     */
    private void downloadOrOpenFile(FileBean bean) {
        if (!PermissionUtils.isGranted(this, "android.permission.WRITE_EXTERNAL_STORAGE")) {
            requestPermission("android.permission.WRITE_EXTERNAL_STORAGE", 3);
            return;
        }
        fileBean = bean;
        if (bean != null) {
            if (XwgUtils.isFileExistExt(this, bean.getMedia(), bean.getExt(), bean.getTitle(), 3)) {
                XwgUtils.openFileExtName3(this, bean.getMedia(), bean.getExt(), bean.getTitle(), 3);
            } else {
                new Thread() {
                    @Override
                    public void run() {
                        super.run();
                        DownloadFileManager.getInstance().downLoadResFile(PublishFile2Activity.this, bean.getMedia(), bean.getFile_id(),
                                bean.getExt(), bean.getTitle(), true, PublishFile2Activity.this);
                    }
                }.start();
            }
        }
    }

    @Override
    public void uploadSuccess(Object fileBean, String uId) {

    }

    /**
     * Last file passed to downloadOrOpenFile, read again by downloadSuccess.
     */
    private FileBean fileBean;

    private void gotoView(FileBean photo) {

    }

    private void deleteFile2(String ids) {

    }

    /**
     * Both the file-edit and folder-refresh notifications go through refresh.
     */
    @Override
    public void modifyFile(FileBean file) {
        refresh();
    }

    @Override
    public void refreshFileFolder() {
        refresh();
    }

    private void refresh() {

    }

    private void addFile() {
        // The all-files settings screen and the older runtime request are only started here. While
        // access is missing this returns without opening the chooser, so the user taps again once
        // access is granted, and request code 0 has no branch in onActivityResult.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            if (!Environment.isExternalStorageManager()) {
                Intent intent = new Intent(Settings.ACTION_MANAGE_APP_ALL_FILES_ACCESS_PERMISSION);
                Uri uri = Uri.parse("package:" + getPackageName());
                intent.setData(uri);
                startActivityForResult(intent, 0);
                return;
            }
        } else if (!PermissionUtils.isGranted(this, "android.permission.READ_EXTERNAL_STORAGE")) {
            requestPermission2("android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE", 3);
            return;
        }
        // Asks for any openable type with multiple selection allowed; results return under request
        // code 1002 to getFile, which handles a single data Uri or a ClipData list.
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("*/*");
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        try {
            Intent intentInit = Intent.createChooser(intent, "选择文件");
            startActivityForResult(intentInit, 1002);
        } catch (ActivityNotFoundException ex) {
            Toast.makeText(this, "亲，木有文件管理器啊-_-!!", Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public void longClick(String string) {

    }

    @Override
    public void mediaSelect(ArrayList<MediaData> photos, int type) {
        this.datas = photos;
        if (datas != null && datas.size() > 0) {
            adapter.setDataList(datas);
            adapter.notifyDataSetChanged();
        }
        showFileNumView();
    }

    /**
     * Puts the file count into str_space_80 and colors the count digits, taking the span to end 4
     * characters before the end of the text.
     */
    private void showFileNumView() {
        int count = 0;
        if (datas != null && datas.size() > 0) {
            count = datas.size();
        }
        String text = String.format(getString(R.string.str_space_80), "" + count);
        String shareStr = "" + count;
        SpannableString spanString = new SpannableString(text);
        // For count 12 the number has 2 characters, so the color covers text.length()-6 up to
        // text.length()-4; this holds only while the template keeps exactly 4 characters after the
        // number.
        spanString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.color_1)), text.length() - 4 - shareStr.length(), text.length() - 4, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        tv_result.setText(spanString);
    }

    /**
     * Checks that every file exists and sums sizes, then checks the network, then starts
     * PublishNewService with a Content2Bean for this folder and group.
     */
    protected void publishData() {
        totalSize = 0;
        if (datas.size() == 0) {
            DialogNewActivity.actionStart(this, "请添加文件");
            return;
        }
        List<Long> sizeList = new ArrayList<>();
        boolean isTrue = true;
        for (int i = 0; i < datas.size(); i++) {
            String path = datas.get(i).getOriginalDataPath();
            // The first missing path shows a toast and ends the loop, so totals cover only the
            // files before it and nothing is sent.
            if (!FileUtils.isFileExist(path)) {
                Toast.makeText(this, "选择的文件可能不存在", Toast.LENGTH_LONG).show();
                isTrue = false;
                break;
            }
            long filesize = 0;
            // Falls back to File.length only when getSize throws.
            try {
                filesize = datas.get(i).getSize();
            } catch (Exception e) {
                File file = new File(path);
                filesize = file.length();
            }
            totalSize += filesize;
            sizeList.add(filesize);
        }
        this.filesize = totalSize;
        // The network check runs after sizing, so filesize is updated even when an offline attempt
        // stops here.
        if (!NetworkUtils.hasNetWork(getApplicationContext())) {
            DialogNewActivity.actionStart(getApplicationContext(), getString(R.string.str_network_fail));
            return;
        }

        if (isTrue) {
            hideSoftInput();
            Content2Bean bean = new Content2Bean();
            bean.medias = datas;
            bean.size = "";
            bean.uuid = XwgUtils.getUserUUID(this);
            bean.filefolder_id = folderInfo.getFilefolder_id();

            if (datas.size() > 0) {
                layout_progress.setVisibility(View.VISIBLE);
                // Posted so the scroll runs after the layout has made room for the progress panel
                // just shown.
                scrollView.post(new Runnable() {
                    @Override
                    public void run() {
                        scrollView.fullScroll(ScrollView.FOCUS_DOWN);
                    }
                });
            }
            if (group != null) {
                bean.setOid(group.getGid());
            }
            // The button stays disabled during upload; only publishError enables it again.
            tvUpload2.setEnabled(false);
            tvUpload2.setVisibility(View.VISIBLE);
            bean.type = "file";
            if (folderInfo != null) {
                bean.filefolder_id = folderInfo.getFilefolder_id();
            }
            Intent intent = new Intent(this, PublishNewService.class);
            intent.putExtra("data", bean);
            startService(intent);
            // Clears PhotoSelector's images once the service has been started.
            PhotoSelector.getInstance().clearImages();
        }
    }

    /**
     * i is a zero-based file index shown as i+1 of the total, and speed is progress times
     * filesize/1024/100 with integer division.
     */
    protected void showPhotoProgressView(int i, int progress) {
        progressBar.setProgress(progress);
        tvProgress.setText(progress + "%");
        tvCount.setText(i + 1 + "/" + datas.size());
        // Example: 10,485,760 bytes gives 10240 KB, /100 is 102; at 50 percent speed is 5100,
        // which is at least 1024, so it shows 5100/1024 as "4.98MB/s".
        long filesizeKB = filesize / 1024 / 100;
        DecimalFormat df = new DecimalFormat("#.##");
        double speed = (double) progress * filesizeKB;
        // At 0 percent, or for totals under 100 KB where filesizeKB is 0, speed is 0 and the
        // previous speed text stays.
        if (speed > 0) {
            if (speed >= 1024) {
                speed = speed / 1024;
                tvSpeed.setText(df.format(speed) + "MB/s");
            } else {
                tvSpeed.setText((int) speed + "KB/s");
            }
        }
    }

    @Override
    public void publishSuccess(Object obj, String tip) {
        PhotoSelector.getInstance().clearImages();
        layout_progress.setVisibility(View.GONE);
        uploadStatus = 0;
        CommonDialogNew2.Builder builder = new CommonDialogNew2.Builder(this);
        builder.setOnConfirmListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        }).setContent("上传成功！").setIsCouple(false).setOutTouchDismiss(false).create().show();
    }

    @Override
    public void publishError(Object obj, String tip) {
        try {
            tvUpload2.setEnabled(true);
            tvUpload2.setVisibility(View.VISIBLE);
            layout_progress.setVisibility(View.GONE);
            uploadStatus = 0;
            if (obj != null) {
                DialogNewActivity.actionStart(PublishFile2Activity.this, obj.toString());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void startPublishData(Object tag) {

    }

    @Override
    public void progress(int position, UploadResult result, int progress, String from) {
        showPhotoProgressView(position, progress);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {


    }

    /**
     * Resolves the chooser's Uris to file paths through OpenFiles.getPath and adds each existing
     * file to datas unless MediaData.equals finds it already there.
     */
    private void getFile(Intent data) {
        try {
            Uri uri;
            File file;
            DebugUtils.error("===cc33 path  1==");
            if (data != null && data.getData() != null) {
                uri = data.getData();
                DebugUtils.error("===cc33 path  uri==" + uri);
                if (uri != null) {
                    String path = OpenFiles.getPath(this, uri);
                    // An unresolved path returns before showFileNumView, so the count text is not
                    // redrawn.
                    if (StringUtil.isEmpty(path)) return;
                    DebugUtils.error("===path==" + path);
                    file = new File(path);
                    if (file.exists()) {
                        MediaData mediaData = new MediaData();
                        mediaData.setOriginalDataPath(path);
                        // The length is cast to int, so files of 2 GiB or more store a wrapped
                        // size.
                        mediaData.setSize((int) file.length());
                        mediaData.setTitle(file.getName());
                        mediaData.setFilefolder_id(folderInfo.getFilefolder_id());
                        if (!datas.contains(mediaData)) {
                            datas.add(mediaData);
                            adapter.setDataList(datas);
                            adapter.notifyDataSetChanged();
                        }
                    } else {
                        Utils.showToast(this, "此文件不存在");
                    }
                }
            } else {
                // Without a single data Uri, multiple picks come as ClipData; a null data Intent
                // throws here and is caught below.
                ClipData clipData = data.getClipData();
                if (clipData != null && clipData.getItemCount() > 0) {
                    ArrayList<MediaData> list = new ArrayList<>();
                    for (int i = 0; i < clipData.getItemCount(); i++) {
                        ClipData.Item item = clipData.getItemAt(i);
                        uri = item.getUri();
                        String path = OpenFiles.getPath(this, uri);
                        // Unresolvable items are skipped, and the rest of the list is still
                        // processed.
                        if (StringUtil.isEmpty(path)) continue;
                        file = new File(path);
                        if (file.exists()) {
                            MediaData mediaData = new MediaData();
                            mediaData.setOriginalDataPath(path);
                            mediaData.setSize((int) file.length());
                            mediaData.setSize((int) file.length());
                            mediaData.setTitle(file.getName());
                            mediaData.setFilefolder_id(folderInfo.getFilefolder_id());
                            if (!datas.contains(mediaData)) {
                                datas.add(mediaData);
                            }
                        }
                    }
                    // The adapter is refreshed once after the loop rather than per item.
                    adapter.setDataList(datas);
                    adapter.notifyDataSetChanged();
                }
            }
            showFileNumView();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void clickLocalDelete(MediaData data) {
        if (datas != null && datas.size() > 0) {
            datas.remove(data);
            adapter.setDataList(datas);
            adapter.notifyDataSetChanged();
        }
        showFileNumView();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case 3: {
                try {
                    if (!PermissionUtils.isPermissionGranted(grantResults)) {
                        Utils.showToast(getApplicationContext(), getString(R.string.str_external_storage_set));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            }
            case 33: {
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
    }
}
