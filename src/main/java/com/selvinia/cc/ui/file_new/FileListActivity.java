/*
 * Displays the files of one folder, loaded page by page from the server and sorted by upload time,
 * name or size, and lets the user open, share, download, rename, move, star or delete one file or
 * a multi-selection. getDateList posts the list request, and its callback either replaces or
 * extends datas, depending on pageIndex. datas is the list shared with FileListNew2Adapter, and
 * scrolling calls loadMore while rows remain. Batch actions read ids, a comma-joined string of
 * file ids that longClick rebuilds from the adapter's selection and that single-file callbacks
 * overwrite with one id. Downloads go through DownloadFileManager, whose callbacks count down
 * download_count and post results to handler. The activity registers with FileUserSubject and
 * PublishDataSubject in setListener and unregisters in onDestroy, and several of their callbacks
 * reload page 1.
 */
package com.selvinia.cc.ui.file_new;

import android.Manifest;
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
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ScrollView;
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
import com.selvinia.cc.ui.other.PermissionTipsActivity;
import com.selvinia.cc.ui.share.ShareLoveDelete;
import com.selvinia.cc.ui.videofiles_new.SimpleVideoPlayer;
import com.selvinia.cc.ui.widget.ExpandableTextView;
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
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Acts as the adapter's callback target through IFileViewNew and ItemLongClickListener, as
 * DownloadFileManager's listener, and as an observer of file and publish events. The single
 * onClick handles both the activity's own views and the rows of popups that are given this
 * activity as their click listener.
 */
public class FileListActivity extends BaseActivity implements AdapterView.OnItemClickListener, View.OnClickListener, FileObserver, DownloadFileManager.DownloadFileListener, PublishDataObserver, ItemLongClickListener, IFileViewNew {

    /**
     * Folder being shown. Its filefolder_id goes into every list request and onto each picked
     * file, and a result under request code 10010 replaces it with the edited folder.
     */
    private FileFolderBean folderInfo;
    /**
     * When non-null, its gid is sent as oid on the list, move and delete requests.
     */
    private Mygroup group;//单位时，传递
    private MyListView lvfile;
    public FileListNew2Adapter adapter;
    /**
     * Set by the select button and by longClick. resetSelectView decides from adapter.isSelect,
     * not from this flag, and sets this back to false.
     */
    private boolean isSelect;//用于选择状态
    private TextView select;//选择
    private boolean isMinePage;//是否个人页
    /**
     * 1-based number of the last requested page. refresh resets it to 1 and loadMore advances it.
     */
    private int pageIndex = 1;// 分页
    private int pageCount = 20; // 每页20
    /**
     * True from the moment a list request is posted until one of its three callbacks runs.
     */
    private boolean isLoading;// 分页请求进行中
    private String key_from;
    private ExpandableTextView tv_desc;
    private ImageView detail;
    private TextView images_sum;
    private TextView images_fsize;
    private LinearLayout layout_bottom;//底部布局，批量操作时显示
    private LinearLayout layout_search_1;//搜索布局，非编辑时显示
    private ScrollView scroll_view;
    private int lastVisibleItem;
    private TextView tv_result;
    private TextView tv_upload_time;
    private TextView tv_file_name;
    private TextView tv_file_fsize;
    private TextView title;
    private TextView create_name;
    private TextView media_time;
    private TextView tv_add_file;
    private TextView textview1;
    private TextView textview2;
    private TextView textview3;
    private TextView textview4;
    private TextView textview5;
    private PopupWindow popupWindow;
    private String tags;
    /**
     * Server total from the last list response. The scroll listener stops loading more once the
     * adapter holds this many rows.
     */
    private int dataCount;
    private LoadingDialog dialog;
    /**
     * Number of downloads in the current batch still waiting for a success callback.
     * downloadSuccess shows the completion dialog when it reaches zero.
     */
    private int download_count;
    /**
     * File of the latest single download or open. downloadSuccess opens it again after an
     * isOutfile download.
     */
    private FileBean fileBean;
    private int cacheStatus;
    /**
     * Checked by backPage together with cacheLargeImage; cachePhotoStatusSuccess clears it.
     */
    private boolean downLoading;
    /**
     * Comma-joined file ids that the batch and single-file actions work on. The empty string means
     * none is selected, and resetSelectView sets it back to that.
     */
    private String ids;
    private TextView tvCache;
    private int[] widthHeight;
    /**
     * Per-key cache results. Any false entry counts as unfinished when backPage asks
     * cachePhotoStatusSuccess.
     */
    private Map<String, Boolean> cacheLargeImage = new HashMap<>();
    private boolean iscache = true;
    /**
     * Sort order sent with each list request. It defaults to newest upload first and is changed
     * only by the three sort labels in onClick.
     */
    private String order_field = "creat_at";
    private String order_direction = "desc";

    private String timestamp;//时间标签

    private int mode;//0是初始化，1是下拉刷新，2是上啦加载
    public static final int MODE_INIT = 0;
    public static final int MODE_REFRESH = 1;
    public static final int MODE_LOADMORE = 2;
    /**
     * Rows shown by the adapter. The same object is handed to the adapter constructor and to
     * setDataList, and page-1 responses clear it in place.
     */
    private ArrayList<FileBean> datas = new ArrayList<>();

    LoadingDialog loaddingDialog = null;

    /**
     * Treats only the first back-key event (repeat count 0) as a request to leave, showing the
     * exit confirmation and returning false. Every other key event returns true, which marks it as
     * consumed for a DialogInterface.OnKeyListener.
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
     * initData reads the extras back under the same keys, "data" and "group". group may be null,
     * in which case the requests omit the oid parameter.
     */
    public static void actionStart(Activity activity, FileFolderBean bean, Mygroup group) {
        activity.startActivity(new Intent(activity, FileListActivity.class)
                .putExtra("data", bean)
                .putExtra("group", group));
    }

    @Override
    protected View getCenterView() {
        return LayoutInflater.from(this).inflate(R.layout.activity_document_list, null);
    }

    @Override
    protected void findViews() {
        // The views looked up here are used later without null checks, so each id must exist in
        // activity_document_list.
        scroll_view = (ScrollView) findViewById(R.id.scroll_view);
        select = (TextView) findViewById(R.id.select);
        create_name = (TextView) findViewById(R.id.create_name);
        tv_desc = (ExpandableTextView) findViewById(R.id.tv_desc);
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

    @Override
    protected void setListener() {

        // right and rightSecond come from BaseActivity. All clicks, including those on the sort
        // labels, go to the single onClick below.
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

        // This registration is paired with the unregistration in onDestroy. The two singletons
        // call back into this activity; for example, publishSuccess and refreshFileFolder reload
        // page 1.
        FileUserSubject.getInstance().registerDataSubject(this);
        PublishDataSubject.getInstance().registerDataSubject(this);

        // A scroll callback requests the next page while no page request is pending and the
        // adapter holds fewer rows than the server total. pageIndex advances on each such call.
        scroll_view.setOnScrollChangeListener(new View.OnScrollChangeListener() {
            @Override
            public void onScrollChange(View v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                // Scroll events arrive many times per gesture, so isLoading is what keeps a single
                // page request in flight. Example: with dataCount 45 and pages of 20 rows, the
                // first page gives 20 rows. Scrolling then fetches page 2 (40 rows) and page 3 (45
                // rows). After that, 45 < 45 fails and scrolling requests nothing more.
                if (!isLoading && adapter.getCount() < dataCount) {
                    loadMore();// 加载更多的地方m
                }
            }
        });

    }


    @Override
    protected void initData() {
        try {

            // Sets the bar title. longClick and resetSelectView later switch it between a
            // selection count and this same text.
            changeCenterContent("文件夹");
            Drawable drawable1 = getResources().getDrawable(R.drawable.icon_add_4);
            drawable1.setBounds(0, 0, drawable1.getMinimumWidth(), drawable1.getMinimumHeight());
            right.setImageDrawable(drawable1);
            right.setVisibility(View.VISIBLE);
            widthHeight = Utils.getDisplayWidthHeight();
            // group is optional, but folderInfo is required because the adapter constructor below
            // and every list request read from it. Without a "data" extra, the exception lands in
            // the catch at the end and neither the adapter nor the first request is created.
            group = (Mygroup) getIntent().getSerializableExtra("group");
            folderInfo = (FileFolderBean) getIntent().getSerializableExtra("data");

            key_from = getIntent().getStringExtra("key_from");

            // The adapter is built once and wraps datas itself. This activity is passed as the
            // context and for both listener arguments.
            if (adapter == null) {
                adapter = new FileListNew2Adapter(this, datas, folderInfo.getPhoto_num(), this, this);
                lvfile.setAdapter(adapter);
            }
            // refresh, called two lines below, sets mode to MODE_REFRESH before getDateList reads
            // it. initfolderInfoDataView fills the header from the intent data before any response
            // arrives.
            mode = MODE_INIT;
            initfolderInfoDataView();
            refresh();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The shown rows stay until a page-1 response replaces them. Page numbering starts at 1.
     */
    private void refresh() {
        // Every reload after a change comes through here: sort switch, mark, move, delete or
        // publish. Each of them restarts paging at page 1 with the current order_field and
        // order_direction.
        mode = MODE_REFRESH;
        pageIndex = 1;
        getDateList(pageCount, pageIndex);
    }

    private void loadMore() {
        // pageIndex moves forward before the request is built. The timeout and failure callbacks
        // in getDateList move it back when that same page fails, so the next scroll retries it.
        mode = MODE_LOADMORE;
        pageIndex++;
        getDateList(pageCount, pageIndex);
    }

    private void getDateList(int pageCount, int p) {

        // Builds the list query: user uuid, folder id, 1-based page p, page size, sort field and
        // direction, and lastopen fixed to "1". The pageCount parameter shadows the field of the
        // same name.
        RequestParams params = new RequestParams();
        params.add("uuid", XwgUtils.getUserUUID(getApplicationContext()));
        params.add("id", folderInfo.getFilefolder_id());

        params.add("p", String.valueOf(p));
        params.add("pagesize", String.valueOf(pageCount));
        params.add("order_field", order_field);
        params.add("order_direction", order_direction);
        params.add("lastopen", "1");
        // oid is added only for group folders, the same rule the move and delete requests follow.
        if (group != null) {
            params.put("oid", group.getGid());
        }

        // The sort labels stay disabled until one of the three callbacks re-enables them, so
        // order_field cannot change while a page in the old order is still on its way.
        resetUploadFileNameFsizeViewEnable(false);
        isLoading = true;
        // The second QGHttpHandler argument is true only when mode equals MODE_INIT at this point.
        QGClient.getInstance().post(FileListActivity.this, "https://api.example/Bfile/get_list", params, new QGHttpHandler<FileListResult>(FileListActivity.this, mode == MODE_INIT) {
            @Override
            public void onGetDataSuccess(FileListResult fileListResult) {
                resetUploadFileNameFsizeViewEnable(true);
                isLoading = false;
                if (fileListResult != null) {
                    // dataCount follows the server total on every response and is what the scroll
                    // listener compares the row count with. The header is redrawn from folderInfo,
                    // not from this response.
                    dataCount = fileListResult.total;
                    initfolderInfoDataView();
                    if (datas == null) {
                        datas = new ArrayList<>();
                    }
                    // A page-1 response replaces the list instead of appending to it.
                    if (pageIndex == 1) {
                        if (datas != null) {
                            datas.clear();
                        }
                    }

                    // An empty or missing list on page 1 leaves datas cleared, so the branch below
                    // hides the list view.
                    if (fileListResult.list != null && fileListResult.list.size() > 0) {
                        select.setVisibility(View.VISIBLE);

                        List<FileBean> tempList = new ArrayList<>();
                        // Each item's _id is copied into file_id because the later actions build
                        // ids and share rids from getFile_id.
                        for (FileBean item : fileListResult.list) {
                            item.setFile_id(item.get_id());
                            tempList.add(item);
                        }
                        datas.addAll(tempList);
                    }
                }

                // setDataList receives the same datas object the adapter was built with, and
                // notifyDataSetChanged redraws it.
                if (datas != null && datas.size() > 0) {
                    lvfile.setVisibility(View.VISIBLE);
                    adapter.setDataList(datas);
                    adapter.notifyDataSetChanged();
                    // The scroll runs 300 ms later and reads pageIndex at that time. So it applies
                    // after the first or second page, but not once page 3 or later has been
                    // requested.
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (pageIndex <= 2) {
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
                Utils.showToast(getApplicationContext(), "网络连接超时，请重试");
                resetUploadFileNameFsizeViewEnable(true);
                isLoading = false;
                // Rolls back only a failed load-more page that is still current. Example: loadMore
                // moves pageIndex from 2 to 3 and the page-3 request times out, so pageIndex
                // returns to 2 and the next scroll asks for page 3 again. If a refresh has
                // meanwhile reset pageIndex to 1, p is 3 but pageIndex is 1, and nothing changes.
                // A failed page 1 keeps the old rows.
                if (p > 1 && pageIndex == p) {
                    pageIndex--;
                }
            }

            @Override
            public void onNetWorkFailure() {
                Utils.showToast(getApplicationContext(), "网络连接失败，请检查您的网络设置");
                resetUploadFileNameFsizeViewEnable(true);
                isLoading = false;
                if (p > 1 && pageIndex == p) {
                    pageIndex--;
                }
            }
        });


    }

    /**
     * Compares datas.size with the server total; the scroll listener uses adapter.getCount
     * instead.
     */
    protected boolean hasMore() {
        if (datas.size() < dataCount) {
            return true;
        }
        return false;
    }

    @SuppressWarnings("deprecation")
    @Override
    public void onClick(View v) {
        // Dispatches on the clicked view's id. The second if-chain, starting at tvMove, is
        // separate from the first, so every click is tested against both. Since view ids differ,
        // at most one branch does work.
        v.getId();
        if (v.getId() == R.id.select) {//选择状态
            dimissPopuWindow();
            // isSelect flips here, but resetSelectView decides from adapter.isSelect instead.
            isSelect = !isSelect;
            if (isSelect) {
                select.setText("取消选择");
                initSelectView();
            } else {
                select.setText("选择");
                resetSelectView();
            }
        } else if (v.getId() == R.id.right) {//右上角 添加 操作～
            // Selection mode is left first. resetSelectView does nothing when the adapter is not
            // selecting, so this is harmless outside selection.
            resetSelectView();
            addFile();
        } else if (v.getId() == R.id.detail) {
            resetSelectView();
            // The popup is given this activity as its click listener, so clicks on its rows come
            // back into this method.
            PopupWindowUtil2.getInstance().showAlbumMgrPop(FileListActivity.this, detail, FileListActivity.this);
        } else if (v.getId() == R.id.tvShow) {//开放
            dimissPopuWindow();
        } else if (v.getId() == R.id.tvEditAlbum) {//修改相册
            dimissPopuWindow();
            onclickEditAlbum(v);
        } else if (v.getId() == R.id.tvDelAlbum) { //删除相册
            dimissPopuWindow();
            onclickDelAlbum(v);
        } else if (v.getId() == R.id.tv_add_file) {
            //增加文档
            dimissPopuWindow();
            addFile();
        } else if (v.getId() == R.id.textview1) {

            // Each batch button checks ids first. An empty string means nothing is selected, and
            // only a prompt is shown.
            if (StringUtil.isEmpty(ids)) {
                DialogNewActivity.actionStart(getApplicationContext(), "请选择文件");
                return;
            }
            try {
                ShareLoveDeleteBean deleteBean = new ShareLoveDeleteBean();
                deleteBean.type = QXTTYPE.FILE;
                // A batch share sends the comma-joined ids as rid and uses the folder title,
                // falling back to a fixed label when folderInfo is null. A null title concatenated
                // with "" becomes the text "null".
                deleteBean.wx_type = "fil";
                deleteBean.rid = ids;
                ShareMessageBean shareMessageBean = new ShareMessageBean();
                shareMessageBean.url = (XwgUtils.getShareUrl(deleteBean));
                if (folderInfo != null) {
                    shareMessageBean.title = (folderInfo.getTitle() + "");
                } else {
                    shareMessageBean.title = "文件";
                }
                deleteBean.shareMessageBean = shareMessageBean;
                ShareLoveDelete.activityStart(this, deleteBean);

            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (v.getId() == R.id.textview2) {

            if (StringUtil.isEmpty(ids)) {
                DialogNewActivity.actionStart(getApplicationContext(), "请选择文件");
                return;
            }
            downloadImages();


        } else if (v.getId() == R.id.textview3) {
            if (StringUtil.isEmpty(ids)) {
                DialogNewActivity.actionStart(getApplicationContext(), "请选择文件");
                return;
            }
            // The confirm listener reads the ids field when tapped, not when the dialog opens, so
            // it deletes whatever ids holds at that moment.
            new CommonDialogNew2.Builder(FileListActivity.this).setOnConfirmListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    deleteFile2(ids);//批量删除文件
                }
            }).setContent("您确定删除吗？").setOutTouchDismiss(false).create().show();
        } else if (v.getId() == R.id.textview4) {
            // Select-all state lives in the adapter. This branch only flips it and swaps
            // textview4's label and top icon to match, the same pairs initSelectAllView uses.
            if (adapter.isSelectAll()) {
                adapter.cancelSelectAllPhotos();
                textview4.setText("全选");
                Drawable drawable1 = getResources().getDrawable(R.drawable.icon_select_3);
                drawable1.setBounds(0, 0, drawable1.getMinimumWidth(), drawable1.getMinimumHeight());
                textview4.setCompoundDrawables(null, drawable1, null, null);
            } else {
                adapter.selectAllPhotos();
                textview4.setText("取消全选");
                Drawable drawable1 = getResources().getDrawable(R.drawable.icon_select_5);
                drawable1.setBounds(0, 0, drawable1.getMinimumWidth(), drawable1.getMinimumHeight());
                textview4.setCompoundDrawables(null, drawable1, null, null);
            }
        } else if (v.getId() == R.id.textview5) {
            if (StringUtil.isEmpty(ids)) {
                DialogNewActivity.actionStart(getApplicationContext(), "请选择文件");
                return;
            }
            // The more-actions popup is anchored on textview5 and reports clicks on its rows back
            // to this method.
            showMoreMgrPop();
        } else if (v.getId() == R.id.textview6) {

            if (StringUtil.isEmpty(ids)) {
                DialogNewActivity.actionStart(getApplicationContext(), "请选择文件");
                return;
            }
            // show only reads the selection, so the selection is cleared after it returns.
            show();
            resetSelectView();

        } else if (v.getId() == R.id.tvMarkAll) {//标星
            dimissPopuWindow();
            // Type 2 is the star tag described on markAllPhotos. Both mark branches act on the
            // current ids.
            markAllPhotos(2);
        } else if (v.getId() == R.id.tvMarkAllClear) {//清除标星
            dimissPopuWindow();
            markAllPhotosClear(2);
        }
        if (v.getId() == R.id.tvMove) {//移动
            dimissPopuWindow();
            // The folder picker answers under request code 100. onActivityResult then asks for
            // confirmation and posts the move of the files in ids to the chosen folder.
            Intent intent = new Intent(this, FileFolderListMoveActivity.class);
            intent.putExtra("isResult", true);
            intent.putExtra("group", group);
            startActivityForResult(intent, 100);
        } else if (v.getId() == R.id.tvDownload) {//保存
            dimissPopuWindow();
            // downloadImages reads the adapter's selection synchronously while starting the
            // downloads, so it must run before resetSelectView clears that selection.
            downloadImages();
            resetSelectView();
        } else if (v.getId() == R.id.tvModifyTimestamp) {
            dimissPopuWindow();
            if (StringUtil.isEmpty(ids)) {
                DialogNewActivity.actionStart(getApplicationContext(), "请选择文件");
                return;
            }
        } else if (v.getId() == R.id.tvSelect) {
            dimissPopuWindow();
            // Turns on row selection in the adapter only. Unlike initSelectView, it leaves the
            // bottom bar, padding and isSelect as they are.
            adapter.setSelect(true);
            adapter.notifyDataSetChanged();
        } else if (v.getId() == R.id.tv_upload_time) {
            // Each sort label sets a field and direction pair (creat_at/desc, title/asc,
            // filesize/desc), recolours the labels and reloads from page 1. The labels are
            // disabled while a list request is pending.
            order_field = "creat_at";
            order_direction = "desc";
            initUploadFileNameFsizeView();
            refresh();
        } else if (v.getId() == R.id.tv_file_name) {
            order_field = "title";
            order_direction = "asc";
            initUploadFileNameFsizeView();
            refresh();
        } else if (v.getId() == R.id.tv_file_fsize) {
            order_field = "filesize";
            order_direction = "desc";
            initUploadFileNameFsizeView();
            refresh();
        }

    }

    private void showAlbumMgrPop() {
        // Builds a focusable popup that dismisses on outside touches. The x offset moves it left
        // by the popup's measured width minus the anchor's width, plus another 300 pixels.
        View showAlbumMgrPopView = LayoutInflater.from(getApplicationContext()).inflate(R.layout.pop_edit_album_new, null);
        showAlbumMgrPopView.findViewById(R.id.tvEditAlbum).setOnClickListener(this);
        showAlbumMgrPopView.findViewById(R.id.tvDelAlbum).setOnClickListener(this);//删除相册
        TextView tvModifyCover = (TextView) showAlbumMgrPopView.findViewById(R.id.tvEditAlbum);
        TextView tvDelAlbum = (TextView) showAlbumMgrPopView.findViewById(R.id.tvDelAlbum);

        popupWindow = new PopupWindow(showAlbumMgrPopView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.update();
        popupWindow.showAsDropDown(detail, -(showAlbumMgrPopView.getMeasuredWidth() - detail.getWidth()) - 300, 0);
    }

    private void dimissPopuWindow() {
        // Closes both the popup this activity owns and the one held by PopupWindowUtil, so callers
        // need not know which one is showing.
        if (popupWindow != null) {
            popupWindow.dismiss();
        }
        PopupWindowUtil.getInstance().dismissPopuWindow();
    }

    /**
     * 修改相册
     */
    public void onclickEditAlbum(View v) {
        // Without a network, a dialog is shown and the editor is not opened. Otherwise the editor
        // returns the updated folder under request code 10010, which replaces folderInfo and
        // redraws the header.
        if (!NetworkUtils.hasNetWork(getApplicationContext())) {
            DialogNewActivity.actionStart(getApplicationContext(), getString(R.string.str_network_fail));
            return;
        }
        Intent mIntent = new Intent(getApplicationContext(), FileFolderEditActivity.class);
        mIntent.putExtra("data", folderInfo);
        mIntent.putExtra("group", group);
        startActivityForResult(mIntent, 10010);
        if (popupWindow != null) {
            popupWindow.dismiss();
        }
    }

    //缓存照片点击事件
    private void showCacheDialog() {
        // With no network, this ends with a toast. On mobile data the user must confirm before
        // cachePhotos runs; on Wi-Fi it runs at once.
        if (!NetworkUtils.hasNetWork(getApplicationContext())) {
            Utils.showToast(getApplicationContext(), getString(R.string.str_network_fail));
            return;
        }
        if (!NetworkUtils.isWifi(getApplicationContext())) {
            new CommonDialog.Builder(this).setContent("确定在手机流量下缓存?").setIsCouple(true).setOnConfirmListener(
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            cachePhotos();
                        }
                    }).create().show();

        } else {
            cachePhotos();
        }
    }

    private boolean cachePhotoStatusSuccess() {
        // Besides answering, this clears downLoading, so backPage shows its exit dialog once until
        // downLoading is set again. Returns true for an empty map and false as soon as any entry
        // is false.
        downLoading = false;
        for (Map.Entry<String, Boolean> entry : cacheLargeImage.entrySet()) {
            if (entry.getValue() == false) {
                return false;
            }
        }
        return true;
    }

    private void CheckChachePhotoFailed() {
    }

    private void cachePhotos() {
    }

    public void onclickDelAlbum(View v) {
        // Checks the network and closes the management popup before asking for confirmation.
        if (!NetworkUtils.hasNetWork(getApplicationContext())) {
            Utils.showToast(getApplicationContext(), getString(R.string.str_network_fail));
            return;
        }
        if (popupWindow != null) {
            popupWindow.dismiss();
        }
        new CommonDialogNew2.Builder(this).setContent("您确定删除吗?").setIsCouple(true).setOnConfirmListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                    }
                }).create().show();

    }

    @Override
    public void motifyFileFolderName(String name) {
        // Only the title view changes here. initfolderInfoDataView, which runs after every list
        // response, sets the title from folderInfo again.
        title.setText(name);
    }

    @Override
    protected void onDestroy() {
        // Unregistering here balances the registration in setListener, so neither singleton keeps
        // a reference that calls into a finished activity.
        super.onDestroy();
        FileUserSubject.getInstance().unregisterDataSubject(this);
        PublishDataSubject.getInstance().unregisterDataSubject(this);
    }

    @Override
    protected void back() {
        // The toolbar back button and the system back key both go through backPage.
        backPage();
    }

    @Override
    public void onBackPressed() {
        backPage();
    }

    private void backPage() {

        // Trace: with downLoading true and one cacheLargeImage entry false, the first back press
        // shows the exit dialog and, through cachePhotoStatusSuccess, clears downLoading. A second
        // press then finishes directly.
        if (downLoading && !cachePhotoStatusSuccess()) {
            showExitDialog();
        } else {
            finish();
        }
    }

    private void showExitDialog() {
        // finish runs only from the confirm listener, so closing the dialog any other way keeps
        // the activity open.
        new CommonDialog.Builder(this).setContent("正在缓存图片中，确定退出?").setIsCouple(true).setOnConfirmListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        finish();
                    }
                }).create().show();
    }

    /**
     * isOutfile false marks downloads started from clickDownload, downloadImages and
     * downloadSelectFile. Each success lowers download_count, and the success that reaches zero
     * posts message 10001. Example: three selected files with media set download_count to 3, and
     * the third success posts 10001; with the count already at 0, the first success posts it.
     * isOutfile true comes from downloadOrOpenFile, which is called again and opens the file if
     * isFileExistExt now finds it.
     */
    @Override
    public void downloadSuccess(String url, boolean isOutfile) {

        if (dialog != null) {
            dialog.dismissDialog();
        }
        if (!isOutfile) {
            if (download_count > 0) {
                download_count--;
            }
            if (download_count == 0) {
                handler.obtainMessage(10001, "下载成功").sendToTarget();
            }
        } else {
            // 保存完成后，打开文件
            downloadOrOpenFile(fileBean);
        }

    }

    @Override
    public void downloadFailed(String url, int type, boolean isOutfile) {
        // Dismisses the single-download loading dialog and posts message 10002, whose text
        // handleMessage shows as a toast. download_count is not changed here.
        if (dialog != null) {
            dialog.dismissDialog();
        }
        handler.obtainMessage(10002, "下载失败").sendToTarget();
    }

    /**
     * The download callbacks post here instead of building dialogs directly. 10001 shows the
     * completion dialog and 10002 a toast with msg.obj as its text.
     */
    WeakRefHandler handler = new WeakRefHandler(this) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            int what = msg.what;
            switch (what) {
                case 10001:
                    try {
                        // download_count is checked again when the message is handled. A new batch
                        // started after 10001 was posted raises the count above zero and
                        // suppresses this dialog.
                        if (download_count == 0) {
                            new CommonDialogNew2.Builder(FileListActivity.this).setCancelContent(getString(R.string.str_back)).setTitle(getString(R.string.str_space_81)).setContent(getString(R.string.str_space_604)).setIsCouple(false).setOnConfirmListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // totalSize is the summed getFilesize of the finished batch or
                                    // single file. Above 20971520, confirming the dialog triggers
                                    // XwgUtils.showAd2.
                                    if (totalSize > 20971520) {
                                        XwgUtils.showAd2(FileListActivity.this, "xiazaishipin");
                                    }
                                }
                            }).create().show();


                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    break;
                case 10002:
                    String content_2 = (String) msg.obj;
                    Utils.showToast(FileListActivity.this, content_2);
                    break;

                default:
                    break;
            }

        }

    };

    /**
     * Refreshes the header only from folderInfo. A null folderInfo leaves every header view
     * untouched, and any exception raised while filling the views is printed and skipped.
     */
    private void initfolderInfoDataView() {
        try {
            if (folderInfo != null) {
                if (!StringUtil.isEmpty(folderInfo.getTitle())) {
                    title.setText(folderInfo.getTitle());
                }
                String images_sum_text = String.format(getString(R.string.strspace_77_1), folderInfo.getPhoto_num() + "");
                images_sum.setText(images_sum_text);

                String tv_result_text = String.format(getString(R.string.str_space_76_1), folderInfo.getPhoto_num() + "");
                int photo_total_num = folderInfo.getPhoto_num();
                tv_result.setText(tv_result_text);
                String create_name_txt = String.format(getString(R.string.str_photo_list_6_3_1), folderInfo.getRealname() + "");
                create_name.setText(create_name_txt);
                if (!StringUtil.isEmpty(folderInfo.getDesc())) {
                    tv_desc.setText(folderInfo.getDesc());
                    tv_desc.setVisibility(View.VISIBLE);
                } else {
                    tv_desc.setVisibility(View.GONE);
                }

                // A privates value of 9 hides the time row whatever getMediatime_txt holds.
                // Otherwise the row shows only when that text is non-empty.
                if (folderInfo.getPrivates() != 9) {
                    if (!StringUtil.isEmpty(folderInfo.getMediatime_txt())) {
                        media_time.setText(folderInfo.getMediatime_txt());
                        findViewById(R.id.line_time).setVisibility(View.VISIBLE);
                    } else {
                        findViewById(R.id.line_time).setVisibility(View.GONE);
                    }
                } else {
                    findViewById(R.id.line_time).setVisibility(View.GONE);
                }


                // A zero or negative getFilesizes shows the fixed "0MB". Positive values go
                // through XwgUtils.getExpireStr into the str_photo_list_14 format.
                if (folderInfo.getFilesizes() > 0) {
                    String fsize = String.format(getString(R.string.str_photo_list_14), XwgUtils.getExpireStr(folderInfo.getFilesizes()));
                    images_fsize.setText(fsize);
                } else {
                    images_fsize.setText("0MB");
                }
            }


        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void publishSuccess(Object tag, String message) {
        // Any finished publish reported by PublishDataSubject reloads page 1 so the new files
        // appear.
        refresh();
    }

    @Override
    public void publishError(Object tag, String msg) {
        // The dialog shows the tag's text, not msg. A null tag shows nothing.
        if (tag != null) {
            try {

                DialogNewActivity.actionStart(FileListActivity.this, tag.toString());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

    @Override
    public void startPublishData(Object tag) {
    }

    @Override
    public void uploadSuccess(Object tag, String message) {

    }

    @Override
    public void progress(int progress, UploadResult uploadResult, int totalNum, String message) {

    }

    /**
     * Enters selection mode as initSelectView does, without updating the adapter, then rebuilds
     * ids from the adapter's whole selection rather than from filed_id. Example: selected file ids
     * 11 and 12 give ids "11,12" and a title built from str_space_46 with "2". An empty selection
     * restores the plain title and sets ids to the empty string, which the batch buttons treat as
     * nothing selected.
     */
    @Override
    public void longClick(String filed_id) {
        isSelect = true;
        select.setText("取消选择");
        layout_bottom.setVisibility(View.VISIBLE);
        layout_search_1.setVisibility(View.GONE);
        int bottomHeight = Utils.dip2px(this, 60);
        lvfile.setPadding(0, 0, 0, bottomHeight);
        initSelectAllView();
        StringBuilder sb = new StringBuilder();
        if (adapter != null && adapter.getSelectPhotos() != null && adapter.getSelectPhotos().size() > 0) {
            changeCenterContent(String.format(getString(R.string.str_space_46), adapter.getSelectPhotos().size() + ""));
            for (int i = 0; i < adapter.getSelectPhotos().size(); i++) {
                sb.append(adapter.getSelectPhotos().get(i).getFile_id());
                if (i < adapter.getSelectPhotos().size() - 1) {
                    sb.append(",");
                }
            }
            ids = sb.toString();
        } else {
            changeCenterContent("文件夹");
            ids = "";
        }

    }

    private void initSelectAllView() {
        // Syncs textview4 with the adapter's select-all state, using the same label and icon pairs
        // as onClick's textview4 branch.
        if (adapter.isSelectAll()) {
            textview4.setText("取消全选");
            Drawable drawable1 = getResources().getDrawable(R.drawable.icon_select_5);
            drawable1.setBounds(0, 0, drawable1.getMinimumWidth(), drawable1.getMinimumHeight());
            textview4.setCompoundDrawables(null, drawable1, null, null);
        } else {
            textview4.setText("全选");
            Drawable drawable1 = getResources().getDrawable(R.drawable.icon_select_3);
            drawable1.setBounds(0, 0, drawable1.getMinimumWidth(), drawable1.getMinimumHeight());
            textview4.setCompoundDrawables(null, drawable1, null, null);
        }
    }

    private void initSelectView() {
        // Shows the bottom batch bar in place of the search bar and pads the list by 60 dp so the
        // bar does not cover the last rows.
        if (adapter != null) {
            adapter.setSelect(true);
            adapter.notifyDataSetChanged();
        }
        layout_bottom.setVisibility(View.VISIBLE);
        layout_search_1.setVisibility(View.GONE);
        int bottomHeight = Utils.dip2px(this, 60);
        lvfile.setPadding(0, 0, 0, bottomHeight);
        initSelectAllView();
    }

    private void showMoreMgrPop() {
        PopupWindowUtil2.getInstance().showMoreFileListMgrPop(FileListActivity.this, textview5, FileListActivity.this);
    }

    /**
     * 标星方法
     *
     * @param type 1是标注有我  2是标星
     */
    private void markAllPhotos(final int type) {
        // Empty ids sends nothing. On status 1 the selection is cleared and page 1 reloaded;
        // otherwise the server message is shown in a dialog if present, else a type-specific
        // toast. Network failure and timeout only show a toast and keep the selection and ids.
        if (!StringUtil.isEmpty(ids)) {
            RequestParams params = new RequestParams();
            params.put("uuid", XwgUtils.getUserUUID(this));

            params.put("type", String.valueOf(type));
            params.put("ids", ids);

            QGClient.getInstance().post(this, "https://api.example/Bfile/set_tags", params, new QGHttpHandler<StatusBean>(this, true) {
                @Override
                public void onGetDataSuccess(StatusBean status) {

                    if (status != null && status.getStatus() == 1) {
                        resetSelectView();
                        initSelectAllView();

                        if (type == 1) {
                            Utils.showToast(getApplicationContext(), "标注有我成功");
                        } else if (type == 2) {
                            Utils.showToast(getApplicationContext(), "标星成功");
                        }
                        refresh();
                    } else {
                        if (status != null && !StringUtil.isEmpty(status.getMessage())) {
                            DialogNewActivity.actionStart(getApplicationContext(), status.getMessage());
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
     * 清除标星方法
     *
     * @param type 1是标注有我     2是标星
     */
    private void markAllPhotosClear(final int type) {
        // Mirrors markAllPhotos against unset_tags, with the same empty-ids guard, success path
        // and fallback messages.
        if (!StringUtil.isEmpty(ids)) {

            RequestParams params = new RequestParams();
            params.put("uuid", XwgUtils.getUserUUID(this));

            params.put("type", String.valueOf(type));
            params.put("ids", ids);
            QGClient.getInstance().post(this, "https://api.example/Bfile/unset_tags", params, new QGHttpHandler<StatusBean>(this, true) {
                @Override
                public void onGetDataSuccess(StatusBean status) {
                    if (status != null && status.getStatus() == 1) {
                        resetSelectView();
                        initSelectAllView();
                        if (type == 1) {
                            Utils.showToast(getApplicationContext(), "清除有我成功");
                        } else if (type == 2) {
                            Utils.showToast(getApplicationContext(), "清除标星成功");
                        }
                        refresh();
                    } else {

                        if (status != null && !StringUtil.isEmpty(status.getMessage())) {
                            DialogNewActivity.actionStart(getApplicationContext(), status.getMessage());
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

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK results are handled, so a cancelled picker or editor changes nothing.
        if (resultCode == RESULT_OK) {
            if (requestCode == 100) {
                // The chosen folder is captured as final for the confirm listener. ids is read
                // when the user confirms, not when the result arrives.
                final FileFolderBean album = (FileFolderBean) data.getSerializableExtra("data");
                CommonDialogNew2.Builder builder = new CommonDialogNew2.Builder(this);
                builder.setContent("您确定移动文件到文件夹《" + album.getTitle() + "》吗?").setIsCouple(true).setOnConfirmListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        //移动
                        RequestParams params = new RequestParams();
                        params.put("uuid", XwgUtils.getUserUUID(getApplicationContext()));
                        params.put("ids", ids);
                        params.put("dir_id", album.getFilefolder_id());
                        if (group != null) {
                            params.put("oid", group.getGid());
                        }
                        // A successful move clears the selection, reloads page 1 and tells
                        // RefreshUserSubject's listeners to refresh as well.
                        QGClient.getInstance().post(FileListActivity.this, "https://api.example/Bfile/move_muti", params, new QGHttpHandler<StatusBean>(FileListActivity.this, true) {
                            @Override
                            public void onGetDataSuccess(StatusBean status) {
                                if (status != null && status.getStatus() == 1) {
                                    Utils.showToast(getApplicationContext(), "移动成功");
                                    resetSelectView();
                                    refresh();
                                    RefreshUserSubject.getInstance().refreshData();
                                } else {
                                    if (status != null && !StringUtil.isEmpty(status.getMessage())) {
                                        DialogNewActivity.actionStart(FileListActivity.this, status.getMessage());
                                    } else {
                                        DialogNewActivity.actionStart(FileListActivity.this, "移动失败");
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

            } else if (requestCode == 101) {//复制
                String photoId = data.getStringExtra("data");
            } else if (requestCode == 10010) {//修改相册
                // folderInfo is replaced even when the result carries no "data" extra. The header
                // is redrawn only for a non-null folder.
                folderInfo = (FileFolderBean) data.getSerializableExtra("data");
                if (folderInfo != null) {
                    initfolderInfoDataView();
                }
            } else if (requestCode == 104) {
                // A result under request code 104 clears the selection and reloads page 1.
                resetSelectView();
                refresh();
            } else if (requestCode == 1002) {
                // Files picked under request code 1002 are resolved by getFile on a new thread.
                // PublishFile2Activity is started from that thread only when at least one file
                // remains.
                new Thread() {
                    @Override
                    public void run() {
                        super.run();
                        ArrayList<MediaData> fileList = getFile(data);
                        if (fileList != null && fileList.size() > 0) {
                            PublishFile2Activity.actionStart(FileListActivity.this, folderInfo, fileList, group);
                        }
                    }
                }.start();

            }
        }

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

    }


    protected void backClick() {
        // Leaves selection mode when at least one row is selected; otherwise finishes.
        if (adapter != null && adapter.getSelectPhotos() != null && adapter.getSelectPhotos().size() > 0) {
            resetSelectView();
        } else {
            finish();
        }
    }

    /**
     * 切换到非编辑状态
     */
    private void resetSelectView() {
        // Guarded by adapter.isSelect, so a call outside selection mode does nothing, which the
        // right-button and tvDownload branches rely on. Inside the guard, the search bar comes
        // back, the padding is removed, the adapter selection is cleared, ids becomes empty and
        // the title returns to its plain text.
        if (adapter.isSelect) {
            layout_search_1.setVisibility(View.VISIBLE);
            layout_bottom.setVisibility(View.GONE);
            lvfile.setPadding(0, 0, 0, 0);
            adapter.setSelect(false);
            adapter.clearSelectPhotos();
            adapter.notifyDataSetChanged();
            changeCenterContent("文件夹");
            ids = "";
            select.setText("选择");
            isSelect = false;
        }
    }

    /**
     * 下载选中的文件
     */
    private void downloadImages() {
        // Without storage permission, only the tips screen opens, and nothing is counted or
        // started.
        if (!PermissionUtils.isGranted(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            PermissionTipsActivity.actionStart(this, 3, "photoDownload");
            return;
        }
        // totalSize counts only the files of this download, as in clickDownload.
        totalSize = 0;
        if (adapter != null && adapter.getSelectPhotos() != null && adapter.getSelectPhotos().size() > 0) {
            // All downloads are counted before the loop that starts them, so download_count holds
            // the full batch before any downloadSuccess can lower it. Files with empty media are
            // neither counted nor downloaded, but their sizes still add to totalSize. Example:
            // three selected files of sizes 10, 20 and 30, one of them without media, give
            // download_count 2 and totalSize 60.
            download_count = 0;
            for (FileBean bean : adapter.getSelectPhotos()) {
                if (!StringUtil.isEmpty(bean.getMedia())) {
                    download_count++;
                }
            }
            for (FileBean fileBean : adapter.getSelectPhotos()) {
                if (fileBean.getFilesize() > 0) {
                    totalSize += fileBean.getFilesize();
                }
                if (!StringUtil.isEmpty(fileBean.getMedia())) {
                    // isOutfile false routes each success through the counting branch of
                    // downloadSuccess.
                    DownloadFileManager.getInstance().downLoadResFile(this, fileBean.getMedia(), fileBean.getFile_id(), fileBean.getExt(), fileBean.getTitle(), false, this);
                }
            }
        }
    }

    private void show() {
        try {
            if (adapter != null && adapter.getSelectPhotos() != null && adapter.getSelectPhotos().size() > 0) {
                List<String> ids = new ArrayList<>();
                long size = 0;
                for (int i = 0; i < adapter.getSelectPhotos().size(); i++) {
                    ids.add(adapter.getSelectPhotos().get(i).getFile_id());
                    String fsize_str = adapter.getSelectPhotos().get(i).getFsize();
                    // Only sizes that StringUtil.isNumeric accepts are parsed, so a non-numeric
                    // fsize adds nothing.
                    if (StringUtil.isNumeric(fsize_str)) {
                        size += Long.parseLong(fsize_str);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    @Override
    public void clickView(FileBean fileBean) {
        // Sets ids to this one file before opening it, so a later batch action taken without
        // reselecting targets this file.
        ids = fileBean.getFile_id();
        gotoView(fileBean);
    }

    @Override
    public void clikRename(FileBean fileBean) {
        //重命名

        if (fileBean != null) {
            // Permission is checked per file through its ccid. A refusal posts message 100014 with
            // the text to baseHandler instead of opening the editor.
            if (XwgUtils.isSpaceFilePermit(this, fileBean.getCcid())) {
                ids = fileBean.getFile_id();
                FileEditActivity.actionStart(this, fileBean, group);
            } else {
                baseHandler.obtainMessage(100014, "您没有使用此功能的权限！").sendToTarget();
            }
        }

    }

    @Override
    public void clickDownload(FileBean fileBean) {
        //保存
        try {
            // fileBean and ids are set before the permission check, so both keep this file even
            // when the tips screen opens instead.
            this.fileBean = fileBean;
            ids = fileBean.getFile_id();
            if (!PermissionUtils.isGranted(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                PermissionTipsActivity.actionStart(this, 3, "photoDownload");
                return;
            }
            // The loading dialog is created once and reused; downloadSuccess and downloadFailed
            // dismiss it.
            if (dialog == null) {
                dialog = new LoadingDialog(this);
            }

            dialog.loadingSoft();
            // totalSize restarts at this file's size, so the handler's size check applies to this
            // download alone. download_count is left as it is, so with a count of 0 the first
            // success posts 10001.
            totalSize = 0;
            if (fileBean.getFilesize() > 0) {
                totalSize += fileBean.getFilesize();
            }
            DownloadFileManager.getInstance().downLoadResFile(this, fileBean.getMedia(), fileBean.getFile_id(), fileBean.getExt(), fileBean.getTitle(), false, this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void clickMove(FileBean fileBean) {
        // Same move flow as the tvMove branch, but with a per-file permission check first and ids
        // set to this file.
        if (fileBean != null) {
            if (XwgUtils.isSpaceFilePermit(this, fileBean.getCcid())) {
                ids = fileBean.getFile_id();
                Intent intent = new Intent(this, FileFolderListMoveActivity.class);
                intent.putExtra("isResult", true);
                intent.putExtra("group", group);
                startActivityForResult(intent, 100);
            } else {
                baseHandler.obtainMessage(100014, "您没有使用此功能的权限！").sendToTarget();
            }
        }


    }

    @Override
    public void clickDelete(final FileBean fileBean) {
        //删除
        if (fileBean != null) {
            if (XwgUtils.isSpaceFilePermit(this, fileBean.getCcid())) {
                // The file is captured by the listener and its id passed straight to deleteFile2,
                // so ids is not changed for a single delete.
                new CommonDialogNew2.Builder(this).setOnConfirmListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        deleteFile2(fileBean.getFile_id());//单个个删除文件
                    }
                }).setContent("您确定删除吗？").setOutTouchDismiss(false).create().show();
            } else {
                baseHandler.obtainMessage(100014, "您没有使用此功能的权限！").sendToTarget();
            }
        }


    }

    /**
     * 批量删除
     */
    private void deleteFile2(String ids) {
        // The ids parameter shadows the field, so a single delete and a batch delete share this
        // request. On success the bottom bar is hidden here because resetSelectView changes
        // nothing when adapter.isSelect is false; page 1 is then reloaded and RefreshUserSubject
        // notified. Any status other than 1 shows a fixed failure dialog.
        RequestParams params = new RequestParams();
        params.put("uuid", XwgUtils.getUserUUID(getApplicationContext()));
        params.put("ids", ids);
        if (group != null) {
            params.put("oid", group.getGid());
        }

        QGClient.getInstance().post(FileListActivity.this, "https://api.example/Bfile/remove_muti", params, new QGHttpHandler<StatusBean>(FileListActivity.this, true) {
            @Override
            public void onGetDataSuccess(StatusBean status) {
                if (status != null && status.getStatus() == 1) {
                    layout_bottom.setVisibility(View.GONE);
                    resetSelectView();
                    Toast.makeText(FileListActivity.this, "删除文件成功", Toast.LENGTH_SHORT).show();
                    refresh();
                    RefreshUserSubject.getInstance().refreshData();
                } else {
                    DialogNewActivity.actionStart(FileListActivity.this, "删除文件失败");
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
    public void clickShow(FileBean fileBean) {
        if (fileBean != null) {
            StringUtil.isEmpty(fileBean.getFile_id());
        }
    }

    private void gotoView(FileBean fileBean) {
        try {
            // The extension picks the viewer. Image endings open ShowImageViewActivity with a
            // one-item list at position 0, video endings open SimpleVideoPlayer on the media path,
            // and anything else is saved locally and opened. Any exception is printed and the
            // click does nothing more.
            String ext = fileBean.getExt();
            if (OpenFiles.checkEndsWithInStringArray(ext, getResources().getStringArray(R.array.fileEndingImage))) {
                ArrayList<String> selectImage = new ArrayList<>();
                selectImage.add(fileBean.getMedia());
                Intent intent = new Intent(this, ShowImageViewActivity.class);
                intent.putExtra("select_image", selectImage);
                intent.putExtra("position", 0);
                intent.putExtra("file_bean", fileBean);
                startActivity(intent);

            } else if (OpenFiles.checkEndsWithInStringArray(ext, getResources().getStringArray(R.array.fileEndingVideo))) {
                Intent player = new Intent(this, SimpleVideoPlayer.class);
                player.putExtra("path", fileBean.getMedia());
                player.putExtra("file_bean", fileBean);
                startActivity(player);
            } else {
                downloadOrOpenFile(fileBean);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    private void downloadOrOpenFile(final FileBean fileBean) {
        this.fileBean = fileBean;
        // Without storage permission, the runtime request goes out under code 3 and the method
        // returns. onRequestPermissionsResult only shows a toast on denial, so the user has to tap
        // the file again after granting.
        if (!PermissionUtils.isGranted(FileListActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            requestPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE, 3);
            return;
        }

        if (fileBean != null) {
            // A saved copy is opened at once. Otherwise the download runs on a new thread with
            // isOutfile true, and downloadSuccess then calls this method again with the stored
            // fileBean to open the copy.
            boolean isExsit = XwgUtils.isFileExistExt(this, fileBean.getMedia(), fileBean.getExt(), fileBean.getTitle(), 3);
            if (isExsit) {
                XwgUtils.openFileExtName3(FileListActivity.this, fileBean.getMedia(), fileBean.getExt(), fileBean.getTitle(), 3);

            } else {
                new Thread() {
                    @Override
                    public void run() {
                        super.run();
                        DownloadFileManager.getInstance().downLoadResFile(FileListActivity.this, fileBean.getMedia(), fileBean.getFile_id(), fileBean.getExt(), fileBean.getTitle(), true, FileListActivity.this);
                    }
                }.start();

            }

        }
    }

    /**
     * Sum of getFilesize over the files of the current download. downloadImages and clickDownload
     * reset it, and the 10001 handler reads it before offering the ad.
     */
    private long totalSize;

    private void downloadSelectFile() {
        try {
            if (!PermissionUtils.isGranted(FileListActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {

                requestPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE, 3);
                return;
            }
            if (adapter != null && adapter.getSelectPhotos() != null && adapter.getSelectPhotos().size() > 0) {
                // Unlike downloadImages, download_count here counts every selected file, with
                // media or not, and each download starts on its own thread. fileBean ends up
                // holding the last selected file.
                download_count = adapter.getSelectPhotos().size();

                for (int i = 0; i < adapter.getSelectPhotos().size(); i++) {
                    final FileBean photo = adapter.getSelectPhotos().get(i);
                    fileBean = photo;
                    if (photo.getFilesize() > 0) {
                        totalSize += photo.getFilesize();
                    }
                    new Thread() {
                        @Override
                        public void run() {
                            super.run();
                            DownloadFileManager.getInstance().downLoadResFile(FileListActivity.this, photo.getMedia(), photo.getFile_id(), photo.getExt(), photo.getTitle(), false, FileListActivity.this);
                        }
                    }.start();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    /**
     * Both FileObserver callbacks for a changed file or folder reload page 1.
     */
    @Override
    public void modifyFile(FileBean fileBean) {
        refresh();
    }

    @Override
    public void refreshFileFolder() {
        refresh();
    }

    /**
     * On Android 11 and above without all-files access, this opens the settings screen under
     * request code 0, which onActivityResult does not handle, and the file picker opens when the
     * user adds a file again. Below Android 11, missing read and write storage are requested under
     * code 3 in the same way.
     */
    private void addFile() {

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            // 先判断有没有权限
            if (!Environment.isExternalStorageManager()) {
                Intent intent = new
                        Intent(Settings.ACTION_MANAGE_APP_ALL_FILES_ACCESS_PERMISSION);
                intent.setData(Uri.parse("package:" + getPackageName()));
                startActivityForResult(intent, 0);
                return;
            }

        } else if (!PermissionUtils.isGranted(this, Manifest.permission.READ_EXTERNAL_STORAGE) || !PermissionUtils.isGranted(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            requestPermission2(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE, 3);
            return;
        }
        // The picker accepts any type and several files. Its result comes back under 1002, where
        // getFile reads a single pick from getData and several from getClipData.
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("*/*");   //设置类型，任意类型，任意后缀
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true);
        try {
            startActivityForResult(Intent.createChooser(intent, "选择文件"), 1002);
        } catch (ActivityNotFoundException ex) {
            // Only the missing-picker case is caught, and this toast is the only feedback.
            Toast.makeText(this, "亲，木有文件管理器啊-_-!!", Toast.LENGTH_LONG).show();
        }
    }

    //选择文件
    private ArrayList<MediaData> getFile(Intent data) {
        ArrayList<MediaData> selected = new ArrayList<>();
        try {
            // A single pick arrives through getData. When getData is null, the files come from
            // getClipData instead.
            if (data != null && data.getData() != null) {//选择的文件只有一张
                Uri url = data.getData();
                if (url != null) {
                    DebugUtils.error("===cc33 path  uri==" + url);
                    String path = OpenFiles.getPath(this, url);
                    // An unresolvable Uri returns the empty list at once. A path whose file is
                    // missing shows a toast and also yields an empty list.
                    if (StringUtil.isEmpty(path)) {
                        return selected;
                    }
                    DebugUtils.error("===path==" + path);
                    File file = new File(path);
                    if (file.exists()) {
                        MediaData mediaData = new MediaData();
                        mediaData.setOriginalDataPath(path);
                        // The int cast keeps only the low 32 bits of the length, so a file larger
                        // than 2147483647 bytes gets a wrapped, possibly negative, size.
                        mediaData.setSize((int) file.length());
                        mediaData.setTitle(file.getName());
                        // Each file is tagged with the current folder id, and the list travels
                        // with it to PublishFile2Activity.
                        mediaData.setFilefolder_id(folderInfo.getFilefolder_id());
                        // contains relies on MediaData.equals to skip duplicates.
                        if (!selected.contains(mediaData)) {
                            selected.add(mediaData);
                        }
                    } else {
                        Utils.showToast(this, "此文件不存在");
                    }
                }
            }else {
                ClipData clipData = data.getClipData();
                if (clipData!=null&&clipData.getItemCount()>0) {
                    //  获得所有选中的文件
                    List<Uri> mSelected = new ArrayList<>();
                    for (int i = 0; i < clipData.getItemCount(); i++) {
                        ClipData.Item item = clipData.getItemAt(i);
                        Uri uri = item.getUri();
                        String path = OpenFiles.getPath(this, uri);
                        // Items whose Uri does not resolve to a path, or whose file does not
                        // exist, are skipped without a toast, unlike the single-pick branch.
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
                            mediaData.setFilefolder_id(folderInfo.getFilefolder_id());
                            if (!selected.contains(mediaData)) {
                                selected.add(mediaData);
                            }
                        }

                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return selected;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Code 3 covers the storage requests made from downloadOrOpenFile, downloadSelectFile and
        // addFile; code 33 gets its own message. A grant does not resume the action that asked for
        // it.
        switch (requestCode) {
            case 3:
                try {
                    boolean allowed = PermissionUtils.isPermissionGranted(grantResults);
                    if (!allowed) {
                        Utils.showToast(getApplicationContext(), getString(R.string.str_external_storage_set));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case 33:
                try {
                    boolean allowed = PermissionUtils.isPermissionGranted(grantResults);
                    if (!allowed) {
                        Utils.showToast(getApplicationContext(), getString(R.string.str_external_storage_set_1));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
        }
    }

    private void initUploadFileNameFsizeView() {
        // The active sort label gets color_1 and the other two get color_2. An order_field outside
        // the three known values leaves the colours unchanged.
        if (!StringUtil.isEmpty(order_field)) {
            switch (order_field) {
                case "filesize":
                    tv_upload_time.setTextColor(getResources().getColor(R.color.color_2));
                    tv_file_name.setTextColor(getResources().getColor(R.color.color_2));
                    tv_file_fsize.setTextColor(getResources().getColor(R.color.color_1));
                    break;
                case "title":
                    tv_upload_time.setTextColor(getResources().getColor(R.color.color_2));
                    tv_file_name.setTextColor(getResources().getColor(R.color.color_1));
                    tv_file_fsize.setTextColor(getResources().getColor(R.color.color_2));
                    break;
                case "creat_at":
                    tv_upload_time.setTextColor(getResources().getColor(R.color.color_1));
                    tv_file_name.setTextColor(getResources().getColor(R.color.color_2));
                    tv_file_fsize.setTextColor(getResources().getColor(R.color.color_2));
                    break;
                default:
                    break;
            }
        }
    }

    // 请求进行中禁止切换排序方式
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

    @Override
    public void clickShare(FileBean fileBean) {
        try {
            // Shares one file, with its id as rid and its title, where a null title becomes the
            // text "null". Any exception is printed and no share screen opens.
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
    public void clickMark(FileBean fileBean) {
        // Single-file star reuses the batch request by setting ids to this file. On success,
        // markAllPhotos leaves any active selection and reloads page 1.
        if (fileBean != null && !StringUtil.isEmpty(fileBean.getFile_id())) {
            ids = fileBean.getFile_id();
            markAllPhotos(2);
        }
    }

    @Override
    public void clickMarkClear(FileBean fileBean) {
        // Same as clickMark, but against unset_tags through markAllPhotosClear.
        if (fileBean != null && !StringUtil.isEmpty(fileBean.getFile_id())) {
            ids = fileBean.getFile_id();
            markAllPhotosClear(2);
        }
    }

    private void initCacheData() {
    }

    private void showDelDialog() {
    }

    public void clickCache() {
    }

    @Override
    public void clickLocalDelete(MediaData mediaData) {
    }

    private void cacheWebView(String url) {
    }

}
