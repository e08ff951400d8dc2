/*
 * Carries an observer's authority settings as JSON, with property names used as the keys
 * unchanged.
 */
package com.dallavan.pool.modules.observer.model

import kotlinx.serialization.Serializable

@Serializable
data class ObserverAuthorityBody(
    var observer_id: String,
    var open_auth: String,
    var open_coins: String?,
    val default_coin: String?
)
