/*
 * Keeps a stack of activities in a lazily created singleton. Pages can be removed one at a time,
 * the top one can be read, or all of them can be finished before the process exits.
 */
package com.dallavan.pool.base

import android.app.Activity
import android.app.ActivityManager
import android.content.Context
import com.dallavan.pool.core.common.log.logD
import java.util.Stack
import kotlin.system.exitProcess

class PageManager private constructor() {
    private val activityStack = Stack<Activity>()

    //利用委托获取单例
    companion object {
        val instance: PageManager by lazy { PageManager() }
    }

    private fun finishAllActivity() {
        for (activity in activityStack) {
            activity.finish()
        }
        // Cleared after finishing so the stack keeps no references to finished activities.
        activityStack.clear()
    }

    fun addActivity(activity: Activity) {
        activityStack.add(activity)
    }

    fun exitApp(context: Context) {
        // exitProcess ends the process, so the catch only logs exceptions from the steps before
        // it, such as the system-service call.
        try {
            finishAllActivity()
            val activityMgr = context
                .getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
            activityMgr.killBackgroundProcesses(context.packageName)
            exitProcess(0)
        } catch (e: Exception) {
            logD("ActivityManager", "app exit" + e.message)
        }
    }

    val allActivities: Stack<Activity>
        get() = activityStack

    val topActivity: Activity
        get() = activityStack.lastElement()

    fun removeActivity(activity: Activity) {
        if (activityStack.contains(activity)) {
            activity.finish()
            activityStack.remove(activity)
        }
    }
}
