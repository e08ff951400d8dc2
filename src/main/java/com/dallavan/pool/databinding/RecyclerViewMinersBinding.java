/*
 * Gives typed access to the miner row layout: a FrameLayout root holding a worker text view, a
 * LockedHorizontalScrollView, and a LinearLayout for dynamic columns. inflate hands the root to
 * bind, which resolves the three children in order. bind builds the binding only when all three
 * are present; otherwise it throws a NullPointerException naming the missing id.
 */
package com.dallavan.pool.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dallavan.pool.R;
import com.dallavan.pool.widget.LockedHorizontalScrollView;

public final class RecyclerViewMinersBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final LockedHorizontalScrollView hsvRow;

  /**
   * Only the LinearLayout itself is bound. The children it holds are not part of this binding, and
   * bind does not check them.
   */
  @NonNull
  public final LinearLayout llDynamicColumns;

  @NonNull
  public final TextView txWorker;

  private RecyclerViewMinersBinding(@NonNull FrameLayout rootView,
      @NonNull LockedHorizontalScrollView hsvRow, @NonNull LinearLayout llDynamicColumns,
      @NonNull TextView txWorker) {
    this.rootView = rootView;
    this.hsvRow = hsvRow;
    this.llDynamicColumns = llDynamicColumns;
    this.txWorker = txWorker;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RecyclerViewMinersBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RecyclerViewMinersBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.recycler_view_miners, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RecyclerViewMinersBinding bind(@NonNull View rootView) {
    // Each lookup records its id first, so a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.hsv_row;
      // The hsv_row view must be a LockedHorizontalScrollView. The generic lookup casts at this
      // assignment, so a view of a different type fails with a ClassCastException.
      LockedHorizontalScrollView hsvRow = ViewBindings.findChildViewById(rootView, id);
      if (hsvRow == null) {
        break missingId;
      }

      id = R.id.ll_dynamic_columns;
      LinearLayout llDynamicColumns = ViewBindings.findChildViewById(rootView, id);
      if (llDynamicColumns == null) {
        break missingId;
      }

      id = R.id.txWorker;
      TextView txWorker = ViewBindings.findChildViewById(rootView, id);
      if (txWorker == null) {
        break missingId;
      }

      return new RecyclerViewMinersBinding((FrameLayout) rootView, hsvRow, llDynamicColumns,
          txWorker);
    }
    // This is reached only by a break, with id set to the lookup that returned null, such as
    // R.id.ll_dynamic_columns.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
