/*
 * Picks which coin the deposit screen opens with, looking only at coins that system data marks as
 * depositable.
 */
package com.dallavan.pool.modules.wallet

import com.dallavan.pool.base.extensions.toast
import com.dallavan.pool.modules.wallet.deposit.DepositActivity
import com.dallavan.pool.utils.CoinUtil
import com.dallavan.pool.utils.SystemDataUtil
import kotlinx.coroutines.CoroutineScope

internal suspend fun rechargeCoin(coroutineScope: CoroutineScope, memCoin: String) {
    val depositCoins = SystemDataUtil.getAllCoins()?.filter {
        SystemDataUtil.getCoinTypeInfoByCoin(it)?.isIs_deposit == true
    }
    // A null or empty list means nothing can be deposited, so the user gets a toast and no screen
    // opens.
    if (depositCoins.isNullOrEmpty()) {
        coroutineScope.toast("no support recharge coin")
        return
    }

    val memCoinTypeInfo = SystemDataUtil.getCoinTypeInfoByCoin(memCoin)
    // If memCoin is depositable, it is kept; if memCoin is a non-depositable BTC, the first
    // depositable coin is used; any other non-depositable coin falls back to BTC.
    val coin = when {
        memCoinTypeInfo != null && memCoinTypeInfo.isIs_deposit -> {
            memCoin
        }

        memCoin == CoinUtil.COIN_BTC -> {
            //优先支持BTC，获取支持列表第一个
            depositCoins[0]
        }

        else -> {
            CoinUtil.COIN_BTC
        }
    }

    DepositActivity.jump(coin)
}
