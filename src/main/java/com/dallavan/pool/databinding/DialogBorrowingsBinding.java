/*
 * Wraps the borrowings dialog layout in final typed fields. That layout is a ConstraintLayout with
 * an ImageView named dialogCancerViewId, a RecyclerView, a tvBorrowings text and an
 * AppCompatTextView title. inflate builds it from R.layout.dialog_borrowings and passes the root
 * to bind, which looks up the four children by ID and returns only when all of them exist. The
 * binding sets no adapter or layout manager on the RecyclerView.
 */
package com.dallavan.pool.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dallavan.pool.R;

public final class DialogBorrowingsBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final ImageView dialogCancerViewId;

    @NonNull
    public final RecyclerView recyclerViewBorrowings;

    @NonNull
    public final TextView tvBorrowings;

    /**
     * Declared as AppCompatTextView, narrower than the TextView field, so the view with ID tvTitle
     * must be of that class or bind throws ClassCastException.
     */
    @NonNull
    public final AppCompatTextView tvTitle;

    private DialogBorrowingsBinding(@NonNull ConstraintLayout rootView,
            @NonNull ImageView dialogCancerViewId,
            @NonNull RecyclerView recyclerViewBorrowings, @NonNull TextView tvBorrowings,
            @NonNull AppCompatTextView tvTitle) {
        this.rootView = rootView;
        this.dialogCancerViewId = dialogCancerViewId;
        this.recyclerViewBorrowings = recyclerViewBorrowings;
        this.tvBorrowings = tvBorrowings;
        this.tvTitle = tvTitle;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static DialogBorrowingsBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static DialogBorrowingsBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Never lets the inflater attach, since it would then return parent and bind would receive
        // the wrong root.
        View root = inflater.inflate(R.layout.dialog_borrowings, parent, false);
        // A true flag with a null parent throws NullPointerException at addView.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static DialogBorrowingsBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            // The image is looked up first and the title last; that order decides which missing ID
            // is reported.
            id = R.id.dialogCancerViewId;
            ImageView dialogCancerViewId = ViewBindings.findChildViewById(rootView, id);
            if (dialogCancerViewId == null) {
                break missingId;
            }

            id = R.id.recyclerViewBorrowings;
            RecyclerView recyclerViewBorrowings = ViewBindings.findChildViewById(rootView, id);
            if (recyclerViewBorrowings == null) {
                break missingId;
            }

            id = R.id.tvBorrowings;
            TextView tvBorrowings = ViewBindings.findChildViewById(rootView, id);
            if (tvBorrowings == null) {
                break missingId;
            }

            id = R.id.tvTitle;
            AppCompatTextView tvTitle = ViewBindings.findChildViewById(rootView, id);
            if (tvTitle == null) {
                break missingId;
            }

            // All four children were found; the ConstraintLayout cast is the last check before the
            // binding exists.
            return new DialogBorrowingsBinding((ConstraintLayout) rootView, dialogCancerViewId,
                    recyclerViewBorrowings, tvBorrowings, tvTitle);
        }
        // If only tvTitle is absent, id equals R.id.tvTitle here and the message ends with that
        // resource name.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
