/*
 * Dagger module whose one binding always supplies true; its private constructor prevents
 * instances.
 */
package com.dallavan.pool.modules.wallet.deposit;

import dagger.Module;
import dagger.Provides;

@Module
public final class DepositFlagModule {
  private DepositFlagModule() {
  }

  @Provides
  public static boolean provideEnabled() {
    return true;
  }
}
