/*
 * Turns coupon data into display strings: condition lists, coupon names and discount figures.
 * conditionText maps each condition through opText onto localized templates. couponName picks a
 * template by coupon type and fills it with discountText, whose figure depends on whether the
 * context's language is Chinese.
 */
package com.dallavan.pool.modules.mine.coupon

import android.content.Context
import androidx.annotation.StringRes
import com.dallavan.pool.R
import com.dallavan.pool.modules.mine.coupon.model.CouponCondition
import com.dallavan.pool.utils.BigDecimalUtil
import com.dallavan.pool.utils.LanguageUtil

object CouponTextUtil {

    /**
     * Only these two operator symbols are recognised; any other op, including null, yields no text
     * for that condition.
     */
    private const val OP_GT = ">"
    private const val OP_GE = "≥"

    private fun opText(
        context: Context,
        op: String?,
        @StringRes gt: Int,
        @StringRes ge: Int,
        value: String
    ): String? = when (op) {
        OP_GT -> context.getString(gt, value)
        OP_GE -> context.getString(ge, value)
        else -> null
    }

    fun conditionText(context: Context, conditions: List<CouponCondition>?): String? {
        // Conditions with a null value are skipped, and keys other than mining_days, hashrate and
        // loan_amount are dropped.
        val list = conditions.orEmpty()
            .mapNotNull { condition ->
                val value = condition.value ?: return@mapNotNull null
                when (condition.key) {
                    "mining_days" ->
                        opText(
                            context,
                            condition.op,
                            R.string.string_coupon_condition_mining_days_gt,
                            R.string.string_coupon_condition_mining_days_ge,
                            value
                        )

                    "hashrate" ->
                        opText(
                            context,
                            condition.op,
                            R.string.string_coupon_condition_hashrate_gt,
                            R.string.string_coupon_condition_hashrate_ge,
                            value
                        )

                    "loan_amount" ->
                        if (condition.op == OP_GE) {
                            // loan_amount has only an inclusive template, so a > condition on it
                            // is dropped.
                            context.getString(R.string.string_coupon_condition_loan_amount_ge, value)
                        } else {
                            null
                        }

                    else -> null
                }
            }
        // Example: mining_days ≥ 30 plus loan_amount > 5 gives a single line, while null, empty or
        // all-dropped input gives null rather than an empty string.
        return if (list.isEmpty()) null else list.joinToString(separator = "\n")
    }

    fun couponName(
        context: Context,
        couponType: String?,
        duration: String?,
        discount: String?
    ): String {
        // Either part missing makes the whole name empty instead of a half-filled template.
        if (duration.isNullOrEmpty() || discount.isNullOrEmpty()) {
            return ""
        }
        val isLoanDiscount = "loan_discount" == couponType
        @StringRes
        val stringRes = if (isLoanDiscount) {
            R.string.text_coupon_name_loan_template
        } else {
            R.string.text_coupon_name_template
        }
        return context.getString(stringRes, duration, discountText(context, discount))
    }

    fun discountText(context: Context, discount: String?): String {
        // A null discount is treated as "0".
        val discountStr = discount ?: "0"
        // Chinese text shows mul(discount, 10), and other languages show mul(sub(1, discount),
        // 100); both pass 2 as the last argument and then go through subZeroAndDot.
        return if (LanguageUtil.isChineseLanguage(context)) {
            val realString = BigDecimalUtil.mul(discountStr, "10", 2)
            BigDecimalUtil.subZeroAndDot(realString)
        } else {
            val realString =
                BigDecimalUtil.mul(BigDecimalUtil.sub("1", discountStr), "100", 2)
            BigDecimalUtil.subZeroAndDot(realString)
        }
    }
}
