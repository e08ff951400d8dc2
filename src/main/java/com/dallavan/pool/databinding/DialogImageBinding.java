/*
 * Binds the dialog_image layout, a LinearLayout root holding an ImageView and a Material
 * ShapeableImageView. inflate produces the tree and bind resolves both children in order. An
 * instance exists only if both are found; otherwise the id of the first missing one is reported in
 * a NullPointerException.
 */
package com.dallavan.pool.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.imageview.ShapeableImageView;
import com.dallavan.pool.R;

public final class DialogImageBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * In this layout dialogCancerViewId is an ImageView, while the other bindings here type the same
   * id as TextView. Each binding follows the view class in its own layout.
   */
  @NonNull
  public final ImageView dialogCancerViewId;

  /**
   * The ShapeableImageView type is kept, so shape and stroke setters are available without a cast.
   */
  @NonNull
  public final ShapeableImageView imageConfirm;

  private DialogImageBinding(@NonNull LinearLayout rootView, @NonNull ImageView dialogCancerViewId,
      @NonNull ShapeableImageView imageConfirm) {
    this.rootView = rootView;
    this.dialogCancerViewId = dialogCancerViewId;
    this.imageConfirm = imageConfirm;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogImageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogImageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach set to false keeps the returned view as the dialog's own root, which
    // bind requires.
    View root = inflater.inflate(R.layout.dialog_image, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogImageBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.dialog_cancer_view_id;
      ImageView dialogCancerViewId = ViewBindings.findChildViewById(rootView, id);
      if (dialogCancerViewId == null) {
        break missingId;
      }

      id = R.id.image_confirm;
      ShapeableImageView imageConfirm = ViewBindings.findChildViewById(rootView, id);
      if (imageConfirm == null) {
        break missingId;
      }

      return new DialogImageBinding((LinearLayout) rootView, dialogCancerViewId, imageConfirm);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
