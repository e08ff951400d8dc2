/*
 * Finds the name of the running process and checks whether it is the app's main process.
 * getCurrentProcessName tries three sources in order: Application.getProcessName on API 28 and
 * above, then /proc/<pid>/cmdline, then ActivityManager's list of running processes. It caches the
 * first non-empty answer in processName. checkPoolProcess compares that name with the package name
 * taken from AppModule.provideContext().
 */
package com.dallavan.pool.utils

import android.app.ActivityManager
import android.app.Application
import android.content.Context
import android.os.Build.VERSION
import android.os.Build.VERSION_CODES
import android.os.Process
import android.text.TextUtils
import androidx.core.content.ContextCompat
import java.io.BufferedReader
import java.io.FileReader
import java.io.IOException

object ProcessUtil {
    private const val TAG = "ProcessUtil"
    /**
     * Shared cache of the resolved name; null or empty means not yet resolved, and each call
     * retries the lookup in that state.
     */
    private var processName: String? = null

    /**
     * 判断当前进程是否为主进程
     */
    fun checkPoolProcess(): Boolean {
        val packageName = AppModule.provideContext().packageName
        val processName = getCurrentProcessName()
        // A name that cannot be resolved is treated as the main process, so this returns true when
        // every lookup fails.
        return processName == null || processName == packageName
    }

    /**
     * get current process name, cached after the first successful lookup
     *
     * @return process name
     */
    fun getCurrentProcessName(): String? {
        // The `?.isEmpty() != false` test is true for both null and empty, so a failed lookup is
        // retried on the next call.
        if (processName?.isEmpty() != false) {
            val currentProcessName = getProcessNameByApplication()
            processName = currentProcessName
            // Each fallback runs only while the cached value is still null or empty, so a later
            // source never overwrites an earlier answer.
            if (currentProcessName?.isEmpty() != false) {
                processName = getProcessNameByPid(Process.myPid())
            }
            if (processName?.isEmpty() != false) {
                processName = getProcessNameByActivityManager(AppModule.provideContext())
            }
        }
        return processName
    }

    /**
     * get process name on application callback, only works on SDK 28 or above
     *
     * @return process name
     */
    private fun getProcessNameByApplication(): String? {
        return if (VERSION.SDK_INT >= VERSION_CODES.P) {
            Application.getProcessName()
        } else null
    }

    /**
     * get process name on ActivityManager
     *
     * @param context the context
     * @return process name
     */
    private fun getProcessNameByActivityManager(context: Context?): String? {
        if (context == null) {
            return null
        }
        val pid = Process.myPid()
        // Scans the running processes for an entry whose pid matches this process; it returns null
        // when the service or its list is unavailable.
        val am = ContextCompat.getSystemService(context, ActivityManager::class.java)
        if (am != null) {
            val runningAppProcesses = am.runningAppProcesses
            if (runningAppProcesses != null) {
                for (processInfo in runningAppProcesses) {
                    if (processInfo.pid == pid) {
                        return processInfo.processName
                    }
                }
            }
        }
        return null
    }

    /**
     * get process name on reading process id info
     *
     * @param pid process id
     * @return process name
     */
    private fun getProcessNameByPid(pid: Int): String? {
        var reader: BufferedReader? = null
        var line: String? = null
        try {
            // cmdline holds NUL-separated arguments with no newline, so readLine returns all of
            // it, and trimming characters up to ' ' strips the trailing NULs and spaces.
            reader = BufferedReader(FileReader("/proc/$pid/cmdline"))
            line = reader.readLine()
            if (!TextUtils.isEmpty(line)) {
                line = line?.trim { it <= ' ' }
            }
        } catch (ignored: Throwable) {
            ignored.printStackTrace()
            return null
        } finally {
            // The reader is closed on every path, and a close failure is only printed.
            if (reader != null) {
                try {
                    reader.close()
                } catch (e: IOException) {
                    e.printStackTrace()
                }
            }
        }
        return line
    }
}
