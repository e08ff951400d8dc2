/*
 * Binds the activity_login layout, plus an included title bar. The LinearLayout root holds a
 * ConstraintLayout container, a LoginAutoCompleteTextView account field, three ImageViews, a
 * PwdEditText, four TextViews and a divider. The inflate overloads build the tree and call bind,
 * which resolves the twelve IDs in field order and throws on the first absent one. The title bar
 * is handled differently from the rest: the view found under its ID is wrapped in its own
 * ViewCommonTitleBarBinding, and that nested binding, not a view, is stored in the field.
 */
package com.dallavan.pool.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dallavan.pool.R;
import com.dallavan.pool.main.mine.login.LoginAutoCompleteTextView;
import com.dallavan.pool.widget.edittext.PwdEditText;

public final class ActivityLoginBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ConstraintLayout clAccountInputContainer;

  @NonNull
  public final LoginAutoCompleteTextView etAccount;

  @NonNull
  public final ImageView imageAppLogo;

  @NonNull
  public final ImageView imageDelete;

  @NonNull
  public final ImageView imageInput;

  @NonNull
  public final PwdEditText inputPwd;

  @NonNull
  public final TextView txAccountError;

  @NonNull
  public final TextView txForgetPassword;

  @NonNull
  public final TextView txLogin;

  @NonNull
  public final TextView txRegister;

  @NonNull
  public final View viewDivide;

  /**
   * Holds the nested binding for the included title bar, so its children are reached through it
   * rather than through this class.
   */
  @NonNull
  public final ViewCommonTitleBarBinding viewCommonTitleBar;

  /**
   * Private; bind is the only caller and passes views it has already null-checked.
   */
  private ActivityLoginBinding(@NonNull LinearLayout rootView,
      @NonNull ConstraintLayout clAccountInputContainer, @NonNull LoginAutoCompleteTextView etAccount,
      @NonNull ImageView imageAppLogo, @NonNull ImageView imageDelete, @NonNull ImageView imageInput,
      @NonNull PwdEditText inputPwd, @NonNull TextView txAccountError,
      @NonNull TextView txForgetPassword, @NonNull TextView txLogin, @NonNull TextView txRegister,
      @NonNull View viewDivide, @NonNull ViewCommonTitleBarBinding viewCommonTitleBar) {
    this.rootView = rootView;
    this.clAccountInputContainer = clAccountInputContainer;
    this.etAccount = etAccount;
    this.imageAppLogo = imageAppLogo;
    this.imageDelete = imageDelete;
    this.imageInput = imageInput;
    this.inputPwd = inputPwd;
    this.txAccountError = txAccountError;
    this.txForgetPassword = txForgetPassword;
    this.txLogin = txLogin;
    this.txRegister = txRegister;
    this.viewDivide = viewDivide;
    this.viewCommonTitleBar = viewCommonTitleBar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityLoginBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent: the root gets no parent layout parameters and is not attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityLoginBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, when given, only informs layout parameters. Attaching is left to the addView
    // below, which requires a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.activity_login, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityLoginBinding bind(@NonNull View rootView) {
    // Each required child view is looked up in order; the first missing one is reported by its ID.
    int id;
    // Example: with image_delete missing, the first three lookups pass and id is R.id.image_delete
    // at the break, so the thrown message names it.
    missingId: {
      id = R.id.clAccountInputContainer;
      ConstraintLayout clAccountInputContainer = ViewBindings.findChildViewById(rootView, id);
      if (clAccountInputContainer == null) {
        break missingId;
      }

      id = R.id.et_account;
      LoginAutoCompleteTextView etAccount = ViewBindings.findChildViewById(rootView, id);
      if (etAccount == null) {
        break missingId;
      }

      id = R.id.image_app_logo;
      ImageView imageAppLogo = ViewBindings.findChildViewById(rootView, id);
      if (imageAppLogo == null) {
        break missingId;
      }

      id = R.id.image_delete;
      ImageView imageDelete = ViewBindings.findChildViewById(rootView, id);
      if (imageDelete == null) {
        break missingId;
      }

      id = R.id.image_input;
      ImageView imageInput = ViewBindings.findChildViewById(rootView, id);
      if (imageInput == null) {
        break missingId;
      }

      id = R.id.input_pwd;
      PwdEditText inputPwd = ViewBindings.findChildViewById(rootView, id);
      if (inputPwd == null) {
        break missingId;
      }

      id = R.id.tx_account_error;
      TextView txAccountError = ViewBindings.findChildViewById(rootView, id);
      if (txAccountError == null) {
        break missingId;
      }

      id = R.id.tx_forget_password;
      TextView txForgetPassword = ViewBindings.findChildViewById(rootView, id);
      if (txForgetPassword == null) {
        break missingId;
      }

      id = R.id.tx_login;
      TextView txLogin = ViewBindings.findChildViewById(rootView, id);
      if (txLogin == null) {
        break missingId;
      }

      id = R.id.tx_register;
      TextView txRegister = ViewBindings.findChildViewById(rootView, id);
      if (txRegister == null) {
        break missingId;
      }

      id = R.id.view_divide;
      View viewDivide = ViewBindings.findChildViewById(rootView, id);
      if (viewDivide == null) {
        break missingId;
      }

      // This ID marks the included title bar layout; unlike the other lookups, the view found here
      // is not stored directly.
      id = R.id.view_common_title_bar;
      View viewCommonTitleBar = ViewBindings.findChildViewById(rootView, id);
      if (viewCommonTitleBar == null) {
        break missingId;
      }
      // Only the included view's presence is checked here; its inner views are left to
      // ViewCommonTitleBarBinding.bind.
      ViewCommonTitleBarBinding binding_viewCommonTitleBar = ViewCommonTitleBarBinding.bind(viewCommonTitleBar);

      // The root must be a LinearLayout for this cast. The nested binding goes in last, matching
      // the constructor's parameter order.
      return new ActivityLoginBinding((LinearLayout) rootView, clAccountInputContainer, etAccount,
          imageAppLogo, imageDelete, imageInput, inputPwd, txAccountError, txForgetPassword,
          txLogin, txRegister, viewDivide, binding_viewCommonTitleBar);
    }
    // getResourceName gives the package:type/name string for the ID where the lookup stopped.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
