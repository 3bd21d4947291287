/*
 * Shows the lessons the user can enroll in, with a cached copy from the local LitePal table first
 * and then a reload from the network. initData reads the table and posts it to mHandler, whose
 * handleMessage shows it and starts getDataFromNet. That method collects group pids and sends one
 * lesson-list request per pid. Each response upserts its lessons through manageCourseDatas and
 * posts the newly inserted ones back to mHandler to be appended. currentState is the shared gate:
 * REFRESHING while a load is in flight and RESET once a success or failure message is handled. The
 * activity also listens to the course and contact subjects and loads and shows interstitial ads.
 */
package com.selvinia.cc.ui.course;

import android.app.Activity;
import android.content.Intent;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.beizi.fusion.InterstitialAd;
import com.beizi.fusion.InterstitialAdListener;
import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2;
import com.handmark.pulltorefresh.library.PullToRefreshBase.State;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.qq.e.ads.cfg.VideoOption;
import com.qq.e.ads.interstitial2.UnifiedInterstitialAD;
import com.qq.e.ads.interstitial2.UnifiedInterstitialADListener;
import com.qq.e.ads.interstitial2.UnifiedInterstitialMediaListener;
import com.qq.e.comm.compliance.DownloadConfirmCallBack;
import com.qq.e.comm.compliance.DownloadConfirmListener;
import com.qq.e.comm.listeners.NegativeFeedbackListener;
import com.qq.e.comm.util.AdError;
import com.selvinia.cc.R;
import com.selvinia.cc.bean.LessonListResultBean;
import com.selvinia.cc.bean.sql.LessonBean;
import com.selvinia.cc.bean.sql.Mygroup;
import com.selvinia.cc.constants.Constants;
import com.selvinia.cc.http.QGHttpHandler;
import com.selvinia.cc.http.QGHttpRequest;
import com.selvinia.cc.ui.BaseActivity;
import com.selvinia.cc.ui.adapter.CourseListAdapter;
import com.selvinia.cc.ui.observer.ContactDataObserver;
import com.selvinia.cc.ui.observer.ContactManagerSubject;
import com.selvinia.cc.ui.observer.CourseDataObserver;
import com.selvinia.cc.ui.observer.CourseManageSubject;
import com.selvinia.cc.util.DebugUtils;
import com.selvinia.cc.util.Utils;
import com.selvinia.cc.util.WeakRefHandler;
import com.selvinia.cc.util.XwgUtils;
import com.selvinia.cc.util.string.StringUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.locks.ReentrantReadWriteLock;

import org.litepal.LitePal;

/**
 * Registers as a course and contact data observer in setListener and unregisters in onDestroy; the
 * ad listener interfaces are implemented by the callbacks further down.
 */
public class CourseListActivity extends BaseActivity implements CourseDataObserver,ContactDataObserver,UnifiedInterstitialADListener, UnifiedInterstitialMediaListener{

    private static final String TAG = "CourseListActivity";
    private PullToRefreshListView ptrLv;
    private CourseListAdapter mAdapter;
    /**
     * Next page number: after a success message for page p it becomes p + 1, so after the first
     * page-1 load it is 2.
     */
    private int currentPage = 1;
    /**
     * RESET means no network load is running; getDataFromNet starts a load only in that state and
     * the handler puts it back.
     */
    private State currentState = State.RESET;
    private static final int WHAT_GET_DATA_SUCCESS_N = 3;
    private static final int WHAT_GET_DATA_FAIL_N = 4;
    private static final int WHAT_GET_DATA_DB_N = 5;
    private TextView emptyView;
    /**
     * Backing list handed to the adapter; the database message replaces it and each network
     * success appends to it.
     */
    private ArrayList<LessonBean> mDatas;
    /**
     * Keys and values are both the group pid, so a pid seen twice is requested once; entries are
     * only added, so pids from earlier loads stay in the map.
     */
    private HashMap<String,String>pids= new HashMap<>();
    /**
     * Set back to false at the start of each getLessonList round and set by the first successful
     * response of that round.
     */
    private boolean lessonsCleared;
    /**
     * Lets onADReceive show an interstitial automatically only once; the first show clears it.
     */
    private boolean mIsLoadAndShow = true;



    @Override
    protected void findViews() {
        changeCenterContent("选课报名");
        ptrLv = (PullToRefreshListView) findViewById(R.id.pulltorefreshview);
        // Both pull directions start enabled; every finished load switches the list to pull-down
        // only.
        ptrLv.setMode(Mode.BOTH);
        mAdapter = new CourseListAdapter(this);
        ptrLv.setAdapter(mAdapter);
        emptyView = new TextView(this);
        emptyView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        emptyView.setGravity(Gravity.CENTER);
        emptyView.setTextColor(getResources().getColor(R.color.darkGray));
        emptyView.setText("正在加载数据---");
        // The empty view shows the loading text until handleMessage replaces it with the no-data
        // text or clears it.
        ptrLv.setEmptyView(emptyView);
        ptrLv.setOnRefreshListener(new OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> arg0) {
                refresh();
            }
            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> arg0) {
            }
        });
    }

    @Override
    protected void setListener() {
        ptrLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if(mDatas!=null&&mDatas.size()>0){
                    // The pull-to-refresh list counts its header row, so click position 1 maps to
                    // index 0 of mDatas.
                    LessonBean bean = mDatas.get(position-1);
                   startActivity(new Intent(CourseListActivity.this,CourseDetailActivity.class).putExtra("lesson",bean));
                }
            }
        });
        // Registration makes notifyGroupData and updateLessBean reachable from the subjects;
        // onDestroy removes both registrations.
        ContactManagerSubject.getInstance().registerDataSubject(this);
        CourseManageSubject.getInstance().registerDataSubject(this);
    }
    @Override
    protected void onDestroy() {
        // Set only by loadAd2, so it is null unless that method ran.
        if (mInterstitialAd != null) {
            mInterstitialAd.destroy();
        }
        super.onDestroy();
        CourseManageSubject.getInstance().unregisterDataSubject(this);
        ContactManagerSubject.getInstance().unregisterDataSubject(this);
    }
    private void loadMore(){
        getDataFromNet(currentPage, 10);
    }


    /**
     * Only the in-memory list is cleared here; the stored lessons are deleted later, by the first
     * successful response of the new load.
     */
    private void refresh(){
        if(mDatas!=null&&mDatas.size()>0){
            mDatas.clear();
            mAdapter.notifyDataSetChanged();
        }
        getDataFromNet(1, 10);
    }


    @Override
    protected void initData(){
             mDatas = new ArrayList<>();
        List<LessonBean>datas = getDataFromDb();
        // The database read runs on the calling thread; sending the result through mHandler moves
        // display and the first network load into handleMessage.
        Message.obtain(mHandler,WHAT_GET_DATA_DB_N,datas).sendToTarget();
    }

    /**
     * 本地数据库查询
     */
    private List<LessonBean>getDataFromDb(){
        List<LessonBean> datas;
        // Newest pubtime first, so the cached list opens with the latest lessons.
        datas = LitePal.order("pubtime desc").find(LessonBean.class);
        return datas;
    }
    private void getDataFromNet(int page,int page_size) {
        // A call made while a load is in flight is dropped, not queued.
        if (currentState == State.RESET) {
            currentState = State.REFRESHING;
            List<Mygroup>lists= XwgUtils.getExceptCustomGroupList();
            if(lists!=null&&lists.size()>0){
                for(int i=0;i<lists.size();i++){
                  String pid= lists.get(i).getPid();
                    pids.put(pid,pid);
                }
                // Requests go out only when at least one group pid was found.
                getLessonList(page, page_size);
            }else{
                // Without groups no request is made, so the load ends here with no lessons.
                Message.obtain(mHandler, WHAT_GET_DATA_SUCCESS_N, page, -1, null).sendToTarget();
            }
        }
    }
    private void getLessonList(int page, int pageSize) {
        if (pids != null && pids.size() > 0) {
            lessonsCleared = false;
            int index = 0;
            for (Map.Entry<String, String> key : pids.entrySet()) {
                // With three pids, index becomes 1, 2, 3, so only the first request gets true.
                Boolean isFirst = (++index == 1) ? true : false;
                String pid = key.getValue();
                // One request per pid, each tagged with the current user's UUID; responses may
                // arrive in any order.
                QGHttpRequest.getInstance().getLessonList(CourseListActivity.this, XwgUtils.getUserUUID(getApplicationContext()), pid, new QGHttpHandler<LessonListResultBean>(this, isFirst) {
                    @Override
                    public void onGetDataSuccess(final LessonListResultBean data) {
                        if (data != null && data.status == 1) {
                            // The first successful response of a load clears the whole lesson
                            // table before its own lessons are stored; the other groups' responses
                            // keep what the earlier ones stored.
                            if (!lessonsCleared) {
                                lessonsCleared = true;
                                LitePal.deleteAll(LessonBean.class);
                            }
                            if (data.list != null && data.list.size() > 0) {
                                // The table upsert and the success message are both queued through
                                // mHandler, so the appended list reaches handleMessage after
                                // manageCourseDatas has stored it.
                                mHandler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        List<LessonBean> datas = manageCourseDatas(data.list);
                                        // arg1 carries the requested page so the handler can
                                        // advance currentPage; arg2 is unused.
                                        Message.obtain(mHandler, WHAT_GET_DATA_SUCCESS_N, page, -1, (Serializable) datas).sendToTarget();
                                    }
                                });

                            }else{
                                // An empty but successful response still sends a success message
                                // so the load state is reset and the empty text can show.
                                Message.obtain(mHandler, WHAT_GET_DATA_SUCCESS_N, page, -1, null).sendToTarget();
                            }
                        } else {
                            // A status other than 1 is treated like a network failure.
                            mHandler.sendEmptyMessage(WHAT_GET_DATA_FAIL_N);
                        }
                    }
                    @Override
                    public void onNetWorkFailure() {
                        mHandler.sendEmptyMessage(WHAT_GET_DATA_FAIL_N);
                        Utils.showToast(CourseListActivity.this, "网络连接失败，请检查您的网络设置");
                    }

                    @Override
                    public void onNetWorkTimeOut() {
                        mHandler.sendEmptyMessage(WHAT_GET_DATA_FAIL_N);
                        Utils.showToast(CourseListActivity.this, "网络连接超时，请重试");
                    }
                });
            }
        }
    }

    /**
     * For each lesson, copies _id into lid and stores schedule as Gson JSON, then updates the row
     * with the same lid or saves a new one. Only the newly saved lessons are returned; for
     * example, if lid A is stored and B is not, A is updated, B is saved and the result is [B].
     * Null or empty input returns null.
     */
    private List<LessonBean> manageCourseDatas(List<LessonBean> datas){
        if(datas!=null&&datas.size()>0){
            List<LessonBean> list = new ArrayList<>();
            for(int i=0;i<datas.size();i++){
                LessonBean bean = datas.get(i);
                bean.setLid(bean._id);
                bean.setSchedules(new Gson().toJson(bean.schedule));
                String lid =  bean.getLid();
              List<LessonBean>beans=  LitePal.where("lid = ?",lid).find(LessonBean.class);
              if(beans!=null&&beans.size()>0){
                  bean.updateAll("lid = ?",lid);
              }else{
                  list.add(bean);
                  bean.save();
              }
            }
            return list;
        }
        return null;
    }
    /**
     * Runs all list and state updates for loads; every network callback reports back only through
     * these message codes.
     */
    private WeakRefHandler mHandler = new WeakRefHandler(this) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case WHAT_GET_DATA_SUCCESS_N:
                    int page = msg.arg1;                           //当前页码
                    List<LessonBean> datas = (List<LessonBean>) msg.obj;
                    if (datas != null && datas.size() > 0) {
                        mDatas.addAll(datas);
                        mAdapter.setData(mDatas);
                        emptyView.setText("");
                    }else{
                        if(mDatas.size()==0){
                            emptyView.setText("暂无数据");
                        }
                    }
                    // For example, page 1 sets currentPage to 2.
                    currentPage = page + 1;                                       //翻页
                    currentState = State.RESET;                                                    //当前刷新完成后状态改为RESET状态
                    ptrLv.setMode(Mode.PULL_FROM_START);                               //当前刷新完成后，重新变更刷新的模式为只有下拉有效
                    ptrLv.onRefreshComplete();
                    break;
                case WHAT_GET_DATA_FAIL_N:
                    currentState = State.RESET;                       //当前刷新完成后状态改为RESET状态
                    ptrLv.setMode(Mode.PULL_FROM_START);               //当前刷新完成后，重新变更刷新的模式为只有下拉有效
                    ptrLv.onRefreshComplete();
                    return;
                case WHAT_GET_DATA_DB_N:
                    datas = (List<LessonBean>) msg.obj;
                    if (datas != null && datas.size() > 0) {
                        // The database list becomes the backing list itself, replacing the empty
                        // list made in initData.
                        mDatas =(ArrayList<LessonBean>) datas;
                        mAdapter.setData(mDatas);
                    }else {
                        emptyView.setText("暂无数据");
                    }
                    // Shows the refresh indicator and starts the page-1 network load right after
                    // the cached lessons are shown.
                    ptrLv.setRefreshing();
                    getDataFromNet(1,10);
                    break;
                default:
                    break;
            }
        }
    };


    @Override
    protected View getCenterView() {
        return LayoutInflater.from(this).inflate(R.layout.activity_course_list, null);
    }

    /**
     * Replaces the first lesson with the same lid under writeLock and then resets the adapter
     * data; a bean with no lid, or an empty list, changes nothing.
     */
    @Override
    public void updateLessBean(LessonBean bean) {
        writeLock.lock();
        try{
            if(bean!=null&&!StringUtil.isEmpty(bean.getLid())){
                if(mDatas!=null&&mDatas.size()>0){
                    for(int i=0;i<mDatas.size();i++){
                        if(mDatas.get(i).getLid().equals(bean.getLid())){
                            mDatas.set(i,bean);
                            break;
                        }
                    }
                    mAdapter.setData(mDatas);
                }
            }
        }finally {
            writeLock.unlock();
        }
    }

    @Override
    public void notifyGroupData() {
        refresh();
    }

    @Override
    public void notifyContactData(Mygroup bean, String ret, int pos) {

    }

    @Override
    public void removeLessonBean(LessonBean bean) {

    }

    @Override
    public void notifyGroupView() {

    }

    @Override
    public void notifyPublicData() {

    }

    /**
     * While false, onADReceive never installs DOWNLOAD_CONFIRM_LISTENER.
     */
    public static boolean USE_CUSTOM_DIALOG = false;

    ReentrantReadWriteLock mLock = new ReentrantReadWriteLock();
    /**
     * Only updateLessBean takes this write lock; no read lock is taken in this class.
     */
    ReentrantReadWriteLock.WriteLock writeLock = mLock.writeLock();

    private InterstitialAd mInterstitialAd;
    private UnifiedInterstitialAD iad;
    private String currentPosId;

    /**
     * Its onDownloadConfirm body is empty, so it takes no action on any confirmation request.
     */
    public static final DownloadConfirmListener DOWNLOAD_CONFIRM_LISTENER = new DownloadConfirmListener() {
        @Override
        public void onDownloadConfirm(Activity activity, int i, String s, DownloadConfirmCallBack downloadConfirmCallBack) {
        }
    };

    /**
     * Resets mLoadSuccess, builds a fresh ad, applies video options and starts loading; the result
     * comes back through onADReceive or onNoAD, and any exception is printed and dropped.
     */
    protected void loadAd() {
        try {
            mLoadSuccess = false;
            iad = getIAD();
            setVideoOption();
            iad.loadAD();
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Closes and destroys the previous ad before replacing it and clears isRenderFail, so a render
     * failure of the old ad does not block the new one.
     */
    private UnifiedInterstitialAD getIAD() {
        if (iad != null) {
            iad.close();
            iad.destroy();
        }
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
        iad.setLoadAdParams(Utils.getLoadAdParams("interstitial"));
        currentPosId = posId;
        return iad;
    }

    /**
     * The built option is the second one: auto-play muted and detail page muted, both true.
     */
    private void setVideoOption() {
        VideoOption.Builder builder = new VideoOption.Builder();
        boolean autoPlay = true;
        boolean detailPageMuted = true;
        VideoOption videoOption = builder
                .build();
        videoOption = builder.setAutoPlayMuted(autoPlay)
                .setDetailPageMuted(detailPageMuted)
                .build();
        iad.setVideoOption(videoOption);
    }

    @Override
    public void onADReceive() {
        // Must be set before the isAdValid call below, which checks it.
        mLoadSuccess = true;
        DebugUtils.error("广告加载成功 ！ ");

        DebugUtils.error("onADReceive eCPMLevel = " + iad.getECPMLevel() + ", ECPM: " + iad.getECPM()
                + ", videoduration=" + iad.getVideoDuration() + ", testExtraInfo:" + iad.getExtraInfo().get("mp")
                + ", request_id:" + iad.getExtraInfo().get("request_id"));

        if (USE_CUSTOM_DIALOG) {
            iad.setDownloadConfirmListener(DOWNLOAD_CONFIRM_LISTENER);
        }

        // Bidding results are reported before any show.
        reportBiddingResult(iad);
        if (mIsLoadAndShow) {
            // Shows only on the first valid load without a render failure; clearing mIsLoadAndShow
            // keeps later loads from showing on their own.
            if (isAdValid(mLoadSuccess, iad != null && iad.isValid(), true) && !isRenderFail) {
                mIsLoadAndShow = false;
                iad.show();
            }
        }
    }
    @Override
    public void onVideoCached() {
        DebugUtils.error("onVideoCached");
    }

    @Override
    public void onNoAD(AdError adError) {
        if (adError != null) {
            DebugUtils.error(adError.getErrorCode() + adError.getErrorMsg());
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

    // 当广告渲染成功时，会有此回调。有些广告可能没有此回调，不影响正常使用，此时可不调用
    @Override
    public void onRenderSuccess() {
        DebugUtils.error("onRenderSuccess，建议在此回调后再调用展示方法");
    }

    /**
     * Set by onRenderFail and cleared by getIAD for each new ad; onADReceive will not show while
     * it is true.
     */
    private boolean isRenderFail = false;

    // 当广告渲染失败时，会有此回调。此时需要重新加载广告，否则后续无法正常展示广告。
    @Override
    public void onRenderFail() {
        DebugUtils.error("onRenderFail");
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
    public void onVideoError(AdError adError) {
        DebugUtils.error("onVideoError, code = " + adError.getErrorCode() + ", msg = " + adError.getErrorMsg());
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
     * Reports win or loss for this ad, then sets a bid eCPM of 300 when XwgUtils asks for one.
     */
    private void reportBiddingResult(UnifiedInterstitialAD iad) {
        XwgUtils.reportBiddingWinLoss(iad);
        if (XwgUtils.isNeedSetBidECPM()) {
            iad.setBidECPM(300);
        }
    }

    /**
     * Returns isValid unchanged; isLoaded and isNeedValid only pick which message is logged. For
     * example, isLoaded false and isValid true logs the load-first message and still returns true.
     */
    public static boolean isAdValid(boolean isLoaded,boolean isValid, boolean isNeedValid) {
        if (!isLoaded) {
            DebugUtils.error("请加载广告成功后再进行校验 ！ ");
        } else if (!isNeedValid || !isValid) {
            DebugUtils.error("广告" + (isValid? "有效":"无效"));
        }
        return isValid;
    }
    private boolean mLoadSuccess;

    /**
     * Read by getIAD each time a new ad object is built.
     */
    protected String getPosId() {
        return "YOUR_INTERSTITIAL_POS_ID";
    }


    /**
     * Builds the second SDK's interstitial with Constants.SPACE_ID_INTERSTITIAL and shows it from
     * onAdLoaded once it reports loaded; onDestroy releases it.
     */
    private void loadAd2(){
        mInterstitialAd =
                new InterstitialAd(CourseListActivity.this, Constants.SPACE_ID_INTERSTITIAL, new InterstitialAdListener() {
                    @Override
                    public void onAdFailed(int i) {
                        DebugUtils.error("BeiZisDemo", " onAdFailed " + i);
                    }

                    @Override
                    public void onAdLoaded() {
                        DebugUtils.error("BeiZisDemo", " onAdLoaded");
                        if (mInterstitialAd != null && mInterstitialAd.isLoaded()) {
                            mInterstitialAd.showAd(CourseListActivity.this);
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
        // Version and listener are set before loadAd, so the load callbacks go to the listener
        // above.
        mInterstitialAd.setAdVersion(1);
        mInterstitialAd.loadAd();
    }
}
