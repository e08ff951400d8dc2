/*
 * Maps a list index to a lazy item key, built from the index and the item string.
 */
package com.dallavan.pool.modules.home.observer

class CoinTabItemKeyFunction(
    private val key: (Int, String) -> Any,
    private val items: List<String>
) : (Int) -> Any {
    override fun invoke(
        index: Int
    ): Any = key.invoke(
        index,
        items.get(index)
    )
}
