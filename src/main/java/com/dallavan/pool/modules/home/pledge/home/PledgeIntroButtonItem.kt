/*
 * Lazy-list item that draws a full-width borrow button, inset 16dp on each side, between two 20dp
 * spacers, and passes clicks straight to onClickBorrow.
 */
package com.dallavan.pool.modules.home.pledge.home

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.dallavan.pool.R
import com.dallavan.pool.core.ui.composable.button.ViaTextButton

internal class PledgeIntroButtonItem(
    private val onClickBorrow: () -> Unit,
) {
    @Composable
    operator fun invoke(itemScope: LazyItemScope) {
        Spacer(Modifier.height(20.dp))
        // The label is read with stringResource, so it follows the app's current locale and
        // configuration.
        ViaTextButton(text = stringResource(id = R.string.pledge_borrow_token),
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 16.dp),
            onClick = onClickBorrow
        )
        Spacer(Modifier.height(20.dp))
    }
}
