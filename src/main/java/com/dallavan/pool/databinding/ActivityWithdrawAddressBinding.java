/*
 * Holds typed references to the views of the withdraw-address screen's layout, so callers read
 * fields instead of searching by id. Either inflate overload creates the layout and passes its
 * root to bind. bind looks up each required child by id in a fixed order and calls the private
 * constructor only when all twelve lookups succeed; otherwise it throws, naming the first id it
 * could not find. The toolbar is wrapped in its own nested binding, and every field is final and
 * set once, so a binding stays tied to the one view tree it was made from.
 */
package com.dallavan.pool.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;
import androidx.compose.ui.platform.ComposeView;
import androidx.viewbinding.ViewBindings;

import com.dallavan.pool.R;
import com.dallavan.pool.widget.textview.CustomEditText;

public final class ActivityWithdrawAddressBinding implements ViewBinding {
  /**
   * Root of the inflated tree, cast to LinearLayout in bind; kept private and handed out only
   * through getRoot.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView btnCommit;

  /**
   * Nested binding built over the view found at common_toolbar, so the included toolbar's children
   * are reached through this field rather than from this binding directly.
   */
  @NonNull
  public final CommonTitleBarBinding commonToolbar;

  @NonNull
  public final CustomEditText edtWithdrawAddress;

  @NonNull
  public final AppCompatImageView imgScanWithdrawAddress;

  @NonNull
  public final TextView tvAddressTitle;

  @NonNull
  public final TextView tvCoinexExplain;

  @NonNull
  public final TextView tvWithdrawAddressType;

  @NonNull
  public final TextView tvWithdrawalSuspensionTip;

  @NonNull
  public final ComposeView composeView;

  @NonNull
  public final TextView tvPaymentModeQuestion;

  @NonNull
  public final TextView tvWithdrawPaymentMode;

  @NonNull
  public final TextView tvInnerWithdrawTip;

  /**
   * Private, so instances come only from bind, after every argument has been checked for null
   * there.
   */
  private ActivityWithdrawAddressBinding(@NonNull LinearLayout rootView, @NonNull TextView btnCommit,
      @NonNull CommonTitleBarBinding commonToolbar, @NonNull CustomEditText edtWithdrawAddress,
      @NonNull AppCompatImageView imgScanWithdrawAddress, @NonNull TextView tvAddressTitle,
      @NonNull TextView tvCoinexExplain, @NonNull TextView tvWithdrawAddressType,
      @NonNull TextView tvWithdrawalSuspensionTip,
      @NonNull ComposeView composeView,
      @NonNull TextView tvPaymentModeQuestion,
      @NonNull TextView tvWithdrawPaymentMode,
      @NonNull TextView tvInnerWithdrawTip) {
    this.rootView = rootView;
    this.btnCommit = btnCommit;
    this.commonToolbar = commonToolbar;
    this.edtWithdrawAddress = edtWithdrawAddress;
    this.imgScanWithdrawAddress = imgScanWithdrawAddress;
    this.tvAddressTitle = tvAddressTitle;
    this.tvCoinexExplain = tvCoinexExplain;
    this.tvWithdrawAddressType = tvWithdrawAddressType;
    this.tvWithdrawalSuspensionTip = tvWithdrawalSuspensionTip;
    this.composeView = composeView;
    this.tvPaymentModeQuestion = tvPaymentModeQuestion;
    this.tvWithdrawPaymentMode = tvWithdrawPaymentMode;
    this.tvInnerWithdrawTip = tvInnerWithdrawTip;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Shortcut that passes a null parent and false, so the root is neither attached nor given layout
   * params from a container.
   */
  @NonNull
  public static ActivityWithdrawAddressBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityWithdrawAddressBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here and attachment is done by hand below, so bind still
    // receives the layout's own root rather than the parent; a given parent is used only to build
    // the root's layout params.
    View root = inflater.inflate(R.layout.activity_withdraw_address, parent, false);
    // A true flag needs a non-null parent, otherwise addView is called on null.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Throws NullPointerException when any required view is absent, and the cast in the constructor
   * call requires rootView itself to be a LinearLayout.
   */
  @NonNull
  public static ActivityWithdrawAddressBinding bind(@NonNull View rootView) {
    // On the first missing view, breaks out with its id still in "id".
    int id;
    missingId: {
      // Each id is assigned before its lookup. If btn_commit is missing, the break leaves id equal
      // to R.id.btn_commit and the message names that view; only the first missing view in this
      // order is reported.
      id = R.id.btn_commit;
      TextView btnCommit = ViewBindings.findChildViewById(rootView, id);
      if (btnCommit == null) {
        break missingId;
      }

      id = R.id.common_toolbar;
      View commonToolbar = ViewBindings.findChildViewById(rootView, id);
      if (commonToolbar == null) {
        break missingId;
      }
      // The include is bound only after its view is found, so a missing toolbar is reported as
      // common_toolbar and not as a failure inside the nested bind.
      CommonTitleBarBinding binding_commonToolbar = CommonTitleBarBinding.bind(commonToolbar);

      id = R.id.edt_withdraw_address;
      CustomEditText edtWithdrawAddress = ViewBindings.findChildViewById(rootView, id);
      if (edtWithdrawAddress == null) {
        break missingId;
      }

      id = R.id.img_scan_withdraw_address;
      AppCompatImageView imgScanWithdrawAddress = ViewBindings.findChildViewById(rootView, id);
      if (imgScanWithdrawAddress == null) {
        break missingId;
      }

      id = R.id.tv_address_title;
      TextView tvAddressTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvAddressTitle == null) {
        break missingId;
      }

      id = R.id.tv_coinex_explain;
      TextView tvCoinexExplain = ViewBindings.findChildViewById(rootView, id);
      if (tvCoinexExplain == null) {
        break missingId;
      }

      id = R.id.tv_withdraw_address_type;
      TextView tvWithdrawAddressType = ViewBindings.findChildViewById(rootView, id);
      if (tvWithdrawAddressType == null) {
        break missingId;
      }

      id = R.id.tv_withdrawal_suspension_tip;
      TextView tvWithdrawalSuspensionTip = ViewBindings.findChildViewById(rootView, id);
      if (tvWithdrawalSuspensionTip == null) {
        break missingId;
      }

      id = R.id.compose_view;
      ComposeView composeView = ViewBindings.findChildViewById(rootView, id);
      if (composeView == null) {
        break missingId;
      }
      id = R.id.tv_payment_mode_question;
      TextView tvPaymentModeQuestion = ViewBindings.findChildViewById(rootView, id);
      if (tvPaymentModeQuestion == null) {
        break missingId;
      }
      id = R.id.tv_withdraw_payment_mode;
      TextView tvWithdrawPaymentMode = ViewBindings.findChildViewById(rootView, id);
      if (tvWithdrawPaymentMode == null) {
        break missingId;
      }
      id = R.id.tv_inner_withdraw_tip;
      TextView tvInnerWithdrawTip = ViewBindings.findChildViewById(rootView, id);
      if (tvInnerWithdrawTip == null) {
        break missingId;
      }
      // Reached only when all twelve lookups returned non-null values.
      return new ActivityWithdrawAddressBinding((LinearLayout) rootView, btnCommit,
          binding_commonToolbar, edtWithdrawAddress, imgScanWithdrawAddress, tvAddressTitle,
          tvCoinexExplain, tvWithdrawAddressType, tvWithdrawalSuspensionTip, composeView, tvPaymentModeQuestion, tvWithdrawPaymentMode, tvInnerWithdrawTip);
    }
    // Turns the numeric id into its full resource name so the exception message is readable.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
