package com.dallavan.pool.base.network

import android.content.Intent
import com.dallavan.pool.account.UserInfoManager
import com.dallavan.pool.base.PageManager
import com.dallavan.pool.base.network.interceptor.ContentTypeInterceptor
import com.dallavan.pool.base.network.interceptor.HttpHeadersInterceptor
import com.dallavan.pool.main.MainActivity
import com.dallavan.pool.modules.login.LoginActivity
import java.util.concurrent.TimeUnit
import okhttp3.OkHttpClient

object NetRequestManager {

    private const val DEFAULT_TIMEOUT = 30

    /**
     * Built on first access and then shared. The header interceptor is added before the
     * Content-Type interceptor, so it runs first.
     */
    val okHttpClient: OkHttpClient by lazy {
        OkHttpClient.Builder()
            .applyTestEnvSsl()
            .addInterceptor(HttpHeadersInterceptor())
            .addInterceptor(ContentTypeInterceptor())
            .connectTimeout(DEFAULT_TIMEOUT.toLong(), TimeUnit.SECONDS)
            .readTimeout(DEFAULT_TIMEOUT.toLong(), TimeUnit.SECONDS)
            .writeTimeout(DEFAULT_TIMEOUT.toLong(), TimeUnit.SECONDS)
            .build()
    }

    /**
     * 退出登录并跳转到登录页
     */
    @Synchronized
    fun forward2Login() {
        // Returns early when nobody is logged in. Together with @Synchronized, this means several
        // concurrent auth failures log out and open the login page only once.
        if (!UserInfoManager.isLogin()) {
            return
        }
        val topActivity = PageManager.instance.topActivity
        val mainIntent = Intent(topActivity, MainActivity::class.java).apply {
            addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        }
        val loginIntent = Intent(topActivity, LoginActivity::class.java).apply {
            addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        }
        UserInfoManager.logout()
        // Main is started first and login on top of it, so backing out of login lands on the main
        // page.
        topActivity.startActivities(arrayOf(mainIntent, loginIntent))
    }
}
