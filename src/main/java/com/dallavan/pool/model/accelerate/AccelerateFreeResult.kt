/*
 * Mutable holder for a free-acceleration check; the two strings are nullable.
 */
package com.dallavan.pool.model.accelerate

class AccelerateFreeResult {
    var is_free: Boolean = false
    var tx_url: String? = ""
    var serial_no: String? = ""
}
