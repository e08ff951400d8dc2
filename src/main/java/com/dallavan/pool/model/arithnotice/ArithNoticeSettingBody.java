/*
 * Collects one coin's threshold settings in a single body: a unit, a hashrate threshold, a float
 * rate and a worker count threshold, all as strings. The one constructor sets every value, and
 * each can be replaced through its setter.
 */
package com.dallavan.pool.model.arithnotice;

public class ArithNoticeSettingBody {
    private String coin;
    private String unit;
    private String hashrate_threshold;
    private String float_rate;
    private String workernum_threshold;

    /**
     * Takes five String arguments in the order coin, unit, hashrate threshold, float rate, worker
     * threshold. The compiler cannot catch a swap between any two of them.
     */
    public ArithNoticeSettingBody(String coin, String unit, String hashrate_threshold, String float_rate, String workernum_threshold) {
        this.coin = coin;
        this.unit = unit;
        this.hashrate_threshold = hashrate_threshold;
        this.float_rate = float_rate;
        this.workernum_threshold = workernum_threshold;
    }

    public String getCoin() {
        return coin;
    }

    public String getFloat_rate() {
        return float_rate;
    }

    public String getHashrate_threshold() {
        return hashrate_threshold;
    }

    public String getUnit() {
        return unit;
    }

    public String getWorkernum_threshold() {
        return workernum_threshold;
    }

    public void setCoin(String coin) {
        this.coin = coin;
    }

    public void setFloat_rate(String float_rate) {
        this.float_rate = float_rate;
    }

    public void setHashrate_threshold(String hashrate_threshold) {
        this.hashrate_threshold = hashrate_threshold;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }

    public void setWorkernum_threshold(String workernum_threshold) {
        this.workernum_threshold = workernum_threshold;
    }
}
