/*
 * Exposes the MinerGroupManageViewModel class name as a public, non-final static string.
 */
package com.dallavan.pool.modules.miner.group;

public final class MinerGroupManageViewModelLookup {
  public static String viewModelClassName =
      "com.dallavan.pool.modules.miner.group.MinerGroupManageViewModel";
}
