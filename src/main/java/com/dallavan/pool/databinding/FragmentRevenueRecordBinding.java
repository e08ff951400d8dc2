/*
 * Gives typed access to the revenue record layout, a LinearLayout root holding one
 * LoadMoreRecyclerView. Both inflate methods build the tree from R.layout.fragment_revenue_record
 * and pass its root to bind. bind finds the list by id, or throws a NullPointerException naming
 * that id.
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

public final class FragmentRevenueRecordBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LoadMoreRecyclerView rvEarnings;

  private FragmentRevenueRecordBinding(@NonNull LinearLayout rootView,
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
  public static FragmentRevenueRecordBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentRevenueRecordBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so bind receives the layout's root and not the parent; a true
    // attachToParent then needs a non-null parent for addView.
    View root = inflater.inflate(R.layout.fragment_revenue_record, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentRevenueRecordBinding bind(@NonNull View rootView) {
    // Each lookup records its id first, so a missing view breaks out with that id for the error.
    int id;
    missingId: {
      id = R.id.rvEarnings;
      LoadMoreRecyclerView rvEarnings = ViewBindings.findChildViewById(rootView, id);
      if (rvEarnings == null) {
        break missingId;
      }

      // Needs a LinearLayout root; any other type throws ClassCastException.
      return new FragmentRevenueRecordBinding((LinearLayout) rootView, rvEarnings);
    }
    // Only one lookup can fail, so this always names rvEarnings, for example
    // "com.dallavan.pool:id/rvEarnings".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
