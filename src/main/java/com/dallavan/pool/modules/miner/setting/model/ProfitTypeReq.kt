/*
 * Serializable request carrying a user id, coin and the new profit type.
 */
package com.dallavan.pool.modules.miner.setting.model

import kotlinx.serialization.Serializable

@Serializable
class ProfitTypeReq(var user_id: String, var coin: String, var new_profit_type: String)
