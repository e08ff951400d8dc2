/*
 * Holds one stored composable lambda that draws the notice settings top bar.
 */
package com.dallavan.pool.modules.setting

import androidx.compose.runtime.Composable

internal object `ComposableSingletons$NoticeSettingScreenKt` {
    val `lambda-1`: @Composable () -> Unit = { NoticeSettingTopBar() }
}
