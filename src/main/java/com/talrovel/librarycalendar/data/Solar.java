package com.talrovel.librarycalendar.data;

import java.io.Serializable;
import java.util.Calendar;
import java.util.TimeZone;

/**
 * A Gregorian date with, where it falls on one, the solar term and the solar festival of that day.
 */
public class Solar implements Serializable {

    public int solarYear;
    public int solarMonth;
    public int solarDay;
    public String solar24Term;
    public String solarFestivalName;

    private static final String[] SOLAR_TERMS = {"小寒", "大寒", "立春", "雨水", "惊蛰", "春分",
            "清明", "谷雨", "立夏", "小满", "芒种", "夏至", "小暑", "大暑", "立秋", "处暑", "白露", "秋分",
            "寒露", "霜降", "立冬", "小雪", "大雪", "冬至"};

    /**
     * Minutes from the 1900 base instant of each term within a tropical year.
     */
    private static final int[] SOLAR_TERM_MINUTES = {0, 21208, 42467, 63836, 85337, 107014, 128867,
            150921, 173149, 195551, 218072, 240693, 263343, 285989, 308563, 331033, 353350, 375494,
            397447, 419210, 440795, 462224, 483532, 504758};

    private static final String[] SOLAR_FESTIVALS = {"0101元旦", "0214情人节", "0308妇女节", "0312植树节",
            "0401愚人节", "0501劳动节", "0504青年节", "0601儿童节", "0701建党节", "0801建军节", "0910教师节",
            "1001国庆节", "1225圣诞节"};

    public Solar() {
    }

    public Solar(int solarYear, int solarMonth, int solarDay) {
        this.solarYear = solarYear;
        this.solarMonth = solarMonth;
        this.solarDay = solarDay;
        this.solar24Term = getSolarTermName(solarYear, solarMonth, solarDay);
        this.solarFestivalName = getSolarFestivalName(solarMonth, solarDay);
    }

    /**
     * The day of the month of the n-th solar term of a year, n from 0
     * (小寒, in January) to 23 (冬至, in December); each month holds terms 2(m-1) and 2(m-1)+1.
     */
    public static int getSolarTermDay(int year, int n) {
        long base = -2208549300000L; // 1900-01-06 02:05 UTC
        long millis = (long) (31556925974.7 * (year - 1900)) + SOLAR_TERM_MINUTES[n] * 60000L + base;
        Calendar calendar = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
        calendar.setTimeInMillis(millis);
        return calendar.get(Calendar.DAY_OF_MONTH);
    }

    /**
     * The solar term falling on the given day, or null.
     */
    public static String getSolarTermName(int year, int month, int day) {
        int first = (month - 1) * 2;
        if (getSolarTermDay(year, first) == day) {
            return SOLAR_TERMS[first];
        }
        if (getSolarTermDay(year, first + 1) == day) {
            return SOLAR_TERMS[first + 1];
        }
        return null;
    }

    /**
     * The fixed-date festival of the given day, or null.
     */
    public static String getSolarFestivalName(int month, int day) {
        String key = String.format("%02d%02d", month, day);
        for (String festival : SOLAR_FESTIVALS) {
            if (festival.startsWith(key)) {
                return festival.substring(4);
            }
        }
        return null;
    }

    /**
     * This date in the Chinese lunisolar calendar.
     */
    public Lunar toLunar() {
        return Lunar.fromSolar(this);
    }
}
