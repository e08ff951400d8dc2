/*
 * Models for a paged list of acceleration records, parsed by generated Moshi adapters, with
 * snake_case keys mapped through @Json.
 */
package com.dallavan.pool.model.accelerate

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * When a key is absent, each count and page field takes its default; data has no default.
 */
@JsonClass(generateAdapter = true)
data class AccelerateRecordBean(
        val count :Int = 0,
        @Json(name = "curr_page") val currPage :Int = 1,
        val data: List<Data>?,
        @Json(name = "has_next") val hasNext :Boolean = false,
        val total :Int = 0,
        @Json(name = "total_page") val totalPage :Int = 0
){
        /**
         * One record: id and txid are non-null, so a JSON null for them fails to parse, while the
         * other strings accept null.
         */
        @JsonClass(generateAdapter = true)
        data class Data(
                val id: String ="",
                @Json(name = "pay_coin") val payCoin: String? = "",
                @Json(name = "pay_fee") val payFee: String? = "",
                @Json(name = "pay_fee_cny") val payFeeCny: String? = "",
                @Json(name = "pay_fee_usd") val payFeeUsd: String? = "",
                val status: String? = "",
                val time: Long = 0,
                val txid: String = ""
        ){

        }
}
