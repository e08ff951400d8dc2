package com.dallavan.pool.utils

import android.app.Activity
import android.app.ActivityManager
import android.content.Context
import android.content.Intent
import android.content.pm.PackageInfo
import android.content.pm.PackageManager
import android.os.Build

/**
 * The installed app's package, version name and version code, and launch/running-activity checks.
 */
object PackageUtil {

    @JvmStatic
    fun getPackageName(): String = AppModule.provideContext().packageName

    private fun packageInfo(context: Context): PackageInfo? = try {
        context.packageManager.getPackageInfo(context.packageName, 0)
    } catch (e: PackageManager.NameNotFoundException) {
        null
    }

    /** versionName of the installed app, "" when it can't be read. */
    @JvmStatic
    fun getVersionName(context: Context): String = packageInfo(context)?.versionName ?: ""

    /**
     * versionCode of the installed app as text (callers compare it with the server's build
     * number as a decimal string), "0" when it can't be read.
     */
    @JvmStatic
    fun getVersionCode(context: Context): String {
        val info = packageInfo(context) ?: return "0"
        val code = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            info.longVersionCode
        } else {
            @Suppress("DEPRECATION")
            info.versionCode.toLong()
        }
        return code.toString()
    }

    /** The launch intent of an installed package, null when it isn't installed. */
    @JvmStatic
    fun getLaunchIntentForPackage(context: Context, packageName: String): Intent? =
        context.packageManager.getLaunchIntentForPackage(packageName)

    /** Whether an activity of the given class is in one of this app's task stacks. */
    @JvmStatic
    fun isActivityRunning(context: Context, activityClass: Class<out Activity>): Boolean {
        val manager = context.getSystemService(Context.ACTIVITY_SERVICE) as? ActivityManager
            ?: return false
        return manager.appTasks.any { task ->
            val info = task.taskInfo
            info.baseActivity?.className == activityClass.name ||
                info.topActivity?.className == activityClass.name
        }
    }
}
