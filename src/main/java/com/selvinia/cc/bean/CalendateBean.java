package com.selvinia.cc.bean;

import java.io.Serializable;

/**
 * A day: year, month, day of month and its weekday.
 */
public class CalendateBean implements Serializable {
    private int year;
    private int month;
    private int day;
    private int weekStr;
    private int weekNum;

    public int getYear() {
        return year;
    }

    public void setYear(int year) {
        this.year = year;
    }

    public int getMonth() {
        return month;
    }

    public void setMonth(int month) {
        this.month = month;
    }

    public int getDay() {
        return day;
    }

    public void setDay(int day) {
        this.day = day;
    }

    public void setWeekStr(int weekStr) {
        this.weekStr = weekStr;
    }

    public void setWeekNum(int weekNum) {
        this.weekNum = weekNum;
    }
}
