/*
 * Serves AccountFreezeFeatureModule.provideAccountFreezeEnabled to Dagger through
 * Factory<Boolean>. The static provideAccountFreezeEnabled returns the primitive for direct
 * callers, get() boxes it for the Factory interface, and create() hands every caller one shared
 * instance.
 */
package com.dallavan.pool.modules.mine.safecenter;

import dagger.internal.Factory;

public final class AccountFreezeFeatureModule_ProvideAccountFreezeEnabledFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provideAccountFreezeEnabled();
  }

  public static AccountFreezeFeatureModule_ProvideAccountFreezeEnabledFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provideAccountFreezeEnabled() {
    return AccountFreezeFeatureModule.provideAccountFreezeEnabled();
  }

  private static final class InstanceHolder {
    static final AccountFreezeFeatureModule_ProvideAccountFreezeEnabledFactory INSTANCE = new AccountFreezeFeatureModule_ProvideAccountFreezeEnabledFactory();
  }
}
