/*
 * Holds the string constants shared by the wallet record screens. The first group names record
 * business types and the second names order statuses. Because they are const val, each value is
 * copied into the code that uses it at compile time, so changing one needs that code recompiled
 * too.
 */
package com.dallavan.pool.modules.wallet.assetrecord

object OrderUtil {
    /**
     * Business type keys; each value is a literal lowercase identifier, some with underscores,
     * such as "loan_repayment_remain".
     */
    const val exchange_key: String = "exchange"

    const val payment_key: String = "payment"

    const val deposit_key: String = "deposit"

    const val withdraw_key: String = "withdraw"

    const val refer_key: String = "refer"

    const val cloud_refer_key: String = "cloud_refer"

    const val agency_reward_key: String = "agency_reward"

    // 批量生币
    const val coin_distribution_key: String = "coin_distribution"

    const val share_profit_key: String = "share_profit"

    const val loan_borrow_success_key: String = "loan_borrow_success"

    const val loan_repayment_key: String = "loan_repayment"

    const val loan_pledge_transfer_key: String = "loan_pledge_transfer"

    const val loan_repayment_remain_key: String = "loan_repayment_remain"

    // 杠杆转入
    const val leverage_transfer_in_key: String = "leverage_transfer_in"

    // 杠杆转出
    const val leverage_transfer_out_key: String = "leverage_transfer_out"

    /**
     * Order status values, kept apart from the business keys above.
     */
    const val statusPending: String = "pending"

    const val statusProcessing: String = "processing"

    const val statusConfirming: String = "confirming"

    const val statusSending: String = "sending"

    const val statusCanceled: String = "canceled"

    const val statusFailed: String = "failed"

    const val statusCompleted: String = "completed"

    const val statusRejected: String = "rejected"
}
