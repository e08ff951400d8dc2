package com.dallavan.pool.main.wallet.fragment

import com.dallavan.pool.main.wallet.activity.WithdrawActivity
import com.dallavan.pool.model.system.CoinTypeInfo
import com.dallavan.pool.utils.AppContext
import com.dallavan.pool.utils.CoinInfoUtils
import com.dallavan.pool.utils.StringUtils
import com.dallavan.pool.utils.ToastUtil as ToastUtils

/**
 * If the remembered coin cannot be withdrawn with this type, the default coin becomes the first
 * coin that can. Any other coin becomes the default coin. Stops with a toast when nothing
 * qualifies.
 */
internal class WithdrawLauncher(private val type: Int) : Function1<String, Unit> {
    override fun invoke(memoryCoin: String) {
        var withdrawCoin: String? = memoryCoin
        if (!canWithdraw(CoinInfoUtils.getCoinTypeInfo(AppContext.getContext(), memoryCoin), type)) {
            withdrawCoin = if (memoryCoin == StringUtils.DEFAULT_COIN) {
                CoinInfoUtils.getCoinList(AppContext.getContext())
                        ?.firstOrNull { canWithdraw(CoinInfoUtils.getCoinTypeInfo(AppContext.getContext(), it), type) }
            } else {
                StringUtils.DEFAULT_COIN
            }
        }

        if (withdrawCoin.isNullOrEmpty()) {
            ToastUtils.show("no support withdraw coin")
            return
        }

        WithdrawActivity.open(withdrawCoin, type)
    }

    /**
     * Type 0 checks the plain withdraw flag, 1 the inner flag, and 2 the "CoinEx" entry of the
     * external map. Missing info or any other type gives false.
     */
    private fun canWithdraw(coinTypeInfo: CoinTypeInfo?, type: Int): Boolean {
        when (type) {
            0 -> return coinTypeInfo?.isIs_withdraw ?: false
            1 -> return coinTypeInfo?.isIs_inner_withdraw ?: false
            2 -> return coinTypeInfo?.is_external_withdraw?.get("CoinEx")
                    ?: false
            else -> return false
        }
    }

}
