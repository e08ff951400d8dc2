/*
 * Turns the fragment_drawer_favourites layout into typed references to the LoadMoreRecyclerView
 * rvFavourites and the TextView tvObserverTips. inflate builds the tree, and bind finds both
 * children by id and keeps them with the LinearLayout root, or throws naming the first missing id.
 */
package com.dallavan.pool.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import com.dallavan.pool.widget.recyclerview.LoadMoreRecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dallavan.pool.R;

public final class FragmentDrawerFavouritesBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LoadMoreRecyclerView rvFavourites;

  @NonNull
  public final TextView tvObserverTips;

  private FragmentDrawerFavouritesBinding(@NonNull LinearLayout rootView,
      @NonNull LoadMoreRecyclerView rvFavourites, @NonNull TextView tvObserverTips) {
    this.rootView = rootView;
    this.rvFavourites = rvFavourites;
    this.tvObserverTips = tvObserverTips;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentDrawerFavouritesBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as the three-argument form with no parent, so the root gets no parent layout params and
    // stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentDrawerFavouritesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_drawer_favourites, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentDrawerFavouritesBinding bind(@NonNull View rootView) {
    // Looks up each required child; on the first missing one, id holds its resource id.
    int id;
    // Each break jumps past the return to the throw below, so the throw runs only when a lookup
    // came back null.
    missingId: {
      id = R.id.rv_favourites;
      LoadMoreRecyclerView rvFavourites = ViewBindings.findChildViewById(rootView, id);
      if (rvFavourites == null) {
        break missingId;
      }

      id = R.id.tv_observer_tips;
      TextView tvObserverTips = ViewBindings.findChildViewById(rootView, id);
      if (tvObserverTips == null) {
        break missingId;
      }

      // Reached only when both lookups succeeded, so neither field of the new binding is null.
      return new FragmentDrawerFavouritesBinding((LinearLayout) rootView, rvFavourites,
          tvObserverTips);
    }
    // getResourceName turns id into a name made of package, type and entry, so a missing
    // tv_observer_tips appears as a name ending in id/tv_observer_tips.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
