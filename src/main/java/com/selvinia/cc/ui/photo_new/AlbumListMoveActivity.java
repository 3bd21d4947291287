/*
 * Shows a paged, pull-to-refresh list of one group's albums and passes the album the user taps to
 * the next screen or back to the caller. initData reads the launch extras and asks for page one.
 * balbumGetListByccid requests a page for the group's gid, and parseData turns the JSON reply into
 * AblumBean items, merges them into datas, sorts them newest year first and pushes them to the
 * adapter. refresh, loadMore and the network callbacks all share pageIndex, and a failed later
 * page rolls it back so the next pull asks for that page again. The activity registers with
 * PublishDataSubject in setListener, unregisters in onDestroy, and reloads from page one whenever
 * a publish succeeds.
 */
package com.selvinia.cc.ui.photo_new;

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
import com.selvinia.cc.bean.AblumListBean;
import com.selvinia.cc.bean.UploadResult;
import com.selvinia.cc.bean.sql.AblumBean;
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
 * @desc: 相册列表页
 */

public class AlbumListMoveActivity extends BaseActivity implements AdapterView.OnItemClickListener, DownloadFileManager.DownloadFileListener, View.OnClickListener, PublishDataObserver, IAlbumViewNew {
    private PullToRefreshListView pListView;
    public String tag;
    public boolean isMinePage;
    public boolean isCacheAll;
    private AlbumDataList2Adapter adapter;
    /**
     * Page size sent with every request; hasMore also divides the loaded count by it.
     */
    private int pageCount = 20;
    /**
     * One-based page number of the latest request: refresh resets it to 1, loadMore raises it
     * before sending, and the timeout and failure handlers lower it again.
     */
    private int pageIndex = 1;
    /**
     * Set to one of the MODE_ constants by initData, refresh and loadMore to record which kind of
     * load was started last.
     */
    public int mode;
    public static final int MODE_INIT = 0;
    public static final int MODE_REFRESH = 1;
    public static final int MODE_LOADMORE = 2;
    /**
     * The same list instance is handed to the adapter in findViews and changed in place, so each
     * change only needs notifyDataSetChanged.
     */
    private List<AblumBean> datas = new ArrayList<>();
    public int content_type;
    /**
     * Group whose albums are listed; its gid is sent with each page request, and without it no
     * request is made.
     */
    private Mygroup group;
    /**
     * Total album count from the last reply whose status was 1.
     */
    private int total;
    private DisplayImageOptions options = ImageUtil.getImageOption(R.drawable.album_loading_2);
    /**
     * Read from the launch intent; when true, a tapped album is returned to the caller with
     * setResult instead of opening another screen.
     */
    private boolean isResult = false;

    /**
     * Starts the list for this group; neither helper sets isResult, so a tap opens another screen.
     */
    public static void actionStart(Activity activity, Mygroup group) {
        Intent intent = new Intent(activity, AlbumListMoveActivity.class);
        intent.putExtra("group", group);
        activity.startActivity(intent);
    }

    /**
     * Sets only the from tag, which picks the title in initData and what a tap opens in
     * onItemClick; no group extra is added.
     */
    public static void actionStart(Activity activity, String path) {
        Intent intent = new Intent(activity, AlbumListMoveActivity.class);
        intent.putExtra("from", path);
        activity.startActivity(intent);
    }


    @Override
    protected View getCenterView() {
        return LayoutInflater.from(this).inflate(R.layout.activity_album_list_move, null);
    }


    @Override
    protected void initData() {
        mode = MODE_INIT;
        tag = getIntent().getStringExtra("from");
        isResult = getIntent().getBooleanExtra("isResult", false);
        group = (Mygroup) getIntent().getSerializableExtra("group");
        // refresh switches mode to MODE_REFRESH and pageIndex to 1 at once, so MODE_INIT lasts no
        // further than this call; group must already be read because the request uses its gid.
        refresh();
        content_type = 1;
        // Title choice: no tag gives the move-to title, the tag from_work_detail gives the copy-to
        // title, and any other tag gives the album title.
        if (!StringUtil.isEmpty(tag)) {
            if (tag.equals("from_work_detail")) {
                changeCenterContent("复制到");
            } else {
                changeCenterContent("相册");
            }
        } else {
            changeCenterContent("移动到");
        }
    }

    @Override
    protected void findViews() {
        pListView = (PullToRefreshListView) findViewById(R.id.lvAlbumList);
        // The adapter is built only once, from datas and this activity as the IAlbumViewNew target
        // of the row buttons, so a second findViews keeps the existing list.
        if (adapter == null) {
            adapter = new AlbumDataList2Adapter(this, datas, this, true);
            pListView.setAdapter(adapter);
        }
        // A transparent selector means tapped rows show no highlight.
        Drawable trans = getResources().getDrawable(R.color.transparent);
        pListView.getRefreshableView().setSelector(trans);
    }


    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        AblumBean data = null;
        try {
            // Reading the row through the parent, not by indexing datas, leaves position matching
            // to the list and its adapter.
            data = (AblumBean) parent.getItemAtPosition(position);
            Intent intent = new Intent();
            intent.putExtra("data", data);
            // Three outcomes: return the album to the caller when isResult is set, open the photo
            // publisher for the alert_publish tag, otherwise open the album's photo list.
            if (isResult) {
                setResult(RESULT_OK, intent);
                finish();
            } else {
                if (!StringUtil.isEmpty(tag) && tag.equals("alert_publish")) {
                    intent.setClass(this, PublishPhoto2Activity.class);
                    intent.putExtra("publishType", "image");
                    startActivity(intent);
                } else {
                    intent.setClass(this, AlbumPhotoListNew2Activity.class);
                    startActivity(intent);
                }
            }
        } catch (Exception e) {
            // Any exception here, such as a row that is not an AblumBean, is printed and the tap
            // is ignored.
            e.printStackTrace();
        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.layout_search:

                break;
            case R.id.tv_date:
                // The date button opens the network album screen; the search layout has no action.
                startActivity(new Intent(this, NewNetAlbum2Activity.class));
                break;

            default:
                break;
        }
    }

    private void refresh() {
        mode = MODE_REFRESH;
        // Page one is requested again, and parseData clears datas when that page arrives, so
        // loaded rows are replaced rather than duplicated.
        pageIndex = 1;
        balbumGetListByccid();
    }

    private void initCacheData() {
        initCacheStatusView();
        List<AblumBean> cacheList = new ArrayList<AblumBean>();
        if (content_type == 4 || isCacheAll) {
            cacheList = getCacheList();
        }
        // Cached albums are added only while datas is still empty, so they never mix with rows
        // already loaded; otherwise a cache tag clears the list's empty view.
        if (cacheList != null && cacheList.size() > 0 && datas.size() == 0) {
            datas.addAll(cacheList);
            adapter.notifyDataSetChanged();
        } else {
            if (!StringUtil.isEmpty(tag)) {
                if (tag.equals("cache")) {
                    pListView.getRefreshableView().setEmptyView(null);
                }
            }
        }
    }

    private void loadMore() {
        mode = MODE_LOADMORE;
        // The page number goes up before sending; if the request times out or fails, the handlers
        // undo this step.
        pageIndex++;
        balbumGetListByccid();
    }

    @Override
    protected void setListener() {
        PublishDataSubject.getInstance().registerDataSubject(this);
        // Pulling down reloads page one and pulling up fetches the next page; parseData sets
        // whether pull-up is allowed at all.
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
    }

    private void getDateList(int count, int page) {
        RequestParams params = new RequestParams();
        params.add("p", pageIndex + "");
        params.add("pagesize", pageCount + "");
    }

    private void balbumGetListByccid() {
        // The loading indicator is shown only for page one, so pull-up loading stays quiet.
        boolean isShowLoading = false;
        if (pageIndex == 1) {
            isShowLoading = true;
        }
        if (group == null) {
            return;
        }
        // Sends the user UUID, the group gid, pageIndex and pageCount; the raw reply arrives in
        // onGetDataSuccess(String).
        QGHttpRequest.getInstance().balbumGetListByccid(this, XwgUtils.getUserUUID(this), group.getGid(), pageIndex, pageCount, new QGHttpHandler<AblumListBean>(this, isShowLoading, true) {
            @Override
            public void onGetDataSuccess(AblumListBean bean) {

            }

            @Override
            public void onNetWorkTimeOut() {
                // Example: loadMore moved pageIndex from 2 to 3 and the request timed out, so it
                // goes back to 2 and the next pull-up asks for page 3 again; page one never drops
                // below 1.
                if (pageIndex > 1) pageIndex--;
                showNoResultView();
                Utils.showToast(AlbumListMoveActivity.this, "网络连接超时，请重试");
                // Ends the pull-to-refresh animation so the list can be pulled again.
                pListView.onRefreshComplete();
            }

            @Override
            public void onNetWorkFailure() {
                if (pageIndex > 1) pageIndex--;
                showNoResultView();
                Utils.showToast(AlbumListMoveActivity.this, "网络连接失败，请检查您的网络设置");
                pListView.onRefreshComplete();
            }

            @Override
            public void onGetDataSuccess(String result) {
                super.onGetDataSuccess(result);
                pListView.onRefreshComplete();
                // The JSON is parsed here by hand rather than through the typed callback above.
                parseData(result);
            }
        });
    }

    protected void parseData(String json) {
        try {
            AblumListBean bean = new AblumListBean();
            JSONObject object = new JSONObject(json);
            bean.status = object.getInt("status");
            // Only status 1 is handled as success; any other status falls to showNoResultView.
            if (bean.status == 1) {
                bean.total = object.getInt("total");
                total = bean.total;
                String photoList = object.getString("list");
                if (!StringUtil.isEmpty(photoList)) {
                    JSONArray dataArray = new JSONArray(photoList);
                    if (dataArray.length() > 0) {
                        List<AblumBean> list = new ArrayList<>();
                        // Each listed key except mediatime_txt and year is required; a missing one
                        // throws JSONException, which is caught below, so the whole page is
                        // dropped before anything reaches datas.
                        for (int i = 0; i < dataArray.length(); i++) {
                            AblumBean data = new AblumBean();
                            JSONObject dataObject = dataArray.getJSONObject(i);
                            data.setAlbum_id(dataObject.getString("_id"));
                            data.setCcid(dataObject.getString("ccid"));
                            data.setOid(dataObject.getString("oid"));
                            data.setTitle(dataObject.getString("title"));
                            data.setPrivates(dataObject.getInt("private"));
                            data.setCreat_at(dataObject.getLong("creat_at"));
                            data.setModify_at(dataObject.getLong("modify_at"));
                            data.setRealname(dataObject.getString("realname"));
                            data.setFaceimg(dataObject.getString("faceimg"));
                            data.setOrgname(dataObject.getString("orgname"));
                            data.setPhoto_num(dataObject.getInt("photo_num"));
                            data.setTopname(dataObject.getString("topname"));
                            data.setTopoid(dataObject.getInt("topoid"));
                            data.setThumb(dataObject.getString("thumb"));
                            data.setDesc(dataObject.getString("desc"));
                            // mediatime_txt falls back to year; MyComparator reads the first four
                            // characters of whichever one was stored.
                            if (dataObject.has("mediatime_txt")) {
                                data.setMediatime_txt(dataObject.getString("mediatime_txt"));
                            } else {
                                data.setMediatime_txt(dataObject.getString("year"));
                            }
                            data.setFilesizes(dataObject.getString("filesizes"));
                            list.add(data);
                        }
                        bean.list = list;
                        if (bean.list != null && bean.list.size() > 0) {
                            // Page one replaces the list and later pages append: a refresh with 20
                            // albums and then a load-more with 20 more leaves 40.
                            if (pageIndex == 1) {
                                datas.clear();
                            }
                            pListView.setVisibility(View.VISIBLE);
                            datas.addAll(bean.list);
                            // The whole list is sorted again after each page. Collections.sort is
                            // stable, so albums from the same year keep the server's order.
                            Collections.sort(datas, new MyComparator());
                            adapter.setDataList(datas);
                            adapter.notifyDataSetChanged();
                        }
                    } else {
                        // An empty list array leaves datas as it is and only redraws it when this
                        // is page one.
                        showNoResultView();
                    }
                }
                // Runs whenever the status is 1, even when the page was empty, so pull-up is
                // turned off as soon as the loaded count stops being a full multiple of pageCount.
                if (!hasMore(datas)) {
                    pListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                } else {
                    pListView.setMode(PullToRefreshBase.Mode.BOTH);
                }
            } else {
                showNoResultView();
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    private void showNoResultView() {
        try {
            // Only page one redraws, showing whatever datas still holds; a failed later page
            // leaves the list as it was.
            if (pageIndex == 1) {
                if (datas != null) {
                    adapter.setDataList(datas);
                    adapter.notifyDataSetChanged();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void initHeadDataView() {

    }

    @Override
    protected void onRestart() {
        super.onRestart();
    }

    private List<AblumBean> resetDatalist(List<AblumBean> dataList) {
        return dataList;
    }

    /**
     * Copies each album's numeric id into album_id as a string; null or empty lists do nothing.
     */
    public void saveData(List<AblumBean> list) {
        if (list != null && list.size() > 0) {
            for (int i = 0; i < list.size(); i++) {
                AblumBean data = list.get(i);
                if (data instanceof AblumBean) {
                    if (data != null) {
                        data.setAlbum_id(data.getId() + "");
                    }
                }
            }
        }
    }

    public List<AblumBean> getCacheList() {
        return new ArrayList<>();
    }

    private void clickRight() {
        // Without write storage permission, it asks for it with request code 3;
        // onRequestPermissionsResult passes the answer to the base class.
        if (!PermissionUtils.isGranted(this, "android.permission.WRITE_EXTERNAL_STORAGE")) {
            requestPermission("android.permission.WRITE_EXTERNAL_STORAGE", 3);
        } else {
            if (isCacheAll) {
                clearCacheData();
            } else {
                clickCache();

            }

        }
    }

    private void initCacheStatusView() {

    }

    private void downlowdCacheData() {
        if (datas != null && datas.size() > 0) {
            // Acts only when isCacheAll is set and content_type is not 1.
            if (isCacheAll && content_type != 1) {
                for (int i = 0; i < datas.size(); i++) {
                    AblumBean data = datas.get(i);
                }
                cacheSuccess();
            }
        }
    }

    private void clickCache() {
        switch (content_type) {
            // For type 1, which initData sets, the only step is to set isCacheAll.
            case 1:
                isCacheAll = true;
                break;
            case 2:
                downlowdCacheData();
                cacheSuccess();
                // falls through to case 3
            case 3:
                downlowdCacheData();
                cacheSuccess();
                break;

            default:
                break;
        }
    }

    private void cacheSuccess() {

    }

    private void clearCacheData() {

    }

    @Override
    public void startPublishData(Object data) {

    }

    @Override
    public void progress(int progress, UploadResult uploadResult, int postion, String type) {

    }

    @Override
    public void uploadSuccess(Object data, String filename) {

    }

    @Override
    public void publishSuccess(Object data, String filename) {
        // Any finished publish reloads page one so new albums appear.
        refresh();
    }

    @Override
    public void publishError(Object data, String filename) {

    }

    public void onClickPublish() {

    }

    /**
     * Example with pageCount 20: 0 or 19 loaded gives false, 20 or 40 gives true, and 35 gives
     * false, because a short page means the server had no more.
     */
    protected boolean hasMore(List<AblumBean> list) {
        if (list == null) {
            return false;
        }
        if (list.size() < pageCount) {
            return false;
        }
        if (list.size() % pageCount != 0) {
            return false;
        }
        return true;
    }


    @Override
    public void downloadSuccess(String url, boolean isMain) {

    }

    @Override
    public void downloadFailed(String url, int errorMsg, boolean isMain) {

    }

    public void setPublishText() {

    }


    private void initTitleView() {
        changeCenterContent("移动到");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in setListener so the subject no longer calls back into a
        // destroyed activity.
        PublishDataSubject.getInstance().unregisterDataSubject(this);
    }


    /**
     * parseData builds a new comparator for each sort, so the set always starts empty.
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
        public int compare(Object obj1, Object obj2) {
            try {
                if (obj1 instanceof AblumBean && obj2 instanceof AblumBean) {
                    AblumBean ad1 = (AblumBean) obj1;
                    AblumBean ad2 = (AblumBean) obj2;
                    // Sorts by the first four characters of mediatime_txt read as a number,
                    // largest first.
                    long time1 = yearOf(ad1);
                    long time2 = yearOf(ad2);
                    // Example: years 2021 and 2019 give -1, so 2021 sorts first. Using comparisons
                    // rather than subtraction keeps Long.MIN_VALUE from overflowing, and arguments
                    // that are not AblumBean compare as equal.
                    if (time1 == time2) {
                        return 0;
                    }
                    if (time1 < time2) {
                        return 1;
                    }
                    if (time1 > time2) {
                        return -1;
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return 0;
        }

        // A value that is null, shorter than four characters or not numeric counts as the oldest
        // year.
        private long yearOf(AblumBean bean) {
            try {
                return Long.parseLong(bean.getMediatime_txt().substring(0, 4));
            } catch (Exception e) {
                return Long.MIN_VALUE;
            }
        }
    }

    @Override
    public void clickDelete(AblumBean data) {

    }

    @Override
    public void clickEdit(AblumBean data) {
        // Opens the album editor with the album from the row's edit action.
        Intent intent = new Intent(this, EditAlbum2Activity.class);
        intent.putExtra("data", data);
        startActivity(intent);
    }

    @Override
    public void clickUpload(AblumBean bean) {

    }

    @Override
    public void clickSubject(AblumBean bean) {

    }

    @Override
    public void clickShare(AblumBean data) {

    }

    @Override
    public void clickShow(AblumBean data) {

    }

    @Override
    public void clickDownload(AblumBean data) {

    }

    @Override
    public void clickMarkAll(AblumBean data) {

    }

    @Override
    public void clickMarkAllClear(AblumBean data) {

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }
}
