/*
 * Loads the auto-withdraw address list; any exception becomes a failed Result rather than
 * propagating.
 */
package com.dallavan.pool.modules.wallet.detail

import com.dallavan.pool.modules.wallet.detail.model.AddressInfo

/**
 * 自动提币地址列表
 */
suspend fun addressListDeferred(): Result<List<AddressInfo>> {
    return runCatching {
        AutoWithdrawRepository.get().fetchAddressList()
    }
}
