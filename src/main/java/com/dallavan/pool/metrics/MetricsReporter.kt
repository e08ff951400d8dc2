/*
 * Counts events and collects distinct user ids per event id in two in-memory maps guarded by one
 * lock. start launches a loop that calls flush every minute; flush drains both maps into report
 * items and sends them on the IO dispatcher through MetricsRepository. A failed send merges its
 * items back into the maps, so the next flush sends them again together with newer data.
 */
package com.dallavan.pool.metrics

import com.dallavan.pool.account.UserInfoManager
import com.dallavan.pool.core.common.log.logE
import com.dallavan.pool.metrics.model.MetricsItem
import com.dallavan.pool.utils.metrics.MetricsLabel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch

/**
 * 埋点：计数和按用户去重的访问在内存里累计，定时（以及 App 退到后台时）一次上报后清空；
 * 上报失败的条目放回去，下次再报。
 */
object MetricsReporter {

    private const val TAG = "MetricsReporter"
    private const val FLUSH_INTERVAL_MS = 60_000L

    /**
     * Guards counters, uniqueUsers and job.
     */
    private val lock = Any()
    /**
     * Insertion order makes items come out in first-seen order.
     */
    private val counters = LinkedHashMap<Int, Int>()
    private val uniqueUsers = LinkedHashMap<Int, LinkedHashSet<String>>()

    /**
     * SupervisorJob keeps one failed child from cancelling the loop or other sends.
     */
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)
    private var job: Job? = null

    /** Starts the periodic report; a second call while it runs does nothing. */
    fun start() {
        synchronized(lock) {
            // Checked under the lock so two concurrent calls launch one loop; a finished or
            // cancelled loop is relaunched.
            if (job?.isActive == true) return
            job = scope.launch {
                while (isActive) {
                    // The first flush comes a full minute after start.
                    delay(FLUSH_INTERVAL_MS)
                    flush()
                }
            }
        }
    }

    /** Counts one occurrence of the event. */
    fun counter(eventId: Int) {
        synchronized(lock) {
            counters[eventId] = (counters[eventId] ?: 0) + 1
        }
    }

    /** Records the signed-in user for the event; without a signed-in user nothing is recorded. */
    fun uniqueByUser(eventId: Int) {
        val userId = UserInfoManager.id
        // Returns before taking the lock; the same user recorded twice for one event counts once.
        if (userId.isNullOrEmpty()) return
        synchronized(lock) {
            uniqueUsers.getOrPut(eventId) { LinkedHashSet() }.add(userId)
        }
    }

    /** Sends everything collected so far. */
    fun flush() {
        // Events recorded after the drain go into the next batch.
        val items = drain()
        if (items.isEmpty()) return
        // Sending runs asynchronously, so flush returns at once.
        scope.launch {
            try {
                MetricsRepository.get().report(items)
            } catch (e: Exception) {
                logE(TAG, "report failed: ${e.message}")
                putBack(items)
            }
        }
    }

    internal fun drain(): List<MetricsItem> = synchronized(lock) {
        // An id in both maps yields two items: counters {5:3} and users {5:{a,b}} give (5, counter
        // 3) then (5, users [a,b]).
        val items = counters.map { (id, count) ->
            MetricsItem(id = id, label = MetricsLabel.ANDROID, counter = count)
        } + uniqueUsers.map { (id, users) ->
            MetricsItem(id = id, label = MetricsLabel.ANDROID, uniqueCounter = users.toList())
        }
        // Cleared in the same lock as the read, so no event falls between reading and clearing.
        counters.clear()
        uniqueUsers.clear()
        items
    }

    private fun putBack(items: List<MetricsItem>) {
        synchronized(lock) {
            items.forEach { item ->
                item.counter?.let { counters[item.id] = (counters[item.id] ?: 0) + it }
                // Set union, so a user recorded again meanwhile is not doubled.
                item.uniqueCounter?.let { uniqueUsers.getOrPut(item.id) { LinkedHashSet() }.addAll(it) }
            }
        }
    }
}
