/*
 * Component contract that injects members into a given SmartPoolSettingActivity instance.
 */
package com.dallavan.pool.modules.miner.setting.smartmining;

public interface SmartPoolSettingActivityInjector {
  void injectSmartPoolSettingActivity(SmartPoolSettingActivity unsafeCastedActivity);
}
