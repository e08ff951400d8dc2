package com.dallavan.pool.modules.miner.setting;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Module;

/**
 * 收益设置活动的 ViewModel 模块
 *
 * 使用 @Binds 注解将 ProfitSettingViewModel 实现绑定到 ViewModel。
 */
@Module
public abstract class ProfitSettingViewModelModule {

  /**
   * The private constructor stops subclassing outside this class.
   */
  private ProfitSettingViewModelModule() {}

  /**
   * 绑定 ViewModel 实现
   *
   * @param vm ProfitSettingViewModel 实现实例
   * @return ViewModel 抽象实例
   */
  @Binds
  public abstract ViewModel bindViewModel(ProfitSettingViewModel vm);
}
