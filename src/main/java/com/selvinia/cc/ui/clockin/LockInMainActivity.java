/*
 * Shows the clock-in list screen and fills its advert slots around it. findViews reads an optional
 * Mygroup from the intent and adds LockInNewFragment to container2 with that group, unless a
 * fragment is already there. initData builds the unified native ad loader, sizes the banner
 * container and, for teachers, shows a header button that opens PublishClockInActivity. The loader
 * answers in onADLoaded or onNoAD; onADLoaded binds the first ad to mContainer and hands it to
 * mHandelr, and mLoadingAd and mAdData are shared by loadAd and both callbacks. The activity
 * registers with YLHAdvertDataManagerSubject in setListener and unregisters in onDestroy, and
 * while registered it can receive showAd(int, String).
 */
package com.selvinia.cc.ui.clockin;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.beizi.fusion.NativeAd;
import com.beizi.fusion.NativeAdListener;
import com.google.gson.Gson;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.qq.e.ads.banner2.UnifiedBannerADListener;
import com.qq.e.ads.banner2.UnifiedBannerView;
import com.qq.e.ads.cfg.VideoOption;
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
import com.selvinia.cc.util.WeakRefHandler;
import com.selvinia.cc.util.XwgUtils;
import com.selvinia.cc.util.cache.XwgcApplication;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * The screen is the listener for the emoji backspace, unified native ad, banner and
 * advert-observer callbacks, so SDK results and subject notifications all arrive on this instance.
 */
public class LockInMainActivity extends BaseActivity implements EmojiconsFragment.OnEmojiconBackspaceClickedListener, NativeADUnifiedListener,
        UnifiedBannerADListener, YLHAdvertObserver {

    /**
     * Number of ads asked for in each loadData call; onADLoaded uses only the first element of the
     * returned list.
     */
    private static final int AD_COUNT = 1;
    /**
     * Created with the activity, but added to container2 only when no fragment is already there,
     * so after recreation the restored fragment stays and this instance is never attached.
     */
    LockInNewFragment newFragment = new LockInNewFragment();
    /**
     * Gates initAd: showAd runs only while this is true, and initAd clears it afterwards, so one
     * true setting gives at most one render.
     */
    private boolean mIsLoadAndShow;
    private boolean mPlayMute = true;
    /**
     * What codes for mHandelr: MSG_INIT_AD carries ad data from onADLoaded, and MSG_VIDEO_START
     * swaps the poster for the media view.
     */
    private static final int MSG_INIT_AD = 10;
    private static final int MSG_VIDEO_START = 11;
    private FrameLayout mCustomContainer;
    private NativeAd mNativeAd;
    private RelativeLayout mAdContainer;
    private int adWidth;
    private int adHeight;
    protected NativeUnifiedAD mAdManager;
    private NativeUnifiedADData mAdData;
    /**
     * Set to true by both the banner onADReceive and the native onADLoaded, so it stays true once
     * either kind of ad has arrived.
     */
    private boolean mLoadSuccess;
    /**
     * True from the start of loadAd until onADLoaded or onNoAD, and loadAd returns early while it
     * is set.
     */
    private boolean mLoadingAd = false;
    private boolean isAdFullWidth;
    private boolean isAdAutoHeight;
    /**
     * One static listener shared by every instance; it is attached to the banner and to native ad
     * data only when USE_CUSTOM_DIALOG is true at the moment the ad arrives.
     */
    public static final DownloadConfirmListener DOWNLOAD_CONFIRM_LISTENER = new DownloadConfirmListener() {
        @Override
        public void onDownloadConfirm(Activity context, int downloadAppConfirmStatus, String message, DownloadConfirmCallBack callback) {

        }
    };
    /**
     * Public, static and mutable, so changing it affects all instances; onADReceive and onADLoaded
     * read it at delivery time, not at creation.
     */
    public static boolean USE_CUSTOM_DIALOG = false;
    private FragmentManager fragmentManager;
    /**
     * Height is set by layoutWithOrientation from the display size, and showAd makes it visible
     * for video ads.
     */
    ViewGroup bannerContainer;
    UnifiedBannerView mBannerView;
    private boolean mBindToCustomView;


    private MediaView mMediaView;
    private ImageView mImagePoster;

    // 原生广告容器尺寸(dp)
    private int mAdWidth = 0;
    private int mAdHeight = 180;
    /**
     * Read from the intent in findViews; it is null when the screen was started through the
     * no-argument actionStart, and it is passed to the fragment either way.
     */
    private Mygroup group;

    /**
     * Messages from onADLoaded and showAd are handled here after the sending callback has
     * returned, in the order they were sent.
     */
    private WeakRefHandler mHandelr = new WeakRefHandler(this) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case MSG_INIT_AD:
                    // onADLoaded stores the bound ad data in msg.obj just before sending, so the
                    // cast always matches for this message code.
                    NativeUnifiedADData adData = (NativeUnifiedADData) msg.obj;
                    initAd(adData);
                    // Reads only the mp, request_id, token and widget_info keys, and only for
                    // logging; absent keys come back as null and print as null.
                    Map<String, Object> extraInfo = adData.getExtraInfo();
                    Object testInfo = extraInfo.get("mp");
                    Object requestIdInfo = extraInfo.get("request_id");
                    Object tokenInfo = extraInfo.get("token");
                    DebugUtils.error("eCPMLevel = " + adData.getECPMLevel() + "， ECPM: " + adData.getECPM()
                            + " ,videoDuration = " + adData.getVideoDuration() + ", testExtraInfo:" + testInfo + ", token:" + tokenInfo + ", request_id:" + requestIdInfo);
                    DebugUtils.error("widget_info:" + extraInfo.get("widget_info"));

                    break;
                // Sent by showAd for video ads just before bindMediaView.
                case MSG_VIDEO_START:
                    // 隐藏大图，显示视频
                    mImagePoster.setVisibility(View.GONE);
                    mMediaView.setVisibility(View.VISIBLE);
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * The group goes under the key "group", which findViews reads back with getSerializableExtra.
     */
    public static void actionStart(Context context, Mygroup group) {

        context.startActivity(new Intent(context, LockInMainActivity.class).putExtra("group", group));
    }

    /**
     * With no extra, findViews reads a null group and the fragment gets a bundle holding a null
     * group.
     */
    public static void actionStart(Context context) {
        context.startActivity(new Intent(context, LockInMainActivity.class));
    }

    private NativeAdContainer mContainer;


    @Override
    protected View getCenterView() {
        // Inflated without a parent, so the XML root's layout attributes are not applied; how the
        // view is attached is left to the base class.
        return LayoutInflater.from(this).inflate(R.layout.activity_lock_in_main, null);
    }

    @Override
    protected void findViews() {
        mContainer = findViewById(R.id.native_ad_container);
        mAdContainer = findViewById(R.id.ad_container_rl);
        bannerContainer = (ViewGroup) this.findViewById(R.id.layout_banner3);
        // Read before the fragment transaction below because the fragment's arguments carry this
        // value.
        group = (Mygroup) getIntent().getSerializableExtra("group");

        fragmentManager = this.getSupportFragmentManager();
        // When the activity is recreated, FragmentManager restores the earlier fragment into
        // container2, and this check stops a second copy being added on top.
        if (fragmentManager.findFragmentById(R.id.container2) == null) {
            FragmentTransaction fragment = fragmentManager.beginTransaction();
            Bundle bundle = new Bundle();
            bundle.putSerializable("group", group);
            newFragment.setArguments(bundle);
            fragment.add(R.id.container2, newFragment);
            fragment.show(newFragment);
            // Unlike commit, this does not throw if the state has already been saved, but the
            // transaction can then be lost on restore.
            fragment.commitAllowingStateLoss();
        }
    }

    @Override
    protected void setListener() {
        // Pairs with the unregister in onDestroy; until then the subject can call showAd(int,
        // String) on this activity.
        YLHAdvertDataManagerSubject.getInstance().registerDataSubject(this);
    }

    @Override
    protected void initData() {
        // This activity is passed as the NativeADUnifiedListener, so the results of every loadData
        // call come back to onADLoaded or onNoAD here.
        mAdManager = new NativeUnifiedAD(this, getPosId(), this);
        mAdManager.setMinVideoDuration(getMinVideoDuration());
        mAdManager.setMaxVideoDuration(getMaxVideoDuration());
        mAdManager.setVastClassName("com.qq.e.union.demo.adapter.vast.unified.ImaNativeDataAdapter");
        // Runs while mAdData is still null, so the container gets the default display-based size;
        // showAd calls it again once ad data with picture sizes exists.
        layoutWithOrientation();
        changeCenterContent(getString(R.string.str_xwg_223));
        if (XwgUtils.isTeacher(getApplicationContext())) {
            Drawable drawable = getResources().getDrawable(R.drawable.icon_add_4);
            // setCompoundDrawables uses the drawable's own bounds, unlike the WithIntrinsicBounds
            // variant, so without this call the icon would have empty bounds and not be drawn.
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            right_mark.setCompoundDrawables(drawable, null, null, null);
            right_mark.setVisibility(View.VISIBLE);
            right_mark.setCompoundDrawablePadding(15);
            right_mark.setText(getString(R.string.str_xwg_224));
        }
    }

    @Override
    protected void rightMarkClick() {
        super.rightMarkClick();
        // Runs only when the header button is shown, which initData does for teachers alone.
        PublishClockInActivity.actionStart(this, 2);
    }

    @Override
    protected void onDestroy() {
        // Ad views are released before super.onDestroy, and the subject registration is removed
        // after it.
        if (null != mBannerView) {
            mBannerView.destroy();
        }
        if (null != mNativeAd) {
            mNativeAd.destroy();
        }

        super.onDestroy();
        YLHAdvertDataManagerSubject.getInstance().unregisterDataSubject(this);
    }

    /**
     * banner2.0广告加载成功时调用此方法
     */
    @Override
    public void onADReceive() {
        // Only logs and attaches the download listener when a banner view exists; the listener is
        // attached after the ad has been received.
        if (mBannerView != null) {
            mLoadSuccess = true;
            DebugUtils.error("onADReceive, ECPM: " + mBannerView.getECPM() + ", ECPMLevel: "
                    + mBannerView.getECPMLevel() + ", adNetWorkName: " + mBannerView.getAdNetWorkName()
                    + ", testExtraInfo:" + mBannerView.getExtraInfo().get("mp") + ", request_id:"
                    + mBannerView.getExtraInfo().get("request_id"));
            if (USE_CUSTOM_DIALOG) {
                mBannerView.setDownloadConfirmListener(DOWNLOAD_CONFIRM_LISTENER);
            }
        }
    }

    /**
     * banner2.0规定广告曝光时调用此方法
     */
    @Override
    public void onADExposure() {
        DebugUtils.error("onADExposure");
    }

    /**
     * banner2.0规定广告关闭时调用此方法
     */
    @Override
    public void onADClosed() {
        DebugUtils.error("onADClosed");
    }

    /**
     * banner2.0规定广告点击时调用此方法
     */
    @Override
    public void onADClicked() {
        DebugUtils.error("onADClicked");
    }

    /**
     * banner2.0广告点击离开APP时调用此方法
     */
    @Override
    public void onADLeftApplication() {
        DebugUtils.error("onADLeftApplication");
    }

    /**
     * 重新布局Banner尺寸，以适应广点通banner宽高比
     */
    private void layoutWithOrientation() {
        // Sizes come from the whole display, not the window, and use the shorter side as width and
        // the longer as height whatever the orientation. Without picture sizes, the landscape
        // height is the longer side and the portrait height the shorter side, a square box.
        int windowWidth = Math.min(Resources.getSystem().getDisplayMetrics().widthPixels,
                Resources.getSystem().getDisplayMetrics().heightPixels) - Utils.dip2px(this, 20);
        int windowHeight = Math.max(Resources.getSystem().getDisplayMetrics().widthPixels,
                Resources.getSystem().getDisplayMetrics().heightPixels) - Utils.dip2px(this, 20);
        int landscapeHeight = windowHeight;
        int portraitHeight = windowWidth;

        // 有广告图片尺寸时，按图片宽高比计算容器高度
        if (mAdData != null) {
            int upperWidth = mAdData.getPictureWidth();
            int upperHeight = mAdData.getPictureHeight();
            // Guards the divisions below; when the SDK reports a zero width or height, the
            // display-based defaults are kept.
            if (0 != upperHeight && 0 != upperWidth) {
                landscapeHeight = windowHeight * upperHeight / upperWidth;
                portraitHeight = windowWidth * upperHeight / upperWidth;
            }
        }
        if (bannerContainer == null) {
            return;
        }
        final int finalLandscapeHeight = landscapeHeight;
        final int finalPortraitHeight = portraitHeight;
        // Posted so the layout params are read after the view is attached; orientation is checked
        // when the runnable runs, and any orientation other than landscape or portrait leaves the
        // height unchanged.
        bannerContainer.post(new Runnable() {
            @Override
            public void run() {
                Configuration cf = getResources().getConfiguration();
                ViewGroup.LayoutParams params = bannerContainer
                        .getLayoutParams();
                if (cf.orientation == Configuration.ORIENTATION_LANDSCAPE) {
                    params.height = finalLandscapeHeight;
                } else if (cf.orientation == Configuration.ORIENTATION_PORTRAIT) {
                    params.height = finalPortraitHeight;
                }

                // Changing the params object does not by itself request a layout, so they are set
                // back to make the new height take effect.
                bannerContainer.setLayoutParams(params);
            }
        });
    }


    @Override
    public void onEmojiconBackspaceClicked(View v) {

    }

    @Override
    public void onADLoaded(List<NativeUnifiedADData> adList) {
        DebugUtils.error("onADLoaded：");
        mLoadSuccess = true;
        mLoadingAd = false;
        if (adList != null && adList.size() > 0) {
            mContainer.setVisibility(View.VISIBLE);
            Message msg = Message.obtain();
            msg.what = MSG_INIT_AD;
            mAdData = adList.get(0);
            ImageView ivImg = new ImageView(this);
            // The image height is 64 percent of the app's stored screen width, for example 0.64 *
            // 1080 = 691 px after truncation, and the width is -1, which is MATCH_PARENT.
            int height = (int) (0.64 * XwgcApplication.getInstance().screen_width);
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(-1, height);
            ivImg.setLayoutParams(params);
            ImageLoader.getInstance().displayImage(mAdData.getImgUrl(), ivImg);
            List<View> clickViews = new ArrayList<View>();
            clickViews.add(ivImg);

            // The image is bound as the click view before it is added to mContainer, so the same
            // view gets both the click binding and a place in the layout.
            mAdData.bindAdToView(this, mContainer, params, clickViews);
            mContainer.addView(ivImg);
            reportBiddingResult(mAdData);
            if (USE_CUSTOM_DIALOG) {
                mAdData.setDownloadConfirmListener(DOWNLOAD_CONFIRM_LISTENER);
            }
            NativeUnifiedADAppMiitInfo nativeUnifiedADAppMiitInfo = mAdData.getAppMiitInfo();
            if (null != nativeUnifiedADAppMiitInfo) {
                String str = "miit info appName ='" + nativeUnifiedADAppMiitInfo.getAppName() + "'"
                        + ", authorName='" + nativeUnifiedADAppMiitInfo.getAuthorName() + "'"
                        + ", packageSizeBytes=" + nativeUnifiedADAppMiitInfo.getPackageSizeBytes()
                        + ", permissionsUrl='" + nativeUnifiedADAppMiitInfo.getPermissionsUrl() + "'"
                        + ", privacyAgreement='" + nativeUnifiedADAppMiitInfo.getPrivacyAgreement() + "'"
                        + ", versionName='" + nativeUnifiedADAppMiitInfo.getVersionName() + "'"
                        + ", descriptionUrl='" + nativeUnifiedADAppMiitInfo.getDescriptionUrl() + "'}";
                DebugUtils.error(str);
            } else {
                DebugUtils.error("miit info is null");
            }
            // Sent last, so the handler gets an ad that is already bound, logged and reported;
            // initAd runs only after this callback returns.
            msg.obj = mAdData;
            mHandelr.sendMessage(msg);
        }

    }

    private void initAd(NativeUnifiedADData ad) {

        if (mIsLoadAndShow) {
            showAd(ad);
            mIsLoadAndShow = false;
        }
    }

    /**
     * Render order: renderAdUi shows the poster, click and image views are chosen by pattern type,
     * the ad is bound to mContainer, then listeners are set and the container is resized from
     * mAdData, which onADLoaded set to the same object.
     */
    private void showAd(final NativeUnifiedADData ad) {
        renderAdUi(ad);

        List<View> clickViews = new ArrayList<>();
        List<View> customViews = new ArrayList<>();
        List<ImageView> images = new ArrayList<>();

        // 图片类广告把海报图作为可点击视图和图片视图
        if (ad.getAdPatternType() == 1 || ad.getAdPatternType() == 4) {
            clickViews.add(mImagePoster);
            images.add(mImagePoster);
        }
        ad.bindAdToView(LockInMainActivity.this, mContainer, null, clickViews,
                customViews);

        if (!images.isEmpty()) {
            // Hands the poster list to the SDK with 0 as the second argument.
            ad.bindImageViews(images, 0);
        } else if (ad.getAdPatternType() == 2) {
            // 视频广告
            mHandelr.sendEmptyMessage(MSG_VIDEO_START);
            // MSG_VIDEO_START was queued just before, so the poster is hidden and the media view
            // shown only when the handler runs, after this call.
            bindMediaView(ad);
            bannerContainer.setVisibility(View.VISIBLE);

            View.OnClickListener listener = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                }
            };
        } else if (ad.getAdPatternType() == 1 || ad.getAdPatternType() == 4) {
            clickViews.add(mImagePoster);
        }

        // 设置广告事件监听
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

        // Binds an empty list of call-to-action views.
        ad.bindCTAViews(new ArrayList<View>());
        if (!TextUtils.isEmpty(ad.getCTAText())) {
        }

        // 设置负反馈监听
        ad.setNegativeFeedbackListener(new NegativeFeedbackListener() {
            @Override
            public void onComplainSuccess() {
                DebugUtils.error("onComplainSuccess ");
            }
        });

        // By now mAdData holds picture sizes, so unlike the call in initData this can size the
        // container to the picture's aspect ratio.
        layoutWithOrientation();
    }

    private void bindMediaView(NativeUnifiedADData ad) {
        try {
            // Options come from this activity's intent extras and are null when the intent sets
            // none_option.
            VideoOption option = getVideoOption(getIntent());
            // The media listener only logs each video state and does not change any views.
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
                public void onVideoError(AdError errorInfo) {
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

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 获取option，设置音频输出，自动播放，封面等等
     */
    public static VideoOption getVideoOption(Intent intent) {
        VideoOption option = null;
        if (intent == null) {
            return null;
        }
        boolean noneOption = intent.getBooleanExtra("none_option", false);//不设置
        if (!noneOption) {
            VideoOption.Builder builder = new VideoOption.Builder();
            builder.setAutoPlayPolicy(intent.getIntExtra("network", 1));
            builder.setAutoPlayMuted(intent.getBooleanExtra("mute", true));
            builder.setDetailPageMuted(intent.getBooleanExtra("detail_page_muted", false));
            builder.setNeedCoverImage(intent.getBooleanExtra("need_cover", true));
            builder.setNeedProgressBar(intent.getBooleanExtra("need_progress", true));
            builder.setEnableDetailPage(intent.getBooleanExtra("enable_detail_page", true));
            builder.setEnableUserControl(intent.getBooleanExtra("enable_user_control", false));
            option = builder.build();
        }
        return option;
    }

    private void renderAdUi(NativeUnifiedADData ad) {
        // Only pattern types 2 and 1 show the poster; other types leave its visibility as it was.
        final int patternType = ad.getAdPatternType();
        if (patternType == 2 || patternType == 1) {
            // 显示海报图
            mImagePoster.setVisibility(View.VISIBLE);
        }
    }

    /**
     * mLoadingAd blocks a second request while one is pending, and onADLoaded or onNoAD clears it. The
     * previous ad data is destroyed before the new request, so it cannot be reused after this
     * point.
     */
    protected void loadAd(boolean isAsync) {
        if (mLoadingAd) {
            return;
        }
        mLoadingAd = true;
        resetAdViews();
        if (null != mAdData) {
            mAdData.destroy();
            mAdData = null;
        }
        // The map is sent as developer extras on the request, and the result of loadData comes
        // back to onADLoaded or onNoAD.
        if (null != mAdManager) {
            Map<String, String> map = new HashMap<String, String>();
            String customKey = "native_unified";
            map.put("custom_key", customKey);
            map.put("staIn", "com.qq.e.demo");
            map.put("thrmei", "29232329");

            LoadAdParams loadAdParams = new LoadAdParams();
            loadAdParams.setDevExtra(map);
            mAdManager.loadData(AD_COUNT, loadAdParams);
        }

    }

    // 获取屏幕宽度dp
    public static float getScreenWidthDp(Context context) {
        float density = context.getResources().getDisplayMetrics().density;
        if (density <= 0) {
            density = 1;
        }
        float W = context.getResources().getDisplayMetrics().widthPixels;
        return W / density + 0.5f;
    }

    // px 转 dp
    public static int px2dip(Context context, float pxValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (pxValue / scale + 0.5f);
    }

    /**
     * The listener below owns mAdContainer: onAdLoaded replaces any existing child with the new
     * view, and both onAdClosed forms remove the ad and hide the container.
     */
    private void loadAd2() {
        String posId = Constants.SPACE_ID_NATIVE_TYPE_DAKA;
        mNativeAd =
                new NativeAd(
                        this,
                        posId,
                        new NativeAdListener() {
                            @Override
                            public void onAdFailed(int i) {
                                DebugUtils.error("BeiZisDemo", " Native ad onAdFailed " + i);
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
                            public void onAdClosed(View adView) {
                                DebugUtils.error("BeiZisDemo", " Native ad onAdClosed with view");
                                if (mAdContainer != null && mAdContainer.getChildCount() > 0 && adView != null) {
                                    mAdContainer.removeView(adView);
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
                        5000L,
                        1);

        // Both sizes are reset here so each call starts from 0 width and 180 dp height whatever an
        // earlier call left.
        mAdWidth = 0;
        mAdHeight = 180;

        if (!TextUtils.isEmpty(("0"))) {
            mAdWidth = Integer.parseInt(("0"));
        }

        if (!TextUtils.isEmpty(("180"))) {
            mAdHeight = Integer.parseInt(("180"));
        }

        // A width of 0 means full screen width in dp, for example 393 on a 1080 px screen at
        // density 2.75.
        if (0 == mAdWidth) {
            mAdWidth = (int) getScreenWidthDp(this);
        }

        // The container is sized in pixels from the dp values, while loadAd below gets the dp
        // values themselves; a height of zero or less falls back to WRAP_CONTENT.
        ViewGroup.LayoutParams layoutParams = mAdContainer.getLayoutParams();
        if (layoutParams != null) {
            layoutParams.width = Utils.dip2px(this, mAdWidth);

            if (mAdHeight > 0) {
                layoutParams.height = Utils.dip2px(this, mAdHeight);
            } else {
                layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            }

            mAdContainer.setLayoutParams(layoutParams);
        }

        mNativeAd.loadAd(mAdWidth, mAdHeight);
    }


    /**
     * Both overloads report the bidding result through XwgUtils and set a bid ECPM of 300 only
     * when XwgUtils.isNeedSetBidECPM says so.
     */
    private void reportBiddingResult(NativeExpressADView nativeExpressADView) {
        XwgUtils.reportBiddingWinLoss(nativeExpressADView);
        if (XwgUtils.isNeedSetBidECPM()) {
            nativeExpressADView.setBidECPM(300);
        }
    }

    private void reportBiddingResult(NativeUnifiedADData adData) {
        XwgUtils.reportBiddingWinLoss(adData);
        if (XwgUtils.isNeedSetBidECPM()) {
            adData.setBidECPM(300);
        }
    }


    @Override
    public void onNoAD(AdError error) {
        mLoadingAd = false;
        String str = String.format(Locale.getDefault(), "onNoAD, error code: %d, error msg: %s",
                error.getErrorCode(), error.getErrorMsg());
        DebugUtils.error(" aderror:" + new Gson().toJson(error));
    }


    /**
     * Called by loadAd before mAdData is destroyed, so the data is still valid here; it only logs
     * the pattern type.
     */
    private void resetAdViews() {
        if (null == mAdData)
            return;
        final int patternType = mAdData.getAdPatternType();
        DebugUtils.error(" patternType:" + patternType);
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (mNativeAd != null) {
            mNativeAd.resume();
        }
    }

    @Override
    public void showAd(int mark, String posId) {
        switch (mark) {
            case 6:
                baseHandler.postDelayed(runnable, 300);
                break;
        }
    }


    /**
     * Shows the advert for the "back_dakaliebiao" key, with this activity as the host.
     */
    private Runnable runnable = new Runnable() {
        @Override
        public void run() {
            XwgUtils.showAd2(LockInMainActivity.this, "back_dakaliebiao");
        }
    };

    /**
     * These return values are passed to the loader in initData as its minimum and maximum video
     * duration.
     */
    private int getMaxVideoDuration() {
        return 0;
    }

    private int getMinVideoDuration() {
        return 0;
    }

    /**
     * Protected so a subclass can return a different position id; initData reads it once when it
     * creates the loader.
     */
    protected String getPosId() {
        return "YOUR_POS_ID";
    }

}
