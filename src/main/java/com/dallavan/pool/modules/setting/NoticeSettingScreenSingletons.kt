/*
 * Holds a composable that shows ViaTopBar with fixed BTC arguments and a no-op lambda.
 */
package com.dallavan.pool.modules.setting

import androidx.compose.runtime.Composable
import com.dallavan.pool.ui.composable.ViaTopBar

internal val `lambda-1860606253`: @Composable () -> Unit = {
    ViaTopBar("BTC", 0, null, null, "BTC", null, {}, false)
}
