/*
 * Holds one pledge debt record. Gson maps the snake_case JSON keys onto the camelCase fields
 * through SerializedName.
 */
package com.dallavan.pool.model.home.pledge

import com.google.gson.annotations.SerializedName

data class PledgeDebtBean(
    @SerializedName("debt_amount")
    val debtAmount: String,
    @SerializedName("debt_interest")
    val debtInterest: String,
    @SerializedName("debt_principal")
    val debtPrincipal: String,
    val money: String,
    @SerializedName("order_num")
    val orderNum: Int
)
