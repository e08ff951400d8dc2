package com.dallavan.pool.modules.home.observer

/**
 * Content type lookup by index for the coin tab list.
 */
class CoinTabItemContentTypeFunction(
    private val items: List<String>
) : Function1<Int, Any?> {
    override fun invoke(
        index: Int
    ): Any? {
        // The item is read only for its bounds check; the content type is always null
        items.get(
            index
        )
        return null
    }
}
