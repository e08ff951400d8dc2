package com.dallavan.pool.modules.miner.edit;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Module;

/**
 * 编辑矿工活动 ViewModel 的 Dagger 模块
 *
 * 使用 @Binds 注解将 EditWorkersViewModel 实现绑定到 ViewModel。
 */
@Module
public abstract class EditWorkersViewModelModule {

  /**
   * The private constructor stops subclassing outside this class.
   */
  private EditWorkersViewModelModule() {}

  /**
   * 绑定 ViewModel 实现
   *
   * @param vm EditWorkersViewModel 实现实例
   * @return ViewModel 抽象实例
   */
  @Binds
  public abstract ViewModel bindViewModel(EditWorkersViewModel vm);
}
