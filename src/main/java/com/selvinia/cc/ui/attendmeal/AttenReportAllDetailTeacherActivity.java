/*
 * Shows a teacher's summary of one attendance or meal report that is passed in as a serialized
 * AttendReportBean extra. activityStart packs the bean, and initData unpacks it and fills the
 * header counts according to the bean's type. The student rows come from a JSON array string in
 * the bean, which Gson turns into a list for ReportDetailStuListNewAdapter. When there is no bean,
 * the screen closes at once.
 */
package com.selvinia.cc.ui.attendmeal;

import android.content.Context;
import android.content.Intent;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.selvinia.cc.R;
import com.selvinia.cc.bean.AttendMealListItemBan;
import com.selvinia.cc.bean.sql.AttendReportBean;
import com.selvinia.cc.ui.BaseActivity;
import com.selvinia.cc.ui.attendmeal.adapter.ReportDetailStuListNewAdapter;

import java.lang.reflect.Type;
import java.util.List;

/**
 * 老师端统计签到,考勤,用餐,缺餐
 */

public class AttenReportAllDetailTeacherActivity extends BaseActivity {

    //统计类型(-1表示考勤；-2至-5表示用餐)
    private TextView tvAttendNumb;
    private TextView tvAttendDay;
    private TextView tvStuTotal;
    private TextView tvNoamTotal;
    private TextView tvNoamTimeTotal;
    private ListView lv;
    /**
     * Replaced in initData by the bean's type; -1 means attendance and -2 to -5 mean meals, and
     * the adapter also receives it.
     */
    private int type = -1;
    private TextView tvAttendList;
    private ReportDetailStuListNewAdapter adapter;
    private AttendReportBean bean;
    private static final String KEY_BEAN = "key_bean";

    /**
     * Static launcher, so callers do not need to know the extra key; the bean has to be
     * Serializable to be carried in the intent.
     */
    public static void activityStart(Context context, AttendReportBean bean) {
        Intent intent = new Intent(context, AttenReportAllDetailTeacherActivity.class);
        intent.putExtra(KEY_BEAN, bean);
        context.startActivity(intent);
    }

    @Override
    protected View getCenterView() {
        return LayoutInflater.from(this).inflate(R.layout.activity_atten_report_all_detail, null);
    }

    @Override
    protected void findViews() {
        changeLeftContent("返回");
        changeCenterContent("考勤统计");
        tvAttendNumb = (TextView) findViewById(R.id.tvattendnumb);
        tvAttendDay = (TextView) findViewById(R.id.tvattendday);
        tvStuTotal = (TextView) findViewById(R.id.tv_stu_total);
        tvNoamTotal = (TextView) findViewById(R.id.tv_noam_total);
        tvNoamTimeTotal = (TextView) findViewById(R.id.tv_noam_time_total);
        lv = (ListView) findViewById(R.id.attendstulist);
        tvAttendList = (TextView) findViewById(R.id.tv_attendstulist);


    }

    @Override
    protected void initData() {
        bean = (AttendReportBean) getIntent().getSerializableExtra(KEY_BEAN);
        // Without a bean there is nothing to show, so the screen ends before any view is touched.
        if (bean == null) {
            finish();
            return;
        }
        type = bean.getType();

        if (type == -1) {
            changeCenterContent("考勤统计");
            tvAttendNumb.setText("病假人数(人)");
            tvAttendNumb.setVisibility(View.VISIBLE);
            tvNoamTotal.setVisibility(View.VISIBLE);
            tvAttendDay.setText("事假人数(人)");

            // For attendance, the tvNoamTotal view shows the type-2 leave count and
            // tvNoamTimeTotal shows the type-1 count, matching the two labels set above.
            tvNoamTotal.setText(bean.getLeave_type2_count() + "");
            tvNoamTimeTotal.setText(bean.getLeave_type1_count() + "");

        } else if (type == -2 || type == -3 || type == -4 || type == -5) {
            changeCenterContent("用餐统计");
            tvAttendNumb.setText("班级人数(人)");
            tvAttendNumb.setVisibility(View.VISIBLE);
            tvNoamTotal.setVisibility(View.VISIBLE);
            tvAttendDay.setText("缺餐人数(人)");

            // For meal reports the same two views are reused: tvNoamTimeTotal shows the
            // missed-meal total and tvNoamTotal shows the class total.
            tvNoamTimeTotal.setText(bean.getNoam_total() + "");
            tvNoamTotal.setText(bean.getTotal() + "");
        }

        // The total is shown for every type; any type outside -1 to -5 keeps the layout's default
        // labels and fills only this count and the list.
        SpannableString spanString = new SpannableString(bean.getTotal() + "");
        tvStuTotal.setText(spanString);

        List<AttendMealListItemBan> itemData = getListData(bean.getLists());
        // A null or empty parse result hides both the list heading and the list.
        if (itemData != null && itemData.size() > 0) {
            tvAttendList.setVisibility(View.VISIBLE);
            lv.setVisibility(View.VISIBLE);
            adapter = new ReportDetailStuListNewAdapter(this, type);
            lv.setAdapter(adapter);
            adapter.setData(itemData);
        } else {
            tvAttendList.setVisibility(View.GONE);
            lv.setVisibility(View.GONE);
        }

    }


    /**
     * Returns null for null or empty input; otherwise Gson reads the string as a JSON array of
     * items, e.g. "[]" gives an empty list, and malformed JSON makes Gson throw.
     */
    private List<AttendMealListItemBan> getListData(String data) {
        List<AttendMealListItemBan> list = null;
        if (!TextUtils.isEmpty(data)) {
            //转成Gson对象
            Gson gson = new Gson();
            //这块是获取结果集,因为返回的是一个数组集合
            Type type = new TypeToken<List<AttendMealListItemBan>>() {
            }.getType();
            //最后gson解析获得的字符串
            list = gson.fromJson(data, type);
        }

        return list;
    }


    @Override
    protected void setListener() {

    }
}
