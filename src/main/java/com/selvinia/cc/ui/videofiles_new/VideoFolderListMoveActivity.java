/*
 * Lists the video folders of one group, fetched page by page into a pull-to-refresh list, and lets
 * the user pick one. initData reads the group, the "from" tag and isResult from the Intent, sets
 * the title and calls refresh. refresh and loadMore set mode and pageIndex and then call
 * bVideoFilelistByccid. Its success callback hands the JSON to parseData, which appends the
 * folders to datas, sorts them by year and turns pull-up loading on or off. The activity is
 * registered with PublishDataSubject in setListener and unregistered in onDestroy, and it
 * refreshes on uploadSuccess.
 */
package com.selvinia.cc.ui.videofiles_new;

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
import com.selvinia.cc.bean.VideoFilesListBean;
import com.selvinia.cc.bean.sql.Mygroup;
import com.selvinia.cc.bean.sql.VideoDirBean;
import com.selvinia.cc.http.QGHttpHandler;
import com.selvinia.cc.http.QGHttpRequest;
import com.selvinia.cc.ui.BaseActivity;
import com.selvinia.cc.ui.notice.bannounceNew.DownloadFileManager;
import com.selvinia.cc.ui.observer.PublishDataObserver;
import com.selvinia.cc.ui.observer.PublishDataSubject;
import com.selvinia.cc.ui.photo_new.PublishPhoto2Activity;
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

public class VideoFolderListMoveActivity extends BaseActivity implements AdapterView.OnItemClickListener, DownloadFileManager.DownloadFileListener, View.OnClickListener, PublishDataObserver, IVideoFolderViewNew {

    private PullToRefreshListView pListView;
    public static final int MODE_INIT = 0;
    public static final int MODE_REFRESH = 1;
    public static final int MODE_LOADMORE = 2;
    /**
     * Set to MODE_INIT in initData, MODE_REFRESH in refresh and MODE_LOADMORE in loadMore.
     */
    public int mode;
    public int content_type;
    public boolean isCacheAll;
    public boolean isMinePage;

    private VideoFolderDataList2Adapter adapter;
    /**
     * Page size sent to the server and used by hasMore to decide whether another page may exist.
     */
    private int pageCount = 20;
    /**
     * 1-based page number: refresh resets it, loadMore advances it, and network failures step it
     * back.
     */
    private int pageIndex = 1;
    /**
     * The adapter receives this same list instance, so clearing or filling it changes the rows
     * once the adapter is notified.
     */
    private List<VideoDirBean> datas = new ArrayList<>();

    public static void actionStart(Activity activity) {
        activity.startActivity(new Intent(activity, VideoFolderListMoveActivity.class));
    }

    public static void actionStart(Activity activity, String from) {
        activity.startActivity(new Intent(activity, VideoFolderListMoveActivity.class).putExtra("from", from));
    }

    @Override
    protected View getCenterView() {
        return LayoutInflater.from(this).inflate(R.layout.activity_album_list_move, null);
    }

    @Override
    protected void initData() {
        mode = MODE_INIT;
        // Without a "group" extra, bVideoFilelistByccid returns before any request, and the list
        // stays empty.
        group = (Mygroup) getIntent().getSerializableExtra("group");
        tag = getIntent().getStringExtra("from");
        isResult = getIntent().getBooleanExtra("isResult", false);
        content_type = 1;
        refresh();
        // A tag of "from_work_detail" picks one title, any other non-empty tag a second, and no
        // tag a third.
        if (!StringUtil.isEmpty(tag)) {
            if (tag.equals("from_work_detail")) {
                changeCenterContent("复制到");
            } else {
                changeCenterContent("视频夹");
            }
        } else {
            changeCenterContent("移动到");
        }
    }

    private DisplayImageOptions options = ImageUtil.getImageOption(R.drawable.album_loading_2);
    private Mygroup group;
    public String tag;
    private boolean isResult = false; // 是否需要结果返回

    @Override
    protected void findViews() {
        pListView = (PullToRefreshListView) findViewById(R.id.lvAlbumList);
        if (adapter == null) {
            // Created only once, and given datas itself rather than a copy.
            adapter = new VideoFolderDataList2Adapter(this, datas, this, true);
            pListView.setAdapter(adapter);
        }
        // A transparent selector removes the pressed highlight from list rows.
        Drawable drawable = getResources().getDrawable(R.color.transparent);
        pListView.getRefreshableView().setSelector(drawable);

    }

    @Override
    public void clickDelete(VideoDirBean album) {

    }

    @Override
    public void clickUpload(VideoDirBean album) {

    }

    @Override
    public void clickDownload(VideoDirBean album) {

    }

    @Override
    public void clickMarkAll(VideoDirBean album) {

    }

    @Override
    public void clickMarkAllClear(VideoDirBean album) {

    }

    @Override
    public void clickShare(VideoDirBean album) {

    }

    @Override
    public void clickShow(VideoDirBean album) {

    }

    @Override
    public void clickModifyCover(VideoDirBean album) {

    }

    @Override
    public void clickEdit(VideoDirBean album) {
        Intent intent = new Intent(this, EditVideoFolder2Activity.class);
        intent.putExtra("group", group);
        intent.putExtra("data", album);
        startActivity(intent);
    }

    @Override
    public void clickSubject(VideoDirBean album) {

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        try {
            // The position includes any header rows, and parent.getItemAtPosition resolves it
            // through the list's own adapter.
            VideoDirBean album = (VideoDirBean) parent.getItemAtPosition(position);
            Intent intent = new Intent();
            intent.putExtra("data", album);
            // isResult takes priority: the folder goes back to the caller as RESULT_OK and the tag
            // is ignored.
            if (isResult) {
                setResult(Activity.RESULT_OK, intent);
                finish();
            } else if (!StringUtil.isEmpty(tag) && tag.equals("alert_publish")) {
                intent.setClass(this, PublishPhoto2Activity.class);
                intent.putExtra("publishType", "video");
                startActivity(intent);
            } else {
                intent.putExtra("group", group);
                intent.setClass(this, VideoListNew2Activity.class);
                startActivity(intent);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_date) {
            Intent intent = new Intent(this, NewVideoFolder2Activity.class);
            startActivity(intent);
        }
    }

    private void initCacheData() {
        initCacheStatusView();
        List<VideoDirBean> cacheList = new ArrayList<>();
        // The cache is read only when content_type is 4 or isCacheAll is set, and initData sets
        // content_type to 1.
        if (content_type == 4 || isCacheAll) {
            cacheList = getCacheList();
        }
        // Cached folders are shown only if nothing has been loaded yet, so they never duplicate
        // fetched rows.
        if (cacheList != null && cacheList.size() > 0 && datas.size() == 0) {
            datas.addAll(cacheList);
            adapter.notifyDataSetChanged();
        } else {
            if (!StringUtil.isEmpty(tag) && tag.equals("cache")) {
                pListView.getRefreshableView().setEmptyView(null);
            }
        }
    }

    private void loadMore() {
        mode = MODE_LOADMORE;
        // The increment happens before the request, and the failure callbacks undo it so the same
        // page is asked for again.
        pageIndex++;
        bVideoFilelistByccid();
    }

    @Override
    protected void setListener() {
        PublishDataSubject.getInstance().registerDataSubject(this);
        // Pulling down reloads from page 1, and pulling up fetches the next page.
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

    private int total;

    private void getDateList(int pageIndex, int pageCount) {
        RequestParams params = new RequestParams();
    }

    private void refresh() {
        mode = MODE_REFRESH;
        pageIndex = 1;
        // Emptying datas and notifying at once clears the visible list before the reply arrives.
        if (datas != null) {
            datas.clear();
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
        }
        bVideoFilelistByccid();
    }

    private void bVideoFilelistByccid() {
        boolean isFirstPage = false;
        if (pageIndex == 1) {
            isFirstPage = true;
        }
        if (group == null) {
            return;
        }
        // Sends the user UUID, the group id, the page number and the page size, and the handler
        // callbacks below report the outcome.
        QGHttpRequest.getInstance().bvideodirGetList(this, XwgUtils.getUserUUID(this), group.getGid(), pageIndex, pageCount, new QGHttpHandler<VideoFilesListBean>(this, isFirstPage, true) {
            @Override
            public void onNetWorkTimeOut() {
                // Undoes loadMore's increment and stops the refresh indicator so the user can pull
                // again.
                pageIndex--;
                Utils.showToast(VideoFolderListMoveActivity.this, "网络连接超时，请重试");
                pListView.onRefreshComplete();
            }

            @Override
            public void onNetWorkFailure() {
                pageIndex--;
                Utils.showToast(VideoFolderListMoveActivity.this, "网络连接失败，请检查您的网络设置");
                pListView.onRefreshComplete();
            }

            @Override
            public void onGetDataSuccess(VideoFilesListBean bean) {

            }

            @Override
            public void onGetDataSuccess(String jsonStr) {
                // The raw JSON overload does the work: it stops the refresh indicator, then parses
                // the page.
                super.onGetDataSuccess(jsonStr);
                pListView.onRefreshComplete();
                parseData(jsonStr);
            }

        });

    }

    protected void parseData(String jsonStr) {
        try {

            VideoFilesListBean bean = new VideoFilesListBean();
            JSONObject jo = new JSONObject(jsonStr);

            // Only status 1 is used, and a missing key throws JSONException, which the catch at
            // the end absorbs, leaving datas unchanged.
            bean.status = jo.getInt("status");

            if (bean.status == 1) {
                bean.total = jo.getInt("total");
                total = bean.total;
                String temp = jo.getString("list");
                // An empty "list" string ends parsing without changing datas or the pull mode.
                if (StringUtil.isEmpty(temp)) return;
                JSONArray jsonArray = new JSONArray(temp);
                if (jsonArray.length() > 0) {
                    List<VideoDirBean> videoDirBeans = new ArrayList<>();
                    // Every key is read with a strict getter, so one folder missing any field
                    // aborts the whole page before anything is added.
                    for (int i = 0; i < jsonArray.length(); i++) {
                        VideoDirBean videoDirBean = new VideoDirBean();
                        JSONObject o = jsonArray.getJSONObject(i);
                        videoDirBean.setVideodir_id(o.getString("_id"));
                        videoDirBean.setCcid(o.getString("ccid"));

                        videoDirBean.setOid(o.getString("oid"));
                        videoDirBean.setTitle(o.getString("title"));
                        videoDirBean.setDesc(o.getString("desc"));
                        videoDirBean.setPrivates(o.getInt("private"));
                        videoDirBean.setCreat_at(o.getLong("creat_at"));
                        videoDirBean.setModify_at(o.getLong("modify_at"));
                        videoDirBean.setRealname(o.getString("realname"));
                        videoDirBean.setFaceimg(o.getString("faceimg"));

                        videoDirBean.setOrgname(o.getString("orgname"));
                        videoDirBean.setPhoto_num(o.getInt("photo_num"));
                        videoDirBean.setTopname(o.getString("topname"));
                        videoDirBean.setTopoid(o.getInt("topoid"));
                        videoDirBean.setThumb(o.getString("thumb"));
                        videoDirBean.setDesc(o.getString("desc"));
                        videoDirBean.setMediatime_txt(o.getString("mediatime_txt"));
                        videoDirBean.setCover(o.getString("cover"));
                        videoDirBean.setFilesizes(o.getString("filesizes"));
                        videoDirBeans.add(videoDirBean);
                    }
                    bean.list = videoDirBeans;
                    if (bean.list != null && bean.list.size() > 0) {
                        // Page 1 replaces rather than appends, even if rows were added after
                        // refresh cleared the list.
                        if (pageIndex == 1) {
                            datas.clear();

                        }
                        pListView.setVisibility(View.VISIBLE);

                        datas.addAll(bean.list);
                        // Sorting all of datas after appending lets later pages interleave by
                        // year, and Collections.sort is stable, so folders with the same year keep
                        // their arrival order.
                        Collections.sort(datas, new MyComparator());
                        adapter.setDatalist(datas);
                        adapter.notifyDataSetChanged();
                        // With 20 rows another pull-up is offered, and with 35 only pull-down
                        // stays enabled.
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

    private List<VideoDirBean> resetDatalist(List<VideoDirBean> lists) {
        return lists;
    }

    @Override
    protected void onRestart() {
        super.onRestart();
    }

    public List<VideoDirBean> getCacheList() {
        return new ArrayList<>();
    }

    private void clickRight() {
        // Request code 3 is the one onRequestPermissionsResult checks, and nothing proceeds until
        // the permission is granted.
        if (!PermissionUtils.isGranted(this, "android.permission.WRITE_EXTERNAL_STORAGE")) {
            requestPermission("android.permission.WRITE_EXTERNAL_STORAGE", 3);
            return;
        }
        if (isCacheAll) {
            clearCacheData();
        } else {
            clickCache();
        }
    }

    private void downlowdCacheData() {
        // Runs only with loaded data, isCacheAll set and a content_type other than 1.
        if (datas != null && datas.size() > 0 && isCacheAll && content_type != 1) {
            for (int i = 0; i < datas.size(); i++) {
                VideoDirBean bean = datas.get(i);
            }
            cacheSuccess();
        }
    }

    private void initCacheStatusView() {
    }


    private void clickCache() {

    }


    private void clearCacheData() {

    }

    @Override public void startPublishData(Object data) {

    }

    public void saveData(List<VideoDirBean> datas) {

    }

    @Override public void publishSuccess(Object data, String title) {

    }

    @Override public void publishError(Object data, String title) {

    }

    @Override public void progress(int progress, UploadResult uploadResult, int total, String title) {

    }

    @Override
    public void downloadSuccess(String qnkey, boolean isVideo) {

    }

    @Override
    public void downloadFailed(String qnkey, int type, boolean isVideo) {

    }


    private void cacheSuccess() {
    }

    protected boolean hasMore(List<VideoDirBean> datas) {
        if (datas == null) {
            return false;
        }
        // This check is what makes an empty list false, since 0 % 20 would otherwise count as a
        // full page.
        if (datas.size() < pageCount) {
            return false;
        }
        // The size is a multiple of pageCount only when every page came back full, e.g. 40 gives
        // true and 45 false.
        return datas.size() % pageCount == 0 ? true : false;
    }

    private void initTitleView() {
        changeCenterContent("移动到");
        Drawable drawable = getResources().getDrawable(R.drawable.publish_add_3);
        // setCompoundDrawables draws nothing without bounds, so they are set to the drawable's
        // minimum size first.
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        right_mark.setCompoundDrawables(drawable, null, null, null);
        right_mark.setBackground(null);
    }

    @Override
    public void uploadSuccess(Object data, String filepath) {
        // A finished upload reloads the list from page 1.
        refresh();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Matches the registration in setListener, so the subject stops calling back into a
        // destroyed activity.
        PublishDataSubject.getInstance().unregisterDataSubject(this);
    }

    public void setPublishText() {
    }

    public void onClickPublish() {
    }

    private void initHeadDataView() {
    }

    public class MyComparator implements Comparator<Object> {
        private HashSet<String> set;

        public MyComparator() {
            // set is null in every new instance, so the constructor always takes the first branch.
            if (set == null) {
                set = new HashSet<String>();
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
                set = new HashSet<String>();
            }
        }

        // Sorts by the year prefix of mediatime_txt, newest first
        @Override
        public int compare(Object x, Object y) {
            try {
                if (x instanceof VideoDirBean && y instanceof VideoDirBean) {
                    VideoDirBean lhs = (VideoDirBean) x;
                    VideoDirBean rhs = (VideoDirBean) y;
                    // Only the first four characters are read.
                    long v1 = yearOf(lhs);
                    long v2 = yearOf(rhs);

                    // A later year returns -1 and sorts first, e.g. 2021 against 2019 gives -1,
                    // and two unreadable dates both give Long.MIN_VALUE and compare equal.
                    if (v1 == v2) {
                        return 0;
                    } else if (v1 < v2) {
                        return 1;
                    } else if (v1 > v2) {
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

        // Null, short or non-numeric text counts as the oldest year.
        private long yearOf(VideoDirBean bean) {
            try {
                // substring throws on text shorter than four characters, and parseLong throws on
                // non-digits.
                return Long.parseLong(bean.getMediatime_txt().substring(0, 4));
            } catch (Exception e) {
                return Long.MIN_VALUE;
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions,
                                           int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case 3:
                try {
                    // A denial only shows a toast, and the storage action is not retried.
                    if (!PermissionUtils.isPermissionGranted(grantResults)) {
                        Utils.showToast(getApplicationContext(),getString(R.string.str_external_storage_set));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
        }
    }
}
