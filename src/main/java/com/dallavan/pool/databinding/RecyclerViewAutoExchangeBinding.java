/*
 * Holds typed references to the child views of the recycler_view_auto_exchange layout, so callers
 * do not repeat id lookups. Both inflate overloads lead into bind. bind finds the five required
 * child views by id and throws an exception naming the first id it cannot find. Otherwise it
 * builds the instance around the LinearLayout root, and callers then use the public final fields
 * and getRoot.
 */
package com.dallavan.pool.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dallavan.pool.R;

public final class RecyclerViewAutoExchangeBinding implements ViewBinding {
  /**
   * bind casts the root view to LinearLayout, so a layout whose top element is another type fails
   * there with a ClassCastException.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView imageCoinIcon;

  @NonNull
  public final TextView txCoinAvailable;

  @NonNull
  public final TextView txCoinName;

  @NonNull
  public final TextView txExchangeTo;

  @NonNull
  public final TextView txMaxExchangeAmount;

  private RecyclerViewAutoExchangeBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView imageCoinIcon, @NonNull TextView txCoinAvailable,
      @NonNull TextView txCoinName, @NonNull TextView txExchangeTo,
      @NonNull TextView txMaxExchangeAmount) {
    this.rootView = rootView;
    this.imageCoinIcon = imageCoinIcon;
    this.txCoinAvailable = txCoinAvailable;
    this.txCoinName = txCoinName;
    this.txExchangeTo = txExchangeTo;
    this.txMaxExchangeAmount = txMaxExchangeAmount;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RecyclerViewAutoExchangeBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent and false, so the root gets no layout params from a parent and stays
    // detached until the caller adds it somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RecyclerViewAutoExchangeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attachToRoot false, so parent only supplies layout params; attaching is done
    // separately below so the same root object reaches bind either way.
    View root = inflater.inflate(R.layout.recycler_view_auto_exchange, parent, false);
    if (attachToParent) {
      // parent must be non-null whenever attachToParent is true, or this call throws.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RecyclerViewAutoExchangeBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // The labeled block lets each failed lookup jump straight to the error path with id still
    // holding the id that was not found. For example, if tx_coin_available is absent, id equals
    // R.id.tx_coin_available when the break runs, and the message names that resource.
    missingId: {
      id = R.id.image_coin_icon;
      ImageView imageCoinIcon = ViewBindings.findChildViewById(rootView, id);
      if (imageCoinIcon == null) {
        break missingId;
      }

      id = R.id.tx_coin_available;
      TextView txCoinAvailable = ViewBindings.findChildViewById(rootView, id);
      if (txCoinAvailable == null) {
        break missingId;
      }

      id = R.id.tx_coin_name;
      TextView txCoinName = ViewBindings.findChildViewById(rootView, id);
      if (txCoinName == null) {
        break missingId;
      }

      id = R.id.tx_exchange_to;
      TextView txExchangeTo = ViewBindings.findChildViewById(rootView, id);
      if (txExchangeTo == null) {
        break missingId;
      }

      id = R.id.tx_max_exchange_amount;
      TextView txMaxExchangeAmount = ViewBindings.findChildViewById(rootView, id);
      if (txMaxExchangeAmount == null) {
        break missingId;
      }

      // Reached only when all five lookups returned a view.
      return new RecyclerViewAutoExchangeBinding((LinearLayout) rootView, imageCoinIcon,
          txCoinAvailable, txCoinName, txExchangeTo, txMaxExchangeAmount);
    }
    // Turns the numeric id into its resource name so the exception message is readable.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
