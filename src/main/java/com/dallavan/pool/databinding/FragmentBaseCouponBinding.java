/*
 * Turns the fragment_base_coupon layout into typed view references: inflate builds the view tree
 * and hands its root to bind, which finds the RecyclerView rvCoupons and the TextView rvUseRules
 * by id and stores them with the root in final fields that callers read directly.
 */
package com.dallavan.pool.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dallavan.pool.R;

public final class FragmentBaseCouponBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RecyclerView rvCoupons;

  @NonNull
  public final TextView rvUseRules;

  private FragmentBaseCouponBinding(@NonNull LinearLayout rootView, @NonNull RecyclerView rvCoupons,
      @NonNull TextView rvUseRules) {
    this.rootView = rootView;
    this.rvCoupons = rvCoupons;
    this.rvUseRules = rvUseRules;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentBaseCouponBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentBaseCouponBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only lets the inflater build layout params for the root; attaching is left to
    // addView, which needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_base_coupon, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentBaseCouponBinding bind(@NonNull View rootView) {
    // Looks up each required child; on the first missing one, id holds its resource id.
    int id;
    missingId: {
      id = R.id.rv_coupons;
      RecyclerView rvCoupons = ViewBindings.findChildViewById(rootView, id);
      if (rvCoupons == null) {
        break missingId;
      }

      id = R.id.rv_use_rules;
      TextView rvUseRules = ViewBindings.findChildViewById(rootView, id);
      if (rvUseRules == null) {
        break missingId;
      }

      // The layout root must be a LinearLayout, or this cast throws ClassCastException.
      return new FragmentBaseCouponBinding((LinearLayout) rootView, rvCoupons, rvUseRules);
    }
    // If rv_use_rules is absent, id still holds R.id.rv_use_rules, so the message ends in a name
    // like id/rv_use_rules.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
