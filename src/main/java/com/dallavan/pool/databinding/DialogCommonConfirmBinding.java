/*
 * Exposes the dialog_common_confirm layout as four TextView fields, which are dialogCancerViewId,
 * txConfirm, txContent and txTitle, plus the LinearLayout root. bind finds them by ID under the
 * root view and throws on the first absent one, so the private constructor only ever receives
 * non-null views.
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

public final class DialogCommonConfirmBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView dialogCancerViewId;

  @NonNull
  public final TextView txConfirm;

  @NonNull
  public final TextView txContent;

  @NonNull
  public final TextView txTitle;

  private DialogCommonConfirmBinding(@NonNull LinearLayout rootView,
      @NonNull TextView dialogCancerViewId, @NonNull TextView txConfirm,
      @NonNull TextView txContent, @NonNull TextView txTitle) {
    this.rootView = rootView;
    this.dialogCancerViewId = dialogCancerViewId;
    this.txConfirm = txConfirm;
    this.txContent = txContent;
    this.txTitle = txTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogCommonConfirmBinding inflate(@NonNull LayoutInflater inflater) {
    // The no-parent overload returns a detached root, which the caller must add to a window or
    // container itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogCommonConfirmBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach false keeps the returned View as the layout root rather than the
    // parent, which the cast in bind relies on.
    View root = inflater.inflate(R.layout.dialog_common_confirm, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogCommonConfirmBinding bind(@NonNull View rootView) {
    // Stops at the first missing view and reports its ID.
    int id;
    // Each step sets id before its lookup, so the error path can report which ID failed.
    missingId: {
      id = R.id.dialog_cancer_view_id;
      TextView dialogCancerViewId = ViewBindings.findChildViewById(rootView, id);
      if (dialogCancerViewId == null) {
        break missingId;
      }

      id = R.id.tx_confirm;
      TextView txConfirm = ViewBindings.findChildViewById(rootView, id);
      if (txConfirm == null) {
        break missingId;
      }

      id = R.id.tx_content;
      TextView txContent = ViewBindings.findChildViewById(rootView, id);
      if (txContent == null) {
        break missingId;
      }

      // txTitle is checked last, so a layout missing only this view still fails, after the three
      // earlier lookups have passed.
      id = R.id.tx_title;
      TextView txTitle = ViewBindings.findChildViewById(rootView, id);
      if (txTitle == null) {
        break missingId;
      }

      return new DialogCommonConfirmBinding((LinearLayout) rootView, dialogCancerViewId, txConfirm,
          txContent, txTitle);
    }
    // Example: a layout without tx_content reports that name after dialog_cancer_view_id and
    // tx_confirm were found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
