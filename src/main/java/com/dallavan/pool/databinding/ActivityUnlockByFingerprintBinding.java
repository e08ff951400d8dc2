/*
 * Collects the views of the fingerprint-unlock layout, four text views and an included common
 * title bar under a LinearLayout root, into one object. inflate inflates the layout and calls
 * bind. bind fetches each view by id, binds the title bar through that layout's own binding, and
 * throws with the missing id's resource name if a view is absent.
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

public final class ActivityUnlockByFingerprintBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView txAccount;

  @NonNull
  public final TextView txErrorRemind;

  @NonNull
  public final TextView txVerifyByPwd;

  @NonNull
  public final TextView txVerifyFingerprint;

  /**
   * The title bar is exposed through its own binding, so its inner views are reachable without
   * further lookups.
   */
  @NonNull
  public final ViewCommonTitleBarBinding viewCommonTitleBar;

  private ActivityUnlockByFingerprintBinding(@NonNull LinearLayout rootView,
      @NonNull TextView txAccount, @NonNull TextView txErrorRemind, @NonNull TextView txVerifyByPwd,
      @NonNull TextView txVerifyFingerprint, @NonNull ViewCommonTitleBarBinding viewCommonTitleBar) {
    this.rootView = rootView;
    this.txAccount = txAccount;
    this.txErrorRemind = txErrorRemind;
    this.txVerifyByPwd = txVerifyByPwd;
    this.txVerifyFingerprint = txVerifyFingerprint;
    this.viewCommonTitleBar = viewCommonTitleBar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityUnlockByFingerprintBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityUnlockByFingerprintBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached so the returned view is this layout's root; attaching is done below only
    // when requested.
    View root = inflater.inflate(R.layout.activity_unlock_by_fingerprint, parent, false);
    // A true flag needs a non-null parent, or addView throws a NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityUnlockByFingerprintBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Any null lookup breaks out to the throw after this block; a full run returns from inside it.
    missingId: {
      // id is assigned before each lookup so that, after a break, it identifies the view that was
      // missing.
      id = R.id.tx_account;
      TextView txAccount = ViewBindings.findChildViewById(rootView, id);
      if (txAccount == null) {
        break missingId;
      }

      id = R.id.tx_error_remind;
      TextView txErrorRemind = ViewBindings.findChildViewById(rootView, id);
      if (txErrorRemind == null) {
        break missingId;
      }

      id = R.id.tx_verify_by_pwd;
      TextView txVerifyByPwd = ViewBindings.findChildViewById(rootView, id);
      if (txVerifyByPwd == null) {
        break missingId;
      }

      id = R.id.tx_verify_fingerprint;
      TextView txVerifyFingerprint = ViewBindings.findChildViewById(rootView, id);
      if (txVerifyFingerprint == null) {
        break missingId;
      }

      id = R.id.view_common_title_bar;
      View viewCommonTitleBar = ViewBindings.findChildViewById(rootView, id);
      if (viewCommonTitleBar == null) {
        break missingId;
      }
      // Binding the included bar may itself throw if that layout lacks one of its own required
      // views.
      ViewCommonTitleBarBinding binding_viewCommonTitleBar = ViewCommonTitleBarBinding.bind(viewCommonTitleBar);

      // Requires the root to be a LinearLayout; another root type makes this cast throw
      // ClassCastException.
      return new ActivityUnlockByFingerprintBinding((LinearLayout) rootView, txAccount, txErrorRemind,
          txVerifyByPwd, txVerifyFingerprint, binding_viewCommonTitleBar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
