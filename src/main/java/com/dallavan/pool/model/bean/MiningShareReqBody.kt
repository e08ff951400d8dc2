/*
 * Request body holding a coin, a verification type and code, and MiningShareBean share settings;
 * every field defaults to empty.
 */
package com.dallavan.pool.model.bean

import androidx.annotation.Keep
import androidx.compose.runtime.internal.StabilityInferred

@Keep
@StabilityInferred(parameters = 0)
data class MiningShareReqBody(
    var coin: String = "",
    var verify_type: String = "",
    var verify_code: String = "",
    var share_profit_setting: MutableList<MiningShareBean> = arrayListOf(),
)
