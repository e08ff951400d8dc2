/*
 * Binds the dialog_observer_qrcode layout, a LinearLayout root holding two image views, to typed
 * fields created through inflate and bind.
 */
package com.dallavan.pool.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dallavan.pool.R;

/**
 * Both image fields are non-null, because bind builds an instance only after finding each one.
 */
public final class DialogObserverQrcodeBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView imgClose;

  @NonNull
  public final ImageView imgObserverQrcode;

  private DialogObserverQrcodeBinding(@NonNull LinearLayout rootView, @NonNull ImageView imgClose,
      @NonNull ImageView imgObserverQrcode) {
    this.rootView = rootView;
    this.imgClose = imgClose;
    this.imgObserverQrcode = imgObserverQrcode;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogObserverQrcodeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogObserverQrcodeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching, so the value returned is the layout root. It is then added to
    // parent by hand when asked, which needs a non-null parent.
    View root = inflater.inflate(R.layout.dialog_observer_qrcode, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogObserverQrcodeBinding bind(@NonNull View rootView) {
    // Any missing view breaks out with its id, which is reported below.
    int id;
    // img_close is checked first, so if both images are missing the exception names img_close.
    missingId: {
      id = R.id.img_close;
      ImageView imgClose = ViewBindings.findChildViewById(rootView, id);
      if (imgClose == null) {
        break missingId;
      }

      id = R.id.img_observer_qrcode;
      ImageView imgObserverQrcode = ViewBindings.findChildViewById(rootView, id);
      if (imgObserverQrcode == null) {
        break missingId;
      }

      // The cast assumes the layout root is a LinearLayout and throws ClassCastException
      // otherwise.
      return new DialogObserverQrcodeBinding((LinearLayout) rootView, imgClose, imgObserverQrcode);
    }
    // Reports the missing child by its resource name rather than by the bare integer id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
