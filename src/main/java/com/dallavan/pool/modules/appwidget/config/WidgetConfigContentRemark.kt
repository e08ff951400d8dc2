package com.dallavan.pool.modules.appwidget.config

import androidx.compose.runtime.Composable

import com.dallavan.pool.modules.appwidget.model.WidgetAccount

/** Sub-text under an account row: the account's remark. */
internal val WidgetConfigContentRemark: @Composable (WidgetAccount) -> String? = { it.remark }
