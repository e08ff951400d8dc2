/*
 * Binds the mining settings screen layout, R.layout.activity_mining_setting, to a single object
 * holding its title bar binding, five text views and two plain views. inflate builds the tree and
 * passes it to bind. bind finds each required id under the root in order and only then builds the
 * instance, or throws a NullPointerException naming the first id not found. The root must be a
 * LinearLayout, since bind casts it.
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

public final class ActivityMiningSettingBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Holds the binding of the included title bar, not a raw View. bind creates it from the view
   * with id common_toolbar.
   */
  @NonNull
  public final CommonTitleBarBinding commonToolbar;

  @NonNull
  public final TextView tvAccount;

  @NonNull
  public final TextView tvHashrate;

  @NonNull
  public final TextView tvMiningShare;

  @NonNull
  public final TextView tvPaymentCoin;

  @NonNull
  public final TextView tvSmartMining;

  /**
   * viewLineMiningShare and viewLineSmartMining are plain View fields, so bind accepts any view
   * class under their ids.
   */
  @NonNull
  public final View viewLineMiningShare;

  @NonNull
  public final View viewLineSmartMining;

  /**
   * Private; only bind calls it, after confirming that every reference is non-null.
   */
  private ActivityMiningSettingBinding(@NonNull LinearLayout rootView,
      @NonNull CommonTitleBarBinding commonToolbar, @NonNull TextView tvAccount,
      @NonNull TextView tvHashrate, @NonNull TextView tvMiningShare, @NonNull TextView tvPaymentCoin,
      @NonNull TextView tvSmartMining, @NonNull View viewLineMiningShare,
      @NonNull View viewLineSmartMining) {
    this.rootView = rootView;
    this.commonToolbar = commonToolbar;
    this.tvAccount = tvAccount;
    this.tvHashrate = tvHashrate;
    this.tvMiningShare = tvMiningShare;
    this.tvPaymentCoin = tvPaymentCoin;
    this.tvSmartMining = tvSmartMining;
    this.viewLineMiningShare = viewLineMiningShare;
    this.viewLineSmartMining = viewLineSmartMining;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMiningSettingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMiningSettingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is passed with false, so it shapes the root's LayoutParams without attaching. The
    // manual addView below then needs a non-null parent whenever attachToParent is true.
    View root = inflater.inflate(R.layout.activity_mining_setting, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMiningSettingBinding bind(@NonNull View rootView) {
    // Stops at the first missing view; id then holds that view's resource id.
    int id;
    // Any failed lookup breaks out of this block to the throw below. Reaching the end of the block
    // means all views were found.
    missingId: {
      id = R.id.common_toolbar;
      View commonToolbar = ViewBindings.findChildViewById(rootView, id);
      if (commonToolbar == null) {
        break missingId;
      }
      CommonTitleBarBinding binding_commonToolbar = CommonTitleBarBinding.bind(commonToolbar);

      id = R.id.tv_account;
      // TextView fields are cast on assignment, so a view of another class under one of these ids
      // throws ClassCastException rather than the missing-view error.
      TextView tvAccount = ViewBindings.findChildViewById(rootView, id);
      if (tvAccount == null) {
        break missingId;
      }

      id = R.id.tv_hashrate;
      TextView tvHashrate = ViewBindings.findChildViewById(rootView, id);
      if (tvHashrate == null) {
        break missingId;
      }

      id = R.id.tv_mining_share;
      TextView tvMiningShare = ViewBindings.findChildViewById(rootView, id);
      if (tvMiningShare == null) {
        break missingId;
      }

      id = R.id.tv_payment_coin;
      TextView tvPaymentCoin = ViewBindings.findChildViewById(rootView, id);
      if (tvPaymentCoin == null) {
        break missingId;
      }

      id = R.id.tv_smart_mining;
      TextView tvSmartMining = ViewBindings.findChildViewById(rootView, id);
      if (tvSmartMining == null) {
        break missingId;
      }

      id = R.id.view_line_mining_share;
      View viewLineMiningShare = ViewBindings.findChildViewById(rootView, id);
      if (viewLineMiningShare == null) {
        break missingId;
      }

      id = R.id.view_line_smart_mining;
      View viewLineSmartMining = ViewBindings.findChildViewById(rootView, id);
      if (viewLineSmartMining == null) {
        break missingId;
      }

      return new ActivityMiningSettingBinding((LinearLayout) rootView, binding_commonToolbar,
          tvAccount, tvHashrate, tvMiningShare, tvPaymentCoin, tvSmartMining, viewLineMiningShare,
          viewLineSmartMining);
    }
    // id still holds the failed lookup. For example, if tv_account was found but tv_hashrate was
    // not, id is tv_hashrate, and getResourceName gives its full resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
