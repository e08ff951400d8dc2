/*
 * Dagger module whose single boolean binding always provides true.
 */
package com.dallavan.pool.modules.mine.coupon;

import dagger.Provides;

@dagger.Module
public final class CouponFlagModule {
  private CouponFlagModule() {
  }

  @Provides
  public static boolean provideEnabled() {
    return true;
  }
}
