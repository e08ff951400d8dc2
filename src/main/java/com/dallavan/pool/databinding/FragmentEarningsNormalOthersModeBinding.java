/*
 * Binds fragment_earnings_normal_others_mode, whose only required child is a LoadMoreRecyclerView
 * under a LinearLayout root. The inflate overloads inflate that layout and hand the root to bind,
 * which returns the binding or throws if rv_earnings is absent.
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

public final class FragmentEarningsNormalOthersModeBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LoadMoreRecyclerView rvEarnings;

  private FragmentEarningsNormalOthersModeBinding(@NonNull LinearLayout rootView,
      @NonNull LoadMoreRecyclerView rvEarnings) {
    this.rootView = rootView;
    this.rvEarnings = rvEarnings;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentEarningsNormalOthersModeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentEarningsNormalOthersModeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the returned view is this layout's root; when attachToParent is
    // true, parent must be non-null for addView.
    View root = inflater.inflate(R.layout.fragment_earnings_normal_others_mode, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentEarningsNormalOthersModeBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // With a single lookup, the error path can only report rv_earnings.
    missingId: {
      id = R.id.rv_earnings;
      LoadMoreRecyclerView rvEarnings = ViewBindings.findChildViewById(rootView, id);
      if (rvEarnings == null) {
        break missingId;
      }

      // rootView is cast to LinearLayout, so binding a view whose root is another type throws
      // ClassCastException here.
      return new FragmentEarningsNormalOthersModeBinding((LinearLayout) rootView, rvEarnings);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
