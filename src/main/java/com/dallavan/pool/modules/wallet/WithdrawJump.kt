/*
 * Picks a coin for a withdraw type and opens WithdrawActivity with that coin, or shows a toast
 * when no coin qualifies. Each candidate's CoinTypeInfo comes from SystemDataUtil and is checked
 * by isWithdrawAllowed, which maps the numeric type to the matching flag.
 */
package com.dallavan.pool.modules.wallet

import com.dallavan.pool.base.extensions.toast
import com.dallavan.pool.model.system.CoinTypeInfo
import com.dallavan.pool.modules.wallet.withdraw.WithdrawActivity
import com.dallavan.pool.utils.CoinUtil
import com.dallavan.pool.utils.SystemDataUtil
import kotlinx.coroutines.CoroutineScope

suspend fun withdrawJump(
    scope: CoroutineScope,
    memoryCoin: String,
    withdrawTypeDef: Int,
) {
    val memorySupport =
        isWithdrawAllowed(SystemDataUtil.getCoinTypeInfoByCoin(memoryCoin), withdrawTypeDef)
    // Picks the remembered coin if it allows this withdraw type, otherwise BTC if BTC allows it,
    // and otherwise scans every coin.
    val coin =
        when {
            memorySupport -> memoryCoin
            isWithdrawAllowed(SystemDataUtil.getCoinTypeInfoByCoin(CoinUtil.COIN_BTC), withdrawTypeDef) -> CoinUtil.COIN_BTC
            else -> {
                // A null coin list becomes empty, so firstOrNull returns null and the toast path
                // below runs.
                val coins = SystemDataUtil.getAllCoins().orEmpty()
                coins.firstOrNull {
                    isWithdrawAllowed(SystemDataUtil.getCoinTypeInfoByCoin(it), withdrawTypeDef)
                }
            }
        }
    if (coin.isNullOrEmpty()) {
        scope.toast("no support withdraw coin")
        return
    }
    WithdrawActivity.jump(coin, withdrawTypeDef)
}

// 0: regular withdraw, 1: inner withdraw, 2: external withdraw to CoinEx
private fun isWithdrawAllowed(info: CoinTypeInfo?, type: Int): Boolean =
    when (type) {
        0 -> info?.isIs_withdraw ?: false
        1 -> info?.isIs_inner_withdraw ?: false
        // Only the CoinEx entry of the external-withdraw map counts; a missing key or null info
        // gives false.
        2 -> info?.is_external_withdraw?.get("CoinEx") ?: false
        else -> false
    }
