/*
 * One favorite observer entry mapped by kotlinx.serialization from snake_case keys; absent keys
 * fall back to 0, null, false or a default WidgetUserInfo.
 */
package com.dallavan.pool.modules.appwidget.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class WidgetObserverFavorite(
    @SerialName("observer_id")
    val observerId: Int = 0,
    val remark: String? = null,
    @SerialName("is_global")
    val isGlobal: Boolean = false,
    @SerialName("user_info")
    val userInfo: WidgetUserInfo = WidgetUserInfo()
)
