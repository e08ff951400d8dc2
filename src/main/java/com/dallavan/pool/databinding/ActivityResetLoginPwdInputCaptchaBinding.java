/*
 * Gives an activity typed, non-null references to the views of the
 * activity_reset_login_pwd_input_captcha layout. Both inflate overloads inflate that layout and
 * pass its root to bind, which can also run on a root inflated elsewhere. bind looks up six
 * children by id in a fixed order and wraps the included title bar in its own binding. It then
 * either returns an instance or throws, naming the first id it could not find.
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
import com.dallavan.pool.widget.edittext.CodeEditText;
import com.dallavan.pool.widget.edittext.TwoFAEditText;

public final class ActivityResetLoginPwdInputCaptchaBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TwoFAEditText input2faCode;

  @NonNull
  public final CodeEditText inputEmailCode;

  @NonNull
  public final TextView txCurrentStep;

  @NonNull
  public final TextView txNext;

  @NonNull
  public final TextView txTotalStep;

  /**
   * A nested binding for the included title bar rather than a view, so the bar's own children are
   * reached through it.
   */
  @NonNull
  public final ViewCommonTitleBarBinding viewCommonTitleBar;

  private ActivityResetLoginPwdInputCaptchaBinding(@NonNull LinearLayout rootView,
      @NonNull TwoFAEditText input2faCode, @NonNull CodeEditText inputEmailCode,
      @NonNull TextView txCurrentStep, @NonNull TextView txNext, @NonNull TextView txTotalStep,
      @NonNull ViewCommonTitleBarBinding viewCommonTitleBar) {
    this.rootView = rootView;
    this.input2faCode = input2faCode;
    this.inputEmailCode = inputEmailCode;
    this.txCurrentStep = txCurrentStep;
    this.txNext = txNext;
    this.txTotalStep = txTotalStep;
    this.viewCommonTitleBar = viewCommonTitleBar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityResetLoginPwdInputCaptchaBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityResetLoginPwdInputCaptchaBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attach set to false lets the parent supply layout params for the root,
    // while the attach step is left to the check below.
    View root = inflater.inflate(R.layout.activity_reset_login_pwd_input_captcha, parent, false);
    // When attachToParent is true, parent must be non-null, since addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityResetLoginPwdInputCaptchaBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // On a missing view it breaks out with that view's id for the error message.
    int id;
    // Each failed lookup breaks out of this labeled block with id still holding that lookup's
    // resource id, which skips the return and reaches the throw.
    missingId: {
      id = R.id.input_2fa_code;
      TwoFAEditText input2faCode = ViewBindings.findChildViewById(rootView, id);
      if (input2faCode == null) {
        break missingId;
      }

      id = R.id.input_email_code;
      CodeEditText inputEmailCode = ViewBindings.findChildViewById(rootView, id);
      if (inputEmailCode == null) {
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

      id = R.id.tx_total_step;
      TextView txTotalStep = ViewBindings.findChildViewById(rootView, id);
      if (txTotalStep == null) {
        break missingId;
      }

      id = R.id.view_common_title_bar;
      View viewCommonTitleBar = ViewBindings.findChildViewById(rootView, id);
      if (viewCommonTitleBar == null) {
        break missingId;
      }
      // The lookup only proves the title bar view exists; bind on the nested binding looks up its
      // children.
      ViewCommonTitleBarBinding binding_viewCommonTitleBar = ViewCommonTitleBarBinding.bind(viewCommonTitleBar);

      // The cast means a root of any type other than LinearLayout fails here with a
      // ClassCastException.
      return new ActivityResetLoginPwdInputCaptchaBinding((LinearLayout) rootView, input2faCode,
          inputEmailCode, txCurrentStep, txNext, txTotalStep, binding_viewCommonTitleBar);
    }
    // Turns the failing id into its full resource name. For example, if the first three views
    // exist but tx_next does not, the message names tx_next.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
