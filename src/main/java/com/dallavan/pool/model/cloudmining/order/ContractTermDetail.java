/*
 * Describes one contract term as a mutable record: strings for coin, prices, hashrate, power,
 * profit mode, status, supported pool and a detail URL, one long end time, and a nested
 * ContractProductItem.Term object. Each field has a plain getter and setter and nothing is
 * computed, so numeric values stay strings for callers to parse. term is the only field whose type
 * comes from elsewhere, and it is the one reference field the constructor leaves null.
 */
package com.dallavan.pool.model.cloudmining.order;

import com.dallavan.pool.model.cloudmining.ContractProductItem;

public final class ContractTermDetail {
    private String coin;
    /**
     * daily_electricity_price and electricity_price are stored side by side; neither is computed
     * from the other in this class.
     */
    private String daily_electricity_price;
    private String detail_url;
    private String electricity_price;
    /**
     * end_time is a primitive long and so reads 0 until setEnd_time is called.
     */
    private long end_time;
    private String hash_unit;
    private String hashrate;
    private String id;
    private String name;
    private String power;
    private String profit_mode;
    private String status;
    private String support_pool;
    /**
     * term gets no default, so getTerm returns null until setTerm is called and callers must check
     * it before reading its members.
     */
    private ContractProductItem.Term term;
    private String unit_profit;

    public final String getCoin() {
        return this.coin;
    }

    public final String getDaily_electricity_price() {
        return this.daily_electricity_price;
    }

    public final String getDetail_url() {
        return this.detail_url;
    }

    public final String getElectricity_price() {
        return this.electricity_price;
    }

    public final long getEnd_time() {
        return this.end_time;
    }

    public final String getHash_unit() {
        return this.hash_unit;
    }

    public final String getHashrate() {
        return this.hashrate;
    }

    public final String getId() {
        return this.id;
    }

    public final String getName() {
        return this.name;
    }

    public final String getPower() {
        return this.power;
    }

    public final String getProfit_mode() {
        return this.profit_mode;
    }

    public final String getStatus() {
        return this.status;
    }

    public final String getSupport_pool() {
        return this.support_pool;
    }

    public final ContractProductItem.Term getTerm() {
        return this.term;
    }

    public final String getUnit_profit() {
        return this.unit_profit;
    }

    public final void setCoin(String coin) {
        this.coin = coin;
    }

    public final void setDaily_electricity_price(String daily_electricity_price) {
        this.daily_electricity_price = daily_electricity_price;
    }

    public final void setDetail_url(String detail_url) {
        this.detail_url = detail_url;
    }

    public final void setElectricity_price(String electricity_price) {
        this.electricity_price = electricity_price;
    }

    public final void setEnd_time(long end_time) {
        this.end_time = end_time;
    }

    public final void setHash_unit(String hash_unit) {
        this.hash_unit = hash_unit;
    }

    public final void setHashrate(String hashrate) {
        this.hashrate = hashrate;
    }

    public final void setId(String id) {
        this.id = id;
    }

    public final void setName(String name) {
        this.name = name;
    }

    public final void setPower(String power) {
        this.power = power;
    }

    public final void setProfit_mode(String profit_mode) {
        this.profit_mode = profit_mode;
    }

    public final void setStatus(String status) {
        this.status = status;
    }

    public final void setSupport_pool(String support_pool) {
        this.support_pool = support_pool;
    }

    /**
     * The Term reference is stored, not copied, so later changes made through that same object
     * show up when getTerm is read.
     */
    public final void setTerm(ContractProductItem.Term term) {
        this.term = term;
    }

    public final void setUnit_profit(String unit_profit) {
        this.unit_profit = unit_profit;
    }

    /**
     * All String fields start as "" so their getters return null only if a setter was given null;
     * term stays null and end_time stays 0.
     */
    public ContractTermDetail() {
        this.coin = "";
        this.daily_electricity_price = "";
        this.detail_url = "";
        this.electricity_price = "";
        this.hash_unit = "";
        this.hashrate = "";
        this.id = "";
        this.name = "";
        this.power = "";
        this.profit_mode = "";
        this.status = "";
        this.support_pool = "";
        this.unit_profit = "";
    }
}
