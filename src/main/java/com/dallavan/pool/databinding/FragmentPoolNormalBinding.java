/*
 * Wraps a view tree inflated from R.layout.fragment_pool_normal and holds a typed, non-null
 * reference to each child view with a required id, so callers read fields instead of calling
 * findViewById. Control enters through inflate, which inflates the layout and passes its root to
 * bind, or straight through bind with a root inflated elsewhere. Bind looks up every child in a
 * fixed order and stops at the first id it cannot find. It then either builds the object through
 * the private constructor or throws with that id's resource name. Once built, the object never
 * changes, and it shares the live views rather than copies of them.
 */
package com.dallavan.pool.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.tabs.TabLayout;
import com.dallavan.pool.R;
import com.dallavan.pool.modules.pool.pool.ChartIntervalLayout;
import com.dallavan.pool.modules.pool.pool.MiningAddressLayout;
import com.dallavan.pool.widget.chart.ChartWidget;
import com.dallavan.pool.widget.chart.HInterceptNestscrollView;
import com.dallavan.pool.widget.pool.HSwipeConstraintLayout;
import com.dallavan.pool.widget.textview.DashUnderlineTextView;
import com.dallavan.pool.widget.textview.TextViewWithCustomFont;

/**
 * Every field is final and set once in the private constructor, so an instance can come only from
 * bind, directly or through inflate. No lookup is repeated after construction: each field keeps
 * pointing at the same view for the life of the binding.
 */
public final class FragmentPoolNormalBinding implements ViewBinding {
  /**
   * This is the same object passed to bind, cast to FrameLayout there, so the layout's outermost
   * element must be a FrameLayout or a subclass of it.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ChartIntervalLayout chartIntervalLayout;

  /**
   * Filled from the view with id cl_profit_card, and typed as HSwipeConstraintLayout, so that
   * element in the layout must be of that class or a subclass.
   */
  @NonNull
  public final HSwipeConstraintLayout clProfitCard;

  @NonNull
  public final ConstraintLayout clSharedTotal;

  @NonNull
  public final ImageView imageHeaderBg;

  @NonNull
  public final ImageView imgMoreGuide;

  @NonNull
  public final LinearLayout llContentContainer;

  @NonNull
  public final LinearLayout llNotYetConfigMiner;

  @NonNull
  public final LinearLayout llTabHashrate;

  @NonNull
  public final LinearLayout llTabMiner;

  /**
   * Declared as ConstraintLayout, so the element with id llayout_total_payment must be a
   * ConstraintLayout or subclass, or the assignment in bind throws ClassCastException.
   */
  @NonNull
  public final ConstraintLayout llayoutTotalPayment;

  @NonNull
  public final ConstraintLayout llayoutTotalProfit;

  @NonNull
  public final MiningAddressLayout miningAddressLayout;

  @NonNull
  public final ChartWidget normalPoolLineChartView;

  @NonNull
  public final RelativeLayout rlSharedProfitContainer;

  @NonNull
  public final HInterceptNestscrollView scrollView;

  @NonNull
  public final TabLayout tabLayout;

  @NonNull
  public final TextView tvAlarmSetting;

  @NonNull
  public final TextView tvLegendHashrate;

  @NonNull
  public final TextView tvLegendReject;

  @NonNull
  public final TextViewWithCustomFont tvMyHashrate10min;

  @NonNull
  public final TextView tvMyHashrate10minLabel;

  @NonNull
  public final TextViewWithCustomFont tvMyHashrate1day;

  @NonNull
  public final TextView tvMyHashrate1dayLabel;

  @NonNull
  public final TextViewWithCustomFont tvMyHashrate1hour;

  @NonNull
  public final TextView tvMyHashrate1hourLabel;

  @NonNull
  public final TextView tvMyHashrateTitle;

  @NonNull
  public final TextView tvSharedTotal;

  @NonNull
  public final TextView tvSharedTotalLabel;

  @NonNull
  public final TextView tvTabHashrate;

  @NonNull
  public final TextView tvTabMiner;

  @NonNull
  public final TextView tvTimezone;

  /**
   * Filled from the view with id txTotalPayment, not tvTotalPayment, so searching the layout for
   * the field name finds nothing; the link is made only by argument position in the constructor
   * call at the end of bind.
   */
  @NonNull
  public final TextView tvTotalPayment;

  /**
   * Filled from id txTotalPaymentLabel and typed DashUnderlineTextView, so that layout element
   * must be of that class or a subclass.
   */
  @NonNull
  public final DashUnderlineTextView tvTotalPaymentLabel;

  /**
   * Filled from id txTotalProfit; as with tvTotalPayment, the field name and the id differ in
   * prefix.
   */
  @NonNull
  public final TextView tvTotalProfit;

  /**
   * Filled from id txTotalProfitLabel, matched to this field only by its position among the
   * constructor arguments.
   */
  @NonNull
  public final TextView tvTotalProfitLabel;

  @NonNull
  public final TextViewWithCustomFont tx24hProfit;

  @NonNull
  public final TextView tx24hProfitTitle;

  @NonNull
  public final TextView tx24hProfitUnit;

  @NonNull
  public final TextView txHashrateUnit;

  @NonNull
  public final TextView txMiningRecord;

  @NonNull
  public final TextView txNotYetAddWorker;

  @NonNull
  public final TextView txRejectRateUnit;

  @NonNull
  public final TextView txSharedRecord;

  @NonNull
  public final TextViewWithCustomFont txSharedYesterday;

  @NonNull
  public final TextView txSharedYesterdayTitle;

  @NonNull
  public final TextView txSharedYesterdayUnit;

  @NonNull
  public final TextViewWithCustomFont txTodayPayment;

  @NonNull
  public final TextView txTodayPaymentTitle;

  @NonNull
  public final TextView txTodayPaymentUnit;

  @NonNull
  public final TextViewWithCustomFont txYesterdayProfit;

  @NonNull
  public final TextView txYesterdayProfitTitle;

  @NonNull
  public final TextView txYesterdayProfitUnit;

  /**
   * Typed as plain View, so any view class at id view_helper satisfies the lookup; only a missing
   * id makes bind fail here.
   */
  @NonNull
  public final View viewHelper;

  @NonNull
  public final View viewIndicatorHashrate;

  @NonNull
  public final View viewIndicatorMiner;

  /**
   * Every argument is matched by position alone, and dozens of them share the type TextView.
   * Swapping two TextView arguments here or in the call from bind would still compile and would
   * bind each field to the wrong view, so the parameter order and the argument order in bind must
   * change together.
   */
  private FragmentPoolNormalBinding(@NonNull FrameLayout rootView,
      @NonNull ChartIntervalLayout chartIntervalLayout,
      @NonNull HSwipeConstraintLayout clProfitCard, @NonNull ConstraintLayout clSharedTotal,
      @NonNull ImageView imageHeaderBg, @NonNull ImageView imgMoreGuide,
      @NonNull LinearLayout llContentContainer, @NonNull LinearLayout llNotYetConfigMiner,
      @NonNull LinearLayout llTabHashrate, @NonNull LinearLayout llTabMiner,
      @NonNull ConstraintLayout llayoutTotalPayment, @NonNull ConstraintLayout llayoutTotalProfit,
      @NonNull MiningAddressLayout miningAddressLayout,
      @NonNull ChartWidget normalPoolLineChartView,
      @NonNull RelativeLayout rlSharedProfitContainer,
      @NonNull HInterceptNestscrollView scrollView, @NonNull TabLayout tabLayout,
      @NonNull TextView tvAlarmSetting, @NonNull TextView tvLegendHashrate,
      @NonNull TextView tvLegendReject, @NonNull TextViewWithCustomFont tvMyHashrate10min,
      @NonNull TextView tvMyHashrate10minLabel,
      @NonNull TextViewWithCustomFont tvMyHashrate1day, @NonNull TextView tvMyHashrate1dayLabel,
      @NonNull TextViewWithCustomFont tvMyHashrate1hour, @NonNull TextView tvMyHashrate1hourLabel,
      @NonNull TextView tvMyHashrateTitle, @NonNull TextView tvSharedTotal,
      @NonNull TextView tvSharedTotalLabel, @NonNull TextView tvTabHashrate,
      @NonNull TextView tvTabMiner, @NonNull TextView tvTimezone, @NonNull TextView tvTotalPayment,
      @NonNull DashUnderlineTextView tvTotalPaymentLabel, @NonNull TextView tvTotalProfit,
      @NonNull TextView tvTotalProfitLabel, @NonNull TextViewWithCustomFont tx24hProfit,
      @NonNull TextView tx24hProfitTitle, @NonNull TextView tx24hProfitUnit,
      @NonNull TextView txHashrateUnit, @NonNull TextView txMiningRecord,
      @NonNull TextView txNotYetAddWorker, @NonNull TextView txRejectRateUnit,
      @NonNull TextView txSharedRecord, @NonNull TextViewWithCustomFont txSharedYesterday,
      @NonNull TextView txSharedYesterdayTitle, @NonNull TextView txSharedYesterdayUnit,
      @NonNull TextViewWithCustomFont txTodayPayment, @NonNull TextView txTodayPaymentTitle,
      @NonNull TextView txTodayPaymentUnit, @NonNull TextViewWithCustomFont txYesterdayProfit,
      @NonNull TextView txYesterdayProfitTitle, @NonNull TextView txYesterdayProfitUnit,
      @NonNull View viewHelper, @NonNull View viewIndicatorHashrate,
      @NonNull View viewIndicatorMiner) {
    // The references are stored as given, so changes made through a field act on the views in the
    // displayed tree.
    this.rootView = rootView;
    this.chartIntervalLayout = chartIntervalLayout;
    this.clProfitCard = clProfitCard;
    this.clSharedTotal = clSharedTotal;
    this.imageHeaderBg = imageHeaderBg;
    this.imgMoreGuide = imgMoreGuide;
    this.llContentContainer = llContentContainer;
    this.llNotYetConfigMiner = llNotYetConfigMiner;
    this.llTabHashrate = llTabHashrate;
    this.llTabMiner = llTabMiner;
    this.llayoutTotalPayment = llayoutTotalPayment;
    this.llayoutTotalProfit = llayoutTotalProfit;
    this.miningAddressLayout = miningAddressLayout;
    this.normalPoolLineChartView = normalPoolLineChartView;
    this.rlSharedProfitContainer = rlSharedProfitContainer;
    this.scrollView = scrollView;
    this.tabLayout = tabLayout;
    this.tvAlarmSetting = tvAlarmSetting;
    this.tvLegendHashrate = tvLegendHashrate;
    this.tvLegendReject = tvLegendReject;
    this.tvMyHashrate10min = tvMyHashrate10min;
    this.tvMyHashrate10minLabel = tvMyHashrate10minLabel;
    this.tvMyHashrate1day = tvMyHashrate1day;
    this.tvMyHashrate1dayLabel = tvMyHashrate1dayLabel;
    this.tvMyHashrate1hour = tvMyHashrate1hour;
    this.tvMyHashrate1hourLabel = tvMyHashrate1hourLabel;
    this.tvMyHashrateTitle = tvMyHashrateTitle;
    this.tvSharedTotal = tvSharedTotal;
    this.tvSharedTotalLabel = tvSharedTotalLabel;
    this.tvTabHashrate = tvTabHashrate;
    this.tvTabMiner = tvTabMiner;
    this.tvTimezone = tvTimezone;
    this.tvTotalPayment = tvTotalPayment;
    this.tvTotalPaymentLabel = tvTotalPaymentLabel;
    this.tvTotalProfit = tvTotalProfit;
    this.tvTotalProfitLabel = tvTotalProfitLabel;
    this.tx24hProfit = tx24hProfit;
    this.tx24hProfitTitle = tx24hProfitTitle;
    this.tx24hProfitUnit = tx24hProfitUnit;
    this.txHashrateUnit = txHashrateUnit;
    this.txMiningRecord = txMiningRecord;
    this.txNotYetAddWorker = txNotYetAddWorker;
    this.txRejectRateUnit = txRejectRateUnit;
    this.txSharedRecord = txSharedRecord;
    this.txSharedYesterday = txSharedYesterday;
    this.txSharedYesterdayTitle = txSharedYesterdayTitle;
    this.txSharedYesterdayUnit = txSharedYesterdayUnit;
    this.txTodayPayment = txTodayPayment;
    this.txTodayPaymentTitle = txTodayPaymentTitle;
    this.txTodayPaymentUnit = txTodayPaymentUnit;
    this.txYesterdayProfit = txYesterdayProfit;
    this.txYesterdayProfitTitle = txYesterdayProfitTitle;
    this.txYesterdayProfitUnit = txYesterdayProfitUnit;
    this.viewHelper = viewHelper;
    this.viewIndicatorHashrate = viewIndicatorHashrate;
    this.viewIndicatorMiner = viewIndicatorMiner;
  }

  /**
   * Returns FrameLayout, which is narrower than the View declared by ViewBinding, so callers get
   * the root's real type without a cast.
   */
  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  /**
   * Passes no parent, so the inflater has no container from which to build layout params for the
   * root, and layout_ attributes on the root element are not applied until the view is added
   * somewhere.
   */
  @NonNull
  public static FragmentPoolNormalBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * When attachToParent is true, parent must be non-null, since the root is added to it with
   * parent.addView. When it is false, parent may be null and is used only while inflating.
   */
  @NonNull
  public static FragmentPoolNormalBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // False is passed to the inflater even when attaching. With false, the inflater returns the
    // layout's own root rather than the parent, and that root is what bind needs. The parent, if
    // given, still supplies layout params for the root.
    View root = inflater.inflate(R.layout.fragment_pool_normal, parent, false);
    // The root is added by hand after inflation, so the returned binding's root is the same view
    // that now sits in parent.
    if (attachToParent) {
      parent.addView(root);
    }
    // Both inflate paths end here, so a layout missing a required id fails in the same way whether
    // it was inflated here or elsewhere.
    return bind(root);
  }

  /**
   * rootView must be the FrameLayout root of this layout; any other root class throws
   * ClassCastException at the constructor call. Any required child that cannot be found makes this
   * throw NullPointerException instead of returning a partly filled binding.
   */
  @NonNull
  public static FragmentPoolNormalBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one is reported by its id.
    int id;
    // The labeled block works as a single exit for failures: each break skips the return at the
    // end of the block and lands on the error code after it, with id still holding the id that
    // failed. For example, if tab_layout is absent, the lookups up to scrollView succeed, id is
    // set to R.id.tab_layout, and the break leaves the lookups after it unrun.
    missingId: {
      id = R.id.chartIntervalLayout;
      // findChildViewById is generic, so the cast to the declared type happens at this assignment.
      // A view that exists but has another class throws ClassCastException here rather than being
      // reported as missing. The search covers the views below rootView, not rootView itself.
      ChartIntervalLayout chartIntervalLayout = ViewBindings.findChildViewById(rootView, id);
      if (chartIntervalLayout == null) {
        break missingId;
      }

      // The id's spelling decides the lookup, not the local name: this id is written in snake
      // case, while the field is clProfitCard.
      id = R.id.cl_profit_card;
      HSwipeConstraintLayout clProfitCard = ViewBindings.findChildViewById(rootView, id);
      if (clProfitCard == null) {
        break missingId;
      }

      id = R.id.clSharedTotal;
      ConstraintLayout clSharedTotal = ViewBindings.findChildViewById(rootView, id);
      if (clSharedTotal == null) {
        break missingId;
      }

      id = R.id.imageHeaderBg;
      ImageView imageHeaderBg = ViewBindings.findChildViewById(rootView, id);
      if (imageHeaderBg == null) {
        break missingId;
      }

      id = R.id.img_more_guide;
      ImageView imgMoreGuide = ViewBindings.findChildViewById(rootView, id);
      if (imgMoreGuide == null) {
        break missingId;
      }

      id = R.id.ll_content_container;
      LinearLayout llContentContainer = ViewBindings.findChildViewById(rootView, id);
      if (llContentContainer == null) {
        break missingId;
      }

      id = R.id.llNotYetConfigMiner;
      LinearLayout llNotYetConfigMiner = ViewBindings.findChildViewById(rootView, id);
      if (llNotYetConfigMiner == null) {
        break missingId;
      }

      id = R.id.ll_tab_hashrate;
      LinearLayout llTabHashrate = ViewBindings.findChildViewById(rootView, id);
      if (llTabHashrate == null) {
        break missingId;
      }

      id = R.id.ll_tab_miner;
      LinearLayout llTabMiner = ViewBindings.findChildViewById(rootView, id);
      if (llTabMiner == null) {
        break missingId;
      }

      id = R.id.llayout_total_payment;
      ConstraintLayout llayoutTotalPayment = ViewBindings.findChildViewById(rootView, id);
      if (llayoutTotalPayment == null) {
        break missingId;
      }

      id = R.id.llayout_total_profit;
      ConstraintLayout llayoutTotalProfit = ViewBindings.findChildViewById(rootView, id);
      if (llayoutTotalProfit == null) {
        break missingId;
      }

      id = R.id.miningAddressLayout;
      MiningAddressLayout miningAddressLayout = ViewBindings.findChildViewById(rootView, id);
      if (miningAddressLayout == null) {
        break missingId;
      }

      id = R.id.normalPoolLineChartView;
      ChartWidget normalPoolLineChartView = ViewBindings.findChildViewById(rootView, id);
      if (normalPoolLineChartView == null) {
        break missingId;
      }

      id = R.id.rl_shared_profit_container;
      RelativeLayout rlSharedProfitContainer = ViewBindings.findChildViewById(rootView, id);
      if (rlSharedProfitContainer == null) {
        break missingId;
      }

      id = R.id.scrollView;
      HInterceptNestscrollView scrollView = ViewBindings.findChildViewById(rootView, id);
      if (scrollView == null) {
        break missingId;
      }

      // This lookup asks for a TabLayout, so the element with this id must be a TabLayout or a
      // subclass of it.
      id = R.id.tab_layout;
      TabLayout tabLayout = ViewBindings.findChildViewById(rootView, id);
      if (tabLayout == null) {
        break missingId;
      }

      id = R.id.tvAlarmSetting;
      TextView tvAlarmSetting = ViewBindings.findChildViewById(rootView, id);
      if (tvAlarmSetting == null) {
        break missingId;
      }

      id = R.id.tvLegendHashrate;
      TextView tvLegendHashrate = ViewBindings.findChildViewById(rootView, id);
      if (tvLegendHashrate == null) {
        break missingId;
      }

      id = R.id.tvLegendReject;
      TextView tvLegendReject = ViewBindings.findChildViewById(rootView, id);
      if (tvLegendReject == null) {
        break missingId;
      }

      id = R.id.tv_my_hashrate_10min;
      TextViewWithCustomFont tvMyHashrate10min = ViewBindings.findChildViewById(rootView, id);
      if (tvMyHashrate10min == null) {
        break missingId;
      }

      id = R.id.tv_my_hashrate_10min_label;
      TextView tvMyHashrate10minLabel = ViewBindings.findChildViewById(rootView, id);
      if (tvMyHashrate10minLabel == null) {
        break missingId;
      }

      id = R.id.tv_my_hashrate_1day;
      TextViewWithCustomFont tvMyHashrate1day = ViewBindings.findChildViewById(rootView, id);
      if (tvMyHashrate1day == null) {
        break missingId;
      }

      id = R.id.tv_my_hashrate_1day_label;
      TextView tvMyHashrate1dayLabel = ViewBindings.findChildViewById(rootView, id);
      if (tvMyHashrate1dayLabel == null) {
        break missingId;
      }

      id = R.id.tv_my_hashrate_1hour;
      TextViewWithCustomFont tvMyHashrate1hour = ViewBindings.findChildViewById(rootView, id);
      if (tvMyHashrate1hour == null) {
        break missingId;
      }

      id = R.id.tv_my_hashrate_1hour_label;
      TextView tvMyHashrate1hourLabel = ViewBindings.findChildViewById(rootView, id);
      if (tvMyHashrate1hourLabel == null) {
        break missingId;
      }

      id = R.id.tv_my_hashrate_title;
      TextView tvMyHashrateTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvMyHashrateTitle == null) {
        break missingId;
      }

      id = R.id.tvSharedTotal;
      TextView tvSharedTotal = ViewBindings.findChildViewById(rootView, id);
      if (tvSharedTotal == null) {
        break missingId;
      }

      id = R.id.tvSharedTotalLabel;
      TextView tvSharedTotalLabel = ViewBindings.findChildViewById(rootView, id);
      if (tvSharedTotalLabel == null) {
        break missingId;
      }

      id = R.id.tv_tab_hashrate;
      TextView tvTabHashrate = ViewBindings.findChildViewById(rootView, id);
      if (tvTabHashrate == null) {
        break missingId;
      }

      id = R.id.tv_tab_miner;
      TextView tvTabMiner = ViewBindings.findChildViewById(rootView, id);
      if (tvTabMiner == null) {
        break missingId;
      }

      id = R.id.tvTimezone;
      TextView tvTimezone = ViewBindings.findChildViewById(rootView, id);
      if (tvTimezone == null) {
        break missingId;
      }

      // This local is passed into the constructor slot named tvTotalPayment, which is why that
      // field is filled from an id with a different prefix.
      id = R.id.txTotalPayment;
      TextView txTotalPayment = ViewBindings.findChildViewById(rootView, id);
      if (txTotalPayment == null) {
        break missingId;
      }

      // Asks for a DashUnderlineTextView, so a plain TextView at this id fails the cast at this
      // assignment instead of returning null.
      id = R.id.txTotalPaymentLabel;
      DashUnderlineTextView txTotalPaymentLabel = ViewBindings.findChildViewById(rootView, id);
      if (txTotalPaymentLabel == null) {
        break missingId;
      }

      id = R.id.txTotalProfit;
      TextView txTotalProfit = ViewBindings.findChildViewById(rootView, id);
      if (txTotalProfit == null) {
        break missingId;
      }

      id = R.id.txTotalProfitLabel;
      TextView txTotalProfitLabel = ViewBindings.findChildViewById(rootView, id);
      if (txTotalProfitLabel == null) {
        break missingId;
      }

      id = R.id.tx_24h_profit;
      TextViewWithCustomFont tx24hProfit = ViewBindings.findChildViewById(rootView, id);
      if (tx24hProfit == null) {
        break missingId;
      }

      id = R.id.tx_24h_profit_title;
      TextView tx24hProfitTitle = ViewBindings.findChildViewById(rootView, id);
      if (tx24hProfitTitle == null) {
        break missingId;
      }

      id = R.id.tx_24h_profit_unit;
      TextView tx24hProfitUnit = ViewBindings.findChildViewById(rootView, id);
      if (tx24hProfitUnit == null) {
        break missingId;
      }

      id = R.id.tx_hashrate_unit;
      TextView txHashrateUnit = ViewBindings.findChildViewById(rootView, id);
      if (txHashrateUnit == null) {
        break missingId;
      }

      id = R.id.tx_mining_record;
      TextView txMiningRecord = ViewBindings.findChildViewById(rootView, id);
      if (txMiningRecord == null) {
        break missingId;
      }

      id = R.id.tx_not_yet_add_worker;
      TextView txNotYetAddWorker = ViewBindings.findChildViewById(rootView, id);
      if (txNotYetAddWorker == null) {
        break missingId;
      }

      id = R.id.tx_reject_rate_unit;
      TextView txRejectRateUnit = ViewBindings.findChildViewById(rootView, id);
      if (txRejectRateUnit == null) {
        break missingId;
      }

      id = R.id.tx_shared_record;
      TextView txSharedRecord = ViewBindings.findChildViewById(rootView, id);
      if (txSharedRecord == null) {
        break missingId;
      }

      id = R.id.txSharedYesterday;
      TextViewWithCustomFont txSharedYesterday = ViewBindings.findChildViewById(rootView, id);
      if (txSharedYesterday == null) {
        break missingId;
      }

      id = R.id.txSharedYesterdayTitle;
      TextView txSharedYesterdayTitle = ViewBindings.findChildViewById(rootView, id);
      if (txSharedYesterdayTitle == null) {
        break missingId;
      }

      id = R.id.txSharedYesterdayUnit;
      TextView txSharedYesterdayUnit = ViewBindings.findChildViewById(rootView, id);
      if (txSharedYesterdayUnit == null) {
        break missingId;
      }

      id = R.id.txTodayPayment;
      TextViewWithCustomFont txTodayPayment = ViewBindings.findChildViewById(rootView, id);
      if (txTodayPayment == null) {
        break missingId;
      }

      id = R.id.txTodayPaymentTitle;
      TextView txTodayPaymentTitle = ViewBindings.findChildViewById(rootView, id);
      if (txTodayPaymentTitle == null) {
        break missingId;
      }

      id = R.id.txTodayPaymentUnit;
      TextView txTodayPaymentUnit = ViewBindings.findChildViewById(rootView, id);
      if (txTodayPaymentUnit == null) {
        break missingId;
      }

      id = R.id.txYesterdayProfit;
      TextViewWithCustomFont txYesterdayProfit = ViewBindings.findChildViewById(rootView, id);
      if (txYesterdayProfit == null) {
        break missingId;
      }

      id = R.id.txYesterdayProfitTitle;
      TextView txYesterdayProfitTitle = ViewBindings.findChildViewById(rootView, id);
      if (txYesterdayProfitTitle == null) {
        break missingId;
      }

      id = R.id.txYesterdayProfitUnit;
      TextView txYesterdayProfitUnit = ViewBindings.findChildViewById(rootView, id);
      if (txYesterdayProfitUnit == null) {
        break missingId;
      }

      // Plain View lookups such as this one and the two after it accept any view class, so only a
      // missing id can stop bind at these steps.
      id = R.id.view_helper;
      View viewHelper = ViewBindings.findChildViewById(rootView, id);
      if (viewHelper == null) {
        break missingId;
      }

      id = R.id.view_indicator_hashrate;
      View viewIndicatorHashrate = ViewBindings.findChildViewById(rootView, id);
      if (viewIndicatorHashrate == null) {
        break missingId;
      }

      // This is the last required id. Past this check every local is non-null, which is what lets
      // the constructor's @NonNull parameters hold.
      id = R.id.view_indicator_miner;
      View viewIndicatorMiner = ViewBindings.findChildViewById(rootView, id);
      if (viewIndicatorMiner == null) {
        break missingId;
      }

      // The arguments follow the constructor's parameter order exactly. The cast to FrameLayout is
      // the only check on the root's own class, and it runs only after every child has been found.
      return new FragmentPoolNormalBinding((FrameLayout) rootView, chartIntervalLayout,
          clProfitCard, clSharedTotal, imageHeaderBg, imgMoreGuide, llContentContainer,
          llNotYetConfigMiner, llTabHashrate, llTabMiner, llayoutTotalPayment, llayoutTotalProfit,
          miningAddressLayout, normalPoolLineChartView, rlSharedProfitContainer, scrollView,
          tabLayout, tvAlarmSetting, tvLegendHashrate, tvLegendReject, tvMyHashrate10min,
          tvMyHashrate10minLabel, tvMyHashrate1day, tvMyHashrate1dayLabel, tvMyHashrate1hour,
          tvMyHashrate1hourLabel, tvMyHashrateTitle, tvSharedTotal, tvSharedTotalLabel,
          tvTabHashrate, tvTabMiner, tvTimezone, txTotalPayment, txTotalPaymentLabel, txTotalProfit,
          txTotalProfitLabel, tx24hProfit, tx24hProfitTitle, tx24hProfitUnit, txHashrateUnit,
          txMiningRecord, txNotYetAddWorker, txRejectRateUnit, txSharedRecord, txSharedYesterday,
          txSharedYesterdayTitle, txSharedYesterdayUnit, txTodayPayment, txTodayPaymentTitle,
          txTodayPaymentUnit, txYesterdayProfit, txYesterdayProfitTitle, txYesterdayProfitUnit,
          viewHelper, viewIndicatorHashrate, viewIndicatorMiner);
    }
    // Reached only through a break, since a successful pass returns inside the block.
    // getResourceName turns the number into its package:type/entry form, so the message names the
    // layout id rather than a raw integer.
    String missingId = rootView.getResources().getResourceName(id);
    // NullPointerException is used as the failure type. It reaches the caller of bind or inflate
    // unchanged, so a layout missing a required id fails at binding time and not at the first use
    // of a field.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
