/*
 * Appends each coin from the activity's mAllCoins whose type info exists and allows deposit to the
 * given list, in mAllCoins order; mAllCoins must be non-null when filter runs.
 */
package com.dallavan.pool.main.wallet.detail

import com.dallavan.pool.model.system.CoinTypeInfo
import com.dallavan.pool.utils.SystemDataUtil

class DepositCoinFilter(val activity: WalletDetailActivity, val coins: MutableList<String>) {

    suspend fun filter() {
        activity.mAllCoins!!.forEach { coin ->
            val info: CoinTypeInfo? = SystemDataUtil.getCoinTypeInfoByCoin(coin)
            info?.let {
                if (info.isIs_deposit) {
                    coins.add(coin)
                }
            }
        }
    }
}
