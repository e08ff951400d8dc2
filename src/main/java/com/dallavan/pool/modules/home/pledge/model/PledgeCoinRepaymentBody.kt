/*
 * Serializable JSON body holding a list of CoinsBody entries, a coin string, and a verification
 * code with its type.
 */
package com.dallavan.pool.modules.home.pledge.model

import androidx.annotation.Keep
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Three properties map to snake_case JSON keys, while coin keeps its property name as its key.
 */
@Serializable
@Keep
data class PledgeCoinRepaymentBody(
        @SerialName("pledge_coins")
        var pledgeCoins: List<CoinsBody>,
        var coin: String,
        @SerialName("verify_code")
        var verifyCode: String,
        @SerialName("verify_type")
        var verifyType: String,
)
