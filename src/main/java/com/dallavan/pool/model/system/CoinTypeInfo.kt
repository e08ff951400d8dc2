package com.dallavan.pool.model.system

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Property names are the snake_case keys used when serializing (flags keep them in SerialName),
 * so renaming one changes the format. The flags are named isIs_deposit etc., as callers read
 * them. A missing key takes its default: support_deposit and support_withdraw fall back
 * to true, every other flag to false.
 */
@Serializable
data class CoinTypeInfo(
    var main_net: String? = null,
    var asset_format: String? = null,
    var accept_confirmations: Int = 0,
    var frontend_coin: String? = null,
    var full_name: String? = null,
    @SerialName("is_deposit") var isIs_deposit: Boolean = false,
    @SerialName("is_mining") var isIs_mining: Boolean = false,
    @SerialName("is_withdraw") var isIs_withdraw: Boolean = false,
    var local_name: String? = null,
    var minimal_payment: String? = null,
    var minimal_withdraw: String? = null,
    var profit_types: List<String>? = null,
    var unfreeze_confirmations: Int = 0,
    var withdraw_amount_limit_24h: String? = null,
    var withdraw_tx_fee: String? = null,
    var mining_type: String? = null,

    var contract_type: String? = null,
    @SerialName("is_payment") var isIs_payment: Boolean = false,
    @SerialName("is_exchange") var isIs_exchange: Boolean = false,
    @SerialName("is_external_payment") var isIs_external_payment: Boolean = false,
    @SerialName("support_external_payment") var isSupport_external_payment: Boolean = false,
    @SerialName("support_payment") var isSupport_payment: Boolean = false,
    @SerialName("is_inner_payment") var isIs_inner_payment: Boolean = false,
    @SerialName("support_inner_payment") var isSupport_inner_payment: Boolean = false,
    @SerialName("is_inner_withdraw") var isIs_inner_withdraw: Boolean = false,
    @SerialName("display_gift_profit") var isDisplay_gift_profit: Boolean = false,
    @SerialName("support_deposit") var isSupport_deposit: Boolean = true,
    @SerialName("support_withdraw") var isSupport_withdraw: Boolean = true,
    @get:JvmName("getIs_external_withdraw") var is_external_withdraw: MutableMap<String, Boolean>? = HashMap<String, Boolean>()
): java.io.Serializable
