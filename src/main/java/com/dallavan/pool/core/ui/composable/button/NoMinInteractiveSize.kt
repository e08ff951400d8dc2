/*
 * Composes the given content with Material's minimum touch-target size turned off.
 */
package com.dallavan.pool.core.ui.composable.button

import androidx.compose.material3.LocalMinimumInteractiveComponentSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.ui.unit.Dp

/**
 * 取消默认的最小触摸热区，让内容按自身尺寸布局。
 */
@Composable
fun NoMinInteractiveSize(content: @Composable () -> Unit) {
    // Dp.Unspecified overrides the inherited value only for composables called inside this block.
    CompositionLocalProvider(LocalMinimumInteractiveComponentSize provides Dp.Unspecified) {
        content()
    }
}
