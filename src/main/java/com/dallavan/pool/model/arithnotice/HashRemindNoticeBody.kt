/*
 * Pairs a required account with optional emails, interval and mobiles, each of which is null
 * unless given.
 */
package com.dallavan.pool.model.arithnotice

import androidx.annotation.Keep
import com.squareup.moshi.JsonClass

@Keep
@JsonClass(generateAdapter = true)
data class HashRemindNoticeBody(
    var account: String,
    var emails: String? = null,
    var interval: Int? = null,
    var mobiles: String? = null,
)
