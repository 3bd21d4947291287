package com.selvinia.cc.ui.attendmeal;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.beizi.fusion.NativeAd;
import com.beizi.fusion.NativeAdListener;
import com.google.gson.Gson;
import com.talrovel.librarycalendar.data.CalendarDate;
import com.talrovel.librarycalendar.data.Solar;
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
import com.selvinia.cc.bean.KaoQContactItemBean;
import com.selvinia.cc.bean.KaoQMealBean;
import com.selvinia.cc.bean.KaoQMealTimeTypeBean;
import com.selvinia.cc.bean.KaoQQuthorityBean;
import com.selvinia.cc.bean.ServerTime;
import com.selvinia.cc.bean.ServerTimeListResult;
import com.selvinia.cc.bean.StatusBean;
import com.selvinia.cc.constants.Constants;
import com.selvinia.cc.http.QGHttpHandler;
import com.selvinia.cc.http.QGHttpRequest;
import com.selvinia.cc.ui.BaseFragment;
import com.selvinia.cc.ui.attend.CommonCalendarActivity;
import com.selvinia.cc.ui.attendmeal.adapter.MealTimeTypeAdapter;
import com.selvinia.cc.ui.clockin.CalendarMainActivity;
import com.selvinia.cc.ui.observer.CalendarDataObserver;
import com.selvinia.cc.ui.observer.CalendarManageSubject;
import com.selvinia.cc.ui.observer.YLHAdvertDataManagerSubject;
import com.selvinia.cc.ui.other.DialogNewActivity;
import com.selvinia.cc.ui.widget.HorizontalListView;
import com.selvinia.cc.util.DateUtil;
import com.selvinia.cc.util.DebugUtils;
import com.selvinia.cc.util.Utils;
import com.selvinia.cc.util.WeakRefHandler;
import com.selvinia.cc.util.XwgUtils;
import com.selvinia.cc.util.cache.SharePrefrenceUtil;
import com.selvinia.cc.util.cache.XwgcApplication;
import com.selvinia.cc.util.string.StringUtil;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Implements CalendarDataObserver so selectTime receives start and end dates from
 * CommonCalendarActivity, and the two ad listener interfaces so the SDKs report load results to
 * this instance.
 */
public class MealStudentFragment extends BaseFragment implements View.OnClickListener, CalendarDataObserver, NativeADUnifiedListener, UnifiedBannerADListener {
    /**
     * Days picked in CalendarMainActivity, or rebuilt from the saved request by initMealDate. It
     * is sent back to the picker under "key_date2". A null or empty list means no day is picked,
     * which sends isCancelTodayDate down its remove-today branch.
     */
    private ArrayList<CalendarDate> mListDate;
    ViewGroup bannerContainer;
    UnifiedBannerView mBannerView;
    private TextView tv_select_date, no_permission, no_permission1,tv_select_time;
    /**
     * Start and end of the request. They are set by the radio buttons, the date picker,
     * getDateLine, initMealData and initSelectDate. Whichever runs last wins.
     */
    private String start_time;
    private String end_time;
    private TextView tv_start_time;
    private TextView tv_end_time;
    private LinearLayout layout_meal, layout_date_2;
    /**
     * Comma-separated picked days built by initSelectDate, for example "yyyy-MM-dd,yyyy-MM-dd".
     * Empty when nothing is picked, and bKaoQingSetMeal then refuses to submit.
     */
    private String meal_days;
    /**
     * Saved request from the server. A null value makes submit create a new request. A value with
     * an id makes submit modify it and makes cancel possible. It is cleared after a
     * cancel-and-recreate and after a modify that returns no id.
     */
    private KaoQMealBean info;
    private Button btn_cancel,btn_submit;
    private HorizontalListView list_view_meal;
    /**
     * Meal types left after XwgUtils.filterMealTimeTypeList. It backs the adapter, and it stays
     * null until the school config supplies a non-empty list.
     */
    private List<KaoQMealTimeTypeBean> listMealTimeType;
    private MealTimeTypeAdapter adapter;
    private RadioGroup radioGroup1;
    private RadioButton radiobutton1, radiobutton2, radiobutton3;
    /**
     * Current day used to fill the dates and pick the radio button. It comes from the
     * application-wide server time or, in initMealData, from the device calendar.
     */
    private ServerTime serverTime;
    /**
     * Target id read from the fragment arguments in initData. It is sent with every get, set and
     * modify request.
     */
    private String oid;

    /**
     * Passed to NativeUnifiedAD.loadData. onADLoaded uses only the first ad anyway.
     */
    private static final int AD_COUNT = 1; // 加载广告的条数
    /**
     * Handler codes. MSG_INIT_AD is sent by onADLoaded, and MSG_VIDEO_START is sent by showAd for
     * video ads.
     */
    private static final int MSG_INIT_AD = 10;
    private static final int MSG_VIDEO_START = 11;
    private RelativeLayout mAdContainer;
    /**
     * Ad currently bound. Set in onADLoaded, read by layoutWithOrientation for picture size, and
     * destroyed and nulled by loadAd before a new request.
     */
    private NativeUnifiedADData mAdData;
    private MediaView mMediaView;
    private ImageView mImagePoster;
    protected NativeUnifiedAD mAdManager;
    private NativeAdContainer mContainer;
    /**
     * Set true by onADReceive and onADLoaded.
     */
    private boolean mLoadSuccess;
    /**
     * Gate read by initAd: showAd runs only while this is true, and initAd clears it after one
     * show.
     */
    private boolean mIsLoadAndShow;
    /**
     * Reentry guard for loadAd. It is cleared only in onADLoaded, so while it stays true every
     * loadAd call returns at once.
     */
    private boolean mLoadingAd = false;
    /**
     * Fusion ad created in loadAd2. onResume resumes it and onDestroy destroys it.
     */
    private NativeAd mNativeAd;
    /**
     * Fusion ad size in dp. loadAd2 resets it to 0 by 180, then fills the width from the screen.
     */
    private int mAdWidth = 0, mAdHeight = 180;
    private boolean isAdFullWidth;
    private boolean isAdAutoHeight;
    private boolean mBindToCustomView;
    private FrameLayout mCustomContainer;
    private int adWidth;
    private int adHeight;
    private boolean mPlayMute = true;


    @Override
    public void findViews() {
        // Binds every widget used later. Methods such as initSelectDate and iniConfigData touch
        // these fields without null checks, so this must run before them.
        tv_select_date = (TextView) view.findViewById(R.id.tv_select_date);
        mContainer = (NativeAdContainer) view.findViewById(R.id.native_ad_container);
        mAdContainer = (RelativeLayout) view.findViewById(R.id.ad_container_rl);
        bannerContainer = (ViewGroup) view.findViewById(R.id.layout_banner3);
        // The banner stays hidden until showAd takes the video branch for an ad of pattern type 2.
        bannerContainer.setVisibility(View.GONE);
        radioGroup1 = (RadioGroup) view.findViewById(R.id.radioGroup1);
        list_view_meal = (HorizontalListView) view.findViewById(R.id.list_view_meal);
        layout_date_2 = view.findViewById(R.id.layout_date_2);
        tv_start_time = (TextView) view.findViewById(R.id.tv_start_time);
        tv_end_time = (TextView) view.findViewById(R.id.tv_end_time);
        btn_cancel = (Button) view.findViewById(R.id.btn_cancel);
        btn_submit = (Button) view.findViewById(R.id.btn_submit);
        radiobutton1 = (RadioButton) view.findViewById(R.id.radiobutton1);
        radiobutton2 = (RadioButton) view.findViewById(R.id.radiobutton2);
        radiobutton3 = (RadioButton) view.findViewById(R.id.radiobutton3);
        layout_meal = (LinearLayout) view.findViewById(R.id.layout_meal);
        no_permission = (TextView) view.findViewById(R.id.no_permission);
        no_permission1 = (TextView) view.findViewById(R.id.no_permission1);
        tv_select_time = (TextView) view.findViewById(R.id.tv_select_time);
    }

    @Override
    public void setListener() {
        // Each listener target routes to onClick, which dispatches by view id.
        tv_select_date.setOnClickListener(this);
        view.findViewById(R.id.btn_cancel).setOnClickListener(this);
        view.findViewById(R.id.btn_submit).setOnClickListener(this);
        tv_start_time.setOnClickListener(this);
        tv_end_time.setOnClickListener(this);

        // Registers for calendar selections that arrive through selectTime. onDestroy unregisters
        // the instance so a destroyed fragment gets no more callbacks.
        CalendarManageSubject.getInstance().registerDataSubject(this);
        // radiobutton1 sets both ends to the server's day, radiobutton2 sets both to the following
        // day, and radiobutton3 reveals the start and end pickers. Only the radio choice and the
        // pickers change start_time and end_time here; meal_days is left as it is.
        radioGroup1.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if (checkedId == R.id.radiobutton1) {
                    // serverTime is null until getDateLine or initMealData fills it. Until then
                    // the earlier start and end values are kept.
                    if (serverTime != null) {
                        start_time = XwgUtils.getTimeStr(serverTime.getYear(), serverTime.getMonth(), serverTime.getDay());
                        end_time = XwgUtils.getTimeStr(serverTime.getYear(), serverTime.getMonth(), serverTime.getDay());
                    }
                    layout_date_2.setVisibility(View.GONE);
                    tv_select_time.setVisibility(View.GONE);
                } else if (checkedId == R.id.radiobutton2) {
                    if (serverTime != null) {
                        // Per the comment in initMealData, DateUtil.getNexTime returns the next
                        // day from serverTime.getNow().
                        start_time = DateUtil.getNexTime(serverTime.getNow());
                        end_time = DateUtil.getNexTime(serverTime.getNow());
                    }
                    layout_date_2.setVisibility(View.GONE);
                    tv_select_time.setVisibility(View.GONE);
                } else if (checkedId == R.id.radiobutton3) {
                    layout_date_2.setVisibility(View.VISIBLE);
                    tv_select_time.setVisibility(View.GONE);
                    // Shows whatever values the other buttons, the picker or initSelectDate left
                    // last, so switching to custom never clears them.
                    tv_start_time.setText(start_time);
                    tv_end_time.setText(end_time);
                }
            }
        });
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // The count label starts at 0 until initSelectDate rewrites it with the real number of
        // days.
        String content = String.format(getString(R.string.str_xwg_413), "0");
        SpannableString writing = new SpannableString(content);
        // Colours the single character just before the last one, which is where the count "0" sits
        // in the formatted text. initSelectDate uses the general form of this range for counts
        // with more digits.
        writing.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.red)), content.length() - 2, content.length() - 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        tv_select_date.setText(writing);
        // The fragment is the load listener, so results arrive in onADLoaded and onNoAD.
        mAdManager = new NativeUnifiedAD(getContext(), getPosId(), this);
        // Both limits come from getMinVideoDuration and getMaxVideoDuration, which return 0.
        mAdManager.setMinVideoDuration(getMinVideoDuration());
        mAdManager.setMaxVideoDuration(getMaxVideoDuration());
        mAdManager.setVastClassName("com.qq.e.union.demo.adapter.vast.unified.ImaNativeDataAdapter");
        // Runs before any ad is loaded, so mAdData is null and the banner height uses the full
        // screen sizes.
        layoutWithOrientation();
        // The arguments must be present, because getArguments() is used without a null check. A
        // missing "oid" leaves oid null for every request.
        oid = getArguments().getString("oid");
        // First step of the setup chain; the rest of the form is configured from its callback.
        bKaoQinGetMealSettingItem();
    }

    @Override
    public View getFramentLayout(LayoutInflater inflater) {
        return inflater.inflate(R.layout.fragment_meal_student, null);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_select_date) {
            // Request code 10001 must match the check in onActivityResult. The current mListDate
            // is passed so the picker can show the days already picked.
            startActivityForResult(new Intent(getContext(), CalendarMainActivity.class).putExtra("key_date2", mListDate).putExtra("from", "attend_meal"), 10001);
        } else if (v.getId() == R.id.btn_cancel) {
            bKaoQingetCancelMeal();
        } else if (v.getId() == R.id.btn_submit) {
            // 今天的缺餐已单独处理时不再提交
            if (!isCancelTodayDate()) {
                // Creates a request when none is saved. An empty meal_days2 tells
                // bKaoQingModifyMeal to check start, end and meal_days as usual.
                if (info == null) {
                    bKaoQingSetMeal();
                } else {
                    bKaoQingModifyMeal("");
                }
            }

        } else if (v.getId() == R.id.tv_end_time) {

            // The View argument is unused by both helpers, so null is passed.
            clickEndTime(null);
        } else if (v.getId() == R.id.tv_start_time) {
            clickStartTime(null);
        }
    }

    private void bKaoQingSetMeal() {
        // The same prompt is shown for a missing start, end or day list; meal_days is empty
        // whenever no day is picked or every picked day was dropped by isTodayEnable.
        if (StringUtil.isEmpty(start_time)) {
            DialogNewActivity.actionStart(getContext(), "请选择缺餐时间");
            return;
        }
        if (StringUtil.isEmpty(end_time)) {
            DialogNewActivity.actionStart(getContext(), "请选择缺餐时间");
            return;
        }
        if (StringUtil.isEmpty(meal_days)) {
            DialogNewActivity.actionStart(getContext(), "请选择缺餐时间");
            return;
        }

        // Only the types the user ticked in the adapter are sent; nothing is submitted without at
        // least one.
        List<KaoQMealTimeTypeBean> selectMealTimeData = adapter.getSelectMealTimeData();
        if (selectMealTimeData == null || selectMealTimeData != null && selectMealTimeData.size() == 0) {
            Utils.showToast(getContext(), "请选择缺餐类型");
            return;
        }
        // This local bean shadows the field. Only after the server accepts it and supplies an id
        // is it promoted to the field, so a failed submit leaves the old info in place.
        KaoQMealBean info=new KaoQMealBean();
        info.setStart_time(start_time);
        info.setEnd_time(end_time);
        info.setMeal_time_types(selectMealTimeData);
        // Disabled to stop double submits. Each of the three callbacks below enables it again.
        btn_submit.setEnabled(false);
        QGHttpRequest.getInstance().bKaoQingSetMeal(getContext(), XwgUtils.getUserUUID(getContext()), info, oid, meal_days, new QGHttpHandler<StatusBean>(getContext(), true) {
            @Override
            public void onGetDataSuccess(StatusBean bean) {
                btn_submit.setEnabled(true);
                if (bean.status == 1) {
                    Utils.showToast(getContext(), "提交成功");
                    // The server's id is what later modify and cancel calls send.
                    info.setId(bean.id);
                    MealStudentFragment.this.info = info;
                    btn_cancel.setVisibility(View.VISIBLE);
                    // Refetches the saved request so info also carries the server's meal_days,
                    // which initMealData uses to rebuild the picked dates.
                    bKaoQinGetlMeal(false);//提交之后 更新 info
                    //提交申请上报给广告统计
                    YLHAdvertDataManagerSubject.getInstance().showAd(9, "xueshengbaocan");
                } else {
                    // Shows the server message when there is one, otherwise a generic failure
                    // prompt.
                    if (!StringUtil.isEmpty(bean.message)) {
                        DialogNewActivity.actionStart(getContext(), bean.message);
                    } else {
                        DialogNewActivity.actionStart(getContext(), "提交失败");
                    }
                }
            }

            @Override
            public void onNetWorkFailure() {
                btn_submit.setEnabled(true);
                Utils.showToast(getContext(), "网络连接失败，请检查您的网络设置");
            }

            @Override
            public void onNetWorkTimeOut() {
                btn_submit.setEnabled(true);
                Utils.showToast(getContext(), "网络连接超时，请重试");
            }
        });
    }

    private void bKaoQingModifyMeal(String meal_days2) {
        // Without a saved id there is nothing to modify, so the call does nothing and shows
        // nothing.
        if (info == null || StringUtil.isEmpty(info.getId())) {
            return;
        }
        // A non-empty meal_days2 comes from isCancelTodayDate, which has just cleared start_time
        // and end_time. The usual checks are skipped so that call can go through.
        if (StringUtil.isEmpty(meal_days2)) {
            if (StringUtil.isEmpty(start_time)) {
                DialogNewActivity.actionStart(getContext(), "请选择缺餐时间");
                return;
            }
            if (StringUtil.isEmpty(end_time)) {
                DialogNewActivity.actionStart(getContext(), "请选择缺餐时间");
                return;
            }
            if (StringUtil.isEmpty(meal_days)) {
                DialogNewActivity.actionStart(getContext(), "请选择缺餐时间");
                return;
            }
        }

        // The meal types are checked even on the isCancelTodayDate path, so an empty selection
        // blocks that path too.
        List<KaoQMealTimeTypeBean> selectMealTimeData = adapter.getSelectMealTimeData();
        if (selectMealTimeData == null || selectMealTimeData != null && selectMealTimeData.size() == 0) {
            DialogNewActivity.actionStart(getContext(), "请选择缺餐类型");
            return;
        }
        // A fresh bean carries the edited dates and types, and it reuses the saved id so the
        // server updates the same request.
        KaoQMealBean info2=new KaoQMealBean();
        info2.setStart_time(start_time);
        info2.setEnd_time(end_time);
        info2.setMeal_time_types(selectMealTimeData);
        info2.setId(info.getId());
        btn_submit.setEnabled(false);
        // Sends both the current meal_days and the override list meal_days2. On the normal path
        // meal_days2 is empty.
        QGHttpRequest.getInstance().bKaoQingModifyMeal(getContext(), XwgUtils.getUserUUID(getContext()), info2, oid, meal_days, meal_days2, new QGHttpHandler<StatusBean>(getContext(), true) {
            @Override
            public void onGetDataSuccess(StatusBean bean) {
                btn_submit.setEnabled(true);
                if (bean.status == 1) {
                    Utils.showToast(getContext(), "提交成功");
                    // An id in the reply means the request still exists, so it is refreshed from
                    // the server. No id means the server dropped it, so info is cleared and the
                    // cancel button hidden, and the next submit creates a new request.
                    if (!StringUtil.isEmpty(bean.getId())) {
                        info.setId(bean.getId());
                        bKaoQinGetlMeal(false);
                    } else {
                        info = null;
                        btn_cancel.setVisibility(View.GONE);
                    }
                } else {
                    if (!StringUtil.isEmpty(bean.message)) {
                        DialogNewActivity.actionStart(getContext(), bean.message);
                    } else {
                        DialogNewActivity.actionStart(getContext(), "提交失败");
                    }
                }
            }

            @Override
            public void onNetWorkFailure() {
                btn_submit.setEnabled(true);
                Utils.showToast(getContext(), "网络连接失败，请检查您的网络设置");
            }

            @Override
            public void onNetWorkTimeOut() {
                btn_submit.setEnabled(true);
                Utils.showToast(getContext(), "网络连接超时，请重试");
            }
        });
    }

    /**
     * 根据日期和时间判断缺餐日期是否可选
     * @param date 缺餐日期
     * @return 可选true 不可选false
     */
    public boolean isTodayEnable(CalendarDate date) {
        // Returns false only when the day is today and the current time is past the configured
        // baocan_time. A null day, a parse failure, a missing config or a time without ":" all
        // return true. A rejected day also hides the cancel button as a side effect.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
        if (null != date) {
            try {
                // 获取今天的日期对象（yyyy-MM-dd格式）
                Date today = new Date();
                String stringToday = simpleDateFormat.format(today);
                Calendar cal = Calendar.getInstance();
                int hr = cal.get(Calendar.HOUR_OF_DAY);//小时
                int min = cal.get(Calendar.MINUTE);//分钟
                // The day is built without zero padding. Parsing it and today's formatted text
                // back into Date objects makes a month 3 and day 5 compare equal to today's padded
                // form.
                Date oldDate = simpleDateFormat.parse(date.getSolar().solarYear + "-" + date.getSolar().solarMonth + "-" + date.getSolar().solarDay);
                Date newDate = simpleDateFormat.parse(stringToday);
                //判断当前选择的日期和今天是否是同一天，如果是同一天需要判断时间，是不是已经超过最大允许时间了
                String json = SharePrefrenceUtil.instance(getContext()).getString("KEY_KaoQQuthority");
                String btime = "";
                if (!StringUtil.isEmpty(json)) {
                    KaoQQuthorityBean config = new Gson().fromJson(json, KaoQQuthorityBean.class);
                    if (null != config) {
                        btime = config.getBaocan_time();//每天到哪个时间可以报餐：
                    }
                }
                if (oldDate.equals(newDate) && !TextUtils.isEmpty(btime) && btime.contains(":")) {
                    String hrMinstr[] = btime.split(":");
                    int time_hr = 0, time_min = 0;
                    // When the split yields fewer than two parts (for example "9:" gives one
                    // part), both values stay 0. The cutoff is then 00:00, and only that exact
                    // minute still passes. A non-numeric part throws NumberFormatException, which
                    // the ParseException catch does not handle, so it reaches the caller.
                    if (null != hrMinstr && hrMinstr.length > 1) {
                        time_hr = Integer.parseInt(hrMinstr[0]);
                        time_min = Integer.parseInt(hrMinstr[1]);
                    }
                    // The cutoff minute itself is still allowed. With "9:30", 9:30 passes because
                    // 30 >= 30, 9:31 fails, and 10:05 fails because 9 < 10.
                    if (!(time_hr > hr || (time_hr == hr && time_min >= min))) {//已超过允许报餐的时间
                        btn_cancel.setVisibility(View.GONE);
                        return false;
                    }

                }
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
        return true;
    }

    /**
     * 判断缺餐日期是否是今天
     * @param date
     * @return
     */
    public boolean isTodayContain(CalendarDate date) {
        // Returns true only when the day equals today's local date. A null day or an unparsable
        // day returns false.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
        String json = SharePrefrenceUtil.instance(getContext()).getString("KEY_KaoQQuthority");
        String btime = "";
        if (!StringUtil.isEmpty(json)) {
            KaoQQuthorityBean config = new Gson().fromJson(json, KaoQQuthorityBean.class);
            if (null != config) {
                btime = config.getBaocan_time();//每天到哪个时间可以报餐：
            }
        }
        if (null != date) {
            try {
                // 获取今天的日期对象（yyyy-MM-dd格式）
                Date today = new Date();
                String stringToday = simpleDateFormat.format(today);
                Calendar cal = Calendar.getInstance();
                int hr = cal.get(Calendar.HOUR_OF_DAY);//小时
                int min = cal.get(Calendar.MINUTE);//分钟
                // Compared as parsed Date values, so unpadded fields such as month 3 still match.
                Date oldDate = simpleDateFormat.parse(date.getSolar().solarYear + "-" + date.getSolar().solarMonth + "-" + date.getSolar().solarDay);
                Date newDate = simpleDateFormat.parse(stringToday);
                //判断当前选择的日期和今天是否是同一天
                if (!(oldDate.equals(newDate))) {//不是同一天
                    return false;
                }
            } catch (ParseException e) {
                e.printStackTrace();
                return false;
            }
            return true;
        }
        return false;
    }


    /**
     * 撤销当前的缺餐申请
     */
    private void bKaoQingetCancelMeal() {
        // Cancels the whole saved request. On success the host activity is closed instead of
        // refreshing this form.
        if (info == null || StringUtil.isEmpty(info.getId())) {
            return;
        }
        String id2 = info.getId();
        // The cancel button is disabled until a callback arrives. Each of the three callbacks
        // enables it again.
        btn_cancel.setEnabled(false);
        QGHttpRequest.getInstance().bKaoQinCancelMeal(getContext(), XwgUtils.getUserUUID(getContext()), id2, new QGHttpHandler<StatusBean>(getContext(), true) {
            @Override
            public void onGetDataSuccess(StatusBean bean) {
                btn_cancel.setEnabled(true);
                if (bean.status == 1) {
                    Utils.showToast(getContext(), "撤销成功");
                    // getActivity() is null once the fragment is detached, so the finish is
                    // skipped then.
                    if (getActivity() != null) {
                        getActivity().finish();
                    }
                } else {
                    if (!StringUtil.isEmpty(bean.message)) {
                        DialogNewActivity.actionStart(getContext(), bean.message);
                    } else {
                        DialogNewActivity.actionStart(getContext(), "撤销失败");
                    }
                }
            }

            @Override
            public void onNetWorkFailure() {
                btn_cancel.setEnabled(true);
                Utils.showToast(getContext(), "网络连接失败，请检查您的网络设置");
            }

            @Override
            public void onNetWorkTimeOut() {
                btn_cancel.setEnabled(true);
                Utils.showToast(getContext(), "网络连接超时，请重试");
            }
        });
    }

    /**
     * 将当前缺餐日期 取消
     */
    private void bKaoQingetCancelMeal2() {
        // Used by isCancelTodayDate when today was saved but is no longer picked. It cancels the
        // saved request and, if days remain picked, recreates it at once through bKaoQingSetMeal
        // with the current start_time, end_time and meal_days.
        if (info == null || StringUtil.isEmpty(info.getId())) {
            return;
        }
        String id2 = info.getId();
        btn_cancel.setEnabled(false);
        QGHttpRequest.getInstance().bKaoQinCancelMeal(getContext(), XwgUtils.getUserUUID(getContext()), id2, new QGHttpHandler<StatusBean>(getContext(), true) {
            @Override
            public void onGetDataSuccess(StatusBean bean) {
                btn_cancel.setEnabled(true);
                // Made visible before the status is checked, so a failed reply still leaves the
                // cancel button shown.
                btn_cancel.setVisibility(View.VISIBLE);
                if (bean.status == 1) {
                    // Cleared so later submits create a new request; bKaoQingSetMeal sets the
                    // field again on success.
                    info = null;
                    //重新设置缺餐日期
                    if (null != mListDate && mListDate.size() > 0) {
                        bKaoQingSetMeal();//重新设置缺餐日期
                    } else {
                        Utils.showToast(getContext(), "提交成功");
                        btn_cancel.setVisibility(View.GONE);
                        // With nothing picked, every date is reset and the server copy is
                        // refetched so the form shows the post-cancel state.
                        meal_days = "";
                        start_time = "";
                        end_time = "";
                        bKaoQinGetlMeal(false);
                    }
                } else {
                    if (!StringUtil.isEmpty(bean.message)) {
                        DialogNewActivity.actionStart(getContext(), bean.message);
                    }
                }
            }

            @Override
            public void onNetWorkFailure() {
                btn_cancel.setEnabled(true);
                Utils.showToast(getContext(), "网络连接失败，请检查您的网络设置");
            }

            @Override
            public void onNetWorkTimeOut() {
                btn_cancel.setEnabled(true);
                Utils.showToast(getContext(), "网络连接超时，请重试");
            }
        });
    }


    /**
     * The flag is passed as the second QGHttpHandler argument. The setup chain passes true, and
     * the refreshes after set, modify and cancel pass false.
     */
    private void bKaoQinGetlMeal(boolean is) {
        //获取缺餐信息
        QGHttpRequest.getInstance().bKaoQinGetlMeal(getContext(), XwgUtils.getUserUUID(getContext()), oid, new QGHttpHandler<KaoQMealBean>(getContext(), is) {
            @Override
            public void onGetDataSuccess(KaoQMealBean bean) {
                // A reply without an id leaves the field info as it was. Every branch still runs
                // initMealData, shows submit and hides both permission labels.
                if (bean.status == 1) {
                    if (!StringUtil.isEmpty(bean.getId())) {
                        // Replaced by the server copy so later modify and cancel calls use its id
                        // and its meal_days.
                        info = bean;
                        btn_cancel.setVisibility(View.VISIBLE);
                        btn_submit.setVisibility(View.VISIBLE);
                        initMealData();
                        no_permission.setVisibility(View.GONE);
                        no_permission1.setVisibility(View.GONE);
                    } else {
                        initMealData();
                        btn_cancel.setVisibility(View.GONE);
                        btn_submit.setVisibility(View.VISIBLE);
                        no_permission.setVisibility(View.GONE);
                        no_permission1.setVisibility(View.GONE);
                    }
                } else {
                    initMealData();
                    no_permission.setVisibility(View.GONE);
                    no_permission1.setVisibility(View.GONE);

                    btn_cancel.setVisibility(View.GONE);
                    btn_submit.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onNetWorkFailure() {
                Utils.showToast(getContext(), "网络连接失败，请检查您的网络设置");
            }

            @Override
            public void onNetWorkTimeOut() {
                Utils.showToast(getContext(), "网络连接超时，请重试");
            }
        });
    }

    public void clickStartTime(View view) {
        // Type 1 means the start date and type 2 the end date, with dateType 2. selectTime handles
        // exactly these codes and writes the result back.
        CommonCalendarActivity.activityStart(getActivity(), 1, start_time, 2);
    }

    public void clickEndTime(View view) {
        CommonCalendarActivity.activityStart(getActivity(), 2, end_time, 2);
    }

    private void getDateLine() {
        // Fetches the server clock. Both failure callbacks do nothing, and initMealData then falls
        // back to the device calendar.
        QGHttpRequest.getInstance().getDateLine(getContext(), System.currentTimeMillis(), new QGHttpHandler<ServerTimeListResult>(getContext()) {
            @Override
            public void onGetDataSuccess(ServerTimeListResult bean) {
                if (bean != null) {
                    if (bean.list != null) {
                        ServerTime item = bean.list;
                        if (item != null) {
                            // The server time is cached both in preferences under
                            // "key_sever_now_time" and on the application, which initMealData
                            // reads.
                            SharePrefrenceUtil.instance(getContext()).saveString("key_sever_now_time", new Gson().toJson(item));
                            XwgcApplication.getInstance().serverTime = item;
                            serverTime = XwgcApplication.getInstance().serverTime;
                            if (serverTime != null) {
                                // Only empty values are filled, so dates already set by
                                // initMealData or the picker are kept. getDateLine and
                                // bKaoQinGetlMeal are started together, and either may finish
                                // first.
                                if (StringUtil.isEmpty(start_time)) {
                                    start_time = XwgUtils.getTimeStr(serverTime.getYear(), serverTime.getMonth(), serverTime.getDay());
                                }
                                if (StringUtil.isEmpty(end_time)) {
                                    end_time = XwgUtils.getTimeStr(serverTime.getYear(), serverTime.getMonth(), serverTime.getDay());
                                }
                            }
                        }
                    }
                }
            }

            @Override
            public void onNetWorkFailure() {
            }

            @Override
            public void onNetWorkTimeOut() {
            }
        });
    }

    private void initMealData() {
        try {
            // The application-wide server time is preferred. The fallback builds one from the
            // device calendar, adding 1 because Calendar.MONTH counts from 0, so March gives 2 and
            // is stored as 3.
            serverTime = XwgcApplication.getInstance().serverTime;
            if (null == serverTime) {
                serverTime = new ServerTime();
                Calendar calendar = Calendar.getInstance();
                serverTime.setYear(calendar.get(Calendar.YEAR));
                serverTime.setMonth(calendar.get(Calendar.MONTH) + 1);
                serverTime.setDay(calendar.get(Calendar.DATE));
            }
            // With no saved request both ends default to the current day. The radio buttons and
            // picked days are left unchanged.
            if (info == null) {
                start_time = XwgUtils.getTimeStr(serverTime.getYear(), serverTime.getMonth(), serverTime.getDay());
                end_time = XwgUtils.getTimeStr(serverTime.getYear(), serverTime.getMonth(), serverTime.getDay());
            } else {
                //设置日期
                initMealDate();
                // Start and end are adjusted only when the saved request has both values.
                if (!StringUtil.isEmpty(info.getStart_time()) && !StringUtil.isEmpty(info.getEnd_time())) {
                    start_time = info.getStart_time();
                    end_time = info.getEnd_time();
                    //按日期排序，取最早和最晚的日期作为开始和结束时间
                    try {
                        // When every saved day was dropped and datess is empty, the server's start
                        // and end are kept. A sort failure is logged and also keeps them.
                        Collections.sort(datess, new MyComparator());
                        if (datess != null && datess.size() > 0) {
                            start_time = datess.get(0);
                            end_time = datess.get(datess.size() - 1);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    String str_today = "";
                    String str_tomorrow = "";
                    str_today = XwgUtils.getTimeStr(serverTime.getYear(), serverTime.getMonth(), serverTime.getDay());
                    //获取明天的时间
                    str_tomorrow = DateUtil.getNexTime(serverTime.getNow());
                    // Uses contains, so a stored value with extra text around the day still
                    // matches. Both ends on today check radiobutton1, both on the next day check
                    // radiobutton2, and anything else checks radiobutton3 and shows the range.
                    // Checking a button fires the listener in setListener, which may reset
                    // start_time and end_time to the server's values.
                    if (start_time.contains(str_today) && end_time.contains(str_today)) {
                        radiobutton1.setChecked(true);
                    } else if (start_time.contains(str_tomorrow) && end_time.contains(str_tomorrow)) {
                        radiobutton2.setChecked(true);
                    } else {
                        radiobutton3.setChecked(true);
                        tv_start_time.setText(start_time);
                        tv_end_time.setText(end_time);
                    }
                }
                // Preselects the saved meal types. This is skipped while adapter is null, which
                // happens when iniConfigData never built it because the school list was empty.
                if (info.getMeal_time_types() != null && info.getMeal_time_types().size() > 0) {
                    if (adapter != null) {
                        adapter.setSelectList(info.getMeal_time_types());
                        adapter.notifyDataSetChanged();
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 获取系统设置的缺餐数据
     *
     * @param allMealTyps
     */
    private void iniConfigData(List<KaoQMealTimeTypeBean> allMealTyps) {
        // Chooses which panel shows from the cached config. authority_type2 must be 2 or 3;
        // otherwise the no-permission text is shown. switch_type 0 or 2 shows the closed text. Any
        // other value filters the meal types. Only a non-empty filtered list starts getDateLine
        // and bKaoQinGetlMeal. With no cached JSON nothing is changed.
        try {
            String json = SharePrefrenceUtil.instance(getContext()).getString("KEY_KaoQQuthority");
            if (!StringUtil.isEmpty(json)) {
                KaoQQuthorityBean config = new Gson().fromJson(json, KaoQQuthorityBean.class);
                if (null != config && (config.getAuthority_type2() == 2 || config.getAuthority_type2() == 3)) {
                    if (config.getSwitch_type() == 0 || config.getSwitch_type() == 2) {
                        layout_meal.setVisibility(View.GONE);
                        no_permission.setVisibility(View.VISIBLE);
                        no_permission1.setVisibility(View.VISIBLE);
                        no_permission.setText(getString(R.string.str_xwg_397));
                        no_permission.setTextColor(getContext().getResources().getColor(R.color.color_4));
                        btn_submit.setVisibility(View.GONE);
                        no_permission.setGravity(Gravity.LEFT);//靠左显示
                    } else {
                        // When the school list is empty, listMealTimeType and adapter keep their
                        // earlier values, which are null on the first run.
                        if (null != config.getMeal_time_types() && config.getMeal_time_types().size() > 0) {//有学校设置的列表
                            // allMealTyps is null when the settings reply had no type list.
                            listMealTimeType = XwgUtils.filterMealTimeTypeList(allMealTyps, config.getMeal_time_types());
                            adapter = new MealTimeTypeAdapter(getContext(), listMealTimeType);
                            list_view_meal.setAdapter(adapter);
                        }
                        if (null != listMealTimeType && listMealTimeType.size() > 0) {
                            layout_meal.setVisibility(View.VISIBLE);
                            btn_submit.setVisibility(View.VISIBLE);
                            no_permission.setVisibility(View.GONE);
                            no_permission1.setVisibility(View.GONE);
                            // Both requests run in parallel. initMealData, called from
                            // bKaoQinGetlMeal's reply, reads whatever server time is available by
                            // then.
                            getDateLine();
                            bKaoQinGetlMeal(true);
                        } else {
                            // No type is left after filtering, so the form is replaced by a
                            // centred red message and submit is hidden.
                            no_permission.setText(getContext().getString(R.string.str_xwg_77));
                            no_permission.setTextColor(getContext().getResources().getColor(R.color.red));
                            no_permission.setVisibility(View.VISIBLE);
                            no_permission1.setVisibility(View.INVISIBLE);
                            btn_submit.setVisibility(View.GONE);
                            layout_meal.setVisibility(View.GONE);
                            no_permission.setGravity(Gravity.CENTER);
                        }
                    }
                } else {//权限不足
                    // Also reached when the JSON parses to null. The form is then hidden behind
                    // the centred red message.
                    layout_meal.setVisibility(View.GONE);
                    no_permission.setVisibility(View.VISIBLE);
                    no_permission.setText(getString(R.string.str_xwg_58));
                    no_permission.setTextColor(getContext().getResources().getColor(R.color.red));
                    no_permission1.setVisibility(View.INVISIBLE);
                    btn_submit.setVisibility(View.GONE);
                    no_permission.setGravity(Gravity.CENTER);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 获取缺餐类型。这里需要判断是否可以用了
     */
    public void bKaoQinGetMealSettingItem() {
        // First request of the setup chain. It sends the user's uuid and the CCID from
        // XwgUtils.getUserCCID.
        String token = XwgUtils.getUserCCID(getContext());
        QGHttpRequest.getInstance().bKaoQinGetMealSettingItem(getContext(), XwgUtils.getUserUUID(getContext()), token, new QGHttpHandler<KaoQContactItemBean>(getContext(), true) {
            @Override
            public void onGetDataSuccess(KaoQContactItemBean bean) {
                if (null != bean && null != bean.item && null != bean.item.meal_time_types && bean.item.meal_time_types.size() > 0) {
                    // When XwgUtils.mealTimeTypeIsContainAll is true, the form is hidden behind
                    // the str_xwg_77 message and the chain stops here, so no date or request is
                    // loaded.
                    boolean is = XwgUtils.mealTimeTypeIsContainAll(bean.item.meal_time_types);
                    if (is) {
                        no_permission.setText(getContext().getString(R.string.str_xwg_77));
                        no_permission1.setVisibility(View.INVISIBLE);
                        no_permission.setVisibility(View.VISIBLE);
                        btn_submit.setVisibility(View.GONE);
                        layout_meal.setVisibility(View.GONE);
                    } else {
                        no_permission.setVisibility(View.GONE);
                        layout_meal.setVisibility(View.VISIBLE);
                        btn_submit.setVisibility(View.VISIBLE);
                        iniConfigData(bean.item.meal_time_types);
                    }
                } else {
                    // No type list in the reply. The form is still shown and iniConfigData decides
                    // with a null list.
                    layout_meal.setVisibility(View.VISIBLE);
                    no_permission.setVisibility(View.GONE);
                    btn_submit.setVisibility(View.VISIBLE);
                    iniConfigData(null);
                }
            }

            @Override
            public void onNetWorkFailure() {
                Utils.showToast(getContext(), "网络连接失败，请检查您的网络设置");
            }

            @Override
            public void onNetWorkTimeOut() {
                Utils.showToast(getContext(), "网络连接超时，请重试");
            }
        });
    }

    @Override
    public void onDestroy() {
        // Releases the banner and fusion ads. The unified native ad in mAdData is not destroyed
        // here.
        if (null != mBannerView) {
            mBannerView.destroy();
        }
        // 释放广告
        if (mNativeAd != null) {
            mNativeAd.destroy();
        }
        super.onDestroy();
        super.onDestroy();
        // Stops selectTime callbacks to this fragment after it is gone.
        CalendarManageSubject.getInstance().unregisterDataSubject(this);
    }

    /**
     * 恢复原生广告
     */
    @Override
    public void onResume() {
        super.onResume();
        // The fusion ad exists only after loadAd2 has run.
        if (mNativeAd != null) {
            mNativeAd.resume();
        }
    }

    @Override
    public void selectTime(int selectType, String selectTime, int dateType) {
        // Only dateType 2, the value passed by clickStartTime and clickEndTime, is handled. Just
        // the field and its label change; meal_days and the radio choice stay as they are.
        if (dateType == 2) {
            switch (selectType) {
                case 2:
                    end_time = selectTime;
                    tv_end_time.setText(end_time);
                    break;
                case 1:
                    start_time = selectTime;
                    tv_start_time.setText(start_time);
                    break;
            }
        }
    }

    public String getOid() {
        return oid;
    }

    public void setOid(String oid) {
        this.oid = oid;
    }

    @Override
    public void onADReceive() {
        // Runs only when mBannerView has been assigned. It logs the bidding details from the
        // banner.
        if (null != mBannerView) {
            mLoadSuccess = true;
            DebugUtils.error(
                    "onADReceive, ECPM: "
                            + mBannerView.getECPM()
                            + ", ECPMLevel: "
                            + mBannerView.getECPMLevel()
                            + ", adNetWorkName: "
                            + mBannerView.getAdNetWorkName()
                            + ", testExtraInfo:"
                            + mBannerView.getExtraInfo().get("mp")
                            + ", request_id:"
                            + mBannerView.getExtraInfo().get("request_id"));
            // USE_CUSTOM_DIALOG is a static flag shared by all instances. Only when it is true is
            // the shared download listener installed.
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
     * Public and mutable, so any code can switch download confirmation on for banner and native
     * ads.
     */
    public static boolean USE_CUSTOM_DIALOG = false;


    private void layoutWithOrientation() {
        // Uses the shorter screen side minus 20dp as the portrait base and the longer side minus
        // 20dp as the landscape base. Example: a 1080 by 2340 px screen where 20dp is 60px gives
        // 1020 and 2280.
        int maxWitdh = Math.min(Resources.getSystem().getDisplayMetrics().widthPixels,
                Resources.getSystem().getDisplayMetrics().heightPixels)
                - Utils.dip2px(getContext(), 20);
        int maxHeight = Math.max(Resources.getSystem().getDisplayMetrics().widthPixels,
                Resources.getSystem().getDisplayMetrics().heightPixels)
                - Utils.dip2px(getContext(), 20);
        // Despite its name, portraitWidth holds the height used in landscape, and portraitHeight
        // the height used in portrait.
        int portraitWidth = maxHeight;
        int portraitHeight = maxWitdh;
        if (mAdData != null) {
            int pictureWidth = mAdData.getPictureWidth();
            int pictureHeight = mAdData.getPictureHeight();

            // The zero check avoids division by zero. Without a picture the full bases are used as
            // heights.
            if(pictureHeight != 0 && pictureWidth != 0)
            {
                // 按广告图片宽高比缩放：横屏以长边计算，竖屏以短边计算
                portraitWidth = maxHeight*pictureHeight/pictureWidth;
                portraitHeight = maxWitdh*pictureHeight/pictureWidth;
            }
        }

        if(bannerContainer==null)
        {
            return;
        }

        final ViewGroup container = bannerContainer;
        final int finalPortraitWidth = portraitWidth;
        final int finalPortraitHeight = portraitHeight;
        // Posted to the container, so the height is applied on the main thread after the current
        // work, reading the orientation at that moment.
        container.post(new Runnable() {
            @Override
            public void run() {
                Configuration configuration2 = getResources().getConfiguration();
                ViewGroup.LayoutParams layoutParams = bannerContainer.getLayoutParams();
                // Orientations other than landscape and portrait leave the height unchanged, but
                // the params are still reapplied.
                if (configuration2.orientation == Configuration.ORIENTATION_LANDSCAPE) {
                    layoutParams.height = finalPortraitWidth;
                } else if (configuration2.orientation == Configuration.ORIENTATION_PORTRAIT) {
                    layoutParams.height = finalPortraitHeight;
                }
                bannerContainer.setLayoutParams(layoutParams);
            }
        });
    }

    /**
     * 广告加载成功，取第一条广告进行渲染
     *
     * @param nativeADDataRefList
     */
    @Override
    public void onADLoaded(List<NativeUnifiedADData> nativeADDataRefList) {
        // Load success also clears mLoadingAd so loadAd can run again.
        DebugUtils.error("onADLoaded：");
        try {
            mLoadSuccess = true;
            mLoadingAd = false;


            // Only the first ad is used. An empty or null list leaves the container as it was.
            if (nativeADDataRefList != null && nativeADDataRefList.size() > 0) {
                mContainer.setVisibility(View.VISIBLE);
                Message msg = Message.obtain();
                msg.what = MSG_INIT_AD;
                mAdData = nativeADDataRefList.get(0);

                ImageView imageView = new ImageView(getContext());
                // The image is 64% of the screen width tall, for example 691 px on a 1080 px wide
                // screen.
                int imageHeight = (int) (XwgcApplication.getInstance().screen_width * 0.64);
                FrameLayout.LayoutParams laParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        imageHeight);
                imageView.setLayoutParams(laParams);

                ImageLoader.getInstance().displayImage(mAdData.getImgUrl(), imageView);
                List<View> clickView = new ArrayList<>();
                clickView.add(imageView);
                // Registers the image as the click area before it is added to the container. The
                // poster binding in showAd happens later on the handler.
                mAdData.bindAdToView(getContext(), mContainer, laParams, clickView);

                mContainer.addView(imageView);
                //  竞胜上报
                reportBiddingResult(mAdData);
                if (USE_CUSTOM_DIALOG) {
                    mAdData.setDownloadConfirmListener(DOWNLOAD_CONFIRM_LISTENER);
                }
                NativeUnifiedADAppMiitInfo appMiit = mAdData.getAppMiitInfo();
                String DEV_TAG = "miit info ";
                if (appMiit != null) {
                    DebugUtils.error(DEV_TAG + "appName ='" + appMiit.getAppName()
                            + "', authorName='" + appMiit.getAuthorName()
                            + "', packageSizeBytes=" + appMiit.getPackageSizeBytes()
                            + ", permissionsUrl='" + appMiit.getPermissionsUrl()
                            + "', privacyAgreement='" + appMiit.getPrivacyAgreement()
                            + "', versionName='" + appMiit.getVersionName()
                            + "', descriptionUrl='" + appMiit.getDescriptionUrl() + "'}");
                } else {
                    DebugUtils.error(DEV_TAG + "is null");
                }
                // Handing the ad to the handler makes initAd, and so showAd, run later on the
                // handler's thread instead of inside this callback.
                msg.obj = mAdData;
                mHandelr.sendMessage(msg);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Shared by all instances. It is installed on banner and native ads only while
     * USE_CUSTOM_DIALOG is true.
     */
    public static final DownloadConfirmListener DOWNLOAD_CONFIRM_LISTENER = new DownloadConfirmListener() {
        @Override
        public void onDownloadConfirm(Activity activity, int i, String s, DownloadConfirmCallBack downloadConfirmCallBack) {
        }
    };


    /**
     * Receives MSG_INIT_AD from onADLoaded and MSG_VIDEO_START from showAd.
     */
    private WeakRefHandler mHandelr = new WeakRefHandler(getContext()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case MSG_INIT_AD:
                    NativeUnifiedADData ad = (NativeUnifiedADData) msg.obj;
                    // Binds the ad, then logs its bidding and request details.
                    initAd(ad);
                    Map<String, Object> extraInfo = ad.getExtraInfo();
                    Object testExtra = extraInfo.get("mp");
                    Object requestId = extraInfo.get("request_id");
                    Object token = extraInfo.get("token");
                    DebugUtils.error("eCPMLevel = " + ad
                            .getECPMLevel() + "，"+" ECPM: " + ad.getECPM() +" ,videoDuration = " + ad.getVideoDuration() +", testExtraInfo:" + testExtra
                            + ", token:" + token + ", request_id:" + requestId);
                    DebugUtils.error("widget_info:" + extraInfo.get("widget_info"));
                    break;
                case MSG_VIDEO_START:
                    // Swaps the still poster for the media view once a video ad is bound.
                    mImagePoster.setVisibility(View.GONE);
                    mMediaView.setVisibility(View.VISIBLE);
                    break;
            }
        }
    };

    private void initAd(NativeUnifiedADData ad) {
        // Shows the ad only while mIsLoadAndShow is set, and clears it so a second delivery does
        // not bind again.
        if (mIsLoadAndShow) {
            showAd(ad);
            mIsLoadAndShow = false;
        }
    }

    /**
     * 绑定并展示广告
     *
     * @param ad
     */
    private void showAd(NativeUnifiedADData ad) {
        // Makes the poster visible for pattern types 1 and 2 before click areas are bound.
        renderAdUi(ad);

        List<View> clickableViews = new ArrayList<>();

        ArrayList<View> customClickableViewList = new ArrayList<>();
        List<ImageView> imageViews = new ArrayList<>();
        int patternType = ad.getAdPatternType();
        // Pattern types 1 and 4 use the poster image as both the click area and the image slot.
        if (patternType == 1 || patternType == 4) {
            clickableViews.add(mImagePoster);
            imageViews.add(mImagePoster);
        }

        // 注册广告的点击区域
        ad.bindAdToView(getContext(), mContainer, null, clickableViews, customClickableViewList);

        // Image ads bind their picture into the poster. Pattern type 2 instead takes the video
        // path, which swaps views, binds the media view and shows the banner container.
        if (!imageViews.isEmpty()) {
            ad.bindImageViews(imageViews, 0);
        } else if (ad.getAdPatternType() == 2) {
            // Sent through the handler so the poster-to-video swap runs on the handler's thread.
            mHandelr.sendEmptyMessage(MSG_VIDEO_START);//图片全部换成显示视频了
            bindMediaView(ad);
            bannerContainer.setVisibility(View.VISIBLE);
            View.OnClickListener mClickListener = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                }
            };

        } else if(ad.getAdPatternType() == 1 || ad.getAdPatternType() == 4){
            clickableViews.add(mImagePoster);
        }


        // Every event callback here only logs.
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
            public void onADError(AdError adError) {
                DebugUtils.error("onADError error code :" + adError.getErrorCode() + "  error msg: " + adError.getErrorMsg());
            }

            @Override
            public void onADStatusChanged() {
                DebugUtils.error("onADStatusChanged: ");
            }
        });

        // 针对自定义的按钮可注册并响应点击事件
        ad.bindCTAViews(new ArrayList<View>());

        String cta = ad.getCTAText();
        if (!TextUtils.isEmpty(cta)) {
        }

        ad.setNegativeFeedbackListener(new NegativeFeedbackListener() {
            @Override
            public void onComplainSuccess() {
                DebugUtils.error("onComplainSuccess ");
            }
        });

        // mAdData now holds this ad, so the banner height can be scaled by its picture size.
        layoutWithOrientation();
    }

    private void bindMediaView(NativeUnifiedADData ad) {
        try {
            // Video options come from the host activity's intent extras. A detached fragment makes
            // getActivity() null, and the exception is caught and logged.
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
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public static VideoOption getVideoOption(Intent intents) {
        // A null intent or a "none_option" extra of true returns null, leaving the SDK's own
        // defaults. Otherwise each extra falls back to its default: network 1, mute true,
        // detail-page mute false, cover and progress bar true, detail page true, user control
        // false.
        if (intents == null) {
            return null;
        }
        VideoOption option = null;
        boolean hasOption = !intents.getBooleanExtra("none_option", false);
        if (hasOption) {
            VideoOption.Builder builder = new VideoOption.Builder();
            int videoPlayPolicy = intents.getIntExtra("network", 1);
            builder.setAutoPlayPolicy(videoPlayPolicy);
            boolean autoPlayMuted = intents.getBooleanExtra("mute", true);
            builder.setAutoPlayMuted(autoPlayMuted);
            boolean detailPageMuted = intents.getBooleanExtra("detail_page_muted", false);
            builder.setDetailPageMuted(detailPageMuted);
            boolean enableCoverImage = intents.getBooleanExtra("need_cover", true);
            builder.setNeedCoverImage(enableCoverImage);
            boolean enableProgressView = intents.getBooleanExtra("need_progress", true);
            builder.setNeedProgressBar(enableProgressView);
            //点击视频区域/重新播放后进入详情页
            boolean enableDetailPage = intents.getBooleanExtra("enable_detail_page", true);
            builder.setEnableDetailPage(enableDetailPage);
            boolean enableUserControl = intents.getBooleanExtra("enable_user_control", false);
            builder.setEnableUserControl(enableUserControl);
            option = builder.build();
        }
        return option;
    }

    /**
     * 更新广告item界面
     */
    private void renderAdUi(NativeUnifiedADData ad) {
        // Pattern types 1 and 2 show the poster. For type 2 it is hidden again when
        // MSG_VIDEO_START arrives.
        int patternType = ad.getAdPatternType();
        if (patternType == 1 || patternType == 2) {

            mImagePoster.setVisibility(View.VISIBLE);
        }
    }

    protected void loadAd(boolean loadAndShow) {
        // Skips the call while a load is in flight, or while an earlier load never reached
        // onADLoaded.
        if (mLoadingAd) {
            return;
        }
        mLoadingAd = true;
        resetAdViews();
        // The previous ad is destroyed before the new request, so mAdData is null until onADLoaded
        // sets it.
        if (mAdData != null) {
            mAdData.destroy();
            mAdData = null;
        }

        if (mAdManager != null) {
            // These key/value pairs go to the SDK as developer extras with the request.
            Map<String, String> serverSideParams = new HashMap<>();
            serverSideParams.put("custom_key", "native_unified");
            serverSideParams.put("staIn", "com.qq.e.demo");
            serverSideParams.put("thrmei", "29232329");

            LoadAdParams adParams = new LoadAdParams();
            adParams.setDevExtra(serverSideParams);
            mAdManager.loadData(AD_COUNT, adParams);
        }
    }

    public static float getScreenWidthDp(Context context) {
        // Guards against a zero or negative density. Adds 0.5 but does not truncate, so 1080 px at
        // density 3 gives 360.5, and loadAd2's int cast turns that into 360.
        float density = context.getResources().getDisplayMetrics().density;
        if (density <= 0.0f) {
            density = 1.0f;
        }
        return (context.getResources().getDisplayMetrics().widthPixels / density) + 0.5f;
    }

    public static int px2dip(Context context, float pxValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Rounds to the nearest dp. 100 px at density 2.75 gives 36.36 + 0.5, truncated to 36.
        return (int) (pxValue / scale + 0.5f);
    }

    private int getMaxVideoDuration() {
        return 0;
    }

    private int getMinVideoDuration() {
        return 0;
    }

    protected String getPosId() {
        // Position id given to NativeUnifiedAD in initData. Subclasses can override it.
        return "YOUR_NATIVE_UNIFIED_POS_ID";
    }

    private void loadAd2() {
        // The position id comes from Constants.
        String posId = Constants.SPACE_ID_NATIVE_TYPE_YONGCAN;
        mNativeAd = new NativeAd(getContext(),
                posId,
                new NativeAdListener() {
                    @Override
                    public void onAdFailed(int errorCode) {
                        DebugUtils.error("BeiZisDemo", " Native ad onAdFailed " + errorCode);
                    }

                    @Override
                    public void onAdLoaded(View view) {
                        DebugUtils.error("BeiZisDemo", " Native ad onAdLoaded");
                        // Removes a previous ad view so only one is shown at a time.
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
                        // Both close callbacks hide the container. The version with a view removes
                        // only that view.
                        if (null != mAdContainer && mAdContainer.getChildCount() > 0) {
                            mAdContainer.removeAllViews();
                        }
                        if (null != mAdContainer) {
                            mAdContainer.setVisibility(View.GONE);
                        }
                    }

                    @Override
                    public void onAdClosed(View view) {
                        DebugUtils.error("BeiZisDemo", " Native ad onAdClosed with view");
                        if (null != mAdContainer && mAdContainer.getChildCount() > 0 && view != null) {
                            mAdContainer.removeView(view);
                        }
                        if (null != mAdContainer) {
                            mAdContainer.setVisibility(View.GONE);
                        }
                    }

                    @Override
                    public void onAdClick() {
                        DebugUtils.error("BeiZisDemo", " Native ad onAdClick");
                    }
                },
                1000 * 5, 1);
        mAdWidth = 0;
        mAdHeight = 180;
        // The width is always 0 after the reset above, so it is always taken from the screen width
        // in dp, for example 360.
        if (mAdWidth == 0) {
            mAdWidth = (int) getScreenWidthDp(getContext());
        }
        ViewGroup.LayoutParams layoutParams = mAdContainer.getLayoutParams();

        if (layoutParams != null) {
            // The container gets pixel sizes while loadAd receives the same values in dp. 360 by
            // 180 dp becomes 1080 by 540 px at density 3.
            layoutParams.width = Utils.dip2px(getContext(), mAdWidth);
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
     * 竞胜上报
     */
    private void reportBiddingResult(NativeExpressADView ad) {
        // Reports win or loss, then sets a fixed bid ECPM of 300 when XwgUtils.isNeedSetBidECPM
        // returns true.
        XwgUtils.reportBiddingWinLoss(ad);
        if (XwgUtils.isNeedSetBidECPM()) {
            ad.setBidECPM(300);
        }
    }

    private void reportBiddingResult(NativeUnifiedADData ad) {
        // Same reporting as the express-view overload, for the unified ad data.
        XwgUtils.reportBiddingWinLoss(ad);
        if (XwgUtils.isNeedSetBidECPM()) {
            ad.setBidECPM(300);
        }
    }

    @Override
    public void onNoAD(AdError error) {
        String tips = String.format(Locale.getDefault(), "onNoAD, error code: %d, error msg: %s",error.getErrorCode(),error.getErrorMsg());
        // Only logs the error as JSON. mLoadingAd stays set after a failed load.
        DebugUtils.error(" aderror:" + new Gson().toJson(error));
    }


    private void resetAdViews() {
        // Only logs the current pattern type; no view is changed.
        if (mAdData == null) {
            return;
        }

        int type = mAdData.getAdPatternType();
        DebugUtils.error(" patternType:" + type);
    }

    /**
     * Orders date strings through DateUtil.compareDate. It returns 1 when compareDate(o1, o2) is
     * true and -1 otherwise, so two non-empty strings never compare as 0, not even equal ones.
     * Empty strings, nulls or an exception return 0. Each compared string is recorded in the set.
     */
    public class MyComparator implements Comparator<Object> {
        private HashSet<String> set;

        public MyComparator() {
            // The set is always null when a new comparator is built, so it is created here.
            if (set == null) {
                set = new HashSet<String>();
            } else {
                set.clear();
            }
        }

        public HashSet<String> getHashSet() {
            return this.set;
        }

        public void clear() {
            if (this.set != null) {
                this.set.clear();
            } else {
                set = new HashSet<String>();
            }
        }

        @Override
        public int compare(Object o1, Object o2) {
            try {
                // A null argument throws here and is caught below, giving 0.
                if (!StringUtil.isEmpty(o1.toString()) && !StringUtil.isEmpty(o2.toString())) {
                    set.add(o1.toString());
                    set.add(o2.toString());
                    if (DateUtil.compareDate(o1.toString(), o2.toString())) {
                        return 1;
                    } else {
                        return -1;
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return 0;
        }
    }

    /**
     * Filled only by initMealDate with the saved days that passed isTodayEnable. initSelectDate
     * declares a local list with the same name, so it never touches this field. initMealData sorts
     * it to pick start and end.
     */
    ArrayList<String> datess = new ArrayList<>();

    /**
     * 处理日期选择页面返回的缺餐日期
     *
     * @param requestCode
     * @param resultCode
     * @param data
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only request code 10001 from onClick with RESULT_OK is used. A cancelled picker leaves
        // the picked days as they were.
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK && requestCode == 10001) {
            // A missing extra gives null, which initSelectDate treats as no picked days and shows
            // a count of 0.
            mListDate = (ArrayList<CalendarDate>) data.getSerializableExtra("key_date2");
            initSelectDate();
        }
    }

    /**
     * 处理今天的缺餐：已设置今天但本次未选今天且未过报餐时间时撤销后重新提交；
     * 未选择日期时去掉今天后修改缺餐日期。已发起请求时返回true
     * @return
     */
    public boolean isCancelTodayDate() {
        // Returns true only when it has just sent a cancel or modify request, so onClick skips its
        // normal submit. Any parse failure in the saved days is caught by the outer catch and
        // returns false.
        try {
            boolean todayIsSelect = false;
            boolean todayContain = false;
            // Detects whether the saved request already includes today. Saved days must be
            // yyyy-MM-dd to parse.
            if (null != info && null != info.getMeal_days() && info.getMeal_days().length > 0) {
                //日期中有今天
                for (int i = 0; i < info.getMeal_days().length; i++) {
                    String date = info.getMeal_days()[i];
                    if (!StringUtil.isEmpty(date)) {
                        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
                        Date date1 = simpleDateFormat.parse(date);
                        Calendar calendar = Calendar.getInstance();
                        calendar.setTime(date1);
                        int years = calendar.get(Calendar.YEAR);
                        int mouth = calendar.get(Calendar.MONTH) + 1;
                        int day = calendar.get(Calendar.DATE);
                        CalendarDate calendarDate = new CalendarDate();
                        Solar solar = new Solar();
                        solar.solarYear = years;
                        solar.solarMonth = mouth;
                        solar.solarDay = day;
                        calendarDate.setSolar(solar);
                        if (isTodayContain(calendarDate)) {
                            todayContain = true;
                            break;
                        }
                    }
                }
            }
            // Branch for a non-empty picker selection. It only acts when today was saved, today is
            // not picked now, and the cutoff has not passed; then the request is cancelled and
            // recreated without today.
            if (null != mListDate && mListDate.size() > 0) {
                for (int i = 0; i < mListDate.size(); i++) {
                    CalendarDate item = mListDate.get(i);
                    Solar solar = item.getSolar();
                    if (null == solar) {
                        continue;
                    }
                    boolean contain = isTodayContain(mListDate.get(i));
                    if (contain) {
                        todayIsSelect=true;
                        break;
                    }
                }
                //判断当前时间是否还在允许报餐的时间内
                boolean beforeDeadline = false;
                Calendar cal = Calendar.getInstance();
                int hr = cal.get(Calendar.HOUR_OF_DAY);//小时
                int min = cal.get(Calendar.MINUTE);//分钟
                String json = SharePrefrenceUtil.instance(getContext()).getString("KEY_KaoQQuthority");
                String btime = "";
                if (!StringUtil.isEmpty(json)) {
                    KaoQQuthorityBean config = new Gson().fromJson(json, KaoQQuthorityBean.class);
                    if (null != config) {
                        btime = config.getBaocan_time();//每天到哪个时间可以报餐：
                    }
                }
                // A missing cutoff time leaves beforeDeadline false, so today is never removed on
                // this branch.
                if (!TextUtils.isEmpty(btime) && btime.contains(":")) {
                    String hrMinstr[] = btime.split(":");
                    int time_hr = 0, time_min = 0;
                    if (null != hrMinstr && hrMinstr.length > 1) {
                        time_hr = Integer.parseInt(hrMinstr[0]);
                        time_min = Integer.parseInt(hrMinstr[1]);
                    }
                    // Same inclusive test as isTodayEnable: with "9:30", 9:30 is still before the
                    // cutoff and 9:31 is not.
                    if (time_hr > hr || (time_hr == hr && time_min >= min)) {
                        beforeDeadline = true;
                    }
                }
                if (todayContain && !todayIsSelect && beforeDeadline) {//之前设置了今天，本次未选择今天
                    bKaoQingetCancelMeal2();//将已经是设置的缺餐日期的取消
                    return true;
                }
            } else {//没有选择日期
                // Branch with no picked days. Every saved day except today is kept and sent as
                // meal_days2. This branch does not check the cutoff.
                try {
                    if (null != info && null != info.getMeal_days() && info.getMeal_days().length > 0) {
                        StringBuilder builder = new StringBuilder();
                        for (int i = 0; i < info.getMeal_days().length; i++) {
                            String date = info.getMeal_days()[i];
                            if (!StringUtil.isEmpty(date)) {
                                SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
                                Date date1 = simpleDateFormat.parse(date);
                                Calendar calendar = Calendar.getInstance();
                                calendar.setTime(date1);
                                int years = calendar.get(Calendar.YEAR);
                                int mouth = calendar.get(Calendar.MONTH) + 1;
                                int day = calendar.get(Calendar.DATE);
                                CalendarDate calendarDate = new CalendarDate();
                                Solar solar = new Solar();
                                solar.solarYear = years;
                                solar.solarMonth = mouth;
                                solar.solarDay = day;
                                calendarDate.setSolar(solar);
                                boolean is = isTodayContain(calendarDate);
                                if (!is) {
                                    if (builder.length() > 0) {
                                        builder.append(",");
                                    }
                                    builder.append(date);
                                }
                            }
                        }
                        // Saved days A, today and B give "A,B", and the modify path runs with
                        // start and end cleared. If today was the only saved day the builder stays
                        // empty, and false lets the normal submit run.
                        if (!StringUtil.isEmpty(builder.toString())) {
                            start_time = "";
                            end_time = "";
                            bKaoQingModifyMeal(builder.toString());
                            return true;
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            return false;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    public void initSelectDate() {
        // Rebuilds meal_days, the day count label, and start and end from mListDate. Days that
        // isTodayEnable rejects are dropped and may hide the cancel button.
        try {
            String str_day = "";
            if (null != mListDate && mListDate.size() > 0) {
                StringBuilder builder = new StringBuilder();
                ArrayList<String> datess = new ArrayList<>();
                int size = mListDate.size();
                for (int i = 0; i < mListDate.size(); i++) {
                    String str = "";
                    CalendarDate item = mListDate.get(i);
                    Solar solar = item.getSolar();
                    if (null == solar) {
                        continue;
                    }
                    // Zero-pads month and day into four characters, so month 3 and day 7 give
                    // "0307", which is split back into "03-07".
                    if (solar.solarMonth < 10) {
                        str += "0" + solar.solarMonth;
                    } else {
                        str += solar.solarMonth + "";
                    }
                    if (solar.solarDay < 10) {
                        str += "0" + solar.solarDay;
                    } else {
                        str += solar.solarDay + "";
                    }
                    String date = "";
                    date += solar.solarYear + "-";
                    date += (str.charAt(0) + "" + str.charAt(1) + "-") + (str.charAt(2) + "" + str.charAt(3));
                    // Today past the cutoff is left out of meal_days and of the count.
                    boolean contain = isTodayEnable(mListDate.get(i));
                    if (contain) {
                        if (builder.length() > 0) {
                            builder.append(",");
                        }
                        builder.append(date);
                        datess.add(date);
                    } else {
                        size--;
                    }
                }
                meal_days = builder.toString();
                // The label counts only the days kept, not every entry in mListDate.
                str_day = datess.size() + "";
                // When no day is kept, start_time and end_time keep their earlier values while
                // meal_days becomes empty.
                Collections.sort(datess, new MyComparator());
                if (datess.size() > 0) {
                    start_time = datess.get(0);
                    end_time = datess.get(datess.size() - 1);
                }

            } else {
                meal_days = "";
                str_day = "0";
            }
            String content = String.format(getString(R.string.str_xwg_413), str_day);
            SpannableString writing = new SpannableString(content);
            // Colours the count, which ends one character before the end of the text. With str_day
            // "12" the span runs from length-3 to length-1.
            writing.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.red)), content.length() - 1 - str_day.length(), content.length() - 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            tv_select_date.setText(writing);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void initMealDate() {
        try {
            // Nothing is rebuilt when the saved request has no days, so the earlier mListDate and
            // picked-day state stay.
            if (null != info && null != info.getMeal_days() && info.getMeal_days().length > 0) {
                if (null == mListDate) {
                    mListDate = new ArrayList<>();
                }
                // Both lists are cleared so saved days replace rather than add to earlier picks.
                if (null != mListDate && mListDate.size() > 0) {
                    mListDate.clear();
                }
                if (null != datess) {
                    datess.clear();
                }
                for (int i = 0; i < info.getMeal_days().length; i++) {
                    String date = info.getMeal_days()[i];
                    if (!StringUtil.isEmpty(date)) {
                        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
                        Date date1 = simpleDateFormat.parse(date);
                        Calendar calendar = Calendar.getInstance();
                        calendar.setTime(date1);
                        int years = calendar.get(Calendar.YEAR);
                        int mouth = calendar.get(Calendar.MONTH) + 1;
                        int day = calendar.get(Calendar.DATE);
                        CalendarDate calendarDate = new CalendarDate();
                        Solar solar = new Solar();
                        solar.solarYear = years;
                        solar.solarMonth = mouth;
                        solar.solarDay = day;
                        calendarDate.setSolar(solar);
                        // Today past the cutoff is left out of both lists, so it is neither
                        // preselected in the picker nor counted.
                        boolean is = isTodayEnable(calendarDate);
                        if (is) {
                            datess.add(date);
                            mListDate.add(calendarDate);
                        }//不可用的日期不能选中
                    }
                }
                // Recomputes meal_days, the count label, and start and end from the rebuilt list.
                initSelectDate();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
