/*
 * Declares the member-injection call that Hilt_DeleteAccountVerifyActivity makes to fill
 * DeleteAccountVerifyActivity's fields.
 */
package com.dallavan.pool.modules.mine.safecenter.account;

public interface DeleteAccountVerifyActivityComponent {
  void injectDeleteAccountVerifyActivity(DeleteAccountVerifyActivity deleteAccountVerifyActivity);
}
