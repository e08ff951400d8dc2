/*
 * Binds the screen's state, view model, coin name and its pledge, repayment and liquidation paged
 * lists into a two-argument callback. Each call forwards all of them, plus the arguments it
 * receives, to PledgeRecordScreenKt.onCoinFilterSelected and returns that result.
 */
package com.dallavan.pool.modules.home.pledge.record;

import androidx.compose.runtime.MutableState;
import androidx.paging.compose.LazyPagingItems;

import kotlin.jvm.functions.Function2;

public final class PledgeRecordScreenContent implements Function2 {
    public final LazyPagingItems liquidationRecords;
    public final PledgeRecordViewModel viewModel;
    public final LazyPagingItems repaymentRecords;
    public final MutableState state;
    public final LazyPagingItems pledgeRecords;
    public final String coinName;

    public PledgeRecordScreenContent(MutableState state, PledgeRecordViewModel viewModel, String coinName, LazyPagingItems pledgeRecords, LazyPagingItems repaymentRecords, LazyPagingItems liquidationRecords) {
        this.state = state;
        this.viewModel = viewModel;
        this.coinName = coinName;
        this.pledgeRecords = pledgeRecords;
        this.repaymentRecords = repaymentRecords;
        this.liquidationRecords = liquidationRecords;
    }

    @Override
    public final Object invoke(Object index, Object text) {
        // The untyped arguments are cast to Integer and String, so any other types throw
        // ClassCastException; null passes both casts unchanged.
        return PledgeRecordScreenKt.onCoinFilterSelected(this.state, this.viewModel, this.coinName, this.pledgeRecords, this.repaymentRecords, this.liquidationRecords, (Integer) index, (String) text);
    }
}
