/*
 * Declares the method the Hilt base activity calls to inject a BlockRecordActivity.
 */
package com.dallavan.pool.modules.home.pooldetail;

public interface BlockRecordActivityInjector {
    void injectBlockRecordActivity(BlockRecordActivity blockRecordActivity);
}
