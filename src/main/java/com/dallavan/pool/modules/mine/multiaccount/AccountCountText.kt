/*
 * Shows the number of saved accounts as a gray 14sp caption inside a lazy list item, formatting
 * the list size into a string resource.
 */
package com.dallavan.pool.modules.mine.multiaccount

import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.LocalTextStyle
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.dallavan.pool.R
import com.dallavan.pool.account.SavedAccount
import com.dallavan.pool.core.ui.theme.gray03

/**
 * Declared on LazyItemScope, so it can only be called inside a lazy list item block, though it
 * uses nothing from that scope.
 */
@Composable
internal fun LazyItemScope.AccountCountText(accounts: List<SavedAccount>) {
    // Copying the current style with an unspecified line height stops the text from inheriting the
    // theme's line height, so its vertical gap comes from the 8dp padding.
    Text(
        text = stringResource(R.string.switch_account_count_fmt, accounts.size),
        modifier = Modifier.padding(vertical = 8.dp),
        color = MaterialTheme.colorScheme.gray03,
        fontSize = 14.sp,
        style = LocalTextStyle.current.copy(lineHeight = TextUnit.Unspecified)
    )
}
