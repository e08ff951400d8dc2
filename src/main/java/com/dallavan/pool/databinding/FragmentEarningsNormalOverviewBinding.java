/*
 * Binds fragment_earnings_normal_overview, holding its LinearLayout root and one required
 * LoadMoreRecyclerView with id rv_earnings_overview. Both inflate overloads end in bind, which
 * finds that list under the root and builds the binding, or throws a NullPointerException naming
 * the id when it is absent.
 */
package com.dallavan.pool.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dallavan.pool.R;
import com.dallavan.pool.widget.recyclerview.LoadMoreRecyclerView;

public final class FragmentEarningsNormalOverviewBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LoadMoreRecyclerView rvEarningsOverview;

  private FragmentEarningsNormalOverviewBinding(@NonNull LinearLayout rootView,
      @NonNull LoadMoreRecyclerView rvEarningsOverview) {
    this.rootView = rootView;
    this.rvEarningsOverview = rvEarningsOverview;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentEarningsNormalOverviewBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the root is returned detached and without layout params derived from
    // a parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentEarningsNormalOverviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_earnings_normal_overview, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentEarningsNormalOverviewBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // id is written before the lookup so the code after this block can name it when the lookup
    // returns null.
    missingId: {
      id = R.id.rv_earnings_overview;
      LoadMoreRecyclerView rvEarningsOverview = ViewBindings.findChildViewById(rootView, id);
      if (rvEarningsOverview == null) {
        break missingId;
      }

      return new FragmentEarningsNormalOverviewBinding((LinearLayout) rootView,
          rvEarningsOverview);
    }
    // Only reached through the break above; the message is the fixed prefix followed by the full
    // resource name from getResourceName.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
