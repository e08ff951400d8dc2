/*
 * Wraps the fragment_lever_orders layout in a holder that exposes its single LoadMoreRecyclerView
 * as rvOrders. The one-argument inflate delegates to the three-argument form with no parent, which
 * inflates the layout and optionally attaches it. Both paths finish in bind, the only place a
 * holder is constructed.
 */
package com.dallavan.pool.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dallavan.pool.R;
import com.dallavan.pool.widget.recyclerview.LoadMoreRecyclerView;

public final class FragmentLeverOrdersBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LoadMoreRecyclerView rvOrders;

  private FragmentLeverOrdersBinding(@NonNull LinearLayout rootView,
      @NonNull LoadMoreRecyclerView rvOrders) {
    this.rootView = rootView;
    this.rvOrders = rvOrders;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentLeverOrdersBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent the root gets no layout parameters from a container and stays detached,
    // so the caller has to add it somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentLeverOrdersBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_lever_orders, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentLeverOrdersBinding bind(@NonNull View rootView) {
    int id;
    // A failed lookup breaks here so the code after the block can turn id into a resource name and
    // throw, instead of building a holder with a null field.
    missingId: {
      id = R.id.rv_orders;
      LoadMoreRecyclerView rvOrders = ViewBindings.findChildViewById(rootView, id);
      if (rvOrders == null) {
        break missingId;
      }

      // The root must be a LinearLayout for this cast to succeed.
      return new FragmentLeverOrdersBinding((LinearLayout) rootView, rvOrders);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
