/*
 * Routes app-lock work to the lock the main user has set, gesture or fingerprint. lockBy reads
 * stored state on every call to pick the lock. Each other method switches on its answer, so
 * saving, showing, clearing and leave-time calls reach the matching store. With no lock set, they
 * do nothing.
 */
package com.dallavan.pool.main.mine.safecenter.lock

import android.content.Context
import com.dallavan.pool.main.mine.safecenter.lock.fingerprint.FingerprintUtil
import com.dallavan.pool.main.mine.safecenter.lock.gesture.GesturePwdUtil
import com.dallavan.pool.utils.AppModule
import com.dallavan.pool.account.UserInfoManager

object UnlockUtil {
    /**
     * FingerprintUtil stores the time the user left under this preferences key.
     */
    const val LEAVE_TIME = "leaveTime"
    /**
     * Milliseconds (300000 = 5 minutes) that must pass after the leave time before the fingerprint
     * screen is shown again.
     */
    val WAKE_TIME = 300000L // 5 mins

    enum class LOCK {
        GESTURE,
        FINGERPRINT,
        NONE
    }

    /**
     * Gesture is checked first, so a user with both a stored gesture and a stored fingerprint
     * marker gets GESTURE.
     */
    @JvmStatic
    fun lockBy(): LOCK {
        return if (GesturePwdUtil.isGesturePwdExist(AppModule.provideContext())) {
            LOCK.GESTURE
        } else if (FingerprintUtil.isFingerprintExist(AppModule.provideContext())) {
            LOCK.FINGERPRINT
        } else {
            LOCK.NONE
        }
    }

    /**
     * lock
     */
    @JvmStatic
    fun saveLock(lock: LOCK, pwd: String = "") {
        // Gesture saves pwd for the main user; fingerprint only stores a marker and ignores pwd;
        // NONE saves nothing.
        when (lock) {
            LOCK.GESTURE -> GesturePwdUtil.saveGesturePwd(
                    AppModule.provideContext(),
                    UserInfoManager.getMainUserId(),
                    pwd
            )
            LOCK.FINGERPRINT -> FingerprintUtil.saveFingerprint()
            LOCK.NONE -> {
            }
        }
    }

    /**
     * unlock
     */
    @JvmStatic
    fun displayUnlock(context: Context) {
        when (lockBy()) {
            LOCK.GESTURE -> GesturePwdUtil.displayGesture(context)
            // The screen shows only when the hardware works and a fingerprint is enrolled. If the
            // hardware works but none is enrolled, the stored marker is cleared, so lockBy stops
            // reporting FINGERPRINT. If the hardware is unusable, nothing happens.
            LOCK.FINGERPRINT -> {
                if (FingerprintUtil.isHardwareEnable() && FingerprintUtil.isRegisteredFingerprint()) {
                    FingerprintUtil.displayUnlockByFingerprint(context)
                } else if (FingerprintUtil.isHardwareEnable() && !FingerprintUtil.isRegisteredFingerprint()) {
                    //清除保存的指纹
                    FingerprintUtil.clearFingerprint(AppModule.provideContext())
                }
            }
            LOCK.NONE -> {
            }
        }
    }

    /**
     * clear lock
     */
    @JvmStatic
    fun clearLock(context: Context) {
        clearLock(context, UserInfoManager.getMainUserId())
    }

    @JvmStatic
    fun clearLock(context: Context, userId: String?) {
        // A null or empty userId is skipped. The lock type still comes from lockBy, which reads
        // the main user's state, not userId's.
        if (userId.isNullOrEmpty()) return

        when (lockBy()) {
            LOCK.GESTURE -> {
                val gesturePwd = GesturePwdUtil.getGesturePwd(
                        AppModule.provideContext(), userId
                )
                // The gesture is cleared only if one is stored for userId.
                if (!gesturePwd.isNullOrEmpty()) {
                    GesturePwdUtil.clearGesturePwd(context, userId)
                }
            }
            LOCK.FINGERPRINT -> {
                FingerprintUtil.clearFingerprint(context, userId)
            }
            LOCK.NONE -> {
            }
        }
    }

    /**
     * The leave time goes only to the active lock's store; with NONE nothing is recorded.
     */
    @JvmStatic
    fun setLeaveTime(context: Context, lastLeaveTime: Long) {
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
            // No lock means no leave time, which reads as 0.
            LOCK.NONE -> 0L
        }
    }
}
