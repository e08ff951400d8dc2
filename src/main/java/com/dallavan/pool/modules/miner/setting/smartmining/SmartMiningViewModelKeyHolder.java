/*
 * Holds the fully qualified view model class name as a mutable public static string.
 */
package com.dallavan.pool.modules.miner.setting.smartmining;

public final class SmartMiningViewModelKeyHolder {
  public static String className = "com.dallavan.pool.modules.miner.setting.smartmining.SmartMiningSettingViewModel";
}
