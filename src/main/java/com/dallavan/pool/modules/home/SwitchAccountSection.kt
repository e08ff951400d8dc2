/*
 * Shows the switch-account dialog from a flag on the fragment, and clears that flag from the
 * dialog's callbacks.
 */
package com.dallavan.pool.modules.home

import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import com.dallavan.pool.modules.home.pledge.home.SwitchAccountDialog

/**
 * 切换账户弹窗：仅在 fragment.showSwitchAccountDialog 为 true 时显示；
 * 确认时切换账户并关闭弹窗，关闭时只隐藏弹窗。
 */
@Composable
fun SwitchAccountSection(fragment: HomeFragment) {
    if (!fragment.showSwitchAccountDialog) {
        return
    }
    // remember keeps this state across recompositions, but resets it to true whenever the section
    // leaves and re-enters composition, as after the early return above.
    val openState = remember { mutableStateOf(true) }
    SwitchAccountDialog(
        visibleState = openState,
        onConfirmClick = {
            fragment.changeAccount()
            fragment.showSwitchAccountDialog = false
        },
        onCloseClick = { fragment.showSwitchAccountDialog = false }
    )
}
