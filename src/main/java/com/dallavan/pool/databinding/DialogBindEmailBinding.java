/*
 * Gives typed access to the bind-email dialog layout, a LinearLayout with the texts txBindEmail,
 * txSafeWarn and txWarnDescribe. inflate builds it from R.layout.dialog_bind_email. bind either
 * returns a binding holding all three texts or throws, naming the first missing ID.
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

public final class DialogBindEmailBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final TextView txBindEmail;

    @NonNull
    public final TextView txSafeWarn;

    @NonNull
    public final TextView txWarnDescribe;

    private DialogBindEmailBinding(@NonNull LinearLayout rootView, @NonNull TextView txBindEmail,
            @NonNull TextView txSafeWarn, @NonNull TextView txWarnDescribe) {
        this.rootView = rootView;
        this.txBindEmail = txBindEmail;
        this.txSafeWarn = txSafeWarn;
        this.txWarnDescribe = txWarnDescribe;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static DialogBindEmailBinding inflate(@NonNull LayoutInflater inflater) {
        // No parent is given, so the root is inflated without a container's layout params and left
        // detached.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static DialogBindEmailBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.dialog_bind_email, parent, false);
        // Requires a non-null parent; the view is added after inflation so the method can still
        // return a binding on the LinearLayout itself.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static DialogBindEmailBinding bind(@NonNull View rootView) {
        int id;
        // Each step records its ID before searching, and a null result breaks out with that ID
        // kept.
        missingId: {
            id = R.id.txBindEmail;
            TextView txBindEmail = ViewBindings.findChildViewById(rootView, id);
            if (txBindEmail == null) {
                break missingId;
            }

            id = R.id.txSafeWarn;
            TextView txSafeWarn = ViewBindings.findChildViewById(rootView, id);
            if (txSafeWarn == null) {
                break missingId;
            }

            id = R.id.txWarnDescribe;
            TextView txWarnDescribe = ViewBindings.findChildViewById(rootView, id);
            if (txWarnDescribe == null) {
                break missingId;
            }

            // Reached only when all three texts were found; the cast fails if the root is not a
            // LinearLayout.
            return new DialogBindEmailBinding((LinearLayout) rootView, txBindEmail, txSafeWarn,
                    txWarnDescribe);
        }
        String missingId = rootView.getResources().getResourceName(id);
        // Reports the missing view as a NullPointerException carrying its resource name, for
        // example one ending in id/txSafeWarn when only that text is absent.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
