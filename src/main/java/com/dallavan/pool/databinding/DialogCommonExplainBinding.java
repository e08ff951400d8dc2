/*
 * Wraps the dialog_common_explain layout, which holds an AppCompatImageView under
 * dialogCancerViewId, a primary title and content pair and a secondary title and content pair, all
 * under a LinearLayout. Callers use inflate, which passes the new root to bind. bind checks the
 * five IDs one after another and either returns a fully set instance or throws naming the first
 * absent ID.
 */
package com.dallavan.pool.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dallavan.pool.R;

public final class DialogCommonExplainBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Unlike the TextView of the same name in the bindings above, dialogCancerViewId is an image
   * view here, so code treating it as a TextView will not compile against this class.
   */
  @NonNull
  public final AppCompatImageView dialogCancerViewId;

  @NonNull
  public final TextView tvSecondaryContent;

  @NonNull
  public final TextView tvSecondaryTitle;

  @NonNull
  public final TextView txContent;

  @NonNull
  public final TextView txTitle;

  private DialogCommonExplainBinding(@NonNull LinearLayout rootView,
      @NonNull AppCompatImageView dialogCancerViewId, @NonNull TextView tvSecondaryContent,
      @NonNull TextView tvSecondaryTitle, @NonNull TextView txContent, @NonNull TextView txTitle) {
    this.rootView = rootView;
    this.dialogCancerViewId = dialogCancerViewId;
    this.tvSecondaryContent = tvSecondaryContent;
    this.tvSecondaryTitle = tvSecondaryTitle;
    this.txContent = txContent;
    this.txTitle = txTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogCommonExplainBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogCommonExplainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent while not attaching lets it build layout params for the root. addView
    // then attaches the root only on request, and it throws if parent is null.
    View root = inflater.inflate(R.layout.dialog_common_explain, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogCommonExplainBinding bind(@NonNull View rootView) {
    // Stops at the first missing view and reports its ID.
    int id;
    missingId: {
      id = R.id.dialog_cancer_view_id;
      // A view with this ID that is not an AppCompatImageView fails the assignment with
      // ClassCastException before reaching the null check.
      AppCompatImageView dialogCancerViewId = ViewBindings.findChildViewById(rootView, id);
      if (dialogCancerViewId == null) {
        break missingId;
      }

      id = R.id.tv_secondary_content;
      TextView tvSecondaryContent = ViewBindings.findChildViewById(rootView, id);
      if (tvSecondaryContent == null) {
        break missingId;
      }

      id = R.id.tv_secondary_title;
      TextView tvSecondaryTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvSecondaryTitle == null) {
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

      // The cast assumes the inflated root is a LinearLayout, and this is not checked until every
      // child lookup has passed.
      return new DialogCommonExplainBinding((LinearLayout) rootView, dialogCancerViewId,
          tvSecondaryContent, tvSecondaryTitle, txContent, txTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
