/*
 * Builds a new AlertDialog on each show() and keeps it in the inherited dialog field, so
 * DialogHolder's dismiss() can close it. The tapped item's position decides which callback runs.
 */
package com.dallavan.pool.widget.common;

import android.content.Context;

import androidx.appcompat.app.AlertDialog;

import com.dallavan.pool.R;
import com.dallavan.pool.widget.dialog.DialogHolder;

/**
 * Offers the two ways of setting up two-factor verification, Google authenticator or phone, as a
 * list; the chosen one goes to the listener.
 */
public class ActionSheetDialog extends DialogHolder<ActionSheetDialog> {

    public interface ActionSheetListener {
        void onGoogleClick();

        void onPhoneClick();
    }

    private ActionSheetListener listener;

    public ActionSheetDialog(Context context) {
        super(context);
    }

    public void setListener(ActionSheetListener listener) {
        this.listener = listener;
    }

    public void show() {
        CharSequence[] items = {context.getString(R.string.auth_by_google), context.getString(R.string.auth_by_sms)};
        dialog = new AlertDialog.Builder(context)
                .setItems(items, (d, which) -> {
                    // With no listener, a tap only closes the list, as AlertDialog does for any
                    // item tap.
                    if (listener == null) {
                        return;
                    }
                    // Position 0 is the Google entry, as ordered in items; any other position,
                    // here only 1, goes to the phone callback.
                    if (which == 0) {
                        listener.onGoogleClick();
                    } else {
                        listener.onPhoneClick();
                    }
                })
                .setNegativeButton(android.R.string.cancel, null)
                .show();
    }
}
