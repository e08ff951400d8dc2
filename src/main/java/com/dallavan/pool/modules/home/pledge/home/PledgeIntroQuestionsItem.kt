/*
 * Wraps CommonQuestions as a lazy-list entry. It hands over the whole loan config unchanged,
 * together with the callback for the see-more tap.
 */
package com.dallavan.pool.modules.home.pledge.home

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import com.dallavan.pool.modules.home.pledge.common.CommonQuestions
import com.dallavan.pool.modules.home.pledge.model.LoanConfig

private class PledgeIntroQuestionsItem(
    private val loanConfig: LoanConfig,
    private val onSeeMoreClick: () -> Unit
) {
    @Composable
    operator fun LazyItemScope.invoke() {
        CommonQuestions(loanConfig, onSeeMoreClick)
    }
}
