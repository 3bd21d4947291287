/*
 * Replacement for material-calendarview's MaterialCalendarView (served, but it needs the old
 * support library, which is not): Android's month calendar; picking a day calls the listener.
 */
package com.prolificinteractive.materialcalendarview;


import android.content.Context;
import android.util.AttributeSet;
import android.widget.CalendarView;
import android.widget.FrameLayout;

import java.util.Calendar;

public class MaterialCalendarView extends FrameLayout {

    private final CalendarView calendarView;
    private OnDateSelectedListener listener;

    public MaterialCalendarView(Context context) {
        this(context, null);
    }

    public MaterialCalendarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        calendarView = new CalendarView(context);
        addView(calendarView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        calendarView.setOnDateChangeListener(new CalendarView.OnDateChangeListener() {
            @Override
            public void onSelectedDayChange(CalendarView view, int year, int month, int dayOfMonth) {
                if (listener != null) {
                    listener.onDateSelected(MaterialCalendarView.this, new CalendarDay(year, month, dayOfMonth), true);
                }
            }
        });
    }

    public void setOnDateChangedListener(OnDateSelectedListener listener) {
        this.listener = listener;
    }

    public void setMinimumDate(Calendar calendar) {
        if (calendar != null) {
            calendarView.setMinDate(calendar.getTimeInMillis());
        }
    }

    public void setMaximumDate(Calendar calendar) {
        if (calendar != null) {
            calendarView.setMaxDate(calendar.getTimeInMillis());
        }
    }

    public void setSelectedDate(Calendar calendar) {
        calendarView.setDate(calendar.getTimeInMillis(), false, true);
    }
}
