/*
 * View binding for the verification layout, holding its root and six required views: a two-factor
 * code input, an email code input, a pay password input, and three text views for forgotten pay
 * password, lost verification and submit. inflate always inflates detached, attaches manually on
 * request, then calls bind. bind checks every id in a fixed order and throws on the first one
 * missing, so a built binding always has all six views non-null.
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

import com.dallavan.pool.R;
import com.dallavan.pool.widget.edittext.CodeEditText;
import com.dallavan.pool.widget.edittext.PwdEditText;
import com.dallavan.pool.widget.edittext.TwoFAEditText;

public final class ActivityBaseVerifyNewBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TwoFAEditText input2faCode;

  @NonNull
  public final CodeEditText inputEmailCode;

  @NonNull
  public final PwdEditText inputPayPwd;

  /**
   * Bound from the id txForgetPayPwd; this field and the next two have names that differ from
   * their layout ids.
   */
  @NonNull
  public final TextView forgetPayPwdText;

  @NonNull
  public final TextView lostVerifyText;

  @NonNull
  public final TextView submitText;

  private ActivityBaseVerifyNewBinding(@NonNull LinearLayout rootView,
      @NonNull TwoFAEditText input2faCode, @NonNull CodeEditText inputEmailCode,
      @NonNull PwdEditText inputPayPwd, @NonNull TextView forgetPayPwdText,
      @NonNull TextView lostVerifyText, @NonNull TextView submitText) {
    this.rootView = rootView;
    this.input2faCode = input2faCode;
    this.inputEmailCode = inputEmailCode;
    this.inputPayPwd = inputPayPwd;
    this.forgetPayPwdText = forgetPayPwdText;
    this.lostVerifyText = lostVerifyText;
    this.submitText = submitText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityBaseVerifyNewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityBaseVerifyNewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is false here so the returned view is this layout's root, not the parent, which is
    // what bind expects.
    View root = inflater.inflate(R.layout.activity_base_verify_new, parent, false);
    if (attachToParent) {
      // parent must be non-null whenever attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityBaseVerifyNewBinding bind(@NonNull View rootView) {
    String missingId;
    // missingId is set before each lookup, so only the first absent view is reported; for example,
    // if both inputEmailCode and txSubmit are missing, the message names inputEmailCode.
    missingId: {
      missingId = "input2faCode";
      TwoFAEditText input2faCode = rootView.findViewById(R.id.input2faCode);
      if (input2faCode == null) {
        break missingId;
      }

      missingId = "inputEmailCode";
      CodeEditText inputEmailCode = rootView.findViewById(R.id.inputEmailCode);
      if (inputEmailCode == null) {
        break missingId;
      }

      missingId = "inputPayPwd";
      PwdEditText inputPayPwd = rootView.findViewById(R.id.inputPayPwd);
      if (inputPayPwd == null) {
        break missingId;
      }

      // The name reported on failure is the layout id, so an error reads txForgetPayPwd rather
      // than the field name.
      missingId = "txForgetPayPwd";
      TextView forgetPayPwdText = rootView.findViewById(R.id.txForgetPayPwd);
      if (forgetPayPwdText == null) {
        break missingId;
      }

      missingId = "txLostVerify";
      TextView lostVerifyText = rootView.findViewById(R.id.txLostVerify);
      if (lostVerifyText == null) {
        break missingId;
      }

      missingId = "txSubmit";
      TextView submitText = rootView.findViewById(R.id.txSubmit);
      if (submitText == null) {
        break missingId;
      }

      // Reached only after all six lookups succeed; the cast requires the layout root to be a
      // LinearLayout.
      return new ActivityBaseVerifyNewBinding((LinearLayout) rootView, input2faCode, inputEmailCode,
          inputPayPwd, forgetPayPwdText, lostVerifyText, submitText);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
