/*
 * Orders pledge beans by pledgeValueAmount, highest first, parsing each amount as a BigDecimal.
 */
package com.dallavan.pool.modules.home.pledge.home

import com.dallavan.pool.modules.home.pledge.model.LoanPositionPledgeBean

import java.math.BigDecimal

class PledgeValueDescComparator : Comparator<LoanPositionPledgeBean> {
    override fun compare(o: LoanPositionPledgeBean, o1: LoanPositionPledgeBean): Int {
        // 无法解析的金额按 0 处理
        val value1 = try {
            BigDecimal(o1.pledgeValueAmount)
        } catch (e: Exception) {
            BigDecimal.ZERO
        }

        val value2 = try {
            BigDecimal(o.pledgeValueAmount)
        } catch (e: Exception) {
            BigDecimal.ZERO
        }

        // value1 comes from the second argument, so the natural order is reversed: o=3, o1=5 gives
        // 5.compareTo(3)=1, placing 5 first; BigDecimal.compareTo ignores scale, so "1.0" and
        // "1.00" tie.
        return value1.compareTo(value2)
    }
}
