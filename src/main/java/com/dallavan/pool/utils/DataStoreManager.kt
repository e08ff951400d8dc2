/*
 * Wraps one Preferences DataStore, reached through AppModule.provideContext(), with suspend and
 * blocking helpers that read, write and clear single typed values, and with JSON storage for two
 * map shapes through Moshi. Writes pass through edit, which picks the preference key type from the
 * runtime type of the value. Reads pass through readInner, which picks the key type from the
 * runtime type of the default. The Sync variants run the same work inside runBlocking and so hold
 * the calling thread until it finishes. Maps are written as JSON text under a string key and
 * parsed back when read.
 */
@file:JvmName("DataStoreManager")

package com.dallavan.pool.utils

import android.content.Context
import androidx.datastore.core.DataStore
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
import androidx.datastore.preferences.preferencesDataStore
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory
import com.dallavan.pool.model.bean.PoolPricingBean
import java.io.IOException
import java.lang.reflect.ParameterizedType
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.firstOrNull
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withContext

const val KEY_SUPPORT_CURRENCY = "key_support_currency"

const val KEY_CURRENT_CURRENCY = "key_current_currency"

const val KEY_GIFT_COIN = "gift_coin_map"

const val KEY_NEED_SHOW_SYSTEM_NOTIFICATION = "key_need_show_system_notification"

const val KEY_LAST_SHOW_SYSTEM_NOTIFICATION_TIME = "key_last_show_system_notification_time"

/**
 * @desc: 数据存储 description: DataStore的包装
 */

/**
 * Preferences [DataStore] named "poolData", shared by all helpers in this file.
 */
val Context.dataStore: DataStore<Preferences> by preferencesDataStore(name = "poolData")

/**
 * Removes every entry in the store, including keys this file never wrote.
 */
suspend fun Any.dataStoreClear() {
    AppModule.provideContext().dataStore.edit { it.clear() }
}

/**
 * @desc: 删除某个value for key
 */
suspend fun Any.dataStoreClear(key: String) {
    // Removes the entry for key, looked up as a string key; when the key is absent the edit
    // changes nothing.
    AppModule.provideContext().dataStore.edit {
        if (it.contains(stringPreferencesKey(key)))
            it.remove(stringPreferencesKey(key))
    }
}

/**
 * Holds the calling thread until the clear has been written.
 */
fun Any.dataStoreClearSync() {
    runBlocking {
        AppModule.provideContext().dataStore.edit { it.clear() }
    }
}

suspend fun <T> Any.dataStoreRead(key: String, default: T): T {
    // Takes only the current snapshot, not later updates, and falls back to default if the flow
    // ends without emitting.
    return readInner(key, default).firstOrNull() ?: default
}

fun <T> Any.dataStoreReadSync(key: String, default: T): T {
    return runBlocking {
        readInner(key, default).firstOrNull() ?: default
    }
}

suspend fun <T> Any.dataStoreWrite(key: String, value: T) {
    // Moves the write onto the IO dispatcher; the Sync variant below runs it on the thread that
    // blocks instead.
    withContext(Dispatchers.IO) {
        edit(key, value)
    }
}

fun <T> Any.dataStoreWriteSync(key: String, value: T) {
    runBlocking {
        edit(key, value)
    }
}

/**
 * The when branch picks the key type from the value, so 5 is stored under an Int key and 5L under
 * a Long key. Set values are stored as string sets. A null value or any other type throws
 * IllegalArgumentException, and nothing is written.
 */
private suspend fun <T> edit(key: String, value: T) {
    val contextWithIO = AppModule.provideContext().dataStore

    contextWithIO.edit { preferences ->
        when (value) {
            is String -> preferences[stringPreferencesKey(key)] = value
            is Long -> preferences[longPreferencesKey(key)] = value
            is Int -> preferences[intPreferencesKey(key)] = value
            is Boolean -> preferences[booleanPreferencesKey(key)] = value
            is Float -> preferences[floatPreferencesKey(key)] = value
            is Double -> preferences[doublePreferencesKey(key)] = value
            is Set<*> -> try {
                preferences[stringSetPreferencesKey(key)] = value as Set<String>
            } catch (e: Throwable) {
                throw IllegalArgumentException("This type not support by DataStore")
            }
            else -> throw IllegalArgumentException("This type not support by DataStore")
        }
    }
}

/**
 * Builds a flow that maps each snapshot to the stored value or to default. For example, reading
 * KEY_CURRENT_CURRENCY with default "" gives the stored string, or "" when the key is absent. An
 * IOException from reading the store is printed and replaced by empty preferences, so the caller
 * gets default. Any other exception is rethrown.
 */
private suspend fun <T> readInner(key: String, default: T): Flow<T> {
    return AppModule.provideContext().dataStore.data
        .catch { exception ->
            if (exception is IOException) {
                exception.printStackTrace()
                emit(emptyPreferences())
            } else {
                throw exception
            }
        }
        .map { preferences ->
            val result: Any = when (default) {
                is String -> preferences[stringPreferencesKey(key)] ?: default
                is Long -> preferences[longPreferencesKey(key)] ?: default
                is Int -> preferences[intPreferencesKey(key)] ?: default
                is Boolean -> preferences[booleanPreferencesKey(key)] ?: default
                is Float -> preferences[floatPreferencesKey(key)] ?: default
                is Double -> preferences[doublePreferencesKey(key)] ?: default
                is Set<*> -> try {
                    preferences[stringSetPreferencesKey(key)] ?: default as Set<String>
                } catch (e: Throwable) {
                    throw IllegalArgumentException("This type not support by DataStore")
                }
                else -> throw IllegalArgumentException("This type not support by DataStore")
            }
            // Unchecked cast: result always comes from the branch that matches the type of
            // default.
            result as T
        }
}

/**
 * Shared Moshi instance that uses the reflection-based Kotlin adapter for the bean classes.
 */
private val moshi = Moshi.Builder()
    .add(KotlinJsonAdapterFactory())
    .build()

private val mapType: ParameterizedType =
    Types.newParameterizedType(MutableMap::class.java, String::class.java, String::class.java)

private val mapAdapter: JsonAdapter<Map<String, String>> = moshi.adapter(mapType)

/**
 * Describes the JSON shape Map<String, List<PoolPricingBean.RewardBean>> for the gift coin adapter
 * below.
 */
private val giftCoinMapType: ParameterizedType =
    Types.newParameterizedType(
        MutableMap::class.java,
        String::class.java,
        Types.newParameterizedType(List::class.java, PoolPricingBean.RewardBean::class.java)
    )
private val giftCoinMapAdapter: JsonAdapter<Map<String, List<PoolPricingBean.RewardBean>>> =
    moshi.adapter(giftCoinMapType)

/**
 * Encodes the whole map as one JSON string, which replaces any earlier value under key;
 * getCurrencyMap with the same key reads it back.
 */
suspend fun storeCurrencyMap(key: String, unitSymbolMap: Map<String, String>) {
    val jsonString = mapAdapter.toJson(unitSymbolMap)
    AppModule.provideContext().dataStore.edit { preferences ->
        preferences[stringPreferencesKey(key)] = jsonString
    }
}

suspend fun storeGiftCoinMap(
    key: String,
    giftCoinMap: Map<String, List<PoolPricingBean.RewardBean>>
) {
    val jsonString = giftCoinMapAdapter.toJson(giftCoinMap)
    AppModule.provideContext().dataStore.edit { preferences ->
        preferences[stringPreferencesKey(key)] = jsonString
    }
}

/**
 * Blocks the calling thread to read the current snapshot. A missing key, or fromJson returning
 * null, gives an empty map.
 */
fun getCurrencyMap(key: String): Map<String, String> {
    val jsonString = runBlocking {
        AppModule.provideContext().dataStore.data.first()[stringPreferencesKey(key)]
    }
    return jsonString?.let {
        mapAdapter.fromJson(it)
    }.orEmpty()
}

/**
 * Same blocking read as getCurrencyMap, parsed with the gift coin adapter; a missing key gives an
 * empty map.
 */
fun getGiftCoinMap(key: String): Map<String, List<PoolPricingBean.RewardBean>> {
    val jsonString = runBlocking {
        AppModule.provideContext().dataStore.data.first()[stringPreferencesKey(key)]
    }
    return jsonString?.let {
        giftCoinMapAdapter.fromJson(it)
    }.orEmpty()
}
