/*
 * Restricts annotated String values to the three reminder keys below, checked by lint at compile
 * time only because retention is SOURCE.
 */
package com.dallavan.pool.main.miner.setting

import androidx.annotation.StringDef

@Retention(AnnotationRetention.SOURCE)
@StringDef(
    BusinessType.LOW_HASH_REMIND,
    BusinessType.LOW_WORKERNUM_REMIND,
    BusinessType.HASHRATE_FLOAT
)
annotation class BusinessType {
    companion object {
        /**
         * 低算力提醒
         */
        const val LOW_HASH_REMIND = "low_hash_remind"
        /**
         * 低在线矿工数提醒
         */
        const val LOW_WORKERNUM_REMIND = "low_workernum_remind"
        /**
         * 算力大幅波动提醒
         */
        const val HASHRATE_FLOAT = "hashrate_float"

    }
}
