/*
 * Fetches user info, stores it through UserInfoManager and only then runs the caller's block. On a
 * BizException the block is skipped, the view model's operation loading flag is cleared, and the
 * error is toasted and logged.
 */
package com.dallavan.pool.modules.home.pledge.home

import com.dallavan.pool.api.IPoolApi
import com.dallavan.pool.core.common.log.logE
import com.dallavan.pool.base.extensions.toast
import com.dallavan.pool.base.network.BizException
import com.dallavan.pool.base.network.getOrThrow
import com.dallavan.pool.account.UserInfoManager

import kotlinx.coroutines.CoroutineScope

/**
 * @Description: 获取并保存用户信息，成功后执行 block
 */
internal suspend fun CoroutineScope.refreshUserInfo(
    viewModel: PledgeViewModel,
    block: () -> Unit
) {
    try {
        val userInfoResponse = IPoolApi.API.getUserInfo()
        val loginData = userInfoResponse.getOrThrow()
        UserInfoManager.saveUserInfo(loginData)

        // Runs only after saveUserInfo has returned; this success path leaves the loading flag
        // unchanged.
        block()
    } catch (e: BizException) {
        viewModel._operateLoadingStatusFlow.value = false
        toast(e.message)
        logE("${e.errCode}: ${e.message}")
    }
}
