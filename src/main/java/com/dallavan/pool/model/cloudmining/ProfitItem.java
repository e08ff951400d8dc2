/*
 * Mutable record of one profit entry tied to a contract, with thirteen String fields and matching
 * getters and setters that neither parse nor validate. Amounts, fees, prices and the date are all
 * text, so any arithmetic or date handling happens in callers.
 */
package com.dallavan.pool.model.cloudmining;

public final class ProfitItem {
    /**
     * Each field starts as "", so getters return empty text rather than null until a setter stores
     * something else, null included.
     */
    private String avg_hash = "";
    private String coin = "";
    private String coin_price = "";
    private String contract_id = "";
    private String contract_name = "";
    /**
     * Kept as raw text. Sorting entries by this string is chronological only if every value uses
     * one zero-padded, most-significant-first layout.
     */
    private String date = "";
    private String electricity_fee = "";
    /**
     * Stored apart from avg_hash, and nothing here keeps the two in step.
     */
    private String hash_unit = "";
    private String manage_fee = "";
    private String mined_amount = "";
    private String pps_fee = "";
    /**
     * Not computed from mined_amount, coin_price or the fee fields; it holds whatever was last
     * set.
     */
    private String profit = "";
    private String user_id = "";

    public final String getAvg_hash() {
        return this.avg_hash;
    }

    public final String getCoin() {
        return this.coin;
    }

    public final String getCoin_price() {
        return this.coin_price;
    }

    public final String getContract_id() {
        return this.contract_id;
    }

    public final String getContract_name() {
        return this.contract_name;
    }

    public final String getDate() {
        return this.date;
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

    public final String getPps_fee() {
        return this.pps_fee;
    }

    public final String getProfit() {
        return this.profit;
    }

    public final String getUser_id() {
        return this.user_id;
    }

    public final void setAvg_hash(String avg_hash) {
        this.avg_hash = avg_hash;
    }

    public final void setCoin(String coin) {
        this.coin = coin;
    }

    /**
     * Changing the price does not alter profit or any fee value.
     */
    public final void setCoin_price(String coin_price) {
        this.coin_price = coin_price;
    }

    public final void setContract_id(String contract_id) {
        this.contract_id = contract_id;
    }

    public final void setContract_name(String contract_name) {
        this.contract_name = contract_name;
    }

    public final void setDate(String date) {
        this.date = date;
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

    public final void setPps_fee(String pps_fee) {
        this.pps_fee = pps_fee;
    }

    public final void setProfit(String profit) {
        this.profit = profit;
    }

    public final void setUser_id(String user_id) {
        this.user_id = user_id;
    }
}
