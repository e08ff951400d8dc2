/*
 * A full-width 44dp fill button labelled with the got_it string that forwards taps to onClick.
 */
package com.dallavan.pool.ui.composable

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.dallavan.pool.R
import com.dallavan.pool.ui.composable.button.ViaFillButton

/**
 * The dialog's single acknowledge button: a full-width 44dp fill button labelled "Got it".
 */
@Composable
fun ButtonExample(
    modifier: Modifier = Modifier,
    onClick: () -> Unit,
) {
    // The caller's modifier comes first in the chain, ahead of the fixed 44dp height and full
    // width.
    ViaFillButton(
        modifier = modifier
            .height(44.dp)
            .fillMaxWidth(),
        text = stringResource(id = R.string.got_it),
        onClick = onClick,
    )
}
