/*
 * The setters only store values and return this, so calls can be chained. show() builds a new
 * AlertDialog from those values, keeps it in the inherited dialog field and then replaces the
 * button click handlers. The buttons are created with null handlers and rewired after show(),
 * because getButton returns them only once the dialog is shown, and a handler set this way does
 * not close the dialog by itself. With no listener, either button just closes the dialog.
 */
package com.dallavan.pool.widget.dialog;

import android.content.Context;

import androidx.annotation.DrawableRes;
import androidx.appcompat.app.AlertDialog;

/**
 * A message with a confirm button and, when negative text is set, a cancel button; taps go to
 * the ConfirmListener.
 */
public class ConfirmDialog<T> extends DialogHolder<T> implements ConfirmDialogView {

    private CharSequence title;
    private CharSequence message;
    private CharSequence negativeText;
    private ConfirmListener listener;
    @DrawableRes
    private int iconRes;

    public ConfirmDialog(Context context) {
        super(context);
    }

    public ConfirmDialog<T> setTitle(CharSequence title) {
        this.title = title;
        return this;
    }

    public ConfirmDialog<T> setMessage(CharSequence message) {
        this.message = message;
        return this;
    }

    public ConfirmDialog<T> setContent(CharSequence content) {
        return setMessage(content);
    }

    public ConfirmDialog<T> setNegativeText(CharSequence negativeText) {
        this.negativeText = negativeText;
        return this;
    }

    public ConfirmDialog<T> setIcon(@DrawableRes int iconRes) {
        this.iconRes = iconRes;
        return this;
    }

    public ConfirmDialog<T> setListener(ConfirmListener listener) {
        this.listener = listener;
        return this;
    }

    public ConfirmDialog<T> setConfirmListener(ConfirmListener listener) {
        return setListener(listener);
    }

    public void show() {
        AlertDialog.Builder builder = new AlertDialog.Builder(context)
                .setMessage(message)
                .setPositiveButton(android.R.string.ok, null);
        // An empty title is skipped, so null and "" give the same dialog with no title.
        if (title != null && title.length() > 0) {
            builder.setTitle(title);
        }
        if (iconRes != 0) {
            builder.setIcon(iconRes);
        }
        // Null or empty negative text leaves out the cancel button.
        if (negativeText != null && negativeText.length() > 0) {
            builder.setNegativeButton(negativeText, null);
        }
        AlertDialog alertDialog = builder.create();
        dialog = alertDialog;
        alertDialog.show();
        // The listener decides whether a tap closes the dialog.
        alertDialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(v -> {
            if (listener != null) {
                // ConfirmListener by default runs onConfirm, which dismisses; an override that
                // skips super keeps the dialog open.
                listener.onPositiveClick(this);
            } else {
                dismiss();
            }
        });
        // The negative handler is replaced only when getButton returns a button.
        if (alertDialog.getButton(AlertDialog.BUTTON_NEGATIVE) != null) {
            alertDialog.getButton(AlertDialog.BUTTON_NEGATIVE).setOnClickListener(v -> {
                if (listener != null) {
                    listener.onNegativeClick(this);
                } else {
                    dismiss();
                }
            });
        }
    }
}
