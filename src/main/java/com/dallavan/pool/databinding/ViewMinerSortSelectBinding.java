/*
 * Binds R.layout.view_miner_sort_select, a ConstraintLayout whose one required child is the
 * rvSorts RecyclerView. inflate creates the tree and bind resolves that child, throwing if it is
 * missing.
 */
package com.dallavan.pool.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dallavan.pool.R;

public final class ViewMinerSortSelectBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final RecyclerView rvSorts;

  private ViewMinerSortSelectBinding(@NonNull ConstraintLayout rootView,
      @NonNull RecyclerView rvSorts) {
    this.rootView = rootView;
    this.rvSorts = rvSorts;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewMinerSortSelectBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so the root stays detached and gets no parent layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewMinerSortSelectBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.view_miner_sort_select, parent, false);
    // Attaching is done here rather than by the inflater; a null parent with attachToParent true
    // throws NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewMinerSortSelectBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    missingId: {
      // With a single lookup, a break always leaves id as R.id.rvSorts, so the message names that
      // view.
      id = R.id.rvSorts;
      RecyclerView rvSorts = ViewBindings.findChildViewById(rootView, id);
      if (rvSorts == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the root is not a ConstraintLayout.
      return new ViewMinerSortSelectBinding((ConstraintLayout) rootView, rvSorts);
    }
    // getResourceName turns the id into its package:type/entry form for the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
