/*
 * Serializable request body holding a coin, verification type and code, and a mutable list of
 * share entries.
 */
package com.dallavan.pool.modules.miner.setting.share.model

import com.dallavan.pool.model.bean.MiningShareBean
import kotlinx.serialization.Serializable

/**
 * Property names, underscores included, become the serialized keys, and every field has a default.
 */
@Serializable
data class MiningShareReqBody(
    var coin: String = "",
    var verify_type: String = "",
    var verify_code: String = "",
    var share_profit_setting: MutableList<MiningShareBean> = arrayListOf()
)
