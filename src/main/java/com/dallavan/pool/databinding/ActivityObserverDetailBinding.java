/*
 * Holds typed references to the activity_observer_detail layout: a LinearLayout root with 26
 * required children, covering a nested toolbar binding, an EditText, a ConstraintLayout Flow
 * helper, image buttons, inner layouts and text views. Both inflate methods finish in bind, which
 * looks up every child by id in a fixed sequence and stops at the first one that is absent. Only
 * when all 26 are found does it call the private constructor, so each public field of a returned
 * instance is non-null and refers to a view inside the root that getRoot returns.
 */
package com.dallavan.pool.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.helper.widget.Flow;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dallavan.pool.R;

public final class ActivityObserverDetailBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final CommonTitleBarBinding commonToolbar;

  /**
   * Typed as EditText, so bind fails with a ClassCastException, not a missing-view error, if the
   * view with this id is some other kind of view.
   */
  @NonNull
  public final EditText edtRemark;

  /**
   * A ConstraintLayout helper; bind requires it to exist like any drawn child.
   */
  @NonNull
  public final Flow flow;

  @NonNull
  public final ImageView imgCopyObserverLink;

  @NonNull
  public final ImageView imgEditDisplayCoins;

  @NonNull
  public final ImageView imgEditRemark;

  @NonNull
  public final ImageView imgObserverAuthorityEdit;

  /**
   * Declared as a plain View, so any view type carrying this id satisfies the lookup.
   */
  @NonNull
  public final View lineAlertSetting;

  @NonNull
  public final LinearLayout llayoutAuthorityAndDisplayCoin;

  @NonNull
  public final LinearLayout llayoutMiningAccount;

  @NonNull
  public final RelativeLayout rlayoutDisplayCoinsTitle;

  @NonNull
  public final RelativeLayout rlayoutObserverAuthority;

  @NonNull
  public final TextView tvAlertSetting;

  @NonNull
  public final TextView tvAsset;

  @NonNull
  public final TextView tvCopyLink;

  @NonNull
  public final TextView tvDashboard;

  @NonNull
  public final TextView tvDisplayCoins;

  @NonNull
  public final TextView tvMiningAccount;

  @NonNull
  public final TextView tvMiningAccountTitle;

  @NonNull
  public final TextView tvObserverLink;

  @NonNull
  public final TextView tvProfit;

  @NonNull
  public final TextView tvQrcode;

  @NonNull
  public final TextView tvSave;

  @NonNull
  public final TextView tvSharedBills;

  @NonNull
  public final TextView tvWorker;

  @NonNull
  public final TextView txDisplayCoinsTitle;

  /**
   * Takes the root plus the 26 looked-up views; the arguments are positional and of repeated
   * types, so a reordered call would assign views to the wrong fields without any compile error.
   */
  private ActivityObserverDetailBinding(@NonNull LinearLayout rootView,
      @NonNull CommonTitleBarBinding commonToolbar, @NonNull EditText edtRemark,
      @NonNull Flow flow, @NonNull ImageView imgCopyObserverLink,
      @NonNull ImageView imgEditDisplayCoins, @NonNull ImageView imgEditRemark,
      @NonNull ImageView imgObserverAuthorityEdit, @NonNull View lineAlertSetting,
      @NonNull LinearLayout llayoutAuthorityAndDisplayCoin,
      @NonNull LinearLayout llayoutMiningAccount,
      @NonNull RelativeLayout rlayoutDisplayCoinsTitle,
      @NonNull RelativeLayout rlayoutObserverAuthority, @NonNull TextView tvAlertSetting,
      @NonNull TextView tvAsset, @NonNull TextView tvCopyLink, @NonNull TextView tvDashboard,
      @NonNull TextView tvDisplayCoins, @NonNull TextView tvMiningAccount,
      @NonNull TextView tvMiningAccountTitle, @NonNull TextView tvObserverLink,
      @NonNull TextView tvProfit, @NonNull TextView tvQrcode, @NonNull TextView tvSave,
      @NonNull TextView tvSharedBills, @NonNull TextView tvWorker,
      @NonNull TextView txDisplayCoinsTitle) {
    this.rootView = rootView;
    this.commonToolbar = commonToolbar;
    this.edtRemark = edtRemark;
    this.flow = flow;
    this.imgCopyObserverLink = imgCopyObserverLink;
    this.imgEditDisplayCoins = imgEditDisplayCoins;
    this.imgEditRemark = imgEditRemark;
    this.imgObserverAuthorityEdit = imgObserverAuthorityEdit;
    this.lineAlertSetting = lineAlertSetting;
    this.llayoutAuthorityAndDisplayCoin = llayoutAuthorityAndDisplayCoin;
    this.llayoutMiningAccount = llayoutMiningAccount;
    this.rlayoutDisplayCoinsTitle = rlayoutDisplayCoinsTitle;
    this.rlayoutObserverAuthority = rlayoutObserverAuthority;
    this.tvAlertSetting = tvAlertSetting;
    this.tvAsset = tvAsset;
    this.tvCopyLink = tvCopyLink;
    this.tvDashboard = tvDashboard;
    this.tvDisplayCoins = tvDisplayCoins;
    this.tvMiningAccount = tvMiningAccount;
    this.tvMiningAccountTitle = tvMiningAccountTitle;
    this.tvObserverLink = tvObserverLink;
    this.tvProfit = tvProfit;
    this.tvQrcode = tvQrcode;
    this.tvSave = tvSave;
    this.tvSharedBills = tvSharedBills;
    this.tvWorker = tvWorker;
    this.txDisplayCoinsTitle = txDisplayCoinsTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityObserverDetailBinding inflate(@NonNull LayoutInflater inflater) {
    // Shortcut that inflates without a parent and never attaches.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityObserverDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is not forwarded; the root is always inflated detached so that the manual
    // addView below decides attachment. A true flag with a null parent fails at addView.
    View root = inflater.inflate(R.layout.activity_observer_detail, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityObserverDetailBinding bind(@NonNull View rootView) {
    int id;
    // Each block below sets id, searches the root's descendants for it and breaks out if nothing
    // is found, so after a break id is the first missing view in this order. The order matters
    // only when several views are absent: the one checked earliest is reported.
    missingId: {
      id = R.id.common_toolbar;
      View commonToolbar = ViewBindings.findChildViewById(rootView, id);
      if (commonToolbar == null) {
        break missingId;
      }
      // The toolbar is found as a generic View and then bound through its own binding class, so
      // its children are resolved before the rest of this layout is checked.
      CommonTitleBarBinding binding_commonToolbar = CommonTitleBarBinding.bind(commonToolbar);

      id = R.id.edtRemark;
      // findChildViewById is generic, so the cast to the declared type happens at this assignment;
      // a view of the wrong type with this id throws here, not at the null check.
      EditText edtRemark = ViewBindings.findChildViewById(rootView, id);
      if (edtRemark == null) {
        break missingId;
      }

      id = R.id.flow;
      Flow flow = ViewBindings.findChildViewById(rootView, id);
      if (flow == null) {
        break missingId;
      }

      id = R.id.imgCopyObserverLink;
      ImageView imgCopyObserverLink = ViewBindings.findChildViewById(rootView, id);
      if (imgCopyObserverLink == null) {
        break missingId;
      }

      id = R.id.imgEditDisplayCoins;
      ImageView imgEditDisplayCoins = ViewBindings.findChildViewById(rootView, id);
      if (imgEditDisplayCoins == null) {
        break missingId;
      }

      id = R.id.imgEditRemark;
      ImageView imgEditRemark = ViewBindings.findChildViewById(rootView, id);
      if (imgEditRemark == null) {
        break missingId;
      }

      id = R.id.imgObserverAuthorityEdit;
      ImageView imgObserverAuthorityEdit = ViewBindings.findChildViewById(rootView, id);
      if (imgObserverAuthorityEdit == null) {
        break missingId;
      }

      // The lookup succeeds for any view type because the variable is a plain View.
      id = R.id.lineAlertSetting;
      View lineAlertSetting = ViewBindings.findChildViewById(rootView, id);
      if (lineAlertSetting == null) {
        break missingId;
      }

      // Two LinearLayouts and two RelativeLayouts are checked next; each must be exactly those
      // layout classes or a subclass, because of the typed assignment.
      id = R.id.llayoutAuthorityAndDisplayCoin;
      LinearLayout llayoutAuthorityAndDisplayCoin = ViewBindings.findChildViewById(rootView, id);
      if (llayoutAuthorityAndDisplayCoin == null) {
        break missingId;
      }

      id = R.id.llayoutMiningAccount;
      LinearLayout llayoutMiningAccount = ViewBindings.findChildViewById(rootView, id);
      if (llayoutMiningAccount == null) {
        break missingId;
      }

      id = R.id.rlayoutDisplayCoinsTitle;
      RelativeLayout rlayoutDisplayCoinsTitle = ViewBindings.findChildViewById(rootView, id);
      if (rlayoutDisplayCoinsTitle == null) {
        break missingId;
      }

      id = R.id.rlayoutObserverAuthority;
      RelativeLayout rlayoutObserverAuthority = ViewBindings.findChildViewById(rootView, id);
      if (rlayoutObserverAuthority == null) {
        break missingId;
      }

      id = R.id.tvAlertSetting;
      TextView tvAlertSetting = ViewBindings.findChildViewById(rootView, id);
      if (tvAlertSetting == null) {
        break missingId;
      }

      id = R.id.tvAsset;
      TextView tvAsset = ViewBindings.findChildViewById(rootView, id);
      if (tvAsset == null) {
        break missingId;
      }

      id = R.id.tvCopyLink;
      TextView tvCopyLink = ViewBindings.findChildViewById(rootView, id);
      if (tvCopyLink == null) {
        break missingId;
      }

      id = R.id.tvDashboard;
      TextView tvDashboard = ViewBindings.findChildViewById(rootView, id);
      if (tvDashboard == null) {
        break missingId;
      }

      id = R.id.tvDisplayCoins;
      TextView tvDisplayCoins = ViewBindings.findChildViewById(rootView, id);
      if (tvDisplayCoins == null) {
        break missingId;
      }

      id = R.id.tvMiningAccount;
      TextView tvMiningAccount = ViewBindings.findChildViewById(rootView, id);
      if (tvMiningAccount == null) {
        break missingId;
      }

      id = R.id.tvMiningAccountTitle;
      TextView tvMiningAccountTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvMiningAccountTitle == null) {
        break missingId;
      }

      id = R.id.tvObserverLink;
      TextView tvObserverLink = ViewBindings.findChildViewById(rootView, id);
      if (tvObserverLink == null) {
        break missingId;
      }

      id = R.id.tvProfit;
      TextView tvProfit = ViewBindings.findChildViewById(rootView, id);
      if (tvProfit == null) {
        break missingId;
      }

      id = R.id.tvQrcode;
      TextView tvQrcode = ViewBindings.findChildViewById(rootView, id);
      if (tvQrcode == null) {
        break missingId;
      }

      id = R.id.tvSave;
      TextView tvSave = ViewBindings.findChildViewById(rootView, id);
      if (tvSave == null) {
        break missingId;
      }

      id = R.id.tvSharedBills;
      TextView tvSharedBills = ViewBindings.findChildViewById(rootView, id);
      if (tvSharedBills == null) {
        break missingId;
      }

      id = R.id.tvWorker;
      TextView tvWorker = ViewBindings.findChildViewById(rootView, id);
      if (tvWorker == null) {
        break missingId;
      }

      // The last lookup uses the tx prefix, not tv, so the field name follows the id as written.
      id = R.id.txDisplayCoinsTitle;
      TextView txDisplayCoinsTitle = ViewBindings.findChildViewById(rootView, id);
      if (txDisplayCoinsTitle == null) {
        break missingId;
      }

      // Reached only when all 26 lookups succeed; the root must also be a LinearLayout for this
      // cast.
      return new ActivityObserverDetailBinding((LinearLayout) rootView, binding_commonToolbar,
          edtRemark, flow, imgCopyObserverLink, imgEditDisplayCoins, imgEditRemark,
          imgObserverAuthorityEdit, lineAlertSetting, llayoutAuthorityAndDisplayCoin,
          llayoutMiningAccount, rlayoutDisplayCoinsTitle, rlayoutObserverAuthority, tvAlertSetting,
          tvAsset, tvCopyLink, tvDashboard, tvDisplayCoins, tvMiningAccount, tvMiningAccountTitle,
          tvObserverLink, tvProfit, tvQrcode, tvSave, tvSharedBills, tvWorker, txDisplayCoinsTitle);
    }
    // Example: if every view up to tvDashboard exists but tvDisplayCoins is missing, id is
    // R.id.tvDisplayCoins here and the exception message ends with that id's resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
