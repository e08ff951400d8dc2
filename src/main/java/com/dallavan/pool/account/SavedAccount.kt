/*
 * Holds one stored account as a kotlinx-serializable record. Every field except userId has a
 * default, so partial input still decodes.
 */
package com.dallavan.pool.account

import kotlinx.serialization.Serializable

@Serializable
data class SavedAccount(
    val userId: String,
    val email: String = "",
    val accountName: String = "",
    val token: String = "",
    val subId: String = "",
    val subAccount: String = "",
    val subAccountType: String = "",
    val lastActiveTime: Long = 0L,
    val invalid: Boolean = false,
)
