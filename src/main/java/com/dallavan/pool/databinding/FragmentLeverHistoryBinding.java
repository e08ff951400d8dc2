/*
 * Builds a typed holder for the fragment_lever_history layout, whose root is a LinearLayout
 * containing a LoadMoreRecyclerView. Both inflate overloads end in bind. bind looks the child up
 * by ID and throws a NullPointerException naming the missing resource rather than returning a
 * partial holder. getRoot hands back the same view bind received.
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

public final class FragmentLeverHistoryBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LoadMoreRecyclerView rvHistory;

  private FragmentLeverHistoryBinding(@NonNull LinearLayout rootView,
      @NonNull LoadMoreRecyclerView rvHistory) {
    this.rootView = rootView;
    this.rvHistory = rvHistory;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentLeverHistoryBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentLeverHistoryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false stops the inflater from attaching the view, while the parent still supplies
    // layout parameters; attaching happens just below, and only when requested.
    View root = inflater.inflate(R.layout.fragment_lever_history, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentLeverHistoryBinding bind(@NonNull View rootView) {
    int id;
    // Breaking out of this label skips the return and falls through to the throw, with id still
    // holding the lookup that failed.
    missingId: {
      id = R.id.rv_history;
      LoadMoreRecyclerView rvHistory = ViewBindings.findChildViewById(rootView, id);
      if (rvHistory == null) {
        break missingId;
      }

      // The cast requires the layout's root view to be a LinearLayout, otherwise a
      // ClassCastException is thrown.
      return new FragmentLeverHistoryBinding((LinearLayout) rootView, rvHistory);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
