/*
 * Exposes the same view model class name through a separate mutable static field.
 */
package com.dallavan.pool.modules.miner.setting.smartmining;

public final class SmartMiningViewModelNameHolder {
  public static String className = "com.dallavan.pool.modules.miner.setting.smartmining.SmartMiningSettingViewModel";
}
