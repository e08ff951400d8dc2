/*
 * Holds the string keys that name each alert and quiet-time setting type. The annotation is kept
 * only in source, so code reads the keys through the companion's constants as plain strings.
 */
package com.dallavan.pool.modules.setting

import kotlin.annotation.AnnotationRetention
import kotlin.annotation.Retention

// 业务类型
@Retention(AnnotationRetention.SOURCE)
annotation class BusinessType {
    /**
     * Every key is a lowercase snake_case string.
     */
    companion object {
        // 在线矿机数告警
        const val LOW_ACTIVE_WORKER_REMIND = "low_active_worker_remind"

        // 不在线矿机数告警
        const val LOW_WORKERNUM_REMIND = "low_workernum_remind"

        // 实时算力告警
        const val LOW_HASH_REMIND = "low_hash_remind"

        // 算力波动告警
        const val HASHRATE_FLOAT = "hashrate_float"

        // 勿扰时间
        const val NOT_DISTURB_TIME = "not_disturb_time"

        // 拒绝率告警
        const val WORKER_REJECT_RATE = "worker_reject_rate"
    }
}
