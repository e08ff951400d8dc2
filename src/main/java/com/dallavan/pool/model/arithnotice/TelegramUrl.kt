/*
 * Wraps a single non-null url string read from JSON.
 */
package com.dallavan.pool.model.arithnotice

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class TelegramUrl(
        var url: String
)
