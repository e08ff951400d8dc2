/*
 * Hilt_WalletDetailActivity.inject casts the activity component to this interface to inject the
 * activity.
 */
package com.dallavan.pool.modules.wallet.detail;

public interface WalletDetailActivityInjector {
  void injectWalletDetailActivity(WalletDetailActivity walletDetailActivity);
}
