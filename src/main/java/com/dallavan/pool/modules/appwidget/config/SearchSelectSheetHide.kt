/*
 * Wraps SheetState.hide so callers can suspend until the bottom sheet has finished hiding.
 */
package com.dallavan.pool.modules.appwidget.config

import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.SheetState

@OptIn(ExperimentalMaterial3Api::class)
internal suspend fun hideSheet(sheetState: SheetState) = sheetState.hide()
