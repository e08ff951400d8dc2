/*
 * Binds the activity_reset_login_pwd layout to typed fields: a plain edit text, a phone edit text,
 * four text views and a nested title bar binding. The inflate methods create the root and pass it
 * to bind. Bind checks each id in a fixed order and builds the instance only if all are present;
 * the first absent id ends in a NullPointerException that names it. The title bar is looked up
 * last, and its nested binding is created only after the other six views were found.
 */
package com.dallavan.pool.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dallavan.pool.R;
import com.dallavan.pool.widget.edittext.NormalEditText;
import com.dallavan.pool.widget.edittext.PhoneEditText;

public final class ActivityResetLoginPwdBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final NormalEditText inputEmail;

  /**
   * Typed as the custom phone edit text. The lookup in bind casts to this class, so a view of
   * another type under this id throws ClassCastException there.
   */
  @NonNull
  public final PhoneEditText inputPhone;

  @NonNull
  public final TextView txCurrentStep;

  @NonNull
  public final TextView txNext;

  @NonNull
  public final TextView txResetBy;

  @NonNull
  public final TextView txTotalStep;

  /**
   * Holds the nested binding built from the title bar view, not the view itself.
   */
  @NonNull
  public final ViewCommonTitleBarBinding viewCommonTitleBar;

  private ActivityResetLoginPwdBinding(@NonNull LinearLayout rootView,
      @NonNull NormalEditText inputEmail, @NonNull PhoneEditText inputPhone,
      @NonNull TextView txCurrentStep, @NonNull TextView txNext, @NonNull TextView txResetBy,
      @NonNull TextView txTotalStep, @NonNull ViewCommonTitleBarBinding viewCommonTitleBar) {
    this.rootView = rootView;
    this.inputEmail = inputEmail;
    this.inputPhone = inputPhone;
    this.txCurrentStep = txCurrentStep;
    this.txNext = txNext;
    this.txResetBy = txResetBy;
    this.txTotalStep = txTotalStep;
    this.viewCommonTitleBar = viewCommonTitleBar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityResetLoginPwdBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityResetLoginPwdBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the inflater can create layout params; the root is attached
    // below only when asked, and that requires a non-null parent.
    View root = inflater.inflate(R.layout.activity_reset_login_pwd, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityResetLoginPwdBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block, leaving its id for the error message.
    int id;
    // For example, if input_email and input_phone are found but tx_current_step is not, id is left
    // at R.id.tx_current_step, and the lookups that follow it are skipped.
    missingId: {
      id = R.id.input_email;
      NormalEditText inputEmail = ViewBindings.findChildViewById(rootView, id);
      if (inputEmail == null) {
        break missingId;
      }

      id = R.id.input_phone;
      PhoneEditText inputPhone = ViewBindings.findChildViewById(rootView, id);
      if (inputPhone == null) {
        break missingId;
      }

      id = R.id.tx_current_step;
      TextView txCurrentStep = ViewBindings.findChildViewById(rootView, id);
      if (txCurrentStep == null) {
        break missingId;
      }

      id = R.id.tx_next;
      TextView txNext = ViewBindings.findChildViewById(rootView, id);
      if (txNext == null) {
        break missingId;
      }

      id = R.id.tx_reset_by;
      TextView txResetBy = ViewBindings.findChildViewById(rootView, id);
      if (txResetBy == null) {
        break missingId;
      }

      id = R.id.tx_total_step;
      TextView txTotalStep = ViewBindings.findChildViewById(rootView, id);
      if (txTotalStep == null) {
        break missingId;
      }

      id = R.id.view_common_title_bar;
      // Fetched as a plain View because the field keeps the binding made from it on the next line.
      View viewCommonTitleBar = ViewBindings.findChildViewById(rootView, id);
      if (viewCommonTitleBar == null) {
        break missingId;
      }
      ViewCommonTitleBarBinding binding_viewCommonTitleBar = ViewCommonTitleBarBinding.bind(viewCommonTitleBar);

      // Reached only when all seven lookups succeeded. The root must be a LinearLayout, or this
      // cast throws ClassCastException. The arguments must follow the constructor's parameter
      // order.
      return new ActivityResetLoginPwdBinding((LinearLayout) rootView, inputEmail, inputPhone,
          txCurrentStep, txNext, txResetBy, txTotalStep, binding_viewCommonTitleBar);
    }
    // Turns the id left by the break into its package:type/entry resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing here means no binding with a missing view is ever returned.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
