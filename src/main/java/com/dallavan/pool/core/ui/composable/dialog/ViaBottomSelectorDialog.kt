package com.dallavan.pool.core.ui.composable.dialog

import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.sp
import com.dallavan.pool.core.ui.R
import com.dallavan.pool.core.ui.theme.primaryBlue

/**
 * Cancel action for the bottom selector; its colour comes from the primaryBlue scheme extension,
 * so it follows the active colours.
 */
@Composable
internal fun ViaBottomSelectorCancelButton(
    onClick: () -> Unit,
) {
    TextButton(onClick = onClick) {
        Text(text = stringResource(id = R.string.cancel), color = MaterialTheme.colorScheme.primaryBlue, fontSize = 16.sp, lineHeight = 20.sp)
    }
}
