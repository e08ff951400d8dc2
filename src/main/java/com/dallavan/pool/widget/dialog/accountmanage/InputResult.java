package com.dallavan.pool.widget.dialog.accountmanage;

import androidx.annotation.StringRes;

/**
 * Why an InputDialog refuses what was typed: the message to show, and whether the entry is
 * invalid (the dialog then stays open).
 */
public class InputResult {
    @StringRes
    private final int messageRes;
    private final boolean invalid;

    public InputResult(@StringRes int messageRes, boolean invalid) {
        this.messageRes = messageRes;
        this.invalid = invalid;
    }

    public int getMessageRes() {
        return messageRes;
    }

    public boolean isInvalid() {
        return invalid;
    }
}
