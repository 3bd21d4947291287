/*
 * Shows one campaign: the CompaignBean passed in the launching intent supplies the title, a single
 * banner image, the seven tabbed pages and the label of the title bar's right button, which opens
 * the campaign detail screen. findViews reads the bean, builds the fragments and wires pager, tab
 * strip and red-point registration; initData reads bean and banner, so it relies on findViews
 * having run first. The tab strip stays registered with RedPointManagerSubject until onDestroy.
 * The class also drives an interstitial ad: loadAd rebuilds the ad through getIAD, and onADReceive
 * shows it once if it is valid and rendering has not failed.
 */
package com.selvinia.cc.ui.compaign;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.ms.banner.Banner;
import com.ms.banner.listener.OnBannerClickListener;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.qq.e.ads.cfg.VideoOption;
import com.qq.e.ads.interstitial2.UnifiedInterstitialAD;
import com.qq.e.ads.interstitial2.UnifiedInterstitialADListener;
import com.qq.e.ads.interstitial2.UnifiedInterstitialMediaListener;
import com.qq.e.comm.compliance.DownloadConfirmCallBack;
import com.qq.e.comm.compliance.DownloadConfirmListener;
import com.qq.e.comm.listeners.NegativeFeedbackListener;
import com.qq.e.comm.util.AdError;
import com.selvinia.cc.R;
import com.selvinia.cc.bean.sql.CompaignBean;
import com.selvinia.cc.ui.BaseActivity;
import com.selvinia.cc.ui.BaseFragment;
import com.selvinia.cc.ui.adapter.BannerCustomViewHolder;
import com.selvinia.cc.ui.compaign.fragment.CompaignMyRecommendFragment;
import com.selvinia.cc.ui.compaign.fragment.CompainClassFragment;
import com.selvinia.cc.ui.compaign.fragment.CompainLastFragment;
import com.selvinia.cc.ui.compaign.fragment.CompainMyVoteFragment;
import com.selvinia.cc.ui.compaign.fragment.CompainReadFragment;
import com.selvinia.cc.ui.compaign.fragment.CompainVoteFragment;
import com.selvinia.cc.ui.compaign.fragment.GradeVoteFragment;
import com.selvinia.cc.ui.compaign.fragment.WinnerFragment;
import com.selvinia.cc.ui.fragment.FirstPageFragment;
import com.selvinia.cc.ui.observer.RedPointManagerSubject;
import com.selvinia.cc.ui.widget.MyRelativeLayout;
import com.selvinia.cc.ui.widget.PagerSlidingTabStrip;
import com.selvinia.cc.util.DebugUtils;
import com.selvinia.cc.util.Utils;
import com.selvinia.cc.util.WeakRefHandler;
import com.selvinia.cc.util.XwgUtils;
import com.selvinia.cc.util.cache.XwgcApplication;
import com.selvinia.cc.util.image.ImageUtil;
import com.selvinia.cc.util.string.StringUtil;

import java.util.ArrayList;
import java.util.List;

public class CompainMainActivity  extends BaseActivity implements ViewPager.OnPageChangeListener, UnifiedInterstitialADListener, UnifiedInterstitialMediaListener {
    private ViewPager mViewPager;
    private PagerSlidingTabStrip mTabLayout;
    private MyRelativeLayout mRelativeLayout;
    /**
     * Tab titles from a string array; its length is also the adapter's page count, so it must not
     * exceed the seven fragments in fList or getItem will index past the list.
     */
    private String mTabs[];
    private CompaignBean bean ;
    private int unReadSms , unReadSum , unReadAnn , unReadHom , unReadExam , unReadHonor;
    /**
     * Filled once by initFragments in a fixed tab order; the pager adapter keeps this same list
     * reference.
     */
    private List<BaseFragment> fList = new ArrayList<>();
    private Banner banner;
    /**
     * Index of the last page reported to onPageSelected; starts at the first tab.
     */
    private int currentPosition = 0;
    private static final int REFRESH_VIEW_CODE = 10000 ;
    private boolean first;
    /**
     * Messages are passed straight to the WeakRefHandler base handling; nothing is handled here.
     */
    WeakRefHandler mHandler = new WeakRefHandler(this) {
        @Override
        public void handleMessage(Message message) {
            super.handleMessage(message);
        }
    };

    @Override
    public void findViews(){
        // The same extra key is reused for the fragments' arguments and for CompaignDetail. It
        // must be read before initFragments, which copies bean into the shared bundle; if the
        // extra is missing, bean is null and the getHome_vote_type call below throws.
        bean = ((CompaignBean)getIntent().getSerializableExtra("key_compaignbean"));
        initFragments();
        mRelativeLayout = (MyRelativeLayout) findViewById(R.id.fp_myrl);
        mViewPager = (ViewPager) findViewById(R.id.fp_viewpager);
        mTabLayout = (PagerSlidingTabStrip)findViewById(R.id.tabs);
        banner = (Banner) findViewById(R.id.banner);

        // Students and teachers get different title arrays, matching the two fragment lists built
        // in initFragments, which differ only at position 5.
        if (!XwgUtils.isTeacher(this)) {
            mTabs = getResources().getStringArray(R.array.task_grade);
        } else {
            mTabs = getResources().getStringArray(R.array.task_recommend_grade);
        }

        mTabLayout.setNotify(true);
        // setAdapter runs after mTabs is assigned because getCount reads mTabs.length.
        mViewPager.setAdapter(new ViewPagerAdapter(getSupportFragmentManager(), fList));
        mViewPager.setCurrentItem(0);
        // Keeps up to four pages on each side of the current one alive, so from the middle tab
        // (index 3) all seven pages stay created.
        mViewPager.setOffscreenPageLimit(4);
        mTabLayout.setViewPager(mViewPager);
        // Page selection events for this activity arrive through the tab strip's listener, not one
        // set directly on the pager.
        mTabLayout.setOnPageChangeListener(this);

        // A home_vote_type of 1 expands the tabs across the strip; any other value, including 0,
        // leaves them unexpanded.
        if(bean.getHome_vote_type()!=1){
            mTabLayout.setShouldExpand(false);
        }
        else {
            mTabLayout.setShouldExpand(true);
        }
        mRelativeLayout.setChild_viewpager(mViewPager);
        // Lets red-point updates reach the tab strip; paired with the unregister call in
        // onDestroy.
        RedPointManagerSubject.getInstance().registerDataSubject(mTabLayout);
    }

    /**
     * 实例化fragment
     *
     */
    public static FirstPageFragment newInstance() {
        return new FirstPageFragment();
    }

    @Override
    public void setListener(){

    }

    @Override
    protected View getCenterView() {
        // Inflated without a parent, so the root's layout params are not resolved here;
        // BaseActivity decides where this view goes.
        return LayoutInflater.from(this).inflate(R.layout.activity_compain_main,null);
    }

    @Override
    protected void initData() {
        changeCenterContent(bean.getTitle());
        right_mark.setGravity(Gravity.CENTER);
        List<String> adList = new ArrayList<>();
        if(!StringUtil.isEmpty(bean.getHome_appbanner())){
            String imgPath = ImageUtil.getQiniuImageUrl(bean.getHome_appbanner(), XwgcApplication.getInstance().screen_width, 288);
            adList.add(imgPath);
        }else{
            adList.add("drawable://" + R.drawable.compaign_banner_default);
        }
        banner.setBannerStyle(0);
        banner.setBackground(null);
        // Autoplay is off since there is only one page, and the click listener does nothing.
        banner.setAutoPlay(false)
                .setPages(adList, new BannerCustomViewHolder())
                .setOnBannerClickListener(new OnBannerClickListener() {
                    @Override
                    public void onBannerClick(List list, int position) {

                    }
                })
                .start();

        // Teachers always see "活动说明"; for students the label depends on the campaign time window.
        if (XwgUtils.isTeacher(CompainMainActivity.this)) {
            changeRightMark("活动说明");
        } else {
            //学生才有参与活动按钮
            getAndSetCompaignTimeTip();
        }
    }

    /*****
     * 初始化 fragment
     */
    private void initFragments(){
        // One bundle is shared by every fragment's arguments, so all pages see the same bean.
        Bundle bundle = new Bundle();
        bundle.putSerializable("key_compaignbean" , bean);
        CompainLastFragment lastFragment = new CompainLastFragment(); // 最新
        CompainClassFragment classVoteFragment = new CompainClassFragment();//班级投票
        GradeVoteFragment gradeVoteFragment = new GradeVoteFragment();//年级投票
        CompainLastFragment schoolVoteFragment = new CompainLastFragment();
        CompainVoteFragment compainVoteFragment = new CompainVoteFragment();//学校投票
        CompainReadFragment compainReadFragment = new CompainReadFragment();//阅览
        CompainMyVoteFragment compainManageFragment = new CompainMyVoteFragment();//我的
        CompaignMyRecommendFragment compaignMyRecommendFragment = new CompaignMyRecommendFragment();
        WinnerFragment winnerFragment = new WinnerFragment();//获奖名单

        lastFragment.setArguments(bundle);
        classVoteFragment.setArguments(bundle);
        gradeVoteFragment.setArguments(bundle);
        compainVoteFragment.setArguments(bundle);
        compainReadFragment.setArguments(bundle);
        compainManageFragment.setArguments(bundle);
        compaignMyRecommendFragment.setArguments(bundle);
        schoolVoteFragment.setArguments(bundle);
        winnerFragment.setArguments(bundle);

        BaseFragment compainLatestFragment = CompainLastFragment.getInstance(lastFragment,0);
        BaseFragment compainClassFragment = CompainClassFragment.getInstance(classVoteFragment,1);
        BaseFragment orderFragmentV3 = GradeVoteFragment.getInstance(gradeVoteFragment,2);
        BaseFragment compainRecommendFragment = CompainVoteFragment.getInstance(compainVoteFragment,3);
        BaseFragment compainWeChatFragment = CompainReadFragment.getInstance(compainReadFragment,4);
        BaseFragment compainManageFragmentF = CompainMyVoteFragment.getInstance(compainManageFragment,5);
        BaseFragment compaignMyRecommendFragmentF = CompaignMyRecommendFragment.getInstance(compaignMyRecommendFragment,5);
        BaseFragment winnerFragmentF = WinnerFragment.getInstance(winnerFragment,6);
        // Both roles get seven pages in the same order, 0 to 6; slot 5 holds the vote-management
        // page for students and the recommendation page for teachers.
        if (!XwgUtils.isTeacher(CompainMainActivity.this)) {
            fList.add(compainLatestFragment);
            fList.add(compainClassFragment);
            fList.add(orderFragmentV3);
            fList.add(compainRecommendFragment);
            fList.add(compainWeChatFragment);
            fList.add(compainManageFragmentF);
            fList.add(winnerFragmentF);
        } else {
            fList.add(compainLatestFragment);
            fList.add(compainClassFragment);
            fList.add(orderFragmentV3);
            fList.add(compainRecommendFragment);
            fList.add(compainWeChatFragment);
            fList.add(compaignMyRecommendFragmentF);
            fList.add(winnerFragmentF);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregisters the tab strip registered in findViews so the subject no longer holds it
        // after the activity is gone.
        RedPointManagerSubject.getInstance().unregisterDataSubject(mTabLayout);
    }

    @Override
    public void onPageScrolled(int positon, float positionOffset, int position4px){
    }

    public void outSideTabChangeToCurrentPage(){
    }

    @Override
    public void onPageSelected(int position) {
        // Records the new page and refreshes tab styles so the selected tab's look follows the
        // pager.
        currentPosition=position;
        mTabLayout.updateTabStyles();
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    /**
     * The body is empty and super is not called, so nothing is written to outState by this
     * activity or its base classes.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
    }


    /**
     * FragmentPagerAdapter caches each created page in the FragmentManager, so getItem is only
     * asked for pages not created yet.
     */
    private class ViewPagerAdapter extends FragmentPagerAdapter {
        private List<BaseFragment> fragments;
        public ViewPagerAdapter(FragmentManager fm, List<BaseFragment> fragments) {
            super(fm);
            this.fragments = fragments;
        }
        @Override
        public Fragment getItem(int position) {
            // Returns the prebuilt fragment at the same index as its title in mTabs; a null list
            // yields no fragment.
            return fragments != null ? fragments.get(position) : null;
        }
        @Override
        public int getCount() {
            return mTabs.length;
        }
        @Override
        public CharSequence getPageTitle(int position) {
            return mTabs[position];
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Defers to FragmentPagerAdapter, which detaches the page rather than removing it, so
            // its instance can be reattached later.
            super.destroyItem(container, position, object);
        }
    }

    public static final int CLASS_VOTE = 1;

    //获取时间提示，并设置到toptitlebar的右边
    private void getAndSetCompaignTimeTip(){
        // A value of -1 for either time means no window is set, and the label falls back to
        // "活动说明". The times are compared directly with getCurrentUnixLong, so they must share its
        // unit. With start 100 and end 200, a current value of 150 gives "参与活动" (both ends
        // inclusive), while 50 or 250 gives "活动说明".
        long timeStart = bean.getStart_time();
        long timeEnd = bean.getEnd_time();

        long currentDate = XwgUtils.getCurrentUnixLong();

        if(timeStart != -1 && timeEnd != -1){
            if (timeStart > currentDate) {
                changeRightMark("活动说明");
            } else if (currentDate >= timeStart && currentDate <= timeEnd) {
                changeRightMark("参与活动");
            } else {
                changeRightMark("活动说明");
            }
        }else{
            changeRightMark("活动说明");
        }
    }

    @Override
    protected void rightMarkClick() {
        super.rightMarkClick();
        // Opens the detail screen with the same bean whatever label the button shows.
        startActivity(new Intent(CompainMainActivity.this,CompaignDetail.class).putExtra("key_compaignbean" , bean));
    }

    /**
     * Sizes an ImageView to the full screen width. With no URL, height is fixed at width*400/1080
     * using integer division (1080 gives 400, 720 gives 266) and the default drawable is shown;
     * with a URL, height wraps the image, which loads with memory and disk caching, RGB_565 and no
     * scaling.
     */
    private void adjustBannerPicSize(ImageView view, String url) {
        String url2 = url ;
        DebugUtils.error("px  rawUrl , qiniuopetion url :" + url);

        DisplayImageOptions options;
        options = new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .imageScaleType(ImageScaleType.NONE)
                .build();

        //调整图片的大小 适应手机分辨率
        int width = getResources().getDisplayMetrics().widthPixels;
        int height = getResources().getDisplayMetrics().heightPixels;

        //等比例确定大小
        //选比赛：宽：1080；高：400 比赛宽：720；高：288
        height = width * 400/1080;

        ViewGroup.LayoutParams params = view.getLayoutParams();
        if(TextUtils.isEmpty(url2)){
            params.width = width;
            params.height = height;
        }else{
            params.width = width;
            params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        }


        view.setLayoutParams(params);
        // Caps the view's height at the screen width.
        view.setMaxHeight(width);

        if(TextUtils.isEmpty(url2)){
            ImageLoader.getInstance().displayImage("drawable://" + R.drawable.compaign_banner_default, view);
        }else{
            ImageLoader.getInstance().displayImage(url2, view, options);
        }
    }

    /**
     * Cleared by loadAd before each request and set in onADReceive; isAdValid uses it only to
     * choose which message to log.
     */
    private boolean mLoadSuccess;
    /**
     * Starts true and is cleared after the first automatic show, so onADReceive shows an ad at
     * most once per activity instance.
     */
    private boolean mIsLoadAndShow = true;
    /**
     * Reset whenever getIAD builds a new ad and set by onRenderFail; while set, onADReceive does
     * not show the ad.
     */
    private boolean isRenderFail;

    private UnifiedInterstitialAD iad;
    /**
     * Defaults to false; when true, onADReceive attaches DOWNLOAD_CONFIRM_LISTENER, whose callback
     * does nothing.
     */
    public static boolean USE_CUSTOM_DIALOG;
    public static final DownloadConfirmListener DOWNLOAD_CONFIRM_LISTENER = new DownloadConfirmListener() {
        @Override
        public void onDownloadConfirm(Activity activity, int i, String s, DownloadConfirmCallBack downloadConfirmCallBack) {
        }
    };

    /**
     * Returns adValid unchanged and only logs. If loading has not succeeded it logs a reminder;
     * otherwise it logs the valid or invalid state when showLog is set or the ad is invalid.
     */
    public static boolean isAdValid(boolean loadSuccess, boolean adValid, boolean showLog) {
        if (!loadSuccess) {
            DebugUtils.error("请加载广告成功后再进行校验 ！ ");
        } else if (showLog || !adValid) {
            DebugUtils.error("广告" + (adValid ? "有效" : "无效"));
        }
        return adValid;
    }

    /**
     * Any exception while building or requesting the ad is printed and swallowed, so a failed load
     * leaves the activity running with no ad shown.
     */
    protected void loadAd() {
        try {
            mLoadSuccess = false;
            iad = getIAD();
            setVideoOption();
            iad.loadAD();
        }catch(Exception e){
            e.printStackTrace();
        }
    }

    private UnifiedInterstitialAD getIAD() {
        // Closes and destroys the previous ad before replacing it, so repeated loads do not keep
        // old instances alive.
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
        // Request parameters are built for the "interstitial" ad type.
        iad.setLoadAdParams(Utils.getLoadAdParams("interstitial"));
        // Remembers which position id the current ad was built with.
        currentPosId = posId;
        return iad;
    }

    private void setVideoOption() {
        VideoOption.Builder builder = new VideoOption.Builder();
        builder.build();
        // Video ads start muted both inline and on their detail page.
        iad.setVideoOption(builder.setAutoPlayMuted(true).setDetailPageMuted(true).build());
    }

    @Override
    public void onADReceive() {
        mLoadSuccess = true;
        DebugUtils.error("广告加载成功 ！ ");
        DebugUtils.error("onADReceive eCPMLevel = " + iad.getECPMLevel() + ", ECPM: " + iad.getECPM() + ", videoduration=" + iad.getVideoDuration() + ", testExtraInfo:" + iad.getExtraInfo().get("mp") + ", request_id:" + iad.getExtraInfo().get("request_id"));
        if (USE_CUSTOM_DIALOG) {
            iad.setDownloadConfirmListener(DOWNLOAD_CONFIRM_LISTENER);
        }
        // Bidding results are reported before the show decision, so they go out even when the ad
        // is not shown.
        reportBiddingResult(iad);
        // Shows only if this is the first automatic show, the ad exists and reports valid, and no
        // render failure was recorded. If onRenderFail arrived first, the ad stays unshown.
        if (mIsLoadAndShow && isAdValid(mLoadSuccess, iad != null && iad.isValid(), /*showLog = */true) && !isRenderFail) {
            mIsLoadAndShow = false;
            iad.show();
        }
    }

    @Override
    public void onVideoCached() {
        DebugUtils.error("onVideoCached");
    }

    @Override
    public void onNoAD(AdError adError) {
        // A null error is tolerated; the log line is skipped.
        if (null != adError) {
            DebugUtils.error( adError.getErrorCode() + adError.getErrorMsg());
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
        // Checked by onADReceive; the flag stays set until getIAD builds a new ad.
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

    private void reportBiddingResult(UnifiedInterstitialAD ad) {
        // Win/loss is reported first; when XwgUtils says a bid price is needed, a fixed ECPM of
        // 300 is set on the ad.
        XwgUtils.reportBiddingWinLoss(ad);
        if (XwgUtils.isNeedSetBidECPM()) {
            ad.setBidECPM(300);// 开发者需要调用此接口设置自己的价格
        }
    }

    private String currentPosId;

    protected String getPosId() {
        // getIAD builds every ad with this position id; it is protected, so a subclass can return
        // a different one.
        return "YOUR_POS_ID";
    }
}
