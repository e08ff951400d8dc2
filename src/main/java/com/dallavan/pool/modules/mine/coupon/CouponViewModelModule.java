/*
 * Dagger module that exposes an injected CouponViewModel under the plain ViewModel type.
 */
package com.dallavan.pool.modules.mine.coupon;

import androidx.lifecycle.ViewModel;

import dagger.Binds;

@dagger.Module
public abstract class CouponViewModelModule {
  private CouponViewModelModule() {
  }

  @Binds
  public abstract ViewModel bindCouponViewModel(CouponViewModel viewModel);
}
