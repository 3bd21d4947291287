/*
 * Shows the folders of the group given in the "group" extra as a paged pull-to-refresh list and,
 * when the "isResult" extra is true, returns the tapped folder as the "data" extra with RESULT_OK.
 * initData reads the extras and calls refresh, which resets pageIndex to 1 and empties datas
 * before bcollectiondirGetList fetches that page; pull-up calls loadMore for the next page.
 * parseData turns each reply's JSON "list" into WorkFolderBean rows, adds them to datas, re-sorts
 * by year with MyComparatorTime and uses hasMore to enable or stop pull-up. Registration with
 * PublishDataSubject lasts from setListener to onDestroy, and publishSuccess reloads page one.
 */
package com.selvinia.cc.ui.workfolder;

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
import com.selvinia.cc.bean.UploadResult;
import com.selvinia.cc.bean.WorkFolderBean;
import com.selvinia.cc.bean.WorkFolderListBean;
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

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 专辑夹列表，用于选择移动到的专辑夹
 */
public class WorkFolderListMoveActivity extends BaseActivity implements
        AdapterView.OnItemClickListener, DownloadFileManager.DownloadFileListener,
        View.OnClickListener, PublishDataObserver, IWorkFolderViewNew {

    /**
     * Kind of load in progress, stored in mode: initData sets MODE_INIT, refresh at once
     * overwrites it with MODE_REFRESH, and loadMore sets MODE_LOADMORE.
     */
    public static final int MODE_INIT = 0x00;
    public static final int MODE_REFRESH = 0x01;
    public static final int MODE_LOADMORE = 0x02;

    private PullToRefreshListView pListView;
    public int mode;

    /**
     * Page size sent with each request and also the divisor hasMore uses to decide whether another
     * page may exist.
     */
    private int pageCount = 20;
    /**
     * One-based number of the page to request; refresh resets it to 1, loadMore increments it and
     * a network failure steps it back.
     */
    private int pageIndex = 1;

    /**
     * Rows shown by the list; the adapter is built on this same list, so clearing or adding here
     * changes what it shows once notified.
     */
    private List<WorkFolderBean> datas = new ArrayList<>();
    private WorkFolderList2Adapter adapter;
    private DisplayImageOptions options = ImageUtil.getImageOption(R.drawable.album_loading_2);
    public int content_type;
    public boolean isMinePage;

    /**
     * Set from the "isResult" extra; a tapped row is returned and the screen closed only when it
     * is true.
     */
    private boolean isResult = false;

    /**
     * Gates the cache paths: initCacheData reads cached rows when it is true, clickRight clears
     * instead of caching, and downlowdCacheData runs only with it set.
     */
    public boolean isCacheAll;

    private Mygroup group;

    /**
     * Value of the "from" extra; an empty value titles the screen "移动到" and any other "专辑夹", and
     * the value "cache" also decides whether initCacheData removes the empty view.
     */
    public String tag;

    /**
     * Total count from the last successful reply; paging decisions use hasMore on datas instead.
     */
    private int total;
    /**
     * Neither overload adds the "group" or "isResult" extras, so a screen started this way
     * requests no page and taps return nothing.
     */
    public static void actionStart(Activity activity) {
        activity.startActivity(new Intent(activity, WorkFolderListMoveActivity.class));
    }

    public static void actionStart(Activity activity, String from) {
        activity.startActivity(new Intent(activity, WorkFolderListMoveActivity.class).putExtra("from", from));
    }

    @Override
    protected View getCenterView() {
        return LayoutInflater.from(this).inflate(R.layout.activity_work_folder_list_move, null);
    }

    @Override
    protected void initData() {
        mode = MODE_INIT;
        // A missing "group" extra leaves group null, and bcollectiondirGetList then returns
        // without a request.
        group = (Mygroup) getIntent().getSerializableExtra("group");
        tag = getIntent().getStringExtra("from");
        isResult = getIntent().getBooleanExtra("isResult", false);

        // Content type 1 keeps initCacheData from reading cache unless isCacheAll is set, and
        // keeps downlowdCacheData from running.
        content_type = 1;
        // refresh checks adapter for null before notifying, so it can run before findViews has
        // built the adapter.
        refresh();

        if (StringUtil.isEmpty(tag)) {
            changeCenterContent("移动到");
        } else {
            changeCenterContent("专辑夹");
        }

    }

    @Override
    protected void findViews() {
        pListView = findViewById(R.id.lvAlbumList);
        // Created once and bound to datas itself, so later changes to datas reach the list after
        // notifyDataSetChanged.
        if (adapter == null) {
            adapter = new WorkFolderList2Adapter(this, datas, this, true);
            pListView.setAdapter(adapter);

        }

        // A transparent selector removes the pressed-row highlight of the inner ListView.
        Drawable mDrawable = getResources().getDrawable(
                R.color.transparent);
        pListView.getRefreshableView().setSelector(mDrawable);

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {

        try {
            // Reading the item through parent resolves the position against the ListView's own
            // adapter, so header rows added to the list do not shift it onto the wrong folder.
            WorkFolderBean data = (WorkFolderBean) parent.getItemAtPosition(position);
            Intent intent = new Intent();
            intent.putExtra("data", data);
            // Without isResult the tap builds the intent but neither returns it nor closes.
            if (isResult){
                setResult(RESULT_OK,intent);
                finish();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View v) {
        v.getId();
    }

    /**
     * Clears datas and notifies the adapter before requesting, so old rows do not stay on screen
     * while page one loads.
     */
    private void refresh() {
        mode = MODE_REFRESH;
        pageIndex = 1;
        if (datas != null) {
            datas.clear();
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
        }
        bcollectiondirGetList();
    }

    /**
     * Cached rows are only added while datas is still empty, so they never mix with rows already
     * loaded; with none to add and a "cache" tag the list's empty view is removed.
     */
    private void initCacheData() {
        initCacheStatusView();
        List<WorkFolderBean> urls = new ArrayList<>();
        //只有已缓存界面和是全部已缓存模式才获取
        if (content_type == 4 || isCacheAll) {
            urls = getCacheList();
        }
        if (urls != null && urls.size() > 0 && datas.size() == 0) {
            datas.addAll(urls);
            adapter.notifyDataSetChanged();
        } else if (!StringUtil.isEmpty(tag) && tag.equals("cache")) {
            pListView.getRefreshableView().setEmptyView(null);
        }
    }

    /**
     * pageIndex is raised before the request; the failure handlers lower it again so the same page
     * is asked for on the next pull-up.
     */
    private void loadMore() {
        mode = MODE_LOADMORE;
        pageIndex++;
        bcollectiondirGetList();
    }

    @Override
    protected void setListener() {
        PublishDataSubject.getInstance().registerDataSubject(this);
        // OnRefreshListener2 gives pull-down and pull-up separate callbacks, mapped here to
        // refresh and loadMore.
        pListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

                    @Override
                    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                        refresh();
                    }

                    @Override
                    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                        loadMore();
                    }
                });
        pListView.setOnItemClickListener(this);

        right_mark.setOnClickListener(this);

    }

    private void getDateList(int p, int ps) {
        RequestParams params = new RequestParams();
        params.add("p", "" + pageIndex);
        params.add("pagesize", String.valueOf(pageCount));
        params.add("order_field","timestamp desc");
    }

    private void bcollectiondirGetList() {
        // The loading layout is asked for only on page one, so load-more requests rely on the
        // list's own pull indicator.
        final boolean showLoadingLayout = pageIndex == 1;
        // Without a group there is no gid to send, so the method stops before building the
        // request.
        if (group==null) return;

        // Sends the user's UUID, the group's gid, pageIndex and pageCount; the String overload
        // below handles the reply by parsing the raw text.
        QGHttpRequest.getInstance().bcollectiondirGetList(this, XwgUtils.getUserUUID(this), group.getGid(), pageIndex, pageCount, new QGHttpHandler<WorkFolderListBean>(this, showLoadingLayout, true) {
            @Override
            public void onGetDataSuccess(WorkFolderListBean data) {

            }

            @Override
            public void onNetWorkTimeOut() {
                // Each failure path stops the pull indicator with onRefreshComplete and undoes the
                // page step, so a retried pull-up asks for the same page.
                pageIndex--;
                Utils.showToast(WorkFolderListMoveActivity.this, "网络连接超时，请重试");
                pListView.onRefreshComplete();

            }

            @Override
            public void onNetWorkFailure() {
                pageIndex--;
                Utils.showToast(WorkFolderListMoveActivity.this, "网络连接失败，请检查您的网络设置");
                pListView.onRefreshComplete();

            }

            @Override
            public void onGetDataSuccess(String result) {
                // The indicator is stopped before parsing so it ends even when parseData drops the
                // reply on a JSON error.
                super.onGetDataSuccess(result);
                pListView.onRefreshComplete();

                parseData(result);
            }
        });

    }

    /**
     * Only a reply with status 1 is used. Every field read with getString, getInt or getLong must
     * be present, otherwise org.json throws JSONException, the catch logs it and the whole page is
     * dropped, beans already built for it included. For example, a reply with status 1, total 25
     * and a list of 20 folders adds those 20 rows.
     */
    protected void parseData(String result) {
        try {
            WorkFolderListBean listBean = new WorkFolderListBean();
            JSONObject json = new JSONObject(result);
            listBean.status = json.getInt("status");

            if (listBean.status == 1){
                listBean.total = json.getInt("total");
                total = listBean.total;
                String content = json.getString("list");
                // Returns before datas is touched, so an empty "list" keeps the current rows and
                // pull mode.
                if (StringUtil.isEmpty(content)) return;
                JSONArray array = new JSONArray(content);
                if (array.length() > 0) {
                    List<WorkFolderBean> list = new ArrayList<>();
                    for (int i = 0; i < array.length(); i++) {
                        WorkFolderBean bean = new WorkFolderBean();
                        JSONObject object = array.getJSONObject(i);
                        bean.setWorkfolder_id(object.getString("_id"));
                        bean.setCcid(object.getString("ccid"));
                        bean.setOid(object.getString("oid"));
                        bean.setTitle(object.getString("title"));
                        bean.setDesc(object.getString("desc"));
                        bean.setPrivates(object.getInt("private"));
                        bean.setCreat_at(object.getLong("creat_at"));
                        bean.setModify_at(object.getLong("modify_at"));
                        bean.setRealname(object.getString("realname"));
                        bean.setFaceimg(object.getString("faceimg"));
                        bean.setOrgname(object.getString("orgname"));

                        // The server's photo_num is stored as the folder's work count, and "cover"
                        // below fills both the thumb and the cover.
                        bean.setWork_num(object.getInt("photo_num"));

                        bean.setTopname(object.getString("topname"));
                        bean.setTopoid(object.getInt("topoid"));
                        bean.setThumb(object.getString("cover"));

                        bean.setDesc(object.getString("desc"));
                        // When mediatime_txt is absent the "year" field takes its place; the sort
                        // reads the first four characters of whichever was stored.
                        if (object.has("mediatime_txt")){
                            bean.setMediatime_txt(object.getString("mediatime_txt"));
                        } else {
                            bean.setMediatime_txt(object.getString("year"));
                        }
                        bean.setCover(object.getString("cover"));
                        bean.setFilesizes(object.getString("filesizes"));
                        list.add(bean);
                    }
                    listBean.list = list;
                    if (listBean.list != null && listBean.list.size() > 0) {
                        // Page one replaces the rows instead of appending, so a refresh reply
                        // never stacks on older rows.
                        if (pageIndex == 1){
                            datas.clear();
                        }
                        pListView.setVisibility(View.VISIBLE);
                        datas.addAll(listBean.list);
                        // The whole list is re-sorted after each page, so rows from a later page
                        // can land above rows already shown.
                        Collections.sort(datas, new MyComparatorTime());
                        adapter.setDataList(datas);
                        adapter.notifyDataSetChanged();
                        // Unless the row count is a full multiple of pageCount the list allows
                        // only pull-down; otherwise pull-up is enabled for the next page.
                        if (!hasMore(datas)) {
                            pListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                        } else {
                            pListView.setMode(PullToRefreshBase.Mode.BOTH);
                        }
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
    }

    /**
     * Orders WorkFolderBean values by the number in the first four characters of mediatime_txt,
     * larger years first. If parsing either side throws, or either is not a WorkFolderBean,
     * compare returns 0 and the pair counts as equal. The set is only created, handed out or
     * cleared; compare never reads it.
     */
    public class MyComparator implements Comparator<Object> {
        private HashSet<String> set;

        public MyComparator() {
            if (set == null) {
                set = new HashSet<>();
            } else {
                set.clear();
            }

        }

        public HashSet<String> getHashSet() {
            return set;
        }

        public void clear() {
            if (set != null) {
                set.clear();
            } else {
                set = new HashSet<>();
            }
        }

        @Override
        public int compare(Object lhs, Object rhs) {

            try {

                if ((lhs instanceof WorkFolderBean) && (rhs instanceof WorkFolderBean)) {
                    WorkFolderBean left = (WorkFolderBean) lhs;
                    WorkFolderBean right = (WorkFolderBean) rhs;
                    // For "2019-05", substring(0, 4) gives "2019" and leftID becomes 2019.
                    long leftID = Long.parseLong(left.getMediatime_txt().substring(0, 4));
                    long rightID = Long.parseLong(right.getMediatime_txt().substring(0,4));
                    if (leftID == rightID) {
                        return 0;
                    } else if (leftID < rightID) {
                        // Returning 1 when the left year is smaller puts the later year first:
                        // 2018 against 2020 gives 1, so 2020 sorts ahead.
                        return 1;
                    } else if (leftID > rightID) {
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

    }

    /**
     * 获取缓存的数据列表
     *
     * @return
     */
    public List<WorkFolderBean> getCacheList() {
        // Returns a new empty list on each call, so initCacheData gets no cached rows from here.
        return new ArrayList<>();
    }

    /**
     * 点击右上角
     */
    private void clickRight() {
        // Request code 3 ties this request to the branch in onRequestPermissionsResult that warns
        // when storage access is refused.
        if (!PermissionUtils.isGranted(this, "android.permission.WRITE_EXTERNAL_STORAGE")) {
            requestPermission("android.permission.WRITE_EXTERNAL_STORAGE",3);
        } else if (isCacheAll) {
            clearCacheData();
        } else {
            clickCache();
        }
    }

    private void initCacheStatusView() {
    }

    private void initHeadDataView() {
    }


    /**
     * 清除缓存
     */
    private void clearCacheData() {
    }

    /**
     * 点击缓存
     */
    private void clickCache() {
    }

    /**
     * 下载缓存数据
     */
    private void downlowdCacheData() {
        // Needs a non-empty datas, isCacheAll and a content type other than 1; the loop reads
        // every row before cacheSuccess is called once.
        if (datas != null && datas.size() > 0 && isCacheAll && content_type != 1) {
            for (int i = 0; i < datas.size(); i++) {
                WorkFolderBean bean = datas.get(i);
            }
            cacheSuccess();
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        PublishDataSubject.getInstance().unregisterDataSubject(this);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only code 3 is handled; a refusal shows the external-storage toast and a grant does
        // nothing more here.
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
    public void startPublishData(Object object) {
    }

    /**
     * 判断是否还有下一页
     *
     * @param members
     *            当前集合
     * @return true 有 false 没有
     */
    protected boolean hasMore(List<WorkFolderBean> members) {
        // Judges by the number of rows held, not by total. With pageCount 20: 15 rows gives false,
        // 40 gives true, 45 gives false; an empty list gives false because 0 is below 20.
        if (members == null) {
            return false;
        }
        if (members.size() < pageCount) {
            return false;
        } else return members.size() % pageCount == 0;
    }

    private void initTitleView() {
        changeCenterContent("移动到");

        Drawable upDrawable = getResources().getDrawable(R.drawable.publish_add_3);
        // setBounds must come first because setCompoundDrawables draws the drawable at its own
        // bounds, which are empty until set.
        upDrawable.setBounds(0, 0, upDrawable.getMinimumWidth(), upDrawable.getMinimumHeight());
        right_mark.setCompoundDrawables(upDrawable, null, null, null);
        right_mark.setBackground(null);
    }

    /**
     * Any successful publish reloads from page one, so the list is fetched again from the server.
     */
    @Override
    public void publishSuccess(Object object, String group) {
        refresh();
    }

    @Override
    public void publishError(Object object, String message) {

    }

    @Override
    public void uploadSuccess(Object object, String message) {

    }

    @Override
    public void progress(int index, UploadResult result, int total, String message) {

    }

    private void cacheSuccess() {

    }

    @Override
    public void downloadSuccess(String url, boolean isSuccess) {

    }

    @Override
    public void downloadFailed(String url, int totalLen, boolean isSuccess) {

    }

    /**
     * 点击发布
     */
    public void onClickPublish() {
    }

    public void setPublishText() {
    }

    @Override
    public void clickDelete(WorkFolderBean bean) {

    }

    @Override
    public void clickEdit(WorkFolderBean bean) {

    }

    @Override
    public void clickFileManage(WorkFolderBean bean) {

    }

    @Override
    public void clickMarkAll(WorkFolderBean bean) {

    }

    @Override
    public void clickMarkAllClear(WorkFolderBean bean) {

    }

    @Override
    public void clickShare(WorkFolderBean bean) {

    }

    @Override
    public void clickShow(WorkFolderBean bean) {

    }

    @Override
    public void clickSubject(WorkFolderBean bean) {

    }

    @Override
    public void clickUpload(WorkFolderBean bean) {

    }


    /**
     * Same ordering as MyComparator, larger years first, but yearOf reads each side on its own, so
     * one unreadable side sorts after the readable one instead of making the pair equal: "2021-03"
     * against "abc" compares 2021 with Long.MIN_VALUE and returns -1, putting "2021-03" first.
     */
    public class MyComparatorTime implements Comparator<Object> {
        private HashSet<String> set;

        public MyComparatorTime() {
            if (set == null) {
                set = new HashSet<>();
            } else {
                set.clear();
            }

        }

        public HashSet<String> getHashSet() {
            return set;
        }

        public void clear() {
            if (set != null) {
                set.clear();
            } else {
                set = new HashSet<>();
            }
        }

        @Override
        public int compare(Object lhs, Object rhs) {

            try {

                if ((lhs instanceof WorkFolderBean) && (rhs instanceof WorkFolderBean)) {
                    WorkFolderBean left = (WorkFolderBean) lhs;
                    WorkFolderBean right = (WorkFolderBean) rhs;
                    // A mediatime_txt shorter than four characters, or one that is not numeric,
                    // counts as the lowest year, so such folders sort after all others.
                    long leftID = yearOf(left);
                    long rightID = yearOf(right);
                    if (leftID == rightID) {
                        return 0;
                    } else if (leftID < rightID) {
                        return 1;
                    } else if (leftID > rightID) {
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
         * A null mediatime_txt throws inside the try as well, so it also maps to Long.MIN_VALUE.
         */
        private long yearOf(WorkFolderBean bean) {
            try {
                return Long.parseLong(bean.getMediatime_txt().substring(0, 4));
            } catch (Exception e) {
                // compare uses only == and <, never subtraction, so Long.MIN_VALUE cannot
                // overflow, and two unreadable values come out equal.
                return Long.MIN_VALUE;
            }
        }

    }


}
