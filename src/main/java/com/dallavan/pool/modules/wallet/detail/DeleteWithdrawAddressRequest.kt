/*
 * Deletes a coin's auto-withdraw address and publishes success or failure through the view model's
 * LiveData fields.
 */
package com.dallavan.pool.modules.wallet.detail

import com.dallavan.pool.base.BaseViewModel
import com.dallavan.pool.base.extensions.toast
import com.dallavan.pool.core.common.log.logD
import com.dallavan.pool.core.common.log.logE
import com.dallavan.pool.core.network.BizException

suspend fun deleteWithdrawAddressRequest(
    coin: String,
    model: WalletDetailViewModel
) {
    try {
        AutoWithdrawRepository.get().deleteAddress(coin)
        logD(model.TAG, "删除自动提现地址成功: $coin")
        // postValue lets this run off the main thread.
        model.deleteWithdrawAddressStatus.postValue(true)
        model.netStatus.postValue(BaseViewModel.NetDisplayType.LOADED.type)
    } catch (e: BizException) {
        toast(e.message, 1)
        model.deleteWithdrawAddressStatus.postValue(false)
        logE(model.TAG, e.message)
        model.netStatus.postValue(BaseViewModel.NetDisplayType.FAIL.type)
    }
}
