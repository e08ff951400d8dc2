/*
 * Groups an optional borrow quote with an optional list of pledge positions.
 */
package com.dallavan.pool.model.pledge

class BorrowPageData {
    var borrowInfo: BorrowInfo? = null
    var position: List<PledgePositionItem>? = null
}
