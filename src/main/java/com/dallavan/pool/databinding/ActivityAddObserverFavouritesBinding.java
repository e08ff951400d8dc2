/*
 * Binds the activity_add_observer_favourites layout to six fields: a confirm TextView, two
 * EditTexts, a scan ImageView, a tip TextView and the common_toolbar include wrapped in
 * CommonTitleBarBinding. Inflate builds the tree and passes it to bind. Bind resolves each id in
 * turn and either builds the binding or throws a NullPointerException for the first id not found.
 */
package com.dallavan.pool.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dallavan.pool.R;

public final class ActivityAddObserverFavouritesBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView btnConfirm;

  @NonNull
  public final CommonTitleBarBinding commonToolbar;

  /**
   * edtObserverLink and edtObserverRemark share the EditText type, so only their ids keep them
   * apart in bind.
   */
  @NonNull
  public final EditText edtObserverLink;

  @NonNull
  public final EditText edtObserverRemark;

  @NonNull
  public final ImageView imgScan;

  @NonNull
  public final TextView tvObserverRemarkTip;

  private ActivityAddObserverFavouritesBinding(@NonNull LinearLayout rootView,
      @NonNull TextView btnConfirm, @NonNull CommonTitleBarBinding commonToolbar,
      @NonNull EditText edtObserverLink, @NonNull EditText edtObserverRemark,
      @NonNull ImageView imgScan, @NonNull TextView tvObserverRemarkTip) {
    this.rootView = rootView;
    this.btnConfirm = btnConfirm;
    this.commonToolbar = commonToolbar;
    this.edtObserverLink = edtObserverLink;
    this.edtObserverRemark = edtObserverRemark;
    this.imgScan = imgScan;
    this.tvObserverRemarkTip = tvObserverRemarkTip;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityAddObserverFavouritesBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityAddObserverFavouritesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params here; attaching is left to the branch below, which
    // needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_add_observer_favourites, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityAddObserverFavouritesBinding bind(@NonNull View rootView) {
    // Leaves the block at the first missing view; id then names that view.
    int id;
    missingId: {
      id = R.id.btn_confirm;
      TextView btnConfirm = ViewBindings.findChildViewById(rootView, id);
      if (btnConfirm == null) {
        break missingId;
      }

      id = R.id.common_toolbar;
      View commonToolbar = ViewBindings.findChildViewById(rootView, id);
      if (commonToolbar == null) {
        break missingId;
      }
      // The include's root is bound through its own binding class before the edit fields are
      // searched for.
      CommonTitleBarBinding binding_commonToolbar = CommonTitleBarBinding.bind(commonToolbar);

      id = R.id.edt_observer_link;
      EditText edtObserverLink = ViewBindings.findChildViewById(rootView, id);
      if (edtObserverLink == null) {
        break missingId;
      }

      id = R.id.edt_observer_remark;
      EditText edtObserverRemark = ViewBindings.findChildViewById(rootView, id);
      if (edtObserverRemark == null) {
        break missingId;
      }

      id = R.id.img_scan;
      ImageView imgScan = ViewBindings.findChildViewById(rootView, id);
      if (imgScan == null) {
        break missingId;
      }

      id = R.id.tv_observer_remark_tip;
      TextView tvObserverRemarkTip = ViewBindings.findChildViewById(rootView, id);
      if (tvObserverRemarkTip == null) {
        break missingId;
      }

      // Every lookup has passed at this point; the root must be a LinearLayout or the cast throws
      // ClassCastException.
      return new ActivityAddObserverFavouritesBinding((LinearLayout) rootView, btnConfirm,
          binding_commonToolbar, edtObserverLink, edtObserverRemark, imgScan, tvObserverRemarkTip);
    }
    // getResourceName turns the failing number into a readable name for the message; with img_scan
    // absent, the lookups of btn_confirm through edt_observer_remark pass and the message names
    // img_scan.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
