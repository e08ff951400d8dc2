/*
 * Binds the fragment_observer_favourite layout: a LinearLayout root containing a RecyclerView, a
 * NestedScrollView and two TextViews. inflate builds the views and passes the root to bind. bind
 * resolves the four children in the order rv_favourites, tv_add_favourites, tx_title_remind,
 * scroll_favourites and returns a binding whose getRoot gives back the LinearLayout.
 */
package com.dallavan.pool.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBindings;

import com.dallavan.pool.R;

public final class FragmentObserverFavouriteBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RecyclerView rvFavourites;

  @NonNull
  public final TextView tvAddFavourites;

  @NonNull
  public final TextView txTitleRemind;

  /**
   * Declared and looked up last, so when it and an earlier view are both absent, the error names
   * the earlier one.
   */
  @NonNull
  public final NestedScrollView scrollFavourites;

  private FragmentObserverFavouriteBinding(@NonNull LinearLayout rootView,
      @NonNull RecyclerView rvFavourites, @NonNull TextView tvAddFavourites,
      @NonNull TextView txTitleRemind,
      @NonNull NestedScrollView scrollFavourites) {
    this.rootView = rootView;
    this.rvFavourites = rvFavourites;
    this.tvAddFavourites = tvAddFavourites;
    this.txTitleRemind = txTitleRemind;
    this.scrollFavourites = scrollFavourites;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentObserverFavouriteBinding inflate(@NonNull LayoutInflater inflater) {
    // Equivalent to passing a null parent and false, so the root is neither attached nor given a
    // container's layout parameters.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentObserverFavouriteBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout parameters here, and attaching happens in the next step;
    // with attachToParent true, a null parent fails at addView.
    View root = inflater.inflate(R.layout.fragment_observer_favourite, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentObserverFavouriteBinding bind(@NonNull View rootView) {
    // Looks up each required child view; the first missing one is reported by resource name.
    int id;
    missingId: {
      id = R.id.rv_favourites;
      RecyclerView rvFavourites = ViewBindings.findChildViewById(rootView, id);
      if (rvFavourites == null) {
        break missingId;
      }

      id = R.id.tv_add_favourites;
      TextView tvAddFavourites = ViewBindings.findChildViewById(rootView, id);
      if (tvAddFavourites == null) {
        break missingId;
      }

      id = R.id.tx_title_remind;
      TextView txTitleRemind = ViewBindings.findChildViewById(rootView, id);
      if (txTitleRemind == null) {
        break missingId;
      }

      id = R.id.scroll_favourites;
      NestedScrollView scrollFavourites = ViewBindings.findChildViewById(rootView, id);
      if (scrollFavourites == null) {
        break missingId;
      }
      // A root that is not a LinearLayout fails this cast with ClassCastException after all four
      // lookups have passed.
      return new FragmentObserverFavouriteBinding((LinearLayout) rootView, rvFavourites,
          tvAddFavourites, txTitleRemind, scrollFavourites);
    }
    // id keeps the value of the lookup that failed; for example, R.id.tx_title_remind when only
    // that TextView is absent, which getResourceName turns into its full resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
