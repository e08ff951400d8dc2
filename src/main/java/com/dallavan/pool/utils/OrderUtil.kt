/*
 * Holds compile-time string constants naming order types and order statuses. Being const, the
 * values are inlined where they are used.
 */
package com.dallavan.pool.utils

object OrderUtil {

    /**
     * 提现相关 order_type
     */
    const val withdraw_key = "withdraw"

    /**
     * 充值相关
     */
    const val deposit_key = "deposit"

    /**
     * 付费相关
     */
    const val payment_key = "payment"

    /**
     * 交换、抵扣相关
     */
    const val exchange_key = "exchange"

    /**
     * 分享奖励已到帐 order_type
     */
    const val share_profit_key = "share_profit"
    /**
     * refer_key and cloud_refer_key are bare lowercase strings like the order types above, so any
     * value compared with them must match exactly.
     */
    const val refer_key = "refer"
    const val cloud_refer_key = "cloud_refer"

    /**
     * 状态
     */
    const val statusPending = "pending"
    const val statusProcessing = "processing"
    const val statusCanceled = "canceled"
    const val statusConfirming = "confirming"
    const val statusSending = "sending"
    const val statusCompleted = "completed"

    /**
     * failed and rejected are kept apart from the statuses above as their own values.
     */
    const val statusFailed = "failed"
    const val statusRejected = "rejected"
}
