/*
 * Draws a centered retry label as a full-width list row; tapping it asks the repayment paging list
 * to retry its failed load.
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
import com.dallavan.pool.core.ui.theme.gray02
import com.dallavan.pool.modules.home.pledge.model.RepaymentDetailItem

class RepaymentRetryItem(
    private val items: LazyPagingItems<RepaymentDetailItem>,
) {
    @Composable
    fun LazyItemScope.Item() {
        Box(
            modifier = Modifier.fillMaxWidth().padding(16.dp),
            contentAlignment = Alignment.Center,
        ) {
            // The click handler is on the text with its own 6dp padding, so only the label plus
            // that margin takes taps, not the whole 16dp-padded row.
            Text(
                text = stringResource(id = R.string.action_retry),
                modifier =
                    Modifier.padding(6.dp).clickable {
                        // retry repeats only the failed load and keeps the loaded pages, unlike
                        // refresh in the pager content, which reloads from the start.
                        items.retry()
                    },
                color = MaterialTheme.colorScheme.gray02,
                fontSize = 16.sp,
            )
        }
    }
}
