package com.dallavan.pool.widget.dialog.base

/**
 * Padding, in px, that a dialog puts on its window's decor view.
 */
class DialogPaddingParams {
    var left: Int = 0
    var top: Int = 0
    var right: Int = 0
    var bottom: Int = 0
}
