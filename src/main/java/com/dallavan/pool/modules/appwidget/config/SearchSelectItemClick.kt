/*
 * Binds one item to the selection callback, giving a no-argument click handler.
 */
package com.dallavan.pool.modules.appwidget.config

internal fun <T : Any> SearchSelectItemClick(
    onSelect: (T) -> Unit,
    item: T,
): () -> Unit = {
    onSelect(item)
}
