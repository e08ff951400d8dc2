/*
 * Captures a repayment limit, coroutine scope, state list, item index, input state, pledge coin
 * and text into a no-argument callback. Each time it is invoked, it passes all seven values
 * unchanged to RepaymentScreenKt.onPledgeCoinMaxClick and returns that result.
 */
package com.dallavan.pool.modules.home.pledge.repayment;

import androidx.compose.runtime.snapshots.SnapshotStateList;

import com.dallavan.pool.modules.home.pledge.loan.PledgeCoinInputState;
import com.dallavan.pool.modules.home.pledge.model.RepaymentLimitBean;

import kotlin.jvm.functions.Function0;

import kotlinx.coroutines.CoroutineScope;

public final class RepaymentScreenCallback implements Function0 {
    public final RepaymentLimitBean repaymentLimit;
    public final CoroutineScope scope;
    public final SnapshotStateList stateList;
    public final int index;
    public final PledgeCoinInputState inputState;
    public final RepaymentLimitBean.PledgeCoinBean pledgeCoin;
    public final String text;

    public RepaymentScreenCallback(RepaymentLimitBean repaymentLimit, CoroutineScope scope, SnapshotStateList stateList, int index, PledgeCoinInputState inputState, RepaymentLimitBean.PledgeCoinBean pledgeCoin, String text) {
        this.repaymentLimit = repaymentLimit;
        this.scope = scope;
        this.stateList = stateList;
        this.index = index;
        this.inputState = inputState;
        this.pledgeCoin = pledgeCoin;
        this.text = text;
    }

    @Override
    public final Object invoke() {
        // The fields are final, so every invocation acts on the index and text fixed at
        // construction, even if the screen has changed since; only the referenced objects, such as
        // the state list, can hold newer contents.
        return RepaymentScreenKt.onPledgeCoinMaxClick(this.repaymentLimit, this.scope, this.stateList, this.index, this.inputState, this.pledgeCoin, this.text);
    }
}
