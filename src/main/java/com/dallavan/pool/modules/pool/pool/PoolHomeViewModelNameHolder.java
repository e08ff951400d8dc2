/*
 * Holds the fully qualified PoolHomeViewModel class name in a static field.
 */
package com.dallavan.pool.modules.pool.pool;

public final class PoolHomeViewModelNameHolder {
  public static String viewModelClassName = "com.dallavan.pool.modules.pool.pool.PoolHomeViewModel";
}
