/*
 * Holds system-wide pool configuration (coin types, currencies, languages, profit and share
 * settings, account limits) for both kotlinx.serialization and Java serialization. Every field has
 * a null or zero default, so decoding succeeds when keys are absent.
 */
package com.dallavan.pool.model.system

import kotlinx.serialization.Serializable

/**
 * support_currency is a LinkedHashMap, so its entries keep insertion order when iterated.
 */
@Serializable
data class SystemData(
    var coin_types: List<String>? = null,
    var support_currency_types: List<String>? = null,
    var support_lang: List<String>? = null,
    var coin_types_info: HashMap<String, CoinTypeInfo>? = null,
    var profit_coins: HashMap<String, List<String>>? = null,
    var profit_types: HashMap<String, String>? = null,
    var profit_detail_type: HashMap<String, String>? = null,
    var share_gift_coins: HashMap<String, List<String>>? = null,
    var quick_switch_coins: HashMap<String, QuickSwitchCoinBean>? = null,
    var support_currency: LinkedHashMap<String, String>? = null,
    var share_accept_user_limit: Int = 0,
    var app_max_login_account_count: Int = 0
) : java.io.Serializable {
    /**
     * The JvmName annotation makes Java callers see the auto_switch getter as isAuto_switch.
     */
    @Serializable
    data class QuickSwitchCoinBean(
        @get:JvmName("isAuto_switch")
        var auto_switch: Boolean = false,
        var stratum_url: String? = null,
        var auto_switch_coins: List<String>? = null,
        var backup_stratum_ports: List<Int>? = null,
        var coins: List<String>? = null
    ) : java.io.Serializable
}
