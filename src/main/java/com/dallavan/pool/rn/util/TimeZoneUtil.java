package com.dallavan.pool.rn.util;

import java.util.Locale;
import java.util.TimeZone;

/**
 * The device time zone as the React Native screens read it.
 */
public class TimeZoneUtil {

    /**
     * The device's current offset from GMT, daylight saving included, e.g. "GMT+08:00" or
     * "GMT-03:30".
     */
    public static String getGMTOffset() {
        int offsetMinutes = TimeZone.getDefault().getOffset(System.currentTimeMillis()) / 60000;
        char sign = offsetMinutes < 0 ? '-' : '+';
        int abs = Math.abs(offsetMinutes);
        return String.format(Locale.US, "GMT%c%02d:%02d", sign, abs / 60, abs % 60);
    }
}
