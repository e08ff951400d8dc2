/*
 * Binds the dialog_clear_message layout to four typed fields: the cbox_no_more_popups CheckBox and
 * three TextViews, which are dialogCancerViewId, the confirm view and dialogDeleteMiningShareUser.
 * inflate creates the view tree and hands its root to bind. bind resolves the views in declaration
 * order and builds the instance only when none is missing, leaving the LinearLayout root reachable
 * through getRoot.
 */
package com.dallavan.pool.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dallavan.pool.R;

public final class DialogClearMessageBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final CheckBox cboxNoMorePopups;

  @NonNull
  public final TextView dialogCancerViewId;

  @NonNull
  public final TextView dialogClearMessageConfirm;

  @NonNull
  public final TextView dialogDeleteMiningShareUser;

  private DialogClearMessageBinding(@NonNull LinearLayout rootView,
      @NonNull CheckBox cboxNoMorePopups, @NonNull TextView dialogCancerViewId,
      @NonNull TextView dialogClearMessageConfirm, @NonNull TextView dialogDeleteMiningShareUser) {
    this.rootView = rootView;
    this.cboxNoMorePopups = cboxNoMorePopups;
    this.dialogCancerViewId = dialogCancerViewId;
    this.dialogClearMessageConfirm = dialogClearMessageConfirm;
    this.dialogDeleteMiningShareUser = dialogDeleteMiningShareUser;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogClearMessageBinding inflate(@NonNull LayoutInflater inflater) {
    // Shorthand for inflating with no parent and no attach, so the root gets no layout params from
    // a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogClearMessageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.dialog_clear_message, parent, false);
    // When true, parent must be non-null; the root is added after inflation with the layout params
    // that parent produced.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogClearMessageBinding bind(@NonNull View rootView) {
    // Stops at the first missing view and reports its ID.
    int id;
    missingId: {
      // The CheckBox is checked first, so if it and any later view are both missing, the error
      // names cbox_no_more_popups.
      id = R.id.cbox_no_more_popups;
      CheckBox cboxNoMorePopups = ViewBindings.findChildViewById(rootView, id);
      if (cboxNoMorePopups == null) {
        break missingId;
      }

      id = R.id.dialog_cancer_view_id;
      TextView dialogCancerViewId = ViewBindings.findChildViewById(rootView, id);
      if (dialogCancerViewId == null) {
        break missingId;
      }

      id = R.id.dialog_clear_message_confirm;
      TextView dialogClearMessageConfirm = ViewBindings.findChildViewById(rootView, id);
      if (dialogClearMessageConfirm == null) {
        break missingId;
      }

      id = R.id.dialog_delete_mining_share_user;
      TextView dialogDeleteMiningShareUser = ViewBindings.findChildViewById(rootView, id);
      if (dialogDeleteMiningShareUser == null) {
        break missingId;
      }

      // Reaching this line means all four lookups returned non-null, but the root must still be a
      // LinearLayout or the cast throws.
      return new DialogClearMessageBinding((LinearLayout) rootView, cboxNoMorePopups,
          dialogCancerViewId, dialogClearMessageConfirm, dialogDeleteMiningShareUser);
    }
    // getResourceName turns the failed int ID back into its package:id/name form for the
    // NullPointerException message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
