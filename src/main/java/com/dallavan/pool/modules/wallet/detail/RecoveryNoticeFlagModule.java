/*
 * Dagger module whose one binding always returns true; the private constructor blocks
 * instantiation.
 */
package com.dallavan.pool.modules.wallet.detail;

import dagger.Module;
import dagger.Provides;

@Module
public final class RecoveryNoticeFlagModule {
  private RecoveryNoticeFlagModule() {
  }

  @Provides
  public static boolean provideEnabled() {
    return true;
  }
}
