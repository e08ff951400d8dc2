package com.dallavan.pool.modules.home.accelerate.model

import kotlinx.serialization.Serializable

@Serializable
class Pay4Accelerate {
    var ancestor_size: String? = "0" // 祖先交易大小
    var balance: Map<String, String>? = null // 可用余额
    var price: Map<String, String>? = null // 支付价格
    var price_cny: String? = "0" // 等值于人民币
    var price_discount: Map<String, String>? = null // 折扣价格
    var price_usd: String? = "0" // 等值于美元
    var serial_no: String? = "" // 订单号
    var total_size: String? = "0" // 交易总大小
    var tx: String? = "" // 交易hash
    var tx_url: String? = "" // 交易地址
    /**
     * Unlike the other sizes, this defaults to empty rather than "0".
     */
    var vsize: String? = "" // 交易大小
    var is_free: Boolean = false // 是否免费
}
