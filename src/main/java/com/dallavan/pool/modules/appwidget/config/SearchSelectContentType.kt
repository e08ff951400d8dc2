package com.dallavan.pool.modules.appwidget.config

// Looks the item up by index, but every item shares the same (null) content type.
internal fun <T : Any> SearchSelectContentType(items: List<T>): ((Int) -> Any?) =
    { idx ->
        items[idx]
        null
    }
