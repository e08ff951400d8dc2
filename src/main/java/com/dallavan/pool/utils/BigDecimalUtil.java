/*
 * Does decimal arithmetic, comparison and formatting on numbers held as strings, using BigDecimal
 * so no binary floating-point rounding creeps in. Most methods first pass inputs through
 * safeValue, which turns null, empty, "null" and "." into "0" and strips commas. Results come back
 * through toPlainString, so no exponent form appears. Bad input is handled unevenly: add and
 * formatValueWithoutScience fall back to zero, and compareWithZero gives 0, which makes the
 * formatAmount methods return "0". compareWith throws IllegalArgumentException, and the rest let
 * NumberFormatException through.
 */
package com.dallavan.pool.utils;

import android.text.TextUtils;

import com.dallavan.pool.core.common.log.Logger;

import java.math.BigDecimal;
import java.math.RoundingMode;

public class BigDecimalUtil {
    /**
     * MODE and MODE_ROUND_HALF_UP equal BigDecimal's integer rounding modes ROUND_DOWN (1) and
     * ROUND_HALF_UP (4), the kind the three-argument formatScale accepts.
     */
    public static final int MODE = 1;

    public static final int MODE_ROUND_HALF_UP = 4;

    /**
     * Example: add("1,000", null, "0.5") sums 1000 + 0 + 0.5 and returns "1000.5"; one bad operand
     * anywhere makes the whole result "0".
     */
    public static String add(String str1, String str2, String... others) {
        try {
            str1 = safeValue(str1);
            str2 = safeValue(str2);
            BigDecimal res = new BigDecimal(str1).add(new BigDecimal(str2));
            for (String other : others) {
                other = safeValue(other);
                res = res.add(new BigDecimal(other));
            }
            return res.toPlainString();
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        return "0";
    }

    /**
     * @return >0 : str1 > str2; =0: str1==str2; <0: str1 < str2
     */
    public static int compareWith(String str1, String str2) {
        str1 = safeValue(str1);
        str2 = safeValue(str2);
        try {
            return new BigDecimal(str1).compareTo(new BigDecimal(str2));
        } catch (NumberFormatException e) {
            Logger.e(e.getMessage());
            throw new IllegalArgumentException("无效的数字格式: " + e.getMessage(), e);
        }
    }

    /**
     * @return >0 : str > 0; =0: str == 0 <0: str < 0
     */
    public static int compareWithZero(String str) {
        try {
            str = safeValue(str);
            return new BigDecimal(str).compareTo(new BigDecimal("0"));
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        return 0;
    }

    public static String div(String str1, String str2, int scale) {
        str1 = safeValue(str1);
        str2 = safeValue(str2);
        // A zero divisor returns the dividend unchanged, so div("5", "0", 2) gives "5"; otherwise
        // the quotient is cut toward zero, so 10 / 3 at scale 2 gives "3.33".
        if (compareWithZero(str2) == 0) {
            return str1;
        }
        return new BigDecimal(str1).divide(new BigDecimal(str2), scale, RoundingMode.DOWN).toPlainString();
    }

    /**
     * 格式化金额并返回整数位,不四舍五入
     */
    public static String formatAmount2Integer(String content) {
        content = safeValue(content);
        // Zero, negative and unparseable input all give "0"; otherwise the fraction is dropped, so
        // "12.99" gives "12".
        if (compareWithZero(content) <= 0) {
            return "0";
        }
        return new BigDecimal(content).setScale(0, RoundingMode.DOWN).toPlainString();
    }

    /**
     * 格式化金额并返回字符串,不四舍五入
     */
    public static String formatAmount2String(String content) {
        content = safeValue(content);
        if (compareWithZero(content) <= 0) {
            return "0";
        }
        return new BigDecimal(content).toPlainString();
    }

    /**
     * 根据精度四舍五入
     */
    public static String formatAmount2StringWithScale(String content, int scale) {
        content = safeValue(content);
        if (compareWithZero(content) <= 0) {
            return "0";
        }
        return new BigDecimal(content).setScale(scale, RoundingMode.HALF_UP).toPlainString();
    }

    public static String formatAmount2StringWithoutScale(String content) {
        content = safeValue(content);
        if (compareWithZero(content) <= 0) {
            return "0";
        }
        String res = new BigDecimal(content).toPlainString();
        // Strips only when a decimal point exists, so "100" keeps its zeros; "12.500" becomes
        // "12.5", and "12.000" goes through "12." to "12".
        if (res.indexOf(".") > 0) {
            // 去掉多余的0
            res = res.replaceAll("0+?$", "");
            // 如最后一位是.则去掉
            res = res.replaceAll("[.]$", "");
        }
        return res;
    }

    /**
     * 格式化法币
     */
    public static String formatLegal(String content, int decimal) {
        String res = content;
        res = safeValue(res);
        if (compareWithZero(res) <= 0) {
            // 不算,数值不对
            return formatScale(res, decimal);
        }
        // For values below 1, each pass multiplies by 10 and counts the leading fractional zeros,
        // capped by the scale. The count is added to decimal so small amounts keep significant
        // digits. Example: "0.00123" with decimal 2 reaches 0.0123 and 0.123 (point 2), then 1.23
        // stops the loop, so content is formatted at scale 4 as "0.0012".
        if (compareWith(res, "1") < 0) {
            // 处理非常小的数
            int length = getScale(res);
            int point = 0;
            for (int i = 0; i < length; i++) {
                res = mulNoScale(res, "10");
                if (compareWith(res, "1") < 0) {
                    point++;
                } else {
                    break;
                }
            }
            // Formats content, not the multiplied res; formatScale runs safeValue on it again.
            return formatScale(content, point + decimal);
        } else {
            return formatScale(res, decimal);
        }
    }

    public static String formatScale(String str, int scale) {
        str = safeValue(str);
        return new BigDecimal(str).setScale(scale, RoundingMode.HALF_UP).toPlainString();
    }

    public static String formatValueWithoutScience(String value) {
        value = safeValue(value);
        BigDecimal bigValue;
        try {
            bigValue = new BigDecimal(value);
        } catch (Exception e) {
            e.printStackTrace();
            bigValue = new BigDecimal("0");
        }
        return bigValue.toPlainString();
    }

    public static int getScale(String content) {
        content = safeValue(content);
        return new BigDecimal(content).scale();
    }

    private static boolean isEmpty(String text) {
        return TextUtils.isEmpty(text) || "null".equalsIgnoreCase(text);
    }

    /**
     * On a tie max returns str2 and min returns str1. Both return the caller's raw string, not the
     * cleaned one, and throw IllegalArgumentException through compareWith on bad input.
     */
    public static String max(String str1, String str2) {
        if (compareWith(str1, str2) > 0) {
            return str1;
        } else {
            return str2;
        }
    }

    public static String min(String str1, String str2) {
        if (compareWith(str1, str2) > 0) {
            return str2;
        } else {
            return str1;
        }
    }

    public static String mul(String str1, String str2, int scale) {
        str1 = safeValue(str1);
        str2 = safeValue(str2);
        return new BigDecimal(str1)
                .multiply(new BigDecimal(str2))
                .setScale(scale, RoundingMode.HALF_UP)
                .toPlainString();
    }

    public static String mul(String str1, String str2) {
        str1 = safeValue(str1);
        str2 = safeValue(str2);
        return new BigDecimal(str1).multiply(new BigDecimal(str2)).toPlainString();
    }

    public static String mulNoScale(String str1, String str2) {
        str1 = safeValue(str1);
        str2 = safeValue(str2);
        return new BigDecimal(str1).multiply(new BigDecimal(str2)).toPlainString();
    }

    private static String safeValue(String text) {
        // Example: "1,234.5" becomes "1234.5", and "NULL" and "." become "0"; any other malformed
        // text passes through for BigDecimal to reject.
        if (isEmpty(text) || ".".equals(text)) {
            return "0";
        }
        // 去掉分隔符","
        if (text.contains(",")) {
            text = text.replaceAll(",", "");
        }
        return text;
    }

    public static String sub(String str1, String str2, int scale) {
        str1 = safeValue(str1);
        str2 = safeValue(str2);
        // Truncates toward zero after subtracting: 1 - 0.333 at scale 2 gives "0.66", and -0.667
        // would give "-0.66".
        return new BigDecimal(str1)
                .subtract(new BigDecimal(str2))
                .setScale(scale, RoundingMode.DOWN)
                .toPlainString();
    }

    public static String sub(String str1, String str2) {
        str1 = safeValue(str1);
        str2 = safeValue(str2);
        return new BigDecimal(str1).subtract(new BigDecimal(str2)).toPlainString();
    }

    public static String subZeroAndDot(String content) {
        // Skips safeValue, so commas stay and "." reaches BigDecimal. Unlike
        // formatAmount2StringWithoutScale, zero and negatives are trimmed rather than turned into
        // "0".
        if (isEmpty(content)) {
            return "0";
        }
        String res = new BigDecimal(content).toPlainString();
        if (res.indexOf(".") > 0) {
            // 去掉多余的0
            res = res.replaceAll("0+?$", "");
            // 如最后一位是.则去掉
            res = res.replaceAll("[.]$", "");
        }
        return res;
    }

    public static String formatScale(String str, int scale, int roundingMode) {
        str = safeValue(str);
        return new BigDecimal(str).setScale(scale, roundingMode).toPlainString();
    }


    public static String div(String str1, String str2) {
        str1 = safeValue(str1);
        str2 = safeValue(str2);
        if (compareWithZero(str2) == 0) {
            return str1;
        }
        // Without a scale the quotient must be exact: 1 / 4 gives "0.25", while 1 / 3 throws
        // ArithmeticException.
        return new BigDecimal(str1).divide(new BigDecimal(str2)).toPlainString();
    }
}
