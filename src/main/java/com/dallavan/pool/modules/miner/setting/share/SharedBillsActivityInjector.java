/*
 * Member-injection method that Hilt_SharedBillsActivity invokes on its activity component.
 */
package com.dallavan.pool.modules.miner.setting.share;

public interface SharedBillsActivityInjector {
  void injectSharedBillsActivity(SharedBillsActivity arg0);
}
