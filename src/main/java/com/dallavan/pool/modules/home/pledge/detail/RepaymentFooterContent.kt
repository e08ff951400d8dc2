/*
 * Shows a centered, tappable retry label as a footer row in a lazy list of repayment details, and
 * tapping it makes the paged repayment list retry its failed load. The class keeps the
 * LazyPagingItems passed to its constructor. invoke is meant to run inside a LazyItemScope item
 * block, and each call composes a row that points back to those shared paging items.
 */
package com.dallavan.pool.modules.home.pledge.detail

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.paging.compose.LazyPagingItems
import com.dallavan.pool.R
import com.dallavan.pool.modules.home.pledge.model.RepaymentDetailItem
import com.dallavan.pool.ui.theme.gray02

class RepaymentFooterContent(private val repaymentLazyPagingItems: LazyPagingItems<RepaymentDetailItem>) {
    @Composable
    operator fun invoke(LazyItemScope: LazyItemScope) {
        // The click lambda captures this reference, so the retry goes to the same paging items the
        // footer was built with.
        val repaymentItems = repaymentLazyPagingItems
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .padding(16.dp),
            contentAlignment = Alignment.Center
        ) {
            Text(
                text = stringResource(R.string.pledge_list_retry),
                modifier = Modifier
                    .padding(6.dp)
                    .clickable { retryRepaymentList(repaymentItems) },
                color = MaterialTheme.colorScheme.gray02,
                fontSize = 16.sp
            )
        }
    }

    /**
     * Paging's retry re-attempts a load that has failed.
     */
    private fun retryRepaymentList(repaymentList: LazyPagingItems<RepaymentDetailItem>) {
        repaymentList.retry()
    }
}
