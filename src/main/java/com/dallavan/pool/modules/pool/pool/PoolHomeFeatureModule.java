package com.dallavan.pool.modules.pool.pool;

import dagger.Provides;

/**
 * Provides a constant true binding for PoolHomeViewModel.
 */
@dagger.Module
public final class PoolHomeFeatureModule {
  private PoolHomeFeatureModule() {
  }

  /**
   * Always provides true; nothing in this module can make it false.
   */
  @Provides
  public static boolean provideFeatureEnabled() {
    return true;
  }
}
