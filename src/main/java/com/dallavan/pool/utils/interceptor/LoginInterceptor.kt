/*
 * A DRouter interceptor that lets a route continue only when UserInfoManager reports a logged-in
 * user. Otherwise it opens the login screen with the request's extras and URI, then interrupts the
 * route.
 */
package com.dallavan.pool.utils.interceptor

import com.didi.drouter.router.IRouterInterceptor
import com.didi.drouter.router.Request
import com.dallavan.pool.main.mine.login.LoginActivity
import com.dallavan.pool.utils.AppModule
import com.dallavan.pool.core.common.log.Logger
import com.dallavan.pool.account.UserInfoManager

class LoginInterceptor : IRouterInterceptor {

    companion object{
        private const val TAG = "LoginInterceptor"
    }

    override fun handle(request: Request) {
        if (UserInfoManager.isLogin(AppModule.provideContext())) {
            request.interceptor.onContinue()
        } else {
            Logger.d(TAG, "onInterrupt -> thread = ${Thread.currentThread().name}")
            LoginActivity.forward2LoginByRoute(request.context, request.extra, request.uri.toString());
            // The route is interrupted after the login screen is opened, so the original
            // destination is not opened by this request.
            request.interceptor.onInterrupt();
        }
    }

}
