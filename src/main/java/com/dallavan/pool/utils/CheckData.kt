package com.dallavan.pool.utils

/**
 * Null-safe emptiness checks of lists, maps and arrays.
 */
object CheckData {

    /** True when the collection, map or array has at least one element; false for null. */
    @JvmStatic
    fun hasData(data: Any?): Boolean = when (data) {
        null -> false
        is Collection<*> -> data.isNotEmpty()
        is Map<*, *> -> data.isNotEmpty()
        is Array<*> -> data.isNotEmpty()
        is CharSequence -> data.isNotEmpty()
        else -> true
    }

    @JvmStatic
    fun isEmpty(data: Any?): Boolean = !hasData(data)
}
