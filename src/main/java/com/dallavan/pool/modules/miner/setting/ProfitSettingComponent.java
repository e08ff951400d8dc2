package com.dallavan.pool.modules.miner.setting;

/**
 * 收益设置活动依赖注入组件接口
 *
 * 此接口定义了注入方法，用于向 ProfitSettingActivity 注入依赖。
 */
public interface ProfitSettingComponent {
  /**
   * 向 ProfitSettingActivity 注入依赖项
   *
   * @param profitSettingActivity ProfitSettingActivity 实例，接收依赖注入
   */
  void injectProfitSettingActivity(ProfitSettingActivity profitSettingActivity);
}
