package com.dallavan.pool.modules.miner.edit;

/**
 * 编辑矿工活动依赖注入组件接口
 *
 * 用于执行 EditWorkersActivity 的依赖注入。
 */
public interface EditWorkersActivityComponent {

  /**
   * 执行 EditWorkersActivity 的依赖注入
   */
  void injectEditWorkersActivity(EditWorkersActivity editWorkersActivity);
}
