/*
 * Binds the dialog_log_out layout, a LinearLayout holding two TextViews, dialogCancerViewId and
 * txConfirm. inflate creates the tree and passes its root to bind. bind looks both children up by
 * id and either returns a binding holding them or throws a NullPointerException that names the
 * first one missing.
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

public final class DialogLogOutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView dialogCancerViewId;

  @NonNull
  public final TextView txConfirm;

  private DialogLogOutBinding(@NonNull LinearLayout rootView, @NonNull TextView dialogCancerViewId,
      @NonNull TextView txConfirm) {
    this.rootView = rootView;
    this.dialogCancerViewId = dialogCancerViewId;
    this.txConfirm = txConfirm;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogLogOutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogLogOutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // If attachToParent is true with a null parent, the addView call throws NullPointerException.
    View root = inflater.inflate(R.layout.dialog_log_out, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogLogOutBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.dialog_cancer_view_id;
      TextView dialogCancerViewId = ViewBindings.findChildViewById(rootView, id);
      if (dialogCancerViewId == null) {
        break missingId;
      }

      id = R.id.tx_confirm;
      TextView txConfirm = ViewBindings.findChildViewById(rootView, id);
      if (txConfirm == null) {
        break missingId;
      }

      // Both lookups succeeded, so the root can be cast and stored with its two children.
      return new DialogLogOutBinding((LinearLayout) rootView, dialogCancerViewId, txConfirm);
    }
    // Reached only through a break from the block above; id identifies the lookup that returned
    // null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
