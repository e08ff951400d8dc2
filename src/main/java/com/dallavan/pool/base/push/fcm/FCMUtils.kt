/*
 * Groups the push-related server calls and the "fcm_push" key-value store they rely on. The FCM
 * token is kept under "push_id", so pushReportLogout can send it later. pushReport registers a
 * token with device info, and pushReadReport marks one message as read. The two Rx calls each keep
 * their current Disposable in a field, so a new call cancels the one before it.
 */
package com.dallavan.pool.base.push.fcm

import com.google.gson.JsonObject
import com.dallavan.pool.api.IPoolApi
import com.dallavan.pool.api.PoolApi
import com.dallavan.pool.core.common.log.logE
import com.dallavan.pool.base.http.ApiException
import com.dallavan.pool.base.http.HttpRequestManager
import com.dallavan.pool.base.network.BizException
import com.dallavan.pool.base.network.NetRequestManager
import com.dallavan.pool.base.network.getOrThrow
import com.dallavan.pool.model.HttpResult
import com.dallavan.pool.model.fcm.DeviceInfo
import com.dallavan.pool.model.fcm.ReportBody
import com.dallavan.pool.utils.AppModule
import com.dallavan.pool.utils.DeviceUtil
import com.dallavan.pool.utils.Sp
import com.dallavan.pool.core.common.log.Logger
import io.reactivex.Observable
import io.reactivex.disposables.Disposable
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

object FCMUtils {
    private const val TAG = "FCMUtils"
    private const val PUSH_CHANNEL = "fcm"

    /**
     * These hold the latest report and logout subscriptions. Each is set in onSubscribe and
     * disposed at the start of the next call of the same kind.
     */
    internal var mPushReportObservable: Disposable? = null
    internal var mPushLogoutObservable: Disposable? = null

    suspend fun pushReadReport(settingId: String) {
        // Only the request runs on the IO dispatcher, and getOrThrow runs back on the caller's
        // context. A BizException is logged and swallowed, and any other exception reaches the
        // caller.
        val response = withContext(Dispatchers.IO) {
            NetRequestManager.getService(IPoolApi::class.java).pushReadReport(settingId)
        }
        try {
            response.getOrThrow()
        } catch (e: BizException) {
            e.printStackTrace()
            logE(TAG, "pushReadReport: ${e.message}")
        }
    }

    fun pushReport(token: String?) {
        // Disposing first means that when tokens arrive in quick succession, only the most recent
        // report stays subscribed. A null token is sent as an empty string, and the channel is
        // always "fcm".
        mPushReportObservable?.dispose()
        val pushType = PUSH_CHANNEL
        val requestBody = Observable.just(ReportBody(
            token ?: "",
            pushType,
            null,
            DeviceInfo.buildDeviceInfo(
                AppModule.provideContext(),
                DeviceUtil.getDeviceId(AppModule.provideContext())
            )
        ))
        requestBody
            .flatMap { HttpRequestManager.createApi(PoolApi::class.java).pushReport(it) }
            .compose(HttpRequestManager.createDefaultTransformer(AppModule.provideApplication()))
            .subscribe(object : HttpRequestManager.SimpleObserver<HttpResult<*>>(AppModule.provideApplication()) {
                // A response that carries a nonzero code is only logged, with no retry.
                override fun onSuccess(result: HttpResult<*>) {
                    if (result.code != 0) {
                        Logger.e(TAG, "pushReport: ${result.message}")
                    }
                }

                override fun onSubscribe(d: Disposable) {
                    super.onSubscribe(d)
                    mPushReportObservable = d
                }

                override fun onError(e: ApiException.ResponseThrowable?) {
                    Logger.e(TAG, "pushReport: ${e?.message}")
                }
            })
    }


    fun pushReportLogout(userId: String?) {

        // The labeled return leaves the whole function, not just the apply block, so no request is
        // made for a null or empty user id.
        userId.apply {
            if (isNullOrEmpty()) {
                return@pushReportLogout
            }
        }

        mPushLogoutObservable?.dispose()

        val jsonObject = JsonObject()
        // push_id is read from storage, so it is non-empty only after savePushId has run, as in
        // onNewToken.
        jsonObject.addProperty("push_id", pushId)
        jsonObject.addProperty("channel", PUSH_CHANNEL)
        jsonObject.addProperty("user_id", userId)
        HttpRequestManager.createApi(PoolApi::class.java)
            .pushReportLogout(jsonObject)
            .compose(HttpRequestManager.createDefaultTransformer(AppModule.provideApplication()))
            .subscribe(object : HttpRequestManager.SimpleObserver<HttpResult<*>>(AppModule.provideApplication()) {
                override fun onSuccess(result: HttpResult<*>) {
                    if (result.code != 0) {
                        Logger.e(TAG, "pushReportLogout: ${result.message}")
                    }
                }

                override fun onSubscribe(d: Disposable) {
                    super.onSubscribe(d)
                    mPushLogoutObservable = d
                }

                override fun onError(e: ApiException.ResponseThrowable?) {
                    Logger.e(TAG, "pushReportLogout: ${e?.message}")
                }
            })
    }

    /**
     * Every getter and setter opens the same "fcm_push" store. Setters write null as "", and
     * getters return "" for a missing key, so callers never see null.
     */
    val pushMessageUrl: String
        get() {
            val sp = Sp.from(AppModule.provideContext(), "fcm_push")
            return sp.read().getString("push_message_url", "") ?: ""
        }
    fun savePushMessageUrl(url: String?) {
        val sp = Sp.from(AppModule.provideContext(), "fcm_push")
        sp.write().putString("push_message_url", url ?: "").apply()
    }

    val pushId: String
        get() {
            val sp = Sp.from(AppModule.provideContext(), "fcm_push")
            return sp.read().getString("push_id", "") ?: ""
        }
    fun savePushId(token: String?) {
        val sp = Sp.from(AppModule.provideContext(), "fcm_push")
        sp.write().putString("push_id", token ?: "").apply()
    }

    val deviceId: String
        get() {
            val sp = Sp.from(AppModule.provideContext(), "fcm_push")
            return sp.read().getString("device_id", "") ?: ""
        }
    fun saveDeviceId(deviceId: String?) {
        val sp = Sp.from(AppModule.provideContext(), "fcm_push")
        sp.write().putString("device_id", deviceId ?: "").apply()
    }
}
