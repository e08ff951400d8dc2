/*
 * Holds chart data as a long start, a unit label and two float lists, all stored and returned as
 * given.
 */
package com.dallavan.pool.model.bean;

import java.util.ArrayList;

public class PoolComputationChartBean {
    private long start;
    private String unit;
    private ArrayList<Float> hashrate;
    private ArrayList<Float> reject_rate;

    public ArrayList<Float> getHashrate() {
        return hashrate;
    }

    public ArrayList<Float> getReject_rate() {
        return reject_rate;
    }

    public long getStart() {
        return start;
    }

    public String getUnit() {
        return unit;
    }

    /**
     * Keeps the caller's list, not a copy; nothing checks that hashrate and reject_rate are
     * non-null or have equal lengths.
     */
    public void setHashrate(ArrayList<Float> hashrate) {
        this.hashrate = hashrate;
    }

    public void setReject_rate(ArrayList<Float> reject_rate) {
        this.reject_rate = reject_rate;
    }

    public void setStart(long start) {
        this.start = start;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }
}
