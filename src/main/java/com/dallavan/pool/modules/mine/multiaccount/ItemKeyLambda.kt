package com.dallavan.pool.modules.mine.multiaccount

// Maps an item index to the key of the item at that index.
internal fun <T> itemKeyLambda(items: List<T>, key: (T) -> Any): (Int) -> Any =
    { index -> key(items[index]) }
