package com.dallavan.pool.modules.home.accelerate;

/**
 * The activity component implements this, so the Hilt base can cast its generated component to it and
 * inject AccelerateDetailActivity.
 */
public interface AccelerateDetailActivityInjector {
    void injectAccelerateDetailActivity(AccelerateDetailActivity accelerateDetailActivity);
}
