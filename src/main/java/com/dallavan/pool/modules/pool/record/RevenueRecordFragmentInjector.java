/*
 * Declares the one method injecting dependencies into a RevenueRecordFragment.
 */
package com.dallavan.pool.modules.pool.record;

public interface RevenueRecordFragmentInjector {
  void injectRevenueRecordFragment(RevenueRecordFragment revenueRecordFragment);
}
