/*
 * Shows the current user's homework as a newest-first, paged list, backed by a network API and a
 * LitePal table that mirrors it, with ad slots in the list header. getDataFromNetNew fetches page
 * after page as the user scrolls, stores each bean and posts the page to mHandler, whose cases
 * merge results into mList; when the first page fails, the whole stored table is shown instead.
 * Observer callbacks from other screens add, update or remove homework, reset everything on a user
 * switch and retry after the network returns, all against the same mList under writeLock and the
 * same paging counters. setListener and initData use lv, tv and mAdapter, so findViews must have
 * run before them, and the ad methods load, bind, size and log native, video and banner ads.
 */
package com.selvinia.cc.ui.notice.new_activity;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.beizi.fusion.BannerAd;
import com.beizi.fusion.BannerAdListener;
import com.beizi.fusion.NativeAd;
import com.beizi.fusion.NativeAdListener;
import com.google.gson.Gson;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.qq.e.ads.banner2.UnifiedBannerADListener;
import com.qq.e.ads.banner2.UnifiedBannerView;
import com.qq.e.ads.cfg.VideoOption;
import com.qq.e.ads.nativ.ADSize;
import com.qq.e.ads.nativ.MediaView;
import com.qq.e.ads.nativ.NativeADEventListener;
import com.qq.e.ads.nativ.NativeADMediaListener;
import com.qq.e.ads.nativ.NativeADUnifiedListener;
import com.qq.e.ads.nativ.NativeExpressADView;
import com.qq.e.ads.nativ.NativeUnifiedAD;
import com.qq.e.ads.nativ.NativeUnifiedADAppMiitInfo;
import com.qq.e.ads.nativ.NativeUnifiedADData;
import com.qq.e.ads.nativ.widget.NativeAdContainer;
import com.qq.e.comm.compliance.DownloadConfirmCallBack;
import com.qq.e.comm.compliance.DownloadConfirmListener;
import com.qq.e.comm.constants.LoadAdParams;
import com.qq.e.comm.listeners.NegativeFeedbackListener;
import com.qq.e.comm.pi.AdData;
import com.qq.e.comm.util.AdError;
import com.selvinia.cc.R;
import com.selvinia.cc.bean.HomeWorkListReceiveBean;
import com.selvinia.cc.bean.sql.HomeWorkBean;
import com.selvinia.cc.bean.sql.HomeworkSubmitBean;
import com.selvinia.cc.constants.Constants;
import com.selvinia.cc.http.QGHttpHandler;
import com.selvinia.cc.http.QGHttpRequest;
import com.selvinia.cc.ui.BaseActivity;
import com.selvinia.cc.ui.adapter.HomeWorkFragmentAdapter;
import com.selvinia.cc.ui.notice.HomeWorkDetail;
import com.selvinia.cc.ui.notice.HomeWorkPublish;
import com.selvinia.cc.ui.observer.HomeWorkDataObserver;
import com.selvinia.cc.ui.observer.HomeWorkManagerSubject;
import com.selvinia.cc.ui.observer.NetworkDataObserver;
import com.selvinia.cc.ui.observer.NetworkManageSubject;
import com.selvinia.cc.ui.observer.SwitchUserDataObserver;
import com.selvinia.cc.ui.observer.SwitchUserManagerSubject;
import com.selvinia.cc.util.DataBaseUtil;
import com.selvinia.cc.util.DebugUtils;
import com.selvinia.cc.util.Utils;
import com.selvinia.cc.util.WeakRefHandler;
import com.selvinia.cc.util.XwgUtils;
import com.selvinia.cc.util.cache.XwgcApplication;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.locks.ReentrantReadWriteLock;

import org.litepal.LitePal;

/**
 * Acts as its own observer for homework changes, user switches and network changes, its own scroll
 * listener for paging, and its own listener for unified native and banner ads, so all of these
 * callbacks read and write the same fields below.
 */
public class HomeWorkActivity extends BaseActivity implements HomeWorkDataObserver, AbsListView.OnScrollListener,
        SwitchUserDataObserver, NetworkDataObserver,
        NativeADUnifiedListener, UnifiedBannerADListener {


    /**
     * Row count of the local homework table: -1 until getMaxDateNum runs, and -1 again after
     * switchUser. It is adjusted by hand when rows are added or removed, and getDataFromNet reads
     * it to decide the page size.
     */
    int maxDateNum = -1;
    /**
     * Set when a network page is requested and cleared on the reply; onScrollStateChanged will not
     * start another page while it is true.
     */
    boolean isGetHistorying = false;// 是否正在获取历史数据
    public static final String KEY_HOMEWORKBEAN = "key_homeworkbean";
    /**
     * Starts true, so netWorkChanged does nothing until a request has failed; failure and timeout
     * set it false, and the next success sets it back.
     */
    boolean isGetNetSuccess = true;//网络是否请求成功
    boolean isGetDBing = false;
    boolean isGetDBcomplete = false;
    boolean isNeedGetNext = true;
    /**
     * Incremented before each request in getDataFromNetNew and decremented on failure or timeout,
     * so after a failed first page it is back to 0, which is what the handler's fallback to the
     * database checks for.
     */
    int count = 0;//网络请求第几页
    int page_size = 10;//网络请求每页返回的数量
    /**
     * Taken from the server's total; it is 0 before the first reply, and onScrollStateChanged
     * treats 0 as a reason to keep requesting.
     */
    int total_size = 0;//一共消息的数量，网络请求
    /**
     * Advanced by the FROMDB case by the number of rows it adds, so the next getDataFromDb call
     * starts after them.
     */
    int currentOffset = 0;//数据库查询的偏移量
    int limit = 10;//单次数据库查询的数量
    private ListView lv;
    private TextView tv;
    View footerView;
    static final int WHAT_GETDATA_TIMEOUT = 1;// 获取消息超时
    static final int WHAT_GETDATA_FAILURE = 2;// 获取消息失败
    static final int WHAT_GETDATA_NODATA = 3;// 服务器查询不到数据
    static final int WHAT_GETDATA_FROMDB = 4;// 数据从数据库查询
    static final int WHAT_ADDHOMEWORKBEAN = 5;// 新增作业
    static final int WAHT_UPDATA_ISREAD = 6;//更新未读为已读
    static final int WHAT_LOAD_DATA_FROM_CREATE = 7;//从网络重新加载数据
    static final int WHAT_GETDATA_SUCCESS = 8;

    private HomeWorkFragmentAdapter mAdapter;
    /**
     * Shared by the handler, the observer callbacks and the item click listener; writes go through
     * writeLock, and each change is followed by a sort with comparator and a fresh setData on the
     * adapter.
     */
    private List<HomeWorkBean> mList;

    private int p = 1;
    private boolean isHasReadUpdating = false;//更新是否已读的标志
    private boolean firstGetDataFromNet = true;//界面加载完成后从网上获取数据，中间不再重新加载
    private boolean isDbNoData = true;//数据库里面是否没有作业

    /**
     * Besides ordering, it records every hid it compares, and WHAT_ADDHOMEWORKBEAN uses that set
     * to spot homework already shown. getData and initData replace it, which starts a new empty
     * set.
     */
    private HomeWorkActivity.MyComparator comparator;

    /**
     * Reentrant, so a thread holding writeLock can take it again, as the add-homework case does
     * when it calls getData. Only the write half is used.
     */
    ReentrantReadWriteLock mLock = new ReentrantReadWriteLock();
    ReentrantReadWriteLock.WriteLock writeLock = mLock.writeLock();

    //**************  视频广告**********************
    private FrameLayout mCustomContainer;  // 自渲染广告容器
    private NativeAdContainer mContainer;  // 广告根布局容器
    private RelativeLayout mAdContainer; //beizi广告容器

    private NativeUnifiedADData mAdData;

    protected NativeUnifiedAD mAdManager;

    /**
     * Ad message codes share mHandler with the data codes 1 to 8 and are numbered apart from them.
     */
    private static final int MSG_INIT_AD = 10;//广告加载状态切换
    private static final int MSG_VIDEO_START = 11;// 开始播放视频
    // UI
    private MediaView mMediaView;            // 视频广告容器
    private ImageView mImagePoster;          // 图片封面
    private boolean mLoadSuccess;
    private boolean mBindToCustomView;
    /**
     * initAd shows an ad only while this is true and then resets it, so each setting yields at
     * most one show.
     */
    private boolean mIsLoadAndShow;          // 当前广告是否处于加载并展示状态
    // ------ GDT 广告 End -------

    public static boolean USE_CUSTOM_DIALOG;

    /**
     * Installed as the download confirm listener on the banner view and on native ad data only
     * when USE_CUSTOM_DIALOG is true.
     */
    public static final DownloadConfirmListener DOWNLOAD_CONFIRM_LISTENER = new DownloadConfirmListener() {
        @Override
        public void onDownloadConfirm(Activity activity, int i, String s, DownloadConfirmCallBack downloadConfirmCallBack) {

        }
    };

    // banner ad
    UnifiedBannerView mBannerView;
    ViewGroup bannerContainer;
    /**
     * Read by getMyADSize; when isAdFullWidth is true the width becomes MATCH_PARENT and this
     * value is ignored.
     */
    private int adWidth;// 宽度(单位dp)
    private boolean isAdFullWidth;// 是否全屏宽度
    private boolean isAdAutoHeight;// 高度是否自适应
    private int adHeight;// 高度(单位dp)

    private static final int AD_COUNT = 1;
    /**
     * Set by loadAd before a request and cleared in onADLoaded, so a second loadAd call while a
     * request is pending returns at once.
     */
    private boolean mLoadingAd = false; // 是否正在使用SDK拉取广告

    private boolean mPlayMute = true; // 视频播放是否静音


    //************* trek  bei zi  接入 **********************

    private NativeAd mNativeAd;
    /**
     * Sizes in dp for the native strip ad; loadAd3 resets them to 0 and 180 on each call, and a
     * width of 0 is replaced by the screen width.
     */
    private int mAdWidth = 0;
    private int mAdHeight = 180;
    private BannerAd mBanner;
    //*******************************************************************************
    private WeakRefHandler mHandler = new WeakRefHandler(this, new Handler.Callback() {
        @Override
        public boolean handleMessage(Message message) {
            if (message.what == WHAT_LOAD_DATA_FROM_CREATE) {
                return true;
            }
            return false;
        }
    }) {
        // Runs every result of the network, database and ad steps in one place, so list and view
        // changes are made here. Each data case ends either by sorting mList and handing it to the
        // adapter, or by showing the "暂无数据" text when nothing is left.
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // Reached after updateIsRead has marked rows read; clearing the flag lets the next
                // updateIsRead call run.
                case WAHT_UPDATA_ISREAD:
                    isHasReadUpdating = false;
                    getAndSendUnReadCount(HomeWorkBean.class);
                    break;
                case WHAT_GETDATA_SUCCESS://网络数据请求成功
                    isGetHistorying = false;
                    List<HomeWorkBean> list = (List<HomeWorkBean>) msg.obj;
                    // An empty or null page leaves the list and views untouched; the empty state
                    // for page 1 comes from WHAT_GETDATA_NODATA instead.
                    if (list != null && list.size() > 0) {
                        getAndSendUnReadCount(HomeWorkBean.class);
                        lv.setVisibility(View.VISIBLE);
                        tv.setVisibility(View.GONE);
                        writeLock.lock();
                        try {
                            if (list != null && list.size() > 0) {
                                if (mList == null) {
                                    mList = new ArrayList<>();
                                } else if (msg.arg1 == 1) {
                                    mList.clear();
                                }
                                mList.addAll(list);
                            }
                            if (mList != null && mList.size() > 0) {
                                lv.setVisibility(View.VISIBLE);
                                tv.setVisibility(View.GONE);
                                // Pages can overlap or arrive in any order, so the whole list is
                                // re-sorted newest first on every page.
                                Collections.sort(mList, comparator);
                                mAdapter.setData(mList);
                            } else {
                                //显示数据库无记录，点击进行更新
                                lv.setVisibility(View.VISIBLE);
                                tv.setVisibility(View.VISIBLE);
                                tv.setText("暂无数据");
                            }
                        } finally {
                            writeLock.unlock();
                        }
                    }
                    break;
                // Appends rows read from the table and moves currentOffset past them; for example,
                // offset 10 plus 10 rows gives 20 for the next read.
                case WHAT_GETDATA_FROMDB://数据库数据查询
                    writeLock.lock();
                    try {
                        List<HomeWorkBean> lists = (List<HomeWorkBean>) msg.obj;
                        if (lists != null && lists.size() > 0) {
                            lv.setVisibility(View.VISIBLE);
                            tv.setVisibility(View.INVISIBLE);
                            if (mList == null) {
                                mList = new ArrayList<>();
                            }
                            mList.addAll(lists);
                            currentOffset += lists.size();
                        }
                        if (mList != null && mList.size() > 0) {
                            lv.setVisibility(View.VISIBLE);
                            tv.setVisibility(View.INVISIBLE);
                            Collections.sort(mList, comparator);
                            mAdapter.setData(mList);
                        } else {
                            lv.setVisibility(View.VISIBLE);
                            tv.setVisibility(View.VISIBLE);
                            tv.setText("暂无数据");
                        }
                    } finally {
                        // Cleared in finally, so an exception while updating views cannot leave
                        // the database read marked as running.
                        isGetDBing = false;
                        writeLock.unlock();
                    }
                    break;
                case WHAT_GETDATA_TIMEOUT://请求超时
                    Utils.showToast(getApplicationContext(), "网络连接超时，请重试");
                    // count is decremented on failure before this message is sent, so 0 means the
                    // first page failed, and the whole stored table is shown instead. A failed
                    // later page only shows the toast.
                    if (count == 0) {
                        getDataFromDbNew();
                        hideFooterView();
                    }
                    break;
                case WHAT_GETDATA_FAILURE://请求失败
                    Utils.showToast(getApplicationContext(), "网络连接失败，请检查您的网络设置");
                    // Same fallback as the timeout case: only a failed first page falls back to
                    // the stored rows.
                    if (count == 0) {
                        getDataFromDbNew();
                        hideFooterView();
                    }
                    break;
                case WHAT_GETDATA_NODATA://获取数据为空
                    // The empty text replaces the list only when nothing is listed; enabling tv
                    // lets a tap on it retry page 1 through the listener in setListener.
                    if (mList == null || mList.size() == 0) {
                        lv.setVisibility(View.VISIBLE);
                        tv.setVisibility(View.VISIBLE);
                        tv.setText("暂无数据");
                        tv.setEnabled(true);
                    }
                    break;

                // Homework pushed in from another screen. Every bean is stored. If any hid is
                // already in the comparator's set, the in-memory list is cleared and
                // rebuilt through getData, and the early return still unlocks in finally. getData
                // runs while the write lock is held, which is allowed because the lock is
                // reentrant.
                case WHAT_ADDHOMEWORKBEAN://新增作业
                    List<HomeWorkBean> list2 = (List<HomeWorkBean>) msg.obj;
                    if (list2 != null && list2.size() > 0) {
                        writeLock.lock();
                        try {
                            if (mList != null && mList.size() > 0) {
                                HashSet<String> hashSet = comparator.getHashSet();
                                if (hashSet != null) {
                                    boolean isAnyExist = false;
                                    for (HomeWorkBean bean : list2) {
                                        String homework_id = bean.getHid();
                                        DataBaseUtil.manageNetHomeWork(bean, true);
                                        if (hashSet.contains(homework_id)) {
                                            isAnyExist = true;
                                        }
                                    }
                                    if (isAnyExist) {
                                        mList.clear();
                                        mAdapter.setData(mList);
                                        currentOffset = 0;
                                        getMaxDateNum();
                                        getData();
                                        return;
                                    }
                                }
                                // None of the pushed hids was listed yet, so the new rows are
                                // counted into maxDateNum and currentOffset; without the offset
                                // increase the next database page would return them again.
                                maxDateNum += list2.size();
                                currentOffset += list2.size();
                                mList.addAll(0, list2);
                                Collections.sort(mList, comparator);
                                mAdapter.setData(mList);
                            } else {
                                // With nothing listed, the beans are stored and the list is
                                // rebuilt from the table and, when getData decides so, from the
                                // network.
                                for (HomeWorkBean bean : list2) {
                                    DataBaseUtil.manageNetHomeWork(bean, true);
                                }
                                currentOffset = 0;
                                getMaxDateNum();
                                getData();
                            }
                            getAndSendUnReadCount(HomeWorkBean.class);
                        } finally {
                            writeLock.unlock();
                        }
                    }
                    break;
                case WHAT_LOAD_DATA_FROM_CREATE:
                    getDataFromNetNew();
                    break;
                case MSG_VIDEO_START:
                    // AD视频开播
                    mImagePoster.setVisibility(View.GONE);//隐藏封面
                    mMediaView.setVisibility(View.VISIBLE);//显示MediaView
                    break;
                // Posted by onADLoaded with the first loaded ad; initAd shows it only when
                // mIsLoadAndShow is set, and the ad's pricing and extra info are logged either
                // way.
                case MSG_INIT_AD://视频填充
                    NativeUnifiedADData adData = (NativeUnifiedADData) msg.obj;
                    initAd(adData);

                    final Map<String, Object> extraInfo = adData.getExtraInfo();

                    Object mp = extraInfo.get("mp");
                    Object requestId = extraInfo.get("request_id");
                    Object token = extraInfo.get("token");
                    DebugUtils.error("eCPMLevel = " + adData.getECPMLevel() + "， ECPM: " + adData.getECPM() + " ,videoDuration = " + adData.getVideoDuration() + ", testExtraInfo:" + mp + ", token:" + token + ", request_id:" + requestId);

                    DebugUtils.error("widget_info:" + extraInfo.get("widget_info"));

                    break;
            }
        }
    };


    /**
     * Starts a fresh comparator so the hid set is empty, then recounts the table. With stored rows
     * it shows the next database page and requests network page 1 only while firstGetDataFromNet
     * is still true, clearing it afterwards; with an empty table it requests the network alone.
     */
    private void getData() {
        comparator = new MyComparator();
        getMaxDateNum();
        if (maxDateNum > 0) {
            getDataFromDb();
            if (firstGetDataFromNet) {
                getDataFromNet(1, 10);
                firstGetDataFromNet = false;
            }
        } else {
            getDataFromNet(1, 10);
        }
    }

    /**
     * If the count throws, maxDateNum and isDbNoData keep their previous values.
     */
    private void getMaxDateNum() {
        try {
            maxDateNum = LitePal.count(HomeWorkBean.class);
            if (maxDateNum == 0) {
                isDbNoData = true;
            } else {
                isDbNoData = false;
            }
        } catch (Exception e) {
        }
    }

    /**
     * Reads one page of limit rows, newest first, starting at currentOffset, on the calling
     * thread, and hands it to the FROMDB case, which advances the offset. For example, limit 10
     * and offset 20 return the 21st to 30th newest rows.
     */
    private void getDataFromDb() {
        isGetDBing = true;
        List<HomeWorkBean> list = LitePal.order("creat_at desc").limit(limit).offset(currentOffset).find(HomeWorkBean.class);
        Message.obtain(mHandler, WHAT_GETDATA_FROMDB, list).sendToTarget();
    }

    /**
     * Page loader used by getData. It takes the page and size as arguments instead of count and
     * page_size, and it does not read total_size.
     */
    private void getDataFromNet(final int p, int ps) {

        // With 40 or fewer stored rows the size is raised to at least 40, so getDataFromNet(1, 10)
        // on an empty table asks for 40 rows; with 41 or more stored rows the passed size stands.
        if (maxDateNum <= 40) {//数据库数据较少时，至少请求40条
            if (ps < 40) {
                ps = 40;
            }
        }

        QGHttpRequest.getInstance().getHomeWorkListByCcid(this, XwgUtils.getUserUUID(this), p, ps, new QGHttpHandler<HomeWorkListReceiveBean>(HomeWorkActivity.this) {

            @Override
            public void onGetDataSuccess(HomeWorkListReceiveBean receiveBean) {
                // For a status-1 reply with rows, each bean takes its hid from _id and stores its
                // receipt and read lists as JSON strings before it is saved.
                if (receiveBean != null && receiveBean.status == 1) {
                    isDbNoData = false;
                    List<HomeWorkBean> datas = receiveBean.list;
                    if (datas != null && datas.size() > 0) {
                        //有正确的记录的处理
                        List<HomeWorkBean> listAll = new ArrayList<HomeWorkBean>();
                        Gson gson = new Gson();
                        for (int i = 0; i < datas.size(); i++) {
                            HomeWorkBean data = datas.get(i);
                            data.setHid(data._id);
                            data.setReceipts(gson.toJson(data.receipt));
                            data.setReads(gson.toJson(data.read));
                            // A bean for which manageNetHomeWork returns true is left out of the
                            // posted list and sets isNeedGetNext to false; every other bean is
                            // shown.
                            boolean isNeedUpdate = DataBaseUtil.manageNetHomeWork(data, true);
                            if (isNeedUpdate) {
                                isNeedGetNext = false;
                            } else {
                                listAll.add(data);
                            }

                        }
                        // No arg1 is set, so the handler appends these rows to mList.
                        Message.obtain(mHandler, WHAT_GETDATA_SUCCESS, listAll).sendToTarget();
                        return;
                    }
                } else {
                    isGetHistorying = false;
                }

                // Both a failed status and an empty reply show the empty state, but only for page
                // 1; empty later pages are ignored.
                if (p == 1) {// 第一页没有消息时显示没有数据
                    mHandler.sendEmptyMessage(WHAT_GETDATA_NODATA);
                }
            }

            @Override
            public void onNetWorkFailure() {
                isGetHistorying = false;
                mHandler.sendEmptyMessage(WHAT_GETDATA_FAILURE);
            }

            @Override
            public void onNetWorkTimeOut() {
                isGetHistorying = false;
                mHandler.sendEmptyMessage(WHAT_GETDATA_TIMEOUT);
            }
        });
    }

    @Override
    public void findViews() {
        // The header holds the three ad containers and scrolls with the list; the banner container
        // stays hidden until showAd binds a video ad.
        View head = LayoutInflater.from(this).inflate(R.layout.header_ad_view, null);
        mContainer = (NativeAdContainer) head.findViewById(R.id.native_ad_container);
        mAdContainer = (RelativeLayout) head.findViewById(R.id.ad_container_rl);
        bannerContainer = (ViewGroup) head.findViewById(R.id.layout_banner3);
        bannerContainer.setVisibility(View.GONE);


        lv = (ListView) findViewById(R.id.honorfragment_lv);
        tv = (TextView) findViewById(R.id.honorfragment_tv);
        // The header and footer are added before setAdapter, which older ListView versions
        // require. The header takes position 0, so data rows start at position 1.
        lv.addHeaderView(head);
        // tv stays disabled until the no-data case enables it, so the retry click below only works
        // while the empty text is shown.
        tv.setEnabled(false);
        footerView = LayoutInflater.from(this).inflate(R.layout.footerview_nto, null);
        mAdapter = new HomeWorkFragmentAdapter(this, XwgUtils.isTeacher(this));
        lv.addFooterView(footerView);
        lv.setAdapter(mAdapter);

    }

    @Override
    public void setListener() {
        // These registrations are undone in onDestroy.
        SwitchUserManagerSubject.getInstance().registerDataSubject(this);
        NetworkManageSubject.getInstance().registerDataSubject(this);
        lv.setOnScrollListener(this);
        tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Resetting count makes getDataFromNetNew fetch page 1, whose handler case then
                // replaces the list.
                count = 0;
                getDataFromNetNew();
            }
        });
        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                try {
                    // Positions count the header at 0, so position n maps to mList index n - 1.
                    // Position mList.size() + 1 is the footer and fails this check; the header at
                    // position 0 gives index -1, and that exception is caught below.
                    if (position <= mList.size()) {
                        HomeWorkBean item = mList.get(position - 1);
                        startActivity(new Intent(HomeWorkActivity.this, HomeWorkDetail.class).putExtra(KEY_HOMEWORKBEAN, item));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });
    }

    /**
     * Creates the native ad manager with this activity as its listener, sizes the banner area,
     * marks the notice category read, sets the title, registers for homework changes and marks
     * stored homework read. Only then does it reset the page counter and comparator and start
     * network page 1.
     */
    @Override
    public void initData() {
        mAdManager = new NativeUnifiedAD(this, getPosId(), this);//初始化广告

        mAdManager.setMinVideoDuration(getMinVideoDuration());//设置最小视频时长
        mAdManager.setMaxVideoDuration(getMaxVideoDuration());//设置最大视频时长

        //********************adn 固定配置********************
        mAdManager.setVastClassName("com.qq.e.union.demo.adapter.vast.unified.ImaNativeDataAdapter");


        layoutWithOrientation();//设置布局

        XwgUtils.setNofityMessageRead(getApplicationContext(), 2);
        changeCenterContent("作业");
        if (XwgUtils.isTeacher(this)) {
            changeRightImage(R.drawable.rightimg_msg);
        }
        HomeWorkManagerSubject.getInstance().registerDataSubject(this);//注册更新视图
        updateIsRead();

        // count must be 0 here so that getDataFromNetNew increments it to page 1.
        count = 0;
        comparator = new MyComparator();
        getDataFromNetNew();
    }

    /**
     * Queues WHAT_LOAD_DATA_FROM_CREATE with zero delay, so the load starts only after the message
     * now being handled returns.
     */
    private void loadDataWhenLvUnVisible() {
        Message msg = Message.obtain();
        msg.what = WHAT_LOAD_DATA_FROM_CREATE;
        mHandler.sendMessageDelayed(msg, 0);
    }

    /**
     * The flag stops a second call from queuing another update until WAHT_UPDATA_ISREAD clears it.
     * The runnable sends that clearing message even when the update throws, so the flag cannot
     * stay set.
     */
    private void updateIsRead() {
        if (isHasReadUpdating) {
            return;
        }
        isHasReadUpdating = true;
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    ContentValues values = new ContentValues();
                    values.put("isread", 1);
                    LitePal.updateAll(HomeWorkBean.class, values, "isread=0");//全部更新为已读
                } catch (Exception e) {
                }
                mHandler.sendEmptyMessage(WAHT_UPDATA_ISREAD);
            }
        });
    }

    /**
     * Last visible list position, header included, saved by onScroll for onScrollStateChanged.
     */
    int lastVisibleIndex;

    @Override
    public void onScrollStateChanged(AbsListView lv, int scrollState) {
        // Loads the next page only when scrolling stops, no request is running and the last
        // visible position has reached the adapter's count. With 10 rows after the header, row 10
        // sits at position 10, so seeing it (10 >= 10) requests page 2 if total_size is above 10
        // or still 0.
        if (scrollState == SCROLL_STATE_IDLE && !isGetHistorying
                && lastVisibleIndex >= mAdapter.getCount()) {
            int adapterCount = mAdapter.getCount();
            if (adapterCount < total_size || total_size == 0) {//没有数据，0也请求
                getDataFromNetNew();
            }
        }
    }

    @Override
    public void onScroll(AbsListView lv, int firstVisibleItem,
                         int visibleItemCount, int totalItemCount) {
        // For example, first visible position 3 with 8 visible gives a last index of 10.
        lastVisibleIndex = firstVisibleItem + visibleItemCount - 1;
        // Once everything the server reported is shown, the footer is hidden; while total_size is
        // still 0 this holds on any scroll.
        if (mAdapter != null && mAdapter.getCount() >= total_size) {
            hideFooterView();
        }
    }


    private void hideFooterView() {
        footerView.setVisibility(View.GONE);
    }

    private void showFooterView() {
        footerView.setVisibility(View.VISIBLE);
    }


    @Override
    public void addHomeWork(List<HomeWorkBean> list) {
        // May be called from another screen; posting to mHandler moves the work into the
        // WHAT_ADDHOMEWORKBEAN case.
        Message.obtain(mHandler, WHAT_ADDHOMEWORKBEAN, list).sendToTarget();
    }

    @Override
    public void removeHomeWork(String hid) {
        // Runs on the caller's thread under the write lock, unlike addHomeWork, which posts to the
        // handler.
        writeLock.lock();
        try {
            findAndRemove(hid);
        } finally {
            writeLock.unlock();
        }
    }


    /**
     * Expects the write lock to be held. An empty hid or an empty list does nothing, and only the
     * first bean with a matching hid is removed.
     */
    private void findAndRemove(String hid) {
        if (TextUtils.isEmpty(hid)) {
            return;
        }

        if (mList == null || mList.size() <= 0) {
            return;
        }

        int index = -1;
        for (int i = 0; i < mList.size(); i++) {
            HomeWorkBean bean = mList.get(i);
            if (bean.getHid().equals(hid)) {
                index = i;
                break;
            }
        }

        if (index != -1) {
            mList.remove(index);
            // Each counter drops by one so that paging and the footer check match one fewer row;
            // for example, currentOffset 20 becomes 19, so the next database page does not skip a
            // row.
            maxDateNum--;
            currentOffset--;
            total_size--;
            if (mList.size() > 0) {
                Collections.sort(mList, comparator);
                mAdapter.setData(mList);
            } else {
                lv.setVisibility(View.VISIBLE);
                tv.setVisibility(View.VISIBLE);
                tv.setText("暂无数据");
            }
        }
    }


    /**
     * Orders HomeWorkBean by creat_at, newest first, and adds both hids of each compared pair to
     * set; any other pair compares equal.
     */
    public class MyComparator implements Comparator<Object> {
        private HashSet<String> set;

        /**
         * A new comparator begins with an empty set; getData and initData rely on this to forget
         * hids from earlier lists.
         */
        public MyComparator() {
            if (set == null) {
                this.set = new HashSet<>();
            } else {
                set.clear();
            }
        }

        public HashSet<String> getHashSet() {

            return set;
        }

        /**
         * Empties the set, creating it if it is missing.
         */
        public void clear() {
            if (set != null) {
                set.clear();
            } else {
                this.set = new HashSet<>();
            }
        }

        @Override
        public int compare(Object object1, Object object2) {
            long n1, n2;
            if (object1 instanceof HomeWorkBean && object2 instanceof HomeWorkBean) {
                HomeWorkBean member1 = (HomeWorkBean) object1;
                HomeWorkBean member2 = (HomeWorkBean) object2;
                String hid1 = member1.getHid();
                String hid2 = member2.getHid();

                set.add(hid1);
                set.add(hid2);
                n1 = member1.getCreat_at();
                n2 = member2.getCreat_at();
                // For creat_at 200 and 100, n1 > n2 returns -1, so 200 sorts first; equal dates
                // keep their relative order because Collections.sort is stable.
                if (n1 == n2) {
                    return 0;
                } else if (n1 < n2) {
                    return 1;
                } else if (n1 > n2) {
                    return -1;
                }
            }
            return 0;
        }
    }

    //被别的页面调用，更新列表中对应的作业
    @Override
    public void updateHomework(HomeWorkBean hwb) {
        // Replaces the first listed bean with the same hid and re-sorts, since its creat_at may
        // differ. A hid that is not listed changes nothing, though the list is still re-sorted and
        // re-set; an empty hid or an empty list does nothing.
        writeLock.lock();
        try {
            if (!TextUtils.isEmpty(hwb.getHid())) {
                if (mList != null && mList.size() > 0) {
                    for (int i = 0; i < mList.size(); i++) {
                        HomeWorkBean homework = mList.get(i);
                        if (homework.getHid().equals(hwb.getHid())) {
                            mList.set(i, hwb);
                            break;
                        }
                    }
                    Collections.sort(mList, comparator);
                    mAdapter.setData(mList);
                }
            }
        } finally {
            writeLock.unlock();
        }
    }

    @Override
    public void updateNTOHomework(HomeworkSubmitBean hsb) {

    }

    //切换用户的时候
    @Override
    public void switchUser() {
        //防止切换用户的时候，界面没有刷新
        maxDateNum = -1;
        // Along with maxDateNum above, every paging field returns to its starting value, so the
        // new user's list is built from page 1 and offset 0.
        isGetHistorying = false;// 是否正在获取历史数据
        isGetDBcomplete = false;
        isNeedGetNext = true;
        count = 0;//网络请求第几页
        currentOffset = 0;//数据库查询的偏移量
        limit = 10;
        lastVisibleIndex = 0;
        p = 1;
        firstGetDataFromNet = true;
        if (mList != null && mList.size() > 0) {
            mList.clear();
        }
        mAdapter.setData(null);
        // Stored rows belong to the previous user, so they are deleted before getData counts the
        // table; with the count then 0, getData requests the network alone, at no fewer than 40
        // rows.
        DataBaseUtil.deleteAllHomework();
        getData();
    }


    @Override
    protected void onResume() {
        super.onResume();

        //************* trek  bei zi  接入 **********************

        if (mNativeAd != null) {
            mNativeAd.resume();//恢复广告
        }
    }


    @Override
    public void onDestroy() {

        // The native ad is destroyed before super.onDestroy, and the three observer registrations
        // are then removed so the subjects stop calling this activity.
        if (mNativeAd != null) {
            mNativeAd.destroy();//销毁广告
        }

        super.onDestroy();
        HomeWorkManagerSubject.getInstance().unregisterDataSubject(this);
        SwitchUserManagerSubject.getInstance().unregisterDataSubject(this);
        NetworkManageSubject.getInstance().unregisterDataSubject(this);

    }

    @Override
    protected View getCenterView() {
        return LayoutInflater.from(this).inflate(R.layout.activity_home_work, null);
    }

    //查询未读数量
    public void getAndSendUnReadCount(Class<?> clz) {
        // Counts rows whose isread is "0" in the given table; any exception from the query is
        // swallowed.
        try {
            LitePal.where("isread = ?", "0").count(clz);
        } catch (Exception e) {
        }
    }


    @Override
    protected void rightMarkClick() {
        // Both the mark click and the plain right click run the same check: without permission
        // from XwgUtils.initBiye a refusal text goes to baseHandler, otherwise HomeWorkPublish
        // opens with notif_key_sort 2.
        super.rightMarkClick();//需要执行父类的方法
        if (!XwgUtils.initBiye(getApplicationContext())) {
            baseHandler.obtainMessage(100014, "抱歉，您没有使用此功能的权限。").sendToTarget();
            return;
        }
        startActivity(new Intent(this, HomeWorkPublish.class).putExtra("notif_key_sort", 2));
    }

    @Override
    protected void rightClick() {
        super.rightClick();
        if (!XwgUtils.initBiye(getApplicationContext())) {
            baseHandler.obtainMessage(100014, "抱歉，您没有使用此功能的权限。").sendToTarget();
            return;
        }
        startActivity(new Intent(this, HomeWorkPublish.class).putExtra("notif_key_sort", 2));
    }

    /**
     * Main pager. It increments count first and uses it as the page number with page_size rows,
     * showing the footer while the request runs. On success each bean is stored and the page is
     * posted with count as arg1; on failure or timeout count is put back, so the next attempt asks
     * for the same page.
     */
    private void getDataFromNetNew() {
        isGetHistorying = true;
        count++;
        showFooterView();
        QGHttpRequest.getInstance().getHomeWorkListByCcid(this, XwgUtils.getUserUUID(this), count, page_size, new QGHttpHandler<HomeWorkListReceiveBean>(HomeWorkActivity.this) {

            @Override
            public void onGetDataSuccess(HomeWorkListReceiveBean receiveBean) {
                isGetNetSuccess = true;
                if (receiveBean != null && receiveBean.status == 1) {
                    isDbNoData = false;
                    total_size = receiveBean.total;
                    List<HomeWorkBean> datas = receiveBean.list;
                    if (datas != null && datas.size() > 0) {
                        // The local table is emptied only after page 1 arrives with rows, so a
                        // failed refresh keeps the old rows for the database fallback.
                        if (count == 1) {//第一页请求成功后清空本地作业
                            DataBaseUtil.deleteAllHomework();
                        }
                        //有正确的记录的处理
                        List<HomeWorkBean> listAll = new ArrayList<HomeWorkBean>();
                        Gson gson = new Gson();
                        for (int i = 0; i < datas.size(); i++) {
                            HomeWorkBean data = datas.get(i);
                            data.setHid(data._id);
                            data.setReceipts(gson.toJson(data.receipt));
                            data.setReads(gson.toJson(data.read));
                            DataBaseUtil.manageNetHomeWork(data, true);
                            listAll.add(data);
                        }
                        // For example, page 2 sends arg1 2 and is appended, while page 1 sends 1
                        // and replaces mList.
                        Message.obtain(mHandler, WHAT_GETDATA_SUCCESS, count, 0, listAll).sendToTarget();
                        return;
                    } else {
                        hideFooterView();
                        isGetHistorying = false;
                        // An empty first page means the server holds no homework for this user, so
                        // stored rows are removed too and the empty text is shown.
                        if (count == 1) {
                            DataBaseUtil.deleteAllHomework();
                            mHandler.sendEmptyMessage(WHAT_GETDATA_NODATA);
                        }
                        return;
                    }
                } else {
                    hideFooterView();
                    isGetHistorying = false;
                    // A status other than 1 deletes nothing, and only page 1 shows the empty
                    // state.
                    if (count == 1) {
                        mHandler.sendEmptyMessage(WHAT_GETDATA_NODATA);
                    }
                }
            }

            @Override
            public void onNetWorkFailure() {
                isGetNetSuccess = false;
                isGetHistorying = false;
                // Undoes the increment so the retry, whether from scrolling, the empty text or
                // netWorkChanged, requests the same page.
                count--;
                mHandler.sendEmptyMessage(WHAT_GETDATA_FAILURE);
            }

            @Override
            public void onNetWorkTimeOut() {
                isGetNetSuccess = false;
                isGetHistorying = false;
                count--;
                mHandler.sendEmptyMessage(WHAT_GETDATA_TIMEOUT);
            }
        });
    }

    /**
     * Unlike getDataFromDb, this reads every stored row with no limit or offset, in place of the
     * rows shown. The FROMDB case then moves currentOffset past all of them.
     */
    private void getDataFromDbNew() {
        isGetDBing = true;
        hideFooterView();
        // Clearing first keeps the full read from being added on top of the rows already shown.
        if (mList != null) {
            mList.clear();
        }
        List<HomeWorkBean> list = LitePal.order("creat_at desc").find(HomeWorkBean.class);
        Message.obtain(mHandler, WHAT_GETDATA_FROMDB, list).sendToTarget();
    }

    //网络改变时触发，网络恢复且之前请求失败时重新请求
    @Override
    public void netWorkChanged(boolean isNetOK) {
        // Retries only after a failed request once the network is back; if the last request
        // succeeded, network changes are ignored.
        if (isNetOK && !isGetNetSuccess) {
            getDataFromNetNew();
        }
    }

    /**
     * Only logs the current ad's pattern type, and returns when there is no ad.
     */
    private void resetAdViews() {
        if (mAdData == null) return;

        DebugUtils.error(" patternType:" + mAdData.getAdPatternType());
    }


    private ADSize getMyADSize() {
        // For example, isAdFullWidth false with adWidth 300 gives ADSize(300, adHeight).
        int width = isAdFullWidth ? ViewGroup.LayoutParams.MATCH_PARENT : adWidth;
        int height = adHeight;
        return new ADSize(width, height);
    }

    /**
     * Reports the bidding result through XwgUtils and, when XwgUtils asks for it, sets a bid eCPM
     * of 300 on the ad; the two overloads differ only in ad type.
     */
    private void reportBiddingResult(NativeExpressADView nativeExpressADView) {
        XwgUtils.reportBiddingWinLoss(nativeExpressADView);
        if (XwgUtils.isNeedSetBidECPM()) {
            nativeExpressADView.setBidECPM(300);
        }
    }

    private void reportBiddingResult(NativeUnifiedADData nativeUnifiedADData) {
        XwgUtils.reportBiddingWinLoss(nativeUnifiedADData);
        if (XwgUtils.isNeedSetBidECPM()) {
            nativeUnifiedADData.setBidECPM(300);
        }
    }

    /**
     * Banner callback that acts only when mBannerView exists, marking the load as successful and
     * logging its pricing and extra info.
     */
    @Override
    public void onADReceive() {
        if (mBannerView != null) {
            mLoadSuccess = true;

            DebugUtils.error("onADReceive, ECPM: " + mBannerView.getECPM() + ", ECPMLevel: " + mBannerView.getECPMLevel()
                    + ", adNetWorkName: " + mBannerView.getAdNetWorkName() + ", testExtraInfo:" + mBannerView.getExtraInfo().get("mp") + ", request_id:" + mBannerView.getExtraInfo().get("request_id"));

            if (USE_CUSTOM_DIALOG) {
                //设置自定义下载二次确认弹窗
                mBannerView.setDownloadConfirmListener(DOWNLOAD_CONFIRM_LISTENER);
            }
        }
    }

    @Override
    public void onADExposure() {
        DebugUtils.error("onADExposure");
    }

    @Override
    public void onADClosed() {
        DebugUtils.error("onADClosed");
    }

    @Override
    public void onADClicked() {
        DebugUtils.error("onADClicked");
    }

    @Override
    public void onADLeftApplication() {
        DebugUtils.error("onADLeftApplication");
    }

    private void layoutWithOrientation() {
        // Screen extremes in pixels, minus 20 dp converted to px. For example, on a 1080x2340
        // screen at density 3, dip2px gives 60, so minSize is 1020 and maxSize is 2280.
        int minSize = Math.min(Resources.getSystem().getDisplayMetrics().widthPixels, Resources.getSystem().getDisplayMetrics().heightPixels) - Utils.dip2px(this, 20);
        int maxSize = Math.max(Resources.getSystem().getDisplayMetrics().widthPixels, Resources.getSystem().getDisplayMetrics().heightPixels) - Utils.dip2px(this, 20);

        int portraitHeight = maxSize;
        int landscapeHeight = minSize;

        // With a loaded ad of known picture size, both heights follow its aspect ratio: for a
        // 1280x720 picture and the sizes above, 2280*720/1280 gives 1282 and 1020*720/1280 gives
        // 573 after integer division. A zero dimension keeps the plain screen sizes.
        if (mAdData != null) {
            int picWidth = mAdData.getPictureWidth();
            int picHeight = mAdData.getPictureHeight();

            // 根据广告图片的宽高比例计算高度
            if (picHeight != 0 && picWidth != 0) {
                portraitHeight = maxSize * picHeight / picWidth;
                landscapeHeight = minSize * picHeight / picWidth;
            }
        }

        // Checked only after the heights are computed; with no banner container nothing is laid
        // out.
        if (bannerContainer == null) return;
        final int finalPortraitHeight = portraitHeight;
        final int finalLandscapeHeight = landscapeHeight;

        // The change runs later on the view's thread. In landscape the container gets the height
        // derived from the longer screen side, in portrait the one from the shorter side, and any
        // other orientation keeps the current height.
        bannerContainer.post(new Runnable() {
            @Override
            public void run() {
                Configuration mConfiguration = getResources().getConfiguration(); //获取设置的配置信息
                ViewGroup.LayoutParams lp = bannerContainer.getLayoutParams();

                if (mConfiguration.orientation == Configuration.ORIENTATION_LANDSCAPE) { //横屏
                    lp.height = finalPortraitHeight;
                } else if (mConfiguration.orientation == Configuration.ORIENTATION_PORTRAIT) { //竖屏
                    lp.height = finalLandscapeHeight;
                }
                bannerContainer.setLayoutParams(lp);
            }
        });
    }

    //*******************tx  视频广告使用***********************

    @Override
    public void onADLoaded(List<NativeUnifiedADData> ads) {
        // Takes only the first ad and shows its image in a new ImageView whose height is 0.64 of
        // the stored screen width, so 1080 gives 691 px. It binds the ad to mContainer, reports
        // bidding and posts MSG_INIT_AD; a null or empty list only updates the loading flags.
        DebugUtils.error("onADLoaded：");
        mLoadSuccess = true;
        mLoadingAd = false;
        if (ads != null && ads.size() > 0) {
            mContainer.setVisibility(View.VISIBLE);

            Message msg = Message.obtain();
            msg.what = MSG_INIT_AD;

            mAdData = ads.get(0);
            ImageView image = new ImageView(this);
            int width = (int) (XwgcApplication.getInstance().screen_width * 0.64);
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.MATCH_PARENT,
                    width);
            image.setLayoutParams(layoutParams);

            ImageLoader.getInstance().displayImage(mAdData.getImgUrl(), image);

            List<View> lists = new ArrayList<View>();
            lists.add(image);
            mAdData.bindAdToView(this, mContainer, layoutParams, lists);
            mContainer.addView(image);

            reportBiddingResult(mAdData);
            if (USE_CUSTOM_DIALOG) {
                //设置自定义下载二次确认弹窗
                mAdData.setDownloadConfirmListener(DOWNLOAD_CONFIRM_LISTENER);
            }

            NativeUnifiedADAppMiitInfo miitInfo = mAdData.getAppMiitInfo();
            if (miitInfo != null) {
                DebugUtils.error("miit info appName ='" + miitInfo.getAppName() + "', " +
                        "authorName='" + miitInfo.getAuthorName() + "', " +
                        "packageSizeBytes=" + miitInfo.getPackageSizeBytes() + ", " +
                        "permissionsUrl='" + miitInfo.getPermissionsUrl() + "', " +
                        "privacyAgreement='" + miitInfo.getPrivacyAgreement() + "', " +
                        "versionName='" + miitInfo.getVersionName() + "', " +
                        "descriptionUrl='" + miitInfo.getDescriptionUrl() + "'}");
            } else {
                DebugUtils.error("miit info is null");
            }
            msg.obj = mAdData;
            mHandler.sendMessage(msg);
        }
    }

    private void initAd(NativeUnifiedADData ad) {
        if (mIsLoadAndShow) {
            showAd(ad);
            mIsLoadAndShow = false;
        }
    }

    // 展示广告
    private void showAd(final NativeUnifiedADData ad) {
        // 绑定数据
        renderAdUi(ad);

        // 可点击的View
        List<View> clickableViews = new ArrayList<View>();

        // Pattern types 1 and 4 use the poster ImageView as both a clickable area and the image
        // target; for every other type customImageView stays empty and the else branch below runs.
        List<View> customViews = new ArrayList<>();//自定义可点击区域
        List<ImageView> customImageView = new ArrayList<>();

        int adPatternType = ad.getAdPatternType();
        if (adPatternType == 1 || adPatternType == 4) {
            customViews.add(mImagePoster);
            customImageView.add(mImagePoster);
        }

        ad.bindAdToView(this, mContainer, null, customViews, clickableViews);//将数据绑定至View

        if (!customImageView.isEmpty()) {
            ad.bindImageViews(customImageView, 0);
        } else {
            // Type 2 swaps the poster for the video through MSG_VIDEO_START, binds the MediaView
            // and makes the banner container visible.
            if (ad.getAdPatternType() == 2) {// 视频广告
                mHandler.sendEmptyMessage(MSG_VIDEO_START);

                bindMediaView(ad);

                bannerContainer.setVisibility(View.VISIBLE);
            } else if (ad.getAdPatternType() == 1 || ad.getAdPatternType() == 4) { // 图文广告
                customViews.add(mImagePoster);
            }
        }

        //************** tx 广告事件****************
        ad.setNativeAdEventListener(new NativeADEventListener() {

            @Override
            public void onADExposed() {
                DebugUtils.error("onADExposed: ");
            }

            @Override
            public void onADClicked() {
                DebugUtils.error("onADClicked: ");
            }

            @Override
            public void onADError(AdError error) {
                DebugUtils.error("onADError error code :" + error.getErrorCode() + "  error msg: " + error.getErrorMsg());
            }

            @Override
            public void onADStatusChanged() {
                DebugUtils.error("onADStatusChanged: ");
            }
        });

        // An empty list is passed, so no view is bound as a call-to-action.
        List<View> ctaViews = new ArrayList<View>();
        ad.bindCTAViews(ctaViews);

        //**********************负反馈监听****************************//
        ad.setNegativeFeedbackListener(new NegativeFeedbackListener() {
            @Override
            public void onComplainSuccess() {
                DebugUtils.error("onComplainSuccess ");
            }
        });

        // Runs again now that mAdData may carry picture dimensions, so the banner area is resized
        // to the ad's ratio.
        layoutWithOrientation();
    }

    /**
     * Binds the ad video to mMediaView with options read from this activity's launch intent; every
     * listener callback only logs.
     */
    private void bindMediaView(NativeUnifiedADData ad) {
        VideoOption option = getVideoOption(getIntent());
        ad.bindMediaView(mMediaView, option, new NativeADMediaListener() {
            @Override
            public void onVideoInit() {
                DebugUtils.error("onVideoInit: ");
            }

            @Override
            public void onVideoLoading() {
                DebugUtils.error("onVideoLoading: ");
            }

            @Override
            public void onVideoReady() {
                DebugUtils.error("onVideoReady");
            }

            @Override
            public void onVideoLoaded(int videoDuration) {
                DebugUtils.error("onVideoLoaded: ");
            }

            @Override
            public void onVideoStart() {
                DebugUtils.error("onVideoStart:" + ad.getVideoCurrentPosition());
            }

            @Override
            public void onVideoPause() {
                DebugUtils.error("onVideoPause: ");
            }

            @Override
            public void onVideoResume() {
                DebugUtils.error("onVideoResume: ");
            }

            @Override
            public void onVideoCompleted() {
                DebugUtils.error("onVideoCompleted: ");
            }

            @Override
            public void onVideoError(AdError adError) {
                DebugUtils.error("onVideoError: ");
            }

            @Override
            public void onVideoStop() {
                DebugUtils.error("onVideoStop");
            }

            @Override
            public void onVideoClicked() {
                DebugUtils.error("onVideoClicked");
            }

        });
    }


    /**
     * Returns null for a null intent or when the none_option extra is true. Otherwise each option
     * comes from an intent extra with a default, so an intent with no extras gives autoplay policy
     * 1, muted autoplay, an unmuted detail page, a cover image, a progress bar, the detail page
     * enabled and user control disabled.
     */
    public static VideoOption getVideoOption(Intent intent) {
        if (null == intent) {
            return null;
        }

        if (intent.getBooleanExtra("none_option", false)) {
            return null;
        }

        VideoOption.Builder builder = new VideoOption.Builder();
        builder.setAutoPlayPolicy(intent.getIntExtra("network", 1))
                .setAutoPlayMuted(intent.getBooleanExtra("mute", true))
                .setDetailPageMuted(intent.getBooleanExtra("detail_page_muted", false))
                .setNeedCoverImage(intent.getBooleanExtra("need_cover", true))
                .setNeedProgressBar(intent.getBooleanExtra("need_progress", true))
                .setEnableDetailPage(intent.getBooleanExtra("enable_detail_page", true))
                .setEnableUserControl(intent.getBooleanExtra("enable_user_control", false));

        return builder.build();
    }

    /**
     * 根据广告类型显示图片封面
     */
    private void renderAdUi(NativeUnifiedADData ad) {
        // Shows the poster for types 1 and 2; any other type leaves its visibility as it was.
        int adPatternType = ad.getAdPatternType();

        if (adPatternType == 1 || adPatternType == 2) {
            mImagePoster.setVisibility(View.VISIBLE);//图片封面
        }
    }
    //************************淘系**********************

    protected void loadAd(final boolean b) {
        // Ignored while a request is pending. Otherwise it destroys the previous ad data and asks
        // the manager for AD_COUNT ads with pass-through parameters, and onADLoaded clears the
        // flag.
        if (mLoadingAd) return;

        mLoadingAd = true;

        resetAdViews();

        if (mAdData != null) {
            mAdData.destroy();
            mAdData = null;
        }

        if (mAdManager != null) {
            Map<String, String> map = new HashMap<>();
            //设置自定义参数，此处为透传参数
            map.put("custom_key", "native_unified");
            map.put("staIn", "com.qq.e.demo");
            map.put("thrmei", "29232329");
            LoadAdParams params = new LoadAdParams();
            params.setDevExtra(map);
            mAdManager.loadData(AD_COUNT, params);
        }
    }

    /**
     * 获取广告信息
     */
    private String getAdInfo(NativeExpressADView nativeExpressADView) {
        // Builds a "title, desc, patternType" string from the bound data and adds the video state
        // for type 2; with no bound data it returns null.
        AdData adData = nativeExpressADView.getBoundData();
        if (adData != null) {
            StringBuilder infoBuilder = new StringBuilder();
            infoBuilder.append("title:").append(adData.getTitle()).append(",");
            infoBuilder.append("desc:").append(adData.getDesc()).append(",");
            infoBuilder.append("patternType:").append(adData.getAdPatternType());
            if (adData.getAdPatternType() == 2) {
                infoBuilder.append(", video info: ").append(getVideoInfo(adData.getProperty(AdData.VideoPlayer.class)));
            }

            DebugUtils.error("eCPMLevel = " + adData.getECPMLevel() + ", ECPM: " + adData.getECPM() + ", videoDuration = " + adData.getVideoDuration() + ", testExtraInfo:" + adData.getExtraInfo().get("mp") + ", request_id:" + adData.getExtraInfo().get("request_id"));

            return infoBuilder.toString();
        }
        return null;
    }

    /**
     * Returns null for a null player, otherwise a string of the form
     * {state:S,duration:D,position:P}.
     */
    private String getVideoInfo(AdData.VideoPlayer videoPlayer) {
        if (videoPlayer != null) {
            return "{state:"
                    + videoPlayer.getVideoState() + ","
                    + "duration:"
                    + videoPlayer.getDuration() + ","
                    + "position:"
                    + videoPlayer.getCurrentPosition() + "}";
        }
        return null;
    }

    @Override
    public void onNoAD(AdError error) {
        // Logs the whole AdError serialized as JSON through Gson.
        String msg = String.format(Locale.getDefault(), "onNoAD, error code: %d, error msg: %s",
                error.getErrorCode(), error.getErrorMsg());
        DebugUtils.error(" aderror:" + new Gson().toJson(error));
    }


    private void refreshAd() {
    }

    private void resizeAd() {
    }


    /**
     * Destroys any earlier banner before building a new one, so only one is alive. Its height is
     * the screen width in dp divided by 6.4 and rounded, so 360 dp gives 56.25, which becomes 56.
     * When the banner closes, its views are removed and its container hidden.
     */
    private void loadAd2() {
        if (mBanner != null) {
            mBanner.destroy();
            mBanner = null;
        }


        mBanner = new BannerAd(this, Constants.SPACE_ID_BANNER, new BannerAdListener() {
            @Override
            public void onAdFailed(int errorCode) {
                DebugUtils.error("BeiZisDemo", " Banner ad onAdFailed " + errorCode);
            }

            @Override
            public void onAdLoaded() {
                DebugUtils.error("BeiZisDemo", " Banner ad onAdLoaded");
            }

            @Override
            public void onAdShown() {
                DebugUtils.error("BeiZisDemo", " Banner ad onAdShown");
            }

            @Override
            public void onAdClosed() {
                DebugUtils.error("BeiZisDemo", " Banner ad onAdClosed");
                if (mAdContainer != null && mAdContainer.getChildCount() > 0) {
                    mAdContainer.removeAllViews();
                }
                if (mAdContainer != null) {
                    mAdContainer.setVisibility(View.GONE);
                }
            }

            @Override
            public void onAdClick() {
                DebugUtils.error("BeiZisDemo", " Banner ad onAdClick");
            }
        }, 5000);

        float screenWidth = Utils.getScreenWidthDp(this);
        int adHeight = Math.round(screenWidth / 6.4f);
        mBanner.loadAd(screenWidth, adHeight, mAdContainer);
    }


    /**
     * Divides the width in pixels by the density, using 1 when the density is not positive, then
     * adds 0.5: 1080 px at density 3 gives 360.5, and callers that cast to int get 360.
     */
    public static float getScreenWidthDp(Context context) {
        float density = context.getResources().getDisplayMetrics().density;
        density = (density <= 0) ? 1 : density;
        return context.getResources().getDisplayMetrics().widthPixels / density + 0.5f;
    }

    /**
     * 从px到dp
     */
    public static int px2dip(Context context, float pxValue) {
        // Rounds half up through the cast: 100 px at density 3 gives 33.3 + 0.5, cast to 33, while
        // 101 px gives 34.2, cast to 34.
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (pxValue / scale + 0.5f);
    }


    //Native 条广告
    private void loadAd3() {

        // Loads a native strip ad into mAdContainer. Each loaded view replaces whatever the
        // container held and makes it visible, and either close callback removes the views and
        // hides the container.
        String spaceId = Constants.SPACE_ID_NATIVE_TYPE_ZUOYE;
        mNativeAd = new NativeAd(this, spaceId, new NativeAdListener() {
            @Override
            public void onAdFailed(int code) {
                DebugUtils.error("BeiZisDemo", " Native ad onAdFailed " + code);
            }

            @Override
            public void onAdLoaded(View ad) {
                DebugUtils.error("BeiZisDemo", " Native ad onAdLoaded");
                if (mAdContainer.getChildCount() > 0) {
                    mAdContainer.removeAllViews();
                }
                mAdContainer.setVisibility(View.VISIBLE);
                mAdContainer.addView(ad);
            }

            @Override
            public void onAdShown() {
                DebugUtils.error("BeiZisDemo", " Native ad onAdShown");
            }

            @Override
            public void onAdClosed() {
                DebugUtils.error("BeiZisDemo", " Native ad onAdClosed");
                if (mAdContainer != null && mAdContainer.getChildCount() > 0) {
                    mAdContainer.removeAllViews();
                }
                if (mAdContainer != null) {
                    mAdContainer.setVisibility(View.GONE);
                }
            }

            @Override
            public void onAdClosed(View view) {
                DebugUtils.error("BeiZisDemo", " Native ad onAdClosed with view");

                if (mAdContainer != null && mAdContainer.getChildCount() > 0 && view != null) {
                    mAdContainer.removeView(view);
                }
                if (mAdContainer != null) {
                    mAdContainer.setVisibility(View.GONE);
                }
            }

            @Override
            public void onAdClick() {
                DebugUtils.error("BeiZisDemo", " Native ad onAdClick");
            }
        }, 5000, 1);

        // Width starts at 0 and height at 180 dp, and the parses below keep those values; a width
        // of 0 is then replaced by the screen width in dp, for example 360.
        mAdWidth = 0;
        mAdHeight = 180;
        if (!TextUtils.isEmpty("0")) {
            mAdWidth = Integer.parseInt("0");
        }

        if (!TextUtils.isEmpty("180")) {
            mAdHeight = Integer.parseInt("180");
        }

        if (mAdWidth == 0) {
            mAdWidth = (int) getScreenWidthDp(this);
        }


        // The container is sized in pixels from the dp values, so 180 dp at density 3 gives 540 px
        // high; a height of 0 would use WRAP_CONTENT instead.
        ViewGroup.LayoutParams adContainerLayoutParams = mAdContainer.getLayoutParams();
        if (adContainerLayoutParams != null) {
            adContainerLayoutParams.width = Utils.dip2px(this, mAdWidth);
            if (mAdHeight > 0) {
                adContainerLayoutParams.height = Utils.dip2px(this, mAdHeight);
            } else {
                adContainerLayoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            }

            mAdContainer.setLayoutParams(adContainerLayoutParams);

        }
        // *传入view宽度的dp值，如果高度自适应传入0
        mNativeAd.loadAd(mAdWidth, mAdHeight);
    }


    //****************************trec video public 参数*********************
    private int getMinVideoDuration() {
        // Both branches yield "0", so the minimum and maximum video durations given to the ad
        // manager in initData are both 0.
        return Integer.valueOf(TextUtils.isEmpty("0") ? "0" : "0");
    }

    private int getMaxVideoDuration() {
        return Integer.valueOf(TextUtils.isEmpty("0") ? "0" : "0");
    }


    protected String getPosId() {
        // Placement id passed to NativeUnifiedAD in initData; it is protected, so a subclass may
        // override it.
        return "YOUR_POS_ID";
    }


}
