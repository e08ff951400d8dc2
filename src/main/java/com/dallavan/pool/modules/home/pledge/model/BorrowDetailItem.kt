package com.dallavan.pool.modules.home.pledge.model

import androidx.annotation.Keep
import com.dallavan.pool.utils.TimeUtil
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * One borrow of a loan order (GET /res/loan/position/order/history). Every field has a default, so a
 * response missing any key still decodes.
 */
@Keep
@Serializable
data class BorrowDetailItem(
    val id: Int = 0,
    val coin: String = "",
    @SerialName("create_time")
    val time: Long = 0L,
    @SerialName("borrow_amount")
    val amount: String = ""
) {
    /**
     * Amount then coin, for example "1.5 BTC".
     */
    val borrowAmountFormat: String
        get() = "$amount $coin"

    val timeFormat: String
        get() = TimeUtil.formatLong2Time(time)
}
