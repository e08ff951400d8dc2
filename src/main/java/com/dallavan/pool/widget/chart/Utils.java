/*
 * Static helpers for chart labels: one formats an epoch-millisecond time with a pattern in the
 * zone given by TimeZoneUtil, the other rounds a float half-up to a chosen number of decimals.
 */
package com.dallavan.pool.widget.chart;

import com.dallavan.pool.utils.TimeZoneUtil;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class Utils {
    /**
     * 长整型转date字符串
     */
    public static String formatLong2Time(long time, String pattern) {
        Date date = new Date(time);
        // Each call builds its own SimpleDateFormat, so no format instance is shared between
        // calls.
        DateFormat format = new SimpleDateFormat(pattern, Locale.getDefault());
        format.setTimeZone(TimeZoneUtil.timeZone());
        return format.format(date);
    }

    /**
     * 格式化 float 为特定精度的字符串
     */
    public static String getTargetNumber(int aiteNumber, float number) {
        // Float.toString gives the shortest decimal form of the float, so 1.005f at scale 2 gives "1.01",
        // not "1.00".
        BigDecimal numberBigDecimal = new BigDecimal(Float.toString(number));
        // A negative scale rounds left of the point, e.g. scale -1 turns 25 into 3E+1, which
        // toString prints in exponent form.
        numberBigDecimal = numberBigDecimal.setScale(aiteNumber, RoundingMode.HALF_UP);
        // Trailing zeros are kept up to the scale, e.g. 1.5f at scale 2 gives "1.50".
        return numberBigDecimal.toString();
    }
}
