/*
 * Holds typed references to the views of the activity_profit_calculator layout, so callers reach
 * them without repeated lookups. Callers use one of the two inflate methods, or call bind when
 * they already have an inflated root. Both inflate paths end in bind, which looks up every
 * required child id in a fixed order and then either builds the instance or throws. The
 * constructor only stores what bind found, so each public field is set once and never reassigned.
 * The root must be a LinearLayout, because bind casts it and getRoot returns it as one.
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
import com.dallavan.pool.widget.textview.EditTextWithCustomFont;
import com.dallavan.pool.widget.textview.TextViewWithCustomFont;

public final class ActivityProfitCalculatorBinding implements ViewBinding {
  /**
   * Kept private and exposed only through getRoot, as ViewBinding requires; it is the same view
   * object that was passed to bind.
   */
  @NonNull
  private final LinearLayout rootView;

  /**
   * Holds the nested binding built from the included toolbar view, not the view itself, so the
   * toolbar's children are reached through that object's fields.
   */
  @NonNull
  public final CommonTitleBarBinding commonToolbar;

  @NonNull
  public final EditTextWithCustomFont etEffectiveHashrate;

  @NonNull
  public final EditTextWithCustomFont etPrice;

  @NonNull
  public final LinearLayout llayoutDifficulty;

  @NonNull
  public final LinearLayout llayoutGift1;

  @NonNull
  public final LinearLayout llayoutGift2;

  @NonNull
  public final LinearLayout llayoutGift3;

  @NonNull
  public final LinearLayout llayoutPpsFeeRate;

  @NonNull
  public final TextViewWithCustomFont tvDailyEstimateProfit;

  @NonNull
  public final TextView tvDailyEstimateProfitTitleUnit;

  @NonNull
  public final TextViewWithCustomFont tvDailyEstimateProfitUnit;

  @NonNull
  public final TextView tvDifficulty;

  @NonNull
  public final TextView tvEffectiveHashrateUnit;

  @NonNull
  public final TextView tvEqualEstimateProfit;

  @NonNull
  public final TextView tvGiftUnit1;

  @NonNull
  public final TextView tvGiftUnit2;

  @NonNull
  public final TextView tvGiftUnit3;

  @NonNull
  public final TextView tvPpsFeeRate;

  @NonNull
  public final TextView tvPriceTitle;

  @NonNull
  public final TextView tvPriceUnit;

  @NonNull
  public final TextViewWithCustomFont tvProfitGift1;

  @NonNull
  public final TextViewWithCustomFont tvProfitGift2;

  @NonNull
  public final TextViewWithCustomFont tvProfitGift3;

  /**
   * Private, so bind is the only way to get an instance, and bind calls it only after every lookup
   * has succeeded; the constructor stores the arguments without checking them.
   */
  private ActivityProfitCalculatorBinding(@NonNull LinearLayout rootView,
      @NonNull CommonTitleBarBinding commonToolbar,
      @NonNull EditTextWithCustomFont etEffectiveHashrate,
      @NonNull EditTextWithCustomFont etPrice, @NonNull LinearLayout llayoutDifficulty,
      @NonNull LinearLayout llayoutGift1, @NonNull LinearLayout llayoutGift2,
      @NonNull LinearLayout llayoutGift3, @NonNull LinearLayout llayoutPpsFeeRate,
      @NonNull TextViewWithCustomFont tvDailyEstimateProfit,
      @NonNull TextView tvDailyEstimateProfitTitleUnit,
      @NonNull TextViewWithCustomFont tvDailyEstimateProfitUnit, @NonNull TextView tvDifficulty,
      @NonNull TextView tvEffectiveHashrateUnit, @NonNull TextView tvEqualEstimateProfit,
      @NonNull TextView tvGiftUnit1, @NonNull TextView tvGiftUnit2, @NonNull TextView tvGiftUnit3,
      @NonNull TextView tvPpsFeeRate, @NonNull TextView tvPriceTitle, @NonNull TextView tvPriceUnit,
      @NonNull TextViewWithCustomFont tvProfitGift1, @NonNull TextViewWithCustomFont tvProfitGift2,
      @NonNull TextViewWithCustomFont tvProfitGift3) {
    this.rootView = rootView;
    this.commonToolbar = commonToolbar;
    this.etEffectiveHashrate = etEffectiveHashrate;
    this.etPrice = etPrice;
    this.llayoutDifficulty = llayoutDifficulty;
    this.llayoutGift1 = llayoutGift1;
    this.llayoutGift2 = llayoutGift2;
    this.llayoutGift3 = llayoutGift3;
    this.llayoutPpsFeeRate = llayoutPpsFeeRate;
    this.tvDailyEstimateProfit = tvDailyEstimateProfit;
    this.tvDailyEstimateProfitTitleUnit = tvDailyEstimateProfitTitleUnit;
    this.tvDailyEstimateProfitUnit = tvDailyEstimateProfitUnit;
    this.tvDifficulty = tvDifficulty;
    this.tvEffectiveHashrateUnit = tvEffectiveHashrateUnit;
    this.tvEqualEstimateProfit = tvEqualEstimateProfit;
    this.tvGiftUnit1 = tvGiftUnit1;
    this.tvGiftUnit2 = tvGiftUnit2;
    this.tvGiftUnit3 = tvGiftUnit3;
    this.tvPpsFeeRate = tvPpsFeeRate;
    this.tvPriceTitle = tvPriceTitle;
    this.tvPriceUnit = tvPriceUnit;
    this.tvProfitGift1 = tvProfitGift1;
    this.tvProfitGift2 = tvProfitGift2;
    this.tvProfitGift3 = tvProfitGift3;
  }

  /**
   * Returns the root typed as LinearLayout rather than View; this holds because bind cast it
   * before constructing.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityProfitCalculatorBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and false, the one combination of the three-argument form that
    // never reaches addView.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityProfitCalculatorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passes the parent but always false for attaching, so LayoutInflater uses the parent only to
    // create layout params for the root. Attaching is done separately, so bind always runs on the
    // same root either way.
    View root = inflater.inflate(R.layout.activity_profit_calculator, parent, false);
    // A true attachToParent with a null parent throws NullPointerException here, so callers that
    // pass true must also pass a parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Finds each required child with ViewBindings.findChildViewById, which searches through the
   * root's children and never matches the root itself. The first missing id ends the search, so
   * the error names only that one even if several are absent.
   */
  @NonNull
  public static ActivityProfitCalculatorBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block, leaving its id for the error message.
    int id;
    // For example, if common_toolbar and et_effective_hashrate are found but et_price is not, the
    // break at that check leaves id set to R.id.et_price, and the later ids are never tried.
    missingId: {
      id = R.id.common_toolbar;
      // Fetched as a plain View because the field stores its binding. The nested bind runs before
      // any further lookup, so any exception it raises comes before the remaining ids are checked.
      View commonToolbar = ViewBindings.findChildViewById(rootView, id);
      if (commonToolbar == null) {
        break missingId;
      }
      CommonTitleBarBinding binding_commonToolbar = CommonTitleBarBinding.bind(commonToolbar);

      id = R.id.et_effective_hashrate;
      // The generic lookup returns whatever type the assignment asks for. A view of another class
      // under this id fails with ClassCastException at this assignment and never reaches the null
      // check.
      EditTextWithCustomFont etEffectiveHashrate = ViewBindings.findChildViewById(rootView, id);
      if (etEffectiveHashrate == null) {
        break missingId;
      }

      id = R.id.et_price;
      EditTextWithCustomFont etPrice = ViewBindings.findChildViewById(rootView, id);
      if (etPrice == null) {
        break missingId;
      }

      id = R.id.llayout_difficulty;
      LinearLayout llayoutDifficulty = ViewBindings.findChildViewById(rootView, id);
      if (llayoutDifficulty == null) {
        break missingId;
      }

      id = R.id.llayout_gift_1;
      LinearLayout llayoutGift1 = ViewBindings.findChildViewById(rootView, id);
      if (llayoutGift1 == null) {
        break missingId;
      }

      id = R.id.llayout_gift_2;
      LinearLayout llayoutGift2 = ViewBindings.findChildViewById(rootView, id);
      if (llayoutGift2 == null) {
        break missingId;
      }

      id = R.id.llayout_gift_3;
      LinearLayout llayoutGift3 = ViewBindings.findChildViewById(rootView, id);
      if (llayoutGift3 == null) {
        break missingId;
      }

      id = R.id.llayout_pps_fee_rate;
      LinearLayout llayoutPpsFeeRate = ViewBindings.findChildViewById(rootView, id);
      if (llayoutPpsFeeRate == null) {
        break missingId;
      }

      id = R.id.tv_daily_estimate_profit;
      TextViewWithCustomFont tvDailyEstimateProfit = ViewBindings.findChildViewById(rootView, id);
      if (tvDailyEstimateProfit == null) {
        break missingId;
      }

      id = R.id.tv_daily_estimate_profit_title_unit;
      TextView tvDailyEstimateProfitTitleUnit = ViewBindings.findChildViewById(rootView, id);
      if (tvDailyEstimateProfitTitleUnit == null) {
        break missingId;
      }

      id = R.id.tv_daily_estimate_profit_unit;
      TextViewWithCustomFont tvDailyEstimateProfitUnit = ViewBindings.findChildViewById(rootView, id);
      if (tvDailyEstimateProfitUnit == null) {
        break missingId;
      }

      id = R.id.tv_difficulty;
      TextView tvDifficulty = ViewBindings.findChildViewById(rootView, id);
      if (tvDifficulty == null) {
        break missingId;
      }

      id = R.id.tv_effective_hashrate_unit;
      TextView tvEffectiveHashrateUnit = ViewBindings.findChildViewById(rootView, id);
      if (tvEffectiveHashrateUnit == null) {
        break missingId;
      }

      id = R.id.tv_equal_estimate_profit;
      TextView tvEqualEstimateProfit = ViewBindings.findChildViewById(rootView, id);
      if (tvEqualEstimateProfit == null) {
        break missingId;
      }

      id = R.id.tv_gift_unit_1;
      TextView tvGiftUnit1 = ViewBindings.findChildViewById(rootView, id);
      if (tvGiftUnit1 == null) {
        break missingId;
      }

      id = R.id.tv_gift_unit_2;
      TextView tvGiftUnit2 = ViewBindings.findChildViewById(rootView, id);
      if (tvGiftUnit2 == null) {
        break missingId;
      }

      id = R.id.tv_gift_unit_3;
      TextView tvGiftUnit3 = ViewBindings.findChildViewById(rootView, id);
      if (tvGiftUnit3 == null) {
        break missingId;
      }

      id = R.id.tv_pps_fee_rate;
      TextView tvPpsFeeRate = ViewBindings.findChildViewById(rootView, id);
      if (tvPpsFeeRate == null) {
        break missingId;
      }

      id = R.id.tv_price_title;
      TextView tvPriceTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvPriceTitle == null) {
        break missingId;
      }

      id = R.id.tv_price_unit;
      TextView tvPriceUnit = ViewBindings.findChildViewById(rootView, id);
      if (tvPriceUnit == null) {
        break missingId;
      }

      id = R.id.tv_profit_gift_1;
      TextViewWithCustomFont tvProfitGift1 = ViewBindings.findChildViewById(rootView, id);
      if (tvProfitGift1 == null) {
        break missingId;
      }

      id = R.id.tv_profit_gift_2;
      TextViewWithCustomFont tvProfitGift2 = ViewBindings.findChildViewById(rootView, id);
      if (tvProfitGift2 == null) {
        break missingId;
      }

      id = R.id.tv_profit_gift_3;
      TextViewWithCustomFont tvProfitGift3 = ViewBindings.findChildViewById(rootView, id);
      if (tvProfitGift3 == null) {
        break missingId;
      }

      // Reached only when every lookup above found its view. The cast requires the root itself to
      // be a LinearLayout; any other root type throws ClassCastException here, even though all the
      // children were found. The arguments must keep the constructor's parameter order.
      return new ActivityProfitCalculatorBinding((LinearLayout) rootView, binding_commonToolbar,
          etEffectiveHashrate, etPrice, llayoutDifficulty, llayoutGift1, llayoutGift2, llayoutGift3,
          llayoutPpsFeeRate, tvDailyEstimateProfit, tvDailyEstimateProfitTitleUnit,
          tvDailyEstimateProfitUnit, tvDifficulty, tvEffectiveHashrateUnit, tvEqualEstimateProfit,
          tvGiftUnit1, tvGiftUnit2, tvGiftUnit3, tvPpsFeeRate, tvPriceTitle, tvPriceUnit,
          tvProfitGift1, tvProfitGift2, tvProfitGift3);
    }
    // Turns the numeric id into its full resource name, in package:type/entry form, so the message
    // names the view instead of giving a number.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing instead of returning null means callers never receive a partly filled binding.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
