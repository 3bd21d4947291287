/*
 * Replacement for material-calendarview's OnDateSelectedListener (served, but it needs the old
 * support library, which is not).
 */
package com.prolificinteractive.materialcalendarview;


public interface OnDateSelectedListener {

    void onDateSelected(MaterialCalendarView widget, CalendarDay date, boolean selected);
}
