/*
 * Edits one contact's meal settings and hands the edited contact back to the caller as the
 * activity result. The contact arrives as a serializable "contact" extra. Its name, dates, remark
 * and home-lunch flag fill the form, and empty dates default to today. Ticking the home-lunch box
 * shows the start and end date rows, which open CommonCalendarActivity under request codes 1000
 * and 1001. Pressing the right mark writes the form back into the contact and returns it with
 * RESULT_OK.
 */
package com.selvinia.cc.ui.attend;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selvinia.cc.R;
import com.selvinia.cc.bean.sql.Contactinfo;
import com.selvinia.cc.ui.BaseActivity;
import com.selvinia.cc.util.DateUtil;
import com.selvinia.cc.util.Utils;
import com.selvinia.cc.util.string.StringUtil;

import java.text.SimpleDateFormat;
import java.util.Calendar;

/**
 * @description 设置考勤用餐
 */
public class AttendMealSetActivity extends BaseActivity implements View.OnClickListener {


    private TextView name;
    private TextView start_time;
    private TextView end_time;
    private EditText content;
    private CheckBox is_home_lunch;
    private LinearLayout layout_start_time;
    private LinearLayout layout_end_time;
    private View divide_start;
    private View divide_end;

    @Override
    protected View getCenterView() {
        return LayoutInflater.from(this).inflate(R.layout.activity_attend_meal_set, null);
    }

    private Contactinfo contact;

    @Override
    protected void findViews() {
        name = (TextView) findViewById(R.id.name);
        start_time = (TextView) findViewById(R.id.start_time);
        end_time = (TextView) findViewById(R.id.end_time);
        content = (EditText) findViewById(R.id.content);
        is_home_lunch = (CheckBox) findViewById(R.id.is_home_lunch);
        layout_start_time = (LinearLayout) findViewById(R.id.layout_start_time);
        layout_end_time = (LinearLayout) findViewById(R.id.layout_end_time);
        divide_start = findViewById(R.id.divide_start);
        divide_end = findViewById(R.id.divide_end);
    }

    @Override
    protected void setListener() {
        start_time.setOnClickListener(this);
        end_time.setOnClickListener(this);
        // The two date rows and their dividers are only visible while the home-lunch box is
        // ticked; the dates are still read and saved when it is unticked.
        is_home_lunch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if(isChecked){
                    layout_start_time.setVisibility(View.VISIBLE);
                    layout_end_time.setVisibility(View.VISIBLE);
                    divide_start.setVisibility(View.VISIBLE);
                    divide_end.setVisibility(View.VISIBLE);
                }else{
                    layout_start_time.setVisibility(View.GONE);
                    layout_end_time.setVisibility(View.GONE);
                    divide_start.setVisibility(View.GONE);
                    divide_end.setVisibility(View.GONE);
                }
            }
        });
    }

    @Override
    protected void initData() {
        changeCenterContent("用餐设置");
        changeRightMark("确定");
        contact = (Contactinfo) getIntent().getSerializableExtra("contact");
        if(contact != null){
            name.setText(contact.getName());
            start_time.setText(contact.start_time);
            end_time.setText(contact.end_time);
            content.setText(contact.content);
            // meal_type -2 is the value rightMarkClick writes for a ticked home-lunch box, so it
            // is read back here to restore the tick.
            if(contact.meal_type == -2){
                is_home_lunch.setChecked(true);
            }
        }
        // A blank date is filled with today's date in yyyy-MM-dd form, so both fields hold the
        // same day on a fresh form and the date comparison in rightMarkClick always has two
        // values.
        if(StringUtil.isEmpty(start_time.getText().toString())){
            SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
            String today = formatter.format(Calendar.getInstance().getTime());
            start_time.setText(today);
        }
        if(StringUtil.isEmpty(end_time.getText().toString())){
            SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
            String today = formatter.format(Calendar.getInstance().getTime());
            end_time.setText(today);
        }
    }

    @Override
    protected void rightMarkClick() {
        super.rightMarkClick();
        hideSoftInput();
        Intent intent = new Intent();
        // Without an incoming contact there is nothing to return, so the screen stays open and no
        // result is set.
        if(contact == null){
            return;
        }
        // The remark and meal_type are written into the contact before the date check. If that
        // check fails, the in-memory contact is already changed, but no result is sent.
        contact.content = content.getText().toString().trim();
        if(is_home_lunch.isChecked()){
            contact.meal_type = -2;
        }else{
            contact.meal_type = 2;
        }
        String start_time_str = start_time.getText().toString().trim();
        String end_time_str = end_time.getText().toString().trim();
        // A true result from DateUtil.compareDate shows a toast and keeps the screen open, so the
        // caller never receives the start and end dates it rejected.
        boolean bl = DateUtil.compareDate(start_time_str,end_time_str);
        if(bl){
            Utils.showToast(this,"开始时间不能大于结束时间");
            return;
        }
        contact.start_time = start_time_str;
        contact.end_time = end_time_str;
        intent.putExtra("contact",contact);
        setResult(Activity.RESULT_OK,intent);
        finish();
    }

    @Override
    protected void onDestroy() {
        hideSoftInput();
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results other than RESULT_OK are ignored and the field keeps its date. The request code
        // decides which field receives "key_date": 1000 sets the start date and 1001 the end date.
        if (resultCode == Activity.RESULT_OK) {
            String key_date = data.getStringExtra("key_date");
            switch (requestCode) {
                case 1000:
                    start_time.setText(key_date);
                    break;
                case 1001:
                    end_time.setText(key_date);
                    break;
            }
        }

    }

    @Override
    public void onClick(View view) {
        if(view.getId() == R.id.start_time){
            clickStartTime(null);
        }else if(view.getId() == R.id.end_time){
            clickEndTime(null);
        }
    }

    /**
     * 点击考核开始时间
     */
    public void clickStartTime(View v) {
        // Opens the calendar with the current start date, null in the third slot and the end date
        // in the fourth. Its result arrives in onActivityResult under code 1000.
        CommonCalendarActivity.activityStartForResult(this, start_time.getText().toString(),
                end_time.getText().toString(),
                null,
                1000);
    }

    /**
     * 点击考核结束时间
     */
    public void clickEndTime(View v) {
        // Opens the calendar with the current end date and the start date in the third slot, the
        // mirror of clickStartTime. Its result returns under code 1001.
        CommonCalendarActivity.activityStartForResult(this, end_time.getText().toString(), null,
                start_time.getText().toString(),
                1001);
    }


}
