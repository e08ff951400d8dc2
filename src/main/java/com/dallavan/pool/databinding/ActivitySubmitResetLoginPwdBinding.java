/*
 * Holds typed references to the views of the reset-login-password submit layout, so callers avoid
 * repeated id lookups. A caller gets an instance from one of the inflate overloads, which inflate
 * the layout and hand its root to bind, or calls bind directly on a root that is already inflated.
 * bind finds each required child by id, wraps the included title bar in that layout's own binding,
 * and passes everything to the private constructor. If any view is absent it throws instead of
 * returning a partly filled object.
 */
package com.dallavan.pool.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dallavan.pool.R;
import com.dallavan.pool.widget.edittext.PwdEditText;

/**
 * Every field is final and set once in the constructor, so a binding keeps pointing at the same
 * view objects for its whole life; it stores references to views, not their contents.
 */
public final class ActivitySubmitResetLoginPwdBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final PwdEditText inputPwd;

  @NonNull
  public final PwdEditText inputPwdAgain;

  @NonNull
  public final LinearLayout llRuleContainer;

  @NonNull
  public final TextView txConfirm;

  @NonNull
  public final TextView txCurrentStep;

  @NonNull
  public final AppCompatTextView txRule1;

  @NonNull
  public final AppCompatTextView txRule2;

  @NonNull
  public final AppCompatTextView txRule3;

  @NonNull
  public final AppCompatTextView txRule4;

  @NonNull
  public final AppCompatTextView txRule5;

  @NonNull
  public final TextView txTotalStep;

  /**
   * Held as the included layout's binding rather than a raw View, so the title bar's own children
   * are reached through this field.
   */
  @NonNull
  public final ViewCommonTitleBarBinding viewCommonTitleBar;

  /**
   * Private so that instances come only from bind, after every reference has been checked for
   * null.
   */
  private ActivitySubmitResetLoginPwdBinding(@NonNull LinearLayout rootView,
      @NonNull PwdEditText inputPwd, @NonNull PwdEditText inputPwdAgain,
      @NonNull LinearLayout llRuleContainer, @NonNull TextView txConfirm,
      @NonNull TextView txCurrentStep, @NonNull AppCompatTextView txRule1,
      @NonNull AppCompatTextView txRule2, @NonNull AppCompatTextView txRule3,
      @NonNull AppCompatTextView txRule4, @NonNull AppCompatTextView txRule5,
      @NonNull TextView txTotalStep, @NonNull ViewCommonTitleBarBinding viewCommonTitleBar) {
    this.rootView = rootView;
    this.inputPwd = inputPwd;
    this.inputPwdAgain = inputPwdAgain;
    this.llRuleContainer = llRuleContainer;
    this.txConfirm = txConfirm;
    this.txCurrentStep = txCurrentStep;
    this.txRule1 = txRule1;
    this.txRule2 = txRule2;
    this.txRule3 = txRule3;
    this.txRule4 = txRule4;
    this.txRule5 = txRule5;
    this.txTotalStep = txTotalStep;
    this.viewCommonTitleBar = viewCommonTitleBar;
  }

  /**
   * Narrows ViewBinding's View return type to the layout's outermost LinearLayout, the view a
   * caller shows or adds to a container.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySubmitResetLoginPwdBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and no attachment, so the root gets no layout params from any
    // container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySubmitResetLoginPwdBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passes false so the inflater uses parent only to build layout params. Attaching is done by
    // hand below, which lets bind always receive this layout's own root; with true, inflate would
    // return the parent instead.
    View root = inflater.inflate(R.layout.activity_submit_reset_login_pwd, parent, false);
    // With attachToParent true the parent must be non-null, otherwise addView throws a
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Looks up each required view in a fixed order and returns a binding only when all twelve are
   * present.
   */
  @NonNull
  public static ActivitySubmitResetLoginPwdBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Labeled block: a failed lookup breaks out to the throw below, and a complete run returns
    // from inside it, so the code after the block runs only on failure.
    missingId: {
      // id is set before each lookup so that, after a break, it still names the view that was not
      // found.
      id = R.id.input_pwd;
      PwdEditText inputPwd = ViewBindings.findChildViewById(rootView, id);
      if (inputPwd == null) {
        break missingId;
      }

      id = R.id.input_pwd_again;
      PwdEditText inputPwdAgain = ViewBindings.findChildViewById(rootView, id);
      if (inputPwdAgain == null) {
        break missingId;
      }

      id = R.id.ll_rule_container;
      LinearLayout llRuleContainer = ViewBindings.findChildViewById(rootView, id);
      if (llRuleContainer == null) {
        break missingId;
      }

      id = R.id.tx_confirm;
      TextView txConfirm = ViewBindings.findChildViewById(rootView, id);
      if (txConfirm == null) {
        break missingId;
      }

      id = R.id.tx_current_step;
      TextView txCurrentStep = ViewBindings.findChildViewById(rootView, id);
      if (txCurrentStep == null) {
        break missingId;
      }

      id = R.id.tx_rule_1;
      AppCompatTextView txRule1 = ViewBindings.findChildViewById(rootView, id);
      if (txRule1 == null) {
        break missingId;
      }

      id = R.id.tx_rule_2;
      AppCompatTextView txRule2 = ViewBindings.findChildViewById(rootView, id);
      if (txRule2 == null) {
        break missingId;
      }

      id = R.id.tx_rule_3;
      AppCompatTextView txRule3 = ViewBindings.findChildViewById(rootView, id);
      if (txRule3 == null) {
        break missingId;
      }

      id = R.id.tx_rule_4;
      AppCompatTextView txRule4 = ViewBindings.findChildViewById(rootView, id);
      if (txRule4 == null) {
        break missingId;
      }

      id = R.id.tx_rule_5;
      AppCompatTextView txRule5 = ViewBindings.findChildViewById(rootView, id);
      if (txRule5 == null) {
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
      // Binding the included bar can throw on its own if one of that layout's required children is
      // missing.
      ViewCommonTitleBarBinding binding_viewCommonTitleBar = ViewCommonTitleBarBinding.bind(viewCommonTitleBar);

      // The cast assumes the layout root is a LinearLayout; a root of another type would throw
      // ClassCastException here.
      return new ActivitySubmitResetLoginPwdBinding((LinearLayout) rootView, inputPwd, inputPwdAgain,
          llRuleContainer, txConfirm, txCurrentStep, txRule1, txRule2, txRule3, txRule4, txRule5,
          txTotalStep, binding_viewCommonTitleBar);
    }
    // Example: if tx_rule_3 is absent, the five lookups before it succeed, id holds
    // R.id.tx_rule_3, and the message ends with its full resource name in the package:id/tx_rule_3
    // form.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
