/*
 * Holds one coin's pledge entry (amount text, selection flag and error message) and reports
 * whether the entry counts as valid.
 */
package com.dallavan.pool.modules.home.pledge.loan

import androidx.annotation.Keep
import com.dallavan.pool.utils.BigDecimalUtil

@Keep
data class PledgeCoinInputState(
    var coin: String,
    var inputAmount: String,
    var checked: Boolean,
    var errorText: String = "",
) {
    /**
     * The empty check comes before compareWithZero, so that call never gets blank text, and any
     * non-empty errorText makes the entry invalid.
     */
    val isValid: Boolean
        get() = checked && inputAmount.isNotEmpty() && BigDecimalUtil.compareWithZero(inputAmount) > 0 && errorText.isEmpty()
}
