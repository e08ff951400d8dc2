package com.dallavan.pool.widget.dialog;

/**
 * A shown confirm dialog, as its ConfirmListener sees it.
 */
public interface ConfirmDialogView {
    void dismiss();
}
