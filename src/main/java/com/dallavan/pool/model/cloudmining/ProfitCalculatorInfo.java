/*
 * Mutable holder for the results of a profit estimate: twenty String fields, each with a getter
 * and setter that pass values through unchanged. No figure is computed here, so related fields
 * agree only if whoever fills the object sets them consistently. Examples are profit and
 * total_profit, or each plain field and its _usd variant. Every numeric value is text, which keeps
 * whatever formatting the source supplied, so callers must parse before comparing or adding.
 */
package com.dallavan.pool.model.cloudmining;

public final class ProfitCalculatorInfo {
    /**
     * All fields start as "", so an unset figure reads as empty text, not null and not zero.
     * Setters accept null, and the getter then returns it.
     */
    private String coin = "";
    private String coin_price = "";
    private String contract_fee = "";
    private String discount = "";
    private String electricity_fee = "";
    private String hash_unit = "";
    private String manage_fee = "";
    private String mined_amount = "";
    /**
     * Stored as given; this class does not derive it from contract_fee and profit.
     */
    private String pay_back_cycle = "";
    /**
     * Stored as text, so String.compareTo puts "10" before "9". Parse to a number first when
     * ordering or summing.
     */
    private String profit = "";
    private String profit_usd = "";
    /**
     * Plain text with no lookup or validation against any term list.
     */
    private String term_id = "";
    /**
     * Not used to derive any total here, so total_profit is not recomputed when total_days
     * changes.
     */
    private String total_days = "";
    private String total_electricity_fee = "";
    /**
     * Each _usd field is set on its own, and changing coin_price does not update it.
     */
    private String total_electricity_fee_usd = "";
    private String total_hashrate = "";
    private String total_manage_fee = "";
    private String total_manage_fee_usd = "";
    /**
     * Setting profit or total_profit leaves the other untouched.
     */
    private String total_profit = "";
    private String total_profit_usd = "";

    public final String getCoin() {
        return this.coin;
    }

    public final String getCoin_price() {
        return this.coin_price;
    }

    public final String getContract_fee() {
        return this.contract_fee;
    }

    public final String getDiscount() {
        return this.discount;
    }

    public final String getElectricity_fee() {
        return this.electricity_fee;
    }

    public final String getHash_unit() {
        return this.hash_unit;
    }

    public final String getManage_fee() {
        return this.manage_fee;
    }

    public final String getMined_amount() {
        return this.mined_amount;
    }

    public final String getPay_back_cycle() {
        return this.pay_back_cycle;
    }

    public final String getProfit() {
        return this.profit;
    }

    public final String getProfit_usd() {
        return this.profit_usd;
    }

    public final String getTerm_id() {
        return this.term_id;
    }

    public final String getTotal_days() {
        return this.total_days;
    }

    public final String getTotal_electricity_fee() {
        return this.total_electricity_fee;
    }

    public final String getTotal_electricity_fee_usd() {
        return this.total_electricity_fee_usd;
    }

    public final String getTotal_hashrate() {
        return this.total_hashrate;
    }

    public final String getTotal_manage_fee() {
        return this.total_manage_fee;
    }

    public final String getTotal_manage_fee_usd() {
        return this.total_manage_fee_usd;
    }

    public final String getTotal_profit() {
        return this.total_profit;
    }

    public final String getTotal_profit_usd() {
        return this.total_profit_usd;
    }

    public final void setCoin(String coin) {
        this.coin = coin;
    }

    /**
     * Only this field changes; no dependent amount is recalculated.
     */
    public final void setCoin_price(String coin_price) {
        this.coin_price = coin_price;
    }

    public final void setContract_fee(String contract_fee) {
        this.contract_fee = contract_fee;
    }

    public final void setDiscount(String discount) {
        this.discount = discount;
    }

    public final void setElectricity_fee(String electricity_fee) {
        this.electricity_fee = electricity_fee;
    }

    public final void setHash_unit(String hash_unit) {
        this.hash_unit = hash_unit;
    }

    public final void setManage_fee(String manage_fee) {
        this.manage_fee = manage_fee;
    }

    public final void setMined_amount(String mined_amount) {
        this.mined_amount = mined_amount;
    }

    public final void setPay_back_cycle(String pay_back_cycle) {
        this.pay_back_cycle = pay_back_cycle;
    }

    public final void setProfit(String profit) {
        this.profit = profit;
    }

    public final void setProfit_usd(String profit_usd) {
        this.profit_usd = profit_usd;
    }

    public final void setTerm_id(String term_id) {
        this.term_id = term_id;
    }

    public final void setTotal_days(String total_days) {
        this.total_days = total_days;
    }

    public final void setTotal_electricity_fee(String total_electricity_fee) {
        this.total_electricity_fee = total_electricity_fee;
    }

    public final void setTotal_electricity_fee_usd(String total_electricity_fee_usd) {
        this.total_electricity_fee_usd = total_electricity_fee_usd;
    }

    /**
     * Stored as is. hash_unit is separate and is not updated along with it.
     */
    public final void setTotal_hashrate(String total_hashrate) {
        this.total_hashrate = total_hashrate;
    }

    public final void setTotal_manage_fee(String total_manage_fee) {
        this.total_manage_fee = total_manage_fee;
    }

    public final void setTotal_manage_fee_usd(String total_manage_fee_usd) {
        this.total_manage_fee_usd = total_manage_fee_usd;
    }

    public final void setTotal_profit(String total_profit) {
        this.total_profit = total_profit;
    }

    public final void setTotal_profit_usd(String total_profit_usd) {
        this.total_profit_usd = total_profit_usd;
    }
}
