/*
 * Asks for one line of text. The setters only store the title, hint, button labels and listener.
 * show() reads them once to build a fresh EditText and an AlertDialog, so a setter called after
 * show() does not change a dialog that is already open.
 */
package com.dallavan.pool.widget.dialog.input;

import android.content.Context;
import android.view.Gravity;
import android.widget.EditText;

import androidx.annotation.StringRes;
import androidx.appcompat.app.AlertDialog;

import com.dallavan.pool.widget.dialog.DialogHolder;

/**
 * A dialog at the bottom of the screen with one text field; confirm hands the text to the
 * listener and closes, cancel only closes.
 */
public class BottomDialog extends DialogHolder<BottomDialog> {

    public interface OnConfirmListener {
        void onConfirm(String input);
    }

    private CharSequence title;
    private CharSequence hint;
    private CharSequence confirmText;
    @StringRes
    private int cancelText = android.R.string.cancel;
    private OnConfirmListener listener;

    public BottomDialog(Context context) {
        super(context);
    }

    public void setTitle(CharSequence title) {
        this.title = title;
    }

    public void setHint(CharSequence hint) {
        this.hint = hint;
    }

    public void setConfirmText(CharSequence confirmText) {
        this.confirmText = confirmText;
    }

    public void setCancelText(@StringRes int cancelText) {
        this.cancelText = cancelText;
    }

    public void setListener(OnConfirmListener listener) {
        this.listener = listener;
    }

    public void show() {
        final EditText input = new EditText(context);
        input.setHint(hint);
        input.setSingleLine();
        dialog = new AlertDialog.Builder(context)
                .setTitle(title)
                .setView(input)
                .setPositiveButton(confirmText != null ? confirmText : context.getString(android.R.string.ok),
                        (d, which) -> {
                            if (listener != null) {
                                // The text is trimmed, so "  abc " arrives as "abc", and input
                                // made only of spaces arrives as an empty string. The listener
                                // must handle an empty result.
                                listener.onConfirm(input.getText().toString().trim());
                            }
                        })
                .setNegativeButton(cancelText, null)
                .create();
        // The dialog is created without being shown, so its window can be moved to the bottom
        // before it first appears. show() then displays it there.
        dialog.getWindow().setGravity(Gravity.BOTTOM);
        dialog.show();
    }
}
