package com.dallavan.pool.modules.appwidget.config

/** Content type for search sheet rows; all rows share the same (null) type. */
internal class SearchSelectSheetItemType(
    private val items: List<Any?>
) : Function1<Int, Any?> {
    /**
     * Every row gets a null content type, so all rows share one type.
     */
    override fun invoke(index: Int): Any? {
        items[index]
        return null
    }
}
