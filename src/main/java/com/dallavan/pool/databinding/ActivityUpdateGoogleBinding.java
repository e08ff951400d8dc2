/*
 * Inflates or wraps the activity_update_google layout and exposes its ViaEditText code input, a
 * FrameLayout, an ImageView, five TextViews and the nested title bar binding. Both inflate
 * overloads lead to bind, which checks nine ids in a fixed order, converts the title bar view into
 * its own binding, and only then calls the private constructor. As a result, a built instance has
 * every field set. getRoot returns the LinearLayout root that was given to bind.
 */
package com.dallavan.pool.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dallavan.pool.R;
import com.dallavan.pool.widget.edittext.ViaEditText;

public final class ActivityUpdateGoogleBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ViaEditText editGoogleCode;

  /**
   * bind does not check how flayoutImgQrCode and imgQrCode are nested; each is searched for
   * separately by id, starting from the root.
   */
  @NonNull
  public final FrameLayout flayoutImgQrCode;

  @NonNull
  public final ImageView imgQrCode;

  @NonNull
  public final TextView tvBindGoogleGuide;

  @NonNull
  public final TextView tvConfirm;

  @NonNull
  public final TextView tvCopyQrCode;

  @NonNull
  public final TextView tvDownloadGoogleAppLink;

  @NonNull
  public final TextView tvQrCode;

  /**
   * A binding rather than a View, so the title bar's children are reached through this object
   * instead of through separate fields here.
   */
  @NonNull
  public final ViewCommonTitleBarBinding viewCommonTitleBar;

  private ActivityUpdateGoogleBinding(@NonNull LinearLayout rootView,
      @NonNull ViaEditText editGoogleCode, @NonNull FrameLayout flayoutImgQrCode,
      @NonNull ImageView imgQrCode, @NonNull TextView tvBindGoogleGuide,
      @NonNull TextView tvConfirm, @NonNull TextView tvCopyQrCode,
      @NonNull TextView tvDownloadGoogleAppLink, @NonNull TextView tvQrCode,
      @NonNull ViewCommonTitleBarBinding viewCommonTitleBar) {
    this.rootView = rootView;
    this.editGoogleCode = editGoogleCode;
    this.flayoutImgQrCode = flayoutImgQrCode;
    this.imgQrCode = imgQrCode;
    this.tvBindGoogleGuide = tvBindGoogleGuide;
    this.tvConfirm = tvConfirm;
    this.tvCopyQrCode = tvCopyQrCode;
    this.tvDownloadGoogleAppLink = tvDownloadGoogleAppLink;
    this.tvQrCode = tvQrCode;
    this.viewCommonTitleBar = viewCommonTitleBar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityUpdateGoogleBinding inflate(@NonNull LayoutInflater inflater) {
    // Without a parent, the root is inflated detached and gets no layout params from a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityUpdateGoogleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attach false gives the root that parent's layout params, while the
    // attach is done explicitly below; attachToParent true with a null parent makes addView throw
    // a NullPointerException.
    View root = inflater.inflate(R.layout.activity_update_google, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityUpdateGoogleBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id, which names it in the exception.
    int id;
    // The nine lookups below run in order, and the first that returns null ends the block, so
    // later ids are never checked and no instance is built.
    missingId: {
      id = R.id.edit_google_code;
      ViaEditText editGoogleCode = ViewBindings.findChildViewById(rootView, id);
      if (editGoogleCode == null) {
        break missingId;
      }

      id = R.id.flayout_imgQrCode;
      FrameLayout flayoutImgQrCode = ViewBindings.findChildViewById(rootView, id);
      if (flayoutImgQrCode == null) {
        break missingId;
      }

      id = R.id.img_QrCode;
      ImageView imgQrCode = ViewBindings.findChildViewById(rootView, id);
      if (imgQrCode == null) {
        break missingId;
      }

      id = R.id.tv_bindGoogleGuide;
      TextView tvBindGoogleGuide = ViewBindings.findChildViewById(rootView, id);
      if (tvBindGoogleGuide == null) {
        break missingId;
      }

      id = R.id.tv_confirm;
      TextView tvConfirm = ViewBindings.findChildViewById(rootView, id);
      if (tvConfirm == null) {
        break missingId;
      }

      id = R.id.tv_copy_qr_code;
      TextView tvCopyQrCode = ViewBindings.findChildViewById(rootView, id);
      if (tvCopyQrCode == null) {
        break missingId;
      }

      id = R.id.tv_download_google_app_link;
      TextView tvDownloadGoogleAppLink = ViewBindings.findChildViewById(rootView, id);
      if (tvDownloadGoogleAppLink == null) {
        break missingId;
      }

      id = R.id.tv_qr_code;
      TextView tvQrCode = ViewBindings.findChildViewById(rootView, id);
      if (tvQrCode == null) {
        break missingId;
      }

      id = R.id.view_common_title_bar;
      View viewCommonTitleBar = ViewBindings.findChildViewById(rootView, id);
      if (viewCommonTitleBar == null) {
        break missingId;
      }
      // Runs only after the title bar view was found, so the nested binding never receives null.
      ViewCommonTitleBarBinding binding_viewCommonTitleBar = ViewCommonTitleBarBinding.bind(viewCommonTitleBar);

      // The root must be a LinearLayout for this cast to succeed; another root type throws a
      // ClassCastException.
      return new ActivityUpdateGoogleBinding((LinearLayout) rootView, editGoogleCode,
          flayoutImgQrCode, imgQrCode, tvBindGoogleGuide, tvConfirm, tvCopyQrCode,
          tvDownloadGoogleAppLink, tvQrCode, binding_viewCommonTitleBar);
    }
    // getResourceName turns the int id into its "package:type/entry" form; if img_QrCode is the
    // first missing view, the message ends in "id/img_QrCode", even if tv_qr_code is missing too.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
