/*
 * Declares the one method a generated component uses to inject an AddMinerGuideActivity.
 */
package com.dallavan.pool.modules.miner.guide;

public interface AddMinerGuideComponent {
  void injectAddMinerGuideActivity(AddMinerGuideActivity addMinerGuideActivity);
}
