/*
 * Serializable record of an amount, currency and date, all nullable strings.
 */
package com.dallavan.pool.modules.mine.safecenter.account.model

import kotlinx.serialization.Serializable

@Serializable
data class DeleteAccountBean(
    val amount: String?,
    val currency: String?,
    val date: String?
)
