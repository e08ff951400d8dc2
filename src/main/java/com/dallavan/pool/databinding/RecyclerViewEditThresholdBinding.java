/*
 * Binds the two children of the recycler_view_edit_threshold layout, an image view and a text
 * view, to fields on a binding whose root is a ConstraintLayout. inflate builds the tree and
 * delegates to bind, which requires both children and throws a NullPointerException naming the
 * first one missing.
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

public final class RecyclerViewEditThresholdBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView imageCurrentThreshold;

  @NonNull
  public final TextView txThreshold;

  private RecyclerViewEditThresholdBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView imageCurrentThreshold, @NonNull TextView txThreshold) {
    this.rootView = rootView;
    this.imageCurrentThreshold = imageCurrentThreshold;
    this.txThreshold = txThreshold;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RecyclerViewEditThresholdBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RecyclerViewEditThresholdBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so the returned view is the layout root; attaching goes through
    // addView and then needs a non-null parent.
    View root = inflater.inflate(R.layout.recycler_view_edit_threshold, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RecyclerViewEditThresholdBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    // Only two lookups run: image_current_threshold is checked first, so if both are missing the
    // message names it rather than tx_threshold.
    missingId: {
      id = R.id.image_current_threshold;
      ImageView imageCurrentThreshold = ViewBindings.findChildViewById(rootView, id);
      if (imageCurrentThreshold == null) {
        break missingId;
      }

      id = R.id.tx_threshold;
      TextView txThreshold = ViewBindings.findChildViewById(rootView, id);
      if (txThreshold == null) {
        break missingId;
      }

      // The ConstraintLayout cast runs after both lookups, so a root of another type throws
      // ClassCastException only when both children exist.
      return new RecyclerViewEditThresholdBinding((ConstraintLayout) rootView,
          imageCurrentThreshold, txThreshold);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
