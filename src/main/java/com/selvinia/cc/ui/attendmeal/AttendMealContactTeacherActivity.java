/*
 * Screen for filing or withdrawing one person's attendance leave and meal-absence request, opened
 * with a KaoQLeaveMealBean and an oid. initData rebuilds the stored meal days, then a meal-setting
 * request leads to initViewData and initMealAttendViewData, which read a cached authority record
 * to show the attendance part, the meal part or both, and preload them from the bean. Checkbox
 * listeners keep the chosen dates, leave reason and day periods in fields, and the time picker and
 * sick-detail screen report back through observer callbacks. Submit validates those fields, sends
 * them and returns the new bean as the activity result.
 */
package com.selvinia.cc.ui.attendmeal;

import android.app.Activity;
import android.content.Intent;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.talrovel.librarycalendar.data.CalendarDate;
import com.talrovel.librarycalendar.data.Solar;
import com.selvinia.cc.R;
import com.selvinia.cc.bean.KaoQContactItemBean;
import com.selvinia.cc.bean.KaoQLeaveBean;
import com.selvinia.cc.bean.KaoQLeaveMealBean;
import com.selvinia.cc.bean.KaoQLeaveTypeBean;
import com.selvinia.cc.bean.KaoQMealTimeTypeBean;
import com.selvinia.cc.bean.KaoQQuthorityBean;
import com.selvinia.cc.bean.ServerTime;
import com.selvinia.cc.bean.StatusBean;
import com.selvinia.cc.http.QGHttpHandler;
import com.selvinia.cc.http.QGHttpRequest;
import com.selvinia.cc.ui.BaseActivity;
import com.selvinia.cc.ui.attend.CommonCalendarActivity;
import com.selvinia.cc.ui.attendmeal.adapter.MealTimeTypeAdapter;
import com.selvinia.cc.ui.clockin.CalendarMainActivity;
import com.selvinia.cc.ui.observer.AttendMealDataObserver;
import com.selvinia.cc.ui.observer.AttendMealManageSubject;
import com.selvinia.cc.ui.observer.CalendarDataObserver;
import com.selvinia.cc.ui.observer.CalendarManageSubject;
import com.selvinia.cc.ui.other.DialogNewActivity;
import com.selvinia.cc.ui.widget.HorizontalListView;
import com.selvinia.cc.util.DateUtil;
import com.selvinia.cc.util.DebugUtils;
import com.selvinia.cc.util.Utils;
import com.selvinia.cc.util.XwgUtils;
import com.selvinia.cc.util.cache.SharePrefrenceUtil;
import com.selvinia.cc.util.cache.XwgcApplication;
import com.selvinia.cc.util.string.StringUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashSet;
import java.util.List;

/**
 * Registered with both AttendMealManageSubject and CalendarManageSubject in setListener. Of the
 * observer callbacks, only selectTime and confirmSymptoms do anything; the others are empty.
 */
public class AttendMealContactTeacherActivity extends BaseActivity implements View.OnClickListener, AttendMealDataObserver,CalendarDataObserver {

    private EditText etContent;
    private CheckBox radiobutton1, radiobutton2, radiobutton3, radiobutton4, radiobutton5;
    private CheckBox radiomeal1, radiomeal2, radiomeal3;
    private CheckBox ck1, ck2, ck3, ck4;
    private TextView tv_radiobutton5, tv_start_time, tv_end_time, tv_start_time_meal, tv_end_time_meal, tv_name, tv_select_date, no_permission, tv_select_time;
    private Button btn_cancel, btn_submit;
    private LinearLayout layout_date_1, layout_date_2, layout_meal, layout_attend, layout_date_meal, layout_meal_time, layout_attend_time;
    private HorizontalListView list_view_meal;
    private MealTimeTypeAdapter adapter;
    /**
     * Chosen date strings. The attend pair is set by the date radios or by selectTime types 1 and
     * 2. The meal pair is set by the meal radios, by selectTime types 3 and 4 or by
     * initSelectDate. Submit sends all four as they stand.
     */
    private String start_time_attend, end_time_attend, start_time_meal, end_time_meal;
    /**
     * The existing request passed in by actionStart. Loading is skipped when it is null, and
     * submit reads its ccid and name.
     */
    private KaoQLeaveMealBean info;
    private String oid;
    private ArrayList<CalendarDate> mListDate;
    /**
     * Comma-joined yyyy-MM-dd days from the calendar picker, built by initSelectDate and sent with
     * submit. It is empty when the picker returns no day.
     */
    private String meal_days;
    private ServerTime serverTime;
    private List<KaoQMealTimeTypeBean> listMealTimeType;
    /**
     * Sick-leave details from confirmSymptoms, or copied from info at the first submit. When set,
     * they are used instead of info for submitting and for reopening the detail screen.
     */
    private KaoQLeaveMealBean symptomsBean;
    /**
     * Set to 1 by radiobutton4 and to 2 by radiobutton5 (sick leave, which needs symptoms). Submit
     * sets it to 0 when neither box is checked.
     */
    private int leave_type;
    /**
     * Number of days picked in the calendar, shown in tv_select_date.
     */
    private int type;
    /**
     * All day-period entries in resource order, built by initViewData. ck2, ck3 and ck4 use
     * indexes 1, 2 and 3. The list is empty until the meal-setting reply arrives.
     */
    private List<KaoQLeaveTypeBean> leaveTypelist = new ArrayList<KaoQLeaveTypeBean>();
    /**
     * Periods to send. The checkbox listeners keep it as either the all-day entry or some mix of
     * the other periods.
     */
    private List<KaoQLeaveTypeBean> selectleaveTypelist = new ArrayList<KaoQLeaveTypeBean>();
    private View line_meal;
    /**
     * Raw meal day strings from info, sorted in initMealViewData to find the first and last day.
     */
    private ArrayList<String> datess = new ArrayList<String>();

    /**
     * Starts the screen for a result with request code 10003, using the same extra keys that
     * initData reads. After a successful submit, the caller gets the new bean back under
     * key_leave_meal_bean.
     */
    public static void actionStart(Activity activity, KaoQLeaveMealBean bean, String oid) {
        activity.startActivityForResult(new Intent(activity, AttendMealContactTeacherActivity.class).putExtra("key_leave_meal_bean", bean).putExtra("oid", oid), 10003);
    }
    @Override
    protected View getCenterView() {
        return LayoutInflater.from(this).inflate(R.layout.activity_attend_meal_contact, null);
    }

    @Override
    protected void findViews() {
        tv_select_date = findViewById(R.id.tv_select_date);
        list_view_meal = findViewById(R.id.list_view_meal);
        etContent = findViewById(R.id.etContent);
        radiobutton4 = findViewById(R.id.radiobutton4);
        radiobutton5 = findViewById(R.id.radiobutton5);
        tv_start_time = findViewById(R.id.tv_start_time);
        tv_end_time = findViewById(R.id.tv_end_time);
        layout_date_1 = findViewById(R.id.layout_date_1);
        layout_date_2 = findViewById(R.id.layout_date_2);
        tv_radiobutton5 = findViewById(R.id.tv_radiobutton5);
        radiobutton1 = findViewById(R.id.radiobutton1);
        radiobutton2 = findViewById(R.id.radiobutton2);
        radiobutton3 = findViewById(R.id.radiobutton3);
        radiomeal1 = findViewById(R.id.radiomeal1);
        radiomeal2 = findViewById(R.id.radiomeal2);
        radiomeal3 = findViewById(R.id.radiomeal3);
        btn_cancel = findViewById(R.id.btn_cancel);
        btn_submit = findViewById(R.id.btn_submit);
        tv_name = findViewById(R.id.tv_name);
        layout_meal = findViewById(R.id.layout_meal);
        layout_attend = findViewById(R.id.layout_attend);
        layout_date_meal = findViewById(R.id.layout_date_meal);
        line_meal = findViewById(R.id.line_meal);
        tv_start_time_meal = (TextView) findViewById(R.id.tv_start_time_meal);
        tv_end_time_meal = (TextView) findViewById(R.id.tv_end_time_meal);
        tv_select_time = (TextView) findViewById(R.id.tv_select_time);
        layout_meal_time = (LinearLayout) findViewById(R.id.layout_meal_time);
        layout_attend_time = (LinearLayout) findViewById(R.id.layout_attend_time);
        no_permission = (TextView) findViewById(R.id.no_permission);
        ck1 = (CheckBox) findViewById(R.id.ck1);
        ck2 = (CheckBox) findViewById(R.id.ck2);
        ck3 = (CheckBox) findViewById(R.id.ck3);
        ck4 = (CheckBox) findViewById(R.id.ck4);
    }

    @Override
    protected void setListener() {
        // Subscribes to both subjects so that the selectTime and confirmSymptoms callbacks reach
        // this screen.
        AttendMealManageSubject.getInstance().registerDataSubject(this);
        CalendarManageSubject.getInstance().registerDataSubject(this);
        tv_select_date.setOnClickListener(this);
        findViewById(R.id.tv_radiobutton5).setOnClickListener(this);
        btn_cancel.setOnClickListener(this);
        btn_submit.setOnClickListener(this);
        tv_start_time.setOnClickListener(this);
        tv_end_time.setOnClickListener(this);
        tv_start_time_meal.setOnClickListener(this);
        tv_end_time_meal.setOnClickListener(this);
        // These are CheckBoxes, not a RadioGroup, so every exclusive choice is enforced by hand
        // inside the listeners below.
        radioGroup1CheckChange();
        radioGroupMealCheck();
        // The reason boxes exclude each other. Only the checked branch acts, so unchecking a box
        // directly leaves leave_type at its old value until submit checks both boxes.
        radiobutton4.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    leave_type = 1;
                    tv_radiobutton5.setVisibility(View.GONE);
                    radiobutton5.setChecked(false);
                }
            }
        });
        // Sick leave shows the link to the detail screen, which submit requires to have been
        // filled in.
        radiobutton5.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    radiobutton4.setChecked(false);
                    leave_type = 2;
                    tv_radiobutton5.setVisibility(View.VISIBLE);
                }
            }
        });
        // "All day" (ck1) excludes the other three periods. Checking it clears the selection and
        // keeps only the all-day entry from XwgUtils, so this works before the period list is
        // built.
        ck1.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    try {
                        // Unchecking ck2 to ck4 here runs their removal branches before the list
                        // is cleared.
                        ck2.setChecked(false);
                        ck3.setChecked(false);
                        ck4.setChecked(false);
                        if (null != selectleaveTypelist) selectleaveTypelist.clear();
                        selectleaveTypelist.add(XwgUtils.getLeaveTimeTypeAll());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });
        // Checking a part-of-day box unchecks ck1 and, through removeleaveTypeday, drops any
        // all-day entry, then adds its own entry from leaveTypelist. Before initViewData fills
        // that list, get throws and the catch skips only the add.
        ck2.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    try {
                        ck1.setChecked(false);
                        removeleaveTypeday();
                        selectleaveTypelist.add(leaveTypelist.get(1));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else if (leaveTypelist.size() > 1) {
                    selectleaveTypelist.remove(leaveTypelist.get(1));
                }
            }
        });
        // Same pattern as ck2, using index 2.
        ck3.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    try {
                        ck1.setChecked(false);
                        removeleaveTypeday();
                        selectleaveTypelist.add(leaveTypelist.get(2));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else if (leaveTypelist.size() > 2) {
                    selectleaveTypelist.remove(leaveTypelist.get(2));
                }
            }
        });
        // Same pattern as ck2, using index 3.
        ck4.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    try {
                        ck1.setChecked(false);
                        removeleaveTypeday();
                        selectleaveTypelist.add(leaveTypelist.get(3));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else if (leaveTypelist.size() > 3) {
                    selectleaveTypelist.remove(leaveTypelist.get(3));
                }
            }
        });
    }

    @Override
    protected void initData() {
        // left, back and tvCenter are views inherited from BaseActivity.
        left.setText(getString(R.string.str_xwg_2));
        back.setImageResource(R.drawable.title_back_1);
        tvCenter.setText(getString(R.string.str_xwg_54));

        // Shows a zero count first. The span colours the single character from length-2 to
        // length-1, which holds the count when the formatted text ends in the number followed by
        // one more character. initSelectDate generalises this for longer counts.
        String lunchTotal = String.format(getString(R.string.str_xwg_413), "0");
        SpannableString redLunchTotal = new SpannableString(lunchTotal);
        redLunchTotal.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.red)), lunchTotal.length() - 2, lunchTotal.length() - 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        tv_select_date.setText(redLunchTotal);

        // Reads the extras that actionStart put in.
        oid = getIntent().getStringExtra("oid");
        info = (KaoQLeaveMealBean) getIntent().getSerializableExtra("key_leave_meal_bean");
        // Without an info bean nothing else loads: no meal days, no server request and no
        // authority check.
        if (null != info) {
            // initMealDate runs first so that mListDate and datess exist before the network reply
            // reaches initMealViewData.
            initMealDate();
            bKaoQinGetMealSettingItem();
        }
    }

    /**
     * Decides which sections appear from the authority JSON cached under KEY_KaoQQuthority. An
     * authority_type2 of 2 or 3 enables the meal part and 1 or 3 enables the attendance part, so 3
     * shows both. list holds the server meal types from bKaoQinGetMealSettingItem and may be null.
     * Nothing happens when the cache is empty, and any parse or view failure is caught and
     * printed.
     */
    private void initMealAttendViewData(List<KaoQMealTimeTypeBean> list) {
        try {
            String json = SharePrefrenceUtil.instance(this).getString("KEY_KaoQQuthority");//获取考勤权限
            if (!StringUtil.isEmpty(json)) {
                KaoQQuthorityBean kaoQuthorityBean = new Gson().fromJson(json, KaoQQuthorityBean.class);
                if (null != kaoQuthorityBean && (kaoQuthorityBean.getAuthority_type2() == 2 || kaoQuthorityBean.getAuthority_type2() == 3)) {
                    // If the authority lists no meal types, the meal views keep what
                    // bKaoQinGetMealSettingItem just set, and initMealViewData is not called.
                    if (null != kaoQuthorityBean && (null != kaoQuthorityBean.getMeal_time_types() && kaoQuthorityBean.getMeal_time_types().size() > 0) ) {
                        // When XwgUtils.mealTimeTypeIsContainAll is true for the server list, the
                        // no-permission text replaces the meal picker and stored meal data is not
                        // restored.
                        if(XwgUtils.mealTimeTypeIsContainAll(list)){
                            no_permission.setText(getApplicationContext().getString(R.string.str_xwg_77));
                            no_permission.setVisibility(View.VISIBLE);
                            line_meal.setVisibility(View.VISIBLE);
                            layout_meal.setVisibility(View.GONE);
                            layout_meal_time.setVisibility(View.GONE);
                        }else{
                            // Only authority types that survive filtering against the server list
                            // are offered. The adapter holds the on-screen selection that submit
                            // reads back.
                            listMealTimeType = kaoQuthorityBean.getMeal_time_types();
                            listMealTimeType = XwgUtils.filterMealTimeTypeList(list,listMealTimeType);//按接口返回的缺餐类型过滤权限中的类型
                            if (null != listMealTimeType && listMealTimeType.size() > 0) {
                                layout_meal.setVisibility(View.VISIBLE);
                                line_meal.setVisibility(View.VISIBLE);
                                no_permission.setVisibility(View.GONE);
                                layout_meal_time.setVisibility(View.VISIBLE);
                                adapter = new MealTimeTypeAdapter(this, listMealTimeType);
                                list_view_meal.setAdapter(adapter);
                            } else {
                                no_permission.setText(getApplicationContext().getString(R.string.str_xwg_77));
                                no_permission.setVisibility(View.VISIBLE);
                                line_meal.setVisibility(View.VISIBLE);
                                layout_meal_time.setVisibility(View.GONE);
                                layout_meal.setVisibility(View.GONE);
                            }
                            // Runs after the adapter is set, so stored meal types can be
                            // preselected. When the adapter is null, that restore is skipped.
                            initMealViewData();
                        }
                    }
                } else {
                    // Any other authority value hides every meal view and clears the message.
                    layout_meal.setVisibility(View.GONE);
                    line_meal.setVisibility(View.GONE);
                    layout_meal_time.setVisibility(View.GONE);
                    no_permission.setVisibility(View.GONE);
                    no_permission.setText("");
                }
                // Checked separately from the meal branch. initLeaveViewData is the only step that
                // restores stored attendance data.
                if (null != kaoQuthorityBean && (kaoQuthorityBean.getAuthority_type2() == 1 || kaoQuthorityBean.getAuthority_type2() == 3)) {
                    layout_attend.setVisibility(View.VISIBLE);
                    layout_attend_time.setVisibility(View.VISIBLE);
                    initLeaveViewData();
                } else {
                    layout_attend.setVisibility(View.GONE);
                    layout_attend_time.setVisibility(View.GONE);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View v) {
        // The picker receives the current mListDate so earlier picks stay selected. Its reply
        // arrives in onActivityResult under 10001.
        if (v.getId() == R.id.tv_select_date) {
            startActivityForResult(new Intent(AttendMealContactTeacherActivity.this, CalendarMainActivity.class).putExtra("key_date2", mListDate).putExtra("from", "attend_meal"), 10001);
        } else if (v.getId() == R.id.tv_radiobutton5) {
            if (null != symptomsBean) {
                AttendSickDetailActivity.actionStart(AttendMealContactTeacherActivity.this, symptomsBean);
            } else {
                AttendSickDetailActivity.actionStart(AttendMealContactTeacherActivity.this, info);
            }
        } else if (v.getId() == R.id.btn_cancel) {
            bKaoQingetCancelLeave();
        } else if (v.getId() == R.id.btn_submit) {
            bKaoQingSetleave();
        } else if (v.getId() == R.id.tv_end_time) {
            // Time rows open CommonCalendarActivity with types 1 to 4, and selectTime uses the
            // same numbers to decide which field a reply fills.
            CommonCalendarActivity.activityStart(this, 2, end_time_attend, 0);
        } else if (v.getId() == R.id.tv_start_time) {
            CommonCalendarActivity.activityStart(this, 1, start_time_attend, 0);
        } else if (v.getId() == R.id.tv_end_time_meal) {
            CommonCalendarActivity.activityStart(this, 4, end_time_meal, 0);//缺餐结束时间
        } else if (v.getId() == R.id.tv_start_time_meal) {
            CommonCalendarActivity.activityStart(this, 3, start_time_meal, 0);//缺餐开始时间
        }
    }

    /**
     * Builds a new bean from the current fields instead of editing info, checks it, then sends it
     * with oid and meal_days. Checks run in order, and the first failure shows a dialog and
     * returns: sick leave needs symptoms, meal days and meal types need each other, a leave date
     * and a reason need each other, and something must be filled in. Exceptions are printed and
     * the submit is dropped.
     */
    private void bKaoQingSetleave() {
        try {
            String content = etContent.getText().toString().trim();
            final KaoQLeaveMealBean leaveBean = new KaoQLeaveMealBean();
            leaveBean.setLeave_type(leave_type);
            leaveBean.setAttend_start_time(start_time_attend);
            leaveBean.setAttend_end_time(end_time_attend);
            leaveBean.setMeal_start_time(start_time_meal);
            leaveBean.setMeal_end_time(end_time_meal);
            leaveBean.setContent(content);
            // When there is no adapter, meal types stay unset, and the checks below count that as
            // none.
            if (null != adapter) {
                List<KaoQMealTimeTypeBean> mealTimeTypelist = adapter.getSelectMealTimeData();
                if (null == mealTimeTypelist) {
                    mealTimeTypelist = new ArrayList<KaoQMealTimeTypeBean>();
                }
                leaveBean.setMeal_time_types(mealTimeTypelist);
            }

            // The first submit copies sick details from info, so an unchanged existing sick leave
            // still passes. The copy stays in symptomsBean for later submits and clicks.
            if (null == symptomsBean) {
                if (null != info) {
                    symptomsBean = new KaoQLeaveMealBean();
                    symptomsBean.setHospital(info.getHospital());
                    symptomsBean.setVisit_time(info.getVisit_time());
                    symptomsBean.setSymptomss(info.getSymptomss());
                    symptomsBean.setMedical_results(info.getMedical_results());
                }
            }
            // Empty hospital or visit-time strings and empty lists are not copied, so the bean
            // leaves those fields unset.
            if (null != symptomsBean) {
                if (!StringUtil.isEmpty(symptomsBean.getHospital())) {
                    leaveBean.setHospital(symptomsBean.getHospital());
                }
                if (!StringUtil.isEmpty(symptomsBean.getVisit_time())) {
                    leaveBean.setVisit_time(symptomsBean.getVisit_time());
                }
                if (null != symptomsBean.getSymptomss() && symptomsBean.getSymptomss().size() > 0) {
                    leaveBean.setSymptomss(symptomsBean.getSymptomss());
                }
                if (null != symptomsBean.getMedical_results() && symptomsBean.getMedical_results().size() > 0) {
                    leaveBean.setMedical_results(symptomsBean.getMedical_results());
                }
            }

            if (leaveBean.getLeave_type() == 2) {
                //如果是病假，那么必须填写病假单信息
                if (null == symptomsBean || (null != symptomsBean && null == symptomsBean.getSymptomss())
                        || ((null != symptomsBean && null != symptomsBean.getSymptomss() && symptomsBean.getSymptomss().size() == 0))) {
                    DialogNewActivity.actionStart(getApplicationContext(), "请填写病假详情");
                    return;
                }
            }
            // A period list is sent in every case, possibly empty.
            if (null == selectleaveTypelist) selectleaveTypelist = new ArrayList<KaoQLeaveTypeBean>();
            leaveBean.setLeave_time_types(selectleaveTypelist);
            leaveBean.setCcid(info.getCcid());

            // When neither reason box is checked, both the field and leaveBean are reset to 0.
            if (!radiobutton4.isChecked() && !radiobutton5.isChecked()) {
                leave_type = 0;
                leaveBean.setLeave_type(leave_type);
            }

            DebugUtils.error("leaveBean：" + start_time_meal + "；");
            // Meal types chosen without a meal date bring up the date prompt. The next check is
            // the reverse: for example, picking today in the meal row sets start_time_meal, so
            // with no meal type ticked, submit stops with the meal-type prompt.
            if (StringUtil.isEmpty(start_time_meal) && (null != leaveBean.getMeal_time_types() && leaveBean.getMeal_time_types().size() > 0)) {
                DialogNewActivity.actionStart(getApplicationContext(), "请选择缺餐时间");
                return;
            }
            if (!StringUtil.isEmpty(start_time_meal) && (null == leaveBean.getMeal_time_types() || (null != leaveBean.getMeal_time_types() && leaveBean.getMeal_time_types().size() == 0))) {
                DialogNewActivity.actionStart(getApplicationContext(), "请选择缺餐类型");
                return;
            }
            // The same pairing applies to attendance: a date without a reason, or a reason from
            // the boxes without a date, stops the submit.
            if (!StringUtil.isEmpty(start_time_attend) && leaveBean.getLeave_type() == 0) {
                DialogNewActivity.actionStart(getApplicationContext(), "请选择请假事由");
                return;
            }
            if (StringUtil.isEmpty(start_time_attend) && leaveBean.getLeave_type() > 0) {
                DialogNewActivity.actionStart(getApplicationContext(), "请选择请假时间");
                return;
            }
            // Nothing to send means no reason and no meal types. A request with only meal data
            // passes with leave_type 0.
            if (leave_type == 0 && (null == leaveBean.getMeal_time_types() || (null != leaveBean.getMeal_time_types() && leaveBean.getMeal_time_types().size() == 0))) {
                DialogNewActivity.actionStart(getApplicationContext(), "内容不能为空");
                return;
            }
            // Stays disabled until one of the three callbacks turns it back on, so repeated taps
            // cannot send the request twice.
            btn_submit.setEnabled(false);
            // meal_days goes out next to the bean. It is null if no picker result or stored days
            // were ever processed.
            QGHttpRequest.getInstance().bKaoQingSetleaveMeal(this, XwgUtils.getUserUUID(this), leaveBean, oid, meal_days, new QGHttpHandler<StatusBean>(this, true) {
                @Override
                public void onGetDataSuccess(StatusBean bean) {
                    btn_submit.setEnabled(true);
                    // Only status 1 counts as success. The period selection is cleared, and the
                    // bean, given info's name and ccid, becomes the result for the caller of
                    // actionStart.
                    if (bean.status == 1) {
                        selectleaveTypelist.clear();
                        Utils.showToast(AttendMealContactTeacherActivity.this, "提交成功");
                        Intent intent = new Intent();
                        leaveBean.setName(info.getName());
                        leaveBean.setCcid(info.getCcid());
                        intent.putExtra("key_leave_meal_bean", leaveBean);
                        setResult(RESULT_OK, intent);
                        finish();
                    } else {
                        // Shows the server message when there is one, otherwise a generic failure
                        // text.
                        if (!StringUtil.isEmpty(bean.message)) {
                            DialogNewActivity.actionStart(getApplicationContext(), bean.message);
                        } else {
                            DialogNewActivity.actionStart(getApplicationContext(), "提交失败");
                        }
                    }
                }

                @Override
                public void onNetWorkFailure() {
                    btn_submit.setEnabled(true);
                    Utils.showToast(
                            AttendMealContactTeacherActivity.this,
                            "网络连接失败，请检查您的网络设置");
                }

                @Override
                public void onNetWorkTimeOut() {
                    btn_submit.setEnabled(true);
                    Utils.showToast(AttendMealContactTeacherActivity.this, "网络连接超时，请重试");
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Withdraws info's request by its ccid, passing the empty string argument as it is, and does
     * nothing when info is null. The button is disabled during the call. On status 1,
     * cancelLeaveMeal(info) is called on the subject before the screen closes; this screen's own
     * cancelLeaveMeal is empty.
     */
    private void bKaoQingetCancelLeave() {
        if (null != info) {
            btn_cancel.setEnabled(false);
            QGHttpRequest.getInstance().bKaoQinCancelLeaveMeal(this, XwgUtils.getUserUUID(this), info.getCcid(), "", oid, new QGHttpHandler<StatusBean>(this, true) {
                @Override
                public void onGetDataSuccess(StatusBean bean) {
                    btn_cancel.setEnabled(true);
                    if (bean.status == 1) {
                        Utils.showToast(AttendMealContactTeacherActivity.this, "撤销成功");
                        AttendMealManageSubject.getInstance().cancelLeaveMeal(info);
                        finish();
                    } else {
                        if (!StringUtil.isEmpty(bean.message)) {
                            DialogNewActivity.actionStart(getApplicationContext(), bean.message);
                        } else {
                            DialogNewActivity.actionStart(getApplicationContext(), "撤销失败");
                        }
                    }
                }

                @Override
                public void onNetWorkFailure() {
                    btn_cancel.setEnabled(true);
                    Utils.showToast(
                            AttendMealContactTeacherActivity.this,
                            "网络连接失败，请检查您的网络设置");
                }

                @Override
                public void onNetWorkTimeOut() {
                    btn_cancel.setEnabled(true);
                    Utils.showToast(AttendMealContactTeacherActivity.this, "网络连接超时，请重试");
                }
            });
        }
    }

    /**
     * Empty observer callbacks required by the two interfaces.
     */
    @Override
    public void attentGetReport() {
    }

    @Override
    public void mealGetReport() {
    }

    /**
     * Stores sick details from the observer callback, converted by KaoQLeaveMealBean.toInfo, and
     * switches the link text to str_xwg_19. initLeaveViewData uses that same text when stored
     * symptoms exist. A null argument or a null conversion changes nothing.
     */
    @Override
    public void confirmSymptoms(KaoQLeaveBean kaoQLeaveBean) {
        if (null != kaoQLeaveBean) {
            symptomsBean = KaoQLeaveMealBean.toInfo(kaoQLeaveBean);
            if (null != symptomsBean) {
                tv_radiobutton5.setText(getString(R.string.str_xwg_19));
            }
        }
    }

    @Override
    public void clickDialogMeal() {

    }

    @Override
    public void clickBack(int type) {

    }

    @Override
    public void cancelLeaveMeal(KaoQLeaveMealBean info) {

    }

    @Override
    public void selectReportAllData(int size) {

    }

    @Override
    public void deleteReportData(int passSize) {

    }

    /**
     * type matches the values onClick passes to CommonCalendarActivity.activityStart. Types 1 and
     * 2 set the attendance start and end, and 3 and 4 set the meal start and end, each updating
     * its field and label together. Other types, and day, are ignored.
     */
    @Override
    public void selectTime(int type, String data, int day) {
        switch (type) {
            case 1:
                start_time_attend = data;
                tv_start_time.setText(data);
                break;
            case 2:
                end_time_attend = data;
                tv_end_time.setText(data);
                break;
            case 3:
                start_time_meal = data;
                tv_start_time_meal.setText(data);
                break;
            case 4:
                this.end_time_meal = data;
                tv_end_time_meal.setText(data);
                break;
        }
    }

    /**
     * Runs from the meal-setting reply. It fills tv_name, fixes serverTime, then rebuilds the
     * period lists before initMealAttendViewData, because the restore steps and the checkbox
     * listeners index leaveTypelist.
     */
    private void initViewData(List<KaoQMealTimeTypeBean> list) {
        tv_name.setText(info.getName());
        serverTime = XwgcApplication.getInstance().serverTime;
        // Falls back to the device date when the application holds no server time. Calendar.MONTH
        // counts from 0, hence the +1. Only year, month and day are set here.
        if (null == serverTime) {
            serverTime = new ServerTime();
            Calendar calendar = Calendar.getInstance();
            int beforeYear = calendar.get(Calendar.YEAR);
            int beforeMonth = calendar.get(Calendar.MONTH) + 1;
            int beforeDay = calendar.get(Calendar.DAY_OF_MONTH);
            serverTime.setYear(beforeYear);
            serverTime.setMonth(beforeMonth);
            serverTime.setDay(beforeDay);

        }
        // Parallel arrays read by index: names from attend_3 and integer types from attend_3_1.
        // attend_3_1 needs at least as many entries, each numeric, or parseInt or the index access
        // throws.
        String[] leaveType = getResources().getStringArray(R.array.attend_3);
        String[] leaveTypes = getResources().getStringArray(R.array.attend_3_1);

        // Both lists are replaced, so any period picked before the reply is dropped.
        leaveTypelist = new ArrayList<KaoQLeaveTypeBean>();
        selectleaveTypelist = new ArrayList<KaoQLeaveTypeBean>();
        for (int i = 0; i < leaveType.length; i++) {
            KaoQLeaveTypeBean leaveTypeb = new KaoQLeaveTypeBean();
            leaveTypeb.setName(leaveType[i]);
            leaveTypeb.setType(Integer.parseInt(leaveTypes[i]));
            leaveTypelist.add(leaveTypeb);
        }
        // With no info, the screen defaults to today with the first period entry selected.
        if (null == info) {
            radiobutton1.setChecked(true);
            if (null != selectleaveTypelist) selectleaveTypelist.clear();
            selectleaveTypelist.add(leaveTypelist.get(0));
        }
        initMealAttendViewData(list);
    }

    /**
     * Restores a stored attendance request, but only when info has both attend times, and reveals
     * the cancel button. The range is classified by substring: both ends containing today's date
     * string check radiobutton1, both containing the getNexTime string check radiobutton2, and
     * anything else checks radiobutton3 and shows the stored times.
     */
    private void initLeaveViewData() {
        if (null != info && !StringUtil.isEmpty(info.getAttend_start_time()) && !StringUtil.isEmpty(info.getAttend_end_time())) {
            btn_cancel.setVisibility(View.VISIBLE);
            start_time_attend = info.getAttend_start_time();
            end_time_attend = info.getAttend_end_time();
            String nowDate = XwgUtils.getTimeStr(serverTime.getYear(), serverTime.getMonth(), serverTime.getDay());
            String tomorrowDate = DateUtil.getNexTime(serverTime.getNow());
            if (start_time_attend.contains(nowDate) && end_time_attend.contains(nowDate)) {
                // Checking a radio runs its listener, which resets the periods to all day. The
                // stored periods are applied after this, so they take priority. setChecked on a
                // box that is already checked does not fire its listener.
                radiobutton1.setChecked(true);
                if (null != selectleaveTypelist) selectleaveTypelist.clear();
                selectleaveTypelist.add(leaveTypelist.get(0));
            } else if (start_time_attend.contains(tomorrowDate) && end_time_attend.contains(tomorrowDate)) {
                radiobutton2.setChecked(true);
            } else {
                radiobutton3.setChecked(true);
                tv_start_time.setText(info.getAttend_start_time());
                tv_end_time.setText(info.getAttend_end_time());
            }
            // Leave types other than 1 and 2 leave both reason boxes as they are.
            switch (info.getLeave_type()) {
                case 2://病假
                    radiobutton5.setChecked(true);
                    if (null != info.getSymptomss() && info.getSymptomss().size() > 0) {
                        tv_radiobutton5.setText(getString(R.string.str_xwg_19));
                    } else if (null != symptomsBean) {
                        tv_radiobutton5.setText(getString(R.string.str_xwg_19));
                    } else {
                        tv_radiobutton5.setText(getString(R.string.str_xwg_20));
                    }
                    tv_radiobutton5.setVisibility(View.VISIBLE);
                    break;
                case 1://事假
                    radiobutton4.setChecked(true);
                    tv_radiobutton5.setVisibility(View.GONE);
                    break;
            }
            if (!StringUtil.isEmpty(info.getContent())) {
                etContent.setText(info.getContent());
            } else {
                etContent.setText("");
            }
            // Periods are matched by name strings, as removeleaveTypeday also does. 全天 unchecks
            // the other three boxes, each other name checks its own box, and the listeners rebuild
            // selectleaveTypelist in that order.
            if (null != info.getLeave_time_types() && info.getLeave_time_types().size() > 0) {
                for (KaoQLeaveTypeBean b : info.getLeave_time_types()) {
                    if (null != b && !StringUtil.isEmpty(b.getName())) {
                        if (b.getName().equals("全天")) {
                            ck1.setChecked(true);
                            ck2.setChecked(false);
                            ck3.setChecked(false);
                            ck4.setChecked(false);
                        }
                        if (b.getName().equals("上午")) {
                            ck2.setChecked(true);
                        }
                        if (b.getName().equals("下午")) {
                            ck3.setChecked(true);
                        }
                        if (b.getName().equals("晚上")) {
                            ck4.setChecked(true);
                        }
                    }
                }
            }
        }
    }

    /**
     * Empties the selection when it contains an entry named 全天, so a part-of-day pick replaces all
     * day. The break right after clear stops the for-each before it moves on over the cleared
     * list, which would throw ConcurrentModificationException.
     */
    private void removeleaveTypeday() {
        if (null != selectleaveTypelist && selectleaveTypelist.size() > 0) {
            for (KaoQLeaveTypeBean d : selectleaveTypelist) {
                if (null != d && !StringUtil.isEmpty(d.getName()) && d.getName().equals("全天")) {
                    selectleaveTypelist.clear();
                    break;
                }
            }
        }
    }

    /**
     * Three attendance date modes, kept exclusive by hand. The first two set both attend times to
     * one date and show layout_date_1. The third shows layout_date_2 for a range. Each mode resets
     * the periods to all day.
     */
    private void radioGroup1CheckChange() {
        radiobutton1.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    try {
                        radiobutton2.setChecked(false);
                        radiobutton3.setChecked(false);
                        // serverTime is null until initViewData runs, so an early click keeps the
                        // old times and changes only the views and periods.
                        if (null != serverTime) {
                            start_time_attend = XwgUtils.getTimeStr(serverTime.getYear(), serverTime.getMonth(), serverTime.getDay());
                            end_time_attend = XwgUtils.getTimeStr(serverTime.getYear(), serverTime.getMonth(), serverTime.getDay());
                        }
                        layout_date_1.setVisibility(View.VISIBLE);
                        layout_date_2.setVisibility(View.GONE);
                        tv_select_time.setVisibility(View.GONE);
                        if (null != selectleaveTypelist) selectleaveTypelist.clear();
                        if (null != selectleaveTypelist) selectleaveTypelist.clear();
                        // get(0) throws while leaveTypelist is still empty, and the catch then
                        // skips checking ck1.
                        selectleaveTypelist.add(leaveTypelist.get(0));
                        ck1.setChecked(true);
                    }catch (Exception e){e.printStackTrace();}
                }
            }
        });
        radiobutton2.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    try {
                        radiobutton1.setChecked(false);
                        radiobutton3.setChecked(false);
                        if (null != serverTime) {
                            // Tomorrow's date comes from DateUtil.getNexTime applied to the server
                            // time.
                            start_time_attend = DateUtil.getNexTime(serverTime.getNow());
                            end_time_attend = DateUtil.getNexTime(serverTime.getNow());
                        }
                        layout_date_1.setVisibility(View.VISIBLE);
                        layout_date_2.setVisibility(View.GONE);
                        tv_select_time.setVisibility(View.GONE);
                        if (null != selectleaveTypelist) selectleaveTypelist.clear();
                        selectleaveTypelist.add(leaveTypelist.get(0));
                        ck1.setChecked(true);
                    }catch (Exception e){e.printStackTrace();}

                }
            }
        });
        radiobutton3.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    radiobutton1.setChecked(false);
                    radiobutton2.setChecked(false);
                    layout_date_1.setVisibility(View.GONE);
                    layout_date_2.setVisibility(View.VISIBLE);
                    tv_select_time.setVisibility(View.GONE);
                    if (null != selectleaveTypelist) selectleaveTypelist.clear();
                    // Uses the XwgUtils all-day entry rather than leaveTypelist, so this branch
                    // still works before the period list exists.
                    selectleaveTypelist.add(XwgUtils.getLeaveTimeTypeAll());
                    ck1.setChecked(true);
                    ck2.setChecked(false);
                    ck3.setChecked(false);
                    ck4.setChecked(false);
                    // Any dates already shown from an earlier choice are reused. Otherwise the
                    // rows show the times kept from 今天 or 明天 until selectTime replaces them.
                    if (!StringUtil.isEmpty(tv_start_time.getText().toString().trim())) {
                        start_time_attend = tv_start_time.getText().toString().trim();
                        end_time_attend = tv_end_time.getText().toString().trim();
                    } else {
                        tv_start_time.setText(start_time_attend);
                        tv_end_time.setText(end_time_attend);
                    }
                } else {
                    // Unchecking hides the range row, and the attend times stay as they were.
                    layout_date_2.setVisibility(View.GONE);
                }
            }
        });
    }


    /**
     * The same three modes for meal dates, without any period list. The first two set both meal
     * times to one date and hide the range row. The third shows the row, taking its labels' dates
     * if they are filled and otherwise filling the labels from the fields.
     */
    private void radioGroupMealCheck() {
        radiomeal1.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    if (null != serverTime) {
                        start_time_meal = XwgUtils.getTimeStr(serverTime.getYear(),
                                serverTime.getMonth(), serverTime.getDay());
                        end_time_meal = XwgUtils.getTimeStr(serverTime.getYear(),
                                serverTime.getMonth(), serverTime.getDay());
                    }
                    radiomeal2.setChecked(false);
                    radiomeal3.setChecked(false);
                    if (null != serverTime) {
                        if (StringUtil.isEmpty(start_time_meal)) {
                            start_time_meal = XwgUtils.getTimeStr(serverTime.getYear(), serverTime.getMonth(), serverTime.getDay());
                        }
                        if (StringUtil.isEmpty(end_time_meal)) {
                            end_time_meal = XwgUtils.getTimeStr(serverTime.getYear(), serverTime.getMonth(), serverTime.getDay());
                        }
                    }
                    layout_date_meal.setVisibility(View.GONE);
                }
            }
        });
        radiomeal2.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    radiomeal1.setChecked(false);
                    radiomeal3.setChecked(false);
                    if (null != serverTime) {
                        start_time_meal = DateUtil.getNexTime(serverTime.getNow());
                        end_time_meal = DateUtil.getNexTime(serverTime.getNow());
                    }
                    layout_date_meal.setVisibility(View.GONE);
                }
            }
        });
        radiomeal3.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    radiomeal1.setChecked(false);
                    radiomeal2.setChecked(false);
                    layout_date_meal.setVisibility(View.VISIBLE);
                    if (!StringUtil.isEmpty(tv_start_time_meal.getText().toString().trim())) {
                        start_time_meal = tv_start_time_meal.getText().toString().trim();
                        end_time_meal = tv_end_time_meal.getText().toString().trim();
                    } else {
                        tv_start_time_meal.setText(start_time_meal);
                        tv_end_time_meal.setText(end_time_meal);
                    }
                } else {
                    layout_date_meal.setVisibility(View.GONE);
                }
            }
        });

    }

    /**
     * Restores a stored meal request when info has both meal times, and shows the cancel button.
     * When datess holds days from initMealDate, the earliest and latest by MyComparator replace
     * the stored start and end before the today/tomorrow/range match, which works as in
     * initLeaveViewData. Stored meal types are preselected when the adapter exists.
     */
    private void initMealViewData() {
        try {
            if (!StringUtil.isEmpty(info.getMeal_start_time()) && !StringUtil.isEmpty(info.getMeal_end_time())) {
                btn_cancel.setVisibility(View.VISIBLE);
                start_time_meal = info.getMeal_start_time();
                end_time_meal = info.getMeal_end_time();
                try {
                    // A failed sort keeps info's own start and end.
                    Collections.sort(datess, new MyComparator());
                    if (null != datess && datess.size() > 0) {
                        start_time_meal = datess.get(0);
                        end_time_meal = datess.get(datess.size() - 1);
                    }
                }catch (Exception e){e.printStackTrace();}
                String nowDate = XwgUtils.getTimeStr(serverTime.getYear(), serverTime.getMonth(), serverTime.getDay());
                String theNexrDate = DateUtil.getNexTime(serverTime.getNow());
                if (start_time_meal.contains(nowDate) && end_time_meal.contains(nowDate)) {
                    radiomeal1.setChecked(true);
                } else if (start_time_meal.contains(theNexrDate) && end_time_meal.contains(theNexrDate)) {
                    radiomeal2.setChecked(true);
                } else {
                    radiomeal3.setChecked(true);
                    // The radiomeal3 listener has just filled the empty labels from the fields.
                    // These lines replace the labels with info's stored times, while the fields
                    // keep the values chosen above.
                    tv_start_time_meal.setText(info.getMeal_start_time());
                    tv_end_time_meal.setText(info.getMeal_end_time());
                }

                if (null != info && null != info.getMeal_time_types() && info.getMeal_time_types().size() > 0) {
                    if (null != adapter) {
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
     * Fetches the meal settings for info's ccid and continues setup in the reply. initViewData
     * runs with the server's meal types, or with null when none arrive. On network failure or
     * timeout, only a toast appears and no stored leave or meal data is restored.
     */
    public void bKaoQinGetMealSettingItem() {
        if (null != info) {
            QGHttpRequest.getInstance().bKaoQinGetMealSettingItem(getApplicationContext(), XwgUtils.getUserUUID(getApplicationContext()), info.getCcid(), new QGHttpHandler<KaoQContactItemBean>(getApplicationContext(), true) {
                @Override
                public void onGetDataSuccess(KaoQContactItemBean response) {
                    if (null != response && null != response.item && null != response.item.meal_time_types && response.item.meal_time_types.size() > 0) {
                        // These visibility changes can be overridden right afterwards by
                        // initMealAttendViewData, which applies the cached authority.
                        if (XwgUtils.mealTimeTypeIsContainAll(response.item.meal_time_types)){
                            no_permission.setText(getApplicationContext().getString(R.string.str_xwg_77));
                            no_permission.setVisibility(View.VISIBLE);
                            line_meal.setVisibility(View.VISIBLE);
                            layout_meal_time.setVisibility(View.GONE);
                        }else{
                            no_permission.setVisibility(View.GONE);
                            line_meal.setVisibility(View.VISIBLE);
                            layout_meal.setVisibility(View.VISIBLE);
                            layout_meal_time.setVisibility(View.VISIBLE);
                        }
                        initViewData(response.item.meal_time_types);
                    } else {
                        no_permission.setVisibility(View.GONE);
                        line_meal.setVisibility(View.VISIBLE);
                        initViewData(null);
                    }
                }

                @Override
                public void onNetWorkFailure() {
                    Utils.showToast(getApplicationContext(), "网络连接失败，请检查您的网络设置");
                }

                @Override
                public void onNetWorkTimeOut() {
                    Utils.showToast(getApplicationContext(), "网络连接超时，请重试");
                }
            });
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the 10001 reply from the date picker is handled, and its list replaces mListDate.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 10001:
                    mListDate = (ArrayList<CalendarDate>) data.getSerializableExtra("key_date2");
                    initSelectDate();
                    break;
            }
        }
    }
    /**
     * Turns mListDate into zero-padded yyyy-MM-dd strings; for example, month 3 and day 5 become
     * "03" and "05". The strings join with commas into meal_days, type becomes the date count, and
     * after sorting the first and last become the meal start and end. A null or empty list clears
     * meal_days and shows 0.
     */
    public void initSelectDate() {
        try {
            if (null != mListDate && mListDate.size() > 0) {
                StringBuilder sb = new StringBuilder();
                List<String>list = new ArrayList<String>();
                for (int i = 0; i < mListDate.size(); i++) {
                    Solar solar = mListDate.get(i).getSolar();
                    if (null != solar) {
                        String month = solar.solarMonth < 10 ? "0" + solar.solarMonth : "" + solar.solarMonth;
                        String day = solar.solarDay < 10 ? "0" + solar.solarDay : "" + solar.solarDay;
                        String DateStr=solar.solarYear + "-" + month + "-" + day;
                        sb.append(DateStr);
                        list.add(DateStr);
                    }
                    if (i < mListDate.size() - 1) {
                        sb.append(",");
                    }
                }
                meal_days = sb.toString();
                type = mListDate.size();
                Collections.sort(list,new MyComparator());
                DebugUtils.error("cc33 dates:"+new Gson().toJson(list));
                if (list.size() > 0) {
                    start_time_meal = list.get(0);
                    end_time_meal = list.get(list.size() - 1);
                }
            } else {
                meal_days = "";
                type = 0;
            }
            String count = type + "";
            String lunchTotal = String.format(getString(R.string.str_xwg_413), count);
            SpannableString redLunchTotal = new SpannableString(lunchTotal);
            // Colours count.length() characters, ending one before the last character. For
            // example, a count of 12 colours positions length-3 and length-2.
            redLunchTotal.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.red)), lunchTotal.length() - 1 - count.length(), lunchTotal.length() - 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            tv_select_date.setText(redLunchTotal);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * Converts info's stored yyyy-MM-dd meal days into CalendarDate objects so the picker opens
     * with them selected, and keeps the raw strings in datess for initMealViewData. Empty entries
     * are skipped. A day that fails to parse ends the loop through the outer catch, keeping the
     * days already added.
     */
    private void initMealDate() {
        try {
            if (null != info && null != info.getMeal_days() && info.getMeal_days().length > 0) {
                if (null == mListDate) mListDate = new ArrayList<CalendarDate>();
                if (null != mListDate && mListDate.size() > 0) {
                    mListDate.clear();
                }
                if (null != datess) {datess.clear();}
                for (int i = 0; i < info.getMeal_days().length; i++) {
                    String day = info.getMeal_days()[i];
                    if (!StringUtil.isEmpty(day)) {
                        SimpleDateFormat format = new SimpleDateFormat(
                                "yyyy-MM-dd");
                        Date date = format.parse(day);
                        Calendar calendar = Calendar.getInstance();
                        calendar.setTime(date);
                        int year = calendar.get(Calendar.YEAR);
                        // Calendar.MONTH is zero-based, so the +1 matches solarMonth as
                        // initSelectDate prints it.
                        int month = calendar.get(Calendar.MONTH) + 1;
                        int day_1 = calendar.get(Calendar.DAY_OF_MONTH);

                        CalendarDate date2 = new CalendarDate();
                        Solar solar = new Solar();
                        solar.solarYear = year;
                        solar.solarMonth = month;
                        solar.solarDay = day_1;
                        date2.setSolar(solar);
                        mListDate.add(date2);
                        datess.add(day);
                    }
                    // Called after each entry, so the label and meal_days are rewritten every
                    // time, and the last call reflects every day read.
                    initSelectDate();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * Orders date strings through DateUtil.compareDate, returning 1 when it reports true and -1
     * otherwise. It returns 0 when either string is empty or the call throws. Every compared
     * string is also recorded in set, which getHashSet exposes and clear empties.
     */
    public class MyComparator implements Comparator<Object> {

        private HashSet<String>set;
        public HashSet<String>getHashSet(){
            return set;
        }

        public MyComparator() {
            if(null==set){
                set= new HashSet<String>();
            }else{
                set.clear();
            }
        }
        public void clear(){
            if(null!=set) set.clear();else set=new HashSet<String>();
        }
        @Override
        public int compare(Object object1, Object object2) {
            try{
                if (!StringUtil.isEmpty(object1.toString()) && !StringUtil.isEmpty(object2.toString())) {
                    set.add(object1.toString());
                    set.add(object2.toString());
                    if (DateUtil.compareDate(object1.toString(), object2.toString())) {
                        return 1;
                    }
                    return -1;
                }
            }catch (Exception e){e.printStackTrace();}
            return 0;
        }
    }
}
