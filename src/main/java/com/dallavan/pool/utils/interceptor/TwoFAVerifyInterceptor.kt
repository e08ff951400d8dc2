/*
 * A route interceptor that runs two-factor verification before the destination opens, when the
 * request extras ask for it. A request with isNeedTwoFA true and a non-empty business is
 * interrupted. TwoFAVerifyManager then obtains an operate token, and the route is started again
 * with the same extras plus that token. A request without both values continues unchanged.
 */
package com.dallavan.pool.utils.interceptor

import com.didi.drouter.router.IRouterInterceptor
import com.didi.drouter.router.Request
import com.dallavan.pool.base.PageManager
import com.dallavan.pool.core.common.log.Logger
import com.didi.drouter.api.DRouter

/**
 * Purpose: Determine whether two-factor authentication
 */
class TwoFAVerifyInterceptor : IRouterInterceptor {

    companion object{
        private const val TAG = "TwoFAVerifyInterceptor"
    }

    override fun handle(request: Request) {
        Logger.d(TAG, "process -> thread = ${Thread.currentThread().name}")
        val isNeedTwoFA = request.extra.getBoolean("isNeedTwoFA", false)
        val business:String? = request.extra.getString("business")
        if (isNeedTwoFA && !business.isNullOrEmpty()) {
            // 触发两项验证获取operateToken
            TwoFAVerifyManager.toTwoFaVerify(PageManager.getInstance().topActivity,business) { operateToken ->
                PageManager.getInstance().topActivity.runOnUiThread {
                    // The new route sets isNeedTwoFA to false, so this interceptor lets it through
                    // instead of asking for verification again.
                    DRouter
                        .build(request.uri.toString())
                        .putExtras(request.extra)
                        .putExtra("isNeedTwoFA", false)
                        .putExtra("operateToken", operateToken)
                        .start()
                }
            }
            request.interceptor.onInterrupt()
        } else {
            request.interceptor.onContinue()
        }
    }
}
