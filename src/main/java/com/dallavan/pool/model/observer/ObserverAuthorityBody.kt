/*
 * As a data class, equality and copy use all four properties; default_coin cannot be reassigned.
 */
package com.dallavan.pool.model.observer

data class ObserverAuthorityBody(
    var observer_id: String,
    var open_auth: String,
    var open_coins: String?,
    val default_coin: String?
)
