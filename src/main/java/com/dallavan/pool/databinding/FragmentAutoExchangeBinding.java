/*
 * Binds the fragment_auto_exchange layout: a LinearLayout root with a settings image, a
 * RecyclerView of exchange coins and two TextViews. Both inflate overloads finish in bind, which
 * finds the four children by id and returns a binding only when all of them exist; otherwise it
 * throws a NullPointerException naming the first missing id.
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
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dallavan.pool.R;

public final class FragmentAutoExchangeBinding implements ViewBinding {
  /**
   * getRoot returns this LinearLayout; bind casts rootView only after the lookups, so the inflated
   * layout's top element must be a LinearLayout.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView imageSetting;

  @NonNull
  public final RecyclerView rvExchangeCoins;

  @NonNull
  public final TextView txAutoExchangeExplain;

  @NonNull
  public final TextView txExchangeSwitchTitle;

  private FragmentAutoExchangeBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView imageSetting, @NonNull RecyclerView rvExchangeCoins,
      @NonNull TextView txAutoExchangeExplain, @NonNull TextView txExchangeSwitchTitle) {
    this.rootView = rootView;
    this.imageSetting = imageSetting;
    this.rvExchangeCoins = rvExchangeCoins;
    this.txAutoExchangeExplain = txAutoExchangeExplain;
    this.txExchangeSwitchTitle = txExchangeSwitchTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentAutoExchangeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentAutoExchangeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only guides layout params here; attaching happens on the next lines, so the
    // binding always wraps the layout root itself.
    View root = inflater.inflate(R.layout.fragment_auto_exchange, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentAutoExchangeBinding bind(@NonNull View rootView) {
    int id;
    // Lookups go imageSetting, rv_exchange_coins, txAutoExchangeExplain, then
    // txExchangeSwitchTitle; if rv_exchange_coins is absent, id keeps that value at the break and
    // the two text views are never searched.
    missingId: {
      id = R.id.imageSetting;
      ImageView imageSetting = ViewBindings.findChildViewById(rootView, id);
      if (imageSetting == null) {
        break missingId;
      }

      id = R.id.rv_exchange_coins;
      RecyclerView rvExchangeCoins = ViewBindings.findChildViewById(rootView, id);
      if (rvExchangeCoins == null) {
        break missingId;
      }

      id = R.id.txAutoExchangeExplain;
      TextView txAutoExchangeExplain = ViewBindings.findChildViewById(rootView, id);
      if (txAutoExchangeExplain == null) {
        break missingId;
      }

      id = R.id.txExchangeSwitchTitle;
      TextView txExchangeSwitchTitle = ViewBindings.findChildViewById(rootView, id);
      if (txExchangeSwitchTitle == null) {
        break missingId;
      }

      return new FragmentAutoExchangeBinding((LinearLayout) rootView, imageSetting, rvExchangeCoins,
          txAutoExchangeExplain, txExchangeSwitchTitle);
    }
    // Converts the leftover numeric id into its resource name, so the message reads, for example,
    // package:id/imageSetting rather than a raw number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
