/*
 * Gives an activity typed, non-null references to the views of the activity_set_account_and_pwd
 * layout. These are an account name field, two PwdEditText fields, a confirm text view, five rule
 * texts inside a container and an included title bar. The inflate overloads inflate the layout and
 * pass its root to bind. bind looks up eleven children in a fixed order, wraps the title bar in
 * its own binding, and throws naming the first id it cannot find.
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
import com.dallavan.pool.widget.edittext.NormalEditText;
import com.dallavan.pool.widget.edittext.PwdEditText;

public final class ActivitySetAccountAndPwdBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final NormalEditText inputAccountName;

  @NonNull
  public final PwdEditText inputPwd;

  @NonNull
  public final PwdEditText inputPwdAgain;

  /**
   * The rule container and each of the five rule texts are held separately, so callers can change
   * one rule or the whole group.
   */
  @NonNull
  public final LinearLayout llRuleContainer;

  @NonNull
  public final TextView txConfirm;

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

  /**
   * A nested binding for the included title bar, not a view.
   */
  @NonNull
  public final ViewCommonTitleBarBinding viewCommonTitleBar;

  /**
   * Private, so instances come only from bind after all eleven lookups have succeeded.
   */
  private ActivitySetAccountAndPwdBinding(@NonNull LinearLayout rootView,
      @NonNull NormalEditText inputAccountName, @NonNull PwdEditText inputPwd,
      @NonNull PwdEditText inputPwdAgain, @NonNull LinearLayout llRuleContainer,
      @NonNull TextView txConfirm, @NonNull AppCompatTextView txRule1,
      @NonNull AppCompatTextView txRule2, @NonNull AppCompatTextView txRule3,
      @NonNull AppCompatTextView txRule4, @NonNull AppCompatTextView txRule5,
      @NonNull ViewCommonTitleBarBinding viewCommonTitleBar) {
    this.rootView = rootView;
    this.inputAccountName = inputAccountName;
    this.inputPwd = inputPwd;
    this.inputPwdAgain = inputPwdAgain;
    this.llRuleContainer = llRuleContainer;
    this.txConfirm = txConfirm;
    this.txRule1 = txRule1;
    this.txRule2 = txRule2;
    this.txRule3 = txRule3;
    this.txRule4 = txRule4;
    this.txRule5 = txRule5;
    this.viewCommonTitleBar = viewCommonTitleBar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySetAccountAndPwdBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no container layout params and stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySetAccountAndPwdBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, if any, only supplies layout params here; attaching waits for the check below.
    View root = inflater.inflate(R.layout.activity_set_account_and_pwd, parent, false);
    // With attachToParent true, parent must be non-null, since addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySetAccountAndPwdBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // On a missing view it breaks out with that view's id for the error message.
    int id;
    // A failed lookup breaks out of this block with id holding that lookup's resource id, which
    // skips the return and reaches the throw.
    missingId: {
      id = R.id.input_account_name;
      NormalEditText inputAccountName = ViewBindings.findChildViewById(rootView, id);
      if (inputAccountName == null) {
        break missingId;
      }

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

      // The five rule lookups run in numeric order, so if tx_rule3 and tx_rule5 are both missing,
      // only tx_rule3 is reported.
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

      id = R.id.view_common_title_bar;
      View viewCommonTitleBar = ViewBindings.findChildViewById(rootView, id);
      if (viewCommonTitleBar == null) {
        break missingId;
      }
      // The title bar is the last lookup, and its binding is built only after every other view was
      // found.
      ViewCommonTitleBarBinding binding_viewCommonTitleBar = ViewCommonTitleBarBinding.bind(viewCommonTitleBar);

      // Casts the root to LinearLayout, so a root of another type fails here with a
      // ClassCastException.
      return new ActivitySetAccountAndPwdBinding((LinearLayout) rootView, inputAccountName,
          inputPwd, inputPwdAgain, llRuleContainer, txConfirm, txRule1, txRule2, txRule3, txRule4,
          txRule5, binding_viewCommonTitleBar);
    }
    // Converts the id to its resource name so the message states which view the layout lacks.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
