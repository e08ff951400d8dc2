package com.dallavan.pool.model

/**
 * The sequence number of the code just sent, shown so the user can match the message.
 */
data class VerifyCodeSequence(
    var sequence: String? = null
)
