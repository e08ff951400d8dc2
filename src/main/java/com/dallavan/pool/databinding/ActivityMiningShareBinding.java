/*
 * Holds direct references into the mining share screen layout, R.layout.activity_mining_share: the
 * title bar binding, a RecyclerView and two text views. Instances come from inflate, which builds
 * the tree and calls bind, or from bind on an existing tree. bind returns only when all four ids
 * are found; otherwise it throws a NullPointerException naming the first missing one.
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
import androidx.viewbinding.ViewBindings;

import com.dallavan.pool.R;

public final class ActivityMiningShareBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * A nested binding for the included title bar, created in bind from the view under
   * R.id.common_toolbar.
   */
  @NonNull
  public final CommonTitleBarBinding commonToolbar;

  @NonNull
  public final RecyclerView recyclerViewMiningShare;

  @NonNull
  public final TextView tvAboutMiningShare;

  @NonNull
  public final TextView tvMiningShareRecords;

  private ActivityMiningShareBinding(@NonNull LinearLayout rootView,
      @NonNull CommonTitleBarBinding commonToolbar,
      @NonNull RecyclerView recyclerViewMiningShare, @NonNull TextView tvAboutMiningShare,
      @NonNull TextView tvMiningShareRecords) {
    this.rootView = rootView;
    this.commonToolbar = commonToolbar;
    this.recyclerViewMiningShare = recyclerViewMiningShare;
    this.tvAboutMiningShare = tvAboutMiningShare;
    this.tvMiningShareRecords = tvMiningShareRecords;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMiningShareBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMiningShareBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches. Attaching is done by addView below, which requires a non-null
    // parent when attachToParent is true.
    View root = inflater.inflate(R.layout.activity_mining_share, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMiningShareBinding bind(@NonNull View rootView) {
    // Stops at the first missing view; id then holds that view's resource id.
    int id;
    // Each break leaves this block for the throw after it, with id naming the view that was not
    // found.
    missingId: {
      id = R.id.common_toolbar;
      View commonToolbar = ViewBindings.findChildViewById(rootView, id);
      if (commonToolbar == null) {
        break missingId;
      }
      CommonTitleBarBinding binding_commonToolbar = CommonTitleBarBinding.bind(commonToolbar);

      id = R.id.recycler_view_mining_share;
      // The result is cast to RecyclerView on assignment, so a different view class under this id
      // throws ClassCastException, not the missing-view error.
      RecyclerView recyclerViewMiningShare = ViewBindings.findChildViewById(rootView, id);
      if (recyclerViewMiningShare == null) {
        break missingId;
      }

      id = R.id.tv_about_mining_share;
      TextView tvAboutMiningShare = ViewBindings.findChildViewById(rootView, id);
      if (tvAboutMiningShare == null) {
        break missingId;
      }

      id = R.id.tv_mining_share_records;
      TextView tvMiningShareRecords = ViewBindings.findChildViewById(rootView, id);
      if (tvMiningShareRecords == null) {
        break missingId;
      }

      // Runs only after all four lookups succeed. The root must be a LinearLayout or this cast
      // throws.
      return new ActivityMiningShareBinding((LinearLayout) rootView, binding_commonToolbar,
          recyclerViewMiningShare, tvAboutMiningShare, tvMiningShareRecords);
    }
    // For example, if only tv_mining_share_records is absent, id holds that id and the message
    // ends with its resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
