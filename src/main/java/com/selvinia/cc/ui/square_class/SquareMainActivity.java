/*
 * Shows a square page for one group: the group and an id are read from the launching Intent,
 * handed to a SquareNewFragment placed in container2, and the group name becomes the page title.
 * While alive, the activity is registered with a shared advert subject and, when notified for
 * position 4, shows an ad after a short delay. Two interstitial paths are present: one builds a
 * unified interstitial, applies video options and load params, and shows it once from onADReceive
 * if it is valid and did not fail to render; the other creates a second SDK's interstitial and
 * shows it when loaded.
 */
package com.selvinia.cc.ui.square_class;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.beizi.fusion.InterstitialAd;
import com.beizi.fusion.InterstitialAdListener;
import com.qq.e.ads.cfg.VideoOption;
import com.qq.e.ads.interstitial2.UnifiedInterstitialAD;
import com.qq.e.ads.interstitial2.UnifiedInterstitialADListener;
import com.qq.e.ads.interstitial2.UnifiedInterstitialMediaListener;
import com.qq.e.comm.compliance.DownloadConfirmListener;
import com.qq.e.comm.listeners.NegativeFeedbackListener;
import com.qq.e.comm.util.AdError;
import com.rockerhieu.emojicon.EmojiconsFragment;
import com.selvinia.cc.R;
import com.selvinia.cc.bean.sql.Mygroup;
import com.selvinia.cc.constants.Constants;
import com.selvinia.cc.ui.BaseActivity;
import com.selvinia.cc.ui.observer.YLHAdvertDataManagerSubject;
import com.selvinia.cc.ui.observer.YLHAdvertObserver;
import com.selvinia.cc.util.DebugUtils;
import com.selvinia.cc.util.Utils;
import com.selvinia.cc.util.XwgUtils;
import com.selvinia.cc.util.string.StringUtil;

public class SquareMainActivity extends BaseActivity implements EmojiconsFragment.OnEmojiconBackspaceClickedListener, UnifiedInterstitialADListener, UnifiedInterstitialMediaListener, YLHAdvertObserver {
    /**
     * The "group" key matches what findViews reads back with getSerializableExtra; no "id" extra
     * is put here, so id_2 is null when the activity is started this way.
     */
    public static void actionStart(Context context, Mygroup mygroup) {
        context.startActivity(new Intent(context, SquareMainActivity.class).putExtra("group", mygroup));
    }

    private String id_2;
    private Mygroup group;

    @Override
    protected View getCenterView() {
        return LayoutInflater.from(this).inflate(R.layout.activity_square_main, null);
    }

    FragmentManager fragmentManager;
    /**
     * Created with the activity, but findViews only attaches it when container2 is still empty.
     */
    SquareNewFragment newFragment = new SquareNewFragment();

    @Override
    protected void findViews() {
        id_2 = getIntent().getStringExtra("id");
        group = (Mygroup) getIntent().getSerializableExtra("group");
        /******************* 获取 FragmentManager **************************************/
        fragmentManager = getSupportFragmentManager();
        // After recreation the FragmentManager restores the earlier fragment into container2, so
        // adding newFragment again would stack a second copy; returning early keeps the restored
        // one.
        if (fragmentManager.findFragmentById(R.id.container2) != null) {
            return;
        }
        /******************* 开启一个事务 **************************************/
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        Bundle bundle = new Bundle();
        bundle.putSerializable("group", group);
        bundle.putSerializable("id", id_2);
        // Arguments are set before the add so the fragment can read group and id from its first
        // lifecycle callback.
        newFragment.setArguments(bundle);
        /******************* 添加要显示的 fragment **************************************/
        transaction.add(R.id.container2, newFragment);
        transaction.show(newFragment);//显示选中的fragment
        // commitAllowingStateLoss lets the commit go through even after state was saved; the
        // transaction is then lost if the activity is restored from that state.
        transaction.commitAllowingStateLoss();
    }

    /**
     * Paired with the unregister in onDestroy; until then the subject keeps this activity and may
     * call showAd on it.
     */
    @Override
    protected void setListener() {
        //注册观察者
        YLHAdvertDataManagerSubject.getInstance().registerDataSubject(this);
    }

    @Override
    protected void initData() {
        // The default title stays when the group is null or its name is empty.
        if (group != null && !StringUtil.isEmpty(group.getName())) {
            changeCenterContent(group.getName());
        }
    }

    @Override
    public void onEmojiconBackspaceClicked(View v) {

    }

    // ===========广点通广告处理
    private UnifiedInterstitialAD iad;
    private String currentPosId;
    /**
     * Starts true and is cleared after the first show, so a later onADReceive only reports bidding
     * without showing again.
     */
    private boolean mIsLoadAndShow = true;
    private boolean mLoadSuccess;
    /**
     * Reset in getIAD for each new ad and set by onRenderFail; while true, onADReceive will not
     * show the ad.
     */
    private boolean isRenderFail;
    /**
     * Static and false by default, so DOWNLOAD_CONFIRM_LISTENER is only attached after some code
     * sets it true.
     */
    public static boolean USE_CUSTOM_DIALOG;  //是否使用自定义下载弹窗
    public static final DownloadConfirmListener DOWNLOAD_CONFIRM_LISTENER = (activity, type, info, downloadConfirmCallBack) -> {
    };
    private InterstitialAd mInterstitialAd;//贝兹

    //************广告调用2
    protected void loadAd() {
        try {
            // Cleared before the request so a success flag from an earlier ad cannot count for the
            // new one.
            mLoadSuccess = false;
            iad = getIAD();
            // Order matters: getIAD creates the instance that setVideoOption configures, and both
            // must run before loadAD.
            setVideoOption();
            iad.loadAD();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private UnifiedInterstitialAD getIAD() {
        // The previous ad is closed and destroyed before being replaced, so at most one instance
        // from this method holds SDK resources.
        if (iad != null) {
            iad.close();
            iad.destroy();
        }
        isRenderFail = false;
        String posId = getPosId();
        // 创建插屏广告实例，posId为广告位ID
        iad = new UnifiedInterstitialAD(this, posId, this);
        iad = new UnifiedInterstitialAD(this, posId, this);
        //给UnifiedInterstitialAD设置负反馈监听器
        iad.setNegativeFeedbackListener(new NegativeFeedbackListener() {
            @Override
            public void onComplainSuccess() {
                DebugUtils.error("onComplainSuccess");
            }
        });
        iad.setMediaListener(this);
        // 设置广告请求参数
        iad.setLoadAdParams(Utils.getLoadAdParams("interstitial"));
        currentPosId = posId;
        return iad;
    }

    private void setVideoOption() {
        // 注意：需要在调用loadAD前调用setVideoOption才能生效
        VideoOption.Builder builder = new VideoOption.Builder();
        builder.build();
        VideoOption option = builder
                .setAutoPlayMuted(true)
                .setDetailPageMuted(true)
                .build();
        iad.setVideoOption(option);
    }

    @Override
    public void onADReceive() {
        mLoadSuccess = true;
        DebugUtils.error("广告加载成功 ！ ");
        DebugUtils.error("onADReceive eCPMLevel = " + iad.getECPMLevel() + ", ECPM: " + iad.getECPM() + ", videoduration=" + iad.getVideoDuration() + ", testExtraInfo:" + iad.getExtraInfo().get("mp") + ", request_id:" + iad.getExtraInfo().get("request_id"));
        if (USE_CUSTOM_DIALOG) {
            this.iad.setDownloadConfirmListener(DOWNLOAD_CONFIRM_LISTENER);
        }
        reportBiddingResult(iad);
        if (mIsLoadAndShow) {
            // isAdValid returns its second argument, so showing depends on a non-null, valid ad
            // and no render failure; mLoadSuccess only decides what is logged.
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

    private void reportBiddingResult(UnifiedInterstitialAD iad) {
        XwgUtils.reportBiddingWinLoss(iad);
        // A fixed bid eCPM is set only when XwgUtils asks for it, and only after the win/loss
        // report has been sent.
        if (XwgUtils.isNeedSetBidECPM()) {
            /*配置模拟底价*/
            iad.setBidECPM(300);
        }
    }

    /**
     * Example: loaded=true, valid=true, showToast=true logs nothing and returns true; loaded=true,
     * valid=false logs the invalid message and returns false; loaded=false logs the load-first
     * message and still returns valid unchanged.
     */
    public static boolean isAdValid(boolean loaded, boolean valid, boolean showToast) {
        if (!loaded) {
            DebugUtils.error("请加载广告成功后再进行校验 ！ ");
        } else if (!showToast || !valid) {
            DebugUtils.error("广告" + (valid ? "有效" : "无效"));
        }
        return valid;
    }

    private void loadAd2() {
        // 创建插屏广告
        mInterstitialAd = new InterstitialAd(this, Constants.SPACE_ID_INTERSTITIAL, new InterstitialAdListener() {
            // 广告请求失败时回调
            public void onAdFailed(int code) {
                DebugUtils.error("BeiZisDemo", " onAdFailed " + code);
            }

            //广告被点击时回调
            public void onAdClick() {
                DebugUtils.error("BeiZisDemo", " onAdClick");
            }

            //广告被关闭时回调
            public void onAdClosed() {
                DebugUtils.error("BeiZisDemo", " onAdClosed");
            }

            //广告被展示时回调
            public void onAdShown() {
                DebugUtils.error("BeiZisDemo", " onAdShown");
            }

            //广告加载完成时回调
            public void onAdLoaded() {
                DebugUtils.error("BeiZisDemo", " onAdLoaded");
                // 加载成功后展示插屏广告
                if (mInterstitialAd != null && mInterstitialAd.isLoaded()) {
                    // Checking isLoaded inside onAdLoaded shows the ad as soon as it is ready,
                    // hosted by this activity rather than the anonymous listener.
                    mInterstitialAd.showAd(SquareMainActivity.this);
                }
            }
        }, 5000, 0);
        //广告展示方式
        mInterstitialAd.setAdVersion(1);
        //加载广告
        mInterstitialAd.loadAd();
    }


    protected String getPosId() {
        return "YOUR_GDT_POS_ID";
    }

    @Override
    protected void onDestroy() {
        // Null when loadAd2 never ran; the second SDK's ad is released before super.onDestroy.
        if (mInterstitialAd != null) {
            mInterstitialAd.destroy();
        }
        super.onDestroy();
        //注销观察者
        YLHAdvertDataManagerSubject.getInstance().unregisterDataSubject(this);
    }

    /**
     * 广告参数配置的观察者
     */
    @Override
    public void showAd(int positionId, String codeid) {
        // Other position ids are ignored; the Runnable posted on baseHandler holds this activity
        // for the 300 ms delay before XwgUtils shows the ad.
        if (positionId == 4) {
            baseHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    XwgUtils.showAd2(SquareMainActivity.this, "back_jiaoliushouye");
                }
            }, 300);
        }
    }
}
