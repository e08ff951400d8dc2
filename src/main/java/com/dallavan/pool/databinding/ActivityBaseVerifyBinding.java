/*
 * Binds the activity_base_verify layout to final fields. These are three custom input fields from
 * the widget.edittext package, four TextViews, and the view_common_title_bar include held as a
 * ViewCommonTitleBarBinding. Inflate creates the view tree, and bind looks up the eight ids in
 * order, ending with the include, then hands every result to the private constructor. A missing id
 * stops bind with a NullPointerException naming it, so no binding is built around a missing view.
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
import com.dallavan.pool.widget.edittext.PwdEditText;
import com.dallavan.pool.widget.edittext.TwoFAEditText;

public final class ActivityBaseVerifyBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Each input is typed as its own class (TwoFAEditText, CodeEditText, PwdEditText), so the cast
   * at lookup throws ClassCastException for a view of another type under these ids.
   */
  @NonNull
  public final TwoFAEditText input2faCode;

  @NonNull
  public final CodeEditText inputEmailCode;

  @NonNull
  public final PwdEditText inputPwd;

  @NonNull
  public final TextView txForgetLoginPwd;

  @NonNull
  public final TextView txForgetPayPwd;

  @NonNull
  public final TextView txLostVerify;

  @NonNull
  public final TextView txSubmit;

  /**
   * Comes from the view_common_title_bar include and is bound with ViewCommonTitleBarBinding, not
   * CommonTitleBarBinding.
   */
  @NonNull
  public final ViewCommonTitleBarBinding viewCommonTitleBar;

  private ActivityBaseVerifyBinding(@NonNull LinearLayout rootView,
      @NonNull TwoFAEditText input2faCode, @NonNull CodeEditText inputEmailCode,
      @NonNull PwdEditText inputPwd, @NonNull TextView txForgetLoginPwd,
      @NonNull TextView txForgetPayPwd, @NonNull TextView txLostVerify,
      @NonNull TextView txSubmit, @NonNull ViewCommonTitleBarBinding viewCommonTitleBar) {
    this.rootView = rootView;
    this.input2faCode = input2faCode;
    this.inputEmailCode = inputEmailCode;
    this.inputPwd = inputPwd;
    this.txForgetLoginPwd = txForgetLoginPwd;
    this.txForgetPayPwd = txForgetPayPwd;
    this.txLostVerify = txLostVerify;
    this.txSubmit = txSubmit;
    this.viewCommonTitleBar = viewCommonTitleBar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityBaseVerifyBinding inflate(@NonNull LayoutInflater inflater) {
    // Null parent and no attaching, so the root is returned detached for the caller to place.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityBaseVerifyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_base_verify, parent, false);
    // Attaching happens after inflation and before bind, so the parent must be non-null whenever
    // attachToParent is true.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityBaseVerifyBinding bind(@NonNull View rootView) {
    // Leaves the block at the first missing view; id then names that view.
    int id;
    missingId: {
      id = R.id.input2faCode;
      TwoFAEditText input2faCode = ViewBindings.findChildViewById(rootView, id);
      if (input2faCode == null) {
        break missingId;
      }

      id = R.id.inputEmailCode;
      CodeEditText inputEmailCode = ViewBindings.findChildViewById(rootView, id);
      if (inputEmailCode == null) {
        break missingId;
      }

      id = R.id.inputPwd;
      PwdEditText inputPwd = ViewBindings.findChildViewById(rootView, id);
      if (inputPwd == null) {
        break missingId;
      }

      id = R.id.txForgetLoginPwd;
      TextView txForgetLoginPwd = ViewBindings.findChildViewById(rootView, id);
      if (txForgetLoginPwd == null) {
        break missingId;
      }

      id = R.id.txForgetPayPwd;
      TextView txForgetPayPwd = ViewBindings.findChildViewById(rootView, id);
      if (txForgetPayPwd == null) {
        break missingId;
      }

      id = R.id.txLostVerify;
      TextView txLostVerify = ViewBindings.findChildViewById(rootView, id);
      if (txLostVerify == null) {
        break missingId;
      }

      id = R.id.txSubmit;
      TextView txSubmit = ViewBindings.findChildViewById(rootView, id);
      if (txSubmit == null) {
        break missingId;
      }

      // The include is checked last, so its absence is reported only when all seven earlier views
      // resolve.
      id = R.id.view_common_title_bar;
      View viewCommonTitleBar = ViewBindings.findChildViewById(rootView, id);
      if (viewCommonTitleBar == null) {
        break missingId;
      }
      // The nested binding is built from the include's root view, and the field stores that
      // binding instead of the View.
      ViewCommonTitleBarBinding binding_viewCommonTitleBar = ViewCommonTitleBarBinding.bind(viewCommonTitleBar);

      // The cast throws ClassCastException if the layout's root is not a LinearLayout.
      return new ActivityBaseVerifyBinding((LinearLayout) rootView, input2faCode, inputEmailCode,
          inputPwd, txForgetLoginPwd, txForgetPayPwd, txLostVerify, txSubmit,
          binding_viewCommonTitleBar);
    }
    // For example, if txSubmit is missing, the six lookups before it pass, id is R.id.txSubmit,
    // and the message names it while view_common_title_bar goes unchecked.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
