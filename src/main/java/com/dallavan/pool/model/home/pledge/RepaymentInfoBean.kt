/*
 * Repayment status read through Gson SerializedName keys: index price, liquidation and
 * order-processing flags, and the user's minimum repayment.
 */
package com.dallavan.pool.model.home.pledge

import com.google.gson.annotations.SerializedName

data class RepaymentInfoBean(
    @SerializedName("index_price")
    val indexPrice: String,
    @SerializedName("is_liquidating")
    val isLiquidating: Boolean,
    @SerializedName("is_order_processing")
    val isOrderProcessing: Boolean,
    @SerializedName("user_min_repay")
    val userMinRepay: String
)
