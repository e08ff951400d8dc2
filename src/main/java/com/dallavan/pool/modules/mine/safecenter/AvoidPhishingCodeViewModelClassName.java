/*
 * Stores AvoidPhishingCodeViewModel's fully qualified class name as a string in a static field.
 */
package com.dallavan.pool.modules.mine.safecenter;

public final class AvoidPhishingCodeViewModelClassName {
  public static String avoidPhishingCodeViewModelClassName =
      "com.dallavan.pool.modules.mine.safecenter.AvoidPhishingCodeViewModel";
}
