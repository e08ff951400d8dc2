/*
 * Exposes the same RecoveryNoticeViewModel class name as a separate non-final static field.
 */
package com.dallavan.pool.modules.wallet.detail;

public final class RecoveryNoticeViewModelLookup {
  public static String viewModelClassName = "com.dallavan.pool.modules.wallet.detail.RecoveryNoticeViewModel";
}
