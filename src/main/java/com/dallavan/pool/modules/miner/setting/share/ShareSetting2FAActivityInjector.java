/*
 * Member-injection method that Hilt_ShareSetting2FAActivity calls on its activity component.
 */
package com.dallavan.pool.modules.miner.setting.share;

public interface ShareSetting2FAActivityInjector {
  void injectShareSetting2FAActivity(ShareSetting2FAActivity arg0);
}
