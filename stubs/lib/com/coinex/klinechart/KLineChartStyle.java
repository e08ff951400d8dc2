// Stand-in for KLineChart (com.coinex.klinechart), which no registry serves: the chart's colours
// read for a context (the stand-in takes the text colour of the context's theme).
package com.coinex.klinechart;

import android.content.Context;
import android.content.res.TypedArray;

public class KLineChartStyle extends KLineStyle {

    public static KLineChartStyle fromContext(Context context) {
        KLineChartStyle style = new KLineChartStyle();
        TypedArray a = context.obtainStyledAttributes(new int[]{android.R.attr.textColorSecondary});
        style.textColor = a.getColor(0, style.textColor);
        a.recycle();
        return style;
    }
}
