/*
 * Shows the top bar for the account-freeze success screen, with an empty title.
 */
package com.dallavan.pool.modules.mine.security

import androidx.compose.runtime.Composable
import com.dallavan.pool.ui.composable.ViaTopBar

/**
 * 账户冻结成功 顶部栏目
 *
*/
@Composable
fun AccountFreezeSuccessTopBar() {
    ViaTopBar(title = "")
}
