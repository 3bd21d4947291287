/*
 * Converts between epoch-millisecond timestamps, date strings in many fixed patterns, and Calendar
 * fields, and builds display labels such as today, yesterday or minutes ago. Every
 * SimpleDateFormat is created inside the method that uses it, and none sets a time zone, so all
 * results follow the device's default zone and no formatter is shared between calls.
 * String-to-string conversions run in two steps: a getTimedate*, timeToLong* or inline parse
 * yields milliseconds, then a showTime* or showTimeSimpleFormat* method formats them. Parse
 * failures are swallowed and become 0, an empty string or null depending on the method, and the
 * showTime* methods return an empty string for timestamps at or before the epoch. Two methods read
 * time-of-day bounds from Android string resources through a Context.
 */
package com.selvinia.cc.util;

import android.annotation.SuppressLint;
import android.content.Context;

import com.selvinia.cc.R;
import com.selvinia.cc.bean.CalendateBean;
import com.selvinia.cc.util.string.StringUtil;

import java.text.ParseException;
import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Locale;

/**
 * Lint's warning about SimpleDateFormat built without an explicit locale is silenced for the whole
 * class; formatters built without a Locale argument use the device's default format locale.
 */
@SuppressLint("SimpleDateFormat")
public class DateUtil {
    /**
     * Millisecond spans built from each other: day is 86,400,000 and is what the day-difference
     * and relative-label methods divide by; month is a fixed 31 days and year is twelve of those,
     * 372 days.
     */
    private final static long minute = 60 * 1000;// 1分钟
    private final static long hour = 60 * minute;// 1小时
    private final static long day = 24 * hour;// 1天
    private final static long month = 31 * day;// 月
    private final static long year = 12 * month;// 年

    // 时间格式
    public static final String DATE_FORMAT_12 = "yyyy/MM/dd HH:mm";
    /**
     * The numeric suffixes are only labels: DATE_FORMAT_20 and DATE_FORMAT_30 hold the same
     * pattern, and some methods below carry a suffix that differs from the constant they format
     * with, so check the constant rather than the method name.
     */
    public static final String DATE_FORMAT_13 = "yyyyMM";
    public static final String DATE_FORMAT_14 = "yyyy年MM月";
    public static final String DATE_FORMAT_15 = "HH:mm:ss";
    public static final String DATE_FORMAT_16 = "yyyy-MM-dd";
    public static final String DATE_FORMAT_17 = "yyyyMMdd";
    public static final String DATE_FORMAT_18 = "yyyy年MM月dd日 HH:mm:ss";
    public static final String DATE_FORMAT_19 = "yyyyMMddHHmmss";
    public static final String DATE_FORMAT_20 = "MM月dd日";
    public static final String DATE_FORMAT_21 = "HH:mm";
    public static final String DATE_FORMAT_22 = "yyyy-MM-dd HH:mm:ss";
    public static final String DATE_FORMAT_23 = "yyyy年MM月dd日";
    public static final String DATE_FORMAT_24 = "yyyy-MM-dd HH:mm";
    public static final String DATE_FORMAT_25 = "yyyy";
    public static final String DATE_FORMAT_26 = "MM-dd";
    public static final String DATE_FORMAT_27 = "yyyy年MM月dd日 HH时mm分";
    public static final String DATE_FORMAT_29 = "yyyy年MM月dd日 HH:mm";
    public static final String DATE_FORMAT_30 = "MM月dd日";
    public static final String DATE_FORMAT_31 = "MM月dd日 HH:mm";

    /**
     * 将时间转行成string 条款的格式
     */
    public static String showTimeSimpleFormat(long times) {
        // The times > 0 guard returns an empty string for 0 and negative values, so an upstream
        // parse failure that produced 0 shows as blank rather than as the epoch.
        if (times > 0) {
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            String date = sdf.format(new Date(times));// 时间戳转换成时间
            return date;
        } else
            return "";

    }

    /**
     * 将时间转行成string 条款的格式
     */
    public static String showTimeSimpleFormat(long times, String format) {
        // Same guard as the one-argument overload; format goes straight to SimpleDateFormat, which
        // throws IllegalArgumentException for an invalid pattern instead of returning an empty
        // string.
        if (times > 0) {
            SimpleDateFormat sdf = new SimpleDateFormat(format);
            String date = sdf.format(new Date(times));// 时间戳转换成时间
            return date;
        } else
            return "";

    }

    /**
     * 将时间转行成string 条款的格式
     */
    public static String showTimeSimpleFormat2(long times) {
        // Seconds are dropped by the pattern, not rounded: 10:15:59 prints as 10:15.
        if (times > 0) {
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
            String date = sdf.format(new Date(times));// 时间戳转换成时间
            return date;
        } else
            return "";

    }

    /**
     * 将时间转行成string 条款的格式
     */
    public static String getPayDate() {
        // No guard here: it always formats the current instant as 14 digits with seconds
        // precision.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmss");
        String date = sdf.format(new Date(System.currentTimeMillis()));// 时间戳转换成时间
        return date;
    }

    /**
     * 将时间转行成string 条款的格式
     */
    public static String showTimeSimpleFormatYmd(long times) {
        if (times > 0) {
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
            String date = sdf.format(new Date(times));// 时间戳转换成时间
            return date;
        } else
            return "";

    }

    /**
     * The yy pattern prints only the last two year digits, so the century cannot be recovered from
     * the result.
     */
    public static String showTimeSimpleFormatYmd2(long times) {
        if (times > 0) {
            SimpleDateFormat sdf = new SimpleDateFormat("yy-MM-dd");
            String date = sdf.format(new Date(times));// 时间戳转换成时间
            return date;
        } else
            return "";

    }

    /**
     * getStartTime, getEndTime and getTimedateStr produce their yyyyMMdd output through this
     * method, so they inherit its blank result for non-positive times.
     */
    public static String showTimeSimpleFormatYmd17(long times) {
        if (times > 0) {
            SimpleDateFormat sdf = new SimpleDateFormat(DATE_FORMAT_17);
            String date = sdf.format(new Date(times));// 时间戳转换成时间
            return date;
        } else
            return "";

    }

    /**
     * MM月dd日 pattern; showTimeSimpleFormatYmd30 produces the same text.
     */
    @SuppressWarnings("deprecation")
    public static String showTimeSimpleFormatYmd20(long times) {
        if (times > 0) {
            SimpleDateFormat sdf = new SimpleDateFormat(DATE_FORMAT_20);
            String date = sdf.format(new Date(times));// 时间戳转换成时间
            return date;
        } else
            return "";

    }

    @SuppressWarnings("deprecation")
    public static String showTimeSimpleFormatYmd16(long times) {
        if (times > 0) {
            SimpleDateFormat sdf = new SimpleDateFormat(DATE_FORMAT_16);
            String date = sdf.format(new Date(times));// 时间戳转换成时间
            return date;
        } else
            return "";

    }

    @SuppressWarnings("deprecation")
    public static String showTimeSimpleFormatYmd21(long times) {
        if (times > 0) {
            SimpleDateFormat sdf = new SimpleDateFormat(DATE_FORMAT_21);
            String date = sdf.format(new Date(times));// 时间戳转换成时间
            return date;
        } else
            return "";

    }
    /**
     * Despite the suffix, this formats with DATE_FORMAT_24, yyyy-MM-dd HH:mm.
     */
    @SuppressWarnings("deprecation")
    public static String showTimeSimpleFormatYmd27(long times) {
        if (times > 0) {
            SimpleDateFormat sdf = new SimpleDateFormat(DATE_FORMAT_24);
            String date = sdf.format(new Date(times));// 时间戳转换成时间
            return date;
        } else
            return "";

    }

    /**
     * Formats with DATE_FORMAT_27, the form that marks hours and minutes with 时 and 分.
     */
    @SuppressWarnings("deprecation")
    public static String showTimeSimpleFormatYmd28(long times) {
        if (times > 0) {
            SimpleDateFormat sdf = new SimpleDateFormat(DATE_FORMAT_27);
            String date = sdf.format(new Date(times));// 时间戳转换成时间
            return date;
        } else
            return "";

    }
    @SuppressWarnings("deprecation")
    public static String showTimeSimpleFormatYmd29(long times) {
        if (times > 0) {
            SimpleDateFormat sdf = new SimpleDateFormat(DATE_FORMAT_29);
            String date = sdf.format(new Date(times));// 时间戳转换成时间
            return date;
        } else
            return "";

    }

    /**
     * SimpleDateFormat.parse(String) reads from the start and ignores trailing text, so a full
     * yyyy-MM-dd HH:mm:ss string is also accepted here and its time is dropped; any exception ends
     * in the empty string below.
     */
    public static String getTimedateStr30(String dateStr) {
        try {
            SimpleDateFormat sdf = new SimpleDateFormat(DATE_FORMAT_16);
            Date d = sdf.parse(dateStr);
            long date = d.getTime();
            // The parsed value is local midnight; if that falls at or before the epoch, the > 0
            // guard in showTimeSimpleFormatYmd23 also yields an empty string.
            return showTimeSimpleFormatYmd23(date);

        } catch (Exception e) {

        }

        return "";


    }

    /**
     * 将时间转行成string 条款的格式
     */
    public static String showTimeWeekFormat(long times) {
        if (times > 0) {
            // 时间显示规则：
            // 1、当同一天的，显示：06:01,12:20(24小时的小时分钟)
            // 2、昨天的，显示：昨天 06:01,昨天 15:31
            // 3、2到6天前的，显示：月日 + 时分
            // 4、其余的，显示：yyyy-MM-dd HH:mm

            long currentTime = Calendar.getInstance().getTimeInMillis();
            Date currentDate;
            Date date;
            // Formatting both instants as yyyy-MM-dd and parsing them back gives each day's local
            // midnight, so the switch below counts calendar days rather than 24-hour spans; 23:59
            // yesterday and 00:01 today are one day apart.
            SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
            String currentTimeStr = formatter.format(currentTime);
            String compareTimeStr = formatter.format(times);
            try {
                currentDate = formatter.parse(currentTimeStr);
                date = formatter.parse(compareTimeStr);
            } catch (ParseException e) {
                // Null dates make getDaysBetween throw inside the next try, whose catch then
                // produces the full yyyy-MM-dd HH:mm form.
                currentDate = null;
                date = null;
                e.printStackTrace();
            }

            String timeStr;
            try {
                // The long day count is cast to int for the switch. Division truncates toward
                // zero, so a target on the next day gives (−86,400,000 + 1,000,000) / 86,400,000 =
                // 0 and shows as plain HH:mm, while two or more days ahead reach default.
                switch ((int) DateUtil.getDaysBetween(currentDate, date)) {
                    case 0:
                        timeStr = new SimpleDateFormat("HH:mm").format(new Date(times));
                        break;
                    case 1:
                        timeStr = "昨天 " + new SimpleDateFormat("HH:mm").format(new Date(times));
                        break;
                    case 2:
                    case 3:
                    case 4:
                    case 5:
                    case 6:
                        // This pattern shows the month, the day and the time.
                        timeStr = new SimpleDateFormat("MM-dd HH:mm").format(new Date(times));
                        break;
                    default:
                        timeStr = new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(times));
                        break;
                }
            } catch (Exception e) {
                // 异常时统一按照 yyyy-MM-dd HH:mm 格式输出
                timeStr = new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(times));
            }

            return timeStr;
        } else
            return "";

    }

    /**
     * Subtracts day2 from day1, adds 1,000,000 ms and divides by one day, truncating toward zero.
     * A span of exactly n days gives n, and a span up to 1,000,000 ms short of n days still gives
     * n: 85,900,000 plus 1,000,000 is 86,900,000, which gives 1. A span of 23 hours gives 0. Both
     * dates must be non-null.
     */
    public static long getDaysBetween(Date day1, Date day2) {
        return (day1.getTime() - day2.getTime() + 1000000) / (DateUtil.day);
    }

    /**
     * Reads a leading yyyy-MM-dd and returns its local midnight in milliseconds; trailing text
     * such as a time is ignored, and any failure returns 0, which the showTime* guards later turn
     * into an empty string.
     */
    public static long getTimedate(String dateStr) {

        try {
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
            Date d = sdf.parse(dateStr);
            return d.getTime();
        } catch (Exception e) {
            return 0;
        }
    }

    public static String showTime(long times) {
        if (times > 0) {
            // 时间显示规则：
            // 1、当天的，显示：今天06:01
            // 2、昨天的，显示：昨天06:01
            // 3、其余的，显示：yyyy-MM-dd HH:mm

            long currentTime = Calendar.getInstance().getTimeInMillis();
            Date currentDate;
            Date date;
            SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
            String currentTimeStr = formatter.format(currentTime);
            String compareTimeStr = formatter.format(times);
            try {
                currentDate = formatter.parse(currentTimeStr);
                date = formatter.parse(compareTimeStr);
            } catch (ParseException e) {
                currentDate = null;
                date = null;
                e.printStackTrace();
            }

            String timeStr;
            // The differences are between local midnights: zero or negative means today or a
            // future day and gets 今天, a gap of up to one day gets 昨天, and anything larger is shown
            // as yyyy-MM-dd HH:mm.
            if (currentDate.getTime() - date.getTime() <= 0) {
                timeStr = "今天" + new SimpleDateFormat("HH:mm").format(new Date(times));
            } else if (currentDate.getTime() - date.getTime() > 0 && (currentDate.getTime() - date.getTime()) <= day) {
                timeStr = "昨天" + new SimpleDateFormat("HH:mm").format(new Date(times));
            } else if (currentDate.getTime() - date.getTime() <= 3162240000L)
            {
                timeStr = new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(times));
            } else {
                timeStr = new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(times));
            }

            return timeStr;
        } else
            return "";

    }

    /**
     * 返回数据 例如：2017/05/24 15:24
     */
    public static String getViewMediaDisplayData(long date_1) throws ParseException {
        // Unlike the showTime* methods there is no positivity guard, so 0 prints the epoch in the
        // default zone rather than an empty string.
        Date date = new Date(date_1);
        SimpleDateFormat sdf = new SimpleDateFormat(DATE_FORMAT_12, Locale.getDefault());
        return sdf.format(date);
    }

    /**
     * 将时间转行成string为比较大小
     */
    public static boolean compareDate(String dateStr1, String dateStr2) {

        // The result is true when dateStr1 is a later day than dateStr2 and false when it is the
        // same day or earlier; if either string fails to parse, the exception is logged and
        // isfalse stays true, so a parse failure reads as later.
        boolean isfalse = true;

        SimpleDateFormat sdf = new SimpleDateFormat(DATE_FORMAT_16, Locale.getDefault());

        try {
            Date d1 = sdf.parse(dateStr1);
            Date d2 = sdf.parse(dateStr2);

            if (!d1.after(d2)) // dateStr1不晚于dateStr2
            {
                return false;
            }

        } catch (ParseException e) {
            e.printStackTrace();
        }

        return isfalse;
    }

    public static String getNowDateString() {
        SimpleDateFormat sdf = new SimpleDateFormat(DATE_FORMAT_16, Locale.getDefault());
        return sdf.format(new Date());
    }

    /**
     * 获取上一个时间段 type -1昨天 0今天 1一周前 2一月前 3一年前 4二十年前 5上周一 6上周日 7上月第一天 8上月最后一天
     *
     * @return 格式yyyy-MM-dd
     */
    public static String getLastPeroid(int type) {
        // Every branch starts from the current instant and only the yyyy-MM-dd part is formatted,
        // so the time fields left on the Calendar do not affect the result; a type outside −1..8
        // returns an empty string.
        Calendar calendar = Calendar.getInstance();

        SimpleDateFormat sdf = new SimpleDateFormat(DATE_FORMAT_16, Locale.getDefault());

        Date date = new Date();

        if (-1 == type) {
            calendar.setTime(date);
            int day = -1;
            calendar.add(Calendar.DATE, day);
            return sdf.format(calendar.getTime());
        }

        if (0 == type) {
            calendar.setTime(date);
            int day = 0;
            calendar.add(Calendar.DATE, day);
            return sdf.format(calendar.getTime());
        }

        if (1 == type) {
            calendar.setTime(date);
            int day = -7;
            calendar.add(Calendar.DATE, day);
            return sdf.format(calendar.getTime());
        }

        // Calendar.add pins the day to the target month's length, so the 31st of a month goes back
        // to the 30th when the previous month has 30 days.
        if (2 == type) {
            calendar.setTime(date);
            int month = -1;
            calendar.add(Calendar.MONTH, month);
            return sdf.format(calendar.getTime());
        }

        if (3 == type) {
            calendar.setTime(date);
            int year = -1;
            calendar.add(Calendar.YEAR, year);
            return sdf.format(calendar.getTime());
        }

        if (4 == type) {
            calendar.setTime(date);
            int year = -20;
            calendar.add(Calendar.YEAR, year);
            return sdf.format(calendar.getTime());
        }

        // Steps back seven days, then setting DAY_OF_WEEK in a Monday-first week moves to that
        // week's Monday: on a Wednesday this lands nine days back, on a Monday exactly seven, on a
        // Sunday thirteen.
        if (5 == type) {
            Calendar now = Calendar.getInstance();
            now.setFirstDayOfWeek(Calendar.MONDAY);
            now.add(Calendar.DATE, -7);
            now.set(Calendar.DAY_OF_WEEK, Calendar.MONDAY);
            return sdf.format(now.getTime());
        }

        // Same step back, but Sunday is the last day of a Monday-first week, so this gives the
        // Sunday six days after type 5's Monday; on a Wednesday it lands three days back.
        if (6 == type) {
            Calendar now = Calendar.getInstance();
            now.setFirstDayOfWeek(Calendar.MONDAY);
            now.add(Calendar.DATE, -7);
            now.set(Calendar.DAY_OF_WEEK, Calendar.SUNDAY);
            return sdf.format(now.getTime());
        }

        if (7 == type) {

            Calendar now = Calendar.getInstance();
            now.setTime(date);

            // set(year, month, 1) with a month index of −1 in January is normalized by the lenient
            // Calendar to December of the previous year.
            now.set(now.get(Calendar.YEAR), now.get(Calendar.MONTH) - 1, 1);// 上个月第一天
            return sdf.format(now.getTime());
        }
        if (8 == type){

            Calendar now = Calendar.getInstance();
            now.setTime(date);
            now.set(now.get(Calendar.YEAR), now.get(Calendar.MONTH) - 1, 1);// 上个月第一天
            // roll changes only the day field and wraps within the month, so day 1 rolled back by
            // one becomes that same month's last day rather than moving into the month before.
            now.roll(Calendar.DATE, -1);// 上个月的最后一天
            return sdf.format(now.getTime());

        }

        return "";
    }

    /**
     * These plain getters have no positivity guard: 0 formats as the epoch in the default zone
     * instead of an empty string.
     */
    public static String getDateString(long times) {
        SimpleDateFormat sdf = new SimpleDateFormat(DATE_FORMAT_16, Locale.getDefault());
        return sdf.format(new Date(times));
    }

    public static String getDateStringHm(long times) {
        SimpleDateFormat sdf = new SimpleDateFormat(DATE_FORMAT_24, Locale.getDefault());
        return sdf.format(new Date(times));
    }

    public static String getDateStringHms(long times) {
        SimpleDateFormat sdf = new SimpleDateFormat(DATE_FORMAT_22, Locale.getDefault());
        return sdf.format(new Date(times));
    }

    /**
     * Parses six-digit yyyyMM to the first of that month and reformats it as yyyy年MM月; a failure
     * returns an empty string.
     */
    public static String getTimedateYM(String dateStr) {

        try {
            SimpleDateFormat sdf = new SimpleDateFormat(DATE_FORMAT_13);
            Date d = sdf.parse(dateStr);
            long date = d.getTime();
            return getDateStringYM(date);
        } catch (Exception e) {
            return "";
        }
    }

    public static String getDateStringYM(long times) {
        SimpleDateFormat sdf = new SimpleDateFormat(DATE_FORMAT_14, Locale.getDefault());
        return sdf.format(new Date(times));
    }

    public static String getDateStringYMD(long times) {
        SimpleDateFormat sdf = new SimpleDateFormat(DATE_FORMAT_18, Locale.getDefault());
        return sdf.format(new Date(times));
    }

    /**
     * Current epoch milliseconds as a decimal string, not a formatted date.
     */
    public static String getNowDate() {
        Date date = new Date();
        long now = date.getTime();// 获取当前时间的毫秒数
        return now + "";// 将本地时间转化为时间戳。
    }

    /**
     * Formatting to yyyy-MM-dd HH:mm and parsing back drops seconds and milliseconds: 10:15:42.500
     * comes back as 10:15:00.000. The ParsePosition overload returns null on failure instead of
     * throwing.
     */
    public static Date stringToDate(long times) {
        ParsePosition pos = new ParsePosition(0);
        SimpleDateFormat sdf = new SimpleDateFormat(DATE_FORMAT_24, Locale.getDefault());
        return sdf.parse(sdf.format(times), pos);
    }

    /**
     * Splits a minute count into hours and zero-padded minutes: 125 gives 2:05 and 605 gives
     * 10:05; hours are neither padded nor wrapped at 24, so 1500 gives 25:00. The local hour and
     * minute here shadow the static millisecond constants.
     */
    public static CharSequence getTimeShowText(int time) {
        int hour = time / 60;
        int minute = time % 60;
        String minuteStr = "";
        String hourStr = "";
        if (minute < 10)
            minuteStr = "0" + minute;
        else
            minuteStr = minute + "";
        hourStr = hour + "";
        return hourStr + ":" + minuteStr;
    }

    /**
     * Compares calendar days, not instants: true only when the day of times is after today. A
     * non-positive times formats to an empty string, the parse throws, and the result is false.
     */
    public static boolean compareDate(long times) {
        try {
            if (new SimpleDateFormat("yyyy-MM-dd").parse(showTimeSimpleFormatYmd(times)).after(new SimpleDateFormat("yyyy-MM-dd").parse(showTimeSimpleFormatYmd(System.currentTimeMillis()))
            )) {
                return true;
            }
        } catch (Exception e) {
            return false;
        }
        return false;
    }

    /**
     * getTimedate keeps only the date part, so a parseable input yields that day's local midnight
     * as the time; an unparseable one yields 0, whose time of day depends on the zone, 00:00:00 in
     * UTC or 08:00:00 at UTC+8.
     */
    public static String getDateStringHMS(String dateStr) {
        long timedate = getTimedate(dateStr);

        SimpleDateFormat sdf = new SimpleDateFormat("HH:mm:ss", Locale.getDefault());

        return sdf.format(new Date(timedate));
    }

    public static String getDateNowYMD() {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
        return sdf.format(new Date(System.currentTimeMillis()));
    }
    public static String getDateNowYear() {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy", Locale.getDefault());
        return sdf.format(new Date(System.currentTimeMillis()));
    }
    public static String getDateNowMD() {
        SimpleDateFormat sdf = new SimpleDateFormat(DATE_FORMAT_26, Locale.getDefault());
        return sdf.format(new Date(System.currentTimeMillis()));
    }

    public static String getDateNowMD30() {
        SimpleDateFormat sdf = new SimpleDateFormat(DATE_FORMAT_30, Locale.getDefault());
        return sdf.format(new Date(System.currentTimeMillis()));
    }
    /**
     * DATE_FORMAT_19 has no millisecond field, so despite the name the output has seconds
     * precision and 14 digits.
     */
    public static String getDateNowYMDHHmmssSSS() {
        SimpleDateFormat sdf = new SimpleDateFormat(DATE_FORMAT_19, Locale.getDefault());
        return sdf.format(new Date());
    }

    public static String getDateNowYMD17() {
        SimpleDateFormat sdf = new SimpleDateFormat(DATE_FORMAT_17, Locale.getDefault());
        return sdf.format(new Date(System.currentTimeMillis()));
    }

    /**
     * Adds one fixed 86,400,000 ms day to now and formats only the date, giving tomorrow's date in
     * the default zone.
     */
    public static String getDateNowYMD2() {
        SimpleDateFormat sdf = new SimpleDateFormat(DATE_FORMAT_16, Locale.getDefault());
        return sdf.format(new Date(System.currentTimeMillis() + day));
    }

    public static long getTimedate2(String dateStr) {

        try {
            SimpleDateFormat sdf = new SimpleDateFormat(DATE_FORMAT_22);
            Date d = sdf.parse(dateStr);
            return d.getTime();
        } catch (Exception e) {
            return 0;
        }
    }
    /**
     * HH:mm:ss alone parses onto the epoch day in the default zone, so the result is an offset
     * from the epoch: in UTC, 01:00:00 gives 3,600,000, while in zones east of UTC early times
     * come out negative.
     */
    public static long getTimedate3(String dateStr) {

        try {
            SimpleDateFormat sdf = new SimpleDateFormat(DATE_FORMAT_15);
            Date d = sdf.parse(dateStr);
            return d.getTime();
        } catch (Exception e) {
            return 0;
        }
    }

    /**
     * Checks a yyyy-MM-dd HH:mm:ss time against two time-of-day bounds read from string resources.
     * Each resource is appended to the date part and parsed with the same pattern, so it must read
     * HH:mm:ss; any piece that does not parse becomes 0, the epoch.
     */
    public static boolean isEffectiveDate(Context mActivity, String str_date) {
        boolean isEffect = false;
        Date isEffectTime = new Date(getTimedate2(str_date));
        String data = getDateString(getTimedate(str_date));

        String str_tj_xjf_tips_starttime = data + " " + mActivity.getString(R.string.str_tj_xjf_tips_start_time);
        String str_tj_xjf_tips_endtime = data + " " + mActivity.getString(R.string.str_tj_xjf_tips_end_time);

        Date STARTTIME = new Date(getTimedate2(str_tj_xjf_tips_starttime));
        Date ENDTIME = new Date(getTimedate2(str_tj_xjf_tips_endtime));

        long endTime = getTimedate2(str_tj_xjf_tips_endtime);

        // ENDTIME2 is the end bound moved forward by a fixed 24 hours, the same end time on the
        // next day.
        long nextendTime = endTime + 24 * DateUtil.hour;

        Date ENDTIME2 = new Date(nextendTime);
        // A time equal to any of the three bounds stays false. Otherwise the result is true only
        // when the time is not before ENDTIME and not strictly between STARTTIME and ENDTIME2.
        // With bounds of, say, 22:00:00 and 06:00:00, a time of 12:00:00 gives true and 23:00:00
        // gives false; when the start is earlier in the day than the end, a same-day time never
        // gives true.
        if (isEffectTime.getTime() != STARTTIME.getTime() && isEffectTime.getTime() != ENDTIME.getTime() && isEffectTime.getTime() != ENDTIME2.getTime()) {

            if (isEffectTime.after(STARTTIME) && isEffectTime.before(ENDTIME2)) {
                isEffect = false;
            } else if (isEffectTime.before(ENDTIME)) {

                isEffect = false;
            } else {
                isEffect = true;
            }
        }

        return isEffect;
    }


    /**
     * Same rule as isEffectiveDate, with its bounds taken from the str_bj_xjf_tips_* resources
     * instead.
     */
    public static boolean isBnsOpenBankEffectiveDate(Context mActivity, String str_date) {
        boolean isEffect = false;
        Date isEffectTime = new Date(getTimedate2(str_date));
        String data = getDateString(getTimedate(str_date));

        String str_tj_xjf_tips_starttime = data + " " + mActivity.getString(R.string.str_bj_xjf_tips_start_time);
        String str_tj_xjf_tips_endtime = data + " " + mActivity.getString(R.string.str_bj_xjf_tips_end_time);

        Date STARTTIME = new Date(getTimedate2(str_tj_xjf_tips_starttime));
        Date ENDTIME = new Date(getTimedate2(str_tj_xjf_tips_endtime));

        long endTime = getTimedate2(str_tj_xjf_tips_endtime);

        long nextendTime = endTime + 24 * DateUtil.hour;

        Date ENDTIME2 = new Date(nextendTime);

        if (isEffectTime.getTime() != STARTTIME.getTime() && isEffectTime.getTime() != ENDTIME.getTime() && isEffectTime.getTime() != ENDTIME2.getTime()) {

            if (isEffectTime.after(STARTTIME) && isEffectTime.before(ENDTIME2)) {
                isEffect = false;
            } else if (isEffectTime.before(ENDTIME)) {


                isEffect = false;
            } else {
                isEffect = true;
            }
        }

        return isEffect;

    }

    /**
     * Ninety fixed 24-hour days before now, formatted as yyyyMMdd. The L on the last factor makes
     * the multiplication long: the int product 7,776,000 times 1000L is 7,776,000,000, which would
     * not fit in an int.
     */
    public static String getStartTime() {
        long nowTime = System.currentTimeMillis();
        long last = nowTime - 90 * 24 * 3600 * 1000L;
        return showTimeSimpleFormatYmd17(last);
    }

    public static String getEndTime() {
        long nowTime = System.currentTimeMillis();
        return showTimeSimpleFormatYmd17(nowTime);
    }

    /**
     * Converts yyyy-MM-dd to the compact yyyyMMdd form.
     */
    public static String getTimedateStr(String dateStr) {

        try {
            SimpleDateFormat sdf = new SimpleDateFormat(DATE_FORMAT_16);
            Date d = sdf.parse(dateStr);
            long date = d.getTime();
            return showTimeSimpleFormatYmd17(date);
        } catch (Exception e) {

        }

        return "";
    }

    /**
     * Round-trips yyyy-MM-dd through parsing, so lenient parsing normalizes out-of-range fields: a
     * month of 13 comes out as January of the following year.
     */
    public static String getTimedateStr16(String dateStr) {

        try {
            SimpleDateFormat sdf = new SimpleDateFormat(DATE_FORMAT_16);
            Date d = sdf.parse(dateStr);
            long date = d.getTime();
            return showTimeSimpleFormatYmd16(date);
        } catch (Exception e) {

        }

        return "";
    }

    /**
     * Unlike the string variants, a failure here returns null, so callers must check before using
     * the Date.
     */
    public static Date getTimedate16(String dateStr) {
        try {
            SimpleDateFormat sdf = new SimpleDateFormat(DATE_FORMAT_16);
            return sdf.parse(dateStr);
        } catch (Exception e) {
            return null;
        }
    }
    public static String getTimedateStrMD(String dateStr) {

        try {
            SimpleDateFormat sdf = new SimpleDateFormat(DATE_FORMAT_16);
            Date d = sdf.parse(dateStr);
            long date = d.getTime();
            return showTimeSimpleFormatYmd20(date);
        } catch (Exception e) {

        }

        return "";
    }

    /**
     * Takes a full yyyy-MM-dd HH:mm:ss string and keeps only HH:mm.
     */
    public static String getTimedateStr21(String dateStr) {

        try {
            SimpleDateFormat sdf = new SimpleDateFormat(DATE_FORMAT_22);
            Date d = sdf.parse(dateStr);
            long date = d.getTime();
            return showTimeSimpleFormatYmd21(date);
        } catch (Exception e) {

        }

        return "";
    }

    public static String getDateNowYMD22() {
        SimpleDateFormat sdf = new SimpleDateFormat(DATE_FORMAT_22, Locale.getDefault());
        return sdf.format(new Date());
    }

    public static long getTimedate22(String dateStr) {

        try {
            SimpleDateFormat sdf = new SimpleDateFormat(DATE_FORMAT_22);
            Date d = sdf.parse(dateStr);
            return d.getTime();
        } catch (Exception e) {
            return 0;
        }
    }

    public static String showTimeSimpleFormatYmd23(long times) {
        if (times > 0) {
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy年MM月dd日");
            String date = sdf.format(new Date(times));// 时间戳转换成时间
            return date;
        } else

            return "";

    }
    /**
     * Despite the name, this converts the given yyyy-MM-dd HH:mm:ss string, not the current date,
     * to MM月dd日.
     */
    public static String getDateNowMD30(String dateStr) {

        try {
            SimpleDateFormat sdf = new SimpleDateFormat(DATE_FORMAT_22);
            Date d = sdf.parse(dateStr);
            long date = d.getTime();
            return showTimeSimpleFormatYmd30(date);
        } catch (Exception e) {

        }

        return "";
    }
    /**
     * yyyy-MM-dd 转成 MM月dd日
     * */
    public static String getDateNowMD31(String sdate) {
        try {
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
            Date date = sdf.parse(sdate);
            return showTimeSimpleFormatYmd30(date.getTime());
        } catch (Exception e) {

        }

        return "";
    }
    /**
     * Maps Calendar.DAY_OF_WEEK, which runs from 1 for Sunday to 7 for Saturday, to a Chinese
     * weekday label; the input is parsed with yyyy-MM-dd HH:mm:ss and so must include a time, and
     * a failure returns an empty string.
     */
    public static String getDateNowWeek31(String sdate) {

        try {
            SimpleDateFormat sdf = new SimpleDateFormat(DATE_FORMAT_22);
            Date d = sdf.parse(sdate);
            long date = d.getTime();
            Date dt = new Date(date);
            String week="";
            Calendar cal = Calendar.getInstance();
            cal.setTime(new Date(dt.getTime()));
            int w = cal.get(Calendar.DAY_OF_WEEK);
            switch (w) {
                case 1:
                    week =  "周日" ;
                    break;
                case 2:
                    week =  "周一" ;
                    break;
                case 3:
                    week =  "周二";
                    break;
                case 4:
                    week =   "周三";
                    break;
                case 5:
                    week =   "周四";
                    break;
                case 6:
                    week =    "周五";
                    break;
                case 7:
                    week = "周六";
                    break;
            }
            return week;
        } catch (Exception e) {

        }

        return "";
    }
    @SuppressWarnings("deprecation")
    public static String showTimeSimpleFormatYmd30(long times) {
        if (times > 0) {
            SimpleDateFormat sdf = new SimpleDateFormat("MM月dd日");
            String date = sdf.format(new Date(times));// 时间戳转换成时间
            return date;
        } else
            return "";

    }

    /**
     * getTimedateStr23, getTimedateStr162 and getTimedateStr28 all read yyyy-MM-dd HH:mm, which a
     * string with seconds also satisfies because trailing text is ignored, and they differ only in
     * the output pattern.
     */
    public static String getTimedateStr23(String dateStr) {

        try {
            SimpleDateFormat sdf = new SimpleDateFormat(DATE_FORMAT_24);
            Date d = sdf.parse(dateStr);
            long date = d.getTime();
            return showTimeSimpleFormatYmd23(date);
        } catch (Exception e) {

        }

        return "";
    }

    public static String getTimedateStr162(String dateStr) {

        try {
            SimpleDateFormat sdf = new SimpleDateFormat(DATE_FORMAT_24);
            Date d = sdf.parse(dateStr);
            long date = d.getTime();
            return showTimeSimpleFormatYmd16(date);
        } catch (Exception e) {

        }

        return "";
    }

    public static String getTimedateStr27(String dateStr) {

        try {
            SimpleDateFormat sdf = new SimpleDateFormat(DATE_FORMAT_22);
            Date d = sdf.parse(dateStr);
            long date = d.getTime();
            return showTimeSimpleFormatYmd27(date);
        } catch (Exception e) {

        }

        return "";
    }

    /**
     * The String overload reads yyyy-MM-dd HH:mm:ss; both it and the long overload below end in
     * DATE_FORMAT_29.
     */
    public  static String getTimedateStr29(String dateStr) {

        try {
            SimpleDateFormat sdf = new SimpleDateFormat(DATE_FORMAT_22);
            Date d = sdf.parse(dateStr);
            long date = d.getTime();
            return showTimeSimpleFormatYmd29(date);
        } catch (Exception e) {

        }

        return "";
    }
    public  static String getTimedateStr28(String dateStr) {

        try {
            SimpleDateFormat sdf = new SimpleDateFormat(DATE_FORMAT_24);
            Date d = sdf.parse(dateStr);
            long date = d.getTime();
            return showTimeSimpleFormatYmd28(date);
        } catch (Exception e) {

        }

        return "";
    }

    public static String getTimedateStr29(long times) {

        try {
            Date d = new Date(times);

            return showTimeSimpleFormatYmd29(d.getTime());
        } catch (Exception e) {

        }

        return "";
    }

    /**
     * Logs and returns 0 when parsing fails, which the showTime* guards downstream turn into an
     * empty string.
     */
    public  static long timeToLong2(String Time){
        SimpleDateFormat   sdr   =   new   SimpleDateFormat(  "yyyy-MM-dd HH:mm:ss",   Locale.getDefault());
        long   lcc   =   0;
        try {
            lcc  = sdr.parse(Time).getTime();
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return lcc;
    }
    public  static long timeToLong3(String Time){
        SimpleDateFormat   sdr   =   new   SimpleDateFormat(  "yyyy-MM-dd",   Locale.getDefault());
        long   lcc   =   0;
        try {
            lcc  = sdr.parse(Time).getTime();
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return lcc;
    }
    /**
     * yyyy-MM parses to local midnight on the first of that month.
     */
    public  static long timeToLong4(String Time){
        SimpleDateFormat   sdr   =   new   SimpleDateFormat(  "yyyy-MM",   Locale.getDefault());
        long   lcc   =   0;
        try {
            lcc  = sdr.parse(Time).getTime();
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return lcc;
    }
    /**
     * Whole seconds since the epoch; integer division drops the milliseconds.
     */
    public static long  getCurrentSecond(){
       return  System.currentTimeMillis()/1000;
    }

    /**
     *
     * @param s 开始日期"yyyy-MM-dd"
     * @param e 结束日期
     */
    public static int getMonthSpace(String s, String e) {
        int months = 0;
        try {
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
            Calendar c1 = new GregorianCalendar();
            c1.setTime(sdf.parse(s));

            Calendar c2 = new GregorianCalendar();
            c2.setTime(sdf.parse(e));

            // Counts month boundaries from the year and month fields only, ignoring the day: the
            // last day of one month and the first of the next differ by 1. A zero difference is
            // reported as 1 and any other as its absolute value, so argument order does not
            // matter; a parse failure leaves 0.
            months = (c1.get(Calendar.YEAR) - c2.get(Calendar.YEAR)) * 12
                    + (c1.get(Calendar.MONTH) - c2.get(Calendar.MONTH));
            if (months == 0) {
                months = 1;
            } else {
                months = Math.abs(months);
            }

        } catch (Exception e1) {
            e1.printStackTrace();
        }
        return months;
    }

    /**
     * True only when endTime falls on a later calendar day than startTime; the same day gives
     * false, and a non-positive value makes the parse throw and return false.
     */
    public static boolean compareDate2(long startTime, long endTime) {
        try {
            Date sdata = new SimpleDateFormat("yyyy-MM-dd").parse(showTimeSimpleFormatYmd(startTime));
            if (new SimpleDateFormat("yyyy-MM-dd").parse(showTimeSimpleFormatYmd(endTime)).after(sdata)
                    ) {
                return true;
            }
        } catch (Exception e) {
            return false;
        }
        return false;
    }
    /**
     * Both strings become local midnights via getTimedate, so only the day matters. Returns true
     * when data is the same day as recordDate or earlier and false when it is later; an
     * unparseable string becomes the epoch, so two unparseable strings count as the same day.
     */
    public static boolean isEffectiveAttendDay(String recordDate, String data) {
        Date STARTTIME = new Date(getTimedate(recordDate));
        Date ENDTIME2 = new Date(getTimedate(data));
        if (STARTTIME.equals(ENDTIME2)){// 同一个自然天
            return true;

        }else if (ENDTIME2.before(STARTTIME)) {// 跨天
            return true;
        }else {
            return false;
        }

    }

    public static String getNexTime(String data) {

        try{
            Date STARTTIME = new Date(getTimedate(data));// 打卡时间
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(STARTTIME);
            // Calendar.add carries across month and year ends, so the last day of a month gives
            // the first of the next.
            calendar.add(Calendar.DATE, 1);//后一天
            Date nextDay = calendar.getTime();
            int year =  calendar.get(Calendar.YEAR);
            // Calendar months are zero-based, hence the +1 before year, month and day are handed
            // to XwgUtils.getTimeStr.
            int month =  calendar.get(Calendar.MONTH)+1;
            int day =  calendar.get(Calendar.DATE);
            return XwgUtils.getTimeStr(year,month,day);
        }catch (Exception e){
            e.printStackTrace();
        }
        return "";

    }

    /**
     * Takes the text before the first '-' as the year; an empty string, one without '-', or a
     * non-numeric first part returns 0.
     */
    public static int getTimestamYear(String time){
        int year = 0;
        try {
            if (!StringUtil.isEmpty(time) && time.contains("-")){
                String[] times = time.split("-");
                if (times != null && times.length>0){
                    String timeYear = times[0];
                    year = Integer.parseInt(timeYear);
                }
            }

        }catch (Exception e){
            e.printStackTrace();
        }
        return year;

    }
    /**
     * Takes the second '-'-separated part as the month; if split yields only one part, as for
     * "12-" whose trailing empty piece is dropped, the index fails and 0 is returned.
     */
    public static int getTimestamMonth(String time){
        int month = 0;
        try {
            if (!StringUtil.isEmpty(time) && time.contains("-")){
                String[] times = time.split("-");
                if (times != null && times.length>0){
                    String timeMonth = times[1];
                    month = Integer.parseInt(timeMonth);
                }
            }

        }catch (Exception e){
            e.printStackTrace();
        }
        return month;

    }

    public static CalendateBean getCalendateBeanBytime2(String time){
        CalendateBean calendateBean = new CalendateBean();
        try {
            if (!StringUtil.isEmpty(time)){
                // A four-character year alone is completed with -08, so it is read as August of
                // that year; any yyyy-MM input is read as the first of its month, so the day is 1.
                if (time.length() == 4){
                    time = time+"-08";
                }
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM");
                Date date = sdf.parse(time);
                Calendar calendar = Calendar.getInstance();
                // setFirstDayOfWeek comes before setTime so WEEK_OF_YEAR below is counted in
                // Monday-first weeks; how many days the first week needs still comes from the
                // default locale.
                calendar.setFirstDayOfWeek(Calendar.MONDAY);
                calendar.setTime(date);
                String year = calendar.get(Calendar.YEAR)+"";
                int m = (calendar.get(Calendar.MONTH)+1);
                String month = m<10?("0"+m):(m+"");
                int d = calendar.get(Calendar.DAY_OF_MONTH);
                String day = d<10?("0"+d):(d+"");
                int weekNum = calendar.get(Calendar.WEEK_OF_YEAR);
                int weekStr = 0;
                // Renumbers Calendar's Sunday-first 1..7 into Monday = 1 through Sunday = 7.
                switch (calendar.get(Calendar.DAY_OF_WEEK)) {
                    case Calendar.SUNDAY:
                        weekStr = 7;
                        break;
                    case Calendar.MONDAY:
                        weekStr = 1;
                        break;
                    case Calendar.TUESDAY:
                        weekStr = 2;
                        break;
                    case Calendar.WEDNESDAY:
                        weekStr = 3;
                        break;
                    case Calendar.THURSDAY:
                        weekStr = 4;
                        break;
                    case Calendar.FRIDAY:
                        weekStr = 5;
                        break;
                    case Calendar.SATURDAY:
                        weekStr = 6;
                        break;
                }
                // month and day are zero-padded strings only to be parsed back, so the stored ints
                // are the plain values: "08" becomes 8.
                calendateBean.setYear(Integer.parseInt(year));
                calendateBean.setMonth(Integer.parseInt(month));
                calendateBean.setDay(Integer.parseInt(day));
                calendateBean.setWeekStr(weekStr);
                calendateBean.setWeekNum(weekNum);

            }

        }catch (ParseException e){
            e.printStackTrace();
        }
        // When time is empty or fails to parse, the bean is returned as newly constructed, with no
        // setter called.
        return calendateBean;

    }

    /**
     * Zero-pads single digits: 7 gives "07" and 12 gives "12".
     */
    public static String getDayStr(int day){
        return day<10?("0"+day):(day+"");
    }

    /**
     * Parses a full yyyy-MM-dd HH:mm:ss string and keeps the date; an unparseable string becomes 0
     * in timeToLong2 and then an empty string through the > 0 guard.
     */
    public static String getTimeStr2(String time){

        String timestr = "";
        if (!StringUtil.isEmpty(time)){
            long timel = timeToLong2(time);
            timestr = DateUtil.showTimeSimpleFormatYmd(timel);
        }
        return timestr;

    }
    public static String getTimeStr22(String time){

        String timestr = "";
        if (!StringUtil.isEmpty(time)){
            long timel = timeToLong3(time);
            timestr = DateUtil.showTimeSimpleFormatYmd(timel);
        }
        return timestr;

    }

    /**
     * Same as getCalendateBeanBytime2 but for a full yyyy-MM-dd date, so the day field is the real
     * day of the month.
     */
    public static CalendateBean getCalendateBeanBytime(String time){
        CalendateBean calendateBean = new CalendateBean();
        try {
            if (!StringUtil.isEmpty(time)){
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
                Date date = sdf.parse(time);
                Calendar calendar = Calendar.getInstance();
                calendar.setFirstDayOfWeek(Calendar.MONDAY);
                calendar.setTime(date);
                String year = calendar.get(Calendar.YEAR)+"";
                int m = (calendar.get(Calendar.MONTH)+1);
                String month = m<10?("0"+m):(m+"");
                int d = calendar.get(Calendar.DAY_OF_MONTH);
                String day = d<10?("0"+d):(d+"");
                int weekNum = calendar.get(Calendar.WEEK_OF_YEAR);
                int weekStr = 0;
                switch (calendar.get(Calendar.DAY_OF_WEEK)) {
                    case Calendar.SUNDAY:
                        weekStr = 7;
                        break;
                    case Calendar.MONDAY:
                        weekStr = 1;
                        break;
                    case Calendar.TUESDAY:
                        weekStr = 2;
                        break;
                    case Calendar.WEDNESDAY:
                        weekStr = 3;
                        break;
                    case Calendar.THURSDAY:
                        weekStr = 4;
                        break;
                    case Calendar.FRIDAY:
                        weekStr = 5;
                        break;
                    case Calendar.SATURDAY:
                        weekStr = 6;
                        break;
                }
                calendateBean.setYear(Integer.parseInt(year));
                calendateBean.setMonth(Integer.parseInt(month));
                calendateBean.setDay(Integer.parseInt(day));
                calendateBean.setWeekStr(weekStr);
                calendateBean.setWeekNum(weekNum);

            }

        }catch (ParseException e){
            e.printStackTrace();
        }
        return calendateBean;

    }

    /**
     * getTimeStr4, getTimeStr3, getTimeStr5, getTimeStr, getTimeStr6 and getTimeStr7 all parse
     * yyyy-MM-dd HH:mm:ss with timeToLong2 and differ only in the display method that receives the
     * milliseconds.
     */
    public static String getTimeStr4(String time){

        String timestr = "";
        if (!StringUtil.isEmpty(time)){
            long timel = timeToLong2(time);
            timestr = DateUtil.showTime4(timel);
        }
        return timestr;

    }
    public static String getTimeStr3(String time){

        String timestr = "";
        if (!StringUtil.isEmpty(time)){
            long timel = timeToLong2(time);
            timestr = DateUtil.showTime3(timel);
        }
        return timestr;

    }
    public static String getTimeStr5(String time){

        String timestr = "";
        if (!StringUtil.isEmpty(time)){
            long timel = timeToLong2(time);
            timestr = DateUtil.showTime5(timel);
        }
        return timestr;

    }

    public static String showTime3(long times) {
        if (times > 0) {
            // 时间显示规则：
            // 1、相差不超过 3162240000 毫秒的，显示：06月02日 12:20(24小时的小时分钟)
            // 2、其余的，显示：2016年11月12日 13:21
            Date currentDate;
            Date date;
            long currentTime = Calendar.getInstance().getTimeInMillis();

            SimpleDateFormat formatter = new SimpleDateFormat("yyyy年MM月dd日");
            String currentTimeStr = formatter.format(currentTime);
            String compareTimeStr = formatter.format(times);
            try {
                currentDate = formatter.parse(currentTimeStr);
                date = formatter.parse(compareTimeStr);
            } catch (ParseException e) {
                currentDate = null;
                date = null;
                e.printStackTrace();
            }

            String timeStr;
            // The bound applies to the gap between local midnights: a day 30 days back is
            // 2,592,000,000 ms, within the bound, and future days give a negative gap, so both get
            // the short MM月dd日 HH:mm form.
            if ((currentDate.getTime() - date.getTime()) <= 3162240000L) {
                timeStr = new SimpleDateFormat("MM月dd日 HH:mm").format(new Date(times));
            } else {
                timeStr = new SimpleDateFormat("yyyy年MM月dd日 HH:mm").format(new Date(times));
            }

            return timeStr;
        } else
            return "";

    }
    public static String showTime4(long times) {
        String timeStr="";
        if (times > 0) {
            long currentTime = Calendar.getInstance().getTimeInMillis();
            Date currentDate;
            Date date;
            SimpleDateFormat formatter = new SimpleDateFormat("yyyy年MM月dd日");
            String currentTimeStr = formatter.format(currentTime);
            String compareTimeStr = formatter.format(times);
            try {
                currentDate = formatter.parse(currentTimeStr);
                date = formatter.parse(compareTimeStr);

                // The day string is assigned only after both round-trip parses succeed; otherwise
                // timeStr stays empty. currentDate and date do not enter the result.
                timeStr = new SimpleDateFormat("yyyy年MM月dd日").format(new Date(times));
            } catch (ParseException e) {
                currentDate = null;
                date = null;
                e.printStackTrace();
            }

        }
        return timeStr;

    }
    public static String showTime5(long times) {
        if (times > 0) {
            Date currentDate;
            Date date;
            long currentTime = Calendar.getInstance().getTimeInMillis();

            SimpleDateFormat formatter = new SimpleDateFormat("MM月dd日");
            String currentTimeStr = formatter.format(currentTime);
            String compareTimeStr = formatter.format(times);
            try {
                currentDate = formatter.parse(currentTimeStr);
                date = formatter.parse(compareTimeStr);
            } catch (ParseException e) {
                currentDate = null;
                date = null;
                e.printStackTrace();
            }

            String timeStr;

            // The result is just MM月dd日 of times; the dates parsed above do not affect it.
            timeStr = new SimpleDateFormat("MM月dd日").format(new Date(times));

            return timeStr;
        } else
            return "";

    }


    public static String getTimeStr(String time){

        String timestr = "";
        if (!StringUtil.isEmpty(time)){
            long timel = timeToLong2(time);
            timestr = DateUtil.showTime(timel);
        }
        return timestr;

    }
    public static String getTimeStr6(String time){

        String timestr = "";
        if (!StringUtil.isEmpty(time)){
            long timel = timeToLong2(time);
            timestr = DateUtil.showTimeSimpleFormatYmd2(timel);
        }
        return timestr;

    }
    public static String getTimeStr7(String time){

        String timestr = "";
        if (!StringUtil.isEmpty(time)){
            long timel = timeToLong2(time);
            timestr = DateUtil.showTimeSimpleFormatYmd7(timel);
        }
        return timestr;

    }

    /**
     * The same MM月dd日 HH:mm form that showTime3 uses for recent days, without its distance check.
     */
    @SuppressWarnings("deprecation")
    public static String showTimeSimpleFormatYmd7(long times) {
        if (times > 0) {
            SimpleDateFormat sdf = new SimpleDateFormat("MM月dd日 HH:mm");
            String date = sdf.format(new Date(times));// 时间戳转换成时间
            return date;
        } else
            return "";

    }



    /**
     *  首页用时间判断
     */
    public static String showTimeIndex(long times) {
        if (times > 0) {

            String timeStr;
            long currentTime = Calendar.getInstance().getTimeInMillis();
            Date currentDate;
            Date date;

            // Round-tripping through yyyy年MM月dd日 HH:mm truncates both instants to the minute, so
            // sub is a whole number of minutes.
            SimpleDateFormat formatter = new SimpleDateFormat("yyyy年MM月dd日 HH:mm");
            String currentTimeStr = formatter.format(currentTime);
            String compareTimeStr = formatter.format(times);
            try {
                currentDate = formatter.parse(currentTimeStr);
                date = formatter.parse(compareTimeStr);

            } catch (ParseException e) {
                currentDate = null;
                date = null;
                e.printStackTrace();
            }

            long sub = currentDate.getTime() - date.getTime();

             timeStr = new SimpleDateFormat("yyyy年MM月dd日 HH:mm").format(new Date(times));
            // Thresholds are strict: 90 minutes gives 1个小时前, exactly 60 minutes is not above hour
            // and gives 60分钟前, exactly one day gives 24个小时前, 2.5 days gives 2天前, and 3 days or
            // more shows the full date. A gap of one minute or less, or a future time, gives 刚刚.
            if (sub > day) {
                sub = sub / day;
                if (sub > 2) {
                    timeStr = new SimpleDateFormat("yyyy年MM月dd日 HH:mm").format(new Date(times));
                } else {
                    timeStr = sub + "天前";
                }

            }else if (sub > hour) {
                sub = sub / hour;
                timeStr = sub + "个小时前";
            }else if (sub > minute) {
                sub = sub / minute;
                timeStr = sub + "分钟前";
            }else {
                timeStr = "刚刚";
            }
            return timeStr;
        } else
            return "";

    }

    /**
     * 是否在最近180天内
     */

    public static boolean isDate180(long time){
        boolean is = true;
        long start = 0;
        try {
            Calendar c= Calendar.getInstance();
            // Subtracts 180 calendar days from now, keeping the current time of day.
            c.add(Calendar.DAY_OF_MONTH, -180);
            start = c.getTime().getTime();
        } catch (Exception e) {
            e.printStackTrace();
            return true;
        }
        // True when time is positive and not before that bound, so future times also count; 0 or
        // negative gives false.
        if (time >0 && time >= start){
            is = true;
        } else {
            is = false;
        }
        return is;

    }



}
