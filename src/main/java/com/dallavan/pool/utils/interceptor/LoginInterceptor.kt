package com.dallavan.pool.utils.interceptor

import a0.c_2
import a0.j
import com.dallavan.pool.main.mine.login.LoginActivity
import com.dallavan.pool.utils.AppModule
import com.dallavan.pool.core.common.log.Logger
import com.dallavan.pool.utils.userinfo.UserInfoManager

class LoginInterceptor : c_2 {

    companion object{
        private const val TAG = "LoginInterceptor"
    }

    override fun handle(request: j) {
        // Login state is read with the application context, not the page that made the request.
        if (UserInfoManager.isLogin(AppModule.provideContext())) {
            request.o().a()
        } else {
            Logger.d(TAG, "onInterrupt -> thread = ${Thread.currentThread().name}")
            // Not logged in, so the login page is opened with this request's values and its route
            // as a string.
            LoginActivity.forward2LoginByRoute(request.n(), request.b, request.q().toString());
            request.o().c();
        }
    }

}
