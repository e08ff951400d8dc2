/*
 * A reusable text-input dialog. Companion.newInstance packs the title, hint, initial content, max
 * length, allowed characters and note into the arguments. getBundleData unpacks them with defaults
 * and turns off cancel and back-dismiss. bindCloseView fills the views from those fields, and
 * registerListener wires the confirm button and a text watcher. The confirm button is enabled only
 * while the input is non-empty, and the text size is 14sp when empty and 16sp otherwise. On
 * confirm, the text goes to onConfirmClickListener, whose returned string decides whether the
 * dialog closes or a toast shows it.
 */
package com.dallavan.pool.main.miner.group;

import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.method.DigitsKeyListener;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.dallavan.pool.R;
import com.dallavan.pool.utils.ClickUtils;
import com.dallavan.pool.utils.DensityUtils;
import com.dallavan.pool.utils.ToastUtil;
import com.dallavan.pool.widget.SimpleTextWatcher;
import com.dallavan.pool.widget.dialog.base.BaseDialog;
import com.dallavan.pool.widget.dialog.base.DialogConfig;

import kotlin.jvm.functions.Function3;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import java.util.HashMap;

public final class EditDialog extends BaseDialog {
    public static final Companion Companion = new Companion(null);
    private String content = "";
    private String digits = "";
    private String hint = "";
    /**
     * -1 means no length filter; only values above 0 install one.
     */
    private int maxLength = -1;
    private String note = "";
    /**
     * Returns an error message for the entered text: null or empty closes the dialog, anything
     * else is toasted and keeps it open. It must be set through setOnConfirmClickListener before
     * confirm is tapped, because the click handler invokes it with no null check.
     */
    private Function3<? super String, ? super View, ? super EditDialog, String> onConfirmClickListener;
    private HashMap _$_findViewCache;
    private String title = "";

    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }

        /**
         * A length of 0 or less means no limit, and empty digits means no key restriction. The
         * five string arguments are null-checked here.
         */
        public final EditDialog newInstance(String title, String hint, String content, int length, String digits, String note) {
            Intrinsics.checkNotNullParameter(title, "title");
            Intrinsics.checkNotNullParameter(hint, "hint");
            Intrinsics.checkNotNullParameter(content, "content");
            Intrinsics.checkNotNullParameter(digits, "digits");
            Intrinsics.checkNotNullParameter(note, "note");
            EditDialog editDialog = new EditDialog();
            Bundle bundle = new Bundle();
            bundle.putString("title", title);
            bundle.putString("hint", hint);
            bundle.putString("content", content);
            bundle.putInt("length", length);
            bundle.putString("digits", digits);
            bundle.putString("note", note);
            editDialog.setArguments(bundle);
            return editDialog;
        }
    }

    public void _$_clearFindViewByIdCache() {
        if (this._$_findViewCache != null) {
            this._$_findViewCache.clear();
        }
    }

    /**
     * Calls the base binding first, then fills the title, hint, content, enabled state, key rules,
     * length limit, note and text size from the fields set in getBundleData.
     */
    @Override
    protected void bindCloseView(View view) {
        Intrinsics.checkNotNullParameter(view, "contentView");
        super.bindCloseView(view);
        View containerView = this.contentView;
        Intrinsics.checkNotNullExpressionValue(containerView, "mContainerView");
        TextView titleView = containerView.findViewById(R.id.tx_title);
        Intrinsics.checkNotNullExpressionValue(titleView, "mContainerView.tx_title");
        titleView.setText(this.title);
        containerView = this.contentView;
        Intrinsics.checkNotNullExpressionValue(containerView, "mContainerView");
        EditText hintInput = containerView.findViewById(R.id.et_input_content);
        Intrinsics.checkNotNullExpressionValue(hintInput, "mContainerView.et_input_content");
        hintInput.setHint(this.hint);
        containerView = this.contentView;
        Intrinsics.checkNotNullExpressionValue(containerView, "mContainerView");
        EditText input = containerView.findViewById(R.id.et_input_content);
        input.setText(this.content);
        // Moves the cursor to the end of prefilled text; it is skipped when there is no text,
        // since position 0 is already the end.
        if (!this.content.isEmpty()) {
            input.setSelection(this.content.length());
        }
        containerView = this.contentView;
        Intrinsics.checkNotNullExpressionValue(containerView, "mContainerView");
        TextView confirmView = containerView.findViewById(R.id.tx_confirm);
        Intrinsics.checkNotNullExpressionValue(confirmView, "mContainerView.tx_confirm");
        // Matches the watcher's rule for the starting text, so prefilled content starts with
        // confirm enabled.
        confirmView.setEnabled(this.content.length() > 0);
        // Limits typed characters to those listed in digits.
        if (!this.digits.isEmpty()) {
            input.setKeyListener(DigitsKeyListener.getInstance(this.digits));
        }
        if (this.maxLength > 0) {
            // Replaces any filters already on the input with this single length limit.
            input.setFilters(new InputFilter[]{new InputFilter.LengthFilter(this.maxLength)});
        }
        input.requestFocus();
        containerView = this.contentView;
        Intrinsics.checkNotNullExpressionValue(containerView, "mContainerView");
        TextView noteView = containerView.findViewById(R.id.tx_note);
        Intrinsics.checkNotNullExpressionValue(noteView, "mContainerView.tx_note");
        noteView.setText(this.note);
        containerView = this.contentView;
        Intrinsics.checkNotNullExpressionValue(containerView, "mContainerView");
        // smaller text while the input is empty
        int length = this.content.length();
        int isEmpty = 1;
        if (length != 0) {
            isEmpty = 0;
        }
        ((EditText) containerView.findViewById(R.id.et_input_content)).setTextSize(TypedValue.COMPLEX_UNIT_SP, isEmpty != 0 ? 14.0f : 16.0f);
    }

    @Override
    protected int getAnimationRes() {
        return 0;
    }

    @Override
    protected int getContentLayoutId() {
        return R.layout.dialog_worker_edit;
    }

    @Override
    protected int getGravity() {
        return Gravity.CENTER;
    }

    @Override
    protected DialogConfig getPadding() {
        DialogConfig dialogConfig = new DialogConfig();
        // 28dp of padding on every side.
        dialogConfig.left = dialogConfig.right = DensityUtils.dp2px(28.0f);
        dialogConfig.top = dialogConfig.bottom = DensityUtils.dp2px(28.0f);
        return dialogConfig;
    }

    @Override
    protected int getStyleRes() {
        return R.style.BaseDialog;
    }

    @Override
    protected void registerListener() {
        super.registerListener();
        View view = this.contentView;
        Intrinsics.checkNotNullExpressionValue(view, "mContainerView");
        view.findViewById(R.id.tx_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                Intrinsics.checkNotNullExpressionValue(view, "it");
                // A rapid repeat tap is ignored, so the listener doesn't run twice for one
                // submission.
                if (ClickUtils.isFastClick(view)) {
                    return;
                }
                View containerView = EditDialog.this.contentView;
                Intrinsics.checkNotNullExpressionValue(containerView, "mContainerView");
                EditText editText = containerView.findViewById(R.id.et_input_content);
                Intrinsics.checkNotNullExpressionValue(editText, "mContainerView.et_input_content");
                String input = editText.getText().toString();
                String error = onConfirmClickListener.invoke(input, view, EditDialog.this);
                // The dialog closes itself only on a null or empty result; otherwise it stays open
                // with the input kept.
                if (error == null || error.length() == 0) {
                    EditDialog.this.dismiss();
                } else {
                    ToastUtil.showToast(error);
                }
            }
        });
        View inputContainer = this.contentView;
        Intrinsics.checkNotNullExpressionValue(inputContainer, "mContainerView");
        ((EditText) inputContainer.findViewById(R.id.et_input_content)).addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable editable) {
                View containerView = EditDialog.this.contentView;
                Intrinsics.checkNotNullExpressionValue(containerView, "mContainerView");
                boolean enabled = false;
                ((EditText) containerView.findViewById(R.id.et_input_content)).setTextSize(TypedValue.COMPLEX_UNIT_SP, editable == null || editable.length() == 0 ? 14.0f : 16.0f);
                View confirmContainer = EditDialog.this.contentView;
                Intrinsics.checkNotNullExpressionValue(confirmContainer, "mContainerView");
                TextView confirmView = confirmContainer.findViewById(R.id.tx_confirm);
                Intrinsics.checkNotNullExpressionValue(confirmView, "mContainerView.tx_confirm");
                if (editable != null && editable.length() > 0) {
                    enabled = true;
                }
                confirmView.setEnabled(enabled);
            }
        });
    }

    public final void setOnConfirmClickListener(Function3<? super String, ? super View, ? super EditDialog, String> listener) {
        Intrinsics.checkNotNullParameter(listener, "onConfirmClickListener");
        this.onConfirmClickListener = listener;
    }

    @Override
    protected void getBundleData() {
        String titleValue;
        String hintValue;
        String contentValue;
        String digitsValue;
        super.getBundleData();
        Bundle bundle = this.dialogArguments;
        String noteValue = "";
        if (bundle == null || (titleValue = bundle.getString("title")) == null) {
            titleValue = "";
        }
        this.title = titleValue;
        bundle = this.dialogArguments;
        if (bundle == null || (hintValue = bundle.getString("hint")) == null) {
            hintValue = "";
        }
        this.hint = hintValue;
        bundle = this.dialogArguments;
        if (bundle == null || (contentValue = bundle.getString("content")) == null) {
            contentValue = "";
        }
        this.content = contentValue;
        bundle = this.dialogArguments;
        this.maxLength = bundle != null ? bundle.getInt("length", -1) : -1;
        bundle = this.dialogArguments;
        if (bundle == null || (digitsValue = bundle.getString("digits")) == null) {
            digitsValue = "";
        }
        this.digits = digitsValue;
        bundle = this.dialogArguments;
        if (bundle != null) {
            String noteArgument = bundle.getString("note");
            if (noteArgument != null) {
                noteValue = noteArgument;
            }
        }
        this.note = noteValue;
        // Turns off the cancel and back-dismiss flags. Closing then goes through a successful
        // confirm or whatever close view the base binds.
        this.cancelable = false;
        this.dismissOnBack = false;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        _$_clearFindViewByIdCache();
    }
}
