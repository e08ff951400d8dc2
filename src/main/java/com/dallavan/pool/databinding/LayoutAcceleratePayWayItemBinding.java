/*
 * Wraps the views of R.layout.layout_accelerate_pay_way_item in typed fields so callers do not
 * repeat lookups. Both inflate overloads lead into bind, which finds two ImageViews and a TextView
 * under the root. It builds the binding only when all three are present, and otherwise throws
 * naming the first one missing.
 */
package com.dallavan.pool.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dallavan.pool.R;

public final class LayoutAcceleratePayWayItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView imageCoinIcon;

  @NonNull
  public final ImageView imageSelectedTag;

  @NonNull
  public final TextView txCoin;

  /**
   * Private, so bind is the only way to get an instance, and it passes in only views it has
   * already checked for null.
   */
  private LayoutAcceleratePayWayItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView imageCoinIcon, @NonNull ImageView imageSelectedTag,
      @NonNull TextView txCoin) {
    this.rootView = rootView;
    this.imageCoinIcon = imageCoinIcon;
    this.imageSelectedTag = imageSelectedTag;
    this.txCoin = txCoin;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutAcceleratePayWayItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutAcceleratePayWayItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false even when attaching, so parent only supplies layout params. Adding the
    // view happens separately below and needs parent to be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.layout_accelerate_pay_way_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutAcceleratePayWayItemBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // id always holds the id being looked up, so after a break it names the view that was not
    // found. For example, if tx_coin is absent, both image lookups pass, id is R.id.tx_coin, and
    // the message below names it.
    missingId: {
      id = R.id.image_coin_icon;
      ImageView imageCoinIcon = ViewBindings.findChildViewById(rootView, id);
      if (imageCoinIcon == null) {
        break missingId;
      }

      id = R.id.image_selected_tag;
      ImageView imageSelectedTag = ViewBindings.findChildViewById(rootView, id);
      if (imageSelectedTag == null) {
        break missingId;
      }

      id = R.id.tx_coin;
      TextView txCoin = ViewBindings.findChildViewById(rootView, id);
      if (txCoin == null) {
        break missingId;
      }

      // Reached only when every lookup succeeded. The cast throws ClassCastException if the root
      // is not a ConstraintLayout.
      return new LayoutAcceleratePayWayItemBinding((ConstraintLayout) rootView, imageCoinIcon,
          imageSelectedTag, txCoin);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
