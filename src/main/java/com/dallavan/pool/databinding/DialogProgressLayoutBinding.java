/*
 * Binds the dialog_progress_layout layout to typed view references: a LinearLayout root holding a
 * ProgressBar and a TextView. Both inflate overloads end in bind, which looks up each child by id
 * and builds the binding only when both are found; otherwise it throws with the resource name of
 * the missing id.
 */
package com.dallavan.pool.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dallavan.pool.R;

public final class DialogProgressLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ProgressBar progressbarProgressDialog;

  @NonNull
  public final TextView txProgressLayoutRemindTips;

  private DialogProgressLayoutBinding(@NonNull LinearLayout rootView,
      @NonNull ProgressBar progressbarProgressDialog,
      @NonNull TextView txProgressLayoutRemindTips) {
    this.rootView = rootView;
    this.progressbarProgressDialog = progressbarProgressDialog;
    this.txProgressLayoutRemindTips = txProgressLayoutRemindTips;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogProgressLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogProgressLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the root's layout params can be resolved against it; attaching
    // is always false here and is done by hand below, so attachToParent true with a null parent
    // throws a NullPointerException at addView.
    View root = inflater.inflate(R.layout.dialog_progress_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogProgressLayoutBinding bind(@NonNull View rootView) {
    int id;
    // id is set before every lookup, so a break out of this labeled block leaves it naming the
    // view that was not found; only the first missing view, in this order, is reported.
    missingId: {
      id = R.id.progressbar_progress_dialog;
      ProgressBar progressbarProgressDialog = ViewBindings.findChildViewById(rootView, id);
      if (progressbarProgressDialog == null) {
        break missingId;
      }

      id = R.id.txProgressLayoutRemindTips;
      TextView txProgressLayoutRemindTips = ViewBindings.findChildViewById(rootView, id);
      if (txProgressLayoutRemindTips == null) {
        break missingId;
      }

      return new DialogProgressLayoutBinding((LinearLayout) rootView, progressbarProgressDialog,
          txProgressLayoutRemindTips);
    }
    // getResourceName turns the numeric id into a readable name of the form package:id/entry for
    // the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
