/*
 * Binds the recycler_view_set_coins layout: a ConstraintLayout root holding a status image and a
 * coin text view, both required. bind looks them up in order and returns a binding, or throws
 * naming the first id it could not find.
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

public final class RecyclerViewSetCoinsBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatImageView imageChooseStatus;

  @NonNull
  public final TextView txCoin;

  private RecyclerViewSetCoinsBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatImageView imageChooseStatus, @NonNull TextView txCoin) {
    this.rootView = rootView;
    this.imageChooseStatus = imageChooseStatus;
    this.txCoin = txCoin;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RecyclerViewSetCoinsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RecyclerViewSetCoinsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.recycler_view_set_coins, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RecyclerViewSetCoinsBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.image_choose_status;
      // findChildViewById searches only beneath rootView, not the root itself, and returns the
      // first match. Its result is cast to AppCompatImageView on assignment, so an
      // image_choose_status view of another class throws ClassCastException before the null check
      // is reached.
      AppCompatImageView imageChooseStatus = ViewBindings.findChildViewById(rootView, id);
      if (imageChooseStatus == null) {
        break missingId;
      }

      id = R.id.tx_coin;
      TextView txCoin = ViewBindings.findChildViewById(rootView, id);
      if (txCoin == null) {
        break missingId;
      }

      // The root cast runs only after both children are found, so a root that is not a
      // ConstraintLayout throws ClassCastException here rather than the missing-view error.
      return new RecyclerViewSetCoinsBinding((ConstraintLayout) rootView, imageChooseStatus,
          txCoin);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
