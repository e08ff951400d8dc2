/*
 * Holds the start timestamp, time unit and number of points that describe a chart's X axis, with
 * plain getters and setters.
 */
package com.dallavan.pool.widget.chart;

public class XAxisData {
    /*********************x轴坐标类型必须和数据保持一至********************************/

    public static final String UNIT_DAY = "day";
    public static final String UNIT_HOUR = "hour";
    public static final String UNIT_MIN = "min";

    /**
     * Values are stored as given: the unit is not checked against the three constants, and
     * dataSize may be zero or negative.
     */
    public XAxisData(long startTime, String unit, int dataSize) {
        this.startTime = startTime;
        this.unit = unit;
        this.dataSize = dataSize;
    }

    public int getDataSize() {
        return dataSize;
    }

    public long getStartTime() {
        return startTime;
    }

    public String getUnit() {
        return unit;
    }

    public void setDataSize(int dataSize) {
        this.dataSize = dataSize;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }

    /**
     * 开始时间戳
     */
    private long startTime;
    /**
     * 数据个数
     */
    private int dataSize;
    /**
     * 时间坐标单位
     */
    private String unit;
}
