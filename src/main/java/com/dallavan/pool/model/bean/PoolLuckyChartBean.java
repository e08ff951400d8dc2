/*
 * Holds chart data: a long start, a unit label and a list of float luck values.
 */
package com.dallavan.pool.model.bean;

import java.util.ArrayList;

public class PoolLuckyChartBean {
    private long start;
    private String unit;
    private ArrayList<Float> luck;

    public ArrayList<Float> getLuck() {
        return luck;
    }

    public long getStart() {
        return start;
    }

    public String getUnit() {
        return unit;
    }

    /**
     * Stores the list reference as given, so later changes to that list show here.
     */
    public void setLuck(ArrayList<Float> luck) {
        this.luck = luck;
    }

    public void setStart(long start) {
        this.start = start;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }
}
