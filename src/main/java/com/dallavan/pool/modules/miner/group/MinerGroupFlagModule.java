/*
 * Non-instantiable Dagger module whose static provider binds a boolean that is always true.
 */
package com.dallavan.pool.modules.miner.group;

import dagger.Module;
import dagger.Provides;

@Module
public final class MinerGroupFlagModule {
  private MinerGroupFlagModule() {}

  @Provides
  public static boolean provideFlag() {
    return true;
  }
}
