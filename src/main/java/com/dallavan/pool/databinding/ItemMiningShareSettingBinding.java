/*
 * Binds the eight required children of the item_mining_share_setting layout to typed fields under
 * a LinearLayout root: two FrameLayouts, two ImageViews and four text views. Both inflate
 * overloads create the view and pass it to bind. bind resolves each child in a fixed order and
 * returns a binding only when all are present, otherwise throwing with the first missing id.
 */
package com.dallavan.pool.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dallavan.pool.R;
import com.dallavan.pool.widget.textview.TextViewWithCustomFont;

public final class ItemMiningShareSettingBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    /**
     * FrameLayout flayoutGiftShareFlag and TextView tvGiftShareFlag are bound from separate ids,
     * flayout_gift_share_flag and tv_gift_share_flag.
     */
    @NonNull
    public final FrameLayout flayoutGiftShareFlag;

    @NonNull
    public final FrameLayout itemFlayoutMiningShareEdit;

    @NonNull
    public final ImageView itemImgMiningShareDelete;

    @NonNull
    public final ImageView itemImgMiningShareEdit;

    @NonNull
    public final TextView itemTvMiningShareRemark;

    @NonNull
    public final TextView tvAcceptUser;

    @NonNull
    public final TextView tvGiftShareFlag;

    @NonNull
    public final TextViewWithCustomFont tvSharePercent;

    /**
     * Private, so instances come only from bind, after every argument has been null-checked.
     * Several arguments share a type and are passed by position, so the order in bind's call
     * decides the wiring.
     */
    private ItemMiningShareSettingBinding(@NonNull LinearLayout rootView,
            @NonNull FrameLayout flayoutGiftShareFlag,
            @NonNull FrameLayout itemFlayoutMiningShareEdit,
            @NonNull ImageView itemImgMiningShareDelete,
            @NonNull ImageView itemImgMiningShareEdit, @NonNull TextView itemTvMiningShareRemark,
            @NonNull TextView tvAcceptUser, @NonNull TextView tvGiftShareFlag,
            @NonNull TextViewWithCustomFont tvSharePercent) {
        this.rootView = rootView;
        this.flayoutGiftShareFlag = flayoutGiftShareFlag;
        this.itemFlayoutMiningShareEdit = itemFlayoutMiningShareEdit;
        this.itemImgMiningShareDelete = itemImgMiningShareDelete;
        this.itemImgMiningShareEdit = itemImgMiningShareEdit;
        this.itemTvMiningShareRemark = itemTvMiningShareRemark;
        this.tvAcceptUser = tvAcceptUser;
        this.tvGiftShareFlag = tvGiftShareFlag;
        this.tvSharePercent = tvSharePercent;
    }

    /**
     * Returns the root as a LinearLayout, narrower than ViewBinding's View.
     */
    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemMiningShareSettingBinding inflate(@NonNull LayoutInflater inflater) {
        // With no parent, the root gets no layout params at inflation.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemMiningShareSettingBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent is handed over only for layout params. The root is added by hand below when
        // attachToParent is true, which then requires a non-null parent.
        View root = inflater.inflate(R.layout.item_mining_share_setting, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        // If bind throws, a root added to parent above remains attached.
        return bind(root);
    }

    /**
     * The assigned variable's type drives each lookup's cast. An ImageView id holding a view of
     * another class throws a ClassCastException rather than being treated as missing.
     */
    @NonNull
    public static ItemMiningShareSettingBinding bind(@NonNull View rootView) {
        // Leaves the block with the id of the first missing child view.
        int id;
        missingId: {
            // When several children are missing, only the first in this order is named. For
            // example, with both tv_accept_user and tv_share_percent absent, tv_accept_user is
            // reported.
            id = R.id.flayout_gift_share_flag;
            FrameLayout flayoutGiftShareFlag = ViewBindings.findChildViewById(rootView, id);
            if (flayoutGiftShareFlag == null) {
                break missingId;
            }

            id = R.id.item_flayout_mining_share_edit;
            FrameLayout itemFlayoutMiningShareEdit = ViewBindings.findChildViewById(rootView, id);
            if (itemFlayoutMiningShareEdit == null) {
                break missingId;
            }

            id = R.id.item_img_mining_share_delete;
            ImageView itemImgMiningShareDelete = ViewBindings.findChildViewById(rootView, id);
            if (itemImgMiningShareDelete == null) {
                break missingId;
            }

            id = R.id.item_img_mining_share_edit;
            ImageView itemImgMiningShareEdit = ViewBindings.findChildViewById(rootView, id);
            if (itemImgMiningShareEdit == null) {
                break missingId;
            }

            id = R.id.item_tv_mining_share_remark;
            TextView itemTvMiningShareRemark = ViewBindings.findChildViewById(rootView, id);
            if (itemTvMiningShareRemark == null) {
                break missingId;
            }

            id = R.id.tv_accept_user;
            TextView tvAcceptUser = ViewBindings.findChildViewById(rootView, id);
            if (tvAcceptUser == null) {
                break missingId;
            }

            id = R.id.tv_gift_share_flag;
            TextView tvGiftShareFlag = ViewBindings.findChildViewById(rootView, id);
            if (tvGiftShareFlag == null) {
                break missingId;
            }

            id = R.id.tv_share_percent;
            TextViewWithCustomFont tvSharePercent = ViewBindings.findChildViewById(rootView, id);
            if (tvSharePercent == null) {
                break missingId;
            }

            // The cast throws a ClassCastException when the root is not a LinearLayout.
            return new ItemMiningShareSettingBinding((LinearLayout) rootView, flayoutGiftShareFlag,
                    itemFlayoutMiningShareEdit, itemImgMiningShareDelete, itemImgMiningShareEdit,
                    itemTvMiningShareRemark, tvAcceptUser, tvGiftShareFlag, tvSharePercent);
        }
        // Reachable only through a break. The numeric id becomes its full resource name for the
        // exception message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
