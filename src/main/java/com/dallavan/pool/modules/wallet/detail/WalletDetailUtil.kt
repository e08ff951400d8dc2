/*
 * Maps an address-type string to the string resource that describes closing that kind of address
 * on the wallet detail screen.
 */
package com.dallavan.pool.modules.wallet.detail

import com.dallavan.pool.R
import com.dallavan.pool.modules.wallet.withdraw.address.AddressType

object WalletDetailUtil {
    fun getShowResIdWithAddressType(addressType: String): Int {
        // Compares against each AddressType's type string, and any value that matches none of them
        // falls back to the general close description.
        return when (addressType) {
            AddressType.CHAIN.type ->
                R.string.coin_detail_item_message_close_chain
            AddressType.COIN_EX.type ->
                R.string.coin_detail_item_message_close_excahge
            AddressType.Inner.type ->
                R.string.address_type_close_inner
            else ->
                R.string.coin_detail_item_message_close_description
        }
    }
}
