/*
 * Top bar for the freeze success screen, built from ViaTopBar with an empty string.
 */
package com.dallavan.pool.modules.mine.safecenter

import androidx.compose.runtime.Composable
import com.dallavan.pool.ui.composable.ViaTopBar

@Composable
fun AccountFreezeSuccessTopBar() {
    ViaTopBar("")
}
