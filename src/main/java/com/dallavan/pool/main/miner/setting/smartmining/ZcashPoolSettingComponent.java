package com.dallavan.pool.main.miner.setting.smartmining;

/**
 * Hilt_ZcashPoolSettingActivity.inject() casts the activity component to this type; the
 * generated ActivityC implements it.
 */
public interface ZcashPoolSettingComponent {
  void injectZcashPoolSettingActivity(ZcashPoolSettingActivity zcashPoolSettingActivity);
}
