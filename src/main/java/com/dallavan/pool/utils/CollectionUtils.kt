/*
 * Each check delegates to isNullOrEmpty, so a null collection or map counts as empty, and
 * isNotEmpty and hasEntries return false for it.
 */
package com.dallavan.pool.utils

/**
 * Null-safe emptiness checks for collections and maps.
 */
object CollectionUtils {

    @JvmStatic
    fun <T> isEmpty(collection: Collection<T>?): Boolean = collection.isNullOrEmpty()

    @JvmStatic
    fun <T> isNotEmpty(collection: Collection<T>?): Boolean = !collection.isNullOrEmpty()

    @JvmStatic
    fun <K, V> hasEntries(map: Map<K, V>?): Boolean = !map.isNullOrEmpty()
}
