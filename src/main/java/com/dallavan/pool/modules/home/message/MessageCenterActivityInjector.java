package com.dallavan.pool.modules.home.message;

/**
 * Component contract that performs member injection into a MessageCenterActivity.
 */
public interface MessageCenterActivityInjector {
    void injectMessageCenterActivity(MessageCenterActivity activity);
}
