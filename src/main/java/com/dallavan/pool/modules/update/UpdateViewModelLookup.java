/*
 * Exposes the same UpdateViewModel class name string as a separate non-final static field.
 */
package com.dallavan.pool.modules.update;

public final class UpdateViewModelLookup {
  public static String viewModelClassName = "com.dallavan.pool.modules.update.UpdateViewModel";
}
