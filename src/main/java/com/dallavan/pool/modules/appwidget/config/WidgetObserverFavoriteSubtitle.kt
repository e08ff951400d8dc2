/*
 * Gives a favorite's subtitle via subtitleText, readable only from composable code.
 */
package com.dallavan.pool.modules.appwidget.config

import androidx.compose.runtime.Composable

import com.dallavan.pool.modules.appwidget.model.WidgetObserverFavorite

internal val WidgetObserverFavorite.subtitle: String
    @Composable get() = subtitleText(this)
