/*
 * Contract the generated component implements to inject a WidgetConfigActivity's members.
 */
package com.dallavan.pool.modules.appwidget.config;

public interface WidgetConfigActivityInjector {
    void injectWidgetConfigActivity(WidgetConfigActivity widgetConfigActivity);
}
