/*
 * Forwards one lazy-list item slot to PledgeSummaryCard, passing every constructor value through
 * unchanged so the list can build the card from the state it holds.
 */
package com.dallavan.pool.modules.home.pledge.home

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import com.dallavan.pool.modules.home.pledge.model.LoanConfig
import com.dallavan.pool.modules.home.pledge.model.LoanPositionBean
import com.dallavan.pool.modules.home.pledge.model.PledgeRiskLevel

/**
 * All inputs are read-only values, so the card shows what this instance was built with, and a
 * changed autoSwitch or risk level needs a new instance.
 */
@Suppress("PLUGIN_WARNING")
private class PledgeSummaryCardHost(
    private val liquidationPledgeRateExplain: String,
    private val loanPosition: LoanPositionBean,
    private val loanConfig: LoanConfig,
    private val onExplainTextClick: (title: String, explainText: String) -> Unit,
    private val autoSwitch: Boolean,
    private val pledgeRiskLevel: PledgeRiskLevel,
    private val onSwitchClick: () -> Unit,
) {
    @Composable
    operator fun invoke(lazyItemScope: LazyItemScope) {
        PledgeSummaryCard(
            liquidationPledgeRateExplain = liquidationPledgeRateExplain,
            loanPositionBean = loanPosition,
            loanConfig = loanConfig,
            onExplainTextClick = onExplainTextClick,
            autoSwitch = autoSwitch,
            pledgeRiskLevel = pledgeRiskLevel,
            onSwitchClick = onSwitchClick,
        )
    }
}
