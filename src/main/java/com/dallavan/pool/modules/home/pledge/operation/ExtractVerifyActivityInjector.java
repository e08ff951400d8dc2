package com.dallavan.pool.modules.home.pledge.operation;

/**
 * Component contract that performs member injection into an ExtractVerifyActivity.
 */
public interface ExtractVerifyActivityInjector {
    void injectExtractVerifyActivity(ExtractVerifyActivity activity);
}
