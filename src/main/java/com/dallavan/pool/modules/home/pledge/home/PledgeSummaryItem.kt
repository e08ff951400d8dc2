/*
 * Carries the pledge summary state as a lazy list item and renders it with PledgeSummaryCard. It
 * passes through the explanation text, position, configuration, auto switch state, risk level and
 * both click callbacks without any logic of its own.
 */
package com.dallavan.pool.modules.home.pledge.home

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable

import com.dallavan.pool.modules.home.pledge.model.LoanConfig
import com.dallavan.pool.modules.home.pledge.model.LoanPositionBean
import com.dallavan.pool.modules.home.pledge.model.PledgeRiskLevel

class PledgeSummaryItem(
    private val liquidationPledgeRateExplain: String,
    private val loanPosition: LoanPositionBean,
    private val loanConfig: LoanConfig,
    private val onExplainTextClick: (title: String, description: String) -> Unit,
    private val autoSwitch: Boolean,
    private val pledgeRiskLevel: PledgeRiskLevel,
    private val onSwitchClick: () -> Unit
) {
    @Composable
    fun LazyItemScope.invoke() {
        // Two values change names here: liquidationPledgeRateExplain becomes explainText, and
        // pledgeRiskLevel becomes riskLevel.
        PledgeSummaryCard(
            explainText = liquidationPledgeRateExplain,
            loanPosition = loanPosition,
            loanConfig = loanConfig,
            onExplainTextClick = onExplainTextClick,
            autoSwitch = autoSwitch,
            riskLevel = pledgeRiskLevel,
            onSwitchClick = onSwitchClick
        )
    }
}
