package com.dallavan.pool.modules.home.accelerate;

/**
 * The activity component implements this, so the Hilt base can cast its generated component to it and
 * inject Pay4AccelerateActivity.
 */
public interface Pay4AccelerateActivityInjector {
    void injectPay4AccelerateActivity(Pay4AccelerateActivity pay4AccelerateActivity);
}
