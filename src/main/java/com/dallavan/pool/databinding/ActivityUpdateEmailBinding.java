/*
 * Inflates or wraps the activity_update_email layout and exposes its two ViaEditText inputs, a
 * confirm TextView and the nested title bar binding as final fields. Both inflate overloads end in
 * bind, which looks up each child by id, wraps the title bar view in its own binding, and builds
 * the instance only after every lookup has succeeded. getRoot then returns the LinearLayout that
 * bind was given.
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

public final class ActivityUpdateEmailBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ViaEditText editGetEmailCode;

  @NonNull
  public final ViaEditText editNewEmail;

  @NonNull
  public final TextView tvConfirm;

  /**
   * Holds a binding object rather than a View, so the title bar's own children are reached through
   * it.
   */
  @NonNull
  public final ViewCommonTitleBarBinding viewCommonTitleBar;

  private ActivityUpdateEmailBinding(@NonNull LinearLayout rootView,
      @NonNull ViaEditText editGetEmailCode, @NonNull ViaEditText editNewEmail,
      @NonNull TextView tvConfirm, @NonNull ViewCommonTitleBarBinding viewCommonTitleBar) {
    this.rootView = rootView;
    this.editGetEmailCode = editGetEmailCode;
    this.editNewEmail = editNewEmail;
    this.tvConfirm = tvConfirm;
    this.viewCommonTitleBar = viewCommonTitleBar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityUpdateEmailBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is passed, so the root is created detached and gets no layout params from a
    // parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityUpdateEmailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against parent with attach false lets the root take layout params from parent,
    // while the attach itself is done explicitly below; when attachToParent is true, parent must
    // be non-null or addView throws a NullPointerException.
    View root = inflater.inflate(R.layout.activity_update_email, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityUpdateEmailBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id, which names it in the exception.
    int id;
    missingId: {
      id = R.id.edit_get_email_code;
      ViaEditText editGetEmailCode = ViewBindings.findChildViewById(rootView, id);
      if (editGetEmailCode == null) {
        break missingId;
      }

      id = R.id.edit_new_email;
      ViaEditText editNewEmail = ViewBindings.findChildViewById(rootView, id);
      if (editNewEmail == null) {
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
      // The included title bar is converted into its own binding only after its view has been
      // found, so this call never receives null.
      ViewCommonTitleBarBinding binding_viewCommonTitleBar = ViewCommonTitleBarBinding.bind(viewCommonTitleBar);

      // The cast requires the layout's root to be a LinearLayout; any other view type fails here
      // with a ClassCastException.
      return new ActivityUpdateEmailBinding((LinearLayout) rootView, editGetEmailCode, editNewEmail,
          tvConfirm, binding_viewCommonTitleBar);
    }
    // id still holds the last id tried, so the message names the first missing view in lookup
    // order; if both tv_confirm and view_common_title_bar are absent, only tv_confirm is reported.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
