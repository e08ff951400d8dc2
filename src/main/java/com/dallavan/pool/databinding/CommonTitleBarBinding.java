/*
 * Gives typed access to the views of the common title bar layout. Its root is a MaterialToolbar
 * holding coin-type images and labels, two right-hand icons, a right-hand text, a message count
 * and a title. Either inflate method builds that tree from R.layout.common_title_bar and passes
 * the root to bind. bind looks up each child by ID in a fixed order and returns a binding only
 * when every lookup succeeds, so every public field of an instance is non-null; otherwise it
 * throws, naming the first ID it could not find.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.imageview.ShapeableImageView;
import com.dallavan.pool.R;

public final class CommonTitleBarBinding implements ViewBinding {
    /**
     * Holds the same MaterialToolbar object as commonToolbar, because bind passes the root view
     * for both.
     */
    @NonNull
    private final MaterialToolbar rootView;

    @NonNull
    public final MaterialToolbar commonToolbar;

    @NonNull
    public final AppCompatImageView imgCoinType;

    @NonNull
    public final AppCompatImageView imgCommonRight;

    @NonNull
    public final AppCompatImageView imgCommonRight2;

    @NonNull
    public final AppCompatImageView imgTitleCoinType;

    @NonNull
    public final ShapeableImageView imgTitleCoinType20;

    @NonNull
    public final LinearLayout llayoutCoinContainer;

    @NonNull
    public final TextView tvCoinType;

    @NonNull
    public final TextView tvCommonMessageNumber;

    @NonNull
    public final TextView tvCommonRight;

    @NonNull
    public final TextView tvCommonTitle;

    private CommonTitleBarBinding(@NonNull MaterialToolbar rootView,
            @NonNull MaterialToolbar commonToolbar, @NonNull AppCompatImageView imgCoinType,
            @NonNull AppCompatImageView imgCommonRight,
            @NonNull AppCompatImageView imgCommonRight2,
            @NonNull AppCompatImageView imgTitleCoinType,
            @NonNull ShapeableImageView imgTitleCoinType20,
            @NonNull LinearLayout llayoutCoinContainer, @NonNull TextView tvCoinType,
            @NonNull TextView tvCommonMessageNumber, @NonNull TextView tvCommonRight,
            @NonNull TextView tvCommonTitle) {
        this.rootView = rootView;
        this.commonToolbar = commonToolbar;
        this.imgCoinType = imgCoinType;
        this.imgCommonRight = imgCommonRight;
        this.imgCommonRight2 = imgCommonRight2;
        this.imgTitleCoinType = imgTitleCoinType;
        this.imgTitleCoinType20 = imgTitleCoinType20;
        this.llayoutCoinContainer = llayoutCoinContainer;
        this.tvCoinType = tvCoinType;
        this.tvCommonMessageNumber = tvCommonMessageNumber;
        this.tvCommonRight = tvCommonRight;
        this.tvCommonTitle = tvCommonTitle;
    }

    @Override
    @NonNull
    public MaterialToolbar getRoot() {
        return rootView;
    }

    @NonNull
    public static CommonTitleBarBinding inflate(@NonNull LayoutInflater inflater) {
        // With a null parent, the layout params written on the root in XML are ignored, so whoever
        // adds the toolbar to a container must supply params.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static CommonTitleBarBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflates with attach set to false even when attaching is wanted, because LayoutInflater
        // would then return the parent instead of the toolbar and the cast in bind would fail; the
        // parent still supplies layout params.
        View root = inflater.inflate(R.layout.common_title_bar, parent, false);
        // When attachToParent is true, parent must be non-null, or addView throws a
        // NullPointerException.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static CommonTitleBarBinding bind(@NonNull View rootView) {
        // Cast before any lookup, so a root that is not a MaterialToolbar fails with
        // ClassCastException instead of the missing-view error.
        MaterialToolbar commonToolbar = (MaterialToolbar) rootView;

        // Set just before each lookup so that, after a break, it names the first view that was not
        // found.
        int id;
        // Any break from this labelled block skips the return and reaches the error path; the
        // order of the lookups below decides which ID is reported when several are absent.
        missingId: {
            id = R.id.img_coin_type;
            // findChildViewById searches the root's children and their subtrees, never the root
            // itself, and returns null when no view carries the ID.
            AppCompatImageView imgCoinType = ViewBindings.findChildViewById(rootView, id);
            if (imgCoinType == null) {
                break missingId;
            }

            id = R.id.img_common_right;
            AppCompatImageView imgCommonRight = ViewBindings.findChildViewById(rootView, id);
            if (imgCommonRight == null) {
                break missingId;
            }

            id = R.id.img_common_right_2;
            AppCompatImageView imgCommonRight2 = ViewBindings.findChildViewById(rootView, id);
            if (imgCommonRight2 == null) {
                break missingId;
            }

            id = R.id.img_title_coin_type;
            AppCompatImageView imgTitleCoinType = ViewBindings.findChildViewById(rootView, id);
            if (imgTitleCoinType == null) {
                break missingId;
            }

            id = R.id.img_title_coin_type_20;
            ShapeableImageView imgTitleCoinType20 = ViewBindings.findChildViewById(rootView, id);
            if (imgTitleCoinType20 == null) {
                break missingId;
            }

            id = R.id.llayoutCoinContainer;
            LinearLayout llayoutCoinContainer = ViewBindings.findChildViewById(rootView, id);
            if (llayoutCoinContainer == null) {
                break missingId;
            }

            id = R.id.tv_coin_type;
            TextView tvCoinType = ViewBindings.findChildViewById(rootView, id);
            if (tvCoinType == null) {
                break missingId;
            }

            id = R.id.tv_common_message_number;
            TextView tvCommonMessageNumber = ViewBindings.findChildViewById(rootView, id);
            if (tvCommonMessageNumber == null) {
                break missingId;
            }

            id = R.id.tv_common_right;
            TextView tvCommonRight = ViewBindings.findChildViewById(rootView, id);
            if (tvCommonRight == null) {
                break missingId;
            }

            id = R.id.tv_common_title;
            TextView tvCommonTitle = ViewBindings.findChildViewById(rootView, id);
            if (tvCommonTitle == null) {
                break missingId;
            }

            // Reached only when all ten child lookups found a view; the root is passed twice, once
            // as the binding root and once as commonToolbar.
            return new CommonTitleBarBinding((MaterialToolbar) rootView, commonToolbar,
                    imgCoinType, imgCommonRight, imgCommonRight2, imgTitleCoinType, imgTitleCoinType20,
                    llayoutCoinContainer, tvCoinType, tvCommonMessageNumber, tvCommonRight,
                    tvCommonTitle);
        }
        // getResourceName turns the numeric ID into its package:type/entry name, for example one
        // ending in id/tv_common_title when only that view is absent; this String may share the
        // label's name because Java keeps labels and variables apart.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
