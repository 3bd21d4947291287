/*
 * Shows one video folder as a paged grid and lets the user select videos to share, download, tag,
 * move or delete. initData reads the folder and group from the launching intent, builds the
 * adapter over the datas list and calls refresh, which requests page 1. Scrolling to the end calls
 * loadMore for the next page, and each list response is merged into datas before the adapter is
 * redrawn. Selection mode is shown by initSelectView or by the adapter's longClick callback;
 * longClick fills ids, which the share, tag, delete and move actions send, and resetSelectView
 * empties it. Download progress and completion arrive through DownloadFileManager callbacks and
 * reach the UI as handler messages. setListener registers with four observer subjects, and
 * onDestroy unregisters from the same four.
 */
package com.selvinia.cc.ui.videofiles_new;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Message;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.loopj.android.http.RequestParams;
import com.selvinia.cc.R;
import com.selvinia.cc.bean.QXTTYPE;
import com.selvinia.cc.bean.ShareLoveDeleteBean;
import com.selvinia.cc.bean.ShareMessageBean;
import com.selvinia.cc.bean.StatusBean;
import com.selvinia.cc.bean.UploadResult;
import com.selvinia.cc.bean.VideoFileListBean2;
import com.selvinia.cc.bean.sql.Mygroup;
import com.selvinia.cc.bean.sql.VideoBean;
import com.selvinia.cc.bean.sql.VideoDirBean;
import com.selvinia.cc.http.QGClient;
import com.selvinia.cc.http.QGHttpHandler;
import com.selvinia.cc.http.QGHttpRequest;
import com.selvinia.cc.ui.BaseActivity;
import com.selvinia.cc.ui.listener.ItemLongClickListener;
import com.selvinia.cc.ui.notice.bannounceNew.DownloadFileManager;
import com.selvinia.cc.ui.observer.DownloaddataObserver;
import com.selvinia.cc.ui.observer.DownloaddataUserSubject;
import com.selvinia.cc.ui.observer.PublishDataObserver;
import com.selvinia.cc.ui.observer.PublishDataSubject;
import com.selvinia.cc.ui.observer.RefreshDataObserver;
import com.selvinia.cc.ui.observer.RefreshUserSubject;
import com.selvinia.cc.ui.observer.VideoObserver;
import com.selvinia.cc.ui.observer.VideoUserSubject;
import com.selvinia.cc.ui.other.DialogNewActivity;
import com.selvinia.cc.ui.share.ShareLoveDelete;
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

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class VideoListNew2Activity extends BaseActivity implements AdapterView.OnItemClickListener, View.OnClickListener,
        VideoObserver, DownloadFileManager.DownloadFileListener, PublishDataObserver, ItemLongClickListener,
        IVideoFolderViewNew, DownloaddataObserver, RefreshDataObserver {

    /**
     * Load-mode constants kept in mode. refresh and loadMore set it, but the response handler
     * picks its branch from pageIndex, not from mode.
     */
    public static final int MODE_INIT = 0;
    public static final int MODE_REFRESH = 1;
    public static final int MODE_LOADMORE = 2;
    // 当前加载模式
    private int mode;
    private TextView textview1;
    private TextView textview2;
    private TextView textview3;
    private TextView textview4;
    private TextView textview5;
    private int cacheStatus;
    // 页码
    private int pageIndex = 1;
    /**
     * Page size sent with every list request. Together with pageIndex it sets how many items must
     * be loaded before the next page may be asked for; page 2, for example, needs at least 40.
     */
    private int pageCount = 20;
    /**
     * Backing list handed to the adapter. Page 1 replaces its contents and later pages append, and
     * each change is followed by setDataList and notifyDataSetChanged.
     */
    private ArrayList<VideoBean> datas = new ArrayList<VideoBean>();
    private GridView sgvPhotoList;


    public VideoListNew2Adapter adapter;
    // 当前屏幕最后一个可见子项的位置
    private int lastVisibleItem;

    private TextView title;
    private TextView images_sum;
    private TextView images_fsize;
    private TextView media_time;
    private TextView tvCache;
    private TextView tvSubject;
    private LinearLayout layout_bottom;
    private LinearLayout layout_search_1;
    private ImageView detail;
    private PopupWindow popupWindow;
    private VideoDirBean folderInfo;
    /**
     * Server total taken from the last non-empty page. It stays 0 until such a page arrives, which
     * blocks load-more and makes hasMore return false.
     */
    private int dataCount;
    private int[] widthHeight;
    /**
     * Maps a key to whether caching that entry finished. CheckChachePhotoFailed retries the
     * entries that are false, and cachePhotoStatusSuccess reports true only when none is false,
     * which includes an empty map.
     */
    private Map<String, Boolean> cacheLargeImage = new HashMap<>();
    /**
     * Comma-separated video ids of the current selection, e.g. "a,b,c". longClick writes it,
     * resetSelectView empties it, and each batch action checks it for emptiness before running.
     */
    private String ids;
    private String tags;
    private String key_from;
    private Mygroup group;
    private boolean isMinePage;
    private boolean iscache = true;
    /**
     * Bytes reported so far by progress(long) for the current download batch; downloadImages
     * resets it to 0 before starting a batch.
     */
    private long downloadTotalSize = 0;
    /**
     * Sum of the positive file sizes of the selected videos, set in downloadImages. It is the
     * denominator of the download percentage and is compared with 20 MiB when the finished dialog
     * is confirmed.
     */
    private long totalSize = 0;
    /**
     * Read by backPage to decide whether to ask before leaving; cachePhotoStatusSuccess sets it
     * back to false each time it runs.
     */
    private boolean downLoading;
    private LoadingDialog dialog;

    /**
     * Carries download results onto the main thread. Each case is chosen by msg.what as sent from
     * the download callbacks, and obj holds a path, a text or a percentage depending on the case.
     */
    WeakRefHandler handler = new WeakRefHandler(this) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                // Posted by downloadSuccess once every started download has finished. It clears
                // the selection, closes the progress popup and shows a one-button dialog.
                case 10001:
                    try {
                        resetSelectView();
                        PopupWindowUtil.getInstance().dismissPopuWindow();
                        String path = (String) msg.obj;
                        String content = getString(R.string.str_space_603);
                        new CommonDialogNew2.Builder(VideoListNew2Activity.this).setTitle(getString(R.string.str_space_81)).setContent(content).setIsCouple(false)
                                .setOnConfirmListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        // 20 * 1024 * 1024 is 20,971,520 bytes. Only a batch whose
                                        // summed file size is larger than this calls showAd2 when
                                        // the dialog is confirmed.
                                        if (totalSize > 20 * 1024 * 1024) {
                                            XwgUtils.showAd2(VideoListNew2Activity.this, "xiazaishipin");
                                        }
                                    }
                                }).create().show();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                case 10002:
                    String content = (String) msg.obj;
                    Utils.showToast(VideoListNew2Activity.this, content);
                    resetSelectView();
                    break;
                case 10004:
                    // The percentage comes from progress(long). At exactly 100 the PopupWindowUtil
                    // popup is dismissed and the method returns without touching the bar. Below
                    // 100 the PopupWindowUtil2 circular bar is updated, but only if it exists.
                    int progress = (int) msg.obj;
                    if (progress == 100) {
                        PopupWindowUtil.getInstance().dismissPopuWindow();
                        return;
                    }
                    if (PopupWindowUtil2.getInstance().mCircularProgressBar != null) {
                        PopupWindowUtil2.getInstance().mCircularProgressBar.setProgress(progress);
                    }
                    break;
                // Posted by downloadSuccess just before 10001. Messages are handled in the order
                // they were sent, so this dismissal runs before the finished dialog appears.
                case 10005:
                    String path = (String) msg.obj;
                    PopupWindowUtil.getInstance().dismissPopuWindow();
                    break;
                default:
                    break;
            }
        }
    };
    /**
     * Number of selected videos with a non-empty media URL, which equals the number of downloads
     * started. downloadSuccess compares its finished count against it to detect the end of the
     * batch.
     */
    private int select_count;
    private int download_count;
    private String timestamp;

    LoadingDialog loaddingDialog = null;
    /**
     * A first back press (repeat count 0) opens the exit dialog and returns false, leaving the
     * event unconsumed. Any other key, or a repeated back press, returns true and is consumed.
     */
    DialogInterface.OnKeyListener keylistener = new DialogInterface.OnKeyListener() {
        @Override
        public boolean onKey(DialogInterface dialogInterface, int keyCode, KeyEvent event) {
            if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
                showExitDialog();
                return false;
            }
            return true;
        }
    };

    @Override
    protected View getCenterView() {
        return LayoutInflater.from(this).inflate(R.layout.activity_video_list_new2, null);
    }

    @Override
    protected void findViews() {
        sgvPhotoList = (GridView) findViewById(R.id.sgvPhotoList);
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
        tvSubject = (TextView) findViewById(R.id.tvSubject);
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
        // onDestroy unregisters from these same four subjects. When a subject is added here, add
        // the matching unregistration there.
        RefreshUserSubject.getInstance().registerDataSubject(this);
        VideoUserSubject.getInstance().registerDataSubject(this);
        DownloaddataUserSubject.getInstance().registerDataSubject(this);
        right.setOnClickListener(this);
        rightSecond.setOnClickListener(this);

        textview1.setOnClickListener(this);
        textview2.setOnClickListener(this);
        textview3.setOnClickListener(this);
        textview4.setOnClickListener(this);
        textview5.setOnClickListener(this);
        detail.setOnClickListener(this);
        PublishDataSubject.getInstance().registerDataSubject(this);

        sgvPhotoList.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // Loads the next page only once scrolling stops at the end of the list, the previous
                // page has arrived, and the adapter holds fewer items than the server total.
                // Because dataCount stays 0 until a non-empty page arrives, no load-more happens
                // before then.
                if (scrollState == SCROLL_STATE_IDLE && adapter.getCount() < dataCount
                        && adapter.getCount() >= pageIndex * pageCount && lastVisibleItem >= adapter.getCount() - 1) {
                    loadMore();
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // For example, first visible 10 with 12 visible gives 21. This is the index
                // compared with adapter.getCount() - 1 once scrolling stops.
                lastVisibleItem = firstVisibleItem + visibleItemCount - 1;
            }
        });
    }

    @Override
    protected void initData() {
        try {
            // The bounds are set to the drawable's minimum size so that it draws at its intrinsic
            // dimensions.
            Drawable drawable = getResources().getDrawable(R.drawable.icon_add_4);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            right.setImageDrawable(drawable);
            right.setVisibility(View.VISIBLE);

            widthHeight = Utils.getDisplayWidthHeight();
            // Reads the extras "group", "data" (the folder) and "key_from". folderInfo is
            // dereferenced at once to build the adapter, and any exception in this method is only
            // printed.
            group = (Mygroup) getIntent().getSerializableExtra("group");
            folderInfo = (VideoDirBean) getIntent().getSerializableExtra("data");
            key_from = getIntent().getStringExtra("key_from");

            isMinePage = true;

            // The adapter is built only once and is given the datas list itself, so later edits to
            // datas show up after notifyDataSetChanged.
            if (adapter == null) {
                adapter = new VideoListNew2Adapter(this, datas, folderInfo.getVideo_num(), this, group);
                sgvPhotoList.setAdapter(adapter);
            }
            // refresh, called just below, overwrites mode with MODE_REFRESH before the request is
            // sent.
            mode = MODE_INIT;
            initfolderInfoDataView();
            refresh();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void initCacheData() {
    }

    /**
     * Resetting to page 1 makes the response of bvideoGetListByccid replace datas.
     */
    private void refresh() {
        mode = MODE_REFRESH;
        pageIndex = 1;
        bvideoGetListByccid();
    }

    /**
     * pageIndex is advanced before the request is sent. The network failure callbacks step it
     * back, so the next idle scroll at the end asks for the same page again.
     */
    private void loadMore() {
        mode = MODE_LOADMORE;
        pageIndex++;
        bvideoGetListByccid();
    }


    private void getDateList(int currentPageIndex, int pagesize) {
    }

    /**
     * Sends the user uuid, pageIndex, pageCount and the folder's getOid() and getVideodir_id()
     * values. The callback merges the response using pageIndex as it stands when the reply
     * arrives.
     */
    private void bvideoGetListByccid() {
        if (datas == null) {
            datas = new ArrayList<>();
        }

        // Only the first page shows the progress dialog; its response replaces the list. Later
        // pages append to it.
        boolean showProgress = (pageIndex == 1);
        QGHttpRequest.getInstance()
                .bvideo2GetList(this, XwgUtils.getUserUUID(this),
                        pageIndex, pageCount, folderInfo.getOid(), folderInfo.getVideodir_id(),
                        new QGHttpHandler<VideoFileListBean2>(this, showProgress) {
                    @Override
                    public void onNetWorkTimeOut() {
                        // Undoes loadMore's increment. After a failed page-1 refresh this leaves
                        // pageIndex at 0; a later success while it is 0 takes the replace branch
                        // below, and loadMore from 0 asks for page 1.
                        pageIndex--;
                        Utils.showToast(VideoListNew2Activity.this, "网络连接超时，请重试");
                    }

                    @Override
                    public void onNetWorkFailure() {
                        pageIndex--;
                        Utils.showToast(VideoListNew2Activity.this, "网络连接失败，请检查您的网络设置");
                    }

                    @Override
                    public void onGetDataSuccess(VideoFileListBean2 netStudyList) {
                        // A null or empty page leaves dataCount and the folder count unchanged. On
                        // page 1 the list is cleared and the adapter refreshed, so the grid shows
                        // the empty list.
                        if (netStudyList != null && netStudyList.list != null && netStudyList.list.size() > 0) {
                            // The total and the folder's video count are updated from every
                            // non-empty page, then the header is redrawn with the new count.
                            dataCount = netStudyList.total;
                            folderInfo.setVideo_num(netStudyList.total);
                            initfolderInfoDataView();
                            if (pageIndex > 0) {
                                if (netStudyList.list != null) {
                                    List<VideoBean> temlist = new ArrayList<>();
                                    for (VideoBean b : netStudyList.list) {
                                        // Copies each bean's _id into video_id. longClick reads
                                        // video_id to build ids.
                                        b.setVideo_id(b.get_id());
                                        temlist.add(b);
                                    }
                                    // Page 1 replaces the list and later pages append to it. For
                                    // example, a 20-item page 1 after 60 loaded items leaves 20,
                                    // while a 20-item page 3 after 40 items makes 60.
                                    if (pageIndex == 1) {
                                        datas.clear();
                                    }
                                    datas.addAll(temlist);
                                    adapter.setDataList(datas);
                                    adapter.notifyDataSetChanged();
                                }
                            } else {
                                // This branch is reached only when pageIndex is 0 or below; the
                                // whole list is replaced by this response.
                                datas.clear();
                                if (netStudyList.list != null && netStudyList.list.size() > 0) {
                                    List<VideoBean> temlist = new ArrayList<>();
                                    for (VideoBean b : netStudyList.list) {
                                        b.setVideo_id(b.get_id());
                                        temlist.add(b);
                                    }
                                    datas.addAll(temlist);
                                }
                                adapter.setDataList(datas);
                                adapter.notifyDataSetChanged();
                                int size = datas.size();
                            }
                        } else {
                            // An empty page empties the grid only on page 1. An empty later page
                            // changes nothing, and because the adapter count then stays below
                            // pageIndex * pageCount, scrolling does not request again.
                            if (pageIndex == 1) {
                                datas.clear();
                                adapter.setDataList(datas);
                                adapter.notifyDataSetChanged();
                            }
                        }
                    }
                });


    }

    /**
     * True while fewer items are loaded than the server total, e.g. 40 of 55. It is false while
     * dataCount is still 0.
     */
    protected boolean hasMore() {
        if (datas.size() < dataCount) {
            return true;
        } else {
            return false;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    }

    @Override
    public void onClick(View v) {
        // Branches on the clicked view's id. The action branches first check ids and, when it is
        // empty, open a dialog asking the user to pick a video.
        int i = v.getId();
        if (i == R.id.right || v.getId() == R.id.rightSecond) {
            PublishVideo2Activity.actionStart(this, "video", folderInfo, group);
        } else if (i == R.id.detail) {
            resetSelectView();
            PopupWindowUtil2.getInstance().showVideoFolderMgrPop(this, detail, this);
        } else if (v.getId() == R.id.tvUpload) {
            dimissPopuWindow();
            PublishVideo2Activity.actionStart(this, "video", folderInfo, group);
        } else if (v.getId() == R.id.tvSelect) {
            dimissPopuWindow();
            initSelectView();
        } else if (v.getId() == R.id.tvShow) {
            dimissPopuWindow();
        } else if (v.getId() == R.id.tvEditAlbum) {
            dimissPopuWindow();
            onclickEditAlbum(v);
        } else if (v.getId() == R.id.tvDelAlbum) {
            dimissPopuWindow();
            onclickDelAlbum(v);
        } else if (v.getId() == R.id.textview1) {
            // Builds a share bean from the selected ids with wx_type "vid". The title comes from
            // the folder, with a fixed fallback text when there is no folder.
            if (StringUtil.isEmpty(ids)) {
                DialogNewActivity.actionStart(getApplicationContext(), "请选择视频");
                return;
            }
            try {
                ShareLoveDeleteBean bean = new ShareLoveDeleteBean();
                bean.type = QXTTYPE.VIDEO;
                bean.wx_type = "vid";
                bean.rid = ids;
                ShareMessageBean b = new ShareMessageBean();
                b.url = XwgUtils.getShareUrl(bean);
                if (folderInfo != null) {
                    b.title = "" + folderInfo.getTitle();
                } else {
                    b.title = "视频";
                }
                bean.shareMessageBean = b;
                ShareLoveDelete.activityStart(this, bean);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (v.getId() == R.id.textview2) {
            if (StringUtil.isEmpty(ids)) {
                DialogNewActivity.actionStart(getApplicationContext(), "请选择照片");
                return;
            }
            // The download itself reads the adapter's selection directly; the ids check here only
            // guards against an empty selection.
            downloadImages();
        } else if (v.getId() == R.id.textview3) {
            if (StringUtil.isEmpty(ids)) {
                DialogNewActivity.actionStart(getApplicationContext(), "请选择视频");
                return;
            }
            dimissPopuWindow();
            markAllPhotos(1);
        } else if (v.getId() == R.id.tvDelete) {
            if (StringUtil.isEmpty(ids)) {
                DialogNewActivity.actionStart(getApplicationContext(), "请选择视频");
                return;
            }
            new CommonDialogNew2.Builder(this).setOnConfirmListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    deletePhotos();
                }
            }).setContent("您确定删除吗？")
                    .setOutTouchDismiss(false).create().show();
        } else if (v.getId() == R.id.textview4) {
            // Toggles select-all. The label and top icon follow the new state, matching what
            // initSelectAllView draws.
            if (adapter.isSelectAll()) {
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
                DialogNewActivity.actionStart(getApplicationContext(), "请选择视频");
                return;
            }
            showMoreMgrPop();
        } else if (v.getId() == R.id.tvMarkAll) {
            dimissPopuWindow();
            markAllPhotos(2);
        } else if (v.getId() == R.id.tvMarkAllClear) {
            dimissPopuWindow();
            markAllPhotosClear(2);
        } else if (v.getId() == R.id.tvMove) {
            dimissPopuWindow();

            // Opens the folder picker with request code 100. The chosen folder comes back in
            // onActivityResult, where the move is confirmed and posted.
            Intent intent = new Intent(this, VideoFolderListMoveActivity.class);
            intent.putExtra("isResult", true);
            intent.putExtra("group", group);
            startActivityForResult(intent, 100);
        } else if (v.getId() == R.id.tvDownload) {
            dimissPopuWindow();
            downloadImages();
            resetSelectView();
        } else if (v.getId() == R.id.tvModifyTimestamp) {
            // This branch only closes the popups and checks the selection; nothing is sent.
            dimissPopuWindow();
            if (StringUtil.isEmpty(ids)) {
                DialogNewActivity.actionStart(getApplicationContext(), "请选择视频");
                return;
            }
        }
    }

    /**
     * Closes both this activity's own popup field, when it is set, and the PopupWindowUtil popup.
     */
    private void dimissPopuWindow() {
        if (popupWindow != null) {
            popupWindow.dismiss();
        }
        PopupWindowUtil.getInstance().dismissPopuWindow();
    }

    /**
     * Needs a network connection before it opens the editor. Request code 10010 routes the result
     * to onActivityResult, which replaces folderInfo.
     */
    public void onclickEditAlbum(View v) {
        if (!NetworkUtils.hasNetWork(getApplicationContext())) {
            DialogNewActivity.actionStart(getApplicationContext(), getString(R.string.str_network_fail));
            return;
        }
        Intent intent = new Intent(getApplicationContext(), EditVideoFolder2Activity.class);
        intent.putExtra("data", folderInfo);
        intent.putExtra("group", group);
        startActivityForResult(intent, 10010);
        if (popupWindow != null) {
            popupWindow.dismiss();
        }
    }

    /**
     * When storage permission is missing, it requests it under code 3 and returns. Otherwise it
     * restarts downloadImage for every key whose value is false.
     */
    private void CheckChachePhotoFailed() {
        if (!PermissionUtils.isGranted(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            requestPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE, 3);
            return;
        }
        for (Map.Entry<String, Boolean> entry : cacheLargeImage.entrySet()) {
            String k = entry.getKey();
            boolean v = entry.getValue();
            if (!v) {
                DownloadFileManager.getInstance().downloadImage(this, k, folderInfo.getVideodir_id(), this);
            }
        }
    }

    /**
     * Clears downLoading, then returns false on the first false value. An empty map returns true.
     */
    private boolean cachePhotoStatusSuccess() {
        downLoading = false;
        for (Map.Entry<String, Boolean> entry : cacheLargeImage.entrySet()) {
            boolean v = entry.getValue();
            if (!v) {
                return false;
            }
        }
        return true;
    }

    public void onclickDelAlbum(View v) {
        // The network check comes before the popup is closed and the confirmation shown.
        if (!NetworkUtils.hasNetWork(getApplicationContext())) {
            DialogNewActivity.actionStart(getApplicationContext(), getString(R.string.str_network_fail));
            return;
        }
        if (popupWindow != null) {
            popupWindow.dismiss();
        }
        new CommonDialogNew2.Builder(this).setContent("您确定删除吗?").setIsCouple(true).setOnConfirmListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

            }
        }).create().show();
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Mirrors the four registrations made in setListener.
        VideoUserSubject.getInstance().unregisterDataSubject(this);
        PublishDataSubject.getInstance().unregisterDataSubject(this);
        DownloaddataUserSubject.getInstance().unregisterDataSubject(this);
        RefreshUserSubject.getInstance().unregisterDataSubject(this);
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
        // The && short-circuits, so cachePhotoStatusSuccess runs only when downLoading is true.
        // The page finishes at once unless some cache entry is still false.
        if (downLoading && !cachePhotoStatusSuccess()) {
            showExitDialog();
        } else {
            finish();
        }
    }

    private void showExitDialog() {
        // The activity finishes only when the dialog is confirmed; cancelling keeps it open.
        new CommonDialog.Builder(this).setContent("正在缓存图片中，确定退出?").setIsCouple(true).setOnConfirmListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        }).create().show();
    }

    @Override
    public void downloadFailed(String filePath, int errorCode, boolean onLine) {
        PopupWindowUtil.getInstance().dismissPopuWindow();
        handler.obtainMessage(10002, "下载失败").sendToTarget();
    }

    /**
     * Redraws the header from folderInfo. The title is set only when it is non-empty and the count
     * is always set. The media time is skipped when getPrivates() returns 9 or the text is empty,
     * and the size only when it is positive. A skipped field keeps its previous text.
     */
    private void initfolderInfoDataView() {
        try {
            if (folderInfo == null) {
                return;
            } else {
                if (!StringUtil.isEmpty(folderInfo.getTitle())) {
                    title.setText(folderInfo.getTitle());
                }
                images_sum.setText(String.format(getString(R.string.str_space_50), "" + folderInfo.getVideo_num()));
                if (folderInfo.getPrivates() != 9 && !StringUtil.isEmpty(folderInfo.getMediatime_txt())) {
                    media_time.setText(XwgUtils.showTimestampYMstr(folderInfo.getMediatime_txt()));
                }
                if (folderInfo.getFsize() > 0) {
                    String size = String.format(getString(R.string.str_photo_list_7), XwgUtils.getExpireStr(folderInfo.getFsize()));
                    images_fsize.setText(size);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void clickCache() {
    }

    private void cachePhotos() {
    }

    private void cacheWebView(String url) {
    }

    private void showCacheDialog() {
    }

    private void showDelDialog() {
    }

    @Override
    public void startPublishData(Object object) {

    }

    /**
     * Shows the error object's text in a dialog activity; a null object is ignored.
     */
    @Override
    public void publishError(Object object, String path) {
        if (object != null) {
            try {
                DialogNewActivity.actionStart(this, object.toString());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void progress(int status, UploadResult msg, int progress, String path) {

    }

    @Override
    public void uploadSuccess(Object msg, String path) {

    }

    /**
     * Each successful publish reloads page 1.
     */
    @Override
    public void publishSuccess(Object msg, String path) {
        refresh();
    }

    @Override
    public void longClick(String ids) {
        layout_bottom.setVisibility(View.VISIBLE);
        layout_search_1.setVisibility(View.GONE);
        int value = Utils.dip2px(this, 60);
        sgvPhotoList.setPadding(0, 0, 0, value);
        initSelectAllView();
        StringBuilder sb = new StringBuilder();
        if (adapter != null && adapter.getSelectPhotos() != null && adapter.getSelectPhotos().size() > 0) {
            String title = String.format(getString(R.string.str_space_46), "" + adapter.getSelectPhotos().size());
            changeCenterContent(title);
            for (int i = 0; i < adapter.getSelectPhotos().size(); i++) {
                String id = adapter.getSelectPhotos().get(i).getVideo_id();
                sb.append(id);
                if (i < (adapter.getSelectPhotos().size() - 1)) {
                    sb.append(",");
                }
            }
            this.ids = sb.toString();
        } else {
            changeCenterContent("");
            this.ids = "";
        }
    }

    /**
     * Sets the select-all label and icon from adapter.isSelectAll, so the bar matches the
     * adapter's state.
     */
    private void initSelectAllView() {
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

    /**
     * Opens the more-actions popup anchored on textview5 and passes this activity as the third
     * argument.
     */
    private void showMoreMgrPop() {
        PopupWindowUtil2.getInstance().showMoreVideoListMgrPop(this, textview5, this);
    }

    /**
     * Posts uuid, type and ids; nothing is sent when ids is empty. textview3 passes type 1 and
     * tvMarkAll passes type 2. On success the selection is reset and page 1 reloaded. On failure
     * the server message is shown, or a type-specific toast when there is none.
     */
    private void markAllPhotos(final int type) {
        if (!StringUtil.isEmpty(ids)) {
            RequestParams params = new RequestParams();
            params.put("uuid", XwgUtils.getUserUUID(this));
            params.put("type", String.valueOf(type));
            params.put("ids", ids);
            QGClient.getInstance().post(this, "https://api.example/Bvideo3/set_tags", params, new QGHttpHandler<StatusBean>(this, true) {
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
                        if (statusBean != null && !StringUtil.isEmpty(statusBean.getMessage())) {
                            DialogNewActivity.actionStart(getApplicationContext(), statusBean.getMessage());
                        } else {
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

    /**
     * Sends the same fields as markAllPhotos to the clearing endpoint; onClick passes only type 2
     * here. Success and failure are handled the same way, with matching texts.
     */
    private void markAllPhotosClear(final int type) {
        if (!StringUtil.isEmpty(ids)) {
            RequestParams params = new RequestParams();
            params.put("uuid", XwgUtils.getUserUUID(this));
            params.put("type", String.valueOf(type));
            params.put("ids", ids);
            QGClient.getInstance().post(this, "https://api.example/Bvideo3/unset_tags", params, new QGHttpHandler<StatusBean>(this, true) {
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
                        if (statusBean != null && !StringUtil.isEmpty(statusBean.getMessage())) {
                            DialogNewActivity.actionStart(getApplicationContext(), statusBean.getMessage());
                        } else {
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

    /**
     * oid is added only when a group was passed in. On success it calls
     * RefreshUserSubject.refreshData() and then reloads page 1 directly.
     */
    private void deletePhotos() {
        if (!StringUtil.isEmpty(ids)) {
            RequestParams params = new RequestParams();
            params.put("uuid", XwgUtils.getUserUUID(getApplicationContext()));
            params.put("ids", ids);
            if (group != null) {
                params.put("oid", group.getGid());
            }
            QGClient.getInstance().post(this, "https://api.example/Bvideo3/remove_muti", params, new QGHttpHandler<StatusBean>(this, true) {
                @Override
                public void onGetDataSuccess(StatusBean statusBean) {
                    if (statusBean != null && statusBean.getStatus() == 1) {
                        resetSelectView();
                        initSelectAllView();
                        Utils.showToast(getApplicationContext(), "删除照片成功");
                        RefreshUserSubject.getInstance().refreshData();
                        refresh();
                    } else {
                        if (statusBean != null && !StringUtil.isEmpty(statusBean.getMessage())) {
                            DialogNewActivity.actionStart(getApplicationContext(), statusBean.getMessage());
                        } else {
                            DialogNewActivity.actionStart(getApplicationContext(), "删除照片失败");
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
     * modifyNetVideo and refreshVideo both reload page 1.
     */
    @Override
    public void modifyNetVideo(VideoBean videoBean) {
        refresh();
    }

    @Override
    public void refreshVideo() {
        refresh();
    }

    @Override
    public void motifyVideoName(String title) {
        this.title.setText(title);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK results are handled; a cancelled picker or editor leaves everything as it
        // was.
        if (resultCode == RESULT_OK) {
            if (requestCode == 100) {
                final VideoDirBean photoFolder = (VideoDirBean) data.getSerializableExtra("data");
                String content = "您确定移动视频到视频夹《" + photoFolder.getTitle() + "》吗?";
                new CommonDialogNew2.Builder(this).setContent(content).setIsCouple(true).setOnConfirmListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // ids is read when the dialog is confirmed, not when the picker returned,
                        // so it must still hold the selection at that moment.
                        RequestParams params = new RequestParams();
                        params.put("uuid", XwgUtils.getUserUUID(getApplicationContext()));
                        params.put("ids", ids);
                        if (group != null) {
                            params.put("oid", group.getGid());
                        }
                        params.put("dir_id", photoFolder.getVideodir_id());
                        QGClient.getInstance().post(VideoListNew2Activity.this, "https://api.example/Bvideo3/move_muti", params, new QGHttpHandler<StatusBean>(VideoListNew2Activity.this, true) {
                            @Override
                            public void onGetDataSuccess(StatusBean statusBean) {
                                if (statusBean != null && statusBean.getStatus() == 1) {
                                    Utils.showToast(getApplicationContext(), "移动成功");
                                    // On success only RefreshUserSubject is called. Because this
                                    // activity registered with it in setListener, its own
                                    // refreshData() override is what reloads the list.
                                    RefreshUserSubject.getInstance().refreshData();
                                } else {
                                    if (statusBean != null && !StringUtil.isEmpty(statusBean.getMessage())) {
                                        DialogNewActivity.actionStart(getApplicationContext(), statusBean.getMessage());
                                    } else {
                                        DialogNewActivity.actionStart(getApplicationContext(), "移动失败");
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
                }).show();
            } else if (requestCode == 101) {
                data.getStringExtra("data");
            } else if (requestCode == 10010) {
                // folderInfo is replaced by whatever came back, and the header is redrawn only
                // when that value is non-null.
                folderInfo = (VideoDirBean) data.getSerializableExtra("data");
                if (folderInfo != null) {
                    initfolderInfoDataView();
                }
            } else if (requestCode == 104) {
                // Request code 104 leaves selection mode and reloads page 1.
                resetSelectView();
                refresh();
            }
        }
    }

    /**
     * While any video is selected, back only clears the selection; otherwise the activity
     * finishes.
     */
    private void backClick() {
        if (adapter != null && adapter.getSelectPhotos() != null && adapter.getSelectPhotos().size() > 0) {
            resetSelectView();
        } else {
            finish();
        }
    }

    private void resetSelectView() {
        // The reset is posted 30 ms later on the handler, so ids and the adapter's selection stay
        // intact for the rest of the calling code. In the tvDownload branch, downloadImages has
        // already read the selection before this runs.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                adapter.setSelect(false);
                adapter.clearSelectPhotos();
                adapter.notifyDataSetChanged();
                layout_search_1.setVisibility(View.VISIBLE);
                layout_bottom.setVisibility(View.GONE);
                sgvPhotoList.setPadding(0, 0, 0, 0);
                changeCenterContent("");
                ids = "";
            }
        }, 30);
    }

    private void downloadImages() {
        // Without storage permission it requests code 3 and returns. onRequestPermissionsResult
        // does not resume the download, so the user has to start it again.
        if (!PermissionUtils.isGranted(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            requestPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE, 3);
            return;
        }

        // 弹出进度条，计算所有视频总的大小，下载完成消失，弹出已经在后台下载
        if (adapter != null && adapter.getSelectPhotos() != null && adapter.getSelectPhotos().size() > 0) {
            // Example: three selected videos, one with an empty media URL, with sizes 8 MB, 12 MB
            // and 0. That gives select_count 2 and totalSize 20 MB; two downloads start and
            // progress is measured against 20 MB.
            select_count = 0;
            for (VideoBean b : adapter.getSelectPhotos()) {
                if (!StringUtil.isEmpty(b.getMedia())) {
                    select_count++;
                }
            }
            PopupWindowUtil2.getInstance().showDownloadPop(this, textview5);
            totalSize = 0;
            downloadTotalSize = 0;
            download_count =0 ;
            // The manager is stopped before this batch's downloads are queued. downloadSuccess
            // stops it again once the batch completes.
            DownloadFileManager.getInstance().stop();
            for (VideoBean b : adapter.getSelectPhotos()) {
                if (b.getFilesize() > 0) {
                    totalSize = totalSize + b.getFilesize();
                }
                if (!StringUtil.isEmpty(b.getMedia())) {
                    DownloadFileManager.getInstance().downloadVideo(this, b.getMedia(), b.getTitle(), this);
                }
            }
            // When nothing selected is downloadable, the failure path shows its toast and resets
            // the selection.
            if (select_count == 0) {
                downloadFailed(null, 0, false);
            }

        }
    }

    @Override
    public void clickEdit(VideoDirBean videoDirBean) {
        Intent intent = new Intent(this, EditVideoFolder2Activity.class);
        intent.putExtra("data", videoDirBean);
        intent.putExtra("group", group);
        startActivityForResult(intent, 10010);
    }

    @Override
    public void clickSubject(VideoDirBean videoDirBean) {
    }

    @Override
    public void clickDelete(VideoDirBean videoDirBean) {

    }

    @Override
    public void clickMarkAll(VideoDirBean videoDirBean) {
    }

    @Override
    public void clickMarkAllClear(VideoDirBean videoDirBean) {
    }

    @Override
    public void clickModifyCover(VideoDirBean videoDirBean) {
    }

    @Override
    public void clickDownload(VideoDirBean videoDirBean) {
    }

    @Override
    public void clickShow(VideoDirBean videoDirBean) {
    }

    @Override
    public void clickUpload(VideoDirBean videoDirBean) {
        // Opens the publish screen for this activity's folderInfo, not the folder passed to the
        // callback.
        PublishVideo2Activity.actionStart(this, "video", folderInfo, group);
    }


    @Override
    public void downloadSuccess(String filePath, boolean onLine) {
    }


    private void show() {
        try {

            if (adapter != null && adapter.getSelectPhotos() != null && adapter.getSelectPhotos().size() > 0) {

                for (int i = 0; i < adapter.getSelectPhotos().size(); i++) {
                    String id = adapter.getSelectPhotos().get(i).getVideo_id();
                    String size = "" + adapter.getSelectPhotos().get(i).getFilesize();
                    if (StringUtil.isNumeric(size)) {
                        long sg = Long.parseLong(size);

                    }
                }

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void clickShare(VideoDirBean obj) {
        try {
            // Shares the whole folder: rid is the folder id and wx_type is "VDR", whereas the
            // textview1 branch shares the selected video ids with "vid".
            ShareLoveDeleteBean bean = new ShareLoveDeleteBean();
            bean.type = QXTTYPE.VIDEO;
            bean.wx_type = "VDR";
            bean.rid = obj.getVideodir_id();
            ShareMessageBean b = new ShareMessageBean();
            b.url = XwgUtils.getShareUrl(bean);
            b.title = "" + obj.getTitle();
            bean.shareMessageBean = b;
            ShareLoveDelete.activityStart(this, bean);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void initSelectView() {
        // Same layout change as longClick, but ids is not rebuilt here; ids changes only in
        // longClick and resetSelectView.
        if(adapter!=null)
        adapter.setSelect(true);
        layout_bottom.setVisibility(View.VISIBLE);
        layout_search_1.setVisibility(View.GONE);
        int value = Utils.dip2px(this, 60);
        sgvPhotoList.setPadding(0, 0, 0, value);
        initSelectAllView();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only request code 3 is handled. A denial shows a toast, and a grant starts nothing by
        // itself.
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

    @Override
    public void progress(long downloadSize) {
        try {
            // Example: 5 MB downloaded of a 20 MB total gives 0.25, and the int cast truncates it
            // to 25. The percentage is posted as message 10004.
            downloadTotalSize = downloadTotalSize+downloadSize ;
            float p = (float) downloadTotalSize/(float)totalSize;
            int percent = (int)(p*100);
            DebugUtils.error("download progress:"+percent+";downloadSize:"+downloadSize+";downloadTotalSize:"+downloadTotalSize+";totalSize:"+totalSize);
            handler.obtainMessage(10004, percent).sendToTarget();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void downloadSuccess(String filePath) {
        // Example with select_count 2: the first success brings the count to 1, and the second
        // brings it to 2, which posts 10005 and then 10001 and stops the manager. The
        // download_count > 0 check means a batch with select_count 0 never matches.
        download_count++;
        DebugUtils.error("download_count:"+download_count);
        if(download_count>0&&download_count==select_count)
        {
            handler.obtainMessage(10005, filePath).sendToTarget();
            handler.obtainMessage(10001).sendToTarget();
            DownloadFileManager.getInstance().stop();
        }
    }

    @Override
    public void refreshData() {
        // Called through RefreshUserSubject, for example after a move or a delete; it reloads page
        // 1.
        refresh();
    }

}
