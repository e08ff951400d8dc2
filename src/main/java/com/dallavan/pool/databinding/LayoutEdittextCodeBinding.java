/*
 * Binds the verification-code input layout: a LinearLayout root with an input container, a custom
 * edit text, an icon, an error text, a get-code text and a divider. Both inflate overloads create
 * the tree and pass its root to bind. bind checks the six children in a fixed order and throws a
 * NullPointerException naming the first one missing. Unlike the two-factor layout there is no
 * switch text, so its layout file need not contain tx_switch.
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
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dallavan.pool.R;
import com.dallavan.pool.widget.textview.CustomEditText;

/**
 * Every field is set once by the private constructor, which only bind calls after all lookups
 * succeed.
 */
public final class LayoutEdittextCodeBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ConstraintLayout clInputContentContainer;

  @NonNull
  public final CustomEditText etInputContent;

  @NonNull
  public final ImageView imageInput;

  @NonNull
  public final TextView txError;

  @NonNull
  public final TextView txGetCode;

  @NonNull
  public final View viewDivide;

  private LayoutEdittextCodeBinding(@NonNull LinearLayout rootView,
      @NonNull ConstraintLayout clInputContentContainer, @NonNull CustomEditText etInputContent,
      @NonNull ImageView imageInput, @NonNull TextView txError, @NonNull TextView txGetCode,
      @NonNull View viewDivide) {
    this.rootView = rootView;
    this.clInputContentContainer = clInputContentContainer;
    this.etInputContent = etInputContent;
    this.imageInput = imageInput;
    this.txError = txError;
    this.txGetCode = txGetCode;
    this.viewDivide = viewDivide;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutEdittextCodeBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with a null parent and no attach; the caller adds the root to a container itself if
    // needed.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutEdittextCodeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent lets layout params match it, while attaching stays under the explicit
    // control of the branch below.
    View root = inflater.inflate(R.layout.layout_edittext_code, parent, false);
    if (attachToParent) {
      // A true attachToParent requires a non-null parent; with null, this call throws a
      // NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutEdittextCodeBinding bind(@NonNull View rootView) {
    // Each lookup keeps its id so that the first missing view can be reported.
    int id;
    missingId: {
      id = R.id.cl_input_content_container;
      ConstraintLayout clInputContentContainer = ViewBindings.findChildViewById(rootView, id);
      if (clInputContentContainer == null) {
        break missingId;
      }

      id = R.id.et_input_content;
      // The result is checked as a CustomEditText on assignment, so a different view class under
      // this id throws a ClassCastException rather than being reported as missing.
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

      id = R.id.tx_get_code;
      TextView txGetCode = ViewBindings.findChildViewById(rootView, id);
      if (txGetCode == null) {
        break missingId;
      }

      id = R.id.view_divide;
      View viewDivide = ViewBindings.findChildViewById(rootView, id);
      if (viewDivide == null) {
        break missingId;
      }

      // Requires a LinearLayout root; any other root type throws a ClassCastException here.
      return new LayoutEdittextCodeBinding((LinearLayout) rootView, clInputContentContainer,
          etInputContent, imageInput, txError, txGetCode, viewDivide);
    }
    // Reports only the first lookup that returned null; for example, a missing image_input stops
    // bind before tx_error, tx_get_code and view_divide are checked.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
