/*
 * Shows one interstitial ad over the current screen and finishes as soon as the ad is closed,
 * clicked, fails or finishes playing, or when a countdown broadcast reaches zero. initData reads
 * the "from" extra into tag, starts TimerService with the application's ad_time and registers a
 * receiver for its ticks, then loads an ad only when advert_status is 0 or 2. ad_type 1 takes the
 * loadAd path, which picks a position id from tag, and ad_type 2 takes the loadAd2 path. When
 * either ad loads, the window is dimmed and the ad shown, and some tags record the load time under
 * "index_adtime". The activity also observes YLHAdCloseDataManagerSubject, so closeAd from
 * elsewhere finishes it.
 */
package com.selvinia.cc.ui.other;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;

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
import com.selvinia.cc.constants.Constants;
import com.selvinia.cc.service.TimerService;
import com.selvinia.cc.ui.BaseActivity;
import com.selvinia.cc.ui.observer.YLHAdCloseDataManagerSubject;
import com.selvinia.cc.ui.observer.YLHAdCloseObserver;
import com.selvinia.cc.util.ActivityOrientationHook;
import com.selvinia.cc.util.DebugUtils;
import com.selvinia.cc.util.NetworkUtils;
import com.selvinia.cc.util.Utils;
import com.selvinia.cc.util.XwgUtils;
import com.selvinia.cc.util.cache.SharePrefrenceUtil;
import com.selvinia.cc.util.cache.XwgcApplication;
import com.selvinia.cc.util.string.StringUtil;

/**
 * 插屏广告
 */
public class YLHAdvertActivity extends BaseActivity implements UnifiedInterstitialADListener, UnifiedInterstitialMediaListener, View.OnTouchListener,YLHAdCloseObserver {

    /**
     * Current unified interstitial. getIAD replaces it, closing and destroying any earlier
     * instance, and onDestroy releases it.
     */
    private UnifiedInterstitialAD iad;
    /**
     * Value of the "from" extra. It may be null, and it chooses both the position id and whether
     * the load time is saved.
     */
    private String tag;
    /**
     * Position id used to build the current iad, set in getIAD.
     */
    private String currentPosId;
    /**
     * Static and false unless set elsewhere. When true, onADReceive attaches
     * DOWNLOAD_CONFIRM_LISTENER to the loaded ad.
     */
    public static boolean USE_CUSTOM_DIALOG;
    /**
     * Cleared at the start of loadAd and set in onADReceive, then passed to isAdValid.
     */
    private boolean mLoadSuccess;
    /**
     * Starts true and is cleared on the first show, so one activity instance shows the unified ad
     * at most once.
     */
    private boolean mIsLoadAndShow = true;
    /**
     * Reset for each new ad in getIAD and set by onRenderFail. If true when onADReceive runs, the
     * ad is not shown.
     */
    private boolean isRenderFail;
    private InterstitialAd mInterstitialAd;
    private Intent timerIntent;
    /**
     * Stays null unless registerBroadcast ran.
     */
    private TimerBroadcastReceiver timerReceiver;

    /**
     * Without a network connection nothing is started and the caller gets no signal.
     */
    public static void actionStart(Context context, String from) {
        if (NetworkUtils.hasNetWork(context)) {
            context.startActivity(new Intent(context, YLHAdvertActivity.class).putExtra("from", from));
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        ActivityOrientationHook.hook(this);
        super.onCreate(savedInstanceState);
        //取消弹窗后面内容的变暗效果
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
    }

    /*
     * 在弹窗后让后面的内容变暗
     * */
    private void showDimBackground(){
        // Undoes the clear done in onCreate, so the screen behind stays undimmed while loading and
        // dims to 0.6 only once an ad is ready to show.
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.flags |= WindowManager.LayoutParams.FLAG_DIM_BEHIND;
        lp.dimAmount = 0.6f;
        getWindow().setAttributes(lp);
    }

    @Override
    protected View getCenterView() {
        return LayoutInflater.from(this).inflate(R.layout.activity_ylhadvert, null);
    }

    @Override
    protected void findViews() {

    }

    @Override
    protected void setListener() {
        // Pairs with the unregister in onDestroy. While registered, closeAd finishes this
        // activity.
        YLHAdCloseDataManagerSubject.getInstance().registerDataSubject(this);
        // onTouch returns false, so touches on the layout are not consumed.
        findViewById(R.id.layout_data).setOnTouchListener(this);
    }

    @Override
    protected void initData() {
        try {
            hideTitle();
            // A missing extra leaves tag null, and getPosId then falls back to its default id.
            tag = getIntent().getStringExtra("from");
            // Kept as a template, and startTimerService sends a copy that carries the count.
            timerIntent = new Intent(YLHAdvertActivity.this, TimerService.class);
            startTimerService();
            // Any other advert_status, or an ad_type other than 1 or 2, loads no ad, so only the
            // timer or back closes the activity.
            if (XwgcApplication.getInstance().advert_status == 0 || XwgcApplication.getInstance().advert_status == 2) {
                if (XwgcApplication.getInstance().ad_type == 1) {
                    // 加载广告
                    loadAd();
                } else if (XwgcApplication.getInstance().ad_type == 2) {
                    loadAd2();
                }
            }
        } catch (Exception e) {
            // Only printed, and the activity stays open with whatever state was set before the
            // failure.
            e.printStackTrace();
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return super.onTouchEvent(event);
    }

    /**
     * Releases the BeiZi and interstitial ads and stops observing close events. The receiver is
     * unregistered only if it was created, since registerBroadcast is skipped when startService
     * throws.
     */
    @Override
    protected void onDestroy() {
        if (mInterstitialAd != null) {
            mInterstitialAd.destroy();
        }
        if (iad != null) {
            iad.close();
            iad.destroy();
        }
        super.onDestroy();
        YLHAdCloseDataManagerSubject.getInstance().unregisterDataSubject(this);

        if(timerReceiver != null) {
            unregisterReceiver(timerReceiver);
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    @Override
    public void closeAd() {
        finish();
    }

    protected void loadAd() {
        try {
            // Reset before building a new ad, so a receive from an earlier ad does not count
            // toward validation.
            mLoadSuccess = false;
            // Order matters: the ad must exist and have its video option set before loadAD is
            // called.
            iad = getIAD();
            // 1、设置广告视频相关的设置
            setVideoOption();
            // 2、加载广告
            iad.loadAD();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Creates the ad with this activity as both the ad listener and, below, the media listener, so
     * every callback in this class comes from the instance returned here.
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
        // Load parameters are requested under the "interstitial" key.
        iad.setLoadAdParams(Utils.getLoadAdParams("interstitial"));
        currentPosId = posId;
        return iad;
    }

    /**
     * Maps tag to a fixed position id string. "shipingbofang", "TAG_guangchangxiazai" and
     * "jiaoliuxiazai" share one id. For example, tag "shouye" matches no case and gets the
     * fallback id.
     */
    protected String getPosId() {
        String posId = "";
        if (!StringUtil.isEmpty(tag)) {
            switch (tag) {
                case "xiazaizhuanji":
                    posId = "4149431700991856";
                    break;
                case "shoujiaofei":
                    posId = "9087898675174456";
                    break;
                case "xiazaizhaopian":
                    posId = "8129630721546209";
                    break;
                case "shipingbofang":
                    posId = "6078699195708580";
                    break;
                case "back_faxian":
                    posId = "1008391082250942";
                    break;
                case "xiazaishipin":
                    posId = "6189935791857299";
                    break;
                case "back_huodongliebiao":
                    posId = "3159135770870778";
                    break;
                case "back_jiaoliushouye":
                    posId = "9159231721447881";
                    break;
                case "xiazaiwenjian":
                    posId = "4179532730584801";
                    break;
                case "back_guangchangshouye":
                    posId = "2189339751248710";
                    break;
                case "test":
                    posId = "5018893164053629";
                    break;
                case "back_banjishouye":
                    posId = "5058695002255924";
                    break;
                case "xueshengbaocan":
                    posId = "5068199062044888";
                    break;
                case "back_gonggaoxiangqing":
                    posId = "9058695002536893";
                    break;
                case "xueshengqingjia":
                    posId = "8189837721136555";
                    break;
                case "back_dakaliebiao":
                    posId = "9109233771721198";
                    break;
                case "TAG_guangchangxiazai":
                case "jiaoliuxiazai":
                    posId = "6078699195708580";
                    break;
            }
        }

        // Covers both a null or empty tag and a tag with no matching case.
        if(StringUtil.isEmpty(posId)){
            posId = "1028640089245221";
        }
        return posId;
    }

    // 根据选择设置广告的视频相关属性
    private void setVideoOption() {
        VideoOption.Builder builder = new VideoOption.Builder();
            // VideoOption中的属性都有默认值，如需修改，可在build()前进行设置。
            builder.build();
        // Autoplay and the detail page are muted, and no cover image is requested.
        VideoOption videoOption = builder.setAutoPlayMuted(true)
                .setDetailPageMuted(true)
                .setNeedCoverImage(false)
                .build();

        iad.setVideoOption(videoOption);
    }

    @Override
    public void onADReceive() {
        mLoadSuccess = true;
        DebugUtils.error("广告加载成功 ！ ");
        DebugUtils.error("onADReceive eCPMLevel = " + iad.getECPMLevel() + ", ECPM: " + iad.getECPM() + ", videoduration=" + iad.getVideoDuration()
                + ", testExtraInfo:" + iad.getExtraInfo().get("mp") + ", request_id:" + iad.getExtraInfo().get("request_id"));
            // Attached only after a successful receive, and only when the static flag is on.
            if (USE_CUSTOM_DIALOG) {
                iad.setDownloadConfirmListener(DOWNLOAD_CONFIRM_LISTENER);
            }
        // Runs before the show decision, so the bid result is reported even when the ad is not
        // shown.
        reportBiddingResult(iad);
        // Shows only on the first receive, when iad is non-null and valid, and when no render
        // failure was reported. isAdValid returns the validity flag unchanged.
        if (mIsLoadAndShow &&
                isAdValid(mLoadSuccess, iad != null && iad.isValid(), true) && !isRenderFail) {
            mIsLoadAndShow = false;
            //弹窗后后面内容变暗
            showDimBackground();
            iad.show();
        }

        // For these six tags the current time is saved under "index_adtime" whether or not the ad
        // was shown above.
        if(!StringUtil.isEmpty(tag)) {
            switch (tag) {
                case "shouye":
                case "back_faxian":
                case "back_huodongliebiao":
                case "back_jiaoliushouye":
                case "back_guangchangshouye":
                case "back_banjishouye":
                    SharePrefrenceUtil.instance(this).saveLong("index_adtime", System.currentTimeMillis());
                    break;

            }
        }

    }

    private void reportBiddingResult(UnifiedInterstitialAD ad) {
            XwgUtils.reportBiddingWinLoss(ad);
        // When XwgUtils says a bid eCPM is needed, a value of 300 is set on the ad after the
        // win/loss report.
        if(XwgUtils.isNeedSetBidECPM()) {
                ad.setBidECPM(300);
        }
    }


    @Override
    public void onVideoCached() {
        DebugUtils.error("onVideoCached");
    }

    @Override
    public void onNoAD(AdError error) {
        // Finishes first, and the error is logged only when it is non-null.
        finish();
        if(error != null) {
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
        // A click ends the activity, just as a close, completed video or closed video page does
        // below.
        finish();
    }

    @Override
    public void onADLeftApplication() {
        DebugUtils.error("onADLeftApplication");
    }

    @Override
    public void onADClosed() {
        DebugUtils.error("onADClosed");
        finish();
    }

    @Override
    public void onRenderSuccess() {
        DebugUtils.error("onRenderSuccess，建议在此回调后再调用展示方法");
    }

    @Override
    public void onRenderFail() {
        DebugUtils.error("onRenderFail");
        // Blocks showing only if it arrives before onADReceive. After the ad has been shown, the
        // flag has no effect.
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
        finish();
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
        finish();
    }

    /**
     * Always returns isValid. The flags only change logging: when not loaded it logs a hint, and
     * when loaded it logs validity if isShowMessage is false or the ad is invalid. For example,
     * (true, true, true) logs nothing and returns true.
     */
    public static boolean isAdValid(boolean isLoadSuccess, boolean isValid, boolean isShowMessage) {
        if (!isLoadSuccess) {
            DebugUtils.error("请加载广告成功后再进行校验 ！ ");
            return isValid;
        }
        if (!isShowMessage || !isValid) {
            DebugUtils.error("广告" + (isValid ? "有效" : "无效"));
        }
        return isValid;
    }

    /**
     * The onDownloadConfirm body is empty, so nothing is shown and the callback is not called.
     */
    public static final DownloadConfirmListener DOWNLOAD_CONFIRM_LISTENER = new DownloadConfirmListener() {
        @Override
        public void onDownloadConfirm(Activity activity, int i, String s, DownloadConfirmCallBack downloadConfirmCallBack) {
        }
    };

    /**
     * 加载广告
     */
    private void loadAd2() {
        // 实例化插屏广告对象
        mInterstitialAd = new InterstitialAd(this, Constants.SPACE_ID_INTERSTITIAL, new InterstitialAdListener() {
            @Override
            public void onAdFailed(int errorCode) {
                // A load failure finishes the activity before the code is logged.
                finish();
                DebugUtils.error("BeiZisDemo", " onAdFailed " + errorCode);
            }

            @Override
            public void onAdLoaded() {
                DebugUtils.error("BeiZisDemo", " onAdLoaded");

                // The ad is shown only when it exists and reports itself loaded.
                if (mInterstitialAd != null && mInterstitialAd.isLoaded()) {
                    showDimBackground();
                    //显示预加载广告
                    mInterstitialAd.showAd(YLHAdvertActivity.this);
                }
                // The saved-time list here also includes "back_dakaliebiao", and as in onADReceive
                // the time is saved even if the ad was not shown.
                if(!StringUtil.isEmpty(tag)) {
                    switch (tag) {
                        case "shouye":
                        case "back_faxian":
                        case "back_huodongliebiao":
                        case "back_jiaoliushouye":
                        case "back_guangchangshouye":
                        case "back_banjishouye":
                        case "back_dakaliebiao":
                            SharePrefrenceUtil.instance(YLHAdvertActivity.this).saveLong("index_adtime", System.currentTimeMillis());
                            break;
                    }

                }
            }

            @Override
            public void onAdShown() {
                DebugUtils.error("BeiZisDemo", " onAdShown");
            }

            @Override
            public void onAdClosed() {
                DebugUtils.error("BeiZisDemo", " onAdClosed");
                // Closing or clicking this ad ends the activity.
                finish();
            }

            @Override
            public void onAdClick() {
                DebugUtils.error("BeiZisDemo", " onAdClick");
                finish();
            }
        }, 5000L, 0);
        //设置渲染模式
        mInterstitialAd.setAdVersion(1);
        // 拉取广告
        mInterstitialAd.loadAd();
    }

    /**
     * 倒计的service
     * */
    private void startTimerService(){
        try {
            // The count goes on a copy, so timerIntent keeps no extra. If startService throws, the
            // next line is skipped and timerReceiver stays null.
            startService(
                    new Intent(timerIntent).putExtra("timer_count",XwgcApplication.getInstance().ad_time));
            registerBroadcast();
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * 注册广播
     * */
    private void registerBroadcast(){
        // Listens for the "xwgcc.timer.count" action only.
        timerReceiver = new TimerBroadcastReceiver();
        IntentFilter timerIntentFilter = new IntentFilter("xwgcc.timer.count");
        registerReceiver(timerReceiver,timerIntentFilter);
    }


    /**
     * Finishes the activity when a tick carries a count of 0. A broadcast with no "timer_count"
     * extra also reads as 0 through the default, while counts such as 3, 2 and 1 are ignored.
     */
    public class TimerBroadcastReceiver extends BroadcastReceiver{
        @Override
        public void onReceive(Context context, Intent intent) {
            try {
                int timerCount = intent.getIntExtra("timer_count",0);
                if(timerCount == 0){
                    finish();
                }
            }catch (Exception e){
            }
        }
    }

}
