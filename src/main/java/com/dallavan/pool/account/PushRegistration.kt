/*
 * Immutable value that pairs a pushId string with a channel string.
 */
package com.dallavan.pool.account

data class PushRegistration(
    val pushId: String,
    val channel: String,
)
