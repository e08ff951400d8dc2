/*
 * Sorts pledged assets by pledgeValueAmount, largest first, reading each amount as a BigDecimal so
 * decimal strings compare exactly.
 */
package com.dallavan.pool.modules.home.pledge.home

import com.dallavan.pool.modules.home.pledge.model.LoanPositionPledgeBean

import java.math.BigDecimal

/**
 * 质押值比较器
 */
private class PledgeValueAmountComparator : Comparator<LoanPositionPledgeBean> {
    override fun compare(
        o1: LoanPositionPledgeBean,
        o2: LoanPositionPledgeBean
    ): Int {
        // Amounts that fail to parse count as zero; taking o2 first makes "12.5" sort before "3".
        val a = try {
            BigDecimal(o2.pledgeValueAmount)
        } catch (e: Exception) {
            BigDecimal.ZERO
        }
        val b = try {
            BigDecimal(o1.pledgeValueAmount)
        } catch (e: Exception) {
            BigDecimal.ZERO
        }
        return compareValues(a, b)
    }
}
