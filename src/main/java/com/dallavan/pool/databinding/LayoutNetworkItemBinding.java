/*
 * Holds typed references to the ConstraintLayout root and four TextViews of layout_network_item,
 * so callers do not need their own lookups. A caller gets an instance either from inflate, which
 * builds the view tree and then calls bind, or from bind on a tree that is already inflated. bind
 * is where every id is resolved, and it throws if any view is absent.
 */
package com.dallavan.pool.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dallavan.pool.R;

public final class LayoutNetworkItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView txData;

  @NonNull
  public final TextView txData1;

  @NonNull
  public final TextView txData2;

  @NonNull
  public final TextView txTitle;

  private LayoutNetworkItemBinding(@NonNull ConstraintLayout rootView, @NonNull TextView txData,
      @NonNull TextView txData1, @NonNull TextView txData2, @NonNull TextView txTitle) {
    this.rootView = rootView;
    this.txData = txData;
    this.txData1 = txData1;
    this.txData2 = txData2;
    this.txTitle = txTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutNetworkItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Passing parent with attachToParent false lets the inflater take layout params from the parent
   * without adding the view, and attaching is then done by hand. When attachToParent is true,
   * parent must be non-null, because addView is called on it.
   */
  @NonNull
  public static LayoutNetworkItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.layout_network_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutNetworkItemBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Each lookup stores its id in id before searching. A break out of this labeled block
    // therefore leaves id naming the first view not found, checked in the order txData, txData1,
    // txData2, txTitle.
    missingId: {
      id = R.id.txData;
      TextView txData = ViewBindings.findChildViewById(rootView, id);
      if (txData == null) {
        break missingId;
      }

      id = R.id.txData1;
      TextView txData1 = ViewBindings.findChildViewById(rootView, id);
      if (txData1 == null) {
        break missingId;
      }

      id = R.id.txData2;
      TextView txData2 = ViewBindings.findChildViewById(rootView, id);
      if (txData2 == null) {
        break missingId;
      }

      id = R.id.txTitle;
      TextView txTitle = ViewBindings.findChildViewById(rootView, id);
      if (txTitle == null) {
        break missingId;
      }

      return new LayoutNetworkItemBinding((ConstraintLayout) rootView, txData, txData1, txData2,
          txTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
