/*
 * Binds the activity_remind_notification_edit_email layout to typed fields: a nested toolbar
 * binding, a LinearLayout container and two text views. Both inflate methods end in bind, which
 * checks the four ids in order. If all are found, bind builds the instance; otherwise it throws a
 * NullPointerException naming the first absent id.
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

public final class ActivityRemindNotificationEditEmailBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final CommonTitleBarBinding commonToolbar;

  /**
   * Typed as LinearLayout. The lookup in bind casts to this type, so a view of another class under
   * this id throws ClassCastException there.
   */
  @NonNull
  public final LinearLayout llEmailContainer;

  @NonNull
  public final TextView tvSave;

  @NonNull
  public final TextView txEmpty;

  private ActivityRemindNotificationEditEmailBinding(@NonNull LinearLayout rootView,
      @NonNull CommonTitleBarBinding commonToolbar, @NonNull LinearLayout llEmailContainer,
      @NonNull TextView tvSave, @NonNull TextView txEmpty) {
    this.rootView = rootView;
    this.commonToolbar = commonToolbar;
    this.llEmailContainer = llEmailContainer;
    this.tvSave = tvSave;
    this.txEmpty = txEmpty;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityRemindNotificationEditEmailBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityRemindNotificationEditEmailBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params for the root. Attaching is done below only on
    // request, which needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_remind_notification_edit_email, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityRemindNotificationEditEmailBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block, leaving its id for the error message.
    int id;
    // For example, if common_toolbar and ll_email_container are found but tv_save is not, id is
    // left at R.id.tv_save, and tx_empty is never looked up.
    missingId: {
      id = R.id.common_toolbar;
      View commonToolbar = ViewBindings.findChildViewById(rootView, id);
      if (commonToolbar == null) {
        break missingId;
      }
      // The nested binding is built before the remaining lookups, so any exception it raises comes
      // first.
      CommonTitleBarBinding binding_commonToolbar = CommonTitleBarBinding.bind(commonToolbar);

      id = R.id.ll_email_container;
      LinearLayout llEmailContainer = ViewBindings.findChildViewById(rootView, id);
      if (llEmailContainer == null) {
        break missingId;
      }

      id = R.id.tv_save;
      TextView tvSave = ViewBindings.findChildViewById(rootView, id);
      if (tvSave == null) {
        break missingId;
      }

      id = R.id.tx_empty;
      TextView txEmpty = ViewBindings.findChildViewById(rootView, id);
      if (txEmpty == null) {
        break missingId;
      }

      // Reached only when all four lookups succeeded. The root must be a LinearLayout for this
      // cast to pass.
      return new ActivityRemindNotificationEditEmailBinding((LinearLayout) rootView,
          binding_commonToolbar, llEmailContainer, tvSave, txEmpty);
    }
    // Resolves the id left by the break into its full resource name, so the message identifies the
    // missing view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
