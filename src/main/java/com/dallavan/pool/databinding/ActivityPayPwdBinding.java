/*
 * Holds typed references to the activity_pay_pwd layout's views: two ViaEditText inputs, a
 * TextView, and a nested ViewCommonTitleBarBinding. inflate loads the layout and passes its root
 * to bind. bind checks four ids in a fixed order and throws a NullPointerException that names the
 * first missing one.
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

public final class ActivityPayPwdBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ViaEditText editConfirmPayPwd;

  @NonNull
  public final ViaEditText editPayPwd;

  @NonNull
  public final TextView tvConfirm;

  /**
   * Typed as ViewCommonTitleBarBinding, a different class from the CommonTitleBarBinding used by
   * other bindings. bind builds it from the view_common_title_bar child.
   */
  @NonNull
  public final ViewCommonTitleBarBinding viewCommonTitleBar;

  private ActivityPayPwdBinding(@NonNull LinearLayout rootView,
      @NonNull ViaEditText editConfirmPayPwd, @NonNull ViaEditText editPayPwd,
      @NonNull TextView tvConfirm, @NonNull ViewCommonTitleBarBinding viewCommonTitleBar) {
    this.rootView = rootView;
    this.editConfirmPayPwd = editConfirmPayPwd;
    this.editPayPwd = editPayPwd;
    this.tvConfirm = tvConfirm;
    this.viewCommonTitleBar = viewCommonTitleBar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityPayPwdBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityPayPwdBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is forced to false so the root, not the parent, comes back and goes to bind; the
    // parent still supplies LayoutParams, and it must be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.activity_pay_pwd, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityPayPwdBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      // edit_confirm_pay_pwd is looked up before edit_pay_pwd, so if both are missing the message
      // names the confirm field.
      id = R.id.edit_confirm_pay_pwd;
      ViaEditText editConfirmPayPwd = ViewBindings.findChildViewById(rootView, id);
      if (editConfirmPayPwd == null) {
        break missingId;
      }

      id = R.id.edit_pay_pwd;
      ViaEditText editPayPwd = ViewBindings.findChildViewById(rootView, id);
      if (editPayPwd == null) {
        break missingId;
      }

      id = R.id.tv_confirm;
      TextView tvConfirm = ViewBindings.findChildViewById(rootView, id);
      if (tvConfirm == null) {
        break missingId;
      }

      id = R.id.view_common_title_bar;
      View viewCommonTitleBar = ViewBindings.findChildViewById(rootView, id);
      if (viewCommonTitleBar == null) {
        break missingId;
      }
      // Only reached once view_common_title_bar is known to exist; the lookups inside it belong to
      // ViewCommonTitleBarBinding.bind.
      ViewCommonTitleBarBinding binding_viewCommonTitleBar = ViewCommonTitleBarBinding.bind(viewCommonTitleBar);

      // The cast needs a LinearLayout root; any other root type throws ClassCastException here,
      // after all four lookups have passed.
      return new ActivityPayPwdBinding((LinearLayout) rootView, editConfirmPayPwd, editPayPwd,
          tvConfirm, binding_viewCommonTitleBar);
    }
    // Reached only through a break. For example, a missing tv_confirm leaves id at
    // R.id.tv_confirm, and the message ends in id/tv_confirm.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
