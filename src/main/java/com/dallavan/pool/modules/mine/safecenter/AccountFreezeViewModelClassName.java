/*
 * Stores AccountFreezeViewModel's fully qualified class name as a string in a static field.
 */
package com.dallavan.pool.modules.mine.safecenter;

public final class AccountFreezeViewModelClassName {
  public static String accountFreezeViewModelClassName =
      "com.dallavan.pool.modules.mine.safecenter.AccountFreezeViewModel";
}
