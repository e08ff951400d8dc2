/*
 * Immutable holder for one notice string, empty when not supplied.
 */
package com.dallavan.pool.model.wallet

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class WalletNotice(
        val notice: String = ""
)
