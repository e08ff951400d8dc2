/*
 * Binds the four named views of the dialog_field_selection layout, whose root is a
 * ConstraintLayout. The inflate overloads and bind follow one path: inflate the layout, attach it
 * if asked, then look up each child by id in order. The first absent child ends the lookup with a
 * NullPointerException naming that id.
 */
package com.dallavan.pool.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dallavan.pool.R;

public final class DialogFieldSelectionBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView dialogCancerViewId;

  @NonNull
  public final LinearLayout llOperation;

  @NonNull
  public final RecyclerView rvFields;

  @NonNull
  public final TextView txConfirm;

  /**
   * Private, so instances exist only after bind has found all four views.
   */
  private DialogFieldSelectionBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView dialogCancerViewId, @NonNull LinearLayout llOperation,
      @NonNull RecyclerView rvFields, @NonNull TextView txConfirm) {
    this.rootView = rootView;
    this.dialogCancerViewId = dialogCancerViewId;
    this.llOperation = llOperation;
    this.rvFields = rvFields;
    this.txConfirm = txConfirm;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogFieldSelectionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogFieldSelectionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater always gets false for attach, so the parent only provides layout params; a true
    // attachToParent with a null parent fails at addView.
    View root = inflater.inflate(R.layout.dialog_field_selection, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogFieldSelectionBinding bind(@NonNull View rootView) {
    // id holds the last looked-up view id so a missing view can be reported by name.
    int id;
    // Any null lookup below breaks here and skips the constructor, so no partly filled binding is
    // ever returned.
    missingId: {
      id = R.id.dialog_cancer_view_id;
      TextView dialogCancerViewId = ViewBindings.findChildViewById(rootView, id);
      if (dialogCancerViewId == null) {
        break missingId;
      }

      id = R.id.ll_operation;
      LinearLayout llOperation = ViewBindings.findChildViewById(rootView, id);
      if (llOperation == null) {
        break missingId;
      }

      id = R.id.rv_fields;
      // rv_fields must be a RecyclerView in the layout; the generic findChildViewById result is
      // assigned to that type without a check at this line.
      RecyclerView rvFields = ViewBindings.findChildViewById(rootView, id);
      if (rvFields == null) {
        break missingId;
      }

      id = R.id.tx_confirm;
      TextView txConfirm = ViewBindings.findChildViewById(rootView, id);
      if (txConfirm == null) {
        break missingId;
      }

      // Throws ClassCastException if the layout root is not a ConstraintLayout.
      return new DialogFieldSelectionBinding((ConstraintLayout) rootView, dialogCancerViewId,
          llOperation, rvFields, txConfirm);
    }
    // id still holds the failed lookup: for example, with ll_operation absent it is
    // R.id.ll_operation, and the message ends with that resource's full name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
