package com.dallavan.pool.modules.mine.coupon;

import q5.d;

import retrofit2.Retrofit;

public final class CouponApiProvider implements d {
  /**
   * Static delegate to CouponApiModule.INSTANCE; the result passes through q5.c_2.c before return.
   */
  public static CouponApi provideCouponApi(Retrofit retrofit) {
    return q5.c_2.c(CouponApiModule.INSTANCE.provideCouponApi(retrofit));
  }
}
