/*
 * Serializable holder of three per-coin strings plus a nested ModeBean repeating them; defaults
 * let decoding skip absent keys.
 */
package com.dallavan.pool.modules.miner.setting.model

import kotlinx.serialization.Serializable

@Serializable
data class ProfitCoinData(
    var bitcoin: String = "",
    var ethereum: String? = "",
    var zcash: String? = "",
    var mode: ModeBean = ModeBean(),
) {

    /**
     * Here, as above, bitcoin is non-nullable, so an explicit JSON null for it fails decoding.
     */
    @Serializable
    data class ModeBean(
        var bitcoin: String = "",
        var ethereum: String? = "",
        var zcash: String? = ""
    )
}
