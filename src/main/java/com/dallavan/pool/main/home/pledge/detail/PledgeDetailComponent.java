package com.dallavan.pool.main.home.pledge.detail;

/**
 * inject() in Hilt_PledgeDetailActivity casts generatedComponent() to this type.
 */
public interface PledgeDetailComponent {
    void injectPledgeDetailActivity(PledgeDetailActivity activity);
}
