/*
 * Binds the two-factor dialog layout to typed fields; it is a LinearLayout holding the texts
 * tvBindGoogle and tvBindPhone. inflate creates it from R.layout.dialog_bind2fa, and bind finds
 * both texts by ID, throwing if either is absent.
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

public final class DialogBind2faBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final TextView tvBindGoogle;

    @NonNull
    public final TextView tvBindPhone;

    private DialogBind2faBinding(@NonNull LinearLayout rootView, @NonNull TextView tvBindGoogle,
            @NonNull TextView tvBindPhone) {
        this.rootView = rootView;
        this.tvBindGoogle = tvBindGoogle;
        this.tvBindPhone = tvBindPhone;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static DialogBind2faBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static DialogBind2faBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Attaches through addView instead of the inflater, so bind receives the LinearLayout root
        // rather than parent.
        View root = inflater.inflate(R.layout.dialog_bind2fa, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static DialogBind2faBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            // tvBindGoogle is searched first, so when both texts are missing the error names it.
            id = R.id.tvBindGoogle;
            TextView tvBindGoogle = ViewBindings.findChildViewById(rootView, id);
            if (tvBindGoogle == null) {
                break missingId;
            }

            id = R.id.tvBindPhone;
            TextView tvBindPhone = ViewBindings.findChildViewById(rootView, id);
            if (tvBindPhone == null) {
                break missingId;
            }

            // Both texts exist; the root must be a LinearLayout or this cast throws
            // ClassCastException.
            return new DialogBind2faBinding((LinearLayout) rootView, tvBindGoogle, tvBindPhone);
        }
        // id holds the ID of whichever lookup returned null, and getResourceName maps it to a name
        // for the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
