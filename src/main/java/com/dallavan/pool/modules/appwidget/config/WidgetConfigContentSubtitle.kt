package com.dallavan.pool.modules.appwidget.config

import androidx.compose.runtime.Composable

import com.dallavan.pool.modules.appwidget.model.WidgetObserverFavorite

/** Sub-text under an observer favorite row. */
internal val WidgetConfigContentSubtitle: @Composable (WidgetObserverFavorite) -> String? = { subtitleText(it) }
