/*
 * Fixed set of three picker choices, with no data or behavior.
 */
package com.dallavan.pool.modules.appwidget.config

internal enum class WidgetPicker {
    Account,
    Observer,
    ObserverAccount,
}
