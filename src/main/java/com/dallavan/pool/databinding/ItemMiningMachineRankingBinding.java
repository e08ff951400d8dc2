/*
 * Binds the item_mining_machine_ranking layout to typed fields under a FrameLayout root. There are
 * eighteen children in all: a progress bar, five RelativeLayouts, one LinearLayout and eleven
 * views typed TextView, AppCompatTextView or TextViewWithCustomFont. The inflate overloads build
 * the view tree and pass its root to bind. bind resolves the children one by one in a fixed order
 * and either builds the binding through the private constructor or throws, naming the first
 * missing id. Every field is final, and bind makes sure none is null.
 */
package com.dallavan.pool.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dallavan.pool.R;
import com.dallavan.pool.widget.textview.TextViewWithCustomFont;

public final class ItemMiningMachineRankingBinding implements ViewBinding {
    @NonNull
    private final FrameLayout rootView;

    @NonNull
    public final ProgressBar progressBar;

    @NonNull
    public final RelativeLayout rlComputation;

    @NonNull
    public final RelativeLayout rlDailyOutput;

    @NonNull
    public final RelativeLayout rlElectricityFee;

    @NonNull
    public final RelativeLayout rlElectricityFeeRatio;

    /**
     * This RelativeLayout and the LinearLayout llayoutDailyNetProfit come from different ids,
     * rlayoutDailyNetProfit and llayout_daily_net_profit. Both must exist for bind to succeed.
     */
    @NonNull
    public final RelativeLayout rlayoutDailyNetProfit;

    @NonNull
    public final TextView tvBreakEven;

    @NonNull
    public final TextViewWithCustomFont tvComputation;

    @NonNull
    public final TextView tvComputationUnit;

    @NonNull
    public final TextViewWithCustomFont tvDailyNetProfit;

    @NonNull
    public final TextViewWithCustomFont tvDailyOutput;

    @NonNull
    public final TextView tvElectricityFee;

    @NonNull
    public final TextView tvElectricityFeeRatio;

    /**
     * These two are typed AppCompatTextView, so the layout must hold that class or a subclass at
     * these ids, or the implicit cast in bind fails.
     */
    @NonNull
    public final AppCompatTextView tvMinerType;

    @NonNull
    public final AppCompatTextView tvMiningCoin;

    @NonNull
    public final TextView tvPower;

    @NonNull
    public final TextView tvUnitPower;

    /**
     * Declared, passed and looked up last. A missing llayout_daily_net_profit is therefore
     * reported only when every earlier child was found.
     */
    @NonNull
    public final LinearLayout llayoutDailyNetProfit;

    /**
     * Takes nineteen positional arguments, the root included, many of the same type. The parameter
     * order and bind's call must line up, because swapping two arguments of the same type compiles
     * and binds the wrong view.
     */
    private ItemMiningMachineRankingBinding(@NonNull FrameLayout rootView,
            @NonNull ProgressBar progressBar, @NonNull RelativeLayout rlComputation,
            @NonNull RelativeLayout rlDailyOutput, @NonNull RelativeLayout rlElectricityFee,
            @NonNull RelativeLayout rlElectricityFeeRatio,
            @NonNull RelativeLayout rlayoutDailyNetProfit, @NonNull TextView tvBreakEven,
            @NonNull TextViewWithCustomFont tvComputation,
            @NonNull TextView tvComputationUnit,
            @NonNull TextViewWithCustomFont tvDailyNetProfit,
            @NonNull TextViewWithCustomFont tvDailyOutput, @NonNull TextView tvElectricityFee,
            @NonNull TextView tvElectricityFeeRatio, @NonNull AppCompatTextView tvMinerType,
            @NonNull AppCompatTextView tvMiningCoin, @NonNull TextView tvPower,
            @NonNull TextView tvUnitPower,
            @NonNull LinearLayout llayoutDailyNetProfit) {
        this.rootView = rootView;
        this.progressBar = progressBar;
        this.rlComputation = rlComputation;
        this.rlDailyOutput = rlDailyOutput;
        this.rlElectricityFee = rlElectricityFee;
        this.rlElectricityFeeRatio = rlElectricityFeeRatio;
        this.rlayoutDailyNetProfit = rlayoutDailyNetProfit;
        this.tvBreakEven = tvBreakEven;
        this.tvComputation = tvComputation;
        this.tvComputationUnit = tvComputationUnit;
        this.tvDailyNetProfit = tvDailyNetProfit;
        this.tvDailyOutput = tvDailyOutput;
        this.tvElectricityFee = tvElectricityFee;
        this.tvElectricityFeeRatio = tvElectricityFeeRatio;
        this.tvMinerType = tvMinerType;
        this.tvMiningCoin = tvMiningCoin;
        this.tvPower = tvPower;
        this.tvUnitPower = tvUnitPower;
        this.llayoutDailyNetProfit = llayoutDailyNetProfit;
    }

    /**
     * Returns the concrete FrameLayout instead of ViewBinding's View.
     */
    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    /**
     * Inflating without a parent leaves the root without layout params from a container.
     */
    @NonNull
    public static ItemMiningMachineRankingBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemMiningMachineRankingBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent is passed only to shape the root's layout params. Attaching is done by hand
        // below, so the inflated root is what bind always receives.
        View root = inflater.inflate(R.layout.item_mining_machine_ranking, parent, false);
        // A true attachToParent needs a non-null parent; otherwise addView throws a
        // NullPointerException.
        if (attachToParent) {
            parent.addView(root);
        }
        // A failing bind leaves an already attached root inside parent.
        return bind(root);
    }

    /**
     * Each step stores its id before searching, so a break out of the labelled block leaves the
     * failing id in id. A child whose class differs from the variable's type throws a
     * ClassCastException instead of being reported as missing.
     */
    @NonNull
    public static ItemMiningMachineRankingBinding bind(@NonNull View rootView) {
        // Leaves the block with the id of the first missing child view.
        int id;
        missingId: {
            // Order matters for the message only. If both tv_power and tv_unit_power are absent,
            // tv_power is named.
            id = R.id.progress_bar;
            ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
            if (progressBar == null) {
                break missingId;
            }

            id = R.id.rl_computation;
            RelativeLayout rlComputation = ViewBindings.findChildViewById(rootView, id);
            if (rlComputation == null) {
                break missingId;
            }

            id = R.id.rl_daily_output;
            RelativeLayout rlDailyOutput = ViewBindings.findChildViewById(rootView, id);
            if (rlDailyOutput == null) {
                break missingId;
            }

            id = R.id.rl_electricity_fee;
            RelativeLayout rlElectricityFee = ViewBindings.findChildViewById(rootView, id);
            if (rlElectricityFee == null) {
                break missingId;
            }

            id = R.id.rl_electricity_fee_ratio;
            RelativeLayout rlElectricityFeeRatio = ViewBindings.findChildViewById(rootView, id);
            if (rlElectricityFeeRatio == null) {
                break missingId;
            }

            id = R.id.rlayoutDailyNetProfit;
            RelativeLayout rlayoutDailyNetProfit = ViewBindings.findChildViewById(rootView, id);
            if (rlayoutDailyNetProfit == null) {
                break missingId;
            }

            id = R.id.tv_break_even;
            TextView tvBreakEven = ViewBindings.findChildViewById(rootView, id);
            if (tvBreakEven == null) {
                break missingId;
            }

            id = R.id.tv_computation;
            TextViewWithCustomFont tvComputation = ViewBindings.findChildViewById(rootView, id);
            if (tvComputation == null) {
                break missingId;
            }

            id = R.id.tv_computation_unit;
            TextView tvComputationUnit = ViewBindings.findChildViewById(rootView, id);
            if (tvComputationUnit == null) {
                break missingId;
            }

            id = R.id.tv_daily_net_profit;
            TextViewWithCustomFont tvDailyNetProfit = ViewBindings.findChildViewById(rootView, id);
            if (tvDailyNetProfit == null) {
                break missingId;
            }

            id = R.id.tv_daily_output;
            TextViewWithCustomFont tvDailyOutput = ViewBindings.findChildViewById(rootView, id);
            if (tvDailyOutput == null) {
                break missingId;
            }

            id = R.id.tv_electricity_fee;
            TextView tvElectricityFee = ViewBindings.findChildViewById(rootView, id);
            if (tvElectricityFee == null) {
                break missingId;
            }

            id = R.id.tv_electricity_fee_ratio;
            TextView tvElectricityFeeRatio = ViewBindings.findChildViewById(rootView, id);
            if (tvElectricityFeeRatio == null) {
                break missingId;
            }

            id = R.id.tv_miner_type;
            AppCompatTextView tvMinerType = ViewBindings.findChildViewById(rootView, id);
            if (tvMinerType == null) {
                break missingId;
            }

            id = R.id.tv_mining_coin;
            AppCompatTextView tvMiningCoin = ViewBindings.findChildViewById(rootView, id);
            if (tvMiningCoin == null) {
                break missingId;
            }

            id = R.id.tv_power;
            TextView tvPower = ViewBindings.findChildViewById(rootView, id);
            if (tvPower == null) {
                break missingId;
            }

            id = R.id.tv_unit_power;
            TextView tvUnitPower = ViewBindings.findChildViewById(rootView, id);
            if (tvUnitPower == null) {
                break missingId;
            }

            id = R.id.llayout_daily_net_profit;
            LinearLayout llayoutDailyNetProfit = ViewBindings.findChildViewById(rootView, id);
            if (llayoutDailyNetProfit == null) {
                break missingId;
            }
            // Reached once all eighteen lookups succeed. The cast throws a ClassCastException if
            // the root is not a FrameLayout.
            return new ItemMiningMachineRankingBinding((FrameLayout) rootView, progressBar,
                    rlComputation, rlDailyOutput, rlElectricityFee, rlElectricityFeeRatio,
                    rlayoutDailyNetProfit, tvBreakEven, tvComputation, tvComputationUnit,
                    tvDailyNetProfit, tvDailyOutput, tvElectricityFee, tvElectricityFeeRatio,
                    tvMinerType, tvMiningCoin, tvPower, tvUnitPower, llayoutDailyNetProfit);
        }
        // Only a break reaches this point. getResourceName gives the full resource name of the
        // first missing id for the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
