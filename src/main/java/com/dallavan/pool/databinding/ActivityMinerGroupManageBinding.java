/*
 * Exposes the title bar and a RecyclerView from the activity_miner_group_manage layout as final
 * fields. inflate inflates the layout and passes the root to bind. bind finds the two children by
 * id, wraps the toolbar in a nested binding, and throws a NullPointerException naming the first id
 * it does not find.
 */
package com.dallavan.pool.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dallavan.pool.R;

public final class ActivityMinerGroupManageBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final CommonTitleBarBinding commonToolbar;

  /**
   * Only the view reference is held here; no adapter or layout manager is set on it.
   */
  @NonNull
  public final RecyclerView rvMinerGroup;

  private ActivityMinerGroupManageBinding(@NonNull LinearLayout rootView,
      @NonNull CommonTitleBarBinding commonToolbar, @NonNull RecyclerView rvMinerGroup) {
    this.rootView = rootView;
    this.commonToolbar = commonToolbar;
    this.rvMinerGroup = rvMinerGroup;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMinerGroupManageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMinerGroupManageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout params only. When attachToParent is true the root is added
    // through addView, so the parent must then be non-null.
    View root = inflater.inflate(R.layout.activity_miner_group_manage, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMinerGroupManageBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one is reported by its resource name.
    int id;
    // Lookups stop at the first failure. If commonToolbar is missing, rv_miner_group is never
    // looked up and the message names commonToolbar.
    missingId: {
      id = R.id.commonToolbar;
      View commonToolbar = ViewBindings.findChildViewById(rootView, id);
      if (commonToolbar == null) {
        break missingId;
      }
      CommonTitleBarBinding binding_commonToolbar = CommonTitleBarBinding.bind(commonToolbar);

      id = R.id.rv_miner_group;
      RecyclerView rvMinerGroup = ViewBindings.findChildViewById(rootView, id);
      if (rvMinerGroup == null) {
        break missingId;
      }

      // The cast requires the layout's root to be a LinearLayout; any other root type throws a
      // ClassCastException here.
      return new ActivityMinerGroupManageBinding((LinearLayout) rootView, binding_commonToolbar,
          rvMinerGroup);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
