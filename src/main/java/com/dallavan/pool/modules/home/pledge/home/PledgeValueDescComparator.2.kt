package com.dallavan.pool.modules.home.pledge.home

import com.dallavan.pool.modules.home.pledge.model.LoanPositionPledgeBean

import java.math.BigDecimal

// Orders pledges by pledge value, largest first; amounts that can't be parsed count as zero.
class PledgeValueDescComparator<T> : Comparator<T> {
    override fun compare(o1: T, o2: T): Int {
        // Any exception, including a failed cast of a non-LoanPositionPledgeBean, gives zero
        // instead of throwing.
        val value1 = try {
            BigDecimal((o1 as LoanPositionPledgeBean).pledgeValueAmount)
        } catch (e: Exception) {
            BigDecimal.ZERO
        }
        val value2 = try {
            BigDecimal((o2 as LoanPositionPledgeBean).pledgeValueAmount)
        } catch (e: Exception) {
            BigDecimal.ZERO
        }
        // Arguments are swapped so larger values sort first, e.g. 5 before 2.
        return compareValues(value2, value1)
    }
}
