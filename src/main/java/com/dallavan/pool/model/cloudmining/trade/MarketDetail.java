/*
 * Holds market data for one item: coin, name, prices, money, profit, remaining days, status, hash
 * unit, a detail URL and four 24-hour figures, all as strings behind plain getters and setters.
 * Gson annotations tie the four h_ fields to JSON keys that begin with "24h_", while every other
 * field uses its own name as the key. Nothing is parsed or computed, so callers convert the
 * numeric strings themselves.
 */
package com.dallavan.pool.model.cloudmining.trade;

import com.google.gson.annotations.SerializedName;

public final class MarketDetail {
    private String coin;
    private String detail_url;
    @SerializedName("24h_amount")
    private String h_amount;
    /**
     * The same mapping covers the high, low and volume keys; dropping any annotation would make
     * Gson look for a key named after the field, such as "h_price_high", and the value would stay
     * at its "" default.
     */
    @SerializedName("24h_price_high")
    private String h_price_high;
    @SerializedName("24h_price_low")
    private String h_price_low;
    @SerializedName("24h_volume")
    private String h_volume;
    private String hash_unit;
    private String id;
    private String last_price;
    private String money;
    private String name;
    private String price;
    private String profit;
    private String remain_days;
    private String status;

    public final String getCoin() {
        return this.coin;
    }

    public final String getDetail_url() {
        return this.detail_url;
    }

    public final String getH_amount() {
        return this.h_amount;
    }

    public final String getH_price_high() {
        return this.h_price_high;
    }

    public final String getH_price_low() {
        return this.h_price_low;
    }

    public final String getH_volume() {
        return this.h_volume;
    }

    public final String getHash_unit() {
        return this.hash_unit;
    }

    public final String getId() {
        return this.id;
    }

    public final String getLast_price() {
        return this.last_price;
    }

    public final String getMoney() {
        return this.money;
    }

    public final String getName() {
        return this.name;
    }

    public final String getPrice() {
        return this.price;
    }

    public final String getProfit() {
        return this.profit;
    }

    public final String getRemain_days() {
        return this.remain_days;
    }

    public final String getStatus() {
        return this.status;
    }

    public final void setCoin(String coin) {
        this.coin = coin;
    }

    public final void setDetail_url(String detail_url) {
        this.detail_url = detail_url;
    }

    public final void setH_amount(String h_amount) {
        this.h_amount = h_amount;
    }

    public final void setH_price_high(String h_price_high) {
        this.h_price_high = h_price_high;
    }

    public final void setH_price_low(String h_price_low) {
        this.h_price_low = h_price_low;
    }

    public final void setH_volume(String h_volume) {
        this.h_volume = h_volume;
    }

    public final void setHash_unit(String hash_unit) {
        this.hash_unit = hash_unit;
    }

    public final void setId(String id) {
        this.id = id;
    }

    public final void setLast_price(String last_price) {
        this.last_price = last_price;
    }

    public final void setMoney(String money) {
        this.money = money;
    }

    public final void setName(String name) {
        this.name = name;
    }

    public final void setPrice(String price) {
        this.price = price;
    }

    public final void setProfit(String profit) {
        this.profit = profit;
    }

    public final void setRemain_days(String remain_days) {
        this.remain_days = remain_days;
    }

    public final void setStatus(String status) {
        this.status = status;
    }

    /**
     * Gives every field "" so fields absent from the JSON keep an empty string instead of null,
     * since Gson calls this no-argument constructor before filling in the keys it finds.
     */
    public MarketDetail() {
        this.h_amount = "";
        this.h_price_high = "";
        this.h_price_low = "";
        this.h_volume = "";
        this.coin = "";
        this.detail_url = "";
        this.hash_unit = "";
        this.id = "";
        this.last_price = "";
        this.money = "";
        this.name = "";
        this.price = "";
        this.profit = "";
        this.remain_days = "";
        this.status = "";
    }
}
