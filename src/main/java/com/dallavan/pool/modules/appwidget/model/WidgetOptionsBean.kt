/*
 * Widget options payload pairing user info with WidgetObserverFavorite entries; absent keys decode
 * to a default WidgetUserInfo or an empty list.
 */
package com.dallavan.pool.modules.appwidget.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class WidgetOptionsBean(
    @SerialName("user_info")
    val userInfo: WidgetUserInfo = WidgetUserInfo(),
    @SerialName("observer_favorites")
    val observerFavorites: List<WidgetObserverFavorite> = emptyList()
)
