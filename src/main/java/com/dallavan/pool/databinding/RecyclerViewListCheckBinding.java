/*
 * Binds the recycler_view_list_check row, a ConstraintLayout root holding an image view and a text
 * view. It uses the same inflate-then-bind path as the other row bindings and throws a
 * NullPointerException naming the first id it cannot find.
 */
package com.dallavan.pool.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dallavan.pool.R;

public final class RecyclerViewListCheckBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView imageChecked;

  @NonNull
  public final TextView txContent;

  private RecyclerViewListCheckBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView imageChecked, @NonNull TextView txContent) {
    this.rootView = rootView;
    this.imageChecked = imageChecked;
    this.txContent = txContent;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RecyclerViewListCheckBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RecyclerViewListCheckBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false lets parent supply LayoutParams while still returning the row root; if attachToParent
    // is true, parent must not be null.
    View root = inflater.inflate(R.layout.recycler_view_list_check, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RecyclerViewListCheckBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // These ids use underscores, unlike the other row layouts, so renaming them in the layout
      // means updating this lookup and the next one.
      id = R.id.image_checked;
      ImageView imageChecked = ViewBindings.findChildViewById(rootView, id);
      if (imageChecked == null) {
        break missingId;
      }

      id = R.id.tx_content;
      TextView txContent = ViewBindings.findChildViewById(rootView, id);
      if (txContent == null) {
        break missingId;
      }

      return new RecyclerViewListCheckBinding((ConstraintLayout) rootView, imageChecked, txContent);
    }
    // id still holds whichever of the two lookups failed, so the message names that view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
