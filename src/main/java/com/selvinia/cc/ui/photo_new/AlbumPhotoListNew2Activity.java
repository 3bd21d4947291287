/*
 * Shows one album's photos in a paged grid and lets the user select photos to share, download,
 * tag, move, delete or re-time. initData reads the album and group from the launching Intent,
 * builds the adapter over the shared datas list and calls refresh. bphotoGetList then fetches
 * pages of pageCount photos, and the scroll listener asks for the next page when the grid stops at
 * its end. Selection starts from the select button, a popup item or the adapter's long-press
 * callback; longClick rebuilds the comma-joined ids string that the bulk requests send, and
 * resetSelectView clears it after each success. Download callbacks post their results to handler,
 * and observer registrations made in setListener are undone in onDestroy.
 */
package com.selvinia.cc.ui.photo_new;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Message;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.loopj.android.http.RequestParams;
import com.selvinia.cc.R;
import com.selvinia.cc.bean.PhotoListBean;
import com.selvinia.cc.bean.QXTTYPE;
import com.selvinia.cc.bean.ShareLoveDeleteBean;
import com.selvinia.cc.bean.ShareMessageBean;
import com.selvinia.cc.bean.StatusBean;
import com.selvinia.cc.bean.UploadResult;
import com.selvinia.cc.bean.sql.AblumBean;
import com.selvinia.cc.bean.sql.MessageInfo;
import com.selvinia.cc.bean.sql.Mygroup;
import com.selvinia.cc.bean.sql.PhotoBean;
import com.selvinia.cc.http.QGClient;
import com.selvinia.cc.http.QGHttpHandler;
import com.selvinia.cc.http.QGHttpRequest;
import com.selvinia.cc.ui.BaseActivity;
import com.selvinia.cc.ui.listener.ItemLongClickListener;
import com.selvinia.cc.ui.notice.bannounceNew.DownloadFileManager;
import com.selvinia.cc.ui.observer.AlbumObserver;
import com.selvinia.cc.ui.observer.AlbumUserSubject;
import com.selvinia.cc.ui.observer.DownloaddataObserver;
import com.selvinia.cc.ui.observer.DownloaddataUserSubject;
import com.selvinia.cc.ui.observer.PublishDataObserver;
import com.selvinia.cc.ui.observer.PublishDataSubject;
import com.selvinia.cc.ui.observer.RefreshDataObserver;
import com.selvinia.cc.ui.observer.RefreshUserSubject;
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

/**
 * Implements the click, observer, download and album-view callbacks itself, so this one instance
 * is handed as listener to the adapter, the popup helpers, DownloadFileManager and the four
 * observer subjects.
 */
public class AlbumPhotoListNew2Activity extends BaseActivity implements AdapterView.OnItemClickListener, View.OnClickListener, AlbumObserver, DownloadFileManager.DownloadFileListener, PublishDataObserver, ItemLongClickListener, IAlbumViewNew, DownloaddataObserver, RefreshDataObserver {

    /**
     * Created once in initData over datas; selection mode, the selected-photo list and the
     * select-all state all live here, and the scroll gate, select-all toggle, longClick and
     * downloadImages read them back.
     */
    public AlbumPhotoListNew2Adapter adapter;

    /**
     * Grid of photos; its scroll listener drives paging, and its bottom padding changes with the
     * selection bar.
     */
    private GridView sgvPhotoList;

    private boolean isMinePage;

    /**
     * Index of the last visible row, kept by onScroll as first + visible - 1; for example, first
     * row 12 with 9 rows visible gives 20. The idle check compares it with the adapter count - 1
     * to detect the end of the list.
     */
    private int lastVisibleItem;

    /**
     * Album being shown, taken from the "data" extra. It is replaced when request 10010 returns,
     * and its photo count is overwritten with each response's total. bphotoGetList sends nothing
     * while it is null.
     */
    private AblumBean albumInfo;

    private TextView title;
    private String key_from;

    private TextView create_name;


    private TextView images_sum;
    private TextView images_fsize;

    private TextView media_time;

    /**
     * Anchor view for the album-manage popup opened in onClick.
     */
    private ImageView detail;
    //底部下载
    private LinearLayout layout_bottom;

    /**
     * Bottom-bar actions in selection mode, as dispatched in onClick: 1 shares, 2 downloads, 3
     * tags type 1, 4 toggles select all, 5 opens the more menu.
     */
    private TextView textview1;
    private TextView textview2;
    private TextView textview3;
    private TextView textview4;
    private TextView textview5;

    private String timestamp;

    private String tags;

    private LoadingDialog dialog;

    private TextView tvSubject;

    private int cacheStatus;

    private boolean downLoading;


    @Override
    protected View getCenterView() {
        // Supplies the content layout whose ids findViews looks up; it is inflated with no parent.
        return LayoutInflater.from(this).inflate(R.layout.activity_photo_list_2, null);


    }

    @Override
    protected void findViews() {
        // select and layout_search_1 are declared further down but must be found here, because
        // setListener, resetSelectView and the selection methods dereference them.
        create_name = (TextView) findViewById(R.id.create_name);
        select = (TextView) findViewById(R.id.select);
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
        // Every view set here routes to onClick, which dispatches by view id; the popups opened
        // later also get this activity as their listener.
        select.setOnClickListener(this);
        right.setOnClickListener(this);
        rightSecond.setOnClickListener(this);
        right_mark.setOnClickListener(this);
        textview1.setOnClickListener(this);
        textview2.setOnClickListener(this);
        textview3.setOnClickListener(this);
        textview4.setOnClickListener(this);
        textview5.setOnClickListener(this);
        detail.setOnClickListener(this);

        // Each registration here has a matching unregister in onDestroy, so the two lists must
        // change together.
        RefreshUserSubject.getInstance().registerDataSubject(this);
        DownloaddataUserSubject.getInstance().registerDataSubject(this);
        AlbumUserSubject.getInstance().registerDataSubject(this);
        PublishDataSubject.getInstance().registerDataSubject(this);

        // Paging is driven only from scroll state; onScroll records the last visible row and
        // onScrollStateChanged decides when to load.
        sgvPhotoList.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                if (scrollState == SCROLL_STATE_IDLE) {
                    // A further page is requested when scrolling stops at the end of the list, the
                    // previous page has arrived, and the adapter holds fewer items than the server
                    // total from the last response.
                    if (adapter.getCount() < dataCount && adapter.getCount() >= pageIndex * pageCount
                            && lastVisibleItem >= adapter.getCount() - 1) {
                        // Example: with a total of 55 and 40 loaded on page 2, the last visible
                        // index is 39, and both 40 < 55 and 40 >= 2 × 20 hold, so page 3 is
                        // requested. While it is in flight pageIndex is already 3, and 40 < 60
                        // blocks a repeat request. After 15 more arrive, 55 is no longer below 55.
                        loadMore();
                    }
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                lastVisibleItem = firstVisibleItem + visibleItemCount - 1;
            }


        });


    }


    @Override
    protected void initData() {
        // All setup runs in one try block. A missing "data" extra leaves albumInfo null, the
        // adapter constructor call throws, the catch prints the trace, and no adapter is attached
        // and no request is sent.
        try {

            changeCenterContent(getString(R.string.str_xwg_175));
            // The group is passed on to the adapter, the move picker and the re-time screen, and
            // its gid is sent as oid in the delete and move requests.
            group = (Mygroup) getIntent().getSerializableExtra("group");
            Drawable drawable = getResources().getDrawable(R.drawable.icon_add_4);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            right.setImageDrawable(drawable);
            right.setVisibility(View.VISIBLE);

            widthHeight = Utils.getDisplayWidthHeight();
            albumInfo = (AblumBean) getIntent().getSerializableExtra("data");
            key_from = getIntent().getStringExtra("key_from");
            isMinePage = true;
            // The null check keeps a repeated initData from replacing the adapter and dropping its
            // selection state.
            if (adapter == null) {
                adapter = new AlbumPhotoListNew2Adapter(this, datas, albumInfo.getPhoto_num(), this, group);
                sgvPhotoList.setAdapter(adapter);
            }
            mode = MODE_INIT;
            // Fills the header from the Intent's album before any response arrives; each
            // successful page fills it again with the server total.
            initAlbumInfoDataView();
            refresh();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Restarts at page 1. datas is cleared only when the page-1 response arrives, so the old grid
     * stays on screen until then.
     */
    private void refresh() {
        mode = MODE_REFRESH;
        pageIndex = 1;
        bphotoGetList();
    }

    /**
     * Increments before the request; the timeout and failure handlers decrement it again, so the
     * next scroll to the end asks for the same page.
     */
    private void loadMore() {
        mode = MODE_LOADMORE;
        pageIndex++;
        bphotoGetList();
    }

    /**
     * 1-based page number sent to the server; together with pageCount it also gates loadMore in
     * the scroll listener.
     */
    private int pageIndex = 1;
    /**
     * Page size sent with every request; the scroll gate treats a page as complete once the
     * adapter holds pageIndex × pageCount items.
     */
    private int pageCount = 20;
    /**
     * Server total from the latest response; it is the upper bound for further pages and for
     * hasMore.
     */
    private int dataCount;
    /**
     * Single list shared with the adapter; bphotoGetList clears it on a first page, appends each
     * page and hands the same object to setDataList.
     */
    private ArrayList<PhotoBean> datas = new ArrayList<>();

    /**
     * Requests one page for the current album. isFirstPage is captured when the request starts, so
     * a later change to pageIndex cannot make an older response clear the list; the flag is also
     * passed to the QGHttpHandler constructor.
     */
    private void bphotoGetList() {
        if (albumInfo != null) {
            final boolean isFirstPage = pageIndex == 1;
            QGHttpRequest.getInstance().bphotoGetList(getApplicationContext(), XwgUtils.getUserUUID(getApplicationContext()), albumInfo.getOid(), albumInfo.getAlbum_id(), pageIndex, pageCount, new QGHttpHandler<PhotoListBean>(this, isFirstPage) {
                @Override
                public void onGetDataSuccess(PhotoListBean photoListBean) {
                    // The total updates both the paging bound and the album header, so the count
                    // shown follows the server even when the Intent's album was stale.
                    dataCount = photoListBean.total;
                    albumInfo.setPhoto_num(photoListBean.total);
                    initAlbumInfoDataView();
                    // Only a first-page response clears the list and hides select. select is shown
                    // again below when a page brings photos, so an album whose first page is empty
                    // offers no selection button.
                    if (isFirstPage && datas != null) {
                        datas.clear();
                        select.setVisibility(View.GONE);
                    }


                    if (photoListBean.photo != null && photoListBean.photo.size() > 0) {

                        select.setVisibility(View.VISIBLE);

                        List<PhotoBean> list = new ArrayList<>();
                        for (PhotoBean bean : photoListBean.photo) {
                            // Copies the server _id into photo_id, so code that reads getPhoto_id
                            // sees the same value as _id.
                            bean.setPhoto_id(bean._id);
                            list.add(bean);
                        }

                        datas.addAll(list);
                    }
                    // The adapter gets the same datas object again, and notifyDataSetChanged
                    // redraws the grid with it.
                    adapter.setDataList(datas);
                    adapter.notifyDataSetChanged();
                }

                @Override
                public void onNetWorkTimeOut() {
                    // Undoes loadMore's increment. After a failed refresh this leaves pageIndex at
                    // 0, and a later loadMore then asks for page 1 again as a first page, clearing
                    // the list when it arrives.
                    pageIndex--;
                    Utils.showToast(getApplicationContext(), "网络连接超时，请重试");
                }

                @Override
                public void onNetWorkFailure() {
                    pageIndex--;
                    Utils.showToast(getApplicationContext(), "网络连接失败，请检查您的网络设置");
                }


            });
        }
    }


    /**
     * True while fewer photos are held than the last server total; for example, 40 held of 55
     * gives true.
     */
    protected boolean hasMore() {

        return datas.size() < dataCount;
    }


    @Override
    public void onClick(View v) {

        // Dispatches by view id for the header buttons, the bottom bar and the items of any popup
        // that was given this activity as its listener.
        int viewId = v.getId();
        // Shares the selection: the comma-joined ids go as rid, and the title falls back to a
        // fixed label when no album is loaded. This branch does not check that ids is set.
        if (v.getId() == R.id.tvShare) {
            try {
                ShareLoveDeleteBean bean = new ShareLoveDeleteBean();
                bean.type = QXTTYPE.PHOTO;
                bean.wx_type = "pho";
                bean.rid = ids;
                ShareMessageBean shareMessageBean = new ShareMessageBean();
                shareMessageBean.url = XwgUtils.getShareUrl(bean);
                if (albumInfo != null) {
                    shareMessageBean.title = "" + albumInfo.getTitle();
                } else {
                    shareMessageBean.title = "照片";
                }
                bean.shareMessageBean = shareMessageBean;
                ShareLoveDelete.activityStart(this, bean);
            } catch (Exception e) {
                e.printStackTrace();
            }

        } else if (v.getId() == R.id.select) {
            // Toggles selection mode from the header button. Any open popup is closed first, and
            // the label text follows the new state.
            dimissPopuWindow();
            isSelect = !isSelect;
            if (isSelect) {
                select.setText("取消选择");
                initSelectView();
            } else {
                select.setText("选择");
                resetSelectView();
            }
        } else if (v.getId() == R.id.rightSecond || v.getId() == R.id.right) {

            // Leaves selection mode before opening the upload screen for this album; the list
            // itself is reloaded when publishSuccess is notified.
            resetSelectView();

            PublishPhoto2Activity.actionStart(this, "image", albumInfo);


        } else if (v.getId() == R.id.detail) {
            resetSelectView();
            // The popup gets this activity as listener, so its items are handled by later branches
            // of this method.
            PopupWindowUtil2.getInstance().showAlbumMgrPop(this, detail, this);
        } else if (v.getId() == R.id.tvUpload) {
            dimissPopuWindow();

            PublishPhoto2Activity.actionStart(this, "image", albumInfo);
        } else if (v.getId() == R.id.tvSelect) {
            // Enters selection mode without flipping isSelect or the select label, unlike the
            // select button branch.
            dimissPopuWindow();
            initSelectView();
        } else if (v.getId() == R.id.tvEditAlbum) {
            dimissPopuWindow();
            onclickEditAlbum(v);
        } else if (v.getId() == R.id.tvShow) {
            dimissPopuWindow();
        } else if (v.getId() == R.id.tvDelAlbum) {
            dimissPopuWindow();
            onclickDelAlbum(v);
        } else if (v.getId() == R.id.textview1) {
            // ids is null before the first longClick and "" after resetSelectView; it holds ids
            // only while photos are selected, so each bulk action is refused with a notice
            // otherwise.
            if (StringUtil.isEmpty(ids)) {
                DialogNewActivity.actionStart(getApplicationContext(), "请选择照片");
                return;
            }
            try {
                ShareLoveDeleteBean bean = new ShareLoveDeleteBean();
                bean.type = QXTTYPE.PHOTO;
                bean.wx_type = "pho";
                bean.rid = ids;
                ShareMessageBean shareMessageBean = new ShareMessageBean();
                shareMessageBean.url = XwgUtils.getShareUrl(bean);
                if (albumInfo != null) {
                    shareMessageBean.title = "" + albumInfo.getTitle();
                } else {
                    shareMessageBean.title = "照片";
                }
                bean.shareMessageBean = shareMessageBean;
                ShareLoveDelete.activityStart(this, bean);
            } catch (Exception e) {
                e.printStackTrace();
            }

        } else if (v.getId() == R.id.textview2) {
            if (StringUtil.isEmpty(ids)) {
                DialogNewActivity.actionStart(getApplicationContext(), "请选择照片");
                return;
            }

            downloadImages();
        } else if (v.getId() == R.id.textview3) {
            if (StringUtil.isEmpty(ids)) {
                DialogNewActivity.actionStart(getApplicationContext(), "请选择照片");
                return;
            }
            dimissPopuWindow();
            // Sends tag type 1; the tvMarkAll branch sends type 2 through the same method.
            markAllPhotos(1);
        } else if (v.getId() == R.id.textview4) {
            // Toggles between selecting every loaded photo and none, and sets textview4's label
            // and top icon to match, in the same way initSelectAllView does.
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
                DialogNewActivity.actionStart(getApplicationContext(), "请选择照片");
                return;
            }
            showMoreMgrPop();
        } else if (v.getId() == R.id.tvMarkMeClear) {
            dimissPopuWindow();
            // Clears tag type 1. Unlike the set branch there is no notice here: with no ids,
            // markAllPhotosClear sends nothing and shows nothing.
            markAllPhotosClear(1);
        } else if (v.getId() == R.id.tvDelete) {
            dimissPopuWindow();
            if (StringUtil.isEmpty(ids)) {
                DialogNewActivity.actionStart(getApplicationContext(), "请选择照片");
                return;
            }
            // The delete request is sent only after confirmation, and the dialog does not close on
            // an outside touch.
            new CommonDialogNew2.Builder(this).setOnConfirmListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    deletePhotos();
                }
            }).setContent("您确定删除吗？").setOutTouchDismiss(false).create().show();
        } else if (v.getId() == R.id.tvMarkAll) {
            dimissPopuWindow();
            markAllPhotos(2);
        } else if (v.getId() == R.id.tvMarkAllClear) {
            dimissPopuWindow();
            markAllPhotosClear(2);
        } else if (v.getId() == R.id.tvMove) {
            dimissPopuWindow();
            // Opens the album picker for a result under request code 100; onActivityResult then
            // asks for confirmation and sends the move with the ids current at that moment.
            Intent intent = new Intent(this, AlbumListMoveActivity.class);
            intent.putExtra("isResult", true);
            intent.putExtra("group", group);
            startActivityForResult(intent, 100);
        } else if (v.getId() == R.id.tvDownload) {
            dimissPopuWindow();
            downloadImages();
        } else if (v.getId() == R.id.tvModifyTimestamp) {
            dimissPopuWindow();
            if (StringUtil.isEmpty(ids)) {
                DialogNewActivity.actionStart(getApplicationContext(), "请选择照片");
                return;
            }
            // Passes 1 and the selected ids, plus the group, to the re-time screen.
            CommonModifyTimeActivity.actionStart(this, 1, ids, group);
        }
    }


    //菜单弹出框
    private PopupWindow popupWindow;

    private void showAlbumMgrPop() {
        View view = LayoutInflater.from(getApplicationContext()).inflate(R.layout.pop_edit_album_new, null);
        view.findViewById(R.id.tvEditAlbum).setOnClickListener(this);
        view.findViewById(R.id.tvDelAlbum).setOnClickListener(this);
        TextView tvEditAlbum = (TextView) view.findViewById(R.id.tvEditAlbum);
        TextView tvDelAlbum = (TextView) view.findViewById(R.id.tvDelAlbum);
        popupWindow = new PopupWindow(view, WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT, true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.update();
        popupWindow.showAsDropDown(detail, -view.getMeasuredWidth() + detail.getWidth() - 300, 0);
    }

    /**
     * Closes both this activity's own popup, if one was ever created, and whatever popup the
     * PopupWindowUtil singleton holds, so callers need not know which one is open.
     */
    private void dimissPopuWindow() {
        if (popupWindow != null) {
            popupWindow.dismiss();
        }
        PopupWindowUtil.getInstance().dismissPopuWindow();
    }

    /**
     * Requires a network. The result comes back under request 10010, whose branch replaces
     * albumInfo and redraws the header.
     */
    public void onclickEditAlbum(View view) {
        if (!NetworkUtils.hasNetWork(getApplicationContext())) {
            DialogNewActivity.actionStart(getApplicationContext(), getString(R.string.str_network_fail));
            return;
        }
        Intent intent = new Intent(getApplicationContext(), EditAlbum2Activity.class);
        intent.putExtra("data", albumInfo);
        startActivityForResult(intent, 10010);
        if (popupWindow != null) {
            popupWindow.dismiss();
        }
    }


    /**
     * Download callbacks post here instead of changing views directly, and each message code maps
     * to one UI step: 10001 batch done, 10002 failure toast, 10004 progress, 10005 last path.
     */
    WeakRefHandler handler = new WeakRefHandler(this) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                // Sent once every queued photo has finished. It leaves selection mode, closes the
                // progress popup and shows a single-button notice.
                case 10001:
                    try {
                        resetSelectView();
                        PopupWindowUtil.getInstance().dismissPopuWindow();
                        String path = (String) msg.obj;
                        String content = getString(R.string.str_space_602);
                        new CommonDialogNew2.Builder(AlbumPhotoListNew2Activity.this).setTitle(getString(R.string.str_space_81)).setContent(content).setIsCouple(false).setOnConfirmListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // When the batch's summed file sizes exceed 20 × 1024 × 1024 =
                                // 20971520, confirming the notice also calls showAd2.
                                if (totalSize > 20 * 1024 * 1024){
                                    XwgUtils.showAd2(AlbumPhotoListNew2Activity.this,"xiazaizhaopian");
                                }

                            }
                        }).create().show();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                case 10002:
                    resetSelectView();
                    Utils.showToast(AlbumPhotoListNew2Activity.this, (String) msg.obj);
                    break;
                case 10004:
                    // Unboxes the Integer percent posted by progress(). At 100 the PopupWindowUtil
                    // popup is closed and the bar is left alone; below that, the bar in
                    // PopupWindowUtil2 is set if it exists.
                    int percent = (int) msg.obj;
                    if (percent == 100) {
                        PopupWindowUtil.getInstance().dismissPopuWindow();
                        return;
                    }
                    if (PopupWindowUtil2.getInstance().mCircularProgressBar != null)
                        PopupWindowUtil2.getInstance().mCircularProgressBar.setProgress(percent);
                    break;
                // Posted just before 10001 with the last file's path; here it only closes the
                // PopupWindowUtil popup.
                case 10005:
                    String path = (String) msg.obj;
                    PopupWindowUtil.getInstance().dismissPopuWindow();
                    break;
                default:
                    break;
            }
        }
    };

    LoadingDialog loaddingDialog = null;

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

    private void showCacheDialog() {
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

    private void cachePhotos() {

    }

    private void cacheWebView(String path) {

    }

    private boolean cachePhotoStatusSuccess() {
        downLoading = false;
        for (Map.Entry<String, Boolean> entry : cacheLargeImage.entrySet()) {
            if (!entry.getValue()) {
                return false;
            }
        }
        return true;
    }

    private Map<String, Boolean> cacheLargeImage = new HashMap<>();

    public void onclickDelAlbum(View view) {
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

    private boolean iscache = true;

    /**
     * Changes only the title view; albumInfo keeps its old title, so a later initAlbumInfoDataView
     * puts that old title back.
     */
    @Override
    public void motifyAlbumName(String album_name) {
        title.setText(album_name);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

    }

    /**
     * Unregisters from the same four subjects that setListener registered with.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        AlbumUserSubject.getInstance().unregisterDataSubject(this);
        PublishDataSubject.getInstance().unregisterDataSubject(this);

        DownloaddataUserSubject.getInstance().unregisterDataSubject(this);

        RefreshUserSubject.getInstance().unregisterDataSubject(this);
    }

    /**
     * Both the toolbar back and the system back go through backPage.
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
     * While photos are selected, back only leaves selection mode. With none selected it finishes
     * the activity, even if isSelect is still on.
     */
    private void backPage() {
        if (adapter != null && adapter.getSelectPhotos() != null && adapter.getSelectPhotos().size() > 0) {
            resetSelectView();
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

    private void showDelDialog() {
    }

    /**
     * This two-argument variant only leaves selection mode; per-file counting happens in the
     * one-argument downloadSuccess below.
     */
    @Override
    public void downloadSuccess(String path, boolean isDirCreate) {
        resetSelectView();
    }

    /**
     * downloadImages also calls this directly, with a null message and status 0, when no selected
     * photo has a media address. Both paths show the same failure toast through handler.
     */
    @Override
    public void downloadFailed(String errMsg, int status, boolean isDirCreate) {
        PopupWindowUtil.getInstance().dismissPopuWindow();
        handler.obtainMessage(10002, "下载失败").sendToTarget();
    }

    private TextView tvCache;
    private int[] widthHeight;


    //布局填充数据
    private void initAlbumInfoDataView() {
        // Runs before and after each page load. Because of the try block, an exception on one
        // field stops the remaining header lines from being set without reaching the caller.
        try {
            if (albumInfo != null) {
                if (!StringUtil.isEmpty(albumInfo.getTitle())) {
                    title.setText(albumInfo.getTitle());
                }
                // The photo count goes into a resource format string; after any response it is the
                // server total.
                String sumNum = String.format(getString(R.string.str_space_34), albumInfo.getPhoto_num() + "");
                images_sum.setText(sumNum);
                String create = String.format(getString(R.string.str_photo_list_6_1), albumInfo.getRealname() + "");
                create_name.setText(create);

                // A privates value of 9 always hides the time row; otherwise the row shows only
                // when a media time text exists.
                if (albumInfo.getPrivates() != 9) {
                    if (!StringUtil.isEmpty(albumInfo.getMediatime_txt())) {
                        media_time.setText(albumInfo.getMediatime_txt());
                        findViewById(R.id.line_time).setVisibility(View.VISIBLE);
                    } else {
                        findViewById(R.id.line_time).setVisibility(View.GONE);
                    }
                } else {
                    findViewById(R.id.line_time).setVisibility(View.GONE);
                }


                // The size is shown only when filesizes passes isNumeric, and getExpireStr formats
                // the parsed long.
                if (!StringUtil.isEmpty(albumInfo.getFilesizes()) && StringUtil.isNumeric(albumInfo.getFilesizes())) {
                    String images_fsizes = String.format(getString(R.string.str_space_40), XwgUtils.getExpireStr(Long.parseLong(albumInfo.getFilesizes())));
                    images_fsize.setText(images_fsizes);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    @Override
    public void deleteAblum(AblumBean ablumBean) {

    }

    @Override
    public void sendMessageSuccess(MessageInfo messageInfo) {

    }

    @Override
    public void sendMessageFailed(MessageInfo messageInfo) {

    }

    @Override
    public void progress(int groupId, UploadResult uploadResult, int code, String msg) {

    }

    @Override
    public void startPublishData(Object object) {

    }

    @Override
    public void uploadSuccess(Object object, String msg) {

    }

    /**
     * Reloads from page 1 when an upload is reported, so new photos appear.
     */
    @Override
    public void publishSuccess(Object object, String msg) {
        refresh();
    }

    /**
     * Shows the object's text in a dialog; a null object shows nothing.
     */
    @Override
    public void publishError(Object object, String msg) {
        if (object != null) {
            try {
                DialogNewActivity.actionStart(this, object.toString());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * ItemLongClickListener callback (the adapter received this activity at construction). Each
     * call turns on selection mode and rebuilds ids and the header count from the adapter's whole
     * current selection, not just the pressed item.
     */
    @Override
    public void longClick(String msg) {

        isSelect = true;
        select.setText("取消选择");
        layout_bottom.setVisibility(View.VISIBLE);
        layout_search_1.setVisibility(View.GONE);
        // Adds 60 dp bottom padding while the bottom bar is shown; resetSelectView sets it back to
        // 0.
        int padding = Utils.dip2px(this, 60f);
        sgvPhotoList.setPadding(0, 0, 0, padding);
        initSelectAllView();

        StringBuilder builder = new StringBuilder();

        if (adapter != null && adapter.getSelectPhotos() != null && adapter.getSelectPhotos().size() > 0) {
            DebugUtils.error("size:" + adapter.getSelectPhotos().size());
            changeCenterContent(String.format(getString(R.string.str_space_46), adapter.getSelectPhotos().size() + ""));

            // Joins the selected ids with commas and no trailing comma; for example, selected ids
            // a, b and c give "a,b,c", and the header shows 3 through the format string.
            for (int i = 0; i < adapter.getSelectPhotos().size(); i++) {
                builder.append(adapter.getSelectPhotos().get(i).get_id());

                if (i < adapter.getSelectPhotos().size() - 1) {
                    builder.append(",");
                }
            }
            DebugUtils.error("ids:" + builder.toString());
            ids = builder.toString();
        } else {
            // With nothing selected, the header returns to the default title and ids is emptied,
            // so the bulk actions are refused.
            changeCenterContent(getString(R.string.str_xwg_175));
            ids = "";
        }

    }

    private TextView select;
    /**
     * Tracks the select button's toggle. backPage does not read it and checks the adapter's
     * selection size instead.
     */
    private boolean isSelect = false;

    public static final int MODE_INIT = 0;
    public static final int MODE_REFRESH = 1;
    public static final int MODE_LOADMORE = 2;
    private int mode;

    private Mygroup group;
    private LinearLayout layout_search_1;

    /**
     * 初始化选择照片
     */
    private void initSelectView() {
        // Switches the adapter into selection rendering and shows the bottom bar. ids is left as
        // longClick last set it.
        if (adapter != null) {
            adapter.setSelect(true);
            adapter.notifyDataSetChanged();
        }
        layout_bottom.setVisibility(View.VISIBLE);
        layout_search_1.setVisibility(View.GONE);
        int padding = Utils.dip2px(this, 60f);
        sgvPhotoList.setPadding(0, 0, 0, padding);
        //全选按钮初始化
        initSelectAllView();
    }

    /**
     * Sets the select-all label and icon from adapter.isSelectAll, so the textview4 toggle in
     * onClick starts from the matching state.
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

    //更多菜单
    private void showMoreMgrPop() {
        // textview5 anchors the menu, and the menu gets this activity as listener, so its items
        // are handled in onClick.
        PopupWindowUtil2.getInstance().showMoreImageListMgrPop(this, textview5, this);

    }

    /**
     * 标注有我
     *
     * @param index 1标注有我，2标星级
     */
    private void markAllPhotos(final int index) {
        // Posts uuid, type and ids; with no ids nothing is sent and nothing is shown.
        if (!StringUtil.isEmpty(ids)) {
            RequestParams params = new RequestParams();
            params.put("uuid", XwgUtils.getUserUUID(this));
            params.put("type", String.valueOf(index));

            params.put("ids", ids);

            String url = "https://api.example/Bphoto2/set_tags";
            QGClient.getInstance().post(this, url, params, new QGHttpHandler<StatusBean>(this,true) {

                @Override
                public void onGetDataSuccess(StatusBean statusBean) {
                    // Status 1 means success: selection is reset and page 1 is reloaded so the new
                    // tags show. resetSelectView posts its work 30 ms later, so initSelectAllView
                    // here still reads the selection that is about to be cleared.
                    if (statusBean != null && statusBean.getStatus() == 1) {
                        resetSelectView();
                        initSelectAllView();
                        if (index == 1) {
                            Utils.showToast(getApplicationContext(), "标注有我成功");
                        } else if (index == 2) {
                            Utils.showToast(getApplicationContext(), "标星成功");
                        }
                        refresh();
                    } else {
                        // The server's message is shown when present; the fixed toast for the type
                        // is used only when it is empty.
                        if (!StringUtil.isEmpty(statusBean.getMessage())) {
                            DialogNewActivity.actionStart(getApplicationContext(), statusBean.getMessage());
                        } else {
                            if (index == 1) {
                                Utils.showToast(getApplicationContext(), "标注有我失败");
                            } else if (index == 2) {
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
     * Mirrors markAllPhotos against the clearing request, with the same type numbers 1 and 2 and
     * the same empty-ids rule.
     */
    private void markAllPhotosClear(final int index) {
        if (!StringUtil.isEmpty(ids)) {
            RequestParams params = new RequestParams();
            params.put("uuid", XwgUtils.getUserUUID(this));
            params.put("type", String.valueOf(index));

            params.put("ids", ids);
            String url = "https://api.example/Bphoto2/unset_tags";
            QGClient.getInstance().post(this, url, params, new QGHttpHandler<StatusBean>(this,true) {

                @Override
                public void onGetDataSuccess(StatusBean statusBean) {
                    if (statusBean != null && statusBean.getStatus() == 1) {
                        resetSelectView();
                        initSelectAllView();
                        if (index == 1) {
                            Utils.showToast(getApplicationContext(), "清除有我成功");
                        } else if (index == 2) {
                            Utils.showToast(getApplicationContext(), "清除标星成功");
                        }
                        refresh();
                    } else {
                        if (!StringUtil.isEmpty(statusBean.getMessage())) {
                            DialogNewActivity.actionStart(getApplicationContext(), statusBean.getMessage());
                        } else {
                            if (index == 1) {
                                Utils.showToast(getApplicationContext(), "清除有我失败");
                            } else if (index == 2) {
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
     * Sends uuid and ids. oid is added only when a group was passed in. On success, other
     * observers are told to refresh through RefreshUserSubject before this list reloads.
     */
    private void deletePhotos() {
        if (!StringUtil.isEmpty(ids)) {
            RequestParams params = new RequestParams();
            params.put("uuid", XwgUtils.getUserUUID(getApplicationContext()));
            params.put("ids", ids);
            if (group != null)
                params.put("oid", group.getGid());
            String url = "https://api.example/Bphoto2/remove_muti";
            QGClient.getInstance().post(this, url, params, new QGHttpHandler<StatusBean>(this,true) {

                @Override
                public void onGetDataSuccess(StatusBean statusBean) {
                    if (statusBean != null && statusBean.getStatus() == 1) {
                        resetSelectView();
                        initSelectAllView();
                        Utils.showToast(getApplicationContext(), "删除照片成功");
                        RefreshUserSubject.getInstance().refreshData();
                        refresh();
                    } else {
                        if (!StringUtil.isEmpty(statusBean.getMessage())) {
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


    @Override
    public void logoutOrExitGroup(String msg) {

    }

    @Override
    public void updateGroupName(Mygroup mygroup) {

    }

    /**
     * Only RESULT_OK results are acted on: request 100 moves the selection, 10010 replaces the
     * album, and 104 leaves selection mode and reloads.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            if (requestCode == 100) {
                // The chosen album arrives as the "data" extra. Its title goes into the
                // confirmation text and its album_id into the move request, which reads ids when
                // the user confirms.
                final AblumBean albumBean = (AblumBean) data.getSerializableExtra("data");
                new CommonDialogNew2.Builder(AlbumPhotoListNew2Activity.this).setContent("您确定移动图片到相册《" + albumBean.getTitle()
                        + "》吗?").setIsCouple(true).setOnConfirmListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        RequestParams params = new RequestParams();
                        params.put("uuid", XwgUtils.getUserUUID(getApplicationContext()));
                        params.put("ids", ids);
                        if (group != null)
                            params.put("oid", group.getGid());
                        params.put("album_id", albumBean.getAlbum_id());
                        QGClient.getInstance().post(AlbumPhotoListNew2Activity.this, "https://api.example/Bphoto2/move_muti", params, new QGHttpHandler<StatusBean>(AlbumPhotoListNew2Activity.this,true) {

                            @Override
                            public void onGetDataSuccess(StatusBean statusBean) {
                                if (statusBean != null && statusBean.getStatus() == 1) {
                                    Utils.showToast(getApplicationContext(), "移动成功");
                                    resetSelectView();
                                    // As with deletion, success reloads page 1 and notifies other
                                    // refresh observers.
                                    refresh();
                                    RefreshUserSubject.getInstance().refreshData();
                                } else {
                                    if (!StringUtil.isEmpty(statusBean.getMessage())) {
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
            }
            else if (requestCode == 101) {
                String string = data.getStringExtra("data");

            } else if (requestCode == 10010) {
                // The edited album replaces albumInfo. A null extra leaves the header unchanged
                // but sets albumInfo to null, after which bphotoGetList sends no requests.
                albumInfo = (AblumBean) data.getSerializableExtra("data");
                if (albumInfo != null) {
                    initAlbumInfoDataView();
                }

            } else if (requestCode == 104) {
                // Leaves selection mode and reloads from page 1.
                resetSelectView();
                refresh();

            }
        }
    }

    /**
     * Posts its work on handler 30 ms later instead of doing it at once. It turns off adapter
     * selection, clears the adapter's selected list and ids, and restores the search bar, grid
     * padding, select label and default title.
     */
    private void resetSelectView() {
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                isSelect = false;
                adapter.setSelect(false);
                adapter.clearSelectPhotos();
                adapter.notifyDataSetChanged();
                select.setText("选择");
                layout_search_1.setVisibility(View.VISIBLE);
                layout_bottom.setVisibility(View.GONE);
                sgvPhotoList.setPadding(0, 0, 0, 0);
                changeCenterContent(getString(R.string.str_xwg_175));
                ids = "";
            }
        }, 30);


    }

    /**
     * Sum of the selected photos' declared file sizes. It is the denominator of the progress
     * percent and the value compared with 20 × 1024 × 1024 when the batch ends.
     */
    private long totalSize;
    /**
     * Comma-joined ids of the selected photos, built by longClick and cleared by resetSelectView.
     * Share, tag, delete, move and re-time all send it.
     */
    private String ids;

    /**
     * select_count is the number of photos actually queued for download and download_count the
     * number finished; when the two are equal, downloadSuccess ends the batch.
     */
    private int select_count, download_count;

    /**
     * Without storage permission it requests it under code 3 and returns;
     * onRequestPermissionsResult calls this method again once it is granted.
     */
    private void downloadImages() {
        if (!PermissionUtils.isGranted(this, "android.permission.WRITE_EXTERNAL_STORAGE")) {
            requestPermission("android.permission.WRITE_EXTERNAL_STORAGE", 3);
            return;
        }
        if (adapter != null && adapter.getSelectPhotos() != null && adapter.getSelectPhotos().size() > 0) {
            // Starts at the selection size and is reduced for each photo without a media address,
            // so it ends as the number of files queued.
            select_count = adapter.getSelectPhotos().size();
            PopupWindowUtil2.getInstance().showDownloadPop(this, textview5);
            totalSize = 0;
            downloadTotalSize = 0;
            download_count = 0;
            //每次下载之前停止下载
            DownloadFileManager.getInstance().stop();
            for (final PhotoBean bean : adapter.getSelectPhotos()) {
                if (!StringUtil.isEmpty(bean.getFilesize())) {
                    // A non-numeric filesize is left out of the batch total.
                    try {
                        totalSize += Integer.parseInt(bean.getFilesize());
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                    }

                }
                // Each photo with a media address is queued on the shared DownloadFileManager,
                // with this activity receiving progress, success and failure.
                if (!StringUtil.isEmpty(bean.getMedia()))
                    DownloadFileManager.getInstance().downloadImage(this, bean.getMedia(), bean.getTitle(), this);
                else
                    select_count--;


            }
            // Example: three selected photos with no media address leave select_count at 0.
            // Nothing was queued, so no success callback can end the batch, and failure is
            // reported at once.
            if (select_count == 0) {
                downloadFailed(null, 0, false);
            }
        }

    }

    private void CheckChachePhotoFailed() {

    }

    private void initCacheData() {

    }

    private void getDateList(int pageIndex, int pageCount) {

    }

    /**
     * Same edit flow and request code 10010 as onclickEditAlbum, but for the album passed in and
     * without the network check.
     */
    @Override
    public void clickEdit(AblumBean bean) {
        Intent intent = new Intent(this, EditAlbum2Activity.class);
        intent.putExtra("data", bean);
        startActivityForResult(intent, 10010);
    }

    @Override
    public void addGroupMember() {

    }

    @Override
    public void clickUpload(AblumBean bean) {//发布图片。
        PublishPhoto2Activity.actionStart(this, "image", bean);
    }

    @Override
    public void clickDownload(AblumBean bean) {

    }

    @Override
    public void clickSubject(AblumBean bean) {

    }

    public void clickCache() {

    }

    @Override
    public void clickShow(AblumBean bean) {

    }

    @Override
    public void clickDelete(AblumBean bean) {

    }

    /**
     * Shares the whole album: rid is the album id rather than a list of photo ids, and the title
     * is taken from the album passed in.
     */
    @Override
    public void clickShare(AblumBean bean) {
        try {

            ShareLoveDeleteBean bean1 = new ShareLoveDeleteBean();
            bean1.type = QXTTYPE.PHOTO;
            bean1.wx_type = "pho";
            bean1.rid = bean.getAlbum_id();
            ShareMessageBean shareMessageBean = new ShareMessageBean();
            shareMessageBean.url = XwgUtils.getShareUrl(bean1);
            shareMessageBean.title = "" + bean.getTitle();
            bean1.shareMessageBean = shareMessageBean;
            ShareLoveDelete.activityStart(this, bean1);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void clickMarkAll(AblumBean bean) {

    }

    @Override
    public void clickMarkAllClear(AblumBean bean) {

    }

    /**
     * Observer callback that reloads from page 1.
     */
    @Override
    public void refreshAlbum() {
        refresh();
    }

    /**
     * Any change to a photo reloads from page 1 instead of patching the single item.
     */
    @Override
    public void modifyNetPhoto(PhotoBean bean) {
        refresh();
    }


    private void show() {
        try {

            if (adapter != null && adapter.getSelectPhotos() != null && adapter.getSelectPhotos().size() > 0) {
                long size = 0;
                for (int i = 0; i < adapter.getSelectPhotos().size(); i++) {
                    String id = adapter.getSelectPhotos().get(i).getPhoto_id();
                    String fileSize = adapter.getSelectPhotos().get(i).getFilesize();
                    if (StringUtil.isNumeric(fileSize)) {
                        size += Long.parseLong(fileSize);
                    }
                    int flag = 0;
                    if (i == adapter.getSelectPhotos().size() - 1) {
                        flag = 1;
                    }
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    //申请权限的回调方法

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Code 3 matches downloadImages. On grant the download is retried with the selection still
        // in place; on denial a toast explains the missing permission.
        if (requestCode == 3) {
            try {
                if (PermissionUtils.isPermissionGranted(grantResults)) {
                    downloadImages();
                } else {
                    Utils.showToast(getApplicationContext(), getString(R.string.str_external_storage_set));
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }

    }

    /**
     * Running sum of the amounts reported to progress across all files in the batch;
     * downloadImages resets it to 0.
     */
    private long downloadTotalSize;

    /**
     * Treats each reported value as an increment and computes percent = total / totalSize × 100 in
     * float; for example, 3 of 12 gives 25. If totalSize is 0, the float division gives infinity
     * or NaN, and the int cast turns these into Integer.MAX_VALUE or 0 rather than throwing.
     */
    @Override
    public void progress(long progress) {
        try {
            downloadTotalSize += progress;
            int percent = (int) (1.0F * downloadTotalSize / totalSize * 100);
            DebugUtils.error("download progress:" + percent);
            handler.obtainMessage(10004, percent).sendToTarget();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void downloadSuccess(String path) {
        // Counts finished files. When the count reaches select_count it posts 10005 and then 10001
        // and stops the manager. Both counts must be positive, so an empty batch never ends here.
        download_count++;
        DebugUtils.error("download_count:" + download_count + "select:" + select_count);
        if (download_count > 0 && select_count > 0 && download_count == select_count) {
            //下载完毕
            handler.obtainMessage(10005, path).sendToTarget();
            handler.obtainMessage(10001).sendToTarget();
            DownloadFileManager.getInstance().stop();
        }
    }


    /**
     * RefreshUserSubject callback; it reloads from page 1.
     */
    @Override
    public void refreshData() {
        refresh();
    }
}
