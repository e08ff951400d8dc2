/*
 * Binds the dialog_group_manage_more_operate layout, a LinearLayout holding dialogCancerViewId,
 * txDelete, txUpdate and a divider view. Callers either inflate the layout through one of the two
 * inflate methods or bind an existing root. Both paths produce an instance only when all four
 * children are present. Each missing id ends the search at once and raises a NullPointerException
 * naming it.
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

public final class DialogGroupManageMoreOperateBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView dialogCancerViewId;

  @NonNull
  public final TextView txDelete;

  @NonNull
  public final TextView txUpdate;

  /**
   * Typed as plain View, so a view of any class with this id satisfies the lookup and no cast can
   * fail here.
   */
  @NonNull
  public final View viewDivider1;

  private DialogGroupManageMoreOperateBinding(@NonNull LinearLayout rootView,
      @NonNull TextView dialogCancerViewId, @NonNull TextView txDelete,
      @NonNull TextView txUpdate, @NonNull View viewDivider1) {
    this.rootView = rootView;
    this.dialogCancerViewId = dialogCancerViewId;
    this.txDelete = txDelete;
    this.txUpdate = txUpdate;
    this.viewDivider1 = viewDivider1;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogGroupManageMoreOperateBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogGroupManageMoreOperateBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // If attachToParent is true, parent must be non-null, because addView is called on it after
    // inflation.
    View root = inflater.inflate(R.layout.dialog_group_manage_more_operate, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogGroupManageMoreOperateBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.dialog_cancer_view_id;
      TextView dialogCancerViewId = ViewBindings.findChildViewById(rootView, id);
      if (dialogCancerViewId == null) {
        break missingId;
      }

      id = R.id.tx_delete;
      TextView txDelete = ViewBindings.findChildViewById(rootView, id);
      if (txDelete == null) {
        break missingId;
      }

      id = R.id.tx_update;
      TextView txUpdate = ViewBindings.findChildViewById(rootView, id);
      if (txUpdate == null) {
        break missingId;
      }

      id = R.id.view_divider1;
      View viewDivider1 = ViewBindings.findChildViewById(rootView, id);
      if (viewDivider1 == null) {
        break missingId;
      }

      // This cast throws ClassCastException if the layout's root is not a LinearLayout, even when
      // every child was found.
      return new DialogGroupManageMoreOperateBinding((LinearLayout) rootView, dialogCancerViewId,
          txDelete, txUpdate, viewDivider1);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
