/*
 * Binds the layout_edittext_pwd layout: six required child views, among them a checkbox, plus the
 * LinearLayout root, held in final fields. inflate builds the layout and then delegates to bind,
 * and bind may also be called directly on an existing view of this layout. bind checks the views
 * one by one and throws on the first one that is missing, so a returned object always has every
 * field set. The object is immutable after bind returns.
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
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dallavan.pool.R;
import com.dallavan.pool.widget.textview.CustomEditText;

public final class LayoutEdittextPwdBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AppCompatCheckBox checkBoxEyeStatus;

  @NonNull
  public final ConstraintLayout clInputContentContainer;

  @NonNull
  public final CustomEditText etInputContent;

  @NonNull
  public final ImageView imageInput;

  @NonNull
  public final TextView txError;

  @NonNull
  public final View viewDivide;

  private LayoutEdittextPwdBinding(@NonNull LinearLayout rootView,
      @NonNull AppCompatCheckBox checkBoxEyeStatus,
      @NonNull ConstraintLayout clInputContentContainer, @NonNull CustomEditText etInputContent,
      @NonNull ImageView imageInput, @NonNull TextView txError, @NonNull View viewDivide) {
    this.rootView = rootView;
    this.checkBoxEyeStatus = checkBoxEyeStatus;
    this.clInputContentContainer = clInputContentContainer;
    this.etInputContent = etInputContent;
    this.imageInput = imageInput;
    this.txError = txError;
    this.viewDivide = viewDivide;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutEdittextPwdBinding inflate(@NonNull LayoutInflater inflater) {
    // Shortcut for a detached root: no parent is involved, so no parent layout params are applied.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutEdittextPwdBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is left to the addView call below, so parent only provides layout params to the
    // inflater. A null parent with attachToParent true ends in NullPointerException.
    View root = inflater.inflate(R.layout.layout_edittext_pwd, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutEdittextPwdBinding bind(@NonNull View rootView) {
    // Any missing view breaks out of the block and is reported by its id.
    int id;
    missingId: {
      // The checkbox is looked up first, so when it is missing the error names it even if later
      // views are missing too. id always holds the id of the lookup in progress.
      id = R.id.checkBox_eye_status;
      AppCompatCheckBox checkBoxEyeStatus = ViewBindings.findChildViewById(rootView, id);
      if (checkBoxEyeStatus == null) {
        break missingId;
      }

      id = R.id.cl_input_content_container;
      ConstraintLayout clInputContentContainer = ViewBindings.findChildViewById(rootView, id);
      if (clInputContentContainer == null) {
        break missingId;
      }

      id = R.id.et_input_content;
      // The view under et_input_content has to be a CustomEditText. A view of another class there
      // throws ClassCastException at this assignment.
      CustomEditText etInputContent = ViewBindings.findChildViewById(rootView, id);
      if (etInputContent == null) {
        break missingId;
      }

      id = R.id.image_input;
      ImageView imageInput = ViewBindings.findChildViewById(rootView, id);
      if (imageInput == null) {
        break missingId;
      }

      id = R.id.tx_error;
      TextView txError = ViewBindings.findChildViewById(rootView, id);
      if (txError == null) {
        break missingId;
      }

      id = R.id.view_divide;
      View viewDivide = ViewBindings.findChildViewById(rootView, id);
      if (viewDivide == null) {
        break missingId;
      }

      // Argument order must match the constructor's parameters. Several parameters share a type,
      // so swapping two of them would still compile.
      return new LayoutEdittextPwdBinding((LinearLayout) rootView, checkBoxEyeStatus,
          clInputContentContainer, etInputContent, imageInput, txError, viewDivide);
    }
    // On any failed lookup control lands here with id naming that view. Its resource name is put
    // in the NullPointerException message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
