/*
 * Holds a snapshot of pool and network statistics for one coin, as a set of fields with a getter
 * and setter each and no logic between them. Most numeric figures, such as hashrates, prices,
 * outputs and current difficulty, are kept as strings, so any arithmetic or formatting belongs to
 * the caller. Four period-difficulty values are typed Object, while the two rest times and the
 * connection count are ints. Nothing is initialised, so unset fields read as null, 0 or false.
 */
package com.dallavan.pool.model.bean;

import java.util.List;

public class PoolBean {

    /**
     * mining_algorithm : sha256
     * hash_unit : EH/s
     * network_hashrate : 1.37
     * network_hashrate_1days : 1.37
     * network_hashrate_3days : 1.35
     * network_hashrate_7days : 1.34
     * unit_output : 0.39064692
     * block_time : 571.5695
     * block_reward : 12.5
     * min_payment_amount : 0.001
     * payment_start_time : 2:00
     * payment_end_time : 2:00
     * pool_hashrate : 111.98
     * coin_price : 3598.9
     * pricing_currency : BTC
     * pricing_currency_symbol : ฿
     * unit_output_currency : 0.000139
     * next_period_diff : null
     * next_period_diff_float_rate : null
     * pre_period_diff : 2.66E+12
     * pre_period_diff_float_rate : null
     * curr_diff : 2.74E+12
     * curr_period_rest_time : 1170464
     * pre_period_rest_time : 450976
     * profit_types : ["PPLNS"]
     */

    private String mining_algorithm;
    /**
     * The hashrate figures below are bare numbers with no unit of their own. This separate label,
     * EH/s in the sample, is the only unit held here.
     */
    private String hash_unit;
    /**
     * The current figure and its 1, 3 and 7 day variants are independent strings. Nothing checks
     * that they share a format or stay in order.
     */
    private String network_hashrate;
    private String network_hashrate_1days;
    private String network_hashrate_3days;
    private String network_hashrate_7days;
    private String unit_output;
    private String block_time;
    private String block_reward;
    /**
     * Kept as text, so a value such as 0.001 passes through no floating-point rounding in this
     * class.
     */
    private String min_payment_amount;
    /**
     * Start and end times are free-form strings, 2:00 for both in the sample. No parsing or range
     * check takes place.
     */
    private String payment_start_time;
    private String payment_end_time;
    private String pool_hashrate;
    private String coin_price;
    private String pricing_currency;
    /**
     * The symbol is set independently of pricing_currency, so nothing keeps the two matched.
     */
    private String pricing_currency_symbol;
    private String unit_output_currency;
    /**
     * Typed Object because the sample shows both null and an exponent-form number such as
     * 2.66E+12. Callers must null-check and inspect the runtime type before using these four
     * values.
     */
    private Object next_period_diff;
    private Object next_period_diff_float_rate;
    private Object pre_period_diff;
    private Object pre_period_diff_float_rate;
    /**
     * Unlike the period difficulties above, the current difficulty is a String.
     */
    private String curr_diff;
    /**
     * Rest times are ints. The sample's 1170464 fits easily, but anything above 2147483647 cannot
     * be held.
     */
    private int curr_period_rest_time;
    private int pre_period_rest_time;
    /**
     * Stays null until set. The sample holds a single entry.
     */
    private List<String> profit_types;
    /**
     * Both flags default to false, so an unset flag reads the same as an explicit false.
     */
    private boolean can_quick_switch;
    private boolean can_auto_switch;
    /**
     * An int that is 0 until set. PoolDetailBean keeps the same figure as a String defaulting to
     * "0".
     */
    private int curr_connections;
    private String coin;
    /**
     * The element type is the nested RewardBean of PoolPricingBean, so this field follows that
     * type's shape.
     */
    private List<PoolPricingBean.RewardBean> reward_coins;

    public String getBlock_reward() {
        return block_reward;
    }

    public String getBlock_time() {
        return block_time;
    }

    public String getCoin() {
        return coin;
    }

    public String getCoin_price() {
        return coin_price;
    }

    public int getCurr_connections() {
        return curr_connections;
    }

    public String getCurr_diff() {
        return curr_diff;
    }

    public int getCurr_period_rest_time() {
        return curr_period_rest_time;
    }

    public String getHash_unit() {
        return hash_unit;
    }

    public String getMin_payment_amount() {
        return min_payment_amount;
    }

    public String getMining_algorithm() {
        return mining_algorithm;
    }

    public String getNetwork_hashrate() {
        return network_hashrate;
    }

    public String getNetwork_hashrate_1days() {
        return network_hashrate_1days;
    }

    public String getNetwork_hashrate_3days() {
        return network_hashrate_3days;
    }

    public String getNetwork_hashrate_7days() {
        return network_hashrate_7days;
    }

    /**
     * Returns whatever object was last set, possibly null, with no conversion.
     */
    public Object getNext_period_diff() {
        return next_period_diff;
    }

    public Object getNext_period_diff_float_rate() {
        return next_period_diff_float_rate;
    }

    public String getPayment_end_time() {
        return payment_end_time;
    }

    public String getPayment_start_time() {
        return payment_start_time;
    }

    public String getPool_hashrate() {
        return pool_hashrate;
    }

    public Object getPre_period_diff() {
        return pre_period_diff;
    }

    public Object getPre_period_diff_float_rate() {
        return pre_period_diff_float_rate;
    }

    public int getPre_period_rest_time() {
        return pre_period_rest_time;
    }

    public String getPricing_currency() {
        return pricing_currency;
    }

    public String getPricing_currency_symbol() {
        return pricing_currency_symbol;
    }

    /**
     * Returns the stored list itself, not a copy, so edits by the caller show up in this bean.
     */
    public List<String> getProfit_types() {
        return profit_types;
    }

    /**
     * Also returns the stored list itself, so a caller's edits change this bean.
     */
    public List<PoolPricingBean.RewardBean> getReward_coins() {
        return reward_coins;
    }

    public String getUnit_output() {
        return unit_output;
    }

    public String getUnit_output_currency() {
        return unit_output_currency;
    }

    public boolean isCan_auto_switch() {
        return can_auto_switch;
    }

    public boolean isCan_quick_switch() {
        return can_quick_switch;
    }

    public void setBlock_reward(String block_reward) {
        this.block_reward = block_reward;
    }

    public void setBlock_time(String block_time) {
        this.block_time = block_time;
    }

    public void setCan_auto_switch(boolean can_auto_switch) {
        this.can_auto_switch = can_auto_switch;
    }

    public void setCan_quick_switch(boolean can_quick_switch) {
        this.can_quick_switch = can_quick_switch;
    }

    public void setCoin(String coin) {
        this.coin = coin;
    }

    public void setCoin_price(String coin_price) {
        this.coin_price = coin_price;
    }

    public void setCurr_connections(int curr_connections) {
        this.curr_connections = curr_connections;
    }

    public void setCurr_diff(String curr_diff) {
        this.curr_diff = curr_diff;
    }

    public void setCurr_period_rest_time(int curr_period_rest_time) {
        this.curr_period_rest_time = curr_period_rest_time;
    }

    public void setHash_unit(String hash_unit) {
        this.hash_unit = hash_unit;
    }

    public void setMin_payment_amount(String min_payment_amount) {
        this.min_payment_amount = min_payment_amount;
    }

    public void setMining_algorithm(String mining_algorithm) {
        this.mining_algorithm = mining_algorithm;
    }

    public void setNetwork_hashrate(String network_hashrate) {
        this.network_hashrate = network_hashrate;
    }

    public void setNetwork_hashrate_1days(String network_hashrate_1days) {
        this.network_hashrate_1days = network_hashrate_1days;
    }

    public void setNetwork_hashrate_3days(String network_hashrate_3days) {
        this.network_hashrate_3days = network_hashrate_3days;
    }

    public void setNetwork_hashrate_7days(String network_hashrate_7days) {
        this.network_hashrate_7days = network_hashrate_7days;
    }

    /**
     * Accepts any object. Nothing narrows it to a number, so later readers cannot assume a numeric
     * type.
     */
    public void setNext_period_diff(Object next_period_diff) {
        this.next_period_diff = next_period_diff;
    }

    public void setNext_period_diff_float_rate(Object next_period_diff_float_rate) {
        this.next_period_diff_float_rate = next_period_diff_float_rate;
    }

    public void setPayment_end_time(String payment_end_time) {
        this.payment_end_time = payment_end_time;
    }

    public void setPayment_start_time(String payment_start_time) {
        this.payment_start_time = payment_start_time;
    }

    public void setPool_hashrate(String pool_hashrate) {
        this.pool_hashrate = pool_hashrate;
    }

    public void setPre_period_diff(Object pre_period_diff) {
        this.pre_period_diff = pre_period_diff;
    }

    public void setPre_period_diff_float_rate(Object pre_period_diff_float_rate) {
        this.pre_period_diff_float_rate = pre_period_diff_float_rate;
    }

    public void setPre_period_rest_time(int pre_period_rest_time) {
        this.pre_period_rest_time = pre_period_rest_time;
    }

    public void setPricing_currency(String pricing_currency) {
        this.pricing_currency = pricing_currency;
    }

    public void setPricing_currency_symbol(String pricing_currency_symbol) {
        this.pricing_currency_symbol = pricing_currency_symbol;
    }

    /**
     * Stores the given list reference directly, so later changes to that list by the caller are
     * seen here.
     */
    public void setProfit_types(List<String> profit_types) {
        this.profit_types = profit_types;
    }

    public void setReward_coins(List<PoolPricingBean.RewardBean> reward_coins) {
        this.reward_coins = reward_coins;
    }

    public void setUnit_output(String unit_output) {
        this.unit_output = unit_output;
    }

    public void setUnit_output_currency(String unit_output_currency) {
        this.unit_output_currency = unit_output_currency;
    }
}
