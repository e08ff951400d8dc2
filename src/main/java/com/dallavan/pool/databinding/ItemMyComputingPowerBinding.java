/*
 * Wraps the item_my_computing_power layout in a typed holder. Either inflate call builds the view
 * tree and hands its root to bind. bind finds three required children and keeps them with the
 * ConstraintLayout root, so callers read fields instead of repeating ID lookups.
 */
package com.dallavan.pool.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dallavan.pool.R;
import com.dallavan.pool.widget.textview.TextViewWithCustomFont;

public final class ItemMyComputingPowerBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView tvAccount;

  @NonNull
  public final TextViewWithCustomFont tvPower;

  @NonNull
  public final TextView tvUnit;

  /**
   * Private, so bind is the only way to build one, and every field is known to be non-null once an
   * instance exists.
   */
  private ItemMyComputingPowerBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView tvAccount, @NonNull TextViewWithCustomFont tvPower,
      @NonNull TextView tvUnit) {
    this.rootView = rootView;
    this.tvAccount = tvAccount;
    this.tvPower = tvPower;
    this.tvUnit = tvUnit;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemMyComputingPowerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemMyComputingPowerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is passed only so the root gets layout params built from it. false stops the inflater
    // from attaching, and the addView below does that instead, which needs a non-null parent when
    // attachToParent is true.
    View root = inflater.inflate(R.layout.item_my_computing_power, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemMyComputingPowerBinding bind(@NonNull View rootView) {
    // Looks up each required child in turn; the first missing one is reported by its ID.
    int id;
    missingId: {
      id = R.id.tvAccount;
      TextView tvAccount = ViewBindings.findChildViewById(rootView, id);
      if (tvAccount == null) {
        break missingId;
      }

      id = R.id.tvPower;
      TextViewWithCustomFont tvPower = ViewBindings.findChildViewById(rootView, id);
      if (tvPower == null) {
        break missingId;
      }

      id = R.id.tvUnit;
      TextView tvUnit = ViewBindings.findChildViewById(rootView, id);
      if (tvUnit == null) {
        break missingId;
      }

      return new ItemMyComputingPowerBinding((ConstraintLayout) rootView, tvAccount, tvPower,
          tvUnit);
    }
    // id is reassigned before every lookup, so after a break it holds the ID that failed; if
    // tvAccount is found but tvPower is not, the message names the tvPower resource.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
