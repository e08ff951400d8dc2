package com.dallavan.pool.widget.dialog;

/**
 * What an AlertDialogBuilder's button does. By default the button closes the dialog; callers
 * override onConfirm or onDialogClick and call super to keep that.
 */
public class DialogCallback<T extends DialogHolder> {

    /** The button was tapped; runs onConfirm. */
    public void onDialogClick(T holder) {
        onConfirm(holder);
    }

    public void onConfirm(T holder) {
        if (holder != null) {
            holder.dismiss();
        }
    }
}
