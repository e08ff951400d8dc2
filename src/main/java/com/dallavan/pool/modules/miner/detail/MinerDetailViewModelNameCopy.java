/*
 * Exposes MinerDetailViewModel's fully qualified class name as a public static String.
 */
package com.dallavan.pool.modules.miner.detail;

public final class MinerDetailViewModelNameCopy {
  public static String className = "com.dallavan.pool.modules.miner.detail.MinerDetailViewModel";
}
