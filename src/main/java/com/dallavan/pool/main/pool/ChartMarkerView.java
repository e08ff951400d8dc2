package com.dallavan.pool.main.pool;

import android.content.Context;

import com.dallavan.pool.model.bean.SmartMiningHashrateChartBean;
import com.github.mikephil.charting.components.MarkerView;

/**
 * The smart-mining hashrate chart's marker: holds the chart's data and its interval ("min",
 * "hour", "day") for the value the user touches.
 */
public class ChartMarkerView extends MarkerView {
    private SmartMiningHashrateChartBean smartMiningHashrateChartBean;
    private String interval;

    public ChartMarkerView(Context context) {
        super(context, android.R.layout.simple_list_item_1);
    }

    public void setSmartMiningHashrateChartBean(SmartMiningHashrateChartBean bean) {
        this.smartMiningHashrateChartBean = bean;
    }

    public void setInterval(String interval) {
        this.interval = interval;
    }
}
