/*
 * Dagger factory whose get() boxes the value of LoanFlagModule.provideLoanFlag on each call.
 */
package com.dallavan.pool.modules.home.pledge;

import dagger.internal.Factory;

public final class LoanFlagModule_ProvideLoanFlagFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provideLoanFlag();
  }

  public static LoanFlagModule_ProvideLoanFlagFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provideLoanFlag() {
    return LoanFlagModule.provideLoanFlag();
  }

  /**
   * Loaded on the first create() call, giving one shared, stateless instance.
   */
  private static final class InstanceHolder {
    static final LoanFlagModule_ProvideLoanFlagFactory INSTANCE = new LoanFlagModule_ProvideLoanFlagFactory();
  }
}
