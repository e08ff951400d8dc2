/*
 * Holds the view model's fully qualified class name as a mutable public static string.
 */
package com.dallavan.pool.modules.appwidget.config;

public final class WidgetConfigViewModelLookup {
    public static String className = "com.dallavan.pool.modules.appwidget.config.WidgetConfigViewModel";
}
