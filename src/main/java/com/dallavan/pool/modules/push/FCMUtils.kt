/*
 * Stores the push token and a device id in the "fcm_push" preferences store, and reports the token
 * to the server for the signed-in account, for other saved accounts, and on logout. The reporting
 * functions build their request body on the calling thread, then send it in a coroutine on the
 * application scope, so callers return at once. BizException failures from the server are logged
 * and swallowed, but no other exception type is caught. The report for other accounts waits for
 * the saved accounts to be restored before it picks which ones to report. pushReadReport is the
 * only suspend function, so it runs in the caller's coroutine.
 */
package com.dallavan.pool.modules.push

import com.dallavan.pool.account.MultiAccountManager
import com.dallavan.pool.account.PushRegistration
import com.dallavan.pool.account.UserInfoManager
import com.dallavan.pool.base.PoolApplication
import com.dallavan.pool.core.common.AppModule
import com.dallavan.pool.core.common.log.logE
import com.dallavan.pool.core.network.BizException
import com.dallavan.pool.model.fcm.DeviceInfo
import com.dallavan.pool.model.fcm.ReportBody
import com.dallavan.pool.modules.home.OperationRepository
import com.dallavan.pool.modules.push.model.DeviceLogoutBody
import com.dallavan.pool.utils.DeviceUtil
import com.dallavan.pool.utils.Sp
import kotlinx.coroutines.launch

object FCMUtils {

    private const val TAG = "FCMUtils"
    const val PUSH_CHANNEL = "fcm"

    /**
     * Yields "" when no token has been stored, so callers never see null.
     */
    fun getPushId(): String {
        return Sp.from(AppModule.provideContext(), "fcm_push")
            .read().getString("push_id", "") ?: ""
    }

    /**
     * A null token is stored as "", which currentRegistration treats as having no registration.
     */
    fun savePushId(token: String?) {
        Sp.from(AppModule.provideContext(), "fcm_push").write()
            .putString("push_id", token ?: "")
            .apply()
    }

    fun getDeviceId(): String {
        return Sp.from(AppModule.provideContext(), "fcm_push")
            .read().getString("device_id", "") ?: ""
    }

    fun saveDeviceId(deviceId: String?) {
        Sp.from(AppModule.provideContext(), "fcm_push").write()
            .putString("device_id", deviceId ?: "").apply()
    }

    /**
     * 读取当前缓存的推送注册信息。
     */
    fun currentRegistration(): PushRegistration? {
        // An empty cached id becomes null, so the function returns null and no registration is
        // built.
        val pushId = getPushId().ifEmpty { null } ?: return null
        return PushRegistration(pushId = pushId, channel = PUSH_CHANNEL)
    }

    /**
     * The device info uses DeviceUtil's id, not the value kept by saveDeviceId. A null token is
     * sent as "".
     */
    fun pushReport(token: String?) {
        val context = AppModule.provideContext()
        val body = ReportBody(
            token ?: "",
            channel = PUSH_CHANNEL,
            deviceInfo = DeviceInfo.buildDeviceInfo(context, DeviceUtil.getDeviceId(context))
        )
        PoolApplication.applicationScope.launch {
            try {
                PushDeviceRepository.get().reportDevice(body)
            } catch (e: BizException) {
                logE(TAG, "pushReport: ${e.message}")
            }
        }
    }

    fun pushReportLogout(userId: String?) {
        // A null or empty user id sends nothing.
        if (userId.isNullOrEmpty()) return
        // The push id is read from the cache when this is called and may be "" if no token was
        // saved.
        val body = DeviceLogoutBody(
            pushId = getPushId(),
            channel = PUSH_CHANNEL,
            userId = userId
        )
        PoolApplication.applicationScope.launch {
            try {
                PushDeviceRepository.get().logoutDevice(body)
            } catch (e: BizException) {
                logE(TAG, "pushReportLogout: ${e.message}")
            }
        }
    }

    /**
     * 将 Push ID 上报到除当前账号外其他有效的已保存账号。
     */
    fun reportPushIdForOtherAccounts(pushId: String) {
        if (pushId.isEmpty()) return
        PoolApplication.applicationScope.launch {
            // Suspends until the saved accounts are restored, so the filter below sees the full
            // list.
            MultiAccountManager.awaitRestored()
            // When no one is logged in, currentUserId is "", so no account with a real user id is
            // excluded as the current one.
            val currentUserId = if (UserInfoManager.isLogin) UserInfoManager.mainUserId else ""
            val otherAccounts = MultiAccountManager.accounts.value.filter {
                it.userId != currentUserId && !it.invalid && it.token.isNotEmpty()
            }
            if (otherAccounts.isEmpty()) return@launch

            val context = AppModule.provideContext()
            val body = ReportBody(
                pushId,
                channel = PUSH_CHANNEL,
                deviceInfo = DeviceInfo.buildDeviceInfo(context, DeviceUtil.getDeviceId(context))
            )
            // Each account is reported with its own token. A BizException for one account is
            // logged and the loop moves on to the rest.
            for (account in otherAccounts) {
                try {
                    PushDeviceRepository.get().reportDevice(body, account.token)
                } catch (e: BizException) {
                    logE(TAG, "reportPushIdForOtherAccounts error: ${e.errCode} ${e.message}")
                }
            }
        }
    }

    suspend fun pushReadReport(settingId: String) {
        try {
            OperationRepository.get().reportPushRead(settingId)
        } catch (e: BizException) {
            e.printStackTrace()
            logE(TAG, "pushReadReport: ${e.message}")
        }
    }

}
