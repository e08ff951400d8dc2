/*
 * Holds typed references to the five TextViews of the item_account_management layout, whose root
 * is a ConstraintLayout. The inflate overloads create the layout and pass its root to bind. bind
 * looks up each child id in turn and builds the binding only when all five are found, and getRoot
 * then returns that root. A missing child ends bind with a NullPointerException that names its id.
 */
package com.dallavan.pool.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dallavan.pool.R;

public final class ItemAccountManagementBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView tvAccount;

  @NonNull
  public final TextView tvAccountRemark;

  @NonNull
  public final TextView tvOperationHint;

  @NonNull
  public final TextView tvOperationModify;

  @NonNull
  public final TextView tvOperation;

  /**
   * Reached only from bind, after every lookup has returned a view.
   */
  private ItemAccountManagementBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView tvAccount, @NonNull TextView tvAccountRemark,
      @NonNull TextView tvOperationHint, @NonNull TextView tvOperationModify,
      @NonNull TextView tvOperation) {
    this.rootView = rootView;
    this.tvAccount = tvAccount;
    this.tvAccountRemark = tvAccountRemark;
    this.tvOperationHint = tvOperationHint;
    this.tvOperationModify = tvOperationModify;
    this.tvOperation = tvOperation;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemAccountManagementBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemAccountManagementBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params here. Attaching happens below when attachToParent is
    // true, and that case needs a non-null parent.
    View root = inflater.inflate(R.layout.item_account_management, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemAccountManagementBinding bind(@NonNull View rootView) {
    // Stops at the first missing child view and reports its resource name.
    int id;
    // The lookup order is tv_account, tv_account_remark, tv_operation_hint, tv_operation_modify,
    // tv_operation. If two views are missing, the one earlier in this order is the one reported.
    missingId: {
      id = R.id.tv_account;
      TextView tvAccount = ViewBindings.findChildViewById(rootView, id);
      if (tvAccount == null) {
        break missingId;
      }

      id = R.id.tv_account_remark;
      TextView tvAccountRemark = ViewBindings.findChildViewById(rootView, id);
      if (tvAccountRemark == null) {
        break missingId;
      }

      id = R.id.tv_operation_hint;
      TextView tvOperationHint = ViewBindings.findChildViewById(rootView, id);
      if (tvOperationHint == null) {
        break missingId;
      }

      id = R.id.tv_operation_modify;
      TextView tvOperationModify = ViewBindings.findChildViewById(rootView, id);
      if (tvOperationModify == null) {
        break missingId;
      }

      id = R.id.tv_operation;
      TextView tvOperation = ViewBindings.findChildViewById(rootView, id);
      if (tvOperation == null) {
        break missingId;
      }
      // Casting throws ClassCastException if the passed view is not a ConstraintLayout.
      return new ItemAccountManagementBinding((ConstraintLayout) rootView, tvAccount,
          tvAccountRemark, tvOperationHint, tvOperationModify, tvOperation);
    }
    // For example, if tv_operation_modify is absent, id still holds R.id.tv_operation_modify when
    // the block is left. The message therefore names that entry, and tv_operation is never looked
    // up.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
