package com.dallavan.pool.model.system

import kotlinx.serialization.Serializable

/**
 * Property names are the snake_case keys used when serializing, so renaming one changes the
 * format. The JvmName getters give Java callers names such as isIs_deposit in place of the default
 * getIs_deposit. A missing key takes its default: support_deposit and support_withdraw fall back
 * to true, every other flag to false.
 */
@Serializable
data class CoinTypeInfo(
    var main_net: String? = null,
    var asset_format: String? = null,
    var accept_confirmations: Int = 0,
    var frontend_coin: String? = null,
    var full_name: String? = null,
    @get:JvmName("isIs_deposit") var is_deposit: Boolean = false,
    @get:JvmName("isIs_mining") var is_mining: Boolean = false,
    @get:JvmName("isIs_withdraw") var is_withdraw: Boolean = false,
    var local_name: String? = null,
    var minimal_payment: String? = null,
    var minimal_withdraw: String? = null,
    var profit_types: List<String>? = null,
    var unfreeze_confirmations: Int = 0,
    var withdraw_amount_limit_24h: String? = null,
    var withdraw_tx_fee: String? = null,
    var mining_type: String? = null,

    var contract_type: String? = null,
    @get:JvmName("isIs_payment") var is_payment: Boolean = false,
    @get:JvmName("isIs_exchange") var is_exchange: Boolean = false,
    @get:JvmName("isIs_external_payment") var is_external_payment: Boolean = false,
    @get:JvmName("isSupport_external_payment") var support_external_payment: Boolean = false,
    @get:JvmName("isSupport_payment") var support_payment: Boolean = false,
    @get:JvmName("isIs_inner_payment") var is_inner_payment: Boolean = false,
    @get:JvmName("isSupport_inner_payment") var support_inner_payment: Boolean = false,
    @get:JvmName("isIs_inner_withdraw") var is_inner_withdraw: Boolean = false,
    @get:JvmName("isDisplay_gift_profit") var display_gift_profit: Boolean = false,
    @get:JvmName("isSupport_deposit") var support_deposit: Boolean = true,
    @get:JvmName("isSupport_withdraw") var support_withdraw: Boolean = true,
    @get:JvmName("getIs_external_withdraw") var is_external_withdraw: MutableMap<String, Boolean>? = HashMap<String, Boolean>()
): java.io.Serializable
