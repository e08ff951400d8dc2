/*
 * Exposes WorkersViewModel's fully qualified class name as a public static, non-final String.
 */
package com.dallavan.pool.modules.miner;

public final class WorkersViewModelNameCopy {
  public static String className = "com.dallavan.pool.modules.miner.WorkersViewModel";
}
