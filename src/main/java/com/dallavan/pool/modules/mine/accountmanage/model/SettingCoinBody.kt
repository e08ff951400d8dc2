/*
 * Serializable account_type and coins strings; both have no default, so decoding needs both
 * present.
 */
package com.dallavan.pool.modules.mine.accountmanage.model

import kotlinx.serialization.Serializable

@Serializable
data class SettingCoinBody(var account_type: String, var coins: String)
