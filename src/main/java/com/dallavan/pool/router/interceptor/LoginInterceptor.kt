package com.dallavan.pool.router.interceptor

import com.dallavan.pool.account.UserInfoManager
import com.dallavan.pool.core.common.log.Logger
import com.dallavan.pool.modules.login.LoginActivity
import route.RouteBuilder
import route.RouteInterceptor

/**
 * Blocks navigation until the user is logged in, sending the user to the login screen instead.
 */
class LoginInterceptor : RouteInterceptor {

    override fun handle(request: RouteBuilder) {
        val isLogin = UserInfoManager.isLogin()

        if (isLogin) {
            // 已经登录，继续路由
            request.chain().proceed()
        } else {
            Logger.d(TAG, "onInterrupt -> thread = ${Thread.currentThread().name}")
            val context = request.context()
            val bundle = request.extra
            val routeStr = request.route().toString()
            // The blocked route and its extras go to the login screen first; the chain is
            // interrupted only afterwards, so the target page never opens while logged out.
            LoginActivity.forward2LoginByRoute(context, bundle, routeStr)
            // 如果没有处于登录态，则打断路由
            request.chain().interrupt()
        }
    }

    companion object {
        private const val TAG = "LoginInterceptor"
    }
}
