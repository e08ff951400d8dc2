// Stand-in for KLineChart (com.coinex.klinechart), which no registry serves: turns a column's time
// into the label under the chart.
package com.coinex.klinechart.formatter;

import java.util.Date;

public interface IDateTimeFormatter {
    String format(Date date);
}
