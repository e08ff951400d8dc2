/*
 * Maps a market name to its index price, both stored as strings.
 */
package com.dallavan.pool.model.lever

class LeverPriceItem {
    var market:String = ""
    var index_price:String = ""
}
