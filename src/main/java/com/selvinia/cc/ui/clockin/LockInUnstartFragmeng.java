/*
 * Shows the current user's type 3 clock-in tasks as a list inside a scroll view, hosts a native
 * ad, a banner ad and a second native ad above it, and opens or downloads attached files. The list
 * data comes from getDateList. getDateList either replaces every row or swaps a single row by id,
 * and the adapter shows the same list object. Row buttons come back through the clicktv callbacks,
 * which open screens or send requests. The subjects registered in setListener call deleteLock,
 * refreshLock and refreshData to keep the list in step with other screens. A native ad flows from
 * onADLoaded through a handler message to initAd and showAd. The file flow loops through
 * downloadOrOpenFile2 until the file exists locally.
 */
package com.selvinia.cc.ui.clockin;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.beizi.fusion.NativeAd;
import com.beizi.fusion.NativeAdListener;
import com.google.gson.Gson;
import com.loopj.android.http.RequestParams;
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
import com.selvinia.cc.bean.CommentBean;
import com.selvinia.cc.bean.CompaignSquareCommentBean;
import com.selvinia.cc.bean.LockInBean;
import com.selvinia.cc.bean.LockInResultBean;
import com.selvinia.cc.bean.LockInUserBean;
import com.selvinia.cc.bean.ShowInfo;
import com.selvinia.cc.bean.StatusBean;
import com.selvinia.cc.bean.sql.MessageInfo;
import com.selvinia.cc.bean.sql.Mygroup;
import com.selvinia.cc.constants.Constants;
import com.selvinia.cc.http.QGHttpHandler;
import com.selvinia.cc.http.QGHttpRequest;
import com.selvinia.cc.ui.BaseActivity;
import com.selvinia.cc.ui.BaseFragment;
import com.selvinia.cc.ui.compaign.widget.CustomScrollView;
import com.selvinia.cc.ui.notice.bannounceNew.DownloadFileManager;
import com.selvinia.cc.ui.notice.bannounceNew.MediaData2Bean;
import com.selvinia.cc.ui.observer.ClockinDataObserver;
import com.selvinia.cc.ui.observer.ClockinUserSubject;
import com.selvinia.cc.ui.observer.FollowObserver;
import com.selvinia.cc.ui.observer.ShowObserver;
import com.selvinia.cc.ui.observer.ShowUserSubject;
import com.selvinia.cc.ui.observer.SwitchUserManagerSubject;
import com.selvinia.cc.ui.other.DialogNewActivity;
import com.selvinia.cc.ui.square_class.CommentPresenter;
import com.selvinia.cc.ui.square_class.IFCommentView;
import com.selvinia.cc.ui.square_class.ImplContentDataMode;
import com.selvinia.cc.ui.widget.MyRecyclerView;
import com.selvinia.cc.util.CommonDialogNew2;
import com.selvinia.cc.util.DebugUtils;
import com.selvinia.cc.util.Utils;
import com.selvinia.cc.util.WeakRefHandler;
import com.selvinia.cc.util.XwgUtils;
import com.selvinia.cc.util.cache.XwgcApplication;
import com.selvinia.cc.util.permission.PermissionUtils;
import com.selvinia.cc.util.popubwindow.LoadingDialog;
import com.selvinia.cc.util.string.StringUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Implements list, comment, observer, download and two ad listener interfaces at once. The same
 * instance is therefore passed to the presenter, the subjects, the adapter, the download manager
 * and the ad SDK, and several interface methods have empty bodies.
 */
public class LockInUnstartFragmeng extends BaseFragment implements ShowObserver, FollowObserver, IFCommentView,
        View.OnClickListener, ILockinViewNew, ClockinDataObserver, DownloadFileManager.DownloadFileListener, NativeADUnifiedListener, UnifiedBannerADListener {
    //动态列表查询启示
    public static final int MODE_INIT = 0; //进入页面
    public static final int MODE_REFRESH = 1; //刷新
    public static final int MODE_LOADMORE = 2; //加载更多
    /**
     * Rows per page. It sizes requests and decides in refresh(int) whether a row is on the first
     * page: with 10, positions 0 to 9 count as page one.
     */
    private int pageCount = 10;
    /**
     * One-based page number. refresh sets it to 1 and loadMore increments it before sending.
     */
    private int pageIndex = 1;
    /**
     * The adapter receives this same object through setDataList, so changes made here appear after
     * notifyDataSetChanged.
     */
    private ArrayList<LockInBean> list = new ArrayList<>(); //动态信息list
    private LockInListRecyclerViewAdapter adapter;
    private int operateType; //操作类型 1发送操作
    private String commentId; //评论id
    private LoadingDialog dialog;
    private MyRecyclerView listView;
    private ImageView mImagePoster;
    /**
     * Rows removed locally since the last full reload. hasMore subtracts it from total, and it
     * goes back to 0 whenever the list is cleared.
     */
    private int deleteTotal; //已删除个数
    private CommentPresenter presenter;
    private EditText etContent;
    private View layout_comment_view;
    private int mode;
    /**
     * Row count from the last non-empty server reply. An empty reply leaves it unchanged.
     */
    private int total;
    private int expired = 0;
    private TextView nodata;
    private CustomScrollView scrollView;
    protected NativeUnifiedAD mAdManager;
    /**
     * Set by loadAd and read and cleared by initAd, so only a load that asked to show renders the
     * returned ad.
     */
    private boolean mIsLoadAndShow;
    /**
     * Native ad currently bound. onADLoaded replaces it, loadAd destroys it, and computeSize reads
     * its picture size.
     */
    private NativeUnifiedADData mAdData;

    @Override
    public void onHiddenChanged(boolean isHidden) {
        super.onHiddenChanged(isHidden);
    }

    @Override
    public void findViews() {
        // Later steps use these views without null checks: initData, getDateList and the ad
        // callbacks all dereference them, so findViews must run before any of them.
        mContainer = (NativeAdContainer) view.findViewById(R.id.native_ad_container);
        mAdContainer = (RelativeLayout) view.findViewById(R.id.ad_container_rl);
        bannerContainer = (ViewGroup) view.findViewById(R.id.layout_banner3);
        // The banner container starts hidden. Only the video branch of showAd makes it visible.
        bannerContainer.setVisibility(View.GONE);
        layout_header = (RelativeLayout) view.findViewById(R.id.layout_header);
        listView = (MyRecyclerView) view.findViewById(R.id.hot_list_view);
        etContent = (EditText) view.findViewById(R.id.etContent);
        layout_comment_view = view.findViewById(R.id.layout_comment_view);
        // The presenter receives this fragment as its IFCommentView, so its results come back
        // through commentSuccess, commentFaile and the progress methods.
        presenter = new CommentPresenter(new ImplContentDataMode(), this);
        nodata = (TextView) view.findViewById(R.id.no_data);
    }

    @Override
    public void setListener() {
        // The send button routes to onClick, which dispatches on the view id.
        view.findViewById(R.id.send).setOnClickListener(this);
        ShowUserSubject.getInstance().registerDataSubject(this);
        SwitchUserManagerSubject.getInstance().registerDataSubject(this);
        // The Clockin subject is unregistered and then registered. The Show and SwitchUserManager
        // subjects are only registered. onDestroy unregisters all three.
        ClockinUserSubject.getInstance().unregisterDataSubject(this);
        ClockinUserSubject.getInstance().registerDataSubject(this);
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // This fragment is the NativeADUnifiedListener, so load results arrive in onADLoaded and
        // onNoAD. Both duration getters return 0.
        mAdManager = new NativeUnifiedAD(getContext(), getPosId(), this);
        mAdManager.setMinVideoDuration(getMinVideoDuration());
        mAdManager.setMaxVideoDuration(getMaxVideoDuration());
        mAdManager.setVastClassName("com.qq.e.union.demo.adapter.vast.unified.ImaNativeDataAdapter");
        // mAdData is still null at this point, so computeSize falls back to heights equal to the
        // widths.
        layoutWithOrientation();
        TextView content = (TextView) view.findViewById(R.id.content);
        // Vertical scrolling is turned off in the layout manager, so the list never scrolls on its
        // own inside the surrounding scroll view.
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext()) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };
        listView.setLayoutManager(layoutManager); //自适应高度，RecycleView和scrollView显示item不全解决方式
        // The adapter shares list and calls back into this fragment. It gets type 3, the only type
        // that refreshLock and refreshData(int) act on.
        adapter = new LockInListRecyclerViewAdapter(getContext(), list, this, scrollView,3);
        listView.setAdapter(adapter);
        refresh();
    }

    /**
     * Moves to the next page and requests with position 0, so the reply replaces the whole list.
     * Going from page 1 to page 2 computes a pageSize of 10 * (2 + 1) = 30.
     */
    private void loadMore() {
        mode = MODE_LOADMORE;
        pageIndex++;
        getDateList(pageCount * (pageIndex + 1), pageIndex, 0);
    }

    protected String getEmptyViewDesc() {
        return "";
    }

    /**
     * True while fewer rows are shown than the server total minus local deletions. For example,
     * total 25, deleteTotal 2 and 20 rows gives 20 < 23, so more rows remain.
     */
    protected boolean hasMore() {
        if (list == null) {
            return false;
        }
        return list.size() < total - deleteTotal;
    }

    /**
     * Requests the list for the current user's UUID with type 3. The position argument picks how
     * the reply is applied: a positive value refreshes a single row, and 0 replaces the whole
     * list.
     */
    private void getDateList(int pageSize, int pageIndex, int position) {
        RequestParams rp = new RequestParams();
        String UUid = XwgUtils.getUserUUID(getContext());
        QGHttpRequest.getInstance().clockinGetlist(getContext(), UUid, 3,
                new QGHttpHandler<LockInResultBean>(getContext()) {
                    @Override
                    public void onGetDataSuccess(LockInResultBean bean) {
                        try {
                            listView.setVisibility(View.VISIBLE);
                            // Only a non-empty reply updates total.
                            if (bean.list != null && bean.list.size() > 0) {
                                total = bean.total;
                                listView.setVisibility(View.VISIBLE);
                                // The single-row path looks the row up by index first. An index
                                // past the end throws, and the catch below leaves the list as it
                                // was. If no reply row shares the id, nothing is replaced.
                                if (position > 0) {
                                    LockInBean lockInBean = list.get(position);
                                    // Scrolls to position + 1, so refreshing row 4 targets row 5.
                                    listView.smoothScrollToPosition(position + 1);
                                    if (lockInBean != null && !StringUtil.isEmpty(lockInBean.get_id())) {
                                        for (LockInBean lockInBean1 : bean.list) {
                                            if (lockInBean1 != null && !StringUtil.isEmpty(lockInBean1.get_id()) && lockInBean.get_id().equals(lockInBean1.get_id())) {
                                                // set keeps the index, so every other row and its
                                                // position stay unchanged.
                                                list.set(position,lockInBean1);
                                                adapter.setDataList(list);
                                                adapter.notifyDataSetChanged();
                                                break;
                                            }
                                        }
                                    }
                                } else {
                                    // The request carries no page, so every reply is the whole
                                    // list and replaces the rows shown.
                                    if (list != null && list.size() > 0) {
                                        list.clear();
                                        deleteTotal = 0;
                                    }
                                    list.addAll(bean.list);
                                    adapter.setDataList(list);
                                    adapter.notifyDataSetChanged();
                                }
                            } else {
                                // The parameter pageIndex shadows the field, so the field is named
                                // explicitly. An empty reply clears the rows only while that field
                                // is 1, which is the state after refresh.
                                if (LockInUnstartFragmeng.this.pageIndex == 1) {
                                    if (list != null && list.size() > 0) {
                                        list.clear();
                                        deleteTotal = 0;
                                    }
                                }
                            }
                            // Visibility is decided from the list after the update. INVISIBLE
                            // keeps the list's layout space, unlike GONE.
                            if (list != null && list.size() > 0) {
                                listView.setVisibility(View.VISIBLE);
                            } else {
                                listView.setVisibility(View.INVISIBLE);
                            }
                            refreshScroll();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onNetWorkTimeOut() {
                    }

                    @Override
                    public void onNetWorkFailure() {
                    }
                });
    }

    /**
     * Full reload from page 1. With pageCount 10, it computes a pageSize of 10 * (1 + 1) = 20 and
     * position 0, so the reply replaces the list.
     */
    private void refresh() {
        mode = MODE_REFRESH;
        pageIndex = 1;
        getDateList(pageCount * (pageIndex + 1), pageIndex, 0);
    }

    private void refresh(int position) {
        mode = MODE_REFRESH;
        // A position below pageCount resets pageIndex to 1. A later position keeps the current
        // page: position 12 on page 2 computes a pageSize of 30.
        if (position < pageCount) {
            pageIndex = 1;
        }
        getDateList(pageCount * (pageIndex + 1), pageIndex, position);
    }

    @Override
    public void addFollowFriend(String msg) {
        updateFollowData(msg, 0);
    }

    @Override
    public void removeFollowFriend(String msg) {
        updateFollowData(msg, 1);
    }

    /**
     * Called with 0 by addFollowFriend and with 1 by removeFollowFriend. The loop leaves every row
     * unchanged.
     */
    private void updateFollowData(String uid, int follow) {
        if (list != null && list.size() > 0) {
            for (int i = 0; i < list.size(); i++) {
            }
        }
    }

    @Override
    public void onDestroy() {
        // Ad views are destroyed before super.onDestroy. The Show, SwitchUserManager and Clockin
        // subjects are unregistered here.
        if (mBannerView != null) {
            mBannerView.destroy();
        }
        if (mNativeAd != null) {
            mNativeAd.destroy();
        }
        super.onDestroy();
        ShowUserSubject.getInstance().unregisterDataSubject(this);
        SwitchUserManagerSubject.getInstance().unregisterDataSubject(this);
        ClockinUserSubject.getInstance().unregisterDataSubject(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // mNativeAd exists only after loadAd2 has run, so this resume is skipped until then.
        if (mNativeAd != null) {
            mNativeAd.resume();
        }
    }

    @Override
    public String getCommentMsg() {
        // Trimmed, so input that is only whitespace reaches the presenter as an empty string.
        return etContent.getText().toString().trim();
    }

    @Override
    public void setCommentMsg(String commentMsg) {
        etContent.setText(commentMsg);
    }

    @Override
    public void clearCommentMsg() {
        etContent.setText("");
    }

    @Override
    public void commentSuccess(String msg) {
        // After a successful send, hides the keyboard, empties the field, closes the comment bar
        // and reloads the list from page 1.
        Utils.showToast(getContext(), "发送成功");
        XwgUtils.hideSoftInput(getActivity());
        clearCommentMsg();
        layout_comment_view.setVisibility(View.GONE);
        refresh();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.send:
                sendComment();
                break;
        }
    }

    private void sendComment() {
    }

    @Override
    public void onScrollToStart() {
    }

    @Override
    public void onScrollToEnd() {
        // Compares the adapter's item count with total directly, so deleteTotal plays no part
        // here. A hidden fragment does not load more.
        if (adapter != null && adapter.getItemCount() < total) {
            if (!isHidden()) {
                loadMore();
            }
        }
    }

    @Override
    public void refreshData() {
        // Full reload, same as refresh.
        refresh();
    }

    @Override
    public void clickBack() {
        // Closes the comment bar without clearing its text.
        layout_comment_view.setVisibility(View.GONE);
    }

    @Override
    public void commentSuccess(ArrayList<CommentBean> data) {
    }

    @Override
    public void commentSuccessCompaign(ArrayList<CompaignSquareCommentBean> list) {
    }

    @Override
    public void commentFaile(String msg) {
    }

    @Override
    public void showProgress() {
    }

    @Override
    public void dismissProgress() {
    }

    @Override
    public void clickItem(int type, int position, ShowInfo info) {
    }

    @Override
    public void clickItem(int type, int position, LockInBean bean) {
    }

    private boolean isAdFullWidth;
    private boolean isAdAutoHeight;
    private int adWidth;
    private int adHeight;
    UnifiedBannerView mBannerView;
    /**
     * Number of ads requested per loadData call. onADLoaded uses only the first ad in the returned
     * list.
     */
    private static final int AD_COUNT = 1;
    ViewGroup bannerContainer;
    /**
     * Message codes for mHandelr. They are separate from the 10001 to 10003 codes handled by
     * handler.
     */
    private static final int MSG_INIT_AD = 10;
    private static final int MSG_VIDEO_START = 11;
    /**
     * Shared by the native and banner ads, and attached only when USE_CUSTOM_DIALOG is true. It
     * returns at once without calling the callback.
     */
    public static final DownloadConfirmListener DOWNLOAD_CONFIRM_LISTENER = new DownloadConfirmListener() {
        @Override
        public void onDownloadConfirm(Activity activity, int i, String s, DownloadConfirmCallBack downloadConfirmCallBack) {
            return;
        }
    };

    @Override
    public void onADLoaded(List<NativeUnifiedADData> ads) {
        DebugUtils.error("onADLoaded：");
        try {
            // Clearing mLoadingAd here releases the guard in loadAd so a later request can go out.
            mLoadSuccess = true;
            mLoadingAd = false;
            // An empty or null list hides the header instead of showing an empty ad area.
            if (ads != null && ads.size() > 0) {
                layout_header.setVisibility(View.VISIBLE);
                mContainer.setVisibility(View.VISIBLE);
                Message msg = Message.obtain();
                msg.what = MSG_INIT_AD;
                // Stored before binding, so computeSize and a later loadAd work on this ad.
                mAdData = ads.get(0);
                ImageView mImage = new ImageView(getContext());
                // The image height is 0.64 of the screen width in pixels: 1080 gives 691.
                int imageHeight = (int) (XwgcApplication.getInstance().screen_width * 0.64);
                FrameLayout.LayoutParams imageParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, imageHeight);
                mImage.setLayoutParams(imageParams);
                ImageLoader.getInstance().displayImage(mAdData.getImgUrl(), mImage);
                List<View> clickableViews = new ArrayList<>();
                clickableViews.add(mImage);
                // The new image is the only clickable view passed to the SDK, and it is added to
                // the container right after binding.
                mAdData.bindAdToView(getContext(), mContainer, imageParams, clickableViews);
                mContainer.addView(mImage);
                // Reports win or loss, and on request sets the fixed bid ECPM of 300.
                reportBiddingResult(mAdData);
                if (USE_CUSTOM_DIALOG) {
                    mAdData.setDownloadConfirmListener(DOWNLOAD_CONFIRM_LISTENER);
                }
                NativeUnifiedADAppMiitInfo miitInfo = mAdData.getAppMiitInfo();
                StringBuilder miitStr = new StringBuilder();
                if (miitInfo != null) {
                    miitStr.append("miit info appName ='").append(miitInfo.getAppName()).append("'")
                            .append(", authorName='").append(miitInfo.getAuthorName()).append("'")
                            .append(", packageSizeBytes=").append(miitInfo.getPackageSizeBytes())
                            .append(", permissionsUrl='").append(miitInfo.getPermissionsUrl()).append("'")
                            .append(", privacyAgreement='").append(miitInfo.getPrivacyAgreement()).append("'")
                            .append(", versionName='").append(miitInfo.getVersionName()).append("'")
                            .append(", descriptionUrl='").append(miitInfo.getDescriptionUrl()).append("'")
                            .append("}");
                } else {
                    miitStr.append("miit info is null");
                }
                DebugUtils.error(miitStr.toString());
                // Sending the ad through the handler runs initAd after this callback returns,
                // through the message queue.
                msg.obj = mAdData;
                mHandelr.sendMessage(msg);
            } else {
                layout_header.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Set by onADLoaded and onADReceive.
     */
    private boolean mLoadSuccess;
    private MediaView mMediaView;
    private boolean mPlayMute = true;
    /**
     * True while a native request is in flight. loadAd sets it, and onADLoaded and onNoAD clear
     * it.
     */
    private boolean mLoadingAd = false;
    private RelativeLayout mAdContainer;
    /**
     * Width and height in dp for loadAd2. A width of 0 there is replaced by the screen width.
     */
    private int mAdWidth = 0;
    private int mAdHeight = 180;
    private RelativeLayout layout_header;
    private NativeAd mNativeAd;

    /**
     * Handles the two ad messages. MSG_INIT_AD carries the loaded ad in obj. MSG_VIDEO_START has
     * no payload.
     */
    private WeakRefHandler mHandelr = new WeakRefHandler(getContext()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case MSG_INIT_AD:
                    // The same object onADLoaded stored in mAdData.
                    NativeUnifiedADData ad = (NativeUnifiedADData) msg.obj;
                    initAd(ad);
                    // Reads fixed keys from the ad's extra info only to log them with its ECPM and
                    // video duration.
                    Map<String, Object> extraInfo = ad.getExtraInfo();
                    Object obj = extraInfo.get("mp");
                    Object requestId = extraInfo.get("request_id");
                    Object token = extraInfo.get("token");
                    StringBuilder sb = new StringBuilder();;
                    sb.append("eCPMLevel = ").append(ad.getECPMLevel()).append("\uff0c ECPM: ").append(ad.getECPM()).append(" " +
                            ",videoDuration = ").append(ad.getVideoDuration())
                            .append(", testExtraInfo:").append(obj)
                            .append(", token:").append(token).append(", request_id:").append(requestId);
                    DebugUtils.error(sb.toString());
                    DebugUtils.error("widget_info:" + extraInfo.get("widget_info"));
                    break;
                case MSG_VIDEO_START:
                    // Posted by showAd for pattern type 2. It swaps the poster image for the media
                    // view.
                    mImagePoster.setVisibility(View.GONE);
                    mMediaView.setVisibility(View.VISIBLE);
                    break;
            }
        }
    };
    private NativeAdContainer mContainer;
    private FrameLayout mCustomContainer;
    /**
     * Static and public, so one value is shared by every instance. It is false by default, and
     * then neither ad gets DOWNLOAD_CONFIRM_LISTENER.
     */
    public static boolean USE_CUSTOM_DIALOG = false;

    private void initAd(NativeUnifiedADData ad) {
        // Shows the ad only when the last loadAd asked for it. Clearing the flag means a later ad
        // message renders only after another loadAd(true).
        if (mIsLoadAndShow) {
            showAd(ad);
            mIsLoadAndShow = false;
        }
    }

    /**
     * Renders and binds one native ad. Pattern types 1 and 4 bind the poster image, type 2 binds a
     * video in the media view, and then event listeners are attached and the banner is resized.
     */
    private void showAd(NativeUnifiedADData ad) {
        renderAdUi(ad);
        List<View> clickableViews = new ArrayList<>();
        List<View> creativeViews = new ArrayList<>();
        List<ImageView> imageViews = new ArrayList<>();
        // Pattern types 1 and 4 use the poster as both a clickable view and the image view for the
        // picture.
        if (ad.getAdPatternType() == 1
                || ad.getAdPatternType() == 4) {
            clickableViews.add(mImagePoster);
            imageViews.add(mImagePoster);
        }
        // Unlike onADLoaded, this binding passes no layout params.
        ad.bindAdToView(getContext(), mContainer, null, clickableViews, creativeViews);
        if (!imageViews.isEmpty()) {
            ad.bindImageViews(imageViews, 0);
        } else if (ad.getAdPatternType() == 2) {
            // The start message is queued, so the poster and media view swap after showAd returns,
            // after bindMediaView has run.
            mHandelr.sendEmptyMessage(MSG_VIDEO_START);
            bindMediaView(ad);
            bannerContainer.setVisibility(View.VISIBLE);
            View.OnClickListener playListener = new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                }
            };
        } else if (ad.getAdPatternType() == 1 ||
                ad.getAdPatternType() == 4) {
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
                DebugUtils.error("onADError error code :" + error.getErrorCode() + "  error msg: " + error.getErrorMsg());
            }

            @Override
            public void onADStatusChanged() {
                DebugUtils.error("onADStatusChanged: ");
            }
        });
        List<View> ctaViews = new ArrayList<>();
        // Binds an empty CTA list. hasCTA records only whether the ad has CTA text.
        ad.bindCTAViews(ctaViews);
        //判断是否有CTA字段
        boolean hasCTA = !TextUtils.isEmpty(ad.getCTAText());
        ad.setNegativeFeedbackListener(new NegativeFeedbackListener() {
            @Override
            public void onComplainSuccess() {
                DebugUtils.error("onComplainSuccess ");
            }
        });
        // Recomputes the banner height now that mAdData may carry a picture size, so the height
        // follows the picture's aspect ratio.
        layoutWithOrientation();
    }

    private void bindMediaView(final NativeUnifiedADData ad) {
        try {
            // Options come from the host activity's intent. If getActivity() is null the exception
            // is caught and no media view is bound.
            VideoOption videoOption = getVideoOption(getActivity().getIntent());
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
                    DebugUtils.error("onVideoStart" + ":" + ad.getVideoCurrentPosition());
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
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Returns null for a null intent or when the none_option extra is true. Otherwise every
     * setting comes from an intent extra with the default shown, such as auto-play policy 1 and
     * muted auto-play.
     */
    public static VideoOption getVideoOption(Intent intent) {
        VideoOption videoOption = null;
        if (intent != null) {
            if (!intent.getBooleanExtra("none_option", false)) {
                VideoOption.Builder builder = new VideoOption.Builder();
                builder.setAutoPlayPolicy(intent.getIntExtra("network", 1));
                builder.setAutoPlayMuted(intent.getBooleanExtra("mute", true));
                builder.setDetailPageMuted(intent.getBooleanExtra("detail_page_muted", false));
                builder.setNeedCoverImage(intent.getBooleanExtra("need_cover", true));
                builder.setNeedProgressBar(intent.getBooleanExtra("need_progress", true));
                builder.setEnableDetailPage(intent.getBooleanExtra("enable_detail_page", true));
                builder.setEnableUserControl(intent.getBooleanExtra("enable_user_control", false));
                videoOption = builder.build();
            }
        }
        return videoOption;
    }

    private void renderAdUi(NativeUnifiedADData ad) {
        int patternType = ad.getAdPatternType();
        if (patternType == 1
                || patternType == 2) {
            // Only types 1 and 2 make the poster visible. Other types leave its visibility as it
            // was.
            mImagePoster.setVisibility(View.VISIBLE);
        }
    }

    protected void loadAd(boolean isLoadAndShow) {
        // Guards against overlapping requests. The flag is cleared in onADLoaded or onNoAD.
        if (mLoadingAd) {
            return;
        }
        mLoadingAd = true;
        mIsLoadAndShow = isLoadAndShow;
        // resetAdViews runs before mAdData is destroyed because it reads the old ad's pattern
        // type.
        resetAdViews();
        if (mAdData != null) {
            mAdData.destroy();
            mAdData = null;
        }
        if (mAdManager != null) {
            // These values travel as developer extras on the request, passed as given.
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
     * Both getters return 0, and initData passes them to the ad manager as the video duration
     * bounds.
     */
    private int getMaxVideoDuration() {
        return 0;
    }

    private int getMinVideoDuration() {
        return 0;
    }

    private void layoutWithOrientation() {
        // The shorter screen side is taken as width and the longer as height, so the result does
        // not depend on the current orientation. Twice AD_CONTAINER_PADDING, 20, goes through
        // Utils.dip2px before it is subtracted.
        int screenWidth = Math.min(Resources.getSystem().getDisplayMetrics().widthPixels,
                Resources.getSystem().getDisplayMetrics().heightPixels) - Utils.dip2px(getContext(), 2 * AD_CONTAINER_PADDING);
        int screenHeight = Math.max(Resources.getSystem().getDisplayMetrics().widthPixels,
                Resources.getSystem().getDisplayMetrics().heightPixels) - Utils.dip2px(getContext(), 2 * AD_CONTAINER_PADDING);
        computeSize(screenWidth, screenHeight);
    }

    private void computeSize(int screenWidth, int screenHeight) {
        // Portrait uses the short side as its width. Landscape, set up below, uses the long side.
        int portraitUsedWidth = screenWidth;
        int portraitUsedHeight = screenWidth;
        // Landscape's width is the long side. Without a picture size each height equals its width.
        int landscapeUsedWidth = screenHeight;
        int landscapeUsedHeight = screenHeight;
        if (mAdData != null) {
            int patternWidth = mAdData.getPictureWidth();
            int patternHeight = mAdData.getPictureHeight();
            // A zero picture size would divide by zero, so the square sizes are kept in that
            // case. Multiplying before dividing keeps integer precision. For example, 1000 wide
            // with a 1280x720 picture gives 1000 * 720 / 1280 = 562.
            if (patternHeight != 0 && patternWidth != 0) {
                portraitUsedHeight = portraitUsedWidth * patternHeight / patternWidth;
                landscapeUsedHeight = landscapeUsedWidth * patternHeight / patternWidth;
            }
        }
        computeViewSize(portraitUsedWidth, portraitUsedHeight, landscapeUsedWidth, landscapeUsedHeight);
    }

    private static final int AD_CONTAINER_PADDING = 10;

    private void computeViewSize(final int portraitUsedWidth, final int portraitUsedHeight,
                                 final int landscapeUsedWidth, final int landscapeUsedHeight) {
        // Called from initData and showAd. If the banner container has not been found yet, nothing
        // is resized.
        if (bannerContainer == null) {
            return;
        }
        // Posting defers the change to the container's message queue, so the orientation is read
        // when the runnable runs, not when the sizes were computed.
        bannerContainer.post(new Runnable() {
            @Override
            public void run() {
                Configuration cfg = getResources().getConfiguration();
                ViewGroup.LayoutParams params = bannerContainer.getLayoutParams();
                // Only the height changes. An orientation that is neither landscape nor portrait
                // keeps the old height but still reapplies the params.
                if (cfg.orientation == Configuration.ORIENTATION_LANDSCAPE) {
                    params.height = landscapeUsedHeight;
                } else if (cfg.orientation == Configuration.ORIENTATION_PORTRAIT) {
                    params.height = portraitUsedHeight;
                }
                bannerContainer.setLayoutParams(params);
            }
        });
    }

    /**
     * Same steps for a native ad as the overload below performs for an express ad. XwgUtils
     * decides whether the fixed bid ECPM of 300 is set.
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

    @Override
    public void onNoAD(AdError error) {
        // Clears the in-flight flag so loadAd can try again. The error is only logged as JSON, and
        // the header keeps its previous visibility.
        mLoadingAd = false;
        String content = String.format(Locale.getDefault(), "onNoAD, error code: %d, error msg: %s",
                error.getErrorCode(), error.getErrorMsg());
        DebugUtils.error(" aderror:" + new Gson().toJson(error));
    }

    private void resetAdViews() {
        // Without a current ad this does nothing. Otherwise it only logs the pattern type.
        if (mAdData == null) return;
        int type = mAdData.getAdPatternType();
        DebugUtils.error(" patternType:" + type);
    }

    @Override
    public void clicktv1(int position, final LockInBean bean) {
        // Opens the task detail screen for the row.
        LockInTaskDetailActivity.actionStart(getContext(), bean);
    }

    @Override
    public void clicktv2(int position, LockInBean bean) {
        // Opens the publish screen with the row and type 3.
        PublishClockInActivity.actionStart(getActivity(), bean,3);
    }

    @Override
    public void clicktv3(int position, LockInBean bean) {
        // A null row or one without an id sends no request.
        if (bean == null || StringUtil.isEmpty(bean.get_id())) return;
        lockinCreateReviewAll(position, bean);
    }

    @Override
    public void clicktv4(int position, LockInBean bean) {
        // Opens search with mode 1, while clicktv5 opens analysis with mode 2.
        LockinSearchActivity.actionStart(getContext(), 1, bean);
    }

    @Override
    public void clicktv5(int position, LockInBean bean) {
        LockinAnalyzeActivity.actionStart(getContext(), 2, bean);
    }

    @Override
    public void clicktv6(int position, LockInBean bean) {
        // Deletion needs a row id. The server call is made first and the list is changed only
        // after the subject reports the delete.
        if (bean != null && !StringUtil.isEmpty(bean.get_id())) {
            lockinItemDelete(position, bean);
        }
    }

    @Override
    public void clicktv7(int position, LockInBean bean) {
    }

    @Override
    public void clicktv8(int position, LockInBean bean) {
        try {
            // An empty day string from XwgUtils shows a dialog reading "no clock-in records yet"
            // instead of opening the records screen. Any exception is printed and ignored.
            if (StringUtil.isEmpty(XwgUtils.getDayByLockin(bean))) {
                DialogNewActivity.actionStart(getContext(), "暂无打卡记录");
            } else {
                LockinStudentRecordActivity.actionStart(getContext(), bean);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void ccSquareRecommandAdd(final int position, LockInBean bean) {
    }

    private void ccSquareRecommandDelete(final int position, LockInBean bean) {
    }

    @Override
    public void addLock(LockInBean bean) {
    }

    private void lockinCreateReviewAll(final int position, final LockInBean bean) {
        String UUid = XwgUtils.getUserUUID(getContext());
        // Marks every review of the task as read. Status 1 toasts success, any other status shows
        // the server message in a dialog, and network errors toast a retry or check-settings
        // message.
        QGHttpRequest.getInstance().lockinCreateReviewAll(getContext(), UUid, bean.get_id(), "", new QGHttpHandler<StatusBean>(getContext(), false) {
            @Override
            public void onGetDataSuccess(StatusBean bean1) {
                if (bean1.getStatus() == 1) {
                    Utils.showToast(LockInUnstartFragmeng.this.getContext(), "全部已阅成功");
                } else {
                    DialogNewActivity.actionStart(LockInUnstartFragmeng.this.getContext(), bean1.getMessage());
                }
            }

            @Override
            public void onNetWorkTimeOut() {
                Utils.showToast(LockInUnstartFragmeng.this.getContext(), "网络连接超时，请重试");
            }

            @Override
            public void onNetWorkFailure() {
                Utils.showToast(LockInUnstartFragmeng.this.getContext(), "网络连接失败，请检查您的网络设置");
            }
        });
    }

    private void ccSquareCopy(final int position, LockInBean bean) {
        String UUid = XwgUtils.getUserUUID(getContext());
        // Sends an empty string and the row id. Status 1 toasts that the forward succeeded, and
        // any other status shows the server message.
        QGHttpRequest.getInstance().ccSquaresetCopy(getContext(), UUid, "", bean.get_id(), new QGHttpHandler<StatusBean>(getContext(), false) {
            @Override
            public void onGetDataSuccess(StatusBean bean1) {
                if (bean1.getStatus() == 1) {
                    Utils.showToast(LockInUnstartFragmeng.this.getContext(), "转发成功");
                } else {
                    DialogNewActivity.actionStart(LockInUnstartFragmeng.this.getContext(), bean1.getMessage());
                }
            }

            @Override
            public void onNetWorkTimeOut() {
                Utils.showToast(LockInUnstartFragmeng.this.getContext(), "网络连接超时，请重试");
            }

            @Override
            public void onNetWorkFailure() {
                Utils.showToast(LockInUnstartFragmeng.this.getContext(), "网络连接失败，请检查您的网络设置");
            }
        });
    }

    @Override
    public void modifyLockUser(LockInUserBean bean) {
    }

    @Override
    public void deleteLock(LockInBean bean) {
        // The id check dereferences bean, so a null bean throws here.
        if (list != null && !StringUtil.isEmpty(bean.get_id())) {
            if (list != null && list.size() > 0) {
                for (LockInBean lockInBean : list) {
                    if (lockInBean != null && !StringUtil.isEmpty(lockInBean.get_id()) && lockInBean.get_id().equals(bean.get_id())) {
                        // Stopping right after remove keeps the for-each loop from advancing over
                        // a list that was changed during iteration, which would throw
                        // ConcurrentModificationException. Only the first matching row is removed.
                        list.remove(lockInBean);
                        break;
                    }
                }

            }
        }
        // If rows remain the adapter redraws. If the list is now empty, a full reload runs in case
        // the server has more rows.
        if (list != null && list.size() > 0) {
            listView.setVisibility(View.VISIBLE);
            adapter.setDataList(list);
            adapter.notifyDataSetChanged();
        } else {
            listView.setVisibility(View.INVISIBLE);
            refresh();
        }
    }

    @Override
    public void modifyLock(LockInBean bean) {
    }

    @Override
    public void refreshLock(int type, int position) {
        // Types other than 3 are ignored. Type 3 refreshes the given row or page.
        if (type == 3) {
            refresh(position);
        }
    }

    private void lockinItemDelete(final int position, final LockInBean info) {
        String UUid = XwgUtils.getUserUUID(getContext());
        // On status 1 the fragment does not edit list itself. It calls
        // ClockinUserSubject.deleteLock with the deleted row, which reaches this fragment's
        // deleteLock because it is registered with that subject in setListener.
        QGHttpRequest.getInstance().lockinItemDelete(getContext(), UUid, info.get_id(), new QGHttpHandler<StatusBean>(getContext(), false) {
            @Override
            public void onGetDataSuccess(StatusBean bean) {
                if (bean.getStatus() == 1) {
                    Utils.showToast(LockInUnstartFragmeng.this.getContext(), "删除成功");
                    ClockinUserSubject.getInstance().deleteLock(info);
                } else {
                    DialogNewActivity.actionStart(LockInUnstartFragmeng.this.getContext(), bean.getMessage());
                }
            }

            @Override
            public void onNetWorkTimeOut() {
                Utils.showToast(LockInUnstartFragmeng.this.getContext(), "网络连接超时，请重试");
            }

            @Override
            public void onNetWorkFailure() {
                Utils.showToast(LockInUnstartFragmeng.this.getContext(), "网络连接失败，请检查您的网络设置");
            }
        });
    }

    /**
     * @param id 评论id
     */
    @Override
    public void deleteComment(String id, int position) {
    }

    @Override
    public void clickComment(String id, int operateType, String commentId) {

    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public View getFramentLayout(LayoutInflater inflater) {
        // Passing false for attachToRoot returns the inflated view without adding it to the
        // parent.
        return inflater.inflate(R.layout.fragment_lock_in_unstart_fragmeng, container, false);
    }

    private void markRead(String uuidNotice) {
    }

    public CustomScrollView getScrollView() {
        // The adapter gets scrollView when initData constructs it, so setScrollView must be called
        // before initData for the adapter to see the view.
        return scrollView;
    }

    public void setScrollView(CustomScrollView scrollView) {
        this.scrollView = scrollView;
    }

    private void refreshScroll() {
    }

    @Override
    public void clickRank(int position) {
    }

    @Override
    public void addGroupMember() {
    }

    @Override
    public void logoutOrExitGroup(String msg) {
    }

    @Override
    public void updateGroupName(Mygroup msg) {
    }

    @Override
    public void sendMessageSuccess(MessageInfo msg) {
    }

    @Override
    public void sendMessageFailed(MessageInfo msg) {
    }

    protected String getPosId() {
        // Placement id passed to NativeUnifiedAD in initData. Subclasses can override it.
        return "YOUR_GDT_NATIVE_POS_ID";
    }

    @Override
    public void onADReceive() {
        // Acts only if a banner view exists. It marks the load successful, logs bid details from
        // the banner, and attaches the custom confirm listener when the flag is set.
        if (mBannerView != null) {
            mLoadSuccess = true;
            DebugUtils.error("onADReceive, ECPM: " + mBannerView.getECPM() + ", ECPMLevel: " + mBannerView.getECPMLevel()
                    + ", adNetWorkName: " + mBannerView.getAdNetWorkName()
                    + ", testExtraInfo:" + mBannerView.getExtraInfo().get("mp")
                    + ", request_id:" + mBannerView.getExtraInfo().get("request_id"));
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

    private void loadAd2() {
        // Builds the second native ad for the placement constant with this listener, the two
        // numeric arguments, and the container sizing below.
        String splashAdPlacement = Constants.SPACE_ID_NATIVE_TYPE_DAKA;
        mNativeAd = new NativeAd(getContext(), splashAdPlacement,
                new NativeAdListener() {
                    @Override
                    public void onAdFailed(int code) {
                        DebugUtils.error("BeiZisDemo", " Native ad onAdFailed " + code);
                    }

                    @Override
                    public void onAdLoaded(View nativeAd) {
                        DebugUtils.error("BeiZisDemo", " Native ad onAdLoaded");
                        // Old ad views are removed first, so the container holds only the newest
                        // ad.
                        if (mAdContainer.getChildCount() > 0) {
                            mAdContainer.removeAllViews();
                        }
                        layout_header.setVisibility(View.VISIBLE);
                        mAdContainer.setVisibility(View.VISIBLE);
                        mAdContainer.addView(nativeAd);
                    }

                    @Override
                    public void onAdShown() {
                        DebugUtils.error("BeiZisDemo", " Native ad onAdShown");
                    }

                    @Override
                    public void onAdClosed() {
                        // Closing without a view empties the container. Both close callbacks hide
                        // the container and the header.
                        DebugUtils.error("BeiZisDemo", " Native ad onAdClosed");
                        if (mAdContainer != null && mAdContainer.getChildCount() > 0) {
                            mAdContainer.removeAllViews();
                        }
                        if (mAdContainer != null) {
                            mAdContainer.setVisibility(View.GONE);
                        }
                        layout_header.setVisibility(View.GONE);
                    }

                    @Override
                    public void onAdClosed(View view) {
                        DebugUtils.error("BeiZisDemo", " Native ad onAdClosed with view");
                        // Closing with a view removes only that view, and only when the container
                        // still has children.
                        if (mAdContainer != null && mAdContainer.getChildCount() > 0 && view != null) {
                            mAdContainer.removeView(view);
                        }
                        if (mAdContainer != null) {
                            mAdContainer.setVisibility(View.GONE);
                        }
                        layout_header.setVisibility(View.GONE);
                    }

                    @Override
                    public void onAdClick() {
                        DebugUtils.error("BeiZisDemo", " Native ad onAdClick");
                    }
                }
                ,
                5000L,
                1);
        // The literal strings parse to the defaults just set, so the width stays 0 and the height
        // 180.
        mAdWidth = 0;
        mAdHeight = 180;
        if (!TextUtils.isEmpty("0")) {
            mAdWidth = Integer.parseInt("0");
        }
        if (!TextUtils.isEmpty("180")) {
            mAdHeight = Integer.parseInt("180");
        }
        // A zero width becomes the screen width in dp. For 1080 px at density 3 that is 360.5,
        // truncated to 360.
        if (mAdWidth == 0) {
            mAdWidth = (int) getScreenWidthDp(getContext());
        }
        ViewGroup.LayoutParams layoutParams = mAdContainer.getLayoutParams();
        // Without layout params the container keeps its size, but the ad still loads with the dp
        // values.
        if (layoutParams != null) {
            layoutParams.width = Utils.dip2px(getContext(), mAdWidth);
            if (mAdHeight > 0) {
                // A positive height converts from dp to pixels. Zero or a negative value switches
                // to WRAP_CONTENT.
                layoutParams.height = Utils.dip2px(getContext(), mAdHeight);
            } else {
                layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            }
            mAdContainer.setLayoutParams(layoutParams);
        }

        // The sizes go to the SDK in dp, not in the pixel values set on the container.
        mNativeAd.loadAd(mAdWidth, mAdHeight);

    }

    /**
     * 通过分辨率获得手机屏幕宽度(dp)
     */
    public static float getScreenWidthDp(Context activity) {
        float screenWidthDp = 0;
        float dpi = activity.getResources().getDisplayMetrics().density;
        // A density of 0 or less is treated as 1, which avoids dividing by zero.
        dpi = (dpi <= 0) ? 1 : dpi;
        int pixelsWidth = activity.getResources().getDisplayMetrics().widthPixels;
        // The added 0.5 rounds when a caller truncates the result. 1080 px at density 3 gives
        // 360.5, which the int cast in loadAd2 turns into 360.
        screenWidthDp = pixelsWidth / dpi + 0.5f;
        return screenWidthDp;
    }

    /**
     * 像素转换dip(兼容)
     */
    public static int px2dip(Context context, float pxValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Rounds to the nearest dip: 100 px at density 2.75 is 36.36, plus 0.5, truncated to 36.
        return (int) (pxValue / scale + 0.5f);
    }

    @Override
    public void clickLast() {

    }

    @Override
    public void refreshData(int type) {
        // Type 3 hides the list until the reload answers, and other types are ignored.
        if (type == 3) {
            listView.setVisibility(View.INVISIBLE);
            refresh();
        }
    }

    /**
     * The file last asked for, kept so downloadSuccess and handler message 10001 can repeat the
     * open step.
     */
    private MediaData2Bean fileInfo;

    private void downloadOrOpenFile2(MediaData2Bean info) {
        // Saved before the permission check, so the same file can be tried again once permission
        // exists.
        fileInfo = info;
        // Without write permission, asks for it with request code 3 and stops. The host must be a
        // BaseActivity for that cast to succeed.
        if (!PermissionUtils.isGranted(getContext(), "android.permission.WRITE_EXTERNAL_STORAGE")) {
            ((BaseActivity) getContext()).requestPermission("android.permission.WRITE_EXTERNAL_STORAGE", 3);
            return;
        }
        if (info != null && !StringUtil.isEmpty(info.getMedia())) {
            // A file already on disk is opened. Otherwise a download starts, and downloadSuccess
            // calls back here, which then finds the file and opens it.
            if (XwgUtils.isFileExistExt(getContext(), info.getMedia(), info.getExt(), info.getTitle(), 3)) {
                XwgUtils.openFileExtName3(getContext(), info.getMedia(), info.getExt(), info.getTitle(), 3);
            } else {
                // The loading dialog is created once and reused for later downloads.
                if (dialog == null) {
                    dialog = new LoadingDialog(getContext());
                }
                dialog.loadingSoft();
                DownloadFileManager.getInstance().downLoadResFile(getContext(), info.getMedia(), info.getTitle(), info.getExt(), info.getTitle(), true, this);
            }
        }
    }

    /**
     * Carries download results back to the UI. 10001 repeats the open step for fileInfo, 10002
     * toasts the String in obj, and 10003 shows a one-button dialog made from string resources.
     */
    WeakRefHandler handler = new WeakRefHandler(getContext()) {
        @Override
        public void handleMessage(Message message) {
            super.handleMessage(message);
            switch (message.what) {
                case 10001:
                    try {
                        downloadOrOpenFile2(fileInfo);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                case 10002:
                    String msg3 = (String) message.obj;
                    Utils.showToast(LockInUnstartFragmeng.this.getContext(), msg3);
                    break;
                case 10003:
                    try {
                        String dataPath = (String) message.obj;
                        String detailStr = getString(R.string.str_space_600);
                        CommonDialogNew2.Builder builder = new CommonDialogNew2.Builder(LockInUnstartFragmeng.this.getContext());
                        builder.setTitle(getString(R.string.str_space_81))
                                .setContent(detailStr)
                                .setIsCouple(false)
                                .setOnConfirmListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {

                                    }
                                })
                                .create().show();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
            }
        }
    };

    @Override
    public void downloadSuccess(String path, boolean isOpen) {
        // Closes the loading dialog, then runs the open step again for the saved file.
        if (dialog != null) {
            dialog.dismissDialog();
        }
        if (fileInfo != null) {
            downloadOrOpenFile2(fileInfo);
        }
    }

    @Override
    public void downloadFailed(String path, int progress, boolean isOpen) {
        if (dialog != null) {
            dialog.dismissDialog();
        }
        // Sends the "download failed" toast text through handler message 10002.
        handler.obtainMessage(10002, "下载失败").sendToTarget();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Code 3 matches the request made in downloadOrOpenFile2. Only a denial produces output: a
        // toast with the storage-settings string.
        switch (requestCode) {
            case 3:
                try {
                    if (!PermissionUtils.isPermissionGranted(grantResults)) {
                        Utils.showToast(getContext(), getString(R.string.str_external_storage_set));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
        }
    }
}
