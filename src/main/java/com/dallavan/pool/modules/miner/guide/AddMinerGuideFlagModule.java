/*
 * Non-instantiable Dagger module whose static provider binds a boolean that is always true.
 */
package com.dallavan.pool.modules.miner.guide;

import dagger.Module;
import dagger.Provides;

@Module
public final class AddMinerGuideFlagModule {
  private AddMinerGuideFlagModule() {}

  @Provides
  public static boolean provideFlag() {
    return true;
  }
}
