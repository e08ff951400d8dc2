/*
 * Inflates or wraps the activity_update_login_pwd_submit layout and exposes two PwdEditText
 * inputs, a LinearLayout container, five AppCompatTextView rule labels, a submit TextView and the
 * nested title bar binding. Control flows from either inflate overload into bind, which resolves
 * ten ids one after another, wraps the title bar in its own binding and passes all the views to
 * the private constructor. A failed lookup stops bind before construction, so callers never get a
 * partly filled binding.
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

public final class ActivityUpdateLoginPwdSubmitBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final PwdEditText inputPwd;

  @NonNull
  public final PwdEditText inputPwdAgain;

  /**
   * bind finds llRuleContainer and each rule label separately by id from the root, and does not
   * check that the labels sit inside this container.
   */
  @NonNull
  public final LinearLayout llRuleContainer;

  /**
   * The five rule labels are separate fields rather than an array, so code that handles all of
   * them must name each one.
   */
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
  public final TextView txSubmit;

  /**
   * Kept as a binding rather than a View, so the title bar's children are reached through it.
   */
  @NonNull
  public final ViewCommonTitleBarBinding viewCommonTitleBar;

  private ActivityUpdateLoginPwdSubmitBinding(@NonNull LinearLayout rootView,
      @NonNull PwdEditText inputPwd, @NonNull PwdEditText inputPwdAgain,
      @NonNull LinearLayout llRuleContainer, @NonNull AppCompatTextView txRule1,
      @NonNull AppCompatTextView txRule2, @NonNull AppCompatTextView txRule3,
      @NonNull AppCompatTextView txRule4, @NonNull AppCompatTextView txRule5,
      @NonNull TextView txSubmit, @NonNull ViewCommonTitleBarBinding viewCommonTitleBar) {
    this.rootView = rootView;
    this.inputPwd = inputPwd;
    this.inputPwdAgain = inputPwdAgain;
    this.llRuleContainer = llRuleContainer;
    this.txRule1 = txRule1;
    this.txRule2 = txRule2;
    this.txRule3 = txRule3;
    this.txRule4 = txRule4;
    this.txRule5 = txRule5;
    this.txSubmit = txSubmit;
    this.viewCommonTitleBar = viewCommonTitleBar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityUpdateLoginPwdSubmitBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root is inflated detached and receives no layout params from a
    // container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityUpdateLoginPwdSubmitBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against parent with attach false applies that parent's layout params to the root,
    // while attaching happens explicitly below; attachToParent true requires a non-null parent, or
    // addView throws a NullPointerException.
    View root = inflater.inflate(R.layout.activity_update_login_pwd_submit, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityUpdateLoginPwdSubmitBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id, which names it in the exception.
    int id;
    // Ten lookups run in this order: both password inputs, the container, rules 1 to 5, the submit
    // view, then the title bar. The first null ends the block, and the ids after it are never
    // checked.
    missingId: {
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

      id = R.id.tx_rule1;
      AppCompatTextView txRule1 = ViewBindings.findChildViewById(rootView, id);
      if (txRule1 == null) {
        break missingId;
      }

      id = R.id.tx_rule2;
      AppCompatTextView txRule2 = ViewBindings.findChildViewById(rootView, id);
      if (txRule2 == null) {
        break missingId;
      }

      id = R.id.tx_rule3;
      AppCompatTextView txRule3 = ViewBindings.findChildViewById(rootView, id);
      if (txRule3 == null) {
        break missingId;
      }

      id = R.id.tx_rule4;
      AppCompatTextView txRule4 = ViewBindings.findChildViewById(rootView, id);
      if (txRule4 == null) {
        break missingId;
      }

      id = R.id.tx_rule5;
      AppCompatTextView txRule5 = ViewBindings.findChildViewById(rootView, id);
      if (txRule5 == null) {
        break missingId;
      }

      id = R.id.tx_submit;
      TextView txSubmit = ViewBindings.findChildViewById(rootView, id);
      if (txSubmit == null) {
        break missingId;
      }

      id = R.id.view_common_title_bar;
      View viewCommonTitleBar = ViewBindings.findChildViewById(rootView, id);
      if (viewCommonTitleBar == null) {
        break missingId;
      }
      // Reached only when the title bar view exists, so the nested binding is never given null.
      ViewCommonTitleBarBinding binding_viewCommonTitleBar = ViewCommonTitleBarBinding.bind(viewCommonTitleBar);

      // The cast requires the layout's root to be a LinearLayout; any other root type fails with a
      // ClassCastException.
      return new ActivityUpdateLoginPwdSubmitBinding((LinearLayout) rootView, inputPwd,
          inputPwdAgain, llRuleContainer, txRule1, txRule2, txRule3, txRule4, txRule5, txSubmit,
          binding_viewCommonTitleBar);
    }
    // id holds the last id tried, so only the first missing view in lookup order is named; if
    // tx_rule2 and tx_submit are both absent, the message names tx_rule2 in "package:id/entry"
    // form.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
