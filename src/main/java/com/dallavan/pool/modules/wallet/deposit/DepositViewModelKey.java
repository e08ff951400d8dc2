/*
 * Holds the fully qualified DepositViewModel class name in a non-final static string.
 */
package com.dallavan.pool.modules.wallet.deposit;

public final class DepositViewModelKey {
  public static String viewModelClassName = "com.dallavan.pool.modules.wallet.deposit.DepositViewModel";
}
