/*
 * Records one referral reward entry: order amount, referred user and reward amount as strings,
 * plus a long time, each with a getter and setter.
 */
package com.dallavan.pool.model.cloudmining.refer;

public final class RewardRecordItem {
    private String order_amount;
    private String referred_user;
    private String reward_amount;
    private long time;

    public final String getOrder_amount() {
        return this.order_amount;
    }

    public final String getReferred_user() {
        return this.referred_user;
    }

    public final String getReward_amount() {
        return this.reward_amount;
    }

    public final long getTime() {
        return this.time;
    }

    public final void setOrder_amount(String order_amount) {
        this.order_amount = order_amount;
    }

    public final void setReferred_user(String referred_user) {
        this.referred_user = referred_user;
    }

    public final void setReward_amount(String reward_amount) {
        this.reward_amount = reward_amount;
    }

    public final void setTime(long time) {
        this.time = time;
    }

    /**
     * The three String fields start as "" so getters never yield null before being set; time is a
     * primitive long and stays 0 until setTime runs.
     */
    public RewardRecordItem() {
        this.order_amount = "";
        this.referred_user = "";
        this.reward_amount = "";
    }
}
