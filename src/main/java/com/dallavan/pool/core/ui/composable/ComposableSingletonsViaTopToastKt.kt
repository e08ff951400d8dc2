/*
 * Holds one reusable composable lambda showing ViaTopToast with the high_fees_tip string and 16dp
 * padding on every side.
 */
package com.dallavan.pool.core.ui.composable

import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.dallavan.pool.core.ui.R

internal object ComposableSingletonsViaTopToastKt {
    /**
     * The 30 is the single format argument filled into high_fees_tip.
     */
    internal val highFeesToast: @Composable () -> Unit = {
        ViaTopToast(
            stringResource(
                R.string.high_fees_tip,
                30
            ),
            Modifier.padding(16.dp)
        )
    }
}
