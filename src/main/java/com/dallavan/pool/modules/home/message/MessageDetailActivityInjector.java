package com.dallavan.pool.modules.home.message;

/**
 * Component contract that performs member injection into a MessageDetailActivity.
 */
public interface MessageDetailActivityInjector {
    void injectMessageDetailActivity(MessageDetailActivity activity);
}
