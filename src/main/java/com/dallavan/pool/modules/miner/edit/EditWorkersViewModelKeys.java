package com.dallavan.pool.modules.miner.edit;

/**
 * 编辑矿工活动的 ViewModel 键名
 */
public final class EditWorkersViewModelKeys {
  /**
   * EditWorkersViewModel 类的全限定名
   */
  public static String viewModelClassName = "com.dallavan.pool.modules.miner.edit.EditWorkersViewModel";
}
