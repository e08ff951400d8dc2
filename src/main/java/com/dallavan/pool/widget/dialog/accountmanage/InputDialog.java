package com.dallavan.pool.widget.dialog.accountmanage;

import android.content.Context;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.widget.EditText;

import androidx.annotation.StringRes;
import androidx.appcompat.app.AlertDialog;

import com.dallavan.pool.widget.SimpleTextWatcher;
import com.dallavan.pool.widget.dialog.DialogHolder;

/**
 * A dialog with one text field. Confirm checks the text (validate, isInputInvalid) and, when it
 * passes, hands it to the listener and closes; a refused entry shows its message on the field and
 * the dialog stays open.
 */
public class InputDialog extends DialogHolder<InputDialog> {

    public interface OnInputConfirmListener {
        void onConfirm(String input);
    }

    private CharSequence title;
    private CharSequence hint;
    private CharSequence content;
    private int inputType = InputType.TYPE_CLASS_TEXT;
    @StringRes
    private int emptyTip;
    private OnInputConfirmListener listener;

    public InputDialog(Context context) {
        super(context);
    }

    public void setTitleText(CharSequence title) {
        this.title = title;
    }

    public void setHintText(CharSequence hint) {
        this.hint = hint;
    }

    /**
     * The text the field starts with.
     */
    public void setContent(CharSequence content) {
        this.content = content;
    }

    public void setInputType(int inputType) {
        this.inputType = inputType;
    }

    /**
     * The message for an empty field (by default an empty field is accepted).
     */
    public void setEmptyTip(@StringRes int emptyTip) {
        this.emptyTip = emptyTip;
    }

    public void setOnInputConfirmListener(OnInputConfirmListener listener) {
        this.listener = listener;
    }

    /**
     * Null accepts the input; a result refuses it with its message.
     */
    protected InputResult validate(String input) {
        if (emptyTip != 0 && TextUtils.isEmpty(input)) {
            return new InputResult(emptyTip, true);
        }
        return null;
    }

    /**
     * True refuses the input without a message.
     */
    protected boolean isInputInvalid(String input) {
        return false;
    }

    /**
     * Called after each edit; subclasses may correct the text in place.
     */
    protected void onInputChanged(Editable s) {
    }

    public void show() {
        final EditText input = new EditText(context);
        input.setInputType(inputType);
        input.setHint(hint);
        input.setText(content);
        input.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                onInputChanged(s);
            }
        });
        AlertDialog alertDialog = new AlertDialog.Builder(context)
                .setTitle(title)
                .setView(input)
                .setPositiveButton(android.R.string.ok, null)
                .setNegativeButton(android.R.string.cancel, null)
                .create();
        dialog = alertDialog;
        alertDialog.show();
        alertDialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(v -> {
            String value = input.getText().toString().trim();
            InputResult result = validate(value);
            if (result != null && result.isInvalid()) {
                input.setError(context.getString(result.getMessageRes()));
                return;
            }
            if (isInputInvalid(value)) {
                return;
            }
            if (listener != null) {
                listener.onConfirm(value);
            }
            dismiss();
        });
    }
}
