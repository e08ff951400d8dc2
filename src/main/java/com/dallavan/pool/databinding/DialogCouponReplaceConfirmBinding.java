/*
 * Holds typed references to the eight named views of the dialog_coupon_replace_confirm layout,
 * whose root is a LinearLayout. Both inflate overloads end in bind. bind looks up each view by id
 * in a fixed order and throws at the first one not found, naming it. The binding object is created
 * only when every lookup succeeds, so its public fields are never null.
 */
package com.dallavan.pool.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dallavan.pool.R;

public final class DialogCouponReplaceConfirmBinding implements ViewBinding {
  /**
   * Root of the inflated layout; it is kept private and reached only through getRoot().
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView dialogCancerViewId;

  @NonNull
  public final AppCompatImageView ivClose;

  @NonNull
  public final LinearLayout llCouponNames;

  @NonNull
  public final TextView txConfirm;

  @NonNull
  public final TextView txInEffect;

  @NonNull
  public final TextView txTip;

  @NonNull
  public final TextView txTitle;

  @NonNull
  public final TextView txToUse;

  /**
   * Private, so instances come only from bind, after every argument has been found in the layout.
   */
  private DialogCouponReplaceConfirmBinding(@NonNull LinearLayout rootView,
      @NonNull TextView dialogCancerViewId, @NonNull AppCompatImageView ivClose,
      @NonNull LinearLayout llCouponNames, @NonNull TextView txConfirm,
      @NonNull TextView txInEffect, @NonNull TextView txTip, @NonNull TextView txTitle,
      @NonNull TextView txToUse) {
    this.rootView = rootView;
    this.dialogCancerViewId = dialogCancerViewId;
    this.ivClose = ivClose;
    this.llCouponNames = llCouponNames;
    this.txConfirm = txConfirm;
    this.txInEffect = txInEffect;
    this.txTip = txTip;
    this.txTitle = txTitle;
    this.txToUse = txToUse;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogCouponReplaceConfirmBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes no parent, so the root gets no layout params from a container and is left unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogCouponReplaceConfirmBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater always gets false for attach, so parent only supplies layout params here and
    // attaching is done separately below; callers passing attachToParent true must also pass a
    // non-null parent, or addView throws NullPointerException.
    View root = inflater.inflate(R.layout.dialog_coupon_replace_confirm, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogCouponReplaceConfirmBinding bind(@NonNull View rootView) {
    // id holds the last looked-up view id so a missing view can be reported by name.
    int id;
    // Each failed lookup breaks out of this labeled block to the error path after it; only the
    // path where all lookups succeed returns from inside.
    missingId: {
      id = R.id.dialog_cancer_view_id;
      // findChildViewById searches beneath rootView, and the lookup order decides which id is
      // reported: if tx_tip and tx_title are both absent, the break happens with id set to
      // R.id.tx_tip, so only tx_tip is named.
      TextView dialogCancerViewId = ViewBindings.findChildViewById(rootView, id);
      if (dialogCancerViewId == null) {
        break missingId;
      }

      id = R.id.iv_close;
      AppCompatImageView ivClose = ViewBindings.findChildViewById(rootView, id);
      if (ivClose == null) {
        break missingId;
      }

      id = R.id.ll_coupon_names;
      LinearLayout llCouponNames = ViewBindings.findChildViewById(rootView, id);
      if (llCouponNames == null) {
        break missingId;
      }

      id = R.id.tx_confirm;
      TextView txConfirm = ViewBindings.findChildViewById(rootView, id);
      if (txConfirm == null) {
        break missingId;
      }

      id = R.id.tx_in_effect;
      TextView txInEffect = ViewBindings.findChildViewById(rootView, id);
      if (txInEffect == null) {
        break missingId;
      }

      id = R.id.tx_tip;
      TextView txTip = ViewBindings.findChildViewById(rootView, id);
      if (txTip == null) {
        break missingId;
      }

      id = R.id.tx_title;
      TextView txTitle = ViewBindings.findChildViewById(rootView, id);
      if (txTitle == null) {
        break missingId;
      }

      id = R.id.tx_to_use;
      TextView txToUse = ViewBindings.findChildViewById(rootView, id);
      if (txToUse == null) {
        break missingId;
      }

      // The cast needs the layout root to be a LinearLayout; any other root type throws
      // ClassCastException here instead of the missing-view error.
      return new DialogCouponReplaceConfirmBinding((LinearLayout) rootView, dialogCancerViewId,
          ivClose, llCouponNames, txConfirm, txInEffect, txTip, txTitle, txToUse);
    }
    // Reached only through a break; getResourceName turns the numeric id into its
    // package:type/name form for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
