package com.dallavan.pool.widget.dialog;

/**
 * What a ConfirmDialog's buttons do. Each button closes the dialog by default; callers override
 * and call super to keep that. The positive button runs both onPositiveClick and onConfirm.
 */
public class ConfirmListener {

    public void onPositiveClick(ConfirmDialogView view) {
        onConfirm(view);
    }

    public void onConfirm(ConfirmDialogView view) {
        if (view != null) {
            view.dismiss();
        }
    }

    public void onNegativeClick(ConfirmDialogView view) {
        if (view != null) {
            view.dismiss();
        }
    }
}
