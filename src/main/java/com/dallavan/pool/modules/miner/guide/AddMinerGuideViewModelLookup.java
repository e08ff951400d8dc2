/*
 * Exposes the AddMinerGuideViewModel class name as a public, non-final static string.
 */
package com.dallavan.pool.modules.miner.guide;

public final class AddMinerGuideViewModelLookup {
  public static String viewModelClassName =
      "com.dallavan.pool.modules.miner.guide.AddMinerGuideViewModel";
}
