/*
 * Lists the school-uniform activities for the user's school. initData first shows rows cached in
 * the database, then works out a school id. With one school it loads page 1 at once. With several
 * it opens a selection screen, and the selectSchool observer callback sets sch_id and loads. Each
 * page request raises current_page. Page 1 clears the in-memory list and the database table. Each
 * page's rows without status -1 are appended, shown and saved, and scrolling to the bottom fetches
 * more while fewer rows are shown than the server's total. Failures reload from the database and
 * may show a no-data view. Interstitial ad loading, display and bidding report are handled here
 * too, and the ads are released in onDestroy.
 */
package com.selvinia.cc.ui.uniform;

import android.app.Activity;
import android.content.Intent;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.beizi.fusion.InterstitialAd;
import com.beizi.fusion.InterstitialAdListener;
import com.qq.e.ads.cfg.VideoOption;
import com.qq.e.ads.interstitial2.UnifiedInterstitialAD;
import com.qq.e.ads.interstitial2.UnifiedInterstitialADListener;
import com.qq.e.ads.interstitial2.UnifiedInterstitialMediaListener;
import com.qq.e.comm.compliance.DownloadConfirmCallBack;
import com.qq.e.comm.compliance.DownloadConfirmListener;
import com.qq.e.comm.listeners.NegativeFeedbackListener;
import com.qq.e.comm.util.AdError;
import com.selvinia.cc.R;
import com.selvinia.cc.bean.RoleInfo;
import com.selvinia.cc.bean.SchoolBean;
import com.selvinia.cc.bean.UniformActivtyListRecTotalBean;
import com.selvinia.cc.bean.sql.Mygroup;
import com.selvinia.cc.bean.sql.UniformActivtyBean;
import com.selvinia.cc.constants.Constants;
import com.selvinia.cc.http.QGHttpHandler;
import com.selvinia.cc.http.QGHttpRequest;
import com.selvinia.cc.ui.BaseActivity;
import com.selvinia.cc.ui.adapter.SchoolUniformListAdapter;
import com.selvinia.cc.ui.observer.ContactDataObserver;
import com.selvinia.cc.ui.observer.ContactManagerSubject;
import com.selvinia.cc.ui.observer.SelectSchoolDataObserver;
import com.selvinia.cc.ui.observer.SelectSchoolManagerSubject;
import com.selvinia.cc.ui.pay.bjns.SelectSchoolActivity;
import com.selvinia.cc.ui.widget.MyListView;
import com.selvinia.cc.ui.widget.PageListScrollView;
import com.selvinia.cc.util.DataBaseUtil;
import com.selvinia.cc.util.DebugUtils;
import com.selvinia.cc.util.NetworkUtils;
import com.selvinia.cc.util.Utils;
import com.selvinia.cc.util.WeakRefHandler;
import com.selvinia.cc.util.XwgUtils;
import com.selvinia.cc.util.cache.SharePrefrenceUtil;
import com.selvinia.cc.util.string.StringUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SchoolUniformActivity extends BaseActivity implements View.OnClickListener, PageListScrollView.OnScrollToBottomListener, ContactDataObserver, SelectSchoolDataObserver, UnifiedInterstitialADListener, UnifiedInterstitialMediaListener {
    /**
     * Counts the pages requested. It is incremented before each request and decremented on timeout
     * or failure, so the same page is asked for again.
     */
    private int current_page = 0;
    private int page_size = 100;
    /**
     * Server-reported count, compared with the adapter's row count to decide whether scrolling
     * loads another page.
     */
    private int total;
    /**
     * Set only by onScrollBottomListener and cleared in every result callback, so one scroll
     * triggers at most one request at a time.
     */
    private boolean isGetting = false;
    private String sch_id = "";
    private PageListScrollView scrollview;
    private MyListView list_view;
    private SchoolUniformListAdapter adapter;
    private TextView nodata;
    private int user_type;
    /**
     * Shared with the adapter through setDataList. getUniformActivitListformDatabase replaces it
     * with the cached rows.
     */
    private List<UniformActivtyBean> list = new ArrayList<>();


    @Override
    protected View getCenterView() {
        View view = LayoutInflater.from(this).inflate(
                R.layout.activity_school_uniform, null);
        return view;
    }

    @Override
    protected void findViews() {

        scrollview = (PageListScrollView) findViewById(R.id.scrollview);
        list_view = (MyListView) findViewById(R.id.list_view);
        adapter = new SchoolUniformListAdapter(this);
        list_view.setAdapter(adapter);
        nodata = (TextView) findViewById(R.id.nodata);
    }

    @Override
    protected void setListener() {
        // Registration lets the school-selection screen report back through selectSchool. Both
        // subjects are unregistered in onDestroy.
        ContactManagerSubject.getInstance().registerDataSubject(this);
        SelectSchoolManagerSubject.getInstance().registerDataSubject(this);
        findViewById(R.id.layout_shopcart).setOnClickListener(this);
        findViewById(R.id.layout_myorder).setOnClickListener(this);
        scrollview.setOnScrollToBottomListener(this);
        list_view.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The clicked position indexes list directly, and the chosen bean travels to the
                // goods screen as the uniform_task extra.
                if (list != null && list.size() > 0) {
                    UniformActivtyBean bean = list.get(position);
                    Intent localIntent = new Intent(SchoolUniformActivity.this, SchoolUniformGoodsListActivity.class).putExtra("uniform_task",bean);
                    startActivity(localIntent);
                }
            }
        });
    }

    @Override
    protected void initData() {
        changeCenterContent(getString(R.string.str_school_uniform));
        if (XwgUtils.isStudent()) {
            user_type = 1;
        } else {
            user_type = 2;
        }

        // The cached rows are loaded before the school id is resolved, so something can show
        // before the network answers.
        getUniformActivitListformDatabase();
        initUniformMuilSchoolNew();


    }

    /**
     * Because the page number is incremented first, the first call after start requests page 1.
     */
    private void getUniformActivityList() {
        current_page++;
        QGHttpRequest.getInstance().getUniformActivityList(this, XwgUtils.getUserUUID(this), sch_id, current_page, page_size, user_type, new QGHttpHandler<UniformActivtyListRecTotalBean>(this, true, false) {
            @Override
            public void onNetWorkTimeOut() {
                isGetting = false;
                current_page--;
                showNoDataView();
                Utils.showToast(SchoolUniformActivity.this, "网络连接超时，请重试");
            }

            @Override
            public void onNetWorkFailure() {
                isGetting = false;
                current_page--;
                showNoDataView();
                Utils.showToast(SchoolUniformActivity.this, "网络连接失败，请检查您的网络设置");
            }

            @Override
            public void onGetDataSuccess(UniformActivtyListRecTotalBean recTotalBean) {
                isGetting = false;
                // Page 1 means a fresh load. Clearing the list and the database table here keeps
                // the cache matched to the latest fetch, and the view is scrolled back to the top.
                if (current_page == 1) {
                    if (list != null && list.size() > 0) {

                        list.clear();
                    }

                    DataBaseUtil.deleteUniformActivty();
                    scrollTo();

                }
                // An empty or missing page falls back to showNoDataView, which reloads the cached
                // rows.
                if (recTotalBean != null && recTotalBean.data != null && recTotalBean.data.lists != null && recTotalBean.data.lists.size() > 0) {

                    total = recTotalBean.data.count;
                    List<UniformActivtyBean> list_1 = new ArrayList<>();
                    for (int i = 0; i < recTotalBean.data.lists.size(); i++) {

                        UniformActivtyBean bean = recTotalBean.data.lists.get(i);
                        // 跳过状态为 -1 的活动
                        if (bean.getStatus() != -1) {
                            list_1.add(bean);
                        }
                    }

                    list.addAll(list_1);
                    adapter.setDataList(list);
                    adapter.notifyDataSetChanged();
                    // Only the new page's rows are saved, because earlier pages are already stored
                    // since page 1 emptied the table.
                    DataBaseUtil.saveOrUpdateUniformActivity(list_1);
                } else {
                    showNoDataView();
                }
            }

            @Override
            public void onGetDataSuccess(String responseContent) {
                super.onGetDataSuccess(responseContent);

            }
        });
    }


    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.layout_shopcart) {
            Intent localIntent = new Intent(this, SchoolUniformShopCartActivity.class);
            startActivity(localIntent);

        } else if (view.getId() == R.id.layout_myorder) {
            Intent localIntent = new Intent(this, SchoolUniformMyOrderListActivity.class);
            startActivity(localIntent);
        }
    }


    /**
     * Fallback when no school id comes from the user profile. Groups are keyed by pid to count
     * distinct schools. For example, three groups all with pid "7" give one key, so sch_id becomes
     * "7" from the first group. Two distinct pids open the selection screen. With no groups at
     * all, group data is requested if the network is available.
     */
    private void initUniformMuilSchool() {
        try {
            List<Mygroup> mygroups = XwgUtils.getExceptCustomGroupList();
            if (mygroups != null && mygroups.size() > 0) {
                Map<String, Mygroup> groups = new HashMap<>();
                for (Mygroup mygroup : mygroups) {
                    groups.put(mygroup.getPid(), mygroup);
                }
                if (groups != null && groups.size() > 0) {

                    if (groups.size() == 1) {
                        Mygroup mygroup1 = mygroups.get(0);
                        if (mygroup1 != null && !StringUtil.isEmpty(mygroup1.getPid())) {
                            sch_id = mygroup1.getPid();
                            SharePrefrenceUtil.instance(getApplicationContext()).saveString("schoo_id", sch_id);
                            getUniformActivityList();
                        }
                    } else {
                        Intent schoolsIntent = new Intent(this, SelectSchoolActivity.class).putExtra("from", "click_unifrom");
                        startActivity(schoolsIntent);
                    }
                }
            } else {
                if (NetworkUtils.hasNetWork(SchoolUniformActivity.this)) {
                    Utils.showToast(SchoolUniformActivity.this, "正在获取班级组织数据,请稍候...");
                    getGroupData();
                } else {
                    Utils.showToast(this, getResources().getString(R.string.str_network_failed));
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * A positive sch_id is required. With sch_nums equal to 1 the list loads directly, any other
     * count opens school selection, and a missing or non-positive id falls back to the group-based
     * lookup.
     */
    public void initUniformMuilSchoolNew() {
        try {
            SchoolBean schoolBean = XwgUtils.getSchIdByUserType();
            if (schoolBean != null && schoolBean.sch_id > 0) {
                if (schoolBean.sch_nums == 1) {
                    sch_id = schoolBean.sch_id + "";
                    SharePrefrenceUtil.instance(getApplicationContext()).saveString("schoo_id", schoolBean.sch_id + "");
                    getUniformActivityList();
                } else {
                    Intent schoolsIntent = new Intent(this, SelectSchoolActivity.class).putExtra("from", "click_unifrom");
                    startActivity(schoolsIntent);
                }
            } else {
                initUniformMuilSchool();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onScrollBottomListener(boolean isBottom) {
        if (isBottom) {
            // Another page is requested only while rows remain on the server and no request is
            // already running.
            if (adapter != null && adapter.getCount() < total && !isGetting) {
                isGetting = true;
                getUniformActivityList();
            }
        }
    }

    @Override
    public void notifyContactData(Mygroup group, String uuid, int type) {


    }

    /**
     * Used only for the delayed posts below, which run on the main thread.
     */
    private WeakRefHandler handler = new WeakRefHandler(this) {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
        }

    };

    @Override
    public void notifyGroupData() {


    }

    @Override
    public void notifyGroupView() {


    }

    @Override
    public void notifyPublicData() {


    }

    /**
     * Reloads the cache first, then checks after 50 ms. That runs after the 20 ms database post,
     * so the adapter already holds any cached rows. The no-data text appears only if nothing at
     * all could be shown.
     */
    private void showNoDataView() {
        getUniformActivitListformDatabase();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (current_page <= 1 && adapter != null && adapter.getCount() == 0) {

                    list_view.setVisibility(View.GONE);
                    nodata.setVisibility(View.VISIBLE);
                }
            }
        }, 50);
    }

    /**
     * Replaces list with the database rows, so later pages are appended to this new list. The
     * adapter only picks them up while on page 1 or before it.
     */
    private void getUniformActivitListformDatabase() {
        list = DataBaseUtil.getUniformActivtyList();
        // The page check runs when the post fires, so rows from the database do not replace the
        // adapter's data once later pages have been requested.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (current_page <= 1 && list != null && list.size() > 0) {
                    adapter.setDataList(list);
                    adapter.notifyDataSetChanged();

                }
            }
        }, 20);

    }


    private void scrollTo() {
        // The 200 ms delay lets the refreshed page-1 rows lay out before the scroll view returns
        // to the top.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                scrollview.scrollTo(0, 0);
            }
        }, 200);

    }

    @Override
    protected void onDestroy() {
        // The interstitials are released before the activity's own teardown.
        if (mInterstitialAd != null) {
            mInterstitialAd.destroy();
        }
        if (iad != null) {
            iad.destroy();
        }
        super.onDestroy();
        // Unregistering stops the observer subjects from calling back into this destroyed
        // activity.
        ContactManagerSubject.getInstance().unregisterDataSubject(this);
        SelectSchoolManagerSubject.getInstance().unregisterDataSubject(this);

    }

    @Override
    public void selectSchool(RoleInfo person, String pos) {

        if (person != null) {
            // The selected role's topoid becomes the school id, is stored under the same key used
            // elsewhere, and the list is loaded for it.
            sch_id = person.topoid + "";
            SharePrefrenceUtil.instance(getApplicationContext()).saveString("schoo_id", sch_id);
            getUniformActivityList();

        }
    }

    private InterstitialAd mInterstitialAd;

    /**
     * When true, onADReceive installs DOWNLOAD_CONFIRM_LISTENER on the received ad.
     */
    public static boolean USE_CUSTOM_DIALOG; // 是否使用自定义的二次确认下载弹框
    /**
     * Allows one automatic show. It is cleared after the first valid ad is shown, so later
     * receives do not show it again.
     */
    private boolean mIsLoadAndShow = true;
    private boolean mLoadSuccess; // 广告数据拉取成功

    public static final DownloadConfirmListener DOWNLOAD_CONFIRM_LISTENER = new DownloadConfirmListener() {

        @Override
        public void onDownloadConfirm(Activity activity, int i, String s,
                                      DownloadConfirmCallBack downloadConfirmCallBack) {
        }
    };


    /**
     * Each load starts from a fresh ad object from getIAD with mLoadSuccess reset. Video options
     * are applied before loadAD so they take effect for that load.
     */
    protected void loadAd() {
        try {
            mLoadSuccess = false;
            iad = getIAD();
            /**
             *  如果选择了插屏2.0广告样式，支持获取视频时长功能
             *  但需要在设置了视频广告配置后才有效
             */
            setVideoOption();
            iad.loadAD();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Builds an interstitial from a second SDK for the configured space id, and shows it as soon
     * as it reports loaded.
     */
    private void loadAd2() {
        mInterstitialAd = new InterstitialAd(this, Constants.SPACE_ID_INTERSTITIAL, new InterstitialAdListener() {
            @Override
            public void onAdFailed(int errCode) {
                DebugUtils.error("BeiZisDemo", " onAdFailed " + errCode);
            }

            @Override
            public void onAdLoaded() {
                DebugUtils.error("BeiZisDemo", " onAdLoaded");
                if (mInterstitialAd != null && mInterstitialAd.isLoaded()) {
                    mInterstitialAd.showAd(SchoolUniformActivity.this);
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
        mInterstitialAd.loadAd();
    }


    private UnifiedInterstitialAD iad;
    private String currentPosId;          // 当前广告所使用的posId
    private boolean isRenderFail;            // 渲染失败标识，展示前需判定该变量
    /**
     * Closes and destroys any previous ad before creating a new one. isRenderFail is also reset,
     * so a render failure only blocks showing the ad it belongs to.
     */
    private UnifiedInterstitialAD getIAD() {
        if (iad != null) {
            iad.close();
            iad.destroy();
        }
        isRenderFail = false;
        String posId = getPosId();
        iad = new UnifiedInterstitialAD(this, posId, this);
        iad.setNegativeFeedbackListener(new NegativeFeedbackListener() {
            @Override
            public void onComplainSuccess() {
                DebugUtils.error("onComplainSuccess");
            }
        });
        iad.setMediaListener(this);
        // 设置加载广告的参数
        iad.setLoadAdParams(Utils.getLoadAdParams("interstitial"));
        currentPosId = posId;
        return iad;
    }
    private void setVideoOption() {
        VideoOption.Builder builder = new VideoOption.Builder();
        VideoOption vo = builder.build();
        // Video ads play muted both in the interstitial and on the detail page.
        vo = builder
                .setAutoPlayMuted(true)             // 自动播放是否静音, true为静音， false为非静音
                .setDetailPageMuted(true)          // 详情页是否静音，true为静音， false为非静音
                .build();
        iad.setVideoOption(vo);
    }

    /**
     * Sets mLoadSuccess and reports the bidding result. The ad is shown only if validity passes
     * and onRenderFail has not fired for this ad.
     */
    @Override
    public void onADReceive() {
        mLoadSuccess = true;
        DebugUtils.error("广告加载成功 ！ ");
        DebugUtils.error("onADReceive eCPMLevel = " + iad.getECPMLevel() + ", ECPM: " + iad.getECPM()
                + ", videoduration=" + iad.getVideoDuration()
                + ", testExtraInfo:" + iad.getExtraInfo().get("mp")
                + ", request_id:" + iad.getExtraInfo().get("request_id"));

        if (USE_CUSTOM_DIALOG) {
            iad.setDownloadConfirmListener(DOWNLOAD_CONFIRM_LISTENER);
        }
        reportBiddingResult(iad);
        if (mIsLoadAndShow) {
            // 广告是否有效
            boolean valid = isAdValid(mLoadSuccess, iad != null && iad.isValid(), true);
            if (valid && !isRenderFail) {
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

    @Override
    public void onRenderSuccess() {
        DebugUtils.error("onRenderSuccess，建议在此回调后再调用展示方法");
    }

    @Override
    public void onRenderFail() {
        DebugUtils.error("onRenderFail");
        // 渲染失败不可展示广告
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
    public void onVideoReady(long duration) {
        DebugUtils.error("onVideoReady, duration = " + duration);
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
     * 上报Bidding结果，LOSS或者WIN，此接口可用于混合比价场景。
     *
     * @param ad 插屏广告对象
     */
    private void reportBiddingResult(UnifiedInterstitialAD ad) {
        // After the win or loss is reported, a bid eCPM is set only when XwgUtils says one is
        // needed.
        XwgUtils.reportBiddingWinLoss(ad);

        if (XwgUtils.isNeedSetBidECPM()) {
            ad.setBidECPM(300);
        }
    }

    /**
     * 广告是否有效，未加载成功或广告无效时输出日志
     *
     * @param loadSuccess 广告是否已加载成功
     * @param validity    广告是否有效
     * @param show        是否用于展示前的校验
     * @return 广告是否有效
     */
    public static boolean isAdValid(boolean loadSuccess, boolean validity, boolean show) {
        // The result is always the validity argument. loadSuccess and show only choose what is
        // logged. For example, (false, true, true) logs the load message and still returns true.
        if (!loadSuccess) {
            DebugUtils.error("请加载广告成功后再进行校验 ！ ");
        } else {
            if (!show || !validity) {
                DebugUtils.error("广告" + (validity ? "有效" : "无效"));
            }
        }
        return validity;
    }

    /**
     * getIAD reads this on every rebuild, so an override changes the position id used for each new
     * ad.
     */
    protected String getPosId() {
        return "YOUR_INTERSTITIAL_POS_ID";
    }
}
