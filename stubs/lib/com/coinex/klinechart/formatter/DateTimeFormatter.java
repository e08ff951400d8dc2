// Stand-in for KLineChart (com.coinex.klinechart), which no registry serves: labels a column with
// a date and time.
package com.coinex.klinechart.formatter;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class DateTimeFormatter implements IDateTimeFormatter {

    @Override
    public String format(Date date) {
        return date == null ? "" : new SimpleDateFormat("MM-dd HH:mm", Locale.getDefault()).format(date);
    }
}
