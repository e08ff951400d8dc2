/*
 * Binds the fragment_miners_base layout. inflate creates the tree, and bind finds the one required
 * child, rv_miners, a LoadMoreRecyclerView, returning a binding whose getRoot is the LinearLayout
 * root.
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

public final class FragmentMinersBaseBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LoadMoreRecyclerView rvMiners;

  private FragmentMinersBaseBinding(@NonNull LinearLayout rootView,
      @NonNull LoadMoreRecyclerView rvMiners) {
    this.rootView = rootView;
    this.rvMiners = rvMiners;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentMinersBaseBinding inflate(@NonNull LayoutInflater inflater) {
    // Passing null and false yields a root with no parent and no parent-derived layout parameters.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentMinersBaseBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_miners_base, parent, false);
    if (attachToParent) {
      // parent is dereferenced only here, so it may be null only when attachToParent is false.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentMinersBaseBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id, which is then reported.
    int id;
    missingId: {
      id = R.id.rv_miners;
      // If rv_miners is absent, id still holds R.id.rv_miners, and the thrown message names it. A
      // view of another type under that id fails with ClassCastException at this assignment
      // instead.
      LoadMoreRecyclerView rvMiners = ViewBindings.findChildViewById(rootView, id);
      if (rvMiners == null) {
        break missingId;
      }

      return new FragmentMinersBaseBinding((LinearLayout) rootView, rvMiners);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
