/*
 * Binds the dialog_service_resume_notice layout: a LinearLayout root with an image view, a Switch
 * and two TextViews, exposed as public final fields. The one-argument inflate passes a null parent
 * and no attachment to the three-argument form, which inflates the layout and hands its root to
 * bind. bind resolves all four children by id and either returns a fully populated binding or
 * throws, naming the first child it could not find.
 */
package com.dallavan.pool.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dallavan.pool.R;

public final class DialogServiceResumeNoticeBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Typed as AppCompatImageView in this layout, while other dialog bindings here map
   * dialog_cancerViewId to an ImageView or a TextView, so its type follows the bound layout.
   */
  @NonNull
  public final AppCompatImageView dialogCancerViewId;

  @NonNull
  public final Switch switchView;

  @NonNull
  public final TextView tvConfirm;

  @NonNull
  public final TextView tvTitle;

  private DialogServiceResumeNoticeBinding(@NonNull LinearLayout rootView,
      @NonNull AppCompatImageView dialogCancerViewId, @NonNull Switch switchView,
      @NonNull TextView tvConfirm, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.dialogCancerViewId = dialogCancerViewId;
    this.switchView = switchView;
    this.tvConfirm = tvConfirm;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogServiceResumeNoticeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogServiceResumeNoticeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is never asked to attach; the parent only supplies layout params unless
    // attachToParent is true, in which case addView below needs a non-null parent.
    View root = inflater.inflate(R.layout.dialog_service_resume_notice, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogServiceResumeNoticeBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run dialog_cancerViewId, switch_view, tvConfirm, then tvTitle; if switch_view is
    // absent, id still equals R.id.switch_view at the break, so that is the name in the exception
    // whatever else is missing after it.
    missingId: {
      id = R.id.dialog_cancerViewId;
      AppCompatImageView dialogCancerViewId = ViewBindings.findChildViewById(rootView, id);
      if (dialogCancerViewId == null) {
        break missingId;
      }

      id = R.id.switch_view;
      Switch switchView = ViewBindings.findChildViewById(rootView, id);
      if (switchView == null) {
        break missingId;
      }

      id = R.id.tvConfirm;
      TextView tvConfirm = ViewBindings.findChildViewById(rootView, id);
      if (tvConfirm == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      return new DialogServiceResumeNoticeBinding((LinearLayout) rootView, dialogCancerViewId,
          switchView, tvConfirm, tvTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
