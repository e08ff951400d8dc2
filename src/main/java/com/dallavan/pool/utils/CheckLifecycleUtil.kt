package com.dallavan.pool.utils

import android.app.Activity
import androidx.fragment.app.Fragment

/**
 * Whether a page can still take UI work: an activity that is neither finishing nor destroyed, a
 * fragment that is added, not detached or being removed, and whose activity is alive.
 */
object CheckLifecycleUtil {

    @JvmStatic
    fun isActivityAlive(activity: Activity?): Boolean {
        return activity != null && !activity.isFinishing && !activity.isDestroyed
    }

    @JvmStatic
    fun isFragmentAlive(fragment: Fragment?): Boolean {
        return fragment != null && fragment.isAdded && !fragment.isDetached && !fragment.isRemoving &&
            isActivityAlive(fragment.activity)
    }
}
