/*
 * Binds the dialog_common_text_remind layout, a LinearLayout with three TextViews:
 * dialogCancerViewId, txContent and txTitle. bind locates them in that order and passes them to
 * the private constructor. If one is missing it throws instead, so the public fields are never
 * null.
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

public final class DialogCommonTextRemindBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView dialogCancerViewId;

  @NonNull
  public final TextView txContent;

  @NonNull
  public final TextView txTitle;

  private DialogCommonTextRemindBinding(@NonNull LinearLayout rootView,
      @NonNull TextView dialogCancerViewId, @NonNull TextView txContent,
      @NonNull TextView txTitle) {
    this.rootView = rootView;
    this.dialogCancerViewId = dialogCancerViewId;
    this.txContent = txContent;
    this.txTitle = txTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogCommonTextRemindBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and no attach, so the returned root has no parent yet.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogCommonTextRemindBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.dialog_common_text_remind, parent, false);
    // This branch needs a non-null parent, because a null parent here throws NullPointerException
    // from addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogCommonTextRemindBinding bind(@NonNull View rootView) {
    // Stops at the first missing view and reports its ID.
    int id;
    // A break from this block skips the return and falls through to the error path with id
    // unchanged.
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

      id = R.id.tx_title;
      TextView txTitle = ViewBindings.findChildViewById(rootView, id);
      if (txTitle == null) {
        break missingId;
      }

      // Reached only when all three lookups returned views, and the root must be a LinearLayout
      // for the cast to succeed.
      return new DialogCommonTextRemindBinding((LinearLayout) rootView, dialogCancerViewId,
          txContent, txTitle);
    }
    // getResourceName throws Resources.NotFoundException instead if id is not a known resource.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
