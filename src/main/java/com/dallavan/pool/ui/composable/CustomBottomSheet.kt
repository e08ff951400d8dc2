/*
 * Holds two reusable composable lambdas. The first is a placeholder box. The second is a sheet
 * body that passes CommonContent a gray04 background modifier, a title read from a string
 * resource, a no-op dismiss callback and that placeholder.
 */
package com.dallavan.pool.ui.composable

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp

import com.dallavan.pool.R
import com.dallavan.pool.core.ui.theme.gray04

/**
 * Shared composable lambdas of the bottom sheet composables.
 */
@Suppress("ktlint:standard:property-naming")
object `ComposableSingletons$CustomBottomSheetKt` {
    // Placeholder item: a full-width box at least 200dp tall.
    internal var `lambda$1062453584`: @Composable () -> Unit = {
        Box(modifier = Modifier.fillMaxWidth().heightIn(min = 200.dp))
    }
        private set

    /**
     * The placeholder lambda is read each time this body composes. Because of the private setter,
     * only this object can swap either value.
     */
    internal var `lambda$1195714640`: @Composable () -> Unit = {
        val backgroundColor = MaterialTheme.colorScheme.gray04
        val modifier = Modifier.background(backgroundColor)
        val title = stringResource(R.string.temple_stratum_pool)
        val onDismiss = {}
        val item = `lambda$1062453584`
        CommonContent(modifier, title, onDismiss, item)
    }
        private set
}
