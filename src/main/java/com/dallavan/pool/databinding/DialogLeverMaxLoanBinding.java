/*
 * Binds the dialog_lever_max_loan layout: a LinearLayout with three TextViews, dialogCancerViewId,
 * txContent and txNote. Both inflate overloads funnel into bind. bind searches for each child,
 * fills the final fields through the private constructor, and throws a NullPointerException with
 * the resource name of the first view it cannot find.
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

public final class DialogLeverMaxLoanBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView dialogCancerViewId;

  @NonNull
  public final TextView txContent;

  @NonNull
  public final TextView txNote;

  /**
   * Only bind calls this constructor, after null-checking every argument, so the non-null fields
   * are always set.
   */
  private DialogLeverMaxLoanBinding(@NonNull LinearLayout rootView,
      @NonNull TextView dialogCancerViewId, @NonNull TextView txContent, @NonNull TextView txNote) {
    this.rootView = rootView;
    this.dialogCancerViewId = dialogCancerViewId;
    this.txContent = txContent;
    this.txNote = txNote;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogLeverMaxLoanBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogLeverMaxLoanBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies LayoutParams for the root during inflation, but the root is added to it
    // only when attachToParent is true.
    View root = inflater.inflate(R.layout.dialog_lever_max_loan, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogLeverMaxLoanBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.dialog_cancer_view_id;
      TextView dialogCancerViewId = ViewBindings.findChildViewById(rootView, id);
      if (dialogCancerViewId == null) {
        break missingId;
      }

      id = R.id.tx_content;
      TextView txContent = ViewBindings.findChildViewById(rootView, id);
      if (txContent == null) {
        break missingId;
      }

      id = R.id.tx_note;
      TextView txNote = ViewBindings.findChildViewById(rootView, id);
      if (txNote == null) {
        break missingId;
      }

      // A root that is not a LinearLayout makes this cast throw ClassCastException.
      return new DialogLeverMaxLoanBinding((LinearLayout) rootView, dialogCancerViewId, txContent,
          txNote);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
