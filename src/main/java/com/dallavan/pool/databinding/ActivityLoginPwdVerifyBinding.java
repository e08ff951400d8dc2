/*
 * Binds the activity_login_pwd_verify layout, a LinearLayout root holding a PwdEditText and three
 * TextViews, to one object of public final fields. Both inflate overloads build the tree and pass
 * it to bind. bind looks the four IDs up in order and throws on the first absent one, so callers
 * never see a partly filled binding.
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
import com.dallavan.pool.widget.edittext.PwdEditText;

public final class ActivityLoginPwdVerifyBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final PwdEditText etLoginPwd;

  @NonNull
  public final TextView txConfirm;

  @NonNull
  public final TextView txForgetPassword;

  @NonNull
  public final TextView txUseGesturePwdVerify;

  /**
   * Private; bind constructs it only after all four views are found.
   */
  private ActivityLoginPwdVerifyBinding(@NonNull LinearLayout rootView,
      @NonNull PwdEditText etLoginPwd, @NonNull TextView txConfirm,
      @NonNull TextView txForgetPassword, @NonNull TextView txUseGesturePwdVerify) {
    this.rootView = rootView;
    this.etLoginPwd = etLoginPwd;
    this.txConfirm = txConfirm;
    this.txForgetPassword = txForgetPassword;
    this.txUseGesturePwdVerify = txUseGesturePwdVerify;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityLoginPwdVerifyBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so nothing is attached and no parent layout parameters apply.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityLoginPwdVerifyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false, so adding happens only through the addView below. With attachToParent
    // true the parent must be non-null.
    View root = inflater.inflate(R.layout.activity_login_pwd_verify, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityLoginPwdVerifyBinding bind(@NonNull View rootView) {
    // Each required child view is looked up in order; the first missing one is reported by its ID.
    int id;
    // Example: if tx_confirm is absent, et_login_pwd passes and id is R.id.tx_confirm at the
    // break. The two later IDs are never tried.
    missingId: {
      id = R.id.et_login_pwd;
      PwdEditText etLoginPwd = ViewBindings.findChildViewById(rootView, id);
      if (etLoginPwd == null) {
        break missingId;
      }

      id = R.id.tx_confirm;
      TextView txConfirm = ViewBindings.findChildViewById(rootView, id);
      if (txConfirm == null) {
        break missingId;
      }

      id = R.id.tx_forget_password;
      TextView txForgetPassword = ViewBindings.findChildViewById(rootView, id);
      if (txForgetPassword == null) {
        break missingId;
      }

      id = R.id.tx_use_gesture_pwd_verify;
      TextView txUseGesturePwdVerify = ViewBindings.findChildViewById(rootView, id);
      if (txUseGesturePwdVerify == null) {
        break missingId;
      }

      // The cast requires the layout root to be a LinearLayout.
      return new ActivityLoginPwdVerifyBinding((LinearLayout) rootView, etLoginPwd, txConfirm,
          txForgetPassword, txUseGesturePwdVerify);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
