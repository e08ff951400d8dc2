/*
 * Holds a wallet balance snapshot that Moshi maps from snake_case JSON keys. Balances are kept as
 * strings, every field has a default so absent keys can be filled in, and only the withdraw
 * address may be null.
 */
package com.dallavan.pool.model.wallet

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import java.io.Serializable

/**
 * generateAdapter makes Moshi use BalanceDetailBeanJsonAdapter instead of reflection, and
 * Serializable lets instances be written out whole.
 */
@JsonClass(generateAdapter = true)
data class BalanceDetailBean(
        @Json(name = "account_balance") var accountBalance: String = "",//账户余额
        @Json(name = "available_balance") var availableBalance: String = "", //可用余额
        @Json(name = "confirming_balance") var confirmingBalance: String = "", //确认中余额
        @Json(name = "freezed_balance") var freezedBalance: String = "",//冻结余额
        @Json(name = "is_auto_pay") var isAutoPay: Boolean = false, //是否自动支付
        @Json(name = "unconfirmed_balance") var unconfirmedBalance: String = "",//未成熟余额
        @Json(name = "withdraw_address") var withdrawAddress: String? = "" //提现地址
) : Serializable
