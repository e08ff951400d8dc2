/*
 * Injection contract that Hilt_AccountManagementActivity casts its component to before filling in
 * the activity.
 */
package com.dallavan.pool.modules.mine.accountmanage;

public interface AccountManagementActivityInjector {
   void injectAccountManagementActivity(AccountManagementActivity activity);
}
