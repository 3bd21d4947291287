/*
 * Shows and submits a student's leave request for one class id (oid), and hosts native and banner
 * ad views on the same screen. After the layout is bound, iniConfigData reads the cached authority
 * bean. When the form is allowed, it starts a server-date request and a fetch of any stored leave,
 * and that fetch fills the form through initViewData. Radio groups, check boxes and calendar
 * callbacks keep start_time, end_time, leave_type and selectleaveTypelist in step, and the buttons
 * post them to create, modify or revoke a leave, with info deciding which. Ad callbacks pass the
 * loaded ad to a handler that binds it to the views and resizes the banner container.
 */
package com.selvinia.cc.ui.attendmeal;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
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
import com.selvinia.cc.bean.KaoQLeaveBean;
import com.selvinia.cc.bean.KaoQLeaveMealBean;
import com.selvinia.cc.bean.KaoQLeaveTypeBean;
import com.selvinia.cc.bean.KaoQQuthorityBean;
import com.selvinia.cc.bean.ServerTime;
import com.selvinia.cc.bean.ServerTimeListResult;
import com.selvinia.cc.bean.StatusBean;
import com.selvinia.cc.constants.Constants;
import com.selvinia.cc.http.QGHttpHandler;
import com.selvinia.cc.http.QGHttpRequest;
import com.selvinia.cc.ui.BaseFragment;
import com.selvinia.cc.ui.attend.CommonCalendarActivity;
import com.selvinia.cc.ui.listener.OKListenter;
import com.selvinia.cc.ui.observer.AttendMealDataObserver;
import com.selvinia.cc.ui.observer.AttendMealManageSubject;
import com.selvinia.cc.ui.observer.CalendarDataObserver;
import com.selvinia.cc.ui.observer.CalendarManageSubject;
import com.selvinia.cc.ui.observer.YLHAdvertDataManagerSubject;
import com.selvinia.cc.ui.other.DialogNewActivity;
import com.selvinia.cc.util.DateUtil;
import com.selvinia.cc.util.DebugUtils;
import com.selvinia.cc.util.Utils;
import com.selvinia.cc.util.WeakRefHandler;
import com.selvinia.cc.util.XwgUtils;
import com.selvinia.cc.util.cache.SharePrefrenceUtil;
import com.selvinia.cc.util.cache.XwgcApplication;
import com.selvinia.cc.util.popubwindow.PopupWindowUtil;
import com.selvinia.cc.util.string.StringUtil;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Besides the form listeners, the class registers with two observer subjects in setListener. It is
 * also the listener for the unified native ad manager built in initData and for banner ad
 * callbacks, so many of its methods run as callbacks rather than from its own code.
 */
public class AttendStudentFragment extends BaseFragment implements View.OnClickListener,
        AttendMealDataObserver, CalendarDataObserver,NativeADUnifiedListener, UnifiedBannerADListener {
    private RadioGroup radioGroup1, radioGroup2;
    private EditText etContent;
    private RadioButton radiobutton4, radiobutton5, radiobutton1, radiobutton2, radiobutton3;
    private TextView tv_start_time, tv_end_time,tv_select_time,no_permission,no_permission1;
    private Button btn_cancel, btn_submit;
    private LinearLayout layout_date_1, layout_date_2;
    /**
     * oid comes from the fragment arguments and is sent with the fetch, create and modify
     * requests. start_time and end_time are the date strings sent with a leave and shown in the
     * custom range text views.
     */
    private String oid, start_time, end_time;
    private TextView tv_radiobutton5;
    private LinearLayout layout_attend;
    private int meal_status; // 1 有报餐权限 2 无报餐权限

    //显示病假详情
    private KaoQLeaveBean symptomsBean;
    //访问学生考勤数据
    private KaoQLeaveBean info;
    private int leave_type; // 1 事假 2 病假
    private CheckBox ck1, ck2, ck3, ck4;
    /**
     * leaveTypelist holds the time-slot entries built by initViewData from two string arrays, and
     * its indexes 0 to 3 are what ck1 to ck4 add. selectleaveTypelist holds the entries picked for
     * the next submit. Both start empty, so the check-box listeners that call leaveTypelist.get
     * need initViewData to have run first.
     */
    private List<KaoQLeaveTypeBean> leaveTypelist=new ArrayList<>(),selectleaveTypelist=new ArrayList<>();
    /**
     * Date used for the today and next-day choices. getDateLine and initViewData set it from
     * XwgcApplication, and initViewData builds it from the device calendar when none is cached.
     */
    private ServerTime serverTime;
    private NativeAdContainer mContainer;

    private RelativeLayout mAdContainer;

    /**
     * Most recent unified native ad. It is set in onADLoaded, destroyed and cleared by loadAd, and
     * read by layoutWithOrientation to scale the banner height by the picture size.
     */
    private NativeUnifiedADData mAdData;

    /*****下载类广告设置******/
    public static boolean USE_CUSTOM_DIALOG = false;
    /**
     * mIsLoadAndShow gates initAd: a queued ad is shown only while it is true, and initAd clears
     * it afterwards. mLoadSuccess is set by both the banner and the native load callbacks.
     */
    private boolean mIsLoadAndShow, mLoadSuccess, mBindToCustomView, isAdAutoHeight, isAdFullWidth;
    private int adWidth, adHeight;
    private FrameLayout mCustomContainer;
    private boolean mPlayMute=true;
    public static final DownloadConfirmListener DOWNLOAD_CONFIRM_LISTENER = new DownloadConfirmListener() {
        @Override
        public void onDownloadConfirm(Activity activity, int i, String downloadUrl, DownloadConfirmCallBack downloadConfirmCallBack) {
        }
    };

    private static final int AD_COUNT = 1;
    private static final int MSG_INIT_AD= 10;
    private static final int MSG_VIDEO_START = 11;
    private MediaView mMediaView;
    ViewGroup bannerContainer;
    UnifiedBannerView mBannerView;

    private NativeAd mNativeAd;
    /**
     * Set by loadAd before a request and cleared in onADLoaded; while it is true, loadAd returns
     * at once without starting another request.
     */
    private boolean mLoadingAd=false;
    /**
     * Native ad size in dp used by loadAd2; a width of 0 there means the screen width.
     */
    private int mAdWidth = 0;
    private int mAdHeight = 180;
    private ImageView mImagePoster;
    /**
     * Moves ad work out of the load callback. MSG_INIT_AD carries the loaded NativeUnifiedADData
     * in msg.obj and passes it to initAd before logging its bid and extra data. MSG_VIDEO_START
     * swaps the poster image for the media view once a video ad is being bound.
     */
    private WeakRefHandler mHandelr=new WeakRefHandler(getContext()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case MSG_INIT_AD:
                    NativeUnifiedADData nativeADDataRef=(NativeUnifiedADData)msg.obj;
                    initAd(nativeADDataRef);
                    // The extra-info map is only read for the log lines below; none of its values
                    // change the ad or the views.
                    Map<String ,Object> map = nativeADDataRef.getExtraInfo();
                    Object o = map.get("mp");
                    Object request_id = map.get("request_id");
                    Object token = map.get("token");
                    DebugUtils.error( "eCPMLevel = " + nativeADDataRef.getECPMLevel() + "， ECPM: " + nativeADDataRef.getECPM()
                            + " ,videoDuration = " + nativeADDataRef.getVideoDuration() + ", testExtraInfo:" + o
                            + ", token:" + token + ", request_id:" + request_id);
                    DebugUtils.error("widget_info:"+map.get("widget_info"));
                    break;
                case MSG_VIDEO_START:
                    // Sent from the video branch of showAd just before bindMediaView, so the
                    // poster gives way to the media view that plays the video.
                    mImagePoster.setVisibility(View.GONE);
                    mMediaView.setVisibility(View.VISIBLE);

                    break;
                default:
                    break;
            }
        }
    };
    /**
     * Binds every view field from the inflated layout; these fields must be bound before
     * setListener attaches listeners to them. The banner container starts hidden and is made
     * visible only when showAd binds a video ad.
     */
    @Override
    public void findViews() {
        mContainer= view.findViewById(R.id.native_ad_container);
        mAdContainer=view.findViewById(R.id.ad_container_rl);

        bannerContainer= view.findViewById(R.id.layout_banner3);
        bannerContainer.setVisibility(View.GONE);


        radioGroup1 = (RadioGroup) view.findViewById(R.id.radioGroup1);
        radioGroup2 = (RadioGroup) view.findViewById(R.id.radioGroup2);
        etContent = (EditText) view.findViewById(R.id.etContent);
        radiobutton4 = view.findViewById(R.id.radiobutton4);
        radiobutton5 = view.findViewById(R.id.radiobutton5);
        tv_start_time = view.findViewById(R.id.tv_start_time);
        tv_end_time = view.findViewById(R.id.tv_end_time);
        layout_date_1 = view.findViewById(R.id.layout_date_1);
        layout_date_2 = view.findViewById(R.id.layout_date_2);
        tv_radiobutton5=view.findViewById(R.id.tv_radiobutton5);
        radiobutton1=view.findViewById(R.id.radiobutton1);
        radiobutton2=view.findViewById(R.id.radiobutton2);
        radiobutton3 =view.findViewById(R.id.radiobutton3);
        btn_cancel=view.findViewById(R.id.btn_cancel);
        btn_submit=view.findViewById(R.id.btn_submit);
        layout_attend=view.findViewById(R.id.layout_attend);
        no_permission=view.findViewById(R.id.no_permission);
        no_permission1=view.findViewById(R.id.no_permission1);
        tv_select_time=view.findViewById(R.id.tv_select_time);
        ck1=view.findViewById(R.id.ck1);
        ck2=view.findViewById(R.id.ck2);
        ck3=view.findViewById(R.id.ck3);
        ck4=view.findViewById(R.id.ck4);
    }
    @Override
    public void setListener() {
        // Registers with both observer singletons so they can deliver the callbacks this class
        // implements; onDestroy undoes both registrations.
        AttendMealManageSubject.getInstance().registerDataSubject(this);
        CalendarManageSubject.getInstance().registerDataSubject(this);
        view.findViewById(R.id.tv_radiobutton5).setOnClickListener(this);
        btn_cancel.setOnClickListener(this);
        btn_submit.setOnClickListener(this);
        tv_start_time.setOnClickListener(this);
        tv_end_time.setOnClickListener(this);

        //按班级当前时间设置请假时间
        radioGroup1.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int rId) {
                // The try block stops any exception from the branches below from escaping the
                // radio group callback; it is only printed. This includes exceptions from
                // check-box listeners that setChecked fires.
                try {
                    // The first choice sets both dates to serverTime's year, month and day as
                    // formatted by XwgUtils.getTimeStr and pre-selects leaveTypelist's first
                    // entry. While serverTime is still null, the previous dates are kept.
                    if (rId == R.id.radiobutton1) {
                        if (serverTime != null) {
                            start_time = XwgUtils.getTimeStr(serverTime.getYear(), serverTime.getMonth(), serverTime.getDay());
                            end_time = XwgUtils.getTimeStr(serverTime.getYear(), serverTime.getMonth(), serverTime.getDay());
                        }
                        layout_date_1.setVisibility(View.VISIBLE);
                        layout_date_2.setVisibility(View.GONE);
                        if(selectleaveTypelist!=null){
                            selectleaveTypelist.clear();
                        }
                        // Guarded because leaveTypelist stays empty until initViewData fills it.
                        if(leaveTypelist !=null && leaveTypelist.size()>0){
                            selectleaveTypelist.add(leaveTypelist.get(0));
                        }
                        // When ck1 was unchecked, this fires its listener, which unchecks ck2 to
                        // ck4 and rebuilds selectleaveTypelist to hold just leaveTypelist's first
                        // entry.
                        ck1.setChecked(true);
                        tv_select_time.setVisibility(View.GONE);
                    } else if (rId == R.id.radiobutton2) {
                        // The second choice sets both dates to the day after serverTime's now
                        // value, as DateUtil.getNexTime formats it.
                        if (serverTime != null) {
                            start_time =DateUtil.getNexTime(serverTime.getNow());
                            end_time = DateUtil.getNexTime(serverTime.getNow());
                        }
                        layout_date_1.setVisibility(View.VISIBLE);
                        layout_date_2.setVisibility(View.GONE);
                        if(selectleaveTypelist!=null){
                            selectleaveTypelist.clear();
                        }
                        // The entry from XwgUtils.getLeaveTimeTypeAll is added first. If ck1 then
                        // changes from unchecked to checked, ck1's listener replaces it with
                        // leaveTypelist's first entry, so the list ends with one entry either way.
                        selectleaveTypelist.add(XwgUtils.getLeaveTimeTypeAll());
                        ck1.setChecked(true);
                        tv_select_time.setVisibility(View.GONE);
                    } else if (rId == R.id.radiobutton3) {
                        // The third choice switches to the custom range layout and shows whatever
                        // start_time and end_time already hold; after that the dates change only
                        // through selectTime.
                        layout_date_1.setVisibility(View.GONE);
                        layout_date_2.setVisibility(View.VISIBLE);
                        if(selectleaveTypelist!=null){
                            selectleaveTypelist.clear();
                        }
                        tv_start_time.setText(start_time);
                        tv_end_time.setText(end_time);
                        selectleaveTypelist.add(XwgUtils.getLeaveTimeTypeAll());
                        // Unchecking fires the box listeners, but they act only on a check, so
                        // selectleaveTypelist keeps just the getLeaveTimeTypeAll entry until a box
                        // is ticked.
                        ck1.setChecked(false);
                        ck2.setChecked(false);
                        ck3.setChecked(false);
                        ck4.setChecked(false);
                        tv_select_time.setVisibility(View.GONE);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        // leave_type stays 0 until a button here is chosen, and the submit checks reject 0.
        // Choosing the sick-leave button also shows the link to the symptom details.
        radioGroup2.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int rId) {
                if (rId == R.id.radiobutton4){
                    leave_type=1;
                    tv_radiobutton5.setVisibility(View.GONE);
                }else if(rId==R.id.radiobutton5){
                    leave_type=2;
                    tv_radiobutton5.setVisibility(View.VISIBLE);
                }
            }
        });
        // ck1 and the other three boxes exclude each other. Checking ck1 unchecks the others and
        // resets the selection to leaveTypelist's first entry, while checking any other box
        // unchecks ck1. Only checking changes the list; unchecking a box leaves its entry in
        // place.
        ck1.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
               if(isChecked){
                   ck2.setChecked(false);
                   ck3.setChecked(false);
                   ck4.setChecked(false);
                   if(selectleaveTypelist!=null){
                       selectleaveTypelist.clear();
                   }
                   selectleaveTypelist.add(leaveTypelist.get(0));
               }
            }
        });
        ck2.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if(isChecked){
                        ck1.setChecked(false);
                    // Clears the selection only if it holds an entry named 全天. So ticking ck3 and
                    // then ck2 leaves leaveTypelist entries 2 and 1, while ticking ck2 when the
                    // list holds a 全天 entry leaves just entry 1.
                    removeleaveTypeday();
                    selectleaveTypelist.add(leaveTypelist.get(1));
                }
            }
        });
        ck3.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if(isChecked){
                    ck1.setChecked(false);
                    removeleaveTypeday();
                    selectleaveTypelist.add(leaveTypelist.get(2));
                }
            }
        });
        ck4.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if(isChecked){
                    ck1.setChecked(false);
                    removeleaveTypeday();
                    selectleaveTypelist.add(leaveTypelist.get(3));
                }
            }
        });

    }

    /**
     * Creates the unified native ad manager with this fragment as its listener, sizes the banner
     * container, then reads oid. getArguments must be non-null and should carry oid, because
     * iniConfigData can start requests that send it.
     */
    @Override
    public void initData(Bundle savedInstanceState) {
        mAdManager = new NativeUnifiedAD(getContext(), getPosId(), this);
        mAdManager.setMinVideoDuration(getMinVideoDuration());
        mAdManager.setMaxVideoDuration(getMaxVideoDuration());
        mAdManager.setVastClassName("com.qq.e.union.demo.adapter.vast.unified.ImaNativeDataAdapter");

        // mAdData is still null here, so the height comes from the screen sides alone; showAd
        // calls this again after an ad is bound.
        layoutWithOrientation();

        oid = getArguments().getString("oid");
        // Runs last because it may start the date and leave requests, and the leave request sends
        // oid.
        iniConfigData();
    }
    @Override
    public View getFramentLayout(LayoutInflater inflater) {
        return inflater.inflate(R.layout.fragment_attend_student,null);
    }
    /**
     * Routes clicks. The sick-detail link opens AttendSickDetailActivity with the edited details,
     * or with the stored leave when there are none. Submit creates a leave when info is null and
     * modifies it otherwise.
     */
    @Override
    public void onClick(View v) {
        if(v.getId()==R.id.tv_radiobutton5){
            if(getActivity()!=null){
                if(symptomsBean!=null){
                    AttendSickDetailActivity.actionStart(getActivity(),symptomsBean);
                }else {
                    AttendSickDetailActivity.actionStart(getActivity(),info);
                }
            }
        }else if(v.getId()==R.id.btn_cancel){ //撤销
            bKaoQingetCancelLeave();
        }else if(v.getId()==R.id.btn_submit){ //提交请假
            if(info== null){
                bKaoQingSetleave();
            }else {
                bKaoQingModifyleave();
            }
        }else if(v.getId()==R.id.tv_end_time){
            clickEndTime(null);
        }else if(v.getId()==R.id.tv_start_time){
            clickStartTime(null);
        }
    }

    /**
     * 申请请假
     */
    private void bKaoQingSetleave() {
        // The checks run in order and stop at the first failure, each showing a dialog: both dates
        // set, a reason chosen, and for sick leave (leave_type 2) a symptom list with at least one
        // item. The request bean then takes only the detail fields that are non-empty.
        String content = etContent.getText().toString().trim();
        if(StringUtil.isEmpty(start_time)){
            DialogNewActivity.actionStart(getContext(),"请选择请假时间");
            return;
        }
        if(StringUtil.isEmpty(end_time)){
            DialogNewActivity.actionStart(getContext(),"请选择请假时间");
            return;
        }
        if(leave_type ==0){
            DialogNewActivity.actionStart(getContext(),"请选择事由");
            return;
        }
        //病假判断 必须填写病假详情
        if(leave_type ==2){
            // Sick leave requires symptomsBean with a non-null, non-empty symptom list; hospital
            // and visit time are not checked.
            if(symptomsBean == null){
                DialogNewActivity.actionStart(getContext(),"请填写病假详情");
                return;
            }else {
                if(symptomsBean!=null && symptomsBean.getSymptomss() ==null){
                    DialogNewActivity.actionStart(getContext(),"请填写病假详情");
                    return;
                }
                if(symptomsBean!=null && symptomsBean.getSymptomss() !=null && symptomsBean.getSymptomss().size()==0){
                    DialogNewActivity.actionStart(getContext(),"请填写病假详情");
                    return;
                }
            }
        }
        final KaoQLeaveBean leaveBean =new KaoQLeaveBean();
        leaveBean.setLeave_type(leave_type);
        leaveBean.setStart_time(start_time);
        leaveBean.setEnd_time(end_time);
        leaveBean.setContent(content);
        // symptomsBean may also be set for personal leave, and in that case its non-empty fields
        // are still sent.
        if(symptomsBean!=null){
            if(!StringUtil.isEmpty(symptomsBean.getHospital())){
                leaveBean.setHospital(symptomsBean.getHospital());
            }
            if(!StringUtil.isEmpty(symptomsBean.getVisit_time())){
                leaveBean.setVisit_time(symptomsBean.getVisit_time());
            }
            if(symptomsBean.getSymptomss()!=null &&symptomsBean.getSymptomss().size()>0){
                leaveBean.setSymptomss(symptomsBean.getSymptomss());
            }
            if(symptomsBean.getMedical_results()!=null &&symptomsBean.getMedical_results().size()>0){
                leaveBean.setMedical_results(symptomsBean.getMedical_results());
            }
        }

        // Slots are attached only when at least one is selected, so an empty selection sends none.
        if(selectleaveTypelist!=null && selectleaveTypelist.size()>0){
            leaveBean.setLeave_time_types(selectleaveTypelist);
        }
        // Disabled until one of the three callbacks re-enables it, so a second tap cannot post the
        // same leave while the request runs.
        btn_submit.setEnabled(false);
        QGHttpRequest.getInstance().bKaoQingSetleave(getContext(), XwgUtils.getUserUUID(getContext()),
                leaveBean, oid, new QGHttpHandler<StatusBean>(getContext(),true) {
                    @Override
                    public void onGetDataSuccess(StatusBean dataResult) {
                        btn_submit.setEnabled(true);
                        // Any status other than 1 shows the server message, or a default failure
                        // text when that message is empty, and leaves the form as it was.
                        if(dataResult.status == 1){
                            leaveBean.setId(dataResult.id);
                            // Storing the submitted bean with the returned id makes info non-null,
                            // so the next submit goes to bKaoQingModifyleave and revoke becomes
                            // possible.
                            info=leaveBean;
                            btn_cancel.setVisibility(View.VISIBLE);
                            Utils.showToast(getContext(),"提交成功");
                            YLHAdvertDataManagerSubject.getInstance().showAd(8,"xueshengqingjia");
                            // Offers the meal-report prompt only when iniConfigData found meal
                            // authority.
                            showDialogView();
                        }else {
                            if(!StringUtil.isEmpty(dataResult.message)){
                                DialogNewActivity.actionStart(getContext(),dataResult.message);
                            }else {
                                DialogNewActivity.actionStart(getContext(),"提交失败");
                            }
                        }
                    }
                    @Override
                    public void onNetWorkFailure() {
                        btn_submit.setEnabled(true);
                        Utils.showToast(getContext(),"网络连接失败，请检查您的网络设置");
                    }
                    @Override
                    public void onNetWorkTimeOut() {
                        btn_submit.setEnabled(true);
                        Utils.showToast(getContext(),"网络连接超时，请重试");
                    }
                });
    }

    /**
     * 修改假期
     */
    private void bKaoQingModifyleave() {
        // Needs a stored leave with an id, which comes from bKaoQinGetlLeave or a successful
        // create; otherwise it returns silently. The checks match bKaoQingSetleave but report
        // through toasts instead of dialogs.
        if(info==null || StringUtil.isEmpty(info.getId())){
            return;
        }
        String content = etContent.getText().toString().trim();
        if(StringUtil.isEmpty(start_time)){
            Utils.showToast(getContext(),"请选择请假时间");
            return;
        }
        if(StringUtil.isEmpty(end_time)){
            Utils.showToast(getContext(),"请选择请假时间");
            return;
        }
        if(leave_type ==0){
            Utils.showToast(getContext(),"请选择事由");
            return;
        }
        //病假判断 必须填写病假详情
        if(leave_type ==2){
            if(symptomsBean == null){
                Utils.showToast(getContext(),"请填写病假详情");
                return;
            }else {
                if(symptomsBean!=null && symptomsBean.getSymptomss() ==null){
                    Utils.showToast(getContext(),"请填写病假详情");
                    return;
                }
                if(symptomsBean!=null && symptomsBean.getSymptomss() !=null && symptomsBean.getSymptomss().size()==0){
                    Utils.showToast(getContext(),"请填写病假详情");
                    return;
                }
            }
        }
        final KaoQLeaveBean leaveBean =new KaoQLeaveBean();
        leaveBean.setLeave_type(leave_type);
        leaveBean.setStart_time(start_time);
        leaveBean.setEnd_time(end_time);
        leaveBean.setContent(content);
        //如果没有详情 有病假数据  将数据赋值给详情
        if(symptomsBean == null && info != null){
            // Fills the detail bean from the stored leave when the detail screen never supplied
            // one, so an edit keeps the saved hospital, visit time, symptoms and results. The
            // field is declared KaoQLeaveBean, so KaoQLeaveMealBean must be a subtype of it.
            symptomsBean=new KaoQLeaveMealBean();
            symptomsBean.setHospital(info.getHospital());
            symptomsBean.setVisit_time(info.getVisit_time());
            symptomsBean.setSymptomss(info.getSymptomss());
            symptomsBean.setMedical_results(info.getMedical_results());
        }
        if(symptomsBean!=null){
            if(!StringUtil.isEmpty(symptomsBean.getHospital())){
                leaveBean.setHospital(symptomsBean.getHospital());
            }
            if(!StringUtil.isEmpty(symptomsBean.getVisit_time())){
                leaveBean.setVisit_time(symptomsBean.getVisit_time());
            }
            if(symptomsBean.getSymptomss()!=null &&symptomsBean.getSymptomss().size()>0){
                leaveBean.setSymptomss(symptomsBean.getSymptomss());
            }
            if(symptomsBean.getMedical_results()!=null &&symptomsBean.getMedical_results().size()>0){
                leaveBean.setMedical_results(symptomsBean.getMedical_results());
            }
        }

        if(selectleaveTypelist!=null && selectleaveTypelist.size()>0){
            leaveBean.setLeave_time_types(selectleaveTypelist);
        }
        // The id comes from info, which the guard at the top ensures is non-empty.
        leaveBean.setId(info.getId());
        btn_submit.setEnabled(false);
        QGHttpRequest.getInstance().bKaoQingModifyleave(getContext(), XwgUtils.getUserUUID(getContext()),
                leaveBean, oid, new QGHttpHandler<StatusBean>(getContext(),true) {
                    @Override
                    public void onGetDataSuccess(StatusBean dataResult) {
                        btn_submit.setEnabled(true);
                        if(dataResult.status == 1){
                            Utils.showToast(getContext(),"提交成功");
                            // A response without an id keeps the id that info already holds.
                            if(!StringUtil.isEmpty(dataResult.getId())){
                                info.setId(dataResult.getId());
                            }
                            showDialogView();
                        }else {
                            if(!StringUtil.isEmpty(dataResult.message)){
                                DialogNewActivity.actionStart(getContext(),dataResult.message);

                            }else {
                                DialogNewActivity.actionStart(getContext(),"提交失败");

                            }
                        }
                    }

                    @Override
                    public void onNetWorkFailure() {
                        btn_submit.setEnabled(true);
                        Utils.showToast(getContext(),"网络连接失败，请检查您的网络设置");
                    }

                    @Override
                    public void onNetWorkTimeOut() {
                        btn_submit.setEnabled(true);
                        Utils.showToast(getContext(),"网络连接超时，请重试");
                    }
                });
    }

    /**
     * 撤销请假
     */
    private void bKaoQingetCancelLeave() {
        // Only a stored leave with an id can be revoked; the button stays disabled until a
        // callback answers.
        if(info==null || StringUtil.isEmpty(info.getId())){
            return;
        }
        String leaveId = info.getId();
        btn_cancel.setEnabled(false);
        QGHttpRequest.getInstance().bKaoQinCancelLeave(getContext(), XwgUtils.getUserUUID(getContext()),
                leaveId, new QGHttpHandler<StatusBean>(getContext(),true) {
                    @Override
                    public void onGetDataSuccess(StatusBean dataResult) {
                        btn_cancel.setEnabled(true);
                        if(dataResult.status == 1){
                            Utils.showToast(getContext(),"撤销成功");
                            if(getActivity()!=null){
                                // A successful revoke closes the hosting activity instead of
                                // resetting the form.
                                getActivity().finish();
                            }
                        }else {
                            if(!StringUtil.isEmpty(dataResult.message)){
                                DialogNewActivity.actionStart(getContext(),dataResult.message);
                            }else {
                                DialogNewActivity.actionStart(getContext(),"撤销失败");
                            }
                        }
                    }

                    @Override
                    public void onNetWorkFailure() {
                        btn_cancel.setEnabled(true);
                        Utils.showToast(getContext(),"网络连接失败，请检查您的网络设置");
                    }

                    @Override
                    public void onNetWorkTimeOut() {
                        btn_cancel.setEnabled(true);
                        Utils.showToast(getContext(),"网络连接超时，请重试");
                    }
                });
    }

    /**
     * 获取请假
     */
    private void bKaoQinGetlLeave() {
        // Fetches the class's stored leave. Both success branches call initViewData, which is also
        // where leaveTypelist is built. A network failure or timeout skips it and leaves the
        // check-box lists empty.
        QGHttpRequest.getInstance().bKaoQinGetlLeave(getContext(), XwgUtils.getUserUUID(getContext()),
                oid, new QGHttpHandler<KaoQLeaveBean>(getContext(),true) {
                    @Override
                    public void onGetDataSuccess(KaoQLeaveBean dataResult) {
                        // A response counts as a stored leave only with status 1 and a non-empty
                        // id. Otherwise info keeps its value and the form gets default dates.
                        if(dataResult.status == 1 && !StringUtil.isEmpty(dataResult.getId())){
                            info=dataResult;
                            initViewData();
                            btn_submit.setVisibility(View.VISIBLE);
                            btn_cancel.setVisibility(View.VISIBLE);
                        }else {
                            initViewData();
                            btn_cancel.setVisibility(View.GONE);
                            btn_submit.setVisibility(View.VISIBLE);
                        }
                    }

                    @Override
                    public void onNetWorkFailure() {
                        // On failure the submit button is still shown, but info and the slot lists
                        // stay as they were.
                        Utils.showToast(getContext(),"网络连接失败，请检查您的网络设置");
                        btn_submit.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onNetWorkTimeOut() {
                        Utils.showToast(getContext(),"网络连接超时，请重试");
                        btn_submit.setVisibility(View.VISIBLE);
                    }
                });
    }
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Accepts details only from request code 10001 with RESULT_OK; data must then be non-null,
        // and the extra is cast to KaoQLeaveBean.
        if(resultCode==Activity.RESULT_OK && requestCode ==10001){
            symptomsBean = (KaoQLeaveBean) data.getSerializableExtra("key_attend_symptomsbean");
        }
    }
    /**
     * Of the observer callbacks in this class, only confirmSymptoms and selectTime have bodies;
     * this one and the other empty ones ignore their events.
     */
    @Override
    public void attentGetReport() {

    }
    @Override
    public void mealGetReport() {

    }
    @Override
    public void deleteReportData(int position) {

    }
    @Override
    public void selectReportAllData(int status) {

    }
    /**
     * Destroys both ad objects before the fragment's own teardown, then removes the registrations
     * made in setListener.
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
        AttendMealManageSubject.getInstance().unregisterDataSubject(this);
        CalendarManageSubject.getInstance().unregisterDataSubject(this);
    }

    @Override
    public void clickBack(int type) {
    }

    @Override
    public void cancelLeaveMeal(KaoQLeaveMealBean bean) {
    }

    /**
     * Resumes the fusion NativeAd created in loadAd2, if one exists.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (mNativeAd != null) {
            mNativeAd.resume();
        }
    }

    /**
     * Takes the symptom details confirmed elsewhere and switches the link label to the same string
     * that initViewData uses when a leave exists.
     */
    @Override
    public void confirmSymptoms(KaoQLeaveBean bean) {
        this.symptomsBean=bean;
        tv_radiobutton5.setText(getContext().getString(R.string.str_xwg_19));
    }

    @Override
    public void clickDialogMeal() {

    }
    /** 时间控件起始时间显示 **/
    public void clickStartTime(View v) {
        // The first argument tells selectTime which field to set (1 for start, 2 for end); the
        // last, 1, is the componentType that selectTime accepts.
        CommonCalendarActivity.activityStart(getActivity(),1,start_time,1);
    }
    /** 时间控件结束时间显示 **/
    public void clickEndTime(View v) {
        CommonCalendarActivity.activityStart(getActivity(),2,end_time,1);
    }
    /**
     * Applies a date picked in CommonCalendarActivity. Calls with a componentType other than 1, or
     * a type other than 1 or 2, are ignored.
     */
    @Override
    public void selectTime(int type,String time,int componentType) {
        if(componentType ==1){
            switch (type) {
                case 1:
                    start_time=time;
                    tv_start_time.setText(time);
                    break;
                case 2:
                    end_time=time;
                    tv_end_time.setText(time);
                    break;
            }
        }
    }
    /**
     * Runs alongside bKaoQinGetlLeave. On success it sets start_time and end_time to the server
     * date only while no leave is stored, so a stored leave keeps its dates whichever response
     * comes later. The fetched time is also saved to preferences and to
     * XwgcApplication, where initViewData reads it. If XwgcApplication has no server time yet,
     * initViewData falls back to the device date.
     */
    private void getDateLine() {
        QGHttpRequest.getInstance().getDateLine(getContext(), System.currentTimeMillis(), new QGHttpHandler<ServerTimeListResult>(getContext()) {
            @Override
            public void onGetDataSuccess(ServerTimeListResult result) {
                // An empty response leaves serverTime as it was, and the failure callbacks below
                // do nothing.
                if (result == null || result.list == null) {
                    return;
                }
                ServerTime pushServerTime = result.list;
                if(pushServerTime!=null){
                    // Saved as JSON under key_sever_now_time as well as in XwgcApplication, which
                    // initViewData reads.
                    SharePrefrenceUtil.instance(getContext()).saveString("key_sever_now_time",
                            new Gson().toJson(pushServerTime));
                    XwgcApplication.getInstance().serverTime = pushServerTime;
                    serverTime=XwgcApplication.getInstance().serverTime;
                    if (serverTime != null && info == null) {
                        start_time = XwgUtils.getTimeStr(serverTime.getYear(), serverTime.getMonth(), serverTime.getDay());
                        end_time = XwgUtils.getTimeStr(serverTime.getYear(), serverTime.getMonth(), serverTime.getDay());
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

    /**
     * 初始化视图数据
     */
    private void initViewData() {
        // Resolves the date, builds the slot lists, then either sets default dates or loads the
        // stored leave. Replacing both lists discards any earlier selection.
        serverTime = XwgcApplication.getInstance().serverTime;
        if(serverTime==null){
            // 没有服务器时间时使用本地日期
            serverTime = new ServerTime();
            Calendar calendar = Calendar.getInstance();
            serverTime.setYear(calendar.get(Calendar.YEAR));
            // Calendar.MONTH counts from 0, so March gives 2, which is stored as 3 to match the
            // server month.
            serverTime.setMonth(calendar.get(Calendar.MONTH)+1);
            serverTime.setDay(calendar.get(Calendar.DAY_OF_MONTH));
        }
        // The two arrays are read in parallel: entry i gets the name typeNames[i] and the type
        // Integer.parseInt(typeValues[i]). typeValues therefore needs at least as many items as
        // typeNames, each a decimal integer, or the loop throws.
        String[] typeNames = getResources().getStringArray(R.array.attend_3);
        String[] typeValues = getResources().getStringArray(R.array.attend_3_1);
        leaveTypelist = new ArrayList<>();
        selectleaveTypelist = new ArrayList<>();
        for(int i=0;i<typeNames.length;i++){
            KaoQLeaveTypeBean leaveTypeBean = new KaoQLeaveTypeBean();
            leaveTypeBean.setName(typeNames[i]);
            leaveTypeBean.setType(Integer.parseInt(typeValues[i]));
            leaveTypelist.add(leaveTypeBean);
        }
        // Without a stored leave the dates default to today, even if getDateLine already set them;
        // with one, initLeaveViewData takes them from the leave.
        if(info==null){
            start_time=XwgUtils.getTimeStr(serverTime.getYear(), serverTime.getMonth(), serverTime.getDay());
            end_time=XwgUtils.getTimeStr(serverTime.getYear(), serverTime.getMonth(), serverTime.getDay());
            tv_radiobutton5.setText(getContext().getString(R.string.str_xwg_20));
        }else {
            tv_radiobutton5.setText(getContext().getString(R.string.str_xwg_19));
            initLeaveViewData();
        }
    }

    /**
     * 请假数据
     */
    private void initLeaveViewData() {

        // If either stored date is empty, the method returns here and skips the radio buttons,
        // reason, content, slots and the detail fallback below.
        if(!StringUtil.isEmpty(info.getStart_time()) && !StringUtil.isEmpty(info.getEnd_time())){
            start_time=info.getStart_time();
            end_time = info.getEnd_time();
        }else {
            return;
        }
        // Matching uses contains, so a stored time string that embeds the date still matches; a
        // start and an end that both contain today's string select the first radio button.
        String today = XwgUtils.getTimeStr(serverTime.getYear(), serverTime.getMonth(), serverTime.getDay());
        String nextDay = DateUtil.getNexTime(serverTime.getNow());
        if(start_time.contains(today) && end_time.contains(today)){
            // When the button changes state, radioGroup1's listener runs first. It resets both
            // dates to today, checks ck1 and leaves leaveTypelist's first entry selected, so the
            // contains check below then adds nothing.
            radiobutton1.setChecked(true);
            if(!selectleaveTypelist.contains(leaveTypelist.get(0)))
                selectleaveTypelist.add(leaveTypelist.get(0));
        }else if(start_time.contains(nextDay) && end_time.contains(nextDay)){
            // Through radioGroup1's listener, this also rewrites both dates to the next day and
            // checks ck1.
            radiobutton2.setChecked(true);
        }else {
            // Through the listener this unchecks all four boxes and leaves only the
            // getLeaveTimeTypeAll entry, before the stored slots are applied below.
            radiobutton3.setChecked(true);
            tv_start_time.setText(start_time);
            tv_end_time.setText(end_time);
        }
        // Leave types other than 1 and 2 leave both reason buttons and the link as they were.
        switch (info.getLeave_type()){
            case 1:
                radiobutton4.setChecked(true);
                tv_radiobutton5.setVisibility(View.GONE);
                break;
            case 2:
                radiobutton5.setChecked(true);
                tv_radiobutton5.setVisibility(View.VISIBLE);
                break;
        }
        if(!StringUtil.isEmpty(info.getContent())){
            etContent.setText(info.getContent());
        }else {
            etContent.setText("");
        }
        // Only the 全天 branch adds to selectleaveTypelist directly, unless its entry is listed
        // already. Checking ck2, ck3 or ck4 adds their entries through their own listeners. Names
        // other than these four literals are ignored.
        if(info.getLeave_time_types()!=null &&info.getLeave_time_types().size()>0){
            for(KaoQLeaveTypeBean leaveTypeBean:info.getLeave_time_types()){
                if(leaveTypeBean !=null && !StringUtil.isEmpty(leaveTypeBean.getName())){
                    if(leaveTypeBean.getName().equals("全天")){
                        ck1.setChecked(true);
                        if(!selectleaveTypelist.contains(leaveTypelist.get(0)))
                            selectleaveTypelist.add(leaveTypelist.get(0));
                        ck2.setChecked(false);
                        ck3.setChecked(false);
                        ck4.setChecked(false);
                    }
                    if(leaveTypeBean.getName().equals("上午")){
                        ck2.setChecked(true);
                    }
                    if(leaveTypeBean.getName().equals("下午")){
                        ck3.setChecked(true);
                    }
                    if(leaveTypeBean.getName().equals("晚上")){
                        ck4.setChecked(true);
                    }
                }

            }
        }

        //如果没有详情 有病假数据
        if(symptomsBean == null && info != null){
            // Copies the stored detail fields into symptomsBean only when none was set, so details
            // already confirmed in this session take precedence over the stored ones.
            symptomsBean=new KaoQLeaveMealBean();
            symptomsBean.setHospital(info.getHospital());
            symptomsBean.setVisit_time(info.getVisit_time());
            symptomsBean.setSymptomss(info.getSymptomss());
            symptomsBean.setMedical_results(info.getMedical_results());
        }
    }


    /**
     * Returns right after clear, so the for-each never steps over the list it just changed, which
     * would throw ConcurrentModificationException. A list with no entry named 全天 is left
     * untouched.
     */
    private void removeleaveTypeday() {
        if(selectleaveTypelist!=null && selectleaveTypelist.size()>0){
            for(KaoQLeaveTypeBean leaveTypeBean:selectleaveTypelist){
                if(leaveTypeBean !=null && !StringUtil.isEmpty(leaveTypeBean.getName())){
                    if(leaveTypeBean.getName().equals("全天")){
                        selectleaveTypelist.clear();
                        return;
                    }
                }
            }
        }
    }


    /**
     * 初始化配置数据
     */
    private void iniConfigData() {
        // Reads the authority bean cached as JSON under KEY_KaoQQuthority. With no cached string
        // nothing here runs: no request starts and meal_status stays 0. Any parse or view failure
        // is caught and printed.
        try {
            String universityEntranceStr = SharePrefrenceUtil.instance(getContext()).getString("KEY_KaoQQuthority");
            if (!StringUtil.isEmpty(universityEntranceStr)) {
                KaoQQuthorityBean dataBean = new Gson().fromJson(universityEntranceStr, KaoQQuthorityBean.class);
                // Attendance needs authority_type2 1 or 3; for example, 2 hides the form, shows
                // the red no-permission text and hides submit.
                if(dataBean==null || (dataBean.getAuthority_type2() !=1 && dataBean.getAuthority_type2() !=3)){
                    layout_attend.setVisibility(View.GONE);
                    no_permission.setVisibility(View.VISIBLE);
                    no_permission1.setVisibility(View.INVISIBLE);
                    no_permission.setTextColor(getContext().getResources().getColor(R.color.red));
                    no_permission.setText(getString(R.string.str_xwg_58));
                    //無權限的情況下 不允许操作
                    btn_submit.setVisibility(View.GONE);
                    no_permission.setGravity(Gravity.CENTER);
                }else {
                    // With authority, switch_type 0 or 1 hides the form and shows the left-aligned
                    // notice. Any other value shows the form and starts the date and leave
                    // requests, which run side by side.
                    if(dataBean.getSwitch_type() !=0&& dataBean.getSwitch_type() !=1){
                        layout_attend.setVisibility(View.VISIBLE);
                        no_permission.setVisibility(View.GONE);
                        no_permission1.setVisibility(View.GONE);
                        getDateLine();
                        bKaoQinGetlLeave();
                        btn_submit.setVisibility(View.VISIBLE);
                    }else {
                        layout_attend.setVisibility(View.GONE);
                        no_permission.setVisibility(View.VISIBLE);
                        no_permission1.setVisibility(View.VISIBLE);
                        no_permission.setTextColor(getContext().getResources().getColor(R.color.color_4));
                        //無權限的情況下 不允许操作
                        btn_submit.setVisibility(View.GONE);
                        no_permission.setText(getString(R.string.str_xwg_396));
                        no_permission.setGravity(Gravity.LEFT);
                    }
                }
                // Meal reporting needs authority_type2 2 or 3, so 3 grants both: a bean with
                // authority_type2 3 and switch_type 2 shows the form and sets meal_status to 1.
                if(dataBean==null || (dataBean.getAuthority_type2() !=2 && dataBean.getAuthority_type2() !=3)) {
                    meal_status=2;//无权限报餐数据
                }else {
                    meal_status=1;//有权限报餐数据
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * After a successful create or modify, shows a centered confirm popup only when meal_status is
     * 1. OK forwards to AttendMealManageSubject.clickDialogMeal, and cancel does nothing.
     */
    private void showDialogView() {
        if(meal_status==1){
            PopupWindowUtil.getInstance().initCancelOkCenterView(getContext(),view, new OKListenter() {
                @Override
                public void okClick() {
                    AttendMealManageSubject.getInstance().clickDialogMeal();
                }
                @Override
                public void cancelClick() {
                }
                @Override
                public void okClick(String content) {
                }
            },"",getContext().getString(R.string.str_xwg_76),"确定");
        }
    }
    /**
     * Banner load callback. It only records success, logs bid data and attaches the
     * download-confirm listener when USE_CUSTOM_DIALOG is set; it does not change any visibility.
     */
    @Override
    public void onADReceive() {
        if (mBannerView != null) {

            mLoadSuccess = true;
            DebugUtils.error( "onADReceive, ECPM: " + mBannerView.getECPM() + ", ECPMLevel: " + mBannerView.getECPMLevel() + ", adNetWorkName: " + mBannerView.getAdNetWorkName()
                    + ", testExtraInfo:" + mBannerView.getExtraInfo().get("mp") + ", request_id:" + mBannerView.getExtraInfo().get("request_id"));

            if (USE_CUSTOM_DIALOG) {
                mBannerView.setDownloadConfirmListener(DOWNLOAD_CONFIRM_LISTENER);
            }
        }
    }
    @Override
    public void onADExposure() {
        DebugUtils.error("onADExposure" );
    }
    @Override
    public void onADClosed() {
        DebugUtils.error("onADClosed" );
    }
    @Override
    public void onADClicked() {
        DebugUtils.error("onADClicked" );
    }
    @Override
    public void onADLeftApplication() {
        DebugUtils.error("onADLeftApplication" );
    }

    /**
     * Sets bannerContainer's height from the screen sides. Without picture size data, landscape
     * uses the longer side and portrait the shorter one. With picture data, landscape scales the
     * longer side and portrait the shorter side by height over width. Multiplying before dividing
     * keeps integer precision: 1060 × 720 / 1280 = 596.
     */
    private void layoutWithOrientation() {
        //屏幕短边-20
        int landscapeWidth =0;
        // Resources.getSystem gives whole-screen metrics without this fragment's resources. Taking
        // the min and max keeps the result the same whichever side is currently the width.
        int screenMinPx=Resources.getSystem().getDisplayMetrics().widthPixels;
        int screenMaxPx=Resources.getSystem().getDisplayMetrics().heightPixels;
        // Example: on a 1080 by 2400 screen where 20 dp is 60 px, landscapeWidth is 1020 and
        // portraitWidth is 2340.
        landscapeWidth=Math.min(screenMinPx,screenMaxPx)-Utils.dip2px(getContext(),20);
        //屏幕长边-20
        int portraitWidth=0;
        screenMinPx=Resources.getSystem().getDisplayMetrics().widthPixels;
        screenMaxPx=Resources.getSystem().getDisplayMetrics().heightPixels;
        portraitWidth=Math.max(screenMinPx,screenMaxPx)-Utils.dip2px(getContext(),20);

        int portrait_v=portraitWidth;
        int landscape_v=landscapeWidth;
        // 横屏高度与竖屏高度，有图片尺寸时按图片比例缩放
        int pwv=portrait_v;
        int hlv=landscape_v;
        if(mAdData != null){
            int videoWidth = mAdData.getPictureWidth();
            int videoHeight = mAdData.getPictureHeight();
            if(videoHeight != 0 && videoWidth != 0){
                // With a 1280 by 720 picture, hlv = 1020 × 720 / 1280 = 573 and pwv = 2340 × 720 /
                // 1280 = 1316 after integer truncation.
                hlv = landscape_v * videoHeight / videoWidth;
                pwv = portrait_v * videoHeight / videoWidth;
            }
        }
        // The heights are computed even without a container, but then nothing is applied.
        if(bannerContainer == null){
            return;
        }
        final int finalPwv=pwv;
        final int finalHlv=hlv;
        // Posting defers the change to the view's message queue. The orientation is read when the
        // runnable runs, not when the heights were computed, and other orientations keep the
        // current height.
        bannerContainer.post(new Runnable() {
            @Override
            public void run() {
                try {
                    Configuration mConfiguration = getResources().getConfiguration(); //获取设置的配置信息
                    int ori = mConfiguration.orientation; //获取屏幕方向
                    ViewGroup.LayoutParams reLayoutParams = bannerContainer.getLayoutParams();
                    if (ori == Configuration.ORIENTATION_LANDSCAPE) {
                        reLayoutParams.height=finalPwv;
                    }else if (ori == Configuration.ORIENTATION_PORTRAIT) {
                        reLayoutParams.height=finalHlv;
                    }
                    bannerContainer.setLayoutParams(reLayoutParams);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

    }
    /**
     * Takes only the first ad. It is shown straight away as an image view bound for clicks, then
     * also passed to mHandelr as MSG_INIT_AD for the rest of the setup. Exceptions anywhere in
     * here are caught and printed.
     */
    @Override
    public void onADLoaded(List<NativeUnifiedADData> ads) {
        DebugUtils.error( "onADLoaded：");
        try{
            mLoadSuccess = true;
            mLoadingAd = false;
            if(ads != null && ads.size() > 0){
                mContainer.setVisibility(View.VISIBLE);
                Message msg=Message.obtain();
                msg.what=MSG_INIT_AD;
                mAdData = ads.get(0);

                ImageView adView = new ImageView(getContext());
                // 0.64 of the stored screen width; for example, 1080 px gives 691 px.
                int height = (int) (XwgcApplication.getInstance().screen_width*0.64);//高14：9的比例设置的

                FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        height);
                adView.setLayoutParams(layoutParams);
                ImageLoader.getInstance().displayImage(mAdData.getImgUrl(), adView);
                //可点击的View
                List<View> clickViews = new ArrayList<>();
                clickViews.add(adView);
                //添加到当前自定义父布局中
                mAdData.bindAdToView(getContext(), mContainer, layoutParams, clickViews);
                mContainer.addView(adView);

                //上报竞价结果
                reportBiddingResult(mAdData);
                if (USE_CUSTOM_DIALOG) {
                    mAdData.setDownloadConfirmListener(DOWNLOAD_CONFIRM_LISTENER);
                }
                NativeUnifiedADAppMiitInfo appMiitInfo = mAdData.getAppMiitInfo();
                DebugUtils.error(appMiitInfo != null ? "miit info appName ='" + appMiitInfo.getAppName() + "', authorName='" + appMiitInfo.getAuthorName() + "', packageSizeBytes="
                        + appMiitInfo.getPackageSizeBytes() + ", permissionsUrl='" + appMiitInfo.getPermissionsUrl() + "', privacyAgreement='" + appMiitInfo.getPrivacyAgreement()
                        + "', versionName='" + appMiitInfo.getVersionName() + "', descriptionUrl='" + appMiitInfo.getDescriptionUrl() + "'}" : "miit info is null");
                // msg.obj is the same object as mAdData, so the handler and layoutWithOrientation
                // read the same ad.
                msg.obj=mAdData;
                mHandelr.sendMessage(msg);
            }
        }catch (Exception e){
            e.printStackTrace();
        }

    }

    /**
     * 初始化广告
     */
    private void initAd(NativeUnifiedADData adDataRef) {
        // A queued ad is shown at most once per setting of mIsLoadAndShow; when the flag is false,
        // the message only produces the handler's log lines.
        if (mIsLoadAndShow) {
            showAd(adDataRef);
            mIsLoadAndShow = false;
        }

    }
    /**
     * Binds an ad in steps. It renders visibility, picks click views by pattern type (1 or 4 use
     * the poster image, 2 the media view) and binds to mContainer. It then attaches the event and
     * feedback listeners and recomputes the banner height, now that mAdData has picture sizes.
     */
    private void showAd(NativeUnifiedADData adDataRef) {
        // 1、bind data
        renderAdUi(adDataRef);
        List<View> clickViews = new ArrayList<>();
        ArrayList<View> customViews = new ArrayList<>();
        List<ImageView> mImageViewList = new ArrayList<>();
        // 2、bind view
        if (adDataRef.getAdPatternType()== 1 ||
                adDataRef.getAdPatternType()==4) {
            clickViews.add(mImagePoster);
            mImageViewList.add(mImagePoster);
        }
        // 3、bind ad data，用于数据上报，点击事件响应
        adDataRef.bindAdToView(getContext(), mContainer, null, clickViews, customViews);
        // Pattern types 1 and 4 filled the image list above, so they bind their image here. Type 2
        // reaches the video branch, and any other type binds neither.
        if (!mImageViewList.isEmpty()) {
            adDataRef.bindImageViews(mImageViewList, 0);
        } else if(adDataRef.getAdPatternType()== 2){
            // The message is queued and handled after showAd returns, while bindMediaView runs
            // now.
            mHandelr.sendEmptyMessage(MSG_VIDEO_START);
            bindMediaView(adDataRef);//绑定视频呈现
            bannerContainer.setVisibility(View.VISIBLE);
            View.OnClickListener clickListener = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                }
            };
        }else if(adDataRef.getAdPatternType()== 1 ||
                adDataRef.getAdPatternType()==4){
            clickViews.add(mImagePoster);
        }
        // 4.set NativeADEventListener
        adDataRef.setNativeAdEventListener(new NativeADEventListener() {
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
        // 5.set CTA button bounds , clicking these buttons will handle open/download actions
        adDataRef.bindCTAViews(new ArrayList<View>());
        TextUtils.isEmpty(adDataRef.getCTAText());
        // 6.set negative feedback listener
        adDataRef.setNegativeFeedbackListener(new NegativeFeedbackListener() {
            @Override
            public void onComplainSuccess() {
                DebugUtils.error("onComplainSuccess ");
            }
        });

        // Runs again so the banner height follows the bound ad's picture ratio rather than the
        // screen sides alone.
        layoutWithOrientation();
    }

    /**
     * 绑定视频播放
     * @param adDataRef
     */
    private void bindMediaView(NativeUnifiedADData adDataRef){
        try {
            final NativeUnifiedADData ad = adDataRef;
            // getVideoOption returns null when the intent has none_option set; any exception from
            // the binding is caught and printed below.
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
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Builds options from intent extras, with each getter's default used when an extra is absent:
     * auto-play policy 1, muted auto-play, unmuted detail page, cover image and progress bar on,
     * detail page on, user control off. A null intent, or none_option set to true, yields null.
     */
    public static VideoOption getVideoOption(Intent data) {
        VideoOption option = null;
        if (data == null) {
            return null;
        }
        boolean noneOption = data.getBooleanExtra("none_option", false);
        if (!noneOption) {// 使用自定义配置
            VideoOption.Builder builder = new VideoOption.Builder();
            builder.setAutoPlayPolicy(data.getIntExtra("network", 1));
            builder.setAutoPlayMuted(data.getBooleanExtra("mute", true)); // 自动播放时为静音
            builder.setDetailPageMuted(data.getBooleanExtra("detail_page_muted", false)); // 详情页不静音
            builder.setNeedCoverImage(data.getBooleanExtra("need_cover", true)); // 需要封面图
            builder.setNeedProgressBar(data.getBooleanExtra("need_progress", true)); // 需要进度条
            builder.setEnableDetailPage(data.getBooleanExtra("enable_detail_page", true)); // 自动打开视频详情页
            builder.setEnableUserControl(data.getBooleanExtra("enable_user_control", false)); // 是否允许用户操作视频播放状态（播放、暂停等），默认不允许（false）
            option = builder.build();
        }
        return option;
    }
    /**
     * 设置并显示 UI 控件
     */
    private void renderAdUi(NativeUnifiedADData ad) {
        // Only makes the poster visible, for pattern types 1 and 2; the media view is revealed
        // later by MSG_VIDEO_START.
        int patternType = ad.getAdPatternType();
        if (patternType == 1 || patternType == 2) {
            mImagePoster.setVisibility(View.VISIBLE);
        }

    }


    /**
     * Created in initData with this fragment as its listener; loadAd uses it only when it is
     * non-null.
     */
    protected NativeUnifiedAD mAdManager;

    /**
     * Position id passed to NativeUnifiedAD in initData; it is protected, so a subclass can supply
     * its own.
     */
    protected String getPosId() {
        return "YOUR_POS_ID";
    }

    private int getMinVideoDuration() {
        return 0;
    }

    private int getMaxVideoDuration() {
        return 0;
    }

    /**
     * 广告加载
     */
    protected void loadAd(boolean force) {
        // Guarded by mLoadingAd so that overlapping requests are refused. The previous ad is
        // destroyed and cleared before the new request, so layoutWithOrientation stops using its
        // picture size.
        if (mLoadingAd) // 如果上次的广告还没播放完成，禁止重新 load 广告
            return;
        mLoadingAd = true;
        resetAdViews();
        if (mAdData != null) { // 如果当前正有广告在加载或展示，先销毁老广告
            mAdData.destroy();
            mAdData = null;
        }
        if (mAdManager != null) {
            Map<String, String> extraInfo = new HashMap<>();
            extraInfo.put("custom_key", "native_unified"); // 自定义参数
            extraInfo.put("staIn", "com.qq.e.demo"); // 应用包名（分发来源）
            extraInfo.put("thrmei", "29232329"); // 移动设备标识码设备唯一标识
            LoadAdParams loadAdParams=new LoadAdParams();
            loadAdParams.setDevExtra(extraInfo);
            // The first argument asks for one ad; onADLoaded uses only the first ad of any list
            // returned.
            mAdManager.loadData(1,loadAdParams); // 加载广告
        }
    }

    /**
     * Converts the pixel width to dp and adds 0.5: 1080 px at density 3 gives 360.5, which
     * loadAd2's int cast turns into 360. A density of 0 or less is treated as 1.
     */
    public static float getScreenWidthDp(Context context) {
        float density = context.getResources().getDisplayMetrics().density;
        return context.getResources().getDisplayMetrics().widthPixels / (density <= 0.0F ? 1.0F : density) + 0.5F;
    }

    /**
     * Rounds to the nearest dp by adding 0.5 before truncation: 100 px at density 3 gives 33.83,
     * so 33.
     */
    public static int px2dip(Context context, float pxValue) {
        return (int) (pxValue / context.getResources().getDisplayMetrics().density + 0.5F);
    }

    /**
     * 加载 BeiZi 原生广告
     */
    private void loadAd2() {
        // Creates a fusion NativeAd for the attendance space id, whose loaded view replaces
        // mAdContainer's children. It then sizes the container in px from the dp size and requests
        // the ad with the dp size.
        String spaceId = Constants.SPACE_ID_NATIVE_TYPE_KAOQIN;
        mNativeAd = new NativeAd(getContext(), spaceId, new NativeAdListener() {
            @Override
            public void onAdFailed(int errorCode) {
                DebugUtils.error("BeiZisDemo", " Native ad onAdFailed " + errorCode);
            }

            @Override
            public void onAdLoaded(View adView) {
                DebugUtils.error("BeiZisDemo", " Native ad onAdLoaded");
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

            // The plain close removes every child and hides the container; the variant below
            // removes only the given view before hiding it.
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
        }, 5000L, 1);
        mAdWidth = 0;
        mAdHeight = 180;
        // The literal checks parse 0 and 180, so the width is 0 here and is replaced by the screen
        // width below.
        if (!TextUtils.isEmpty("0")) {
            mAdWidth = Integer.parseInt("0");
        }
        if (!TextUtils.isEmpty("180")) {
            mAdHeight = Integer.parseInt("180");
        }
        // 宽度为 0 时使用屏幕宽度
        if (mAdWidth == 0) {
            // Example: a screen width of 360.5 dp becomes 360, and the container becomes 360 dp by
            // 180 dp, converted to px with Utils.dip2px.
            mAdWidth = (int) getScreenWidthDp(getContext());
        }
        ViewGroup.LayoutParams layoutParams = mAdContainer.getLayoutParams();
        if (layoutParams != null) {
            layoutParams.width = Utils.dip2px(getContext(), mAdWidth);
            // A height of 0 or less lets the container wrap its content.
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
     * 初始化展示
     */
    private void resetAdViews() {
        // Only logs the current ad's pattern type; with no ad it does nothing.
        if (mAdData == null)
            return;
        DebugUtils.error(" patternType:" + mAdData.getAdPatternType());
    }


    /**
     * Logs the error as JSON; no view is hidden or reset after a failed load.
     */
    @Override
    public void onNoAD(AdError error) {
        String msg = String.format(Locale.getDefault(), "onNoAD, error code: %d, error msg: %s",
                error.getErrorCode(), error.getErrorMsg());
        DebugUtils.error(" aderror:"+new Gson().toJson(error));
    }
    /**
     * Both overloads report the bid outcome through XwgUtils, then set a bid ECPM of 300 only when
     * XwgUtils.isNeedSetBidECPM says so. onADLoaded uses the NativeUnifiedADData form.
     */
    private void reportBiddingResult(NativeExpressADView nativeADDataRef) {
        XwgUtils.reportBiddingWinLoss(nativeADDataRef);
        if (XwgUtils.isNeedSetBidECPM()){
            nativeADDataRef.setBidECPM(300);
        }
    }
    private void reportBiddingResult(NativeUnifiedADData nativeADDataRef) {
        XwgUtils.reportBiddingWinLoss(nativeADDataRef);
        if (XwgUtils.isNeedSetBidECPM()){
            nativeADDataRef.setBidECPM(300);
        }
    }
}
