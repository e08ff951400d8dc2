/*
 * Contract for member injection into a MinerDetailActivity instance.
 */
package com.dallavan.pool.modules.miner.detail;

public interface MinerDetailActivityInjector {
  void injectMinerDetailActivity(MinerDetailActivity minerDetailActivity);
}
