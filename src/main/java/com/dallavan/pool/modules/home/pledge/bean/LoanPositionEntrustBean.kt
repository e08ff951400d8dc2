/*
 * Holds one page of loan-position entrust records, with paging counters and a list of items. @Json
 * maps the snake_case JSON keys onto camelCase properties. No property is nullable, so the adapter
 * rejects any missing or null key.
 */
package com.dallavan.pool.modules.home.pledge.bean

import androidx.annotation.Keep
import androidx.compose.runtime.internal.StabilityInferred
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
@Keep
@StabilityInferred(parameters = 0)
data class LoanPositionEntrustBean(

	@Json(name="total_page")
	val totalPage: Int,

	val total: Int,

	@Json(name="has_next")
	val hasNext: Boolean,

	@Json(name="curr_page")
	val currPage: Int,

	val count: Int,

	val data: List<LoanPositionEntrustItem>
) {
	/**
	 * Amounts are kept as text and createTime as a Long. Each field is required when the item is
	 * read.
	 */
	@JsonClass(generateAdapter = true)
	@Keep
	@StabilityInferred(parameters = 1)
	data class LoanPositionEntrustItem(
		val id: String,
		val coin: String,
		val money: String,

		@Json(name="repayment_type")
		val repaymentType: String,

		@Json(name="repayment_type_name")
		val repaymentTypeName: String,

		@Json(name="create_time")
		val createTime: Long,

		@Json(name="spent_coin_amount")
		val spentCoinAmount: String,

		@Json(name="buy_back_money_amount")
		val buyBackMoneyAmount: String,

		@Json(name="repayment_amount")
		val repaymentAmount: String,

		@Json(name="remain_money_amount")
		val remainMoneyAmount: String
	)
}
