/*
 * Holds one interest record decoded from JSON, with a default for any missing field. Its getters
 * build display text: amounts joined to the coin, the creation time formatted by TimeUtil, and the
 * rate passed through toPercent(2).
 */
package com.dallavan.pool.modules.home.pledge.model

import androidx.annotation.Keep
import com.dallavan.pool.modules.home.pledge.util.toPercent
import com.dallavan.pool.utils.TimeUtil
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Keep
@Serializable
data class InterestDetailItem(
    val id: Int = 0,
    val coin: String = "",
    @SerialName("create_time")
    val createTime: Long = 0L,
    val principal: String = "",
    @SerialName("interest_rate")
    val interestRate: String = "",
    val interest: String = ""
) {
    /**
     * Amount and coin are joined by one space, so principal "5" with coin "USDT" gives "5 USDT".
     */
    val principalFormat: String
        get() = "$principal $coin"

    val interestFormat: String
        get() = "$interest $coin"

    val timeFormat: String
        get() = TimeUtil.formatLong2Time(createTime)

    val interestRatePercent: String
        get() = interestRate.toPercent(2)
}
