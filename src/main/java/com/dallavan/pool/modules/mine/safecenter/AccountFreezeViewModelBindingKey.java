/*
 * Holds AccountFreezeViewModel's fully qualified class name as a plain string in a static field.
 */
package com.dallavan.pool.modules.mine.safecenter;

public final class AccountFreezeViewModelBindingKey {
  public static String accountFreezeViewModelBindingKey =
      "com.dallavan.pool.modules.mine.safecenter.AccountFreezeViewModel";
}
