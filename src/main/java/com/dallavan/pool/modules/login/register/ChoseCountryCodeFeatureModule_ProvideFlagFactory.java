/*
 * Supplies ChoseCountryCodeFeatureModule.provideFlag through Dagger's Factory<Boolean>. get()
 * boxes a fresh call to the module each time; the static provideFlag lets callers skip the factory
 * object, and create() shares one instance.
 */
package com.dallavan.pool.modules.login.register;

import dagger.internal.Factory;

public final class ChoseCountryCodeFeatureModule_ProvideFlagFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provideFlag();
  }

  public static ChoseCountryCodeFeatureModule_ProvideFlagFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provideFlag() {
    return ChoseCountryCodeFeatureModule.provideFlag();
  }

  private static final class InstanceHolder {
    static final ChoseCountryCodeFeatureModule_ProvideFlagFactory INSTANCE = new ChoseCountryCodeFeatureModule_ProvideFlagFactory();
  }
}
