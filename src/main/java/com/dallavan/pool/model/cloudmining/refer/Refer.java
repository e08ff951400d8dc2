/*
 * Holds a referral count and a reward amount as strings with plain accessors.
 */
package com.dallavan.pool.model.cloudmining.refer;

public final class Refer {
    private String refer_count;
    private String reward_amount;

    public final String getRefer_count() {
        return this.refer_count;
    }

    public final String getReward_amount() {
        return this.reward_amount;
    }

    public final void setRefer_count(String refer_count) {
        this.refer_count = refer_count;
    }

    public final void setReward_amount(String reward_amount) {
        this.reward_amount = reward_amount;
    }

    /**
     * Both values start as "0" rather than "", so an unset record reads as zero referrals and zero
     * reward.
     */
    public Refer() {
        this.refer_count = "0";
        this.reward_amount = "0";
    }
}
