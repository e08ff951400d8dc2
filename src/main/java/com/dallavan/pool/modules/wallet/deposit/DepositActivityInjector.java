/*
 * Hilt_DepositActivity.inject casts the activity component to this interface to inject a
 * DepositActivity.
 */
package com.dallavan.pool.modules.wallet.deposit;

public interface DepositActivityInjector {
  void injectDepositActivity(DepositActivity depositActivity);
}
