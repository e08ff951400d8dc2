/*
 * Holds chart data keyed by coin. A start value and a unit are shared by the whole chart, and a
 * list of DataBean series pairs each coin with its list of Float samples. Nothing here ties the
 * number of samples across coins together, and any list stays null until set.
 */
package com.dallavan.pool.model.bean;

import java.util.List;

public class SmartMiningHashrateChartBean {
    private long start;
    private String unit;
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public long getStart() {
        return start;
    }

    public String getUnit() {
        return unit;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    public void setStart(long start) {
        this.start = start;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }


    public static class DataBean {
        private String coin;
        private List<Float> hashrate;

        public String getCoin() {
            return coin;
        }

        public List<Float> getHashrate() {
            return hashrate;
        }

        public void setCoin(String coin) {
            this.coin = coin;
        }

        public void setHashrate(List<Float> hashrate) {
            this.hashrate = hashrate;
        }
    }
}
