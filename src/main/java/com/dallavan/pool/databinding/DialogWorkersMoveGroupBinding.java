/*
 * Binds the dialog_workers_move_group layout, a LinearLayout root holding a RecyclerView of
 * groups, an operation row and three TextViews. The short inflate forwards a null parent with no
 * attachment; the long one inflates, optionally attaches, and calls bind. bind resolves the five
 * children in a fixed order and returns the binding only when none is missing; otherwise it throws
 * with the missing view's resource name.
 */
package com.dallavan.pool.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dallavan.pool.R;

public final class DialogWorkersMoveGroupBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * A TextView in this layout, even though other dialog layouts use the same id for image views.
   */
  @NonNull
  public final TextView dialogCancerViewId;

  @NonNull
  public final LinearLayout llOperation;

  @NonNull
  public final RecyclerView rvGroups;

  @NonNull
  public final TextView txConfirm;

  @NonNull
  public final TextView txTitle;

  private DialogWorkersMoveGroupBinding(@NonNull LinearLayout rootView,
      @NonNull TextView dialogCancerViewId, @NonNull LinearLayout llOperation,
      @NonNull RecyclerView rvGroups, @NonNull TextView txConfirm, @NonNull TextView txTitle) {
    this.rootView = rootView;
    this.dialogCancerViewId = dialogCancerViewId;
    this.llOperation = llOperation;
    this.rvGroups = rvGroups;
    this.txConfirm = txConfirm;
    this.txTitle = txTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogWorkersMoveGroupBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogWorkersMoveGroupBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is never forwarded to the inflater; when it is true the root is added with
    // addView afterwards, which requires a non-null parent.
    View root = inflater.inflate(R.layout.dialog_workers_move_group, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogWorkersMoveGroupBinding bind(@NonNull View rootView) {
    int id;
    // Each failed lookup breaks out with id holding its own value; for example, a missing
    // rv_groups ends the walk before txConfirm and txTitle are checked.
    missingId: {
      id = R.id.dialog_cancerViewId;
      TextView dialogCancerViewId = ViewBindings.findChildViewById(rootView, id);
      if (dialogCancerViewId == null) {
        break missingId;
      }

      id = R.id.ll_operation;
      LinearLayout llOperation = ViewBindings.findChildViewById(rootView, id);
      if (llOperation == null) {
        break missingId;
      }

      id = R.id.rv_groups;
      RecyclerView rvGroups = ViewBindings.findChildViewById(rootView, id);
      if (rvGroups == null) {
        break missingId;
      }

      id = R.id.txConfirm;
      TextView txConfirm = ViewBindings.findChildViewById(rootView, id);
      if (txConfirm == null) {
        break missingId;
      }

      id = R.id.txTitle;
      TextView txTitle = ViewBindings.findChildViewById(rootView, id);
      if (txTitle == null) {
        break missingId;
      }

      return new DialogWorkersMoveGroupBinding((LinearLayout) rootView, dialogCancerViewId,
          llOperation, rvGroups, txConfirm, txTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
