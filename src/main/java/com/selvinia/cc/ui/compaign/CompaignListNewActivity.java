/*
 * Shows a paged list of campaigns loaded from the server, and stores each received campaign in the
 * local LitePal database so a full database read can fill the screen when a request times out or
 * fails while nothing is shown. getDataFromNetNew requests one page. The success callback posts to
 * mHandler, which saves the page with manageCompaignList and then appends it to mList, the list
 * behind the adapter. Scrolling to the footer requests the next page, and a campaign removal
 * notice reloads from page one. The activity also builds an interstitial ad, shows it from the
 * receive callback once it is valid, and forwards one ad notification type to XwgUtils.
 */
package com.selvinia.cc.ui.compaign;

import android.app.Activity;
import android.content.Intent;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.qq.e.ads.cfg.VideoOption;
import com.qq.e.ads.interstitial2.UnifiedInterstitialAD;
import com.qq.e.ads.interstitial2.UnifiedInterstitialADListener;
import com.qq.e.ads.interstitial2.UnifiedInterstitialMediaListener;
import com.qq.e.comm.compliance.DownloadConfirmCallBack;
import com.qq.e.comm.compliance.DownloadConfirmListener;
import com.qq.e.comm.listeners.NegativeFeedbackListener;
import com.qq.e.comm.util.AdError;
import com.selvinia.cc.R;
import com.selvinia.cc.bean.CompaignListRecBean;
import com.selvinia.cc.bean.sql.CompaignBean;
import com.selvinia.cc.bean.sql.CompaignMediaBean;
import com.selvinia.cc.http.QGClient;
import com.selvinia.cc.http.QGHttpHandler;
import com.selvinia.cc.http.QGHttpRequest;
import com.selvinia.cc.ui.BaseActivity;
import com.selvinia.cc.ui.adapter.CompaignListAdapter;
import com.selvinia.cc.ui.observer.CompaignDataOberserver;
import com.selvinia.cc.ui.observer.CompaignManagerSubject;
import com.selvinia.cc.ui.observer.YLHAdvertDataManagerSubject;
import com.selvinia.cc.ui.observer.YLHAdvertObserver;
import com.selvinia.cc.util.DebugUtils;
import com.selvinia.cc.util.Utils;
import com.selvinia.cc.util.WeakRefHandler;
import com.selvinia.cc.util.XwgUtils;
import com.selvinia.cc.util.cache.SharePrefrenceUtil;
import com.selvinia.cc.util.string.StringUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.locks.ReentrantReadWriteLock;

import org.litepal.LitePal;

/**
 * 活动列表
 */
public class CompaignListNewActivity extends BaseActivity implements AbsListView.OnScrollListener, CompaignDataOberserver,
        UnifiedInterstitialADListener,
        UnifiedInterstitialMediaListener,
        YLHAdvertObserver {

    /**
     * Placement id that getIAD passes to the interstitial constructor; a subclass may override it
     * because it is protected.
     */
    protected String getPosId() {
        return "YOUR_POS_ID";
    }

    /**
     * Read only in onADReceive; DOWNLOAD_CONFIRM_LISTENER is attached to the loaded ad only when
     * this is true.
     */
    public static boolean USE_CUSTOM_DIALOG = false; // 默认使用sdk内置弹窗。如果要自定义弹窗样式，请修改该参数为true
    public static final DownloadConfirmListener DOWNLOAD_CONFIRM_LISTENER = new DownloadConfirmListener() {
        @Override
        public void onDownloadConfirm(Activity activity, int i, String s, DownloadConfirmCallBack downloadConfirmCallBack) {
        }
    };

    private TextView tv;
    private ListView lv;
    /**
     * Added below the list in initData; onScroll hides it once the adapter holds total_size or
     * more rows.
     */
    private View footerView; // listview footer
    private CompaignListAdapter mAdapter;

    /**
     * Backing list handed to the adapter with setData; handler cases append to it, and a page-one
     * network result replaces its contents.
     */
    private List<CompaignBean> mList = new ArrayList<>();
    private List<CompaignBean> mCacheList;

    /**
     * limit and currentOffset page the query in getDataFromDB; findAndRemove decrements
     * currentOffset and maxDateNum when it removes a row.
     */
    private int limit = 10; // 每页条数
    private int maxDateNum = 0;//数据库中存储的总条数
    private int currentOffset = 0;//数据库分页索引
    private boolean isGetDBing = false;
    private boolean isGetDBcomplete = false;
    /**
     * Set to false when the server returns an empty page or when manageCompaignList finds a cid
     * already stored.
     */
    private boolean isNeedKeepGetFromNet = true;

    /**
     * Index of the last visible row, counting the footer. For example, with 10 items and the
     * footer visible, the footer sits at index 10, which equals the adapter count.
     */
    private int lastVisibleItem;
    // 总数
    private int total_size;
    /**
     * Last page requested. It is incremented before each request and decremented on timeout,
     * failure or a non-success status, so a retry asks for the same page; 0 means nothing has been
     * requested yet.
     */
    private int page = 0;
    /**
     * True from the start of a request until onFinish; it stops onScrollStateChanged from firing a
     * second request meanwhile.
     */
    private boolean isLoadingNet = false;

    ReentrantReadWriteLock mLock = new ReentrantReadWriteLock();
    ReentrantReadWriteLock.WriteLock writeLock = mLock.writeLock();


    @Override
    protected View getCenterView() {
        return LayoutInflater.from(this).inflate(R.layout.activity_compaign_list, null);
    }

    @Override
    protected void findViews() {

        tv = (TextView) findViewById(R.id.compaigntv);
        lv = (ListView) findViewById(R.id.compaignlv);
        footerView = LayoutInflater.from(this).inflate(R.layout.footerview_nto, null);
        // Stays disabled until a failure or an empty first page enables it, which turns the text
        // into a retry button.
        tv.setEnabled(false);
    }

    @Override
    protected void setListener() {
        // Both subjects are unregistered in onDestroy, so each registration here must keep its
        // matching unregister call.
        YLHAdvertDataManagerSubject.getInstance().registerDataSubject(this);
        CompaignManagerSubject.getInstance().registerDataSubject(this);
        lv.setOnScrollListener(this);
        tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tv.setEnabled(false);
                tv.setText(getString(R.string.str_loading));
                // page was rolled back when the last request failed, so this retries the same page
                // number.
                getDataFromNetNew();
            }
        });

        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int idx, long id) {
                // idx also counts the footer row, so a tap on the footer gives idx equal to the
                // count and is ignored. Taps are also ignored while the adapter count and mList
                // size differ.
                if (idx < mAdapter.getCount() && mAdapter.getCount() == mList.size()) {
                    CompaignBean compaignBean = mList.get(idx);
                    if (compaignBean != null) {
                        // Campaigns with home_status 1 open CompainMainActivity with the bean
                        // under "key_compaignbean"; any other value opens the detail screen.
                        if(compaignBean.getHome_status()==1){
                            startActivity(new Intent(CompaignListNewActivity.this,CompainMainActivity.class).putExtra("key_compaignbean",compaignBean));
                        }else{
                            CompaignDetail.activityStart(CompaignListNewActivity.this,compaignBean);
                        }
                    }
                }
            }
        });
    }

    @Override
    protected void initData() {
        // Writes false under the "TAS" key in shared preferences each time the screen initializes.
        SharePrefrenceUtil.instance(getApplicationContext()).saveBoolean("TAS", false);
        changeCenterContent("在线活动");
        // The footer is added before setAdapter, which ListView required on older platform
        // versions.
        lv.addFooterView(footerView);
        mAdapter = new CompaignListAdapter(this);
        lv.setAdapter(mAdapter);
         getDataFromNetNew();
    }

    private void getDataFromNetNew() {
        // The first call moves page from 0 to 1, and each later call asks for the following page.
        page++;
        isLoadingNet = true;
        // The page size is fixed at 10 here, independent of the limit field.
        QGHttpRequest.getInstance().getCompaignList(this, XwgUtils.getUserUUID(this), page, 10, new QGHttpHandler<CompaignListRecBean>(this,false) {
            @Override
            public void onFinish() {
                super.onFinish();
                // Clears the in-flight flag so a later scroll to the footer may start another
                // request.
                isLoadingNet = false;
            }

            @Override
            public void onNetWorkTimeOut() {
                // Rolls the page back so the retry button or the next scroll asks for the same
                // page again.
                page--;
                mHandler.sendEmptyMessage(WHAT_DATA_FROMNET_TIMEOUT);
            }

            @Override
            public void onNetWorkFailure() {
                page--;
                mHandler.sendEmptyMessage(WHAT_DATA_FROMNET_FAIL);
            }

            @Override
            public void onGetDataSuccess(final CompaignListRecBean compaignListRecBean) {

                if (compaignListRecBean != null && compaignListRecBean.status == 1) {
                    // The server total becomes the upper bound that onScroll and
                    // onScrollStateChanged compare the adapter count against.
                    total_size = compaignListRecBean.total;
                    final List<CompaignBean> list = compaignListRecBean.list;
                    if (list != null && list.size() > 0) {
                        // The database work and the list update both run through mHandler, ordered
                        // with its other messages.
                        mHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                manageCompaignList(list);
                                DebugUtils.error("list size" + list.size());
                                // The message carries the whole received page, including campaigns
                                // that manageCompaignList found already stored.
                                Message.obtain(mHandler, WHAT_DATA_FROMNET_SUCCESS, (Serializable) list).sendToTarget();
                            }
                        });
                    } else {

                        // An empty page ends paging. total_size is set to the current count, so
                        // count < total_size becomes false. For example, with 25 rows shown,
                        // total_size becomes 25 and no further scroll request starts, unless the
                        // count is 0.
                        isNeedKeepGetFromNet = false;
                        total_size = mAdapter.getCount();
                        // A null payload makes the handler redraw mList unchanged.
                        Message.obtain(mHandler, WHAT_DATA_FROMNET_SUCCESS, null).sendToTarget();
                    }
                } else {
                    // On a non-success status for the first page, the empty text is shown and
                    // enabled for retry. This branch changes the views directly from the callback,
                    // not through mHandler.
                    if (page == 1) {
                        lv.setVisibility(View.GONE);
                        tv.setVisibility(View.VISIBLE);
                        tv.setText("暂无数据");
                        tv.setEnabled(true);
                    }
                    // The page is rolled back here for any non-success status, the same as for
                    // timeout and failure.
                    page--;
                }
            }
        });
    }

    /**
     * For each bean with a non-empty _id, copies _id into cid and turns the read, submit and
     * medias arrays into JSON strings for storage. It then updates the stored rows with that cid
     * or saves a new row. The result holds only the newly saved beans, or null for null or empty
     * input.
     */
    private List<CompaignBean> manageCompaignList(List<CompaignBean> list) {
        if (list != null && list.size() > 0) {
            List<CompaignBean> listnew = new ArrayList<>();
            for (int i = 0; i < list.size(); i++) {
                final CompaignBean temp = list.get(i);
                String cid = temp._id;
                String reads[] = temp.read;
                String submits[] = temp.submit;
                List<CompaignMediaBean> medias = temp.medias;

                if (!TextUtils.isEmpty(cid)) {
                    temp.setCid(cid);
                    if (reads != null && !TextUtils.isEmpty(reads.toString())) {
                        temp.setReads(new Gson().toJson(reads));
                    }
                    if (submits != null && !TextUtils.isEmpty(submits.toString())) {
                        temp.setSubmits(new Gson().toJson(submits));
                    }
                    if (medias != null && medias.size() > 0) {
                        String mediaslist = new Gson().toJson(medias);
                        temp.setMediass(mediaslist);
                    }
                    // Rows already stored with this cid are overwritten by updateAll, and a new
                    // row is inserted only when none exists, so fetching a page again adds no
                    // duplicate rows.
                    List<CompaignBean> list1 = LitePal.where("cid = ?", cid).find(CompaignBean.class);
                    if (list1 != null && list1.size() > 0) {
                        // 如果从本地数据库找到了 对用id的数据 说明客户端已经有该id对应的数据
                        isNeedKeepGetFromNet = false;
                        temp.updateAll("cid = ?", cid);//更新

                    } else {
                        temp.save();
                        listnew.add(temp);
                    }
                }
            }
            return listnew;
        }
        return null;
    }

    private void getMaxDbCount() {
        // Total stored campaign rows, used with currentOffset for database paging.
        maxDateNum = LitePal.count(CompaignBean.class);
    }

    private void getDataFromDB() {
        isGetDBing = true;
        // One page of limit rows starting at currentOffset, latest end_time first. For example,
        // limit 10 with offset 20 yields rows 21 to 30.
        List<CompaignBean> list1 = LitePal.order("end_time desc").limit(limit).offset(currentOffset).find(CompaignBean.class);
        Message.obtain(mHandler, WHAT_DATA_FROMDB, (Serializable) list1).sendToTarget();
    }

    /**
     * Message codes handled by mHandler: database rows, network success, timeout and failure.
     */
    private static final int WHAT_DATA_FROMDB = 0;
    private static final int WHAT_DATA_FROMNET_SUCCESS = 1;
    private static final int WHAT_DATA_FROMNET_TIMEOUT = 2;
    private static final int WHAT_DATA_FROMNET_FAIL = 3;
    private static final int WHAT_SAVE_DATA_FROMNET = 4;

    /**
     * Every case that changes mList or the adapter runs on this handler, which keeps those updates
     * in one sequence.
     */
    private WeakRefHandler mHandler = new WeakRefHandler(this) {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case WHAT_DATA_FROMDB:
                    // Database rows are appended to whatever is already in mList.
                    List<CompaignBean> list = (List<CompaignBean>) msg.obj;
                    if (list != null && list.size() > 0) {
                        if (mList == null) {
                            mList = new ArrayList<CompaignBean>();
                        }
                        mList.addAll(list);
                    }
                    if (mList != null && mList.size() > 0) {
                        mAdapter.setData(mList);
                        mAdapter.notifyDataSetChanged();
                        lv.setVisibility(View.VISIBLE);
                        tv.setVisibility(View.GONE);
                    } else {
                        lv.setVisibility(View.GONE);
                        tv.setVisibility(View.VISIBLE);
                        tv.setText("暂无数据");
                    }
                    break;
                case WHAT_DATA_FROMNET_SUCCESS:
                    List<CompaignBean> list1 = (List<CompaignBean>) msg.obj;
                    if (list1 != null && list1.size() > 0) {
                        // A first-page result replaces the list, so the reload started by
                        // removeCompaign does not append duplicate rows.
                        if(page==1&&mList!=null){
                            mList.clear();
                        }
                        if (mList == null) {
                            mList = new ArrayList<CompaignBean>();
                        }
                        mList.addAll(list1);
                    }
                    if (mList != null && mList.size() > 0) {
                        mAdapter.setData(mList);
                        mAdapter.notifyDataSetChanged();
                        lv.setVisibility(View.VISIBLE);
                        tv.setVisibility(View.GONE);
                    } else {
                        lv.setVisibility(View.GONE);
                        tv.setVisibility(View.VISIBLE);
                        tv.setText("暂无数据");
                    }
                    break;
                case WHAT_DATA_FROMNET_TIMEOUT:
                    Utils.showToast(getApplicationContext(), "网络连接超时，请重试");
                    // The database fallback runs only when nothing is shown yet; pages already on
                    // screen are kept as they are.
                    if(mList.size()==0) {
                        lv.setVisibility(View.GONE);
                        tv.setVisibility(View.VISIBLE);
                        tv.setEnabled(true);
                        getDataFromDbNew();
                    }
                    break;
                case WHAT_DATA_FROMNET_FAIL:
                    Utils.showToast(getApplicationContext(), "网络连接失败，请检查您的网络设置");
                    if(mList.size()==0) {
                        lv.setVisibility(View.GONE);
                        tv.setVisibility(View.VISIBLE);
                        tv.setText("暂无数据");
                        tv.setEnabled(true);
                        getDataFromDbNew();
                    }
                    break;
                default:
                    break;
            }
        }

    };


    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // 滑到底部（footer）时加载下一页
        if (scrollState == this.SCROLL_STATE_IDLE
                && lastVisibleItem == mAdapter.getCount()
                ) {
            // total_size stays 0 until a successful response sets it. While it is 0, reaching the
            // footer starts another request unless one is already loading.
            if (!isLoadingNet && (mAdapter.getCount() < total_size || total_size==0)) {
                // For example, with 10 rows shown and a total of 25, this requests page 2; once 25
                // rows are shown, no request is made.
                getDataFromNetNew();
            }
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // First visible position plus the visible count minus one gives the last visible index,
        // footer included.
        lastVisibleItem = firstVisibleItem + visibleItemCount - 1;
        // Before any response, total_size is 0, so any count satisfies this and the footer is
        // hidden on the first scroll callback.
        if(mAdapter!=null&&mAdapter.getCount()>=total_size) {
            hideFooterView();
        }
    }

    @Override
    public void addCompaign(List<CompaignBean> item) {
    }

    @Override
    public void removeCompaign(String cid) {
        // Instead of removing the row locally, resetting page to 0 makes getDataFromNetNew request
        // page 1, and the handler clears mList when that page arrives.
        writeLock.lock();
        page=0;
        getDataFromNetNew();
    }

    /**
     * Removes the first row whose cid matches and decrements maxDateNum and currentOffset to keep
     * database paging aligned. Empty or null input, or an empty list, returns at once. When the
     * last row is removed, the empty text is shown.
     */
    private void findAndRemove(String cid) {
        if (TextUtils.isEmpty(cid)) {
            return;
        }
        if(mList == null || mList.size() == 0){
            return;
        }
        int idx = -1;
        for (int i=0; i<mList.size(); i++) {
            if (mList.get(i).getCid().equals(cid)) {
                idx = i;
                break;
            }
        }
        if (idx != -1) {
            mList.remove(idx);
            maxDateNum--;
            currentOffset--;
            if (mList.size() > 0) {
                mAdapter.setData(mList);
            }else{
                lv.setVisibility(View.GONE);
                tv.setVisibility(View.VISIBLE);
                tv.setText("暂无数据");
            }
        }
    }

    @Override
    public void updateCompaign(CompaignBean item) {
        // Replaces every row whose cid equals the incoming bean's cid; rows or items without a cid
        // are skipped.
        if (mList == null || mList.size() <= 0) {
            return;
        }
        for (int i=0; i<mList.size(); i++) {
            CompaignBean bean = mList.get(i);
            if (bean != null && !StringUtil.isEmpty(bean.getCid()) && item != null && !StringUtil.isEmpty(item.getCid())){
                if(bean.getCid().equals(item.getCid())) {
                    mList.set(i, item);
                }
            }
        }
        mAdapter.setData(mList);
    }
    @Override
    protected void onDestroy() {
        // Unregisters the observers, cancels requests tagged with this activity, and drops queued
        // handler messages so no callback touches the views after destruction. It then asks the ad
        // subject to show type 1 with this screen's tag.
        YLHAdvertDataManagerSubject.getInstance().unregisterDataSubject(this);
        CompaignManagerSubject.getInstance().unregisterDataSubject(this);
        QGClient.getInstance().cancelAllRequest(this);
        mHandler.removeCallbacksAndMessages(null);
        YLHAdvertDataManagerSubject.getInstance().showAd(1, "huodongliebiao");
        super.onDestroy();
    }

    private void hideFooterView() {
            footerView.setVisibility(View.GONE);
    }
    private void getDataFromDbNew() {
        // Reads every stored campaign with no limit, latest end_time first; this is the fallback
        // used after timeout or failure.
        List<CompaignBean> list1 = LitePal.order("end_time desc").find(CompaignBean.class);
        Message.obtain(mHandler, WHAT_DATA_FROMDB, (Serializable) list1).sendToTarget();
    }

    protected void loadAd() {
        try {
            // Cleared before loading so onADReceive is the only place that marks the ad as loaded.
            mLoadSuccess = false;
            iad = getIAD();
           setVideoOption();

            iad.loadAD();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    private UnifiedInterstitialAD getIAD() {
        // The previous ad is closed and destroyed before it is replaced.
        if (iad != null) {
            iad.close();
            iad.destroy();
        }
        // Reset so a render failure of the previous ad does not block showing the new one.
        isRenderFail = false;
        String posId = getPosId();
        iad = new UnifiedInterstitialAD(this, posId, this);
        iad = new UnifiedInterstitialAD(this, posId, this);
        iad.setNegativeFeedbackListener(new NegativeFeedbackListener() {
            @Override
            public void onComplainSuccess() {
                DebugUtils.error("onComplainSuccess");
            }
        });
        iad.setMediaListener(this);
        // Load parameters come from Utils under the "interstitial" key.
        iad.setLoadAdParams(Utils.getLoadAdParams("interstitial"));
        currentPosId = posId;
        return iad;
    }

    private void setVideoOption() {
        VideoOption.Builder builder = new VideoOption.Builder();
        builder.build();
        // Video plays muted both in the ad and on its detail page.
        VideoOption option = builder.setAutoPlayMuted(true)
                .setDetailPageMuted(true)
                .build();

        iad.setVideoOption(option);
    }

    private UnifiedInterstitialAD iad;
    private boolean mLoadSuccess;
    /**
     * Set to false after the first show, so later receives in this activity load without showing.
     */
    private boolean mIsLoadAndShow = true; // 是否加载成功后直接show
    private boolean isRenderFail;
    private String currentPosId;
    /**
     * Marks the ad as loaded, logs its price details, reports the bid result, and shows the ad
     * once if it is valid and has not failed to render.
     */
    public void onADReceive() {
        mLoadSuccess = true;
        DebugUtils.error("广告加载成功 ！ ");
        DebugUtils.error("onADReceive" + " eCPMLevel = " + iad.getECPMLevel() + ", ECPM: "
                + iad.getECPM() + ", videoduration=" + iad.getVideoDuration() + ", testExtraInfo:"
                + iad.getExtraInfo().get("mp") + ", request_id:" + iad.getExtraInfo().get("request_id"));

        if (USE_CUSTOM_DIALOG) { // 使用自定义弹窗时，需要设置二次确认弹窗监听器，在监听器回调的方法里弹自定义窗口
            iad.setDownloadConfirmListener(DOWNLOAD_CONFIRM_LISTENER);
        }
        //上报竞胜价
        reportBiddingResult(iad);
        if (mIsLoadAndShow) {
            // isAdValid returns the SDK validity flag, so the ad shows only when it is valid and
            // has not reported a render failure.
            if (isAdValid(mLoadSuccess, iad != null && iad.isValid(), true) && !isRenderFail) {//广告有效才调用show，避免错误
                mIsLoadAndShow = false;
                iad.show();
            }
        }
    }

    public void onVideoCached() {
        DebugUtils.error("onVideoCached");
    }

    /**
     * Logs the error code and message only when an error object is given.
     */
    public void onNoAD(AdError error) {
        if (null != error) {
            DebugUtils.error(error.getErrorCode() + error.getErrorMsg());
        }
    }

    public void onADOpened() {
        DebugUtils.error("onADOpened");
    }

    public void onADExposure() {
        DebugUtils.error("onADExposure");
    }

    public void onADClicked() {
        DebugUtils.error("onADClicked");
    }

    public void onADLeftApplication() {
        DebugUtils.error("onADLeftApplication");
    }

    public void onADClosed() {
        DebugUtils.error("onADClosed");
    }

    public void onRenderSuccess() {
        DebugUtils.error("onRenderSuccess，建议在此回调后再调用展示方法");
    }

    /**
     * Blocks the show in onADReceive until getIAD builds a new ad.
     */
    public void onRenderFail() {
        DebugUtils.error("onRenderFail");
        isRenderFail = true;
    }

    public void onVideoInit() {
        DebugUtils.error("onVideoInit");
    }

    public void onVideoLoading() {
        DebugUtils.error("onVideoLoading");
    }

    public void onVideoReady(long l) {
        DebugUtils.error("onVideoReady, duration = " + l);
    }

    public void onVideoStart() {
        DebugUtils.error("onVideoStart");
    }

    public void onVideoPause() {
        DebugUtils.error("onVideoPause");
    }

    public void onVideoComplete() {
        DebugUtils.error("onVideoComplete");
    }

    public void onVideoError(AdError error) {
        DebugUtils.error("onVideoError, code = " + error.getErrorCode() + ", msg = " + error.getErrorMsg());
    }

    public void onVideoPageOpen() {
        DebugUtils.error("onVideoPageOpen");
    }

    public void onVideoPageClose() {
        DebugUtils.error("onVideoPageClose");
    }

    /**
     * 上报竞胜价
     */
    private void reportBiddingResult(UnifiedInterstitialAD iad) {
        // 调用工具类上报竞胜价方法
        XwgUtils.reportBiddingWinLoss(iad);

        if (XwgUtils.isNeedSetBidECPM()) {
            // Sets a bid price of 300 only when XwgUtils.isNeedSetBidECPM returns true.
            iad.setBidECPM(300);
        }
    }
    /**
     * Returns isValid unchanged; loadSuccess and needValidate only choose which message is logged.
     * For example, loadSuccess false with isValid true logs the load-first message and still
     * returns true.
     */
    public static boolean isAdValid(boolean loadSuccess, boolean isValid, boolean needValidate) {
        String msg = null;
        if (!loadSuccess) {
            msg = "请加载广告成功后再进行校验 ！ ";
        } else if (!needValidate || !isValid) {
            msg = "广告" + (isValid ? "有效" : "无效");
        }
        if (!TextUtils.isEmpty(msg)) {
            DebugUtils.error(msg);
        }


        return isValid;

    }

    @Override
    public void showAd(int type, String tag) {
            // Only type 7 triggers an ad here, shown through XwgUtils with this screen's back tag;
            // other types are ignored.
            if (type == 7) {
                XwgUtils.showAd1(this,"back_huodongliebiao");
            }
    }
}
