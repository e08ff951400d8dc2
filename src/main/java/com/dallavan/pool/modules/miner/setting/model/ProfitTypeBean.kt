package com.dallavan.pool.modules.miner.setting.model

import android.os.Parcelable
import kotlinx.parcelize.Parcelize
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Empty-string defaults let JSON omit either key; "profit_type" is the JSON key.
 */
@Parcelize
@Serializable
data class ProfitTypeBean(
    var coin: String = "",
    @SerialName("profit_type")
    var profitType: String = ""
) : Parcelable
