/*
 * Holds one day's profit summary with the same headline fields as
 * SmartMiningDailyProfitBean.DataBean, plus a detail list that breaks it down into DetailBean
 * entries of coin, hashrate, profit and exchange_profit. All members are plain getters and setters
 * with no validation.
 */
package com.dallavan.pool.model.accountmanage;

import java.util.List;

public class SmartMiningDailyProfitDetailBean {

    private String calc_profit;
    private String coin;
    private String date;
    private String hashrate;
    /**
     * id and user_id are int here but String in SmartMiningDailyProfitBean.DataBean, so moving a
     * record between the two types needs a conversion such as Integer.parseInt, which throws on
     * non-numeric text; left unset, both read 0.
     */
    private int id;
    private String profit_coin;
    private String profit_rate;
    private String total_profit;
    private int user_id;
    /**
     * Null until set, not an empty list.
     */
    private List<DetailBean> detail;

    public String getCalc_profit() {
        return calc_profit;
    }

    public String getCoin() {
        return coin;
    }

    public String getDate() {
        return date;
    }

    public List<DetailBean> getDetail() {
        return detail;
    }

    public String getHashrate() {
        return hashrate;
    }

    public int getId() {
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

    public int getUser_id() {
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

    public void setDetail(List<DetailBean> detail) {
        this.detail = detail;
    }

    public void setHashrate(String hashrate) {
        this.hashrate = hashrate;
    }

    public void setId(int id) {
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

    public void setUser_id(int user_id) {
        this.user_id = user_id;
    }

    /**
     * One breakdown entry; its figures are strings like the outer ones, and nothing here checks
     * that the entries add up to total_profit or calc_profit.
     */
    public static class DetailBean {
        private String coin;
        private String exchange_profit;
        private String hashrate;
        private String profit;

        public String getCoin() {
            return coin;
        }

        public String getExchange_profit() {
            return exchange_profit;
        }

        public String getHashrate() {
            return hashrate;
        }

        public String getProfit() {
            return profit;
        }

        public void setCoin(String coin) {
            this.coin = coin;
        }

        public void setExchange_profit(String exchange_profit) {
            this.exchange_profit = exchange_profit;
        }

        public void setHashrate(String hashrate) {
            this.hashrate = hashrate;
        }

        public void setProfit(String profit) {
            this.profit = profit;
        }
    }
}
