/*
 * Picks the active app lock and routes each lock operation to the gesture or fingerprint store
 * behind it. lockBy() decides the kind, gesture before fingerprint, and the save, leave-time and
 * display calls dispatch on that answer. displayUnlock() reads two volatile flags: the cold-start
 * flag is consumed on its first call, unlockPending forces the unlock screen, and otherwise the
 * per-lock utility decides.
 */
package com.dallavan.pool.modules.security.lock

import android.content.Context
import android.content.Intent

import com.dallavan.pool.account.UserInfoManager
import com.dallavan.pool.core.common.AppModule
import com.dallavan.pool.modules.security.lock.fingerprint.FingerprintUtil
import com.dallavan.pool.modules.security.lock.fingerprint.UnlockByFingerprintActivity
import com.dallavan.pool.modules.security.lock.gesture.GesturePwdUtil
import com.dallavan.pool.modules.security.lock.gesture.UnlockGesturePwdActivity

import com.dallavan.pool.router.RouteBuilder

object UnlockUtil {

    /**
     * Five minutes in ms (5 × 60 × 1000 = 300000); FingerprintUtil shows its unlock screen only
     * when the app was left longer ago than this.
     */
    val WAKE_TIME = (5 * 60 * 1000).toLong()

    /**
     * 标识最后一次离开应用的时间 单位为 ms
     */
    const val LEAVE_TIME = "leaveTime"

    /**
     * When true and a logged-in user has a lock, displayUnlock() opens the unlock screen at once
     * and skips the leave-time check; nothing in this object resets it.
     */
    @JvmStatic
    @Volatile
    var unlockPending = false

    /**
     * 标记是否为冷启动后的首次显示解锁页面（APP进程被杀后重启）
     * 用于区分冷启动和从后台返回的场景
     */
    @JvmStatic
    @Volatile
    var coldStartUnlockPending = true

    private const val SAFE_CENTER_PAGE = "/main/mine/SafeCenterActivity"

    enum class LOCK {
        GESTURE, FINGERPRINT, NONE
    }

    @JvmStatic
    fun backToSafeCenter() {
        RouteBuilder.build(SAFE_CENTER_PAGE).withInt("router_start_activity_flags", Intent.FLAG_ACTIVITY_CLEAR_TOP).navigation()
    }

    @JvmStatic
    fun saveLock(lock: LOCK, pwd: String = "") {
        when (lock) {
            LOCK.GESTURE -> GesturePwdUtil.saveGesturePwd(AppModule.provideContext(), UserInfoManager.mainUserId, pwd)
            LOCK.FINGERPRINT -> FingerprintUtil.saveFingerprint()
            LOCK.NONE -> {
            }
        }
    }

    @JvmStatic
    fun clearLock(context: Context) {
        clearLock(context, UserInfoManager.mainUserId)
    }

    @JvmStatic
    fun clearLock(context: Context, userId: String?) {
        if (userId.isNullOrEmpty()) {
            return
        }

        // The lock kind comes from userId's own stores. Gesture wins, as in lockBy(); an empty
        // gesture password means the fingerprint lock is the one to clear.
        if (GesturePwdUtil.getGesturePwd(AppModule.provideContext(), userId)
                .isNullOrEmpty()
        ) {
            FingerprintUtil.clearFingerprint(context, userId)
        } else {
            GesturePwdUtil.clearGesturePwd(context, userId)
        }
    }

    @JvmStatic
    fun lockBy(): LOCK {
        return if (GesturePwdUtil.isGesturePwdExist(AppModule.provideContext())) {
            LOCK.GESTURE
        } else if (FingerprintUtil.isFingerprintExist(AppModule.provideContext())) {
            LOCK.FINGERPRINT
        } else LOCK.NONE
    }

    @JvmStatic
    fun setLeaveTime(context: Context, lastLeaveTime: Long) {
        // The time is written only into the active lock's own store. With NONE nothing is kept,
        // and each lock kind holds its own separate value.
        when (lockBy()) {
            LOCK.GESTURE -> GesturePwdUtil.setLeaveTime(context, lastLeaveTime)
            LOCK.FINGERPRINT -> FingerprintUtil.setLeaveTime(context, lastLeaveTime)
            LOCK.NONE -> {
            }
        }
    }

    @JvmStatic
    fun setLeaveTime(context: Context) {
        when (lockBy()) {
            LOCK.GESTURE -> GesturePwdUtil.setLeaveTime(context)
            LOCK.FINGERPRINT -> FingerprintUtil.setLeaveTime(context)
            LOCK.NONE -> {
            }
        }
    }

    @JvmStatic
    fun getLeaveTime(context: Context): Long {
        return when (lockBy()) {
            LOCK.GESTURE -> GesturePwdUtil.getLeaveTime(context)
            LOCK.FINGERPRINT -> FingerprintUtil.getLeaveTime(context)
            // With no lock this returns 0, which FingerprintUtil treats as no recorded leave time.
            LOCK.NONE -> return 0
        }
    }

    @JvmStatic
    fun displayUnlock(context: Context) {
        // 冷启动后首次显示解锁页面时，跳过 unlockPending 检查，直接强制显示解锁页面
        val isColdStart = coldStartUnlockPending
        // The flag is cleared on the first call even when nobody is logged in or no lock is set;
        // that case falls through to the checks below, and later calls skip this branch unless the
        // flag is set again.
        if (isColdStart) {
            coldStartUnlockPending = false
            if (UserInfoManager.isLogin && UnlockUtil.lockBy() != UnlockUtil.LOCK.NONE) {
                forceDisplayUnlock(context)
                return
            }
        }

        if (unlockPending && UserInfoManager.isLogin && lockBy() != LOCK.NONE) {
            forceDisplayUnlock(context)
            return
        }

        // On the normal path, hardware with enrolled fingers still goes through the five-minute
        // check in displayUnlockByFingerprint(). Hardware with no enrolled fingers drops the main
        // user's saved fingerprint lock, and no hardware does nothing.
        when (lockBy()) {
            LOCK.FINGERPRINT -> if (FingerprintUtil.isHardwareEnable() && FingerprintUtil.isRegisteredFingerprint()) {
                FingerprintUtil.displayUnlockByFingerprint(context)
            } else if (FingerprintUtil.isHardwareEnable() && !FingerprintUtil.isRegisteredFingerprint()) {
                FingerprintUtil.clearFingerprint(AppModule.provideContext())
            }
            LOCK.GESTURE -> GesturePwdUtil.displayGesture(context)
            LOCK.NONE -> {
            }
        }
    }

    /**
     * Like the normal path but with no leave-time check: it opens the unlock activity directly
     * with UNLOCK, and still clears the fingerprint lock when there is hardware but no enrolled
     * finger.
     */
    private fun forceDisplayUnlock(context: Context) {
        when (lockBy()) {
            LOCK.GESTURE -> UnlockGesturePwdActivity.forward(context, UnlockBusinessDef.UNLOCK)
            LOCK.FINGERPRINT -> if (FingerprintUtil.isHardwareEnable() && FingerprintUtil.isRegisteredFingerprint()) {
                UnlockByFingerprintActivity.forward(context, UnlockBusinessDef.UNLOCK)
            } else if (FingerprintUtil.isHardwareEnable() && !FingerprintUtil.isRegisteredFingerprint()) {
                FingerprintUtil.clearFingerprint(AppModule.provideContext())
            }
            LOCK.NONE -> {
            }
        }
    }
}
