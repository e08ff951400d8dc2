/*
 * Holds chart data: price, pool hash and network hash series, each beside a formatted Float list
 * and a unit string for display.
 */
package com.dallavan.pool.model.home.pooldetail

class PoolDetailChart {
    var start: Long = 0
    var currency: String = ""
    var price: List<Float>? = null
    var formatPrice: List<Float>? = null
    var formatPriceUnit: String = ""

    var dallavan_hash: List<String>? = null
    var dallavanHashFormat: List<Float>? = null
    var formatPoolHashUnit: String = ""

    var net_hash: List<String>? = null
    var netHashFormat: List<Float>? = null
    var formatNetHashUnit: String = ""
}
