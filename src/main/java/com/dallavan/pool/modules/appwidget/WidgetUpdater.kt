/*
 * Keeps the home-screen Glance widgets up to date, both in bulk and one widget at a time. Each
 * widget's JSON data, locale and refreshing timestamp are stored in its own Glance Preferences
 * state, then the widget is re-rendered from that state. Bulk updates go through updateAll, which
 * is serialized by a mutex and reached from session changes, network recovery and explicit
 * requests. A tap-to-refresh path wraps refreshSingle between setting and clearing the refreshing
 * marker, so a spinner shows for at least one second. Most entry points return at once and do
 * their work on a shared IO scope.
 */
package com.dallavan.pool.modules.appwidget

import android.appwidget.AppWidgetManager
import android.content.ComponentName
import android.content.Context
import android.net.ConnectivityManager
import android.net.Network
import android.net.NetworkCapabilities
import android.net.NetworkRequest
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.longPreferencesKey
import androidx.datastore.preferences.core.stringPreferencesKey
import androidx.glance.GlanceId
import androidx.glance.appwidget.GlanceAppWidget
import androidx.glance.appwidget.GlanceAppWidgetManager
import androidx.glance.appwidget.state.getAppWidgetState
import androidx.glance.appwidget.state.updateAppWidgetState
import androidx.glance.appwidget.updateAll
import androidx.glance.state.PreferencesGlanceStateDefinition
import com.dallavan.pool.account.UserInfoManager
import com.dallavan.pool.core.common.log.logD
import com.dallavan.pool.core.common.log.logE
import com.dallavan.pool.modules.appwidget.data.WidgetConfigStore
import com.dallavan.pool.modules.appwidget.data.WidgetDataProvider
import com.dallavan.pool.modules.appwidget.model.WidgetData
import com.dallavan.pool.modules.appwidget.worker.WidgetRefreshWorker
import com.dallavan.pool.utils.NetworkUtil
import com.dallavan.pool.utils.appJson
import java.util.Locale
import java.util.concurrent.atomic.AtomicBoolean
import kotlin.time.Duration.Companion.seconds
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withTimeoutOrNull

object WidgetUpdater {

    private const val TAG = "WidgetUpdater"

    /** 刷新中标记的过期时长：超过该时长的标记视为已失效 */
    private const val REFRESHING_STALE_MS = 15000L

    /**
     * Keys inside each widget's own Glance Preferences. KEY_REFRESHING_SINCE holds a wall-clock
     * millisecond timestamp, not a boolean, so isRefreshing can tell when it has gone stale.
     */
    internal val KEY_WIDGET_DATA: Preferences.Key<String> = stringPreferencesKey("widget_data")
    internal val KEY_LOCALE: Preferences.Key<String> = stringPreferencesKey("widget_locale")
    internal val KEY_REFRESHING_SINCE: Preferences.Key<Long> = longPreferencesKey("widget_refreshing_since")

    /** 单个 widget 刷新的超时时长 */
    private val REFRESH_TIMEOUT = 10.seconds

    /**
     * SupervisorJob keeps one failed launch from cancelling the other fire-and-forget jobs that
     * share this scope.
     */
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)
    /**
     * Held for the whole of updateAll, so a second caller suspends until the first finishes rather
     * than running in parallel.
     */
    private val updateMutex = Mutex()
    /**
     * Set before the callback is registered and reset on either failure path, so a later call can
     * try again.
     */
    private val networkMonitorRegistered = AtomicBoolean(false)

    /**
     * receiver 与 GlanceAppWidget 的单一真相来源：每加一个桌面 widget 在这里加一行，
     * [RECEIVER_CLASSES] 由此推导。
     */
    private val WIDGET_INSTANCES: Array<Pair<Class<out BaseAppWidgetReceiver>, GlanceAppWidget>> =
        arrayOf(
            PoolAppWidgetReceiver::class.java to PoolLargeWidget(),
            PoolAppWidgetMiddleReceiver::class.java to PoolMiddleWidget(),
        )

    /** 通过 glanceId 找到对应的 widget 实例（用于按 widget 类型更新） */
    private suspend fun findWidget(context: Context, glanceId: GlanceId): GlanceAppWidget? {
        val manager = GlanceAppWidgetManager(context)
        // An exception from getGlanceIds for one widget type is swallowed and the search moves on
        // to the next type. Null means no known type owns this id.
        for (w in WIDGET_INSTANCES.map { it.second }) {
            try {
                if (manager.getGlanceIds(w::class.java).contains(glanceId)) return w
            } catch (_: Exception) {
            }
        }
        return null
    }

    /** 所有桌面 receiver 类。 */
    private val RECEIVER_CLASSES: Array<Class<out BaseAppWidgetReceiver>>
        get() = WIDGET_INSTANCES.map { it.first }.toTypedArray()

    /**
     * 当前桌面所有存活的 app widget ID（所有桌面类型并集）。
     * 用于 [WidgetConfigStore.deleteOrphans] 清理已删除 widget 的残留配置。
     */
    private fun liveAppWidgetIds(context: Context): Set<Int> {
        val manager = AppWidgetManager.getInstance(context)
        val ids = mutableListOf<Int>()
        for (receiverClass in RECEIVER_CLASSES) {
            val componentName = ComponentName(context, receiverClass)
            // Ids are gathered across every receiver type; toSet then drops any duplicates.
            ids.addAll(manager.getAppWidgetIds(componentName).asIterable())
        }
        return ids.toSet()
    }
    /** 恢复刷新的节流开关：保证同一时刻最多一次恢复刷新在跑。 */
    private val recoveryRunning = AtomicBoolean(false)

    /** 恢复刷新的首次失败后重试次数上限（共约 [RECOVERY_MAX_RETRY] * [RECOVERY_RETRY_INTERVAL] = 30s 窗口） */
    private const val RECOVERY_MAX_RETRY = 6
    private val RECOVERY_RETRY_INTERVAL = 5.seconds
    /**
     * 触发一次后台全量恢复刷新：网络恢复后回填过期数据。
     * 节流：已有一次在跑时静默忽略。首次失败按 [RECOVERY_RETRY_INTERVAL] 重试最多 [RECOVERY_MAX_RETRY] 次
     * （覆盖约 30s）。
     */
    private fun refreshOnRecovery(context: Context) {
        // 无 widget 时跳过
        if (!hasAnyWidget(context)) return
        // Only the caller that flips false to true starts a recovery loop. Everyone else returns
        // at once.
        if (!recoveryRunning.compareAndSet(false, true)) return
        val app = context.applicationContext
        scope.launch {
            try {
                var attempt = 0
                while (true) {
                    // An exception counts as a failed attempt, just like updateAll returning
                    // false.
                    val success = try {
                        updateAll(app)
                    } catch (e: Exception) {
                        logE(TAG, "recovery refresh failed: ${e.message}")
                        false
                    }
                    // 失败时按固定间隔重试；成功即退出。
                    if (success || attempt >= RECOVERY_MAX_RETRY) break
                    attempt++
                    delay(RECOVERY_RETRY_INTERVAL)
                }
            } finally {
                // Runs even on cancellation, so a later onAvailable can start a new recovery.
                recoveryRunning.set(false)
            }
        }
    }

    /** 把 widget 数据序列化后写入该 widget 的 Glance Preferences */
    private suspend fun writeDataToPreferences(context: Context, glanceId: GlanceId, data: WidgetData) {
        val json = appJson.encodeToString(WidgetData.serializer(), data)
        // Only KEY_WIDGET_DATA is replaced. The locale and refreshing keys already in the state
        // are carried over by toMutablePreferences.
        updateAppWidgetState(context, PreferencesGlanceStateDefinition, glanceId) { prefs ->
            prefs.toMutablePreferences().apply {
                this[KEY_WIDGET_DATA] = json
            }
        }
    }

    /** 反序列化 widget 数据；为空或解析失败时返回 null */
    fun deserializeData(json: String?): WidgetData? {
        // Null, empty or malformed JSON all give null, so callers only need one missing-data
        // branch.
        if (json.isNullOrEmpty()) return null
        return try {
            appJson.decodeFromString(WidgetData.serializer(), json)
        } catch (e: Exception) {
            null
        }
    }

    /** 当前是否存在任何 app widget（已添加到桌面）。 */
    fun hasAnyWidget(context: Context): Boolean {
        val manager = AppWidgetManager.getInstance(context)
        for (cls in RECEIVER_CLASSES) {
            val ids = manager.getAppWidgetIds(ComponentName(context, cls))
            if (ids.isNotEmpty()) return true
        }
        return false
    }

    /** 注册一次网络监听：网络可用时触发恢复刷新。 */
    fun startNetworkMonitor(context: Context) {
        if (!networkMonitorRegistered.compareAndSet(false, true)) return
        val app = context.applicationContext
        val cm = app.getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager
        if (cm == null) {
            // No ConnectivityManager: the flag is cleared so registration can be retried on a
            // later call.
            networkMonitorRegistered.set(false)
            return
        }
        // 只要求 INTERNET 能力，不要求 VALIDATED。
        val request = NetworkRequest.Builder()
            .addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
            .build()
        try {
            cm.registerNetworkCallback(
                request,
                object : ConnectivityManager.NetworkCallback() {
                    override fun onAvailable(network: Network) {
                        // onAvailable can fire once per matching network. Overlapping calls are
                        // absorbed by the recoveryRunning gate.
                        refreshOnRecovery(app)
                    }
                },
            )
        } catch (e: Exception) {
            logE(TAG, "startNetworkMonitor failed: ${e.message}")
            networkMonitorRegistered.set(false)
        }
    }

    /** 订阅登录状态变化：会话变化后立即更新 widget。 */
    fun startSessionMonitor(context: Context) {
        val app = context.applicationContext
        scope.launch {
            // The collector runs for as long as the scope lives, and each emission starts a
            // separate full update.
            UserInfoManager.sessionChanges.collect {
                requestUpdateNow(app)
            }
        }
    }

    /** 立即触发一次全量 widget 更新（fire-and-forget） */
    fun requestUpdateNow(context: Context) {
        // 无 widget 时跳过
        if (!hasAnyWidget(context)) return
        logD(TAG, "requestUpdateNow")
        val app = context.applicationContext
        scope.launch {
            try {
                updateAll(app)
            } catch (e: Exception) {
                logE(TAG, "requestUpdateNow failed: ${e.message}")
            }
        }
    }

    /** 语言切换时刷新 widget：写入新的 locale 并重渲染各 widget。无 widget 时跳过。 */
    fun applyLanguageChange(context: Context) {
        // This check runs on the caller's thread before anything is launched.
        if (!hasAnyWidget(context)) return
        logD(TAG, "applyLanguageChange")
        val app = context.applicationContext
        scope.launch {
            // The locale is read when the coroutine runs, not when applyLanguageChange was called.
            val locale = Locale.getDefault().toLanguageTag()
            val manager = GlanceAppWidgetManager(app)
            for ((_, widget) in WIDGET_INSTANCES) {
                for (id in manager.getGlanceIds(widget::class.java)) {
                    // The locale is written before update so that the re-render reads the new
                    // value.
                    updateAppWidgetState(app, PreferencesGlanceStateDefinition, id) { prefs ->
                        prefs.toMutablePreferences().apply {
                            this[KEY_LOCALE] = locale
                        }
                    }
                    widget.update(app, id)
                }
            }
        }
    }

    /**
     * 触发全量 widget 更新（带互斥锁）：同一时间最多一次更新在跑。
     * 返回是否所有 widget 类型都更新成功。
     */
    suspend fun updateAll(context: Context): Boolean {
        return updateMutex.withLock {
            logD(TAG, "updateAll start")
            val app = context.applicationContext
            try {
                // An orphan-cleanup failure is only logged and never stops the widget update
                // below.
                WidgetConfigStore.deleteOrphans(app, liveAppWidgetIds(app))
            } catch (e: Exception) {
                logE(TAG, "deleteOrphans failed: ${e.message}")
            }
            // 各 widget 类型并发更新，全部成功才算成功
            val settled = coroutineScope {
                WIDGET_INSTANCES.map { (_, widget) ->
                    async {
                        try {
                            widget.updateAll(app)
                            true
                        } catch (e: Exception) {
                            false
                        }
                    }
                }.awaitAll().all { it }
            }
            // 离线时安排网络恢复后的补刷
            if (!NetworkUtil.isConnected(app)) {
                WidgetRefreshWorker.scheduleNetworkRecovery(app)
            }
            logD(TAG, "updateAll done")
            settled
        }
    }

    /** 刷新中标记存在且未过期时返回 true */
    fun isRefreshing(prefs: Preferences): Boolean {
        val since = prefs[KEY_REFRESHING_SINCE] ?: return false
        // Example: since = 1000. At now = 15999 the gap is 14999 < 15000, so true. At now = 16000
        // it is false, so a marker left behind by an interrupted refresh ends up ignored.
        return System.currentTimeMillis() - since < REFRESHING_STALE_MS
    }

    /** 写入或清除刷新中标记，并触发对应 widget 重渲染 */
    suspend fun setRefreshing(context: Context, glanceId: GlanceId, refreshing: Boolean) {
        val app = context.applicationContext
        updateAppWidgetState(app, PreferencesGlanceStateDefinition, glanceId) { prefs ->
            prefs.toMutablePreferences().apply {
                if (refreshing) {
                    // The current time is stamped, which starts the 15s staleness window.
                    this[KEY_REFRESHING_SINCE] = System.currentTimeMillis()
                } else {
                    remove(KEY_REFRESHING_SINCE)
                }
            }
        }
        // The state is written even when no widget type matches; only the re-render is skipped.
        val widget = findWidget(app, glanceId) ?: return
        widget.update(app, glanceId)
    }

    /**
     * 主动刷新单个 widget：拉取一次数据写回 Preferences 后更新该 widget。
     * 失败只记日志不抛异常。AppWidgetId 从 GlanceId 反查。
     */
    suspend fun refreshSingle(context: Context, glanceId: GlanceId) {
        val app = context.applicationContext
        val widget = findWidget(app, glanceId) ?: return
        try {
            // GlanceId is mapped back to the platform appWidgetId, because the config store is
            // keyed by that integer.
            val appWidgetId = GlanceAppWidgetManager(app).getAppWidgetId(glanceId)
            // With no stored body this returns without writing data or re-rendering. The
            // surrounding spinner still runs for its minimum time.
            val body = WidgetConfigStore.loadBody(app, appWidgetId) ?: return
            val account = WidgetConfigStore.loadAccount(app, appWidgetId).orEmpty()
            val coin = WidgetConfigStore.loadCoin(app, appWidgetId).orEmpty()
            val widgetData = WidgetDataProvider.loadWidgetData(app, appWidgetId, account, coin, body)
            // The data is written before update so the render picks up the freshly loaded data.
            writeDataToPreferences(app, glanceId, widgetData)
            widget.update(app, glanceId)
        } catch (e: Exception) {
            logE(TAG, "refreshSingle failed: ${e.message}")
        }
    }

    /** 刷新动画的最短展示时长 */
    private val MIN_SPIN_DURATION = 1.seconds

    /**
     * 请求刷新单个 widget。fire-and-forget：
     * - 已在刷新中（isRefreshing==true）直接忽略本次：连点期间的第 2..N 次点击啥也不做，
     *   由首次点击的 spin 周期统一承载"正在更新"的视觉反馈
     * - 否则起 setRefreshing(true) → spin + refreshSingle → finally setRefreshing(false)
     * - spin 持续时间由 `max(MIN_SPIN_DURATION, refreshSingle 耗时)` 决定：refreshSingle 快时靠 [MIN_SPIN_DURATION] 兜底可见 spin，慢时取耗时；
     * - 由 [setRefreshing] 内置的 update 触发 Glance 重组
     */
    fun requestRefreshSingle(context: Context, glanceId: GlanceId) {
        val app = context.applicationContext
        scope.launch {
            val prefs = getAppWidgetState(app, PreferencesGlanceStateDefinition, glanceId)
            // Taps that arrive while a fresh marker exists do nothing. A stale marker older than
            // 15s no longer blocks a new refresh.
            if (isRefreshing(prefs)) {
                logD(TAG, "requestRefreshSingle: already refreshing, ignore")
                return@launch
            }
            setRefreshing(app, glanceId, true)
            try {
                // 等 refresh 与最短展示时长都完成后再 setRefreshing(false)，保证 spin 至少可见 minSpin。
                coroutineScope {
                    // After 10s withTimeoutOrNull cancels refreshSingle and returns null. The job
                    // then simply completes, and no error is raised.
                    val refreshJob = launch { withTimeoutOrNull(REFRESH_TIMEOUT) { refreshSingle(app, glanceId) } }
                    // 不取消 refreshJob，等待其完成
                    delay(MIN_SPIN_DURATION)
                    // Spin length is max(1s, refresh time), capped near 10s by the timeout.
                    // Example: a refresh of 300ms shows 1s, and one of 4s shows 4s.
                    refreshJob.join()
                }
            } finally {
                // The marker is cleared even if the refresh throws or the coroutine is cancelled,
                // so the spinner cannot stay stuck.
                setRefreshing(app, glanceId, false)
            }
        }
    }
}
