/*
 * Pairs an account type with a coins string in one body object.
 */
package com.dallavan.pool.model.httpbody

data class SettingCoinBody(
    var account_type: String,
    var coins: String
)
