/*
 * Keeps home-screen widgets refreshed in the background through WorkManager. schedule enqueues a
 * unique periodic job and scheduleNetworkRecovery a unique one-off job; both require a connected
 * network and both run doWork. doWork hands refreshing to WidgetUpdater, but when no widget
 * remains it passes an empty set to WidgetConfigStore.deleteOrphans and cancels both jobs, so
 * scheduling stops once the last widget is gone.
 */
package com.dallavan.pool.modules.appwidget.worker

import android.content.Context
import androidx.annotation.Keep
import androidx.work.Constraints
import androidx.work.CoroutineWorker
import androidx.work.ExistingPeriodicWorkPolicy
import androidx.work.ExistingWorkPolicy
import androidx.work.NetworkType
import androidx.work.OneTimeWorkRequest
import androidx.work.PeriodicWorkRequest
import androidx.work.WorkManager
import androidx.work.WorkerParameters
import com.dallavan.pool.core.common.log.logD
import com.dallavan.pool.core.common.log.logE
import com.dallavan.pool.modules.appwidget.WidgetUpdater
import com.dallavan.pool.modules.appwidget.data.WidgetConfigStore
import java.util.concurrent.TimeUnit

/**
 * 桌面 Widget 的 WorkManager 刷新任务。
 *
 * 该任务只负责后台调度与生命周期收口，真正的数据刷新逻辑统一复用 [WidgetUpdater]。
 */
@Keep
class WidgetRefreshWorker(
    context: Context,
    params: WorkerParameters,
) : CoroutineWorker(context, params) {

    /**
     * 执行一次桌面 Widget 刷新任务。
     *
     * 若当前桌面已不存在任何 Widget，则主动清理孤儿配置并取消周期任务；
     * 存在 Widget 时交由 [WidgetUpdater] 统一刷新。
     */
    override suspend fun doWork(): Result {
        logD(TAG, "doWork start")
        if (!WidgetUpdater.hasAnyWidget(applicationContext)) {
            logD(TAG, "no widget found, clean orphans and cancel self")
            WidgetConfigStore.deleteOrphans(applicationContext, emptySet())
            // Cancelling from inside the worker also removes the recovery job, and returning
            // success ends this run normally.
            cancel(applicationContext)
            return Result.success()
        }
        return try {
            WidgetUpdater.updateAll(applicationContext)
            logD(TAG, "doWork success")
            Result.success()
        } catch (error: Exception) {
            logE(TAG, "doWork failed: ${error.message}")
            // Any exception from the refresh asks WorkManager to retry with backoff instead of
            // failing the run.
            Result.retry()
        }
    }

    companion object {
        private const val TAG = "PoolGlanceWidget"
        private const val WORK_NAME = "pool_widget_periodic_refresh"
        private const val RECOVERY_WORK_NAME = "pool_widget_network_recovery"

        /**
         * 以周期任务方式注册刷新调度。
         *
         * 周期任务用于处理已存在 Widget 在后台时的常规刷新。
         *
         * 使用 [ExistingPeriodicWorkPolicy.KEEP] 保持已有任务。
         */
        fun schedule(context: Context) {
            val constraints = Constraints.Builder()
                .setRequiredNetworkType(NetworkType.CONNECTED)
                .build()
            // Fifteen minutes is the smallest interval WorkManager allows for periodic work; the
            // 5-minute flex lets each run happen within the last 5 minutes of its period.
            val request = PeriodicWorkRequest.Builder(
                WidgetRefreshWorker::class.java,
                15L, TimeUnit.MINUTES,
                5L, TimeUnit.MINUTES,
            )
                .setConstraints(constraints)
                .build()
            // KEEP leaves an already enqueued job and its timing untouched, so calling schedule
            // again does not reset the period.
            WorkManager.getInstance(context)
                .enqueueUniquePeriodicWork(WORK_NAME, ExistingPeriodicWorkPolicy.KEEP, request)
        }

        /**
         * 取消全部 Widget 刷新调度。
         */
        fun cancel(context: Context) {
            logD(TAG, "cancel periodic refresh")
            WorkManager.getInstance(context).cancelUniqueWork(WORK_NAME)
            // Both unique names are cancelled, so no pending one-off run remains either.
            WorkManager.getInstance(context).cancelUniqueWork(RECOVERY_WORK_NAME)
        }

        /**
         * 在网络可用时触发一次单次刷新任务。
         */
        fun scheduleNetworkRecovery(context: Context) {
            val constraints = Constraints.Builder()
                .setRequiredNetworkType(NetworkType.CONNECTED)
                .build()
            val request = OneTimeWorkRequest.Builder(WidgetRefreshWorker::class.java)
                .setConstraints(constraints)
                .build()
            // With KEEP, repeated requests while one is pending collapse into a single run once
            // connectivity returns.
            WorkManager.getInstance(context)
                .enqueueUniqueWork(RECOVERY_WORK_NAME, ExistingWorkPolicy.KEEP, request)
        }
    }
}
