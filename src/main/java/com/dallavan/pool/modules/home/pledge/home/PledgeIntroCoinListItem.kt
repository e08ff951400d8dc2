/*
 * Wraps PledgeIntroCoinList as a lazy-list entry. It passes only the discount rate from the loan
 * config and a no-argument callback for discount-rate taps.
 */
package com.dallavan.pool.modules.home.pledge.home

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import com.dallavan.pool.modules.home.pledge.model.LoanConfig

private class PledgeIntroCoinListItem(
    private val loanConfig: LoanConfig,
    private val onClickDiscountRate: () -> Unit
) {

    @Composable
    operator fun LazyItemScope.invoke() {
        PledgeIntroCoinList(loanConfig.discountRate, onClickDiscountRate)
    }
}
