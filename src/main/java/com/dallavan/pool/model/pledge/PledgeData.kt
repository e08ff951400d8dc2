/*
 * Holds an optional summary, balance and position list, each null until assigned.
 */
package com.dallavan.pool.model.pledge

class PledgeData {
    var summary: PledgeSummary? = null
    var balance: PledgeAccountBalance? = null
    var position: List<PledgePositionItem>? = null
}
