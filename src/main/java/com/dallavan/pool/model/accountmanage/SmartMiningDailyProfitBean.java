/*
 * Holds one page of daily profit records together with its paging figures: count, curr_page,
 * has_next, total and total_page sit beside a data list of DataBean rows. Every member is a plain
 * getter or setter, so nothing here checks that the paging numbers agree with each other or with
 * the size of data. A caller deciding whether to fetch another page can read has_next and
 * curr_page but must apply its own checks.
 */
package com.dallavan.pool.model.accountmanage;

import java.util.List;

public class SmartMiningDailyProfitBean {

    private int count;
    private int curr_page;
    private boolean has_next;
    private int total;
    private int total_page;
    /**
     * Null until set; an instance built without data returns null here rather than an empty list,
     * so callers iterating it must check first.
     */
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
     * One day's record; every figure, including id and user_id, is kept as a String, so sorting or
     * summing needs parsing by the caller, while a value such as "0.0012" keeps its exact text.
     * SmartMiningDailyProfitDetailBean holds the same id and user_id as int instead.
     */
    public static class DataBean {
        private String calc_profit;
        private String coin;
        private String date;
        private String hashrate;
        private String id;
        private String profit_coin;
        private String profit_rate;
        private String total_profit;
        private String user_id;

        public String getCalc_profit() {
            return calc_profit;
        }

        public String getCoin() {
            return coin;
        }

        public String getDate() {
            return date;
        }

        public String getHashrate() {
            return hashrate;
        }

        public String getId() {
            return id;
        }

        public String getProfit_coin() {
            return profit_coin;
        }

        public String getProfit_rate() {
            return profit_rate;
        }

        public String getTotal_profit() {
            return total_profit;
        }

        public String getUser_id() {
            return user_id;
        }

        public void setCalc_profit(String calc_profit) {
            this.calc_profit = calc_profit;
        }

        public void setCoin(String coin) {
            this.coin = coin;
        }

        public void setDate(String date) {
            this.date = date;
        }

        public void setHashrate(String hashrate) {
            this.hashrate = hashrate;
        }

        public void setId(String id) {
            this.id = id;
        }

        public void setProfit_coin(String profit_coin) {
            this.profit_coin = profit_coin;
        }

        public void setProfit_rate(String profit_rate) {
            this.profit_rate = profit_rate;
        }

        public void setTotal_profit(String total_profit) {
            this.total_profit = total_profit;
        }

        public void setUser_id(String user_id) {
            this.user_id = user_id;
        }
    }
}
