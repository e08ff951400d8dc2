package com.dallavan.pool.main.wallet.fragment

import com.dallavan.pool.main.wallet.activity.DepositActivity
import com.dallavan.pool.model.system.CoinTypeInfo
import com.dallavan.pool.utils.AppContext
import com.dallavan.pool.utils.CoinInfoUtils
import com.dallavan.pool.utils.StringUtils
import com.dallavan.pool.utils.ToastUtil as ToastUtils

/**
 * Stops with a toast when no coin allows deposit. A remembered coin that cannot be deposited is
 * swapped: the default coin becomes the first depositable coin, and any other coin becomes the
 * default coin.
 */
internal object DepositLauncher : Function1<String, Unit> {
    override fun invoke(memoryCoin: String) {
        var depositCoin: String? = memoryCoin
        val supportCoins = CoinInfoUtils.getCoinList(AppContext.getContext())
                ?.filter {
                    return@filter CoinInfoUtils.getCoinTypeInfo(AppContext.getContext(), it)?.isIs_deposit ?: false
                }

        if (supportCoins.isNullOrEmpty()) {
            ToastUtils.show("no support recharge coin")
            return
        }

        val coinTypeInfo: CoinTypeInfo? = CoinInfoUtils.getCoinTypeInfo(AppContext.getContext(), memoryCoin)
        if (coinTypeInfo == null || !coinTypeInfo.isIs_deposit) {
            depositCoin = if (depositCoin == StringUtils.DEFAULT_COIN) {
                supportCoins[0]
            } else {
                StringUtils.DEFAULT_COIN
            }
        }

        DepositActivity.open(depositCoin as String)
    }

}
