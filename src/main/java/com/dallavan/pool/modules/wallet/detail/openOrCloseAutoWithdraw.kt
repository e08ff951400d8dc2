/*
 * Sends the auto-withdraw switch request and reports the outcome to the wallet detail view model
 * through its posted fields: a network status and a success flag.
 */
package com.dallavan.pool.modules.wallet.detail

import com.dallavan.pool.base.BaseViewModel
import com.dallavan.pool.base.extensions.toast
import com.dallavan.pool.core.common.log.logI
import com.dallavan.pool.core.network.BizException
import com.dallavan.pool.modules.wallet.detail.model.AutoWithdrawBody

internal suspend fun openOrCloseAutoWithdraw(
    autoWithdrawBody: AutoWithdrawBody,
    model: WalletDetailViewModel,
    isAutoPay: Boolean,
) {
    try {
        AutoWithdrawRepository.get().switchAutoWithdraw(autoWithdrawBody)
        logI(model.TAG, "打开/关闭自动提现据请求成功：is_auto_pay = ${isAutoPay}")
        model.netStatus.postValue(BaseViewModel.NetDisplayType.LOADED.type)
        model.updateAutoWithdrawSuccess.postValue(true)
    } catch (e: BizException) {
        model.updateAutoWithdrawSuccess.postValue(false)
        model.netStatus.postValue(BaseViewModel.NetDisplayType.FAIL.type)
        toast(e.message, 1)
    }
}
