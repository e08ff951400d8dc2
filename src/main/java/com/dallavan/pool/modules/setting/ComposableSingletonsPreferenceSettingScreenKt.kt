/*
 * Keeps a single composable lambda that renders the preference settings content from a fixed map.
 */
package com.dallavan.pool.modules.setting

import androidx.compose.runtime.Composable

internal object `ComposableSingletons$PreferenceSettingScreenKt` {
    val `lambda-1`: @Composable () -> Unit = { PreferenceSettingContentWithMap() }
}
