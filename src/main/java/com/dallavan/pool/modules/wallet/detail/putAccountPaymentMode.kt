/*
 * Updates the account's payment mode through the user info repository. On success it copies the
 * new mode into the view model and shows a confirmation toast.
 */
package com.dallavan.pool.modules.wallet.detail

import com.dallavan.pool.R
import com.dallavan.pool.account.UserInfoRepository
import com.dallavan.pool.base.BaseViewModel
import com.dallavan.pool.base.extensions.toast
import com.dallavan.pool.core.common.log.logE
import com.dallavan.pool.core.network.BizException
import kotlinx.coroutines.CoroutineScope

internal suspend fun putAccountPaymentMode(scope: CoroutineScope, mode: Int, model: WalletDetailViewModel) {
    try {
        UserInfoRepository.get().updatePaymentMode(mode)
        // This runs only after the update returns without throwing, so a failed update leaves
        // currentPaymentMode unchanged.
        model.currentPaymentMode.postValue(mode)
        model.netStatus.postValue(BaseViewModel.NetDisplayType.LOADED.type)
        scope.toast(R.string.mine_setting_payment_method_update_successful)
    } catch (e: BizException) {
        toast(e.message, 1)
        logE(model.TAG, e.message)
        model.netStatus.postValue(BaseViewModel.NetDisplayType.FAIL.type)
    }
}
