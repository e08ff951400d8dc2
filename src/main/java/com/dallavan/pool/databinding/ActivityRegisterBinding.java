/*
 * Binds the activity_register layout to typed fields: a checkbox, two plain edit texts, a code
 * edit text, a text view and a nested title bar binding. The inflate methods create the root and
 * hand it to bind. Bind checks each id in a fixed order and then builds the instance; the first
 * absent id stops it with a NullPointerException that names that id. The title bar is looked up
 * last, so its nested binding is created only after every other view has been found.
 */
package com.dallavan.pool.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dallavan.pool.R;
import com.dallavan.pool.widget.edittext.CodeEditText;
import com.dallavan.pool.widget.edittext.NormalEditText;

public final class ActivityRegisterBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final CheckBox checkBoxServiceProtocol;

  @NonNull
  public final NormalEditText inputEmail;

  @NonNull
  public final CodeEditText inputEmailCode;

  @NonNull
  public final NormalEditText inputInviteCode;

  @NonNull
  public final TextView txRegister;

  /**
   * A nested binding built from the view found under view_common_title_bar; it is a different
   * binding type from the CommonTitleBarBinding used in the calculator and settings bindings.
   */
  @NonNull
  public final ViewCommonTitleBarBinding viewCommonTitleBar;

  private ActivityRegisterBinding(@NonNull LinearLayout rootView,
      @NonNull CheckBox checkBoxServiceProtocol, @NonNull NormalEditText inputEmail,
      @NonNull CodeEditText inputEmailCode, @NonNull NormalEditText inputInviteCode,
      @NonNull TextView txRegister, @NonNull ViewCommonTitleBarBinding viewCommonTitleBar) {
    this.rootView = rootView;
    this.checkBoxServiceProtocol = checkBoxServiceProtocol;
    this.inputEmail = inputEmail;
    this.inputEmailCode = inputEmailCode;
    this.inputInviteCode = inputInviteCode;
    this.txRegister = txRegister;
    this.viewCommonTitleBar = viewCommonTitleBar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityRegisterBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityRegisterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only for layout params; the root is attached below only when
    // attachToParent is true, and then parent must not be null.
    View root = inflater.inflate(R.layout.activity_register, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityRegisterBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block, leaving its id for the error message.
    int id;
    // For example, if the checkbox and input_email are found but input_email_code is not, id still
    // holds R.id.input_email_code when control leaves the block, and the exception names that
    // resource.
    missingId: {
      id = R.id.checkBoxServiceProtocol;
      // The generic lookup casts to the declared type, so a view of another class under this id
      // throws ClassCastException instead of failing the null check.
      CheckBox checkBoxServiceProtocol = ViewBindings.findChildViewById(rootView, id);
      if (checkBoxServiceProtocol == null) {
        break missingId;
      }

      id = R.id.input_email;
      NormalEditText inputEmail = ViewBindings.findChildViewById(rootView, id);
      if (inputEmail == null) {
        break missingId;
      }

      id = R.id.input_email_code;
      CodeEditText inputEmailCode = ViewBindings.findChildViewById(rootView, id);
      if (inputEmailCode == null) {
        break missingId;
      }

      id = R.id.input_invite_code;
      NormalEditText inputInviteCode = ViewBindings.findChildViewById(rootView, id);
      if (inputInviteCode == null) {
        break missingId;
      }

      id = R.id.tx_register;
      TextView txRegister = ViewBindings.findChildViewById(rootView, id);
      if (txRegister == null) {
        break missingId;
      }

      id = R.id.view_common_title_bar;
      // Fetched as a plain View, because the field stores the binding that is built from it on the
      // next line.
      View viewCommonTitleBar = ViewBindings.findChildViewById(rootView, id);
      if (viewCommonTitleBar == null) {
        break missingId;
      }
      ViewCommonTitleBarBinding binding_viewCommonTitleBar = ViewCommonTitleBarBinding.bind(viewCommonTitleBar);

      // Reached only when all six lookups succeeded. The root must itself be a LinearLayout, or
      // this cast throws ClassCastException.
      return new ActivityRegisterBinding((LinearLayout) rootView, checkBoxServiceProtocol,
          inputEmail, inputEmailCode, inputInviteCode, txRegister, binding_viewCommonTitleBar);
    }
    // Converts the id that was left in place by the break into its package:type/entry resource
    // name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
