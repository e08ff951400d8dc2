/*
 * Keeps each account's gesture pattern string in a private SharedPreferences file, keyed by user
 * id, and stores a leave timestamp in milliseconds in the same file under UnlockUtil.LEAVE_TIME.
 * The methods that take no id act on UserInfoManager.mainUserId. Writes use apply(), so the
 * in-memory value changes at once and the disk write follows later. displayGesture reads the leave
 * time from setLeaveTime and opens UnlockGesturePwdActivity in UNLOCK mode when more than
 * WAKE_TIME has passed and the main user has a pattern.
 */
package com.dallavan.pool.modules.security.lock.gesture

import android.content.Context
import android.content.SharedPreferences

import com.dallavan.pool.account.UserInfoManager
import com.dallavan.pool.core.common.log.logD
import com.dallavan.pool.modules.security.lock.UnlockBusinessDef
import com.dallavan.pool.modules.security.lock.UnlockUtil

object GesturePwdUtil {

    /**
     * 用来存储手势密码的SharedPreferences名字
     */
    private const val SP_FOR_GESTURE = "sp4gesture"

    @JvmStatic
    fun getGesturePwd(context: Context, userId: String?): String? {
        // A null or empty id returns null without reading preferences, so a missing account reads
        // as having no pattern.
        if (userId.isNullOrEmpty()) {
            return null
        }
        // Keyed by the main user id, so each account has its own pattern.
        return getSpForGesture(context).getString(userId, null)
    }

    @JvmStatic
    fun saveGesturePwd(context: Context, userId: String?, pwd: String) {
        if (userId.isNullOrEmpty()) {
            return
        }
        getSpForGesture(context)
            .edit()
            .putString(userId, pwd)
            .apply()
    }

    @JvmStatic
    fun isGesturePwdExist(context: Context): Boolean {
        return !getGesturePwd(context, UserInfoManager.mainUserId).isNullOrEmpty()
    }

    /**
     * 清除当前账号的手势密码
     */
    @JvmStatic
    fun clearGesturePwd(context: Context) {
        clearGesturePwd(context, UserInfoManager.mainUserId)
    }

    @JvmStatic
    fun clearGesturePwd(context: Context, userId: String?) {
        if (userId == null) {
            return
        }
        getSpForGesture(context)
            .edit()
            .remove(userId)
            .apply()
    }

    @JvmStatic
    fun getLeaveTime(context: Context): Long {
        // Returns 0 when nothing was stored, and displayGesture treats 0 as no recorded leave and
        // shows no lock.
        return getSpForGesture(context).getLong(UnlockUtil.LEAVE_TIME, 0)
    }

    @JvmStatic
    fun setLeaveTime(context: Context, lastLeaveTime: Long) {
        getSpForGesture(context)
            .edit()
            .putLong(UnlockUtil.LEAVE_TIME, lastLeaveTime)
            .apply()
    }

    @JvmStatic
    fun setLeaveTime(context: Context) {
        setLeaveTime(context, System.currentTimeMillis())
    }

    @JvmStatic
    fun displayGesture(context: Context) {
        // Shown only when the app was away longer than WAKE_TIME and the current account has a
        // saved pattern, as for the fingerprint lock.
        val leaveTime = getLeaveTime(context)
        if (leaveTime > 0 && System.currentTimeMillis() - leaveTime > UnlockUtil.WAKE_TIME && isGesturePwdExist(context)) {
            logD("displayGesture", "deltaTime > WAKE_TIME")
            UnlockGesturePwdActivity.forward(context, UnlockBusinessDef.UNLOCK, leaveTime)
        }
    }

    private fun getSpForGesture(context: Context): SharedPreferences {
        return context.getSharedPreferences(SP_FOR_GESTURE, Context.MODE_PRIVATE)
    }
}
