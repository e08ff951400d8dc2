/*
 * Two required strings, serialized under the keys coin and amount.
 */
package com.dallavan.pool.modules.home.pledge.bean

import androidx.annotation.Keep
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
@Keep
data class CoinsBody(val coin: String, val amount: String)
