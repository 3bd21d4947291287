/*
 * Shows a group's file folders in a paged pull-to-refresh list so the user can pick one, loading
 * pages from the server. actionStart puts the group and an optional origin tag in the Intent;
 * initData reads them, picks the title from the tag and calls refresh, which resets to page 1 and
 * requests the group's folders. Each successful response appends its page to datas (clearing it
 * first on page 1), re-sorts the whole list with newer years first, and keeps pull-up loading on
 * only while the total is a whole multiple of the page size. Tapping a row returns the folder as
 * the "data" extra with RESULT_OK, but only when the starting Intent carried isResult true; a
 * publish success reported through PublishDataSubject reloads from page 1.
 */
package com.selvinia.cc.ui.file_new;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.loopj.android.http.RequestParams;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.selvinia.cc.R;
import com.selvinia.cc.bean.FileFolderBean;
import com.selvinia.cc.bean.FileFolderListResultBean;
import com.selvinia.cc.bean.UploadResult;
import com.selvinia.cc.bean.sql.Mygroup;
import com.selvinia.cc.http.QGHttpHandler;
import com.selvinia.cc.http.QGHttpRequest;
import com.selvinia.cc.ui.BaseActivity;
import com.selvinia.cc.ui.notice.bannounceNew.DownloadFileManager;
import com.selvinia.cc.ui.observer.PublishDataObserver;
import com.selvinia.cc.ui.observer.PublishDataSubject;
import com.selvinia.cc.util.Utils;
import com.selvinia.cc.util.XwgUtils;
import com.selvinia.cc.util.image.ImageUtil;
import com.selvinia.cc.util.permission.PermissionUtils;
import com.selvinia.cc.util.string.StringUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;

//文件移动到。。。
public class FileFolderListMoveActivity extends BaseActivity implements
        AdapterView.OnItemClickListener,
        DownloadFileManager.DownloadFileListener,
        View.OnClickListener, PublishDataObserver, IDocumentViewNew {

    /**
     * Passes no "from" tag, so initData shows the move title, and no isResult flag, so tapping a
     * row returns nothing.
     */
    public static void actionStart(Activity activity, Mygroup group) {
        activity.startActivity(new Intent(activity, FileFolderListMoveActivity.class).putExtra("group", group));
    }

    /**
     * "from_work_detail" as frm gives the copy title; any other non-empty value gives the folder
     * title.
     */
    public static void actionStart(Activity activity, String frm, Mygroup group) {
        activity.startActivity(new Intent(activity, FileFolderListMoveActivity.class).putExtra("from", frm).putExtra("group", group));
    }

    private FileFolderList2Adapter adapter;
    private Mygroup group;
    public String tag;

    public static final int MODE_INIT = 0;//初始化
    public static final int MODE_REFRESH = 1;//刷新
    public static final int MODE_LOADMORE = 2;//加载更多
    /**
     * Holds one of the MODE_ constants. refresh and loadMore set it, and the network failure and
     * timeout handlers read it to decide how to roll back pageIndex.
     */
    public int mode;


    private PullToRefreshListView pListView;

    /**
     * Page size sent to the server and the divisor in hasMore and in the failure rollback.
     */
    private int pageCount = 20;//每页的数目
    /**
     * Counts from 1; page 1 means the response replaces datas instead of appending to it.
     */
    private int pageIndex = 1;//当前页数

    /**
     * The same list object is handed to the adapter in findViews and is changed in place, so the
     * adapter and this activity always see the same rows.
     */
    private List<FileFolderBean> datas = new ArrayList<>();
    /**
     * initData sets this to 1, which makes downlowdCacheData return at once; initCacheData reads
     * the cache only for 4 or when isCacheAll is set.
     */
    public int content_type;
    private DisplayImageOptions options = ImageUtil.getImageOption(R.drawable.album_loading_2);
    public boolean isCacheAll;//缓存全部相册

    private boolean isResult;

    @Override
    protected View getCenterView() {
        return LayoutInflater.from(this).inflate(R.layout.activity_file_folder_list_move, null);
    }

    @Override
    protected void initData() {
        mode = MODE_INIT;
        // With no group extra, bfileFolderGetList sends no request and the list stays empty.
        group = (Mygroup) getIntent().getSerializableExtra("group");

        tag = getIntent().getStringExtra("from");
        isResult = getIntent().getBooleanExtra("isResult", false);
        content_type = 1;
        // refresh sets mode to MODE_REFRESH, replacing the MODE_INIT set above.
        refresh();

        if (!StringUtil.isEmpty(tag)) {
            if (tag.equals("from_work_detail")) {
                changeCenterContent("复制到");
            } else {
                changeCenterContent("文件夹");
            }
        } else {
            changeCenterContent("移动到");
        }
    }


    @Override
    protected void findViews() {
        pListView = (PullToRefreshListView) findViewById(R.id.lvAlbumList);
        // The null check keeps an existing adapter, and its link to datas, if findViews runs
        // again.
        if (adapter == null) {
            adapter = new FileFolderList2Adapter(this, datas, this, true);
            pListView.setAdapter(adapter);
        }
        // A transparent selector means pressed rows show no highlight.
        Drawable mDrawable1 = getResources().getDrawable(R.color.transparent);
        pListView.getRefreshableView().setSelector(mDrawable1);
    }


    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int postion, long arg3) {
        try {
            FileFolderBean f = (FileFolderBean) adapterView.getItemAtPosition(postion);
            Intent intent = new Intent();
            intent.putExtra("data", f);
            // Without isResult the tap builds the Intent but neither sets a result nor closes the
            // screen.
            if (isResult) {
                setResult(RESULT_OK, intent);
                finish();
            }

        } catch (Exception e) {
            // A failed cast or lookup is logged and the tap is ignored.
            e.printStackTrace();
        }
    }

    @Override
    public void startPublishData(Object obj) {
    }


    @Override
    public void publishSuccess(Object obj, String msg) {
        // Reloads from page 1 so that changes published elsewhere show up here.
        refresh();
    }


    @Override
    public void publishError(Object obj, String msg) {

    }

    @Override
    public void onClick(View arg0) {
        arg0.getId();
    }

    /**
     * 发布按钮
     */
    public void onClickPublish() {

    }

    /**
     * Orders folders by the year in the first four characters of mediatime_txt, larger years
     * first. Equal years compare as 0, and Collections.sort is stable, so rows from the same year
     * keep their server order. Pairs that are not both FileFolderBean also compare as 0. compare
     * never reads the set.
     */
    public class MyComparator implements Comparator<Object> {


        private HashSet<String> set;

        public MyComparator() {
            if (set == null)
                set = new HashSet<String>();
            else
                set.clear();
        }

        public HashSet<String> getHashSet() {
            return set;
        }

        public void clear() {

            if (set != null) {
                set.clear();
            } else {
                set = new HashSet<String>();
            }
        }

        @Override
        public int compare(Object lhs, Object rhs) {
            try {
                if (lhs instanceof FileFolderBean && rhs instanceof FileFolderBean) {
                    FileFolderBean m1 = (FileFolderBean) lhs;
                    FileFolderBean m2 = (FileFolderBean) rhs;
                    // A null, short or non-numeric time text counts as the oldest year.
                    long year1 = yearOf(m1);
                    long year2 = yearOf(m2);
                    // If year1 parses to a larger number than year2, the result is -1 and lhs
                    // sorts ahead of rhs.
                    if (year1 == year2) {
                        return 0;
                    } else if (year1 < year2) {
                        return 1;
                    } else if (year1 > year2) {
                        return -1;
                    } else {
                        return 0;
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return 0;
        }

        /**
         * Long.MIN_VALUE is below any value that four characters can parse to, including negative
         * ones such as "-999". Because compare uses < and > and never subtracts, this value cannot
         * overflow.
         */
        private long yearOf(FileFolderBean bean) {
            try {
                return Long.parseLong(bean.getMediatime_txt().substring(0, 4));
            } catch (Exception e) {
                return Long.MIN_VALUE;
            }
        }

    }

    private void refresh() {//加载数据(刷新)
        mode = MODE_REFRESH;
        pageIndex = 1;
        bfileFolderGetList();
    }

    private void bfileFolderGetList() {
        // The loading indicator appears only for the first page, not for pull-up loads.
        boolean showLoading = pageIndex == 1 ? true : false;
        if (group == null) {
            return;
        }
        // Sends the user's UUID, the group id, the page number, the page size and an empty string.
        QGHttpRequest.getInstance().bfileFolderGetList(this, XwgUtils.getUserUUID(this ), group.getGid(), pageIndex, pageCount, "", new QGHttpHandler<FileFolderListResultBean>(this, showLoading) {
            @Override
            public void onGetDataSuccess(FileFolderListResultBean data) {
                // Ends the pull animation before the empty-page return below can skip it.
                pListView.onRefreshComplete();
                // the first page replaces what was loaded before
                if (pageIndex == 1) {
                    datas.clear();
                }
                // On page 1, datas has just been cleared, so showNoDataView leaves an empty list.
                // On later pages the loaded rows stay, and the pull mode set after the previous
                // page is unchanged.
                if (data.list == null || data.list.size() <= 0) {
                    showNoDataView();
                    return;
                }
                pListView.setVisibility(View.VISIBLE);
                List<FileFolderBean> list = new ArrayList<FileFolderBean>();
                for (FileFolderBean mediaAlbumInfo : data.list) {
                    // Copies the server _id into filefolder_id for each row of this page.
                    mediaAlbumInfo.setFilefolder_id(mediaAlbumInfo.get_id());
                    list.add(mediaAlbumInfo);
                }
                datas.addAll(list);

                // Sorts the whole accumulated list, not just the new page, so new rows can land
                // above rows already shown.
                MyComparator my = new MyComparator();
                Collections.sort(datas, my);

                adapter.setDataList(datas);
                adapter.notifyDataSetChanged();
                // Judged on the total row count. With 20 per page, 40 rows allow pull-up (BOTH),
                // while 35 rows allow only pull-down.
                if (hasMore(datas)) {
                    pListView.setMode(PullToRefreshBase.Mode.BOTH);
                } else {
                    pListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                }
            }

            @Override
            public void onNetWorkFailure() {
                // Undoes the increment from loadMore, so the next pull-up asks for the same page
                // again; a failed refresh keeps the pages already loaded.
                if (mode == MODE_LOADMORE) {
                    pageIndex--;
                } else {
                    // Sets the page to the number of full pages already held. For example, 45 rows
                    // with 20 per page give 45/20 = 2, and 10 rows give max(1, 0) = 1.
                    pageIndex = Math.max(1, datas.size() / pageCount);
                }
                Utils.showToast(FileFolderListMoveActivity.this, "网络连接失败，请检查您的网络设置");
                pListView.onRefreshComplete();
            }

            @Override
            public void onNetWorkTimeOut() {
                // Same rollback as the network failure handler above.
                if (mode == MODE_LOADMORE) {
                    pageIndex--;
                } else {
                    pageIndex = Math.max(1, datas.size() / pageCount);
                }
                Utils.showToast(FileFolderListMoveActivity.this, "网络连接超时，请重试");
                pListView.onRefreshComplete();
            }

            @Override
            public void onGetDataSuccess(String Initfilefolder_id) {
                super.onGetDataSuccess(Initfilefolder_id);
                // The string form of the success callback also ends the pull animation after
                // calling super.
                pListView.onRefreshComplete();
            }
        });


    }

    private void showNoDataView() {
        // When called on page 1, datas is already empty, so pushing it to the adapter removes the
        // old rows from view.
        if (pageIndex == 1) {
            if (datas != null) {
                adapter.setDataList(datas);
                adapter.notifyDataSetChanged();
            }
        }
        baseHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
            }
        }, 50);
    }

    private void initHeadDataView() {

    }

    /**
     * Cached rows are added only while datas is still empty, so they never mix with server pages.
     * If nothing is added and the tag is "cache", the list's empty view is removed.
     */
    private void initCacheData() {
        initCacheStatusView();
        List<FileFolderBean> cacheList = new ArrayList<FileFolderBean>();
        if (content_type == 4 || isCacheAll) {
            cacheList = getCacheList();
        }
        if (cacheList != null && cacheList.size() > 0 && datas.size() == 0) {
            datas.addAll(cacheList);
            adapter.notifyDataSetChanged();
        } else if (!StringUtil.isEmpty(tag) && tag.equals("cache")) {
            pListView.getRefreshableView().setEmptyView(null);
        }
    }

    private void initCacheStatusView() {

    }

    private void loadMore() {//加载更多
        mode = MODE_LOADMORE;
        // The page number goes up before the request; the failure and timeout handlers take it
        // back down if the request fails.
        pageIndex++;
        bfileFolderGetList();
    }

    /**
     * With a page size of 20: 19 rows give false, 20 and 40 give true, and 41 gives false.
     */
    protected boolean hasMore(List<FileFolderBean> datas) {
        if (datas == null) {
            return false;
        }
        if (datas.size() < pageCount) {
            return false;
        }
        return datas.size() % pageCount == 0;
    }

    @Override
    protected void setListener() {
        // Must stay paired with the unregister call in onDestroy, or the subject keeps calling
        // this activity after it has finished.
        PublishDataSubject.getInstance().registerDataSubject(this);
        // Pull-down reloads from page 1 and pull-up fetches the next page. Pull-up is only
        // possible once the success handler has set Mode.BOTH.
        pListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                refresh();
            }

            @Override
            public void onPullUpToRefresh(
                    PullToRefreshBase<ListView> refreshView) {
                loadMore();
            }
        });
        pListView.setOnItemClickListener(this);
        right.setOnClickListener(this);
    }

    private void getDateList(int page, int count) {
        new RequestParams();
    }


    public void setPublishText() {

    }


    /**
     * 初始化title内容
     */
    private void initTitleView() {
        // setCompoundDrawables draws nothing without bounds, so the bounds are set first from the
        // drawable's minimum size.
        changeCenterContent("移动到");

        //添加新建
        Drawable mDrawable1 = getResources().getDrawable(R.drawable.publish_add_3);
        mDrawable1.setBounds(0, 0, mDrawable1.getMinimumWidth(), mDrawable1.getMinimumHeight());
        right_mark.setCompoundDrawables(mDrawable1, null, null, null);
        right_mark.setBackground(null);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        PublishDataSubject.getInstance().unregisterDataSubject(this);
    }

    /**
     * 点击缓存按钮
     */
    private void clickCache() {

    }

    private void downlowdCacheData() {
        // As initData sets content_type to 1, this returns at once unless content_type has been
        // changed.
        if (datas == null || datas.size() <= 0 || !isCacheAll || content_type == 1) {
            return;
        }
        for (int i = 0; i < datas.size(); i++) {
            FileFolderBean media = datas.get(i);
        }
        cacheSuccess();
    }

    private void clickRight() {
        // Request code 3 is the one onRequestPermissionsResult checks. When the permission is
        // already granted, the branch depends on isCacheAll.
        if (!PermissionUtils.isGranted(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            requestPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE, 3);
        } else {
            //已授予权限
            if (isCacheAll) {
                //清除缓存
                clearCacheData();
            } else {
                //缓存全部相册
                clickCache();
            }
        }

    }

    private void clearCacheData() {

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // A denial shows a toast. A grant does not rerun clickRight, so the user must tap again.
        if (requestCode == 3) {
            try {
                if (!PermissionUtils.isPermissionGranted(grantResults)) {
                    // Permission Denied
                    Utils.showToast(getApplicationContext(), getString(R.string.str_external_storage_set));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void clickMarkAll(FileFolderBean mediaInfo) {

    }

    private void cacheSuccess() {

    }

    @Override
    public void downloadSuccess(String filePath, boolean isImage) {

    }

    @Override
    public void downloadFailed(String fileNmae, int progress, boolean isImage) {

    }

    @Override
    public void progress(int progress, UploadResult result, int i, String opuuid) {

    }

    private List<FileFolderBean> resetDatalist(List<FileFolderBean> allList) {
        // Returns the same list object unchanged.
        return allList;
    }

    @Override
    public void clickShare(FileFolderBean file) {

    }

    @Override
    public void clickSubject(FileFolderBean file) {

    }

    @Override
    public void clickEdit(FileFolderBean file) {

    }

    @Override
    public void clickDelete(FileFolderBean file) {

    }

    @Override
    public void clickFileManage(FileFolderBean file) {

    }

    @Override
    protected void onRestart() {
        super.onRestart();
    }

    @Override
    public void uploadSuccess(Object o, String data) {

    }

    @Override
    public void clickMarkAllClear(FileFolderBean file) {

    }

    @Override
    public void clickUpload(FileFolderBean file) {

    }

    @Override
    public void clickShow(FileFolderBean file) {

    }

    public List<FileFolderBean> getCacheList() {
        // Each call returns a new empty list, so the cache branch in initCacheData adds no rows.
        return new ArrayList<FileFolderBean>();
    }

}
