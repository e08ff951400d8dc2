/*
 * Holds an optional amount, currency and date for Moshi JSON conversion.
 */
package com.dallavan.pool.model.account

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class DeleteAccountBean(
    val amount: String?,
    val currency: String?,
    val date: String?
)
