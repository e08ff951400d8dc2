/*
 * Serializable country code record; every field has a default, so any field may be absent when
 * decoding.
 */
package com.dallavan.pool.model.account.register

import kotlinx.serialization.Serializable

@Serializable
data class CountryCodeItem(
    var first_letter: String = "",
    var key: String = "",
    var valid: Boolean = false,
    var value: String = ""
)
