/*
 * Shows one student's detail records passed in from another screen. activityStart puts a
 * serializable AttendMealListItemBan into the intent, and initData reads it back. It then titles
 * the screen with the student's name and parses the item's detailStr JSON into the list the
 * adapter shows. Nothing is loaded when the extra is missing or its detailStr is empty.
 */
package com.selvinia.cc.ui.attendmeal;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.selvinia.cc.R;
import com.selvinia.cc.bean.AttendMealListItemBan;
import com.selvinia.cc.bean.AttendMealReportSingleDetailBean;
import com.selvinia.cc.ui.BaseActivity;
import com.selvinia.cc.ui.attendmeal.adapter.AttendReportSingleDetailNewAdapter;

import java.util.List;

/**
 * 个人详情
 */
public class AttendReportSingleStuDetailNewActivity extends BaseActivity {
    /**
     * Extra key shared by activityStart and initData; both must use the same key for the bean to
     * arrive.
     */
    private static final String KEY_DETAIL = "key_bean";
    private ListView lv;
    private AttendReportSingleDetailNewAdapter adapter;
    private AttendMealListItemBan itemBan;
    private List<AttendMealReportSingleDetailBean> list;

    public static void activityStart(Context context, AttendMealListItemBan detailInfo) {
        Intent intent = new Intent(context, AttendReportSingleStuDetailNewActivity.class);
        intent.putExtra(KEY_DETAIL, detailInfo);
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

        //得到传过来的需要查看的数据
        itemBan = (AttendMealListItemBan) getIntent().getSerializableExtra(KEY_DETAIL);
        if (itemBan != null && !TextUtils.isEmpty(itemBan.detailStr)) {
            // Replaces the title set in findViews with the student's name.
            tvCenter.setText(itemBan.getName());
            getListData(itemBan.detailStr);
        }
    }

    //根据json生成数据
    private void getListData(String jsons) {
        Gson gson = new Gson();
        // The TypeToken keeps the generic element type, so Gson builds
        // AttendMealReportSingleDetailBean objects rather than maps; a JSON null yields a null
        // list.
        list = gson.fromJson(jsons, new TypeToken<List<AttendMealReportSingleDetailBean>>() {
        }.getType());
        if (list == null || list.size() == 0) {
            // finish only requests that the activity close; the method still goes on to set up the
            // adapter below.
            finish();
        }

        adapter = new AttendReportSingleDetailNewAdapter(this);
        lv.setAdapter(adapter);
        adapter.setData(list);
    }


}
