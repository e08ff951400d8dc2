/*
 * Declares the one method a generated component uses to inject a MinerGroupManageActivity.
 */
package com.dallavan.pool.modules.miner.group;

public interface MinerGroupManageComponent {
  void injectMinerGroupManageActivity(MinerGroupManageActivity minerGroupManageActivity);
}
