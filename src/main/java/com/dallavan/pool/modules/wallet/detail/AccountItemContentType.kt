/*
 * Gives a lazy list its content type: it reads items[index], so a bad index throws, and it always
 * returns null.
 */
package com.dallavan.pool.modules.wallet.detail

import com.dallavan.pool.modules.wallet.detail.model.PaymentSettingSyncBean

class AccountItemContentType(
    private val items: List<PaymentSettingSyncBean>,
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? {
        items[index]
        return null
    }
}
