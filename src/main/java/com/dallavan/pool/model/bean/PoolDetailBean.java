/*
 * Holds detail statistics for one coin's pool: block and orphan counts, luck over several windows,
 * difficulty, hashrates, price and output. Every field is a String with a plain getter and setter,
 * so callers parse any number they need. Two fields start with defaults, curr_connections as "0"
 * and pricing_currency as empty; the rest start null.
 */
package com.dallavan.pool.model.bean;

public class PoolDetailBean {
    /**
     * coin_mined : ETC
     */

    private String block_orphan;
    private String block_total;
    private String coin;
    /**
     * coin and coin_mined are separate strings. The sample gives ETC for coin_mined, and nothing
     * requires it to equal coin.
     */
    private String coin_mined;
    private String coin_price;
    private String curr_diff;
    /**
     * Held as a String here, while PoolBean keeps the same-named field as an int, so a value can
     * only move between the two by parsing.
     */
    private String curr_period_rest_time;
    private String hash_unit;
    /**
     * Luck for 3, 7 and 30 days plus a total are four independent strings, with no order or range
     * enforced.
     */
    private String luck_30days;
    private String luck_3days;
    private String luck_7days;
    private String luck_total;
    private String network_hashrate;
    /**
     * The next-period difficulty and its rate are Strings here, whereas PoolBean types them as
     * Object.
     */
    private String next_period_diff;
    private String next_period_diff_float_rate;
    private String orphan_rate;
    private String pool_hashrate;
    private String pricing_currency_symbol;
    private String unit_output;
    private String unit_output_currency;
    /**
     * Defaults to "0", so a read before any set returns a countable value rather than null. The
     * setter can still store null.
     */
    private String curr_connections = "0";

    /**
     * Empty by default, unlike pricing_currency_symbol, which starts null.
     */
    private String pricing_currency ="";

    public String getBlock_orphan() {
        return block_orphan;
    }

    public String getBlock_total() {
        return block_total;
    }

    public String getCoin() {
        return coin;
    }

    public String getCoin_mined() {
        return coin_mined;
    }

    public String getCoin_price() {
        return coin_price;
    }

    /**
     * Returns the text as stored. A caller that needs a number must parse it and handle
     * non-numeric input.
     */
    public String getCurr_connections() {
        return curr_connections;
    }

    public String getCurr_diff() {
        return curr_diff;
    }

    public String getCurr_period_rest_time() {
        return curr_period_rest_time;
    }

    public String getHash_unit() {
        return hash_unit;
    }

    public String getLuck_30days() {
        return luck_30days;
    }

    public String getLuck_3days() {
        return luck_3days;
    }

    public String getLuck_7days() {
        return luck_7days;
    }

    public String getLuck_total() {
        return luck_total;
    }

    public String getNetwork_hashrate() {
        return network_hashrate;
    }

    public String getNext_period_diff() {
        return next_period_diff;
    }

    public String getNext_period_diff_float_rate() {
        return next_period_diff_float_rate;
    }

    public String getOrphan_rate() {
        return orphan_rate;
    }

    public String getPool_hashrate() {
        return pool_hashrate;
    }

    public String getPricing_currency() {
        return pricing_currency;
    }

    public String getPricing_currency_symbol() {
        return pricing_currency_symbol;
    }

    public String getUnit_output() {
        return unit_output;
    }

    public String getUnit_output_currency() {
        return unit_output_currency;
    }

    public void setBlock_orphan(String block_orphan) {
        this.block_orphan = block_orphan;
    }

    public void setBlock_total(String block_total) {
        this.block_total = block_total;
    }

    public void setCoin(String coin) {
        this.coin = coin;
    }

    public void setCoin_mined(String coin_mined) {
        this.coin_mined = coin_mined;
    }

    public void setCoin_price(String coin_price) {
        this.coin_price = coin_price;
    }

    /**
     * No parsing happens: any text, including non-numeric text or null, replaces the "0" default.
     */
    public void setCurr_connections(String curr_connections) {
        this.curr_connections = curr_connections;
    }

    public void setCurr_diff(String curr_diff) {
        this.curr_diff = curr_diff;
    }

    public void setCurr_period_rest_time(String curr_period_rest_time) {
        this.curr_period_rest_time = curr_period_rest_time;
    }

    public void setHash_unit(String hash_unit) {
        this.hash_unit = hash_unit;
    }

    public void setLuck_30days(String luck_30days) {
        this.luck_30days = luck_30days;
    }

    public void setLuck_3days(String luck_3days) {
        this.luck_3days = luck_3days;
    }

    public void setLuck_7days(String luck_7days) {
        this.luck_7days = luck_7days;
    }

    public void setLuck_total(String luck_total) {
        this.luck_total = luck_total;
    }

    public void setNetwork_hashrate(String network_hashrate) {
        this.network_hashrate = network_hashrate;
    }

    public void setNext_period_diff(String next_period_diff) {
        this.next_period_diff = next_period_diff;
    }

    public void setNext_period_diff_float_rate(String next_period_diff_float_rate) {
        this.next_period_diff_float_rate = next_period_diff_float_rate;
    }

    public void setOrphan_rate(String orphan_rate) {
        this.orphan_rate = orphan_rate;
    }

    public void setPool_hashrate(String pool_hashrate) {
        this.pool_hashrate = pool_hashrate;
    }

    /**
     * Replaces the empty default, and may store null, so a later read is no longer guaranteed
     * non-null.
     */
    public void setPricing_currency(String pricing_currency) {
        this.pricing_currency = pricing_currency;
    }

    public void setPricing_currency_symbol(String pricing_currency_symbol) {
        this.pricing_currency_symbol = pricing_currency_symbol;
    }

    public void setUnit_output(String unit_output) {
        this.unit_output = unit_output;
    }

    public void setUnit_output_currency(String unit_output_currency) {
        this.unit_output_currency = unit_output_currency;
    }
}
