/*
 * Picks the coin to deposit from the coin the server remembered, then opens DepositActivity for
 * it. It first keeps only listed coins whose type info allows deposits, and stops with a toast
 * when none do. A remembered coin that cannot be deposited is swapped for CoinUtil.COIN_BTC, or
 * for the first depositable coin when the remembered coin already was CoinUtil.COIN_BTC.
 */
package com.dallavan.pool.main.wallet.fragment

import com.dallavan.pool.modules.wallet.deposit.DepositActivity
import com.dallavan.pool.model.system.CoinTypeInfo
import com.dallavan.pool.utils.AppContext
import com.dallavan.pool.utils.CoinUtil
import com.dallavan.pool.utils.CoinUtils
import com.dallavan.pool.utils.ToastUtil as ToastUtils

internal object DepositLauncher : Function1<String, Unit> {
    override fun invoke(memoryCoin: String) {
        var depositCoin: String? = memoryCoin
        val supportCoins = CoinUtils.getCoinList(AppContext.getContext())
                ?.filter {
                    return@filter CoinUtils.getCoinTypeInfo(AppContext.getContext(), it)?.isIs_deposit ?: false
                }

        if (supportCoins.isNullOrEmpty()) {
            ToastUtils.show("no support recharge coin")
            return
        }

        val coinTypeInfo: CoinTypeInfo? = CoinUtils.getCoinTypeInfo(AppContext.getContext(), memoryCoin)
        if (coinTypeInfo == null || !coinTypeInfo.isIs_deposit) {
            depositCoin = if (depositCoin == CoinUtil.COIN_BTC) {
                supportCoins[0]
            } else {
                CoinUtil.COIN_BTC
            }
        }

        DepositActivity.jump(depositCoin as String)
    }

}
