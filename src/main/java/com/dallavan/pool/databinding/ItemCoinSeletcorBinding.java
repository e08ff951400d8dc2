/*
 * Turns the item_coin_seletcor layout, whose root is a LinearLayout, into a holder for an image
 * child, a text child and the root itself. inflate creates the tree and hands it to bind. bind
 * finds img_coin and tv_coin by id and takes the root directly, so the root is exposed twice:
 * through getRoot and as llayoutSelectorCoin. A missing child ends binding with a
 * NullPointerException naming its id.
 */
package com.dallavan.pool.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.imageview.ShapeableImageView;
import com.dallavan.pool.R;

public final class ItemCoinSeletcorBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ShapeableImageView imgCoin;

  /**
   * Refers to the same object as rootView, since bind fills both from the one root view.
   */
  @NonNull
  public final LinearLayout llayoutSelectorCoin;

  @NonNull
  public final AppCompatTextView tvCoin;

  private ItemCoinSeletcorBinding(@NonNull LinearLayout rootView,
      @NonNull ShapeableImageView imgCoin, @NonNull LinearLayout llayoutSelectorCoin,
      @NonNull AppCompatTextView tvCoin) {
    this.rootView = rootView;
    this.imgCoin = imgCoin;
    this.llayoutSelectorCoin = llayoutSelectorCoin;
    this.tvCoin = tvCoin;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemCoinSeletcorBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemCoinSeletcorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_coin_seletcor, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemCoinSeletcorBinding bind(@NonNull View rootView) {
    // Any missing child view breaks out with its id for the error message.
    int id;
    missingId: {
      // img_coin is checked first, so if both children are absent the error names img_coin.
      id = R.id.img_coin;
      ShapeableImageView imgCoin = ViewBindings.findChildViewById(rootView, id);
      if (imgCoin == null) {
        break missingId;
      }

      // Taken by cast rather than by lookup, because findChildViewById only searches children and
      // would not return the root under its own id. A root that is not a LinearLayout throws
      // ClassCastException here, before tv_coin is checked.
      LinearLayout llayoutSelectorCoin = (LinearLayout) rootView;

      id = R.id.tv_coin;
      AppCompatTextView tvCoin = ViewBindings.findChildViewById(rootView, id);
      if (tvCoin == null) {
        break missingId;
      }

      // rootView is cast a second time for the root field, so rootView and llayoutSelectorCoin end
      // up as the same object.
      return new ItemCoinSeletcorBinding((LinearLayout) rootView, imgCoin, llayoutSelectorCoin,
          tvCoin);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
