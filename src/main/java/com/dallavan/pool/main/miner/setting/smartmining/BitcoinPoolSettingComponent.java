package com.dallavan.pool.main.miner.setting.smartmining;

/**
 * Hilt_BitcoinPoolSettingActivity.inject() casts the activity component to this type; the
 * generated ActivityC implements it.
 */
public interface BitcoinPoolSettingComponent {
  void injectBitcoinPoolSettingActivity(BitcoinPoolSettingActivity bitcoinPoolSettingActivity);
}
