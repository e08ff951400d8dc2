/*
 * Binds the account deletion screen: a LinearLayout root with two agreement CheckBoxes, an
 * included toolbar, two ImageViews and three TextViews. Both inflate overloads build the tree and
 * pass it to bind. bind checks the eight ids in field order and returns an instance only when all
 * resolve. The first missing id becomes a NullPointerException naming it, so a returned binding
 * never has a null field.
 */
package com.dallavan.pool.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dallavan.pool.R;

public final class ActivityDeleteAccountBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final CheckBox cboxAgreeDeleteAccount;

  @NonNull
  public final CheckBox cboxAgreeDeleteCash;

  @NonNull
  public final CommonTitleBarBinding commonToolbar;

  @NonNull
  public final ImageView imgWarm1;

  @NonNull
  public final ImageView imgWarm2;

  @NonNull
  public final TextView tvDeleteAccount;

  @NonNull
  public final TextView tvDeleteTip2;

  @NonNull
  public final TextView tvNextStep;

  /**
   * Private; instances come only from bind, which passes each view after its null check.
   */
  private ActivityDeleteAccountBinding(@NonNull LinearLayout rootView,
      @NonNull CheckBox cboxAgreeDeleteAccount, @NonNull CheckBox cboxAgreeDeleteCash,
      @NonNull CommonTitleBarBinding commonToolbar, @NonNull ImageView imgWarm1,
      @NonNull ImageView imgWarm2, @NonNull TextView tvDeleteAccount,
      @NonNull TextView tvDeleteTip2, @NonNull TextView tvNextStep) {
    this.rootView = rootView;
    this.cboxAgreeDeleteAccount = cboxAgreeDeleteAccount;
    this.cboxAgreeDeleteCash = cboxAgreeDeleteCash;
    this.commonToolbar = commonToolbar;
    this.imgWarm1 = imgWarm1;
    this.imgWarm2 = imgWarm2;
    this.tvDeleteAccount = tvDeleteAccount;
    this.tvDeleteTip2 = tvDeleteTip2;
    this.tvNextStep = tvNextStep;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityDeleteAccountBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates detached with no parent, so the root has no container layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityDeleteAccountBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is told not to attach; addView below does it when requested, and parent must
    // then be non-null.
    View root = inflater.inflate(R.layout.activity_delete_account, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityDeleteAccountBinding bind(@NonNull View rootView) {
    // On a missing view, break out with its id for the error message.
    int id;
    // Before each lookup, id is set to the view being sought, so a break carries that id out; if
    // img_warm2 and tv_next_step were both absent, the two checkboxes, the toolbar and img_warm1
    // would pass and img_warm2 would be the one reported.
    missingId: {
      id = R.id.cbox_agree_delete_account;
      CheckBox cboxAgreeDeleteAccount = ViewBindings.findChildViewById(rootView, id);
      if (cboxAgreeDeleteAccount == null) {
        break missingId;
      }

      id = R.id.cbox_agree_delete_cash;
      CheckBox cboxAgreeDeleteCash = ViewBindings.findChildViewById(rootView, id);
      if (cboxAgreeDeleteCash == null) {
        break missingId;
      }

      id = R.id.common_toolbar;
      // Found as a plain View because it is an included layout wrapped by CommonTitleBarBinding.
      View commonToolbar = ViewBindings.findChildViewById(rootView, id);
      if (commonToolbar == null) {
        break missingId;
      }
      // Built here, in the middle of the checks, so a missing child inside the toolbar throws
      // after both checkboxes were found but before img_warm1 is looked up.
      CommonTitleBarBinding binding_commonToolbar = CommonTitleBarBinding.bind(commonToolbar);

      id = R.id.img_warm1;
      ImageView imgWarm1 = ViewBindings.findChildViewById(rootView, id);
      if (imgWarm1 == null) {
        break missingId;
      }

      id = R.id.img_warm2;
      ImageView imgWarm2 = ViewBindings.findChildViewById(rootView, id);
      if (imgWarm2 == null) {
        break missingId;
      }

      id = R.id.tv_delete_account;
      TextView tvDeleteAccount = ViewBindings.findChildViewById(rootView, id);
      if (tvDeleteAccount == null) {
        break missingId;
      }

      id = R.id.tv_delete_tip_2;
      TextView tvDeleteTip2 = ViewBindings.findChildViewById(rootView, id);
      if (tvDeleteTip2 == null) {
        break missingId;
      }

      id = R.id.tv_next_step;
      TextView tvNextStep = ViewBindings.findChildViewById(rootView, id);
      if (tvNextStep == null) {
        break missingId;
      }

      // Requires the layout root to be a LinearLayout; otherwise the cast throws.
      return new ActivityDeleteAccountBinding((LinearLayout) rootView, cboxAgreeDeleteAccount,
          cboxAgreeDeleteCash, binding_commonToolbar, imgWarm1, imgWarm2, tvDeleteAccount,
          tvDeleteTip2, tvNextStep);
    }
    // Resolves the numeric id to its resource name so the message identifies the view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
