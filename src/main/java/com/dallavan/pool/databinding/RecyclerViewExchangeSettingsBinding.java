/*
 * Holds typed references to the six child views of one inflated layout row, whose root is a
 * LinearLayout, so callers need no repeated lookups. An instance comes from inflate, which
 * inflates the layout and passes the new view to bind, or from bind called directly on an existing
 * view. bind looks up each required child by id in a fixed order. It builds the binding only when
 * every child is found, and otherwise throws an exception naming the first missing id.
 */
package com.dallavan.pool.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dallavan.pool.R;

/**
 * A view binding class for the layout file recycler_view_exchange_settings.xml.
 */
public final class RecyclerViewExchangeSettingsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ConstraintLayout clSwitchContainer;

  @NonNull
  public final ImageView imageCoinIcon;

  @NonNull
  public final Switch switchAutoExchange;

  @NonNull
  public final TextView txCoinAvailable;

  @NonNull
  public final TextView txCoinName;

  @NonNull
  public final TextView txExchangeTo;

  /**
   * Private, so an instance only comes from bind, after every child view has been found non-null.
   */
  private RecyclerViewExchangeSettingsBinding(@NonNull LinearLayout rootView,
      @NonNull ConstraintLayout clSwitchContainer, @NonNull ImageView imageCoinIcon,
      @NonNull Switch switchAutoExchange, @NonNull TextView txCoinAvailable,
      @NonNull TextView txCoinName, @NonNull TextView txExchangeTo) {
    this.rootView = rootView;
    this.clSwitchContainer = clSwitchContainer;
    this.imageCoinIcon = imageCoinIcon;
    this.switchAutoExchange = switchAutoExchange;
    this.txCoinAvailable = txCoinAvailable;
    this.txCoinName = txCoinName;
    this.txExchangeTo = txExchangeTo;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RecyclerViewExchangeSettingsBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root element's layout params from the XML are not applied.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RecyclerViewExchangeSettingsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attach false, so the call returns the layout's own root rather than the
    // parent, which bind needs to cast.
    View root = inflater.inflate(R.layout.recycler_view_exchange_settings, parent, false);
    // The parent must be non-null when attachToParent is true, or addView fails.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RecyclerViewExchangeSettingsBinding bind(@NonNull View rootView) {
    int id;
    // Each failed lookup breaks out while id still holds that view's id. For example, a missing
    // imageCoinIcon leaves id as R.id.imageCoinIcon for the message below.
    missingId: {
      id = R.id.clSwitchContainer;
      ConstraintLayout clSwitchContainer = ViewBindings.findChildViewById(rootView, id);
      if (clSwitchContainer == null) {
        break missingId;
      }

      id = R.id.imageCoinIcon;
      ImageView imageCoinIcon = ViewBindings.findChildViewById(rootView, id);
      if (imageCoinIcon == null) {
        break missingId;
      }

      id = R.id.switchAutoExchange;
      Switch switchAutoExchange = ViewBindings.findChildViewById(rootView, id);
      if (switchAutoExchange == null) {
        break missingId;
      }

      id = R.id.txCoinAvailable;
      TextView txCoinAvailable = ViewBindings.findChildViewById(rootView, id);
      if (txCoinAvailable == null) {
        break missingId;
      }

      id = R.id.txCoinName;
      TextView txCoinName = ViewBindings.findChildViewById(rootView, id);
      if (txCoinName == null) {
        break missingId;
      }

      id = R.id.txExchangeTo;
      TextView txExchangeTo = ViewBindings.findChildViewById(rootView, id);
      if (txExchangeTo == null) {
        break missingId;
      }

      // The cast requires the given view to be the layout's LinearLayout root; any other view type
      // throws ClassCastException here.
      return new RecyclerViewExchangeSettingsBinding((LinearLayout) rootView, clSwitchContainer,
          imageCoinIcon, switchAutoExchange, txCoinAvailable, txCoinName, txExchangeTo);
    }
    // Turns the numeric id into its resource name so the message is readable.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
