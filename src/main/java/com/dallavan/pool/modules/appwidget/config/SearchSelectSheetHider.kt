/*
 * Builds a suspend block, run in a coroutine scope, that hides the given bottom sheet state when
 * invoked.
 */
package com.dallavan.pool.modules.appwidget.config

import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.SheetState

import kotlinx.coroutines.CoroutineScope

@OptIn(ExperimentalMaterial3Api::class)
internal fun SearchSelectSheetHider(sheetState: SheetState): suspend CoroutineScope.() -> Unit = { sheetState.hide() }
