/*
 * Gives an activity typed, non-null references to the views of the activity_safe_center layout:
 * eleven SafeCenterItemLayout rows, a Compose host, a divider and an included toolbar. The inflate
 * overloads inflate the layout and pass its root to bind, which may also be called on a root
 * inflated elsewhere. bind performs fourteen lookups in a fixed order and stops at the first one
 * that returns null, throwing with that id's name. Only when all lookups succeed does it build an
 * instance through the private constructor.
 */
package com.dallavan.pool.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.compose.ui.platform.ComposeView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dallavan.pool.R;
import com.dallavan.pool.modules.mine.safecenter.SafeCenterItemLayout;

public final class ActivitySafeCenterBinding implements ViewBinding {
  /**
   * Typed as FrameLayout because bind casts the inflated root to that type; it is exposed only
   * through getRoot.
   */
  @NonNull
  private final FrameLayout rootView;

  /**
   * A nested binding for the included toolbar rather than a view.
   */
  @NonNull
  public final CommonTitleBarBinding commonToolbar;

  @NonNull
  public final ComposeView composeView;

  /**
   * Each row from here through safeFreezeAccount has the SafeCenterItemLayout type, so the rows
   * differ only by the layout id each was found under.
   */
  @NonNull
  public final SafeCenterItemLayout safeAntiPhishingCode;

  @NonNull
  public final SafeCenterItemLayout safeCenterBindEmail;

  @NonNull
  public final SafeCenterItemLayout safeCenterBindGoogle;

  @NonNull
  public final SafeCenterItemLayout safeCenterBindPhone;

  @NonNull
  public final SafeCenterItemLayout safeCenterFingerprintUnlock;

  @NonNull
  public final SafeCenterItemLayout safeCenterGesturePwd;

  @NonNull
  public final SafeCenterItemLayout safeCenterLoginPwd;

  @NonNull
  public final SafeCenterItemLayout safeCenterPayPwd;

  @NonNull
  public final SafeCenterItemLayout safeCenterPayPwdVerify;

  @NonNull
  public final SafeCenterItemLayout safeCenterSafeAuth;

  @NonNull
  public final SafeCenterItemLayout safeFreezeAccount;

  /**
   * Held as a plain View because bind needs no subtype for it.
   */
  @NonNull
  public final View viewDivider;

  /**
   * Private, so every instance comes from bind after all fourteen lookups have returned non-null
   * views.
   */
  private ActivitySafeCenterBinding(@NonNull FrameLayout rootView,
      @NonNull CommonTitleBarBinding commonToolbar, @NonNull ComposeView composeView,
      @NonNull SafeCenterItemLayout safeAntiPhishingCode,
      @NonNull SafeCenterItemLayout safeCenterBindEmail,
      @NonNull SafeCenterItemLayout safeCenterBindGoogle,
      @NonNull SafeCenterItemLayout safeCenterBindPhone,
      @NonNull SafeCenterItemLayout safeCenterFingerprintUnlock,
      @NonNull SafeCenterItemLayout safeCenterGesturePwd,
      @NonNull SafeCenterItemLayout safeCenterLoginPwd,
      @NonNull SafeCenterItemLayout safeCenterPayPwd,
      @NonNull SafeCenterItemLayout safeCenterPayPwdVerify,
      @NonNull SafeCenterItemLayout safeCenterSafeAuth,
      @NonNull SafeCenterItemLayout safeFreezeAccount, @NonNull View viewDivider) {
    this.rootView = rootView;
    this.commonToolbar = commonToolbar;
    this.composeView = composeView;
    this.safeAntiPhishingCode = safeAntiPhishingCode;
    this.safeCenterBindEmail = safeCenterBindEmail;
    this.safeCenterBindGoogle = safeCenterBindGoogle;
    this.safeCenterBindPhone = safeCenterBindPhone;
    this.safeCenterFingerprintUnlock = safeCenterFingerprintUnlock;
    this.safeCenterGesturePwd = safeCenterGesturePwd;
    this.safeCenterLoginPwd = safeCenterLoginPwd;
    this.safeCenterPayPwd = safeCenterPayPwd;
    this.safeCenterPayPwdVerify = safeCenterPayPwdVerify;
    this.safeCenterSafeAuth = safeCenterSafeAuth;
    this.safeFreezeAccount = safeFreezeAccount;
    this.viewDivider = viewDivider;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySafeCenterBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no container layout params and stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySafeCenterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attach set to false lets the parent supply layout params for the root
    // without attaching it yet.
    View root = inflater.inflate(R.layout.activity_safe_center, parent, false);
    // Attaching needs a non-null parent, since addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySafeCenterBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // On a missing view it breaks out with that view's id for the error message.
    int id;
    // Every failed lookup breaks out of this labeled block with id still holding that lookup's
    // resource id, so the code after the block can name it.
    missingId: {
      id = R.id.common_toolbar;
      View commonToolbar = ViewBindings.findChildViewById(rootView, id);
      if (commonToolbar == null) {
        break missingId;
      }
      // The toolbar binding is built before the other thirteen lookups; if one of them fails, this
      // binding is discarded along with the exception.
      CommonTitleBarBinding binding_commonToolbar = CommonTitleBarBinding.bind(commonToolbar);

      id = R.id.composeView;
      ComposeView composeView = ViewBindings.findChildViewById(rootView, id);
      if (composeView == null) {
        break missingId;
      }

      // The eleven row lookups run one after another. The earliest row absent from the layout is
      // the one reported, even if later rows are missing too.
      id = R.id.safe_anti_phishing_code;
      SafeCenterItemLayout safeAntiPhishingCode = ViewBindings.findChildViewById(rootView, id);
      if (safeAntiPhishingCode == null) {
        break missingId;
      }

      id = R.id.safe_center_bind_email;
      SafeCenterItemLayout safeCenterBindEmail = ViewBindings.findChildViewById(rootView, id);
      if (safeCenterBindEmail == null) {
        break missingId;
      }

      id = R.id.safe_center_bind_google;
      SafeCenterItemLayout safeCenterBindGoogle = ViewBindings.findChildViewById(rootView, id);
      if (safeCenterBindGoogle == null) {
        break missingId;
      }

      id = R.id.safe_center_bind_phone;
      SafeCenterItemLayout safeCenterBindPhone = ViewBindings.findChildViewById(rootView, id);
      if (safeCenterBindPhone == null) {
        break missingId;
      }

      id = R.id.safe_center_fingerprint_unlock;
      SafeCenterItemLayout safeCenterFingerprintUnlock = ViewBindings.findChildViewById(rootView, id);
      if (safeCenterFingerprintUnlock == null) {
        break missingId;
      }

      id = R.id.safe_center_gesture_pwd;
      SafeCenterItemLayout safeCenterGesturePwd = ViewBindings.findChildViewById(rootView, id);
      if (safeCenterGesturePwd == null) {
        break missingId;
      }

      id = R.id.safe_center_login_pwd;
      SafeCenterItemLayout safeCenterLoginPwd = ViewBindings.findChildViewById(rootView, id);
      if (safeCenterLoginPwd == null) {
        break missingId;
      }

      id = R.id.safe_center_pay_pwd;
      SafeCenterItemLayout safeCenterPayPwd = ViewBindings.findChildViewById(rootView, id);
      if (safeCenterPayPwd == null) {
        break missingId;
      }

      id = R.id.safe_center_pay_pwd_verify;
      SafeCenterItemLayout safeCenterPayPwdVerify = ViewBindings.findChildViewById(rootView, id);
      if (safeCenterPayPwdVerify == null) {
        break missingId;
      }

      id = R.id.safe_center_safe_auth;
      SafeCenterItemLayout safeCenterSafeAuth = ViewBindings.findChildViewById(rootView, id);
      if (safeCenterSafeAuth == null) {
        break missingId;
      }

      id = R.id.safe_freeze_account;
      SafeCenterItemLayout safeFreezeAccount = ViewBindings.findChildViewById(rootView, id);
      if (safeFreezeAccount == null) {
        break missingId;
      }

      // The divider is the last lookup, so its absence is reported only when all thirteen earlier
      // views were found.
      id = R.id.view_divider;
      View viewDivider = ViewBindings.findChildViewById(rootView, id);
      if (viewDivider == null) {
        break missingId;
      }

      // Casts the root to FrameLayout, so a root of another type fails here with a
      // ClassCastException.
      return new ActivitySafeCenterBinding((FrameLayout) rootView, binding_commonToolbar,
          composeView, safeAntiPhishingCode, safeCenterBindEmail, safeCenterBindGoogle,
          safeCenterBindPhone, safeCenterFingerprintUnlock, safeCenterGesturePwd,
          safeCenterLoginPwd, safeCenterPayPwd, safeCenterPayPwdVerify, safeCenterSafeAuth,
          safeFreezeAccount, viewDivider);
    }
    // Converts the id to its resource name. For example, with safe_center_gesture_pwd missing and
    // every view before it present, the message names safe_center_gesture_pwd.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
