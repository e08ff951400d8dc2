/*
 * Inflates or wraps the activity_update_phone layout and exposes its two ViaEditText inputs, a
 * confirm TextView and the nested title bar binding. Both inflate overloads end in bind, which
 * resolves the four ids in order, wraps the title bar in its own binding, and builds the instance
 * only after every lookup has succeeded.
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

public final class ActivityUpdatePhoneBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ViaEditText editPhone;

  @NonNull
  public final ViaEditText editPhoneCode;

  @NonNull
  public final TextView tvConfirm;

  /**
   * A binding rather than a View, so the title bar's children are reached through this object.
   */
  @NonNull
  public final ViewCommonTitleBarBinding viewCommonTitleBar;

  private ActivityUpdatePhoneBinding(@NonNull LinearLayout rootView,
      @NonNull ViaEditText editPhone, @NonNull ViaEditText editPhoneCode,
      @NonNull TextView tvConfirm, @NonNull ViewCommonTitleBarBinding viewCommonTitleBar) {
    this.rootView = rootView;
    this.editPhone = editPhone;
    this.editPhoneCode = editPhoneCode;
    this.tvConfirm = tvConfirm;
    this.viewCommonTitleBar = viewCommonTitleBar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityUpdatePhoneBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is passed, so the root gets no layout params from a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityUpdatePhoneBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against parent with attach false gives the root that parent's layout params, while
    // the attach is done below; attachToParent true with a null parent makes addView throw.
    View root = inflater.inflate(R.layout.activity_update_phone, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityUpdatePhoneBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id, which names it in the exception.
    int id;
    missingId: {
      id = R.id.edit_phone;
      ViaEditText editPhone = ViewBindings.findChildViewById(rootView, id);
      if (editPhone == null) {
        break missingId;
      }

      id = R.id.edit_phone_code;
      ViaEditText editPhoneCode = ViewBindings.findChildViewById(rootView, id);
      if (editPhoneCode == null) {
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
      // Called only once the title bar view is known to exist, so it never receives null.
      ViewCommonTitleBarBinding binding_viewCommonTitleBar = ViewCommonTitleBarBinding.bind(viewCommonTitleBar);

      // The root must be a LinearLayout for this cast; otherwise a ClassCastException is thrown.
      return new ActivityUpdatePhoneBinding((LinearLayout) rootView, editPhone, editPhoneCode,
          tvConfirm, binding_viewCommonTitleBar);
    }
    // The message names only the first missing view in lookup order; if edit_phone is absent,
    // edit_phone_code is never checked.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
