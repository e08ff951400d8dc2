package com.dallavan.pool.utils

import android.app.Activity

/**
 * Whether an activity can still show dialogs and fragments (the older screens check before they
 * open one).
 */
object ActivityUtils {
    /** True while the activity is neither finishing nor destroyed. */
    @JvmStatic
    fun isActive(activity: Activity?): Boolean =
        activity != null && !activity.isFinishing && !activity.isDestroyed

    @JvmStatic
    fun isActivityValid(activity: Activity?): Boolean = isActive(activity)
}
