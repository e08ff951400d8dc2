/*
 * Gives typed access to the miner-sort row layout: a RelativeLayout root holding a current-sort
 * image and a sort-label text view. inflate passes the inflated root to bind, which requires both
 * children. If either is missing, bind throws a NullPointerException with the missing id's name.
 */
package com.dallavan.pool.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dallavan.pool.R;

public final class RecyclerViewMinerSortBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView imgCurrentSort;

  @NonNull
  public final TextView tvSort;

  private RecyclerViewMinerSortBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView imgCurrentSort, @NonNull TextView tvSort) {
    this.rootView = rootView;
    this.imgCurrentSort = imgCurrentSort;
    this.tvSort = tvSort;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RecyclerViewMinerSortBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RecyclerViewMinerSortBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is not forwarded to inflate, so the returned root is always the layout's own
    // root, and addView does the attaching.
    View root = inflater.inflate(R.layout.recycler_view_miner_sort, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RecyclerViewMinerSortBinding bind(@NonNull View rootView) {
    // Each lookup records its id first, so a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.imgCurrentSort;
      ImageView imgCurrentSort = ViewBindings.findChildViewById(rootView, id);
      if (imgCurrentSort == null) {
        break missingId;
      }

      id = R.id.tvSort;
      TextView tvSort = ViewBindings.findChildViewById(rootView, id);
      if (tvSort == null) {
        break missingId;
      }

      // Both lookups succeeded here. The root must be a RelativeLayout for this cast; otherwise a
      // ClassCastException is thrown.
      return new RecyclerViewMinerSortBinding((RelativeLayout) rootView, imgCurrentSort, tvSort);
    }
    // The message names only the id that failed, for example one ending in id/tvSort when the
    // image was found but tvSort was not.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
