/*
 * Handles a push-notification target account: it asks MultiAccountSwitcher to switch, then acts on
 * the SwitchResult. It opens the URL, shows a re-login dialog, or shows an error toast.
 */
package com.dallavan.pool.main

import com.dallavan.pool.account.MultiAccountSwitcher
import com.dallavan.pool.account.MultiAccountSwitcher.SwitchResult
import com.dallavan.pool.account.PushAccountGate
import com.dallavan.pool.account.SavedAccount
import com.dallavan.pool.base.extensions.toast
import com.dallavan.pool.modules.security.lock.UnlockUtil
import com.dallavan.pool.router.URIJumpUtil

import kotlinx.coroutines.CoroutineScope

/** 推送路由处理: 切换到推送的目标账号, 账号失效时挂起等待重新登录 (见 PushAccountGate). */
internal suspend fun MainActivity.switchAccountForPush(
    scope: CoroutineScope,
    account: SavedAccount,
    url: String
) {
    // Suspends until the switch finishes. The progress dialog is dismissed after this for every
    // result.
    val result = MultiAccountSwitcher.switchTo(account.userId)
    dismissProgressDialog()
    when (result) {
        SwitchResult.Success -> {
            // 切换成功后重置离开计时
            UnlockUtil.setLeaveTime(this@switchAccountForPush)
            // An empty URL means only the account is switched, with no navigation.
            if (url.isNotEmpty()) {
                URIJumpUtil.jump4Uri(this@switchAccountForPush, url)
            }
        }
        // Passes the target user id and URL, wrapped in PushAccountGate.Pending, to the re-login
        // dialog together with the account email.
        SwitchResult.Invalid ->
            showPushReloginDialog(PushAccountGate.Pending(account.userId, url), account.email)
        SwitchResult.CurrentInvalid -> {}
        is SwitchResult.Failed -> {
            // A Failed result with an empty message shows no toast.
            if (result.message.isNotEmpty()) {
                scope.toast(result.message)
            }
        }
    }
}
