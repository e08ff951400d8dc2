/*
 * Maps the activity_pay_pwd_verify layout to a holder with one public, non-null field per required
 * view, including a nested ViewCommonTitleBarBinding for the title bar. Each inflate path ends in
 * bind. bind checks six ids in a fixed order and either returns a fully filled instance or throws
 * a NullPointerException naming the first id it could not find.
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
import com.dallavan.pool.widget.edittext.ViaEditText;

public final class ActivityPayPwdVerifyBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Typed as ViaEditText, like editVerify, so both layout elements must be that class or a
   * subclass, or the assignment in bind throws ClassCastException.
   */
  @NonNull
  public final ViaEditText editPayPwd;

  @NonNull
  public final ViaEditText editVerify;

  @NonNull
  public final TextView tvForgetPayPwd;

  @NonNull
  public final TextView tvLostVerify;

  @NonNull
  public final TextView tvNextStep;

  /**
   * A binding of the included title bar, not a View; its inner views are reached through its own
   * fields.
   */
  @NonNull
  public final ViewCommonTitleBarBinding viewCommonTitleBar;

  private ActivityPayPwdVerifyBinding(@NonNull LinearLayout rootView,
      @NonNull ViaEditText editPayPwd, @NonNull ViaEditText editVerify,
      @NonNull TextView tvForgetPayPwd, @NonNull TextView tvLostVerify,
      @NonNull TextView tvNextStep, @NonNull ViewCommonTitleBarBinding viewCommonTitleBar) {
    this.rootView = rootView;
    this.editPayPwd = editPayPwd;
    this.editVerify = editVerify;
    this.tvForgetPayPwd = tvForgetPayPwd;
    this.tvLostVerify = tvLostVerify;
    this.tvNextStep = tvNextStep;
    this.viewCommonTitleBar = viewCommonTitleBar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityPayPwdVerifyBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityPayPwdVerifyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout root is always what bind receives, because attach is false here; adding to the
    // parent happens below and needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.activity_pay_pwd_verify, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityPayPwdVerifyBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      // Checks run in the order edit_pay_pwd, edit_verify, tv_forget_pay_pwd, tv_lost_verify,
      // tv_next_step, view_common_title_bar, and the error names the first id that fails.
      id = R.id.edit_pay_pwd;
      ViaEditText editPayPwd = ViewBindings.findChildViewById(rootView, id);
      if (editPayPwd == null) {
        break missingId;
      }

      id = R.id.edit_verify;
      ViaEditText editVerify = ViewBindings.findChildViewById(rootView, id);
      if (editVerify == null) {
        break missingId;
      }

      id = R.id.tv_forget_pay_pwd;
      TextView tvForgetPayPwd = ViewBindings.findChildViewById(rootView, id);
      if (tvForgetPayPwd == null) {
        break missingId;
      }

      id = R.id.tv_lost_verify;
      TextView tvLostVerify = ViewBindings.findChildViewById(rootView, id);
      if (tvLostVerify == null) {
        break missingId;
      }

      id = R.id.tv_next_step;
      TextView tvNextStep = ViewBindings.findChildViewById(rootView, id);
      if (tvNextStep == null) {
        break missingId;
      }

      id = R.id.view_common_title_bar;
      View viewCommonTitleBar = ViewBindings.findChildViewById(rootView, id);
      if (viewCommonTitleBar == null) {
        break missingId;
      }
      // Built only after the null check, so ViewCommonTitleBarBinding.bind never receives null
      // from this method.
      ViewCommonTitleBarBinding binding_viewCommonTitleBar = ViewCommonTitleBarBinding.bind(viewCommonTitleBar);

      // Reached only when all six lookups have succeeded; a root that is not a LinearLayout throws
      // ClassCastException at this cast.
      return new ActivityPayPwdVerifyBinding((LinearLayout) rootView, editPayPwd, editVerify,
          tvForgetPayPwd, tvLostVerify, tvNextStep, binding_viewCommonTitleBar);
    }
    // id holds the failed step's value, so a missing tv_lost_verify after the first three views
    // were found gives a message ending in id/tv_lost_verify.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
