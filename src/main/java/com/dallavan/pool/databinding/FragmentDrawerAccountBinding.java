/*
 * Turns the fragment_drawer_account layout into typed references to its ComposeView composeSearch
 * and its LoadMoreRecyclerView rvAccount. inflate builds the tree and hands the root to bind,
 * which finds both children by id and stores them with the root, or throws naming the first one
 * missing.
 */
package com.dallavan.pool.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.compose.ui.platform.ComposeView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dallavan.pool.R;
import com.dallavan.pool.widget.recyclerview.LoadMoreRecyclerView;

public final class FragmentDrawerAccountBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ComposeView composeSearch;

  @NonNull
  public final LoadMoreRecyclerView rvAccount;

  private FragmentDrawerAccountBinding(@NonNull LinearLayout rootView,
      @NonNull ComposeView composeSearch, @NonNull LoadMoreRecyclerView rvAccount) {
    this.rootView = rootView;
    this.composeSearch = composeSearch;
    this.rvAccount = rvAccount;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentDrawerAccountBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentDrawerAccountBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches the root itself; with attachToParent true it is added to parent
    // below, so parent must then be non-null.
    View root = inflater.inflate(R.layout.fragment_drawer_account, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentDrawerAccountBinding bind(@NonNull View rootView) {
    // Looks up each required child; on the first missing one, id holds its resource id.
    int id;
    missingId: {
      id = R.id.compose_search;
      ComposeView composeSearch = ViewBindings.findChildViewById(rootView, id);
      if (composeSearch == null) {
        break missingId;
      }

      id = R.id.rv_account;
      LoadMoreRecyclerView rvAccount = ViewBindings.findChildViewById(rootView, id);
      if (rvAccount == null) {
        break missingId;
      }

      // The LinearLayout cast is why getRoot can return LinearLayout; a root of any other type
      // throws ClassCastException here.
      return new FragmentDrawerAccountBinding((LinearLayout) rootView, composeSearch, rvAccount);
    }
    // If compose_search is missing, the block is left right after the first lookup and rv_account
    // is never checked.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
