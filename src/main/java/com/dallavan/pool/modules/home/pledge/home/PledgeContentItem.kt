/*
 * Binds one pledge from a shared observable list to a PledgeItem row in a lazy list. Each of the
 * three info taps sends its own fixed title and explanation pair to one shared explain callback.
 * Extract and replenish taps hand the tapped pledge to separate callbacks.
 */
package com.dallavan.pool.modules.home.pledge.home

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import com.dallavan.pool.modules.home.pledge.model.LoanPositionBean
import com.dallavan.pool.modules.home.pledge.model.LoanPositionPledgeBean

internal class PledgeContentItem(
    private val pledgeList: MutableState<List<LoanPositionPledgeBean>>,
    private val loanPosition: LoanPositionBean,
    private val onExplainTextClick: (title: String, explain: String) -> Unit,
    private val pledgeValueTitle: String,
    private val pledgeValueExplain: String,
    private val discountRate: String,
    private val discountRateExplain: String,
    private val transactionFreeze: String,
    private val transactionFreezeExplain: String,
    private val onExtractClick: (LoanPositionPledgeBean) -> Unit,
    private val onReplenishClick: (LoanPositionPledgeBean) -> Unit,
) {
    @Composable
    operator fun LazyItemScope.invoke(index: Int) {
        // Reading the state value here makes the row recompose when the list is replaced. The
        // index must be below the list size, or this lookup throws.
        val pledge = pledgeList.value[index]
        PledgeItem(
            loanPosition = loanPosition,
            pledge = pledge,
            onPledgeValueClick = {
                onExplainTextClick(pledgeValueTitle, pledgeValueExplain)
            },
            onDiscountRateClick = {
                onExplainTextClick(discountRate, discountRateExplain)
            },
            onFrozenClick = {
                onExplainTextClick(transactionFreeze, transactionFreezeExplain)
            },
            onExtractClick = onExtractClick,
            onReplenishClick = onReplenishClick
        )
    }
}
