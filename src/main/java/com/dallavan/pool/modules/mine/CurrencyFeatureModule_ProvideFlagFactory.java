/*
 * Adapts CurrencyFeatureModule.provideFlag to Factory<Boolean>. Each get() re-invokes the module
 * and boxes its result; create() returns one lazily built shared instance.
 */
package com.dallavan.pool.modules.mine;

import dagger.internal.Factory;

public final class CurrencyFeatureModule_ProvideFlagFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provideFlag();
  }

  public static CurrencyFeatureModule_ProvideFlagFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provideFlag() {
    return CurrencyFeatureModule.provideFlag();
  }

  private static final class InstanceHolder {
    static final CurrencyFeatureModule_ProvideFlagFactory INSTANCE = new CurrencyFeatureModule_ProvideFlagFactory();
  }
}
