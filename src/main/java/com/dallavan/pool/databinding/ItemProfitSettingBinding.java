/*
 * Wraps the item_profit_setting layout. inflate builds it, and bind pulls out one ImageView and
 * two TextViews under a RelativeLayout root, returning a holder only when all three exist.
 */
package com.dallavan.pool.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dallavan.pool.R;

public final class ItemProfitSettingBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView itemImgProfitTypeEdit;

  @NonNull
  public final TextView itemTvPoolType;

  @NonNull
  public final TextView itemTvProfitType;

  /**
   * Private, so bind is its only caller and the fields are never null.
   */
  private ItemProfitSettingBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView itemImgProfitTypeEdit, @NonNull TextView itemTvPoolType,
      @NonNull TextView itemTvProfitType) {
    this.rootView = rootView;
    this.itemImgProfitTypeEdit = itemImgProfitTypeEdit;
    this.itemTvPoolType = itemTvPoolType;
    this.itemTvProfitType = itemTvProfitType;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemProfitSettingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemProfitSettingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is used just for layout params. Attaching is left to the addView below, so it happens
    // once, and only when attachToParent is true with a non-null parent.
    View root = inflater.inflate(R.layout.item_profit_setting, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemProfitSettingBinding bind(@NonNull View rootView) {
    // Looks up each required child in turn; the first missing one is reported by its ID.
    int id;
    missingId: {
      id = R.id.itemImgProfitTypeEdit;
      ImageView itemImgProfitTypeEdit = ViewBindings.findChildViewById(rootView, id);
      if (itemImgProfitTypeEdit == null) {
        break missingId;
      }

      id = R.id.itemTvPoolType;
      TextView itemTvPoolType = ViewBindings.findChildViewById(rootView, id);
      if (itemTvPoolType == null) {
        break missingId;
      }

      id = R.id.itemTvProfitType;
      TextView itemTvProfitType = ViewBindings.findChildViewById(rootView, id);
      if (itemTvProfitType == null) {
        break missingId;
      }

      // If the root is not a RelativeLayout, this cast throws ClassCastException even though all
      // three children were found.
      return new ItemProfitSettingBinding((RelativeLayout) rootView, itemImgProfitTypeEdit,
          itemTvPoolType, itemTvProfitType);
    }
    // Reached only through a break, when id holds the failed lookup. With itemTvPoolType missing,
    // for example, itemTvProfitType is never searched for and the message names itemTvPoolType.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
