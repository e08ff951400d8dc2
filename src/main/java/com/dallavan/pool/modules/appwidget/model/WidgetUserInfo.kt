/*
 * Serializable lists of accounts and coin strings; absent JSON fields decode to empty lists.
 */
package com.dallavan.pool.modules.appwidget.model

import kotlinx.serialization.Serializable

@Serializable
data class WidgetUserInfo(
    val accounts: List<WidgetAccount> = emptyList(),
    val coins: List<String> = emptyList()
)
