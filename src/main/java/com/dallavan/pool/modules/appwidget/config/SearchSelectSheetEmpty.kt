/*
 * Subtitle provider that ignores its item and always yields null.
 */
package com.dallavan.pool.modules.appwidget.config

import androidx.compose.runtime.Composable

@Composable
internal fun <T : Any> SearchSelectSheetEmpty(@Suppress("UNUSED_PARAMETER") item: T) = null
