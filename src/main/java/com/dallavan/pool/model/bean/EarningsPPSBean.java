/*
 * Holds one page of earnings rows, where each DataBean covers a span from start_time to end_time
 * and carries hashrate, share, score, fee and profit as text. The outer class adds paging counters
 * and the row list. All members are plain getters and setters that store values unchecked. Only
 * the row type has a toString, so printing the outer object gives Object's default class-and-hash
 * form.
 */
package com.dallavan.pool.model.bean;

import java.util.List;

public class EarningsPPSBean {

    private int count;
    private int curr_page;
    /**
     * Stored independently of curr_page and total_page; nothing keeps these in step.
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
     * The list reference is kept as is, not copied, so edits made through it afterwards are seen
     * by getData.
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

    public static class DataBean {

        private String coin;
        /**
         * Both time bounds are longs, and nothing checks that end_time is not before start_time.
         */
        private long end_time;
        private String fee;
        private String hashrate;
        private String id;
        private String profit;
        private String score;
        private String share;
        private long start_time;

        public String getCoin() {
            return coin;
        }

        public long getEnd_time() {
            return end_time;
        }

        public String getFee() {
            return fee;
        }

        public String getHashrate() {
            return hashrate;
        }

        public String getId() {
            return id;
        }

        public String getProfit() {
            return profit;
        }

        public String getScore() {
            return score;
        }

        public String getShare() {
            return share;
        }

        public long getStart_time() {
            return start_time;
        }

        public void setCoin(String coin) {
            this.coin = coin;
        }

        public void setEnd_time(long end_time) {
            this.end_time = end_time;
        }

        public void setFee(String fee) {
            this.fee = fee;
        }

        public void setHashrate(String hashrate) {
            this.hashrate = hashrate;
        }

        public void setId(String id) {
            this.id = id;
        }

        public void setProfit(String profit) {
            this.profit = profit;
        }

        public void setScore(String score) {
            this.score = score;
        }

        public void setShare(String share) {
            this.share = share;
        }

        public void setStart_time(long start_time) {
            this.start_time = start_time;
        }

        /**
         * Text fields are wrapped in single quotes while the longs and id are not, so a null coin
         * prints as coin='null'. For example, coin a, fee 0.1, start_time 5 and end_time 9 produce
         * a string that begins DataBean{coin='a', end_time=9, fee='0.1', and ends with
         * start_time=5}.
         */
        @Override
        public String toString() {
            return "DataBean{" +
                    "coin='" + coin + '\'' +
                    ", end_time=" + end_time +
                    ", fee='" + fee + '\'' +
                    ", id=" + id +
                    ", profit='" + profit + '\'' +
                    ", score='" + score + '\'' +
                    ", share='" + share + '\'' +
                    ", start_time=" + start_time +
                    '}';
        }
    }
}
