/*
 * Pairs a nullable account id with a boolean visibility flag.
 */
package com.dallavan.pool.model.accountmanage

data class AccountVisibleBody(
    var id: String?,
    var visible: Boolean
)
