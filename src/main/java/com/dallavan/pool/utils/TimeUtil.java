/*
 * Date and time helpers built mostly on Unix timestamps in seconds, which are multiplied by 1000
 * before they reach Date or SimpleDateFormat. Formatting falls back to DEFAULT_PATTERN for an
 * empty pattern and makes a new formatter on each call. Comparisons read calendar fields in the
 * default time zone. Durations are split into days, hours and minutes, and unit names map to
 * millisecond lengths.
 */
package com.dallavan.pool.utils;

import android.text.TextUtils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

public class TimeUtil {
    /**
     * Used whenever a caller passes a null or empty pattern.
     */
    private static final String DEFAULT_PATTERN = "yyyy-MM-dd HH:mm:ss";

    /**
     * 日期格式：yyyy-MM-dd
     */
    public static final String TIME_STYLE_1 = "yyyy-MM-dd";

    /**
     * 日期格式：yyyy-MM-dd HH:mm
     */
    public static final String TIME_STYLE_3 = "yyyy-MM-dd HH:mm";

    /**
     * 日期格式：yyyy/MM/dd HH:mm:ss
     */
    public static final String TIME_STYLE_5 = "yyyy/MM/dd HH:mm:ss";

    /**
     * 日期格式：yyyy-MM
     */
    public static final String TIME_STYLE_13 = "yyyy-MM";

    /**
     * 日期格式：MM-dd HH:mm
     */
    public static final String TIME_STYLE_12 = "MM-dd HH:mm";

    /**
     * 日期格式：MM-dd HH:mm:ss
     */
    public static final String TIME_STYLE_14 = "MM-dd HH:mm:ss";

    /**
     * 日期格式：HH:mm:ss
     */
    public static final String TIME_STYLE_15 = "HH:mm:ss";

    public static String formatLong2Time(long time) {
        // time is in seconds.
        return formatLong2Time(time, DEFAULT_PATTERN);
    }

    public static String formatLong2Time(long time, String pattern) {
        String targetPattern = pattern;
        if (TextUtils.isEmpty(pattern)) {
            targetPattern = DEFAULT_PATTERN;
        }
        // A new instance on each call means no SimpleDateFormat, which is not thread-safe, is
        // shared between callers.
        SimpleDateFormat sdf = new SimpleDateFormat(targetPattern, Locale.getDefault());
        // 1700000000 seconds becomes 1700000000000 ms, formatted in the default time zone; the
        // Long is accepted as a Number of milliseconds.
        return sdf.format(time * 1000);
    }

    /**
     * As formatLong2Time(time, pattern), for a timestamp in milliseconds.
     */
    public static String formatTimeMillis2Time(long timeMillis, String pattern) {
        String targetPattern = pattern;
        if (TextUtils.isEmpty(pattern)) {
            targetPattern = DEFAULT_PATTERN;
        }
        SimpleDateFormat sdf = new SimpleDateFormat(targetPattern, Locale.getDefault());
        // No scaling here, unlike the seconds-based overloads.
        return sdf.format(timeMillis);
    }

    public static String formatLong2Time(long time, String pattern, Locale locale) {
        String targetPattern = pattern;
        if (TextUtils.isEmpty(pattern)) {
            targetPattern = DEFAULT_PATTERN;
        }
        // The locale changes month and day names; the time zone stays the default.
        SimpleDateFormat sdf = new SimpleDateFormat(targetPattern, locale);
        return sdf.format(time * 1000);
    }

    public static String formatLong2Time(long time, String pattern, TimeZone timeZone) {
        String targetPattern = pattern;
        if (TextUtils.isEmpty(pattern)) {
            targetPattern = DEFAULT_PATTERN;
        }
        // Default locale, but the zone is replaced on the next line.
        SimpleDateFormat sdf = new SimpleDateFormat(targetPattern, Locale.getDefault());
        sdf.setTimeZone(timeZone);  // 设置时区
        return sdf.format(time * 1000);
    }

    /**
     * 秒数转换为天、时、分
     * @param value 秒数
     * @return {天, 时, 分}
     */
    public static long[] formatTime2Date(long value) {
        // The steps build seconds per minute, hour and day as 60, 3600 and 86400. 90061 gives 1
        // day, a rest of 3661 gives 1 hour, and a rest of 61 gives 1 minute; leftover seconds are
        // dropped.
        int ss = 1;
        int mi = ss * 60;
        int hh = mi * 60;
        int dd = hh * 24;
        long dayL = value / dd;
        long dayM = value % dd;
        long hour = dayM / hh;
        long hourM = dayM % hh;
        long minute = hourM / mi;
        return new long[]{dayL, hour, minute};
    }

    public static long getTimeMillis4Unit(String unit){
        long itemMin;
        // A null unit throws NullPointerException in a String switch; unknown units give 0.
        switch (unit){
            case "min":
                // "min" maps to ten minutes, 600000 ms.
                itemMin = 10 * 60 * 1000;
                break;

            case "hour":
                itemMin = 60 * 60 * 1000;
                break;

            case "day":
                // 86400000 still fits in an int before it is widened to long.
                itemMin = 24 * 60 * 60 * 1000;
                break;

            default:
                itemMin = 0L;
        }

        return itemMin;
    }

    /**
     * Seconds in a day, compared with differences of second-based timestamps.
     */
    public static final int DAY = 24 * 60 * 60;

    /**
     * True once the current time is past the end of 2026-06-30 (local time); the notices and
     * guides about the change on that date are shown only before it.
     */
    public static boolean isAfter20260630() {
        Calendar end = Calendar.getInstance();
        // clear() zeroes the milliseconds and every other field, so the cutoff is exactly local
        // midnight starting July 1.
        end.clear();
        end.set(2026, Calendar.JULY, 1, 0, 0, 0);
        return System.currentTimeMillis() >= end.getTimeInMillis();
    }

    public static boolean isMoreThanDay(Long timestamp, Long serverTime) {
        // A null is treated as 0. 1000 and 87401 differ by 86401, which gives true; a difference
        // of exactly 86400 gives false.
        timestamp = timestamp == null ? 0 : timestamp;
        serverTime = serverTime == null ? 0 : serverTime;
        long time = Math.abs(timestamp - serverTime);
        return time > DAY;
    }

    /**
     * 15天对应的秒数
     */
    private static final int HALF_MONTH = 15 * 24 * 60 * 60;

    public static boolean isOver15Days(Long timestamp, Long serverTime) {
        timestamp = timestamp == null ? 0 : timestamp;
        serverTime = serverTime == null ? 0 : serverTime;
        long time = Math.abs(timestamp - serverTime);
        // Strictly greater: a gap of exactly 15 days gives false.
        return time > HALF_MONTH;
    }

    public static boolean isYesterday(long timestamp) {
        Calendar dateTime = Calendar.getInstance();
        // Calendar arithmetic rolls over month and year, so on March 1 this lands on the last day
        // of February.
        dateTime.add(Calendar.DAY_OF_MONTH, -1);

        int currentYear = dateTime.get(Calendar.YEAR);
        int currentMonth = dateTime.get(Calendar.MONTH);
        int currentDay = dateTime.get(Calendar.DAY_OF_MONTH);

        Calendar d = Calendar.getInstance();
        d.setTime(new Date(timestamp * 1000));
        int year = d.get(Calendar.YEAR);
        int month = d.get(Calendar.MONTH);
        int day = d.get(Calendar.DAY_OF_MONTH);
        // Only the calendar date in the default zone counts; time of day is ignored.
        return (currentYear == year) && (currentMonth == month) && (currentDay == day);
    }

    /**
     * 判断时间戳是否为今天的日期
     */
    public static boolean isToday(long timestamp) {
        Calendar dateTime = Calendar.getInstance();

        int currentYear = dateTime.get(Calendar.YEAR);
        int currentMonth = dateTime.get(Calendar.MONTH);
        int currentDay = dateTime.get(Calendar.DAY_OF_MONTH);

        Calendar d = Calendar.getInstance();
        d.setTime(new Date(timestamp * 1000));
        int year = d.get(Calendar.YEAR);
        int month = d.get(Calendar.MONTH);
        int day = d.get(Calendar.DAY_OF_MONTH);
        // Any time from 00:00 to 23:59:59 today gives true.
        return (currentYear == year) && (currentMonth == month) && (currentDay == day);
    }

    public static boolean isThisMonth(long timestamp) {
        Calendar dateTime = Calendar.getInstance();

        int currentYear = dateTime.get(Calendar.YEAR);
        int currentMonth = dateTime.get(Calendar.MONTH);

        Calendar d = Calendar.getInstance();
        d.setTime(new Date(timestamp * 1000));
        int year = d.get(Calendar.YEAR);
        int month = d.get(Calendar.MONTH);
        // The year must match too, so the same month of another year gives false.
        return (currentYear == year) && (currentMonth == month);
    }

    public static boolean isSameYearAndMonth(long timestamp, long otherTimestamp) {
        Calendar d = Calendar.getInstance();
        d.setTime(new Date(timestamp * 1000));
        int year = d.get(Calendar.YEAR);
        int month = d.get(Calendar.MONTH);

        Calendar otherCalendar = Calendar.getInstance();
        otherCalendar.setTime(new Date(otherTimestamp * 1000));
        int otherYear = otherCalendar.get(Calendar.YEAR);
        int otherMonth = otherCalendar.get(Calendar.MONTH);
        // Compares year and month in the default zone.
        return (otherYear == year) && (otherMonth == month);
    }

    public static boolean isSameMonth(long timestamp, long otherTimestamp) {
        Calendar c = Calendar.getInstance();
        c.setTime(new Date(timestamp * 1000));
        int year = c.get(Calendar.YEAR);
        int month = c.get(Calendar.MONTH);
        int day = c.get(Calendar.DAY_OF_MONTH);

        Calendar otherCalendar = Calendar.getInstance();
        otherCalendar.setTime(new Date(otherTimestamp * 1000));
        int otherYear = otherCalendar.get(Calendar.YEAR);
        int otherMonth = otherCalendar.get(Calendar.MONTH);
        int otherDay = otherCalendar.get(Calendar.DAY_OF_MONTH);

        // Year and month decide the result, as in isSameYearAndMonth; the day values play no part.
        return (otherYear == year) && (otherMonth == month);
    }

    public static String getCurrentTimeZone() {
        TimeZone tz = TimeZone.getDefault();
        tz.getDisplayName(false, TimeZone.SHORT);
        // Returns the zone ID, such as "Europe/Berlin", not a display name.
        return tz.getID();
    }
}
