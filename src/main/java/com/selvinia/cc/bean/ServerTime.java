package com.selvinia.cc.bean;

import java.io.Serializable;

/**
 * The server's time: now as text and its date parts.
 */
public class ServerTime implements Serializable {
    private String now;
    private int year;
    private int month;
    private int day;

    public String getNow() {
        return now;
    }

    public void setNow(String now) {
        this.now = now;
    }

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
}
