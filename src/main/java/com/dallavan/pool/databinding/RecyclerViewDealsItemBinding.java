/*
 * Binds the recycler_view_deals_item layout to its LinearLayout root and three TextViews. Either
 * inflate overload creates the tree and passes the root to bind. bind finds each TextView by id in
 * a fixed order and throws, naming the first missing id, so any instance it returns has all three
 * fields set.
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

public final class RecyclerViewDealsItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView txAmount;

  @NonNull
  public final TextView txPrice;

  @NonNull
  public final TextView txTime;

  private RecyclerViewDealsItemBinding(@NonNull LinearLayout rootView, @NonNull TextView txAmount,
      @NonNull TextView txPrice, @NonNull TextView txTime) {
    this.rootView = rootView;
    this.txAmount = txAmount;
    this.txPrice = txPrice;
    this.txTime = txTime;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RecyclerViewDealsItemBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and without attaching, so the caller must add the root itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RecyclerViewDealsItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false; attaching is a separate step so bind sees the inflated root either
    // way.
    View root = inflater.inflate(R.layout.recycler_view_deals_item, parent, false);
    if (attachToParent) {
      // Throws if attachToParent is true while parent is null.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RecyclerViewDealsItemBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // The lookup order is tx_amount, tx_price, then tx_time. If only tx_price is missing, id holds
    // R.id.tx_price at the break and tx_time is never searched.
    missingId: {
      id = R.id.tx_amount;
      TextView txAmount = ViewBindings.findChildViewById(rootView, id);
      if (txAmount == null) {
        break missingId;
      }

      id = R.id.tx_price;
      TextView txPrice = ViewBindings.findChildViewById(rootView, id);
      if (txPrice == null) {
        break missingId;
      }

      id = R.id.tx_time;
      TextView txTime = ViewBindings.findChildViewById(rootView, id);
      if (txTime == null) {
        break missingId;
      }

      // The root must be a LinearLayout for this cast to succeed.
      return new RecyclerViewDealsItemBinding((LinearLayout) rootView, txAmount, txPrice, txTime);
    }
    // The error path reads the id left by the failing step and reports it by resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
