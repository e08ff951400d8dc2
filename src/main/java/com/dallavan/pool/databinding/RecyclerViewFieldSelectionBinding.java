/*
 * Gives typed access to the views of the field-selection row layout: a ConstraintLayout root
 * holding a status image, a field-name text view and a divider. Both inflate overloads end in
 * bind, so every instance comes from bind. bind looks up each child in a fixed order and either
 * returns the binding or throws a NullPointerException naming the first id it could not find.
 */
package com.dallavan.pool.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dallavan.pool.R;

public final class RecyclerViewFieldSelectionBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatImageView imageChooseStatus;

  @NonNull
  public final TextView txFieldName;

  @NonNull
  public final View vDivider;

  private RecyclerViewFieldSelectionBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatImageView imageChooseStatus, @NonNull TextView txFieldName,
      @NonNull View vDivider) {
    this.rootView = rootView;
    this.imageChooseStatus = imageChooseStatus;
    this.txFieldName = txFieldName;
    this.vDivider = vDivider;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RecyclerViewFieldSelectionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RecyclerViewFieldSelectionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is inflated with attachToParent false so that root stays the layout's own root
    // view, which is what bind needs. A non-null parent still supplies its layout params, and
    // attaching is done separately by addView.
    View root = inflater.inflate(R.layout.recycler_view_field_selection, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RecyclerViewFieldSelectionBinding bind(@NonNull View rootView) {
    // Each lookup records its id first, so a missing view can be reported by name.
    int id;
    // A break from this block skips the constructor and reaches the throw with id still holding
    // the failed lookup. For example, if the image is found but txFieldName is not, the error
    // names txFieldName.
    missingId: {
      id = R.id.imageChooseStatus;
      AppCompatImageView imageChooseStatus = ViewBindings.findChildViewById(rootView, id);
      if (imageChooseStatus == null) {
        break missingId;
      }

      id = R.id.txFieldName;
      TextView txFieldName = ViewBindings.findChildViewById(rootView, id);
      if (txFieldName == null) {
        break missingId;
      }

      id = R.id.vDivider;
      View vDivider = ViewBindings.findChildViewById(rootView, id);
      if (vDivider == null) {
        break missingId;
      }

      return new RecyclerViewFieldSelectionBinding((ConstraintLayout) rootView, imageChooseStatus,
          txFieldName, vDivider);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
