/*
 * Callback the activity component implements to inject a TotalFeeReduceActivity.
 */
package com.dallavan.pool.modules.mine.coupon;

public interface TotalFeeReduceActivityInjector {
  void injectTotalFeeReduceActivity(TotalFeeReduceActivity activity);
}
