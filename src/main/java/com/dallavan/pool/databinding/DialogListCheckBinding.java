/*
 * Binds the dialog_list_check layout, whose root is a ConstraintLayout rather than the
 * LinearLayout used by the other dialog bindings here. The root holds dialogCancerViewId and the
 * RecyclerView rvList. inflate builds the tree and bind resolves the two children, throwing with
 * the missing id's resource name if either is absent.
 */
package com.dallavan.pool.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dallavan.pool.R;

public final class DialogListCheckBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView dialogCancerViewId;

  @NonNull
  public final RecyclerView rvList;

  private DialogListCheckBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView dialogCancerViewId, @NonNull RecyclerView rvList) {
    this.rootView = rootView;
    this.dialogCancerViewId = dialogCancerViewId;
    this.rvList = rvList;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    // Narrows the ViewBinding return type to ConstraintLayout, so callers can use constraint APIs
    // on the root without casting.
    return rootView;
  }

  @NonNull
  public static DialogListCheckBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogListCheckBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attach is false here so the inflater returns the ConstraintLayout itself and not the parent.
    View root = inflater.inflate(R.layout.dialog_list_check, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogListCheckBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.dialog_cancer_view_id;
      TextView dialogCancerViewId = ViewBindings.findChildViewById(rootView, id);
      if (dialogCancerViewId == null) {
        break missingId;
      }

      id = R.id.rv_list;
      RecyclerView rvList = ViewBindings.findChildViewById(rootView, id);
      if (rvList == null) {
        break missingId;
      }

      // bind fails with ClassCastException here if it is handed a root of another layout class.
      return new DialogListCheckBinding((ConstraintLayout) rootView, dialogCancerViewId, rvList);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
