/*
 * Gates a route on whether the account has 2FA bound. If so, the route continues. Otherwise a
 * bind-2FA dialog is shown over the requesting activity and the route is interrupted.
 */
package com.dallavan.pool.router.interceptor

import androidx.appcompat.app.AppCompatActivity
import com.dallavan.pool.account.UserInfoManager
import com.dallavan.pool.core.common.log.Logger
import com.dallavan.pool.widget.dialog.Bind2FADialogFragment
import com.didi.drouter.router.IRouterInterceptor
import com.didi.drouter.router.Request

class TwoFAInterceptor : IRouterInterceptor {

    override fun handle(request: Request) {
        val isBind2FA = UserInfoManager.isHasTwoFA
        if (isBind2FA) {
            // 已经绑定了2FA，继续路由
            request.interceptor.onContinue()
        } else {
            Logger.d(TAG, "onInterrupt -> thread = ${Thread.currentThread().name}")
            val fragment = Bind2FADialogFragment.newInstance()
            // The cast requires the request context to be an AppCompatActivity. Any other context
            // throws ClassCastException here, before onInterrupt is reached.
            fragment.show((request.context as AppCompatActivity).supportFragmentManager)
            // 如果没有绑定2FA，则打断路由
            request.interceptor.onInterrupt()
        }
    }

    companion object {
        private const val TAG = "TwoFAInterceptor"
    }
}
