/*
 * Lets a teacher request an attendance or meal-period report for one of their classes over a
 * chosen date range, then stores the returned summary in the local database and closes. initData
 * fills the class list from the class roles and sets today as the default range before initView
 * fills the three spinners. The spinner listeners keep the shared fields reportType, choosedOid,
 * choosedOidName and the two date strings up to date. The button sends getReportTask to one of two
 * server queries. Their callbacks hand the result to manageData, which saves an AttendReportBean,
 * notifies observers and finishes with RESULT_OK.
 */
package com.selvinia.cc.ui.attendmeal;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.jaredrummler.materialspinner.MaterialSpinner;
import com.selvinia.cc.R;
import com.selvinia.cc.bean.AttendMealListResultBan;
import com.selvinia.cc.bean.AttendReportSingleBean;
import com.selvinia.cc.bean.KaoQMealTimeTypeBean;
import com.selvinia.cc.bean.KaoQQuthorityBean;
import com.selvinia.cc.bean.RoleInfo;
import com.selvinia.cc.bean.sql.AttendReportBean;
import com.selvinia.cc.bean.sql.Mygroup;
import com.selvinia.cc.http.QGHttpHandler;
import com.selvinia.cc.http.QGHttpRequest;
import com.selvinia.cc.ui.BaseActivity;
import com.selvinia.cc.ui.attend.CommonCalendarActivity;
import com.selvinia.cc.ui.observer.AttendMealManageSubject;
import com.selvinia.cc.ui.other.DialogNewActivity;
import com.selvinia.cc.util.DateUtil;
import com.selvinia.cc.util.DebugUtils;
import com.selvinia.cc.util.Utils;
import com.selvinia.cc.util.XwgUtils;
import com.selvinia.cc.util.cache.SharePrefrenceUtil;
import com.selvinia.cc.util.string.StringUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.litepal.LitePal;

public class AttendGetReportNewTeacherActivity extends BaseActivity {
    public String TAG = "AttendGetReportNewTeacherActivity";


    private MaterialSpinner spinnerType; //类型选择
    private MaterialSpinner spinnerClass; //班级（有多个班级时用这个）
    private TextView tvClass; //当只有一个班级的时候, 用这个
    private MaterialSpinner spinnerDate; //日期
    private TextView tvDateStart, tvDateEnd; //自定义时间段的 日期选择
    private LinearLayout llDefineDate; //自定义时间段的控件
    private ImageView ivDateStart, ivDateEnd; //自定义日期的 icon
    //日期
    private String reportDateStart, reportDateEnd;
    /**
     * Encodes the report kind: -1 is attendance and -2 to -5 are meal slots 0 to 3 of meal_types.
     * The default -1 matches spinner position 0.
     */
    private int reportType = -1;

    private Button btGetReport;
    //当前选择的班级
    private ArrayList<String> orgnames = new ArrayList<>();
    private String choosedOidName;
    /**
     * Defaults to the first class role's oid. It is sent as a string in both queries and stored
     * with the saved report.
     */
    private int choosedOid;
    /**
     * 餐段类型列表
     */
    private List<KaoQMealTimeTypeBean> meal_types;

    public static void actionStart(Activity activity) {
        activity.startActivity(new Intent(activity, AttendGetReportNewTeacherActivity.class));
    }

    @Override
    protected View getCenterView() {
        return LayoutInflater.from(this).inflate(R.layout.activity_attend_get_report, null);
    }

    @Override
    protected void findViews() {
        left.setText(getString(R.string.str_xwg_2));
        back.setImageResource(R.drawable.title_back_1);
        tvCenter.setText("详细报告");

        spinnerType = (MaterialSpinner) findViewById(R.id.spinner_type);
        spinnerClass = (MaterialSpinner) findViewById(R.id.spinner_class);
        spinnerDate = (MaterialSpinner) findViewById(R.id.spinner_date);
        tvClass = (TextView) findViewById(R.id.tv_class);
        tvDateStart = (TextView) findViewById(R.id.tv_definedatestart);
        tvDateEnd = (TextView) findViewById(R.id.tv_definedateend);
        llDefineDate = (LinearLayout) findViewById(R.id.ll_definedate);
        ivDateStart = (ImageView) findViewById(R.id.iv_definedatestart);
        ivDateEnd = (ImageView) findViewById(R.id.iv_definedateend);
        btGetReport = (Button) findViewById(R.id.bt_getreport);

    }

    /**
     * Builds the type spinner from the JSON cached under "KEY_KaoQQuthority". Entry 0 is
     * attendance, followed by one formatted entry per named meal slot.
     */
    private void initView() {
        //类型
        List<String> types = new ArrayList<>();
        types.add(getString(R.string.str_xwg_81));
        String keyKaoQQuthority = SharePrefrenceUtil.instance(getApplicationContext()).getString("KEY_KaoQQuthority");
        if (!StringUtil.isEmpty(keyKaoQQuthority)) {
            KaoQQuthorityBean keyKaoQQuthorityBean = new Gson().fromJson(keyKaoQQuthority, KaoQQuthorityBean.class);
            if (keyKaoQQuthorityBean != null && keyKaoQQuthorityBean.getMeal_time_types() != null && keyKaoQQuthorityBean.getMeal_time_types().size() > 0) {
                meal_types = new ArrayList<>();
                for (int i = 0; i < keyKaoQQuthorityBean.getMeal_time_types().size(); i++) {
                    KaoQMealTimeTypeBean ban = keyKaoQQuthorityBean.getMeal_time_types().get(i);
                    // Slots with no name are left out of both the spinner and meal_types, so
                    // their indexes stay aligned.
                    if (ban != null && !StringUtil.isEmpty(ban.getName())) {
                        meal_types.add(ban);
                        types.add(String.format(getString(R.string.str_xwg_82), ban.getName()));
                    }
                }
            }
        }
        if (types.size() > 0) {
            spinnerType.setItems(types);
        }

        //班级
        if (orgnames.size() > 1) {
            spinnerClass.setVisibility(View.VISIBLE);
            tvClass.setVisibility(View.GONE);
            spinnerClass.setItems(orgnames);
        } else if (orgnames.size() == 1) {
            spinnerClass.setVisibility(View.GONE);
            tvClass.setVisibility(View.VISIBLE);
            tvClass.setText(orgnames.get(0));
        }
        //日期
        spinnerDate.setItems(getResources().getStringArray(R.array.report_date));


    }

    @Override
    protected void setListener() {

        spinnerType.setOnItemSelectedListener(new MaterialSpinner.OnItemSelectedListener() {
            @Override
            public void onItemSelected(MaterialSpinner view, int position, long id, Object item) {
                //0 为考勤, 之后依次为各餐段
                switch (position) {
                    case 0:
                        reportType = -1;
                        break;
                    case 1:
                        reportType = -2;
                        break;
                    case 2:
                        reportType = -3;
                        break;
                    case 3:
                        reportType = -4;
                        break;
                    case 4:
                        reportType = -5;
                        break;
                }
            }
        });
        spinnerClass.setOnItemSelectedListener(new MaterialSpinner.OnItemSelectedListener() {
            @Override
            public void onItemSelected(MaterialSpinner view, int position, long id, Object item) {
                // The position indexes orgnames, the same list the spinner was given, and the oid
                // is read from the class role at the same position.
                choosedOidName = orgnames.get(position);
                // Throws if getClassRole() returns fewer entries than orgnames; both come from the
                // same role list in preLoadRelatedData.
                choosedOid = XwgUtils.getClassRole().get(position).oid;
            }
        });
        spinnerDate.setOnItemSelectedListener(new MaterialSpinner.OnItemSelectedListener() {
            @Override
            public void onItemSelected(MaterialSpinner view, int position, long id, Object item) {
                // Hidden first so that only position 3 leaves the custom range visible.
                llDefineDate.setVisibility(View.GONE);
                switch (position) {
                    case 0:
                    case 1:
                    case 2:
                        //根据position, 动态获取 xxxx-xx-xx 格式的 开始/结束 时间
                        getDataStr(position);
                        break;
                    case 3:
                        // Choosing the custom range resets both text fields and both stored dates
                        // to today.
                        llDefineDate.setVisibility(View.VISIBLE);
                        String format = new SimpleDateFormat("yyyy-MM-dd").
                                format(Calendar.getInstance().getTime());
                        tvDateStart.setText(format);
                        tvDateEnd.setText(format);
                        reportDateStart = reportDateEnd = format;
                        break;
                }
            }
        });
        ivDateStart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Request code 1000 routes the picked date back into tvDateStart through
                // onActivityResult.
                CommonCalendarActivity.activityStartForResult(AttendGetReportNewTeacherActivity.this, tvDateStart.getText().toString(),
                        tvDateEnd.getText().toString(), null, 1000);
            }
        });
        ivDateEnd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String format = new SimpleDateFormat("yyyy-MM-dd").
                        format(Calendar.getInstance().getTime());
                // Request code 1001 routes the picked date into tvDateEnd. This call also passes
                // today and the current start date along with the current end.
                CommonCalendarActivity.activityStartForResult(AttendGetReportNewTeacherActivity.this, tvDateEnd.getText().toString(),
                        format, tvDateStart.getText().toString(), 1001);
            }
        });
        btGetReport.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //点击获取报告
                if (llDefineDate.getVisibility() == View.VISIBLE) {
                    reportDateStart = tvDateStart.getText().toString().trim();
                    reportDateEnd = tvDateEnd.getText().toString().trim();
                    if (DateUtil.compareDate(reportDateStart, reportDateEnd)) {
                        DialogNewActivity.actionStart(getApplicationContext(), "开始时间不能大于结束时间");
                        return;
                    }
                }
                getReportTask();
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The extra "key_date" is read only on RESULT_OK, so a cancelled picker leaves the fields
        // unchanged.
        if (resultCode == RESULT_OK) {
            String start = data.getStringExtra("key_date");
            switch (requestCode) {
                case 1000:
                    tvDateStart.setText(start);
                    break;
                case 1001:
                    tvDateEnd.setText(start);
                    break;
            }
        }
    }

    //获取报告选择
    private void getReportTask() {
        // Meal cases map reportType -n to meal_types index n-2; for example, -4 uses
        // getMealType(2).
        switch (reportType) {
            case -1: //考勤
                getReportAttend();
                break;
            case -2:
                getReportMeal(reportType, getMealType(0));
                break;
            case -3:
                getReportMeal(reportType, getMealType(1));
                break;
            case -4:
                getReportMeal(reportType, getMealType(2));
                break;
            case -5:
                getReportMeal(reportType, getMealType(3));
                break;
        }

    }

    /**
     * Returns 0 when meal_types is null or empty, when i is out of range, or when the entry is
     * null. For example, with two slots, i = 3 gives 0.
     */
    private int getMealType(int i) {
        int mealType = 0;
        try {
            if (meal_types != null && meal_types.size() > 0 && i < meal_types.size()) {
                KaoQMealTimeTypeBean kaoQMealTimeTypeBean = meal_types.get(i);
                if (kaoQMealTimeTypeBean != null) {
                    mealType = kaoQMealTimeTypeBean.getType();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return mealType;
    }

    // 考勤单独处理
    private void getReportAttend() {
        String user_uuid = XwgUtils.getUserUUID(this);
        QGHttpRequest.getInstance().bKaoQinTeacherSearchLeave(this, user_uuid, reportDateStart,
                reportDateEnd, "" + choosedOid, new QGHttpHandler<AttendMealListResultBan>(this) {
                    @Override
                    public void onGetDataSuccess(AttendMealListResultBan data) {
                        // Any non-null response goes to manageData, which checks the status
                        // itself. A null response shows the generic "获取失败" dialog.
                        if (data != null) {
                            manageData(data, -1);
                        } else if (data != null && !StringUtil.isEmpty(data.message)) {
                            DialogNewActivity.actionStart(getApplicationContext(), data.message);
                        } else DialogNewActivity.actionStart(getApplicationContext(), "获取失败");
                    }

                    @Override
                    public void onNetWorkFailure() {
                        Utils.showToast(AttendGetReportNewTeacherActivity.this, "网络连接失败，请检查您的网络设置");
                    }

                    @Override
                    public void onNetWorkTimeOut() {
                        Utils.showToast(AttendGetReportNewTeacherActivity.this, "网络连接超时，请重试");
                    }
                });
    }

    //获取餐相关
    private void getReportMeal(final int reportType, int meal_type) {
        String user_uuid = XwgUtils.getUserUUID(this);
        QGHttpRequest.getInstance().bKaoQinTeacherSearchMeal(this, user_uuid, reportDateStart,
                reportDateEnd, "" + choosedOid, meal_type, new QGHttpHandler<AttendMealListResultBan>(this) {
                    @Override
                    public void onGetDataSuccess(AttendMealListResultBan data) {
                        if (data != null) {
                            manageData(data, reportType);
                        } else if (data != null && !StringUtil.isEmpty(data.message)) {
                            DialogNewActivity.actionStart(getApplicationContext(), data.message);
                        } else DialogNewActivity.actionStart(getApplicationContext(), "获取失败");
                    }

                    @Override
                    public void onNetWorkFailure() {
                        Utils.showToast(AttendGetReportNewTeacherActivity.this, "网络连接失败，请检查您的网络设置");
                    }

                    @Override
                    public void onNetWorkTimeOut() {
                        Utils.showToast(AttendGetReportNewTeacherActivity.this, "网络连接超时，请重试");
                    }
                });
    }

    //数据存储
    private void manageData(AttendMealListResultBan data, int reportType) {
        AttendReportBean attendReportBean = new AttendReportBean();
        // Only status 1 is stored. Any other status, or a null result, shows the retry dialog and
        // keeps the activity open.
        if (data != null && data.status == 1) {
            //解析
            if (data.list != null && data.list.size() > 0) {
                // The list is kept as a JSON string of AttendReportSingleBean. When the list is
                // empty or null, lists is left unset.
                attendReportBean.setLists(new Gson().toJson(data.list,
                        new TypeToken<List<AttendReportSingleBean>>() {
                        }.getType()));
                DebugUtils.error("attendreport data.lists : " + data.list);
            }
            attendReportBean.setTotal(data.total);
            attendReportBean.setNoam_time_total(data.noam_time_total);
            attendReportBean.setNoam_total(data.noam_total);
            attendReportBean.setMeal_applied_count(data.meal_applied_count);
            attendReportBean.setLeave_type1_count(data.leave_type1_count);
            attendReportBean.setLeave_type2_count(data.leave_type2_count);
            attendReportBean.setOid("" + choosedOid);
            attendReportBean.setOrgname(choosedOidName);
            attendReportBean.setType(this.reportType);
            attendReportBean.setStart_time(reportDateStart);
            attendReportBean.setEnd_time(reportDateEnd);
            //此处type作为 查询类型存储
            attendReportBean.setType(reportType);
            // The current time in milliseconds serves as the report id.
            attendReportBean.setReport_id(System.currentTimeMillis());
            attendReportBean.save();
            //通知 拥有detail_report 的 页面追加数据
            switch (reportType) {
                case -2:
                case -3:
                case -4:
                case -5:
                    AttendMealManageSubject.getInstance().mealGetReport();
                    break;
                case -1:
                    AttendMealManageSubject.getInstance().attentGetReport();
                    break;
            }
            setResult(RESULT_OK);
            finish();
        } else {
            DialogNewActivity.actionStart(getApplicationContext(), "获取数据失败,请重新尝试");
        }
    }


    @Override
    protected void initData() {
        // Must run before initView, which reads orgnames to set up the class views.
        preLoadRelatedData();
        //默认日期为 今天
        reportDateStart = reportDateEnd = new SimpleDateFormat("yyyy-MM-dd").
                format(Calendar.getInstance().getTime());
        initView();
    }

    /**
     * Position 0 leaves both dates at today. For position 1, on a Wednesday the calendar moves to
     * this Monday, then back one day to Sunday (the end), then six more days to the previous
     * Monday (the start). For position 2, the start is day 1 of the previous month and the end is
     * that month's last day, for example day 30 when that month has 30 days.
     */
    private void getDataStr(int pos) {
        Calendar c = Calendar.getInstance();
        Date time1 = c.getTime(); //开始时间
        Date time2 = c.getTime(); //结束时间
        switch (pos) {
            case 1: //上周
                // Setting Monday as the first day makes a Sunday resolve to the Monday six days
                // earlier, so "last week" still ends on the Sunday before that Monday.
                c.setFirstDayOfWeek(Calendar.MONDAY);
                c.set(Calendar.DAY_OF_WEEK, Calendar.MONDAY); //本周一
                c.add(Calendar.DATE, -1); //退一天
                time2 = c.getTime();
                c.add(Calendar.DATE, -6); //减6天
                time1 = c.getTime();
                break;
            case 2:
                //上月
                c.add(Calendar.MONTH, -1);
                c.set(Calendar.DAY_OF_MONTH, 1);
                time1 = c.getTime();
                c.set(Calendar.DAY_OF_MONTH, c.getActualMaximum(Calendar.DAY_OF_MONTH)); //获取该月最后一天
                time2 = c.getTime();
                break;
        }
        reportDateStart = new SimpleDateFormat("yyyy-MM-dd").format(time1);
        reportDateEnd = new SimpleDateFormat("yyyy-MM-dd").format(time2);
        DebugUtils.error("reportDateStart : " + reportDateStart + "  ,reportDateEnd : " + reportDateEnd);
    }

    /**
     * When a role has no orgname, the name is taken from the first local Mygroup whose gid equals
     * the oid. The name is added even if it is still empty, so orgnames stays index-aligned with
     * getClassRole().
     */
    private void preLoadRelatedData() {
        List<RoleInfo> all = XwgUtils.getClassRole();
        if (all != null && all.size() > 0) {
            for (int i = 0; i < all.size(); i++) {
                int oid = all.get(i).oid;
                if (i == 0) {
                    choosedOid = oid;
                }
                String name = all.get(i).orgname;
                if (TextUtils.isEmpty(name)) {
                    List<Mygroup> names = LitePal.where("gid=?", "" + all.get(i).oid).find(Mygroup.class);
                    if (names != null && names.size() > 0) {
                        name = names.get(0).getName();
                    }
                }
                if (i == 0) {
                    choosedOidName = name;
                }
                orgnames.add(name);
                DebugUtils.error("班主任所辖班级  oid  : " + oid + " , className : " + name);
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Reports RESULT_CANCELED, while only a successful save reports RESULT_OK.
        setResult(RESULT_CANCELED);
        finish();
    }
}
