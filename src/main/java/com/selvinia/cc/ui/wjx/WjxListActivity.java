/*
 * Shows a paged survey list whose rows come from the server page by page and are also stored in
 * the local LitePal database, so cached rows can be shown when the network times out or fails.
 * getDataFromNetNew advances the page counter p and sends the request. On success it posts
 * manageCompaignList to mHandler, which writes the rows to the database, and then queues a
 * WHAT_DATA_FROMNET_SUCCESS message whose handler merges the rows into mList and refreshes the
 * adapter. Scrolling to the footer while idle requests the next page, and a result from a detail
 * screen replaces the matching row. The activity also holds code that loads and shows interstitial
 * ads through two ad SDKs.
 */
package com.selvinia.cc.ui.wjx;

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

import com.beizi.fusion.InterstitialAd;
import com.beizi.fusion.InterstitialAdListener;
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
import com.selvinia.cc.bean.MediaBean;
import com.selvinia.cc.bean.WjxListRecBean;
import com.selvinia.cc.bean.sql.CompaignBean;
import com.selvinia.cc.bean.sql.WjxBean;
import com.selvinia.cc.constants.Constants;
import com.selvinia.cc.http.QGClient;
import com.selvinia.cc.http.QGHttpHandler;
import com.selvinia.cc.http.QGHttpRequest;
import com.selvinia.cc.ui.BaseActivity;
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
 * Registers itself as the list's scroll listener, which drives paging, and as the interstitial ad
 * listener and video media listener that getIAD passes to the ad object.
 */
public class WjxListActivity extends BaseActivity implements AbsListView.OnScrollListener  ,
        UnifiedInterstitialADListener, UnifiedInterstitialMediaListener {

    private TextView tv;
    private ListView lv;
    /**
     * Backs the adapter. Network page 1 replaces its contents, later pages and cached database
     * pages are appended, and findAndRemove and getWjxAnswerData edit it in place.
     */
    private List<WjxBean> mList = new ArrayList<WjxBean>();
    /**
     * Page size shared by the network request and both database queries.
     */
    private int limit = 10;
    /**
     * Filled by getMaxDbCount and decremented with currentOffset whenever findAndRemove drops a
     * row.
     */
    private int maxDateNum = 0;
    /**
     * Row offset passed to the local database queries.
     */
    private int currentOffset = 0;
    private boolean isGetDBing = false;
    private boolean isGetDBcomplete = false;
    /**
     * Turned off once the server returns an empty page, which stops scroll-triggered requests.
     */
    private boolean isNeedKeepGetFromNet = true;
    /**
     * True from the start of a request until onFinish, so a scroll cannot start a second request
     * for the same page.
     */
    private boolean isNetLoading = false;
    /**
     * Page number of the last request, 1-based. It is raised before each request and lowered on
     * timeout or failure, so a retry asks for the same page: a first request sets p to 1, a
     * timeout drops it to 0, and tapping retry sends page 1 again.
     */
    private int p = 0;
    ReentrantReadWriteLock mLock = new ReentrantReadWriteLock();
    ReentrantReadWriteLock.WriteLock writeLock = mLock.writeLock();
    private List<WjxBean> mCacheList;
    private WjxListAdapter mAdapter;
    private View footerView;

    /**
     * What-codes for mHandler. FROMDB carries a database page, FROMNET_SUCCESS carries the
     * processed network list or null, and TIMEOUT and FAIL carry no object.
     */
    private static final int WHAT_DATA_FROMDB = 0;
    private static final int WHAT_DATA_FROMNET_SUCCESS = 1;
    private static final int WHAT_DATA_FROMNET_TIMEOUT = 2;
    private static final int WHAT_DATA_FROMNET_FAIL = 3;
    private static final int WHAT_SAVE_DATA_FROMNET = 4;


    @Override
    protected View getCenterView() {
        View view = LayoutInflater.from(this).inflate(R.layout.activity_wjx_list, null);
        return view;
    }

    @Override
    protected void findViews() {
        tv = findViewById(R.id.compaigntv);
        lv = findViewById(R.id.compaignlv);
        footerView = LayoutInflater.from(this).inflate(R.layout.footerview_nto, null);
        // Starts disabled, so tapping the text does nothing until a timeout or failure enables it
        // as a retry button.
        tv.setEnabled(false);
    }

    @Override
    protected void setListener() {
        lv.setOnScrollListener(this);
        // Retry tap: disabling the view again blocks double taps while the same page is requested.
        tv.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                tv.setEnabled(false);
                tv.setText(getString(R.string.str_loading));
                getDataFromNetNew();
            }
        });
        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                // Positions at or past the adapter count belong to the footer row. The size check
                // makes sure position indexes mList and the adapter alike.
                if(position<mAdapter.getCount()){
                    if(mAdapter.getCount()==mList.size()){
                        WjxBean bean = mList.get(position);
                        if(bean!=null){
                            WjxDetailActivity.activityStart(WjxListActivity.this,bean);
                        }
                    }
                }
            }
        });
    }
    /**
     * 初始化数据
     */
    @Override
    protected void initData() {
        // Resets the "TAS" preference to false each time this screen initializes.
        SharePrefrenceUtil.instance(getApplicationContext()).saveBoolean("TAS", false);
        changeCenterContent("问卷调查");
        // The footer is added before setAdapter, which older Android versions require for footer
        // views.
        lv.addFooterView(footerView);
        mAdapter = new WjxListAdapter(this);
        lv.setAdapter(mAdapter);
        // The first request raises p to 1, so its success replaces rather than appends.
        getDataFromNetNew();
        changeRightMark("积分排行");
    }


    /**
     * 网络获取新数据
     */
    private void getDataFromNetNew() {
        p++;
        isNetLoading = true;
        QGHttpRequest.getInstance().bwjGetList(this, XwgUtils.getUserUUID(this),p, limit, new QGHttpHandler<WjxListRecBean>(WjxListActivity.this, false) {
            @Override
            public void onFinish() {
                super.onFinish();
                isNetLoading = false;
            }
            @Override
            public void onNetWorkTimeOut() {
                // Rolls the page back so the retry tap or next scroll asks for this page again.
                p--;;
                mHandler.sendEmptyMessage(WHAT_DATA_FROMNET_TIMEOUT);
            }
            @Override
            public void onNetWorkFailure() {
                p--;;
                mHandler.sendEmptyMessage(WHAT_DATA_FROMNET_FAIL);
            }
            @Override
            public void onGetDataSuccess(final WjxListRecBean rec) {
                if (rec!=null) {
                    if(rec.status == 1){//拿取数据成功
                        // The server's total row count. Scroll paging and footer hiding compare
                        // the adapter count with it.
                        total_size = rec.total;
                        final List<WjxBean> list = rec.list;
                        if (list!=null&& list.size()>0) {
                            // The database upsert runs on mHandler's thread, and its result goes
                            // out as a message queued behind it. Any status other than 1, or a
                            // null rec, sends no message, so the screen stays as it was.
                            mHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    List<WjxBean> result = manageCompaignList(list);
                                    DebugUtils.error("list size"+result.size());
                                    Message.obtain(mHandler,WHAT_DATA_FROMNET_SUCCESS, (Serializable)result).sendToTarget();
                                }
                            });
                        }else{
                            // An empty page ends paging. The null message still makes the handler
                            // choose between showing the list and showing the empty text.
                            isNeedKeepGetFromNet = false;
                            Message.obtain(mHandler,WHAT_DATA_FROMNET_SUCCESS, null).sendToTarget();
                        }
                    }
                }
            }
        });
    }

    /**
     * For each bean with a non-empty _id, copies the id into wjxid, stores medias and oids as JSON
     * strings, then updates the rows that have that wjxid or inserts a new one. Beans with an
     * empty id are dropped: input [a(_id "x"), b(_id "")] returns [a]. If anything throws, the
     * untouched input list is returned instead.
     */
    private List<WjxBean> manageCompaignList(List<WjxBean> list) {
        List<WjxBean> result = new ArrayList<>();
        try{
            if(list!=null&&list.size()>0) {
                for (int i = 0; i < list.size(); i++) {
                    WjxBean bean = list.get(i);
                    String wjxid = bean._id;
                    List<MediaBean> medias = bean.medias;
                    if (!TextUtils.isEmpty(wjxid)) {
                        bean.setWjxid(wjxid);
                        if (medias != null&&medias.size()>0) {
                            bean.setMediass(new Gson().toJson(medias));
                        }
                        if (bean.oids != null && bean.oids.length > 0) {
                            bean.setOidss(new Gson().toJson(bean.oids));
                        }
                        // Looking up the id first chooses between update and insert, so one wjxid
                        // does not get two rows.
                        List<WjxBean> cacheWjxbean = LitePal.where("wjxid = ?", wjxid).find(WjxBean.class);
                        if (cacheWjxbean != null && cacheWjxbean.size() > 0) {
                            // Overwrites every row matching the wjxid with this bean's fields.
                            bean.updateAll("wjxid = ?", wjxid);
                        } else {
                            bean.save();
                        }
                        result.add(bean);
                    }
                }
            }
        }catch (Exception e){
            e.printStackTrace();
            return list;
        }
        return result;
    }

    /**查询数据库的最大值
     *
     */
    private void getMaxDbCount() {
        // Counts the CompaignBean table, not WjxBean.
        maxDateNum = LitePal.count(CompaignBean.class);
    }

    /**
     * Reads one page of cached rows, newest creat_at first, starting at currentOffset, marks the
     * read as in progress, and hands the rows to mHandler.
     */
    private void getDataFromDB() {
        isGetDBing = true;
        List<WjxBean> list = LitePal
                .order("creat_at desc")
                .limit(limit)
                .offset(currentOffset)
                .find(WjxBean.class);
        Message.obtain(mHandler, WHAT_DATA_FROMDB, (Serializable)list).sendToTarget();
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // Checked only when scrolling stops, so one fling triggers at most one request.
        if(scrollState==AbsListView.OnScrollListener.SCROLL_STATE_IDLE){
            // With the footer at index getCount(), the last visible position equals the count only
            // when the footer is on screen. With 10 rows, first=5 and visible=6 give 5+6-1=10,
            // which equals the count, so the next page loads.
            if(lastVisibleItem == mAdapter.getCount()){
                // A total_size of 0 means no total has arrived yet, so paging is still allowed.
                if((mAdapter.getCount()<total_size||total_size==0) && isNeedKeepGetFromNet && !isNetLoading) {
                    getDataFromNetNew();
                }
            }
        }
    }
    private int lastVisibleItem;
    private int total_size;
    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
                         int totalItemCount) {
        lastVisibleItem=firstVisibleItem+visibleItemCount-1;
        if(mAdapter!=null){
            // Before the first response total_size is 0, so any count passes and the footer is
            // hidden at once.
            if(mAdapter.getCount()>=total_size){
                hideFooterView();
            }
        }
    }

    /**
     * 根据id查找数据并移除
     * @param _id
     */
    private void findAndRemove(String _id) {
        // Removes the first row whose wjxid matches, moves both counters back by one, and either
        // rebinds the adapter or switches to the empty-state text.
        if(TextUtils.isEmpty(_id)){
            return;
        }
        if(mList!=null&&mList.size()>0){
            int index = -1;
            for (int i = 0; i < mList.size(); i++) {
                WjxBean compa = mList.get(i);
                String id = compa.getWjxid();
                if(id.equals(_id)){
                    index = i;
                    break;
                }
            }

            if(index!=-1){//找到了
                mList.remove(index);
                maxDateNum--;
                currentOffset--;
                if(mList.size()>0){
                    mAdapter.setData(mList);
                }else{//没有数据了
                    lv.setVisibility(View.GONE);
                    tv.setVisibility(View.VISIBLE);
                    tv.setText("暂无数据");
                }
            }
        }
    }

    private WeakRefHandler mHandler = new WeakRefHandler(this) {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // Cached rows are appended to whatever mList already holds rather than replacing
                // it.
                case WHAT_DATA_FROMDB:
                    @SuppressWarnings("unchecked")
                    List<WjxBean> cl = (List<WjxBean>) msg.obj;
                    if (cl != null && cl.size() > 0) {
                        if (mList == null) mList = new ArrayList<WjxBean>();
                        mList.addAll(cl);
                    }
                    if (mList != null&& mList.size()>0) {
                        mAdapter.setData(mList);
                        mAdapter.notifyDataSetChanged();
                        lv.setVisibility(View.VISIBLE);
                        tv.setVisibility(View.GONE);
                    }else{
                        lv.setVisibility(View.GONE);
                        tv.setVisibility(View.VISIBLE);
                        tv.setText("暂无数据");
                    }
                    break;
                case WHAT_DATA_FROMNET_SUCCESS:
                    @SuppressWarnings("unchecked")
                    List<WjxBean> cl2 = (List<WjxBean>) msg.obj;
                    if (cl2 != null && cl2.size() > 0) {
                        // Page 1 clears earlier rows so a repeat of the first page does not
                        // duplicate them. Later pages append.
                        if (p == 1&&mList!=null) {
                            mList.clear();
                        }
                        if (mList == null) mList = new ArrayList<WjxBean>();
                        mList.addAll(cl2);
                    }
                    // Also reached by the null message from an empty page, so an empty first load
                    // ends on the empty-state text.
                    if (mList != null&& mList.size()>0) {
                        mAdapter.setData(mList);
                        mAdapter.notifyDataSetChanged();
                        lv.setVisibility(View.VISIBLE);
                        tv.setVisibility(View.GONE);
                    }else{
                        lv.setVisibility(View.GONE);
                        tv.setVisibility(View.VISIBLE);
                        tv.setText("暂无数据");
                    }
                    break;
                case WHAT_DATA_FROMNET_TIMEOUT:
                    Utils.showToast(getApplicationContext(),"网络连接超时，请重试");
                    // Falls back to the database only when nothing is on screen, and enables the
                    // text as a retry button. Unlike the failure case, its text is left unchanged.
                    if (mList.size() == 0) {
                        lv.setVisibility(View.GONE);
                        tv.setVisibility(View.VISIBLE);
                        tv.setEnabled(true);
                        // Posts a FROMDB message, so cached rows or the empty-state text replace
                        // the blank list.
                        getDataFromDbNew();
                    }
                    break;
                case WHAT_DATA_FROMNET_FAIL:
                    Utils.showToast(getApplicationContext(),"网络连接失败，请检查您的网络设置");
                    if (mList.size() == 0) {
                        lv.setVisibility(View.GONE);
                        tv.setVisibility(View.VISIBLE);
                        tv.setText("暂无数据");
                        tv.setEnabled(true);
                        getDataFromDbNew();
                    }
                    break;
            }
        }

    };

    @Override
    protected void onDestroy() {
        // Releases the fusion ad, cancels this activity's pending requests and drops queued
        // messages and runnables, so no late response touches views after destruction.
        if(mInterstitialAd!=null) {
            mInterstitialAd.destroy();
        }
        QGClient.getInstance().cancelAllRequest(this);
        mHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }
    private void hideFooterView() {
        // Checking visibility first makes repeated calls from onScroll cost nothing.
        if(footerView.getVisibility()==View.VISIBLE){
            footerView.setVisibility(View.GONE);
        }
    }


    /**
     * Same query as getDataFromDB, but it leaves isGetDBing untouched.
     */
    private void getDataFromDbNew() {
        List<WjxBean> list = LitePal
                .order("creat_at desc")
                .limit(limit)
                .offset(currentOffset)
                .find(WjxBean.class);
        Message.obtain(mHandler, WHAT_DATA_FROMDB, (Serializable)list).sendToTarget();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            // Only RESULT_OK results for request code 10000 are read for an updated bean.
            if (requestCode == 10000) {
                getWjxAnswerData(data);
            }
        }
    }

    /**
     * Replaces the first mList row whose wjxid matches the returned "key_wjxbean" bean, skipping
     * rows without an id, then rebinds the adapter. Returns early if there is no usable bean or
     * the list is empty. Any exception, such as a failed cast, is only printed.
     */
    private void getWjxAnswerData(Intent data) {
        try {
            WjxBean wjxBean = (WjxBean) data.getSerializableExtra("key_wjxbean");
            DebugUtils.error("更新提交状态1");
            if(wjxBean==null|| StringUtil.isEmpty(wjxBean.getWjxid())){
                return;
            }
            if(mList==null||mList.size()<=0){
                return;
            }
            for (int i=0;i<mList.size();i++){
                WjxBean temp = mList.get(i);
                if(temp==null||StringUtil.isEmpty(temp.getWjxid())){
                    continue;
                }
                if(temp.getWjxid().equals(wjxBean.getWjxid())){
                    DebugUtils.error("更新数据");
                    mList.set(i,wjxBean);
                    break;
                }
            }
            mAdapter.setData(mList);
            mAdapter.notifyDataSetChanged();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**  跳转到积分排行界面
     */
    @Override
    protected void rightClick() {
        super.rightClick();
        // The right action and the right mark both open the ranking screen.
        WjxRankActivity.actionStart(this);
    }

    @Override
    protected void rightMarkClick() {
        super.rightMarkClick();
        WjxRankActivity.actionStart(this);
    }

    //------------------------------插屏广告-------------------------------------------------------------------

    private UnifiedInterstitialAD iad;
    private String currentPosId;

    /**
     * Clears the loaded flag, builds a new ad object, applies video options and starts loading.
     * The outcome arrives in onADReceive or onNoAD, and exceptions are only printed.
     */
    protected void loadAd() {
        try{
            mLoadSuccess = false;
            iad = getIAD();
            setVideoOption();
            iad.loadAD();
        }catch (Exception e){
            e.printStackTrace();
        }

    }
    private boolean isRenderFail;

    /**
     * Closes and destroys any previous ad before making a new one, so only one instance stays
     * alive. It also clears isRenderFail for the new load and registers this activity for load and
     * media callbacks.
     */
    private UnifiedInterstitialAD getIAD() {
        if (iad != null) {
            iad.close();
            iad.destroy();
        }
        isRenderFail = false;
        String posId = getPosId();
        iad = new UnifiedInterstitialAD(this, posId, this);
        iad.setNegativeFeedbackListener(new NegativeFeedbackListener(){
            @Override
            public void onComplainSuccess() {
                DebugUtils.error("onComplainSuccess");
            }
        });

        iad.setMediaListener(this);
        iad.setLoadAdParams(Utils.getLoadAdParams("interstitial"));

        currentPosId = posId;
        return iad;
    }

    private void setVideoOption() {
        VideoOption.Builder builder = new VideoOption.Builder();
        builder.build();
        // Videos autoplay muted and stay muted on the detail page.
        VideoOption option1 = builder.setAutoPlayMuted(true)
                .setDetailPageMuted(true)
                .build();
        iad.setVideoOption(option1);

    }


    protected String getPosId() {
        return "YOUR_INTERSTITIAL_POS_ID";
    }

    @Override
    public void onADReceive() {
        // Set before the validity check below, because isAdValid reads this flag.
        mLoadSuccess = true;

        DebugUtils.error("广告加载成功 ！ ");
        DebugUtils.error("onADReceive eCPMLevel = " + iad.getECPMLevel() + ", ECPM: " + iad.getECPM()
                + ", videoduration=" + iad.getVideoDuration() + ", testExtraInfo:" + iad.getExtraInfo().get("mp")
                + ", request_id:" + iad.getExtraInfo().get("request_id"));
        // USE_CUSTOM_DIALOG defaults to false, so the confirm listener is attached only if
        // something sets the flag first.
        if (USE_CUSTOM_DIALOG) {// 使用自定义验证框时，设置监听器，当点击确认时，再下载
            iad.setDownloadConfirmListener(DOWNLOAD_CONFIRM_LISTENER);
        }
        // The bidding result is reported before any show.
        reportBiddingResult(iad);
        //加载并播放
        if (mIsLoadAndShow) {
            // mIsLoadAndShow starts true and is cleared on the first show, so only the first valid
            // ad that did not fail to render is shown automatically.
            if (isAdValid(mLoadSuccess , iad!=null&& iad.isValid(), true)  && !isRenderFail) {
                mIsLoadAndShow = false;
                iad.show();
            }
        }
    }

    @Override
    public void onVideoCached() {
        DebugUtils.error( "onVideoCached");
    }

    @Override
    public void onNoAD(AdError error) {
        if (error != null) {
            DebugUtils.error(error.getErrorCode() + error.getErrorMsg());
        }
    }

    @Override
    public void onADOpened() {
        DebugUtils.error("onADOpened");

    }

    @Override
    public void onADExposure() {
        DebugUtils.error("onADExposure");
    }

    @Override
    public void onADClicked() {
        DebugUtils.error("onADClicked");
    }

    @Override
    public void onADLeftApplication() {
        DebugUtils.error("onADLeftApplication");
    }

    @Override
    public void onADClosed() {
        DebugUtils.error("onADClosed");
    }

    @Override
    public void onRenderSuccess() {
        DebugUtils.error("onRenderSuccess，建议在此回调后再调用展示方法");
    }

    @Override
    public void onRenderFail() {
        DebugUtils.error("onRenderFail");
        // Blocks the automatic show in onADReceive until getIAD resets the flag.
        isRenderFail = true;
    }

    @Override
    public void onVideoInit() {
        DebugUtils.error("onVideoInit");
    }

    @Override
    public void onVideoLoading() {
        DebugUtils.error("onVideoLoading");
    }


    @Override
    public void onVideoReady(long l) {
        DebugUtils.error("onVideoReady, duration = " + l);
    }
    @Override
    public void onVideoStart() {
        DebugUtils.error("onVideoStart");
    }

    @Override
    public void onVideoPause() {
        DebugUtils.error("onVideoPause");
    }

    @Override
    public void onVideoComplete() {
        DebugUtils.error("onVideoComplete");
    }
    @Override
    public void onVideoError(AdError error) {
        DebugUtils.error("onVideoError, code = " + error.getErrorCode() + ", msg = " + error.getErrorMsg());
    }

    @Override
    public void onVideoPageOpen() {
        DebugUtils.error("onVideoPageOpen");
    }

    @Override
    public void onVideoPageClose() {
        DebugUtils.error("onVideoPageClose");
    }


    /**
     * Passes the ad to XwgUtils for win/loss reporting, and when XwgUtils asks for it, sets the
     * bid eCPM to 3 * 100 = 300.
     */
    private void reportBiddingResult(UnifiedInterstitialAD ad) {
        XwgUtils.reportBiddingWinLoss(ad);
        if (XwgUtils.isNeedSetBidECPM()) {
            ad.setBidECPM(3 * 100);
        }
    }

    /**
     * Returns isValid unchanged and only logs. It logs a reminder when nothing has loaded, and
     * otherwise logs validity when showLog is false or the ad is invalid. With loaded=true,
     * showLog=true and a valid ad, as in onADReceive, it logs nothing and returns true.
     */
    public static boolean isAdValid(boolean mLoadSuccess, boolean isValid, boolean showLog) {
        if (!mLoadSuccess) {
            DebugUtils.error("请加载广告成功后再进行校验 ！ ");
        } else if (!showLog || !isValid) {
            DebugUtils.error("广告" + (isValid ? "有效" : "无效"));
        }
        return isValid;
    }

    private boolean mLoadSuccess;
    private boolean mIsLoadAndShow = true;
    public static boolean USE_CUSTOM_DIALOG;
    public static final DownloadConfirmListener DOWNLOAD_CONFIRM_LISTENER =
            new DownloadConfirmListener() {
                @Override
                public void onDownloadConfirm(Activity activity, int i, final String s, final DownloadConfirmCallBack downloadConfirmCallBack) {
                }

            };

    //------------------------------插屏广告-------------------------------------------------------------------

    private InterstitialAd mInterstitialAd;
    // 使用Fusion SDK加载插屏广告，加载成功后展示
    private void loadAd2() {
        // Builds the fusion interstitial for Constants.SPACE_ID_INTERSTITIAL and shows it as soon
        // as it reports loaded. onDestroy destroys it.
        mInterstitialAd = new InterstitialAd(this, Constants.SPACE_ID_INTERSTITIAL, new InterstitialAdListener() {

            @Override
            public void onAdFailed(int errorCode) {
                DebugUtils.error("BeiZisDemo", " onAdFailed " + errorCode);
            }

            @Override
            public void onAdLoaded() {
                DebugUtils.error("BeiZisDemo", " onAdLoaded");
                if (mInterstitialAd != null && mInterstitialAd.isLoaded()) {
                    mInterstitialAd.showAd(WjxListActivity.this);
                }
            }

            @Override
            public void onAdShown() {
                DebugUtils.error("BeiZisDemo", " onAdShown");
            }

            @Override
            public void onAdClosed() {
                DebugUtils.error("BeiZisDemo", " onAdClosed");
            }

            @Override
            public void onAdClick() {
                DebugUtils.error("BeiZisDemo", " onAdClick");
            }
        }, 5000L, 0);
        mInterstitialAd.setAdVersion(1);
        // Load results arrive in the listener above, where onAdLoaded shows the ad.
        mInterstitialAd.loadAd();
    }

}
