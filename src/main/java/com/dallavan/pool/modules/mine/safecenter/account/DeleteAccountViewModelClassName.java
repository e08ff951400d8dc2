/*
 * Stores DeleteAccountViewModel's fully qualified class name as a string in a static field.
 */
package com.dallavan.pool.modules.mine.safecenter.account;

public final class DeleteAccountViewModelClassName {
  public static String deleteAccountViewModelClassName =
      "com.dallavan.pool.modules.mine.safecenter.account.DeleteAccountViewModel";
}
