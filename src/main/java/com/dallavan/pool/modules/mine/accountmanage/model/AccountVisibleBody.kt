/*
 * Serializable request body pairing an account id with its visibility flag.
 */
package com.dallavan.pool.modules.mine.accountmanage.model

import kotlinx.serialization.Serializable

@Serializable
data class AccountVisibleBody(
    var id: String?,
    var visible: Boolean
)
