/*
 * Wraps the verification screen layout, whose root is a LinearLayout, holding direct references to
 * its code input, auth-method Flow, copy and phone rows, text actions and an included title bar.
 * Either inflate overload builds the view tree and passes it to bind. bind looks up each required
 * child by id in a fixed order and constructs the object only once all are found. A missing child
 * ends in a NullPointerException naming its id, so a returned binding never has a null field.
 */
package com.dallavan.pool.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.helper.widget.Flow;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dallavan.pool.R;
import com.dallavan.pool.widget.edittext.CaptchaInputView;

public final class ActivityBaseVerifyOnly2faBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final CaptchaInputView captchaInputCode;

  @NonNull
  public final Flow flowAuth;

  @NonNull
  public final LinearLayout llCopyContainer;

  @NonNull
  public final LinearLayout llPhoneContent;

  @NonNull
  public final TextView txCopyContent;

  @NonNull
  public final TextView txGetSmsCode;

  @NonNull
  public final TextView txLostAuthRemind;

  @NonNull
  public final TextView txPaste;

  @NonNull
  public final TextView txReceiveSmsPhone;

  @NonNull
  public final TextView txSwitchAuthMethod;

  /**
   * Holds the binding of the included title bar rather than its root view; that binding's own bind
   * resolves the children inside the include.
   */
  @NonNull
  public final ViewCommonTitleBarBinding viewCommonTitleBar;

  /**
   * Private so that bind is the only way to create an instance, and bind calls it only after every
   * view has passed its null check.
   */
  private ActivityBaseVerifyOnly2faBinding(@NonNull LinearLayout rootView,
      @NonNull CaptchaInputView captchaInputCode, @NonNull Flow flowAuth,
      @NonNull LinearLayout llCopyContainer, @NonNull LinearLayout llPhoneContent,
      @NonNull TextView txCopyContent, @NonNull TextView txGetSmsCode,
      @NonNull TextView txLostAuthRemind, @NonNull TextView txPaste,
      @NonNull TextView txReceiveSmsPhone, @NonNull TextView txSwitchAuthMethod,
      @NonNull ViewCommonTitleBarBinding viewCommonTitleBar) {
    this.rootView = rootView;
    this.captchaInputCode = captchaInputCode;
    this.flowAuth = flowAuth;
    this.llCopyContainer = llCopyContainer;
    this.llPhoneContent = llPhoneContent;
    this.txCopyContent = txCopyContent;
    this.txGetSmsCode = txGetSmsCode;
    this.txLostAuthRemind = txLostAuthRemind;
    this.txPaste = txPaste;
    this.txReceiveSmsPhone = txReceiveSmsPhone;
    this.txSwitchAuthMethod = txSwitchAuthMethod;
    this.viewCommonTitleBar = viewCommonTitleBar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityBaseVerifyOnly2faBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so the root gets no layout params from a container and stays
    // detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityBaseVerifyOnly2faBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passes false to the inflater even when attaching, so here the parent only supplies layout
    // params and addView below does the attaching; parent must be non-null whenever attachToParent
    // is true.
    View root = inflater.inflate(R.layout.activity_base_verify_only2fa, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityBaseVerifyOnly2faBinding bind(@NonNull View rootView) {
    // On a missing view, break out with its id for the error message.
    int id;
    // Each step stores the id before its lookup, so a break leaves id holding the first view not
    // found; if both tx_paste and tx_switch_auth_method were absent, only tx_paste would be
    // reported.
    missingId: {
      id = R.id.captcha_input_code;
      CaptchaInputView captchaInputCode = ViewBindings.findChildViewById(rootView, id);
      if (captchaInputCode == null) {
        break missingId;
      }

      id = R.id.flow_auth;
      Flow flowAuth = ViewBindings.findChildViewById(rootView, id);
      if (flowAuth == null) {
        break missingId;
      }

      id = R.id.ll_copy_container;
      LinearLayout llCopyContainer = ViewBindings.findChildViewById(rootView, id);
      if (llCopyContainer == null) {
        break missingId;
      }

      id = R.id.ll_phone_content;
      LinearLayout llPhoneContent = ViewBindings.findChildViewById(rootView, id);
      if (llPhoneContent == null) {
        break missingId;
      }

      id = R.id.tx_copy_content;
      TextView txCopyContent = ViewBindings.findChildViewById(rootView, id);
      if (txCopyContent == null) {
        break missingId;
      }

      id = R.id.tx_get_sms_code;
      TextView txGetSmsCode = ViewBindings.findChildViewById(rootView, id);
      if (txGetSmsCode == null) {
        break missingId;
      }

      id = R.id.tx_lost_auth_remind;
      TextView txLostAuthRemind = ViewBindings.findChildViewById(rootView, id);
      if (txLostAuthRemind == null) {
        break missingId;
      }

      id = R.id.tx_paste;
      TextView txPaste = ViewBindings.findChildViewById(rootView, id);
      if (txPaste == null) {
        break missingId;
      }

      id = R.id.tx_receive_sms_phone;
      TextView txReceiveSmsPhone = ViewBindings.findChildViewById(rootView, id);
      if (txReceiveSmsPhone == null) {
        break missingId;
      }

      id = R.id.tx_switch_auth_method;
      TextView txSwitchAuthMethod = ViewBindings.findChildViewById(rootView, id);
      if (txSwitchAuthMethod == null) {
        break missingId;
      }

      id = R.id.view_common_title_bar;
      // Looked up as a plain View because the title bar is an included layout whose children are
      // wrapped by its own binding class.
      View viewCommonTitleBar = ViewBindings.findChildViewById(rootView, id);
      if (viewCommonTitleBar == null) {
        break missingId;
      }
      // This nested bind can throw its own missing-view exception for a child of the title bar,
      // and it runs only after all other views here were found.
      ViewCommonTitleBarBinding binding_viewCommonTitleBar = ViewCommonTitleBarBinding.bind(viewCommonTitleBar);

      // The cast assumes the layout's root is a LinearLayout; any other root type fails here with
      // a ClassCastException.
      return new ActivityBaseVerifyOnly2faBinding((LinearLayout) rootView, captchaInputCode,
          flowAuth, llCopyContainer, llPhoneContent, txCopyContent, txGetSmsCode, txLostAuthRemind, txPaste, txReceiveSmsPhone, txSwitchAuthMethod, binding_viewCommonTitleBar);
    }
    // Turns the numeric id into its full resource name, so the message names the view instead of a
    // number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
