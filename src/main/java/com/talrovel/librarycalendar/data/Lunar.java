package com.talrovel.librarycalendar.data;

import android.icu.util.ChineseCalendar;
import android.icu.util.ULocale;

import java.io.Serializable;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.TimeZone;

/**
 * A date of the Chinese lunisolar calendar. The conversion runs on the platform's Chinese
 * calendar (android.icu), which reckons in China's time zone.
 */
public class Lunar implements Serializable {

    public int lunarYear;
    public int lunarMonth;
    public int lunarDay;
    public boolean isleap;

    private static final String[] CHINA_NUMBERS = {"一", "二", "三", "四", "五", "六", "七", "八", "九", "十"};
    private static final String[] CHINA_MONTHS = {"正", "二", "三", "四", "五", "六", "七", "八", "九", "十", "冬", "腊"};

    public Lunar() {
    }

    public Lunar(int lunarYear, int lunarMonth, int lunarDay, boolean isleap) {
        this.lunarYear = lunarYear;
        this.lunarMonth = lunarMonth;
        this.lunarDay = lunarDay;
        this.isleap = isleap;
    }

    /**
     * The lunar date of a Gregorian date; lunarYear is the Gregorian year in which that lunar year
     * begins, lunarMonth runs from 1 to 12 and isleap marks a leap month.
     */
    public static Lunar fromSolar(Solar solar) {
        ChineseCalendar chinese = new ChineseCalendar(android.icu.util.TimeZone.getTimeZone("GMT+8"), ULocale.CHINA);
        chinese.setTimeInMillis(noonInChina(solar.solarYear, solar.solarMonth, solar.solarDay));
        Lunar lunar = new Lunar();
        lunar.lunarYear = chinese.get(ChineseCalendar.EXTENDED_YEAR) - 2637;
        lunar.lunarMonth = chinese.get(ChineseCalendar.MONTH) + 1;
        lunar.lunarDay = chinese.get(ChineseCalendar.DAY_OF_MONTH);
        lunar.isleap = chinese.get(ChineseCalendar.IS_LEAP_MONTH) == 1;
        return lunar;
    }

    /**
     * The Gregorian date of this lunar date.
     */
    public Solar toSolar() {
        ChineseCalendar chinese = new ChineseCalendar(android.icu.util.TimeZone.getTimeZone("GMT+8"), ULocale.CHINA);
        chinese.clear();
        chinese.set(ChineseCalendar.EXTENDED_YEAR, lunarYear + 2637);
        chinese.set(ChineseCalendar.MONTH, lunarMonth - 1);
        chinese.set(ChineseCalendar.IS_LEAP_MONTH, isleap ? 1 : 0);
        chinese.set(ChineseCalendar.DAY_OF_MONTH, lunarDay);
        chinese.set(ChineseCalendar.HOUR_OF_DAY, 12);
        GregorianCalendar gregorian = new GregorianCalendar(TimeZone.getTimeZone("GMT+8"));
        gregorian.setTimeInMillis(chinese.getTimeInMillis());
        return new Solar(gregorian.get(Calendar.YEAR), gregorian.get(Calendar.MONTH) + 1,
                gregorian.get(Calendar.DAY_OF_MONTH));
    }

    private static long noonInChina(int year, int month, int day) {
        GregorianCalendar gregorian = new GregorianCalendar(TimeZone.getTimeZone("GMT+8"));
        gregorian.clear();
        gregorian.set(year, month - 1, day, 12, 0, 0);
        return gregorian.getTimeInMillis();
    }

    /**
     * The Chinese name of a lunar day: 初一 ... 初十, 十一 ... 十九, 二十, 廿一 ... 廿九, 三十.
     */
    public static String getChinaDayString(int day) {
        if (day < 1 || day > 30) {
            return "";
        }
        if (day <= 10) {
            return "初" + CHINA_NUMBERS[day - 1];
        }
        if (day < 20) {
            return "十" + CHINA_NUMBERS[day - 11];
        }
        if (day == 20) {
            return "二十";
        }
        if (day < 30) {
            return "廿" + CHINA_NUMBERS[day - 21];
        }
        return "三十";
    }

    /**
     * The Chinese name of a lunar month: 正月 ... 腊月, with 闰 before a leap month.
     */
    public static String getChinaMonthString(int month, boolean isleap) {
        if (month < 1 || month > 12) {
            return "";
        }
        return (isleap ? "闰" : "") + CHINA_MONTHS[month - 1] + "月";
    }
}
