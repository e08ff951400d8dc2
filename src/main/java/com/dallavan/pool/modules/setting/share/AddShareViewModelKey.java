/*
 * Keeps the fully qualified AddShareViewModel class name in a non-final static string.
 */
package com.dallavan.pool.modules.setting.share;

public final class AddShareViewModelKey {
  public static String viewModelClassName = "com.dallavan.pool.modules.setting.share.AddShareViewModel";
}
