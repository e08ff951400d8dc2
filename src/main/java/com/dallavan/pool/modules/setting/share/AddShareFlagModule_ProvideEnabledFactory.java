/*
 * Supplies the Boolean from AddShareFlagModule.provideEnabled() as a dagger Factory; get() calls
 * it on each request, and create() returns one shared instance that the holder class builds on
 * first use.
 */
package com.dallavan.pool.modules.setting.share;

import dagger.internal.Factory;

public final class AddShareFlagModule_ProvideEnabledFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provideEnabled();
  }

  public static AddShareFlagModule_ProvideEnabledFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provideEnabled() {
    return AddShareFlagModule.provideEnabled();
  }

  private static final class InstanceHolder {
    static final AddShareFlagModule_ProvideEnabledFactory INSTANCE = new AddShareFlagModule_ProvideEnabledFactory();
  }
}
