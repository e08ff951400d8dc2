/*
 * Exposes PoolHomeViewModel's fully qualified class name as a static string.
 */
package com.dallavan.pool.modules.pool.pool;

public final class PoolHomeViewModelClassName {
  public static String viewModelClassName = "com.dallavan.pool.modules.pool.pool.PoolHomeViewModel";
}
