/*
 * Shows the quantity caption in gray at 14sp, using the replenish text when isAdd is true and the
 * reduction text otherwise.
 */
package com.dallavan.pool.modules.home.pledge.operation

import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.sp
import com.dallavan.pool.R
import com.dallavan.pool.core.ui.theme.gray02

@Composable
fun QuantityLabel(isAdd: Boolean) {
    // Only the string resource depends on isAdd; the color and size are the same in both modes.
    Text(
        text = if (isAdd) stringResource(R.string.replenish_quantity)
        else stringResource(R.string.reduction_quantity),
        color = MaterialTheme.colorScheme.gray02,
        fontSize = 14.sp
    )
}
