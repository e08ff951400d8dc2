/*
 * Turns the activity_pool_detail layout into typed references, so callers reach each required view
 * through a final field instead of looking it up by id. inflate builds the view tree, optionally
 * adds its root to a parent, and hands that root to bind. bind looks up each required child by id
 * in a fixed order and stops at the first one that is absent. It then either throws with that id's
 * resource name or passes every found view to the private constructor. The constructor only stores
 * references, so an instance holds nothing but pointers into the tree it was bound to.
 */
package com.dallavan.pool.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dallavan.pool.R;
import com.dallavan.pool.modules.home.pooldetail.ChartIntervalLayout;
import com.dallavan.pool.modules.home.pooldetail.NetWorkItemLayout;
import com.dallavan.pool.widget.chart.ChartWidget;
import com.dallavan.pool.widget.textview.TextViewWithCustomFont;

/**
 * Each public field is final and set once by the private constructor, so inflate and bind are the
 * only ways to get an instance.
 */
public final class ActivityPoolDetailBinding implements ViewBinding {
  /**
   * Kept private and exposed through getRoot; it is the very View given to bind, cast to
   * FrameLayout, so the layout's top element must be a FrameLayout for bind to succeed.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ChartIntervalLayout chartIntervalLayout;

  /**
   * Unlike the other fields this holds a nested binding, not a View: bind finds the included view
   * by id and wraps it with CommonTitleBarBinding.bind, so callers reach the toolbar's children
   * through this object.
   */
  @NonNull
  public final CommonTitleBarBinding commonToolbar;

  /**
   * Every NetWorkItemLayout field from here through networkStateWholeNetComputation is a separate
   * required lookup in bind; none of them is optional.
   */
  @NonNull
  public final NetWorkItemLayout miningInfoMiningReward;

  @NonNull
  public final NetWorkItemLayout miningInfoPayment;

  @NonNull
  public final NetWorkItemLayout miningInfoPaymentTime;

  @NonNull
  public final NetWorkItemLayout miningInfoProfitMode;

  @NonNull
  public final NetWorkItemLayout miningInfoSmart;

  @NonNull
  public final NetWorkItemLayout networkStateAlgorithm;

  @NonNull
  public final NetWorkItemLayout networkStateBlockReward;

  @NonNull
  public final NetWorkItemLayout networkStateBlockTime;

  @NonNull
  public final NetWorkItemLayout networkStateCurrentDifficulty;

  @NonNull
  public final NetWorkItemLayout networkStateExpectNextDifficulty;

  @NonNull
  public final NetWorkItemLayout networkStateNextDifficultyAdjust;

  @NonNull
  public final NetWorkItemLayout networkStateProfitPer;

  @NonNull
  public final NetWorkItemLayout networkStateWholeNetComputation;

  @NonNull
  public final ChartWidget poolDetailChartView;

  @NonNull
  public final TextView tvBlockRecord;

  @NonNull
  public final TextView tvMiningPoolData;

  /**
   * Fields typed TextViewWithCustomFont are fetched as that subtype, so a plain TextView at the
   * same id makes bind fail with ClassCastException rather than with the missing-view exception.
   */
  @NonNull
  public final TextViewWithCustomFont txAloneBlocks;

  @NonNull
  public final TextViewWithCustomFont txAloneBlocksRate;

  @NonNull
  public final TextView txAloneBlocksRateTitle;

  @NonNull
  public final TextView txAloneBlocksTitle;

  @NonNull
  public final TextView txCoinPrice;

  @NonNull
  public final TextView txHashType;

  @NonNull
  public final TextView txHashrateUnit;

  @NonNull
  public final TextViewWithCustomFont txLuck1month;

  @NonNull
  public final TextView txLuck1monthTitle;

  @NonNull
  public final TextViewWithCustomFont txLuck1week;

  @NonNull
  public final TextView txLuck1weekTitle;

  @NonNull
  public final TextViewWithCustomFont txLuck3day;

  @NonNull
  public final TextView txLuck3dayTitle;

  @NonNull
  public final TextViewWithCustomFont txLuckTotal;

  @NonNull
  public final TextView txLuckTotalTitle;

  @NonNull
  public final TextViewWithCustomFont txTotalBlocks;

  @NonNull
  public final TextView txTotalBlocksTitle;

  @NonNull
  public final TextViewWithCustomFont txTotalCoins;

  @NonNull
  public final TextView txTotalCoinsTitle;

  /**
   * Stores the references as given and checks nothing; bind ensures every argument is non-null
   * first. Many neighbouring parameters share a type, so swapping two of them in a call would
   * still compile and wire the wrong view to a field.
   */
  private ActivityPoolDetailBinding(@NonNull FrameLayout rootView,
      @NonNull ChartIntervalLayout chartIntervalLayout, @NonNull CommonTitleBarBinding commonToolbar,
      @NonNull NetWorkItemLayout miningInfoMiningReward,
      @NonNull NetWorkItemLayout miningInfoPayment,
      @NonNull NetWorkItemLayout miningInfoPaymentTime,
      @NonNull NetWorkItemLayout miningInfoProfitMode, @NonNull NetWorkItemLayout miningInfoSmart,
      @NonNull NetWorkItemLayout networkStateAlgorithm,
      @NonNull NetWorkItemLayout networkStateBlockReward,
      @NonNull NetWorkItemLayout networkStateBlockTime,
      @NonNull NetWorkItemLayout networkStateCurrentDifficulty,
      @NonNull NetWorkItemLayout networkStateExpectNextDifficulty,
      @NonNull NetWorkItemLayout networkStateNextDifficultyAdjust,
      @NonNull NetWorkItemLayout networkStateProfitPer,
      @NonNull NetWorkItemLayout networkStateWholeNetComputation,
      @NonNull ChartWidget poolDetailChartView, @NonNull TextView tvBlockRecord,
      @NonNull TextView tvMiningPoolData, @NonNull TextViewWithCustomFont txAloneBlocks,
      @NonNull TextViewWithCustomFont txAloneBlocksRate,
      @NonNull TextView txAloneBlocksRateTitle, @NonNull TextView txAloneBlocksTitle,
      @NonNull TextView txCoinPrice, @NonNull TextView txHashType,
      @NonNull TextView txHashrateUnit, @NonNull TextViewWithCustomFont txLuck1month,
      @NonNull TextView txLuck1monthTitle, @NonNull TextViewWithCustomFont txLuck1week,
      @NonNull TextView txLuck1weekTitle, @NonNull TextViewWithCustomFont txLuck3day,
      @NonNull TextView txLuck3dayTitle, @NonNull TextViewWithCustomFont txLuckTotal,
      @NonNull TextView txLuckTotalTitle, @NonNull TextViewWithCustomFont txTotalBlocks,
      @NonNull TextView txTotalBlocksTitle, @NonNull TextViewWithCustomFont txTotalCoins,
      @NonNull TextView txTotalCoinsTitle) {
    // Each assignment copies one argument into the field of the same name; nothing else runs, so
    // construction cannot fail once bind reaches it.
    this.rootView = rootView;
    this.chartIntervalLayout = chartIntervalLayout;
    this.commonToolbar = commonToolbar;
    this.miningInfoMiningReward = miningInfoMiningReward;
    this.miningInfoPayment = miningInfoPayment;
    this.miningInfoPaymentTime = miningInfoPaymentTime;
    this.miningInfoProfitMode = miningInfoProfitMode;
    this.miningInfoSmart = miningInfoSmart;
    this.networkStateAlgorithm = networkStateAlgorithm;
    this.networkStateBlockReward = networkStateBlockReward;
    this.networkStateBlockTime = networkStateBlockTime;
    this.networkStateCurrentDifficulty = networkStateCurrentDifficulty;
    this.networkStateExpectNextDifficulty = networkStateExpectNextDifficulty;
    this.networkStateNextDifficultyAdjust = networkStateNextDifficultyAdjust;
    this.networkStateProfitPer = networkStateProfitPer;
    this.networkStateWholeNetComputation = networkStateWholeNetComputation;
    this.poolDetailChartView = poolDetailChartView;
    this.tvBlockRecord = tvBlockRecord;
    this.tvMiningPoolData = tvMiningPoolData;
    this.txAloneBlocks = txAloneBlocks;
    this.txAloneBlocksRate = txAloneBlocksRate;
    this.txAloneBlocksRateTitle = txAloneBlocksRateTitle;
    this.txAloneBlocksTitle = txAloneBlocksTitle;
    this.txCoinPrice = txCoinPrice;
    this.txHashType = txHashType;
    this.txHashrateUnit = txHashrateUnit;
    this.txLuck1month = txLuck1month;
    this.txLuck1monthTitle = txLuck1monthTitle;
    this.txLuck1week = txLuck1week;
    this.txLuck1weekTitle = txLuck1weekTitle;
    this.txLuck3day = txLuck3day;
    this.txLuck3dayTitle = txLuck3dayTitle;
    this.txLuckTotal = txLuckTotal;
    this.txLuckTotalTitle = txLuckTotalTitle;
    this.txTotalBlocks = txTotalBlocks;
    this.txTotalBlocksTitle = txTotalBlocksTitle;
    this.txTotalCoins = txTotalCoins;
    this.txTotalCoinsTitle = txTotalCoinsTitle;
  }

  /**
   * Narrows the View return type declared by ViewBinding to FrameLayout, so callers can use
   * FrameLayout methods on the root without a cast.
   */
  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  /**
   * With no parent, the root is not attached anywhere and the inflater creates no LayoutParams
   * from the root's XML layout attributes.
   */
  @NonNull
  public static ActivityPoolDetailBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent and attachToParent false, so the attach branch in the three-argument
    // overload never runs on this path.
    return inflate(inflater, null, false);
  }

  /**
   * Precondition: when attachToParent is true, parent must be non-null, because the root is added
   * with parent.addView and a null parent throws NullPointerException there.
   */
  @NonNull
  public static ActivityPoolDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always passes false for attachToRoot, even when attachToParent is true, so the call returns
    // the layout's own root rather than parent; bind needs that root, and a non-null parent still
    // supplies the LayoutParams.
    View root = inflater.inflate(R.layout.activity_pool_detail, parent, false);
    // attachToParent only decides whether the root is added; it never changes the inflate call
    // above.
    if (attachToParent) {
      // Adds the root as the last child of parent, keeping the LayoutParams the inflater built
      // from parent.
      parent.addView(root);
    }
    // The root is attached before bind runs, so if a required view is absent bind throws while the
    // root is already a child of parent.
    return bind(root);
  }

  /**
   * Accepts any View whose tree holds all the required ids; it returns a complete binding or
   * throws, and never returns a partly filled one.
   */
  @NonNull
  public static ActivityPoolDetailBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    // Each lookup writes its id before searching, so a break leaves id naming the absent view and
    // control falls through to the throw after the block; only the return inside the block skips
    // it. Example: if tv_block_record is the first absent id in this order, id equals
    // R.id.tv_block_record when the block ends, even if later views are missing too.
    missingId: {
      id = R.id.chart_interval_layout;
      // findChildViewById returns the view with this id under rootView or null; its generic result
      // is cast to the local's type at the assignment, so a view of the wrong class fails here
      // before the null check.
      ChartIntervalLayout chartIntervalLayout = ViewBindings.findChildViewById(rootView, id);
      if (chartIntervalLayout == null) {
        break missingId;
      }

      id = R.id.common_toolbar;
      // The included toolbar is fetched as a plain View because only its root is needed here; the
      // nested binding does the lookups inside it.
      View commonToolbar = ViewBindings.findChildViewById(rootView, id);
      if (commonToolbar == null) {
        break missingId;
      }
      // Runs before the remaining lookups, so anything CommonTitleBarBinding.bind raises for its
      // own views leaves this method ahead of any check on the views listed below.
      CommonTitleBarBinding binding_commonToolbar = CommonTitleBarBinding.bind(commonToolbar);

      id = R.id.mining_info_mining_reward;
      NetWorkItemLayout miningInfoMiningReward = ViewBindings.findChildViewById(rootView, id);
      if (miningInfoMiningReward == null) {
        break missingId;
      }

      id = R.id.mining_info_payment;
      NetWorkItemLayout miningInfoPayment = ViewBindings.findChildViewById(rootView, id);
      if (miningInfoPayment == null) {
        break missingId;
      }

      id = R.id.mining_info_payment_time;
      NetWorkItemLayout miningInfoPaymentTime = ViewBindings.findChildViewById(rootView, id);
      if (miningInfoPaymentTime == null) {
        break missingId;
      }

      id = R.id.mining_info_profit_mode;
      NetWorkItemLayout miningInfoProfitMode = ViewBindings.findChildViewById(rootView, id);
      if (miningInfoProfitMode == null) {
        break missingId;
      }

      id = R.id.mining_info_smart;
      NetWorkItemLayout miningInfoSmart = ViewBindings.findChildViewById(rootView, id);
      if (miningInfoSmart == null) {
        break missingId;
      }

      id = R.id.network_state_algorithm;
      NetWorkItemLayout networkStateAlgorithm = ViewBindings.findChildViewById(rootView, id);
      if (networkStateAlgorithm == null) {
        break missingId;
      }

      id = R.id.network_state_block_reward;
      NetWorkItemLayout networkStateBlockReward = ViewBindings.findChildViewById(rootView, id);
      if (networkStateBlockReward == null) {
        break missingId;
      }

      id = R.id.network_state_block_time;
      NetWorkItemLayout networkStateBlockTime = ViewBindings.findChildViewById(rootView, id);
      if (networkStateBlockTime == null) {
        break missingId;
      }

      id = R.id.network_state_current_difficulty;
      NetWorkItemLayout networkStateCurrentDifficulty = ViewBindings.findChildViewById(rootView, id);
      if (networkStateCurrentDifficulty == null) {
        break missingId;
      }

      id = R.id.network_state_expect_next_difficulty;
      NetWorkItemLayout networkStateExpectNextDifficulty = ViewBindings.findChildViewById(rootView, id);
      if (networkStateExpectNextDifficulty == null) {
        break missingId;
      }

      id = R.id.network_state_next_difficulty_adjust;
      NetWorkItemLayout networkStateNextDifficultyAdjust = ViewBindings.findChildViewById(rootView, id);
      if (networkStateNextDifficultyAdjust == null) {
        break missingId;
      }

      id = R.id.network_state_profit_per;
      NetWorkItemLayout networkStateProfitPer = ViewBindings.findChildViewById(rootView, id);
      if (networkStateProfitPer == null) {
        break missingId;
      }

      id = R.id.network_state_whole_net_computation;
      NetWorkItemLayout networkStateWholeNetComputation = ViewBindings.findChildViewById(rootView, id);
      if (networkStateWholeNetComputation == null) {
        break missingId;
      }

      // The chart is found like the text views; nothing in this method configures it, so all chart
      // setup happens after the binding is returned.
      id = R.id.pool_detail_chart_view;
      ChartWidget poolDetailChartView = ViewBindings.findChildViewById(rootView, id);
      if (poolDetailChartView == null) {
        break missingId;
      }

      id = R.id.tv_block_record;
      TextView tvBlockRecord = ViewBindings.findChildViewById(rootView, id);
      if (tvBlockRecord == null) {
        break missingId;
      }

      id = R.id.tv_mining_pool_data;
      TextView tvMiningPoolData = ViewBindings.findChildViewById(rootView, id);
      if (tvMiningPoolData == null) {
        break missingId;
      }

      id = R.id.tx_alone_blocks;
      TextViewWithCustomFont txAloneBlocks = ViewBindings.findChildViewById(rootView, id);
      if (txAloneBlocks == null) {
        break missingId;
      }

      id = R.id.tx_alone_blocks_rate;
      TextViewWithCustomFont txAloneBlocksRate = ViewBindings.findChildViewById(rootView, id);
      if (txAloneBlocksRate == null) {
        break missingId;
      }

      // Titles and values are separate lookups, so a layout that drops only a title still fails
      // the whole bind.
      id = R.id.tx_alone_blocks_rate_title;
      TextView txAloneBlocksRateTitle = ViewBindings.findChildViewById(rootView, id);
      if (txAloneBlocksRateTitle == null) {
        break missingId;
      }

      id = R.id.tx_alone_blocks_title;
      TextView txAloneBlocksTitle = ViewBindings.findChildViewById(rootView, id);
      if (txAloneBlocksTitle == null) {
        break missingId;
      }

      id = R.id.tx_coin_price;
      TextView txCoinPrice = ViewBindings.findChildViewById(rootView, id);
      if (txCoinPrice == null) {
        break missingId;
      }

      id = R.id.tx_hash_type;
      TextView txHashType = ViewBindings.findChildViewById(rootView, id);
      if (txHashType == null) {
        break missingId;
      }

      id = R.id.tx_hashrate_unit;
      TextView txHashrateUnit = ViewBindings.findChildViewById(rootView, id);
      if (txHashrateUnit == null) {
        break missingId;
      }

      id = R.id.tx_luck_1month;
      TextViewWithCustomFont txLuck1month = ViewBindings.findChildViewById(rootView, id);
      if (txLuck1month == null) {
        break missingId;
      }

      id = R.id.tx_luck_1month_title;
      TextView txLuck1monthTitle = ViewBindings.findChildViewById(rootView, id);
      if (txLuck1monthTitle == null) {
        break missingId;
      }

      id = R.id.tx_luck_1week;
      TextViewWithCustomFont txLuck1week = ViewBindings.findChildViewById(rootView, id);
      if (txLuck1week == null) {
        break missingId;
      }

      id = R.id.tx_luck_1week_title;
      TextView txLuck1weekTitle = ViewBindings.findChildViewById(rootView, id);
      if (txLuck1weekTitle == null) {
        break missingId;
      }

      id = R.id.tx_luck_3day;
      TextViewWithCustomFont txLuck3day = ViewBindings.findChildViewById(rootView, id);
      if (txLuck3day == null) {
        break missingId;
      }

      id = R.id.tx_luck_3day_title;
      TextView txLuck3dayTitle = ViewBindings.findChildViewById(rootView, id);
      if (txLuck3dayTitle == null) {
        break missingId;
      }

      id = R.id.tx_luck_total;
      TextViewWithCustomFont txLuckTotal = ViewBindings.findChildViewById(rootView, id);
      if (txLuckTotal == null) {
        break missingId;
      }

      id = R.id.tx_luck_total_title;
      TextView txLuckTotalTitle = ViewBindings.findChildViewById(rootView, id);
      if (txLuckTotalTitle == null) {
        break missingId;
      }

      id = R.id.tx_total_blocks;
      TextViewWithCustomFont txTotalBlocks = ViewBindings.findChildViewById(rootView, id);
      if (txTotalBlocks == null) {
        break missingId;
      }

      id = R.id.tx_total_blocks_title;
      TextView txTotalBlocksTitle = ViewBindings.findChildViewById(rootView, id);
      if (txTotalBlocksTitle == null) {
        break missingId;
      }

      id = R.id.tx_total_coins;
      TextViewWithCustomFont txTotalCoins = ViewBindings.findChildViewById(rootView, id);
      if (txTotalCoins == null) {
        break missingId;
      }

      // Last required lookup; reaching the return below means every id above was found.
      id = R.id.tx_total_coins_title;
      TextView txTotalCoinsTitle = ViewBindings.findChildViewById(rootView, id);
      if (txTotalCoinsTitle == null) {
        break missingId;
      }

      // The cast to FrameLayout is the only check on the root itself: a root of another type
      // passes every lookup and then fails here with ClassCastException. The argument order must
      // match the constructor's parameter list.
      return new ActivityPoolDetailBinding((FrameLayout) rootView, chartIntervalLayout,
          binding_commonToolbar, miningInfoMiningReward, miningInfoPayment, miningInfoPaymentTime,
          miningInfoProfitMode, miningInfoSmart, networkStateAlgorithm, networkStateBlockReward,
          networkStateBlockTime, networkStateCurrentDifficulty, networkStateExpectNextDifficulty,
          networkStateNextDifficultyAdjust, networkStateProfitPer, networkStateWholeNetComputation,
          poolDetailChartView, tvBlockRecord, tvMiningPoolData, txAloneBlocks, txAloneBlocksRate,
          txAloneBlocksRateTitle, txAloneBlocksTitle, txCoinPrice, txHashType, txHashrateUnit,
          txLuck1month, txLuck1monthTitle, txLuck1week, txLuck1weekTitle, txLuck3day, txLuck3dayTitle,
          txLuckTotal, txLuckTotalTitle, txTotalBlocks, txTotalBlocksTitle, txTotalCoins,
          txTotalCoinsTitle);
    }
    // Reached only through a break; getResourceName turns the numeric id into its full package,
    // type and entry name, so the message names the layout id instead of an integer.
    String missingId = rootView.getResources().getResourceName(id);
    // Callers see a layout that lacks a required view as this NullPointerException, with the first
    // absent id in lookup order named in its message.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
