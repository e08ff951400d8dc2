/*
 * Turns an index-and-item key function into an index-only lookup over items.
 */
package com.dallavan.pool.modules.appwidget.config

internal fun <T : Any> SearchSelectKeyLambda(key: (Int, T) -> Any, items: List<T>): ((Int) -> Any?) =
    { idx -> key(idx, items[idx]) }
