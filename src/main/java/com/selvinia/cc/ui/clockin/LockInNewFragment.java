/*
 * Hosts a clock-in screen with three child fragments stacked in one container, switched by three
 * checkbox tabs that act as one exclusive group, plus a server-date header and ad slots. findViews
 * reads the "group" argument, hands one shared Bundle to every child, adds all three and shows
 * only the in-progress one. setListener registers with ClockinUserSubject and wires the tabs; each
 * tab hides two children, shows one and asks the subject to refresh with a type code. initData
 * creates the unified native ad manager, sizes the banner box, fetches the server date and hides
 * one tab by user role. Native ad callbacks share mAdData and mLoadingAd: loadAd sets the flag and
 * destroys old data, onADLoaded or onNoAD clear the flag, and onADLoaded hands the first ad
 * through mHandelr to initAd.
 */
package com.selvinia.cc.ui.clockin;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.UnderlineSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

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
import com.qq.e.comm.constants.AdPatternType;
import com.qq.e.comm.constants.LoadAdParams;
import com.qq.e.comm.listeners.NegativeFeedbackListener;
import com.qq.e.comm.util.AdError;
import com.selvinia.cc.R;
import com.selvinia.cc.bean.LockInBean;
import com.selvinia.cc.bean.LockInUserBean;
import com.selvinia.cc.bean.ServerTime;
import com.selvinia.cc.bean.ServerTimeListResult;
import com.selvinia.cc.bean.sql.Mygroup;
import com.selvinia.cc.constants.Constants;
import com.selvinia.cc.http.QGHttpHandler;
import com.selvinia.cc.http.QGHttpRequest;
import com.selvinia.cc.ui.BaseFragment;
import com.selvinia.cc.ui.compaign.widget.CustomScrollView;
import com.selvinia.cc.ui.observer.ClockinDataObserver;
import com.selvinia.cc.ui.observer.ClockinUserSubject;
import com.selvinia.cc.ui.observer.ShowUserSubject;
import com.selvinia.cc.ui.other.CCBrowserActivity;
import com.selvinia.cc.ui.square_class.PublishSqaureActivity;
import com.selvinia.cc.ui.square_class.SquarePublishListNewActivity;
import com.selvinia.cc.ui.square_class.SquareSearchActivity;
import com.selvinia.cc.util.DateUtil;
import com.selvinia.cc.util.DebugUtils;
import com.selvinia.cc.util.Utils;
import com.selvinia.cc.util.WeakRefHandler;
import com.selvinia.cc.util.XwgUtils;
import com.selvinia.cc.util.cache.XwgcApplication;
import com.selvinia.cc.util.popubwindow.PopupWindowUtil2;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Serves as view click handler, clock-in data observer, and listener for both the unified native
 * ad and the banner ad, so all of those callbacks arrive on this fragment itself.
 */
public class LockInNewFragment extends BaseFragment implements View.OnClickListener, ClockinDataObserver, NativeADUnifiedListener, UnifiedBannerADListener {
    private TextView tvBack;
    private TextView tv_show_tips;
    private TextView tvTitleCenter;
    private ImageView ivRight;
    private ImageView ivRight2;
    /**
     * Five checkboxes kept mutually exclusive by resetCheckStatus; only btn_rank7, btn_rank30 and
     * btn_rank365 get change listeners here, while btn_last and btn_follow are only recoloured and
     * unchecked.
     */
    private CheckBox btn_last, btn_follow, btn_rank, btn_rank7, btn_rank30, btn_rank365;
    private TextView tv1, tv2;
    private CustomScrollView scrollView;
    /**
     * Each child is created with the fragment and paired with one tab: lockingFragment with
     * btn_rank7, lockUnstartFragment with btn_rank30, lockendFragment with btn_rank365.
     */
    private LockInUnstartFragmeng lockUnstartFragment = new LockInUnstartFragmeng();
    private LockIningFragment lockingFragment = new LockIningFragment();
    private LockInEndFragment lockendFragment = new LockInEndFragment();

    private FragmentManager fragmentManager;

    private Mygroup group;
    private TextView tv_date, tv_publish, tv_search_1;
    private ImageView close;
    private RelativeLayout layout_show_tips, layout_search;
    private View left_line, center_line, right_line, center_line2;
    /**
     * Passed unchanged to PublishSqaureActivity when tv_publish is clicked; nothing in this class
     * changes it from 1.
     */
    private int square_type = 1;


    @Override
    public View getFramentLayout(LayoutInflater inflater) {
        return inflater.inflate(R.layout.fragment_lockin_new, null);
    }

    @Override
    public void findViews() {
        //广告
        mContainer = (NativeAdContainer) view.findViewById(R.id.native_ad_container);
        mAdContainer = (RelativeLayout) view.findViewById(R.id.ad_container_rl);
        bannerContainer = (ViewGroup) view.findViewById(R.id.layout_banner3);

        // getArguments must hold a serializable "group"; with no arguments this line throws, and
        // with no such key group is null and that null is handed to every child and started
        // activity.
        group = (Mygroup) getArguments().getSerializable("group");
        tv1 = (TextView) view.findViewById(R.id.tv1);
        tv2 = (TextView) view.findViewById(R.id.tv2);
        tv_show_tips = (TextView) view.findViewById(R.id.tv_show_tips);

        scrollView = (CustomScrollView) view.findViewById(R.id.scrollView);

        btn_last = (CheckBox) view.findViewById(R.id.btn_last);
        btn_follow = (CheckBox) view.findViewById(R.id.btn_follow);
        btn_rank = (CheckBox) view.findViewById(R.id.btn_rank);
        btn_rank7 = (CheckBox) view.findViewById(R.id.btn_rank7);
        btn_rank30 = (CheckBox) view.findViewById(R.id.btn_rank30);
        btn_rank365 = (CheckBox) view.findViewById(R.id.btn_rank365);


        left_line = view.findViewById(R.id.left_line);
        center_line = view.findViewById(R.id.center_line);
        right_line = view.findViewById(R.id.right_line);
        center_line2 = view.findViewById(R.id.center_line2);
        close = (ImageView) view.findViewById(R.id.close);
        layout_show_tips = (RelativeLayout) view.findViewById(R.id.layout_show_tips);
        layout_search = (RelativeLayout) view.findViewById(R.id.layout_search);

        tv_date = (TextView) view.findViewById(R.id.tv_date);
        tv_publish = (TextView) view.findViewById(R.id.tv_publish);
        tv_search_1 = (TextView) view.findViewById(R.id.tv_search_1);


        fragmentManager = getChildFragmentManager();
        // One Bundle is shared by all three children, so each receives the same group.
        Bundle bundle = new Bundle();
        bundle.putSerializable("group", group);

        lockingFragment.setArguments(bundle);
        lockendFragment.setArguments(bundle);
        lockUnstartFragment.setArguments(bundle);
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        // All three children live in the same container at once and are switched by hide and show
        // rather than replace, so each keeps its views and state while hidden.
        transaction.add(R.id.two_tab_content, lockUnstartFragment);
        transaction.add(R.id.two_tab_content, lockingFragment);
        transaction.add(R.id.two_tab_content, lockendFragment);
        // The in-progress child is shown first, matching btn_rank7, which initData colours as the
        // active tab.
        transaction.hide(lockUnstartFragment).show(lockingFragment).hide(lockendFragment);
        // commitAllowingStateLoss lets the commit run even after the host has saved its state; the
        // change is then not part of that saved state.
        transaction.commitAllowingStateLoss();

        // All three children receive the same scroll view.
        lockUnstartFragment.setScrollView(scrollView);
        lockingFragment.setScrollView(scrollView);
        lockendFragment.setScrollView(scrollView);

    }

    @Override
    public void setListener() {
        // Registering here lets refreshData reach this fragment; onDestroy removes the
        // registration.
        ClockinUserSubject.getInstance().registerDataSubject(this);

        tv_publish.setOnClickListener(this);
        tv_search_1.setOnClickListener(this);
        tv_date.setOnClickListener(this);
        close.setOnClickListener(this);
        layout_search.setOnClickListener(this);

        // Each tab listener acts only on becoming checked: it unchecks the other boxes, shows its
        // own child, sets its text to color_52 and the others to color_2 or color_4, then sends
        // the subject a type code. Any box it unchecks fires its listener with false, which does
        // nothing, so no chain of changes forms.
        btn_rank7.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    resetCheckStatus(R.id.btn_rank7);
                    fragmentManager.beginTransaction().hide(lockendFragment).hide(lockUnstartFragment).show(lockingFragment).commitAllowingStateLoss();
                    btn_rank7.setTextColor(getResources().getColor(R.color.color_52));
                    btn_rank30.setTextColor(getResources().getColor(R.color.color_2));
                    btn_rank365.setTextColor(getResources().getColor(R.color.color_2));

                    btn_last.setTextColor(getResources().getColor(R.color.color_4));
                    btn_follow.setTextColor(getResources().getColor(R.color.color_4));

                    // btn_rank7 sends type 1, which refreshData in this class maps back to
                    // btn_rank7.
                    ClockinUserSubject.getInstance().refreshData(1);
                }

            }
        });

        btn_rank30.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    resetCheckStatus(R.id.btn_rank30);
                    fragmentManager.beginTransaction().hide(lockingFragment).show(lockUnstartFragment).hide(lockendFragment).commitAllowingStateLoss();
                    btn_rank7.setTextColor(getResources().getColor(R.color.color_2));
                    btn_rank30.setTextColor(getResources().getColor(R.color.color_52));
                    btn_rank365.setTextColor(getResources().getColor(R.color.color_2));

                    btn_last.setTextColor(getResources().getColor(R.color.color_4));
                    btn_follow.setTextColor(getResources().getColor(R.color.color_4));

                    // btn_rank30 sends 3, a type that refreshData in this class has no case for.
                    ClockinUserSubject.getInstance().refreshData(3);
                }

            }
        });
        btn_rank365.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    resetCheckStatus(R.id.btn_rank365);
                    fragmentManager.beginTransaction().hide(lockUnstartFragment).hide(lockingFragment).show(lockendFragment).commitAllowingStateLoss();
                    btn_rank7.setTextColor(getResources().getColor(R.color.color_2));
                    btn_rank30.setTextColor(getResources().getColor(R.color.color_2));
                    btn_rank365.setTextColor(getResources().getColor(R.color.color_52));

                    btn_last.setTextColor(getResources().getColor(R.color.color_4));
                    btn_follow.setTextColor(getResources().getColor(R.color.color_4));

                    // btn_rank365 sends 2, not 3; refreshData here maps 2 back to btn_rank365.
                    ClockinUserSubject.getInstance().refreshData(2);
                }

            }
        });
        // Scroll edge events go to the ShowUserSubject singleton rather than straight to the child
        // fragments.
        scrollView.setOnScrollChangeListener(new CustomScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollToStart() {
                ShowUserSubject.getInstance().onScrollToStart();
            }

            @Override
            public void onScrollToEnd() {
                ShowUserSubject.getInstance().onScrollToEnd();
            }
        });
    }


    @Override
    public void initData(Bundle savedInstanceState) {
        // The manager reports back to this fragment through onADLoaded and onNoAD; the placement
        // id comes from getPosId.
        mAdManager = new NativeUnifiedAD(getContext(), getPosId(), this);
        // Both duration bounds come from the getters below, which return 0.
        mAdManager.setMinVideoDuration(getMinVideoDuration());
        mAdManager.setMaxVideoDuration(getMaxVideoDuration());
        mAdManager.setVastClassName("com.qq.e.union.demo.adapter.vast.unified.ImaNativeDataAdapter");
        // mAdData is still null here, so the banner box gets the unscaled padded screen edges.
        layoutWithOrientation();
        // Fills tv1 and tv2 asynchronously; the header keeps its layout text until the reply
        // arrives.
        getDateLine();
        // Only the colour changes here; the checked state stays as the layout set it.
        btn_rank7.setTextColor(getResources().getColor(R.color.color_52));
        // btn_rank30, and with it the unstarted child, is reachable only when XwgUtils.isTeacher
        // reports true.
        if (XwgUtils.isTeacher(getContext())) {
            btn_rank30.setVisibility(View.VISIBLE);
        } else {
            btn_rank30.setVisibility(View.GONE);
        }

    }


    /**
     * Re-applies which child is visible from the checked tab; tapping a checked box unchecks it,
     * so no tab may be checked, and then the in-progress child is shown. Any exception is printed
     * and swallowed so resume continues.
     */
    @Override
    public void onResume() {
        super.onResume();
        try {
            // mNativeAd is set only by loadAd2, so it is null until that has run.
            if (mNativeAd != null) {
                mNativeAd.resume();
            }
            if (btn_rank7.isChecked()) {
                fragmentManager.beginTransaction().hide(lockUnstartFragment).hide(lockendFragment).show(lockingFragment).commitAllowingStateLoss();
            } else if (btn_rank30.isChecked()) {
                fragmentManager.beginTransaction().hide(lockingFragment).hide(lockendFragment).show(lockUnstartFragment).commitAllowingStateLoss();
            } else if (btn_rank365.isChecked()) {
                fragmentManager.beginTransaction().hide(lockUnstartFragment).show(lockendFragment).hide(lockingFragment).commitAllowingStateLoss();
            } else {
                fragmentManager.beginTransaction().hide(lockUnstartFragment).hide(lockendFragment).show(lockingFragment).commitAllowingStateLoss();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Views registered in setListener are tv_publish, tv_search_1, tv_date, close and
     * layout_search; other ids reach this method only from views given this listener elsewhere,
     * such as the popup opened for ivRight. tvTips, tvShare and tvFollow do nothing.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_publish) {
            PublishSqaureActivity.actionStart(getActivity(), "square_class", group, square_type);
        } else if (v.getId() == R.id.tv_search_1) {
            SquareSearchActivity.actionStart(getActivity(), group);
        } else if (v.getId() == R.id.ivRight) {
            // This fragment is passed to the popup as a click listener.
            PopupWindowUtil2.getInstance().showSquareMorePop(getContext(), v, this);
        } else if (v.getId() == R.id.tv_date) {
            SquarePublishListNewActivity.actionStart(getContext(), group);
        } else if (v.getId() == R.id.tvTips) {
        } else if (v.getId() == R.id.tvPublish) {
            SquarePublishListNewActivity.actionStart(getContext(), group);
        } else if (v.getId() == R.id.tvShare) {

        } else if (v.getId() == R.id.tvFollow) {

        } else if (v.getId() == R.id.close) {
            // Hides the tips layout; nothing in this class shows it again.
            layout_show_tips.setVisibility(View.GONE);
        } else if (v.getId() == R.id.layout_search) {
            SquareSearchActivity.actionStart(getContext(), group);
        } else if (v.getId() == R.id.tvSearch) {
            SquareSearchActivity.actionStart(getContext(), group);
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    /**
     * The data-observer callbacks from here through clickItem are empty; in this class only
     * refreshData reacts to the subject.
     */
    @Override
    public void addLock(LockInBean lockInBean) {

    }

    @Override
    public void modifyLock(LockInBean lockInBean) {

    }

    @Override
    public void deleteLock(LockInBean lockInBean) {

    }

    @Override
    public void modifyLockUser(LockInUserBean lockInUserBean) {

    }

    @Override
    public void refreshLock(int counts, int type) {

    }

    @Override
    public void clickItem(int position, int typ, LockInBean lockInBean) {

    }

    /**
     * Turns a fixed four-character marker inside the tips string into a tappable, underlined link
     * that opens CCBrowserActivity with a title and a help-page url as extras.
     */
    private void initShowTipsView() {
        //下面设置链接文字部分的点击事件
        String tip = getString(R.string.str_space_347);
        SpannableString ss = new SpannableString(tip);
        ClickableSpan clickSpan = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                Intent intent = new Intent(getContext(), CCBrowserActivity.class);
                intent.putExtra("title", "CC广场/使用帮助");
                intent.putExtra("url", "https://square-help.example/instructions/help.html");
                getContext().startActivity(intent);
            }
        };
        try {
            // If the marker is absent indexOf gives -1, setSpan throws, and the catch leaves the
            // text shown without a link; pos + 4 covers exactly the marker's four characters.
            int pos = tip.indexOf("点击这里");
            ss.setSpan(clickSpan, pos, pos + 4, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            // Besides underlining, this span sets the marker text to color_2.
            UnderlineSpan less = new UnderlineSpan() {
                @Override
                public void updateDrawState(TextPaint ds) {
                    super.updateDrawState(ds);
                    ds.setColor(getResources().getColor(R.color.color_2));
                }
            };
            ss.setSpan(less, pos, pos + 4, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        } catch (Exception e) {
            e.printStackTrace();
        }
        tv_show_tips.setText(ss);

        // Without LinkMovementMethod the TextView would not pass taps to the ClickableSpan.
        tv_show_tips.setMovementMethod(LinkMovementMethod.getInstance());
        tv_show_tips.setHighlightColor(Color.TRANSPARENT); //防止点击后背景变色

    }

    /**
     * When true, onADReceive and onADLoaded attach DOWNLOAD_CONFIRM_LISTENER to the banner and the
     * native ad.
     */
    public static boolean USE_CUSTOM_DIALOG = false;

    /**
     * Unchecks every one of the five boxes except id, making them behave as one exclusive group;
     * an id outside the five changes nothing. The box named by id is not touched, since the caller
     * has already become checked.
     */
    private void resetCheckStatus(int id) {
        if (id == R.id.btn_last) {
            btn_follow.setChecked(false);
            btn_rank7.setChecked(false);
            btn_rank30.setChecked(false);
            btn_rank365.setChecked(false);
        } else if (id == R.id.btn_follow) {
            btn_last.setChecked(false);
            btn_rank7.setChecked(false);
            btn_rank30.setChecked(false);
            btn_rank365.setChecked(false);
        } else if (id == R.id.btn_rank7) {
            btn_last.setChecked(false);
            btn_follow.setChecked(false);
            btn_rank30.setChecked(false);
            btn_rank365.setChecked(false);
        } else if (id == R.id.btn_rank30) {
            btn_last.setChecked(false);
            btn_follow.setChecked(false);
            btn_rank7.setChecked(false);
            btn_rank365.setChecked(false);
        } else if (id == R.id.btn_rank365) {
            btn_last.setChecked(false);
            btn_follow.setChecked(false);
            btn_rank7.setChecked(false);
            btn_rank30.setChecked(false);
        }
    }


    /**
     * Supplies the fixed placement id given to NativeUnifiedAD in initData; being protected, a
     * subclass can override it.
     */
    protected String getPosId() {
        return "YOUR_NATIVE_POS_ID";
    }

    /**
     * Destroys the banner and the other native ad before the superclass teardown, then stops
     * receiving subject callbacks.
     */
    @Override
    public void onDestroy() {
        if (mBannerView != null) {
            mBannerView.destroy();
        }
        if (mNativeAd != null) {
            mNativeAd.destroy();
        }
        super.onDestroy();
        ClockinUserSubject.getInstance().unregisterDataSubject(this);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    /**
     * Maps a subject type to a tab: 1 checks btn_rank7, 2 checks btn_rank365, and any other type,
     * including 3, is ignored. setChecked fires the tab listener only when the state changes, so a
     * type for the tab already checked does nothing more.
     */
    @Override
    public void refreshData(int type) {
        switch (type) {
            case 1:
                btn_rank7.setChecked(true);
                break;
            case 2:
                btn_rank365.setChecked(true);
                break;
        }
    }

    private void getDateLine() {
        // Sends the device clock in milliseconds along with the request; timeouts and failures
        // below leave everything as it was.
        QGHttpRequest.getInstance().getDateLine(getActivity(), System.currentTimeMillis(), new QGHttpHandler<ServerTimeListResult>(getContext(), false) {
            @Override
            public void onGetDataSuccess(ServerTimeListResult result) {
                // A null result or list leaves the header and the cached server time unchanged.
                if (result != null && result.list != null) {
                    ServerTime time = result.list;
                    // Stored on the application singleton, where other code can read it.
                    XwgcApplication.getInstance().serverTime = time;
                    String now_now = time.getNow();
                    // Both header lines derive from the same server now string, formatted two ways
                    // by DateUtil.
                    tv1.setText(DateUtil.getDateNowMD30(now_now));
                    tv2.setText(DateUtil.getDateNowWeek31(now_now));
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

    @Override
    public void onADReceive() {
        // Banner callback; acts only when mBannerView is set, marking the load successful and
        // logging its bid and request data.
        if (mBannerView != null) {
            mLoadSuccess = true;
            DebugUtils.error(
                "onADReceive, ECPM: " + mBannerView.getECPM() + ", ECPMLevel: " + mBannerView.getECPMLevel() + ", adNetWorkName: "
                    + mBannerView.getAdNetWorkName() + ", testExtraInfo:" + mBannerView.getExtraInfo().get("mp") + ", request_id:"
                    + mBannerView.getExtraInfo().get("request_id"));
            if (USE_CUSTOM_DIALOG) {
                mBannerView.setDownloadConfirmListener(DOWNLOAD_CONFIRM_LISTENER);
            }
        }
    }

    /**
     * The remaining banner callbacks only log.
     */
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

//--------------------------------------自动缩放广告------------------------------
    private void layoutWithOrientation() {
        // The short screen edge less 10dp of padding per side, read from system Resources rather
        // than the fragment's.
        int containerWithPaddingW =
            Math.min(Resources.getSystem().getDisplayMetrics().widthPixels, Resources.getSystem().getDisplayMetrics().heightPixels)
                - Utils.dip2px(getContext(), 10 * 2);
        // The long edge less the same padding; taking min and max makes both values the same in
        // either orientation.
        int containerWithPaddingH =
            Math.max(Resources.getSystem().getDisplayMetrics().widthPixels, Resources.getSystem().getDisplayMetrics().heightPixels)
                - Utils.dip2px(getContext(), 10 * 2);

        int width = containerWithPaddingW;
        int height = containerWithPaddingH;

        // Without ad data, or with a zero picture side, width and height stay the padded screen
        // edges, the portrait and landscape heights of a square box. The zero check also keeps
        // the division below defined.
        if (mAdData != null) {
            // Scaling keeps the picture's aspect: if the edges are 1020 and 2280 px, a 1280x720
            // picture gives 1020*720/1280 = 573 and 2280*720/1280 = 1282 after integer division.
            int ratioWidth = mAdData.getPictureWidth();
            int ratioHeight = mAdData.getPictureHeight();
            if (ratioHeight != 0 && ratioWidth != 0) {
                // 横屏按长边、竖屏按短边换算广告高度
                width = width * ratioHeight / ratioWidth;
                height = height * ratioHeight / ratioWidth;
            }
        }

        // Without the banner container there is nothing to size.
        if (bannerContainer == null) {
            return;
        }
        // Final copies let the posted Runnable read the scaled values.
        final int w = width;
        final int h = height;

        // Posting defers the change to the view's message queue and reads the orientation when it
        // runs: portrait uses the short-edge value w and landscape the long-edge value h, e.g. 573
        // or 1282 from the example above. Any other orientation keeps the old height.
        bannerContainer.post(new Runnable() {
            @Override
            public void run() {
                Configuration mConfiguration = getResources().getConfiguration();
                ViewGroup.LayoutParams layoutParams = bannerContainer.getLayoutParams();
                if (mConfiguration.orientation == Configuration.ORIENTATION_LANDSCAPE) {
                    layoutParams.height = h;
                } else if (mConfiguration.orientation == Configuration.ORIENTATION_PORTRAIT) {
                    layoutParams.height = w;
                }
                // Reassigning the layout params makes the new height take effect on the next
                // layout.
                bannerContainer.setLayoutParams(layoutParams);
            }
        });
    }

    /**
     * Converts pixels to dp, rounding to nearest: 302 px at density 3 gives 100.67 + 0.5,
     * truncated to 101.
     */
    public static int px2dip(Context context, float pxValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (pxValue / scale + 0.5f);
    }

    /**
     * Message codes for mHandelr: MSG_INIT_AD carries the loaded ad in obj, MSG_VIDEO_START
     * carries nothing.
     */
    private static final int MSG_INIT_AD = 10;
    private static final int MSG_VIDEO_START = 11;

    /**
     * Banner view checked by onADReceive and destroyed in onDestroy.
     */
    UnifiedBannerView mBannerView;
    /**
     * Box sized by layoutWithOrientation and made visible for video ads in showAd.
     */
    ViewGroup bannerContainer;

    protected NativeUnifiedAD mAdManager;
    private boolean isAdAutoHeight;
    private boolean mBindToCustomView;
    /**
     * When true, initAd renders the next loaded ad once and then clears it.
     */
    private boolean mIsLoadAndShow;
    /**
     * Set when either the banner or the native ad loads.
     */
    private boolean mLoadSuccess;
    /**
     * The current native ad: set by onADLoaded, destroyed and cleared by loadAd, and its picture
     * size drives layoutWithOrientation.
     */
    private NativeUnifiedADData mAdData;
    private boolean isAdFullWidth;
    private static final int AD_COUNT = 1;
    private int adWidth;
    private int adHeight;

    private NativeAdContainer mContainer;
    private MediaView mMediaView;
    private FrameLayout mCustomContainer;
    private ImageView mImagePoster;
    private boolean mPlayMute = true;
    private boolean mLoadingAd = false; // 广告是否正在加载中

    protected void loadAd(boolean fetchAdOnly) {
        // mLoadingAd blocks overlapping requests, and onADLoaded or onNoAD clears it.
        if (mLoadingAd) {
            return;
        }
        // Set before the old ad is released, so a second call during this one returns at once.
        mLoadingAd = true;
        // Logs the old pattern type while mAdData can still be read, before it is destroyed.
        resetAdViews();
        if (mAdData != null) {
            mAdData.destroy();
            mAdData = null;
        }
        if (mAdManager != null) {
            // Extra key/value pairs reach the SDK through LoadAdParams.setDevExtra.
            Map<String, String> localExtraParams = new HashMap<>();
            localExtraParams.put("custom_key", "native_unified");
            localExtraParams.put("staIn", "com.qq.e.demo");
            localExtraParams.put("thrmei", "YOUR_MEDIA_ID");

            LoadAdParams loadAdParams = new LoadAdParams();
            loadAdParams.setDevExtra(localExtraParams);
            // Requests one ad; the reply comes back on onADLoaded or onNoAD.
            mAdManager.loadData(1, loadAdParams);
        }
    }

    /**
     * Shared static listener, attached only when USE_CUSTOM_DIALOG is true.
     */
    public static final DownloadConfirmListener DOWNLOAD_CONFIRM_LISTENER = new DownloadConfirmListener() {
        @Override
        public void onDownloadConfirm(Activity activity, int i, String s, DownloadConfirmCallBack downloadConfirmCallBack) {

        }
    };

    /**
     * Sizes in dp for loadAd2; a width of 0 there means full screen width.
     */
    private int mAdWidth = 0; //单位dp
    private int mAdHeight = 180; //单位dp
    private NativeAd mNativeAd;
    private RelativeLayout mAdContainer;

    /**
     * A density of 0 or less is treated as 1 to keep the division defined; the added 0.5 makes a
     * later int cast round to nearest, e.g. 1080 px at density 3 gives 360.5, cast to 360.
     */
    public static float getScreenWidthDp(Context mContext) {
        float density = mContext.getResources().getDisplayMetrics().density;
        if (density <= 0) {
            density = 1;
        }
        int width = mContext.getResources().getDisplayMetrics().widthPixels;
        return width / density + 0.5f;
    }

    /**
     * Loads one native ad from the second ad library into mAdContainer, as wide as the screen and
     * mAdHeight dp tall.
     */
    private void loadAd2() {
        NativeAdListener nativeAdListener = new NativeAdListener() {
            @Override
            public void onAdFailed(int i) {
                DebugUtils.error("BeiZisDemo", " Native ad onAdFailed " + i);
            }

            @Override
            public void onAdLoaded(View adView) {
                DebugUtils.error("BeiZisDemo", " Native ad onAdLoaded");
                // Any earlier ad view is removed so the container holds only the newest one.
                if (mAdContainer.getChildCount() > 0) {
                    mAdContainer.removeAllViews();
                }
                mAdContainer.setVisibility(View.VISIBLE);
                mAdContainer.addView(adView);
            }

            @Override
            public void onAdShown() {
                DebugUtils.error("BeiZisDemo", " Native ad onAdShown");
            }

            @Override
            public void onAdClosed() {
                DebugUtils.error("BeiZisDemo", " Native ad onAdClosed");
                // On close the ad view is removed and the container hidden; the null checks let
                // this run even if mAdContainer is unset.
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
        };

        String simpleId = Constants.SPACE_ID_NATIVE_TYPE_DAKA;

        mNativeAd = new NativeAd(getContext(), simpleId, nativeAdListener, 5000, 1);


        mAdWidth = 0;
        mAdHeight = 180;
        // The literals "0" and "180" parse to the same values set just above, so mAdWidth stays 0
        // and mAdHeight 180.
        if (!TextUtils.isEmpty("0")) {
            mAdWidth = Integer.parseInt("0");
        }

        if (!TextUtils.isEmpty("180")) {
            mAdHeight = Integer.parseInt("180");
        }

        // Zero width becomes the screen width in dp, e.g. 360 on a 1080 px screen at density 3.
        if (mAdWidth == 0) {
            mAdWidth = (int) getScreenWidthDp(getContext());
        }

        // The container is sized in pixels while loadAd takes dp; at density 3 the example becomes
        // about 1080 by 540 px. If the container has no layout params its size is left alone, but
        // the ad still loads.
        ViewGroup.LayoutParams layoutParams = mAdContainer.getLayoutParams();
        if (layoutParams != null) {
            layoutParams.width = Utils.dip2px(getContext(), mAdWidth);

            // A height of 0 or less falls back to WRAP_CONTENT.
            if (mAdHeight > 0) {
                layoutParams.height = Utils.dip2px(getContext(), mAdHeight);
            } else {
                layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            }
            mAdContainer.setLayoutParams(layoutParams);
        }
        mNativeAd.loadAd(mAdWidth, mAdHeight);
    }

    /**
     * 上报 ECPM 信息
     */
    private void reportBiddingResult(NativeExpressADView nativeExpressADView) {
        // Reports the bidding result for this view, then sets a fixed bid ECPM only when
        // XwgUtils.isNeedSetBidECPM returns true.
        XwgUtils.reportBiddingWinLoss(nativeExpressADView);
        if (XwgUtils.isNeedSetBidECPM()) {
            nativeExpressADView.setBidECPM(300);
        }
    }

    /**
     * 上报 ECPM 信息
     */
    private void reportBiddingResult(final NativeUnifiedADData nativeUnifiedADData) {
        // The same reporting for unified native data, called from onADLoaded.
        XwgUtils.reportBiddingWinLoss(nativeUnifiedADData);
        if (XwgUtils.isNeedSetBidECPM()) {
            nativeUnifiedADData.setBidECPM(300);
        }
    }

    @Override
    public void onADLoaded(List<NativeUnifiedADData> list) {
        DebugUtils.error("onADLoaded：");
        try {
            mLoadSuccess = true;
            mLoadingAd = false;
            // A null or empty list still clears the loading flag but leaves mContainer and mAdData
            // as they were.
            if (list == null || list.size() <= 0) {
                return;
            }
            mContainer.setVisibility(View.VISIBLE);

            Message message = Message.obtain();
            message.what = MSG_INIT_AD;
            // Only the first ad is used; loadAd asks for exactly one.
            mAdData = list.get(0);

            ImageView imageView = new ImageView(getContext());
            // Image height is 64% of the cached screen width, e.g. 1080 * 0.64 = 691.2, cast to
            // 691 px.
            int imageH = (int) (XwgcApplication.getInstance().screen_width * 0.64);
            FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, imageH);
            imageView.setLayoutParams(lp);
            ImageLoader.getInstance().displayImage(mAdData.getImgUrl(), imageView);

            List<View> clickView = new ArrayList<>();
            clickView.add(imageView);
            // The image is registered as the click target, then added to the container.
            mAdData.bindAdToView(getContext(), mContainer, lp, clickView);
            mContainer.addView(imageView);

            reportBiddingResult(mAdData);
            if (USE_CUSTOM_DIALOG) {
                mAdData.setDownloadConfirmListener(DOWNLOAD_CONFIRM_LISTENER);
            }
            // Compliance details of the advertised app are only logged; a null info gives a fixed
            // message.
            NativeUnifiedADAppMiitInfo appMiitInfo = mAdData.getAppMiitInfo();
            String miit =
                appMiitInfo != null ? "miit info appName ='" + appMiitInfo.getAppName() + "', authorName='" + appMiitInfo.getAuthorName()
                    + "', packageSizeBytes=" + appMiitInfo.getPackageSizeBytes() + ", permissionsUrl='" + appMiitInfo.getPermissionsUrl()
                    + "', privacyAgreement='" + appMiitInfo.getPrivacyAgreement() + "', versionName='" + appMiitInfo.getVersionName()
                    + "', descriptionUrl='" + appMiitInfo.getDescriptionUrl() + '\'' + '}' : "miit info is null";

            DebugUtils.error(miit);

            // The ad travels through mHandelr, so initAd and its logging run as a queued message
            // rather than inside this callback.
            message.obj = mAdData;
            mHandelr.sendMessage(message);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * MSG_INIT_AD passes the ad to initAd and logs its bid and extra info; MSG_VIDEO_START swaps
     * the poster image for the media view.
     */
    private WeakRefHandler mHandelr = new WeakRefHandler(getContext()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case MSG_INIT_AD:
                    NativeUnifiedADData ad = (NativeUnifiedADData) msg.obj;
                    initAd(ad);
                    // getExtraInfo must return a map here; its entries are only logged.
                    Map extraInfo = ad.getExtraInfo();
                    Object testMp = extraInfo.get("mp");
                    Object token = extraInfo.get("token");
                    Object request_id = extraInfo.get("request_id");
                    DebugUtils.error(
                        "eCPMLevel = " + ad.getECPMLevel() + "， ECPM: " + ad.getECPM() + " ,videoDuration = " + ad.getVideoDuration()
                            + ", testExtraInfo:" + testMp + ", token:" + token + ", request_id:" + request_id);
                    DebugUtils.error("widget_info:" + extraInfo.get("widget_info"));
                    break;
                case MSG_VIDEO_START:
                    mImagePoster.setVisibility(View.GONE);
                    mMediaView.setVisibility(View.VISIBLE);
                    break;
            }
        }
    };

    /**
     * Both duration bounds are 0 and go to mAdManager in initData.
     */
    private int getMaxVideoDuration() {
        return 0;
    }

    private int getMinVideoDuration() {
        return 0;
    }

    /**
     * Renders only when mIsLoadAndShow is true, then clears it, so later loads are not rendered
     * until it is set again.
     */
    private void initAd(NativeUnifiedADData ad) {

        if (mIsLoadAndShow) {
            showAd(ad);
            mIsLoadAndShow = false;
        }
    }

    /**
     * Binds the ad to mContainer by pattern type: image patterns bind to mImagePoster, video binds
     * the media view and shows bannerContainer. It then attaches event and feedback listeners and
     * re-sizes the banner box.
     */
    private void showAd(NativeUnifiedADData data) {
        renderAdUi(data);
        List<View> clickViews = new ArrayList<View>();
        ArrayList<View> customViews = new ArrayList<View>();
        List<ImageView> imageViews = new ArrayList<>();
        // For the one- and two-image patterns the poster is both the click target and the image
        // target.
        if (data.getAdPatternType() == AdPatternType.NATIVE_2IMAGE_2TEXT || data.getAdPatternType() == AdPatternType.NATIVE_1IMAGE_2TEXT) {
            clickViews.add(mImagePoster);
            imageViews.add(mImagePoster);

        } else if (data.getAdPatternType() == AdPatternType.NATIVE_3IMAGE) {
            // 多图广告
        }

        data.bindAdToView(getContext(), mContainer, null, clickViews, customViews);

        if (!imageViews.isEmpty()) {
            // Binds the ad's images starting from index 0.
            data.bindImageViews(imageViews, 0);
        } else if (data.getAdPatternType() == AdPatternType.NATIVE_VIDEO) {
            // The poster and media view are swapped through a queued message, while the video
            // binding below happens at once.
            mHandelr.sendEmptyMessage(MSG_VIDEO_START);
            bindMediaView(data);
            bannerContainer.setVisibility(View.VISIBLE);
            View.OnClickListener videoClickListener = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                }
            };
        } else if (data.getAdPatternType() == AdPatternType.NATIVE_2IMAGE_2TEXT || data.getAdPatternType() == AdPatternType.NATIVE_1IMAGE_2TEXT) {
            clickViews.add(mImagePoster);
        }
        data.setNativeAdEventListener(new NativeADEventListener() {
            @Override
            public void onADExposed() { // 广告曝光回调
                DebugUtils.error("onADExposed: ");
            }

            @Override
            public void onADClicked() { // 广告点击回调
                DebugUtils.error("onADClicked: ");
            }

            @Override
            public void onADError(AdError error) { // 广告错误回调
                DebugUtils.error("onADError error code :" + error.getErrorCode() + "  error msg: " + error.getErrorMsg());
            }

            @Override
            public void onADStatusChanged() {
                DebugUtils.error("onADStatusChanged: ");
            }
        });

        List<View> ctaViews = new ArrayList<>();
        // An empty list is passed, so no view is bound as a call-to-action.
        data.bindCTAViews(ctaViews);
        String buttonStr = null; //动态获取按钮文字
        buttonStr = data.getCTAText();
        if (!TextUtils.isEmpty(buttonStr)) {
        }


        data.setNegativeFeedbackListener(new NegativeFeedbackListener() {
            @Override
            public void onComplainSuccess() {

                DebugUtils.error("onComplainSuccess ");
            }
        });


        // mAdData is set by now, so this sizes the box by the ad's picture aspect.
        layoutWithOrientation();    //保证正常布局

    }

    private void bindMediaView(NativeUnifiedADData data) {
        // Video options come from the host activity's Intent extras; any exception, including from
        // a null activity, is printed and the video stays unbound.
        VideoOption videoOption;
        try {
            videoOption = getVideoOption(getActivity().getIntent());
            data.bindMediaView(mMediaView, videoOption, new NativeADMediaListener() {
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
                    DebugUtils.error("onVideoStart:" + data.getVideoCurrentPosition());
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
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static VideoOption getVideoOption(Intent intent) {
        // Returns null for a null Intent or when none_option is true; otherwise builds options
        // from extras, defaulting to network policy 1, muted auto-play, unmuted detail page, cover
        // and progress bar on, detail page enabled and user control off.
        if (intent == null) {
            return null;
        }
        if (intent.getBooleanExtra("none_option", false)) {
            return null;
        }

        VideoOption.Builder builder = new VideoOption.Builder();
        int playPolicy = intent.getIntExtra("network", 1);

        builder.setAutoPlayPolicy(playPolicy);
        builder.setAutoPlayMuted(intent.getBooleanExtra("mute", true));
        builder.setDetailPageMuted(intent.getBooleanExtra("detail_page_muted", false));

        builder.setNeedCoverImage(intent.getBooleanExtra("need_cover", true));
        builder.setNeedProgressBar(intent.getBooleanExtra("need_progress", true));

        builder.setEnableDetailPage(intent.getBooleanExtra("enable_detail_page", true));
        builder.setEnableUserControl(intent.getBooleanExtra("enable_user_control", false));
        return builder.build();
    }

    private void renderAdUi(NativeUnifiedADData ad) {
        // Shows the poster for the two-image-two-text and video patterns; other patterns leave its
        // visibility as it was.
        int patternType = ad.getAdPatternType();
        if (patternType == AdPatternType.NATIVE_2IMAGE_2TEXT || patternType == AdPatternType.NATIVE_VIDEO) {
            mImagePoster.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onNoAD(AdError error) {
        // Clears mLoadingAd so a new load can start, then logs the error as JSON through Gson.
        mLoadingAd = false;
        String str = String.format(Locale.getDefault(), "onNoAD, error code: %d, error msg: %s", error.getErrorCode(), error.getErrorMsg());
        DebugUtils.error(" aderror:" + new Gson().toJson(error));
    }

    private void resetAdViews() {
        // Only logs the current ad's pattern type; with no ad it does nothing.
        if (mAdData == null) {
            return;
        }
        DebugUtils.error(" patternType:" + mAdData.getAdPatternType());
    }


}
