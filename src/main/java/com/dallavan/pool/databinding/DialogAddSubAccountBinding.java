/*
 * Exposes the add-sub-account dialog layout through typed fields. These are cancel and confirm
 * texts, two CustomEditText inputs for the account and its remark, a tip and a title. inflate
 * creates the LinearLayout tree from R.layout.dialog_add_sub_account. bind calls the private
 * constructor only after every child has been found by ID, so a caller never sees a partly bound
 * instance.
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
import com.dallavan.pool.widget.textview.CustomEditText;

public final class DialogAddSubAccountBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final TextView dialogCancel;

    @NonNull
    public final TextView dialogConfirm;

    @NonNull
    public final CustomEditText edtAccount;

    @NonNull
    public final CustomEditText edtAccountRemark;

    @NonNull
    public final TextView tvTip;

    @NonNull
    public final TextView txAccountOperateTitle;

    private DialogAddSubAccountBinding(@NonNull LinearLayout rootView,
            @NonNull TextView dialogCancel, @NonNull TextView dialogConfirm,
            @NonNull CustomEditText edtAccount, @NonNull CustomEditText edtAccountRemark,
            @NonNull TextView tvTip, @NonNull TextView txAccountOperateTitle) {
        this.rootView = rootView;
        this.dialogCancel = dialogCancel;
        this.dialogConfirm = dialogConfirm;
        this.edtAccount = edtAccount;
        this.edtAccountRemark = edtAccountRemark;
        this.tvTip = tvTip;
        this.txAccountOperateTitle = txAccountOperateTitle;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static DialogAddSubAccountBinding inflate(@NonNull LayoutInflater inflater) {
        // Convenience form with no parent and no attaching; the returned root carries no layout
        // params derived from a container.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static DialogAddSubAccountBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.dialog_add_sub_account, parent, false);
        // parent is nullable in the signature but must be non-null whenever attachToParent is
        // true.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static DialogAddSubAccountBinding bind(@NonNull View rootView) {
        int id;
        // A break anywhere in this block carries the current id down to the exception; control
        // cannot fall out of the block normally because it ends in a return.
        missingId: {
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

            id = R.id.edtAccount;
            // findChildViewById casts generically, so a view of another class under edtAccount
            // fails with ClassCastException on this assignment rather than returning null.
            CustomEditText edtAccount = ViewBindings.findChildViewById(rootView, id);
            if (edtAccount == null) {
                break missingId;
            }

            id = R.id.edtAccountRemark;
            CustomEditText edtAccountRemark = ViewBindings.findChildViewById(rootView, id);
            if (edtAccountRemark == null) {
                break missingId;
            }

            id = R.id.tvTip;
            TextView tvTip = ViewBindings.findChildViewById(rootView, id);
            if (tvTip == null) {
                break missingId;
            }

            id = R.id.txAccountOperateTitle;
            TextView txAccountOperateTitle = ViewBindings.findChildViewById(rootView, id);
            if (txAccountOperateTitle == null) {
                break missingId;
            }

            // All six children were found; the root cast requires the layout's top element to be a
            // LinearLayout.
            return new DialogAddSubAccountBinding((LinearLayout) rootView, dialogCancel,
                    dialogConfirm, edtAccount, edtAccountRemark, tvTip, txAccountOperateTitle);
        }
        String missingId = rootView.getResources().getResourceName(id);
        // For example, if only edtAccountRemark is absent, id still holds R.id.edtAccountRemark
        // and the message ends with its resource name.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
