package com.dallavan.pool.main.miner.setting;

/**
 * The type Hilt_HashRateChangeAlertActivity.inject() casts the activity component to.
 */
public interface HashRateChangeAlertComponent {
  void injectHashRateChangeAlertActivity(HashRateChangeAlertActivity hashRateChangeAlertActivity);
}
