/*
 * Draws a centered Retry label as a lazy-list item for the paged borrow list. Tapping it retries
 * failed loads on the same LazyPagingItems that the borrow rows read, so a successful retry
 * refills those rows.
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
import com.dallavan.pool.modules.home.pledge.model.BorrowDetailItem

class BorrowDetailsListRetryItem(
    private val borrowLazyPagingItems: LazyPagingItems<BorrowDetailItem>,
) {

    @Composable
    operator fun LazyItemScope.invoke() {
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .padding(16.dp),
            contentAlignment = Alignment.Center) {
            // Because padding comes before clickable in the chain, the touch area is the text
            // itself and not the 6.dp around it.
            Text(
                text = stringResource(id = R.string.retry),
                modifier = Modifier
                    .padding(6.dp)
                    .clickable {
                        // retry() re-issues any failed page load of the paged data and does
                        // nothing when no load has failed.
                        borrowLazyPagingItems.retry()
                    },
                color = MaterialTheme.colorScheme.gray02,
                fontSize = 16.sp,
            )
        }
    }
}
