/*
 * Holds the serializable request body for adding an address-book entry, with three fields sent
 * under snake_case JSON names.
 */
package com.dallavan.pool.modules.wallet.withdraw.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class AddAddressBookBody(
    var coin: String,
    @SerialName("withdraw_address")
    var withdrawAddress: String,
    var remark: String,
    @SerialName("verify_code")
    var verifyCode: String,
    @SerialName("verify_type")
    var verifyType: String,
)
