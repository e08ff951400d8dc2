/*
 * Draws a top bar with fixed title and right text, and a back callback that does nothing.
 */
package com.dallavan.pool.modules.setting

import androidx.compose.runtime.Composable
import com.dallavan.pool.ui.composable.ViaTopBar

@Composable
internal fun NoticeSettingTopBar() {
    ViaTopBar(title = "BTC", rightText = "BTC", onBack = {})
}
