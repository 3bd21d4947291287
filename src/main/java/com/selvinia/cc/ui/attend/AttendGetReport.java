/*
 * Lets the user pick a report type, one of their classes and a date range, then fetches that
 * report from the server and stores it before returning to the caller. initData fills the parallel
 * lists orgnames and orgoids from the class roles and sets today as the default range, and
 * initView then loads the spinners. The spinner listeners and the calendar results keep
 * reportType, choosedOid, choosedOidName, reportDateStart and reportDateEnd current. The button
 * checks a custom range and calls getReportTask, and manageData saves the response and finishes
 * with RESULT_OK; back finishes with RESULT_CANCELED.
 */
package com.selvinia.cc.ui.attend;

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
import com.selvinia.cc.bean.AttendReportSingleBean;
import com.selvinia.cc.bean.RoleInfo;
import com.selvinia.cc.bean.sql.AttendReportBean;
import com.selvinia.cc.bean.sql.Mygroup;
import com.selvinia.cc.http.QGHttpHandler;
import com.selvinia.cc.http.QGHttpRequest;
import com.selvinia.cc.ui.BaseActivity;
import com.selvinia.cc.util.DateUtil;
import com.selvinia.cc.util.DebugUtils;
import com.selvinia.cc.util.Utils;
import com.selvinia.cc.util.XwgUtils;

import java.lang.reflect.Type;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.apache.http.Header;
import org.litepal.LitePal;

/**
 * 生成一条考勤报告
 */
public class AttendGetReport extends BaseActivity {

    private MaterialSpinner spinnerType,spinnerClass,spinnerDate;
    private TextView tvClass,tvDateStart,tvDateEnd;
    private ImageView ivDateStart,ivDateEnd;
    private LinearLayout llDefineDate;
    private Button btGetReport;
    public String TAG="AttendGetReport";


    private int reportType=-1;//type=-1考勤记录；type=-2用餐记录
    /**
     * Defaults to the first class from preLoadRelatedData; the class spinner overwrites it
     * together with choosedOidName.
     */
    private int choosedOid;
    private String choosedOidName;
    /**
     * Dates as yyyy-MM-dd strings. They are set to today in initData, by getDataStr for the preset
     * ranges, and from the text fields for a custom range.
     */
    private String reportDateStart;
    private String reportDateEnd;
    /**
     * orgnames and orgoids are filled together, so index i of the class spinner picks the same
     * class in both.
     */
    private ArrayList<String> orgnames=new ArrayList<>();
    private ArrayList<Integer> orgoids=new ArrayList<>();

    @Override
    protected View getCenterView() {
        View view = LayoutInflater.from(this).inflate(R.layout.activity_attend_get_report, null);
        return view;
    }

    @Override
    protected void findViews() {
        changeCenterContent("详细报告");
        spinnerType= (MaterialSpinner) findViewById(R.id.spinner_type);
        spinnerClass= (MaterialSpinner) findViewById(R.id.spinner_class);
        spinnerDate= (MaterialSpinner) findViewById(R.id.spinner_date);
        tvClass= (TextView) findViewById(R.id.tv_class);
        tvDateStart= (TextView) findViewById(R.id.tv_definedatestart);
        tvDateEnd= (TextView) findViewById(R.id.tv_definedateend);
        llDefineDate= (LinearLayout) findViewById(R.id.ll_definedate);
        ivDateStart= (ImageView) findViewById(R.id.iv_definedatestart);
        ivDateEnd= (ImageView) findViewById(R.id.iv_definedateend);
        btGetReport= (Button) findViewById(R.id.bt_getreport);
    }

    private void initView(){
        spinnerType.setItems(getResources().getStringArray(R.array.report_type));
        // With several classes the user picks from a spinner, and with one its name is shown as
        // plain text. With none, both views keep the layout's visibility.
        if(orgnames.size()>1){
            spinnerClass.setVisibility(View.VISIBLE);
            tvClass.setVisibility(View.GONE);
            spinnerClass.setItems(orgnames);
        }else if (orgnames.size()==1){
            spinnerClass.setVisibility(View.GONE);
            tvClass.setVisibility(View.VISIBLE);
            tvClass.setText(orgnames.get(0));
        }
        spinnerDate.setItems(getResources().getStringArray(R.array.report_date));
    }

    @Override
    protected void setListener() {
        spinnerType.setOnItemSelectedListener(new MaterialSpinner.OnItemSelectedListener(){

            @Override
            public void onItemSelected(MaterialSpinner materialSpinner, int i, long l, Object o) {
                // Positions beyond 1 leave reportType unchanged.
                switch (i){
                    case 0:
                        reportType=-1;
                        break;
                    case 1:
                        reportType=-2;
                        break;
                }
            }
        });
        spinnerClass.setOnItemSelectedListener(new MaterialSpinner.OnItemSelectedListener() {
            @Override
            public void onItemSelected(MaterialSpinner materialSpinner, int i, long l, Object o) {
                choosedOidName = orgnames.get(i);
                choosedOid =orgoids.get(i);
            }
        });
        spinnerDate.setOnItemSelectedListener(new MaterialSpinner.OnItemSelectedListener() {
            @Override
            public void onItemSelected(MaterialSpinner materialSpinner, int i, long l, Object o) {
                // The custom-date row is hidden first, so only position 3 leaves it visible; the
                // button uses that visibility to decide where the dates come from.
                llDefineDate.setVisibility(View.GONE);
                switch (i){
                    case 0:
                    case 1: //上周一到周日
                    case 2:// 上月
                         // Position 0 matches neither branch in getDataStr, so the range becomes
                         // today to today.
                         getDataStr(i);
                        break;
                    case 3: //自定义时间
                        llDefineDate.setVisibility(View.VISIBLE);
                        SimpleDateFormat sdf=new SimpleDateFormat("yyyy-MM-dd");
                        Calendar calendar=Calendar.getInstance();
                        // A custom range starts as today to today, both in the visible fields and
                        // in the fields sent with the request.
                        String dateNow=sdf.format(calendar.getTime());
                        tvDateStart.setText(dateNow);
                        tvDateEnd.setText(dateNow);
                        reportDateStart=dateNow;
                        reportDateEnd=dateNow;
                        break;
                }
            }
        });
        ivDateStart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Request code 1000 routes the picked date back to the start field in
                // onActivityResult; the current start and end texts are passed along.
                CommonCalendarActivity.activityStartForResult(AttendGetReport.this,tvDateStart.getText().toString(),tvDateEnd.getText().toString(),null,1000);
            }
        });
        ivDateEnd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SimpleDateFormat sdf=new SimpleDateFormat("yyyy-MM-dd");
                Calendar calendar=Calendar.getInstance();
                String dateNow=sdf.format(calendar.getTime());
                // Request code 1001 routes the result to the end field; the current end, today's
                // date and the current start are passed.
                CommonCalendarActivity.activityStartForResult(AttendGetReport.this,tvDateEnd.getText().toString(),dateNow,tvDateStart.getText().toString(),1001);
            }
        });
        btGetReport.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(llDefineDate.getVisibility()==View.VISIBLE){
                    reportDateStart=tvDateStart.getText().toString().trim();
                    reportDateEnd=tvDateEnd.getText().toString().trim();
                    // A true result from compareDate stops the request with the message that the
                    // start may not be after the end; preset ranges skip this check.
                    if(DateUtil.compareDate(reportDateStart,reportDateEnd)){
                        Utils.showToast(AttendGetReport.this,"开始时间不能大于结束时间");
                        return;
                    }
                }
               getReportTask();
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled pickers leave the fields as they were, and unknown request codes are ignored.
        if(resultCode==RESULT_OK){
            String date=data.getStringExtra("key_date");
            switch (requestCode){
                case 1000:
                    tvDateStart.setText(date);
                    break;
                case 1001:
                    tvDateEnd.setText(date);
                    break;
            }
        }

    }

    private void getReportTask(){
        String user_uuid=XwgUtils.getUserUUID(AttendGetReport.this);
        // The class id and report type go as strings. The handler's onGetDataSuccess is left
        // empty, and the raw body is handled in onSuccess instead.
        QGHttpRequest.getInstance().getAttenReport(AttendGetReport.this, user_uuid, choosedOid +"", reportType +"", reportDateStart,reportDateEnd, new QGHttpHandler<AttendReportBean>(AttendGetReport.this) {
            @Override
            public void onGetDataSuccess(AttendReportBean data) {

            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String content) {
                DebugUtils.error(content);
                Gson gson=new Gson();
                // The whole response body is parsed here, and manageData treats a null result as a
                // failure.
                AttendReportBean bean=gson.fromJson(content, AttendReportBean.class);
                manageData(bean);
            }

            @Override
            public void onNetWorkTimeOut() {
                Utils.showToast(AttendGetReport.this,"获取数据失败,请重新尝试");
            }

            @Override
            public void onNetWorkFailure() {
                Utils.showToast(AttendGetReport.this,"获取数据失败,请重新尝试");
            }
        });
    }

    private void manageData(AttendReportBean bean){
        // Only status 1 counts as success; anything else, or a null bean, shows the retry toast
        // and keeps the screen open.
        if(bean!=null&&bean.status==1) {
            if(bean.list!=null&&bean.list.size()>0){
                Gson gson = new Gson();
                Type type = new TypeToken<List<AttendReportSingleBean>>() {
                }.getType();
                // The rows are stored as one JSON string in lists, which
                // AttenReportAllDetail.getListData turns back into a list with the same TypeToken.
                String json = gson.toJson(bean.list,type);
                bean.setLists(json);
            }
            // The request parameters are copied into the bean so the stored record carries its
            // class, type and range; the current time in milliseconds serves as report_id.
            bean.setOid(choosedOid+"");
            bean.setOrgname(choosedOidName);
            bean.setType(reportType);
            bean.setStart_time(reportDateStart);
            bean.setEnd_time(reportDateEnd);
            bean.setReport_id(System.currentTimeMillis());
            bean.save();
            // RESULT_OK tells the calling screen that a new report was stored.
            setResult(RESULT_OK);
            finish();
        }else{
            Utils.showToast(AttendGetReport.this,"获取数据失败,请重新尝试");
        }
    }

    @Override
    protected void initData() {
        // Must run before initView, which reads orgnames to choose between the spinner and the
        // plain label.
        preLoadRelatedData();
        SimpleDateFormat sdf=new SimpleDateFormat("yyyy-MM-dd");
        Calendar calendar=Calendar.getInstance();
        reportDateStart=sdf.format(calendar.getTime());
        reportDateEnd=sdf.format(calendar.getTime());
        initView();
    }

    private void getDataStr(int i){
        Calendar calendar=Calendar.getInstance();
        Date dateStart=calendar.getTime();
        Date dateEnd=calendar.getTime();
        if(i==1){//上周一到周日的数据
            // Jumps to Monday of the current week, with the week starting on Monday. One day
            // back is the previous Sunday, and six more days back is the Monday
            // before it. On a Wednesday this gives last Monday to last Sunday, seven days
            // inclusive.
            calendar.setFirstDayOfWeek(Calendar.MONDAY);
            calendar.set(Calendar.DAY_OF_WEEK, 2);
            calendar.add(Calendar.DATE, -1);
            dateEnd = calendar.getTime();//上周末数据
            calendar.add(Calendar.DATE, -6);
            dateStart = calendar.getTime();//上周一的数据
        }else if(i==2){//上月1号到最后一天的数据
            // Going back a month before setting day 1 avoids overflow. On the 31st of a month that
            // follows a 30-day month, the add clamps to day 30, day 1 then starts the range, and
            // getActualMaximum returns 30 for its end.
            calendar.add(Calendar.MONTH, -1);
            calendar.set(Calendar.DATE, 1);
            dateStart=calendar.getTime();
            calendar.set(Calendar.DATE,calendar.getActualMaximum(Calendar.DATE));
            dateEnd=calendar.getTime();
        }
        // Both dates keep the current time of day, but formatting to yyyy-MM-dd drops it.
        SimpleDateFormat sdf=new SimpleDateFormat("yyyy-MM-dd");
        reportDateStart=sdf.format(dateStart);
        reportDateEnd=sdf.format(dateEnd);
        DebugUtils.error("reportDateStart : " +reportDateStart+ "  ,reportDateEnd : "+reportDateEnd);
    }

    private void preLoadRelatedData(){
        List<RoleInfo> roleInfos= XwgUtils.getClassRole();
        if(roleInfos!=null&&roleInfos.size()>0){
            for(int i=0;i<roleInfos.size();i++){
                int oid=roleInfos.get(i).oid;
                // The first class becomes the default, so a report can be requested without
                // touching the class spinner.
                if(i==0){
                    choosedOid=oid;
                }
                String className=roleInfos.get(i).orgname;
                // When the role has no class name, the first local Mygroup whose gid equals the
                // oid supplies it. If none exists, the name stays empty or null and is still
                // added, which keeps both lists aligned.
                if(TextUtils.isEmpty(className)){//保存的班级名称为空时，从本地读取
                    List<Mygroup> mygroups= LitePal.where("gid=?",roleInfos.get(i).oid+"").find(Mygroup.class);
                    if(mygroups!=null&&mygroups.size()>0){
                        className=mygroups.get(0).getName();
                    }
                }
                if(i==0){
                    choosedOidName=className;
                }
                orgnames.add(className);
                orgoids.add(oid);
                DebugUtils.error("班主任所辖班级  oid  : "+oid+" , className : "+className);
            }
        }
    }

    @Override
    public void onBackPressed() {
        // RESULT_CANCELED tells the caller that no report was saved.
        setResult(RESULT_CANCELED);
        finish();
    }
}
