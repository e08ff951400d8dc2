/*
 * Supplies the Boolean from DepositFlagModule.provideEnabled() as a dagger Factory; get() calls it
 * on each request, and create() returns one shared instance that the holder class builds on first
 * use.
 */
package com.dallavan.pool.modules.wallet.deposit;

import dagger.internal.Factory;

public final class DepositFlagModule_ProvideEnabledFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provideEnabled();
  }

  public static DepositFlagModule_ProvideEnabledFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provideEnabled() {
    return DepositFlagModule.provideEnabled();
  }

  private static final class InstanceHolder {
    static final DepositFlagModule_ProvideEnabledFactory INSTANCE = new DepositFlagModule_ProvideEnabledFactory();
  }
}
