/*
 * Widget display states, which @Keep protects from removal or renaming when code is shrunk.
 */
package com.dallavan.pool.modules.appwidget.model

import androidx.annotation.Keep

@Keep
enum class WidgetDisplayState {
    NORMAL,
    LOADING,
    INVALID,
    ERROR,
}
