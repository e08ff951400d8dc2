/*
 * Pairs a business identifier with a name; both default to null.
 */
package com.dallavan.pool.model.lever.bill

class Business {
    var business: String? = null
    var name: String? = null
}
