/*
 * Wraps PledgeIntroBorrowList as a lazy-list entry. It passes only the interest rate from the loan
 * config and a borrow-tap callback that receives a string.
 */
package com.dallavan.pool.modules.home.pledge.home

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import com.dallavan.pool.modules.home.pledge.model.LoanConfig

private class PledgeIntroBorrowListItem(
    private val loanConfig: LoanConfig,
    private val onIntroBorrowClick: (String) -> Unit
) {
    @Composable
    operator fun LazyItemScope.invoke() {
        PledgeIntroBorrowList(loanConfig.interestRate, onIntroBorrowClick)
    }
}
