/*
 * Member-injection method that Hilt_MiningShareActivity calls on its activity component.
 */
package com.dallavan.pool.modules.miner.setting.share;

public interface MiningShareActivityInjector {
  void injectMiningShareActivity(MiningShareActivity arg0);
}
