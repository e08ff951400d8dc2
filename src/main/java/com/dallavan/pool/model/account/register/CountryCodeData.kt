/*
 * Holds an optional list of CountryCodeItem entries, null by default.
 */
package com.dallavan.pool.model.account.register

data class CountryCodeData(
    var country_codes: List<CountryCodeItem>? = null,
)
