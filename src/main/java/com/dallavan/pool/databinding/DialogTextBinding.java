/*
 * Binds the dialog_text layout, a LinearLayout root with an ImageView and three TextViews, into
 * public final fields. Both inflate overloads end in bind, which finds each child by id under the
 * root and returns a binding only when all four exist; otherwise it throws a NullPointerException
 * carrying the resource name of the first missing id.
 */
package com.dallavan.pool.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dallavan.pool.R;

public final class DialogTextBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView dialogCancerViewId;

  @NonNull
  public final TextView txConfirm;

  @NonNull
  public final TextView txContent;

  @NonNull
  public final TextView txTitle;

  private DialogTextBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView dialogCancerViewId, @NonNull TextView txConfirm,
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
  public static DialogTextBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogTextBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached so bind always receives the layout's own root; when asked to attach,
    // LayoutInflater.inflate returns the parent instead.
    View root = inflater.inflate(R.layout.dialog_text, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogTextBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.dialog_cancerViewId;
      // findChildViewById is generic, so the result is cast to ImageView at this assignment; an
      // element of another type under this id fails here with a ClassCastException.
      ImageView dialogCancerViewId = ViewBindings.findChildViewById(rootView, id);
      if (dialogCancerViewId == null) {
        break missingId;
      }

      id = R.id.txConfirm;
      TextView txConfirm = ViewBindings.findChildViewById(rootView, id);
      if (txConfirm == null) {
        break missingId;
      }

      id = R.id.txContent;
      TextView txContent = ViewBindings.findChildViewById(rootView, id);
      if (txContent == null) {
        break missingId;
      }

      id = R.id.txTitle;
      TextView txTitle = ViewBindings.findChildViewById(rootView, id);
      if (txTitle == null) {
        break missingId;
      }

      // Reached only when none of the four lookups broke out of the block, so every view argument
      // is non-null; the root cast still assumes a LinearLayout top element.
      return new DialogTextBinding((LinearLayout) rootView, dialogCancerViewId, txConfirm,
          txContent, txTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
