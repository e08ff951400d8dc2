/*
 * Models one page of decoded records: paging counters plus a list of entries.
 */
package com.dallavan.pool.modules.wallet.assetrecord.model

import kotlinx.serialization.Serializable

/**
 * Property names match the JSON keys exactly, since nothing renames them; defaults let missing
 * keys decode to an empty first page.
 */
@Serializable
data class RecordsBean(
    val count: Int = 0,
    val curr_page: Int = 0,
    val has_next: Boolean = false,
    val total: Int = 0,
    val total_page: Int = 0,
    val data: List<DataBean> = emptyList()
) {
    /**
     * Amount, fee and confirmation counts stay nullable strings, while is_inner and time default
     * to false and zero.
     */
    @Serializable
    data class DataBean(
        val address: String? = null,
        val address_url: String? = null,
        val amount: String? = null,
        val business: String? = null,
        val coin: String? = null,
        val confirmations: String? = null,
        val external_system: String? = null,
        val id: String? = null,
        val is_inner: Boolean = false,
        val need_confirmations: String? = null,
        val status: String? = null,
        val time: Long = 0L,
        val tx: String? = null,
        val tx_fee: String? = null,
        val tx_url: String? = null,
        val business_name: String? = null
    )
}
