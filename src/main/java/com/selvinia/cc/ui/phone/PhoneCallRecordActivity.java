/*
 * Shows two lists of phone records behind a pair of tab-like labels, one for top-ups and one for
 * calls, with only one list visible at a time. The caller picks the starting tab through the
 * phone_record_type extra. Taps on the labels switch tabs by setting type and redrawing through
 * initCallRecordsViewData. Each switch builds a fresh list of ten records and replaces the
 * adapter's list, and the two labels swap a filled and an outlined background to mark the active
 * tab.
 */
package com.selvinia.cc.ui.phone;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.selvinia.cc.R;
import com.selvinia.cc.ui.BaseActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 功能描述(Description)：话费充值和通话记录
 */
public class PhoneCallRecordActivity extends BaseActivity implements View.OnClickListener {

    private TextView add_record;
    private TextView call_record;
    private ListView list_view_call_recorcds;
    private ListView list_view_add_recorcds;
    private PhoneListCallRecordAdapter callAdapter;
    private PhoneListAmountAddRecordAdapter addRecordAdapter;
    private int type;// 1:表示充值记录、2:表示呼叫记录，默认为0

    /**
     * initData reads the int extra back under the same key, so both places must keep that key in
     * step.
     */
    public static void actionStart(Activity activity, int type) {
        activity.startActivity(new Intent(activity, PhoneCallRecordActivity.class)
                .putExtra("phone_record_type", type));
    }

    @Override
    protected View getCenterView() {
        return LayoutInflater.from(this).inflate(R.layout.activity_phone_call_record, null);
    }

    @Override
    protected void findViews() {
        add_record = (TextView) findViewById(R.id.add_record);
        call_record = (TextView) findViewById(R.id.call_record);

        list_view_call_recorcds = (ListView) findViewById(R.id.list_view_call_recorcds);
        // Both adapters are created and attached here, before initData fills either one.
        callAdapter = new PhoneListCallRecordAdapter(this);
        list_view_call_recorcds.setAdapter(callAdapter);

        list_view_add_recorcds = (ListView) findViewById(R.id.list_view_add_recorcds);
        addRecordAdapter = new PhoneListAmountAddRecordAdapter(this);
        list_view_add_recorcds.setAdapter(addRecordAdapter);
    }

    @Override
    protected void setListener() {
        // The activity handles both labels itself, and onClick tells them apart by view id.
        add_record.setOnClickListener(this);
        call_record.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        changeLeftContent(getString(R.string.str_mobile_title_calls_record));
        // Falls back to the field's current value when the extra is missing, which is 0 on first
        // run. Any value other than 1 or 2 leaves both lists and labels as the layout set them.
        type = getIntent().getIntExtra("phone_record_type", type);
        initCallRecordsViewData();
    }

    private void initCallRecordsViewData() {
        // For type 1, the top-up label gets the filled style and the top-up list is shown while
        // the call list is hidden.
        if (type == 1) {
            add_record.setBackgroundResource(R.drawable.shape_blue_2);
            add_record.setTextColor(getResources().getColor(R.color.white));
            call_record.setBackgroundResource(R.drawable.shape_circle_blue);
            call_record.setTextColor(getResources().getColor(R.color.blue));
            List<PhoneRecordBean> list = new ArrayList<>();

            // Builds ten records whose numbers end in the digits 0 to 9 by appending i to a fixed
            // prefix. Every record carries the same amount, date and add_no.
            for (int i = 0; i < 10; i++) {
                PhoneRecordBean b = new PhoneRecordBean();
                b.setMobile("1881111111" + i);
                b.setCall_amount("30");
                b.setSend_date("05-27 13:00");
                b.setAdd_no("111111");
                list.add(b);
            }
            // Replaces the adapter's list rather than appending to it, so repeated taps on the
            // same label still show ten rows.
            addRecordAdapter.setDataList(list);
            addRecordAdapter.notifyDataSetChanged();
            list_view_add_recorcds.setVisibility(View.VISIBLE);
            list_view_call_recorcds.setVisibility(View.GONE);
        } else if (type == 2) {
            call_record.setBackgroundResource(R.drawable.shape_blue_2);
            call_record.setTextColor(getResources().getColor(R.color.white));
            add_record.setBackgroundResource(R.drawable.shape_circle_blue);
            add_record.setTextColor(getResources().getColor(R.color.blue));

            List<PhoneRecordBean> list = new ArrayList<>();
            for (int i = 0; i < 10; i++) {
                PhoneRecordBean b = new PhoneRecordBean();
                b.setMobile("1881111111" + i);
                // Row i gets a time of i+1 seconds and an amount of i+1 元, so row 0 carries "1秒"
                // and "1元" before the adapter formats them.
                b.setCall_time((i + 1) + "秒");
                b.setSend_date("05-27 13:00");
                b.setCall_amount((i + 1) + "元");
                list.add(b);
            }
            callAdapter.setDataList(list);
            callAdapter.notifyDataSetChanged();
            list_view_add_recorcds.setVisibility(View.GONE);
            list_view_call_recorcds.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onClick(View v) {
        // Tapping the label that is already active still rebuilds and redraws its list.
        if (v.getId() == R.id.add_record) {
            type = 1;
            initCallRecordsViewData();
        } else if (v.getId() == R.id.call_record) {
            type = 2;
            initCallRecordsViewData();
        }
    }
}
