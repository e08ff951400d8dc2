/*
 * Wraps an inflated layout_order_detail_item tree, exposing its ConstraintLayout root and the
 * txData, txDataUnit and txTitle text views as final fields. The private constructor sets each
 * field once. Instances come only from the static factories: both inflate overloads build the tree
 * and pass it to bind, which resolves every id.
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

public final class LayoutOrderDetailItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView txData;

  @NonNull
  public final TextView txDataUnit;

  @NonNull
  public final TextView txTitle;

  private LayoutOrderDetailItemBinding(@NonNull ConstraintLayout rootView, @NonNull TextView txData,
      @NonNull TextView txDataUnit, @NonNull TextView txTitle) {
    this.rootView = rootView;
    this.txData = txData;
    this.txDataUnit = txDataUnit;
    this.txTitle = txTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutOrderDetailItemBinding inflate(@NonNull LayoutInflater inflater) {
    // This form inflates with no parent, so no container is used to build the root's layout params
    // and nothing is attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutOrderDetailItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.layout_order_detail_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutOrderDetailItemBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      id = R.id.txData;
      TextView txData = ViewBindings.findChildViewById(rootView, id);
      if (txData == null) {
        break missingId;
      }

      id = R.id.txDataUnit;
      TextView txDataUnit = ViewBindings.findChildViewById(rootView, id);
      if (txDataUnit == null) {
        break missingId;
      }

      id = R.id.txTitle;
      TextView txTitle = ViewBindings.findChildViewById(rootView, id);
      if (txTitle == null) {
        break missingId;
      }

      // The cast requires the layout's root element to be a ConstraintLayout. Any other root type
      // throws ClassCastException here instead of the missing-view error below.
      return new LayoutOrderDetailItemBinding((ConstraintLayout) rootView, txData, txDataUnit,
          txTitle);
    }
    // getResourceName turns the numeric id into its full resource name, so the message names the
    // missing view. The method throws rather than returning a partly filled binding.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
