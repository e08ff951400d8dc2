/*
 * Refreshes the cached user info and then runs the supplied callback; on a business error it
 * instead clears the view model's operation-loading flag, shows the message and logs it.
 */
package com.dallavan.pool.modules.home.pledge.home

import com.dallavan.pool.account.UserInfoManager
import com.dallavan.pool.account.UserInfoRepository
import com.dallavan.pool.base.extensions.toast
import com.dallavan.pool.core.common.log.logE
import com.dallavan.pool.core.network.BizException

import kotlinx.coroutines.CoroutineScope

/**
 * 用户信息加载器
 */
private open class PledgeUserInfoLoader(
    private val block: () -> Unit,
    private val viewModel: PledgeViewModel
) {
    suspend fun load(scope: CoroutineScope) {
        // Only BizException is handled here; any other exception propagates and leaves the loading
        // flag untouched.
        try {
            val data = UserInfoRepository.get().fetchUserInfo()
            UserInfoManager.saveUserInfo(data)
            block()
        } catch (e: BizException) {
            viewModel._operateLoadingStatusFlow.value = false
            scope.toast(e.message)
            scope.logE("${e.errCode}: ${e.message}")
        }
    }
}
