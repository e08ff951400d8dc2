/*
 * Holds one page of loan position entrust records decoded from JSON with kotlinx.serialization,
 * with snake_case keys mapped to camelCase properties; the defaults let decoding succeed when a
 * key is absent.
 */
package com.dallavan.pool.modules.home.pledge.model

import androidx.annotation.Keep
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Keep stops code shrinking from removing or renaming the class.
 */
@Keep
@Serializable
data class LoanPositionEntrustBean(
    @SerialName("total_page") val totalPage:Int = 0,
    val total:Int = 0,
    @SerialName("has_next") val hasNext:Boolean = false,
    @SerialName("curr_page") val currPage:Int = 0,
    val count:Int = 0,
    val data:List<LoanPositionEntrustItem> = emptyList()
) {

    /**
     * Amounts stay strings as received. repaymentTypeName has no default, so decoding fails when
     * that key is missing.
     */
    @Keep
    @Serializable
    data class LoanPositionEntrustItem(
        val id:String = "",
        val coin: String = "",
        val money: String =  "",
        @SerialName("repayment_type")  val repaymentType:String = "",
        @SerialName("repayment_type_name")  val repaymentTypeName:String,
        @SerialName("create_time") val createTime:Long = 0,
        @SerialName("spent_coin_amount")  val spentCoinAmount:String = "",
        @SerialName("buy_back_money_amount") val buyBackMoneyAmount:String = "",
        @SerialName("repayment_amount") val repaymentAmount:String = "",
        @SerialName("remain_money_amount") val remainMoneyAmount:String = "",
    )
}
