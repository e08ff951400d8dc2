/*
 * JSON model holding a single currency string, with a Moshi-generated adapter.
 */
package com.dallavan.pool.modules.personal.model

import androidx.annotation.Keep
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
@Keep
data class CurrencyBody(
    var currency: String
)
