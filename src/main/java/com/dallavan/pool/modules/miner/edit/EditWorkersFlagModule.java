package com.dallavan.pool.modules.miner.edit;

import dagger.Module;
import dagger.Provides;

/**
 * 编辑矿工活动的 Dagger 模块，提供一个布尔值
 */
@Module
public final class EditWorkersFlagModule {

  private EditWorkersFlagModule() {}

  /**
   * 提供布尔值
   *
   * @return 始终为 true
   */
  @Provides
  public static boolean provideFlag() {
    // This is a constant. Being static, the method needs no module instance.
    return true;
  }
}
