/*
 * Maps an address type string to the string resource that labels it, falling back to
 * R.string.wallet_all for any type not matched.
 */
package com.dallavan.pool.main.wallet.detail

import com.dallavan.pool.R
import com.dallavan.pool.main.wallet.withdraw.address.AddressType

object WalletDetailUtil {
    fun getShowResIdWithAddressType(addressType: String): Int {
        return when (addressType) {
            AddressType.COIN_EX.type -> R.string.coin_ex_addresses
            AddressType.CHAIN.type -> R.string.blockchain_addresses
            AddressType.Inner.type -> R.string.withdraw_addresses
            else -> R.string.wallet_all
        }
    }
}
