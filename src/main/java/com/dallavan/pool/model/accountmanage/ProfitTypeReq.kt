/*
 * Carries a user id, a coin and the new profit type for it.
 */
package com.dallavan.pool.model.accountmanage

class ProfitTypeReq(
    var user_id: String,
    var coin: String,
    var new_profit_type: String
)
