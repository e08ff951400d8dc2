/*
 * Binds the plain text-input layout: a LinearLayout root with an input container, a custom edit
 * text, an icon, an error text and a divider. The inflate overloads build the tree and delegate to
 * bind. bind resolves the five children in order and constructs the holder only if none is
 * missing; otherwise it throws a NullPointerException naming the first absent id.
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
 * Holds final, non-null references to the five child views and the root, all fixed when bind
 * succeeds.
 */
public final class LayoutEdittextNormalBinding implements ViewBinding {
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

  /**
   * Declared as a plain View, so any view type with the view_divide id is accepted.
   */
  @NonNull
  public final View viewDivide;

  private LayoutEdittextNormalBinding(@NonNull LinearLayout rootView,
      @NonNull ConstraintLayout clInputContentContainer, @NonNull CustomEditText etInputContent,
      @NonNull ImageView imageInput, @NonNull TextView txError, @NonNull View viewDivide) {
    this.rootView = rootView;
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
  public static LayoutEdittextNormalBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as inflating with a null parent and no attach.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutEdittextNormalBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is forced off so bind always receives the layout's own root.
    View root = inflater.inflate(R.layout.layout_edittext_normal, parent, false);
    if (attachToParent) {
      // With attachToParent true the parent must not be null, or this throws a
      // NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutEdittextNormalBinding bind(@NonNull View rootView) {
    // Each lookup keeps its id so that the first missing view can be reported.
    int id;
    missingId: {
      id = R.id.cl_input_content_container;
      ConstraintLayout clInputContentContainer = ViewBindings.findChildViewById(rootView, id);
      if (clInputContentContainer == null) {
        break missingId;
      }

      id = R.id.et_input_content;
      // A view under et_input_content that is not a CustomEditText throws a ClassCastException at
      // this assignment.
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

      // The cast requires the root to be a LinearLayout and throws a ClassCastException otherwise.
      return new LayoutEdittextNormalBinding((LinearLayout) rootView, clInputContentContainer,
          etInputContent, imageInput, txError, viewDivide);
    }
    // id holds the first id whose lookup returned null; with tx_error missing, the message names
    // tx_error and view_divide is never checked.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
