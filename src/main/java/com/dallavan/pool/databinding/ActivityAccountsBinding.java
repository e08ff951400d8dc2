/*
 * View binding for the accounts layout, holding its root and its single required view, a load-more
 * recycler view. Both inflate methods inflate without attaching, add the root to the parent only
 * when asked, and then hand off to bind. bind looks the view up by id and either builds the
 * binding or throws with the name of the missing id.
 */
package com.dallavan.pool.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.dallavan.pool.R;
import com.dallavan.pool.widget.recyclerview.LoadMoreRecyclerView;

public final class ActivityAccountsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LoadMoreRecyclerView accountsList;

  private ActivityAccountsBinding(@NonNull LinearLayout rootView,
      @NonNull LoadMoreRecyclerView accountsList) {
    this.rootView = rootView;
    this.accountsList = accountsList;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityAccountsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityAccountsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach false returns the layout's own root rather than the parent, which bind
    // needs; attaching is done by hand below.
    View root = inflater.inflate(R.layout.activity_accounts, parent, false);
    if (attachToParent) {
      // When attachToParent is true, parent must not be null or this call throws.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityAccountsBinding bind(@NonNull View rootView) {
    String missingId;
    // Labelled block: a failed lookup breaks out with missingId naming the view and reaches the
    // throw below, while success returns from inside the block.
    missingId: {
      missingId = "rvAccounts";
      LoadMoreRecyclerView accountsList = rootView.findViewById(R.id.rvAccounts);
      if (accountsList == null) {
        break missingId;
      }

      // The cast assumes the layout's root is a LinearLayout; any other root type fails here with
      // a ClassCastException.
      return new ActivityAccountsBinding((LinearLayout) rootView, accountsList);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
