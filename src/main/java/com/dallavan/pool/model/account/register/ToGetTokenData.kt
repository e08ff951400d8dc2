package com.dallavan.pool.model.account.register

/**
 * The operation token a passed verification step hands to the next step.
 */
data class ToGetTokenData(
    var token: String? = null
)
