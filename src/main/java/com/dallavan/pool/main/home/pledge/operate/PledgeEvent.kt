/*
 * Wraps a business string whose expected values are the constants in PledgeBusinessDef; that
 * annotation has SOURCE retention, so it does not exist at runtime.
 */
package com.dallavan.pool.main.home.pledge.operate

class PledgeEvent(val business: String) {

    @Retention(AnnotationRetention.SOURCE)
    annotation class PledgeBusinessDef {
        companion object {
            const val BORROW = "borrow"
            const val REPAYMENT = "repayment"

            // 划转事件
            const val FUND_TRANSFER = "fundTransfer"

            // 仓位抵押事件
            const val POSITION = "position"
        }
    }
}
