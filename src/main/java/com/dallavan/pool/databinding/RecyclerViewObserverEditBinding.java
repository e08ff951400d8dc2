/*
 * Binds the recycler_view_observer_edit layout to typed references for the three child views under
 * its ConstraintLayout root. Both inflate overloads build the view tree and pass it to bind. bind
 * finds every required child by id and builds the instance only when all of them are present;
 * otherwise it throws, naming the first missing id.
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

public final class RecyclerViewObserverEditBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView imageDelete;

  @NonNull
  public final TextView tvMiningAccount;

  @NonNull
  public final TextView tvObserverRemark;

  private RecyclerViewObserverEditBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView imageDelete, @NonNull TextView tvMiningAccount,
      @NonNull TextView tvObserverRemark) {
    this.rootView = rootView;
    this.imageDelete = imageDelete;
    this.tvMiningAccount = tvMiningAccount;
    this.tvObserverRemark = tvObserverRemark;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RecyclerViewObserverEditBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RecyclerViewObserverEditBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is always told not to attach, and attaching is left to the code below; passing
    // parent only lets the inflater build matching LayoutParams. If attachToParent is true and
    // parent is null, addView throws NullPointerException.
    View root = inflater.inflate(R.layout.recycler_view_observer_edit, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RecyclerViewObserverEditBinding bind(@NonNull View rootView) {
    int id;
    // Each id is assigned before its lookup, so after a break, id still names the view that was
    // not found.
    missingId: {
      id = R.id.image_delete;
      ImageView imageDelete = ViewBindings.findChildViewById(rootView, id);
      if (imageDelete == null) {
        break missingId;
      }

      id = R.id.tv_mining_account;
      TextView tvMiningAccount = ViewBindings.findChildViewById(rootView, id);
      if (tvMiningAccount == null) {
        break missingId;
      }

      id = R.id.tv_observer_remark;
      TextView tvObserverRemark = ViewBindings.findChildViewById(rootView, id);
      if (tvObserverRemark == null) {
        break missingId;
      }

      return new RecyclerViewObserverEditBinding((ConstraintLayout) rootView, imageDelete,
          tvMiningAccount, tvObserverRemark);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
