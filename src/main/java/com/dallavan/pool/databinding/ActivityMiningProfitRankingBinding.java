/*
 * Wraps the view tree of the mining profit ranking screen layout in one object whose public final
 * fields point straight at its named child views, so callers skip repeated id lookups. Callers get
 * an instance from inflate, which builds the tree from R.layout.activity_mining_profit_ranking and
 * passes it to bind, or they call bind directly on a tree that already exists. bind looks up every
 * required id under the root in a fixed order and calls the private constructor only when all are
 * found. Otherwise it throws a NullPointerException naming the first missing id. The root must be
 * a LinearLayout, because bind casts it to one.
 */
package com.dallavan.pool.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.compose.ui.platform.ComposeView;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.AppBarLayout;
import com.dallavan.pool.R;

/**
 * Implements ViewBinding so the root is reachable through getRoot. An instance holds only view
 * references and has no behaviour or state beyond them.
 */
public final class ActivityMiningProfitRankingBinding implements ViewBinding {
  /**
   * Top-level view of the layout. It is private and exposed only through getRoot, which returns
   * the concrete LinearLayout type.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AppBarLayout appBarLayout;

  /**
   * Not a View but the binding of the included title bar. CommonTitleBarBinding.bind builds it
   * from the view found under R.id.common_toolbar, so the title bar's own child views are reached
   * through this object.
   */
  @NonNull
  public final CommonTitleBarBinding commonToolbar;

  @NonNull
  public final AppCompatEditText etCoinPrice;

  @NonNull
  public final AppCompatEditText etDifficulty;

  @NonNull
  public final AppCompatEditText etElectricityPrice;

  @NonNull
  public final AppCompatEditText etOtherFee;

  @NonNull
  public final AppCompatEditText etSearch;

  @NonNull
  public final AppCompatImageView imgSwitch;

  @NonNull
  public final AppCompatImageView ivMinus;

  @NonNull
  public final AppCompatImageView ivPlus;

  @NonNull
  public final LinearLayout llayoutSettingParam;

  @NonNull
  public final RelativeLayout rlElectricityFee;

  @NonNull
  public final RelativeLayout rlOtherFee;

  @NonNull
  public final RelativeLayout rlayoutComputation;

  @NonNull
  public final RelativeLayout rlayoutDailyNetProfit;

  @NonNull
  public final RelativeLayout rlayoutDailyOutput;

  @NonNull
  public final RelativeLayout rlayoutElectricityPrice;

  @NonNull
  public final RelativeLayout rlayoutOtherParam;

  @NonNull
  public final RecyclerView rvMiningMachine;

  @NonNull
  public final AppCompatTextView tvBreakEven;

  @NonNull
  public final AppCompatTextView tvCoinPrice;

  @NonNull
  public final AppCompatTextView tvComputation;

  @NonNull
  public final AppCompatTextView tvDailyNetProfit;

  @NonNull
  public final AppCompatTextView tvDailyOutput;

  @NonNull
  public final AppCompatTextView tvDifficulty;

  @NonNull
  public final AppCompatTextView tvElectricityFee;

  @NonNull
  public final AppCompatTextView tvElectricityFeeRatio;

  @NonNull
  public final AppCompatTextView tvElectricityFeeUnit;

  @NonNull
  public final AppCompatTextView tvElectricityPrice;

  @NonNull
  public final AppCompatTextView tvOtherFee;

  @NonNull
  public final AppCompatTextView tvOtherFeeUnit;

  @NonNull
  public final AppCompatTextView tvPower;

  @NonNull
  public final AppCompatTextView tvSettingParam;

  @NonNull
  public final AppCompatTextView tvUnitPower;

  /**
   * Declared as a plain View, so bind places no widget-class requirement on it beyond being found
   * by id.
   */
  @NonNull
  public final View viewOtherPlaceholder;

  /**
   * A ComposeView lets this view-based layout host Compose content. The binding only stores the
   * reference and sets no content itself.
   */
  @NonNull
  public final ComposeView composeViewBottomSheet;

  /**
   * Private, so instances come only from bind, which has already checked every argument for null.
   * The constructor stores the references as given and does no checks of its own.
   */
  private ActivityMiningProfitRankingBinding(@NonNull LinearLayout rootView,
      @NonNull AppBarLayout appBarLayout, @NonNull CommonTitleBarBinding commonToolbar,
      @NonNull AppCompatEditText etCoinPrice, @NonNull AppCompatEditText etDifficulty,
      @NonNull AppCompatEditText etElectricityPrice, @NonNull AppCompatEditText etOtherFee,
      @NonNull AppCompatEditText etSearch, @NonNull AppCompatImageView imgSwitch,
      @NonNull AppCompatImageView ivMinus, @NonNull AppCompatImageView ivPlus,
      @NonNull LinearLayout llayoutSettingParam, @NonNull RelativeLayout rlElectricityFee,
      @NonNull RelativeLayout rlOtherFee, @NonNull RelativeLayout rlayoutComputation,
      @NonNull RelativeLayout rlayoutDailyNetProfit, @NonNull RelativeLayout rlayoutDailyOutput,
      @NonNull RelativeLayout rlayoutElectricityPrice, @NonNull RelativeLayout rlayoutOtherParam,
      @NonNull RecyclerView rvMiningMachine, @NonNull AppCompatTextView tvBreakEven,
      @NonNull AppCompatTextView tvCoinPrice, @NonNull AppCompatTextView tvComputation,
      @NonNull AppCompatTextView tvDailyNetProfit, @NonNull AppCompatTextView tvDailyOutput,
      @NonNull AppCompatTextView tvDifficulty, @NonNull AppCompatTextView tvElectricityFee,
      @NonNull AppCompatTextView tvElectricityFeeRatio,
      @NonNull AppCompatTextView tvElectricityFeeUnit,
      @NonNull AppCompatTextView tvElectricityPrice, @NonNull AppCompatTextView tvOtherFee,
      @NonNull AppCompatTextView tvOtherFeeUnit, @NonNull AppCompatTextView tvPower,
      @NonNull AppCompatTextView tvSettingParam, @NonNull AppCompatTextView tvUnitPower,
      @NonNull View viewOtherPlaceholder,
      @NonNull ComposeView composeViewBottomSheet) {
    // Each field keeps the same view object that bind found, so the fields and the live view tree
    // refer to the same instances.
    this.rootView = rootView;
    this.appBarLayout = appBarLayout;
    this.commonToolbar = commonToolbar;
    this.etCoinPrice = etCoinPrice;
    this.etDifficulty = etDifficulty;
    this.etElectricityPrice = etElectricityPrice;
    this.etOtherFee = etOtherFee;
    this.etSearch = etSearch;
    this.imgSwitch = imgSwitch;
    this.ivMinus = ivMinus;
    this.ivPlus = ivPlus;
    this.llayoutSettingParam = llayoutSettingParam;
    this.rlElectricityFee = rlElectricityFee;
    this.rlOtherFee = rlOtherFee;
    this.rlayoutComputation = rlayoutComputation;
    this.rlayoutDailyNetProfit = rlayoutDailyNetProfit;
    this.rlayoutDailyOutput = rlayoutDailyOutput;
    this.rlayoutElectricityPrice = rlayoutElectricityPrice;
    this.rlayoutOtherParam = rlayoutOtherParam;
    this.rvMiningMachine = rvMiningMachine;
    this.tvBreakEven = tvBreakEven;
    this.tvCoinPrice = tvCoinPrice;
    this.tvComputation = tvComputation;
    this.tvDailyNetProfit = tvDailyNetProfit;
    this.tvDailyOutput = tvDailyOutput;
    this.tvDifficulty = tvDifficulty;
    this.tvElectricityFee = tvElectricityFee;
    this.tvElectricityFeeRatio = tvElectricityFeeRatio;
    this.tvElectricityFeeUnit = tvElectricityFeeUnit;
    this.tvElectricityPrice = tvElectricityPrice;
    this.tvOtherFee = tvOtherFee;
    this.tvOtherFeeUnit = tvOtherFeeUnit;
    this.tvPower = tvPower;
    this.tvSettingParam = tvSettingParam;
    this.tvUnitPower = tvUnitPower;
    this.viewOtherPlaceholder = viewOtherPlaceholder;
    this.composeViewBottomSheet = composeViewBottomSheet;
  }

  /**
   * Returns the stored root, the same object that was passed to bind, typed as LinearLayout to
   * match the layout's top element.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent and without attaching, so the caller must place getRoot() into a
   * container itself.
   */
  @NonNull
  public static ActivityMiningProfitRankingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * parent may be null only when attachToParent is false, because attaching calls addView on it.
   */
  @NonNull
  public static ActivityMiningProfitRankingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passes parent but always false to the inflater, so parent is used only to build the root's
    // LayoutParams and never to attach.
    View root = inflater.inflate(R.layout.activity_mining_profit_ranking, parent, false);
    // Attaching by hand after inflation keeps root as the layout's own top view. If the inflater
    // attached, it would return the parent instead, and bind would then search from and cast the
    // wrong view.
    if (attachToParent) {
      parent.addView(root);
    }
    // bind performs the id lookups. If a view is missing it throws here, after the root may
    // already have been added to parent.
    return bind(root);
  }

  /**
   * Accepts any already-built tree whose top view is a LinearLayout. It does not check that
   * rootView came from this layout, only that every required id is present beneath it.
   */
  @NonNull
  public static ActivityMiningProfitRankingBinding bind(@NonNull View rootView) {
    // Stops at the first missing view; id then holds that view's resource id.
    int id;
    // The labeled block lets every failed lookup jump to the shared error code after it. The label
    // and the String variable below share the name missingId but live in separate Java namespaces,
    // so they do not clash.
    missingId: {
      // Lookups run in this fixed order and only the first missing id is reported. For example, if
      // both app_bar_layout and tv_power were absent, the message names app_bar_layout.
      id = R.id.app_bar_layout;
      AppBarLayout appBarLayout = ViewBindings.findChildViewById(rootView, id);
      if (appBarLayout == null) {
        break missingId;
      }

      id = R.id.common_toolbar;
      View commonToolbar = ViewBindings.findChildViewById(rootView, id);
      if (commonToolbar == null) {
        break missingId;
      }
      // The included title bar is wrapped in its own binding right after it is found, before the
      // remaining views are looked up.
      CommonTitleBarBinding binding_commonToolbar = CommonTitleBarBinding.bind(commonToolbar);

      id = R.id.et_coin_price;
      // findChildViewById returns a generic type, so this assignment casts the view it finds. A
      // view with this id but another class makes bind fail with ClassCastException, not the
      // missing-view message.
      AppCompatEditText etCoinPrice = ViewBindings.findChildViewById(rootView, id);
      if (etCoinPrice == null) {
        break missingId;
      }

      id = R.id.et_difficulty;
      AppCompatEditText etDifficulty = ViewBindings.findChildViewById(rootView, id);
      if (etDifficulty == null) {
        break missingId;
      }

      id = R.id.et_electricity_price;
      AppCompatEditText etElectricityPrice = ViewBindings.findChildViewById(rootView, id);
      if (etElectricityPrice == null) {
        break missingId;
      }

      id = R.id.et_other_fee;
      AppCompatEditText etOtherFee = ViewBindings.findChildViewById(rootView, id);
      if (etOtherFee == null) {
        break missingId;
      }

      id = R.id.et_search;
      AppCompatEditText etSearch = ViewBindings.findChildViewById(rootView, id);
      if (etSearch == null) {
        break missingId;
      }

      id = R.id.img_switch;
      AppCompatImageView imgSwitch = ViewBindings.findChildViewById(rootView, id);
      if (imgSwitch == null) {
        break missingId;
      }

      id = R.id.iv_minus;
      AppCompatImageView ivMinus = ViewBindings.findChildViewById(rootView, id);
      if (ivMinus == null) {
        break missingId;
      }

      id = R.id.iv_plus;
      AppCompatImageView ivPlus = ViewBindings.findChildViewById(rootView, id);
      if (ivPlus == null) {
        break missingId;
      }

      id = R.id.llayout_setting_param;
      LinearLayout llayoutSettingParam = ViewBindings.findChildViewById(rootView, id);
      if (llayoutSettingParam == null) {
        break missingId;
      }

      id = R.id.rl_electricity_fee;
      RelativeLayout rlElectricityFee = ViewBindings.findChildViewById(rootView, id);
      if (rlElectricityFee == null) {
        break missingId;
      }

      id = R.id.rl_other_fee;
      RelativeLayout rlOtherFee = ViewBindings.findChildViewById(rootView, id);
      if (rlOtherFee == null) {
        break missingId;
      }

      id = R.id.rlayout_computation;
      RelativeLayout rlayoutComputation = ViewBindings.findChildViewById(rootView, id);
      if (rlayoutComputation == null) {
        break missingId;
      }

      id = R.id.rlayout_daily_net_profit;
      RelativeLayout rlayoutDailyNetProfit = ViewBindings.findChildViewById(rootView, id);
      if (rlayoutDailyNetProfit == null) {
        break missingId;
      }

      id = R.id.rlayout_daily_output;
      RelativeLayout rlayoutDailyOutput = ViewBindings.findChildViewById(rootView, id);
      if (rlayoutDailyOutput == null) {
        break missingId;
      }

      id = R.id.rlayout_electricity_price;
      RelativeLayout rlayoutElectricityPrice = ViewBindings.findChildViewById(rootView, id);
      if (rlayoutElectricityPrice == null) {
        break missingId;
      }

      id = R.id.rlayout_other_param;
      RelativeLayout rlayoutOtherParam = ViewBindings.findChildViewById(rootView, id);
      if (rlayoutOtherParam == null) {
        break missingId;
      }

      id = R.id.rv_mining_machine;
      RecyclerView rvMiningMachine = ViewBindings.findChildViewById(rootView, id);
      if (rvMiningMachine == null) {
        break missingId;
      }

      id = R.id.tv_break_even;
      AppCompatTextView tvBreakEven = ViewBindings.findChildViewById(rootView, id);
      if (tvBreakEven == null) {
        break missingId;
      }

      id = R.id.tv_coin_price;
      AppCompatTextView tvCoinPrice = ViewBindings.findChildViewById(rootView, id);
      if (tvCoinPrice == null) {
        break missingId;
      }

      id = R.id.tv_computation;
      AppCompatTextView tvComputation = ViewBindings.findChildViewById(rootView, id);
      if (tvComputation == null) {
        break missingId;
      }

      id = R.id.tv_daily_net_profit;
      AppCompatTextView tvDailyNetProfit = ViewBindings.findChildViewById(rootView, id);
      if (tvDailyNetProfit == null) {
        break missingId;
      }

      id = R.id.tv_daily_output;
      AppCompatTextView tvDailyOutput = ViewBindings.findChildViewById(rootView, id);
      if (tvDailyOutput == null) {
        break missingId;
      }

      id = R.id.tv_difficulty;
      AppCompatTextView tvDifficulty = ViewBindings.findChildViewById(rootView, id);
      if (tvDifficulty == null) {
        break missingId;
      }

      id = R.id.tv_electricity_fee;
      AppCompatTextView tvElectricityFee = ViewBindings.findChildViewById(rootView, id);
      if (tvElectricityFee == null) {
        break missingId;
      }

      id = R.id.tv_electricity_fee_ratio;
      AppCompatTextView tvElectricityFeeRatio = ViewBindings.findChildViewById(rootView, id);
      if (tvElectricityFeeRatio == null) {
        break missingId;
      }

      id = R.id.tv_electricity_fee_unit;
      AppCompatTextView tvElectricityFeeUnit = ViewBindings.findChildViewById(rootView, id);
      if (tvElectricityFeeUnit == null) {
        break missingId;
      }

      id = R.id.tv_electricity_price;
      AppCompatTextView tvElectricityPrice = ViewBindings.findChildViewById(rootView, id);
      if (tvElectricityPrice == null) {
        break missingId;
      }

      id = R.id.tv_other_fee;
      AppCompatTextView tvOtherFee = ViewBindings.findChildViewById(rootView, id);
      if (tvOtherFee == null) {
        break missingId;
      }

      id = R.id.tv_other_fee_unit;
      AppCompatTextView tvOtherFeeUnit = ViewBindings.findChildViewById(rootView, id);
      if (tvOtherFeeUnit == null) {
        break missingId;
      }

      id = R.id.tv_power;
      AppCompatTextView tvPower = ViewBindings.findChildViewById(rootView, id);
      if (tvPower == null) {
        break missingId;
      }

      id = R.id.tv_setting_param;
      AppCompatTextView tvSettingParam = ViewBindings.findChildViewById(rootView, id);
      if (tvSettingParam == null) {
        break missingId;
      }

      id = R.id.tv_unit_power;
      AppCompatTextView tvUnitPower = ViewBindings.findChildViewById(rootView, id);
      if (tvUnitPower == null) {
        break missingId;
      }

      id = R.id.view_other_placeholder;
      // Declared as plain View, so any view class with this id is accepted and no cast can fail.
      View viewOtherPlaceholder = ViewBindings.findChildViewById(rootView, id);
      if (viewOtherPlaceholder == null) {
        break missingId;
      }

      id = R.id.compose_view_bottom_sheet;
      ComposeView composeViewBottomSheet = ViewBindings.findChildViewById(rootView, id);
      if (composeViewBottomSheet == null) {
        break missingId;
      }
      // Reached only when every lookup succeeded. The cast to LinearLayout is checked only here,
      // after all lookups, and throws ClassCastException if the root is another kind of view.
      return new ActivityMiningProfitRankingBinding((LinearLayout) rootView, appBarLayout,
          binding_commonToolbar, etCoinPrice, etDifficulty, etElectricityPrice, etOtherFee,
          etSearch, imgSwitch, ivMinus, ivPlus, llayoutSettingParam, rlElectricityFee, rlOtherFee,
          rlayoutComputation, rlayoutDailyNetProfit, rlayoutDailyOutput, rlayoutElectricityPrice,
          rlayoutOtherParam, rvMiningMachine, tvBreakEven, tvCoinPrice, tvComputation,
          tvDailyNetProfit, tvDailyOutput, tvDifficulty, tvElectricityFee, tvElectricityFeeRatio,
          tvElectricityFeeUnit, tvElectricityPrice, tvOtherFee, tvOtherFeeUnit, tvPower,
          tvSettingParam, tvUnitPower, viewOtherPlaceholder, composeViewBottomSheet);
    }
    // Reached only through a break, with id set to the lookup that failed. getResourceName turns
    // the id into a package:type/entry name; for example, a missing tv_power gives a name ending
    // in id/tv_power.
    String missingId = rootView.getResources().getResourceName(id);
    // Reports the missing view as a NullPointerException. No instance is created on this path, so
    // the caller never gets a partial binding.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
