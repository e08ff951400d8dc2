package com.dallavan.pool.modules.miner.setting;

import dagger.Module;
import dagger.Provides;

/**
 * 收益设置活动的 Dagger 模块，提供一个布尔值
 */
@Module
public final class ProfitSettingFlagModule {

  private ProfitSettingFlagModule() {}

  /**
   * 提供布尔值
   *
   * @return 始终为 true
   */
  @Provides
  public static boolean provideFlag() {
    // This is a constant. Being static, it needs no module instance.
    return true;
  }
}
