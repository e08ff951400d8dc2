/*
 * Injection contract that Hilt_RemindNotificationEditEmailActivity casts its component to before
 * filling in the activity.
 */
package com.dallavan.pool.modules.mine.arithnotice;

public interface RemindNotificationEditEmailActivityInjector {
   void injectRemindNotificationEditEmailActivity(RemindNotificationEditEmailActivity activity);
}
