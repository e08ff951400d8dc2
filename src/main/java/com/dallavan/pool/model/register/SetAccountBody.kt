/*
 * Serializable body carrying an account string; remark defaults to null, so decoding accepts input
 * without it.
 */
package com.dallavan.pool.model.register

import kotlinx.serialization.Serializable

@Serializable
class SetAccountBody(
    var account: String,
    var remark: String? = null
)
