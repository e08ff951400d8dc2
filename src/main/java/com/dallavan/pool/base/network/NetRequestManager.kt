/*
 * Builds and caches the app's HTTP stack: one shared OkHttpClient, a Moshi Retrofit for suspend
 * APIs and a Gson Retrofit for HttpResult APIs, each rebuilt when the configured host changes.
 * Both Retrofits install an error handler that funnels business and HTTP failures into onError,
 * where only code 401 acts. forward2Login separately logs the user out and reopens the main and
 * login pages.
 */
package com.dallavan.pool.base.network

import android.content.Intent
import com.dallavan.pool.account.UserInfoManager
import com.dallavan.pool.base.PageManager
import com.dallavan.pool.base.network.interceptor.ContentTypeInterceptor
import com.dallavan.pool.base.network.interceptor.HttpHeadersInterceptor
import com.dallavan.pool.base.network.gson.CatchingCallAdapterFactoryGson
import com.dallavan.pool.config.UrlConfig
import com.dallavan.pool.core.network.UnauthorizedHandler
import com.dallavan.pool.main.MainActivity
import com.dallavan.pool.modules.login.LoginActivity
import com.squareup.moshi.Moshi
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory
import java.util.concurrent.TimeUnit
import okhttp3.OkHttpClient
import retrofit2.HttpException
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import retrofit2.converter.moshi.MoshiConverterFactory

object NetRequestManager {

    /**
     * Seconds, used alike for the connect, read and write timeouts.
     */
    private const val DEFAULT_TIMEOUT = 30

    /**
     * Created on first access and then shared by both Retrofits and the Dagger NetworkEnvironment;
     * the headers interceptor is added first, so it runs before the Content-Type one on each
     * request.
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
     * Strings read null as "", HashMaps keep decimals as plain strings, ApiResponse becomes
     * Success/BizError by its code; generated adapters first, then Kotlin reflection.
     */
    private val moshi: Moshi by lazy {
        Moshi.Builder()
            .add(MoshiDefaultAdapterFactory())
            .add(HashMapJsonAdapter.FACTORY)
            .add(MoshiApiResponseTypeAdapterFactory())
            .addLast(KotlinJsonAdapterFactory())
            .build()
    }

    /**
     * A 401, as a business code or as the HTTP status, starts the unauthorized handling (log out
     * and open the login page), as core.network's apiCall does.
     */
    private fun onError(code: Int) {
        if (code == 401) {
            UnauthorizedHandler.onUnauthorized()
        }
    }

    /**
     * Anything that is not an HTTP error, such as a timeout, maps to -1, which never equals 401,
     * so only a real 401 status reaches the unauthorized handling.
     */
    private fun httpCode(throwable: Throwable): Int = (throwable as? HttpException)?.code() ?: -1

    /**
     * Business codes and thrown failures share one path, so a 401 in either form triggers the same
     * handling.
     */
    private val errorHandler = object : CatchingCallAdapterFactory.ErrorHandler {
        override fun onBizError(errCode: Int, msg: String) = onError(errCode)
        override fun onOtherError(throwable: Throwable) = onError(httpCode(throwable))
    }

    private val gsonErrorHandler = object : CatchingCallAdapterFactoryGson.HttpResultErrorHandler {
        override fun onBizError(errCode: Int, msg: String) = onError(errCode)
        override fun onOtherError(throwable: Throwable) = onError(httpCode(throwable))
    }

    /**
     * Volatile so the lock-free fast path in getService sees a fully built Retrofit once another
     * thread has stored it.
     */
    @Volatile
    private var moshiRetrofit: Retrofit? = null

    @Volatile
    private var gsonRetrofit: Retrofit? = null

    /**
     * The service of the suspend APIs (Moshi bodies, [ApiResponse] results) on the current API
     * host; the Retrofit is built again when the host changes.
     */
    @JvmStatic
    fun <T> getService(service: Class<T>): T {
        val url = baseUrl()
        // Double-checked: the cached Retrofit is reused without locking while its base URL
        // matches, and the check is repeated inside the lock so racing threads build at most one.
        // Example: cached for host A, UrlConfig now points to host B, so the URLs differ and a new
        // Retrofit replaces the cached one.
        val retrofit = moshiRetrofit?.takeIf { it.baseUrl().toString() == url } ?: synchronized(this) {
            moshiRetrofit?.takeIf { it.baseUrl().toString() == url } ?: Retrofit.Builder()
                .baseUrl(url)
                .client(okHttpClient)
                .addCallAdapterFactory(CatchingCallAdapterFactory(errorHandler))
                .addConverterFactory(MoshiConverterFactory.create(moshi))
                .build()
                .also { moshiRetrofit = it }
        }
        // A new service proxy is created on each call; only the Retrofit is cached.
        return retrofit.create(service)
    }

    /**
     * The same service with Gson bodies, for the calls that return [com.dallavan.pool.model.HttpResult].
     */
    @JvmStatic
    fun <T> getServiceWithGson(service: Class<T>): T {
        val url = baseUrl()
        // Same double-checked reuse as getService, but on the separate Gson cache, so switching
        // host rebuilds each Retrofit independently.
        val retrofit = gsonRetrofit?.takeIf { it.baseUrl().toString() == url } ?: synchronized(this) {
            gsonRetrofit?.takeIf { it.baseUrl().toString() == url } ?: Retrofit.Builder()
                .baseUrl(url)
                .client(okHttpClient)
                .addCallAdapterFactory(CatchingCallAdapterFactoryGson(gsonErrorHandler))
                .addConverterFactory(GsonConverterFactory.create())
                .build()
                .also { gsonRetrofit = it }
        }
        return retrofit.create(service)
    }

    /**
     * Retrofit rejects a base URL whose path lacks a trailing slash, and the normalized form is
     * what the cache checks compare against.
     */
    private fun baseUrl(): String = UrlConfig.URL.let { if (it.endsWith("/")) it else "$it/" }

    /**
     * 退出登录并跳转到登录页
     */
    @Synchronized
    fun forward2Login() {
        // Does nothing when no user is logged in; @Synchronized makes concurrent callers take
        // turns.
        if (!UserInfoManager.isLogin) {
            return
        }
        val topActivity = PageManager.instance.topActivity
        // In a startActivities array the last intent ends on top, so login shows over main and
        // backing out of login lands on main.
        val mainIntent = Intent(topActivity, MainActivity::class.java).apply {
            addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        }
        val loginIntent = Intent(topActivity, LoginActivity::class.java).apply {
            addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        }
        // Logout runs before the pages open.
        UserInfoManager.logout()
        topActivity.startActivities(arrayOf(mainIntent, loginIntent))
    }
}
