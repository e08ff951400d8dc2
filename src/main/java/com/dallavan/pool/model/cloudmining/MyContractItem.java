/*
 * Mutable holder for one contract entry: thirteen String fields and one long, each with a getter
 * and setter that store and return values unchanged. The class has no logic of its own. left_days
 * is kept as given rather than worked out from end_date, and profit and profit_usd are two
 * separate values that nothing here converts between.
 */
package com.dallavan.pool.model.cloudmining;

public final class MyContractItem {
    /**
     * String fields start as "", so a new object never returns null from a String getter, though
     * any setter may still store null.
     */
    private String coin = "";
    private String contract_id = "";
    private String contract_name = "";
    /**
     * Primitive long with no initializer, so it reads 0 until set.
     */
    private long end_date;
    private String hash_unit = "";
    /**
     * The rate text carries no unit of its own here. The unit sits in hash_unit, and nothing in
     * this class joins the two.
     */
    private String hashrate = "";
    private String left_days = "";
    private String market_id = "";
    private String profit = "";
    private String profit_usd = "";
    private String purchase = "";
    private String static_value = "";
    private String status = "";
    private String user_id = "";

    public final String getCoin() {
        return this.coin;
    }

    public final String getContract_id() {
        return this.contract_id;
    }

    public final String getContract_name() {
        return this.contract_name;
    }

    public final long getEnd_date() {
        return this.end_date;
    }

    public final String getHash_unit() {
        return this.hash_unit;
    }

    public final String getHashrate() {
        return this.hashrate;
    }

    public final String getLeft_days() {
        return this.left_days;
    }

    public final String getMarket_id() {
        return this.market_id;
    }

    public final String getProfit() {
        return this.profit;
    }

    public final String getProfit_usd() {
        return this.profit_usd;
    }

    public final String getPurchase() {
        return this.purchase;
    }

    public final String getStatic_value() {
        return this.static_value;
    }

    public final String getStatus() {
        return this.status;
    }

    public final String getUser_id() {
        return this.user_id;
    }

    public final void setCoin(String coin) {
        this.coin = coin;
    }

    public final void setContract_id(String contract_id) {
        this.contract_id = contract_id;
    }

    public final void setContract_name(String contract_name) {
        this.contract_name = contract_name;
    }

    public final void setEnd_date(long end_date) {
        this.end_date = end_date;
    }

    public final void setHash_unit(String hash_unit) {
        this.hash_unit = hash_unit;
    }

    public final void setHashrate(String hashrate) {
        this.hashrate = hashrate;
    }

    /**
     * Accepts any text and does not check it against end_date.
     */
    public final void setLeft_days(String left_days) {
        this.left_days = left_days;
    }

    public final void setMarket_id(String market_id) {
        this.market_id = market_id;
    }

    public final void setProfit(String profit) {
        this.profit = profit;
    }

    /**
     * Independent of setProfit: updating one leaves the other as it was.
     */
    public final void setProfit_usd(String profit_usd) {
        this.profit_usd = profit_usd;
    }

    public final void setPurchase(String purchase) {
        this.purchase = purchase;
    }

    public final void setStatic_value(String static_value) {
        this.static_value = static_value;
    }

    public final void setStatus(String status) {
        this.status = status;
    }

    public final void setUser_id(String user_id) {
        this.user_id = user_id;
    }
}
