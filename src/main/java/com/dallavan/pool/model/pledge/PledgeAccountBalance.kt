/*
 * A mutable pair of strings, each defaulting to empty when JSON omits it.
 */
package com.dallavan.pool.model.pledge

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class PledgeAccountBalance(
    var amount: String = "",
    var money: String = ""
) {

}
