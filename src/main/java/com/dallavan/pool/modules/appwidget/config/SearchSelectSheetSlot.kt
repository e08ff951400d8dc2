package com.dallavan.pool.modules.appwidget.config

import androidx.compose.runtime.Composable

/** Empty composable slot for the search sheet; yields no value. */
internal val SearchSelectSheetSlot: @Composable (Any?) -> Nothing? = { null }
