/*
 * Edits one contact's attendance setting and returns it to the caller. initData reads a
 * Serializable Contactinfo from the "contact" extra, fills the name, dates and note, and selects
 * the spinner entry for its attend_type. Dates still empty after that default to today in
 * yyyy-MM-dd. Spinner positions map to attend_type 0, 1, 2 and 99, and every type except 0 shows
 * the date and note rows. Date taps open CommonCalendarActivity with request code 1000 or 1001,
 * and the confirm button validates the range and finishes with RESULT_OK.
 */
package com.selvinia.cc.ui.attend;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jaredrummler.materialspinner.MaterialSpinner;
import com.selvinia.cc.R;
import com.selvinia.cc.bean.sql.Contactinfo;
import com.selvinia.cc.ui.BaseActivity;
import com.selvinia.cc.util.DateUtil;
import com.selvinia.cc.util.Utils;
import com.selvinia.cc.util.string.StringUtil;

import java.text.SimpleDateFormat;
import java.util.Calendar;

/**
 * 考勤设置
 */
public class AttendSetActivity extends BaseActivity implements View.OnClickListener {

    private TextView name;
    private TextView start_time, end_time;
    private EditText content;

    /**
     * Entries come from R.array.attend_set; positions 0 to 3 are handled in the listener and in
     * initAttendData.
     */
    private MaterialSpinner spinner;

    /**
     * Both the spinner listener and rightMarkClick write straight into this object; it comes from
     * the launching intent.
     */
    private Contactinfo contact;
    /**
     * These rows and their dividers are shown or hidden together by showTimeView.
     */
    private LinearLayout layout_start_time, layout_end_time, layout_content;
    private View divide_start, divide_end, divide_content;

    @Override
    protected View getCenterView() {
        return LayoutInflater.from(this).inflate(R.layout.activity_attend_set, null);
    }

    @Override
    protected void findViews() {
        spinner = (MaterialSpinner) findViewById(R.id.spinner);
        name = (TextView) findViewById(R.id.name);
        start_time = (TextView) findViewById(R.id.start_time);
        end_time = (TextView) findViewById(R.id.end_time);
        content = (EditText) findViewById(R.id.content);
        layout_start_time = (LinearLayout) findViewById(R.id.layout_start_time);
        layout_end_time = (LinearLayout) findViewById(R.id.layout_end_time);
        layout_content = (LinearLayout) findViewById(R.id.layout_content);
        divide_start = findViewById(R.id.divide_start);
        divide_end = findViewById(R.id.divide_end);
        divide_content = findViewById(R.id.divide_content);
    }

    @Override
    protected void setListener() {
        start_time.setOnClickListener(this);
        end_time.setOnClickListener(this);
        spinner.setOnItemSelectedListener(new MaterialSpinner.OnItemSelectedListener<String>() {
            @Override
            public void onItemSelected(MaterialSpinner spinner, int position, long id, String item) {
                // Position 3 stores 99, not 3; initAttendData maps 99 back to index 3, so both
                // switches must change together.
                switch (position) {
                    case 0:
                        contact.attend_type = 0;
                        showTimeView(false);
                        break;
                    case 1:
                        contact.attend_type = 1;
                        showTimeView(true);
                        break;
                    case 2:
                        contact.attend_type = 2;
                        showTimeView(true);
                        break;
                    case 3:
                        contact.attend_type = 99;
                        showTimeView(true);
                        break;
                    default:
                        break;
                }

            }
        });
    }

    @Override
    protected void initData() {
        changeCenterContent("考勤设置");
        changeRightMark("确定");
        contact = (Contactinfo) getIntent().getSerializableExtra("contact");
        spinner.setItems(getResources().getStringArray(R.array.attend_set));

        if (contact != null) {
            name.setText(contact.getName());
            start_time.setText(contact.start_time);
            end_time.setText(contact.end_time);
            content.setText(contact.content);
            initAttendData();
        }
        // Uses the same yyyy-MM-dd pattern that CommonCalendarActivity returns, and applies only
        // to fields the contact left empty.
        String time = new SimpleDateFormat("yyyy-MM-dd").format(Calendar.getInstance().getTime());
        if (StringUtil.isEmpty(start_time.getText().toString())) {
            start_time.setText(time);
        }
        if (StringUtil.isEmpty(end_time.getText().toString())) {
            end_time.setText(time);
        }
    }

    private void initAttendData() {
        // Reverse of the spinner mapping. Any other attend_type leaves the spinner selection and
        // row visibility as they are.
        switch (contact.attend_type) {
            case 0:
                spinner.setSelectedIndex(0);
                showTimeView(false);
                break;
            case 1:
                spinner.setSelectedIndex(1);
                showTimeView(true);
                break;
            case 2:
                spinner.setSelectedIndex(2);
                showTimeView(true);
                break;
            case 99:
                spinner.setSelectedIndex(3);
                showTimeView(true);
                break;
            default:
                break;
        }
    }

    @Override
    protected void rightMarkClick() {
        super.rightMarkClick();
        hideSoftInput();
        Intent intent = new Intent();
        // attend_time_type is set to 3 on every confirm, whatever the spinner shows.
        contact.content = content.getText().toString().trim();
        contact.attend_time_type = 3;

        String stime = start_time.getText().toString().trim();
        String etime = end_time.getText().toString().trim();
        // 验证时间
        if (DateUtil.compareDate(stime, etime)) {
            Utils.showToast(this, "开始时间不能大于结束时间");
            return;
        }
        contact.start_time = stime;
        contact.end_time = etime;
        intent.putExtra("contact", contact);
        // The caller reads the updated contact from the "contact" extra.
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    protected void onDestroy() {
        // The keyboard is also hidden when the screen is destroyed by other means than the confirm
        // button.
        hideSoftInput();
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.start_time) {
            clickStartTime(null);
        } else if (v.getId() == R.id.end_time) {
            clickEndTime(null);
        }
    }

    /**
     * The current start date is the initial selection, the end date is the upper bound, and no
     * lower bound is passed; the result arrives as request 1000.
     */
    public void clickStartTime(View view) {
        // 开始日期跳转到日历
        CommonCalendarActivity.activityStartForResult(this,
                start_time.getText().toString(),
                end_time.getText().toString(),
                null,
                1000);
    }

    /**
     * The current end date is the initial selection, the start date is the lower bound, and there
     * is no upper bound; the result arrives as request 1001.
     */
    public void clickEndTime(View view) {
        // 结束日期跳转到日历
        CommonCalendarActivity.activityStartForResult(this,
                end_time.getText().toString(),
                null,
                start_time.getText().toString(),
                1001);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any other result code, such as a dismissed calendar, leaves both fields unchanged.
        // Request codes other than 1000 and 1001 are ignored.
        if (resultCode == RESULT_OK) {
            String date = data.getStringExtra(CommonCalendarActivity.KEY_DATE);
            switch (requestCode) {
                case 1000:
                    start_time.setText(date);
                    break;
                case 1001:
                    end_time.setText(date);
                    break;
            }
        }
    }

    private void showTimeView(boolean show) {
        if (show) {
            layout_start_time.setVisibility(View.VISIBLE);
            layout_end_time.setVisibility(View.VISIBLE);
            layout_content.setVisibility(View.VISIBLE);
            divide_start.setVisibility(View.VISIBLE);
            divide_end.setVisibility(View.VISIBLE);
            divide_content.setVisibility(View.VISIBLE);
        } else {
            layout_start_time.setVisibility(View.GONE);
            layout_end_time.setVisibility(View.GONE);
            layout_content.setVisibility(View.GONE);
            divide_start.setVisibility(View.GONE);
            divide_end.setVisibility(View.GONE);
            divide_content.setVisibility(View.GONE);
        }

    }
}
