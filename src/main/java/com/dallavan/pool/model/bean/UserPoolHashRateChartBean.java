/*
 * Holds one chart's data as three separate Float lists that share a start value and a unit.
 * Nothing here forces the lists to be the same length, so a caller indexing them together must
 * check each size.
 */
package com.dallavan.pool.model.bean;

import java.util.ArrayList;

public class UserPoolHashRateChartBean {
    private long start;
    private String unit;
    /**
     * The elements are boxed Floats, so a null element throws NullPointerException when unboxed to
     * float. The getters return these lists themselves rather than copies.
     */
    private ArrayList<Float> hashrate;
    private ArrayList<Float> reject_rate;
    private ArrayList<Float> active_workers;

    public ArrayList<Float> getActive_workers() {
        return active_workers;
    }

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

    public void setActive_workers(ArrayList<Float> active_workers) {
        this.active_workers = active_workers;
    }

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
