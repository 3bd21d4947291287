/*
 * Shows one saved attendance or meal report passed in by Intent. activityStart puts the bean in
 * the extras under KEY_BEAN, and initData reads it back and relabels the headings by its type.
 * initData then writes the three totals with the number in red and decodes the bean's JSON list of
 * per-student rows to fill the list view. A missing bean closes the screen before anything is
 * drawn.
 */
package com.selvinia.cc.ui.attend;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.selvinia.cc.R;
import com.selvinia.cc.bean.AttendReportSingleBean;
import com.selvinia.cc.bean.sql.AttendReportBean;
import com.selvinia.cc.ui.BaseActivity;
import com.selvinia.cc.ui.adapter.ReportDetailStuListAdapter;

import java.lang.reflect.Type;
import java.util.List;

/**
 * 考勤统计详细页
 */
public class AttenReportAllDetail extends BaseActivity {

    private TextView tvAttendNumb, tvAttendDay, tvStuTotal, tvNoamTotal, tvNoamTimeTotal,tvAttendList;
    private ListView lv;
    private ReportDetailStuListAdapter adapter;

    private static final String KEY_BEAN="key_bean";
    private AttendReportBean bean;
    /**
     * Copied from the bean in initData; -1 and -2 select the attendance or meal labels, and any
     * other value keeps the layout's texts and the title set in findViews.
     */
    private int type=-1;

    public static void activityStart(Context context,AttendReportBean bean){
        Intent intent=new Intent(context,AttenReportAllDetail.class);
        // The bean travels as a Serializable extra, so initData reads it with getSerializableExtra
        // under the same key.
        intent.putExtra(KEY_BEAN, bean);
        context.startActivity(intent);
    }

    @Override
    protected View getCenterView() {
        View view = LayoutInflater.from(this).inflate(R.layout.activity_atten_report_all_detail, null);
        return view;
    }

    @Override
    protected void findViews() {
        changeLeftContent("返回");
        changeCenterContent("考勤统计");
        tvAttendNumb= (TextView) findViewById(R.id.tvattendnumb);
        tvAttendDay= (TextView) findViewById(R.id.tvattendday);
        tvStuTotal= (TextView) findViewById(R.id.tv_stu_total);
        tvNoamTotal= (TextView) findViewById(R.id.tv_noam_total);
        tvNoamTimeTotal= (TextView) findViewById(R.id.tv_noam_time_total);
        lv= (ListView) findViewById(R.id.attendstulist);
        tvAttendList= (TextView) findViewById(R.id.tv_attendstulist);
    }

    @Override
    protected void setListener() {

    }

    @Override
    protected void initData() {
        bean= (AttendReportBean) getIntent().getSerializableExtra(KEY_BEAN);
        // Without a bean there is nothing to show, so the activity closes and the return skips
        // every view update below.
        if(bean==null){
            finish();
            return;
        }
        type=bean.getType();
        // -1: 考勤, -2: 用餐
        if(type==-1){
            changeCenterContent("考勤统计");
            tvAttendNumb.setText("缺勤人数");
            tvAttendDay.setText("缺勤天数");
        }else if(type==-2){
            changeCenterContent("用餐统计");
            tvAttendNumb.setText("缺餐人数");
            tvAttendDay.setText("缺餐天数");
        }
        //缺勤人数总计
        String noam_timeString=bean.getNoam_total()+"  人";
        SpannableString noamString=new SpannableString(noam_timeString);
        // The suffix is two spaces plus one character, so length minus 3 colours only the number:
        // 12 gives "12  人" of length 5 and a red span over indices 0 to 2.
        noamString.setSpan(new ForegroundColorSpan(Color.RED), 0, noam_timeString.length()-3, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        tvNoamTotal.setText(noamString);

        //缺勤天数总计
        String noam_timeString1=bean.getNoam_time_total()+"  天";
        if(type==-2){
            noam_timeString1=bean.getNoam_time_total()+"  天";
        }
        SpannableString noamString1=new SpannableString(noam_timeString1);
        noamString1.setSpan(new ForegroundColorSpan(Color.RED), 0, noam_timeString1.length()-3, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        tvNoamTimeTotal.setText(noamString1);
        //学生人数
        String stutotal=bean.getStu_total()+"  人";
        SpannableString stuString=new SpannableString(stutotal);
        stuString.setSpan(new ForegroundColorSpan(Color.RED), 0, stuString.length() - 3, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        tvStuTotal.setText(stuString);
        // bean.getLists() holds the JSON text written by AttendGetReport.manageData; it stays
        // unset when the server returned no rows, and getListData then returns null.
        List<AttendReportSingleBean> lists=getListData(bean.getLists());
        // A null or empty list hides both the list heading and the ListView instead of showing an
        // empty list.
        if(lists!=null&&lists.size()>0) {
            tvAttendList.setVisibility(View.VISIBLE);
            lv.setVisibility(View.VISIBLE);
            // The adapter receives the report type along with the rows.
            adapter=new ReportDetailStuListAdapter(AttenReportAllDetail.this,type);
            lv.setAdapter(adapter);
            adapter.setData(lists);
        }else{
            tvAttendList.setVisibility(View.GONE);
            lv.setVisibility(View.GONE);
        }
    }

    /**
     * Returns null for a null or empty string and otherwise lets Gson build the list; the
     * TypeToken keeps the element type AttendReportSingleBean, which a plain List.class would
     * lose.
     */
    private List<AttendReportSingleBean> getListData(String jsonString){
        List<AttendReportSingleBean> lists=null;
        if(!TextUtils.isEmpty(jsonString)){
            Gson gson = new Gson();
            Type type = new TypeToken<List<AttendReportSingleBean>>() {
            }.getType();
            lists = gson.fromJson(jsonString, type);
        }
        return lists;
    }
}
