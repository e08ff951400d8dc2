/*
 * Holds typed, final references to the six child views of the layout_edittext_phone layout and to
 * its LinearLayout root, so callers need no id lookups of their own. A caller either uses inflate,
 * which builds the layout and passes the new root to bind, or calls bind on a view that already
 * holds this layout. bind looks each view up in a fixed order and builds the object only when all
 * six are found; otherwise it throws. Nothing changes after construction.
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

public final class LayoutEdittextPhoneBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ConstraintLayout clInputContentContainer;

  @NonNull
  public final CustomEditText etInputContent;

  @NonNull
  public final ImageView imageInput;

  @NonNull
  public final TextView txCountryCode;

  @NonNull
  public final TextView txError;

  @NonNull
  public final View viewDivide;

  private LayoutEdittextPhoneBinding(@NonNull LinearLayout rootView,
      @NonNull ConstraintLayout clInputContentContainer, @NonNull CustomEditText etInputContent,
      @NonNull ImageView imageInput, @NonNull TextView txCountryCode, @NonNull TextView txError,
      @NonNull View viewDivide) {
    this.rootView = rootView;
    this.clInputContentContainer = clInputContentContainer;
    this.etInputContent = etInputContent;
    this.imageInput = imageInput;
    this.txCountryCode = txCountryCode;
    this.txError = txError;
    this.viewDivide = viewDivide;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutEdittextPhoneBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent, the new view is not attached and gets no layout params from a parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutEdittextPhoneBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is told not to attach, and the view is added by hand below, so parent only
    // supplies layout params here. When attachToParent is true, parent must be non-null or addView
    // throws NullPointerException.
    View root = inflater.inflate(R.layout.layout_edittext_phone, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutEdittextPhoneBinding bind(@NonNull View rootView) {
    // Any missing view breaks out of the block and is reported by its id.
    int id;
    missingId: {
      // id is set before each lookup, so after a break it still holds the id of the view that was
      // not found. If several views are missing, only the first in this order is reported.
      id = R.id.cl_input_content_container;
      ConstraintLayout clInputContentContainer = ViewBindings.findChildViewById(rootView, id);
      if (clInputContentContainer == null) {
        break missingId;
      }

      id = R.id.et_input_content;
      // The view found under this id must be a CustomEditText, or the assignment throws
      // ClassCastException rather than returning null.
      CustomEditText etInputContent = ViewBindings.findChildViewById(rootView, id);
      if (etInputContent == null) {
        break missingId;
      }

      id = R.id.image_input;
      ImageView imageInput = ViewBindings.findChildViewById(rootView, id);
      if (imageInput == null) {
        break missingId;
      }

      id = R.id.tx_country_code;
      TextView txCountryCode = ViewBindings.findChildViewById(rootView, id);
      if (txCountryCode == null) {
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

      // Reached only when all six lookups succeeded. A root that is not a LinearLayout throws
      // ClassCastException here.
      return new LayoutEdittextPhoneBinding((LinearLayout) rootView, clInputContentContainer,
          etInputContent, imageInput, txCountryCode, txError, viewDivide);
    }
    // getResourceName turns the numeric id into its resource name, so the message ends in
    // something like id/tx_country_code rather than a raw integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
