/*
 * Binds the view tree of R.layout.view_coin_selector, a FrameLayout root with one required
 * RecyclerView exposed as recyclerviewCoin. inflate builds the tree and delegates to bind, which
 * finds the list once and throws if it is absent.
 */
package com.dallavan.pool.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dallavan.pool.R;

public final class ViewCoinSelectorBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final RecyclerView recyclerviewCoin;

  private ViewCoinSelectorBinding(@NonNull FrameLayout rootView,
      @NonNull RecyclerView recyclerviewCoin) {
    this.rootView = rootView;
    this.recyclerviewCoin = recyclerviewCoin;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewCoinSelectorBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent the root gets no parent-derived layout params and stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewCoinSelectorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the inflater from attaching; addView below does it instead and needs a
    // non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.view_coin_selector, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewCoinSelectorBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    missingId: {
      id = R.id.recyclerview_coin;
      RecyclerView recyclerviewCoin = ViewBindings.findChildViewById(rootView, id);
      if (recyclerviewCoin == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the inflated layout's top element is not a
      // FrameLayout.
      return new ViewCoinSelectorBinding((FrameLayout) rootView, recyclerviewCoin);
    }
    // id can only be R.id.recyclerview_coin here, the single lookup, so the message names that
    // view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
