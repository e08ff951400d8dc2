/*
 * Groups a coin, a business, an untyped value and an optional unit.
 */
package com.dallavan.pool.model.arithnotice

import androidx.annotation.Keep

@Keep
data class AccountHasRemindBody(
    var coin: String,
    var business: String,
    var value: Any,
    var unit: String? = null,
)
