/*
 * Binds the block detail screen: a LinearLayout root holding an included toolbar, a
 * SwipeRefreshLayout, a RecyclerView and a TextView. The inflate overloads create the tree and
 * pass it to bind. bind checks four ids in order and either returns a fully populated instance or
 * throws a NullPointerException naming the first id it could not find.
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
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dallavan.pool.R;

public final class ActivityBlockDetailBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final CommonTitleBarBinding commonToolbar;

  @NonNull
  public final SwipeRefreshLayout idRefreshLayout;

  @NonNull
  public final RecyclerView recyclerViewBlockDetail;

  @NonNull
  public final TextView tvBlockDetail;

  private ActivityBlockDetailBinding(@NonNull LinearLayout rootView,
      @NonNull CommonTitleBarBinding commonToolbar,
      @NonNull SwipeRefreshLayout idRefreshLayout,
      @NonNull RecyclerView recyclerViewBlockDetail, @NonNull TextView tvBlockDetail) {
    this.rootView = rootView;
    this.commonToolbar = commonToolbar;
    this.idRefreshLayout = idRefreshLayout;
    this.recyclerViewBlockDetail = recyclerViewBlockDetail;
    this.tvBlockDetail = tvBlockDetail;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityBlockDetailBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityBlockDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attachToParent false so the parent only provides layout params; the optional
    // addView below needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_block_detail, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityBlockDetailBinding bind(@NonNull View rootView) {
    // On a missing view, break out with its id for the error message.
    int id;
    // Because id is updated before each lookup, a break leaves it set to the missing view; if
    // recycler_view_block_detail is absent, the toolbar and refresh layout were already found and
    // that id reaches the message.
    missingId: {
      id = R.id.common_toolbar;
      View commonToolbar = ViewBindings.findChildViewById(rootView, id);
      if (commonToolbar == null) {
        break missingId;
      }
      // The include's own binding checks its children now, so a failure inside the toolbar is
      // thrown before id_refresh_layout is looked up.
      CommonTitleBarBinding binding_commonToolbar = CommonTitleBarBinding.bind(commonToolbar);

      id = R.id.id_refresh_layout;
      SwipeRefreshLayout idRefreshLayout = ViewBindings.findChildViewById(rootView, id);
      if (idRefreshLayout == null) {
        break missingId;
      }

      id = R.id.recycler_view_block_detail;
      RecyclerView recyclerViewBlockDetail = ViewBindings.findChildViewById(rootView, id);
      if (recyclerViewBlockDetail == null) {
        break missingId;
      }

      id = R.id.tv_block_detail;
      TextView tvBlockDetail = ViewBindings.findChildViewById(rootView, id);
      if (tvBlockDetail == null) {
        break missingId;
      }

      // Requires the layout's root element to be a LinearLayout, or the cast throws.
      return new ActivityBlockDetailBinding((LinearLayout) rootView, binding_commonToolbar,
          idRefreshLayout, recyclerViewBlockDetail, tvBlockDetail);
    }
    // Converts the id to its resource name so the exception text identifies the view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
