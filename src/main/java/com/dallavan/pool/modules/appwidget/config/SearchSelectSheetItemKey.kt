package com.dallavan.pool.modules.appwidget.config

/** Stable keys for search sheet rows — internal helper */
internal class SearchSelectSheetItemKey(
    private val key: (index: Int, item: Any?) -> Any,
    private val items: List<Any?>
) : Function1<Int, Any> {
    /**
     * The key comes from the row's own item; index must lie within items.
     */
    override fun invoke(index: Int): Any = key(index, items[index])
}
