/*
 * Binds the two-factor code input layout: a LinearLayout root holding an input container with a
 * custom edit text, an icon, a divider and three texts for error, get-code and switch. Callers
 * inflate through either overload or wrap an existing root with bind. bind finds all seven
 * children or throws a NullPointerException naming the first missing id. The holder's public
 * fields are final and non-null, so views can be used directly after construction.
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

public final class LayoutEdittext2faBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ConstraintLayout clInputContentContainer;

  /**
   * A CustomEditText rather than a plain EditText; the lookup assigns to this type, so a view of
   * another class under this id fails with a ClassCastException in bind.
   */
  @NonNull
  public final CustomEditText etInputContent;

  @NonNull
  public final ImageView imageInput;

  /**
   * Together with the input views, the error, get-code and switch texts must all be present, or
   * bind fails.
   */
  @NonNull
  public final TextView txError;

  @NonNull
  public final TextView txGetCode;

  @NonNull
  public final TextView txSwitch;

  @NonNull
  public final View viewDivide;

  private LayoutEdittext2faBinding(@NonNull LinearLayout rootView,
      @NonNull ConstraintLayout clInputContentContainer, @NonNull CustomEditText etInputContent,
      @NonNull ImageView imageInput, @NonNull TextView txError, @NonNull TextView txGetCode,
      @NonNull TextView txSwitch, @NonNull View viewDivide) {
    this.rootView = rootView;
    this.clInputContentContainer = clInputContentContainer;
    this.etInputContent = etInputContent;
    this.imageInput = imageInput;
    this.txError = txError;
    this.txGetCode = txGetCode;
    this.txSwitch = txSwitch;
    this.viewDivide = viewDivide;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutEdittext2faBinding inflate(@NonNull LayoutInflater inflater) {
    // Returns an unattached binding with no parent-derived layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutEdittext2faBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is fixed at false so the root handed to bind is the layout's own root and not the
    // parent.
    View root = inflater.inflate(R.layout.layout_edittext_2fa, parent, false);
    if (attachToParent) {
      // When attachToParent is true the parent must be non-null, or this line throws a
      // NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutEdittext2faBinding bind(@NonNull View rootView) {
    // Each lookup keeps its id so that the first missing view can be reported.
    int id;
    missingId: {
      id = R.id.cl_input_content_container;
      ConstraintLayout clInputContentContainer = ViewBindings.findChildViewById(rootView, id);
      if (clInputContentContainer == null) {
        break missingId;
      }

      id = R.id.et_input_content;
      // The generic lookup is checked against CustomEditText here; a matching id on a different
      // view class throws a ClassCastException instead of reaching the null check.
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

      id = R.id.tx_switch;
      TextView txSwitch = ViewBindings.findChildViewById(rootView, id);
      if (txSwitch == null) {
        break missingId;
      }

      id = R.id.view_divide;
      View viewDivide = ViewBindings.findChildViewById(rootView, id);
      if (viewDivide == null) {
        break missingId;
      }

      // The root must be a LinearLayout, or this cast throws a ClassCastException after every
      // child was found.
      return new LayoutEdittext2faBinding((LinearLayout) rootView, clInputContentContainer,
          etInputContent, imageInput, txError, txGetCode, txSwitch, viewDivide);
    }
    // id is the value assigned just before the failing lookup; with tx_get_code absent it names
    // tx_get_code, and tx_switch and view_divide are not looked up.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
