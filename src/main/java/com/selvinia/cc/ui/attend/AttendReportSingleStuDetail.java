/*
 * Shows one student's attendance detail rows, which arrive as a JSON string. activityStart stores
 * the string under KEY_DETAIL. initData reads it back, and getListData parses it with Gson into
 * AttendReportSingleDetailBean objects for the adapter. An empty extra or an empty parsed list
 * calls finish().
 */
package com.selvinia.cc.ui.attend;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.selvinia.cc.R;
import com.selvinia.cc.bean.AttendReportSingleDetailBean;
import com.selvinia.cc.ui.BaseActivity;
import com.selvinia.cc.ui.adapter.AttendReportSingleDetailAdapter;

import java.util.List;

/**
 * 班级查询结果个人详情
 * <p/>
 * 请保证数据传递正确
 */

public class AttendReportSingleStuDetail extends BaseActivity {

    /**
     * Extra key shared by activityStart and initData.
     */
    private static final String KEY_DETAIL = "key_bean";

    // 列表
    private ListView lv;

    // 适配器
    private AttendReportSingleDetailAdapter adapter;

    // 数据列表
    private List<AttendReportSingleDetailBean> list;

    /**
     * bean must be a JSON array of detail objects, since getListData parses it as a List of
     * AttendReportSingleDetailBean.
     */
    public static void activityStart(Context context, String bean) {
        Intent intent = new Intent(context, AttendReportSingleStuDetail.class);
        intent.putExtra(KEY_DETAIL, bean);
        context.startActivity(intent);
    }

    @Override
    protected View getCenterView() {
        return LayoutInflater.from(this).inflate(R.layout.activity_attend_report_single_stu_detail, null);
    }

    @Override
    protected void findViews() {
        changeLeftContent("返回");
        changeCenterContent("个人详情");
        lv = (ListView) findViewById(R.id.listview);
    }

    @Override
    protected void setListener() {

    }

    @Override
    protected void initData() {
        String det = getIntent().getStringExtra(KEY_DETAIL);
        if (TextUtils.isEmpty(det)) {
            finish();
        }
        getListData(det);
    }

    private void getListData(String det) {
        // The anonymous TypeToken subclass keeps the generic element type, so Gson builds
        // AttendReportSingleDetailBean objects for each array entry.
        list = new Gson().fromJson(det, new TypeToken<List<AttendReportSingleDetailBean>>() {
        }.getType());
        if (list == null || list.size() == 0) {
            finish();
        }
        adapter = new AttendReportSingleDetailAdapter(this);
        lv.setAdapter(adapter);
        adapter.setData(list);
    }
}
