package com.dallavan.pool.utils.interceptor

import a0.c_2
import a0.j
import com.dallavan.pool.base.PageManager
import com.dallavan.pool.core.common.log.Logger
import y.a_2

/**
 * Purpose: Determine whether two-factor authentication
 */
class TwoFAVerifyInterceptor : c_2 {

    companion object{
        private const val TAG = "TwoFAVerifyInterceptor"
    }

    override fun handle(request: j) {
        Logger.d(TAG, "process -> thread = ${Thread.currentThread().name}")
        val isNeedTwoFA = request.b.getBoolean("isNeedTwoFA", false)
        val business:String? = request.b.getString("business")
        // Both are needed: the flag set and a non-empty business; otherwise the request takes the
        // else branch.
        if (isNeedTwoFA && !business.isNullOrEmpty()) {
            // 触发两项验证获取operateToken
            TwoFAVerifyManager.toTwoFaVerify(PageManager.getInstance().topActivity,business) { operateToken ->
                PageManager.getInstance().topActivity.runOnUiThread {
                    a_2
                        .a(request.q().toString())
                        .i("operateToken", operateToken)
                        .r()
                }
            }
            // This runs straight away, before verification ends; the token arrives later through
            // the callback.
            request.o().c()
        } else {
            request.o().a()
        }
    }
}
