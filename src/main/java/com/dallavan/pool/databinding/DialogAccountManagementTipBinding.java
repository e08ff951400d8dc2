/*
 * Binds the account-management tip dialog layout to final typed fields. That layout is a
 * LinearLayout with two hint texts and cancel and confirm texts. The inflate methods create the
 * tree from R.layout.dialog_account_management_tip. bind then resolves each child by ID and
 * returns a full binding, or throws for the first child that is absent.
 */
package com.dallavan.pool.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dallavan.pool.R;

public final class DialogAccountManagementTipBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final TextView dialogAccountHintTip1;

    @NonNull
    public final TextView dialogAccountHintTip2;

    @NonNull
    public final TextView dialogCancel;

    @NonNull
    public final TextView dialogConfirm;

    private DialogAccountManagementTipBinding(@NonNull LinearLayout rootView,
            @NonNull TextView dialogAccountHintTip1, @NonNull TextView dialogAccountHintTip2,
            @NonNull TextView dialogCancel, @NonNull TextView dialogConfirm) {
        this.rootView = rootView;
        this.dialogAccountHintTip1 = dialogAccountHintTip1;
        this.dialogAccountHintTip2 = dialogAccountHintTip2;
        this.dialogCancel = dialogCancel;
        this.dialogConfirm = dialogConfirm;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static DialogAccountManagementTipBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static DialogAccountManagementTipBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Attaching is left to addView below so that the inflated LinearLayout, not the parent,
        // reaches bind; the parent only contributes layout params.
        View root = inflater.inflate(R.layout.dialog_account_management_tip, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static DialogAccountManagementTipBinding bind(@NonNull View rootView) {
        // Holds whichever ID was looked up last, which after a break is the missing one.
        int id;
        missingId: {
            // Lookups run in a fixed order, hint texts first and then cancel and confirm, so if
            // both hint texts are absent the error names dialogAccountHintTip1.
            id = R.id.dialogAccountHintTip1;
            TextView dialogAccountHintTip1 = ViewBindings.findChildViewById(rootView, id);
            if (dialogAccountHintTip1 == null) {
                break missingId;
            }

            id = R.id.dialogAccountHintTip2;
            TextView dialogAccountHintTip2 = ViewBindings.findChildViewById(rootView, id);
            if (dialogAccountHintTip2 == null) {
                break missingId;
            }

            id = R.id.dialogCancel;
            TextView dialogCancel = ViewBindings.findChildViewById(rootView, id);
            if (dialogCancel == null) {
                break missingId;
            }

            id = R.id.dialogConfirm;
            TextView dialogConfirm = ViewBindings.findChildViewById(rootView, id);
            if (dialogConfirm == null) {
                break missingId;
            }

            // The cast assumes the layout root is a LinearLayout; any other root type throws
            // ClassCastException here, after all child lookups have passed.
            return new DialogAccountManagementTipBinding((LinearLayout) rootView,
                    dialogAccountHintTip1, dialogAccountHintTip2, dialogCancel, dialogConfirm);
        }
        // Turns the int ID into its resource name for the exception message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
