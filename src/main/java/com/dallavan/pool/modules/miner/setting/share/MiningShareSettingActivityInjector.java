/*
 * Member-injection method that Hilt_MiningShareSettingActivity invokes on its activity component.
 */
package com.dallavan.pool.modules.miner.setting.share;

public interface MiningShareSettingActivityInjector {
  void injectMiningShareSettingActivity(MiningShareSettingActivity arg0);
}
