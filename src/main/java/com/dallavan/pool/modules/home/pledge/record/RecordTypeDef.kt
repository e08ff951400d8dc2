/*
 * String constants naming the three record types, used by PledgeRecordViewModel to choose coins,
 * option keys and filter fields.
 */
package com.dallavan.pool.modules.home.pledge.record

import androidx.annotation.Keep

@Retention(AnnotationRetention.SOURCE)
@Keep
annotation class RecordTypeDef {
    companion object {
        const val PLEDGE_HISTORY = "staking_record"
        const val DELEGATE_TRANSACTION = "delegate_transaction"
        const val DEBT_SETTLED = "debt_settled"
    }
}
