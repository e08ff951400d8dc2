/*
 * Stores key-value settings in one Preferences DataStore file named "poolData", with two
 * in-process caches in front of it. memoryCache holds raw stored values by key name, and
 * parsedCache holds decoded JSON maps for string keys. Reads check the caches first and fall back
 * to a single snapshot of the DataStore flow. Writes persist the value and update memoryCache,
 * then drop or replace the parsed entry. initDataStoreCache starts one collector that mirrors
 * every DataStore emission into memoryCache, and dataStoreReadSync only reads from that mirror.
 */
@file:JvmName("DataStoreManager")

package com.dallavan.pool.utils.datastore

import android.content.Context
import androidx.datastore.core.DataStore
import androidx.datastore.core.handlers.ReplaceFileCorruptionHandler
import androidx.datastore.preferences.preferencesDataStore
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.booleanPreferencesKey
import androidx.datastore.preferences.core.doublePreferencesKey
import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.core.emptyPreferences
import androidx.datastore.preferences.core.floatPreferencesKey
import androidx.datastore.preferences.core.intPreferencesKey
import androidx.datastore.preferences.core.longPreferencesKey
import androidx.datastore.preferences.core.stringPreferencesKey
import androidx.datastore.preferences.core.stringSetPreferencesKey
import com.dallavan.pool.base.PoolApplication
import com.dallavan.pool.model.bean.PoolPricingBean
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.atomic.AtomicBoolean
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.firstOrNull
import kotlinx.coroutines.flow.map

const val KEY_THEME = "theme"

/**
 * 储存币种单位
 */
const val KEY_CURRENT_CURRENCY = "key_current_currency"

const val KEY_SUPPORT_CURRENCY = "key_support_currency"

/**
 * 储存浮动贷那边弹窗false不再提示的key
 */
const val KEY_HINT_ZERO_ASSERT = "pledge_loan_hint_zero_assert"

/**
 * 是否需要展示系统通知
 */
const val KEY_NEED_SHOW_SYSTEM_NOTIFICATION = "key_need_show_system_notification"

/**
 * 上一次弹出系统通知的时间
 */
const val KEY_LAST_SHOW_SYSTEM_NOTIFICATION_TIME = "key_last_show_system_notification_time"

/**
 * 储存达奖币种
 */
const val KEY_GIFT_COIN = "gift_coin_map"

/**
 * Set by the first initDataStoreCache call and never cleared, so at most one mirroring collector
 * is launched per process.
 */
private val isInitializing = AtomicBoolean(false)

/**
 * Resolved lazily, so PoolApplication.instance must already be set before the first read or write.
 */
private val dataStoreInstance: DataStore<Preferences> by lazy {
    PoolApplication.instance.applicationContext.dataStore
}
/**
 * Raw values exactly as stored (String, Long, Int, Boolean, Float, Double or Set). The writers and
 * the collector both fill it.
 */
private val memoryCache = ConcurrentHashMap<String, Any?>()
/**
 * Decoded maps keyed like memoryCache. An entry must be removed whenever the raw string for its
 * key changes, or the getters return stale maps.
 */
private val parsedCache = ConcurrentHashMap<String, Any?>()

/**
 * Volatile so that a main-thread dataStoreReadSync sees the flag flipped by the IO collector.
 */
@Volatile
private var isCacheInitialized = false

/**
 * If the file cannot be read, the stack trace is printed and the contents are replaced with empty
 * preferences, so reads fall back to defaults instead of failing.
 */
val Context.dataStore: DataStore<Preferences> by preferencesDataStore(
    name = "poolData",
    corruptionHandler = ReplaceFileCorruptionHandler(
        produceNewData = {
            it.printStackTrace()
            emptyPreferences()
        }
    )
)

/**
 * 获取货币信息的Map
 */
suspend fun getCurrencyMap(key: String): Map<String, String> = withContext(Dispatchers.IO) {
    // Because of erasure, the cast only checks that the entry is a Map, so each key should be read
    // through one getter only.
    val cachedParsed = parsedCache[key] as? Map<String, String>
    if (cachedParsed != null) return@withContext cachedParsed

    val jsonStr = (memoryCache[key] as? String) ?: dataStoreInstance.data
        .map { pref -> pref[stringPreferencesKey(key)] }
        .firstOrNull()
    // A missing or empty string returns an empty map without caching it, so a later store is
    // parsed fresh.
    val map = if (jsonStr.isNullOrEmpty()) {
        return@withContext emptyMap()
    } else {
        try {
            MoshiManager.mapAdapter.fromJson(jsonStr) ?: emptyMap()
        } catch (e: Exception) {
            e.printStackTrace()
            emptyMap()
        }
    }
    parsedCache[key] = map
    return@withContext map
}

/**
 * 获取达奖币种Map
 */
fun getGiftCoinMapSafe(key: String, callback: (Map<String, List<PoolPricingBean.RewardBean>>) -> Unit) {
    // On a cache hit the callback runs at once on the caller's thread; on a miss it runs later on
    // the main thread.
    val cachedParsed = parsedCache[key] as? Map<String, List<PoolPricingBean.RewardBean>>
    if (cachedParsed != null) {
        callback(cachedParsed)
        return
    }
    PoolApplication.applicationScope.launch(Dispatchers.IO) {
        val jsonStr = (memoryCache[key] as? String) ?: dataStoreInstance.data
            .map { pref -> pref[stringPreferencesKey(key)] }
            .firstOrNull()
        val map = if (jsonStr.isNullOrEmpty()) {
            emptyMap()
        } else {
            try {
                MoshiManager.giftCoinMapAdapter.fromJson(jsonStr) ?: emptyMap()
            } catch (e: Exception) {
                e.printStackTrace()
                emptyMap()
            }
        }
        // Unlike getCurrencyMap, an empty result is cached here too.
        parsedCache[key] = map
        withContext(Dispatchers.Main) {
            callback(map)
        }
    }
}

/**
 * The runtime type of defaultValue picks the key type; for example, a default of 0 reads
 * intPreferencesKey(key). A null default matches no branch and throws IllegalArgumentException,
 * and a missing key yields defaultValue.
 */
private fun <T> readInner(key: String, defaultValue: T): Flow<T> {
    // Upstream read errors become one empty snapshot, so callers get defaultValue instead of an
    // exception.
    return dataStoreInstance.data.catch {
        it.printStackTrace()
        emit(emptyPreferences())
    }.map { pref ->
        val result: Any? = when (defaultValue) {
            is String -> pref[stringPreferencesKey(key)]
            is Long -> pref[longPreferencesKey(key)]
            is Int -> pref[intPreferencesKey(key)]
            is Boolean -> pref[booleanPreferencesKey(key)]
            is Float -> pref[floatPreferencesKey(key)]
            is Double -> pref[doublePreferencesKey(key)]
            is Set<*> -> pref[stringSetPreferencesKey(key)]
            else -> throw IllegalArgumentException("Type not supported")
        } ?: defaultValue
        result as T
    }
}

/**
 * 基于 IO 协程读取 DataStore（优先命中内存缓存）
 */
suspend fun <T> Any.dataStoreRead(key: String, defaultValue: T): T {
    // A cached value is returned as-is; its type is whatever was last stored under the key, not
    // checked against T.
    memoryCache[key]?.let { return it as T }
    return withContext(Dispatchers.IO) {
        // firstOrNull takes a single snapshot and stops collecting.
        readInner(key, defaultValue).firstOrNull() ?: defaultValue
    }
}

/**
 * Fire-and-forget 读取，回调在主线程
 */
fun <T> Any.dataStoreReadSafe(key: String, defaultValue: T, callback: (T) -> Unit) {
    memoryCache[key]?.let {
        callback(it as T)
        return
    }
    PoolApplication.applicationScope.launch(Dispatchers.IO) {
        val value = readInner(key, defaultValue).firstOrNull() ?: defaultValue
        withContext(Dispatchers.Main) { callback(value) }
    }
}

/**
 * 同步读取（通过内存缓存）
 */
fun <T> Any.dataStoreReadSync(key: String, defaultValue: T): T {
    // Starts the collector if needed but does not wait for it, so early calls return defaultValue
    // unless this process already wrote the key.
    initCacheIfNeeded()
    memoryCache[key]?.let { return it as T }
    return defaultValue
}

private fun initCacheIfNeeded() {
    if (!isCacheInitialized) {
        initDataStoreCache()
    }
}

/**
 * 初始化内存缓存
 */
fun initDataStoreCache() {
    // The volatile flag skips the work after loading, and getAndSet lets only one of several
    // concurrent callers launch.
    if (!isCacheInitialized && !isInitializing.getAndSet(true)) {
        PoolApplication.applicationScope.launch(Dispatchers.IO) {
            // The data flow keeps emitting on every change, so this collector runs for the life of
            // applicationScope and keeps memoryCache in step with later edits.
            dataStoreInstance.data
                .catch {
                    it.printStackTrace()
                    emit(emptyPreferences())
                }
                .collect { prefs ->
                    val prefsMap = prefs.asMap()
                    // Keys missing from the store, for example after dataStoreClear, are dropped
                    // from both caches.
                    memoryCache.keys.asIterable().forEach { key ->
                        if (!prefsMap.keys.any { it.name == key }) {
                            memoryCache.remove(key)
                            parsedCache.remove(key)
                        }
                    }
                    prefsMap.forEach { (prefKey, value) ->
                        val key = prefKey.name
                        // The parsed map is discarded only when the raw string actually differs,
                        // so an unchanged JSON keeps its decoded form.
                        if (value is String && memoryCache[key] != value) {
                            parsedCache.remove(key)
                        }
                        memoryCache[key] = value
                    }
                    // Set after the first snapshot has been copied, which makes initCacheIfNeeded
                    // stop calling in.
                    isCacheInitialized = true
                }
        }
    }
}

/**
 * 基于 IO 协程写入 DataStore（同步更新内存缓存）
 */
suspend fun <T> Any.dataStoreWrite(key: String, value: T) {
    // The cache is updated only after edit succeeds; if edit throws, both caches stay unchanged.
    withContext(Dispatchers.IO) {
        edit(key, value)
        memoryCache[key] = value
        if (value is String) {
            parsedCache.remove(key)
        }
    }
}

/**
 * Fire-and-forget 写入
 */
fun <T> Any.dataStoreWriteSafe(key: String, value: T) {
    // The cache is updated before the value is persisted, so readers see the new value at once. A
    // failed write is only printed, and the cached value stays.
    memoryCache[key] = value
    if (value is String) {
        parsedCache.remove(key)
    }
    PoolApplication.applicationScope.launch(Dispatchers.IO) {
        try {
            edit(key, value)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}

suspend fun Any.dataStoreClear(key: String) = withContext(Dispatchers.IO) {
    dataStoreInstance.edit {
        // The key is matched by name, so it is removed whatever type it was stored with.
        val prefKey = it.asMap().keys.firstOrNull { pk -> pk.name == key }
        if (prefKey != null) it.remove(prefKey)
    }
    memoryCache.remove(key)
    parsedCache.remove(key)
}

suspend fun Any.dataStoreClearAll() = withContext(Dispatchers.IO) {
    dataStoreInstance.edit { it.clear() }
    memoryCache.clear()
    parsedCache.clear()
}

/**
 * The runtime type of value picks the key type. An unsupported or null value throws inside the
 * edit transaction. Set elements are assumed to be strings.
 */
private suspend fun <T> edit(key: String, value: T) {
    dataStoreInstance.edit { pref ->
        when (value) {
            is String -> pref[stringPreferencesKey(key)] = value
            is Long -> pref[longPreferencesKey(key)] = value
            is Int -> pref[intPreferencesKey(key)] = value
            is Boolean -> pref[booleanPreferencesKey(key)] = value
            is Float -> pref[floatPreferencesKey(key)] = value
            is Double -> pref[doublePreferencesKey(key)] = value
            is Set<*> -> pref[stringSetPreferencesKey(key)] = value as Set<String>
            else -> throw IllegalArgumentException("This type not support by DataStore")
        }
    }
}

/**
 * 存储货币信息的Map
 */
suspend fun storeCurrencyMap(key: String, unitSymbolMap: Map<String, String>) = withContext(Dispatchers.IO) {
    // parsedCache is seeded with the given map, so the next getCurrencyMap returns it without
    // parsing.
    val json = MoshiManager.mapAdapter.toJson(unitSymbolMap)
    edit(key, json)
    memoryCache[key] = json
    parsedCache[key] = unitSymbolMap
}

/**
 * 存储达奖币种
 */
suspend fun storeGiftCoinMap(key: String, giftCoinMap: Map<String, List<PoolPricingBean.RewardBean>>) = withContext(Dispatchers.IO) {
    // As with storeCurrencyMap, the given map is cached directly next to its JSON.
    val json = MoshiManager.giftCoinMapAdapter.toJson(giftCoinMap)
    edit(key, json)
    memoryCache[key] = json
    parsedCache[key] = giftCoinMap
}
