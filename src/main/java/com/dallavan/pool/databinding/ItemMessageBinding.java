/*
 * Binds the item_message layout's seven required children to typed fields. The inflate overloads
 * build the view and hand it to bind. bind resolves the children in declaration order and either
 * returns a binding made by the private constructor or throws with the first missing id. The root
 * must be a ConstraintLayout.
 */
package com.dallavan.pool.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dallavan.pool.R;

public final class ItemMessageBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final AppCompatImageView imgMessageStatus;

    @NonNull
    public final LinearLayout llayoutMessageType;

    @NonNull
    public final TextView tvMessageContent;

    @NonNull
    public final TextView tvMessageDetail;

    @NonNull
    public final TextView tvMessageTime;

    @NonNull
    public final TextView tvMessageTitle;

    /**
     * Typed as plain View, so any view class under view_line is accepted. The other fields fail
     * with a ClassCastException when the class does not match.
     */
    @NonNull
    public final View viewLine;

    /**
     * Private, so every instance comes from bind with each argument already null-checked. Four
     * arguments are TextViews passed by position, so their order in bind's call decides which
     * field gets which view.
     */
    private ItemMessageBinding(@NonNull ConstraintLayout rootView,
            @NonNull AppCompatImageView imgMessageStatus,
            @NonNull LinearLayout llayoutMessageType, @NonNull TextView tvMessageContent,
            @NonNull TextView tvMessageDetail, @NonNull TextView tvMessageTime,
            @NonNull TextView tvMessageTitle, @NonNull View viewLine) {
        this.rootView = rootView;
        this.imgMessageStatus = imgMessageStatus;
        this.llayoutMessageType = llayoutMessageType;
        this.tvMessageContent = tvMessageContent;
        this.tvMessageDetail = tvMessageDetail;
        this.tvMessageTime = tvMessageTime;
        this.tvMessageTitle = tvMessageTitle;
        this.viewLine = viewLine;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemMessageBinding inflate(@NonNull LayoutInflater inflater) {
        // A null parent means no layout params are generated for the root.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemMessageBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent only supplies layout params for the root; attaching happens below and needs a
        // non-null parent.
        View root = inflater.inflate(R.layout.item_message, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        // If bind throws, a root already added to parent stays there.
        return bind(root);
    }

    @NonNull
    public static ItemMessageBinding bind(@NonNull View rootView) {
        // Leaves the block with the id of the first missing child view.
        int id;
        missingId: {
            // The order of these lookups decides which id is reported when several children are
            // missing.
            id = R.id.img_message_status;
            AppCompatImageView imgMessageStatus = ViewBindings.findChildViewById(rootView, id);
            if (imgMessageStatus == null) {
                break missingId;
            }

            id = R.id.llayout_message_type;
            LinearLayout llayoutMessageType = ViewBindings.findChildViewById(rootView, id);
            if (llayoutMessageType == null) {
                break missingId;
            }

            id = R.id.tv_message_content;
            TextView tvMessageContent = ViewBindings.findChildViewById(rootView, id);
            if (tvMessageContent == null) {
                break missingId;
            }

            id = R.id.tv_message_detail;
            TextView tvMessageDetail = ViewBindings.findChildViewById(rootView, id);
            if (tvMessageDetail == null) {
                break missingId;
            }

            id = R.id.tv_message_time;
            TextView tvMessageTime = ViewBindings.findChildViewById(rootView, id);
            if (tvMessageTime == null) {
                break missingId;
            }

            id = R.id.tv_message_title;
            TextView tvMessageTitle = ViewBindings.findChildViewById(rootView, id);
            if (tvMessageTitle == null) {
                break missingId;
            }

            id = R.id.view_line;
            View viewLine = ViewBindings.findChildViewById(rootView, id);
            if (viewLine == null) {
                break missingId;
            }

            // The cast throws a ClassCastException when the root is not a ConstraintLayout.
            return new ItemMessageBinding((ConstraintLayout) rootView, imgMessageStatus,
                    llayoutMessageType, tvMessageContent, tvMessageDetail, tvMessageTime,
                    tvMessageTitle, viewLine);
        }
        // Reached only after a break. getResourceName puts the readable resource name, not the
        // number, in the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
