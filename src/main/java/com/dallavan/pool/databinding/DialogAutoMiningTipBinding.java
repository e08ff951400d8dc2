/*
 * Wraps the auto-mining tip dialog layout in final typed fields. That layout is a ConstraintLayout
 * holding a title, three content texts, a NestedScrollView, and cancel and confirm texts. inflate
 * builds it from R.layout.dialog_auto_mining_tip and passes the root to bind. bind collects each
 * view by ID and returns a binding only when all seven were found; otherwise it throws for the
 * first absent one.
 */
package com.dallavan.pool.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dallavan.pool.R;

public final class DialogAutoMiningTipBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final TextView dialogAutoMiningCancel;

    @NonNull
    public final TextView dialogAutoMiningConfirm;

    @NonNull
    public final TextView dialogContent1;

    @NonNull
    public final TextView dialogContent2;

    @NonNull
    public final TextView dialogContent3;

    @NonNull
    public final TextView dialogTitle;

    /**
     * Bound like any other child; views nested inside it are still found by the lookups in bind,
     * which search whole subtrees below the root.
     */
    @NonNull
    public final NestedScrollView svContent;

    private DialogAutoMiningTipBinding(@NonNull ConstraintLayout rootView,
            @NonNull TextView dialogAutoMiningCancel, @NonNull TextView dialogAutoMiningConfirm,
            @NonNull TextView dialogContent1, @NonNull TextView dialogContent2,
            @NonNull TextView dialogContent3, @NonNull TextView dialogTitle,
            @NonNull NestedScrollView svContent) {
        this.rootView = rootView;
        this.dialogAutoMiningCancel = dialogAutoMiningCancel;
        this.dialogAutoMiningConfirm = dialogAutoMiningConfirm;
        this.dialogContent1 = dialogContent1;
        this.dialogContent2 = dialogContent2;
        this.dialogContent3 = dialogContent3;
        this.dialogTitle = dialogTitle;
        this.svContent = svContent;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static DialogAutoMiningTipBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates with no parent, so the layout_width and layout_height set on the root
        // ConstraintLayout are ignored until a container assigns params.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static DialogAutoMiningTipBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Always inflates unattached, so the returned value is the ConstraintLayout itself, which
        // the cast in bind needs.
        View root = inflater.inflate(R.layout.dialog_auto_mining_tip, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static DialogAutoMiningTipBinding bind(@NonNull View rootView) {
        // Tracks the ID being looked up; it is read only on the error path.
        int id;
        missingId: {
            // Cancel is checked first, so a layout missing every view reports
            // dialogAutoMiningCancel.
            id = R.id.dialogAutoMiningCancel;
            TextView dialogAutoMiningCancel = ViewBindings.findChildViewById(rootView, id);
            if (dialogAutoMiningCancel == null) {
                break missingId;
            }

            id = R.id.dialogAutoMiningConfirm;
            TextView dialogAutoMiningConfirm = ViewBindings.findChildViewById(rootView, id);
            if (dialogAutoMiningConfirm == null) {
                break missingId;
            }

            id = R.id.dialogContent1;
            TextView dialogContent1 = ViewBindings.findChildViewById(rootView, id);
            if (dialogContent1 == null) {
                break missingId;
            }

            id = R.id.dialogContent2;
            TextView dialogContent2 = ViewBindings.findChildViewById(rootView, id);
            if (dialogContent2 == null) {
                break missingId;
            }

            id = R.id.dialogContent3;
            TextView dialogContent3 = ViewBindings.findChildViewById(rootView, id);
            if (dialogContent3 == null) {
                break missingId;
            }

            id = R.id.dialogTitle;
            TextView dialogTitle = ViewBindings.findChildViewById(rootView, id);
            if (dialogTitle == null) {
                break missingId;
            }

            // The scroll view is checked last; it is reported only when all six earlier views were
            // found.
            id = R.id.svContent;
            NestedScrollView svContent = ViewBindings.findChildViewById(rootView, id);
            if (svContent == null) {
                break missingId;
            }

            // Every lookup passed; a root that is not a ConstraintLayout throws ClassCastException
            // at this cast.
            return new DialogAutoMiningTipBinding((ConstraintLayout) rootView, dialogAutoMiningCancel,
                    dialogAutoMiningConfirm, dialogContent1, dialogContent2, dialogContent3,
                    dialogTitle, svContent);
        }
        // Converts the failing int ID into a readable resource name, such as one ending in
        // id/svContent.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
