/*
 * Binds the block record list screen: a LinearLayout root with an included toolbar, a
 * SwipeRefreshLayout and a RecyclerView. Both inflate overloads end in bind, which looks up these
 * three in order. It returns an instance only when each is present, and turns the first missing id
 * into a NullPointerException.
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

public final class ActivityBlockRecordBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final CommonTitleBarBinding commonToolbar;

  @NonNull
  public final SwipeRefreshLayout idRefreshLayout;

  @NonNull
  public final RecyclerView recyclerViewBlockRecord;

  /**
   * Private; bind is the single caller, and it passes only non-null views.
   */
  private ActivityBlockRecordBinding(@NonNull LinearLayout rootView,
      @NonNull CommonTitleBarBinding commonToolbar,
      @NonNull SwipeRefreshLayout idRefreshLayout,
      @NonNull RecyclerView recyclerViewBlockRecord) {
    this.rootView = rootView;
    this.commonToolbar = commonToolbar;
    this.idRefreshLayout = idRefreshLayout;
    this.recyclerViewBlockRecord = recyclerViewBlockRecord;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityBlockRecordBinding inflate(@NonNull LayoutInflater inflater) {
    // Passing no parent means no layout params from a container and no attaching.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityBlockRecordBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is honoured by addView below, not by the inflater, and requires a non-null
    // parent.
    View root = inflater.inflate(R.layout.activity_block_record, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityBlockRecordBinding bind(@NonNull View rootView) {
    // On a missing view, break out with its id for the error message.
    int id;
    // id tracks the lookup in progress, so a break carries the missing view's id out of the block.
    missingId: {
      id = R.id.common_toolbar;
      View commonToolbar = ViewBindings.findChildViewById(rootView, id);
      if (commonToolbar == null) {
        break missingId;
      }
      // A missing child inside the included toolbar throws from this nested bind before the
      // refresh layout and the list are checked.
      CommonTitleBarBinding binding_commonToolbar = CommonTitleBarBinding.bind(commonToolbar);

      id = R.id.id_refresh_layout;
      SwipeRefreshLayout idRefreshLayout = ViewBindings.findChildViewById(rootView, id);
      if (idRefreshLayout == null) {
        break missingId;
      }

      id = R.id.recycler_view_block_record;
      RecyclerView recyclerViewBlockRecord = ViewBindings.findChildViewById(rootView, id);
      if (recyclerViewBlockRecord == null) {
        break missingId;
      }

      // Fails with a ClassCastException if the layout root is not a LinearLayout.
      return new ActivityBlockRecordBinding((LinearLayout) rootView, binding_commonToolbar,
          idRefreshLayout, recyclerViewBlockRecord);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
