/*
 * Fetches a coin's balance details and posts them to the view model's balanceDetailBean for
 * observers.
 */
package com.dallavan.pool.modules.wallet.detail

import com.dallavan.pool.core.common.log.Logger
import com.dallavan.pool.base.extensions.toast
import com.dallavan.pool.core.common.log.logI
import com.dallavan.pool.core.network.BizException
import com.dallavan.pool.modules.wallet.withdraw.WithdrawRepository

import kotlinx.coroutines.CoroutineScope

suspend fun getBalanceDetailRequest(
    scope: CoroutineScope,
    coin: String,
    model: WalletDetailViewModel
) {
    try {
        val bean = WithdrawRepository.get().fetchBalanceDetail(coin)
        logI(model.TAG, "钱包余额数据请求成功：coin = $coin |$bean")
        model.balanceDetailBean.postValue(bean)
    } catch (e: BizException) {
        Logger.e(e.message)
        scope.toast(e.message)
    }
}
