package com.dallavan.pool.modules.home.pledge.home

import com.dallavan.pool.R
import com.dallavan.pool.api.IPoolApi
import com.dallavan.pool.base.extensions.getString
import com.dallavan.pool.core.common.log.logD
import com.dallavan.pool.core.common.log.logE
import com.dallavan.pool.base.extensions.toast
import com.dallavan.pool.base.network.BizException
import com.dallavan.pool.base.network.getOrThrow
import com.dallavan.pool.modules.home.pledge.bean.LoanPositionBody

import kotlinx.coroutines.CoroutineScope

private suspend fun CoroutineScope.putLoanPosition(
    autoAdd: Boolean,
    positionId: String,
    viewModel: PledgeViewModel
) {
    try {
        val body = LoanPositionBody(autoAdd, positionId)
        val response = IPoolApi.API.putLoanPosition(body)
        val loanPositionBeanResult = response.getOrThrow()
        logD(viewModel.TAG, "设置自动补仓 putLoanPosition = : $loanPositionBeanResult")
        // Local state changes only after the server accepts the change; copy keeps all other
        // position fields.
        viewModel._loanPositionFlow.value = viewModel._loanPositionFlow.value.copy(autoAdd = autoAdd) // 更新 value 的方法
        if (autoAdd) {
            toast(getString(R.string.pledge_set_auto_add_collateral_success))
        } else {
            toast(getString(R.string.pledge_set_auto_add_collateral_cancel_success))
        }
        // The loading flag is cleared on both the success and the BizException paths.
        viewModel._operateLoadingStatusFlow.value = false
    } catch (e: BizException) {
        toast(e.message)
        logE("${e.errCode}: ${e.message}")
        viewModel._operateLoadingStatusFlow.value = false
        // On failure _loanPositionFlow is left unchanged, so the switch status is updated after
        // loading ends.
        viewModel.updateAutoSwitchStatus()
    }
}
