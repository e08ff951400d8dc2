/*
 * A plain mutable holder. Its three maps start null and is_free starts false, while each string
 * field starts as "0" or as an empty string, though all of them stay nullable.
 */
package com.dallavan.pool.model.accelerate

class Pay4Accelerate {
    var balance: Map<String, String>? = null
    var is_free: Boolean = false
    var price: Map<String, String>? = null
    var price_discount: Map<String, String>? = null
    var ancestor_size: String? = "0"
    var price_cny: String? = "0"
    var price_usd: String? = "0"
    var serial_no: String? = ""
    var total_size: String? = "0"
    var tx: String? = ""
    var tx_url: String? = ""
    var vsize: String? = ""
}
