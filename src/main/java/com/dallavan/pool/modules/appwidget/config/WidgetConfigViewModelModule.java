/*
 * Dagger module that exposes WidgetConfigViewModel under the ViewModel type through a binding,
 * without any provider code.
 */
package com.dallavan.pool.modules.appwidget.config;

import androidx.lifecycle.ViewModel;

import dagger.Binds;

@dagger.Module
public abstract class WidgetConfigViewModelModule {
    private WidgetConfigViewModelModule() {
    }

    @Binds
    public abstract ViewModel bindWidgetConfigViewModel(WidgetConfigViewModel widgetConfigViewModel);
}
