/*
 * Lazy-list item that shows the coins accepted as collateral by passing the loan config's discount
 * rate and its click callback to PledgeIntroCoinList.
 */
package com.dallavan.pool.modules.home.pledge.home

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import com.dallavan.pool.modules.home.pledge.model.LoanConfig

/**
 * 可抵押币种
 */
internal class PledgeIntroCoinItem(
    private val loanConfig: LoanConfig,
    private val onClickDiscountRate: () -> Unit,
) {
    @Composable
    operator fun invoke(itemScope: LazyItemScope) {
        PledgeIntroCoinList(loanConfig.discountRate, onClickDiscountRate)
    }
}
