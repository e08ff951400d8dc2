/*
 * Holds the fully qualified RecoveryNoticeViewModel class name in a non-final static string.
 */
package com.dallavan.pool.modules.wallet.detail;

public final class RecoveryNoticeViewModelKey {
  public static String viewModelClassName = "com.dallavan.pool.modules.wallet.detail.RecoveryNoticeViewModel";
}
