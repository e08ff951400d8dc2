package com.dallavan.pool.modules.home.accelerate;

/**
 * The activity component implements this, so the Hilt base can cast its generated component to it and
 * inject AccelerateVerifyActivity.
 */
public interface AccelerateVerifyActivityInjector {
    void injectAccelerateVerifyActivity(AccelerateVerifyActivity accelerateVerifyActivity);
}
