/*
 * Wraps the call-board layout, a LinearLayout root holding a title bar, a SwipeRefreshLayout and a
 * RecyclerView, and gives callers typed references to those views. Either inflate overload reads
 * the layout and hands its root to bind. bind looks up each required child by id, wraps the title
 * bar view in its own binding, and only then calls the private constructor. Callers show getRoot
 * and reach the children through the public fields.
 */
package com.dallavan.pool.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dallavan.pool.R;

public final class ActivityCallBoardBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Holds a binding, not a raw view, so the title bar's own children are reached through this
   * object.
   */
  @NonNull
  public final CommonTitleBarBinding commonToolbar;

  @NonNull
  public final SwipeRefreshLayout idRefreshLayout;

  @NonNull
  public final RecyclerView recyclerViewCallBoard;

  private ActivityCallBoardBinding(@NonNull LinearLayout rootView,
      @NonNull CommonTitleBarBinding commonToolbar, @NonNull SwipeRefreshLayout idRefreshLayout,
      @NonNull RecyclerView recyclerViewCallBoard) {
    this.rootView = rootView;
    this.commonToolbar = commonToolbar;
    this.idRefreshLayout = idRefreshLayout;
    this.recyclerViewCallBoard = recyclerViewCallBoard;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityCallBoardBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, no layout params are built for the root, so its layout attributes from the
    // XML take effect only once some container adds it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityCallBoardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with false and calling addView afterwards still lets a given parent shape the
    // root's layout params; parent must be non-null whenever attachToParent is true.
    View root = inflater.inflate(R.layout.activity_call_board, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityCallBoardBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be named in the exception.
    int id;
    // Each lookup leaves this block on its first null, so the exception names only the first
    // missing id in the order toolbar, refresh layout, recycler view.
    missingId: {
      id = R.id.common_toolbar;
      View commonToolbar = ViewBindings.findChildViewById(rootView, id);
      if (commonToolbar == null) {
        break missingId;
      }
      CommonTitleBarBinding binding_commonToolbar = CommonTitleBarBinding.bind(commonToolbar);

      id = R.id.id_refresh_layout;
      SwipeRefreshLayout idRefreshLayout = ViewBindings.findChildViewById(rootView, id);
      if (idRefreshLayout == null) {
        break missingId;
      }

      id = R.id.recycler_view_call_board;
      RecyclerView recyclerViewCallBoard = ViewBindings.findChildViewById(rootView, id);
      if (recyclerViewCallBoard == null) {
        break missingId;
      }

      // Reached only when all three views were found; the cast requires the layout root to be a
      // LinearLayout, or a ClassCastException is thrown here.
      return new ActivityCallBoardBinding((LinearLayout) rootView, binding_commonToolbar,
          idRefreshLayout, recyclerViewCallBoard);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
