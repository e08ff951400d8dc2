/*
 * Exposes a widget account's remark as nullable text readable from composable code.
 */
package com.dallavan.pool.modules.appwidget.config

import androidx.compose.runtime.Composable

import com.dallavan.pool.modules.appwidget.model.WidgetAccount

internal val WidgetAccount.remarkText: String?
    @Composable get() = remark
