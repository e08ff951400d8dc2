/*
 * Binds the dialog_update layout: a LinearLayout root holding a check box, a logo image, a
 * ProgressBar and five TextViews, each exposed as a public final field. Callers inflate through
 * either overload or call bind on an existing view, and every path ends in bind, which checks the
 * eight ids in field order. The binding is built only after all eight are found; the first absent
 * one stops the search with a NullPointerException that names it.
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
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dallavan.pool.R;

public final class DialogUpdateBinding implements ViewBinding {
  /**
   * Private, so the root is read only through getRoot, which returns it typed as LinearLayout.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AppCompatCheckBox checkBoxNotRemind;

  @NonNull
  public final TextView dialogBaseAlertTitle;

  @NonNull
  public final AppCompatImageView imageLogo;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final TextView txUpdateLater;

  @NonNull
  public final TextView txUpdateNow;

  @NonNull
  public final TextView txUpdateTips;

  @NonNull
  public final TextView txVersion;

  private DialogUpdateBinding(@NonNull LinearLayout rootView,
      @NonNull AppCompatCheckBox checkBoxNotRemind, @NonNull TextView dialogBaseAlertTitle,
      @NonNull AppCompatImageView imageLogo, @NonNull ProgressBar progressBar,
      @NonNull TextView txUpdateLater, @NonNull TextView txUpdateNow,
      @NonNull TextView txUpdateTips, @NonNull TextView txVersion) {
    this.rootView = rootView;
    this.checkBoxNotRemind = checkBoxNotRemind;
    this.dialogBaseAlertTitle = dialogBaseAlertTitle;
    this.imageLogo = imageLogo;
    this.progressBar = progressBar;
    this.txUpdateLater = txUpdateLater;
    this.txUpdateNow = txUpdateNow;
    this.txUpdateTips = txUpdateTips;
    this.txVersion = txVersion;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogUpdateBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogUpdateBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent while not attaching lets the inflater apply the parent's layout params to
    // the root; the root is added by hand only on request, so the binding wraps the layout root in
    // both cases.
    View root = inflater.inflate(R.layout.dialog_update, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogUpdateBinding bind(@NonNull View rootView) {
    int id;
    // The order of checks is check_box_not_remind, dialog_base_alert_title, image_logo,
    // progress_bar, then the four text views; with image_logo absent, the message names image_logo
    // even if txVersion is also missing.
    missingId: {
      id = R.id.check_box_not_remind;
      AppCompatCheckBox checkBoxNotRemind = ViewBindings.findChildViewById(rootView, id);
      if (checkBoxNotRemind == null) {
        break missingId;
      }

      id = R.id.dialog_base_alert_title;
      TextView dialogBaseAlertTitle = ViewBindings.findChildViewById(rootView, id);
      if (dialogBaseAlertTitle == null) {
        break missingId;
      }

      id = R.id.image_logo;
      AppCompatImageView imageLogo = ViewBindings.findChildViewById(rootView, id);
      if (imageLogo == null) {
        break missingId;
      }

      id = R.id.progress_bar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.txUpdateLater;
      TextView txUpdateLater = ViewBindings.findChildViewById(rootView, id);
      if (txUpdateLater == null) {
        break missingId;
      }

      id = R.id.txUpdateNow;
      TextView txUpdateNow = ViewBindings.findChildViewById(rootView, id);
      if (txUpdateNow == null) {
        break missingId;
      }

      id = R.id.txUpdateTips;
      TextView txUpdateTips = ViewBindings.findChildViewById(rootView, id);
      if (txUpdateTips == null) {
        break missingId;
      }

      id = R.id.txVersion;
      TextView txVersion = ViewBindings.findChildViewById(rootView, id);
      if (txVersion == null) {
        break missingId;
      }

      // Every view argument passed its null check above; the cast of rootView is the only step
      // here that can still fail, if the bound view is not a LinearLayout.
      return new DialogUpdateBinding((LinearLayout) rootView, checkBoxNotRemind,
          dialogBaseAlertTitle, imageLogo, progressBar, txUpdateLater, txUpdateNow, txUpdateTips,
          txVersion);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
