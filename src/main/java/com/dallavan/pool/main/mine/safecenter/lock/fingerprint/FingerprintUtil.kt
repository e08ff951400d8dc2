/*
 * Keeps the fingerprint lock state in one private SharedPreferences file: a marker string under
 * the main user's id and one leave-time timestamp. UnlockUtil calls in: isFingerprintExist tells
 * whether the lock is set, and setLeaveTime records when the app was left.
 * displayUnlockByFingerprint opens the unlock screen only when a marker exists and more than
 * WAKE_TIME has passed since that time. Hardware and enrollment checks each build and initialise a
 * fresh FingerprintIdentify and report false on any Throwable.
 */
package com.dallavan.pool.main.mine.safecenter.lock.fingerprint

import android.content.Context
import android.content.SharedPreferences
import com.dallavan.pool.core.common.log.logD
import com.dallavan.pool.main.mine.safecenter.lock.UnlockBusinessDef
import com.dallavan.pool.main.mine.safecenter.lock.UnlockUtil
import com.dallavan.pool.utils.AppModule
import com.dallavan.pool.account.UserInfoManager
import com.wei.android.lib.fingerprintidentify.FingerprintIdentify

object FingerprintUtil {
    private const val SP_FOR_FINGERPRINT = "sp4fingerprint"

    private fun getSpForFingerprint(context: Context): SharedPreferences {
        return context.getSharedPreferences(SP_FOR_FINGERPRINT, Context.MODE_PRIVATE)
    }

    @JvmStatic
    fun isFingerprintExist(context: Context): Boolean {
        val fp = getFingerprint(context)
        return !fp.isNullOrEmpty()
    }

    @JvmStatic
    fun getFingerprint(context: Context): String? {
        // Reads the value under the main user's id; it is null when no marker is stored.
        return getSpForFingerprint(context).getString(UserInfoManager.getMainUserId(), null)
    }

    @JvmStatic
    fun displayUnlockByFingerprint(context: Context) {
        if (isDisplayFingerprint(context) && isFingerprintExist(context)) {
            UnlockByFingerprintActivity.forward(context, UnlockBusinessDef.UNLOCK)
        }
    }


    /**
     * 获取离开的时间
     */
    @JvmStatic
    fun getLeaveTime(context: Context): Long {
        return getSpForFingerprint(context).getLong(UnlockUtil.LEAVE_TIME, 0L)
    }

    private fun isDisplayFingerprint(context: Context): Boolean {
        val leaveTime = getLeaveTime(context)
        // A leave time of 0 (never set) never shows the screen. Example: left at t, now t + 300001
        // ms gives 300001 > 300000, so true; exactly t + 300000 gives false.
        if (leaveTime > 0) {
            val delatTime = System.currentTimeMillis() - leaveTime
            if (delatTime > UnlockUtil.WAKE_TIME) {
                logD("isDisplayFingerprint", "delatTime > WAKE_TIME")
                return true
            }
        }
        return false
    }

    fun isFingerprintEnable(): Boolean {
        return try {
            val mFingerprintIdentify = FingerprintIdentify(AppModule.provideContext())
            mFingerprintIdentify.setSupportAndroidL(true)
            mFingerprintIdentify.init()
            mFingerprintIdentify.isFingerprintEnable()
        } catch (e: Throwable) {
            e.printStackTrace()
            false
        }
    }

    fun isHardwareEnable(): Boolean {
        return try {
            val mFingerprintIdentify = FingerprintIdentify(AppModule.provideContext())
            mFingerprintIdentify.setSupportAndroidL(true)
            mFingerprintIdentify.init()
            mFingerprintIdentify.isHardwareEnable()
        } catch (e: Throwable) {
            e.printStackTrace()
            false
        }
    }

    fun isRegisteredFingerprint(): Boolean {
        return try {
            val mFingerprintIdentify = FingerprintIdentify(AppModule.provideContext())
            mFingerprintIdentify.setSupportAndroidL(true)
            mFingerprintIdentify.init()
            mFingerprintIdentify.isRegisteredFingerprint()
        } catch (e: Throwable) {
            e.printStackTrace()
            false
        }
    }


    /**
     * The stored value is only a marker; isFingerprintExist checks only whether it is non-empty.
     */
    fun saveFingerprint() {
        getSpForFingerprint(AppModule.provideContext())
            .edit()
            .putString(UserInfoManager.getMainUserId(), "fingerprint")
            .apply()
    }

    fun clearFingerprint(context: Context) {
        clearFingerprint(context, UserInfoManager.getMainUserId())
    }

    fun clearFingerprint(context: Context, userId: String?) {
        // Putting null removes the key in SharedPreferences, so the marker for userId is gone;
        // apply writes to disk asynchronously.
        getSpForFingerprint(context).edit().putString(userId, null).apply()
    }

    /**
     * 设置离开的时间
     */
    @JvmStatic
    fun setLeaveTime(context: Context, lastLeaveTime: Long) {
        // The leave time is one key for all users, not stored per user id.
        getSpForFingerprint(context).edit().putLong(UnlockUtil.LEAVE_TIME, lastLeaveTime).apply()
    }

    @JvmStatic
    fun setLeaveTime(context: Context) {
        // Marks now as the leave time, which starts the WAKE_TIME count.
        getSpForFingerprint(context).edit().putLong(UnlockUtil.LEAVE_TIME, System.currentTimeMillis()).apply()
    }
}
