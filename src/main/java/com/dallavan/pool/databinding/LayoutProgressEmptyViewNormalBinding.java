/*
 * Binds layout_progress_empty_view_normal, exposing its ConstraintLayout root with the
 * emptyViewContent TextView and the emptyViewImg ImageView. inflate creates the views and defers
 * to bind. bind looks up both children and either returns the populated binding or throws, naming
 * the one not found.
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

public final class LayoutProgressEmptyViewNormalBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView emptyViewContent;

  @NonNull
  public final ImageView emptyViewImg;

  private LayoutProgressEmptyViewNormalBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView emptyViewContent, @NonNull ImageView emptyViewImg) {
    this.rootView = rootView;
    this.emptyViewContent = emptyViewContent;
    this.emptyViewImg = emptyViewImg;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutProgressEmptyViewNormalBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutProgressEmptyViewNormalBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.layout_progress_empty_view_normal, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutProgressEmptyViewNormalBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      // The field names are camel case while the layout ids are empty_view_content and
      // empty_view_img. The lookup uses the R.id constants, so renaming a field does not change
      // which view is found.
      id = R.id.empty_view_content;
      TextView emptyViewContent = ViewBindings.findChildViewById(rootView, id);
      if (emptyViewContent == null) {
        break missingId;
      }

      id = R.id.empty_view_img;
      ImageView emptyViewImg = ViewBindings.findChildViewById(rootView, id);
      if (emptyViewImg == null) {
        break missingId;
      }

      // Constructed only after both lookups return non-null views. rootView must be a
      // ConstraintLayout, or the cast throws.
      return new LayoutProgressEmptyViewNormalBinding((ConstraintLayout) rootView, emptyViewContent,
          emptyViewImg);
    }
    // If empty_view_img is missing, id still holds R.id.empty_view_img from the last assignment,
    // so that name is what the message reports.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
