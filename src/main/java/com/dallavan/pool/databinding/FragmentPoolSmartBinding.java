/*
 * Holds direct references to the views of the fragment_pool_smart layout, so callers can reach
 * them without repeated lookups. Callers get an instance from inflate, which inflates the layout
 * and hands it to bind, or from bind on a view tree that is already inflated. bind looks up each
 * of the twenty-one child views by id in a fixed order and passes them, with the root, to the
 * private constructor, so every public field of a returned instance is non-null. If any id is
 * absent, no instance is built and a NullPointerException naming that id is thrown instead.
 */
package com.dallavan.pool.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dallavan.pool.R;
import com.dallavan.pool.modules.pool.pool.ChartIntervalLayout;
import com.dallavan.pool.modules.pool.pool.MiningAddressLayout;
import com.dallavan.pool.widget.chart.ChartWidget;

/**
 * 智能挖矿
 * */
public final class FragmentPoolSmartBinding implements ViewBinding {
    /**
     * Kept private and exposed only through getRoot; it is typed FrameLayout because bind casts
     * the inflated root to that class.
     */
    @NonNull
    private final FrameLayout rootView;

    /**
     * Each public field is final and set once from bind's lookup. Renaming or retyping a view in
     * the layout means changing the matching field, constructor parameter and lookup together.
     */
    @NonNull
    public final ChartIntervalLayout chartIntervalLayout;

    @NonNull
    public final ImageView imageHeaderBg;

    @NonNull
    public final LinearLayout ll24hProfitContainer;

    @NonNull
    public final LinearLayout llChartTitle;

    @NonNull
    public final LinearLayout llConfigMiner;

    @NonNull
    public final LinearLayout llContentContainer;

    @NonNull
    public final LinearLayout llHistoryProfitContainer;

    @NonNull
    public final LinearLayout llProfitContainer;

    @NonNull
    public final LinearLayout llRewardContainer;

    @NonNull
    public final LinearLayout llTotalProfitContainer;

    @NonNull
    public final MiningAddressLayout miningAddressLayout;

    /**
     * Declared as ChartWidget, so the view with this id must be that class or a subclass.
     * findChildViewById returns an unchecked generic result, so a class mismatch appears as a
     * ClassCastException in bind.
     */
    @NonNull
    public final ChartWidget smartPoolLineChartView;

    @NonNull
    public final TextView tvMiningPoolData;

    @NonNull
    public final TextView tx24hProfitTitle;

    @NonNull
    public final TextView txConfigSmartMining;

    @NonNull
    public final TextView txCurrentMiningMode;

    @NonNull
    public final TextView txHistoryTotalProfitTitle;

    @NonNull
    public final TextView txMiningRecord;

    @NonNull
    public final TextView txMiningRewardTitle;

    @NonNull
    public final TextView txSeeMiningRewardDetail;

    /**
     * The only field typed as plain View, so a widget of any class carrying this id passes bind.
     */
    @NonNull
    public final View viewHelper;

    /**
     * Private, so instances come only from bind, which passes a non-null view for every parameter.
     */
    private FragmentPoolSmartBinding(@NonNull FrameLayout rootView,
                                     @NonNull ChartIntervalLayout chartIntervalLayout,
                                     @NonNull ImageView imageHeaderBg,
                                     @NonNull LinearLayout ll24hProfitContainer,
                                     @NonNull LinearLayout llChartTitle,
                                     @NonNull LinearLayout llConfigMiner,
                                     @NonNull LinearLayout llContentContainer,
                                     @NonNull LinearLayout llHistoryProfitContainer,
                                     @NonNull LinearLayout llProfitContainer,
                                     @NonNull LinearLayout llRewardContainer,
                                     @NonNull LinearLayout llTotalProfitContainer,
                                     @NonNull MiningAddressLayout miningAddressLayout,
                                     @NonNull ChartWidget smartPoolLineChartView,
                                     @NonNull TextView tvMiningPoolData,
                                     @NonNull TextView tx24hProfitTitle,
                                     @NonNull TextView txConfigSmartMining,
                                     @NonNull TextView txCurrentMiningMode,
                                     @NonNull TextView txHistoryTotalProfitTitle,
                                     @NonNull TextView txMiningRecord,
                                     @NonNull TextView txMiningRewardTitle,
                                     @NonNull TextView txSeeMiningRewardDetail,
                                     @NonNull View viewHelper) {
        this.rootView = rootView;
        this.chartIntervalLayout = chartIntervalLayout;
        this.imageHeaderBg = imageHeaderBg;
        this.ll24hProfitContainer = ll24hProfitContainer;
        this.llChartTitle = llChartTitle;
        this.llConfigMiner = llConfigMiner;
        this.llContentContainer = llContentContainer;
        this.llHistoryProfitContainer = llHistoryProfitContainer;
        this.llProfitContainer = llProfitContainer;
        this.llRewardContainer = llRewardContainer;
        this.llTotalProfitContainer = llTotalProfitContainer;
        this.miningAddressLayout = miningAddressLayout;
        this.smartPoolLineChartView = smartPoolLineChartView;
        this.tvMiningPoolData = tvMiningPoolData;
        this.tx24hProfitTitle = tx24hProfitTitle;
        this.txConfigSmartMining = txConfigSmartMining;
        this.txCurrentMiningMode = txCurrentMiningMode;
        this.txHistoryTotalProfitTitle = txHistoryTotalProfitTitle;
        this.txMiningRecord = txMiningRecord;
        this.txMiningRewardTitle = txMiningRewardTitle;
        this.txSeeMiningRewardDetail = txSeeMiningRewardDetail;
        this.viewHelper = viewHelper;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        // Returns the same root view that bind received.
        return rootView;
    }

    @NonNull
    public static FragmentPoolSmartBinding inflate(@NonNull LayoutInflater inflater) {
        // Overload with no parent: the root is inflated without layout parameters taken from a
        // parent and is left detached.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentPoolSmartBinding inflate(@NonNull LayoutInflater inflater,
                                                   @Nullable ViewGroup parent, boolean attachToParent) {
        // Passes the parent but always false for attachment. The parent lets the inflater build
        // layout parameters for the root from the layout's attributes. Attaching is done
        // separately by addView, so the view handed to bind is the layout root and not the parent.
        View root = inflater.inflate(R.layout.fragment_pool_smart, parent, false);
        if (attachToParent) {
            // Reached only when attachToParent is true, which needs a non-null parent.
            parent.addView(root);
        }
        // Binding runs after attachment, so if a view is missing, the exception is thrown with the
        // root already added to parent.
        return bind(root);
    }

    @NonNull
    public static FragmentPoolSmartBinding bind(@NonNull View rootView) {
        // Leaves the block with the id of the first missing view.
        int id;
        // Lookups run in field declaration order, so when several views are absent only the
        // earliest is reported. For example, if both imageHeaderBg and viewHelper are missing, the
        // checks stop at imageHeaderBg and viewHelper is never searched.
        missingId: {
            id = R.id.chartIntervalLayout;
            // findChildViewById searches the children of rootView and their descendants, not
            // rootView itself, so the root's own id cannot satisfy any of these lookups.
            ChartIntervalLayout chartIntervalLayout = ViewBindings.findChildViewById(rootView, id);
            if (chartIntervalLayout == null) {
                break missingId;
            }

            id = R.id.imageHeaderBg;
            ImageView imageHeaderBg = ViewBindings.findChildViewById(rootView, id);
            if (imageHeaderBg == null) {
                break missingId;
            }

            id = R.id.ll24hProfitContainer;
            LinearLayout ll24hProfitContainer = ViewBindings.findChildViewById(rootView, id);
            if (ll24hProfitContainer == null) {
                break missingId;
            }

            id = R.id.llChartTitle;
            LinearLayout llChartTitle = ViewBindings.findChildViewById(rootView, id);
            if (llChartTitle == null) {
                break missingId;
            }

            id = R.id.llConfigMiner;
            LinearLayout llConfigMiner = ViewBindings.findChildViewById(rootView, id);
            if (llConfigMiner == null) {
                break missingId;
            }

            id = R.id.llContentContainer;
            LinearLayout llContentContainer = ViewBindings.findChildViewById(rootView, id);
            if (llContentContainer == null) {
                break missingId;
            }

            id = R.id.llHistoryProfitContainer;
            LinearLayout llHistoryProfitContainer = ViewBindings.findChildViewById(rootView, id);
            if (llHistoryProfitContainer == null) {
                break missingId;
            }

            id = R.id.llProfitContainer;
            LinearLayout llProfitContainer = ViewBindings.findChildViewById(rootView, id);
            if (llProfitContainer == null) {
                break missingId;
            }

            id = R.id.llRewardContainer;
            LinearLayout llRewardContainer = ViewBindings.findChildViewById(rootView, id);
            if (llRewardContainer == null) {
                break missingId;
            }

            id = R.id.llTotalProfitContainer;
            LinearLayout llTotalProfitContainer = ViewBindings.findChildViewById(rootView, id);
            if (llTotalProfitContainer == null) {
                break missingId;
            }

            id = R.id.miningAddressLayout;
            MiningAddressLayout miningAddressLayout = ViewBindings.findChildViewById(rootView, id);
            if (miningAddressLayout == null) {
                break missingId;
            }

            id = R.id.smartPoolLineChartView;
            ChartWidget smartPoolLineChartView = ViewBindings.findChildViewById(rootView, id);
            if (smartPoolLineChartView == null) {
                break missingId;
            }

            id = R.id.tvMiningPoolData;
            TextView tvMiningPoolData = ViewBindings.findChildViewById(rootView, id);
            if (tvMiningPoolData == null) {
                break missingId;
            }

            id = R.id.tx24hProfitTitle;
            TextView tx24hProfitTitle = ViewBindings.findChildViewById(rootView, id);
            if (tx24hProfitTitle == null) {
                break missingId;
            }

            id = R.id.txConfigSmartMining;
            TextView txConfigSmartMining = ViewBindings.findChildViewById(rootView, id);
            if (txConfigSmartMining == null) {
                break missingId;
            }

            id = R.id.txCurrentMiningMode;
            TextView txCurrentMiningMode = ViewBindings.findChildViewById(rootView, id);
            if (txCurrentMiningMode == null) {
                break missingId;
            }

            id = R.id.txHistoryTotalProfitTitle;
            TextView txHistoryTotalProfitTitle = ViewBindings.findChildViewById(rootView, id);
            if (txHistoryTotalProfitTitle == null) {
                break missingId;
            }

            id = R.id.txMiningRecord;
            TextView txMiningRecord = ViewBindings.findChildViewById(rootView, id);
            if (txMiningRecord == null) {
                break missingId;
            }

            id = R.id.txMiningRewardTitle;
            TextView txMiningRewardTitle = ViewBindings.findChildViewById(rootView, id);
            if (txMiningRewardTitle == null) {
                break missingId;
            }

            id = R.id.txSeeMiningRewardDetail;
            TextView txSeeMiningRewardDetail = ViewBindings.findChildViewById(rootView, id);
            if (txSeeMiningRewardDetail == null) {
                break missingId;
            }

            id = R.id.viewHelper;
            // Last lookup; getting past it means all twenty-one views were found.
            View viewHelper = ViewBindings.findChildViewById(rootView, id);
            if (viewHelper == null) {
                break missingId;
            }

            // The root is cast to FrameLayout only after every child is found, so a root of
            // another class fails with a ClassCastException rather than the missing-view error.
            return new FragmentPoolSmartBinding((FrameLayout) rootView, chartIntervalLayout,
                    imageHeaderBg, ll24hProfitContainer, llChartTitle, llConfigMiner,
                    llContentContainer, llHistoryProfitContainer, llProfitContainer,
                    llRewardContainer, llTotalProfitContainer, miningAddressLayout,
                    smartPoolLineChartView, tvMiningPoolData, tx24hProfitTitle,
                    txConfigSmartMining, txCurrentMiningMode, txHistoryTotalProfitTitle,
                    txMiningRecord, txMiningRewardTitle, txSeeMiningRewardDetail, viewHelper);
        }
        // Here id is the first id whose lookup returned null; getResourceName turns it into its
        // full package:type/entry name, so a lone missing viewHelper yields a message ending in
        // id/viewHelper.
        String missingId = rootView.getResources().getResourceName(id);
        // Throws rather than returning null, which keeps the non-null contract that bind and both
        // inflate overloads declare.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
