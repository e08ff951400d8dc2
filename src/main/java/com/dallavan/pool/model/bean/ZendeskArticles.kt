/*
 * Carries help-center article addresses as a serializable value; fields absent from decoded input
 * take the defaults below.
 */
package com.dallavan.pool.model.bean

import kotlinx.serialization.Serializable

/**
 * Five fields default to an empty string; only the two loan entries have a preset address.
 */
@Serializable
data class ZendeskArticles(
    val giftCoin: String = "",
    val coupon: String = "",
    val hc: String = "",
    val bindGa: String = "",
    val submitRequest: String = "",
    val loanHelp: String = "https://support.pool.example/hc/sections/7197834496527",
    val loanAgreement: String = "https://support.pool.example/hc/articles/13713956582031",
)
