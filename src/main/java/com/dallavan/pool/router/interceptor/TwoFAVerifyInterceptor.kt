package com.dallavan.pool.router.interceptor

import com.dallavan.pool.base.PageManager
import com.dallavan.pool.core.common.log.Logger
import com.dallavan.pool.modules.security.verify.TwoFAVerifyManager
import route.RouteBuilder
import route.RouteInterceptor
import router.Router

class TwoFAVerifyInterceptor : RouteInterceptor {

    override fun handle(request: RouteBuilder) {
        Logger.d(TAG, "process -> thread = ${Thread.currentThread().name}")
        val needVerify = request.extra.getBoolean("isNeedTwoFA", false)
        val business = request.extra.getString("business")
        // Verification runs only when the flag is set and business is non-empty; a missing or
        // empty business lets the route proceed unverified.
        if (needVerify && !business.isNullOrEmpty()) {
            TwoFAVerifyManager.toTwoFaVerify(PageManager.getInstance().getTopActivity(), business!!) {
                // 2FA 验证通过后，携带 operateToken 重新路由
                PageManager.getInstance().getTopActivity().runOnUiThread {
                    Router.build(request.route().toString())
                        .put("operateToken", it).navigate()
                }
            }
            // The original request is always interrupted here; only the route rebuilt in the
            // callback, carrying operateToken, can reach the target.
            request.chain().interrupt()
        } else {
            request.chain().proceed()
        }
    }

    companion object {
        private const val TAG = "TwoFAVerifyInterceptor"
    }
}
