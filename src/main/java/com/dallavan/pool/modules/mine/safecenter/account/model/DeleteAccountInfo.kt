/*
 * Holds account-deletion data decoded with kotlinx.serialization, mapping the snake_case JSON keys
 * to camelCase properties.
 */
package com.dallavan.pool.modules.mine.safecenter.account.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Amounts and limits are kept as strings, not numbers, and only subAccount accepts a JSON null.
 */
@Serializable
data class DeleteAccountInfo(
    val account: String,
    val email: String,
    val amount: String,
    val currency: String,
    @SerialName("amount_lowest_limit")
    val amountLowestLimit: String,
    @SerialName("amount_highest_limit")
    val amountHighestLimit: String,
    @SerialName("sub_account")
    val subAccount: String?,
)
