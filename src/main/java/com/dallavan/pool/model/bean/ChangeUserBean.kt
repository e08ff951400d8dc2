/*
 * Holds one account entry decoded with kotlinx.serialization; remark stays mutable after decoding.
 */
package com.dallavan.pool.model.bean

import kotlinx.serialization.Serializable

/**
 * Missing keys take their defaults, so absent worker counts read "0"; only id and token accept
 * JSON null.
 */
@Serializable
data class ChangeUserBean(
    val account: String = "",
    val account_type: String = "",
    val id: String? = "",
    val token: String? = "",
    val visible: Boolean = false,
    val active_worker_count: String = "0",
    val unactive_worker_count: String = "0",
    val last_visit_coin: String = "",
    val last_visit_coin_hashrate: String = "",
    var remark: String = ""
)
