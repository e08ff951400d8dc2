/*
 * Holds one wallet balance record decoded from snake_case JSON, with amounts kept as strings; it
 * also implements java.io.Serializable so it works with Java object serialization.
 */
package com.dallavan.pool.modules.wallet.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Defaults fill in any missing JSON key with an empty string or false, and only addressType and
 * withdrawAddress accept a JSON null.
 */
@Serializable
data class BalanceDetailBean(
    @SerialName("account_balance")
    var accountBalance: String = "",
    @SerialName("address_type")
    var addressType: String? = "",
    @SerialName("available_balance")
    var availableBalance: String = "",
    @SerialName("confirming_balance")
    var confirmingBalance: String = "",
    @SerialName("freezed_balance")
    var freezedBalance: String = "",
    @SerialName("is_auto_pay")
    var isAutoPay: Boolean = false,
    @SerialName("unconfirmed_balance")
    var unconfirmedBalance: String = "",
    @SerialName("withdraw_address")
    var withdrawAddress: String? = ""
) : java.io.Serializable
