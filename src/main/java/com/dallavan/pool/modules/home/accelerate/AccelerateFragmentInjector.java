package com.dallavan.pool.modules.home.accelerate;

/**
 * The fragment component implements this, so the Hilt base can cast its generated component to it and
 * inject AccelerateFragment.
 */
public interface AccelerateFragmentInjector {
    void injectAccelerateFragment(AccelerateFragment accelerateFragment);
}
