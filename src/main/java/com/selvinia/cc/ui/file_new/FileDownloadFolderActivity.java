/*
 * Shows one file folder, with a header holding the folder's title, item count and size, above a
 * paged list of its files. It is opened with "data" (the folder) and "group" extras. initData
 * reads these extras and builds the adapter once. When online, it also fills the header and scans
 * a local download directory on a background thread. Clicks from the toolbar, the bottom selection
 * bar and popup items all go through onClick, matched by view id. The selected file id string
 * `ids` is shared across those handlers. Single-file downloads run on worker threads through
 * DownloadFileManager, whose callbacks post messages to `handler` for the success dialog or
 * failure toast.
 */
package com.selvinia.cc.ui.file_new;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Environment;
import android.os.Message;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.selvinia.cc.R;
import com.selvinia.cc.bean.FileFolderBean;
import com.selvinia.cc.bean.MediaData;
import com.selvinia.cc.bean.UploadResult;
import com.selvinia.cc.bean.sql.FileBean;
import com.selvinia.cc.bean.sql.Mygroup;
import com.selvinia.cc.ui.BaseActivity;
import com.selvinia.cc.ui.listener.ItemLongClickListener;
import com.selvinia.cc.ui.notice.bannounceNew.DownloadFileManager;
import com.selvinia.cc.ui.notice.bannounceNew.ShowImageViewActivity;
import com.selvinia.cc.ui.observer.FileObserver;
import com.selvinia.cc.ui.observer.FileUserSubject;
import com.selvinia.cc.ui.observer.PublishDataObserver;
import com.selvinia.cc.ui.observer.PublishDataSubject;
import com.selvinia.cc.ui.other.DialogNewActivity;
import com.selvinia.cc.ui.videofiles_new.SimpleVideoPlayer;
import com.selvinia.cc.util.CommonDialog;
import com.selvinia.cc.util.CommonDialogNew2;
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
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 下载文件管理
 */
public class FileDownloadFolderActivity extends BaseActivity implements AdapterView.OnItemClickListener, View.OnClickListener, FileObserver, DownloadFileManager.DownloadFileListener, PublishDataObserver, ItemLongClickListener, IFileViewNew {

    private ListView lvfile;
    private TextView title;
    private TextView images_sum;
    private TextView images_fsize;
    private TextView media_time;
    private TextView textview1, textview2, textview3, textview4, textview5;
    private LinearLayout layout_bottom, layout_search_1;
    private ImageView detail;
    /**
     * Total item count used for paging; the scroll listener and hasMore compare the loaded amount
     * against it to decide whether another page exists.
     */
    private int dataCount;
    /**
     * One-based page number: refresh resets it to 1, and loadMore increments it before requesting,
     * so the first loadMore asks for page 2.
     */
    private int pageIndex = 1;
    private int pageCount = 20;
    public LocalFileListNew2Adapter adapter;
    private FileFolderBean folderInfo;
    private Mygroup group;
    /**
     * Selected file id(s). clikRename, clickDownload and clickMove set it to a single file's id,
     * and resetSelectView clears it to "". Bottom-bar actions show a prompt and stop while it is
     * empty.
     */
    private String ids;
    private boolean isMinePage;
    private String key_from;
    private PopupWindow popupWindow;
    /**
     * Index of the last row on screen, kept by onScroll.
     */
    private int lastVisibleItem;
    /**
     * Holds one of MODE_INIT, MODE_REFRESH or MODE_LOADMORE, set just before each load.
     */
    private int mode;
    private int[] widthHeight;
    private ArrayList<MediaData> datas = new ArrayList<>();
    /**
     * Cache result per key; cachePhotoStatusSuccess reports success only if every value is true,
     * so an empty map counts as success.
     */
    private Map<String, Boolean> cacheLargeImage = new HashMap<>();

    private boolean iscache = true;
    public static final int MODE_INIT = 0;
    public static final int MODE_REFRESH = 1;// 刷新
    public static final int MODE_LOADMORE = 2;// 加载更多
    /**
     * Together with cacheLargeImage, decides whether leaving the screen asks for confirmation
     * first.
     */
    private boolean downLoading;
    private TextView tvCache;
    private TextView tv_result;
    /**
     * Last file the user asked to download or open. downloadSuccess reuses it when isOpen is true,
     * and the success dialog checks it before opening the download folder.
     */
    private FileBean fileBean;
    /**
     * Count of pending downloads. downloadSuccess lowers it without going below zero and announces
     * success only at zero. For example, a count of 3 gives 2, 1, 0, and only the third success
     * posts the message.
     */
    private int download_count;


    /**
     * Starts this screen with the extras that initData reads back under the same keys, "data" and
     * "group".
     */
    public static void actionStart(Activity activity, FileFolderBean info, Mygroup group) {
        activity.startActivity(new Intent(activity, FileDownloadFolderActivity.class).putExtra("data", info).putExtra("group", group));
    }

    @Override
    protected View getCenterView() {
        // Inflated with no parent; BaseActivity places the returned view as the page body.
        return LayoutInflater.from(this).inflate(R.layout.activity_file_download_folder, null);
    }

    @Override
    protected void findViews() {
        lvfile = (ListView) findViewById(R.id.lvfile);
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
        // `right` comes from BaseActivity; its clicks go through the same id dispatch in onClick.
        right.setOnClickListener(this);
        textview1.setOnClickListener(this);
        textview2.setOnClickListener(this);
        textview3.setOnClickListener(this);
        textview4.setOnClickListener(this);
        textview5.setOnClickListener(this);
        detail.setOnClickListener(this);
        findViewById(R.id.tv_add_file).setOnClickListener(this);
        // These registrations are undone in onDestroy; without that, the shared subjects would
        // keep notifying a finished activity.
        FileUserSubject.getInstance().registerDataSubject(this);
        PublishDataSubject.getInstance().registerDataSubject(this);
        lvfile.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // Requests the next page only once scrolling stops and the adapter holds fewer
                // rows than dataCount, so a single fling triggers at most one load.
                if (scrollState == SCROLL_STATE_IDLE) {
                    if (adapter.getCount() < dataCount) {
                        loadMore();
                    }
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // Example: first visible 5 with 8 rows visible gives 5 + 8 - 1 = 12.
                lastVisibleItem = firstVisibleItem + visibleItemCount - 1;
            }
        });
    }

    @Override
    protected void initData() {
        // Any exception here is printed and swallowed. A missing "data" extra, for instance, makes
        // folderInfo null, and getPhoto_num then throws, leaving the screen half set up.
        try {
            changeCenterContent("文件管理");
            widthHeight = Utils.getDisplayWidthHeight();
            group = (Mygroup) getIntent().getSerializableExtra("group");
            folderInfo = (FileFolderBean) getIntent().getSerializableExtra("data");
            key_from = getIntent().getStringExtra("key_from");
            isMinePage = true;
            //创建适配器
            if (adapter == null) {
                adapter = new LocalFileListNew2Adapter(this, datas, folderInfo.getPhoto_num(), this, this);
                lvfile.setAdapter(adapter);
            }
            // Offline goes to initCacheData. Online marks the initial mode, fills the header and
            // scans the local download directory.
            if (!NetworkUtils.hasNetWork(getApplicationContext())) {
                initCacheData();
            } else {
                mode = MODE_INIT;
                initfolderInfoDataView();
                getDownloadFileData();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 刷新
     */
    private void refresh() {
        // Marks the load as a refresh and restarts paging at page 1.
        mode = MODE_REFRESH;
        pageIndex = 1;
        getDateList(pageCount, pageIndex);
    }

    /**
     * 加载下一页数据
     */
    private void loadMore() {
        // Marks the load as an append, then advances the page before requesting it.
        mode = MODE_LOADMORE;
        pageIndex++;
        getDateList(pageCount, pageIndex);
    }

    protected boolean hasMore() {
        return datas.size() < dataCount;
    }

    @Override
    public void onClick(View v) {
        v.getId();
        // Ids from popup layouts are matched here too, because PopupWindowUtil2 is handed this
        // activity as their click listener.
        if (v.getId() == R.id.ivRight) {
            // Leaves selection mode before opening another screen, so the bottom bar and ids are
            // reset on return.
            resetSelectView();
            PublishFile2Activity.actionStart(this, folderInfo, group);
        } else if (v.getId() == R.id.detail) {
            resetSelectView();
            PopupWindowUtil2.getInstance().showAlbumMgrPop(this, detail, this);
        } else if (v.getId() == R.id.tvEditAlbum) {
            dimissPopuWindow();
            onclickEditAlbum(v);
        } else if (v.getId() == R.id.tvDelAlbum) {
            dimissPopuWindow();
            onclickDelAlbum(v);
        } else if (v.getId() == R.id.tv_add_file) {
            dimissPopuWindow();
            PublishFile2Activity.actionStart(this, folderInfo, group);
        } else if (v.getId() == R.id.textview1) {
            // Download needs a selection; with none, a prompt is shown and nothing else happens.
            if (StringUtil.isEmpty(ids)) {
                DialogNewActivity.actionStart(getApplicationContext(), "请选择文件");
                return;
            }
            downloadSelectFile();
            resetSelectView();
        } else if (v.getId() == R.id.textview2) {
            if (StringUtil.isEmpty(ids)) {
                DialogNewActivity.actionStart(getApplicationContext(), "请选择文件");
                return;
            }
            // Opens the folder picker for result 100; the chosen folder is confirmed in
            // onActivityResult.
            Intent intent = new Intent(this, FileFolderListMoveActivity.class);
            intent.putExtra("isResult", true);
            intent.putExtra("group", group);
            startActivityForResult(intent, 100);
        } else if (v.getId() == R.id.textview3) {
            if (StringUtil.isEmpty(ids)) {
                DialogNewActivity.actionStart(getApplicationContext(), "请选择文件");
                return;
            }
            // The listener reads the ids field when the user confirms, not when the dialog opens.
            new CommonDialogNew2.Builder(this).setOnConfirmListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    deleteFile2(ids);
                }
            }).setContent("您确定删除吗？").setOutTouchDismiss(false).create().show();
        } else if (v.getId() == R.id.textview4) {
            // Toggles select-all in the adapter and swaps the label and top icon to match, the
            // same pairing that initSelectAllView applies.
            if (adapter.isSelectAll()) {
                adapter.cancelSelectAllPhotos();
                textview4.setText("全选");
                Drawable drawable = getResources().getDrawable(R.drawable.icon_select_3); // 获取图片
                // setCompoundDrawables draws a drawable using its own bounds, so the bounds must
                // be set to the intrinsic minimum size or the icon would not show.
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight()); // 设置图片大小
                textview4.setCompoundDrawables(null, drawable, null, null);
            } else {
                adapter.selectAllPhotos();
                textview4.setText("取消全选");
                Drawable drawable = getResources().getDrawable(R.drawable.icon_select_5); // 获取图片
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight()); // 设置图片大小
                textview4.setCompoundDrawables(null, drawable, null, null);
            }
        } else if (v.getId() == R.id.textview5) {
            if (StringUtil.isEmpty(ids)) {
                DialogNewActivity.actionStart(getApplicationContext(), "请选择文件");
                return;
            }
            showMoreMgrPop();
        } else if (v.getId() == R.id.tvMarkAll) {//标记好
            dimissPopuWindow();
            markAllPhotos();
        } else if (v.getId() == R.id.tvMarkAllClear) {//取消标记
            dimissPopuWindow();
            markAllPhotosClear();
        } else if (v.getId() == R.id.tvMove) {//移动
            dimissPopuWindow();
            Intent intent = new Intent(this, FileFolderListMoveActivity.class);
            intent.putExtra("isResult", true);
            intent.putExtra("group", group);
            startActivityForResult(intent, 100);
        } else if (v.getId() == R.id.tvDownload) {//下载
            dimissPopuWindow();
            downloadImages();
            resetSelectView();
        } else if (v.getId() == R.id.tvModifyTimestamp) {//修改时间戳
            dimissPopuWindow();
            // Only the selection check runs for this item.
            if (StringUtil.isEmpty(ids)) {
                DialogNewActivity.actionStart(getApplicationContext(), "请选择文件");
                return;
            }
        }
    }

    /**
     * Closes both the activity's own popup, if any, and the popup held by the shared
     * PopupWindowUtil.
     */
    private void dimissPopuWindow() {
        if (popupWindow != null) {
            popupWindow.dismiss();
        }
        PopupWindowUtil.getInstance().dismissPopuWindow();
    }

    /**
     * 编辑文件夹
     */
    public void onclickEditAlbum(View v) {
        // Editing needs a network; without one, a notice is shown and the edit screen is not
        // opened.
        if (!NetworkUtils.hasNetWork(getApplicationContext())) {
            DialogNewActivity.actionStart(getApplicationContext(), getString(R.string.str_network_fail));
            return;
        }
        Intent intent = new Intent(getApplicationContext(), FileFolderEditActivity.class);
        intent.putExtra("data", folderInfo);
        intent.putExtra("group", group);
        // Result 10010 returns the edited folder, which onActivityResult stores and redraws in the
        // header.
        startActivityForResult(intent, 10010);
        if (popupWindow != null) {
            popupWindow.dismiss();
        }
    }

    /**
     * 缓存相册对话框
     */
    private void showCacheDialog() {
        if (!NetworkUtils.hasNetWork(getApplicationContext())) {
            DialogNewActivity.actionStart(getApplicationContext(), getString(R.string.str_network_fail));
            return;
        }
        // Without Wi-Fi, caching starts only after the user confirms in a dialog; on Wi-Fi it
        // starts at once.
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

    private void cachePhotos() {
    }

    private void cacheWebView(String url) {
    }

    private boolean cachePhotoStatusSuccess() {
        // Clears downLoading as a side effect, so any call ends the in-progress state. Example:
        // {a: true, b: false} returns false at b.
        downLoading = false;
        for (Map.Entry<String, Boolean> e : cacheLargeImage.entrySet()) {
            if (!e.getValue()) {
                return false;
            }
        }
        return true;
    }


    /**
     * 删除文件夹
     */
    public void onclickDelAlbum(View v) {
        if (!NetworkUtils.hasNetWork(getApplicationContext())) {
            DialogNewActivity.actionStart(getApplicationContext(), getString(R.string.str_network_fail));
            return;
        }
        if (popupWindow != null) {
            popupWindow.dismiss();
        }
        // Deletion is behind a two-button confirmation dialog.
        new CommonDialogNew2.Builder(this).setContent("您确定删除吗?").setIsCouple(true).setOnConfirmListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        }).create().show();
    }

    /**
     * 从编辑文件夹返回的文件夹信息
     */
    @Override
    public void motifyFileFolderName(String name) {
        title.setText(name);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Matches the two registrations made in setListener.
        FileUserSubject.getInstance().unregisterDataSubject(this);
        PublishDataSubject.getInstance().unregisterDataSubject(this);
    }

    @Override
    protected void back() {
        // The toolbar back and the system back key both end in backPage.
        backPage();
    }

    @Override
    public void onBackPressed() {
        backPage();
    }

    private void backPage() {
        // Asks before leaving only while downloading with an unfinished cache entry. The check
        // also clears downLoading, so a second back press finishes directly.
        if (downLoading && !cachePhotoStatusSuccess()) {
            showExitDialog();
        } else {
            finish();
        }
    }

    /**
     * 是否退出对话框
     */
    private void showExitDialog() {
        new CommonDialog.Builder(this).setContent("正在缓存图片中，确定退出?").setIsCouple(true).setOnConfirmListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        }).create().show();
    }

    private void CheckChachePhotoFailed() {
    }

    private void show() {
    }

    public void clickCache() {

    }

    private void showDelDialog() {
    }

    @Override
    public void uploadSuccess(Object bean, String filePath) {

    }

    @Override
    public void startPublishData(Object data) {

    }

    @Override
    public void downloadSuccess(String fileUrl, boolean isOpen) {
        // The loading dialog shown by clickDownload is closed on every result.
        if (dialog != null) {
            dialog.dismissDialog();
        }
        // isOpen false means a plain download, which is counted. isOpen true means the file was
        // fetched in order to open it, so downloadOrOpenFile runs again on the remembered file and
        // opens it once XwgUtils finds it on disk.
        if (!isOpen) {
            if (download_count > 0) {
                download_count--;
            }
            if (download_count == 0) {
                // A single download with download_count already 0 still reaches zero here, so it
                // posts the success message.
                handler.obtainMessage(10001, "下载成功").sendToTarget();
            }
        } else {
            downloadOrOpenFile(fileBean);
        }
    }

    @Override
    public void downloadFailed(String fileUrl, int errorType, boolean isOpen) {
        if (dialog != null) {
            dialog.dismissDialog();
        }
        // Every failure posts a toast; download_count is left unchanged.
        handler.obtainMessage(10002, "下载失败").sendToTarget();
    }

    @Override
    public void progress(int pos, UploadResult result, int max, String fileUrl) {

    }

    private void initfolderInfoDataView() {
        try {
            if (folderInfo != null) {
                if (!StringUtil.isEmpty(folderInfo.getTitle())) {
                    title.setText(folderInfo.getTitle());
                }
                // The folder's item count is formatted into a string resource for both the header
                // and the result line.
                images_sum.setText(String.format(getString(R.string.strspace_77), folderInfo.getPhoto_num() + ""));
                String str2 = String.format(getString(R.string.strspace_77), folderInfo.getPhoto_num() + "");
                String number = folderInfo.getPhoto_num() + "";
                SpannableString spanStr2 = new SpannableString(str2);
                // Colours number.length() + 1 characters ending three before the end of the text.
                // Example: with a 12-character text and number "25", the span runs from 12 - 4 - 2
                // = 6 to 12 - 3 = 9.
                spanStr2.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.color_1)), str2.length()-4-number.length(), str2.length()-3, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                tv_result.setText(spanStr2);
                // The size line is only filled when the folder reports a positive size.
                if (folderInfo.getFilesizes() > 0) {
                    String tip = String.format(getString(R.string.str_photo_list_7), XwgUtils.getExpireStr(folderInfo.getFilesizes()));
                    images_fsize.setText(tip);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * 发表完文件后刷新界面
     */
    @Override
    public void publishSuccess(Object data, String apkid) {
        // A finished publish reloads the list from page 1.
        refresh();
    }

    @Override
    public void publishError(Object data, String apkid) {
        // The error object's text is shown as a notice; null errors show nothing.
        if (data != null) {
            try {
                DialogNewActivity.actionStart(this, data.toString());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 根据数据刷新全选按钮的状态
     */
    private void initSelectAllView() {
        // Derives the select-all label and icon from the adapter's current state, for use after
        // the selection changes elsewhere.
        if (adapter.isSelectAll()) {
            textview4.setText("取消全选");
            Drawable drawable = getResources().getDrawable(R.drawable.icon_select_5); // 获取图片
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight()); // 设置图片大小
            textview4.setCompoundDrawables(null, drawable, null, null);
        } else {
            textview4.setText("全选");
            Drawable drawable = getResources().getDrawable(R.drawable.icon_select_3); // 获取图片
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight()); // 设置图片大小
            textview4.setCompoundDrawables(null, drawable, null, null);
        }
    }

    /**
     * 显示更多管理弹窗
     */
    private void showMoreMgrPop() {
        PopupWindowUtil2.getInstance().showMoreImageListMgrPop(this, textview5, this);
    }

    /**
     * 标记
     */
    private void markAllPhotos() {
        if (StringUtil.isEmpty(ids)) {
            return;
        }
    }

    /**
     * 取消标记
     */
    private void markAllPhotosClear() {
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only successful results are handled, and each branch expects the returned intent to be
        // present.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == 100) {//移动
                // The picked folder's title is put into the confirmation text.
                final FileFolderBean bean = (FileFolderBean) data.getSerializableExtra("data");
                new CommonDialogNew2.Builder(this).setContent("您确定移动文件到文件夹《" + bean.getTitle() + "》吗?").setIsCouple(true).setOnConfirmListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                    }
                }).show();
            } else if (requestCode == 101) {
                String ids = data.getStringExtra("data");
            } else if (requestCode == 10010) {
                // Replaces the folder with the edited copy and redraws the header only when one
                // came back.
                folderInfo = (FileFolderBean) data.getSerializableExtra("data");
                if (folderInfo != null) {
                    initfolderInfoDataView();
                }
            } else if (requestCode == 104) {
                // Result 104 clears any selection, then reloads from page 1.
                resetSelectView();
                refresh();
            }
        }
    }


    private void downloadSelectFile() {
    }

    private void downloadImages() {
    }

    private void deleteFile2(String fileIds) {
    }

    private void getDateList(int pageCount, int pageIndex) {
    }

    protected void backClick() {
        // With files selected, back leaves selection mode instead of closing the screen.
        if (adapter != null && adapter.getSelectPhotos() != null && adapter.getSelectPhotos().size() > 0) {
            resetSelectView();
        } else {
            finish();
        }
    }

    /**
     * 重置选择按钮
     */
    private void resetSelectView() {
        // Acts only in selection mode. It brings back the search bar, hides the bottom bar, clears
        // the list padding and the adapter's selection, then empties ids.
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

    @Override
    public void clikRename(FileBean fileBean) {
        // The file being renamed becomes the current selection.
        ids = fileBean.getFile_id();
        FileEditActivity.actionStart(this, fileBean, group);
    }

    @Override
    public void clickLocalDelete(MediaData data) {

    }

    @Override
    public void clickMark(FileBean fileBean) {

    }

    @Override
    public void clickDownload(FileBean fileBean) {
        // Without storage permission, it asks with request code 3 and stops. The download is not
        // resumed after granting, and onRequestPermissionsResult only reports a denial, so the
        // user taps again.
        this.fileBean = fileBean;//记录点击的文件
        ids = fileBean.getFile_id();
        if (!PermissionUtils.isGranted(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            requestPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE, 3);
        } else {
            // One loading dialog is created lazily and reused; downloadSuccess or downloadFailed
            // closes it.
            if (dialog == null) {
                dialog = new LoadingDialog(this);
            }
            dialog.loadingSoft();
            // The download runs off the main thread with isOpen false, so its success goes through
            // the counting branch of downloadSuccess.
            new Thread() {
                @Override
                public void run() {
                    super.run();
                    DownloadFileManager.getInstance().downLoadResFile(FileDownloadFolderActivity.this, fileBean.getMedia(), fileBean.getFile_id(), fileBean.getExt(), fileBean.getTitle(), false, FileDownloadFolderActivity.this);
                }
            }.start();
        }
    }

    @Override
    public void clickShare(FileBean fileBean) {

    }

    @Override
    public void clickShow(FileBean fileBean) {

    }

    @Override
    public void clickMarkClear(FileBean fileBean) {

    }

    @Override
    public void clickMove(FileBean fileBean) {
        // Moves one file by making it the selection, then opening the same folder picker as the
        // bulk move.
        ids = fileBean.getFile_id();
        Intent intent = new Intent(this, FileFolderListMoveActivity.class);
        intent.putExtra("isResult", true);
        intent.putExtra("group", group);
        startActivityForResult(intent, 100);
    }

    @Override
    public void clickDelete(FileBean fileBean) {
        // Deletes this single file by its id, with no confirmation step.
        deleteFile2(fileBean.getFile_id());
    }

    @Override
    public void clickView(FileBean fileBean) {

    }

    @Override
    public void longClick(String tag) {

    }

    /**
     * 查看文件：图片和视频直接预览，其他文件打开或下载
     */
    private void gotoView(FileBean fileBean) {
        try {
            String ext = fileBean.getExt();
            // The extension is matched against the image endings array first, then the video
            // endings. Images open in the viewer as a one-item list at position 0, videos in the
            // player, and anything else goes to downloadOrOpenFile.
            if (OpenFiles.checkEndsWithInStringArray(ext, getResources().getStringArray(R.array.fileEndingImage))) {
                ArrayList<String> list = new ArrayList<>();
                list.add(fileBean.getMedia());
                Intent intent = new Intent(this, ShowImageViewActivity.class);
                intent.putExtra("select_image", list);
                intent.putExtra("position", 0);
                startActivity(intent);
            } else if (OpenFiles.checkEndsWithInStringArray(ext, getResources().getStringArray(R.array.fileEndingVideo))) {
                Intent intent = new Intent(this, SimpleVideoPlayer.class);
                intent.putExtra("path", fileBean.getMedia());
                startActivity(intent);
            } else {
                downloadOrOpenFile(fileBean);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 打开文件或查看文件
     *
     * @param fileBean
     */
    private void downloadOrOpenFile(FileBean fileBean) {
        // Remembered so that downloadSuccess can reopen this file once the download finishes.
        this.fileBean = fileBean;//记录点击的文件
        if (!PermissionUtils.isGranted(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            requestPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE, 3);
        } else {
            if (fileBean != null) {
                // An existing local copy is opened at once. Otherwise the file is downloaded with
                // isOpen true, and downloadSuccess then calls back into this method to open it.
                if (XwgUtils.isFileExistExt(FileDownloadFolderActivity.this, fileBean.getMedia(), fileBean.getExt(), fileBean.getTitle(), 3)) {
                    XwgUtils.openFileExtName3(this, fileBean.getMedia(), fileBean.getExt(), fileBean.getTitle(), 3);
                } else {
                    new Thread() {
                        @Override
                        public void run() {
                            super.run();
                            DownloadFileManager.getInstance().downLoadResFile(FileDownloadFolderActivity.this, fileBean.getMedia(), fileBean.getFile_id(), fileBean.getExt(), fileBean.getTitle(), true, FileDownloadFolderActivity.this);
                        }
                    }.start();
                }
            }
        }
    }


    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

    }

    @Override
    public void modifyFile(FileBean item) {
        refresh();
    }

    @Override
    public void refreshFileFolder() {
        refresh();
    }

    private void initCacheData() {

    }


    /**
     * 获取本地文件列表
     */
    private void getDownloadFileData() {
        // Runs on a worker thread. It uses a folder on external storage when that is mounted and
        // the app cache directory otherwise, and creates the folder if needed before listing it.
        new Thread() {
            @Override
            public void run() {
                super.run();
                Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

                String filePath = Environment.getExternalStorageDirectory() + "xwg/CC空间文件下载";
                File targetFile = new File(filePath);
                File cacheDir = null;
                if (Environment.getExternalStorageState().equals(
                        android.os.Environment.MEDIA_MOUNTED)) {
                    cacheDir = new File(Environment.getExternalStorageDirectory(), "xwg/CC空间文件下载");
                } else {
                    cacheDir = getCacheDir();
                }
                if (!cacheDir.exists()) {
                    cacheDir.mkdirs();
                }

                String path = cacheDir.getAbsolutePath();
                List<String> fileNames = new ArrayList<String>();

                File file = new File(path);
                File[] files = file.listFiles();
                // 目录无法读取时 listFiles 返回 null
                if (files == null) {
                    return;
                }
                for (int f = 0; f < files.length; f++) {
                    // Subdirectories are skipped; only plain files have their names collected.
                    if (files[f].isFile()) {//判断是不是文件
                        System.out.println("文     件：" + files[f].getName());
                        fileNames.add(files[f].getName());
                    }
                }
            }
        }.start();
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Code 3 is the one used by both download paths when storage permission is missing; a
        // denial shows a toast pointing to the settings.
        if (requestCode == 3) {
            try {
                if (!PermissionUtils.isPermissionGranted(grantResults)) {
                    Utils.showToast(getApplicationContext(), getString(R.string.str_external_storage_set));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Shared loading dialog used while a single download runs.
     */
    LoadingDialog dialog;
    /**
     * Handles 10001 (success) and 10002 (failure, with the text in obj), both posted from the
     * download callbacks.
     */
    WeakRefHandler handler = new WeakRefHandler(this) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 10001) {
                //下载成功
                try {
                    // Checks download_count again, so the dialog appears only when no downloads
                    // are pending at handling time.
                    if (download_count == 0) {
                        CommonDialog dialogNew2 = new CommonDialogNew2.Builder(FileDownloadFolderActivity.this).setCancelContent(getString(R.string.str_back)).setTitle(getString(R.string.str_space_81)).setOKContent(getString(R.string.str_space_85)).setContent(getString(R.string.str_space_604)).setIsCouple(true).setOnConfirmListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Confirming opens the download folder, but only after some file
                                // has been remembered.
                                if (fileBean != null) {
                                    OpenFiles.openDownloadXwgFile(FileDownloadFolderActivity.this);
                                }
                            }
                        }).create();
                        dialogNew2.show();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }


            } else if (msg.what == 10002) {
                // The failure text arrives as the message object and is shown as a toast.
                String str = (String) msg.obj;
                //下载失败
                Utils.showToast(FileDownloadFolderActivity.this, str);
            }
        }
    };
    LoadingDialog loaddingDialog = null;

    /**
     * On the first back press (repeat count 0), it shows the exit dialog and returns false, so the
     * key is not consumed. All other keys and repeated back events return true and are consumed.
     */
    DialogInterface.OnKeyListener keylistener = new DialogInterface.OnKeyListener() {
        public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
            if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
                showExitDialog();
                return false;
            } else {
                return true;
            }
        }
    };

}
