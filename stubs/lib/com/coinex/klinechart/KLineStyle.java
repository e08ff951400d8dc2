// Stand-in for KLineChart (com.coinex.klinechart), which no registry serves: the chart's colours.
package com.coinex.klinechart;

import android.graphics.Color;

public class KLineStyle {
    public int lineColor = Color.rgb(32, 198, 231);
    public int indicatorColor = Color.rgb(247, 189, 51);
    public int gridColor = Color.rgb(60, 60, 60);
    public int textColor = Color.GRAY;
}
