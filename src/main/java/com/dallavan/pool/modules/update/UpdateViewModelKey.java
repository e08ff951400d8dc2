/*
 * Holds the fully qualified UpdateViewModel class name in a non-final static string.
 */
package com.dallavan.pool.modules.update;

public final class UpdateViewModelKey {
  public static String viewModelClassName = "com.dallavan.pool.modules.update.UpdateViewModel";
}
