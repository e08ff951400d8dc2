/*
 * Switches the app between saved logged-in accounts and signs removed accounts out on the server.
 * switchTo checks the stored target, then fetches user info for the current and target tokens at
 * the same time. It turns 401 errors into result cases, and on the main thread saves the outgoing
 * sub-account before swapping sessions. logoutAll and removeAccount delete accounts from
 * MultiAccountManager first, then pass them to signOutWithPush, which sends one batched request.
 */
package com.dallavan.pool.account

import com.dallavan.pool.base.PoolApplication
import com.dallavan.pool.core.common.log.logE
import com.dallavan.pool.core.network.BizException
import com.dallavan.pool.model.account.multi.BatchSignOutBody
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * 多账号切换器：记录当前子账号、切换时校验账号状态、登出时通知已登录账号。
 */
object MultiAccountSwitcher {
    private const val TAG = "MultiAccountSwitcher"

    /**
     * Outcomes returned by switchTo, so callers can tell a dead current session apart from a dead
     * target account.
     */
    sealed interface SwitchResult {
        data object Success : SwitchResult

        /** 目标账号凭证已失效。 */
        data object Invalid : SwitchResult

        /** 当前账号凭证已失效（校验返回 401）。 */
        data object CurrentInvalid : SwitchResult

        /** 其它错误，message 为错误信息。 */
        data class Failed(
            val message: String,
        ) : SwitchResult
    }

    /**
     * 把抛 [BizException] 的网络调用统一包成 [Result]。
     */
    private suspend fun <T> catchBiz(block: suspend () -> T): Result<T> =
        try {
            Result.success(block())
        } catch (e: BizException) {
            // Only BizException is caught; any other exception propagates, so the casts in
            // switchTo only ever meet BizException.
            Result.failure(e)
        }

    internal suspend fun signOutWithPush(accounts: List<SavedAccount>) {
        // Accounts with empty tokens are dropped, e.g. three accounts with one empty token give
        // two pairs; if none remain, no request is sent.
        val pairs =
            accounts
                .filter { it.token.isNotEmpty() }
                .map { account -> account.token to account.userId }
        if (pairs.isEmpty()) {
            return
        }

        // With no push registration, push_id and channel are sent as null.
        val registration = MultiAccountManager.pushRegistration()
        try {
            UserInfoRepository.get().signOutBatch(
                BatchSignOutBody(
                    tokens = MultiAccountManager.toTokenItems(pairs),
                    push_id = registration?.pushId,
                    channel = registration?.channel,
                ),
            )
        } catch (e: BizException) {
            // The failure is only logged; the accounts are already gone locally, so nothing is
            // retried.
            logE(TAG, "signOutWithPush error: ${e.errCode} ${e.message}")
        }
    }

    /**
     * 登出全部：清空多账号列表，并把快照账号一并传给批量登出接口。
     */
    suspend fun logoutAll() {
        // 先取快照再清空，快照交给批量登出接口。
        val accounts = MultiAccountManager.accounts.value
        // Clearing happens before the request, so the local list is empty even if sign-out fails.
        MultiAccountManager.clear()
        signOutWithPush(accounts)
    }

    /**
     * 把当前登录的子账号资料写入多账号列表。
     */
    fun rememberCurrentSubAccount() {
        val mainUserId = UserInfoManager.mainUserId
        val loginData = UserInfoManager.userInfoSync ?: return
        // Nothing is saved unless there is user info, a non-empty main id and a logged-in state.
        if (mainUserId.isEmpty() || !UserInfoManager.isLogin) {
            return
        }
        MultiAccountManager.saveSubAccount(
            userId = mainUserId,
            subId = loginData.id.orEmpty(),
            subAccount = loginData.account.orEmpty(),
            subAccountType = loginData.account_type.orEmpty(),
        )
    }

    /**
     * 移除一个已登录的子账号：从多账号删除，并向服务器发登出请求。
     */
    fun removeAccount(userId: String) {
        // An unknown userId does nothing, and no request is sent.
        val account = MultiAccountManager.find(userId) ?: return
        MultiAccountManager.remove(userId)
        // Launched on the application scope, so the request can outlive the caller.
        PoolApplication.applicationScope.launch(Dispatchers.IO) {
            signOutWithPush(listOf(account))
        }
    }

    /**
     * 切换到已登录子账号：并发校验当前账号与目标账号，都有效后在主线程切换会话。
     */
    suspend fun switchTo(userId: String): SwitchResult {
        val account = MultiAccountManager.find(userId) ?: return SwitchResult.Failed("")
        if (account.invalid || account.token.isEmpty()) {
            return SwitchResult.Invalid
        }

        val (current, targetInfo) =
            coroutineScope {
                // catchBiz turns BizException into a Result, so one failing fetch does not cancel
                // the other inside coroutineScope.
                val current = async { catchBiz { UserInfoRepository.get().fetchUserInfo() } }
                val target = async { catchBiz { UserInfoRepository.get().fetchUserInfo(account.token) } }
                current.await() to target.await()
            }

        // The current account is checked first, so if both fetches fail, its error decides the
        // result.
        current.exceptionOrNull()?.let {
            val e = it as BizException
            return if (e.errCode == 401) {
                SwitchResult.CurrentInvalid
            } else {
                SwitchResult.Failed(e.message.orEmpty())
            }
        }
        targetInfo.exceptionOrNull()?.let {
            val e = it as BizException
            if (e.errCode == 401) {
                // Only a 401 on the target marks it invalid, so later calls return Invalid at the
                // local check without a network call.
                MultiAccountManager.markInvalid(userId)
                return SwitchResult.Invalid
            }
            return SwitchResult.Failed(e.message.orEmpty())
        }
        val data = targetInfo.getOrThrow() ?: return SwitchResult.Failed("")

        withContext(Dispatchers.Main) {
            // 先记住当前子账号，再切换到目标账号的会话。
            rememberCurrentSubAccount()
            MultiAccountManager.touch(UserInfoManager.mainUserId)
            UserInfoManager.switchSession(data, account.token, account)
            MultiAccountManager.markActive(userId)
            // Falls back to the mobile number when the email is empty.
            val email = data.email.orEmpty().ifEmpty { data.mobile.orEmpty() }
            MultiAccountManager.updateProfile(userId, email, UserInfoManager.mainAccountName)
            UserInfoManager.notifyLoggedIn()
        }
        return SwitchResult.Success
    }
}
