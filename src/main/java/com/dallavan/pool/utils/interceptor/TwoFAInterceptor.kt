/*
 * A route interceptor that lets a destination open only when the user already has two-factor
 * authentication bound. If the user does, the route continues. If not, a binding dialog is shown
 * over the calling activity and the route is interrupted.
 */
package com.dallavan.pool.utils.interceptor

import com.didi.drouter.router.IRouterInterceptor
import com.didi.drouter.router.Request
import androidx.appcompat.app.AppCompatActivity
import com.dallavan.pool.core.common.log.Logger
import com.dallavan.pool.account.UserInfoManager
import com.dallavan.pool.widget.dialog.Bind2FADialogFragment
import com.dallavan.pool.widget.dialog.base.BaseBindingDialogFragment

class TwoFAInterceptor : IRouterInterceptor {

    companion object {
        private const val TAG = "TwoFAInterceptor"
    }

    override fun handle(request: Request) {
        if (UserInfoManager.isHasTwoFA) {
            request.interceptor.onContinue()
        } else {
            Logger.d(TAG, "onInterrupt -> thread = ${Thread.currentThread().name}")
            val bind2FaFragment: BaseBindingDialogFragment = Bind2FADialogFragment.newInstance()
            // The route must be started from an AppCompatActivity context, because the dialog is
            // shown through that activity's supportFragmentManager.
            bind2FaFragment.show((request.context as AppCompatActivity).supportFragmentManager)
            request.interceptor.onInterrupt()
        }
    }
}
