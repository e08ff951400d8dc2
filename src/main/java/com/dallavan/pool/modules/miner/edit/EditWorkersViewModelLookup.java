package com.dallavan.pool.modules.miner.edit;

/**
 * 编辑矿工活动 ViewModel 的查找键
 */
public final class EditWorkersViewModelLookup {
  /**
   * EditWorkersViewModel 类的全限定名
   */
  public static String viewModelClassName = "com.dallavan.pool.modules.miner.edit.EditWorkersViewModel";
}
