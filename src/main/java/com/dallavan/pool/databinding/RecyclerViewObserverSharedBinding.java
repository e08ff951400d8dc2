/*
 * Wraps the recycler_view_observer_shared layout, exposing its two AppCompat image views and two
 * text views alongside the ConstraintLayout root. Both inflate overloads produce the tree and end
 * in bind. bind checks the four children in field order and either returns a fully populated
 * binding or throws, so a binding is never built with a null field.
 */
package com.dallavan.pool.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dallavan.pool.R;

public final class RecyclerViewObserverSharedBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatImageView imageEdit;

  @NonNull
  public final AppCompatImageView imageLink;

  @NonNull
  public final TextView tvMiningAccount;

  @NonNull
  public final TextView tvObserverRemark;

  private RecyclerViewObserverSharedBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatImageView imageEdit, @NonNull AppCompatImageView imageLink,
      @NonNull TextView tvMiningAccount, @NonNull TextView tvObserverRemark) {
    this.rootView = rootView;
    this.imageEdit = imageEdit;
    this.imageLink = imageLink;
    this.tvMiningAccount = tvMiningAccount;
    this.tvObserverRemark = tvObserverRemark;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RecyclerViewObserverSharedBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RecyclerViewObserverSharedBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.recycler_view_observer_shared, parent, false);
    if (attachToParent) {
      // This runs only when the caller wants the view attached now; a RecyclerView adapter must
      // pass false, since RecyclerView adds item views itself.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RecyclerViewObserverSharedBinding bind(@NonNull View rootView) {
    // Lookups run in the order image_edit, image_link, tv_mining_account, tv_observer_remark, and
    // only the first absent one is reported; for example, a layout lacking both image views fails
    // naming image_edit.
    int id;
    missingId: {
      id = R.id.image_edit;
      AppCompatImageView imageEdit = ViewBindings.findChildViewById(rootView, id);
      if (imageEdit == null) {
        break missingId;
      }

      id = R.id.image_link;
      AppCompatImageView imageLink = ViewBindings.findChildViewById(rootView, id);
      if (imageLink == null) {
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

      return new RecyclerViewObserverSharedBinding((ConstraintLayout) rootView, imageEdit,
          imageLink, tvMiningAccount, tvObserverRemark);
    }
    // getResourceName turns the int id back into its package:type/entry name, so the message reads
    // like Missing required view with ID: <package>:id/image_edit. The call itself throws
    // Resources.NotFoundException if these resources do not know the id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
