/*
 * Exposes the same AddShareViewModel class name through a second non-final static field.
 */
package com.dallavan.pool.modules.setting.share;

public final class AddShareViewModelLookup {
  public static String viewModelClassName = "com.dallavan.pool.modules.setting.share.AddShareViewModel";
}
