/*
 * Builds a discovery screen with four parts: a grid of feature entries, fixed link rows that open
 * in-app browsers, a top banner and native ad slots. The grid's name and icon arrays depend on the
 * signed-in user's mobile number. initData creates the native ad manager, sizes the banner
 * container and starts getWebAdlistMaster. That request either shows the banner it returns or
 * falls through to getWebAdlistNew, and every failure ends in the local default banner. A loaded
 * native ad goes from onADLoaded through the handler to initAd, which shows it only while
 * mIsLoadAndShow is set. The fragment registers with the tab and advert subjects in setListener
 * and unregisters in onDestroy.
 */
package com.selvinia.cc.ui.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.beizi.fusion.NativeAd;
import com.beizi.fusion.NativeAdListener;
import com.google.gson.Gson;
import com.ms.banner.BannerNew;
import com.ms.banner.listener.OnBannerClickListener;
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
import com.selvinia.cc.R;
import com.selvinia.cc.bean.WebIndexAdBean;
import com.selvinia.cc.bean.WebIndexAppbannerBean;
import com.selvinia.cc.bean.sql.Chat;
import com.selvinia.cc.bean.sql.Clientuser;
import com.selvinia.cc.constants.Constants;
import com.selvinia.cc.http.QGHttpHandler;
import com.selvinia.cc.http.QGHttpRequest;
import com.selvinia.cc.ui.BaseFragment;
import com.selvinia.cc.ui.adapter.ApplicationGridAdapter;
import com.selvinia.cc.ui.adapter.BannerCustomViewHolder;
import com.selvinia.cc.ui.blog.BlogListNewActivity;
import com.selvinia.cc.ui.chat.ChatMainActivity;
import com.selvinia.cc.ui.contact.ContactMainActivity;
import com.selvinia.cc.ui.file.FileListNewActivity;
import com.selvinia.cc.ui.listener.OKListenter;
import com.selvinia.cc.ui.notice.new_activity.HonorActivity;
import com.selvinia.cc.ui.observer.MainTabDataObserver;
import com.selvinia.cc.ui.observer.MainTabManagerSubject;
import com.selvinia.cc.ui.observer.RedPointManagerSubject;
import com.selvinia.cc.ui.observer.YLHAdvertDataManagerSubject;
import com.selvinia.cc.ui.observer.YLHAdvertObserver;
import com.selvinia.cc.ui.other.AdDetailActivity;
import com.selvinia.cc.ui.other.CCBrowser2Activity;
import com.selvinia.cc.ui.other.CCBrowserActivity;
import com.selvinia.cc.ui.pan.PanListNewActivity;
import com.selvinia.cc.util.DebugUtils;
import com.selvinia.cc.util.Utils;
import com.selvinia.cc.util.WeakRefHandler;
import com.selvinia.cc.util.XwgUtils;
import com.selvinia.cc.util.cache.SharePrefrenceUtil;
import com.selvinia.cc.util.cache.XwgcApplication;
import com.selvinia.cc.util.popubwindow.PopupWindowUtil;
import com.selvinia.cc.util.string.StringUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.litepal.LitePal;

/**
 * 发现fragment
 */

public class DiscoveryNew2Fragment extends BaseFragment implements View.OnClickListener, MainTabDataObserver, NativeADUnifiedListener,
        UnifiedBannerADListener, YLHAdvertObserver {
    /**
     * 一次请求的广告条数
     */
    private static final int AD_COUNT = 1;
    /**
     *是否自定义弹窗
     */
    public static boolean USE_CUSTOM_DIALOG = false;
    /**
     * Installed on the banner view in onADReceive and on the native ad data in onADLoaded, but
     * only while USE_CUSTOM_DIALOG is true.
     */
    public static final DownloadConfirmListener DOWNLOAD_CONFIRM_LISTENER = new DownloadConfirmListener() {
        @Override
        public void onDownloadConfirm(Activity activity, int scenes, String infoUrl, DownloadConfirmCallBack callBack) {
        }
    };
    private BannerNew banner;
    private GridView application_grid;
    private ApplicationGridAdapter adapter;
    /**
     * Display names of the grid entries. onItemClick maps a tapped position back to a screen by
     * comparing this name with string resources, so it must stay in the same order as typedArray.
     */
    private String[] iconName = null;
    /**
     * Icons in the same order as iconName. The array is obtained in findViews and recycled in
     * onDestroy, so the adapter must not read it after the fragment is destroyed.
     */
    private TypedArray typedArray = null;
    /**
     * Number of chat rows flagged as new, set by getNewMsgNumb. It is reset to 0 when none are
     * found or the query throws.
     */
    private int unReadNum;
    /**
     * What codes for mHandelr. MSG_INIT_AD carries a loaded NativeUnifiedADData in msg.obj, and
     * MSG_VIDEO_START swaps the poster for the media view.
     */
    private static final int MSG_INIT_AD = 10;
    private static final int MSG_VIDEO_START = 11;
    /**
     * Container passed to bindAdToView. onADLoaded also adds its poster ImageView here.
     */
    private NativeAdContainer mContainer;
    protected NativeUnifiedAD mAdManager; //广告管理器
    private MediaView mMediaView;
    private ImageView mImagePoster;
    /**
     * loadAd destroys and clears this before each new request, and onADLoaded replaces it.
     * layoutWithOrientation reads its picture size to scale the banner container.
     */
    private NativeUnifiedADData mAdData; //当前展示的广告数据引用
    /**
     * initAd calls showAd only while this is true and clears it right after, so each time it is
     * set allows one ad to be shown.
     */
    private boolean mIsLoadAndShow; //是否为加载后直接展示
    /**
     * Second native ad, created in loadAd2. onResume resumes it when it is non-null.
     */
    private NativeAd mNativeAd;
    private RelativeLayout mAdContainer;
    /**
     * While true, loadAd returns at once. Only onADLoaded clears it.
     */
    private boolean mLoadingAd = false;
    /**
     * Width and height in dp for mNativeAd. A width of 0 is replaced by the screen width, and a
     * height of 0 or less makes the container wrap its content.
     */
    private int mAdWidth = 0;
    private int mAdHeight = 180;

    @Override
    public void findViews() {
        banner = (BannerNew) view.findViewById(R.id.banner);
        mContainer = view.findViewById(R.id.native_ad_container);
        mAdContainer = view.findViewById(R.id.ad_container_rl);
        bannerContainer = view.findViewById(R.id.layout_banner3);
        // Hidden until showAd receives a video ad (pattern type 2).
        bannerContainer.setVisibility(View.GONE);
        application_grid = (GridView) view.findViewById(R.id.application_grid);

        Clientuser shareUser = XwgUtils.getShareUser();
        // A user with a non-empty mobile number equal to neither of the two fixed numbers gets the
        // full discovery arrays. Everyone else, including a missing user or an empty number, gets
        // the _hw arrays.
        if (shareUser != null && !StringUtil.isEmpty(shareUser.getMobile()) && !shareUser.getMobile().equals("13800000001") &&
                !shareUser.getMobile().equals("13800000002")) {
            iconName = getResources().getStringArray(R.array.discovery_name);
            typedArray = getResources().obtainTypedArray(R.array.discovery_img);
        } else {
            iconName = getResources().getStringArray(R.array.discovery_name_hw);
            typedArray = getResources().obtainTypedArray(R.array.discovery_img_hw);
        }
        // The adapter takes names and icons together, so both must come from the same set.
        adapter = new ApplicationGridAdapter(getContext(), iconName, typedArray);
        application_grid.setAdapter(adapter);
        application_grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Matching by displayed name rather than by index lets the two array sets order
                // their entries differently. A name that matches no branch does nothing.
                if ( iconName != null && iconName.length > 0 ) {
                    String s = iconName[position];
                    if (s.equals(getString(R.string.str_menu_honor))) {
                        startActivity(new Intent(getContext(), HonorActivity.class));
                    } else if ( s.equals(getString(R.string.str_menu_blog_1) ) ) {
                        startActivity(new Intent(getContext(), BlogListNewActivity.class));
                    } else if ( s.equals(getString(R.string.str_menu_files_download) ) ) {
                        startActivity(new Intent(getContext(), FileListNewActivity.class));
                    } else if ( s.equals(getString(R.string.str_menu_pan) ) ) {
                        // Only teachers open the pan list; others get a single-button permission
                        // dialog.
                        if (XwgUtils.isTeacher(getContext())) {
                            startActivity(new Intent(getContext(), PanListNewActivity.class));
                        } else {
                            showDialog("抱歉， 您没有使用此功能的权限！ 如有疑问，请咨询班主任或学校相关人员。");
                        }
                    } else if ( s.equals(getString(R.string.str_menu_status) ) ) {
                        // Asks for confirmation before opening the page in CCBrowserActivity.
                        showDialogGoWeb("http://bj.portal.example/Report");
                    } else if ( s.equals(getString(R.string.str_menu_contact) ) ) {
                        ContactMainActivity.actionStart(getContext());
                    } else if ( s.equals(getString(R.string.str_menu_chat) ) ) {
                        ChatMainActivity.actionStart(getContext());
                    } else if ( s.equals(getString(R.string.str_menu_school_group))) {
                        showDialogGoWeb("http://sq.portal.example");
                    }
                }
            }
        });
    }

    @Override
    public void setListener() {
        // Registers with both subjects so clickTab and showAd reach this fragment. onDestroy
        // undoes both registrations.
        MainTabManagerSubject.getInstance().registerDataSubject(this);
        YLHAdvertDataManagerSubject.getInstance().registerDataSubject(this);
        view.findViewById(R.id.llCCSpace).setOnClickListener(this);
        view.findViewById(R.id.llCCFlash).setOnClickListener(this);
        view.findViewById(R.id.llResoure1).setOnClickListener(this);
        view.findViewById(R.id.llResoure2).setOnClickListener(this);
        view.findViewById(R.id.llResoure3).setOnClickListener(this);
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // Results of loadData come back to this fragment through onADLoaded or onNoAD.
        mAdManager = new NativeUnifiedAD(getContext(), getPosId(), (NativeADUnifiedListener) this);
        // Both limits come from helpers that return 0.
        mAdManager.setMinVideoDuration(getMinVideoDuration());
        mAdManager.setMaxVideoDuration(getMaxVideoDuration());
        mAdManager.setVastClassName("com.qq.e.union.demo.adapter.vast.unified.ImaNativeDataAdapter");

        // Runs before any ad has loaded, so mAdData is null and the heights fall back to the full
        // screen sides minus the margin.
        layoutWithOrientation();

        // Starts the banner request chain. clickTab repeats it for tab index 3.
        getWebAdlistMaster();
    }

    @Override
    public View getFramentLayout(LayoutInflater inflater) {
        // With a null parent, the layout_ attributes of the root element are not applied when
        // inflating.
        return inflater.inflate(R.layout.fragment_discovery_new2, null);
    }

    private void showDialogGoWeb(final String url) {
        // The scheme is stripped only for the address shown in the dialog text. The intent still
        // gets the full url.
        String s = url.replace("http://", "");
        PopupWindowUtil.getInstance().initCancelOkSpecailView(getContext(), view, new OKListenter() {
            @Override
            public void okClick() {
                startActivity(new Intent(getContext(), CCBrowserActivity.class).putExtra("url", url));
            }

            @Override
            public void cancelClick() {
                PopupWindowUtil.getInstance().dismissPopuWindow();
            }

            @Override
            public void okClick(String text) {

            }
        }, "此功能只能在浏览器上打开使用，并可能需要重新登录。Web地址为" + s);
    }

    private void showDialog(String content) {
        // Single-button dialog whose OK only dismisses the popup.
        PopupWindowUtil.getInstance().initOkView(getContext(), view, "", content, new OKListenter() {
            @Override
            public void okClick() {
                PopupWindowUtil.getInstance().dismissPopuWindow();
            }

            @Override
            public void cancelClick() {

            }

            @Override
            public void okClick(String text) {

            }
        });
    }

    @Override
    public void onClick(View v) {
        // Each link row opens a fixed page in CCBrowser2Activity. A view id not listed here falls
        // through with no action.
        if (v.getId() == R.id.llCCSpace) {
            String url = "https://cc.portal.example/Public/html/6.CC空间.html";
            startActivity(new Intent(getContext(), CCBrowser2Activity.class).putExtra("url", url));
        } else if ( v.getId() == R.id.llCCFlash ) {
            String url = "https://cc.portal.example/Public/html/7.CC闪传.html";
            startActivity(new Intent(getContext(), CCBrowser2Activity.class).putExtra("url", url));
        } else if ( v.getId() == R.id.llResoure1 ) {
            String url = "https://mp.weixin.qq.com/mp/homepage?__biz=MzAwNDUzMTkyMg==&hid=5&sn=00605ea2fc23497e96a5dbfd56c02deb&scene=18#wechat_redirect";
            startActivity(new Intent(getContext(), CCBrowser2Activity.class).putExtra("url", url));
        } else if ( v.getId() == R.id.llResoure2 ) {
            String url = "https://mp.weixin.qq.com/mp/homepage?__biz=MzAwNDUzMTkyMg==&hid=1&sn=18bedc1b93cd194fe9ded7c47de7c79e&scene=18";
            startActivity(new Intent(getContext(), CCBrowser2Activity.class).putExtra("url", url));
        } else if ( v.getId() == R.id.llResoure3 ) {
            String url = "https://mp.weixin.qq.com/mp/homepage?__biz=MzAwNDUzMTkyMg==&hid=2&sn=2c4dada153a5d9fc7810a5cf7dbf17b7&scene=18";
            startActivity(new Intent(getContext(), CCBrowser2Activity.class).putExtra("url", url));
        }
    }

    @Override
    public void modifyClassCoverSuccess() {

    }

    /**
     * Counts Chat rows with isnew >= 1 through LitePal. For example, three new chats set unReadNum
     * to 3, raise red point 4 and flag adapter key 1, then return before the reset at the end. An
     * empty result clears the red point and the flag and falls through to the reset.
     */
    public void getNewMsgNumb() {
        try {
            List<Chat> chats = LitePal.where("isnew>=?", "1").find(Chat.class);
            if ( chats != null && chats.size() > 0 ) {
                RedPointManagerSubject.getInstance().newNotify(4, getActivity());
                unReadNum = chats.size();
                if (adapter != null && adapter.news != null) {
                    // Marks key 1 in adapter.news and redraws the grid. Both the adapter and its
                    // map are null-checked because this also runs from onResume.
                    adapter.news.put(1, true);
                    adapter.notifyDataSetChanged();
                }
                return;
            } else {
                RedPointManagerSubject.getInstance().clearNotify(4, getActivity());
                if (adapter != null && adapter.news != null) {
                    adapter.news.put(1, false);
                    adapter.notifyDataSetChanged();
                }
            }
        } catch ( Exception e ) {
            e.printStackTrace();
        }
        // Reached both when no new chats exist and when the query throws.
        unReadNum = 0;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Recounts on every resume, so the badge follows chats read on other screens.
        getNewMsgNumb();

        try {
            if ( mNativeAd != null ) {
                mNativeAd.resume();
            }
        } catch ( Exception e ) {
            e.printStackTrace();
        }
    }

    /**
     * 加载广告
     * @param isReload
     */
    protected void loadAd(boolean isReload) {
        // Keeps requests from overlapping.
        if (mLoadingAd) {
            return;
        }
        mLoadingAd = true;
        // resetAdViews only logs the current pattern type. The old ad data is then destroyed
        // before a new request.
        resetAdViews();
        if (mAdData != null) {
            mAdData.destroy();
            mAdData = null;
        }

        if (mAdManager != null) {
            // Extra key-value pairs passed to the ad request through LoadAdParams.setDevExtra.
            Map<String, String> map = new HashMap<String, String>();
            map.put("custom_key", "native_unified");
            map.put("staIn", "com.qq.e.demo");
            map.put("thrmei", "29232329");
            LoadAdParams params = new LoadAdParams();
            params.setDevExtra(map);
            // Asks for AD_COUNT (1) ads.
            mAdManager.loadData(AD_COUNT, params);
        }
    }

    /**
     * 获取屏幕宽度（dp）
     * @param context
     * @return
     */
    public static float getScreenWidthDp(Context context) {
        // Guards against a zero density before dividing.
        float density = context.getResources().getDisplayMetrics().density ;
        if(density<=0){
            density=1;
        }
        // For example, 1080 px at density 3.0 gives 360 + 0.5 = 360.5. The added 0.5 rounds to the
        // nearest dp when a caller casts to int.
        return context.getResources().getDisplayMetrics().widthPixels / density + 0.5f;
    }

    public static int px2dip(Context context, float pxValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // For example, 541 px at density 2.0 gives (int)(270.5 + 0.5) = 271.
        return (int) (pxValue / scale + 0.5f);
    }

    private void loadAd2() {
        //ad_width 如果大小０　表示屏幕宽度，　ab_height 如果为空,表示自适应高度
        String spaceId = Constants.SPACE_ID_NATIVE_TYPE_WODESHOUYE;


        // onAdLoaded replaces whatever mAdContainer holds with the delivered view and shows it.
        // Both close callbacks hide the container.
        mNativeAd = new NativeAd(getContext(), spaceId, new NativeAdListener() {
            @Override
            public void onAdFailed(int i) {
                DebugUtils.error("BeiZisDemo", " Native ad onAdFailed " + i);
            }

            @Override
            public void onAdLoaded(View view) {
                DebugUtils.error("BeiZisDemo", " Native ad onAdLoaded");
                // Old children are removed first so only one ad view is ever shown.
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

            // Removes only the view that closed, and only when the container has children.
            @Override
            public void onAdClosed(View nativeAdView) {

                DebugUtils.error("BeiZisDemo", " Native ad onAdClosed with view");
                if (mAdContainer != null && mAdContainer.getChildCount() > 0) {
                    if (nativeAdView != null) {
                        mAdContainer.removeView(nativeAdView);
                    }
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

        // Defaults are restored on each call before the parsed values are applied.
        mAdWidth = 0;
        mAdHeight = 180;

        if (!TextUtils.isEmpty("0")) {
            mAdWidth = Integer.parseInt("0");
        }
        if (!TextUtils.isEmpty("180")) {
            mAdHeight = Integer.parseInt("180");
        }

        // With a 360.5 dp screen this gives 360 dp.
        if (mAdWidth == 0) {
            mAdWidth = (int) getScreenWidthDp(getContext());
        }


        // The container is sized in px from the dp values through Utils.dip2px. If it has no
        // layout params yet, it is left unsized.
        ViewGroup.LayoutParams layoutParams = mAdContainer.getLayoutParams();
        if (layoutParams != null) {
            layoutParams.width = Utils.dip2px(getContext(), mAdWidth);
            if (mAdHeight > 0) {
                layoutParams.height = Utils.dip2px(getContext(), mAdHeight);
            } else {
                layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            }
            mAdContainer.setLayoutParams(layoutParams);
        }

        // The ad is requested with dp values, not the px values set on the container.
        mNativeAd.loadAd(mAdWidth, mAdHeight);
    }

    /**
     * 上报竞价结果
     *
     * @param expressADView
     */
    private void reportBiddingResult(NativeExpressADView expressADView) {
        // Reports the bidding outcome for the express view. It also sets a fixed bid ECPM of 300
        // when XwgUtils.isNeedSetBidECPM says to.
        XwgUtils.reportBiddingWinLoss(expressADView);
        if (XwgUtils.isNeedSetBidECPM()) {
            //赢价ECMP，预设
            expressADView.setBidECPM(300);
        }
    }

    /**
     * 上报竞价结果
     *
     * @param nativeUnifiedADData
     */
    private void reportBiddingResult(NativeUnifiedADData nativeUnifiedADData) {
        // Same reporting for unified ad data. It is called from onADLoaded after binding.
        XwgUtils.reportBiddingWinLoss(nativeUnifiedADData);
        if (XwgUtils.isNeedSetBidECPM()) {
            //赢价ECMP，预设
            nativeUnifiedADData.setBidECPM(300);
        }

    }

    @Override
    public void onNoAD(AdError adError) {
        String.format(Locale.getDefault(), "onNoAD, error code: %d, error msg: %s",
                adError.getErrorCode(), adError.getErrorMsg());
        // The whole AdError is serialized with Gson into the debug log.
        DebugUtils.error(" aderror:" + new Gson().toJson(adError));
    }

    private void resetAdViews() {
        // Local copy of mAdData. Returns when no ad is held.
        NativeUnifiedADData adData = mAdData;
        if (adData == null) {
            return;
        }
        int patternType = adData.getAdPatternType();
        DebugUtils.error(" patternType:" + patternType);
    }

    @Override
    public void onADReceive() {
        // Acts only when mBannerView is non-null. It marks success, logs pricing and extra info,
        // and installs the confirm listener when USE_CUSTOM_DIALOG is set.
        if (mBannerView != null) {
            mLoadSuccess = true;
            DebugUtils.error(
                    "onADReceive, ECPM: " + mBannerView.getECPM() + ", ECPMLevel: " + mBannerView.getECPMLevel()
                            + ", adNetWorkName: " + mBannerView.getAdNetWorkName() + ", testExtraInfo:" + mBannerView.getExtraInfo().get("mp") + ", request_id:"
                            + mBannerView.getExtraInfo().get("request_id"));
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
     * Set true in both onADReceive and onADLoaded.
     */
    private boolean mLoadSuccess;

    UnifiedBannerView mBannerView;

    private void layoutWithOrientation() {
        // Uses the system display metrics. Example: at 1080x2340 px and density 3, 20 dp is 60 px,
        // so maxDefSize is 1020 and maxWideSize is 2280.
        int maxDefSize = Math.min(Resources.getSystem().getDisplayMetrics().widthPixels,
                Resources.getSystem().getDisplayMetrics().heightPixels)
                - com.selvinia.cc.util.Utils.dip2px(getContext(), 20);
        int maxWideSize = Math.max(Resources.getSystem().getDisplayMetrics().widthPixels,
                Resources.getSystem().getDisplayMetrics().heightPixels)
                - com.selvinia.cc.util.Utils.dip2px(getContext(), 20);

        int portraitHeight = maxWideSize;
        int landscapeHeight = maxDefSize;
        // With a 1280x720 picture (width x height), integer division gives 2280*720/1280 = 1282
        // and 1020*720/1280 = 573.
        if (mAdData != null) {
            int picHeight = mAdData.getPictureHeight();
            int picWidth = mAdData.getPictureWidth();
            // A zero size in either direction keeps the unscaled heights and avoids division by
            // zero.
            if (picHeight != 0 && picWidth != 0) {
                portraitHeight = maxWideSize * picHeight / picWidth;
                landscapeHeight = maxDefSize * picHeight / picWidth;
            }
        }

        // Without a container there is nothing to resize, so it returns before posting.
        if(bannerContainer == null) {
            return;
        }
        final int finalPortraitHeight = portraitHeight;
        final int finalLandscapeHeight = landscapeHeight;
        // Posting defers the resize to the view's message queue on the UI thread. Errors there are
        // caught and printed.
        bannerContainer.post(new Runnable() {
            @Override
            public void run() {

                try {
                    Configuration configuration = getResources().getConfiguration();
                    ViewGroup.LayoutParams adContainerLayoutParams = bannerContainer.getLayoutParams();
                    // Landscape takes finalPortraitHeight and portrait takes finalLandscapeHeight.
                    // Any other orientation keeps the current height.
                    if (configuration.orientation == Configuration.ORIENTATION_LANDSCAPE) {
                        adContainerLayoutParams.height = finalPortraitHeight;
                    } else if (configuration.orientation == Configuration.ORIENTATION_PORTRAIT) {
                        adContainerLayoutParams.height = finalLandscapeHeight;
                    }
                    bannerContainer.setLayoutParams(adContainerLayoutParams);
                } catch ( Exception e ) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Set in findViews and hidden there.
     */
    ViewGroup bannerContainer;


    @Override
    public void onADLoaded(List<NativeUnifiedADData> ads) {
        DebugUtils.error("onADLoaded：");
        try {
            mLoadSuccess = true;
            mLoadingAd = false;
            if (ads == null || ads.size() <= 0) {
                return;
            }

            mContainer.setVisibility(View.VISIBLE);

            Message message = Message.obtain();
            message.what = MSG_INIT_AD;
            NativeUnifiedADData ad = ads.get(0);
            mAdData = ad;
            ImageView imageView = new ImageView(getContext());
            // Poster height is 0.64 of the screen width. For example, 1080 gives 691 px.
            int height = (int) ((XwgcApplication.getInstance().screen_width) * 0.64);
            FrameLayout.LayoutParams frameParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, height);
            imageView.setLayoutParams(frameParams);
            ImageLoader.getInstance().displayImage(mAdData.getImgUrl(), imageView);
            List<View> clickViews = new ArrayList<>();
            clickViews.add(imageView);
            // The poster ImageView is the only click view bound here, using the same frame params
            // it is added with.
            ad.bindAdToView(getContext(), mContainer, frameParams, clickViews);

            mContainer.addView(imageView);

            reportBiddingResult(ad);

            if (USE_CUSTOM_DIALOG) {
                mAdData.setDownloadConfirmListener(DOWNLOAD_CONFIRM_LISTENER);
            }

            // Only logs the app compliance fields, or notes when they are absent.
            NativeUnifiedADAppMiitInfo appMiitInfo = ad.getAppMiitInfo();
            if (appMiitInfo != null) {
                DebugUtils.error("miit info appName ='" + appMiitInfo.getAppName() + "', authorName='" + appMiitInfo.getAuthorName() +
                        "', packageSizeBytes=" + appMiitInfo.getPackageSizeBytes() + ", permissionsUrl='" + appMiitInfo.getPermissionsUrl() +
                        "', privacyAgreement='" + appMiitInfo.getPrivacyAgreement() + "', versionName='" + appMiitInfo.getVersionName() +
                        "', descriptionUrl='" + appMiitInfo.getDescriptionUrl() + "'}");
            } else {
                DebugUtils.error("miit info is null");
            }

            message.obj = ad;
            // The ad reaches initAd through mHandelr rather than directly.
            mHandelr.sendMessage(message);
        } catch ( Exception e ) {
            e.printStackTrace();
        }
    }


    private WeakRefHandler mHandelr = new WeakRefHandler(getContext()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case MSG_INIT_AD:
                    // msg.obj is the ad that onADLoaded attached.
                    NativeUnifiedADData ad = (NativeUnifiedADData) msg.obj;
                    initAd(ad);

                    // 输出广告的附加信息
                    Map extraInfo = ad.getExtraInfo();
                    Object mp = extraInfo.get("mp");
                    Object requestId = extraInfo.get("request_id");
                    Object token = extraInfo.get("token");
                    DebugUtils.error("eCPMLevel = " + ad.getECPMLevel() + "， ECPM: " + ad.getECPM()
                            + " ,videoDuration = " + ad.getVideoDuration() + ", testExtraInfo:" + mp + ", token:" + token
                            + ", request_id:" + requestId);
                    DebugUtils.error("widget_info:" + extraInfo.get("widget_info"));
                    break;
                case MSG_VIDEO_START:
                    // Hides the poster and shows the media view when a video ad starts.
                    mImagePoster.setVisibility(View.GONE);
                    mMediaView.setVisibility(View.VISIBLE);
                    break;
            }
        }
    };

    /**
     * Takes effect only while mIsLoadAndShow is true, then clears it.
     */
    private void initAd(NativeUnifiedADData ad) {
        if (mIsLoadAndShow) {
            showAd(ad);
            mIsLoadAndShow = false;
        }
    }
    protected String getPosId() {
        return "YOUR_GDT_POS_ID";
    }
    /**
     * Both duration helpers return 0 to the manager setters in initData.
     */
    private int getMinVideoDuration() {
        return 0;
    }
    private int getMaxVideoDuration() {
        return 0;
    }
    /**
     * Shows the ad in order: sets poster visibility, binds click views, then binds either images
     * or video. After that it attaches event and feedback listeners and re-sizes the banner
     * container.
     */
    private void showAd(NativeUnifiedADData ad) {
        renderAdUi(ad);
        List<View> clickViews = new ArrayList<>();
        ArrayList<View> triggerViews = new ArrayList<>();

        List<ImageView> imageViews = new ArrayList<>();
        // 广告素材类型 1、4 使用海报图展示
        if (ad.getAdPatternType() == 1 || ad.getAdPatternType() == 4) {
            clickViews.add(mImagePoster);
            imageViews.add(mImagePoster);
        }
        // triggerViews is passed empty.
        ad.bindAdToView(getContext(), mContainer, null, clickViews, triggerViews);
        if (!imageViews.isEmpty()) {
            // Images are bound starting at index 0.
            ad.bindImageViews(imageViews, 0);

        } else if (ad.getAdPatternType() == 2) {
            // 视频广告
            mHandelr.sendEmptyMessage(MSG_VIDEO_START);
            bindMediaView(ad);
            bannerContainer.setVisibility(View.VISIBLE);

            View.OnClickListener startVideoListener = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                }
            };

        } else if (ad.getAdPatternType() == 1 || ad.getAdPatternType() == 4) {
            clickViews.add(mImagePoster);
        }

        ad.setNativeAdEventListener(new NativeADEventListener() {
            /**
             * 广告曝光
             */
            @Override
            public void onADExposed() {
                DebugUtils.error("onADExposed: " );
            }

            /**
             * 广告点击
             */
            @Override
            public void onADClicked() {
                DebugUtils.error("onADClicked: ");
            }

            /**
             * 广告错误
             */
            @Override
            public void onADError(AdError error) {
                DebugUtils.error("onADError error code :" + error.getErrorCode() + "  error msg: " + error.getErrorMsg());
            }

            /**
             * 广告阅读状态
             */
            public void onADStatusChanged() {
                DebugUtils.error("onADStatusChanged: " );
            }

        });

        // Binds an empty CTA view list.
        ad.bindCTAViews(new ArrayList<View>());

        TextUtils.isEmpty(ad.getCTAText());

        // 使用负反馈广告
        ad.setNegativeFeedbackListener(new NegativeFeedbackListener() {

            @Override
            public void onComplainSuccess() {
                DebugUtils.error(
                        "onComplainSuccess " );
            }
        });

        // Re-sizes the container now that mAdData holds this ad, so its picture dimensions scale
        // the height.
        layoutWithOrientation();
    }

    private void bindMediaView(NativeUnifiedADData ad) {
        try {
            // Options come from the hosting activity's intent. Exceptions, for example when the
            // fragment is detached, are caught below.
            VideoOption option = getVideoOption(getActivity().getIntent());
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
        } catch ( Exception e ) {
            e.printStackTrace();
        }
    }

    /**
     * Returns null for a null intent or when none_option is true. Missing extras fall back to
     * these defaults: muted autoplay true, policy 1, detail page muted false, cover true, progress
     * bar true, detail page true, user control false.
     */
    public static VideoOption getVideoOption(Intent intent) {
        VideoOption videoOption = null;
        if (intent == null) {
            return videoOption;
        }
        boolean noneOption = intent.getBooleanExtra("none_option", false);
        if (noneOption) {
            return videoOption;
        }

        VideoOption.Builder builder = new VideoOption.Builder();
        boolean autoPlayMuted = intent.getBooleanExtra("mute", true);
        int autoPlayPolicy = intent.getIntExtra("network", 1);
        boolean detailPageMuted = intent.getBooleanExtra("detail_page_muted", false);
        boolean needCoverImage = intent.getBooleanExtra("need_cover", true);
        boolean needProgressBar = intent.getBooleanExtra("need_progress", true);
        boolean enableDetailPage = intent.getBooleanExtra("enable_detail_page", true);
        boolean enableUserControl = intent.getBooleanExtra("enable_user_control", false);
        builder.setAutoPlayPolicy(autoPlayPolicy).setAutoPlayMuted(autoPlayMuted).setDetailPageMuted(detailPageMuted)
                .setNeedCoverImage(needCoverImage).setNeedProgressBar(needProgressBar).setEnableDetailPage(enableDetailPage)
                .setEnableUserControl(enableUserControl);

        return builder.build();
    }

    private void renderAdUi(NativeUnifiedADData ad) {
        // Pattern types 1 and 2 show the poster here. Type 4 is left as it is.
        int adPatternType = ad.getAdPatternType();
        if (adPatternType == 1 || adPatternType == 2) {
            mImagePoster.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregisters from both subjects, matching setListener.
        MainTabManagerSubject.getInstance().unregisterDataSubject(this);
        YLHAdvertDataManagerSubject.getInstance().unregisterDataSubject(this);
        if (typedArray != null) {
            // Releases the icon TypedArray and nulls it, so a second destroy skips it.
            typedArray.recycle();
            typedArray = null;
        }
    }

    @Override
    public void clickTab(int tabIndex) {
        // Only tab index 3 restarts the banner request chain.
        if (tabIndex == 3) {
            getWebAdlistMaster();
        }
    }

    @Override
    public void showAd(int tabIndex, String type) {
        if (tabIndex == 3) {
            // Only tab index 3 shows an ad through XwgUtils.showAd1, under a fixed key.
            XwgUtils.showAd1(getContext(), "back_faxian");
        }
    }

    /**
     * 获取发现页 banner
     */
    private void getWebAdlistMaster() {
        try {
            // The default banner is shown first so the slot is filled while the request is in
            // flight.
            initBannerView();
            QGHttpRequest.getInstance().getWebAdlistMaster(getContext(), XwgUtils.getUserUUID(getContext()),
                    new QGHttpHandler<WebIndexAdBean>(getContext(), false) {
                        @Override
                        public void onGetDataSuccess(final WebIndexAdBean bean) {
                            // Accepts the master response only if bean.status is 1 and bean.find
                            // is present with a non-empty image and status 1. Anything else falls
                            // through to getWebAdlistNew.
                            if (bean != null && bean.status == 1 && bean.find != null && !StringUtil.isEmpty(bean.find.img) &&
                                    bean.find.status == 1) {

                                Clientuser shareUser = XwgUtils.getShareUser();
                                // The two fixed numbers skip this banner and go to
                                // getWebAdlistNew. This is the reverse of the grid choice in
                                // findViews.
                                if (shareUser != null && !StringUtil.isEmpty(shareUser.getMobile()) &&
                                        (shareUser.getMobile().equals("13800000001") || shareUser.getMobile().equals("13800000002"))) {
                                    getWebAdlistNew();
                                } else {
                                    initDefaultBannarUrlView(bean.find);
                                }
                            } else {
                                getWebAdlistNew();
                            }
                        }

                        @Override
                        public void onNetWorkFailure() {
                            // Network failure and timeout both keep the default banner.
                            initBannerView();
                        }

                        @Override
                        public void onNetWorkTimeOut() {
                            initBannerView();
                        }
                    });
        } catch ( Exception e ) {
            e.printStackTrace();
        }
    }

    /**
     * A single default drawable page with autoplay and swiping turned off. A click opens
     * AdDetailActivity with a fixed article and from=5.
     */
    private void initBannerView() {
        try {
            banner.setVisibility(View.VISIBLE);
        } catch ( Exception e ) {
            e.printStackTrace();
        }
        List<String> list = new ArrayList<>();
        list.add("drawable://" + R.drawable.default_bannner);
        banner.setBackground(null);
        banner.setOffscreenPageLimit(1);
        banner.setBackground(null);
        banner.setAutoPlay(false).setViewPagerIsScroll(false).setPages(list, new BannerCustomViewHolder())
                .setOnBannerClickListener(new OnBannerClickListener() {
                    @Override
                    public void onBannerClick(List datas, int position) {
                        startActivity(new Intent(getContext(), AdDetailActivity.class)
                                .putExtra("url", "http://mp.weixin.qq.com/s/4imajOH8ZuxWzTpPFB16ww").putExtra("from", 5));
                    }
                }).start();
    }

    /**
     * 获取发现页 banner
     */
    private void getWebAdlistNew() {
        try {
            // Same shape as getWebAdlistMaster but reads appbanner. Every failure path ends at
            // initBannerView.
            initBannerView();
            QGHttpRequest.getInstance().getWebAdlist(getContext(), XwgUtils.getUserUUID(getContext()),
                    new QGHttpHandler<WebIndexAdBean>(getContext(), false) {
                        @Override
                        public void onGetDataSuccess(final WebIndexAdBean bean) {
                            // Requires bean.status 1 and an appbanner with a non-empty image and
                            // status 1.
                            if (bean != null && bean.status == 1 && bean.appbanner != null && !StringUtil.isEmpty(bean.appbanner.img) &&
                                    bean.appbanner.status == 1) {

                                Clientuser shareUser = XwgUtils.getShareUser();
                                if (shareUser != null && !StringUtil.isEmpty(shareUser.getMobile()) &&
                                        (shareUser.getMobile().equals("13800000001") || shareUser.getMobile().equals("13800000002"))) {
                                    // For the two fixed numbers, the default banner is shown even
                                    // when a valid appbanner arrives.
                                    initBannerView();
                                } else {
                                    initDefaultBannarUrlView(bean.appbanner);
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
        } catch ( Exception e ) {
            e.printStackTrace();
        }
    }

    private void initDefaultBannarUrlView(final WebIndexAppbannerBean appbannerBean) {
        try {
            // The bean is saved as JSON under BANNER_AD_BEAN before the banner is built.
            SharePrefrenceUtil.instance(getContext()).saveString("BANNER_AD_BEAN", new Gson().toJson(appbannerBean));

            List<String> list = new ArrayList<>();
            // The banner has a single page taken from the bean's image.
            list.add(appbannerBean.img);
            banner.setBackground(null);
            banner.setOffscreenPageLimit(1);
            banner.setAutoPlay(false).setViewPagerIsScroll(false).setPages(list, new BannerCustomViewHolder())
                    .setOnBannerClickListener(new OnBannerClickListener() {
                        @Override
                        public void onBannerClick(List datas, int position) {
                            // A click hands the same bean to XwgUtils.gotoAdpage.
                            XwgUtils.gotoAdpage(getContext(), appbannerBean);
                        }
                    });
            // start is called separately after the pages are set up.
            banner.start();
        } catch ( Exception e ) {
            e.printStackTrace();
        }
    }

}
