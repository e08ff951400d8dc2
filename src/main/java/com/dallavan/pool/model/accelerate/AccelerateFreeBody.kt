/*
 * Carries a transaction id and a verification code as two string properties, both defaulting to
 * empty.
 */
package com.dallavan.pool.model.accelerate

data class AccelerateFreeBody(
    var txid: String = "",
    var verify_code: String = "",

    )
