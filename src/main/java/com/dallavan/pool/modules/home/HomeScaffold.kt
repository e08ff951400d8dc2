package com.dallavan.pool.modules.home

import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import com.dallavan.pool.modules.home.pledge.home.SwitchAccountDialog

/**
 * 首页 ComposeView 的状态：是否显示切换主账户弹窗，以及关闭、确认回调。
 */
data class HomeScaffoldState(
    val showSwitchAccountDialog: Boolean,
    val onDismiss: () -> Unit,
    val onConfirm: () -> Unit,
)

/**
 * 首页 ComposeView 的内容：state.showSwitchAccountDialog 为 true 时显示切换账户弹窗。
 */
@Composable
fun HomeScaffold(state: HomeScaffoldState) {
    if (!state.showSwitchAccountDialog) {
        return
    }
    // The dialog starts open; both callbacks clear the fragment's flag, which removes it.
    val openState = remember { mutableStateOf(true) }
    SwitchAccountDialog(
        visibleState = openState,
        onConfirmClick = state.onConfirm,
        onCloseClick = state.onDismiss
    )
}
