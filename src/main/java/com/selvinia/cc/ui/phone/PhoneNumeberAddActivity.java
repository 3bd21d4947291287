/*
 * Shows a standalone screen with the numbers list. It inflates activity_phone_add, binds a
 * PhoneListCallNumbersAdapter in findViews, and in initData sets the title, loads five rows and
 * posts a scroll reset to the top. findViews must run before initData, because the loader uses the
 * adapter and scroll view that findViews looks up.
 */
package com.selvinia.cc.ui.phone;

import android.app.Activity;
import android.content.Intent;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ScrollView;

import com.selvinia.cc.R;
import com.selvinia.cc.ui.BaseActivity;
import com.selvinia.cc.ui.widget.MyListView;
import com.selvinia.cc.util.WeakRefHandler;

import java.util.ArrayList;
import java.util.List;

public class PhoneNumeberAddActivity extends BaseActivity {


    /**
     * Opened from PhoneMainActivity by the numbers row and by any numbers-list row; the intent
     * carries no extras.
     */
    public static void actionStart(Activity activity) {
        Intent intent = new Intent(activity, PhoneNumeberAddActivity.class);
        activity.startActivity(intent);
    }

    private ScrollView scroll_view;
    private MyListView list_view_call_nums;

    @Override
    protected View getCenterView() {
        View centerView = LayoutInflater.from(this).inflate(R.layout.activity_phone_add, null);
        return centerView;
    }

    @Override
    protected void findViews() {
        scroll_view = findViewById(R.id.scroll_view);
        list_view_call_nums = findViewById(R.id.list_view_call_nums);
        numbersAdapter = new PhoneListCallNumbersAdapter(this);
        list_view_call_nums.setAdapter(numbersAdapter);
    }

    /**
     * No listeners are attached, so rows in this list do nothing when tapped.
     */
    @Override
    protected void setListener() {
    }

    @Override
    protected void initData() {
        changeLeftContent(getString(R.string.str_mobile_title_call_nums));
        initCallNumsViewData();
    }

    private PhoneListCallNumbersAdapter numbersAdapter;

    /**
     * Row i gets a mobile ending in digit i and a call time and amount of i+1 with units, the same
     * as on the main screen. The 100 ms delay lets the scroll reset follow the list's relayout.
     */
    private void initCallNumsViewData() {
        List<PhoneRecordBean> dataList = new ArrayList<>();
        for (int i = 0; i < 5; i++) {
            PhoneRecordBean bean = new PhoneRecordBean();
            bean.setMobile("1881111111" + i);
            bean.setCall_time((i + 1) + "秒");
            bean.setSend_date("05-27 13:00");
            bean.setCall_amount((i + 1) + "元");
            dataList.add(bean);
        }
        numbersAdapter.setDataList(dataList);
        numbersAdapter.notifyDataSetChanged();
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                scroll_view.scrollTo(0, 0);
            }
        }, 100);
    }

    /**
     * Only used for postDelayed; handleMessage just defers to the base class.
     */
    WeakRefHandler mHandler = new WeakRefHandler(this) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

        }
    };
}
