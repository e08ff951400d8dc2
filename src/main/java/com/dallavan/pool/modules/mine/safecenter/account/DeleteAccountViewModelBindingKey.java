/*
 * Holds DeleteAccountViewModel's fully qualified class name, including the account subpackage, as
 * a string in a static field.
 */
package com.dallavan.pool.modules.mine.safecenter.account;

public final class DeleteAccountViewModelBindingKey {
  public static String deleteAccountViewModelBindingKey =
      "com.dallavan.pool.modules.mine.safecenter.account.DeleteAccountViewModel";
}
