/*
 * Binds the activity_gift_detail layout, whose views are the included title bar, a
 * SwipeRefreshLayout and a RecyclerView. inflate creates the tree and passes its root to bind.
 * bind finds each view by id and stops at the first one missing; otherwise it builds a binding
 * that holds all three plus the root.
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

public final class ActivityGiftDetailBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final CommonTitleBarBinding commonToolbar;

  /**
   * Found by id anywhere below the root. bind checks only that the refresh layout and the list
   * exist, not how they nest.
   */
  @NonNull
  public final SwipeRefreshLayout idRefreshLayout;

  @NonNull
  public final RecyclerView recyclerViewGiftDetail;

  private ActivityGiftDetailBinding(@NonNull LinearLayout rootView,
      @NonNull CommonTitleBarBinding commonToolbar, @NonNull SwipeRefreshLayout idRefreshLayout,
      @NonNull RecyclerView recyclerViewGiftDetail) {
    this.rootView = rootView;
    this.commonToolbar = commonToolbar;
    this.idRefreshLayout = idRefreshLayout;
    this.recyclerViewGiftDetail = recyclerViewGiftDetail;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityGiftDetailBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as the three-argument form with a null parent and no attach.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityGiftDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_gift_detail, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityGiftDetailBinding bind(@NonNull View rootView) {
    // id always holds the view being looked up, so a missing one can be named in the exception.
    int id;
    // Lookups run in field order: toolbar, refresh layout, then list. A tree lacking both of the
    // last two reports only id_refresh_layout, since the first break ends the search.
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

      id = R.id.recycler_view_gift_detail;
      RecyclerView recyclerViewGiftDetail = ViewBindings.findChildViewById(rootView, id);
      if (recyclerViewGiftDetail == null) {
        break missingId;
      }

      return new ActivityGiftDetailBinding((LinearLayout) rootView, binding_commonToolbar,
          idRefreshLayout, recyclerViewGiftDetail);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // The message carries the name from getResourceName, so a failure can be traced to the exact
    // view id in the layout.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
