/*
 * Binds the dialog_set_coins layout, whose ConstraintLayout root holds a check box, a
 * RecyclerView, a LinearLayout and four TextViews. The short inflate delegates with a null parent;
 * the long one inflates without attaching, adds the root to the parent only on request, then calls
 * bind. bind walks the seven ids in a fixed order and constructs the binding only after every one
 * resolves, so a returned binding never has a null view field.
 */
package com.dallavan.pool.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dallavan.pool.R;

public final class DialogSetCoinsBinding implements ViewBinding {
  /**
   * Typed as ConstraintLayout, unlike the LinearLayout roots of the other dialog bindings here;
   * bind's cast requires the layout's top element to be one.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatCheckBox checkBoxAll;

  @NonNull
  public final TextView dialogCancerViewId;

  @NonNull
  public final LinearLayout llOperation;

  @NonNull
  public final RecyclerView rvSetCoins;

  @NonNull
  public final TextView txConfirm;

  @NonNull
  public final TextView txSubTitle;

  @NonNull
  public final TextView txTitle;

  private DialogSetCoinsBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatCheckBox checkBoxAll, @NonNull TextView dialogCancerViewId,
      @NonNull LinearLayout llOperation, @NonNull RecyclerView rvSetCoins,
      @NonNull TextView txConfirm, @NonNull TextView txSubTitle, @NonNull TextView txTitle) {
    this.rootView = rootView;
    this.checkBoxAll = checkBoxAll;
    this.dialogCancerViewId = dialogCancerViewId;
    this.llOperation = llOperation;
    this.rvSetCoins = rvSetCoins;
    this.txConfirm = txConfirm;
    this.txSubTitle = txSubTitle;
    this.txTitle = txTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogSetCoinsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogSetCoinsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.dialog_set_coins, parent, false);
    // When attachToParent is true the parent must be non-null, or addView throws a
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogSetCoinsBinding bind(@NonNull View rootView) {
    int id;
    // Worked case: if check_box_all and dialog_cancerViewId resolve but ll_operation does not, the
    // break leaves id at R.id.ll_operation, and the later ids such as rv_set_coins are never
    // looked up.
    missingId: {
      id = R.id.check_box_all;
      AppCompatCheckBox checkBoxAll = ViewBindings.findChildViewById(rootView, id);
      if (checkBoxAll == null) {
        break missingId;
      }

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

      id = R.id.rv_set_coins;
      RecyclerView rvSetCoins = ViewBindings.findChildViewById(rootView, id);
      if (rvSetCoins == null) {
        break missingId;
      }

      id = R.id.txConfirm;
      TextView txConfirm = ViewBindings.findChildViewById(rootView, id);
      if (txConfirm == null) {
        break missingId;
      }

      id = R.id.txSubTitle;
      TextView txSubTitle = ViewBindings.findChildViewById(rootView, id);
      if (txSubTitle == null) {
        break missingId;
      }

      id = R.id.txTitle;
      TextView txTitle = ViewBindings.findChildViewById(rootView, id);
      if (txTitle == null) {
        break missingId;
      }

      return new DialogSetCoinsBinding((ConstraintLayout) rootView, checkBoxAll, dialogCancerViewId,
          llOperation, rvSetCoins, txConfirm, txSubTitle, txTitle);
    }
    // The local String reuses the label's name; Java keeps labels and variables in separate
    // namespaces, so the two do not clash.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
