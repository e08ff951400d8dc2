/*
 * Holds Telegram binding state, mapped to the JSON keys hash_remind, is_bind and user_name; every
 * property is non-null.
 */
package com.dallavan.pool.model.arithnotice

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class TelegramBindBean(
        @Json(name = "hash_remind") var hashRemind: String,
        @Json(name = "is_bind") var isBind: Boolean,
        @Json(name = "user_name") var userName: String
)
