/*
 * Holds one interest record read from JSON through the snake_case names in @Json. It also builds
 * display strings: amounts get the coin appended, and createTime is passed to TimeUtil for
 * formatting.
 */
package com.dallavan.pool.modules.home.pledge.bean

import androidx.annotation.Keep
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import com.dallavan.pool.modules.home.pledge.util.toPercent
import com.dallavan.pool.utils.TimeUtil

@JsonClass(generateAdapter = true)
@Keep
data class InterestDetailItem (
    val id: Int,
    val coin: String,
    @Json(name = "create_time") val createTime: Long,
    val principal: String,
    @Json(name = "interest_rate") val interestRate: String,
    val interest: String
) {

    val interestRatePercent: String
        get() = interestRate.toPercent(2)

    /**
     * For example, interest "1.5" with coin "USDT" gives "1.5 USDT"; the amount text is used as it
     * is, with no number formatting.
     */
    val interestFormat
        get() = "$interest $coin"

    val principalFormat
        get() = "$principal $coin"

    fun getTimeFormat(): String = TimeUtil.formatLong2Time(createTime)
}
