/*
 * Shows the works inside one work folder as a paged, sortable list, and lets the user select works
 * to share, star, move or delete them through a server API. The folder and an optional group
 * arrive as intent extras; initData builds the adapter over datas, fills the header and calls
 * refresh, and each response in getDateList rewrites dataCount, the header and datas. Scrolling
 * the outer ScrollView pulls further pages through loadMore, while the three sort labels change
 * order_field and order_direction and restart at page 1. Those labels are disabled while a list
 * request is in flight, and that disabled state is the busy flag the scroll listener checks.
 * Selection mode is entered through the select button or a long press and left through
 * resetSelectView; ids holds the comma-joined work ids that the bottom bar acts on. The activity
 * registers with three observer subjects in setListener, unregisters in onDestroy, and their
 * callbacks lead to refresh.
 */
package com.selvinia.cc.ui.workfolder;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Environment;
import android.os.Message;
import android.provider.Settings;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.loopj.android.http.RequestParams;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.selvinia.cc.R;
import com.selvinia.cc.bean.MediaData;
import com.selvinia.cc.bean.QXTTYPE;
import com.selvinia.cc.bean.ShareLoveDeleteBean;
import com.selvinia.cc.bean.ShareMessageBean;
import com.selvinia.cc.bean.StatusBean;
import com.selvinia.cc.bean.UploadResult;
import com.selvinia.cc.bean.WorkFolderBean;
import com.selvinia.cc.bean.WorkInfoNew;
import com.selvinia.cc.bean.WorkListResult;
import com.selvinia.cc.bean.sql.FileBean;
import com.selvinia.cc.bean.sql.Mygroup;
import com.selvinia.cc.http.QGClient;
import com.selvinia.cc.http.QGHttpHandler;
import com.selvinia.cc.ui.BaseActivity;
import com.selvinia.cc.ui.file_new.OpenFiles;
import com.selvinia.cc.ui.listener.ItemLongClickListener;
import com.selvinia.cc.ui.notice.bannounceNew.DownloadFileManager;
import com.selvinia.cc.ui.observer.FileObserver;
import com.selvinia.cc.ui.observer.FileUserSubject;
import com.selvinia.cc.ui.observer.PublishDataObserver;
import com.selvinia.cc.ui.observer.PublishDataSubject;
import com.selvinia.cc.ui.observer.RefreshDataObserver;
import com.selvinia.cc.ui.observer.RefreshUserSubject;
import com.selvinia.cc.ui.other.DialogNewActivity;
import com.selvinia.cc.ui.share.ShareLoveDelete;
import com.selvinia.cc.ui.widget.ExpandableTextView;
import com.selvinia.cc.util.CommonDialog;
import com.selvinia.cc.util.CommonDialogNew2;
import com.selvinia.cc.util.DebugUtils;
import com.selvinia.cc.util.NetworkUtils;
import com.selvinia.cc.util.Utils;
import com.selvinia.cc.util.WeakRefHandler;
import com.selvinia.cc.util.XwgUtils;
import com.selvinia.cc.util.image.ImageUtil;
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
 * Acts as the click, item-click, long-click, download, publish, file and refresh listener for its
 * own views and the subjects it registers with. The adapter receives this activity in three of its
 * constructor arguments.
 */
public class WorkListActivity extends BaseActivity implements AdapterView.OnItemClickListener, View.OnClickListener, FileObserver,
        DownloadFileManager.DownloadFileListener, PublishDataObserver, ItemLongClickListener, IWorkViewNew, RefreshDataObserver {
    /**
     * loadMore() sets its mode before each request. refresh() sets MODE_REFRESH after sending, so
     * the first request still sees MODE_INIT.
     */
    public static final int MODE_INIT = 0;
    public static final int MODE_REFRESH = 1;
    public static final int MODE_LOADMORE = 2;
    /**
     * Named like its type. downloadOrOpenFile stores the work here, and downloadSuccess passes it
     * back to downloadOrOpenFile when a download reports retry.
     */
    private WorkInfoNew WorkInfoNew;
    private ImageView detail;
    private TextView tvCache;
    private TextView select;
    private TextView tv_add_file;
    private LinearLayout layout_bottom;
    private TextView textview1, textview2, textview3, textview4, textview5;
    public WorkList2Adapter adapter;
    private WorkFolderBean folderInfo;
    private ListView lvfile;
    private TextView title;
    private boolean isSelect;
    private TextView images_sum;
    private TextView images_fsize;
    private TextView media_time;
    private TextView create_name;
    private LinearLayout layout_search_1;
    private ExpandableTextView tv_desc;
    /**
     * Server total from the most recent list response; it stays 0 until the first response
     * arrives. The scroll listener compares it with the adapter's row count, and hasMore compares
     * it with datas.
     */
    private int dataCount;
    private PopupWindow popupWindow;
    private String key_from;
    private int cacheStatus;
    private boolean isMinePage;
    private TextView tv_result;
    private int[] widthHeight;
    /**
     * One-based page number. refresh resets it to 1 and loadMore raises it before sending. The
     * response handler reads this field, not the page it asked for, when deciding whether to clear
     * datas.
     */
    private int pageIndex = 1;
    private int pageCount = 20;
    /**
     * ids is a comma-joined list of work ids, or "" when nothing is selected; share, delete, star,
     * move and the more-actions menu all refuse to act on an empty value.
     */
    private String ids, tags;
    private ImageView ivImage;
    /**
     * Handed to the adapter when it is built; the response handler changes this list in place and
     * then notifies the adapter.
     */
    private ArrayList<WorkInfoNew> datas = new ArrayList<WorkInfoNew>();
    /**
     * Maps a key to whether its cache step succeeded; cachePhotoStatusSuccess treats an empty map
     * as success.
     */
    private Map<String, Boolean> cacheLargeImage = new HashMap<String, Boolean>();
    /**
     * Decides the second argument of the list request's QGHttpHandler: it is true only while mode
     * is MODE_INIT.
     */
    private int mode;
    /**
     * Count of downloads still pending. downloadSuccess lowers it, never below 0, and posts
     * message 10001 when it reaches 0.
     */
    private int download_count;
    private LoadingDialog dialog;
    private String timestamp;
    /**
     * While true, backPage asks cachePhotoStatusSuccess before leaving; that call also resets this
     * flag.
     */
    private boolean downLoading;
    private boolean iscache = true;
    private DisplayImageOptions options = ImageUtil.getImageOptionRound(R.drawable.show_icon_work_2, 8);
    private Mygroup group;
    private TextView tv_upload_time;
    private TextView tv_file_name;
    private TextView tv_file_fsize;
    /**
     * Sort field and direction sent with every list request; the defaults match what the
     * upload-time label sets, creat_at descending.
     */
    private String order_field = "creat_at";
    private String order_direction = "desc";
    private ScrollView scroll_view;
    private int lastVisibleItem;

    /**
     * A first back-key press (repeat count 0) opens the exit dialog and returns false so the key
     * is not consumed; any other key returns true and is consumed.
     */
    DialogInterface.OnKeyListener keylistener = new DialogInterface.OnKeyListener() {
        @Override
        public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
            if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
                showExitDialog();
                return false;
            }
            return true;
        }
    };

    /**
     * The extras "data" and "group" are read back in initData; a null group makes every request
     * leave out the oid parameter.
     */
    public static void actionStart(Activity cur, WorkFolderBean info, Mygroup group) {
        cur.startActivity(new Intent(cur, WorkListActivity.class).putExtra("data", info).putExtra("group", group));
    }

    @Override
    protected View getCenterView() {
        LayoutInflater inflater = LayoutInflater.from(this);
        View contentView = inflater.inflate(R.layout.activity_work_list, null);
        return contentView;
    }

    @Override
    protected void findViews() {
        scroll_view = (ScrollView) findViewById(R.id.scroll_view);
        select = (TextView) findViewById(R.id.select);
        create_name = (TextView) findViewById(R.id.create_name);
        tv_desc = (ExpandableTextView) findViewById(R.id.tv_desc);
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
        ivImage = (ImageView) findViewById(R.id.ivImage);
        tv_upload_time = (TextView) findViewById(R.id.tv_upload_time);
        tv_file_name = (TextView) findViewById(R.id.tv_file_name);
        tv_file_fsize = (TextView) findViewById(R.id.tv_file_fsize);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @SuppressWarnings("deprecation")
    @Override
    protected void setListener() {
        select.setOnClickListener(this);
        right.setOnClickListener(this);
        rightSecond.setOnClickListener(this);
        textview1.setOnClickListener(this);
        textview2.setOnClickListener(this);
        textview3.setOnClickListener(this);
        textview4.setOnClickListener(this);
        textview5.setOnClickListener(this);
        detail.setOnClickListener(this);
        tv_upload_time.setOnClickListener(this);
        tv_file_name.setOnClickListener(this);
        tv_file_fsize.setOnClickListener(this);
        findViewById(R.id.tv_add_file).setOnClickListener(this);
        FileUserSubject.getInstance().registerDataSubject(this);
        RefreshUserSubject.getInstance().registerDataSubject(this);
        PublishDataSubject.getInstance().registerDataSubject(this);
        // View.setOnScrollChangeListener exists only from API level 23.
        scroll_view.setOnScrollChangeListener(new View.OnScrollChangeListener() {
            @Override
            public void onScrollChange(View v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                // A scroll event asks for the next page while the adapter shows fewer rows than
                // the server total from the last response and no request is in flight (the sort
                // buttons are disabled until it ends). dataCount stays 0 until the first
                // response arrives, so no load-more fires before then. With 20 per page and a
                // total of 45, pages 2 and 3 are requested, and loading stops once 45 rows are
                // shown.
                if (adapter.getCount()  < dataCount && tv_upload_time.isEnabled()) {
                    loadMore();
                }
            }
        });
    }

    /**
     * The adapter must exist before refresh runs, because the response calls
     * adapter.notifyDataSetChanged and the scroll listener reads adapter.getCount. Any exception,
     * such as a null folderInfo from a missing "data" extra, is printed and the remaining setup is
     * skipped.
     */
    protected void initData() {
        try {
            String txt = "专辑夹";
            changeCenterContent(txt);
            Drawable dw = getResources().getDrawable(R.drawable.icon_add_4);
            dw.setBounds(0, 0, dw.getMinimumWidth(), dw.getMinimumHeight());
            right.setImageDrawable(dw);
            right.setVisibility(View.VISIBLE);
            widthHeight = Utils.getDisplayWidthHeight();
            group = (Mygroup) getIntent().getSerializableExtra("group");
            folderInfo = (WorkFolderBean) getIntent().getSerializableExtra("data");
            key_from = getIntent().getStringExtra("key_from");
            isMinePage = true;
            // Built only once; the folder's work count from the extra is passed to the adapter
            // together with the shared list and the group.
            if (adapter == null) {
                adapter = new WorkList2Adapter(this, datas, folderInfo.getWork_num(), this, this, group);
                lvfile.setAdapter(adapter);
            }
            // Set before refresh so the first request sees MODE_INIT when its handler is created.
            mode = MODE_INIT;
            initfolderInfoDataView();
            refresh();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void refresh() {
        // A refresh always restarts at page 1; the shown rows stay until its response replaces them.
        pageIndex = 1;
        getDateList(pageCount, pageIndex);
        mode = MODE_REFRESH;
    }

    /**
     * The page number goes up before the request is sent. With pageCount 20 and pageIndex 1, the
     * first call asks for page 2 with pagesize 20.
     */
    private void loadMore() {
        mode = MODE_LOADMORE;
        ++pageIndex;
        getDateList(pageCount, pageIndex);
    }

    /**
     * p is final so the delayed runnable in the response can still read it. The sort labels are
     * disabled before posting and re-enabled in each of the three callbacks: success, timeout and
     * failure.
     */
    private void getDateList(int pageSize, final int p) {
        RequestParams params = new RequestParams();
        params.add("uuid", XwgUtils.getUserUUID(this));
        // oid is sent only when a group came with the intent; uuid, id, paging and sort parameters
        // are sent on every request.
        if (group != null) {
            params.add("oid", group.getGid());
        }
        params.add("id", folderInfo.getWorkfolder_id());

        params.add("p", String.valueOf(p));
        params.add("pagesize", String.valueOf(pageSize));
        params.add("order_field", order_field);
        params.add("order_direction", order_direction);
        resetUploadFileNameFsizeViewEnable(false);
        QGClient.getInstance().post(this, "https://api.example/Bcollection/get_list", params, new QGHttpHandler<WorkListResult>(this, mode == MODE_INIT) {
            @Override
            public void onGetDataSuccess(WorkListResult result) {
                resetUploadFileNameFsizeViewEnable(true);
                if (result != null) {
                    // The server total replaces both dataCount and the folder's work count, so the
                    // header counts redrawn just after follow the server rather than the original
                    // extra.
                    dataCount = result.total;
                    folderInfo.setWork_num(result.total);
                    initfolderInfoDataView();
                    if (datas == null) {
                        datas = new ArrayList<>();
                    }
                    // Page 1 clears the list before appending, so a refresh replaces the rows; any
                    // other page appends. With a total of 45 and pages of 20, the list holds 20,
                    // then 40, then 45.
                    if (pageIndex == 1) {
                        datas.clear();
                    }
                    // The select button becomes visible only once a page with rows arrives; an
                    // empty or null page leaves its visibility as it was.
                    if (result.list != null && result.list.size() > 0) {
                        select.setVisibility(View.VISIBLE);
                        List<WorkInfoNew> listResult = new ArrayList<>();
                        for (WorkInfoNew info : result.list) {
                            // Copies _id into work_id because selection, delete, move and starring
                            // all read getWork_id.
                            info.setWork_id(info._id);
                            listResult.add(info);
                        }
                        datas.addAll(listResult);
                    }

                }
                // A null result leaves datas untouched; the list stays visible if earlier rows
                // remain, and it is hidden only when no rows are held at all.
                if (datas != null && datas.size() > 0) {
                    adapter.notifyDataSetChanged();
                    lvfile.setVisibility(View.VISIBLE);
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // This runs 300 ms after the adapter change. It resets the scroll view
                            // only for the first page, so later pages keep the
                            // user's scroll position.
                            if (p == 1) {
                                scroll_view.scrollTo(3, 3);
                            }
                        }
                    }, 300);
                } else {
                    lvfile.setVisibility(View.GONE);
                }
            }

            @Override
            public void onNetWorkTimeOut() {
                resetUploadFileNameFsizeViewEnable(true);
                Utils.showToast(getApplicationContext(), "网络连接超时，请重试");
            }

            @Override
            public void onNetWorkFailure() {
                resetUploadFileNameFsizeViewEnable(true);
                Utils.showToast(getApplicationContext(), "网络连接失败，请检查您的网络设置");
            }
        });
    }

    /**
     * Same test as the scroll listener but against datas rather than the adapter's count: 40 rows
     * held of 45 gives true, 45 of 45 gives false.
     */
    protected boolean hasMore() {
        return datas.size() < dataCount;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.select) {
            // Any open popup is closed before selection mode is toggled; the button text and the
            // bottom bar follow the new state.
            dimissPopuWindow();
            isSelect = !isSelect;
            if (isSelect) {
                select.setText("取消选择");
                initSelectView();
            } else {
                select.setText("选择");
                resetSelectView();
            }
        } else if (id == R.id.ivRight) {//专辑管理按钮
            // Selection mode is cleared, after its 300 ms delay, before the folder-management
            // popup anchored on the right icon opens.
            resetSelectView();
            PopupWindowUtil2.getInstance().showWorkFolderMgrPop(this, right, this);
        } else if (id == R.id.tvMarkAll) {
            dimissPopuWindow();
            markWorkAll();
        }

        if (id == R.id.tvMarkAllClear) {
            dimissPopuWindow();
            markWorkClearAll();
        }


        if (id == R.id.detail) {
            resetSelectView();
            PopupWindowUtil2.getInstance().showAlbumMgrPop(this, detail, this);
        } else if (id == R.id.tvShow) {
            dimissPopuWindow();
        } else if (id == R.id.tvEditAlbum) {
            dimissPopuWindow();
            onclickEditAlbum(v);
        } else if (id == R.id.tvDelAlbum) {
            dimissPopuWindow();
            onclickDelAlbum(v);
        } else if (id == R.id.tv_add_file || id == R.id.right) {
            dimissPopuWindow();
            PublishWorkNew3Activity.actionStart(this, "work", folderInfo, group);
        } else if (id == R.id.textview1) {//分享
            if (StringUtil.isEmpty(ids)) {
                DialogNewActivity.actionStart(getApplicationContext(), "请选择专辑");
                return;
            }
            try {
                ShareLoveDeleteBean bean = new ShareLoveDeleteBean();
                bean.type = QXTTYPE.WORK;
                bean.wx_type = "col";
                // rid carries the whole comma-joined id list, so one share covers every selected
                // work.
                bean.rid = ids;
                ShareMessageBean msg = new ShareMessageBean();
                msg.url = XwgUtils.getShareUrl(bean);
                // The share title falls back to the fixed album label when no folder is held.
                if (folderInfo != null) {
                    msg.title = "" + folderInfo.getTitle();
                } else {
                    msg.title = "专辑";
                }
                bean.shareMessageBean = msg;
                ShareLoveDelete.activityStart(this, bean);
                resetSelectView();
            } catch (Exception e) {
                e.printStackTrace();
            }
            //删除
        } else if (id == R.id.textview2) {
            if (StringUtil.isEmpty(ids)) {
                DialogNewActivity.actionStart(getApplicationContext(), "请选择专辑");
                return;
            }
            CommonDialogNew2.Builder dialog = new CommonDialogNew2.Builder(this);
            // The listener reads the ids field when confirm is tapped, so it deletes whatever is
            // selected at that moment.
            dialog.setOnConfirmListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    deleteFile2(ids);
                }
            }).setContent("您确定删除吗？")
                    .setOutTouchDismiss(false).create().show();
        } else if (id == R.id.textview3) {//标星
            if (StringUtil.isEmpty(ids)) {
                DialogNewActivity.actionStart(getApplicationContext(), "请选择专辑");
                return;
            }
            // Type 2 is the case markPhoto2 reports as starring.
            markPhoto2(ids, 2);
        } else if (id == R.id.textview4) {//全选
            // Toggles select-all on the adapter and swaps the label and top icon. setBounds comes
            // first because setCompoundDrawables draws with the drawable's existing bounds.
            if (adapter.isSelectAll()) {
                adapter.cancelSelectAllPhotos();
                textview4.setText("全选");
                Drawable dw = getResources().getDrawable(R.drawable.icon_select_3);
                dw.setBounds(0, 0, dw.getMinimumWidth(), dw.getMinimumHeight());
                textview4.setCompoundDrawables(null, dw, null, null);
            } else {
                adapter.selectAllPhotos();
                textview4.setText("取消全选");
                Drawable dw = getResources().getDrawable(R.drawable.icon_select_5);
                dw.setBounds(0, 0, dw.getMinimumWidth(), dw.getMinimumHeight());
                textview4.setCompoundDrawables(null, dw, null, null);
            }
        } else if (id == R.id.textview5) {//更多操作
            if (StringUtil.isEmpty(ids)) {
                DialogNewActivity.actionStart(getApplicationContext(), "请选择专辑");
                return;
            }
            showMoreMgrPop();
        } else if (id == R.id.textview6) {
            if (StringUtil.isEmpty(ids)) {
                DialogNewActivity.actionStart(getApplicationContext(), "请选择专辑");
                return;
            }
            show();
            resetSelectView();
        } else if (id == R.id.tvMove) {
            dimissPopuWindow();
            // 移动选中的目录
            Intent intent = new Intent(this, WorkFolderListMoveActivity.class);
            intent.putExtra("isResult", true);
            // Request code 112 is handled in onActivityResult, which asks for confirmation and
            // then moves the works in ids to the chosen folder.
            startActivityForResult(intent, 112);

        } else if (id == R.id.tvDownload) {
            dimissPopuWindow();
            downloadImages();
            resetSelectView();
        } else if (id == R.id.tvModifyTimestamp) {
            dimissPopuWindow();
            if (StringUtil.isEmpty(ids)) {
                DialogNewActivity.actionStart(getApplicationContext(), "请选择专辑");
                return;
            }

        } else if (id == R.id.tvSelect) {
            dimissPopuWindow();
            adapter.setSelect(true);
            adapter.notifyDataSetChanged();

        } else if (id == R.id.tv_upload_time) {
            // Each sort label sets a field and direction, recolors the three labels and reloads
            // from page 1. For example, tapping the name label sends order_field title and
            // order_direction asc.
            order_field = "creat_at";
            order_direction = "desc";
            initUploadFileNameFsizeView();
            refresh();
        } else if (id == R.id.tv_file_name) {
            order_field = "title";
            order_direction = "asc";
            initUploadFileNameFsizeView();
            refresh();
        } else if (id == R.id.tv_file_fsize) {
            order_field = "filesize";
            order_direction = "desc";
            initUploadFileNameFsizeView();
            refresh();
        }
    }

    /**
     * Builds its own popup; -2 is WRAP_CONTENT for both sizes and the final true makes it
     * focusable. Its two entries route back through onClick.
     */
    private void showAlbumMgrPop() {
        View v = LayoutInflater.from(getApplicationContext()).inflate(R.layout.pop_edit_album_new, null);
        v.findViewById(R.id.tvEditAlbum).setOnClickListener(this);
        v.findViewById(R.id.tvDelAlbum).setOnClickListener(this);
        TextView tvEditAlbum = (TextView) v.findViewById(R.id.tvEditAlbum);
        TextView tvDelAlbum = (TextView) v.findViewById(R.id.tvDelAlbum);
        popupWindow = new PopupWindow(v, -2, -2, true);
        popupWindow.setOutsideTouchable(true);
        // 设置透明背景
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.update();
        popupWindow.showAsDropDown(detail, -v.getMeasuredWidth() + detail.getWidth() - 300, 0);
    }

    /**
     * Closes this activity's popup when one was created and also the popup held by
     * PopupWindowUtil.
     */
    private void dimissPopuWindow() {
        if (popupWindow != null) {
            popupWindow.dismiss();
        }
        PopupWindowUtil.getInstance().dismissPopuWindow();
    }

    /**
     * Without a network only a message is shown. Otherwise the edit screen opens with request code
     * 10010, and onActivityResult takes the edited folder from its "data" extra.
     */
    public void onclickEditAlbum(View v) {
        if (!NetworkUtils.hasNetWork(getApplicationContext())) {
            DialogNewActivity.actionStart(getApplicationContext(), getString(R.string.str_network_fail));
        } else {
            Intent intent = new Intent(getApplicationContext(), WorkFolderEditActivity.class);
            intent.putExtra("data", folderInfo);
            intent.putExtra("group", group);
            startActivityForResult(intent, 10010);

            if (popupWindow != null) {
                popupWindow.dismiss();
            }
        }
    }

    public void clickCache() {

    }


    /**
     * With no network it stops with a message; on a non-Wi-Fi connection it asks before caching;
     * on Wi-Fi it caches straight away.
     */
    private void showCacheDialog() {
        if (!NetworkUtils.hasNetWork(getApplicationContext())) {
            DialogNewActivity.actionStart(getApplicationContext(), getString(R.string.str_network_fail));
            return;
        }
        if (!NetworkUtils.isWifi(getApplicationContext())) {
            CommonDialog.Builder builder = new CommonDialog.Builder(this);
            builder.setContent("确定在手机流量下缓存?").setIsCouple(true).setOnConfirmListener(new OnClickListener() {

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

    private void initCacheData() {

    }

    /**
     * Clears downLoading first, then returns false as soon as any entry is false. An empty map
     * returns true.
     */
    private boolean cachePhotoStatusSuccess() {
        boolean isSuccess = true;
        this.downLoading = false;
        for (Map.Entry<String, Boolean> entry : cacheLargeImage.entrySet()) {
            if (!entry.getValue()) {
                return false;
            }
        }
        return isSuccess;
    }

    private void gotoView(WorkInfoNew info) {

    }

    private void cacheWebView(final String url) {

    }

    private void CheckChachePhotoFailed() {

    }

    /**
     * Checks the network first, then closes the album popup before showing the confirmation
     * dialog.
     */
    public void onclickDelAlbum(View v) {
        if (!NetworkUtils.hasNetWork(getApplicationContext())) {
            DialogNewActivity.actionStart(getApplicationContext(), getString(R.string.str_network_fail));
        } else {
            if (popupWindow != null) {
                popupWindow.dismiss();
            }
            CommonDialogNew2.Builder builder = new CommonDialogNew2.Builder(this);
            builder.setContent("您确定删除吗?").setIsCouple(true).setOnConfirmListener(new OnClickListener() {

                @Override
                public void onClick(View v) {

                }
            }).create().show();
        }
    }

    @Override
    public void motifyFileFolderName(String dirName) {
        title.setText(dirName);
    }

    /**
     * Unregistering matches the three registrations made in setListener.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        FileUserSubject.getInstance().unregisterDataSubject(this);
        PublishDataSubject.getInstance().unregisterDataSubject(this);
        RefreshUserSubject.getInstance().unregisterDataSubject(this);
    }

    /**
     * Both the title-bar back action and the system back key go through backPage.
     */
    @Override
    protected void back() {
        backPage();
    }

    @Override
    public void onBackPressed() {
        backPage();
    }

    /**
     * Because cachePhotoStatusSuccess clears downLoading, a second back press after the exit
     * dialog has appeared finishes the activity directly.
     */
    private void backPage() {
        if (downLoading && !cachePhotoStatusSuccess()) {
            showExitDialog();
        } else {
            finish();
        }
    }

    /**
     * The activity finishes only when the user confirms.
     */
    private void showExitDialog() {
        CommonDialog.Builder builder = new CommonDialog.Builder(this);
        builder.setContent("正在缓存图片中，确定退出?").setIsCouple(true).setOnConfirmListener(new OnClickListener() {
            @Override
            public void onClick(View arg0) {
                finish();
            }
        }).create().show();
    }

    private void downloadSelectFile() {

    }

    private void downloadImages() {

    }

    /**
     * Handles two message codes: 10001 shows a completion dialog, and 10002 shows msg.obj as a
     * toast. The delayed runnables in this class also run through it.
     */
    WeakRefHandler handler = new WeakRefHandler(this) {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            int type = msg.what;
            switch (type) {
                case 10001:
                    try {
                        // The count is checked again when the message is handled, so the dialog
                        // appears only if no download is pending at that moment.
                        if (download_count == 0) {
                            CommonDialogNew2.Builder builder = new CommonDialogNew2.Builder(WorkListActivity.this);
                            builder.setCancelContent(getString(R.string.str_back)).setTitle(getString(R.string.str_space_81)).setContent(getString(R.string.str_space_604))
                                    .setIsCouple(false).setOnConfirmListener(new OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                }
                            }).create().show();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                case 10002:
                    // msg.obj must be a String; downloadFailed sends one.
                    String content = (String) msg.obj;
                    Utils.showToast(WorkListActivity.this, content);
                    break;
            }
        }
    };

    @Override
    public void downloadSuccess(String url, boolean retry) {
        if (dialog != null) {
            dialog.dismissDialog();
        }
        if (!retry) {
            if (download_count > 0)
                --download_count;
            if (download_count == 0) {
                handler.obtainMessage(10001, "下载成功").sendToTarget();
            }
        } else {
            downloadOrOpenFile(WorkInfoNew);
        }
    }

    @Override
    public void downloadFailed(String url, int errorCode, boolean retry) {
        if (dialog != null) {
            dialog.dismissDialog();
        }
        handler.obtainMessage(10002, "下载失败").sendToTarget();
    }

    /**
     * Redraws the header from folderInfo after each list response and after an edit. Any exception
     * is printed, and header fields after the failing one keep their earlier values.
     */
    private void initfolderInfoDataView() {
        try {
            if (folderInfo != null) {
                // An empty title keeps the previous title text instead of clearing it.
                if (!StringUtil.isEmpty(folderInfo.getTitle())) {
                    title.setText(folderInfo.getTitle());
                }
                String textSum = String.format(getString(R.string.str_space_341), "" + folderInfo.getWork_num());
                images_sum.setText(textSum);
                String tv_result_txt = String.format(getString(R.string.str_space_76_1), "" + folderInfo.getWork_num());
                int work_num = folderInfo.getWork_num();
                tv_result.setText(tv_result_txt);
                String name = String.format(getString(R.string.str_photo_list_6_3), "" + folderInfo.getRealname());
                create_name.setText(name);
                if (!StringUtil.isEmpty(folderInfo.getDesc())) {
                    tv_desc.setText(folderInfo.getDesc());
                    tv_desc.setVisibility(View.VISIBLE);
                } else {
                    tv_desc.setVisibility(View.GONE);
                }
                // The time row is shown only when privates is not 9 and the time text is
                // non-empty; otherwise the whole row is hidden.
                if (folderInfo.getPrivates() != 9 && !StringUtil.isEmpty(folderInfo.getMediatime_txt())) {
                    media_time.setText(folderInfo.getMediatime_txt());
                    findViewById(R.id.line_time).setVisibility(View.VISIBLE);
                } else {
                    findViewById(R.id.line_time).setVisibility(View.GONE);
                }
                // Only a non-empty string that StringUtil.isNumeric accepts is parsed as a long;
                // any other value shows "0MB", and a parse failure falls to the catch below.
                if (!StringUtil.isEmpty(folderInfo.getFilesizes()) && StringUtil.isNumeric(folderInfo.getFilesizes())) {
                    String fileSize = String.format(getString(R.string.str_photo_list_14),
                            XwgUtils.getExpireStr(Long.parseLong(folderInfo.getFilesizes())));
                    images_fsize.setText(fileSize);
                } else {
                    images_fsize.setText("0MB");
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
    }

    @Override
    public void startPublishData(Object tag) {
    }

    @Override
    public void uploadSuccess(Object tag, String description) {
    }

    /**
     * A finished publish reloads the list from page 1.
     */
    @Override
    public void publishSuccess(Object tag, String description) {
        refresh();
    }

    /**
     * Shows the tag's text in a dialog; a null tag shows nothing.
     */
    @Override
    public void publishError(Object tag, String msg) {
        try {
            if (tag != null) {
                DialogNewActivity.actionStart(this, tag.toString());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void progress(int progress, UploadResult result, int total, String content) {
    }

    /**
     * Turns on selection mode from a long press without calling adapter.setSelect, then rebuilds
     * ids from the adapter's current selection. Selected works with ids a, b and c give "a,b,c".
     */
    @Override
    public void longClick(String id) {
        isSelect = true;
        select.setText("取消选择");
        layout_bottom.setVisibility(View.VISIBLE);
        layout_search_1.setVisibility(View.GONE);
        int margin = Utils.dip2px(this, 60f);
        int bottom = Utils.dip2px(this, 10f);
        // 10 dp of padding on each side and 60 dp at the bottom while the bottom bar is visible.
        lvfile.setPadding(bottom, 0, bottom, margin);
        initSelectAllView();
        StringBuilder sb = new StringBuilder();
        // A null or empty selection gives "", which the bottom-bar actions treat as nothing
        // selected.
        if (adapter != null && adapter.getSelectPhotos() != null && adapter.getSelectPhotos().size() > 0) {
            for (int i = 0; i < adapter.getSelectPhotos().size(); i++) {
                sb.append(adapter.getSelectPhotos().get(i).getWork_id());
                if (i < adapter.getSelectPhotos().size() - 1) {
                    sb.append(",");
                }
            }
            ids = sb.toString();
        } else {
            ids = "";
        }
    }

    /**
     * Makes the select-all label and icon match the adapter's current state.
     */
    private void initSelectAllView() {
        if (adapter.isSelectAll()) {
            textview4.setText("取消全选");
            Drawable dw = getResources().getDrawable(R.drawable.icon_select_5);
            dw.setBounds(0, 0, dw.getMinimumWidth(), dw.getMinimumHeight());
            textview4.setCompoundDrawables(null, dw, null, null);
        } else {
            textview4.setText("全选");
            Drawable dw = getResources().getDrawable(R.drawable.icon_select_3);
            dw.setBounds(0, 0, dw.getMinimumWidth(), dw.getMinimumHeight());
            textview4.setCompoundDrawables(null, dw, null, null);
        }
    }


    /**
     * Opens the more-actions popup anchored on the more button and passes this activity to it.
     */
    private void showMoreMgrPop() {
        PopupWindowUtil2.getInstance().showMoreImageListMgrPop(this, textview5, this);
    }

    /**
     * Returns at once when nothing is selected.
     */
    private void markAllPhotos() {
        if (StringUtil.isEmpty(ids)) {
            return;
        }

    }

    private void markAllPhotosClear() {
        if (StringUtil.isEmpty(ids)) {
            return;
        }

    }

    /**
     * Only RESULT_OK results are handled; data is expected to be non-null for each code listed
     * here.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            if (requestCode == 112) {
                // The chosen folder supplies both the title in the prompt and the dir_id sent to
                // the server.
                final WorkFolderBean info = (WorkFolderBean) data.getSerializableExtra("data");
                CommonDialogNew2.Builder builder = new CommonDialogNew2.Builder(WorkListActivity.this);
                builder.setContent("您确定移动专辑到专辑夹《" + info.getTitle() + "》吗?").setIsCouple(true).setOnConfirmListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        RequestParams params = new RequestParams();
                        params.put("uuid", XwgUtils.getUserUUID(getApplicationContext()));
                        // Sends the ids field, which is either the multi-selection or the single
                        // work set by clickMove.
                        params.put("ids", ids);
                        params.put("dir_id", info.getWorkfolder_id());
                        if (group != null) {
                            params.put("oid", group.getGid());
                        }
                        QGClient.getInstance().post(WorkListActivity.this, "https://api.example/Bcollection/move_muti", params,
                                new QGHttpHandler<StatusBean>(WorkListActivity.this, true) {
                                    @Override
                                    public void onGetDataSuccess(StatusBean statusBean) {
                                        // Status 1 means success: the selection is cleared, the
                                        // list reloads and RefreshUserSubject is told to refresh.
                                        // Otherwise the server message is shown, or a fixed
                                        // failure text when there is none.
                                        if (statusBean != null && statusBean.getStatus() == 1) {
                                            Utils.showToast(getApplicationContext(), "移动成功");
                                            resetSelectView();
                                            refresh();
                                            RefreshUserSubject.getInstance().refreshData();
                                        } else {
                                            if (statusBean != null && !StringUtil.isEmpty(statusBean.getMessage())) {
                                                DialogNewActivity.actionStart(WorkListActivity.this, statusBean.getMessage());
                                            } else {
                                                DialogNewActivity.actionStart(WorkListActivity.this, "移动失败");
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
                String result = data.getStringExtra("data");
            } else if (requestCode == 10010) {
                // folderInfo is replaced even when the extra is null; the header is redrawn only
                // when it is not.
                folderInfo = (WorkFolderBean) data.getSerializableExtra("data");
                if (folderInfo != null) {
                    initfolderInfoDataView();
                }
            } else if (requestCode == 104) {
                // Request code 104 clears selection mode and reloads the list.
                resetSelectView();
                refresh();
            } else if (requestCode == 1002) {
                // getFile resolves paths and checks files on a new thread rather than the main
                // thread.
                new Thread() {
                    @Override
                    public void run() {
                        super.run();
                        ArrayList<MediaData> fileList = getFile(data);
                        if (fileList != null && fileList.size() > 0) {
                        }
                    }
                }.start();

            }
        }
    }

    /**
     * With a non-empty selection, back leaves selection mode; otherwise it finishes the activity.
     */
    protected void backClick() {
        if (adapter != null && adapter.getSelectPhotos() != null && adapter.getSelectPhotos().size() > 0) {
            resetSelectView();
        } else {
            finish();
        }
    }

    /**
     * Turns the adapter's selection mode on, shows the bottom bar in place of the search bar and
     * syncs the select-all label.
     */
    private void initSelectView() {
        if (adapter != null) {
            adapter.setSelect(true);
            adapter.notifyDataSetChanged();
        }
        layout_bottom.setVisibility(View.VISIBLE);
        layout_search_1.setVisibility(View.GONE);
        int margin = Utils.dip2px(this, 60f);
        int bottomPadding = Utils.dip2px(this, 10f);
        lvfile.setPadding(bottomPadding, 0, bottomPadding, 0);
        initSelectAllView();
    }

    /**
     * Runs 300 ms later, so a refresh the caller starts right after this call is sent first. It
     * acts only while the adapter is in selection mode; otherwise calling it changes nothing.
     */
    private void resetSelectView() {
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (adapter.isSelect) {
                    isSelect = false;
                    select.setText("选择");
                    layout_search_1.setVisibility(View.VISIBLE);
                    layout_bottom.setVisibility(View.GONE);
                    adapter.setSelect(false);
                    adapter.clearSelectPhotos();
                    adapter.notifyDataSetChanged();
                    changeCenterContent("专辑夹");
                    // Clearing ids makes the bottom-bar actions refuse to run until a new
                    // selection is made.
                    ids = "";
                }
            }
        }, 300);
    }

    /**
     * Walks the current selection; a file size that is not numeric counts as 0.
     */
    private void show() {
        try {
            if (adapter != null && adapter.getSelectPhotos() != null && adapter.getSelectPhotos().size() > 0) {
                for (int i = 0; i < adapter.getSelectPhotos().size(); i++) {
                    String id = adapter.getSelectPhotos().get(i).getWork_id();
                    String fileSize = "" + adapter.getSelectPhotos().get(i).getFilesize();
                    long longfileSize = 0;
                    if (StringUtil.isNumeric(fileSize)) {
                        longfileSize = Long.parseLong(fileSize);
                    }

                    if (i < adapter.getSelectPhotos().size() - 1) {
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The parameter shadows the ids field. On status 1 it clears selection, shows a toast, reloads
     * the list and tells RefreshUserSubject to refresh; any other status shows a failure dialog.
     */
    private void deleteFile2(String ids) {
        RequestParams params = new RequestParams();
        params.put("uuid", XwgUtils.getUserUUID(this));
        params.put("ids", ids);
        if (group != null) {
            params.put("oid", group.getGid());
        }
        QGClient.getInstance().post(this, "https://api.example/Bcollection/remove_muti", params, new QGHttpHandler<StatusBean>(this, true) {
            @Override
            public void onGetDataSuccess(StatusBean statusBean) {
                if (statusBean != null && statusBean.getStatus() == 1) {
                    resetSelectView();
                    Toast.makeText(WorkListActivity.this, "删除专辑成功", Toast.LENGTH_SHORT).show();
                    refresh();
                    RefreshUserSubject.getInstance().refreshData();
                } else {
                    DialogNewActivity.actionStart(WorkListActivity.this, "删除专辑失败");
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

    private void showDelDialog() {
    }


    /**
     * Remembers the work so downloadSuccess can call this again with it. When write permission is
     * missing, it requests it with code 3, which onRequestPermissionsResult handles.
     */
    private void downloadOrOpenFile(WorkInfoNew info) {
        WorkInfoNew = info;
        if (!PermissionUtils.isGranted(this, "android.permission.WRITE_EXTERNAL_STORAGE")) {
            requestPermission("android.permission.WRITE_EXTERNAL_STORAGE", 3);
        }
    }

    /**
     * A changed file and a changed folder both reload the list from page 1.
     */
    @Override
    public void modifyFile(FileBean info) {
        refresh();
    }

    @Override
    public void refreshFileFolder() {
        refresh();
    }

    private void addFile() {
        // On Android 11 and later, storage access goes through the all-files settings screen.
        // Without that access the file picker does not open. Older versions request runtime read
        // and write permission with code 3, and the picker opens only once both are granted.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.R) {
            if (!Environment.isExternalStorageManager()) {
                Intent intent = new Intent(Settings.ACTION_MANAGE_APP_ALL_FILES_ACCESS_PERMISSION);
                Uri uri = Uri.parse("package:" + getPackageName());
                intent.setData(uri);
                startActivityForResult(intent, 0);
                return;
            }
        } else if (!PermissionUtils.isGranted(this, "android.permission.READ_EXTERNAL_STORAGE") || !PermissionUtils.isGranted(this, "android.permission.WRITE_EXTERNAL_STORAGE")) {
            requestPermission2("android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE",
                    3);
            return;
        }
        Intent intent;
        // The picker accepts any MIME type, only openable items and several at once; the result
        // comes back under request code 1002.
        Intent getContent = new Intent(Intent.ACTION_GET_CONTENT);
        getContent.setType("*/*");
        getContent.addCategory(Intent.CATEGORY_OPENABLE);
        getContent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        getContent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true);//设置多选属性
        intent = getContent;
        try {
            startActivityForResult(Intent.createChooser(intent, "选择专辑"), 1002);
        } catch (ActivityNotFoundException ex) {
            Toast.makeText(this, "亲，木有专辑管理器啊-_-!!", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Handles two result shapes: a single Uri in getData, or several in ClipData when getData is
     * null. Each path is resolved through OpenFiles.getPath, and only existing files are added;
     * duplicates are skipped as far as MediaData.equals detects them.
     */
    private ArrayList<MediaData> getFile(Intent data) {
        ArrayList<MediaData> fileList = new ArrayList<>();
        try {
            if (data != null && data.getData() != null) {
                Uri uri = data.getData();
                if (uri != null) {
                    String path = OpenFiles.getPath(this, uri);
                    // An unresolved path ends with the empty list; a path that resolves but has no
                    // file shows a toast.
                    if (StringUtil.isEmpty(path)) return fileList;
                    DebugUtils.error("===path==" + path);
                    File file = new File(path);
                    if (file.exists()) {
                        MediaData wf = new MediaData();
                        wf.setOriginalDataPath(path);
                        // The length is narrowed to int, so a file of 2^31 bytes or more does not
                        // keep its size.
                        wf.setSize((int) file.length());
                        wf.setTitle(file.getName());
                        wf.setFilefolder_id(folderInfo.getWorkfolder_id());
                        if (!fileList.contains(wf)) {
                            fileList.add(wf);
                        }
                    } else {
                        Utils.showToast(this, "此专辑不存在");
                    }
                }
            } else {//多个专辑
                ClipData clip = data.getClipData();
                if (clip != null && clip.getItemCount() > 0) {
                    ArrayList<Uri> uris = new ArrayList<>();
                    for (int i = 0; i < clip.getItemCount(); i++) {
                        Uri uri = clip.getItemAt(i).getUri();
                        String path = OpenFiles.getPath(this, uri);
                        // Items whose path cannot be resolved are skipped and the loop goes on
                        // with the rest.
                        if (StringUtil.isEmpty(path)) {
                            continue;
                        }
                        File file = new File(path);
                        if (file.exists()) {
                            MediaData wf = new MediaData();
                            wf.setOriginalDataPath(path);
                            wf.setSize((int) file.length());
                            wf.setSize((int) file.length());
                            wf.setTitle(file.getName());
                            if (!fileList.contains(wf)) {
                                fileList.add(wf);
                            }
                        }
                    }

                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return fileList;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case 3:
                try {
                    if (!PermissionUtils.isPermissionGranted(grantResults)) {
                        Utils.showToast(getApplicationContext(), getString(R.string.str_external_storage_set));
                        return;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case 33:
                try {
                    if (!PermissionUtils.isPermissionGranted(grantResults)) {
                        Utils.showToast(getApplicationContext(), getString(R.string.str_external_storage_set_1));
                        return;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
        }
    }


    @Override
    public void clickEdit(WorkInfoNew info) {
        if (info != null) {
            if (XwgUtils.isSpaceFilePermit(this, "" + info.getCcid())) {
                PublishWorkNew3Activity.actionStart(this, "work", info, group);
            } else {
                baseHandler.obtainMessage(100014, "您没有使用此功能的权限！")
                        .sendToTarget();
            }
        }
    }

    @Override
    public void clickDelete(final WorkInfoNew info) {
        if (info != null) {
            if (XwgUtils.isSpaceFilePermit(this, "" + info.getCcid())) {
                CommonDialogNew2.Builder dialog = new CommonDialogNew2.Builder(this);
                dialog.setOnConfirmListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        deleteWorks(info.getWork_id());
                    }
                }).setContent("您确定删除吗？")
                        .setOutTouchDismiss(false).create().show();
            } else {
                baseHandler.obtainMessage(100014, "您没有使用此功能的权限！")
                        .sendToTarget();
            }
        }
    }

    @Override
    public void clickTag(WorkInfoNew info) {
        if (info != null) {
            if (StringUtil.isEmpty(info.getWork_id()))
                return;
        }
    }

    @Override
    public void clickSubject(WorkInfoNew info) {

    }

    @Override
    public void clickCopyUrl(WorkInfoNew info) {

    }

    @Override
    public void clickMarkMe(WorkInfoNew info) {

    }

    @Override
    public void clickMarkAll(WorkInfoNew info) {
        // Stars one work with type 2 through the same request the bottom bar uses.
        markPhoto2(info.getWork_id(), 2);
    }

    @Override
    public void clickMarkAllClear(WorkInfoNew info) {
        markPhotoClear2(info.getWork_id());
    }

    private void markWorkAll() {
    }

    private void markWorkClearAll() {
    }

    /**
     * The parameter shadows the ids field. Type 1 and type 2 pick the success and failure texts.
     * On status 1 it clears selection and tells RefreshUserSubject to refresh, without calling
     * refresh here; otherwise the server message is shown, or a type-specific toast when there is
     * none.
     */
    private void markPhoto2(String ids, final int type) {
        if (StringUtil.isEmpty(ids)) return;
        RequestParams params = new RequestParams();
        params.put("uuid", XwgUtils.getUserUUID(this));
        params.put("type", String.valueOf(type));
        params.put("ids", ids);
        QGClient.getInstance().post(this, "https://api.example/Bcollection/set_tags", params, new QGHttpHandler<StatusBean>(this, true) {
            @Override
            public void onGetDataSuccess(StatusBean statusBean) {
                if (statusBean != null && statusBean.getStatus() == 1) {
                    resetSelectView();
                    if (type == 1) {
                        Utils.showToast(getApplicationContext(), "标注有我成功");
                    } else if (type == 2) {
                        Utils.showToast(getApplicationContext(), "标星成功");
                    }
                    RefreshUserSubject.getInstance().refreshData();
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

    private void markPhotoClear2(String ids) {
        if (StringUtil.isEmpty(ids)) return;
    }

    private void markClear() {
    }

    /**
     * Posts the same delete request as deleteFile2 with a single id; on success it shows a toast,
     * notifies RefreshUserSubject and reloads, without touching selection mode.
     */
    private void deleteWorks(String id) {
        DebugUtils.error("id:" + id);
        if (StringUtil.isEmpty(id)) return;
        RequestParams params = new RequestParams();
        params.put("uuid", XwgUtils.getUserUUID(getApplicationContext()));
        if (group != null) {
            params.put("oid", group.getGid());
        }
        params.put("ids", id);
        QGClient.getInstance().post(this, "https://api.example/Bcollection/remove_muti", params, new QGHttpHandler<StatusBean>(this, true) {
            @Override
            public void onGetDataSuccess(StatusBean statusBean) {
                if (statusBean != null && statusBean.getStatus() == 1) {
                    Utils.showToast(getApplicationContext(), "删除成功");
                    RefreshUserSubject.getInstance().refreshData();
                    refresh();
                } else if (statusBean != null && !StringUtil.isEmpty(statusBean.getMessage())) {
                    DialogNewActivity.actionStart(WorkListActivity.this, statusBean.getMessage());
                } else {
                    DialogNewActivity.actionStart(getApplicationContext(), "删除失败");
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
    public void clickMove(WorkInfoNew info) {
        if (info != null) {
            // After the permission check, ids is set to this single work, so the 112 result moves
            // just it; the group extra goes to the folder picker too.
            if (XwgUtils.isSpaceFilePermit(this, "" + info.getCcid())) {
                if (info != null && !StringUtil.isEmpty(info.getWork_id())) {
                    ids = info.getWork_id();
                    Intent intent = new Intent(this, WorkFolderListMoveActivity.class);
                    intent.putExtra("isResult", true);
                    intent.putExtra("group", group);
                    startActivityForResult(intent, 112);
                }
            } else {
                baseHandler.obtainMessage(100014, "您没有使用此功能的权限！")
                        .sendToTarget();
            }
        }
    }

    @Override
    public void clickShow(WorkInfoNew info) {

    }

    @Override
    public void clickShare(WorkInfoNew info) {
        try {
            ShareLoveDeleteBean bean = new ShareLoveDeleteBean();
            bean.type = QXTTYPE.WORK;
            bean.wx_type = "col";
            // Shares by the work's _id, which the list response also copied into work_id.
            bean.rid = info.get_id();
            ShareMessageBean msg = new ShareMessageBean();
            msg.url = XwgUtils.getShareUrl(bean);
            msg.title = "" + info.getTitle();
            bean.shareMessageBean = msg;
            ShareLoveDelete.activityStart(this, bean);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void refreshData() {
        refresh();
    }
    /**
     * The active sort label gets color_1 and the other two color_2; an order_field other than the
     * three known values leaves the colors as they are.
     */
    private void initUploadFileNameFsizeView() {
        if (!StringUtil.isEmpty(order_field)) {
            switch (order_field) {
                case "filesize"://大小
                    tv_upload_time.setTextColor(getResources().getColor(R.color.color_2));
                    tv_file_name.setTextColor(getResources().getColor(R.color.color_2));
                    tv_file_fsize.setTextColor(getResources().getColor(R.color.color_1));
                    break;
                case "title": //名称
                    tv_upload_time.setTextColor(getResources().getColor(R.color.color_2));
                    tv_file_name.setTextColor(getResources().getColor(R.color.color_1));
                    tv_file_fsize.setTextColor(getResources().getColor(R.color.color_2));
                    break;
                case "creat_at": //上传时间
                    tv_upload_time.setTextColor(getResources().getColor(R.color.color_1));
                    tv_file_name.setTextColor(getResources().getColor(R.color.color_2));
                    tv_file_fsize.setTextColor(getResources().getColor(R.color.color_2));
                    break;
            }
        }
    }

    /**
     * Enables or disables all three sort labels together, so a new sort cannot be chosen while a
     * list request is pending.
     */
    private void resetUploadFileNameFsizeViewEnable(boolean enable) {
        if (enable) {
            tv_upload_time.setEnabled(true);
            tv_file_name.setEnabled(true);
            tv_file_fsize.setEnabled(true);
        } else {
            tv_upload_time.setEnabled(false);
            tv_file_name.setEnabled(false);
            tv_file_fsize.setEnabled(false);
        }
    }
}
