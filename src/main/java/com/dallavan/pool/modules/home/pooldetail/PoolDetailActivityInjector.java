/*
 * Declares the method the Hilt base activity calls to inject a PoolDetailActivity.
 */
package com.dallavan.pool.modules.home.pooldetail;

public interface PoolDetailActivityInjector {
    void injectPoolDetailActivity(PoolDetailActivity poolDetailActivity);
}
