/*
 * Serializable pair of hashrate and profit strings, each defaulting to empty.
 */
package com.dallavan.pool.modules.mine.accountmanage.model

import kotlinx.serialization.Serializable

@Serializable
data class UserSummaryBean(
    val hashrate: String = "",
    val profit: String = ""
)
