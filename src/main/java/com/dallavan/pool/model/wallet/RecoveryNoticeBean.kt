/*
 * Holds a single flag, named switch, that defaults to false when no value is given.
 */
package com.dallavan.pool.model.wallet

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class RecoveryNoticeBean(
    val switch: Boolean= false
)
