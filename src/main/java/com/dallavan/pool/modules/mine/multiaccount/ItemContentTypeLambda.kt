package com.dallavan.pool.modules.mine.multiaccount

// Maps an item index to the content type of the item at that index.
internal fun <T> itemContentTypeLambda(items: List<T>, contentType: (T) -> Any?): (Int) -> Any? =
    { index -> contentType(items[index]) }
