/*
 * Turns auto exchange on or off for one coin. It sends the amount and the optional verification
 * code and type in one request body.
 */
package com.dallavan.pool.modules.wallet.detail

import com.dallavan.pool.R
import com.dallavan.pool.base.BaseViewModel
import com.dallavan.pool.base.extensions.toast
import com.dallavan.pool.core.common.log.logE
import com.dallavan.pool.core.common.log.logI
import com.dallavan.pool.core.network.BizException
import com.dallavan.pool.modules.wallet.exchange.ExchangeRepository
import com.dallavan.pool.modules.wallet.model.SwitchAutoExchangeBody
import kotlinx.coroutines.CoroutineScope

internal suspend fun switchAutoExchange(
    scope: CoroutineScope,
    coin: String,
    money: String,
    isChecked: Boolean,
    verifyCode: String?,
    verifyType: String?,
    model: WalletDetailViewModel,
) {
    try {
        // The body takes a list, but only a single coin entry is ever sent.
        val autoExchangeList = listOf(SwitchAutoExchangeBody.AutoExchangeItem(coin, money, isChecked))
        val postBodyModel =
            SwitchAutoExchangeBody(autoExchangeList, verifyCode, verifyType)
        ExchangeRepository.get().switchAutoExchange(postBodyModel)
        logI(model.TAG, "自动兑换开关更新成功")
        scope.toast(R.string.mine_tip_update_successfully)
        // Refreshes the exchange settings through the view model after a successful switch.
        model.fetchExchangeSetting()
    } catch (e: BizException) {
        scope.logE(e.message)
        scope.toast(e.message)
        model.netStatus.postValue(BaseViewModel.NetDisplayType.FAIL.type)
        // Besides the FAIL status, a Unit event is sent to signal that the switch failed.
        model._autoExchangeSwitchFailed.send(Unit)
    }
}
