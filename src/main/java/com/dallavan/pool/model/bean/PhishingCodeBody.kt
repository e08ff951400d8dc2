package com.dallavan.pool.model.bean

import androidx.annotation.Keep
import com.squareup.moshi.e_2
import com.squareup.moshi.g_2

/**
 * Either key may be absent from the JSON; its default then applies.
 */
@Keep
@g_2(generateAdapter = true)
data class PhishingCodeBody(
    @e_2(name = "phishing_code")
    var phishingCode: String = "",
    var token: String = "",
)
