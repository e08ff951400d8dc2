/*
 * Exposes the same DepositViewModel class name string as another non-final static field.
 */
package com.dallavan.pool.modules.wallet.deposit;

public final class DepositViewModelLookup {
  public static String viewModelClassName = "com.dallavan.pool.modules.wallet.deposit.DepositViewModel";
}
