/*
 * Replacement for material-calendarview's CalendarDay (served, but it needs the old support
 * library, which is not): one day of the calendar.
 */
package com.prolificinteractive.materialcalendarview;


import java.util.Calendar;
import java.util.Date;

public final class CalendarDay {

    private final int year;
    private final int month;
    private final int day;

    CalendarDay(int year, int month, int day) {
        this.year = year;
        this.month = month;
        this.day = day;
    }

    /** The day at midnight, local time. */
    public Date getDate() {
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        calendar.set(year, month, day);
        return calendar.getTime();
    }
}
