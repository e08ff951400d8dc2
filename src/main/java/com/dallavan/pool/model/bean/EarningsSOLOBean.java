/*
 * Holds one page of earnings rows, each DataBean being a single earning with coin, fee, height,
 * profit and reward as text and time as a long. The outer class carries paging counters and the
 * row list through plain getters and setters with no checks. toString prints both the counters and
 * the list.
 */
package com.dallavan.pool.model.bean;

import java.util.List;

public class EarningsSOLOBean {

    private int count;
    private int curr_page;
    /**
     * has_next is not derived from curr_page or total_page; it reads back exactly what setHas_next
     * stored.
     */
    private boolean has_next;
    private int total;
    private int total_page;
    private List<DataBean> data;

    public int getCount() {
        return count;
    }

    public int getCurr_page() {
        return curr_page;
    }

    public List<DataBean> getData() {
        return data;
    }

    public int getTotal() {
        return total;
    }

    public int getTotal_page() {
        return total_page;
    }

    public boolean isHas_next() {
        return has_next;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setCurr_page(int curr_page) {
        this.curr_page = curr_page;
    }

    /**
     * Stores the given list reference, not a copy, so the caller and this bean share one list.
     */
    public void setData(List<DataBean> data) {
        this.data = data;
    }

    public void setHas_next(boolean has_next) {
        this.has_next = has_next;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public void setTotal_page(int total_page) {
        this.total_page = total_page;
    }

    /**
     * A page with total=0, total_page=0 and a null list prints EarningsSOLOBean{count=0,
     * curr_page=0, has_next=false, total=0, total_page=0, data=null}. Rows show in Object's
     * default class-and-hash form because DataBean has no toString.
     */
    @Override
    public String toString() {
        return "EarningsSOLOBean{" +
                "count=" + count +
                ", curr_page=" + curr_page +
                ", has_next=" + has_next +
                ", total=" + total +
                ", total_page=" + total_page +
                ", data=" + data +
                '}';
    }

    public static class DataBean {

        private String coin;
        private String fee;
        /**
         * Height is kept as a String like the amounts, so ordering rows by it needs parsing, since
         * text order puts 10 before 9.
         */
        private String height;
        private String id;
        private String profit;
        private String reward;
        private long time;

        public String getCoin() {
            return coin;
        }

        public String getFee() {
            return fee;
        }

        public String getHeight() {
            return height;
        }

        public String getId() {
            return id;
        }

        public String getProfit() {
            return profit;
        }

        public String getReward() {
            return reward;
        }

        public long getTime() {
            return time;
        }

        public void setCoin(String coin) {
            this.coin = coin;
        }

        public void setFee(String fee) {
            this.fee = fee;
        }

        public void setHeight(String height) {
            this.height = height;
        }

        public void setId(String id) {
            this.id = id;
        }

        public void setProfit(String profit) {
            this.profit = profit;
        }

        public void setReward(String reward) {
            this.reward = reward;
        }

        public void setTime(long time) {
            this.time = time;
        }
    }
}
