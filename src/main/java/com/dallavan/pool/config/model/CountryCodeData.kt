/*
 * Serializable wrapper for a mutable list of CountryCodeItem, left null when the input omits
 * country_codes.
 */
package com.dallavan.pool.config.model

import com.dallavan.pool.model.account.register.CountryCodeItem
import kotlinx.serialization.Serializable

@Serializable
data class CountryCodeData(
    var country_codes: List<CountryCodeItem>? = null
)
