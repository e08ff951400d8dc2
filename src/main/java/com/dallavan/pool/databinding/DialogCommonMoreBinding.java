/*
 * Holds the dialog_common_more layout's ConstraintLayout root together with its dialogCancerViewId
 * TextView and the rv_common_more RecyclerView. inflate hands the inflated root to bind, which
 * resolves both children by ID and builds the instance only when both exist.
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

public final class DialogCommonMoreBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView dialogCancerViewId;

  /**
   * Only the view is bound, so setting its adapter and layout manager is left to the caller.
   */
  @NonNull
  public final RecyclerView rvCommonMore;

  private DialogCommonMoreBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView dialogCancerViewId, @NonNull RecyclerView rvCommonMore) {
    this.rootView = rootView;
    this.dialogCancerViewId = dialogCancerViewId;
    this.rvCommonMore = rvCommonMore;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogCommonMoreBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogCommonMoreBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach stays false so the parent only contributes layout params; the root is added below
    // when attachToParent is true.
    View root = inflater.inflate(R.layout.dialog_common_more, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogCommonMoreBinding bind(@NonNull View rootView) {
    // Stops at the first missing view and reports its ID.
    int id;
    missingId: {
      id = R.id.dialog_cancer_view_id;
      TextView dialogCancerViewId = ViewBindings.findChildViewById(rootView, id);
      if (dialogCancerViewId == null) {
        break missingId;
      }

      id = R.id.rv_common_more;
      RecyclerView rvCommonMore = ViewBindings.findChildViewById(rootView, id);
      if (rvCommonMore == null) {
        break missingId;
      }

      // The cast requires the layout root to be a ConstraintLayout and runs only after both
      // lookups succeed.
      return new DialogCommonMoreBinding((ConstraintLayout) rootView, dialogCancerViewId,
          rvCommonMore);
    }
    // Example: if rv_common_more is missing, id was set to it on the second step, so that name
    // goes into the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
