/*
 * Serializable request body carrying one non-null account id.
 */
package com.dallavan.pool.modules.mine.accountmanage.model

import kotlinx.serialization.Serializable

@Serializable
data class ChangeUserBody(
    var id: String
)
