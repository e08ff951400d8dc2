/*
 * Declares the member-injection call that Hilt_DeleteAccountActivity makes to fill
 * DeleteAccountActivity's fields.
 */
package com.dallavan.pool.modules.mine.safecenter.account;

public interface DeleteAccountActivityComponent {
  void injectDeleteAccountActivity(DeleteAccountActivity deleteAccountActivity);
}
