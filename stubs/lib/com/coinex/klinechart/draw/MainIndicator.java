// Stand-in for KLineChart (com.coinex.klinechart), which no registry serves: the indicator drawn
// over the main chart.
package com.coinex.klinechart.draw;

public enum MainIndicator {
    MA, BOLL, NONE
}
