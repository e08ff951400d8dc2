package com.dallavan.pool.widget.dialog;

import android.content.Context;

import androidx.annotation.DrawableRes;
import androidx.appcompat.app.AlertDialog;

/**
 * A message dialog with an optional title and icon and one confirm button, whose tap goes to the
 * DialogCallback (which closes the dialog unless it is overridden not to).
 */
public class AlertDialogBuilder<T extends DialogHolder> extends DialogHolder<T> {

    private CharSequence title;
    private CharSequence message;
    @DrawableRes
    private int iconRes;
    private DialogCallback<T> callback;

    public AlertDialogBuilder(Context context) {
        super(context);
    }

    public AlertDialogBuilder<T> setTitle(CharSequence title) {
        this.title = title;
        return this;
    }

    public AlertDialogBuilder<T> setMessage(CharSequence message) {
        this.message = message;
        return this;
    }

    public AlertDialogBuilder<T> setContent(CharSequence content) {
        return setMessage(content);
    }

    public AlertDialogBuilder<T> setIcon(@DrawableRes int iconRes) {
        this.iconRes = iconRes;
        return this;
    }

    public AlertDialogBuilder<T> setCallback(DialogCallback<T> callback) {
        this.callback = callback;
        return this;
    }

    public AlertDialogBuilder<T> setDialogCallback(DialogCallback<T> callback) {
        return setCallback(callback);
    }

    @SuppressWarnings("unchecked")
    public void show() {
        AlertDialog.Builder builder = new AlertDialog.Builder(context)
                .setMessage(message)
                .setPositiveButton(android.R.string.ok, null);
        if (title != null && title.length() > 0) {
            builder.setTitle(title);
        }
        if (iconRes != 0) {
            builder.setIcon(iconRes);
        }
        AlertDialog alertDialog = builder.create();
        dialog = alertDialog;
        alertDialog.show();
        // Set after show() so that the button does not close the dialog by itself: the callback
        // decides.
        alertDialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(v -> {
            if (callback != null) {
                callback.onDialogClick((T) this);
            } else {
                dismiss();
            }
        });
    }
}
