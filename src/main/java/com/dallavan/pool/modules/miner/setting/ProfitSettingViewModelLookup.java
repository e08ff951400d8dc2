package com.dallavan.pool.modules.miner.setting;

/**
 * 收益设置活动的 ViewModel 查找键
 */
public final class ProfitSettingViewModelLookup {
  /**
   * ProfitSettingViewModel 类的全限定名
   */
  public static String viewModelClassName = "com.dallavan.pool.modules.miner.setting.ProfitSettingViewModel";
}
