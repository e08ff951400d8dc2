package com.dallavan.pool.account.accountmanage;

import com.dallavan.pool.widget.dialog.input.BottomDialog;

/**
 * The create-account dialog of AccountEditActivity: the name typed in creates the sub-account.
 */
class EditDialogListener implements BottomDialog.OnConfirmListener {
    private final AccountEditActivity activity;

    EditDialogListener(AccountEditActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onConfirm(String input) {
        AccountEditActivity.requestCreateAccount(activity, input);
    }
}
