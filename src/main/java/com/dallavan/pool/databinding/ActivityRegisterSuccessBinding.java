/*
 * Binds the activity_register_success layout to typed fields. inflate builds the view tree from
 * the layout resource. bind then looks up eight required child views by id under that root, and
 * the private constructor stores them along with the root. Callers reach the views through the
 * public final fields and the root through getRoot. If a required view is missing, binding stops
 * with a NullPointerException that names the resource, so a layout edit that drops or renames an
 * id fails at bind time.
 */
package com.dallavan.pool.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dallavan.pool.R;

public final class ActivityRegisterSuccessBinding implements ViewBinding {
  /**
   * Root of the inflated tree. bind casts whatever view it receives to LinearLayout, so the
   * layout's top element has to be one.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView imageGoogle;

  @NonNull
  public final ImageView imagePhone;

  @NonNull
  public final RelativeLayout rlGoogleVerifyContent;

  @NonNull
  public final RelativeLayout rlPhoneVerifyContent;

  @NonNull
  public final TextView txBindGoogle;

  @NonNull
  public final TextView txBindPhone;

  @NonNull
  public final TextView txGoogleDescribe;

  @NonNull
  public final TextView txIgnore;

  /**
   * Only bind calls this, and only after every lookup has returned non-null, so each field holds a
   * real view.
   */
  private ActivityRegisterSuccessBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView imageGoogle, @NonNull ImageView imagePhone,
      @NonNull RelativeLayout rlGoogleVerifyContent, @NonNull RelativeLayout rlPhoneVerifyContent,
      @NonNull TextView txBindGoogle, @NonNull TextView txBindPhone,
      @NonNull TextView txGoogleDescribe, @NonNull TextView txIgnore) {
    this.rootView = rootView;
    this.imageGoogle = imageGoogle;
    this.imagePhone = imagePhone;
    this.rlGoogleVerifyContent = rlGoogleVerifyContent;
    this.rlPhoneVerifyContent = rlPhoneVerifyContent;
    this.txBindGoogle = txBindGoogle;
    this.txBindPhone = txBindPhone;
    this.txGoogleDescribe = txGoogleDescribe;
    this.txIgnore = txIgnore;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityRegisterSuccessBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes no parent and no attach, so the returned root is not part of any view hierarchy.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityRegisterSuccessBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates with attach set to false and adds the view by hand below, so the returned
    // root is the inflated layout rather than the parent. A true attachToParent needs a non-null
    // parent.
    View root = inflater.inflate(R.layout.activity_register_success, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityRegisterSuccessBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that the first missing view can be reported.
    int id;
    // Any failed lookup breaks out of this labeled block with id still holding the id that failed.
    // Lookup order decides which view is reported: if both image_phone and tx_ignore are absent,
    // image_phone is the one named.
    missingId: {
      id = R.id.image_google;
      ImageView imageGoogle = ViewBindings.findChildViewById(rootView, id);
      if (imageGoogle == null) {
        break missingId;
      }

      id = R.id.image_phone;
      ImageView imagePhone = ViewBindings.findChildViewById(rootView, id);
      if (imagePhone == null) {
        break missingId;
      }

      id = R.id.rl_google_verify_content;
      RelativeLayout rlGoogleVerifyContent = ViewBindings.findChildViewById(rootView, id);
      if (rlGoogleVerifyContent == null) {
        break missingId;
      }

      id = R.id.rl_phone_verify_content;
      RelativeLayout rlPhoneVerifyContent = ViewBindings.findChildViewById(rootView, id);
      if (rlPhoneVerifyContent == null) {
        break missingId;
      }

      id = R.id.tx_bind_google;
      TextView txBindGoogle = ViewBindings.findChildViewById(rootView, id);
      if (txBindGoogle == null) {
        break missingId;
      }

      id = R.id.tx_bind_phone;
      TextView txBindPhone = ViewBindings.findChildViewById(rootView, id);
      if (txBindPhone == null) {
        break missingId;
      }

      id = R.id.tx_google_describe;
      TextView txGoogleDescribe = ViewBindings.findChildViewById(rootView, id);
      if (txGoogleDescribe == null) {
        break missingId;
      }

      id = R.id.tx_ignore;
      TextView txIgnore = ViewBindings.findChildViewById(rootView, id);
      if (txIgnore == null) {
        break missingId;
      }

      return new ActivityRegisterSuccessBinding((LinearLayout) rootView, imageGoogle, imagePhone,
          rlGoogleVerifyContent, rlPhoneVerifyContent, txBindGoogle, txBindPhone, txGoogleDescribe,
          txIgnore);
    }
    // Turns the numeric id into its full package:type/entry resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
