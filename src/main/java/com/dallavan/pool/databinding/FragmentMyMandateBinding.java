/*
 * Gives typed access to the fragment_my_mandate layout, whose root is a SwipeRefreshLayout holding
 * one RecyclerView. Both inflate overloads create the views and pass the root to bind, which finds
 * the list and builds the binding. getRoot returns the refresh layout, so callers get its refresh
 * API without a cast.
 */
package com.dallavan.pool.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dallavan.pool.R;

public final class FragmentMyMandateBinding implements ViewBinding {
  @NonNull
  private final SwipeRefreshLayout rootView;

  @NonNull
  public final RecyclerView recyclerViewMyMandate;

  private FragmentMyMandateBinding(@NonNull SwipeRefreshLayout rootView,
      @NonNull RecyclerView recyclerViewMyMandate) {
    this.rootView = rootView;
    this.recyclerViewMyMandate = recyclerViewMyMandate;
  }

  @Override
  @NonNull
  public SwipeRefreshLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentMyMandateBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as the three-argument form with no parent and no attaching, so the root receives no
    // layout parameters from a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentMyMandateBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_my_mandate, parent, false);
    // A true flag needs a non-null parent, since addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentMyMandateBinding bind(@NonNull View rootView) {
    // Looks up each required child view; the first missing one is reported by resource name.
    int id;
    missingId: {
      id = R.id.recycler_view_my_mandate;
      RecyclerView recyclerViewMyMandate = ViewBindings.findChildViewById(rootView, id);
      if (recyclerViewMyMandate == null) {
        break missingId;
      }

      // A root of any type other than SwipeRefreshLayout fails this cast, even after the
      // RecyclerView was found.
      return new FragmentMyMandateBinding((SwipeRefreshLayout) rootView, recyclerViewMyMandate);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
