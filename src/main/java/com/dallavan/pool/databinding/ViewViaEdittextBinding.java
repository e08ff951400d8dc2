/*
 * Binds the view_via_edittext layout to typed fields so callers can reach its ten child views
 * without looking each one up again. Callers either inflate, which builds the layout and then
 * hands it to bind, or call bind on a root they already have. bind looks up each child by id in a
 * fixed order and stops at the first one it cannot find, throwing a NullPointerException that
 * names that id's resource. A returned binding therefore has every field non-null.
 */
package com.dallavan.pool.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dallavan.pool.R;
import com.dallavan.pool.widget.textview.CustomEditText;

public final class ViewViaEdittextBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Barrier barrier;

  @NonNull
  public final AppCompatCheckBox cboxEyeStatus;

  @NonNull
  public final ConstraintLayout clayoutContainer;

  @NonNull
  public final CustomEditText edtInputContent;

  @NonNull
  public final ImageView imgFeature;

  @NonNull
  public final TextView tvCountryCode;

  @NonNull
  public final TextView tvError;

  @NonNull
  public final TextView tvGetContentCode;

  @NonNull
  public final TextView tvRightOtherOperation;

  @NonNull
  public final View viewDivide;

  private ViewViaEdittextBinding(@NonNull LinearLayout rootView, @NonNull Barrier barrier,
      @NonNull AppCompatCheckBox cboxEyeStatus, @NonNull ConstraintLayout clayoutContainer,
      @NonNull CustomEditText edtInputContent, @NonNull ImageView imgFeature,
      @NonNull TextView tvCountryCode, @NonNull TextView tvError,
      @NonNull TextView tvGetContentCode, @NonNull TextView tvRightOtherOperation,
      @NonNull View viewDivide) {
    this.rootView = rootView;
    this.barrier = barrier;
    this.cboxEyeStatus = cboxEyeStatus;
    this.clayoutContainer = clayoutContainer;
    this.edtInputContent = edtInputContent;
    this.imgFeature = imgFeature;
    this.tvCountryCode = tvCountryCode;
    this.tvError = tvError;
    this.tvGetContentCode = tvGetContentCode;
    this.tvRightOtherOperation = tvRightOtherOperation;
    this.viewDivide = viewDivide;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewViaEdittextBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the inflater builds no parent layout params and the view is not
    // attached anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewViaEdittextBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false so the inflater returns the inflated view itself rather than
    // the parent; attaching is done by hand below so bind still receives the layout's own root.
    View root = inflater.inflate(R.layout.view_via_edittext, parent, false);
    if (attachToParent) {
      // Precondition: parent must be non-null whenever attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewViaEdittextBinding bind(@NonNull View rootView) {
    // Holds the id of the lookup in progress, so after a failed lookup it still names the view
    // that was missing.
    int id;
    // Each break leaves this labelled block and falls through to the exception below; only a run
    // in which every view is found reaches the return inside it.
    missingId: {
      id = R.id.barrier;
      Barrier barrier = ViewBindings.findChildViewById(rootView, id);
      if (barrier == null) {
        break missingId;
      }

      id = R.id.cbox_eye_status;
      AppCompatCheckBox cboxEyeStatus = ViewBindings.findChildViewById(rootView, id);
      if (cboxEyeStatus == null) {
        break missingId;
      }

      id = R.id.clayout_container;
      ConstraintLayout clayoutContainer = ViewBindings.findChildViewById(rootView, id);
      if (clayoutContainer == null) {
        break missingId;
      }

      id = R.id.edt_input_content;
      CustomEditText edtInputContent = ViewBindings.findChildViewById(rootView, id);
      if (edtInputContent == null) {
        break missingId;
      }

      id = R.id.img_feature;
      ImageView imgFeature = ViewBindings.findChildViewById(rootView, id);
      if (imgFeature == null) {
        break missingId;
      }

      id = R.id.tv_country_code;
      TextView tvCountryCode = ViewBindings.findChildViewById(rootView, id);
      if (tvCountryCode == null) {
        break missingId;
      }

      id = R.id.tv_error;
      TextView tvError = ViewBindings.findChildViewById(rootView, id);
      if (tvError == null) {
        break missingId;
      }

      id = R.id.tv_get_content_code;
      TextView tvGetContentCode = ViewBindings.findChildViewById(rootView, id);
      if (tvGetContentCode == null) {
        break missingId;
      }

      id = R.id.tv_right_other_operation;
      TextView tvRightOtherOperation = ViewBindings.findChildViewById(rootView, id);
      if (tvRightOtherOperation == null) {
        break missingId;
      }

      // For example, if only view_divide is absent, every earlier lookup succeeds, id ends as
      // R.id.view_divide, and the exception message ends with that id's full resource name.
      id = R.id.view_divide;
      View viewDivide = ViewBindings.findChildViewById(rootView, id);
      if (viewDivide == null) {
        break missingId;
      }

      return new ViewViaEdittextBinding((LinearLayout) rootView, barrier, cboxEyeStatus,
          clayoutContainer, edtInputContent, imgFeature, tvCountryCode, tvError, tvGetContentCode,
          tvRightOtherOperation, viewDivide);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
