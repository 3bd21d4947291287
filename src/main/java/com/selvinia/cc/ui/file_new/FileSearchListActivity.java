/*
 * Shows a list of file search results for a group and lets the user act on them. The launching
 * intent supplies the first rows, the server total and the search filters. Scrolling to the end
 * asks for further 20-item pages with the same filters and appends them to the list the adapter
 * shares. A long-press selection becomes a comma-joined id string that share, download, delete,
 * tag and move send to the server, and successful deletes, tag changes and moves reset selection
 * and reload from page one. Downloads go through DownloadFileManager, whose callbacks count down a
 * batch and report results through a handler.
 */
package com.selvinia.cc.ui.file_new;

import android.Manifest;
import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Message;
import android.provider.Settings;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.loopj.android.http.RequestParams;
import com.selvinia.cc.R;
import com.selvinia.cc.bean.FileFolderBean;
import com.selvinia.cc.bean.FileListResult;
import com.selvinia.cc.bean.MediaData;
import com.selvinia.cc.bean.QXTTYPE;
import com.selvinia.cc.bean.ShareLoveDeleteBean;
import com.selvinia.cc.bean.ShareMessageBean;
import com.selvinia.cc.bean.StatusBean;
import com.selvinia.cc.bean.UploadResult;
import com.selvinia.cc.bean.sql.FileBean;
import com.selvinia.cc.bean.sql.Mygroup;
import com.selvinia.cc.http.QGClient;
import com.selvinia.cc.http.QGHttpHandler;
import com.selvinia.cc.http.QGHttpRequest;
import com.selvinia.cc.ui.BaseActivity;
import com.selvinia.cc.ui.listener.ItemLongClickListener;
import com.selvinia.cc.ui.notice.bannounceNew.DownloadFileManager;
import com.selvinia.cc.ui.notice.bannounceNew.ShowImageViewActivity;
import com.selvinia.cc.ui.observer.FileObserver;
import com.selvinia.cc.ui.observer.FileUserSubject;
import com.selvinia.cc.ui.observer.PublishDataObserver;
import com.selvinia.cc.ui.observer.PublishDataSubject;
import com.selvinia.cc.ui.observer.RefreshUserSubject;
import com.selvinia.cc.ui.other.DialogNewActivity;
import com.selvinia.cc.ui.share.ShareLoveDelete;
import com.selvinia.cc.ui.videofiles_new.SimpleVideoPlayer;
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
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class FileSearchListActivity extends BaseActivity implements AdapterView.OnItemClickListener, View.OnClickListener, FileObserver, DownloadFileManager.DownloadFileListener, PublishDataObserver, ItemLongClickListener, IFileViewNew {
    TextView textview1, textview2, textview3, textview4, textview5;
    TextView title, images_sum, images_fsize, media_time, tvCache, tv_add_file, tv_result;
    ListView lvfile;
    /**
     * Match count from the intent at start, then from each non-empty page; the scroll check stops
     * asking for pages once datas holds this many rows.
     */
    int total;
    private String mediatime_txt;
    public FileListNew2Adapter adapter;
    /**
     * Read by backPage to decide whether to warn before leaving; cachePhotoStatusSuccess clears it
     * each time it runs.
     */
    private boolean downLoading;
    /**
     * Summed byte size of the current download batch or single file, compared in the handler with
     * the ad threshold once the success dialog is confirmed.
     */
    private long totalSize;
    private PopupWindow popupWindow;
    private LinearLayout layout_bottom, layout_search_1;
    private ImageView detail;
    /**
     * Comma-joined file ids of the current target: either the selection rebuilt in longClick or
     * one id set by a single-item action. It is empty when nothing is selected, and the bar
     * actions refuse to run then.
     */
    private String ids;
    private Mygroup group;
    private LoadingDialog dialog;
    /**
     * File last passed to a single download or open; downloadSuccess hands it back to
     * downloadOrOpenFile when a download finishes with isOpenFile true.
     */
    private FileBean fileBean;
    /**
     * 1-based page of the newest request; refresh resets it to 1, loadMore steps it up first, and
     * a failed request steps it back.
     */
    private int pageIndex = 1;
    private int pageCount = 20;
    /**
     * Same list object the adapter shows, so refresh clears it in place and each fetched page is
     * appended to it.
     */
    private ArrayList<FileBean> datas = new ArrayList<>();
    private int[] widthHeight;
    /**
     * Per-item cache results; caching counts as complete only when every value is true, and an
     * empty map counts as complete.
     */
    private Map<String, Boolean> cacheLargeImage = new HashMap<>();
    /**
     * Index of the last row on screen, kept by onScroll and read when scrolling stops.
     */
    private int lastVisibleItem;
    /**
     * Files still pending in the current download batch; the success message is posted, and the
     * dialog shown, only when it reaches 0.
     */
    private int download_count;
    /**
     * Fetch modes; refresh and loadMore each store theirs in mode before sending a request.
     */
    public static final int MODE_INIT = 0;
    public static final int MODE_REFRESH = 1;
    public static final int MODE_LOADMORE = 2;
    private int mode;
    private boolean iscache = true;
    private String key_from;
    private String fileName;
    private boolean isMinePage;
    private String timestamp, keywords, name;
    private int isme, own, star;

    /**
     * Opens the screen with a first page already loaded. The extra keys must match those read in
     * initData, where the keyword goes under "keyword" and the server total under "total", since
     * paging compares the row count with that total.
     */
    public static void actionStart(Context context, ArrayList<FileBean> list, int total, Mygroup group, int isme, int own, int star, String timestamp, String keywords, String name) {
        Intent actionStart = new Intent(context, FileSearchListActivity.class);
        actionStart.putExtra("search_list", list).putExtra("group", group).putExtra("total", total).putExtra("is_me", isme)
                .putExtra("is_own", own).putExtra("star", star).putExtra("timestamp", timestamp).putExtra("keyword", keywords)
                .putExtra("name", name);
        context.startActivity(actionStart);
    }

    /**
     * Opens the screen without a result list, so initData leaves datas null and total 0, and the
     * count label reads zero until a fetched page creates the list.
     */
    public static void actionStart(Context context, String timestamp, String fileName, Mygroup group) {
        Intent actionStart = new Intent(context, FileSearchListActivity.class);
        actionStart.putExtra("timestamp", timestamp).putExtra("fileName", fileName).putExtra("group", group);
        context.startActivity(actionStart);
    }

    @Override
    protected View getCenterView() {
        return LayoutInflater.from(this).inflate(R.layout.activity_file_search_list, null);
    }

    @Override
    protected void findViews() {
        // Binds the list, labels, bottom action bar and search header; setListener dereferences
        // these views, so they must be bound before it runs.
        lvfile = (ListView) findViewById(R.id.lvfile);
        title = (TextView) findViewById(R.id.title);
        images_sum = (TextView) findViewById(R.id.images_sum);
        images_fsize = (TextView) findViewById(R.id.images_fsize);
        media_time = (TextView) findViewById(R.id.media_time);
        textview1 = (TextView) findViewById(R.id.textview1);// 分享
        textview2 = (TextView) findViewById(R.id.textview2);// 下载
        textview3 = (TextView) findViewById(R.id.textview3);// 删除
        textview4 = (TextView) findViewById(R.id.textview4);// 全选
        textview5 = (TextView) findViewById(R.id.textview5);// 更多
        layout_bottom = (LinearLayout) findViewById(R.id.layout_bottom);
        layout_search_1= (LinearLayout) findViewById(R.id.layout_search_1);
        detail = (ImageView) findViewById(R.id.detail);
        tv_result=(TextView) findViewById(R.id.tv_result);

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
        findViewById(R.id.tv_add_file).setOnClickListener(this);
        // Registers for file and publish events so edits and uploads made elsewhere reload this
        // list; onDestroy unregisters both, which must stay paired with this.
        FileUserSubject.getInstance().registerDataSubject(this);
        PublishDataSubject.getInstance().registerDataSubject(this);
        lvfile.setOnScrollListener(new AbsListView.OnScrollListener() {
            // With pageCount 20 and pageIndex 1, 20 loaded rows and a total of 45 pass the check
            // and page 2 is requested; after that, 40 rows are needed before page 3 can be asked
            // for.
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // When scrolling comes to rest at the last row, requests the next page while the
                // previous page has arrived and fewer than total items are loaded. Only a
                // non-empty response updates total.
                if (scrollState == SCROLL_STATE_IDLE && datas != null && datas.size() < total
                        && datas.size() >= pageIndex * pageCount && lastVisibleItem >= datas.size() - 1)
                    loadMore();
            }

            public void onScroll(AbsListView view, int firstVisibleItem,
                                 int visibleItemCount, int totalItemCount) {
                // With first visible row 12 and 8 rows on screen this gives 19, which meets the
                // last-row check once exactly 20 rows are loaded.
                lastVisibleItem = firstVisibleItem + visibleItemCount - 1;
            }

        });
    }

    @Override
    protected void initData() {
        // Reads everything from the launching intent and creates the adapter over the same datas
        // list, so later appends show after notifyDataSetChanged. An exception here is only
        // printed, which leaves every field after the failing step at its default.
        try {
            Drawable drawable = getResources().getDrawable(R.drawable.detail_more_3);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            widthHeight = Utils.getDisplayWidthHeight();
            group = (Mygroup) getIntent().getSerializableExtra("group");
            key_from = getIntent().getStringExtra("key_from");
            datas = (ArrayList<FileBean>) getIntent().getSerializableExtra("search_list");
            fileName = getIntent().getStringExtra("fileName");
            group = (Mygroup) getIntent().getSerializableExtra("group");
            timestamp = getIntent().getStringExtra("timestamp");
            total = getIntent().getIntExtra("total", 0);
            isme = getIntent().getIntExtra("is_me", 0);
            own = getIntent().getIntExtra("is_own", 0);
            star = getIntent().getIntExtra("star", 0);
            keywords = getIntent().getStringExtra("keyword");
            name = getIntent().getStringExtra("name");
            isMinePage = true;
            // The adapter is built once and flagged as a search list; with the second launcher
            // datas is null here, so the adapter starts without a list.
            if (adapter == null) {
                adapter = new FileListNew2Adapter(this, datas, 0, this, this);
                adapter.setFromSearch(true);
                lvfile.setAdapter(adapter);
            }
            // The total is shown only when the intent carried rows; with none the label reads zero
            // even if a nonzero total was passed.
            if (datas != null && datas.size() > 0) {
                String counts = String.format(this.getString(R.string.str_space_485), "" + total);
                tv_result.setText(counts);
            } else {
                String counts = String.format(this.getString(R.string.str_space_485), "0");
                tv_result.setText(counts);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 刷新
     */
    private void refresh() {
        // Clearing datas in place keeps the adapter on the same list, so the screen empties at
        // once and the page-1 response appends into it. Resetting pageIndex to 1 restarts paging,
        // so after three loaded pages the next load-more asks for page 2.
        mode = MODE_REFRESH;
        pageIndex = 1;
        if (datas != null) {
            datas.clear();
            adapter.notifyDataSetChanged();
        }
        getDateList(pageCount, pageIndex);
    }

    /**
     * 加载更多
     */
    private void loadMore() {
        mode = MODE_LOADMORE;
        // pageIndex advances before the request and is rolled back if the request fails.
        pageIndex += 1;
        getDateList(pageCount, pageIndex);
    }

    /**
     * 获取列表数据
     */

    private void getDateList(int pageCount, int pageIndex) {
        // The search call carries the filters saved from the intent (isme, own, star, timestamp,
        // keywords, name) together with the page number and a fixed page size of 20.
        RequestParams params = new RequestParams();
        params.add("uuid", XwgUtils.getUserUUID(getApplicationContext()));
        params.add("p", String.valueOf(pageIndex));
        params.add("pagesize", String.valueOf(pageCount));
        params.add("lastopen", "1");
        if (group != null)
            params.put("oid", group.getGid());
        QGHttpRequest.getInstance().bfileSearchList(getApplicationContext(), XwgUtils.getUserUUID(getApplicationContext()), group.getGid(), isme, own, star, timestamp, keywords, name, pageIndex, 20, new QGHttpHandler<FileListResult>(this, false) {
            @Override
            public void onNetWorkTimeOut() {
                Utils.showToast(getApplicationContext(), "网络连接超时，请重试");
                // Rolls back only when the page is above 1 and the field still equals the page
                // this request asked for. Load-more moves 1 to 2 and a timeout puts it back to 1;
                // if refresh has already reset it to 1, nothing changes.
                if (pageIndex > 1 && FileSearchListActivity.this.pageIndex == pageIndex)
                    FileSearchListActivity.this.pageIndex--;
            }

            @Override
            public void onNetWorkFailure() {
                Utils.showToast(getApplicationContext(), "网络连接失败，请检查您的网络设置");
                // Same rollback rule as the timeout path, so a failed load-more can be retried by
                // scrolling to the end again.
                if (pageIndex > 1 && FileSearchListActivity.this.pageIndex == pageIndex)
                    FileSearchListActivity.this.pageIndex--;
            }

            @Override
            public void onGetDataSuccess(FileListResult fileListResult) {
                // An empty or missing list leaves datas and total untouched. Each bean gets its
                // file id copied from _id because selection, sharing, moving and deleting all read
                // getFile_id.
                if (fileListResult.list != null && fileListResult.list.size() > 0) {
                    total = fileListResult.total;
                    ArrayList<FileBean> filebeans = new ArrayList<>();
                    for (FileBean bean : fileListResult.list) {
                        bean.setFile_id(bean._id);
                        filebeans.add(bean);
                    }
                    if (datas == null)
                        datas = new ArrayList<>();
                    datas.addAll(filebeans);
                    // Handing datas back to the adapter also covers the case where datas was only
                    // just created because it was null.
                    adapter.setDataList(datas);
                    adapter.notifyDataSetChanged();

                }
            }
        });
    }

    private void initCacheData() {
    }

    /**
     * Dispatches on view id for the bottom bar, header buttons and popup rows; PopupWindowUtil2 is
     * given this activity as its listener. Share, download, delete, more and textview6 need a
     * non-empty ids string, and without one they show a notice dialog and stop.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.select) {
            dimissPopuWindow();
        } else if (v.getId() == R.id.tvDelete) {
            deleteFile2(ids);
        } else if (v.getId() == R.id.right) {
            // Leaves selection mode and clears ids before opening the file picker.
            resetSelectView();
            addFile();

        } else if (v.getId() == R.id.detail) {
            resetSelectView();
            PopupWindowUtil2.getInstance().showAlbumMgrPop(FileSearchListActivity.this, detail, this);
        } else if (v.getId() == R.id.tvShow) {
            dimissPopuWindow();
        } else if (v.getId() == R.id.tvEditAlbum) {
            dimissPopuWindow();
            onclickEditAlbum(v);
        } else if (v.getId() == R.id.tvDelAlbum) {
            dimissPopuWindow();
            onclickDelAlbum(v);
        } else if (v.getId() == R.id.tv_add_file) {
            dimissPopuWindow();
            addFile();
        } else if (v.getId() == R.id.textview1) {
            // 分享
            if (StringUtil.isEmpty(ids)) {
                DialogNewActivity.actionStart(getApplicationContext(), "请选择文件");
                return;
            }
            try {
                // The share target carries the whole comma-joined ids string as rid under one
                // generic title, so several selected files go out as a single share.
                ShareLoveDeleteBean shareLoveDelete = new ShareLoveDeleteBean();
                shareLoveDelete.type = QXTTYPE.FILE;
                shareLoveDelete.wx_type = "fil";
                shareLoveDelete.rid = ids;
                ShareMessageBean sharemessage = new ShareMessageBean();
                sharemessage.url = XwgUtils.getShareUrl(shareLoveDelete);
                sharemessage.title = "文件";
                shareLoveDelete.shareMessageBean = sharemessage;
                ShareLoveDelete.activityStart(FileSearchListActivity.this, shareLoveDelete);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        } else if (v.getId() == R.id.textview2) {
            //下载
            if (StringUtil.isEmpty(ids)) {
                DialogNewActivity.actionStart(getApplicationContext(), "请选择文件");
                return;
            }
            downloadImages();
        } else if (v.getId() == R.id.textview3) {
            //删除
            if (StringUtil.isEmpty(ids)) {
                DialogNewActivity.actionStart(getApplicationContext(), "请选择文件");
                return;
            }
            // The selected files are deleted only from the confirm button; outside touches are set
            // not to dismiss the dialog.
            CommonDialogNew2.Builder builder = new CommonDialogNew2.Builder(this);
            builder.setOnConfirmListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    deleteFile2(ids);
                }
            }).setContent("您确定删除吗？").setOutTouchDismiss(false).create().show();
        } else if (v.getId() == R.id.textview4) {
            // Toggles between select-all and clear-all, then swaps the label and top icon to the
            // new state. Bounds are set first because setCompoundDrawables draws each drawable
            // with the bounds it already has.
            if (adapter.isSelectAll()) {
                //当前状态属于全选状态
                adapter.cancelSelectAllPhotos();
                textview4.setText("全选");
                Drawable drawable = getResources().getDrawable(R.drawable.icon_select_3);
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                textview4.setCompoundDrawables(null, drawable, null, null);
            } else {
                adapter.selectAllPhotos();
                textview4.setText("取消全选");
                Drawable drawable = getResources().getDrawable(R.drawable.icon_select_5);
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                textview4.setCompoundDrawables(null, drawable, null, null);
            }
        } else if (v.getId() == R.id.textview5) {
            if (StringUtil.isEmpty(ids)) {
                DialogNewActivity.actionStart(getApplicationContext(), "请选择文件");
                return;
            }
            showMoreMgrPop();
        } else if (v.getId() == R.id.textview6) {
            if (StringUtil.isEmpty(ids)) {
                DialogNewActivity.actionStart(getApplicationContext(), "请选择文件");
                return;
            }
            show();
            resetSelectView();
        } else if (v.getId() == R.id.tvMarkAll) {
            dimissPopuWindow();
            // Type 2 chooses which tag markAllPhotos sets and which of its two message pairs is
            // shown.
            markAllPhotos(2);
        } else if (v.getId() == R.id.tvMarkAllClear) {
            dimissPopuWindow();
            markAllPhotosClear(2);
        } else if (v.getId() == R.id.tvMove) {
            dimissPopuWindow();
            // Opens the folder picker; request code 100 brings the chosen folder back to
            // onActivityResult, which moves the files listed in ids.
            Intent intent = new Intent(this, FileFolderListMoveActivity.class);
            intent.putExtra("isResult", true);
            intent.putExtra("group", group);
            startActivityForResult(intent, 100);
        } else if (v.getId() == R.id.tvDownload) {
            dimissPopuWindow();
            downloadImages();
            resetSelectView();
        } else if (v.getId() == R.id.tvModifyTimestamp) {
            dimissPopuWindow();
            // Only checks for a selection after closing the popup; nothing else follows on this
            // branch.
            if (StringUtil.isEmpty(ids)) {
                DialogNewActivity.actionStart(getApplicationContext(), "请选择文件");
                return;
            }
        } else if (v.getId() == R.id.tvSelect) {
            dimissPopuWindow();
            // Enters selection mode with no item picked yet, so ids stays as it was until the
            // adapter reports a selection.
            adapter.setSelect(true);
            adapter.notifyDataSetChanged();
        } else if (v.getId() == R.id.tv_upload_time) {
            // Each of these three headers reloads from page one; getDateList sends nothing taken
            // from which header was tapped.
            refresh();
        } else if (v.getId() == R.id.tv_file_name) {
            refresh();
        } else if (v.getId() == R.id.tv_file_fsize) {
            refresh();
        }
    }


    private void showAlbumMgrPop() {
        // Builds a focusable popup whose edit and delete rows call back into onClick. The
        // BitmapDrawable background with outside touch enabled lets a tap outside close it, and it
        // drops below detail, shifted left by the popup width minus the anchor width plus 300
        // pixels.
        View view = LayoutInflater.from(getApplicationContext()).inflate(R.layout.pop_edit_album_new, null);
        view.findViewById(R.id.tvEditAlbum).setOnClickListener(this);
        view.findViewById(R.id.tvDelAlbum).setOnClickListener(this);
        TextView editAlbum = (TextView) view.findViewById(R.id.tvEditAlbum);
        TextView delAlbum = (TextView) view.findViewById(R.id.tvDelAlbum);
        popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.update();
        popupWindow.showAsDropDown(detail, -view.getMeasuredWidth() + detail.getWidth() - 300, 0);
    }

    /**
     * Dismisses both this screen's own popup and the shared utility popup, since the tapped row
     * may belong to either one.
     */
    private void dimissPopuWindow() {
        if (popupWindow != null)
            popupWindow.dismiss();
        PopupWindowUtil.getInstance().dismissPopuWindow();
    }

    private void showCacheDialog() {
        // With no network only a notice is shown; on mobile data caching waits for a confirm tap,
        // while on Wi-Fi it starts at once.
        if (!NetworkUtils.hasNetWork(getApplicationContext())) {
            DialogNewActivity.actionStart(getApplicationContext(), getString(R.string.str_network_fail));
            return;
        }
        if (!NetworkUtils.isWifi(getApplicationContext())) {
            CommonDialog.Builder builder = new CommonDialog.Builder(this);
            builder.setContent("确定在手机流量下缓存?").setIsCouple(true).setOnConfirmListener(new View.OnClickListener() {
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

    private boolean cachePhotoStatusSuccess() {
        // Returns true only when every entry in cacheLargeImage is true, with an empty map
        // counting as true. Clearing downLoading on each call means the first back press during
        // caching shows the exit dialog and the second one finishes.
        downLoading = false;
        for (Map.Entry<String, Boolean> entry : cacheLargeImage.entrySet()) {
            if (entry.getValue() == false)
                return false;
        }
        return true;
    }

    private void CheckChachePhotoFailed() {
    }

    private void cacheWebView(String url) {
    }

    private void showDelDialog() {
    }

    public void onclickEditAlbum(View v) {
    }

    public void onclickDelAlbum(View v) {
        // Needs a network connection, then closes the popup before asking for confirmation.
        if (!NetworkUtils.hasNetWork(getApplicationContext())) {
            Utils.showToast(getApplicationContext(), getString(R.string.str_network_fail));
            return;
        }
        if (popupWindow != null)
            popupWindow.dismiss();
        new CommonDialogNew2.Builder(this).setContent("您确定删除吗?").setIsCouple(true).setOnConfirmListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        }).create().show();

    }


    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    }

    private void initfolderInfoDataView() {
    }


    @Override
    public void motifyFileFolderName(String folderTitle) {
        // Called through the observer interface when a folder name changes, and retitles the
        // screen with the new name.
        title.setText(folderTitle);
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregisters from both subjects joined in setListener, so neither calls into this
        // activity after it is destroyed.
        FileUserSubject.getInstance().unregisterDataSubject(this);
        PublishDataSubject.getInstance().unregisterDataSubject(this);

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
        // Short-circuit order matters: cachePhotoStatusSuccess runs only while downLoading is set,
        // and it clears the flag, so at most one warning dialog appears before finish.
        if (downLoading && cachePhotoStatusSuccess() == false) {
            showExitDialog();
        } else {
            finish();
        }
    }

    private void showExitDialog() {
        // Only the confirm button finishes the activity from this dialog.
        new CommonDialog.Builder(this).setContent("正在缓存图片中，确定退出?").setIsCouple(true).setOnConfirmListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        }).create().show();
    }


    @Override
    public void downloadSuccess(String id, boolean isOpenFile) {
        // dialog is the loading dialog opened by clickDownload; any success callback closes it.
        if (dialog != null)
            dialog.dismissDialog();
        if (!isOpenFile) {
            // download_count counts the files still pending in a batch and never goes below zero.
            // clickDownload does not set it, so it is already 0 and its download posts the success
            // message on its own.
            if (download_count > 0) {
                download_count--;
            }
            if (download_count == 0) {
                handler.obtainMessage(10001, "下载成功").sendToTarget();
            }
        } else {
            // With isOpenFile true the download came from downloadOrOpenFile, so the stored
            // fileBean goes back through its local-file check, which decides between opening it
            // and downloading again.
            downloadOrOpenFile(fileBean);
        }
    }

    @Override
    public void downloadFailed(String id, int errorCode, boolean isOpenFile) {
        if (dialog != null)
            dialog.dismissDialog();
        // Each failure posts its own toast and leaves download_count as it is, so a batch of two
        // with one failure stays at 1 and never shows the success dialog.
        handler.obtainMessage(10002, "下载失败").sendToTarget();
    }

    @Override
    public void progress(int pos, UploadResult result, int size, String str) {

    }

    @Override
    public void startPublishData(Object str) {

    }

    @Override
    public void uploadSuccess(Object obj, String publishType) {

    }

    @Override
    public void publishSuccess(Object obj, String publishType) {
        // A finished publish reloads the list from page one so a newly added file appears.
        refresh();
    }

    @Override
    public void publishError(Object obj, String publishType) {
        // A null error object is ignored; otherwise its text is shown in a notice dialog, and a
        // failure to open it is printed.
        if (obj == null)
            return;
        try {
            DialogNewActivity.actionStart(this, obj.toString());
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public void longClick(String position) {
        // Shows the action bar and pads the list bottom by 60dp, so the last rows can scroll clear
        // of the bar.
        layout_bottom.setVisibility(View.VISIBLE);
        layout_search_1.setVisibility(View.VISIBLE);
        int padding = Utils.dip2px(this, 60);
        lvfile.setPadding(0, 0, 0, padding);
        initSelectAllView();
        // Rebuilds ids from scratch on every call, comma-joined in getSelectPhotos order with no
        // trailing comma: ids a, b, c give "a,b,c" and one file gives just its id. An empty
        // selection clears both ids and the center title.
        StringBuilder ids = new StringBuilder();
        if (adapter != null && adapter.getSelectPhotos() != null && adapter.getSelectPhotos().size() > 0) {
            String selectSize = String.format(this.getString(R.string.str_space_46), "" + adapter.getSelectPhotos().size());
            changeCenterContent(selectSize);
            for (int i = 0; i < adapter.getSelectPhotos().size(); i++) {
                ids.append(adapter.getSelectPhotos().get(i).getFile_id());
                if (i < adapter.getSelectPhotos().size() - 1) {
                    ids.append(",");
                }
            }
            this.ids = ids.toString();
        } else {
            changeCenterContent("");
            this.ids = "";
        }
    }

    private void initSelectAllView() {
        // Brings the select-all button's label and icon in line with the adapter's current state,
        // using the same pairs as the toggle in onClick.
        if (adapter.isSelectAll()) {
            textview4.setText("取消全选");
            Drawable drawable = getResources().getDrawable(R.drawable.icon_select_5);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            textview4.setCompoundDrawables(null, drawable, null, null);
        } else {
            textview4.setText("全选");
            Drawable drawable = getResources().getDrawable(R.drawable.icon_select_3);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            textview4.setCompoundDrawables(null, drawable, null, null);
        }
    }

    @Override
    public void clickLocalDelete(MediaData mediaData) {

    }

    private void showMoreMgrPop() {
        PopupWindowUtil2.getInstance().showMoreFileListMgrPop(this, textview5, this);
    }

    private void markAllPhotos(final int type) {
        // Sends one tag request for every id in ids, and does nothing when ids is empty. Status 1
        // resets selection and reloads from page one. Otherwise a server message wins over the
        // type-specific toast; type 1 and type 2 each choose their own message pair.
        if (!StringUtil.isEmpty(this.ids)) {
            RequestParams params = new RequestParams();
            params.put("uuid", XwgUtils.getUserUUID(this));
            params.put("type", String.valueOf(type));
            params.put("ids", this.ids);//文件id,多个逗号隔开
            QGClient.getInstance().post(this, "https://api.example/Bfile/set_tags", params, new QGHttpHandler<StatusBean>(this, true) {
                @Override
                public void onGetDataSuccess(StatusBean statusBean) {
                    if (statusBean != null && statusBean.getStatus() == 1) {
                        resetSelectView();
                        initSelectAllView();
                        if (type == 1) {
                            Utils.showToast(getApplicationContext(), "标注有我成功");
                        } else if (type == 2) {
                            Utils.showToast(getApplicationContext(), "标星成功");
                        }

                        refresh();
                    } else {
                        if (!StringUtil.isEmpty(statusBean.getMessage()))
                            DialogNewActivity.actionStart(getApplicationContext(), statusBean.getMessage());
                        else {
                            if (type == 1) {
                                Utils.showToast(getApplicationContext(), "标注有我失败");
                            } else if (type == 2) {
                                Utils.showToast(getApplicationContext(), "设置标星失败");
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

    private void markAllPhotosClear(final int type) {
        // Mirror of markAllPhotos against the unset endpoint, with the same type codes, the same
        // empty-ids guard and the same reset and reload after status 1.
        if (!StringUtil.isEmpty(this.ids)) {
            RequestParams params = new RequestParams();
            params.put("uuid", XwgUtils.getUserUUID(this));
            params.put("type", String.valueOf(type));
            params.put("ids", this.ids);//文件id,多个逗号隔开
            QGClient.getInstance().post(this, "https://api.example/Bfile/unset_tags", params, new QGHttpHandler<StatusBean>(this, true) {
                @Override
                public void onGetDataSuccess(StatusBean statusBean) {
                    if (statusBean != null && statusBean.getStatus() == 1) {
                        resetSelectView();
                        initSelectAllView();
                        if (type == 1) {
                            Utils.showToast(getApplicationContext(), "清除有我成功");
                        } else if (type == 2) {
                            Utils.showToast(getApplicationContext(), "清除标星成功");
                        }

                        refresh();
                    } else {
                        if (!StringUtil.isEmpty(statusBean.getMessage()))
                            DialogNewActivity.actionStart(getApplicationContext(), statusBean.getMessage());
                        else {
                            if (type == 1) {
                                Utils.showToast(getApplicationContext(), "清除有我失败");
                            } else if (type == 2) {
                                Utils.showToast(getApplicationContext(), "清除标星失败");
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

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled results are ignored for every request code.
        if (resultCode == RESULT_OK) {
            if (requestCode == 100) {
                // The chosen folder comes back under "data". The move request goes out only after
                // two confirmations, and it reads the ids field as it stands then: either one id
                // from clickMove or the bar's selection.
                final FileFolderBean folderBean = (FileFolderBean) data.getSerializableExtra("data");
                new CommonDialogNew2.Builder(this).setContent("您确定移动文件到文件夹《" + folderBean.getTitle() + "》吗?").setIsCouple(true).setOnConfirmListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        new CommonDialogNew2.Builder(FileSearchListActivity.this).setContent("您确定移动文件到文件夹《" + folderBean.getTitle() + "》吗?").setIsCouple(true).setOnConfirmListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                RequestParams params = new RequestParams();
                                params.put("uuid", XwgUtils.getUserUUID(getApplicationContext()));
                                params.put("ids", ids);
                                params.put("dir_id", folderBean.getFilefolder_id());
                                if (group != null)
                                    params.put("oid", group.getGid());
                                // After status 1 selection resets, the list reloads from page one,
                                // and RefreshUserSubject tells its observers to refresh too.
                                QGClient.getInstance().post(FileSearchListActivity.this, "https://api.example/Bfile/move_muti", params, new QGHttpHandler<StatusBean>(FileSearchListActivity.this, true) {
                                    @Override
                                    public void onGetDataSuccess(StatusBean statusBean) {
                                        if (statusBean != null && statusBean.getStatus() == 1) {
                                            Utils.showToast(getApplicationContext(), "移动成功");
                                            resetSelectView();
                                            refresh();
                                            RefreshUserSubject.getInstance().refreshData();
                                        } else {
                                            if (!StringUtil.isEmpty(statusBean.getMessage()))
                                                DialogNewActivity.actionStart(FileSearchListActivity.this, statusBean.getMessage());
                                            else
                                                DialogNewActivity.actionStart(FileSearchListActivity.this, "移动失败");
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
                        }).show();
                    }
                }).show();
            } else if (requestCode == 101) {
                String cids = data.getStringExtra("data");
            } else if (requestCode == 10010) {
            } else if (requestCode == 104) {
                // Request 104 resets selection and reloads the list from page one.
                resetSelectView();
                refresh();
            } else if (requestCode == 1002) {
                // getFile resolves the picked URIs and checks the file system on a new thread
                // rather than the main thread.
                new Thread() {
                    @Override
                    public void run() {
                        super.run();
                        ArrayList<MediaData> filePathList = getFile(data);
                        if (filePathList != null) {
                            filePathList.size();
                        }
                    }
                }.start();
            }
        }
    }

    protected void backClick() {
        // When anything is selected, a back press leaves selection mode; with no selection it
        // finishes the screen.
        if (adapter != null && adapter.getSelectPhotos() != null && adapter.getSelectPhotos().size() > 0) {
            resetSelectView();
        } else
            finish();
    }

    private void resetSelectView() {
        // Does nothing outside selection mode. Otherwise it hides the action bar, removes the 60dp
        // padding set in longClick, and clears selection, title and ids together, so no stale id
        // can reach a later action.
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

    /**
     * 下载选中的文件
     */
    private void downloadImages() {
        // Adds each size to totalSize for the ad check and skips files with no media path.
        // download_count is set to the number of files that are downloaded.
        if (PermissionUtils.isGranted(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            if (adapter != null && adapter.getSelectPhotos() != null && adapter.getSelectPhotos().size() > 0) {
                // With three selected files where one has no media path, the first pass sets
                // download_count to 2. The second pass sums the sizes of all three and starts two
                // downloads, and the success message is posted after the second one finishes.
                totalSize = 0;
                download_count = 0;
                for (FileBean photo : adapter.getSelectPhotos()) {
                    if (!StringUtil.isEmpty(photo.getMedia()))
                        download_count++;
                }
                for (FileBean photo : adapter.getSelectPhotos()) {
                    if (photo.getFilesize() > 0)
                        totalSize += photo.getFilesize();
                    if (!StringUtil.isEmpty(photo.getMedia()))
                        DownloadFileManager.getInstance().downLoadResFile(FileSearchListActivity.this, photo.getMedia(), photo.getFile_id(), photo.getExt(), photo.getTitle(), false, FileSearchListActivity.this);
                }
            }
        } else {
            requestPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE, 3);

        }
    }

    private void show() {
        // Walks the selection reading each id and fsize. fsize is parsed only when
        // StringUtil.isNumeric accepts it, and any other value leaves 0; any exception ends the
        // walk with a printed trace.
        try {
            if (adapter != null && adapter.getSelectPhotos() != null && adapter.getSelectPhotos().size() > 0) {
                for (int i = 0; i < adapter.getSelectPhotos().size(); i++) {
                    String id = "" + adapter.getSelectPhotos().get(i).getFile_id();
                    String size = adapter.getSelectPhotos().get(i).getFsize();
                    long sizelLong = 0;
                    if (StringUtil.isNumeric(size)) {
                        sizelLong = Long.parseLong(size);
                    }
                    if (i < adapter.getSelectPhotos().size() - 1) {
                    }
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public void clickCache() {
    }

    /**
     * Download results reach the screen through this handler: message 10001 for a finished batch
     * and 10002 with the failure text in obj.
     */
    WeakRefHandler handler = new WeakRefHandler(this) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 10001) {

                try {
                    // The counter is checked again when the message is handled, so if a new batch
                    // has started in the meantime no dialog is shown for the old one.
                    if (download_count == 0) {
                        CommonDialogNew2.Builder builder = new CommonDialogNew2.Builder(FileSearchListActivity.this);
                        builder.setCancelContent(getString(R.string.str_back)).setTitle(getString(R.string.str_space_81)).setContent(getString(R.string.str_space_604)).setIsCouple(false).setOnConfirmListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {

                                //下载文件总大小大于 20M 时显示广告
                                if (totalSize > 20971520) {
                                    XwgUtils.showAd2(FileSearchListActivity.this, "xiazaishipin");
                                }
                            }
                        }).create().show();
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            } else if (msg.what == 10002) {
                String text = (String) msg.obj;
                Utils.showToast(FileSearchListActivity.this, text);
            }
        }
    };

    /**
     * 下载选中的文件
     */
    private void downloadSelectFile() {
        // Unlike downloadImages, this counts every selected file, even one without a media path,
        // and starts each download on its own thread. fileBean is left pointing at the last
        // selected file. Missing permission requests storage access under code 3.
        try {
            if (PermissionUtils.isGranted(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                if (adapter != null && adapter.getSelectPhotos() != null && adapter.getSelectPhotos().size() > 0) {
                    download_count = adapter.getSelectPhotos().size();
                    for (int i = 0; i < adapter.getSelectPhotos().size(); i++) {
                        // Copies the element into photo because the thread body can only capture
                        // an effectively final local.
                        FileBean photo = fileBean = adapter.getSelectPhotos().get(i);
                        new Thread() {
                            @Override
                            public void run() {
                                super.run();
                                DownloadFileManager.getInstance().downLoadResFile(FileSearchListActivity.this, photo.getMedia(), photo.getFile_id(), photo.getExt(), photo.getTitle(), false, FileSearchListActivity.this);
                            }
                        }.start();
                    }
                }
            } else {
                requestPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE, 3);

            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public void clickView(FileBean fileBean) {
        // Sets ids to this one file so that later actions reading ids target it alone, then opens
        // the matching viewer.
        ids = fileBean.getFile_id();
        gotoView(fileBean);
    }

    @Override
    public void clikRename(FileBean fileBean) {
        // Opens the editor for this one file; a later modifyFile callback reloads the list.
        ids = fileBean.getFile_id();
        FileEditActivity.actionStart(this, fileBean, group);
    }

    @Override
    public void clickShare(FileBean fileBean) {
        try {
            // Shares a single file under its own title, unlike the bar's share, which sends every
            // selected id under a generic title.
            ShareLoveDeleteBean deleteBean = new ShareLoveDeleteBean();
            deleteBean.type = QXTTYPE.FILE;
            deleteBean.wx_type = "fil";
            deleteBean.rid = fileBean.getFile_id();
            ShareMessageBean shareMessageBean = new ShareMessageBean();
            shareMessageBean.url = XwgUtils.getShareUrl(deleteBean);
            shareMessageBean.title = "" + fileBean.getTitle();
            deleteBean.shareMessageBean = shareMessageBean;
            ShareLoveDelete.activityStart(this, deleteBean);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void clickDownload(FileBean fileBean) {
        try {
            // Stores the file so the download callbacks can refer to it, and resets totalSize to
            // this file alone for the ad check. download_count is not touched, so it is normally
            // still 0 from the last batch.
            this.fileBean = fileBean;
            ids = fileBean.getFile_id();
            if (PermissionUtils.isGranted(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                // The loading dialog is created on first use and reused after that; both download
                // callbacks dismiss it.
                if (dialog == null)
                    dialog = new LoadingDialog(this);
                dialog.loadingSoft();
                totalSize = 0;
                if (fileBean.getFilesize() > 0)
                    totalSize += fileBean.getFilesize();
                DownloadFileManager.getInstance().downLoadResFile(FileSearchListActivity.this, fileBean.getMedia(), fileBean.getFile_id(), fileBean.getExt(), fileBean.getTitle(), false, this);
            } else
                requestPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE, 3);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public void clickMove(FileBean fileBean) {
        // Sets ids to this one file before the folder picker opens, so the move under request code
        // 100 carries only this id.
        ids = fileBean.getFile_id();
        Intent intent = new Intent(this, FileFolderListMoveActivity.class);
        intent.putExtra("isResult", true);
        intent.putExtra("group", group);
        startActivityForResult(intent, 100);
    }

    @Override
    public void clickDelete(FileBean fileBean) {
        // Deletes this one file right away through the same bulk endpoint; no confirmation dialog
        // is shown on this path.
        deleteFile2(fileBean.getFile_id());
    }

    private void deleteFile2(String ids) {
        // Removes every id in the comma-joined string in one request, scoped to the group when
        // there is one. Any status other than 1 shows a fixed failure notice, and the server's own
        // message is not shown.
        RequestParams params = new RequestParams();
        params.put("uuid", XwgUtils.getUserUUID(getApplicationContext()));
        params.put("ids", ids);
        if (group != null)
            params.put("oid", group.getGid());
        QGClient.getInstance().post(this, "https://api.example/Bfile/remove_muti", params, new QGHttpHandler<StatusBean>(this, true) {
            @Override
            public void onGetDataSuccess(StatusBean statusBean) {
                if (statusBean != null && statusBean.getStatus() == 1) {
                    // The bar is hidden here directly as well as inside resetSelectView, which
                    // only acts in selection mode.
                    layout_bottom.setVisibility(View.GONE);
                    resetSelectView();
                    Toast.makeText(FileSearchListActivity.this, "删除文件成功", Toast.LENGTH_SHORT)
                            .show();
                    refresh();
                    RefreshUserSubject.getInstance().refreshData();
                } else {
                    DialogNewActivity.actionStart(FileSearchListActivity.this, "删除文件失败");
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
    public void clickMark(FileBean fileBean) {
    }

    @Override
    public void clickMarkClear(FileBean fileBean) {
    }

    DialogInterface.OnKeyListener keylistener = new DialogInterface.OnKeyListener() {
        @Override
        public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {

            // The first back press shows the exit dialog and returns false, so the event is not
            // consumed. Every other key, and every repeated back event, returns true and is
            // consumed.
            if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
                showExitDialog();
                return false;
            } else
                return true;
        }
    };

    LoadingDialog loaddingDialog = null;

    private void gotoView(FileBean fileBean) {
        try {
            // Chooses the viewer by matching the ext field against the image and video suffix
            // arrays. An image opens as a one-item list at position 0, a video opens in the
            // player, and anything else goes to downloadOrOpenFile.
            String media = fileBean.getExt();
            if (OpenFiles.checkEndsWithInStringArray(media, getResources().getStringArray(R.array.fileEndingImage))) {
                //图片
                ArrayList<String> list = new ArrayList<>();
                list.add(fileBean.getMedia());
                Intent intent = new Intent(this, ShowImageViewActivity.class);
                intent.putExtra("select_image", list).putExtra("position", 0).putExtra("file_bean", fileBean);
                startActivity(intent);
            } else if (OpenFiles.checkEndsWithInStringArray(media, getResources().getStringArray(R.array.fileEndingVideo))) {
                Intent intent = new Intent(this, SimpleVideoPlayer.class);
                intent.putExtra("path", fileBean.getMedia()).putExtra("file_bean", fileBean);
                startActivity(intent);
            } else {
                //其他
                downloadOrOpenFile(fileBean);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    private void downloadOrOpenFile(FileBean fileBean) {
        // fileBean is stored before the permission check. When permission is missing, only the
        // request is made, and since the permission result handler does not retry, the user must
        // tap the file again.
        this.fileBean = fileBean;
        if (!PermissionUtils.isGranted(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            requestPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE, 3);
            return;
        }
        if (fileBean == null)
            return;
        // An existing local copy opens at once. Otherwise the download runs on a new thread with
        // isOpenFile true, and its success callback passes the stored fileBean back into this
        // method.
        if (XwgUtils.isFileExistExt(this, fileBean.getMedia(), fileBean.getExt(), fileBean.getTitle(), 3)) {
            XwgUtils.openFileExtName3(this, fileBean.getMedia(), fileBean.getExt(), fileBean.getTitle(), 3);
        } else {
            new Thread() {
                @Override
                public void run() {
                    super.run();
                    DownloadFileManager.getInstance().downLoadResFile(FileSearchListActivity.this, fileBean.getMedia(), fileBean.getFile_id(), fileBean.getExt(), fileBean.getTitle(), true, FileSearchListActivity.this);
                }
            }.start();
        }
    }

    @Override
    public void clickShow(FileBean fileBean) {
        // Returns early for a null file or an empty id; nothing else follows.
        if (fileBean == null)
            return;
        if (StringUtil.isEmpty(fileBean.getFile_id()))
            return;
    }

    @Override
    public void modifyFile(FileBean fileBean) {
        // A change to a file reported by an observer reloads the list from page one.
        refresh();
    }

    @Override
    public void refreshFileFolder() {
        refresh();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Code 3 is the storage request made by downloads and by addFile, and code 33 differs only
        // in its message. A denial shows a toast, and nothing is retried.
        if (requestCode == 3) {
            try {
                if (!PermissionUtils.isPermissionGranted(grantResults)) {
                    Utils.showToast(getApplicationContext(), getString(R.string.str_external_storage_set));
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        } else if (requestCode == 33) {
            try {
                if (!PermissionUtils.isPermissionGranted(grantResults)) {
                    Utils.showToast(getApplicationContext(), getString(R.string.str_external_storage_set_1));
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }

    /**
     * On API 30 and above without all-files access, this sends the user to settings. The picker
     * below is then not launched, so the user adds the file again once access is granted.
     */
    private void addFile() {
        if (Build.VERSION.SDK_INT >= 30) {
            if (!Environment.isExternalStorageManager()) {
                //若无权限，转向设置
                Intent inte = new Intent(Settings.ACTION_MANAGE_APP_ALL_FILES_ACCESS_PERMISSION);
                inte.setData(Uri.parse("package:" + getPackageName()));
                startActivityForResult(inte, 0);
                return;
            }
        } else if (!PermissionUtils.isGranted(this, Manifest.permission.READ_EXTERNAL_STORAGE) || !PermissionUtils.isGranted(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            requestPermission2(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE, 3);
            return;
        }


        // The chooser accepts any openable file type and several picks at once; results return
        // under code 1002 and are read by getFile.
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("*/*");
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true);//允许多选

        try {
            startActivityForResult(Intent.createChooser(intent, "选择文件"), 1002);
        } catch (ActivityNotFoundException ex) {
            Toast.makeText(this, "亲，木有文件管理器啊-_-!!", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * 将选择的文件转换为 MediaData 列表
     *
     * @param data
     * @return
     */
    private ArrayList<MediaData> getFile(Intent data) {
        // A single pick arrives through getData and a multiple pick through getClipData. Each URI
        // is turned into a path by OpenFiles.getPath and kept only when that file exists. Any
        // exception is printed, and the list built so far is returned.
        ArrayList<MediaData> fileList = new ArrayList<>();
        try {

            if (data != null && data.getData() != null) {
                Uri uri = data.getData();
                if (uri == null) {
                    return fileList;
                }
                String path = OpenFiles.getPath(this, uri);
                if (StringUtil.isEmpty(path)) {
                    return fileList;
                }
                DebugUtils.error("===path==" + path);
                File file = new File(path);
                // A single missing file shows a toast, and the returned list stays empty.
                if (!file.exists()) {
                    Utils.showToast(this, "此文件不存在");
                } else {
                    MediaData mediaData = new MediaData();
                    mediaData.setOriginalDataPath(path);
                    mediaData.setSize((int) file.length());
                    mediaData.setTitle(file.getName());
                    fileList.add(mediaData);
                }
            } else {
                ClipData clipData = data.getClipData();
                if (clipData != null) {
                    int size = clipData.getItemCount();
                    if (size > 0) {
                        ArrayList<String> liPaths = new ArrayList<>();
                        for (int i = 0; i < size; i++) {
                            Uri uri = clipData.getItemAt(i).getUri();
                            String path = OpenFiles.getPath(this, uri);
                            // An unresolved path is skipped, and the rest of the selection is
                            // still read.
                            if (StringUtil.isEmpty(path))
                                continue;
                            final File file = new File(path);
                            if (file.exists()) {
                                MediaData mediaData = new MediaData();
                                mediaData.setOriginalDataPath(path);
                                mediaData.setSize((int) file.length());
                                mediaData.setSize((int) file.length());
                                mediaData.setTitle(file.getName());
                                // Adds an item only when fileList holds no equal MediaData, as
                                // judged by its equals, so the same file picked twice yields one
                                // entry.
                                if (!fileList.contains(mediaData))
                                    fileList.add(mediaData);
                            }

                        }
                    }
                }
            }

            return fileList;
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return fileList;
    }
}
