/*
 * Single-method contract that injects dependencies into a RevenueRecordActivity.
 */
package com.dallavan.pool.modules.pool.record;

public interface RevenueRecordActivityInjector {
  void injectRevenueRecordActivity(RevenueRecordActivity revenueRecordActivity);
}
