/*
 * Holds the trading settings for one pair: id, name, money, buy and sell fee rates, minimum and
 * maximum amounts and price wave, all as strings with plain getters and setters. No bounds are
 * checked here, so nothing keeps min_amount at or below max_amount, and the fee rates are left for
 * callers to parse.
 */
package com.dallavan.pool.model.cloudmining.trade;

public final class TradePairConfig {
    /**
     * The two fee rates are independent strings; neither is derived from the other.
     */
    private String buy_fee_rate;
    private String id;
    private String max_amount;
    private String min_amount;
    private String money;
    private String name;
    private String price_wave;
    private String sell_fee_rate;

    public final String getBuy_fee_rate() {
        return this.buy_fee_rate;
    }

    public final String getId() {
        return this.id;
    }

    public final String getMax_amount() {
        return this.max_amount;
    }

    public final String getMin_amount() {
        return this.min_amount;
    }

    public final String getMoney() {
        return this.money;
    }

    public final String getName() {
        return this.name;
    }

    public final String getPrice_wave() {
        return this.price_wave;
    }

    public final String getSell_fee_rate() {
        return this.sell_fee_rate;
    }

    public final void setBuy_fee_rate(String buy_fee_rate) {
        this.buy_fee_rate = buy_fee_rate;
    }

    public final void setId(String id) {
        this.id = id;
    }

    public final void setMax_amount(String max_amount) {
        this.max_amount = max_amount;
    }

    public final void setMin_amount(String min_amount) {
        this.min_amount = min_amount;
    }

    public final void setMoney(String money) {
        this.money = money;
    }

    public final void setName(String name) {
        this.name = name;
    }

    public final void setPrice_wave(String price_wave) {
        this.price_wave = price_wave;
    }

    public final void setSell_fee_rate(String sell_fee_rate) {
        this.sell_fee_rate = sell_fee_rate;
    }

    /**
     * Each of the eight fields starts as "", so getters return an empty string rather than null
     * until set; an empty string is not a number, so parsing one with Double.parseDouble throws
     * NumberFormatException.
     */
    public TradePairConfig() {
        this.buy_fee_rate = "";
        this.id = "";
        this.max_amount = "";
        this.min_amount = "";
        this.money = "";
        this.name = "";
        this.price_wave = "";
        this.sell_fee_rate = "";
    }
}
