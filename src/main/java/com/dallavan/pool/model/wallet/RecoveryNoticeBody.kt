/*
 * Mutable holder of key and coin strings plus a boolean, all defaulted.
 */
package com.dallavan.pool.model.wallet

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class RecoveryNoticeBody(
        var key: String = "",
        var coin: String = "",
        var value: Boolean = false
)
