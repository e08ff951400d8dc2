package com.dallavan.pool.modules.pool.record;

import dagger.Provides;

/**
 * Provides a constant true binding for RevenueRecordViewModel.
 */
@dagger.Module
public final class RevenueRecordFeatureModule {
  private RevenueRecordFeatureModule() {
  }

  /**
   * Always provides true; nothing in this module can make it false.
   */
  @Provides
  public static boolean provideFeatureEnabled() {
    return true;
  }
}
