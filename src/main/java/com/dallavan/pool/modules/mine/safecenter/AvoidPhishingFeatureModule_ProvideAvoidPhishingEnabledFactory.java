/*
 * Makes AvoidPhishingFeatureModule.provideAvoidPhishingEnabled available as a Factory<Boolean>.
 * Nothing is stored: get() calls the module each time and autoboxes the boolean. The single
 * instance lives in InstanceHolder and is initialised only on the first create().
 */
package com.dallavan.pool.modules.mine.safecenter;

import dagger.internal.Factory;

public final class AvoidPhishingFeatureModule_ProvideAvoidPhishingEnabledFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provideAvoidPhishingEnabled();
  }

  public static AvoidPhishingFeatureModule_ProvideAvoidPhishingEnabledFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provideAvoidPhishingEnabled() {
    return AvoidPhishingFeatureModule.provideAvoidPhishingEnabled();
  }

  private static final class InstanceHolder {
    static final AvoidPhishingFeatureModule_ProvideAvoidPhishingEnabledFactory INSTANCE = new AvoidPhishingFeatureModule_ProvideAvoidPhishingEnabledFactory();
  }
}
