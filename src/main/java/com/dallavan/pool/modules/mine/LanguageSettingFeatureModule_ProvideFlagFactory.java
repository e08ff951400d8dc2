/*
 * Turns LanguageSettingFeatureModule.provideFlag into a Factory<Boolean> for Dagger. The value is
 * fetched again on every get(), not stored; the JVM builds the one shared instance the first time
 * create() touches InstanceHolder.
 */
package com.dallavan.pool.modules.mine;

import dagger.internal.Factory;

public final class LanguageSettingFeatureModule_ProvideFlagFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provideFlag();
  }

  public static LanguageSettingFeatureModule_ProvideFlagFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provideFlag() {
    return LanguageSettingFeatureModule.provideFlag();
  }

  private static final class InstanceHolder {
    static final LanguageSettingFeatureModule_ProvideFlagFactory INSTANCE = new LanguageSettingFeatureModule_ProvideFlagFactory();
  }
}
