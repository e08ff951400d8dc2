package com.dallavan.pool.event;

import com.dallavan.pool.model.account.notification.AccountNotificationItem;

/**
 * A notice setting ("frequency", "email" or "mobile") of an account's {@link #getItem() item}
 * changed.
 */
public class NoticeChangedEvent {
    private final String type;
    private final AccountNotificationItem item;

    public NoticeChangedEvent(String type, AccountNotificationItem item) {
        this.type = type;
        this.item = item;
    }

    public String getType() {
        return type;
    }

    public AccountNotificationItem getItem() {
        return item;
    }
}
