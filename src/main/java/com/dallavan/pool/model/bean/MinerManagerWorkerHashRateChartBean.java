/*
 * Holds a unit label, an int start and two lists of floats.
 */
package com.dallavan.pool.model.bean;

import java.util.ArrayList;

public class MinerManagerWorkerHashRateChartBean {
    private String unit;
    private int start;
    private ArrayList<Float> hashrate;
    private ArrayList<Float> reject_rate;
}
