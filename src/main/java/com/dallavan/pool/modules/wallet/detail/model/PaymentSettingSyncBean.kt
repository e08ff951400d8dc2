/*
 * Payment-setting record for kotlinx.serialization; the user_id and is_same_setting keys map to
 * camelCase properties.
 */
package com.dallavan.pool.modules.wallet.detail.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Defaults make every key optional when decoding; only remark also accepts null.
 */
@Serializable
data class PaymentSettingSyncBean(
    @SerialName("user_id") val userId: String = "",
    val account: String = "",
    val remark: String? = "", // 备注
    @SerialName("is_same_setting") val isSameSetting: Boolean = false
)
