/*
 * Gives Dagger a constant true boolean binding through a static provider, so no module instance is
 * needed.
 */
package com.dallavan.pool.modules.mine.safecenter.account;

import dagger.Module;
import dagger.Provides;

@Module
public final class DeleteAccountFeatureModule {
  private DeleteAccountFeatureModule() {}

  @Provides
  public static boolean provideDeleteAccountEnabled() {
    return true;
  }
}
