/*
 * Binds the activity_add_observer layout to final fields. Inflate creates the view tree, bind
 * finds its fifteen children by id in a fixed order, and the private constructor stores them. Five
 * check boxes, one remark EditText and eight TextViews are held as views. The common_toolbar
 * include is held as its own CommonTitleBarBinding, built from the view found under that id. The
 * first id that cannot be found ends bind with a NullPointerException naming it, so a binding
 * never holds a missing view.
 */
package com.dallavan.pool.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dallavan.pool.R;

public final class ActivityAddObserverBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final CheckBox cboxAsset;

  @NonNull
  public final CheckBox cboxDashboard;

  @NonNull
  public final CheckBox cboxProfit;

  @NonNull
  public final CheckBox cboxShareProfit;

  @NonNull
  public final CheckBox cboxWorker;

  /**
   * Holds a nested binding rather than a View, so the toolbar's own children are reached through
   * it.
   */
  @NonNull
  public final CommonTitleBarBinding commonToolbar;

  @NonNull
  public final EditText editObserverRemark;

  @NonNull
  public final TextView tvAuthorityType;

  @NonNull
  public final TextView tvCenterLine;

  @NonNull
  public final TextView tvConfirm;

  @NonNull
  public final TextView tvGlobalObserverRemark;

  @NonNull
  public final TextView tvMiningAccount;

  @NonNull
  public final TextView tvMiningAccountTitle;

  @NonNull
  public final TextView tvObserverMiningAccountTip;

  @NonNull
  public final TextView tvObserverRemarkTip;

  /**
   * Argument order must match the call in bind; several neighbours share a type (five CheckBoxes,
   * eight TextViews), so a swapped pair still compiles and silently crosses fields.
   */
  private ActivityAddObserverBinding(@NonNull LinearLayout rootView, @NonNull CheckBox cboxAsset,
      @NonNull CheckBox cboxDashboard, @NonNull CheckBox cboxProfit,
      @NonNull CheckBox cboxShareProfit, @NonNull CheckBox cboxWorker,
      @NonNull CommonTitleBarBinding commonToolbar, @NonNull EditText editObserverRemark,
      @NonNull TextView tvAuthorityType, @NonNull TextView tvCenterLine,
      @NonNull TextView tvConfirm, @NonNull TextView tvGlobalObserverRemark,
      @NonNull TextView tvMiningAccount, @NonNull TextView tvMiningAccountTitle,
      @NonNull TextView tvObserverMiningAccountTip, @NonNull TextView tvObserverRemarkTip) {
    this.rootView = rootView;
    this.cboxAsset = cboxAsset;
    this.cboxDashboard = cboxDashboard;
    this.cboxProfit = cboxProfit;
    this.cboxShareProfit = cboxShareProfit;
    this.cboxWorker = cboxWorker;
    this.commonToolbar = commonToolbar;
    this.editObserverRemark = editObserverRemark;
    this.tvAuthorityType = tvAuthorityType;
    this.tvCenterLine = tvCenterLine;
    this.tvConfirm = tvConfirm;
    this.tvGlobalObserverRemark = tvGlobalObserverRemark;
    this.tvMiningAccount = tvMiningAccount;
    this.tvMiningAccountTitle = tvMiningAccountTitle;
    this.tvObserverMiningAccountTip = tvObserverMiningAccountTip;
    this.tvObserverRemarkTip = tvObserverRemarkTip;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityAddObserverBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityAddObserverBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_add_observer, parent, false);
    // The root is added to the parent before bind runs, so if bind then throws, the inflated view
    // stays attached.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityAddObserverBinding bind(@NonNull View rootView) {
    // Leaves the block at the first missing view; id then names that view.
    int id;
    missingId: {
      // The check boxes are looked up first, so a layout missing both cbox_worker and tv_confirm
      // reports cbox_worker.
      id = R.id.cbox_asset;
      CheckBox cboxAsset = ViewBindings.findChildViewById(rootView, id);
      if (cboxAsset == null) {
        break missingId;
      }

      id = R.id.cbox_dashboard;
      CheckBox cboxDashboard = ViewBindings.findChildViewById(rootView, id);
      if (cboxDashboard == null) {
        break missingId;
      }

      id = R.id.cbox_profit;
      CheckBox cboxProfit = ViewBindings.findChildViewById(rootView, id);
      if (cboxProfit == null) {
        break missingId;
      }

      id = R.id.cbox_share_profit;
      CheckBox cboxShareProfit = ViewBindings.findChildViewById(rootView, id);
      if (cboxShareProfit == null) {
        break missingId;
      }

      id = R.id.cbox_worker;
      CheckBox cboxWorker = ViewBindings.findChildViewById(rootView, id);
      if (cboxWorker == null) {
        break missingId;
      }

      id = R.id.common_toolbar;
      // Looked up as a plain View because its concrete type comes from the included layout; the
      // nested bind below does its own lookups inside it.
      View commonToolbar = ViewBindings.findChildViewById(rootView, id);
      if (commonToolbar == null) {
        break missingId;
      }
      // Runs before the remaining lookups, so any exception it raises surfaces ahead of a missing
      // edit_observer_remark or later id.
      CommonTitleBarBinding binding_commonToolbar = CommonTitleBarBinding.bind(commonToolbar);

      id = R.id.edit_observer_remark;
      EditText editObserverRemark = ViewBindings.findChildViewById(rootView, id);
      if (editObserverRemark == null) {
        break missingId;
      }

      id = R.id.tv_authority_type;
      TextView tvAuthorityType = ViewBindings.findChildViewById(rootView, id);
      if (tvAuthorityType == null) {
        break missingId;
      }

      id = R.id.tv_center_line;
      TextView tvCenterLine = ViewBindings.findChildViewById(rootView, id);
      if (tvCenterLine == null) {
        break missingId;
      }

      id = R.id.tv_confirm;
      TextView tvConfirm = ViewBindings.findChildViewById(rootView, id);
      if (tvConfirm == null) {
        break missingId;
      }

      id = R.id.tv_global_observer_remark;
      TextView tvGlobalObserverRemark = ViewBindings.findChildViewById(rootView, id);
      if (tvGlobalObserverRemark == null) {
        break missingId;
      }

      id = R.id.tv_mining_account;
      TextView tvMiningAccount = ViewBindings.findChildViewById(rootView, id);
      if (tvMiningAccount == null) {
        break missingId;
      }

      id = R.id.tv_mining_account_title;
      TextView tvMiningAccountTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvMiningAccountTitle == null) {
        break missingId;
      }

      id = R.id.tv_observer_mining_account_tip;
      TextView tvObserverMiningAccountTip = ViewBindings.findChildViewById(rootView, id);
      if (tvObserverMiningAccountTip == null) {
        break missingId;
      }

      id = R.id.tv_observer_remark_tip;
      TextView tvObserverRemarkTip = ViewBindings.findChildViewById(rootView, id);
      if (tvObserverRemarkTip == null) {
        break missingId;
      }

      // Reached only once all fifteen lookups succeed; the LinearLayout cast throws
      // ClassCastException for any other root type.
      return new ActivityAddObserverBinding((LinearLayout) rootView, cboxAsset, cboxDashboard,
          cboxProfit, cboxShareProfit, cboxWorker, binding_commonToolbar, editObserverRemark,
          tvAuthorityType, tvCenterLine, tvConfirm, tvGlobalObserverRemark, tvMiningAccount,
          tvMiningAccountTitle, tvObserverMiningAccountTip, tvObserverRemarkTip);
    }
    // Turns the numeric id into its resource name, such as com.dallavan.pool:id/tv_confirm, so the
    // message names the view.
    String missingId = rootView.getResources().getResourceName(id);
    // Ids after the missing one are never looked up, so adding one missing view to the layout can
    // reveal the next on the following run.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
