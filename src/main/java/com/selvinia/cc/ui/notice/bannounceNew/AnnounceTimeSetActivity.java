/*
 * Shows a date-time picker and, on close, writes the chosen moment as text into the time view held
 * by the PopupWindowUtil2 singleton, then finishes. The start time arrives in milliseconds through
 * the "time" extra set by actionStart. Picker changes update a Calendar field by field, and only
 * the close button publishes the result.
 */
package com.selvinia.cc.ui.notice.bannounceNew;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import com.selvinia.cc.R;
import com.selvinia.cc.ui.widget.DateTimePicker;
import com.selvinia.cc.util.ActivityOrientationHook;
import com.selvinia.cc.util.DateUtil;
import com.selvinia.cc.util.DebugUtils;
import com.selvinia.cc.util.popubwindow.PopupWindowUtil2;

import java.util.Calendar;

public class AnnounceTimeSetActivity extends Activity {

    private LinearLayout layout_data;
    private DateTimePicker mDateTimePicker;
    private long time;
    /**
     * Holds the moment being edited. It starts from the passed time and keeps that time's
     * milliseconds, since the picker listener only sets fields down to seconds.
     */
    private Calendar mDate = Calendar.getInstance();

    public static void actionStart(Context context, long time) {
        context.startActivity(new Intent(context, AnnounceTimeSetActivity.class)
                .putExtra("time", time));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        ActivityOrientationHook.hook(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_announce_time_set);
        layout_data = findViewById(R.id.layout_data);
        mDateTimePicker = new DateTimePicker(this);
        layout_data.addView(mDateTimePicker);
        // A missing extra yields 0, so mDate then starts at the epoch instant.
        time = getIntent().getLongExtra("time", 0);

        mDateTimePicker.setOnDateTimeChangedListener(new DateTimePicker.OnDateTimeChangedListener() {
            public void onDateTimeChanged(DateTimePicker view, int year,
                                          int monthOfYear, int dayOfMonth, int hourOfDay, int minute) {
                mDate.set(Calendar.YEAR, year);
                mDate.set(Calendar.MONTH, monthOfYear);
                mDate.set(Calendar.DAY_OF_MONTH, dayOfMonth);
                mDate.set(Calendar.HOUR_OF_DAY, hourOfDay);
                mDate.set(Calendar.MINUTE, minute);
                mDate.set(Calendar.SECOND, 0);
            }
        });
        mDate.setTimeInMillis(time);

        findViewById(R.id.close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String mdate = DateUtil.showTimeSimpleFormatYmd27(mDate.getTimeInMillis());
                DebugUtils.error("mDate:"+mdate);
                // The text view is written only when the singleton currently holds one; the
                // activity finishes either way.
                if(PopupWindowUtil2.getInstance().tv_time!=null){
                    PopupWindowUtil2.getInstance().tv_time.setText(mdate);
                }
                finish();
            }
        });
    }
}
