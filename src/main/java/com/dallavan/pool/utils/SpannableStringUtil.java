/*
 * Builds styled text for TextViews. Its helpers color a range, color and make clickable the second
 * part of a two-part string, or size a value and its unit in dp. Span ranges come from the lengths
 * of the parts.
 */
package com.dallavan.pool.utils;

import android.content.Context;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;

public class SpannableStringUtil {
    /**
     * 根据start,end区间设置单一颜色
     */
    public static SpannableStringBuilder getSpanStrBuilderWithStartAndEnd(String text, int start, int end, int color) {
        SpannableStringBuilder builder = new SpannableStringBuilder(text);
        ForegroundColorSpan span = new ForegroundColorSpan(color);
        // INCLUSIVE_INCLUSIVE makes text later inserted at either edge take the color too; start
        // and end must lie within text, or setSpan throws IndexOutOfBoundsException.
        builder.setSpan(span, start, end, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        return builder;
    }

    /**
     * 拼接字符串划分两种颜色，并添加点击事件
     */
    public static SpannableString getSpanableStringWithTwoColorAndClickable(String preStr, String sufStr,
                                                                            String preColor, String sufColor,
                                                                            ClickableSpan clickableSpan) {
        SpannableString spannableString = new SpannableString(preStr + sufStr);
        // Color.parseColor throws IllegalArgumentException for a string it does not recognise,
        // such as "red1"; "#FF0000" works.
        spannableString.setSpan(new ForegroundColorSpan(Color.parseColor(preColor)), 0, preStr.length(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // With preStr "Agree " and sufStr "Terms", the first color covers 0-6 and the second
        // covers 6-11.
        spannableString.setSpan(new ForegroundColorSpan(Color.parseColor(sufColor)), preStr.length(),
                spannableString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // Only the suffix range is clickable.
        spannableString.setSpan(clickableSpan, preStr.length(), spannableString.length(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spannableString;
    }

    /**
     * 拼接字符串划分两种颜色，并添加点击事件
     */
    public static SpannableString getSpanableStringWithTwoColorAndClickable(String preStr, String sufStr,
                                                                            int preColor, int sufColor,
                                                                            ClickableSpan clickableSpan) {
        // Same layout as the overload above, with colors given as ints, so no parsing can fail.
        SpannableString spannableString = new SpannableString(preStr + sufStr);
        spannableString.setSpan(new ForegroundColorSpan(preColor), 0, preStr.length(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new ForegroundColorSpan(sufColor), preStr.length(),
                spannableString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(clickableSpan, preStr.length(), spannableString.length(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spannableString;
    }

    /**
     * A value and its unit, e.g. "100" + "TH/s": the value at valueSize dp, a space and the unit
     * at unitSize dp. A null unit leaves the value alone.
     */
    public static SpannableString buildValueUnitSpan(Context context, String value, String unit,
                                                     int valueSize, int unitSize) {
        // "100" and "TH/s" give "100 TH/s"; the value span covers 0-3, and the unit span covers
        // 3-8, space included.
        String text = unit == null ? value : value + " " + unit;
        SpannableString spannableString = new SpannableString(text);
        // true marks the sizes as dp; a null value throws NullPointerException here.
        spannableString.setSpan(new AbsoluteSizeSpan(valueSize, true), 0, value.length(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        if (unit != null) {
            spannableString.setSpan(new AbsoluteSizeSpan(unitSize, true), value.length(),
                    text.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return spannableString;
    }
}
