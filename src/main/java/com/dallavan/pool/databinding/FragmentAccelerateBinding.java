/*
 * Binds the fragment_accelerate layout, whose root is a SwipeRefreshLayout wrapping a
 * RecyclerView. Inflation ends in bind, which reuses the root as idRefreshLayout and looks up only
 * rvAccelerate by id before building the binding.
 */
package com.dallavan.pool.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dallavan.pool.R;

public final class FragmentAccelerateBinding implements ViewBinding {
  @NonNull
  private final SwipeRefreshLayout rootView;

  /**
   * Holds the same object as rootView, so getRoot and this field return one instance.
   */
  @NonNull
  public final SwipeRefreshLayout idRefreshLayout;

  @NonNull
  public final RecyclerView rvAccelerate;

  private FragmentAccelerateBinding(@NonNull SwipeRefreshLayout rootView,
      @NonNull SwipeRefreshLayout idRefreshLayout, @NonNull RecyclerView rvAccelerate) {
    this.rootView = rootView;
    this.idRefreshLayout = idRefreshLayout;
    this.rvAccelerate = rvAccelerate;
  }

  @Override
  @NonNull
  public SwipeRefreshLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentAccelerateBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentAccelerateBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated with attach false and added to the parent afterwards only when asked; a null parent
    // with attachToParent true throws at addView.
    View root = inflater.inflate(R.layout.fragment_accelerate, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentAccelerateBinding bind(@NonNull View rootView) {
    // The root view itself is the refresh layout.
    SwipeRefreshLayout idRefreshLayout = (SwipeRefreshLayout) rootView;

    // The root cast runs before this block, so a root of another type fails with a
    // ClassCastException before any id is checked; the block has a single lookup, and a failure
    // always reports rvAccelerate.
    int id;
    missingId: {
      id = R.id.rvAccelerate;
      RecyclerView rvAccelerate = ViewBindings.findChildViewById(rootView, id);
      if (rvAccelerate == null) {
        break missingId;
      }

      return new FragmentAccelerateBinding((SwipeRefreshLayout) rootView, idRefreshLayout,
          rvAccelerate);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
