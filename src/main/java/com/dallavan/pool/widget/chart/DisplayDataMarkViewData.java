/*
 * Holds the values for one chart point as plain fields: a time label, compute and reject values
 * kept as strings, their scales and unit, a MarkTitle, a format string and an active worker value.
 * Three constructors fill different subsets of the fields, and every other field is reached only
 * through setters. No method computes or checks anything; each getter returns the stored field as
 * is.
 */
package com.dallavan.pool.widget.chart;

public class DisplayDataMarkViewData {
    /**
     * No constructor sets completeScale or rejectScale, so both stay 0 until their setters are
     * called.
     */
    private int completeScale;
    private String computeUnit;
    private int rejectScale;
    //图表时间
    private String time;
    private String compute;
    private String reject;
    private MarkTitle markTitle;
    /**
     * Stored as given; nothing in this class applies it to compute or reject.
     */
    private String valueFormater;
    //活跃矿工
    private String activeWorker;

    /**
     * Leaves markTitle, valueFormater, activeWorker and computeUnit null and both scales 0.
     */
    public DisplayDataMarkViewData(String time, String compute, String reject) {
        this.time = time;
        this.compute = compute;
        this.reject = reject;
    }


    public String getActiveWorker() {
        return activeWorker;
    }

    public int getCompleteScale() {
        return completeScale;
    }

    public String getCompute() {
        return compute;
    }

    public String getComputeUnit() {
        return computeUnit;
    }

    public MarkTitle getMarkTitle() {
        return markTitle;
    }

    public String getReject() {
        return reject;
    }

    public int getRejectScale() {
        return rejectScale;
    }

    public String getTime() {
        return time;
    }

    public String getValueFormater() {
        return valueFormater;
    }

    public void setActiveWorker(String activeWorker) {
        this.activeWorker = activeWorker;
    }

    public void setCompleteScale(int completeScale) {
        this.completeScale = completeScale;
    }

    public void setCompute(String compute) {
        this.compute = compute;
    }

    public void setComputeUnit(String computeUnit) {
        this.computeUnit = computeUnit;
    }

    public void setMarkTitle(MarkTitle markTitle) {
        this.markTitle = markTitle;
    }

    public void setReject(String reject) {
        this.reject = reject;
    }

    public void setRejectScale(int rejectScale) {
        this.rejectScale = rejectScale;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public void setValueFormater(String valueFormater) {
        this.valueFormater = valueFormater;
    }

    /**
     * Sets every field except computeUnit and the two scales.
     */
    public DisplayDataMarkViewData(String time, String compute, String reject, MarkTitle markTitle, String valueFormater, String activeWorker) {
        this.time = time;
        this.compute = compute;
        this.reject = reject;
        this.markTitle = markTitle;
        this.valueFormater = valueFormater;
        this.activeWorker = activeWorker;
    }

    /**
     * Like the six-argument constructor, but valueFormater and activeWorker stay null.
     */
    public DisplayDataMarkViewData(String time, String compute, String reject, MarkTitle markTitle) {
        this.time = time;
        this.compute = compute;
        this.reject = reject;
        this.markTitle = markTitle;
    }
}
