package com.dallavan.pool.main.mine.arithnotice;

/**
 * inject() in Hilt_RemindNotificationActivity casts generatedComponent() to this type.
 */
public interface RemindNotificationComponent {
    void injectRemindNotificationActivity(RemindNotificationActivity activity);
}
