/*
 * Gives Dagger a constant true boolean binding through a static provider, so no module instance is
 * ever created.
 */
package com.dallavan.pool.modules.mine.safecenter;

import dagger.Module;
import dagger.Provides;

@Module
public final class AccountFreezeFeatureModule {
  private AccountFreezeFeatureModule() {}

  @Provides
  public static boolean provideAccountFreezeEnabled() {
    return true;
  }
}
