/*
 * Turns a key function of index and bean into the index-only key a lazy list expects, by pairing
 * each index with items[index].
 */
package com.dallavan.pool.modules.wallet.detail

import com.dallavan.pool.modules.wallet.detail.model.PaymentSettingSyncBean

class AccountItemKey(
    private val key: (index: Int, PaymentSettingSyncBean) -> Any,
    private val items: List<PaymentSettingSyncBean>,
) : (Int) -> Any {
    override fun invoke(index: Int): Any {
        return key(index, items[index])
    }
}
