/*
 * Shows a paged list of announcements fetched from the server for one of three filter types, with
 * a banner and native ad slots above the list. findViews builds the ad header and the list footer.
 * setListener registers this activity with the announcement, user-switch and network subjects and
 * wires up the filter radios. initData marks stored announcements read, requests page one and
 * starts the banner lookup. getDataFromNetNew requests page number count with ten items, and
 * mHandler appends each batch to mList under writeLock before handing it to the adapter. Scrolling
 * to the footer asks for the next page until the adapter holds total_size rows, and ad SDK
 * callbacks post their data to mHandler, which binds it into the header containers.
 */
package com.selvinia.cc.ui.notice.bannounceNew;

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
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.beizi.fusion.NativeAd;
import com.beizi.fusion.NativeAdListener;
import com.google.gson.Gson;
import com.ms.banner.BannerNew;
import com.ms.banner.listener.OnBannerClickListener;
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
import com.qq.e.comm.constants.AdPatternType;
import com.qq.e.comm.constants.LoadAdParams;
import com.qq.e.comm.listeners.NegativeFeedbackListener;
import com.qq.e.comm.pi.AdData;
import com.qq.e.comm.util.AdError;
import com.selvinia.cc.R;
import com.selvinia.cc.bean.BannounceListResultBean;
import com.selvinia.cc.bean.WebIndexAdBean;
import com.selvinia.cc.bean.WebIndexAppbannerBean;
import com.selvinia.cc.bean.sql.BannounceBean;
import com.selvinia.cc.bean.sql.Clientuser;
import com.selvinia.cc.bean.sql.NotifyActivityBean;
import com.selvinia.cc.constants.Constants;
import com.selvinia.cc.http.QGClient;
import com.selvinia.cc.http.QGHttpHandler;
import com.selvinia.cc.http.QGHttpRequest;
import com.selvinia.cc.ui.BaseActivity;
import com.selvinia.cc.ui.adapter.BannerCustomViewHolder;
import com.selvinia.cc.ui.notice.bannounce.WriteAnnounceActivityNew;
import com.selvinia.cc.ui.observer.BannounceDataObserver;
import com.selvinia.cc.ui.observer.BannounceManageSubject;
import com.selvinia.cc.ui.observer.NetworkDataObserver;
import com.selvinia.cc.ui.observer.NetworkManageSubject;
import com.selvinia.cc.ui.observer.SwitchUserDataObserver;
import com.selvinia.cc.ui.observer.SwitchUserManagerSubject;
import com.selvinia.cc.ui.other.AdDetailActivity;
import com.selvinia.cc.util.DebugUtils;
import com.selvinia.cc.util.Utils;
import com.selvinia.cc.util.WeakRefHandler;
import com.selvinia.cc.util.XwgUtils;
import com.selvinia.cc.util.cache.SharePrefrenceUtil;
import com.selvinia.cc.util.cache.XwgcApplication;
import com.selvinia.cc.util.string.StringUtil;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.locks.ReentrantReadWriteLock;

import org.litepal.LitePal;

/**
 * Serves as its own list scroll listener, as an observer of announcement, user-switch and network
 * changes, and as the listener for native and banner ad loads. The three observer registrations
 * are made in setListener and undone in onDestroy, so callbacks stop once the activity is
 * destroyed.
 */
public class AnnounceListNewActivity extends BaseActivity implements
        AbsListView.OnScrollListener, BannounceDataObserver, SwitchUserDataObserver,NetworkDataObserver  , NativeADUnifiedListener, UnifiedBannerADListener{
    private final String TAG = getClass().getSimpleName();

    private ListView lv;
    private TextView tv;
    private TextView footerview_nto_getMore_tv;
    private TextView footerview_nto_noMore_tv;
    View footerView;
    private RadioGroup radioGroup;
    private RadioButton btn_1, btn_2, btn_3;
    private BannerNew banner;
    private LinearLayout layout_banner;

    /**
     * Grows by the size of each batch handled as WHAT_GETDATA_SUCCESS and shrinks by one on each
     * removal; switchUser puts it back to -1.
     */
    int maxDateNum = -1;
    /**
     * True while a page request is in flight. onScrollStateChanged will not start another load
     * while it is set. It is cleared on timeout, on failure, on an empty or rejected response, and
     * when mHandler handles a batch.
     */
    boolean isGetHistorying = false;
    /**
     * Set to false by a timeout or failure in getDataFromNetNew and back to true on any success
     * callback; netWorkChanged reloads only while it is false.
     */
    boolean isGetNetSuccess = true;
    boolean isGetDBing = false;
    boolean isGetDBcomplete = false;
    boolean isNeedGetNext = true;

    /**
     * In getDataFromNetNew this is the page number sent to the server. It is raised before each
     * request and lowered again on timeout or failure, so a retry asks for the same page. Example:
     * after two good pages count is 2, a scroll load makes it 3, and a timeout brings it back to
     * 2.
     */
    int count = 0;
    /**
     * getDataFromNetNew sets this to 10 before every request, so any other value is overwritten.
     */
    int page_size=10;
    /**
     * Server total from the last successful response with status 1. Paging stops once the adapter
     * count reaches it, and findAndRemove lowers it by one for each removed item.
     */
    int total_size=0;
    int currentOffset = 0;
    int limit = 15;

    /**
     * Only the write lock is taken. It makes the batch appends in mHandler and the removal in
     * removeBannounce take turns on mList.
     */
    ReentrantReadWriteLock mLock = new ReentrantReadWriteLock();
    ReentrantReadWriteLock.WriteLock writeLock = mLock.writeLock();

    private AnnounceListNewAdapter mAdapter;
    /**
     * Accumulated rows across all pages loaded so far; the same list object is passed to the
     * adapter through setData.
     */
    private List<BannounceBean> mList;
    /**
     * refresh and switchUser set this to 1, and onScroll shows the no-more footer text only while
     * it is above 1.
     */
    private int p = 1;

    /**
     * Guards updateIsRead against overlapping runs. It is set before the database update is posted
     * and cleared when WAHT_UPDATA_ISREAD is handled.
     */
    private boolean isHasReadUpdating = false;

    /**
     * Message codes for mHandler. MSG_INIT_AD and MSG_VIDEO_START, declared further down as 10 and
     * 11, continue the sequence without clashing.
     */
    static final int WHAT_GETDATA_SUCCESS = 0;
    static final int WHAT_GETDATA_TIMEOUT = 1;
    static final int WHAT_GETDATA_FAILURE = 2;
    static final int WHAT_GETDATA_NODATA = 3;
    static final int WHAT_GETDATA_FROMDB = 4;
    static final int WHAT_ADDSCORE = 5;
    static final int WAHT_UPDATA_ISREAD = 6;
    static final int WHAT_ADDSCORELIST = 7;
    static final int WHAT_LOAD_DATA_FROM_CREATE =8;
    static final int WHAT_GETDATA_SUCCESS_NEW =9;

    private boolean firstGetDataFromNet = true;

    private boolean isDbNoData = true;
    private List<BannounceBean> newListAll = new ArrayList<BannounceBean>();
    /**
     * Filter value 1, 2 or 3 chosen by the radio buttons and sent with every list request.
     */
    int limmit_type=1;

    /**
     * The callback passed to the handler returns true only for WHAT_LOAD_DATA_FROM_CREATE. The
     * list, footer and ad view updates are done in the overridden handleMessage below.
     */
    private WeakRefHandler mHandler = new WeakRefHandler(this, new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            return msg.what == WHAT_LOAD_DATA_FROM_CREATE;
        }
    }) {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // Batch from getDataFromNet. It is appended and the offsets and count are
                // advanced. The adapter is then set again with setAdapter, while the _NEW branch
                // only calls notifyDataSetChanged.
                case WHAT_GETDATA_SUCCESS: {
                    isGetHistorying = false;
                    List<BannounceBean> dataList = (List<BannounceBean>) msg.obj;
                    if (dataList != null && dataList.size() > 0) {
                        getAndSendUnReadCount(BannounceBean.class);
                        lv.setVisibility(View.VISIBLE);
                        tv.setVisibility(View.GONE);
                        // The append and the visibility change happen under writeLock, so a
                        // concurrent removeBannounce cannot edit mList in the middle of them.
                        writeLock.lock();
                        try {
                            if (dataList != null && dataList.size() > 0) {
                                // Example: a first batch of 10 with maxDateNum at -1 and
                                // currentOffset at 0 leaves them at 9 and 10, and count at 1.
                                maxDateNum += dataList.size();
                                currentOffset += dataList.size();
                                count++;
                                if (mList == null) {
                                    mList = new ArrayList<BannounceBean>();
                                }
                                mList.addAll(dataList);
                            }
                            if (mList != null && mList.size() > 0) {
                                lv.setVisibility(View.VISIBLE);
                                tv.setVisibility(View.GONE);
                                mAdapter.setData(mList);
                                lv.setAdapter(mAdapter);
                            } else {
                                lv.setVisibility(View.GONE);
                                tv.setVisibility(View.VISIBLE);
                                tv.setText("暂无数据");
                            }
                        } finally {
                            writeLock.unlock();
                        }
                    }
                    break;
                }
                // When count is 0, getDataFromNetNew has already undone the failed first-page
                // increment, so no page is loaded and the footer switches to its no-more text. A
                // failure on a later page leaves the footer as it is.
                case WHAT_GETDATA_TIMEOUT:
                    Utils.showToast(getApplicationContext(), "网络连接超时，请重试");
                    radioGroup.setEnabled(true);
                    if (count == 0) {
                        hideFooterView();
                    }
                    break;
                case WHAT_GETDATA_FAILURE:
                    Utils.showToast(getApplicationContext(), "网络连接失败，请检查您的网络设置");
                    if (count == 0) {
                        hideFooterView();
                    }
                    break;
                // Keeps an already filled list on screen. Only an empty list shows the no-data
                // text, and tv is enabled here so a tap on it calls refresh, after findViews
                // disabled it.
                case WHAT_GETDATA_NODATA:
                    if (mList != null && mList.size() != 0) {
                        break;
                    }
                    lv.setVisibility(View.GONE);
                    tv.setVisibility(View.VISIBLE);
                    tv.setText("暂无数据");
                    tv.setEnabled(true);
                    break;
                case WHAT_ADDSCORE:
                    refresh();
                    break;
                // Clears the guard so that a later updateIsRead can run again.
                case WAHT_UPDATA_ISREAD:
                    isHasReadUpdating = false;
                    getAndSendUnReadCount(BannounceBean.class);
                    break;
                // Posted by loadDataWhenLvUnVisible to start a page load from the message queue.
                case WHAT_LOAD_DATA_FROM_CREATE:
                    getDataFromNetNew();
                    break;
                // Batch from getDataFromNetNew. Once mList reaches total_size, the footer switches
                // to the no-more text. Example: with a total of 23 and batches of 10, 10 and 3,
                // the third batch makes the size 23. notifyDataSetChanged keeps the current
                // adapter in place.
                case WHAT_GETDATA_SUCCESS_NEW: {
                    isGetHistorying = false;
                    List<BannounceBean> dataList = (List<BannounceBean>) msg.obj;
                    if (dataList != null && dataList.size() > 0) {
                        lv.setVisibility(View.VISIBLE);
                        tv.setVisibility(View.GONE);
                        writeLock.lock();
                        try {
                            if (dataList != null && dataList.size() > 0) {
                                if (mList == null) {
                                    mList = new ArrayList<BannounceBean>();
                                }
                                mList.addAll(dataList);
                            }
                            if (mList != null && mList.size() > 0) {
                                if (mList.size() == total_size) {
                                    hideFooterView();
                                }
                                lv.setVisibility(View.VISIBLE);
                                tv.setVisibility(View.GONE);
                                mAdapter.setData(mList);
                                mAdapter.notifyDataSetChanged();
                            } else {
                                lv.setVisibility(View.GONE);
                                tv.setVisibility(View.VISIBLE);
                                tv.setText("暂无数据");
                            }
                        } finally {
                            writeLock.unlock();
                        }
                    }
                    break;
                }
                // Ad data posted by onADLoaded. initAd shows it only while mIsLoadAndShow is set;
                // the rest only logs the bidding and extra fields.
                case MSG_INIT_AD: {
                    NativeUnifiedADData ad = (NativeUnifiedADData) msg.obj;
                    initAd(ad);
                    Map extraInfo = ad.getExtraInfo();
                    Object testExtraInfo = extraInfo.get("mp");
                    Object requestId = extraInfo.get("request_id");
                    Object token = extraInfo.get("token");
                    DebugUtils.error("eCPMLevel = " + ad.getECPMLevel() + "， ECPM: " + ad.getECPM()
                            + " ,videoDuration = " + ad.getVideoDuration() + ", testExtraInfo:" + testExtraInfo
                            + ", token:" + token + ", request_id:" + requestId);
                    DebugUtils.error("widget_info:" + extraInfo.get("widget_info"));
                    break;
                }
                // Replaces the poster image with the media view once a video ad is bound in
                // showAd.
                case MSG_VIDEO_START:
                    mImagePoster.setVisibility(View.GONE);
                    mMediaView.setVisibility(View.VISIBLE);
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Starts over from page one. count goes to 0 so that getDataFromNetNew requests page 1, the
     * shared list is emptied and redrawn, and the footer text is cleared. It is triggered by a tap
     * on the empty text, a filter change, a returning network, announcement notifications and
     * WHAT_ADDSCORE.
     */
    private void refresh(){
        p=1;
        count=0;
        if (mList != null) {
            mList.clear();
        }
        mAdapter.setData(mList);
        mAdapter.notifyDataSetChanged();
        footerview_nto_noMore_tv.setText("");
        getDataFromNetNew();
    }

    private void getDataFromDb() {
        isGetDBing = true;

    }

    /*
     * 从网络获取
     */
    private void getDataFromNet(final int p,final  int pageSize) {
        // Page 1 starts a fresh list, so the old rows are cleared before the request; later pages
        // keep them. Unlike getDataFromNetNew, this path leaves count to the WHAT_GETDATA_SUCCESS
        // handler, which raises it once per batch.
        if (p==1 && mList != null) {

            mList.clear();

        }

        mAdapter.notifyDataSetChanged();
        QGHttpRequest.getInstance().bannounceGetListByccid(this,
                XwgUtils.getUserUUID(this),limmit_type,
                p, pageSize, new QGHttpHandler<BannounceListResultBean>(
                        this) {

                    @Override
                    public void onNetWorkTimeOut() {
                        isGetHistorying = false;
                        mHandler.sendEmptyMessage(WHAT_GETDATA_TIMEOUT);
                    }

                    @Override
                    public void onNetWorkFailure() {
                        isGetHistorying = false;
                        mHandler.sendEmptyMessage(WHAT_GETDATA_FAILURE);
                    }

                    @Override
                    public void onGetDataSuccess(BannounceListResultBean bannounceListResultBean) {

                        // Status 1 means the server accepted the request. Any other status, or a
                        // null result, only clears the loading flag and then reports no data when
                        // this was page 1.
                        if (bannounceListResultBean != null && bannounceListResultBean.status == 1) {

                            isDbNoData =false;

                            if (bannounceListResultBean.list != null
                                    && bannounceListResultBean.list.size() > 0) {

                                List<BannounceBean> dataList = new ArrayList<BannounceBean>();
                                Gson gson = new Gson();
                                for (int i = 0; i < bannounceListResultBean.list.size(); i++) {
                                    BannounceBean banner = bannounceListResultBean.list.get(i);

                                    // Copies the server _id into the announcement id field,
                                    // because findAndRemove and the adapter match rows through
                                    // getBannounce_id.
                                    banner.setBannounce_id(banner._id);
                                    dataList.add(banner);

                                }

                                Message.obtain(mHandler,
                                        WHAT_GETDATA_SUCCESS, dataList)
                                        .sendToTarget();
                                return;
                            }
                        } else {
                            isGetHistorying = false;
                        }
                        // Only page 1 reports no data; an empty later page leaves the list on
                        // screen as it is.
                        if(p==1)
                            mHandler.sendEmptyMessage(WHAT_GETDATA_NODATA);
                    }
                });

    }

    @Override
    public void findViews() {

        // The header is inflated without a parent and then added to layout_banner. It holds the
        // banner carousel and both ad containers. bannerContainer stays hidden until showAd binds
        // a video ad.
        View v = LayoutInflater.from(this).inflate(R.layout.header_ad_view,null);
        banner = (BannerNew) v.findViewById(R.id.banner);
        mContainer = (NativeAdContainer) v.findViewById(R.id.native_ad_container);
        mAdContainer = (RelativeLayout) v.findViewById(R.id.ad_container_rl);
        bannerContainer = (ViewGroup) v.findViewById(R.id.layout_banner3);
        bannerContainer.setVisibility(View.GONE);

        layout_banner = (LinearLayout) findViewById(R.id.layout_banner);
        layout_banner.addView(v);

        tv = (TextView) findViewById(R.id.honorfragment_tv);
        // Disabled until WHAT_GETDATA_NODATA enables it, so the refresh tap only works on the
        // empty state.
        tv.setEnabled(false);
        lv = (ListView) findViewById(R.id.honorfragment_lv);
        footerView = LayoutInflater.from(this).inflate(R.layout.footerview_nto, null);
        footerview_nto_getMore_tv = (TextView) footerView.findViewById(R.id.footerview_nto_getMore_tv);
        footerview_nto_noMore_tv = (TextView) footerView.findViewById(R.id.footerview_nto_noMore_tv);
        // The footer row sits at adapter position mList.size(). initData adds it again only if the
        // footer count is 0.
        lv.addFooterView(footerView);
        radioGroup = (RadioGroup) findViewById(R.id.radioGroup);
        btn_1 = (RadioButton) findViewById(R.id.btn_1);
        btn_2 = (RadioButton) findViewById(R.id.btn_2);
        btn_3 = (RadioButton) findViewById(R.id.btn_3);
    }

    @Override
    public void setListener() {
        BannounceManageSubject.getInstance().registerDataSubject(this);
        SwitchUserManagerSubject.getInstance().
                registerDataSubject(this);
        NetworkManageSubject.getInstance().registerDataSubject(this);
        lv.setOnScrollListener(this);
        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                // The position check skips taps on the footer row, whose position equals
                // mList.size(). The tapped bean is passed under the "bannounce" extra.
                if (mList != null && mList.size() > 0
                        && position < mList.size()) {
                    final BannounceBean banner = mList.get(position);

                    Intent intent = new Intent(AnnounceListNewActivity.this,
                            AnnounceDetailNew3Activity.class)
                            .putExtra("bannounce", banner);
                    startActivity(intent);
                }
            }
        });
        //刷新
        tv.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                refresh();
            }
        });

        //筛选
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // The list is hidden until the next non-empty batch shows it again. color_27 marks
                // the selected button and color_28 the other two. count goes to 0 here as well,
                // and refresh repeats that reset.
                lv.setVisibility(View.GONE);
                if (checkedId == R.id.btn_1) {
                    limmit_type = 1;
                    count=0;
                    btn_1.setTextColor(getResources().getColor(R.color.color_27));
                    btn_2.setTextColor(getResources().getColor(R.color.color_28));
                    btn_3.setTextColor(getResources().getColor(R.color.color_28));
                } else if (checkedId == R.id.btn_2) {
                    limmit_type = 2;
                    count=0;
                    btn_1.setTextColor(getResources().getColor(R.color.color_28));
                    btn_2.setTextColor(getResources().getColor(R.color.color_27));
                    btn_3.setTextColor(getResources().getColor(R.color.color_28));
                } else if (checkedId == R.id.btn_3) {
                    limmit_type = 3;
                    count=0;
                    btn_1.setTextColor(getResources().getColor(R.color.color_28));
                    btn_2.setTextColor(getResources().getColor(R.color.color_28));
                    btn_3.setTextColor(getResources().getColor(R.color.color_27));
                }
                // Requests still pending for this activity are cancelled before refresh asks for
                // page 1 with the new limmit_type.
                QGClient.getInstance().cancelAllRequest(AnnounceListNewActivity.this);
                refresh();
            }
        });
    }

    @Override
    public void initData() {


        // The unified native ad manager gets the placement id from getPosId and this activity as
        // its load listener. layoutWithOrientation then sizes bannerContainer from the screen
        // alone, because mAdData is still null.
        mAdManager = new NativeUnifiedAD(this, getPosId(), this);
        mAdManager.setMinVideoDuration(getMinVideoDuration());
        mAdManager.setMaxVideoDuration(getMaxVideoDuration());
        mAdManager.setVastClassName("com.qq.e.union.demo.adapter.vast.unified.ImaNativeDataAdapter");
        layoutWithOrientation();


        // Clears the stored "ANN" flag and marks announcement notices as read before the list
        // loads.
        SharePrefrenceUtil.instance(getApplicationContext()).saveBoolean("ANN", false);
        XwgUtils.setNofityMessageRead(getApplicationContext(), 1);

        changeCenterContent("公告");

        if (XwgUtils.isTeacher(this)) {
            changeRightImage(R.drawable.rightimg_msg);
        }

        // The teacher flag goes to the adapter; for teachers, the title bar also gets the write
        // icon whose clicks reach rightClick.
        mAdapter = new AnnounceListNewAdapter(this, XwgUtils.isTeacher(this));
        if (lv.getFooterViewsCount() == 0) {
            lv.addFooterView(footerView);
        }
        lv.setAdapter(mAdapter);

        updateIsRead();

        // count must be 0 before the first load, because getDataFromNetNew raises it and sends it
        // as the page number, which makes page 1 here.
        count = 0;
        getDataFromNetNew();

        getWebAdlistMaster();
    }

    @Override
    public void switchUser() {
        // Resets all paging state for the new user and reloads page 1. lastVisibleIndex goes back
        // to 0 so that a stale scroll position cannot trigger an extra page load. The adapter is
        // notified while still holding the cleared list, and only then is its data set to null.
        maxDateNum = -1;

        isGetHistorying = false;
        isGetDBcomplete = false;
        isNeedGetNext = true;

        count = 0;
        currentOffset = 0;
        limit = 10;
        lastVisibleIndex = 0;

        p=1;

        if (mList != null && mList.size() > 0) {
            mList.clear();
        }
        mAdapter.notifyDataSetChanged();
        mAdapter.setData(null);
        getDataFromNetNew();
    }

    /**
     * Posts the load with zero delay, so getDataFromNetNew runs from the handler's queue rather
     * than inside the caller.
     */
    private void loadDataWhenLvUnVisible() {
        Message message = Message.obtain();
        message.what = WHAT_LOAD_DATA_FROM_CREATE;
        mHandler.sendMessageDelayed(message, 0);
    }

    @Override
    public void addBannounce(final List<BannounceBean> on_receiveBanners) {
        Message.obtain(mHandler, WHAT_ADDSCORELIST, on_receiveBanners)
                .sendToTarget();
    }

    @Override
    protected View getCenterView() {
        return LayoutInflater.from(this).inflate(R.layout.activity_annouce_list_new, null);
    }

    /**
     * XwgUtils.initBiye decides access. A refusal sends message code 100014 with the refusal text
     * to baseHandler and does not open the writer screen.
     */
    @Override
    protected void rightMarkClick() {
        super.rightMarkClick();
        if (!XwgUtils.initBiye(getApplicationContext())) {
            baseHandler.obtainMessage(
                    100014,
                    "抱歉，您没有使用此功能的权限。")
                    .sendToTarget();
            return;
        }

        Intent intent = new Intent(AnnounceListNewActivity.this, WriteAnnounceActivityNew.class);
        startActivity(intent);
    }

    /**
     * Same permission gate as rightMarkClick, but the allowed path opens
     * PublishAnnounceNew3Activity.
     */
    @Override
    protected void rightClick() {
        super.rightClick();
        if (!XwgUtils.initBiye(getApplicationContext())) {
            baseHandler.obtainMessage(
                    100014,
                    "抱歉，您没有使用此功能的权限。")
                    .sendToTarget();
            return;
        }

        Intent intent = new Intent(AnnounceListNewActivity.this, PublishAnnounceNew3Activity.class);
        startActivity(intent);
    }

    /**
     * Like refresh but keeps p and the footer text: it zeroes count, empties mList and loads page
     * 1.
     */
    private void resetDatalist() {
        count = 0;
        if (mList != null) {
            mList.clear();
        }
        mAdapter.notifyDataSetChanged();
        getDataFromNetNew();
    }

    /*
     * 加载页
     */
    private synchronized void getDataFromNetNew() {
        // count is raised before the request and used as the page number. Example: a list holding
        // one page has count 1, so this call sends page 2. isGetHistorying is set here so that
        // scroll events do not start a second request.
        count++;
        isGetHistorying = true;
        showFooterView();
        page_size = 10;

        QGHttpRequest.getInstance().bannounceGetListByccid(this,
                XwgUtils.getUserUUID(this),
                limmit_type,
                count,
                page_size,
                new QGHttpHandler<BannounceListResultBean>(
                        this) {

                    @Override
                    public void onNetWorkTimeOut() {
                        // Undoing the increment makes the next attempt ask for the same page.
                        // isGetNetSuccess set to false lets netWorkChanged retry once the
                        // connection returns.
                        isGetHistorying = false;
                        isGetNetSuccess = false;
                        count--;
                        mHandler.sendEmptyMessage(WHAT_GETDATA_TIMEOUT);
                    }

                    @Override
                    public void onNetWorkFailure() {
                        isGetHistorying = false;
                        isGetNetSuccess = false;
                        count--;
                        mHandler.sendEmptyMessage(WHAT_GETDATA_FAILURE);
                    }

                    @Override
                    public void onGetDataSuccess(BannounceListResultBean bannounceListResultBean) {

                        isGetNetSuccess = true;

                        if (bannounceListResultBean != null && bannounceListResultBean.status == 1) {

                            // total_size is updated on every accepted response, so the stop
                            // condition follows the server's latest count.
                            total_size = bannounceListResultBean.total;
                            isDbNoData = false;
                            if (bannounceListResultBean.list != null
                                    && bannounceListResultBean.list.size() > 0) {

                                List<BannounceBean> dataList = new ArrayList<BannounceBean>();
                                Gson gson = new Gson();
                                for (int i = 0; i < bannounceListResultBean.list.size(); i++) {
                                    BannounceBean banner = bannounceListResultBean.list.get(i);

                                    banner.setBannounce_id(banner._id);
                                    dataList.add(banner);

                                }

                                // The batch goes through mHandler, which appends it under
                                // writeLock and refreshes the adapter.
                                Message.obtain(mHandler,
                                        WHAT_GETDATA_SUCCESS_NEW, dataList)
                                        .sendToTarget();

                            } else {
                                // An empty page switches the footer to the no-more text. Only an
                                // empty first page (count 1) shows the no-data state, so an empty
                                // later page leaves the list in place.
                                hideFooterView();
                                isGetHistorying = false;
                                if(count==1)
                                    mHandler.sendEmptyMessage(WHAT_GETDATA_NODATA);
                            }
                        } else {
                            hideFooterView();
                            isGetHistorying = false;
                            if(count==1)
                                mHandler.sendEmptyMessage(WHAT_GETDATA_NODATA);
                        }
                    }
                });
    }

    @Override
    public void netWorkChanged(boolean isConnected) {
        // Reloads only when the connection comes back after a failed or timed-out load; a change
        // while loads are succeeding does nothing.
        if (isConnected && !isGetNetSuccess) {
            refresh();
        }
    }

    /**
     * Announcement notifications and new announcements both reload from page 1.
     */
    @Override
    public void nofityAnnounce() {
        refresh();
    }

    @Override
    public void addAnnounce() {
        refresh();
    }

    @Override
    public void nofityAnnouncMain() {
    }

    @Override
    public void addAnnouncePoll(String arg0, String arg1, int arg2) {

    }

    @Override
    public void addNotifyActivity(List<NotifyActivityBean> arg0) {

    }

    public void getAndSendUnReadCount(Class<?> c) {
    }

    /**
     * Orders announcements by top_time, highest first, and then by creat_at, newest first. Along
     * the way it records in set every announcement id it compares. If either argument is null, the
     * instanceof test fails and the result is 0; any exception thrown while comparing also yields
     * 0.
     */
    public class MyComparator implements Comparator<BannounceBean> {

        private HashSet<String> set;

        /**
         * The field is always null when the constructor runs, so each comparator starts with a new
         * empty set.
         */
        public MyComparator() {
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

        @Override
        public int compare(BannounceBean banner1, BannounceBean banner2) {
            try {
                if (banner1 instanceof BannounceBean
                        && banner2 instanceof BannounceBean) {
                    String announceid1 = banner1.getBannounce_id();
                    String announceid2 = banner2.getBannounce_id();

                    // Ids collect across all comparisons made by a sort; a duplicate id is stored
                    // once. getHashSet returns them, and clear empties the set.
                    set.add(announceid1);
                    set.add(announceid2);

                    long time1 = banner1.getCreat_at();
                    long time2 = banner2.getCreat_at();

                    long top1 = banner1.top_time;
                    long top2 = banner2.top_time;

                    // 置顶时间优先，其次按创建时间倒序
                    if (top1 > top2) {
                        return -1;
                    } else if (top1 < top2) {
                        return 1;
                    } else if (top1 == top2) {
                        // Example: with equal top_time values, a bean created at 200 sorts before
                        // one created at 100, because time1 > time2 returns -1.
                        if (time1 == time2) {
                            return 0;
                        } else if (time1 < time2) {
                            return 1;
                        } else if (time1 > time2) {
                            return -1;
                        }
                    }
                    return 0;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            return 0;
        }

    }

    private void getMaxDateNum() {
    }

    /**
     * Runs once at a time behind isHasReadUpdating. The posted task sets isread to 1 on every
     * stored row where it is 0. Exceptions are swallowed, so WAHT_UPDATA_ISREAD is always sent and
     * the guard is always cleared.
     */
    private void updateIsRead() {
        if(isHasReadUpdating){
            return;
        }
        isHasReadUpdating=true;
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    ContentValues values = new ContentValues();
                    values.put("isread", 1);
                    LitePal.updateAll(BannounceBean.class, values, "isread=0");
                } catch (Exception e) {
                }
                mHandler.sendEmptyMessage(WAHT_UPDATA_ISREAD);
            }
        });
    }

    /**
     * Removes only the first row whose id matches and lowers the three counters by one. The caller
     * holds writeLock, as removeBannounce does. A removal that empties the list swaps the list for
     * the no-data text.
     */
    private void findAndRemove(String announceid) {
        if (TextUtils.isEmpty(announceid)) {
            return;
        }
        int removePosition = -1;
        if (mList != null && mList.size() > 0) {

            for (int i = 0; i < mList.size(); i++) {
                if (mList.get(i).getBannounce_id().equals(announceid)) {
                    removePosition = i;
                    break;
                }
            }
            if (removePosition != -1) {
                mList.remove(removePosition);
                maxDateNum--;
                currentOffset--;
                total_size--;
                if (mList.size() > 0) {
                    mAdapter.setData(mList);
                } else {
                    lv.setVisibility(View.GONE);
                    tv.setVisibility(View.VISIBLE);
                    tv.setText("暂无数据");
                }
            }
        }
    }

    @Override
    public void removeBannounce(BannounceBean bannounceBean) {
        // Holds the write lock for the whole search and removal, so a batch append in mHandler
        // cannot interleave with it.
        writeLock.lock();
        try {
            findAndRemove(bannounceBean.getBannounce_id());
        } finally {
            writeLock.unlock();
        }
    }

    @Override
    public void updateBannounce(BannounceBean bannounceBean) {
        // Row updates go straight to the adapter; mList and the counters are not touched.
        mAdapter.updateBannounce(bannounceBean);

    }

    int lastVisibleIndex;

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem,
                         int visibleItemCount, int totalItemCount) {
        // Index of the last visible row, footer included. Example: the first visible row is 0 and
        // 11 rows are visible, so the index is 10, which is the footer's position in a 10-row
        // adapter.
        this.lastVisibleIndex = firstVisibleItem + visibleItemCount - 1;
        // Once everything is loaded, the no-more text appears during scrolling, but only while p
        // is above 1 and the list has rows.
        if (mAdapter != null && mAdapter.getCount() >= total_size) {
            if(p>1)
            if (mList != null && mList.size() > 0) {
                footerview_nto_getMore_tv.setVisibility(View.GONE);
                footerview_nto_noMore_tv.setVisibility(View.VISIBLE);
                footerview_nto_noMore_tv.setText(getString(R.string
                        .str_getMoreData_1));
            }
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // A load starts when scrolling stops with the footer visible (last index at or past the
        // adapter count) and no request is in flight. Example: with a total of 23 and 10 rows,
        // reaching index 10 loads page 2. When all rows are present, the footer shows the no-more
        // text instead.
        int thresh = mAdapter.getCount();
        if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE
                && lastVisibleIndex >= thresh && !isGetHistorying) {
            if (mAdapter.getCount() < total_size) {
                footerview_nto_noMore_tv.setVisibility(View.GONE);
                footerview_nto_getMore_tv.setVisibility(View.VISIBLE);
                footerview_nto_getMore_tv.setText(getString(R.string.str_getMoreData));
                getDataFromNetNew();
            } else if (mList != null && mList.size() > 0) {
                footerview_nto_getMore_tv.setVisibility(View.GONE);
                footerview_nto_noMore_tv.setVisibility(View.VISIBLE);
                footerview_nto_noMore_tv.setText(getString(R.string.str_getMoreData_1));
            }

        }
    }

    /**
     * The footer stays in place; its load-more text is hidden and the no-more text is shown.
     */
    private void hideFooterView() {
        footerview_nto_getMore_tv.setVisibility(View.GONE);
        footerview_nto_noMore_tv.setVisibility(View.VISIBLE);
        footerview_nto_noMore_tv.setText(getString(R.string.str_getMoreData_1));
    }

    /**
     * Makes the footer visible without changing which of its two texts is showing.
     */
    private void showFooterView() {
        footerView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onDestroy() {
        // The native ad is destroyed before super.onDestroy. The subjects are then told to drop
        // this activity, so they stop calling back into it.
        if (mNativeAd != null) {
            mNativeAd.destroy();
        }
        super.onDestroy();
        BannounceManageSubject.getInstance().unregisterDataSubject(this);
        SwitchUserManagerSubject.getInstance().unregisterDataSubject(this);
        NetworkManageSubject.getInstance().unregisterDataSubject(this);
    }

    /**
     * The default banner goes up first, so the header always shows something. An announce entry
     * with status 1, a non-empty image and its own status 1 becomes the banner, unless the
     * logged-in user's mobile is one of the two fixed numbers checked here. Any other result falls
     * through to getWebAdlistNew, and network errors keep the default.
     */
    private void getWebAdlistMaster() {
        try {
            initBannerView();

            QGHttpRequest.getInstance().getWebAdlistMaster(this,XwgUtils.getUserUUID(this), new
                    QGHttpHandler<WebIndexAdBean>(this,false) {

                        @Override
                        public void onGetDataSuccess(WebIndexAdBean bannnerInfo) {
                            if (bannnerInfo!=null && bannnerInfo.status==1 && bannnerInfo.announce!=null &&!StringUtil.isEmpty(bannnerInfo.announce.img)&&bannnerInfo.announce.status==1) {
                                Clientuser currentUser = XwgUtils.getShareUser();
                                if (currentUser!=null && !StringUtil.isEmpty(currentUser.getMobile()) && (currentUser.getMobile().equals("10000000001") || currentUser.getMobile().equals("10000000002"))) {
                                    getWebAdlistNew();
                                }else {
                                    initDefaultBannarUrlView(bannnerInfo.announce);
                                }
                            } else {
                                getWebAdlistNew();
                            }
                        }

                        @Override
                        public void onNetWorkFailure() {
                            initBannerView();
                        }

                        @Override
                        public void onNetWorkTimeOut() {
                            initBannerView();
                        }
                    });

        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    /**
     * Builds a one-page carousel from the bundled default drawable, with autoplay and swiping off.
     * A tap opens AdDetailActivity with a fixed article address and from set to 5.
     */
    private void initBannerView() {
        try {
            banner.setVisibility(View.VISIBLE);
        } catch (Exception e) {
            e.printStackTrace();
        }
        List<String> images = new ArrayList<String>();
        images.add("drawable://" + com.selvinia.cc.R.drawable.default_bannner);

        banner.setOffscreenPageLimit(1);
        banner.setBackground(null);
        banner.setAutoPlay(false).setViewPagerIsScroll(false)
                .setPages(images, new BannerCustomViewHolder())
                .setOnBannerClickListener(new OnBannerClickListener() {

                    @Override
                    public void onBannerClick(List paths, int position) {
                        startActivity(new Intent(AnnounceListNewActivity.this, AdDetailActivity.class)
                                .putExtra("url", "http://mp.weixin.qq.com/s/4imajOH8ZuxWzTpPFB16ww")
                                .putExtra("from", 5));
                    }
                });
        banner.start();
    }

    /**
     * Same checks as getWebAdlistMaster, applied to the appbanner entry. Every failure path, and
     * the two fixed mobile numbers, end in the default banner.
     */
    private void getWebAdlistNew() {
        try {
            initBannerView();

            QGHttpRequest.getInstance().getWebAdlist(this, XwgUtils.getUserUUID(this), new
                    QGHttpHandler<WebIndexAdBean>(this,false) {

                        @Override
                        public void onGetDataSuccess(WebIndexAdBean bannnerInfo) {
                            if (bannnerInfo!=null && bannnerInfo.status==1 && bannnerInfo.appbanner!=null && !StringUtil.isEmpty(bannnerInfo.appbanner.img) && bannnerInfo.appbanner.status == 1) {
                                Clientuser currentUser = XwgUtils.getShareUser();
                                if (currentUser!=null && !StringUtil.isEmpty(currentUser.getMobile()) && (currentUser.getMobile().equals("10000000001") || currentUser.getMobile().equals("10000000002"))) {
                                    initBannerView();
                                }else {
                                    initDefaultBannarUrlView(bannnerInfo.appbanner);
                                }
                            } else {
                                initBannerView();
                            }
                        }

                        @Override
                        public void onNetWorkFailure() {
                            initBannerView();
                        }

                        @Override
                        public void onNetWorkTimeOut() {
                            initBannerView();
                        }
                    });

        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    /**
     * The chosen banner bean is saved as JSON under "BANNER_AD_BEAN" and then shown as a single
     * page. A tap goes through XwgUtils.gotoAdpage with that bean. It serves both the announce and
     * the appbanner entries.
     */
    private void initDefaultBannarUrlView(final WebIndexAppbannerBean appbannerBean) {

        try {
            SharePrefrenceUtil.instance(this).saveString("BANNER_AD_BEAN",new Gson().toJson(appbannerBean));
            List<String> images = new ArrayList<String>();
            images.add(appbannerBean.img);
            banner.setOffscreenPageLimit(1);
            banner.setBackground(null);
            banner.setAutoPlay(false).setViewPagerIsScroll(false)
                    .setPages(images, new BannerCustomViewHolder())
                    .setOnBannerClickListener(new OnBannerClickListener() {

                        @Override
                        public void onBannerClick(List paths, int position) {
                             XwgUtils.gotoAdpage(AnnounceListNewActivity.this,appbannerBean);
                        }
                    });
            banner.start();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Static flag, false unless set elsewhere. When true, onADReceive and onADLoaded attach
     * DOWNLOAD_CONFIRM_LISTENER to the loaded ad.
     */
    public static boolean USE_CUSTOM_DIALOG;
    /**
     * Number of ads asked for in each loadData call made by loadAd.
     */
    private static final int AD_COUNT = 1;

    private void resetAdViews() {
        if (mAdData == null) {
            return;
        }
        DebugUtils.error(" patternType:" + mAdData.getAdPatternType());
    }

    protected NativeUnifiedAD mAdManager;

    private int adWidth;
    private int adHeight;
    private boolean isAdFullWidth;
    private boolean isAdAutoHeight;


    public static final String KEY_HONORINFO = "key_honorinfo";
    private static final int MSG_INIT_AD = 10;
    private static final int MSG_VIDEO_START = 11;
    private NativeUnifiedADData mAdData;

    ViewGroup bannerContainer;
    private MediaView mMediaView;
    private ImageView mImagePoster;

    private boolean mBindToCustomView;
    private boolean mIsLoadAndShow;
    private FrameLayout mCustomContainer;
    private NativeAdContainer mContainer;
    private RelativeLayout mAdContainer;

    private boolean mPlayMute = true;
    /**
     * 是否正在加载广告
     */
    private boolean mLoadingAd = false;
    private int mAdWidth = 0;
    private int mAdHeight = 180;

    private NativeAd mNativeAd;

    /**
     * 加载广告
     */
    private void loadAd2() {
        // The loaded ad view replaces anything already in mAdContainer and makes it visible. Both
        // close callbacks take the view out again and hide the container.
        mNativeAd = new NativeAd(this, Constants.SPACE_ID_NATIVE_TYPE_GONGGAO,
                new NativeAdListener() {

                    @Override
                    public void onAdFailed(int errCode){
                        DebugUtils.error("BeiZisDemo", " Native ad onAdFailed " + errCode);
                    }

                    @Override
                    public void onAdLoaded(View view) {
                        DebugUtils.error("BeiZisDemo", " Native ad onAdLoaded");
                        if (mAdContainer.getChildCount() > 0) {
                            mAdContainer.removeAllViews();
                        }
                        mAdContainer.setVisibility(View.VISIBLE);
                        mAdContainer.addView(view);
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

        mAdWidth = 0;
        mAdHeight = 180;
        // The width and height come from the fixed strings "0" and "180". A width of 0 means the
        // screen width in dp. Example: 1080 px at density 3 gives 360.5 from getScreenWidthDp,
        // which the cast turns into 360.
        if (!TextUtils.isEmpty("0"))
            mAdWidth = Integer.parseInt("0");
        if (!TextUtils.isEmpty("180"))
            mAdHeight = Integer.parseInt("180");
        if (mAdWidth == 0) {
            mAdWidth = (int) AnnounceListNewActivity.getScreenWidthDp(this);
        }

        // The dp sizes are converted with Utils.dip2px and applied to the container before loadAd.
        // A height of 0 or less would fall back to WRAP_CONTENT.
        ViewGroup.LayoutParams params = mAdContainer.getLayoutParams();
        if (params != null) {
            params.width = Utils.dip2px(this, mAdWidth);
            if (mAdHeight > 0) {
                params.height = Utils.dip2px(this, mAdHeight);
            } else {
                params.height = LinearLayout.LayoutParams.WRAP_CONTENT;
            }
            mAdContainer.setLayoutParams(params);
        }

        mNativeAd.loadAd(mAdWidth, mAdHeight);
    }

    /**
     * 将px转换为与之相等的dp
     */
    public static int px2dip(Context context, float dpValue) {
        // Divides the value passed in by the screen density and adds 0.5, so the cast rounds to
        // the nearest whole number. Example: 300 at density 2 gives 150.5, which becomes 150.
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue / scale + 0.5f);
    }

    // 获得屏幕的宽(dp)
    public static float getScreenWidthDp(Context context) {
        // A density of zero or less is treated as 1 to avoid dividing by zero. The added 0.5 lets
        // a caller that casts to int get a rounded width.
        float desity = context.getResources().getDisplayMetrics().density;
        if (desity <= 0) {
            desity = 1.0f;
        }
        return ((context.getResources().getDisplayMetrics().widthPixels) / (desity) + 0.5f);
    }


    @Override
    protected void onResume() {
        super.onResume();
        if (mNativeAd != null) {
            mNativeAd.resume();
        }
    }

    /**
     * Placement id passed to NativeUnifiedAD in initData.
     */
    protected String getPosId() {
        return "YOUR_GDT_POS_ID";
    }

    private ADSize getMyADSize() {
        // A full-width ad is requested with width -1; otherwise adWidth is used with adHeight.
        int width = isAdFullWidth ? -1 : adWidth;
        int height = adHeight;
        return new ADSize(width, height);
    }

    /**
     * Both bounds are 0 and go to setMinVideoDuration and setMaxVideoDuration in initData.
     */
    private int getMinVideoDuration() {
        return 0;
    }

    private int getMaxVideoDuration() {
        return 0;
    }

    private void refreshAd() {
    }

    private void resizeAd() {
    }

    /**
     * Shared static listener that is attached to loaded ads only when USE_CUSTOM_DIALOG is true.
     */
    public static final DownloadConfirmListener DOWNLOAD_CONFIRM_LISTENER = new DownloadConfirmListener() {

        @Override
        public void onDownloadConfirm(Activity activity, int i, String s, DownloadConfirmCallBack downloadConfirmCallBack) {

        }
    };

    UnifiedBannerView mBannerView;
    private boolean mLoadSuccess;

    /**
     * Called from initData before any ad exists and again at the end of showAd. By then onADLoaded
     * has stored mAdData, so the picture size can scale the height.
     */
    private void layoutWithOrientation() {
        // Starts from the screen's short and long sides minus 20 dp. Example: a 1080 x 2340
        // screen at density 3 gives a margin of 60, so the values are 1020 and 2280.
        int bannerHeight = Math.min(Resources.getSystem().getDisplayMetrics().widthPixels,Resources.getSystem().getDisplayMetrics().heightPixels) - Utils.dip2px(this, 20);
        int bannerWidth = Math.max(Resources.getSystem().getDisplayMetrics().widthPixels, Resources.getSystem().getDisplayMetrics().heightPixels) - Utils.dip2px(this, 20);
        if (mAdData != null) {
            int picWidth = mAdData.getPictureWidth();
            int picHeight = mAdData.getPictureHeight();
            // Both picture sizes must be non-zero, because picWidth is a divisor. Integer division
            // truncates. Example: a 1280 x 720 picture turns 2280 into 1282 and 1020 into 573.
            if (picHeight != 0 && picWidth != 0) {
                bannerHeight = (bannerHeight * picHeight) / picWidth;
                bannerWidth = (bannerWidth * picHeight) / picWidth;
            }
        }

        if (bannerContainer == null) {
            return;
        }
        final int finalBannerHeight = bannerHeight;
        final int finalBannerWidth = bannerWidth;
        // Posting waits until bannerContainer has been laid out and has layout params. Landscape
        // takes the long-side value and portrait the short-side value.
        bannerContainer.post(new Runnable() {
            @Override
            public void run() {
                Configuration cf = getResources().getConfiguration(); // 获取设备的分辨率等配置信息
                ViewGroup.LayoutParams params = bannerContainer.getLayoutParams();
                if (cf.orientation == Configuration.ORIENTATION_LANDSCAPE) { // 横屏时
                    params.height = finalBannerWidth;
                } else if (cf.orientation == Configuration.ORIENTATION_PORTRAIT) { // 竖屏时
                    params.height = finalBannerHeight;
                }
                bannerContainer.setLayoutParams(params);
            }
        });

    }

    @Override
    public void onADReceive() {
        // Acts only when mBannerView is set. It marks the load as successful, logs the bid fields
        // and attaches the download listener when the flag is on.
        if (mBannerView != null) {
            mLoadSuccess = true;
            DebugUtils.error("onADReceive, ECPM: " + mBannerView.getECPM() + ", ECPMLevel: " + mBannerView.getECPMLevel() + ", adNetWorkName: " + mBannerView.getAdNetWorkName()
                    + ", testExtraInfo:" + mBannerView.getExtraInfo().get("mp") + ", request_id:" + mBannerView.getExtraInfo().get("request_id"));
            if (USE_CUSTOM_DIALOG) {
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

    @Override
    public void onNoAD(AdError error) {
        // Only the JSON form of the error is logged.
        String.format(Locale.getDefault(), "onNoAD, error code: %d, error msg: %s",
                Integer.valueOf(error.getErrorCode()), error.getErrorMsg());
        DebugUtils.error(" aderror:" + new Gson().toJson(error));
    }


    @Override
    public void onADLoaded(List<NativeUnifiedADData> adList) {

        // Only the first ad in the list is used. The poster ImageView is bound as the clickable
        // view of mContainer before it is added to that container. The ad then goes to mHandler as
        // MSG_INIT_AD after the bidding report.
        DebugUtils.error("onADLoaded" + "：");
        mLoadSuccess = true;
        mLoadingAd =false;
        if (adList != null && adList.size() > 0) {

            mContainer.setVisibility(View.VISIBLE);
            Message message = Message.obtain();
            message.what = MSG_INIT_AD;
            mAdData = adList.get(0);
            ImageView img_poster = new ImageView(this);
            // Poster height is 0.64 of the stored screen width. Example: a width of 1080 gives
            // 691.2, which the cast makes 691.
            int imgHeight = (int) (XwgcApplication.getInstance().screen_width * 0.64);
            FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, imgHeight);
            img_poster.setLayoutParams(lp);
            ImageLoader.getInstance().displayImage(mAdData.getImgUrl(),img_poster);
            List<View> clickableViews = new ArrayList<>();
            clickableViews.add(img_poster);
            mAdData.bindAdToView(this, mContainer, lp, clickableViews);

            mContainer.addView(img_poster);

            reportBiddingResult(mAdData);

            if (USE_CUSTOM_DIALOG) {
                mAdData.setDownloadConfirmListener(DOWNLOAD_CONFIRM_LISTENER);
            }

            NativeUnifiedADAppMiitInfo appMiitInfo = mAdData.getAppMiitInfo();
            if (appMiitInfo != null) {
                StringBuilder miitInfoBuilder = new StringBuilder("miit info ")
                        .append("appName =").append("'").append(appMiitInfo.getAppName()).append("'")
                        .append(", authorName=").append("'").append(appMiitInfo.getAuthorName()).append("'")
                        .append(", packageSizeBytes=").append(appMiitInfo.getPackageSizeBytes())
                        .append(", permissionsUrl=").append("'").append(appMiitInfo.getPermissionsUrl()).append("'")
                        .append(", privacyAgreement=").append("'").append(appMiitInfo.getPrivacyAgreement()).append("'")
                        .append(", versionName=").append("'").append(appMiitInfo.getVersionName()).append("'")
                        .append(", descriptionUrl=").append("'").append(appMiitInfo.getDescriptionUrl()).append("'")
                        .append("}");
                DebugUtils.error(miitInfoBuilder.toString());
            } else {
                DebugUtils.error("miit info is null");
            }

            message.obj = mAdData;
            mHandler.sendMessage(message);
        }
    }

    /**
     * Reports the win or loss for this ad and sets a bid eCPM of 300 when XwgUtils asks for one.
     * The overload below does the same for express ad views.
     */
    private void reportBiddingResult(NativeUnifiedADData ad) {
        XwgUtils.reportBiddingWinLoss(ad);
        if (XwgUtils.isNeedSetBidECPM()) {
            ad.setBidECPM(300);
        }
    }

    private void reportBiddingResult(NativeExpressADView ad) {
        XwgUtils.reportBiddingWinLoss(ad);
        if (XwgUtils.isNeedSetBidECPM()) {
            ad.setBidECPM(300);
        }
    }

    /**
     * Shows the ad only while mIsLoadAndShow is set and clears it right after, so a later ad is
     * not shown through this path until the flag is set again.
     */
    private void initAd(final NativeUnifiedADData ad) {
        if (mIsLoadAndShow){
            showAd(ad);
            mIsLoadAndShow = false;
        }
    }

    /**
     * Two-text image patterns bind mImagePoster as both image and clickable view. A video pattern
     * instead posts MSG_VIDEO_START, binds the media view and reveals bannerContainer. At the end
     * the container is sized again from the ad's picture dimensions.
     */
    private void showAd(final NativeUnifiedADData ad) {
        renderAdUi(ad);

        // 可点击的View列表
        List<View> clickableViews = new ArrayList<>();
        List<View> creativeViews = new ArrayList<>();
        List<ImageView> imageViews = new ArrayList<>();
        if (ad.getAdPatternType() == AdPatternType.NATIVE_2IMAGE_2TEXT
                ||ad.getAdPatternType() == AdPatternType.NATIVE_1IMAGE_2TEXT) {
            clickableViews.add(mImagePoster);
            imageViews.add(mImagePoster);
        }

        ad.bindAdToView(this, mContainer, null, clickableViews,
                creativeViews);
        if (!imageViews.isEmpty()) {
            ad.bindImageViews(imageViews, 0);
        } else if (ad.getAdPatternType() == AdPatternType.NATIVE_VIDEO) {
            mHandler.sendEmptyMessage(MSG_VIDEO_START);
            bindMediaView(ad);
            bannerContainer.setVisibility(View.VISIBLE);

            View.OnClickListener ivClickListener = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                }
            };
        } else if (ad.getAdPatternType() == AdPatternType.NATIVE_2IMAGE_2TEXT
                ||ad.getAdPatternType() == AdPatternType.NATIVE_1IMAGE_2TEXT) {
            clickableViews.add(mImagePoster);
        }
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
                DebugUtils.error("onADError error code :" + error.getErrorCode()
                        + "  error msg: " + error.getErrorMsg());
            }

            @Override
            public void onADStatusChanged() {
                DebugUtils.error("onADStatusChanged: ");
            }
        });
        // No call-to-action views are bound; the list passed is empty.
        ad.bindCTAViews(new ArrayList<View>());
        TextUtils.isEmpty(ad.getCTAText());
        ad.setNegativeFeedbackListener(new NegativeFeedbackListener() {
            @Override
            public void onComplainSuccess() {
                DebugUtils.error("onComplainSuccess ");
            }
        });

        layoutWithOrientation();
    }

    private void bindMediaView(final NativeUnifiedADData ad) {
        // Video options come from this activity's launch intent; the media listener only logs
        // playback events.
        VideoOption videoOption = getVideoOption(getIntent());
        ad.bindMediaView(mMediaView, videoOption, new NativeADMediaListener() {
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
            public void onVideoError(AdError error) {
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
     * A null intent, or "none_option" set to true, returns null. Otherwise each option is read
     * from an intent extra with its own default. Example: with no extras, the result has play
     * policy 1, muted autoplay, an unmuted detail page, a cover image, a progress bar, the detail
     * page enabled and user control off.
     */
    public static VideoOption getVideoOption(Intent i){
        if (i == null) {
            return null;
        }
        boolean no_setting = i.getBooleanExtra("none_option", false);
        VideoOption videoOption = null;
        if (!no_setting) {
            VideoOption.Builder builder = new VideoOption.Builder();
            builder.setAutoPlayPolicy(i.getIntExtra("network", 1));
            builder.setAutoPlayMuted(i.getBooleanExtra("mute", true));
            builder.setDetailPageMuted(i.getBooleanExtra("detail_page_muted", false));
            builder.setNeedCoverImage(i.getBooleanExtra("need_cover", true));
            builder.setNeedProgressBar(i.getBooleanExtra("need_progress", true));
            builder.setEnableDetailPage(i.getBooleanExtra("enable_detail_page", true));
            builder.setEnableUserControl(i.getBooleanExtra("enable_user_control", false));
            videoOption = builder.build();
        }
        return videoOption;
    }

    private void renderAdUi(NativeUnifiedADData ad) {
        final int adPatternType = ad.getAdPatternType();
        // The poster stays visible for video and two-image patterns until MSG_VIDEO_START swaps in
        // the media view.
        if (adPatternType == AdPatternType.NATIVE_VIDEO || adPatternType == AdPatternType.NATIVE_2IMAGE_2TEXT) {
            mImagePoster.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Skips the call while a load is pending. Any previous ad data is destroyed first, and then
     * AD_COUNT ads are requested with the extra key-value map.
     */
    protected void loadAd(boolean firstLoad) {
        if (mLoadingAd) {
            return;
        }
        mLoadingAd = true;
        resetAdViews();
        if (mAdData != null) {
            mAdData.destroy();
            mAdData = null;
        }
        if (mAdManager != null) {
            Map<String, String> extraInfo = new HashMap<>();
            extraInfo.put("custom_key", "native_unified");
            extraInfo.put("staIn", "com.qq.e.demo");
            extraInfo.put("thrmei", "29232329");
            LoadAdParams params = new LoadAdParams();
            params.setDevExtra(extraInfo);
            mAdManager.loadData(AD_COUNT, params);
        }
    }

    /**
     * Returns null when no data is bound. Otherwise it builds a title, description and pattern
     * summary, appends the video state for video ads, and logs the bid fields.
     */
    private String getAdInfo(NativeExpressADView nativeExpressADView) {
        AdData adData = nativeExpressADView.getBoundData();
        if (adData != null) {
            StringBuilder infoBuilder = new StringBuilder("title:");
            infoBuilder.append(adData.getTitle())
                    .append(",desc:").append(adData.getDesc())
                    .append(",patternType:").append(adData.getAdPatternType());
            if (adData.getAdPatternType() == AdPatternType.NATIVE_VIDEO) {
                infoBuilder.append(", video info: ")
                        .append(getVideoInfo(adData.getProperty(AdData.VideoPlayer.class)));
            }
            DebugUtils.error("eCPMLevel = " + adData.getECPMLevel() + ", ECPM: " + adData.getECPM()
                    + ", videoDuration = " + adData.getVideoDuration() + ", testExtraInfo:"
                    + adData.getExtraInfo().get("mp") + ", request_id:" + adData.getExtraInfo().get("request_id"));
            return infoBuilder.toString();
        }
        return null;
    }

    /**
     * Formats the player's state, duration and position as one string, or returns null when no
     * player is given.
     */
    private String getVideoInfo(AdData.VideoPlayer videoPlayer) {
        if (videoPlayer != null) {
            return "{state:" + videoPlayer.getVideoState() + ",duration:" + videoPlayer.getDuration()
                    + ",position:" + videoPlayer.getCurrentPosition() + "}";
        }
        return null;
    }

}
