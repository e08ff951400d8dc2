package com.dallavan.pool.main.wallet.fragment

import com.dallavan.pool.modules.wallet.withdraw.WithdrawActivity
import com.dallavan.pool.model.system.CoinTypeInfo
import com.dallavan.pool.utils.AppContext
import com.dallavan.pool.utils.CoinUtil
import com.dallavan.pool.utils.CoinUtils
import com.dallavan.pool.utils.ToastUtil as ToastUtils

/**
 * If the remembered coin cannot be withdrawn with this type, it becomes the default coin when that
 * one can, otherwise the first coin that can. Stops with a toast when nothing qualifies.
 */
internal class WithdrawLauncher(private val type: Int) : Function1<String, Unit> {
    override fun invoke(memoryCoin: String) {
        var withdrawCoin: String? = memoryCoin
        if (!canWithdraw(CoinUtils.getCoinTypeInfo(AppContext.getContext(), memoryCoin), type)) {
            withdrawCoin = if (!canWithdraw(CoinUtils.getCoinTypeInfo(AppContext.getContext(), CoinUtil.COIN_BTC), type)) {
                CoinUtils.getCoinList(AppContext.getContext())
                        ?.firstOrNull { canWithdraw(CoinUtils.getCoinTypeInfo(AppContext.getContext(), it), type) }
            } else {
                CoinUtil.COIN_BTC
            }
        }

        if (withdrawCoin.isNullOrEmpty()) {
            ToastUtils.show("no support withdraw coin")
            return
        }

        WithdrawActivity.jump(withdrawCoin, type)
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
