package com.dallavan.pool.modules.mine.coupon;

import retrofit2.Retrofit;

public final class CouponApiProvider {
  /**
   * Static delegate to CouponApiModule.INSTANCE; the result passes through
   * checkNotNullFromProvides.
   */
  public static CouponApi provideCouponApi(Retrofit retrofit) {
    return dagger.internal.Preconditions.checkNotNullFromProvides(CouponApiModule.INSTANCE.provideCouponApi(retrofit));
  }
}
