package com.dallavan.pool.modules.miner.setting;

/**
 * 收益设置活动的 ViewModel 键名
 */
public final class ProfitSettingViewModelKeys {
  /**
   * ProfitSettingViewModel 类的全限定名
   */
  public static String viewModelClassName = "com.dallavan.pool.modules.miner.setting.ProfitSettingViewModel";
}
