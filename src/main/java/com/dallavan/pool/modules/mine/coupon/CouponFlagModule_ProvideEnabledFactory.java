/*
 * Delegates to CouponFlagModule.provideEnabled behind a Factory<Boolean>: get() boxes each fresh
 * result, and create() always returns the same lazily created instance.
 */
package com.dallavan.pool.modules.mine.coupon;

import dagger.internal.Factory;

public final class CouponFlagModule_ProvideEnabledFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provideEnabled();
  }

  public static CouponFlagModule_ProvideEnabledFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provideEnabled() {
    return CouponFlagModule.provideEnabled();
  }

  private static final class InstanceHolder {
    static final CouponFlagModule_ProvideEnabledFactory INSTANCE = new CouponFlagModule_ProvideEnabledFactory();
  }
}
