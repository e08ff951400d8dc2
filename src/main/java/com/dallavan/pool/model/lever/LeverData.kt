/*
 * Pairs lever balance items with position items; both lists start empty.
 */
package com.dallavan.pool.model.lever

// 当前杠杆仓位和账户

class LeverData {
    var balance: List<LeverBalanceItem> = ArrayList()
    var position: List<LeverPositionItem> = ArrayList()
}
