package com.dallavan.pool.router.interceptor

import com.dallavan.pool.base.PageManager
import com.dallavan.pool.core.common.log.Logger
import com.dallavan.pool.modules.security.verify.TwoFAVerifyManager
import com.didi.drouter.api.DRouter
import com.didi.drouter.router.IRouterInterceptor
import com.didi.drouter.router.Request

class TwoFAVerifyInterceptor : IRouterInterceptor {

    override fun handle(request: Request) {
        Logger.d(TAG, "process -> thread = ${Thread.currentThread().name}")
        val needVerify = request.extra.getBoolean("isNeedTwoFA", false)
        val business = request.extra.getString("business")
        // Verification runs only when the flag is set and business is non-empty; a missing or
        // empty business lets the route proceed unverified.
        if (needVerify && !business.isNullOrEmpty()) {
            TwoFAVerifyManager.toTwoFaVerify(PageManager.instance.topActivity, business!!) {
                // 2FA 验证通过后，携带 operateToken 重新路由
                PageManager.instance.topActivity.runOnUiThread {
                    DRouter.build(request.uri.toString())
                        .putExtras(request.extra).putExtra("isNeedTwoFA", false)
                        .putExtra("operateToken", it).start()
                }
            }
            // The original request is always interrupted here; only the route rebuilt in the
            // callback, carrying the original extras and operateToken, can reach the target.
            request.interceptor.onInterrupt()
        } else {
            request.interceptor.onContinue()
        }
    }

    companion object {
        private const val TAG = "TwoFAVerifyInterceptor"
    }
}
