/*
 * Marks whether a market can open a position, defaulting to false.
 */
package com.dallavan.pool.model.lever

class LeverStatusItem {
    var market:String = ""
    var can_open_position:Boolean = false
}
