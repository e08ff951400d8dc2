/*
 * Contract for member injection into a MinerListLandscapeActivity instance.
 */
package com.dallavan.pool.modules.miner;

public interface MinerListLandscapeActivityInjector {
  void injectMinerListLandscapeActivity(MinerListLandscapeActivity minerListLandscapeActivity);
}
