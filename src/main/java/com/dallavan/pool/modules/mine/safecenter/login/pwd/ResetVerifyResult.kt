/*
 * Immutable data holder grouping an integer code, a message text and an info-type string.
 */
package com.dallavan.pool.modules.mine.safecenter.login.pwd

data class ResetVerifyResult(
    val code: Int,
    val message: String,
    val infoType: String
)
