package com.dallavan.pool.modules.mine.multiaccount

// Default content type of a lazy list item: none.
internal val NullItemKey: (Any?) -> Nothing? = { null }
