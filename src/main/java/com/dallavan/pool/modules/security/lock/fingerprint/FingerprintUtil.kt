/*
 * Keeps the per-account fingerprint lock marker and a leave timestamp in one private
 * SharedPreferences file, and wraps a FingerprintIdentify instance to query the device. The marker
 * is stored under the main user id, so a lock exists when that entry is non-empty. The leave time
 * sits under a single key that is shared by all accounts. Device queries go through a lazily built
 * instance and report false on any exception.
 */
package com.dallavan.pool.modules.security.lock.fingerprint

import android.content.Context
import android.content.SharedPreferences

import com.dallavan.pool.account.UserInfoManager
import com.dallavan.pool.core.common.AppModule
import com.dallavan.pool.core.common.log.logD
import com.dallavan.pool.modules.security.lock.UnlockBusinessDef
import com.dallavan.pool.modules.security.lock.UnlockUtil
import com.wei.android.lib.fingerprintidentify.FingerprintIdentify

object FingerprintUtil {

    /**
     * 用来存储指纹元数据的SharedPreferences名字
     */
    private const val SP_FOR_FINGERPRINT = "sp4fingerprint"

    /**
     * Built on first use with the application context; Android L support is switched on before
     * init() runs.
     */
    private val fingerprintIdentify: FingerprintIdentify by lazy {
        FingerprintIdentify(AppModule.provideContext()).also {
            it.setSupportAndroidL(true)
            it.init()
        }
    }

    @JvmStatic
    fun getFingerprint(context: Context): String? {
        val sharedPreferences = getSpForFingerprint(context)
        // Returns null when the current main user has no fingerprint lock saved.
        return sharedPreferences.getString(UserInfoManager.mainUserId, null)
    }

    @JvmStatic
    fun getLeaveTime(context: Context): Long {
        val sharedPreferences = getSpForFingerprint(context)
        // Returns 0 when no leave time has been written, and displayUnlockByFingerprint() then
        // opens nothing.
        return sharedPreferences.getLong(UnlockUtil.LEAVE_TIME, 0)
    }

    private fun getSpForFingerprint(context: Context): SharedPreferences {
        return context.getSharedPreferences(SP_FOR_FINGERPRINT, Context.MODE_PRIVATE)
    }

    @JvmStatic
    fun displayUnlockByFingerprint(context: Context) {
        if (isDisplayFingerprint(context) && isFingerprintExist(context)) {
            UnlockByFingerprintActivity.forward(context, UnlockBusinessDef.UNLOCK)
        }
    }

    @JvmStatic
    fun isFingerprintExist(context: Context): Boolean {
        val fingerprint = getFingerprint(context)
        // An empty stored value counts as no lock.
        return if (fingerprint == null || fingerprint.isEmpty()) {
            false
        } else {
            true
        }
    }

    private fun isDisplayFingerprint(context: Context): Boolean {
        // For example, with leaveTime 1000000 and a current time of 1200000 the delta is 200000,
        // which is within 300000, so this gives false. At 1400000 the delta is 400000 and it gives
        // true.
        val leaveTime = getLeaveTime(context)
        return if (leaveTime > 0) {
            val deltaTime = System.currentTimeMillis() - leaveTime
            if (deltaTime > UnlockUtil.WAKE_TIME) {
                logD("isDisplayFingerprint", "deltaTime > WAKE_TIME")
                true
            } else {
                false
            }
        } else {
            false
        }
    }

    /**
     * 判断是否启用指纹功能
     */
    fun isFingerprintEnable(): Boolean {
        // Any exception from the library is printed and treated as "not available", so callers
        // take their no-fingerprint branch.
        return try {
            fingerprintIdentify.isFingerprintEnable()
        } catch (e: Exception) {
            e.printStackTrace()
            false
        }
    }

    /**
     * 判断是否安装有指纹硬件
     */
    fun isHardwareEnable(): Boolean {
        return try {
            fingerprintIdentify.isHardwareEnable()
        } catch (e: Exception) {
            e.printStackTrace()
            false
        }
    }

    /**
     * 判断是否注册有指纹
     */
    fun isRegisteredFingerprint(): Boolean {
        return try {
            fingerprintIdentify.isRegisteredFingerprint()
        } catch (e: Exception) {
            e.printStackTrace()
            false
        }
    }

    /**
     * Only the non-emptiness of this marker is ever checked, never its text.
     */
    fun saveFingerprint() {
        val sharedPreferences = getSpForFingerprint(AppModule.provideContext())
        sharedPreferences
            .edit()
            .putString(UserInfoManager.mainUserId, "fingerprint")
            .apply()
    }

    /**
     * 清除当前账号的指纹锁
     */
    fun clearFingerprint(context: Context) {
        clearFingerprint(context, UserInfoManager.mainUserId)
    }

    fun clearFingerprint(context: Context, userId: String?) {
        if (userId == null) {
            return
        }
        val sharedPreferences = getSpForFingerprint(context)
        sharedPreferences
            .edit()
            .remove(userId)
            .apply()
    }

    @JvmStatic
    fun setLeaveTime(context: Context, lastLeaveTime: Long) {
        val sharedPreferences = getSpForFingerprint(context)
        sharedPreferences
            .edit()
            .putLong(UnlockUtil.LEAVE_TIME, lastLeaveTime)
            .apply()
    }

    @JvmStatic
    fun setLeaveTime(context: Context) {
        val sharedPreferences = getSpForFingerprint(context)
        sharedPreferences
            .edit()
            .putLong(UnlockUtil.LEAVE_TIME, System.currentTimeMillis())
            .apply()
    }
}
