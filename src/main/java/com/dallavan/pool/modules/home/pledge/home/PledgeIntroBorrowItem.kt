/*
 * Lazy-list item that shows the borrowable assets by passing the loan config's interest rate and
 * the per-coin click callback to PledgeIntroBorrowList.
 */
package com.dallavan.pool.modules.home.pledge.home

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import com.dallavan.pool.modules.home.pledge.model.LoanConfig

/**
 * 可借资产
 */
internal class PledgeIntroBorrowItem(
    private val loanConfig: LoanConfig,
    private val onIntroBorrowClick: (coin: String) -> Unit,
) {
    @Composable
    operator fun invoke(itemScope: LazyItemScope) {
        PledgeIntroBorrowList(loanConfig.interestRate, onIntroBorrowClick)
    }
}
