/*
 * Serializable chart data for a pool, with raw network and pool hash series, price series, a start
 * value, and formatted float series with their unit labels.
 */
package com.dallavan.pool.modules.home.pooldetail.model

import kotlinx.serialization.Serializable

@Serializable
class PoolDetailChart {
    var currency = ""
    var net_hash: List<String>? = null
    var price: List<Float>? = null
    var dallavan_hash: List<String>? = null
    var start: Long = 0
    // 格式化后的算力和价格
    var netHashFormat: List<Float>? = null
    var dallavanHashFormat: List<Float>? = null
    var formatPrice: List<Float>? = null
    // 格式化后的算力和价格单位
    var formatPriceUnit: String = ""
    var formatPoolHashUnit: String = ""
    var formatNetHashUnit: String = ""
}
