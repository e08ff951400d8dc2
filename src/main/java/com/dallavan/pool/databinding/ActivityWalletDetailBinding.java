/*
 * Binds the views of the activity_wallet_detail layout to typed, final fields so callers reach
 * each view without repeated lookups. A caller gets an instance in one of two ways. inflate
 * inflates the layout and then hands off to bind, or bind is called directly on a tree that is
 * already inflated. The constructor is private, so these are the only entry points. bind looks up
 * each required child by id in a fixed order and fails on the first id that is absent. Two
 * included sub-layouts are wrapped in their own binding classes.
 */
package com.dallavan.pool.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.compose.ui.platform.ComposeView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dallavan.pool.R;
import com.dallavan.pool.widget.textview.AutofitTextView;
import com.dallavan.pool.widget.textview.DashUnderlineTextView;
import com.dallavan.pool.widget.textview.TextViewWithCustomFont;

/**
 * Every field is final and set once in the constructor, so an instance stays tied to the one view
 * tree it was built from. To bind a new tree, call bind or inflate again.
 */
public final class ActivityWalletDetailBinding implements ViewBinding {
  /**
   * Top of the inflated tree, returned by getRoot. bind passes the same ConstraintLayout object
   * here and as baseLayout.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Not looked up by id: bind takes it by casting rootView, so it is always the same object as the
   * root.
   */
  @NonNull
  public final ConstraintLayout baseLayout;

  @NonNull
  public final ConstraintLayout clayoutPaymentMode;

  /**
   * Holds the nested binding for the included title bar, built from the view found at
   * common_toolbar, not the raw View.
   */
  @NonNull
  public final CommonTitleBarBinding commonToolbar;

  @NonNull
  public final ComposeView composeView;

  @NonNull
  public final ConstraintLayout flayoutAutoWithdraw;

  /**
   * The bound class must match the class the layout inflates at id_refresh_layout. Otherwise the
   * typed assignment in bind throws ClassCastException.
   */
  @NonNull
  public final SwipeRefreshLayout idRefreshLayout;

  @NonNull
  public final AppCompatImageView imgAutoWithdrawAddressQuestion;

  @NonNull
  public final AppCompatImageView imgAutoWithdrawWarning;

  @NonNull
  public final AppCompatImageView imgDeleteAutoWithdrawAddress;

  @NonNull
  public final AppCompatImageView imgEditAutoWithdrawAddress;

  @NonNull
  public final AppCompatImageView imgEditWalletDetailThreshold;

  @NonNull
  public final AppCompatImageView imgSwitchPaymentMode;

  /**
   * Nested binding for the include_auto_exchange sub-layout, built the same way as commonToolbar.
   */
  @NonNull
  public final LayoutAutoExchangeSettingBinding includeAutoExchange;

  @NonNull
  public final LinearLayout llayoutAutoWithdraw;

  /**
   * Bound as android.widget.Switch. A differently typed view at switch_auto_withdraw would fail
   * the cast in bind, not the null check.
   */
  @NonNull
  public final Switch switchAutoWithdraw;

  @NonNull
  public final TextViewWithCustomFont tvAccountBalance;

  @NonNull
  public final TextView tvAutoWithdrawAddress;

  @NonNull
  public final TextView tvAutoWithdrawAddressTitle;

  @NonNull
  public final TextView tvAutoWithdrawMore;

  @NonNull
  public final DashUnderlineTextView tvAutoWithdrawSetting;

  @NonNull
  public final TextView tvCoinBalance;

  @NonNull
  public final TextView tvCurrentThreshold;

  @NonNull
  public final TextView tvCurrentThresholdTitle;

  @NonNull
  public final TextView tvFreezedBalance;

  @NonNull
  public final AppCompatTextView tvMenuInternalTransfer;

  @NonNull
  public final AppCompatTextView tvMenuRecharge;

  @NonNull
  public final AppCompatTextView tvMenuTransferToCoinex;

  @NonNull
  public final AppCompatTextView tvMenuWithdraw;

  /**
   * App widget class. The layout must inflate this class, or a subclass of it, at tv_payment_mode.
   */
  @NonNull
  public final AutofitTextView tvPaymentMode;

  @NonNull
  public final DashUnderlineTextView tvPaymentModeTitle;

  @NonNull
  public final TextView tvServiceRecoveryNotice;

  @NonNull
  public final TextView tvToExchange;

  @NonNull
  public final TextView tvWithdrawalSuspensionTip;

  /**
   * Private, so only bind creates instances. It only copies references and does no null checks,
   * because bind has already rejected every missing view.
   */
  private ActivityWalletDetailBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout baseLayout, @NonNull ConstraintLayout clayoutPaymentMode,
      @NonNull CommonTitleBarBinding commonToolbar, @NonNull ComposeView composeView,
      @NonNull ConstraintLayout flayoutAutoWithdraw, @NonNull SwipeRefreshLayout idRefreshLayout,
      @NonNull AppCompatImageView imgAutoWithdrawAddressQuestion,
      @NonNull AppCompatImageView imgAutoWithdrawWarning,
      @NonNull AppCompatImageView imgDeleteAutoWithdrawAddress,
      @NonNull AppCompatImageView imgEditAutoWithdrawAddress,
      @NonNull AppCompatImageView imgEditWalletDetailThreshold,
      @NonNull AppCompatImageView imgSwitchPaymentMode,
      @NonNull LayoutAutoExchangeSettingBinding includeAutoExchange,
      @NonNull LinearLayout llayoutAutoWithdraw, @NonNull Switch switchAutoWithdraw,
      @NonNull TextViewWithCustomFont tvAccountBalance, @NonNull TextView tvAutoWithdrawAddress,
      @NonNull TextView tvAutoWithdrawAddressTitle, @NonNull TextView tvAutoWithdrawMore,
      @NonNull DashUnderlineTextView tvAutoWithdrawSetting, @NonNull TextView tvCoinBalance,
      @NonNull TextView tvCurrentThreshold, @NonNull TextView tvCurrentThresholdTitle,
      @NonNull TextView tvFreezedBalance, @NonNull AppCompatTextView tvMenuInternalTransfer,
      @NonNull AppCompatTextView tvMenuRecharge, @NonNull AppCompatTextView tvMenuTransferToCoinex,
      @NonNull AppCompatTextView tvMenuWithdraw, @NonNull AutofitTextView tvPaymentMode,
      @NonNull DashUnderlineTextView tvPaymentModeTitle,
      @NonNull TextView tvServiceRecoveryNotice, @NonNull TextView tvToExchange,
      @NonNull TextView tvWithdrawalSuspensionTip) {
    this.rootView = rootView;
    this.baseLayout = baseLayout;
    this.clayoutPaymentMode = clayoutPaymentMode;
    this.commonToolbar = commonToolbar;
    this.composeView = composeView;
    this.flayoutAutoWithdraw = flayoutAutoWithdraw;
    this.idRefreshLayout = idRefreshLayout;
    this.imgAutoWithdrawAddressQuestion = imgAutoWithdrawAddressQuestion;
    this.imgAutoWithdrawWarning = imgAutoWithdrawWarning;
    this.imgDeleteAutoWithdrawAddress = imgDeleteAutoWithdrawAddress;
    this.imgEditAutoWithdrawAddress = imgEditAutoWithdrawAddress;
    this.imgEditWalletDetailThreshold = imgEditWalletDetailThreshold;
    this.imgSwitchPaymentMode = imgSwitchPaymentMode;
    this.includeAutoExchange = includeAutoExchange;
    this.llayoutAutoWithdraw = llayoutAutoWithdraw;
    this.switchAutoWithdraw = switchAutoWithdraw;
    this.tvAccountBalance = tvAccountBalance;
    this.tvAutoWithdrawAddress = tvAutoWithdrawAddress;
    this.tvAutoWithdrawAddressTitle = tvAutoWithdrawAddressTitle;
    this.tvAutoWithdrawMore = tvAutoWithdrawMore;
    this.tvAutoWithdrawSetting = tvAutoWithdrawSetting;
    this.tvCoinBalance = tvCoinBalance;
    this.tvCurrentThreshold = tvCurrentThreshold;
    this.tvCurrentThresholdTitle = tvCurrentThresholdTitle;
    this.tvFreezedBalance = tvFreezedBalance;
    this.tvMenuInternalTransfer = tvMenuInternalTransfer;
    this.tvMenuRecharge = tvMenuRecharge;
    this.tvMenuTransferToCoinex = tvMenuTransferToCoinex;
    this.tvMenuWithdraw = tvMenuWithdraw;
    this.tvPaymentMode = tvPaymentMode;
    this.tvPaymentModeTitle = tvPaymentModeTitle;
    this.tvServiceRecoveryNotice = tvServiceRecoveryNotice;
    this.tvToExchange = tvToExchange;
    this.tvWithdrawalSuspensionTip = tvWithdrawalSuspensionTip;
  }

  /**
   * Satisfies ViewBinding with the narrower ConstraintLayout return type, so callers need no cast.
   * Here the result is also baseLayout.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Form with no parent: the root gets no LayoutParams from a container and is not attached
   * anywhere.
   */
  @NonNull
  public static ActivityWalletDetailBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Passing parent only lets the inflater build LayoutParams for the root. Attaching, when asked,
   * happens afterwards through addView.
   */
  @NonNull
  public static ActivityWalletDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is never passed to the inflater, so the inflated root is returned instead of
    // the parent.
    View root = inflater.inflate(R.layout.activity_wallet_detail, parent, false);
    if (attachToParent) {
      // Needs a non-null parent when attachToParent is true, or this call throws
      // NullPointerException.
      parent.addView(root);
    }
    // bind runs after any attach, so a missing-view failure leaves the root already added to
    // parent.
    return bind(root);
  }

  /**
   * Checks and collects every required view from an existing tree. rootView must be a
   * ConstraintLayout, or the cast below throws ClassCastException before any id is checked. Each
   * typed local also checks its view's class at assignment, so a view of the wrong type raises
   * ClassCastException instead of the missing-view error.
   */
  @NonNull
  public static ActivityWalletDetailBinding bind(@NonNull View rootView) {
    // The root view itself serves as baseLayout
    ConstraintLayout baseLayout = (ConstraintLayout) rootView;
    // Set before every lookup so that, after a break, id still holds the one that failed and the
    // error can name it.
    int id;
    // Labeled block: break missingId jumps to the error path after the block, while a full pass
    // returns from inside it. So the code after the block runs only when a lookup fails.
    missingId: {
      // ViewBindings.findChildViewById searches below rootView, not rootView itself. That is why
      // baseLayout comes from the cast rather than a lookup.
      id = R.id.clayout_payment_mode;
      ConstraintLayout clayoutPaymentMode = ViewBindings.findChildViewById(rootView, id);
      if (clayoutPaymentMode == null) {
        break missingId;
      }

      id = R.id.common_toolbar;
      // Found as a plain View because the field holds a nested binding. The conversion waits until
      // the view is known to exist.
      View commonToolbar = ViewBindings.findChildViewById(rootView, id);
      if (commonToolbar == null) {
        break missingId;
      }
      // Built before the later lookups run, so the nested bind has already run even if a later
      // required view is absent.
      CommonTitleBarBinding binding_commonToolbar = CommonTitleBarBinding.bind(commonToolbar);

      id = R.id.composeView;
      ComposeView composeView = ViewBindings.findChildViewById(rootView, id);
      if (composeView == null) {
        break missingId;
      }

      id = R.id.flayout_auto_withdraw;
      ConstraintLayout flayoutAutoWithdraw = ViewBindings.findChildViewById(rootView, id);
      if (flayoutAutoWithdraw == null) {
        break missingId;
      }

      id = R.id.id_refresh_layout;
      SwipeRefreshLayout idRefreshLayout = ViewBindings.findChildViewById(rootView, id);
      if (idRefreshLayout == null) {
        break missingId;
      }

      id = R.id.imgAutoWithdrawAddressQuestion;
      AppCompatImageView imgAutoWithdrawAddressQuestion = ViewBindings.findChildViewById(rootView, id);
      if (imgAutoWithdrawAddressQuestion == null) {
        break missingId;
      }

      id = R.id.imgAutoWithdrawWarning;
      AppCompatImageView imgAutoWithdrawWarning = ViewBindings.findChildViewById(rootView, id);
      if (imgAutoWithdrawWarning == null) {
        break missingId;
      }

      id = R.id.imgDeleteAutoWithdrawAddress;
      AppCompatImageView imgDeleteAutoWithdrawAddress = ViewBindings.findChildViewById(rootView, id);
      if (imgDeleteAutoWithdrawAddress == null) {
        break missingId;
      }

      id = R.id.imgEditAutoWithdrawAddress;
      AppCompatImageView imgEditAutoWithdrawAddress = ViewBindings.findChildViewById(rootView, id);
      if (imgEditAutoWithdrawAddress == null) {
        break missingId;
      }

      id = R.id.imgEditWalletDetailThreshold;
      AppCompatImageView imgEditWalletDetailThreshold = ViewBindings.findChildViewById(rootView, id);
      if (imgEditWalletDetailThreshold == null) {
        break missingId;
      }

      id = R.id.img_switch_payment_mode;
      AppCompatImageView imgSwitchPaymentMode = ViewBindings.findChildViewById(rootView, id);
      if (imgSwitchPaymentMode == null) {
        break missingId;
      }

      id = R.id.include_auto_exchange;
      // Also looked up as a plain View and converted once found.
      View includeAutoExchange = ViewBindings.findChildViewById(rootView, id);
      if (includeAutoExchange == null) {
        break missingId;
      }
      // Wraps the included sub-layout so its own views are reached through includeAutoExchange.
      LayoutAutoExchangeSettingBinding binding_includeAutoExchange = LayoutAutoExchangeSettingBinding.bind(includeAutoExchange);

      id = R.id.llayoutAutoWithdraw;
      LinearLayout llayoutAutoWithdraw = ViewBindings.findChildViewById(rootView, id);
      if (llayoutAutoWithdraw == null) {
        break missingId;
      }

      id = R.id.switch_auto_withdraw;
      Switch switchAutoWithdraw = ViewBindings.findChildViewById(rootView, id);
      if (switchAutoWithdraw == null) {
        break missingId;
      }

      id = R.id.tvAccountBalance;
      TextViewWithCustomFont tvAccountBalance = ViewBindings.findChildViewById(rootView, id);
      if (tvAccountBalance == null) {
        break missingId;
      }

      id = R.id.tvAutoWithdrawAddress;
      TextView tvAutoWithdrawAddress = ViewBindings.findChildViewById(rootView, id);
      if (tvAutoWithdrawAddress == null) {
        break missingId;
      }

      id = R.id.tvAutoWithdrawAddressTitle;
      TextView tvAutoWithdrawAddressTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvAutoWithdrawAddressTitle == null) {
        break missingId;
      }

      id = R.id.tvAutoWithdrawMore;
      TextView tvAutoWithdrawMore = ViewBindings.findChildViewById(rootView, id);
      if (tvAutoWithdrawMore == null) {
        break missingId;
      }

      id = R.id.tv_auto_withdraw_setting;
      DashUnderlineTextView tvAutoWithdrawSetting = ViewBindings.findChildViewById(rootView, id);
      if (tvAutoWithdrawSetting == null) {
        break missingId;
      }

      id = R.id.tvCoinBalance;
      TextView tvCoinBalance = ViewBindings.findChildViewById(rootView, id);
      if (tvCoinBalance == null) {
        break missingId;
      }

      id = R.id.tvCurrentThreshold;
      TextView tvCurrentThreshold = ViewBindings.findChildViewById(rootView, id);
      if (tvCurrentThreshold == null) {
        break missingId;
      }

      id = R.id.tvCurrentThresholdTitle;
      TextView tvCurrentThresholdTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvCurrentThresholdTitle == null) {
        break missingId;
      }

      id = R.id.tvFreezedBalance;
      TextView tvFreezedBalance = ViewBindings.findChildViewById(rootView, id);
      if (tvFreezedBalance == null) {
        break missingId;
      }

      id = R.id.tvMenuInternalTransfer;
      AppCompatTextView tvMenuInternalTransfer = ViewBindings.findChildViewById(rootView, id);
      if (tvMenuInternalTransfer == null) {
        break missingId;
      }

      id = R.id.tvMenuRecharge;
      AppCompatTextView tvMenuRecharge = ViewBindings.findChildViewById(rootView, id);
      if (tvMenuRecharge == null) {
        break missingId;
      }

      id = R.id.tvMenuTransferToCoinex;
      AppCompatTextView tvMenuTransferToCoinex = ViewBindings.findChildViewById(rootView, id);
      if (tvMenuTransferToCoinex == null) {
        break missingId;
      }

      id = R.id.tvMenuWithdraw;
      AppCompatTextView tvMenuWithdraw = ViewBindings.findChildViewById(rootView, id);
      if (tvMenuWithdraw == null) {
        break missingId;
      }

      id = R.id.tv_payment_mode;
      AutofitTextView tvPaymentMode = ViewBindings.findChildViewById(rootView, id);
      if (tvPaymentMode == null) {
        break missingId;
      }

      id = R.id.tv_payment_mode_title;
      DashUnderlineTextView tvPaymentModeTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvPaymentModeTitle == null) {
        break missingId;
      }

      id = R.id.tvServiceRecoveryNotice;
      TextView tvServiceRecoveryNotice = ViewBindings.findChildViewById(rootView, id);
      if (tvServiceRecoveryNotice == null) {
        break missingId;
      }

      id = R.id.tvToExchange;
      TextView tvToExchange = ViewBindings.findChildViewById(rootView, id);
      if (tvToExchange == null) {
        break missingId;
      }

      id = R.id.tvWithdrawalSuspensionTip;
      TextView tvWithdrawalSuspensionTip = ViewBindings.findChildViewById(rootView, id);
      if (tvWithdrawalSuspensionTip == null) {
        break missingId;
      }

      // The root is passed twice, once as rootView and once as baseLayout. Arguments must follow
      // the constructor's parameter order exactly: many share a type, so a swap among TextView or
      // AppCompatImageView arguments would still compile but bind the wrong views.
      return new ActivityWalletDetailBinding(baseLayout, baseLayout,
          clayoutPaymentMode, binding_commonToolbar, composeView, flayoutAutoWithdraw,
          idRefreshLayout, imgAutoWithdrawAddressQuestion, imgAutoWithdrawWarning,
          imgDeleteAutoWithdrawAddress, imgEditAutoWithdrawAddress, imgEditWalletDetailThreshold,
          imgSwitchPaymentMode, binding_includeAutoExchange, llayoutAutoWithdraw,
          switchAutoWithdraw, tvAccountBalance, tvAutoWithdrawAddress, tvAutoWithdrawAddressTitle,
          tvAutoWithdrawMore, tvAutoWithdrawSetting, tvCoinBalance, tvCurrentThreshold,
          tvCurrentThresholdTitle, tvFreezedBalance, tvMenuInternalTransfer, tvMenuRecharge,
          tvMenuTransferToCoinex, tvMenuWithdraw, tvPaymentMode, tvPaymentModeTitle,
          tvServiceRecoveryNotice, tvToExchange, tvWithdrawalSuspensionTip);
    }
    // Reached only after a break. getResourceName turns the numeric id into package:type/entry
    // form. For example, if tv_payment_mode is absent, the name is the app package followed by
    // :id/tv_payment_mode. Only the first missing id in lookup order is reported.
    String missingId = rootView.getResources().getResourceName(id);
    // A NullPointerException signals the missing view, so callers that want to recover must catch
    // that type.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
