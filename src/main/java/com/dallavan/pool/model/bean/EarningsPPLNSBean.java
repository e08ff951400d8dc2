/*
 * Holds one page of earnings results: paging counters on the outer class and a list of DataBean
 * rows. Each row is a single earning with coin, fee, height, profit, reward and score as text and
 * time as a long. Callers read the paging state and rows through getters. Nothing is computed or
 * checked, so the values are only as consistent as whoever set them, and toString renders the page
 * and its rows as one string.
 */
package com.dallavan.pool.model.bean;

import java.util.List;

public class EarningsPPLNSBean {

    private int count;
    private int curr_page;
    /**
     * has_next is stored as given, not derived from curr_page and total_page, so the two can
     * disagree if they are set that way.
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
     * Keeps the caller's list itself, not a copy, so later changes to that list show through
     * getData; null is accepted and stays null.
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
     * For example, count=2, curr_page=1, has_next=false, total=2, total_page=1 and an empty list
     * give EarningsPPLNSBean{count=2, curr_page=1, has_next=false, total=2, total_page=1,
     * data=[]}, while a null list prints data=null.
     */
    @Override
    public String toString() {
        return "EarningsPPLNSBean{" +
                "count=" + count +
                ", curr_page=" + curr_page +
                ", has_next=" + has_next +
                ", total=" + total +
                ", total_page=" + total_page +
                ", data=" + data +
                '}';
    }

    /**
     * Rows print inside the outer toString in Object's default form, class name and hash, because
     * DataBean defines no toString of its own.
     */
    public static class DataBean {

        private String business;
        private String coin;
        private String fee;
        private String height;
        private String id;
        private String profit;
        private String reward;
        private String score;
        private long time;

        public String getBusiness() {
            return business;
        }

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

        public String getScore() {
            return score;
        }

        public long getTime() {
            return time;
        }

        public void setBusiness(String business) {
            this.business = business;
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

        public void setScore(String score) {
            this.score = score;
        }

        public void setTime(long time) {
            this.time = time;
        }
    }
}
