/*
 * Shows the signed-in user's exam score list, merging pages from the network with rows stored
 * through LitePal, and hosts ad slots in a list header. initData sets up the native ad manager and
 * adapter, marks stored scores read, and asks for the first page through getDataFromNetNew.
 * Network callbacks save each score with DataBaseUtil and send a message to mHandler, which
 * changes mList under writeLock, sorts it newest exam first with MyComparator and hands it to the
 * adapter. When the first page times out or fails, every stored row is shown instead. Observer
 * callbacks add, remove or update scores in the same list, and scrolling to the end requests the
 * next page.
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

import com.beizi.fusion.NativeAd;
import com.beizi.fusion.NativeAdListener;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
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
import com.selvinia.cc.bean.ScoreListBean;
import com.selvinia.cc.bean.ScoreStudentBean;
import com.selvinia.cc.bean.sql.ScoreBean;
import com.selvinia.cc.constants.Constants;
import com.selvinia.cc.http.QGHttpHandler;
import com.selvinia.cc.http.QGHttpRequest;
import com.selvinia.cc.ui.BaseActivity;
import com.selvinia.cc.ui.adapter.ScoreListAdapter;
import com.selvinia.cc.ui.notice.SelectGroupNoticeActivity;
import com.selvinia.cc.ui.notice.score.ScoreDetailActivity;
import com.selvinia.cc.ui.observer.NetworkDataObserver;
import com.selvinia.cc.ui.observer.NetworkManageSubject;
import com.selvinia.cc.ui.observer.ScoreDataObserver;
import com.selvinia.cc.ui.observer.ScoreManagerSubject;
import com.selvinia.cc.ui.observer.SwitchUserDataObserver;
import com.selvinia.cc.ui.observer.SwitchUserManagerSubject;
import com.selvinia.cc.util.DataBaseUtil;
import com.selvinia.cc.util.DebugUtils;
import com.selvinia.cc.util.Utils;
import com.selvinia.cc.util.WeakRefHandler;
import com.selvinia.cc.util.XwgUtils;
import com.selvinia.cc.util.cache.XwgcApplication;
import com.selvinia.cc.util.string.StringUtil;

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
 * 我的成绩列表
 */
public class ExamActivity extends BaseActivity implements AbsListView.OnScrollListener, ScoreDataObserver, SwitchUserDataObserver, NetworkDataObserver ,NativeADUnifiedListener, UnifiedBannerADListener {


    /**
     * Count of ads per request; loadAd passes the literal 1 to loadData, which is the same value.
     */
    private static final int AD_COUNT = 1; // 请求广告条数
    /**
     * Static, so it is shared by every instance; when true, onADReceive and onADLoaded attach
     * DOWNLOAD_CONFIRM_LISTENER to the banner view or native ad data.
     */
    public static boolean USE_CUSTOM_DIALOG = false;
    /**
     * Listener handed to ad objects only when USE_CUSTOM_DIALOG is true; its method body is empty
     * and does nothing with the callback it receives.
     */
    public static final DownloadConfirmListener DOWNLOAD_CONFIRM_LISTENER = new DownloadConfirmListener() {
        @Override
        public void onDownloadConfirm(Activity currentActivity, int securityType, String tipsInfo,
                                      final DownloadConfirmCallBack callBack) {
        }
    };

    /**
     * Created by loadAd2; onResume resumes it and onDestroy destroys it, each only when it is
     * non-null.
     */
    private NativeAd mNativeAd;

    /**
     * RelativeLayout inside the list header; loadAd2 sizes it in pixels and its onAdLoaded
     * callback replaces any children with the loaded ad view.
     */
    private RelativeLayout mAdContainer;

    /**
     * onADReceive logs and sets mLoadSuccess only when this view is non-null.
     */
    UnifiedBannerView mBannerView;
    /**
     * Handler codes for the ad flow; 10 and 11 lie above the data codes 0 to 8, so the one switch
     * in mHandler can tell them apart.
     */
    private static final int MSG_INIT_AD = 10;
    private static final int MSG_VIDEO_START = 11;
    /**
     * Native ad container in the list header; onADLoaded makes it visible and binds the loaded ad
     * and its image to it.
     */
    private NativeAdContainer mContainer;
    private ImageView mImagePoster;
    private MediaView mMediaView;
    private NativeUnifiedADData mAdData;

    private boolean mBindToCustomView;
    private boolean mIsLoadAndShow;
    private FrameLayout mCustomContainer;
    private boolean mPlayMute = true;

    /**
     * Width and height in dp for loadAd2; a width of 0 there means the screen width in dp.
     */
    private int mAdWidth = 0;
    private int mAdHeight = 180;

    /**
     * Pixel size read by getMyADSize, unless isAdFullWidth swaps the width for ADSize.FULL_WIDTH.
     */
    private int adWidth;
    private int adHeight;

    /**
     * Set true by both onADReceive and onADLoaded.
     */
    private boolean mLoadSuccess;

    /**
     * Placement id given to NativeUnifiedAD in initData; protected so a subclass can supply its
     * own.
     */
    protected String getPosId() {
        return "YOUR_POS_ID";
    }

    /**
     * Width is ADSize.FULL_WIDTH when isAdFullWidth is set, otherwise adWidth; the height is
     * always adHeight.
     */
    private ADSize getMyADSize() {
        int w = isAdFullWidth ? ADSize.FULL_WIDTH : adWidth;
        int h = adHeight;
        return new ADSize(w, h);
    }

    private boolean isAdAutoHeight;
    private boolean isAdFullWidth;

    /**
     * Both duration getters return 0, and initData passes that to setMaxVideoDuration and
     * setMinVideoDuration.
     */
    private int getMaxVideoDuration() {
        return 0;
    }

    private int getMinVideoDuration() {
        return 0;
    }

    private String getToken() {
        return "";
    }

    private void refreshAd() {
    }

    private void resizeAd() {

    }

    /**
     * With no current ad data this returns at once; otherwise it only logs the pattern type.
     * loadAd calls it before destroying the previous ad.
     */
    private void resetAdViews() {
        if (mAdData == null) {
            return;
        }
        DebugUtils.error(" patternType:" + mAdData.getAdPatternType());

    }


    /**
     * Reports the bidding win or loss through XwgUtils, then sets a bid ECPM of 300 only when
     * XwgUtils says one is needed. The overload below does the same for unified native data.
     */
    private void reportBiddingResult(NativeExpressADView adView) {
        XwgUtils.reportBiddingWinLoss(adView);
        if (XwgUtils.isNeedSetBidECPM()) {
            adView.setBidECPM(300);
        }
    }

    private void reportBiddingResult(NativeUnifiedADData adData) {
        XwgUtils.reportBiddingWinLoss(adData);
        if (XwgUtils.isNeedSetBidECPM()) {
            adData.setBidECPM(300);
        }
    }

    /**
     * Banner load callback; with a banner view present it marks the load as successful, logs its
     * ECPM and extra info, and attaches the shared download listener when USE_CUSTOM_DIALOG is
     * set.
     */
    @Override
    public void onADReceive() {
        if (mBannerView != null) {
            mLoadSuccess = true;
            DebugUtils.error("onADReceive, ECPM: " + mBannerView.getECPM() + ", ECPMLevel: " + mBannerView.getECPMLevel()
                    + ", adNetWorkName: " + mBannerView.getAdNetWorkName() + ", testExtraInfo:" + mBannerView.getExtraInfo().get("mp")
                    + ", " + "request_id:" + mBannerView.getExtraInfo().get("request_id"));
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

    /**
     * Sizes the banner container from the screen, using the short side for one width and the long
     * side for the other, minus dip2px(20). For example, 1080x2340 at density 3 gives 1020 and
     * 2280. A 640x360 picture then gives heights 2280*360/640 = 1282 and 1020*360/640 = 573.
     */
    private void layoutWithOrientation() {
        int am1_w = Math.min(Resources.getSystem().getDisplayMetrics().widthPixels, Resources.getSystem()
                .getDisplayMetrics().heightPixels) - Utils.dip2px(ExamActivity.this, 20);
        int am1_w2 = Math.max(Resources.getSystem().getDisplayMetrics().widthPixels, Resources.getSystem()
                .getDisplayMetrics().heightPixels) - Utils.dip2px(ExamActivity.this, 20);
        int am1_h = am1_w2;
        int am1_h2 = am1_w;
        // Without ad data both heights keep their full-length defaults from above.
        if (mAdData != null) {

            int w = mAdData.getPictureWidth();
            int h = mAdData.getPictureHeight();
            // A zero width or height would divide by zero, so the picture ratio is used only when
            // both are set.
            if (h != 0 && w != 0) {
                // 横屏按长边、竖屏按短边等比计算高度
                am1_h = am1_w2 * h / w;
                am1_h2 = am1_w * h / w;
            }
        }
        // Nothing to resize without a container, so no runnable is posted.
        if (null == bannerContainer) {
            return;
        }
        final int finalPortraitHeight = am1_h;
        final int finalLandscapeHeight = am1_h2;
        // Posting runs the resize later from the container's message queue, with the heights fixed
        // in final copies above.
        bannerContainer.post(new Runnable() {

            @Override
            public void run() {
                Configuration configuration = getResources().getConfiguration();
                ViewGroup.LayoutParams layoutParams = bannerContainer.getLayoutParams();

                // Landscape takes the height scaled from the long side (am1_h), portrait the one
                // scaled from the short side (am1_h2); any other orientation keeps the current
                // height, though the params are still set again.
                if (configuration.orientation == Configuration.ORIENTATION_LANDSCAPE) {

                    layoutParams.height = finalPortraitHeight;
                } else if (configuration.orientation == Configuration.ORIENTATION_PORTRAIT) {

                    layoutParams.height = finalLandscapeHeight;
                }
                bannerContainer.setLayoutParams(layoutParams);
            }
        });
    }


    /**
     * Unified native load callback: it clears mLoadingAd so loadAd can run again and uses only the
     * first ad. With a null or empty list, only the two flags change and the container stays as it
     * was.
     */
    @Override
    public void onADLoaded(List<NativeUnifiedADData> ads) {
        DebugUtils.error("onADLoaded：");
        mLoadSuccess = true;
        mLoadingAd = false;
        if (ads != null && ads.size() > 0) {
            mContainer.setVisibility(View.VISIBLE);
            Message msg = Message.obtain();
            msg.what = MSG_INIT_AD;

            mAdData = ads.get(0);
            ImageView bigImg = new ImageView(this);
            int screen_width = XwgcApplication.getInstance().screen_width;
            // The image height is 0.64 of the screen width, truncated by the cast: 1080 px wide
            // gives 691.2, so 691.
            int ad_height =(int) (screen_width * 0.64);
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, ad_height);//为新生成的图像重新设置LayoutParams
            bigImg.setLayoutParams(layoutParams);

            ImageLoader.getInstance().displayImage(mAdData.getImgUrl(), bigImg);

            List<View> clickableViews = new ArrayList<>();
            clickableViews.add(bigImg);

            // bigImg is the only clickable view passed in, and it is bound with the same layout
            // params it is given before it is added to the container.
            mAdData.bindAdToView(ExamActivity.this, mContainer, layoutParams, clickableViews);
            mContainer.addView(bigImg);


            reportBiddingResult(mAdData);
            if (USE_CUSTOM_DIALOG) {
                mAdData.setDownloadConfirmListener(DOWNLOAD_CONFIRM_LISTENER);
            }
            NativeUnifiedADAppMiitInfo miitInfo = mAdData.getAppMiitInfo();
            if (miitInfo != null) {
                DebugUtils.error("miit info " + "appName ='" + miitInfo.getAppName()
                        + "', authorName='" + miitInfo.getAuthorName() + "', packageSizeBytes="
                        + miitInfo.getPackageSizeBytes() + ", permissionsUrl='" + miitInfo.getPermissionsUrl()
                        + "', privacyAgreement='" + miitInfo.getPrivacyAgreement() + "', versionName='"
                        + miitInfo.getVersionName() + "', descriptionUrl='" + miitInfo.getDescriptionUrl() + "'}");
            } else {
                DebugUtils.error("miit info is null");
            }
            msg.obj = mAdData;
            // The ad data travels in msg.obj so the MSG_INIT_AD case can call initAd and log its
            // extra info from the handler.
            mHandler.sendMessage(msg);
        }
    }


    /**
     * Shows the ad only when mIsLoadAndShow is set, then clears the flag so one load leads to at
     * most one showAd call.
     */
    private void initAd(NativeUnifiedADData mAdData) {
        if (mIsLoadAndShow) {
            showAd(mAdData);
            mIsLoadAndShow = false;
        }
    }

    /**
     * Central switch for list and ad messages; network callbacks, observer callbacks and posted
     * runnables all end here, so mList is changed in one place. The callback passed to
     * WeakRefHandler returns true only for WHAT_LOAD_DATA_FROM_CREATE.
     */
    private WeakRefHandler mHandler = new WeakRefHandler(this, new Handler.Callback() {

        @Override
        public boolean handleMessage(Message msg) {
            return msg.what == WHAT_LOAD_DATA_FROM_CREATE;
        }
    }) {
        @Override
        public void handleMessage(android.os.Message msg) {
            switch (msg.what) {
                // The network callbacks roll count back before sending this, so count is 0 only
                // when page 1 failed. Page 1 timing out (1 becomes 0) shows every stored row; page
                // 3 timing out leaves count at 2 and just shows the toast.
                case WHAT_GETDATA_TIMEOUT:
                    Utils.showToast(getApplicationContext(), "网络连接超时，请重试");
                    if (count == 0) {
                        lv.setVisibility(View.VISIBLE);
                        tv.setVisibility(View.GONE);
                        getDataFromDbNew();
                        hideFooterView();
                    }
                    break;
                case WHAT_GETDATA_FAILURE:
                    Utils.showToast(getApplicationContext(), "网络连接失败，请检查您的网络设置");

                    if (count == 0) {
                        lv.setVisibility(View.VISIBLE);
                        tv.setVisibility(View.GONE);
                        getDataFromDbNew();
                        hideFooterView();
                    }
                    break;
                // tv was disabled in findViews; enabling it here lets a tap run its click
                // listener, which resets count and asks for page 1 again.
                case WHAT_GETDATA_NODATA:
                    lv.setVisibility(View.VISIBLE);
                    tv.setVisibility(View.VISIBLE);
                    tv.setText("暂无数据");
                    tv.setEnabled(true);
                    break;
                // Clearing isGetHistorying lets the next scroll to the end request another page.
                // An empty or null batch changes nothing else, including the list's visibility.
                case WHAT_GETDATA_SUCCESS:
                    isGetHistorying = false;
                    List<ScoreBean> datas = (List<ScoreBean>) msg.obj;
                    if (datas != null && datas.size() > 0) {
                        getAndSendUnReadCount(ScoreBean.class);
                        lv.setVisibility(View.VISIBLE);
                        tv.setVisibility(View.GONE);
                        writeLock.lock();
                        try {
                            if (datas != null && datas.size() > 0) {
                                // maxDateNum grows by the batch size, keeping it in step with the
                                // rows now stored.
                                maxDateNum += datas.size();

                                if (mList == null) {
                                    mList = new ArrayList<ScoreBean>();
                                }
                                // arg1 carries the page number from getDataFromNetNew, so page 1
                                // replaces what is shown and later pages are appended.
                                // getDataFromNet sends no arg1, which leaves it 0, so its batches
                                // are always appended.
                                if (msg.arg1 == 1) {
                                    mList.clear();
                                }
                                mList.addAll(datas);
                            }
                            if (mList != null && mList.size() > 0) {
                                lv.setVisibility(View.VISIBLE);
                                tv.setVisibility(View.GONE);
                                // Sorting puts the newest examtime first and also records each
                                // compared sId in the comparator's set, which the add cases below
                                // read.
                                Collections.sort(mList, comparator);
                                mAdapter.setData(mList);
                            } else {
                                lv.setVisibility(View.VISIBLE);
                                tv.setVisibility(View.VISIBLE);
                                tv.setText("暂无数据");
                            }
                        } finally {
                            writeLock.unlock();
                        }
                    }
                    break;
                // Used by both database readers; getDataFromDbNew has already cleared mList, so
                // its rows replace the list, while getDataFromDb pages append to it.
                case WHAT_GETDATA_FROMDB:
                    writeLock.lock();
                    try {
                        List<ScoreBean> datasDb = (List<ScoreBean>) msg.obj;
                        if (datasDb != null && datasDb.size() > 0) {
                            lv.setVisibility(View.VISIBLE);
                            tv.setVisibility(View.INVISIBLE);
                            if (mList == null) {
                                mList = new ArrayList<ScoreBean>();
                            }
                            mList.addAll(datasDb);
                            // Advancing currentOffset by the rows read makes the next
                            // getDataFromDb call start after them: 15 rows read at offset 0 move
                            // the offset to 15.
                            currentOffset += datasDb.size();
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
                        // isGetDBing is cleared in the finally block, so it resets even if the
                        // list update throws.
                        isGetDBing = false;
                        writeLock.unlock();
                    }
                    break;
                // The ids set holds the sIds the comparator has seen during sorts. With a
                // non-empty set the new bean is stored first; a bean already seen there clears the
                // list and reloads from the database and network instead of being inserted twice.
                case WHAT_ADDSCORE:
                    ScoreBean bean = (ScoreBean) msg.obj;
                    if (bean != null) {
                        writeLock.lock();
                        try {
                            if (mList != null && mList.size() > 0) {
                                //已在列表中就重新获取数据，否则直接插入列表
                                HashSet<String> ids = comparator.getHashSet();
                                if (ids != null && ids.size() > 0) {
                                    DataBaseUtil.manageNetScore(bean, true);
                                    if (ids.contains(bean.getsId())) {
                                        //获取数据
                                        mList.clear();
                                        currentOffset = 0;
                                        getMaxDateNum();
                                        getData();
                                        // Returning inside try still runs the finally block, so
                                        // the write lock is released before getData's results
                                        // arrive.
                                        return;
                                    }
                                }

                                // Both counters move by one so the database paging offset skips
                                // the row that is now shown at the top.
                                maxDateNum++;
                                currentOffset++;
                                mList.add(0, bean);
                                Collections.sort(mList, comparator);
                                mAdapter.setData(mList);
                            } else {
                                //不在列表
                                DataBaseUtil.manageNetScore(bean, true);
                                currentOffset = 0;
                                getMaxDateNum();
                                getData();
                            }
                            getAndSendUnReadCount(ScoreBean.class);
                        } finally {
                            writeLock.unlock();
                        }
                    }
                    break;
                // The read-flag update has finished, so the guard is cleared and updateIsRead may
                // run again before the unread rows are counted.
                case WAHT_UPDATA_ISREAD:
                    isHasReadUpdating = false;
                    getAndSendUnReadCount(ScoreBean.class);
                    break;
                // Batch form of WHAT_ADDSCORE: every bean in the batch is stored, and a single
                // already-seen sId triggers one reload rather than one per bean.
                case WHAT_ADDSCORELIST:
                    List<ScoreBean> tmpScoreList = (List<ScoreBean>) msg.obj;
                    if (tmpScoreList != null && tmpScoreList.size() > 0) {
                        writeLock.lock();
                        try {
                            if (mList != null && mList.size() > 0) {
                                //有任一条已在列表中就重新获取数据，否则直接插入列表
                                HashSet<String> ids = comparator.getHashSet();
                                if (ids != null && ids.size() > 0) {
                                    boolean isAnyMsgExist = false;
                                    // Every bean is saved, so the reload that follows reads the
                                    // whole batch from the database.
                                    for (ScoreBean ms : tmpScoreList) {
                                        String sid = ms.getsId();
                                        DataBaseUtil.manageNetScore(ms, true);
                                        if (ids.contains(sid)) {
                                            isAnyMsgExist = true;
                                        }
                                    }
                                    if (isAnyMsgExist) {
                                        //重新获取
                                        mList.clear();
                                        currentOffset = 0;
                                        getMaxDateNum();
                                        getData();
                                        return;
                                    }
                                }
                                // With no id already shown, the whole batch goes to the front and
                                // the counters advance by its size, e.g. three new scores move
                                // currentOffset from 15 to 18.
                                maxDateNum += tmpScoreList.size();
                                currentOffset += tmpScoreList.size();

                                mList.addAll(0, tmpScoreList);
                                Collections.sort(mList, comparator);
                                mAdapter.setData(mList);
                            } else {
                                //不在列表
                                for (ScoreBean ms : tmpScoreList) {
                                    DataBaseUtil.manageNetScore(ms, true);
                                }
                                currentOffset = 0;
                                getMaxDateNum();
                                getData();
                            }
                            getAndSendUnReadCount(ScoreBean.class);
                        } finally {
                            writeLock.unlock();
                        }
                    }
                    break;
                // Sent by loadDataWhenLvUnVisible; it asks for the next network page with the
                // current count.
                case WHAT_LOAD_DATA_FROM_CREATE:
                    getDataFromNetNew();//不区分新旧，先从网络获取数据
                    break;
                // msg.obj is the ad data sent by onADLoaded; initAd shows it if requested, and its
                // extra info map is read only for logging.
                case MSG_INIT_AD:
                    NativeUnifiedADData ads = (NativeUnifiedADData) msg.obj;
                    initAd(ads);
                    Map<String, Object> map = ads.getExtraInfo();
                    Object testExtraInfo = map.get("mp");
                    Object testRequestId = map.get("request_id");
                    Object advertToken = map.get("token");
                    DebugUtils.error("eCPMLevel = " + ads.getECPMLevel() + "， ECPM: " + ads.getECPM() + " ,videoDuration = "
                            + ads.getVideoDuration() + ", testExtraInfo:" + testExtraInfo + ", token:" + advertToken
                            + ", request_id:" + testRequestId);

                    DebugUtils.error("widget_info:" + map.get("widget_info"));
                    break;
                // Swaps the static poster for the media view once a video ad is being shown.
                case MSG_VIDEO_START:
                    mImagePoster.setVisibility(View.GONE);
                    mMediaView.setVisibility(View.VISIBLE);
                    break;
            }
        }

    };


    /**
     * Binds the ad to mContainer and picks the view to show by pattern type: types 1 and 4 bind
     * the poster as the image and clickable view. Otherwise the fallback switch runs, where a
     * video ad (type 2) starts the poster-to-video swap, binds the media view and shows
     * bannerContainer. Listeners are attached afterwards and the banner container is resized last.
     */
    private void showAd(NativeUnifiedADData ad) {
        renderAdUi(ad);
        ArrayList<View> clickableViews = new ArrayList<View>();
        ArrayList<View> customClickableViews = new ArrayList<View>();
        List<ImageView> imageViewList = new ArrayList<>();
        switch (ad.getAdPatternType()) {
            case 1: // 双图双文
            case 4: // 单图双文
                clickableViews.add(mImagePoster);
                imageViewList.add(mImagePoster);
                break;
            default:
                break;
        }
        ad.bindAdToView(ExamActivity.this, mContainer, null, clickableViews, customClickableViews);
        if (!imageViewList.isEmpty()) {
            ad.bindImageViews(imageViewList, 0);
        } else {
            switch (ad.getAdPatternType()) {
                case 2: // 视频
                    // The empty message makes the handler hide the poster and show mMediaView
                    // before the video is bound.
                    mHandler.sendEmptyMessage(MSG_VIDEO_START);
                    bindMediaView(ad);
                    bannerContainer.setVisibility(View.VISIBLE);
                    View.OnClickListener onVideoClickListener = new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                        }
                    };
                    break;
                case 1:
                case 4:
                    clickableViews.add(mImagePoster);
                    break;
                default:
                    break;
            }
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
                DebugUtils.error("onADError error code :" + error.getErrorCode() + "  error msg: "
                        + error.getErrorMsg());
            }

            @Override
            public void onADStatusChanged() {
                DebugUtils.error("onADStatusChanged: ");
            }
        });
        // An empty list is passed, so no view is registered as a call-to-action view.
        ad.bindCTAViews(new ArrayList<View>());
        TextUtils.isEmpty(ad.getCTAText());
        ad.setNegativeFeedbackListener(new NegativeFeedbackListener() {
            @Override
            public void onComplainSuccess() {
                DebugUtils.error("onComplainSuccess ");
            }
        });
        // Resizing now lets the banner container use the picture size of the ad just bound.
        layoutWithOrientation();
    }

    /**
     * Video settings come from this activity's launch intent through getVideoOption and may be
     * null; the media listener only logs each stage of playback.
     */
    private void bindMediaView(NativeUnifiedADData ad) {
        VideoOption vo = getVideoOption(getIntent());
        ad.bindMediaView(mMediaView, vo, new NativeADMediaListener() {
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
     * Returns null when there is no intent or its none_option extra is true. Otherwise each extra
     * falls back to a default when absent: autoplay policy 1, muted start, sound on the detail
     * page, cover image and progress bar shown, detail page enabled, user control disabled.
     */
    public static VideoOption getVideoOption(Intent intent) {
        if (intent == null) {
            return null;
        }
        if (intent.getBooleanExtra("none_option", false)) {
            return null;
        }
        VideoOption.Builder builder = new VideoOption.Builder();
        builder.setAutoPlayPolicy(intent.getIntExtra("network", 1));
        builder.setAutoPlayMuted(intent.getBooleanExtra("mute", true));// 开始视频是否静音播放
        builder.setDetailPageMuted(intent.getBooleanExtra("detail_page_muted", false));// 视频详情页播放是否静音
        builder.setNeedCoverImage(intent.getBooleanExtra("need_cover", true));
        builder.setNeedProgressBar(intent.getBooleanExtra("need_progress", true));
        builder.setEnableDetailPage(intent.getBooleanExtra("enable_detail_page", true));// 是否开启视频组件的详情页回调处理
        builder.setEnableUserControl(intent.getBooleanExtra("enable_user_control", false));// 是否开启native广告的自定义视频控制功能
        return builder.build();
    }

    /**
     * Shows the poster for pattern types 1 and 2; any other type leaves its visibility as it is.
     */
    private void renderAdUi(NativeUnifiedADData ad) {
        switch (ad.getAdPatternType()) {
            case 1: // 双图双文
            case 2: // 视频
                mImagePoster.setVisibility(View.VISIBLE);
                break;
            default:
                break;
        }
    }

    /**
     * Guards loadAd against overlapping requests; only onADLoaded clears it.
     */
    private boolean mLoadingAd = false;
    protected NativeUnifiedAD mAdManager;
    /**
     * Returns at once while a load is pending. Otherwise it destroys and drops the previous ad
     * data, attaches the extra key-value pairs below, and asks for one ad. The result arrives in
     * onADLoaded or onNoAD.
     */
    protected void loadAd(boolean showAd) {
        if (mLoadingAd) {
            return;
        }
        mLoadingAd = true;
        resetAdViews();
        if (mAdData != null) {
            mAdData.destroy();
            mAdData = null;
        }
        if (null == mAdManager) {
            return;
        }
        Map<String, String> ext = new HashMap<String, String>();
        ext.put("custom_key", "native_unified");
        ext.put("staIn", "com.qq.e.demo");
        ext.put("thrmei", "29232329");
        LoadAdParams loadAdParams = new LoadAdParams();
        loadAdParams.setDevExtra(ext);

        mAdManager.loadData(1, loadAdParams);
    }

    /**
     * Builds a one-line summary of the ad bound to an express view, with title, description and
     * pattern type, adding video state for type 2, and logs its ECPM. It returns null when no data
     * is bound.
     */
    private String getAdInfo(NativeExpressADView nativeExpressADView) {
        AdData adData = nativeExpressADView.getBoundData();
        if (adData != null) {
            StringBuilder infoBuilder = new StringBuilder();
            infoBuilder.append("title:").append(adData.getTitle()).append(",").append("desc:").append(adData.getDesc())
                    .append(",").append("patternType:").append(adData.getAdPatternType());
            if (adData.getAdPatternType() == 2) { // 视频
                infoBuilder.append(", video info: ");
                AdData.VideoPlayer player = adData.getProperty(AdData.VideoPlayer.class);
                infoBuilder.append(getVideoInfo(player));
            }
            DebugUtils.error("eCPMLevel = " + adData.getECPMLevel() + ", ECPM: " + adData.getECPM() + ", videoDuration = "
                    + adData.getVideoDuration() + ", testExtraInfo:" + adData.getExtraInfo().get("mp") + ", "
                    + "request_id:" + adData.getExtraInfo().get("request_id"));
            return infoBuilder.toString();
        }
        return null;
    }

    /**
     * A null player gives a null string; otherwise state, duration and position come back in
     * braces, e.g. {state:1,duration:15000,position:0}.
     */
    private String getVideoInfo(AdData.VideoPlayer player) {
        String info = null;
        if (player != null) {
            info = "{state:" + player.getVideoState() + ",duration:" + player.getDuration() + ",position:"
                    + player.getCurrentPosition() + "}";
        }
        return info;
    }

    /**
     * Called when no ad is returned; the error is logged as JSON through Gson.
     */
    @Override
    public void onNoAD(AdError error) {
        String.format(Locale.getDefault(), "onNoAD, error code: %d, error msg: %s", error.getErrorCode(),
                error.getErrorMsg());
        DebugUtils.error(" aderror:" + new Gson().toJson(error));
    }

    /**
     * Width in dp with 0.5 added for rounding, treating a non-positive density as 1: 1080 px at
     * density 3 gives 360.5, which loadAd2 casts to 360.
     */
    public static float getScreenWidthDp(Context context) {
        float density = context.getResources().getDisplayMetrics().density;
        if (density <= 0) {
            density = 1.0f;
        }
        int widthPixels = context.getResources().getDisplayMetrics().widthPixels;
        return widthPixels / density + 0.5f;
    }

    /**
     * Converts pixels to dp, rounding half up for positive values: 300 px at density 2.75 is
     * 109.09, plus 0.5, then truncated to 109.
     */
    public static int px2dip(Context context, float pxValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (pxValue / scale + 0.5f);
    }


    /**
     * Builds a native ad for the score list's space id with a 5000 ms timeout, sizes mAdContainer,
     * then loads. A loaded view replaces the container's children and makes it visible; either
     * close callback removes the view and hides the container.
     */
    private void loadAd2() {
        String level = Constants.SPACE_ID_NATIVE_TYPE_CHENGJI;

        mNativeAd = new NativeAd(ExamActivity.this, level,
                new NativeAdListener() {

                    @Override
                    public void onAdFailed(int errorCode) {
                        DebugUtils.error("BeiZisDemo", " Native ad onAdFailed " + errorCode);
                    }

                    @Override
                    public void onAdLoaded(View nativeAdView) {
                        DebugUtils.error("BeiZisDemo", " Native ad onAdLoaded");
                        if (mAdContainer.getChildCount() > 0) {
                            mAdContainer.removeAllViews();
                        }
                        mAdContainer.setVisibility(View.VISIBLE);
                        mAdContainer.addView(nativeAdView);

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
                    public void onAdClosed(View nativeAdView) {
                        DebugUtils.error("BeiZisDemo", " Native ad onAdClosed with view");
                        if (mAdContainer != null && mAdContainer.getChildCount() > 0 && nativeAdView != null) {
                            mAdContainer.removeView(nativeAdView);
                        }
                        if (mAdContainer != null) {
                            mAdContainer.setVisibility(View.GONE);
                        }
                    }

                    @Override
                    public void onAdClick() {
                        DebugUtils.error("BeiZisDemo", " Native ad onAdClick");
                    }
                },
                5 * 1000,1);
        mAdWidth = 0;
        mAdHeight = 180;
        // The parsed literals give a width of 0 and a height of 180, the same as the defaults just
        // set, so the width then becomes the screen width in dp.
        if (!TextUtils.isEmpty("0")) {
            mAdWidth = Integer.parseInt("0");
        }
        if (!TextUtils.isEmpty("180")) {
            mAdHeight = Integer.parseInt("180");
        }

        if (mAdWidth == 0) {
            mAdWidth = (int) getScreenWidthDp(this);
        }

        ViewGroup.LayoutParams layoutParams = mAdContainer.getLayoutParams();

        // Container params are set in pixels through Utils.dip2px, while loadAd receives the same
        // sizes in dp; a non-positive height would leave the container at WRAP_CONTENT.
        if (layoutParams != null ) {
            layoutParams.width = Utils.dip2px(ExamActivity.this, mAdWidth);
            if (mAdHeight > 0) {
                layoutParams.height = Utils.dip2px(ExamActivity.this, mAdHeight);
            } else {//广告自适应高度可设置布局参数为WRAP_CONTENT
                layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            }
            mAdContainer.setLayoutParams(layoutParams);
        }
        mNativeAd.loadAd(mAdWidth, mAdHeight);
    }


    /**
     * Header view hidden in findViews, shown by video ads in showAd, and given a new height by
     * layoutWithOrientation.
     */
    ViewGroup bannerContainer;

    public static final String KEY_HONORINFO = "key_honorinfo";
    private ListView lv;
    private ScoreListAdapter mAdapter;
    private TextView tv;
    /**
     * Count of stored score rows, -1 until first counted; switchUser resets it to -1 and the add
     * and remove paths adjust it.
     */
    int maxDateNum = -1;
    /**
     * True while a network page is in flight; onScrollStateChanged starts no new page while it is
     * set.
     */
    boolean isGetHistorying = false;
    /**
     * Cleared by a timed-out or failed page request; netWorkChanged retries only while it is
     * false.
     */
    boolean isGetNetSuccess = true;
    boolean isGetDBing = false;
    boolean isGetDBcomplete = false;
    /**
     * Cleared by getDataFromNet when DataBaseUtil.manageNetScore returns true for a row;
     * switchUser sets it back to true.
     */
    boolean isNeedGetNext = true;
    /**
     * Number of the last network page requested by getDataFromNetNew. It is raised before each
     * request and lowered again on timeout or failure, so after a failed first page it is 0.
     */
    int count = 0;
    int page_size = 10;
    /**
     * Total row count reported by the server; 0 means not yet known, and onScrollStateChanged then
     * keeps paging.
     */
    int total_size = 0;
    /**
     * Row offset for the next getDataFromDb page; the add and remove paths move it so paging stays
     * aligned with the rows shown.
     */
    int currentOffset = 0;
    /**
     * Rows per database page; switchUser lowers it to 10.
     */
    int limit = 15;
    private int p = 1;
    View footerView;
    /**
     * ListView position of the last visible row, which counts the header and footer too.
     */
    int lastVisibleIndex;
    /**
     * Replaced by a fresh instance in initData and getData, which empties its set of seen ids.
     */
    private MyComparator comparator;

    /**
     * What codes handled by mHandler; each case in its switch relies on these values staying
     * distinct from 10 and 11.
     */
    final static int WHAT_GETDATA_SUCCESS = 0;
    final static int WHAT_GETDATA_TIMEOUT = 1;
    final static int WHAT_GETDATA_FAILURE = 2;
    final static int WHAT_GETDATA_NODATA = 3;
    final static int WHAT_GETDATA_FROMDB = 4;
    final static int WHAT_ADDSCORE = 5;
    final static int WAHT_UPDATA_ISREAD = 6;
    final static int WHAT_ADDSCORELIST = 7;
    final static int WHAT_LOAD_DATA_FROM_CREATE = 8;

    /**
     * Rows shown in the list; the handler cases, removeScore and updateScore change it while
     * holding writeLock.
     */
    private List<ScoreBean> mList;
    /**
     * Set while the mark-as-read update is pending so updateIsRead does not queue a second one.
     */
    private boolean isHasReadUpdating = false;
    /**
     * getData asks the network only while this is true; it is cleared after one request and
     * switchUser sets it again.
     */
    private boolean firstGetDataFromNet = true;
    /**
     * True when the database was found empty; getDataFromNet then asks for at least 40 rows, and
     * any successful response clears it.
     */
    private boolean isDbNoData = true;
    ReentrantReadWriteLock mLock;
    ReentrantReadWriteLock.WriteLock writeLock;
    {
        // Created in an instance initializer so the lock exists before any callback can use it.
        mLock = new ReentrantReadWriteLock();
        writeLock= mLock.writeLock();
    }

    /**
     * Inflated layout that BaseActivity shows as this screen's content.
     */
    @Override
    protected View getCenterView() {
        return LayoutInflater.from(ExamActivity.this).inflate(R.layout.activity_exam, null);
    }

    /**
     * The header holds the three ad slots and becomes list position 0, so every score row sits one
     * position later than its mList index. Headers and footers are added before setAdapter, which
     * older ListView versions need.
     */
    @Override
    public void findViews() {
        View header = LayoutInflater.from(ExamActivity.this).inflate(R.layout.header_ad_view, null);
        mContainer = (NativeAdContainer) header.findViewById(R.id.native_ad_container);

        mAdContainer = (RelativeLayout) header.findViewById(R.id.ad_container_rl);

        bannerContainer = (ViewGroup) header.findViewById(R.id.layout_banner3);
        bannerContainer.setVisibility(View.GONE);

        tv = (TextView) findViewById(R.id.honorfragment_tv);
        tv.setEnabled(false);
        lv = (ListView) findViewById(R.id.honorfragment_lv);
        lv.addHeaderView(header);
        // Only inflated here; initData adds it to the list before setting the adapter.
        footerView = LayoutInflater.from(ExamActivity.this).inflate(R.layout.footerview_nto, null);
    }

    /**
     * Sets up the native ad manager and banner size first, then the title, observer registration
     * and adapter. Stored scores are marked read, count is reset so the first request asks for
     * page 1, and the comparator starts empty before the first network page is requested.
     */
    @Override
    public void initData() {
        {
            mAdManager = new NativeUnifiedAD(this, getPosId(), this);
            mAdManager.setMinVideoDuration(getMinVideoDuration());
            mAdManager.setMaxVideoDuration(getMaxVideoDuration());
            mAdManager.setVastClassName("com.qq.e.union.demo.adapter.vast.unified.ImaNativeDataAdapter");
        }


        {
            layoutWithOrientation();
        }


        XwgUtils.setNofityMessageRead(getApplicationContext(), 3);// 去掉小红点
        changeCenterContent("成绩");
        if (XwgUtils.isTeacher(ExamActivity.this)) {
            changeRightImage(R.drawable.rightimg_msg);
        }
        ScoreManagerSubject.getInstance().registerDataSubject(this);
        mAdapter = new ScoreListAdapter(this);
        // The footer has to be added before setAdapter for the same reason as the header in
        // findViews.
        lv.addFooterView(footerView);
        lv.setAdapter(mAdapter);


        // Runs as a runnable on mHandler, so the stored rows are updated after initData returns.
        updateIsRead();

        count = 0;
        comparator = new MyComparator();
        getDataFromNetNew();
    }

    /**
     * Registers for user-switch and network-change callbacks, which onDestroy unregisters, and
     * wires scrolling, row taps and the retry text.
     */
    @Override
    public void setListener() {//注册刷新数据内容
        SwitchUserManagerSubject.getInstance().registerDataSubject(this);
        NetworkManageSubject.getInstance().registerDataSubject(this);
        lv.setOnScrollListener(this);
        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                try {
                    // Position p maps to mList index p - 1 because of the header. With five rows
                    // the footer sits at position 6, which fails the check; position 0 (the
                    // header) makes get(-1) throw, and the catch swallows it.
                    if (position <= mList.size()) {
                        ScoreBean message = mList.get(position - 1);
                        if (message != null) {
                            startActivity(new Intent(ExamActivity.this, ScoreDetailActivity.class).putExtra("score", message));
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        // Tapping the empty-state text retries from page 1 by resetting count first.
        tv.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                count = 0;
                getDataFromNetNew();
            }
        });
    }

    /**
     * Counts stored ScoreBean rows and marks the database empty when there are none; any exception
     * leaves both fields as they were.
     */
    private void getMaxDateNum(){
        try {
            maxDateNum = LitePal.count(ScoreBean.class);
            if (maxDateNum == 0) {
                isDbNoData = true;
            } else {
                isDbNoData = false;
            }
        }catch (Exception e){}
    }

    /**
     * A new comparator starts with an empty id set, then the stored row count decides where the
     * data comes from.
     */
    private void getData() {
        comparator = new MyComparator();
        getMaxDateNum();
        // With stored rows, the local page is shown first and the network is asked only on the
        // first load and after switchUser. With an empty database, it goes straight to the network.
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
     * Reads one page of stored rows, newest exam first, from currentOffset on the calling thread,
     * then fills in the user's own score on mHandler and sends the rows as WHAT_GETDATA_FROMDB.
     */
    private void getDataFromDb() {
        isGetDBing = true;
        final ArrayList<ScoreBean> arr = (ArrayList<ScoreBean>) LitePal.order("examtime desc").limit(limit)
                .offset(currentOffset).find(ScoreBean.class);
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (arr != null && arr.size() > 0) {
                    for (int i = 0; i < arr.size(); i++) {
                        ScoreBean sb = arr.get(i);
                        setScoreSelfAsStudent(ExamActivity.this,sb);
                    }
                }
                Message.obtain(mHandler, WHAT_GETDATA_FROMDB, arr).sendToTarget();
            }
        });

    }

    /**
     * Requests one page for the current user. An empty database raises the size to 40, so
     * getData's request for (1, 10) asks for 40 rows.
     */
    private void getDataFromNet(final int page, int size) {
        if (isDbNoData && size < 40) {
            size = 40;
        }
        QGHttpRequest.getInstance().bexamGetListByccid(this, XwgUtils.getUserUUID(this), page, size,
                new QGHttpHandler<ScoreListBean>(this) {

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
                    public void onGetDataSuccess(ScoreListBean bean) {
                        // Each row's data is stored as JSON in strData and its _id becomes the sId
                        // before saving. Rows for which manageNetScore returns true clear
                        // isNeedGetNext and are left out of newList; only the others are sent to
                        // the handler.
                        if (bean != null && bean.status == 1) {
                            isDbNoData = false;
                            if (bean.list != null && bean.list.size() > 0) {

                                List<ScoreBean> newList = new ArrayList<ScoreBean>();
                                {
                                    Gson gs=new Gson();
                                    for (int i = 0; i < bean.list.size(); i++) {
                                        ScoreBean sbean = bean.list.get(i);
                                        sbean.setStrData(gs.toJson(sbean.data));
                                        sbean.setsId(sbean._id);

                                        setScoreSelfAsStudent(ExamActivity.this,sbean);

                                        if (DataBaseUtil.manageNetScore(sbean, true)) {
                                            isNeedGetNext = false;
                                        } else {
                                            newList.add(sbean);
                                        }
                                    }
                                }
                                Message msg = Message.obtain(mHandler, WHAT_GETDATA_SUCCESS, newList);
                                msg.sendToTarget();
                                return;
                            }
                        } else {
                            isGetHistorying = false;

                        }
                        // A bad status, or a good status with no rows, falls through here; only
                        // page 1 then shows the empty state.
                        if (page == 1) {
                            mHandler.sendEmptyMessage(WHAT_GETDATA_NODATA);
                        }
                    }
                });
    }

    /***
     * 设置自己在考试中的分数
     */
    public void setScoreSelfAsStudent(Context context,ScoreBean sc) {
        // Fills scoreselfasstudent from the JSON list in strData by finding the entry whose ccid
        // matches the user's. For exam_type 0 a c_score of 92 gives "92分" and an empty one gives
        // "缺考"; other exam types use the raw score. With no strData or no matching entry the field
        // becomes an empty string.
        String myself="";
        String strJson = sc.getStrData();
        if (!TextUtils.isEmpty(strJson)) {
            List<ScoreStudentBean> score_student_list = new Gson().fromJson(strJson, new TypeToken<List<ScoreStudentBean>>() {
            }.getType());
            if (score_student_list != null && score_student_list.size() > 0) {
                for (ScoreStudentBean ssb : score_student_list) {
                    if (XwgUtils.getUserCCID(context).equals(ssb.ccid)) {//找到自己
                        if (sc.getExam_type() == 0) {
                            if (!StringUtil.isEmpty(ssb.c_score)) {
                                myself = ssb.c_score + "分";
                            } else {
                                myself = "缺考";
                            }
                        }else{
                            myself=ssb.score;
                        }
                        break;

                    }
                }
            }
        }
        sc.setScoreselfasstudent(myself);
    }

    /**
     * Counts rows of the given class whose isread is 0; any exception is ignored.
     */
    public void getAndSendUnReadCount(Class<?> clazz) {
        try {
            LitePal.where("isread = ?", "0").count(clazz);
        } catch (Exception e) {
        }
    }

    /**
     * Requests the next page once scrolling stops at the end while no request is pending and the
     * total is unknown or not yet reached. With ten rows and a total of 25, the footer is at
     * position 11, so a last visible index of 11 (at least 10) loads page 2.
     */
    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE && !isGetHistorying && lastVisibleIndex >= mAdapter.getCount()
                && (mAdapter.getCount() < total_size || total_size == 0)) {
            {
                getDataFromNetNew();
            }
        }
    }

    /**
     * lastVisibleIndex is kept for onScrollStateChanged; once the adapter holds at least
     * total_size rows, including before total_size is known, the footer is hidden.
     */
    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        lastVisibleIndex = firstVisibleItem + visibleItemCount - 1;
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

    /**
     * Orders scores by examtime, largest first: 200 against 100 returns -1, so the 200 row comes
     * first. Equal times, and any pair that is not two ScoreBeans, compare as 0. Every ScoreBean
     * comparison also adds both sIds to the set, so after a sort it holds the ids of the rows
     * compared, which the add cases read to spot duplicates.
     */
    public class MyComparator implements Comparator<Object> {

        private HashSet<String> set ;
        public MyComparator() {
            if(set==null){
                set = new HashSet<>();
            }else{
                set.clear();
            }
        }

        public HashSet<String> getHashSet(){
            return set ;
        }

        /**
         * Empties the seen-id set, creating it first if it is null.
         */
        public void clear(){
            if(set==null){
                set = new HashSet<>();
            }else{
                set.clear();
            }
        }

        @Override
        public int compare(Object lhs, Object rhs) {
            if (lhs instanceof ScoreBean && rhs instanceof ScoreBean) {
                ScoreBean stld = (ScoreBean) lhs ;
                ScoreBean stl = (ScoreBean) rhs ;
                String lhs_id = stld.getsId();
                String rhs_id = stl.getsId();
                set.add(lhs_id);
                set.add(rhs_id);
                long id1 = stld.getExamtime();
                long id = stl.getExamtime();
                if (id1 == id) {
                    return 0;
                } else if (id1 < id) {
                    return 1;
                } else if (id1 > id) {
                    return -1;
                }
            }
            return 0;
        }

    }

    /**
     * The native ad is destroyed before the activity itself, and all three observer registrations
     * are removed so the subjects drop this activity.
     */
    @Override
    public void onDestroy() {
        if(mNativeAd != null){
            mNativeAd.destroy();
        }
        super.onDestroy();
        ScoreManagerSubject.getInstance().unregisterDataSubject(this);
        SwitchUserManagerSubject.getInstance().unregisterDataSubject(this);
        NetworkManageSubject.getInstance().unregisterDataSubject(this);
    }



    @Override
    protected void onResume() {
        super.onResume();
        if (mNativeAd != null) {
            mNativeAd.resume();
        }
    }

    /**
     * Removes the first row whose sId matches and moves the paging counters back by one. An empty
     * id or an empty list changes nothing; removing the last row shows the empty-state text.
     */
    private void findAndRemove(String msgId) {
        if (TextUtils.isEmpty(msgId) || mList == null || mList.size() <= 0) {
            return;
        }
        int rmPostion = -1;
        for (int i = 0; i < mList.size(); i++) {
            ScoreBean mg = mList.get(i);
            if (mg.getsId().equals(msgId)) {
                rmPostion = i;
                break;
            }
        }
        if (rmPostion != -1) {
            mList.remove(rmPostion);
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
     * Posts one runnable that sets isread to 1 on every row where it is 0, then sends
     * WAHT_UPDATA_ISREAD, even after an exception, so the guard is always cleared.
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
                    LitePal.updateAll(ScoreBean.class, values, "isread=0");
                } catch (Exception e) {
                    e.printStackTrace();
                }
                mHandler.sendEmptyMessage(WAHT_UPDATA_ISREAD);

            }
        });
    }

    /**
     * Observer callback; the user's own score is filled in on the calling thread, while the list
     * change waits for the WHAT_ADDSCORE message.
     */
    @Override
    public void addScore(ScoreBean bean) {
        // 设置自己的成绩
        setScoreSelfAsStudent(ExamActivity.this,bean);
        Message msg = Message.obtain(mHandler, WHAT_ADDSCORE, bean);
        msg.sendToTarget();
    }

    /**
     * Unlike the add paths, this changes mList directly on the calling thread while holding the
     * write lock.
     */
    @Override
    public void removeScore(ScoreBean bean) {
        writeLock.lock();
        try {
            String id = bean.getsId();
            findAndRemove(id);
        } finally {
            writeLock.unlock();
        }
    }

    /**
     * Fills in each row's own score inside the posted runnable, then sends the batch as
     * WHAT_ADDSCORELIST; a null or empty list reaches the handler, which ignores it.
     */
    @Override
    public void addScoreList(final List<ScoreBean> list) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (list != null && list.size() > 0) {
                    for (int i = 0; i < list.size(); i++) {
                        ScoreBean sb = list.get(i);
                        setScoreSelfAsStudent(ExamActivity.this,sb);
                    }
                }
                Message.obtain(mHandler, WHAT_ADDSCORELIST, list).sendToTarget();
            }
        });

    }

    /**
     * Replaces the first row with the same sId; the list is sorted and handed to the adapter again
     * even when no row matched. An empty id or an empty list returns early, and the finally block
     * still releases the lock.
     */
    @Override
    public void updateScore(ScoreBean bean) {
        writeLock.lock();
        try {
            if (TextUtils.isEmpty(bean.getsId())) {
                return;
            }
            if (mList == null || mList.size() <= 0) {
                return;
            }
            for (int i = 0; i < mList.size(); i++) {
                ScoreBean message = mList.get(i);
                if (message.getsId().equals(bean.getsId())) {
                    mList.set(i, bean);
                    break;
                }
            }
            Collections.sort(mList, comparator);
            mAdapter.setData(mList);
        } finally {
            writeLock.unlock();
        }
    }

    /**
     * Resets paging and fetch state for the new user and empties the list. getData then shows the
     * first database page and, since firstGetDataFromNet is true again, also asks the network for
     * page 1.
     */
    @Override
    public void switchUser() {
        maxDateNum = -1;
        isGetHistorying = false;
        isGetDBcomplete = false;
        isNeedGetNext = true;
        count = 0;
        currentOffset = 0;
        limit = 10;
        lastVisibleIndex = 0;
        p = 1;
        firstGetDataFromNet = true;
        if (mList != null && mList.size() > 0) {
            mList.clear();
        }
        mAdapter.setData(null);
        getData();
    }

    /**
     * Sends WHAT_LOAD_DATA_FROM_CREATE with no delay, so the next network page is requested from
     * mHandler rather than directly.
     */
    private void loadDataWhenLvUnVisible() {
        Message msg = Message.obtain();
        msg.what = WHAT_LOAD_DATA_FROM_CREATE;
        mHandler.sendMessageDelayed(msg, 0);
    }

    /**
     * Same check as rightClick: if XwgUtils.initBiye fails, a message with code 100014 and the
     * no-permission text goes to baseHandler; otherwise group selection opens in single, filtered
     * mode for the score list.
     */
    @Override
    protected void rightMarkClick() {
        super.rightMarkClick();
        if (!XwgUtils.initBiye(getApplicationContext())) {
            baseHandler.obtainMessage(100014, "抱歉，您没有使用此功能的权限。").sendToTarget();
            return;
        }
        startActivity(new Intent(ExamActivity.this, SelectGroupNoticeActivity.class)
                .putExtra("isSingel", true).putExtra("isFilter", true).putExtra("key_fromscorelist", true));

    }


    /**
     * Same behaviour as rightMarkClick, for the other title-bar button.
     */
    @Override
    protected void rightClick() {
        super.rightClick();
        if (!XwgUtils.initBiye(getApplicationContext())) {
            baseHandler.obtainMessage(100014, "抱歉，您没有使用此功能的权限。").sendToTarget();
            return;
        }
        startActivity(new Intent(ExamActivity.this, SelectGroupNoticeActivity.class)
                .putExtra("isSingel", true).putExtra("isFilter", true).putExtra("key_fromscorelist", true));
    }

    /**
     * Raises count before the request so it names the page being asked for, in pages of page_size.
     * Timeout or failure lowers it again so a retry asks for the same page. On success with rows,
     * page 1 first deletes every stored exam, then each row is saved and sent with arg1 set to the
     * page number.
     */
    private void getDataFromNetNew() {
        isGetHistorying = true;
        count++;
        showFooterView();
        QGHttpRequest.getInstance().bexamGetListByccid(this, XwgUtils.getUserUUID(this), count, page_size,
                new QGHttpHandler<ScoreListBean>(this) {
                    @Override
                    public void onNetWorkTimeOut() {
                        count--;
                        isGetHistorying = false;
                        isGetNetSuccess = false;
                        mHandler.sendEmptyMessage(WHAT_GETDATA_TIMEOUT);
                    }

                    @Override
                    public void onNetWorkFailure() {
                        count--;
                        isGetHistorying = false;
                        isGetNetSuccess = false;
                        mHandler.sendEmptyMessage(WHAT_GETDATA_FAILURE);

                    }

                    @Override
                    public void onGetDataSuccess(ScoreListBean bean) {
                        isGetNetSuccess = true;
                        if (bean != null && bean.status == 1) {
                            isDbNoData = false;
                            // total_size takes the server's total even when this page has no rows.
                            total_size = bean.total;
                            if (bean.list != null && bean.list.size() > 0) {
                                if (count == 1) {
                                    DataBaseUtil.deleteAllExam();
                                }

                                List<ScoreBean> listBean = new ArrayList<ScoreBean>();
                                {
                                    Gson gs=new Gson();
                                    for (int i = 0; i < bean.list.size(); i++) {
                                        ScoreBean sbean = bean.list.get(i);
                                        sbean.setStrData(gs.toJson(sbean.data));
                                        sbean.setsId(sbean._id);
                                        setScoreSelfAsStudent(ExamActivity.this,sbean);
                                        DataBaseUtil.manageNetScore(sbean, true);
                                        listBean.add(sbean);
                                    }
                                }
                                Message msg = Message.obtain(mHandler, WHAT_GETDATA_SUCCESS, count, 0, listBean);
                                msg.sendToTarget();
                            } else {
                                hideFooterView();
                                isGetHistorying = false;
                                if (count == 1) {
                                    DataBaseUtil.deleteAllExam();
                                    mHandler.sendEmptyMessage(WHAT_GETDATA_NODATA);
                                }
                            }
                        } else {
                            hideFooterView();
                            isGetHistorying = false;
                            // A failed first page keeps the stored exams and shows the empty
                            // state. Later failed pages just hide the footer.
                            if (count == 1) {
                                mHandler.sendEmptyMessage(WHAT_GETDATA_NODATA);
                            }

                        }
                    }
                });
    }

    /**
     * Hides the footer because no page is loading; mList is cleared at once, but the rows come
     * back only when the WHAT_GETDATA_FROMDB message runs, which also raises currentOffset by the
     * number read.
     */
    private void getDataFromDbNew() {
        hideFooterView();
        isGetDBing = true;
        // Reads every stored row with no limit or offset. It is used as the whole-list fallback
        // when the first network page fails, and replaces the rows already shown.
        if (mList != null) {
            mList.clear();
        }
        final ArrayList<ScoreBean> arr = (ArrayList<ScoreBean>) LitePal.order("examtime desc").find(ScoreBean.class);

        mHandler.post(new Runnable() {
            @Override
            public void run() {

                if (arr != null && arr.size() > 0) {
                    for (int i = 0; i < arr.size(); i++) {
                        ScoreBean sb = arr.get(i);
                        setScoreSelfAsStudent(ExamActivity.this,sb);
                    }
                }
                Message.obtain(mHandler, WHAT_GETDATA_FROMDB, arr).sendToTarget();
            }
        });

    }

    /**
     * Retries only when the network comes back after a failed request; count was already lowered
     * by that failure, so the same page is requested again.
     */
    @Override
    public void netWorkChanged(boolean status) {
        if (status && !isGetNetSuccess) {
            getDataFromNetNew();
        }
    }
}
