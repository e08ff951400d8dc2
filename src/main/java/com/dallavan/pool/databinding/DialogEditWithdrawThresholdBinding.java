/*
 * Binds the dialog_edit_withdraw_threshold layout: a LinearLayout root holding dialogCancerViewId,
 * the RecyclerView rvThresholds and the TextView txTitle. Both inflate overloads end in bind. bind
 * resolves the three children in order and keeps them in final public fields, so callers reach the
 * views without searching the tree again. If any child is missing, construction stops with a
 * NullPointerException that names that child's resource id.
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

public final class DialogEditWithdrawThresholdBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView dialogCancerViewId;

  /**
   * This class only locates rvThresholds; it sets no adapter or layout manager on it.
   */
  @NonNull
  public final RecyclerView rvThresholds;

  @NonNull
  public final TextView txTitle;

  private DialogEditWithdrawThresholdBinding(@NonNull LinearLayout rootView,
      @NonNull TextView dialogCancerViewId, @NonNull RecyclerView rvThresholds,
      @NonNull TextView txTitle) {
    this.rootView = rootView;
    this.dialogCancerViewId = dialogCancerViewId;
    this.rvThresholds = rvThresholds;
    this.txTitle = txTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogEditWithdrawThresholdBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root comes back detached and has no LayoutParams from a parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogEditWithdrawThresholdBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.dialog_edit_withdraw_threshold, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogEditWithdrawThresholdBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.dialog_cancer_view_id;
      TextView dialogCancerViewId = ViewBindings.findChildViewById(rootView, id);
      if (dialogCancerViewId == null) {
        break missingId;
      }

      id = R.id.rv_thresholds;
      // findChildViewById searches beneath rootView and returns null when rootView is not a
      // ViewGroup. In that case the first lookup already fails.
      RecyclerView rvThresholds = ViewBindings.findChildViewById(rootView, id);
      if (rvThresholds == null) {
        break missingId;
      }

      id = R.id.tx_title;
      TextView txTitle = ViewBindings.findChildViewById(rootView, id);
      if (txTitle == null) {
        break missingId;
      }

      return new DialogEditWithdrawThresholdBinding((LinearLayout) rootView, dialogCancerViewId,
          rvThresholds, txTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
