/*
 * Gates a route on login state. A logged-in user continues along the route. Otherwise the login
 * screen opens with the route's context, extras and URI string, and the original route is
 * interrupted.
 */
package com.dallavan.pool.router.interceptor

import com.dallavan.pool.account.UserInfoManager
import com.dallavan.pool.core.common.log.Logger
import com.dallavan.pool.modules.login.LoginActivity
import com.didi.drouter.router.IRouterInterceptor
import com.didi.drouter.router.Request

class LoginInterceptor : IRouterInterceptor {

    override fun handle(request: Request) {
        val isLogin = UserInfoManager.isLogin

        if (isLogin) {
            // 已经登录，继续路由
            request.interceptor.onContinue()
        } else {
            Logger.d(TAG, "onInterrupt -> thread = ${Thread.currentThread().name}")
            // Context, extras and URI are read from the request and passed on unchanged before the
            // route is interrupted.
            val context = request.context
            val bundle = request.extra
            val routeStr = request.uri.toString()
            LoginActivity.forward2LoginByRoute(context, bundle, routeStr)
            // 如果没有处于登录态，则打断路由
            request.interceptor.onInterrupt()
        }
    }

    companion object {
        private const val TAG = "LoginInterceptor"
    }
}
