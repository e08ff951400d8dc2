/*
 * Holds AvoidPhishingCodeViewModel's fully qualified class name as a plain string in a static
 * field.
 */
package com.dallavan.pool.modules.mine.safecenter;

public final class AvoidPhishingCodeViewModelBindingKey {
  public static String avoidPhishingCodeViewModelBindingKey =
      "com.dallavan.pool.modules.mine.safecenter.AvoidPhishingCodeViewModel";
}
