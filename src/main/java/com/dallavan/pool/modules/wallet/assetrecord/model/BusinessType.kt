/*
 * Serializable name/type pair whose fields default to empty strings when missing from input.
 */
package com.dallavan.pool.modules.wallet.assetrecord.model

import kotlinx.serialization.Serializable

@Serializable
data class BusinessType(
    val name: String = "",
    val type: String = ""
)
